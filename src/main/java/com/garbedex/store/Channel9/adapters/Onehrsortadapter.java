/*
 * Adds one more string, onehrvendorid, to the Onehradapter field set and passes it last to the
 * constructor. The id stays a String, and state is the only field that can change afterwards.
 */
package com.garbedex.store.Channel9.adapters;

public class Onehrsortadapter {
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
    private String onehrvendorid;

    /**
     * There are thirteen arguments: state sits between market and isgetquote, and onehrvendorid
     * follows isgetquote. A call shaped like Onehradapter's, plus one trailing string, builds this
     * type.
     */
    public Onehrsortadapter(String pid, String pname, String pdesc, String price, String prodImage, String pattid,String dbname,String attrname,String mrp,String market,int state,String isgetquote,String onehrvendorid) {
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
        this.onehrvendorid=onehrvendorid;
    }

    /**
     * onehrvendorid, mrp and market are read through accessors without the get prefix, unlike the
     * remaining getters.
     */
    public String onehrvendorid() {
        return onehrvendorid;
    }

    public String getIsgetquote() {
        return isgetquote;
    }

    public int getState() {
        return state;
    }

    /**
     * setState overwrites state without any range check.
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

    public String getDbname() {
        return dbname;
    }


    public String getPattid() {
        return pattid;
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
}
