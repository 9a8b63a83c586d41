/*
 * Holds one home-page category entry, with its name, id, product details text and position index,
 * all fixed at construction.
 */
package com.garbedex.store.Channel9.adapters;

public class homeCategories {
	private String singleCategory, prod_details, singleCatid;
	private int index;

	public homeCategories(String singleCategory, String prod_details, int index, String singleCatid) {
		super();
		this.singleCategory = singleCategory;
		this.prod_details = prod_details;
		this.index = index;
		this.singleCatid = singleCatid;
	}

	/**
	 * Accessors use the field names without a get prefix.
	 */
	public String singleCatid() {
		return singleCatid;
	}

	public String singleCategory() {
		return singleCategory;
	}

	public String prod_details() {
		return prod_details;
	}

	public int index() {
		return index;
	}

}
