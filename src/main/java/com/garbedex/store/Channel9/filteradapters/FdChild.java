package com.garbedex.store.Channel9.filteradapters;

/**
 * A value row of the filter screens (attribute group 1): the value's id and name, fixed at construction.
 */
public class FdChild {

    private int fid;
    private String fname;

    public FdChild(int fid, String fname) {
        this.fid = fid;
        this.fname = fname;

    }

    public int getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }
}
