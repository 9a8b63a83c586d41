package com.garbedex.store.Channel9.filteradapters;

/**
 * A value row of attribute group 7 on the filter screens: an FdChild of that group.
 */
public class FdChild7 extends FdChild {

    public FdChild7(int fid, String fname) {
        super(fid, fname);
    }
}
