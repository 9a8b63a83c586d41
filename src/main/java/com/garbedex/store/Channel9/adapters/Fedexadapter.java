/*
 * Carries one line of twelve strings (product and vendor ids, image, price, name, quantity, rate,
 * date, cod, noc and attrname). All are set once in the constructor and returned unchanged by the
 * getters.
 */
package com.garbedex.store.Channel9.adapters;

public class Fedexadapter {
    /**
     * All fields have package access and none is final, so code in the same package can replace a
     * value after construction.
     */
    String pid;
    String prdattrid;
    String vendorid;
    String image;
    String price;
    String name;
    String qty;
    /**
     * rate, date and cod are kept as raw text, and no date parsing or number conversion happens in
     * this class. Format checks therefore belong to whatever code builds or reads the object.
     */
    String rate;
    String date;
    String cod;
    String noc;
    String attrname;

    public Fedexadapter(String pid, String prdattrid, String vendorid, String image, String price, String name, String qty, String rate, String date, String cod,String noc,String attrname)
    {
        this.pid=pid;
        this.prdattrid=prdattrid;
        this.vendorid=vendorid;
        this.image=image;
        this.price=price;
        this.name=name;
        this.qty=qty;
        this.rate = rate;
        this.date = date;
        this.cod = cod;
        this.noc=noc;
        this.attrname=attrname;
    }

    public String getAttrname() {
        return attrname;
    }

    public String getNoc() {
        return noc;
    }

    public String getRate() {
        return rate;
    }

    public String getDate() {
        return date;
    }

    public String getCod() {
        return cod;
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
