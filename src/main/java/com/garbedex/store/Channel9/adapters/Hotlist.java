/*
 * Keeps one product entry in the layout shared with Blist, Clist and FOlist: an int id, eight
 * strings, and an int state, which is the only field with a setter.
 */
package com.garbedex.store.Channel9.adapters;

public class Hotlist {
    private int pid,state;
    private String attrname;
    private String pdesc;
    private String pname;
    private String price;
    private String prodImage;
    private String pattid;
    private String mrp;
    private String market;

    /**
     * Although attrname is the first string field declared, the constructor takes it after pattid
     * and before mrp and market. Callers must use this order.
     */
    public Hotlist(int pid, String pname, String pdesc, String price, String prodImage, String pattid, String attrname, String mrp, String market,int state) {
        this.pid = pid;
        this.pdesc = pdesc;
        this.pname=pname;
        this.price = price;
        this.prodImage=prodImage;
        this.pattid=pattid;
        this.attrname=attrname;
        this.mrp=mrp;
        this.market=market;
        this.state=state;
    }

    public int getState() {
        return state;
    }

    /**
     * setState replaces the value with no range check, so any int is accepted.
     */
    public void setState(int state) {
        this.state = state;
    }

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
