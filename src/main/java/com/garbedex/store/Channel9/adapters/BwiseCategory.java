/*
 * Pairs a brand name and a details string with an int index and a category id string. All four are
 * set once in the constructor and read through getters.
 */
package com.garbedex.store.Channel9.adapters;

public class BwiseCategory
{
    private String brandname,prod_details;

    private int index;
    private String singleCatid;

    public BwiseCategory(String brandname,String prod_details,int index,String singleCatid)
    {
        this.brandname=brandname;
        this.prod_details=prod_details;
        this.index=index;
        this.singleCatid=singleCatid;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getProd_details() {
        return prod_details;
    }

    public int getIndex() {
        return index;
    }

    public String getSingleCatid() {
        return singleCatid;
    }
}
