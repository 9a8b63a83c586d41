package com.garbedex.store.Channel9.filteradapters;

/**
 * A value row of attribute group 6 on the filter screens: an FdChild of that group.
 */
public class FdChild6 extends FdChild {

    public FdChild6(int fid, String fname) {
        super(fid, fname);
    }
}
