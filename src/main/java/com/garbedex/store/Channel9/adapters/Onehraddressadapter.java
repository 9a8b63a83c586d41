/*
 * Carries an address of nine strings with the same fields as Addradapter except autoid, which this
 * class lacks. Values are set once and read through getters.
 */
package com.garbedex.store.Channel9.adapters;

public class Onehraddressadapter {
    /**
     * All fields are package-visible and mutable, so same-package code can edit them after
     * construction without any check.
     */
    String fname;
    String lname;
    String mobno;
    String email;
    String shippingadddr;
    String pin;
    String city;
    String st;
    String country;

    /**
     * Each argument is stored as given, so null or empty values pass straight through to the
     * getters.
     */
    public Onehraddressadapter(String fname, String lname, String mobno, String email, String shippingadddr, String pin, String city, String st, String country) {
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
