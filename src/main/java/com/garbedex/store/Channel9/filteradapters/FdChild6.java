package com.garbedex.store.Channel9.filteradapters;

/**
 * Immutable pair of fid and fname, both fixed at construction.
 */
public class FdChild6 {

    private int fid;
    private String fname;

    public FdChild6(int fid, String fname) {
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
