/*
 * Holds one product entry as a plain value object: an integer pid and state plus string fields for
 * name, description, price, mrp, image, attribute, variant, market and two flags. Every field is
 * set by the constructor, only state can change afterwards through setState, and the rest are read
 * back through getters.
 */
package com.garbedex.store.Channel9.filteradapters;

public class Fpadpter {

    private int pid, state;
    private String pname, pdesc, price, prodImage, attribname, pattid, variantId, mrp, market;
    private String isonehr, isGetQueue;

    /**
     * Arguments are positional and mostly strings, so callers must keep this exact order:
     * attribname comes after variantId here although its field is declared earlier.
     */
    public Fpadpter(int pid, String pname, String pdesc, String price, String prodImage, String pattid, String variantId, String attribname, String mrp, String market, int state, String isonehr, String isGetQueue) {
        this.pid = pid;
        this.pdesc = pdesc;
        this.pname = pname;
        this.price = price;
        this.prodImage = prodImage;
        this.pattid = pattid;
        this.variantId = variantId;
        this.mrp = mrp;
        this.market = market;
        this.attribname = attribname;
        this.state = state;
        this.isonehr = isonehr;
        this.isGetQueue = isGetQueue;

    }

    public String getIsonehr() {
        return isonehr;
    }

    public String getIsgetq() {
        return isGetQueue;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public String mrp() {
        return mrp;
    }

    public String market() {
        return market;
    }


    public String getAttribname() {
        return attribname;
    }


    public String getVid() {
        return variantId;
    }

    public String getPattid() {
        return pattid;
    }

    public int getPid() {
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
