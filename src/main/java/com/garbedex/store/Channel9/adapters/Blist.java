/*
 * Holds one product row for a list: an int id, display strings and an int state. State is the only
 * field with a setter, so it is the only value that can change after construction.
 */
package com.garbedex.store.Channel9.adapters;

public class Blist {
    private int pid,state;
    private String pdesc;
    private String pname;
    private String price;
    private String prodImage;
    private String pattid;
    private String mrp;
    private String market;
    private String attrname;

    /**
     * Arguments arrive as attrname, mrp, market, state, which differs from the order of the field
     * declarations. Callers must follow this signature rather than the field list.
     */
    public Blist(int pid, String pname, String pdesc, String price, String prodImage, String pattid, String attrname, String mrp, String market,int state) {
        this.pid = pid;
        this.pdesc = pdesc;
        this.pname=pname;
        this.price = price;
        this.prodImage=prodImage;
        this.pattid=pattid;
        this.mrp=mrp;
        this.market=market;
        this.attrname=attrname;
        this.state=state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Unlike the other accessors, these two have no get prefix. Price, mrp and market stay strings
     * and are never parsed here.
     */
    public String mrp(){
        return mrp;
    }
    public String market(){
        return market;
    }
    public String getAttrname() {
        return attrname;
    }

    public String getPattid() {
        return pattid;
    }

    public int getPid()
    {
        return pid;
    }
    public String getPname() {
        return pname;
    }

    public String getPdesc() {
        return pdesc;
    }
    public String getPrice() {
        return price;
    }
    public String getProdImage() {
        return prodImage;
    }

}
