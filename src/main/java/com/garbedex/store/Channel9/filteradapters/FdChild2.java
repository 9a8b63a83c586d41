package com.garbedex.store.Channel9.filteradapters;

/**
 * A value row of attribute group 2 on the filter screens: an FdChild of that group.
 */
public class FdChild2 extends FdChild {

    public FdChild2(int fid, String fname) {
        super(fid, fname);
    }
}
