/*
 * Holds one product row like Blist, but with an extra vid string placed between pattid and
 * attrname in the constructor. State is the only field with a setter.
 */
package com.garbedex.store.Channel9.adapters;

public class Nlist {
    private int pid,state;
    private String pdesc;
    private String pname;
    private String price;
    private String prodImage;
    private String pattid;
    private String vid;
    private String attrname;
    private String mrp;
    private String market;

    /**
     * There are eleven arguments. Swapping adjacent string arguments such as pattid and vid
     * compiles without error because both are String, so the order must be checked by hand.
     */
    public Nlist(int pid, String pname, String pdesc, String price, String prodImage, String pattid,String vid,String attrname, String mrp, String market,int state) {
        this.pid = pid;
        this.pdesc = pdesc;
        this.pname=pname;
        this.price = price;
        this.prodImage=prodImage;
        this.pattid=pattid;
        this.vid=vid;
        this.attrname=attrname;
        this.mrp=mrp;
        this.market=market;
        this.state=state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * mrp and market have no get prefix, unlike the other accessors.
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

    public String getVid() {
        return vid;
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
