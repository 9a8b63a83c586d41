/*
 * Holds one search result row: an int id and eight strings, among them a category type and
 * isgetquote. The class has no setters, so all values are fixed at construction.
 */
package com.garbedex.store.Channel9.adapters;

public class SearchDetails {
    private int pid;
    private String pdesc;
    private String pname;
    private String price;
    private String prodImage;
    private String pattid;
    private String cattype;
    private String attrname;
    private String isgetquote;

    /**
     * The constructor parameter is named ctype but is stored in the cattype field and returned by
     * getCattype.
     */
    public SearchDetails(int pid, String pname, String pdesc, String price, String prodImage, String pattid,String ctype,String attrname,String isgetquote) {
        this.pid = pid;
        this.pdesc = pdesc;
        this.pname=pname;
        this.price = price;
        this.prodImage=prodImage;
        this.pattid=pattid;
        this.cattype=ctype;
        this.attrname=attrname;
        this.isgetquote=isgetquote;
    }

    /**
     * isgetquote stays a string; nothing here parses it into a flag.
     */
    public String getIsgetquote() {
        return isgetquote;
    }

    public String getAttrname() {
        return attrname;
    }

    public String getCattype() {
        return cattype;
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
