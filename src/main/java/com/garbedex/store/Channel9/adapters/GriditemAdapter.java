/*
 * Holds just a name and an image string, both fixed at construction and exposed through two
 * getters.
 */
package com.garbedex.store.Channel9.adapters;

public class GriditemAdapter
{
   private String pname;
    private String prodImage;
    public  GriditemAdapter(String pname,String prodImage)
    {
        this.pname=pname;
        this.prodImage=prodImage;
    }
    public String getPname() {
        return pname;
    }

    public String getProdImage() {
        return prodImage;
    }
}
