/*
 * Holds a category name, a details string, an int index, a category id string and two more
 * strings, Is_onehr and Isgetq. All are set once in the constructor.
 */
package com.garbedex.store.Channel9.adapters;

public class SubHcategory
{
    private String singleCategory,prod_details;

    private int index;

    private String singleCatid;

    private String Is_onehr;

    private String Isgetq;

    public SubHcategory(String singleCategory,String prod_details,int index,String singleCatid,String Is_onehr,String Isgetq)
    {
        this.singleCategory=singleCategory;
        this.prod_details=prod_details;
        this.index=index;
        this.singleCatid=singleCatid;
        this.Is_onehr=Is_onehr;
        this.Isgetq=Isgetq;
    }

    public String getIsgetq() {
        return Isgetq;
    }

    public String getIs_onehr() {
        return Is_onehr;
    }

    /**
     * These four accessors lack the get prefix that getIsgetq and getIs_onehr use, so callers must
     * use both naming styles.
     */
    public String singleCatid() {
        return singleCatid;
    }

    public String singleCategory() {
        return singleCategory;
    }
    public String prod_details() {
        return prod_details;
    }

    public int index() {
        return index;
    }
}
