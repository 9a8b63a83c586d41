package com.garbedex.store.Channel9.filteradapters;

/**
 * A value row of attribute group 5 on the filter screens: an FdChild of that group.
 */
public class FdChild5 extends FdChild {

    public FdChild5(int fid, String fname) {
        super(fid, fname);
    }
}
