package com.garbedex.store.Channel9.filteradapters;

/**
 * A value row of attribute group 3 on the filter screens: an FdChild of that group.
 */
public class FdChild3 extends FdChild {

    public FdChild3(int fid, String fname) {
        super(fid, fname);
    }
}
