/*
 * Holds an integer fattid and a String fattname, both set once in the constructor and exposed only
 * through getters.
 */
package com.garbedex.store.Channel9.filteradapters;

public class Fdlist {

    private int fattid;
    private String fattname;

    public Fdlist(int fattid, String fattname) {
        this.fattid = fattid;
        this.fattname = fattname;

    }

    public int getFattid() {
        return fattid;
    }

    public String getFattname() {
        return fattname;
    }
}
