/*
 * Describes one cart line as nine strings, including quantity and two price values, all kept as
 * text. The class does no arithmetic, so any total built from qty and price must be computed by
 * the caller after parsing.
 */
package com.garbedex.store.Channel9.adapters;

public class Cartadapter {
    /**
     * Eight of the fields have package access and are not final, so same-package code can change
     * them; only attrname is private.
     */
    String pid;
    String prdattrid;
    String vendorid;
    String image;
    String price;
    String name;
    String qty;
    String ncprice;
    private String attrname;

    public Cartadapter(String pid,String prdattrid,String vendorid,String image,String price,String name,String qty,String ncprice, String attrname)
    {
        this.pid=pid;
        this.prdattrid=prdattrid;
        this.vendorid=vendorid;
        this.image=image;
        this.price=price;
        this.name=name;
        this.qty=qty;
        this.ncprice=ncprice;
        this.attrname=attrname;
    }

    public String getAttrname() {
        return attrname;
    }

    public String getNcprice() {
        return ncprice;
    }

    public String getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getPrdattrid() {
        return prdattrid;
    }

    public String getVendorid() {
        return vendorid;
    }

    public String getImage() {
        return image;
    }
}
