/*
 * Holds one product entry whose id is a String rather than the int used by Blist and similar rows,
 * plus dbname and isgetquote strings. State is the only value with a setter.
 */
package com.garbedex.store.Channel9.adapters;

public class Onehradapter {
    private String pid;
    private int state;
    private String pdesc;
    private String pname;
    private String price;
    private String prodImage;
    private String pattid;
    private String dbname;
    private String attrname;
    private String mrp;
    private String market;
    private String isgetquote;

    /**
     * There are twelve arguments, and state is the eleventh, between market and isgetquote, so it
     * is not last as it is in Blist. Because all the other arguments are strings, a misordered
     * call among them still compiles.
     */
    public Onehradapter(String pid, String pname, String pdesc, String price, String prodImage, String pattid,String dbname,String attrname,String mrp,String market,int state,String isgetquote) {
        this.pid = pid;
        this.pdesc = pdesc;
        this.pname=pname;
        this.price = price;
        this.prodImage=prodImage;
        this.pattid=pattid;
        this.dbname=dbname;
        this.attrname=attrname;
        this.mrp=mrp;
        this.market=market;
        this.state=state;
        this.isgetquote=isgetquote;
    }

    /**
     * isgetquote is returned as the string given. Nothing converts it to a boolean, so callers
     * must compare the text themselves.
     */
    public String getIsgetquote() {
        return isgetquote;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String market(){
        return market;
    }

    public String mrp(){
        return mrp;
    }
    public String getAttrname() {
        return attrname;
    }

    public String getPid() {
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

    public String getPattid() {
        return pattid;
    }

    public String getDbname() {
        return dbname;
    }
}
