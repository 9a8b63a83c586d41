/*
 * Pairs an int brand id with its name. Both are private, set once in the constructor and never
 * changed.
 */
package com.garbedex.store.Channel9.adapters;

public class IdBrand
{
    private int brandId;
    private String brandname;
    public IdBrand(int brandId,String brandname)
    {
        this.brandId=brandId;
        this.brandname=brandname;
    }
    public int getBrandId()
    {
        return brandId;
    }
    public String getBrandname() {
        return brandname;
    }

}
