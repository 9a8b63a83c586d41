/*
 * Describes one cart line as ten strings, with dbname and vid where Cartadapter has a vendorid
 * field. Everything is set in the constructor and read back unchanged.
 */
package com.garbedex.store.Channel9.adapters;

public class Onehr_Cartadapter {
    /**
     * Nine fields have package access and are not final, so other classes in this package can
     * write them directly; attrname alone is private.
     */
    String pid;
    String prdattrid;
    String image;
    String price;
    String name;
    String qty;
    String ncprice;
    String dbname;
    String vid;
    private String attrname;

    /**
     * The constructor takes dbname and vid after ncprice, whereas in Cartadapter vendorid is the
     * third argument.
     */
    public Onehr_Cartadapter(String pid,String prdattrid,String image,String price,String name,String qty,String ncprice,String dbname,String vid, String attrname)
    {
        this.pid=pid;
        this.prdattrid=prdattrid;
        this.image=image;
        this.price=price;
        this.name=name;
        this.qty=qty;
        this.ncprice=ncprice;
        this.dbname = dbname;
        this.vid=vid;
        this.attrname=attrname;
    }

    public String getAttrname() {
        return attrname;
    }

    public String getVid() {
        return vid;
    }

    public String getDbname() {
        return dbname;
    }

    public String getPid() {
        return pid;
    }

    public String getPrdattrid() {
        return prdattrid;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getQty() {
        return qty;
    }

    public String getNcprice() {
        return ncprice;
    }
}
