/*
 * Holds a product row like Nlist, but without mrp, market or state. There are no setters, so every
 * value is fixed once the eight-argument constructor returns.
 */
package com.garbedex.store.Channel9.adapters;

public class RefurbishedList {
    private int pid;
    private String pdesc;
    private String pname;
    private String price;
    private String prodImage;
    private String pattid;
    private String vid;
    private String attrname;
    /**
     * pid is the only int argument. The seven strings follow the order pname, pdesc, price,
     * prodImage, pattid, vid, attrname, which differs from the field declarations, where pdesc
     * precedes pname.
     */
    public RefurbishedList(int pid, String pname, String pdesc, String price, String prodImage, String pattid,String vid,String attrname) {
        this.pid = pid;
        this.pdesc = pdesc;
        this.pname=pname;
        this.price = price;
        this.prodImage=prodImage;
        this.pattid=pattid;
        this.vid=vid;
        this.attrname=attrname;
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
