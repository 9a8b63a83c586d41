/*
 * Pairs an int id with a brand string; note that the id getter is spelled getcid, in lowercase.
 */
package com.garbedex.store.Channel9.adapters;

public class CatList {
   private int cid;
    private String Brands;
    public CatList(int cid, String Brands)
    {
        this.cid=cid;
        this.Brands=Brands;
    }
    public int getcid()
    {
        return cid;
    }
    public String getBrands() {
        return Brands;
    }

}
