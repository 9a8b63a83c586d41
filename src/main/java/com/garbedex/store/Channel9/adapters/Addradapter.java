/*
 * Carries one address record of ten strings, filled once through the constructor and read back
 * through matching getters. Nothing here validates, trims or parses the values, so empty or null
 * arguments come back exactly as passed.
 */
package com.garbedex.store.Channel9.adapters;

public class Addradapter {
    /**
     * These fields have package access and no final modifier, so code in this package can
     * overwrite them directly without going through the constructor. The getters then return the
     * changed value.
     */
    String autoid;
    String fname;
    String lname;
    String mobno;
    String email;
    String shippingadddr;
    String pin;
    String city;
    String st;
    String country;

    public Addradapter(String autoid,String fname, String lname, String mobno, String email, String shippingadddr, String pin, String city, String st, String country) {
        this.autoid=autoid;
        this.fname = fname;
        this.lname = lname;
        this.mobno = mobno;
        this.email = email;
        this.shippingadddr = shippingadddr;
        this.pin = pin;
        this.city = city;
        this.st = st;
        this.country = country;
    }

    public String getAutoid() {
        return autoid;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getMobno() {
        return mobno;
    }

    public String getEmail() {
        return email;
    }

    public String getShippingadddr() {
        return shippingadddr;
    }

    public String getPin() {
        return pin;
    }

    public String getCity() {
        return city;
    }

    public String getSt() {
        return st;
    }

    public String getCountry() {
        return country;
    }
}
