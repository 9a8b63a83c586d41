package com.garbedex.store.Channel9.filteradapters;

/**
 * A value row of attribute group 4 on the filter screens: an FdChild of that group.
 */
public class FdChild4 extends FdChild {

    public FdChild4(int fid, String fname) {
        super(fid, fname);
    }
}
