/*
 * Holds one product row: id, name, description, price and image text, an attribute id and name,
 * and an integer state that can still change after construction.
 */
package com.garbedex.store.Channel9.adapters;

public class Ulist {


	private int pid, state;
	private String pname, pdesc, price, prodImage, pattid, attrname;

	/**
	 * topImageUrl is stored as prodImage and read back through getProdImage; pid arrives as an int
	 * while pattid stays a String.
	 */
	public Ulist(int pid, String pname, String pdesc, String price, String topImageUrl, String pattid, String attrname, int state) {
		super();
		this.pid = pid;
		this.pdesc = pdesc;
		this.pname = pname;
		this.price = price;
		this.prodImage = topImageUrl;
		this.pattid = pattid;
		this.attrname = attrname;
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getAttrname() {
		return attrname;
	}
	public String getPattid() {
		return pattid;
	}
	public int getPid() {
		return pid;
	}
	public String getPname() {
		return pname;
	}
	public String getPdesc() {
		return pdesc;
	}
	public String getPrice() {
		return price;
	}
	public String getProdImage() {
		return prodImage;
	}
}
