/*
 * Wraps one image string, set once and read through getZimg.
 */
package com.garbedex.store.Channel9.adapters;

public class Zoomimg {

    private String zimg;

    public Zoomimg(String zimg1) {
        this.zimg = zimg1;

    }

    public String getZimg() {
        return zimg;
    }
}
