/*
 * Holds the table and column name constants that DB_helper splices into its CREATE, query, update
 * and delete statements. Each nested abstract class groups one table's name with its column names,
 * and the classes are only read through their static fields.
 */
package com.garbedex.store.Channel9.database;

public class TablesandAttributes
{ 

	/**
	 * Nothing to set up, since every member is a static constant.
	 */
	public TablesandAttributes()
	{    	

	}

	//..........................STORE TABLE IN DATABASE..............................

	public static abstract class Table1Data
	{
		/**
		 * Changing any of these strings renames the table or column only for files created after
		 * the change, or after onUpgrade rebuilds them.
		 */
		public static final String TABLE1 ="Login";
		public static final String COLUMN_ID="Id";
		public static final String COLUMN_NAME="Username";
		public static final String COLUMN_PASS="Password";

	}

	public static abstract class Table2Data
	{
		public static final String TABLE2 ="filter";
		/**
		 * The same column name Id is shared by most tables, which is what lets deleteProperty work
		 * across them.
		 */
		public static final String COLUMN_ID="Id";
		public static final String COLUMN_Check="box";




	}

	public static abstract class Table3Data
	{
		public static final String TABLE3 ="AddToCart";
		public static final String COLUMN_ID="Id";
		public static final String COLUMN_PID="pid";
		public static final String COLUMN_PAID="paid";
		public static final String COLUMN_VID="vid";
		public static final String COLUMN_IMG="imgpath";
		public static final String COLUMN_PRICE="price";
		public static final String COLUMN_NAME="name";
		public static final String COLUMN_QTY="qty";
		public static final String COLUMN_NCPRICE="ncprice";
		public static final String COLUMN_ATTRIBUTENAME="attributename";
	}

	/**
	 * The attribute column here is attributename1, not attributename as in Table3Data, so code
	 * must use the constant of the matching table.
	 */
	public static abstract class Table4Data
	{
		public static final String TABLE4 ="AddToCartFedex";
		public static final String COLUMN_ID="Id";
		public static final String COLUMN_PID="pid";
		public static final String COLUMN_PAID="paid";
		public static final String COLUMN_VID="vid";
		public static final String COLUMN_IMG="imgpath";
		public static final String COLUMN_PRICE="price";
		public static final String COLUMN_NAME="name";
		public static final String COLUMN_QTY="qty";
		/**
		 * Holds the shipping rate written by insertFedexCartInfo.
		 */
		public static final String COLUMN_Shipping="rate";
		public static final String COLUMN_Deliverydate="date";
		public static final String COLUMN_COD="cod";
		public static final String COLUMN_NCPRICE="ncprice";
		public static final String COLUMN_ATTRIBUTENAME="attributename1";

	}

	public static abstract class Table5Data
	{
		public static final String TABLE5 ="Fedextotal";
		public static final String COLUMN_ID="Id";
		public static final String COLUMN_GT="gt";



	}

	public static abstract class Table6Data
	{
		public static final String TABLE6 ="Onehrcart";
		public static final String COLUMN_ID="Id";
		public static final String COLUMN_PID="pid";
		public static final String COLUMN_PAID="paid";
		public static final String COLUMN_IMG="imgpath";
		public static final String COLUMN_PRICE="price";
		public static final String COLUMN_NAME="name";
		public static final String COLUMN_QTY="qty";
		public static final String COLUMN_NCPRICE="ncprice";
		public static final String COLUMN_dbname="dbname";
		/**
		 * The column name is stvendorid, although the constant is named Vendorid.
		 */
		public static final String COLUMN_Vendorid="stvendorid";
		public static final String COLUMN_Attributename="attrname";

	}

	public static abstract class Table7Data
	{
		public static final String TABLE7 ="gcminfo";
		public static final String COLUMN_ID="Id";
		public static final String COLUMN_REGID="regid";


	}
	public static abstract class Table8Data
	{
		public static final String TABLE8 ="storedb";
		/**
		 * Key column is dbid rather than Id.
		 */
		public static final String DB_ID="dbid";
		public static final String DB_NAME="dname";


	}


	public static abstract class Table9Data
	{
		public static final String TABLE9 ="storepincode";
		public static final String PINcode="pincode";
		/**
		 * Autoincrement key for storepincode.
		 */
		public static final String PIN_PRIMI="pincodeprimid";


	}

	public static abstract class Table10Data
	{
		/**
		 * Key column emailprimid1hr, email text in email1hr.
		 */
		public static final String TABLE10 ="store1hremail";
		public static final String Email="email1hr";
		public static final String Email_PRIMI="emailprimid1hr";


	}

}
