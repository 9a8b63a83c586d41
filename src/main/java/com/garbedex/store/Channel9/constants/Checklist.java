/*
 * Fixed app-wide strings: messages, names, a contact block, an update link, region, database and
 * package names, an id and a colour.
 */
package com.garbedex.store.Channel9.constants;

public class Checklist {

	// App Details
	public static final String UPDATEALERT = "PLEASE UPDATE WITH NEW VERSION OF Channel9 APP";
	public static final String SPLASHMESSAGE = "Allow Channel9 to manage push notification?";
	public static final String APPNAME = "Channel9";
	/**
	 * Builds three lines, and the state name runs straight into the contact text with no line
	 * break between them.
	 */
	public static final String APPADDRESSDETAILS = "Channel9"
			+ "\n" +
			"12 Sample Street, Sample City - 000000"
			+ "\n" +
			" Karnataka"
			+ "Contact No : 0000000000 Email Id : contact@store.example";
	/**
	 * The id query parameter repeats PACKAGENAME, so change both together.
	 */
	public static final String UPDATEURL = "https://play.google.com/store/apps/details?id=com.garbedex.store.Channel9&hl=en";
	public static final String STATE = "Karnataka";
	public static final String DISTRICT = "Bangalore";
	public static final String DBNAME = "Channel9mobiles.com";
	public static final String PACKAGENAME = "com.garbedex.store.Channel9";
	public static final String APPID = "38";
	public static final String COLOR = "#ececec";
}
