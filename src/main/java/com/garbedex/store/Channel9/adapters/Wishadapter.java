/*
 * Carries one wish-list entry: the numeric wishlistid plus product, attribute, image, price, vid
 * and quote fields kept as Strings, all set at construction and read through getters.
 */
package com.garbedex.store.Channel9.adapters;

public class Wishadapter {

	private String pid, attrid, imgurl, pname, pdesc, price, ptype, vid, attrname, isgetquote;

	private int wishlistid;

	/**
	 * Ten String arguments follow wishlistid, so a swapped pair still compiles; vid, attrname and
	 * ptype come in a different order from the field declarations, and isgetquote comes last.
	 */
	public Wishadapter(int wishlistid, String pid, String attrid, String imgurl, String pname, String pdesc, String price, String vid, String attrname, String ptype, String isgetquote) {
		super();
		this.wishlistid = wishlistid;
		this.pid = pid;
		this.attrid = attrid;
		this.imgurl = imgurl;
		this.pname = pname;
		this.pdesc = pdesc;
		this.price = price;
		this.vid = vid;
		this.attrname = attrname;
		this.ptype = ptype;
		this.isgetquote = isgetquote;
	}

	public String getIsgetquote() {
		return this.isgetquote;
	}

	public String getAttrname() {
		return this.attrname;
	}

	public int getWishlistid() {
		return this.wishlistid;
	}

	public String getVid() {
		return this.vid;
	}

	public String getPid() {
		return this.pid;
	}

	public String getAttrid() {
		return this.attrid;
	}

	public String getImgurl() {
		return this.imgurl;
	}

	public String getPname() {
		return this.pname;
	}

	public String getPdesc() {
		return this.pdesc;
	}

	public String getPrice() {
		return this.price;
	}

	public String getPtype() {
		return this.ptype;
	}

}
