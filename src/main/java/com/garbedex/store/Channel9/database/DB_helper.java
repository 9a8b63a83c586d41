/*
 * Keeps the app's local SQLite store in ten tables: a login name and password, filter flags, three
 * kinds of cart lines, a grand total, a registration id, store names, pincodes and emails. Table
 * and column names come from the nested classes of TablesandAttributes. The CREATE statements
 * built from them run in onCreate when the file is first made, and onUpgrade drops every table and
 * rebuilds them. Insert methods open and close their own writable handle, and count methods read
 * through the shared cr cursor. Fetch, update and delete methods work on a handle the caller
 * passes in and leave it open.
 */
package com.garbedex.store.Channel9.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbedex.store.Channel9.database.TablesandAttributes.Table10Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table1Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table2Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table3Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table4Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table5Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table6Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table7Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table8Data;
import com.garbedex.store.Channel9.database.TablesandAttributes.Table9Data;

//..............................Created DataBase called SimCity....................................

public class DB_helper extends SQLiteOpenHelper {

	/**
	 * File name handed to SQLiteOpenHelper, which keeps the file in the app's private database
	 * directory.
	 */
	public static final String DATABASE_NAME = "Simcity.db";
	/**
	 * Android calls onUpgrade only when this number is higher than the version stored in the file.
	 * Raising it from 1 to 2 drops every table and recreates it empty, so saved carts and login
	 * rows are lost.
	 */
	private static final int DATABASE_VERSION =1;
	/**
	 * The parameters named db in the methods below shadow this static field, so those methods read
	 * their argument and not this field.
	 */
	public static SQLiteDatabase db;
	/**
	 * The local count variables declared in the update methods shadow this field.
	 */
	public int count;
	/**
	 * Reassigned by every row-count method and closed before that method returns, so it holds no
	 * live cursor between calls.
	 */
	Cursor cr; //pointer used to traverse along the rows
	//............................Login Table............................

	String query1 = "CREATE TABLE " + Table1Data.TABLE1 + "(" + Table1Data.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table1Data.COLUMN_NAME + " TEXT "
			+ "," + Table1Data.COLUMN_PASS + " TEXT " + ");";

	//............................Filter Table............................

	String query2 = "CREATE TABLE " + Table2Data.TABLE2 + "(" + Table2Data.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table2Data.COLUMN_Check + " TEXT "
			+ ");";

	//............................Add to cart Table............................

	String query3 = "CREATE TABLE " + Table3Data.TABLE3 + "(" + Table3Data.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table3Data.COLUMN_PID + " TEXT "
			+ "," + Table3Data.COLUMN_PAID + " TEXT "
			+ "," + Table3Data.COLUMN_VID + " TEXT "
			+ "," + Table3Data.COLUMN_IMG + " TEXT "
			+ "," + Table3Data.COLUMN_PRICE + " TEXT " + "," + Table3Data.COLUMN_NAME + " TEXT "
			+ "," + Table3Data.COLUMN_QTY + " TEXT "
			+ "," + Table3Data.COLUMN_NCPRICE + " TEXT "
			+ "," + Table3Data.COLUMN_ATTRIBUTENAME + " TEXT " + ");";


	//............................Add to cart Table for FEDEX Items............................

	String query4 = "CREATE TABLE " + Table4Data.TABLE4 + "(" + Table4Data.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table4Data.COLUMN_PID + " TEXT "
			+ "," + Table4Data.COLUMN_PAID + " TEXT "
			+ "," + Table4Data.COLUMN_VID + " TEXT "
			+ "," + Table4Data.COLUMN_IMG + " TEXT "
			+ "," + Table4Data.COLUMN_PRICE + " TEXT "
			+ "," + Table4Data.COLUMN_NAME + " TEXT "
			+ "," + Table4Data.COLUMN_QTY + " TEXT "
			+ "," + Table4Data.COLUMN_Shipping + " TEXT "
			+ "," + Table4Data.COLUMN_Deliverydate + " TEXT "
			+ "," + Table4Data.COLUMN_COD + " TEXT "
			+ "," + Table4Data.COLUMN_NCPRICE + " TEXT "
			+ "," + Table4Data.COLUMN_ATTRIBUTENAME + " TEXT " + ");";

	//.....................Grand total for fedex shipping ....................

	String query5 = "CREATE TABLE " + Table5Data.TABLE5 + "(" + Table5Data.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table5Data.COLUMN_GT + " TEXT "
			+ ");";

	// Add to cart table for 1HR delivery
	String query6 = "CREATE TABLE " + Table6Data.TABLE6 + "(" + Table6Data.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table6Data.COLUMN_PID + " TEXT "
			+ "," + Table6Data.COLUMN_PAID + " TEXT "
			+ "," + Table6Data.COLUMN_IMG + " TEXT "
			+ "," + Table6Data.COLUMN_PRICE + " TEXT "
			+ "," + Table6Data.COLUMN_NAME + " TEXT "
			+ "," + Table6Data.COLUMN_QTY + " TEXT "
			+ "," + Table6Data.COLUMN_NCPRICE + " TEXT "
			+ "," + Table6Data.COLUMN_dbname + " TEXT "
			+ "," + Table6Data.COLUMN_Vendorid + " TEXT "
			+ "," + Table6Data.COLUMN_Attributename + " TEXT " +");";

	/**
	 * Registration id table: one TEXT value per row under an autoincrement Id.
	 */
	String query7 = "CREATE TABLE " + Table7Data.TABLE7 + "(" + Table7Data.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table7Data.COLUMN_REGID + " TEXT "
			+ ");";
	/**
	 * The key column here is dbid, not Id, which matters for the delete helpers that match on Id.
	 */
	String query8 = "CREATE TABLE " + Table8Data.TABLE8 + "(" + Table8Data.DB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table8Data.DB_NAME + " TEXT "
			+ ");";

	/**
	 * Keyed on pincodeprimid rather than Id.
	 */
	String query9 = "CREATE TABLE " + Table9Data.TABLE9 + "(" + Table9Data.PIN_PRIMI + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table9Data.PINcode + " TEXT "
			+ ");";

	/**
	 * Keyed on emailprimid1hr rather than Id.
	 */
	String query10 = "CREATE TABLE " + Table10Data.TABLE10 + "(" + Table10Data.Email_PRIMI + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table10Data.Email + " TEXT "
			+ ");";

	/**
	 * The file is not opened here. The first getWritableDatabase or getReadableDatabase call opens
	 * it, and that call is when onCreate or onUpgrade runs.
	 */
	public DB_helper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	//-----------------------------On Create Database----------------------------

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The helper runs onCreate inside a transaction, so if any of the ten statements throws,
		// no table is kept and the version stays unset until the next open retries.
		db.execSQL(query1);
		db.execSQL(query2);
		db.execSQL(query3);
		db.execSQL(query4);
		db.execSQL(query5);
		db.execSQL(query6);
		db.execSQL(query7);
		db.execSQL(query8);
		db.execSQL(query9);
		db.execSQL(query10);
	}

	//-------------------------------On Upgrade------------------------------------

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// When the framework calls this method the new version is always higher, so this check
		// passes and Login is dropped along with the rest.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + Table1Data.TABLE1);



		}
		//-------------------Table Drop-------------------------

		db.execSQL("DROP TABLE IF EXISTS " + Table2Data.TABLE2);
		db.execSQL("DROP TABLE IF EXISTS " + Table3Data.TABLE3);
		db.execSQL("DROP TABLE IF EXISTS " + Table4Data.TABLE4);
		db.execSQL("DROP TABLE IF EXISTS " + Table5Data.TABLE5);
		db.execSQL("DROP TABLE IF EXISTS " + Table6Data.TABLE6);
		db.execSQL("DROP TABLE IF EXISTS " + Table7Data.TABLE7);
		db.execSQL("DROP TABLE IF EXISTS " + Table8Data.TABLE8);
		db.execSQL("DROP TABLE IF EXISTS " + Table9Data.TABLE9);
		db.execSQL("DROP TABLE IF EXISTS " + Table10Data.TABLE10);
		// Rebuilds all ten tables empty. Dropping first is required because the CREATE statements
		// have no IF NOT EXISTS and would fail on a table that is still present.
		onCreate(db);

	}

	//..........................Add pincode......................................


	public void insertPincodeInfo(String un, SQLiteDatabase db) {
		// The db argument is not used. The helper's writable handle is fetched here and closed
		// once the row is written.
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table9Data.PINcode, un);
		System.out.println("PINcode : " + un);

		// insert returns the new row id, or -1 on failure. The result is discarded, and the log
		// line below runs either way.
		db1.insert(Table9Data.TABLE9, null, value);
		Log.i("TABLE INFOPIN", "Data has been Inserted");
		db1.close();
	}

	/**
	 * Returns all pincode rows with no filter or ordering. The caller owns the cursor, must keep
	 * db open while reading it, and must close it afterwards.
	 */
	public Cursor fetchTable9(SQLiteDatabase db) { // Fetching Cursor for pincode Table
		String[] contents = { Table9Data.PINcode };
		return db.query(Table9Data.TABLE9, contents, null, null, null, null, null);
	}

	//..........................Add email......................................


	public void insertEmailID(String em, SQLiteDatabase db) {

		// Same pattern as insertPincodeInfo: the db argument is ignored, and the handle opened
		// here is closed after the insert.
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table10Data.Email, em);
		System.out.println("Email : " + em);

		db1.insert(Table10Data.TABLE10, null, value);
		Log.i("TABLE EMAIL", "Email has been Inserted");
		db1.close();


	}

	/**
	 * Only the email column is projected, so the cursor's column index 0 is the email text.
	 */
	public Cursor fetchTable10(SQLiteDatabase db) { // Fetching Cursor for email Table
		String[] contents = { Table10Data.Email };
		return db.query(Table10Data.TABLE10, contents, null, null, null, null, null);
	}

	public int viewData10() {
		String countQuery = "SELECT * FROM " + Table10Data.TABLE10;
		// Loads every row just to count them. For example, three stored emails give 3 and an empty
		// table gives 0.
		cr = this.getReadableDatabase().rawQuery(countQuery, null);
		int Cnt10=cr.getCount();
		System.out.println("Total count  viewData10: "+ cr.getCount());
		cr.close();
		return Cnt10;
	}
	//*****************************************************************
	// ..............For Storing values in Login Table................

	public void insertLoginInfo(String un, String ps, SQLiteDatabase db) {

		// Each call adds another row and nothing replaces an earlier login, so repeated inserts
		// make viewData return more than 1.
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table1Data.COLUMN_NAME, un);
		System.out.println("email : " + un);
		value.put(Table1Data.COLUMN_PASS, ps);

		db1.insert(Table1Data.TABLE1, null, value);
		Log.i("TABLE INFO", "Data has been Inserted");
		db1.close();


	}
	//-------------------------------Checkbox--------------------------------

	public void insertcheckboxinfo(String ch, SQLiteDatabase db) {

		// Appends a filter value as a new row; earlier values stay until deleted.
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table2Data.COLUMN_Check, ch);
		System.out.println("check : " + ch);

		db1.insert(Table2Data.TABLE2, null, value);
		Log.i("TABLE INFO", "Data has been Inserted");
		db1.close();

	}

	//-------------------------Add to Cart -----------------------------------


	public void insertCartInfo(String pi, String pai, String vi, String im, String pr, String na, String qt, String nc, String aname, SQLiteDatabase db) {

		// All nine values go into TEXT columns, so price and quantity keep exactly the string form
		// the caller passes, such as "2".
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table3Data.COLUMN_PID, pi);
		System.out.println("prdid : " + pi);
		value.put(Table3Data.COLUMN_PAID, pai);
		System.out.println("prdaid : " + pai);
		value.put(Table3Data.COLUMN_VID, vi);
		System.out.println("vid : " + vi);
		value.put(Table3Data.COLUMN_IMG, im);
		System.out.println("primg : " + im);
		value.put(Table3Data.COLUMN_PRICE, pr);
		System.out.println("primg : " + pr);
		value.put(Table3Data.COLUMN_NAME, na);
		System.out.println("primg : " + na);
		value.put(Table3Data.COLUMN_QTY, qt);
		System.out.println("quantity : " + qt);
		value.put(Table3Data.COLUMN_NCPRICE, nc);
		System.out.println("nc : " + nc);
		value.put(Table3Data.COLUMN_ATTRIBUTENAME, aname);
		System.out.println("attributename : " + aname);

		db1.insert(Table3Data.TABLE3, null, value);
		Log.i("TABLE INFO", "Data has been Inserted");
		db1.close();

	}
	//-------------------------Add to Cart FEDEX-----------------------------------

	public void insertFedexCartInfo(String pi1, String pai1, String vi1, String im1, String pr1, String na1, String qt1, String rt1, String ds1, String cd1, String nc1, String noc1, SQLiteDatabase db) {
		// Arguments map in order to pid, paid, vid, imgpath, price, name, qty, rate, date, cod,
		// ncprice and attributename1. rt1 fills the shipping rate and ds1 the delivery date.
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table4Data.COLUMN_PID, pi1);
		System.out.println("pid insert : " + pi1);
		value.put(Table4Data.COLUMN_PAID, pai1);
		System.out.println("attrid insert : " + pai1);
		value.put(Table4Data.COLUMN_VID, vi1);
		System.out.println("vid  insert: " + vi1);
		value.put(Table4Data.COLUMN_IMG, im1);
		System.out.println("imgurl insert: " + im1);
		value.put(Table4Data.COLUMN_PRICE, pr1);
		System.out.println("price insert: " + pr1);
		value.put(Table4Data.COLUMN_NAME, na1);
		System.out.println("prodname insert: " + na1);
		value.put(Table4Data.COLUMN_QTY, qt1);
		System.out.println("quantity insert: " + qt1);
		value.put(Table4Data.COLUMN_Shipping, rt1);
		System.out.println("rate insert: " + rt1);
		value.put(Table4Data.COLUMN_Deliverydate, ds1);
		System.out.println("date insert: " + ds1);
		value.put(Table4Data.COLUMN_COD, cd1);
		System.out.println("codd insert: " + cd1);
		value.put(Table4Data.COLUMN_NCPRICE, nc1);
		System.out.println("price insert: " + nc1);
		value.put(Table4Data.COLUMN_ATTRIBUTENAME, noc1);
		System.out.println("pattribame insert: " + noc1);
		// The handle is closed only after the insert call returns, and the log line runs even when
		// the insert returned -1.
		db1.insert(Table4Data.TABLE4, null, value);
		Log.i("TABLE INFO", "Data has been Inserted");


		db1.close();

	}

	//-------------------------Grand total FEDEX-----------------------------------

	public void insertgrandtotal(String gt, SQLiteDatabase db) {

		// Appends a new total rather than replacing one. To keep a single current total, callers
		// must clear Fedextotal first, for example with deletetable.
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table5Data.COLUMN_GT, gt);
		System.out.println("check : " + gt);

		db1.insert(Table5Data.TABLE5, null, value);
		Log.i("TABLE INFO", "Data has been Inserted");
		db1.close();

	}
	//---------------------- Add to cart ONEHR----------------------------------


	public void insertOnehrCartInfo(String pi, String pai, String im, String pr, String na, String qt, String nc, String dbname, String ven_id,String onehrattrname, SQLiteDatabase db) {

		// Ten values in the same order as the Onehrcart columns: dbname and ven_id record which
		// store database and vendor a line belongs to.
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table6Data.COLUMN_PID, pi);
		System.out.println("prdid : " + pi);
		value.put(Table6Data.COLUMN_PAID, pai);
		System.out.println("prdaid : " + pai);
		value.put(Table6Data.COLUMN_IMG, im);
		System.out.println("primg : " + im);
		value.put(Table6Data.COLUMN_PRICE, pr);
		System.out.println("primg : " + pr);
		value.put(Table6Data.COLUMN_NAME, na);
		System.out.println("primg : " + na);
		value.put(Table6Data.COLUMN_QTY, qt);
		System.out.println("quantity : " + qt);
		value.put(Table6Data.COLUMN_NCPRICE, nc);
		System.out.println("nc : " + nc);
		value.put(Table6Data.COLUMN_dbname, dbname);
		System.out.println("nc : " + dbname);
		value.put(Table6Data.COLUMN_Vendorid, ven_id);
		System.out.println("ven_id : " + ven_id);
		value.put(Table6Data.COLUMN_Attributename, onehrattrname);
		System.out.println("onehrattrname : " + onehrattrname);

		db1.insert(Table6Data.TABLE6, null, value);
		Log.i("TABLE INFO", "Data has been Inserted");
		db1.close();

	}
	public void insertgcminfo(String reg, SQLiteDatabase db) {

		// Each call stores another registration id row; viewData7 reports how many have been
		// saved.
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table7Data.COLUMN_REGID, reg);
		System.out.println("check : " + reg);

		db1.insert(Table7Data.TABLE7, null, value);
		Log.i("TABLE INFO", "Data has been Inserted");
		db1.close();

	}

	/**
	 * Adds a store database name row; fetchTable8 returns these rows with their dbid.
	 */
	public void insertstoredb(String dbstr, SQLiteDatabase db) {
		SQLiteDatabase db1 = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(Table8Data.DB_NAME, dbstr);
		System.out.println("check : " + dbstr);

		db1.insert(Table8Data.TABLE8, null, value);
		Log.i("TABLE INFO", "Data has been Inserted");
		db1.close();
	}
	//...............................Row counts

	public int viewData8() {
		// Row count of storedb, obtained the same way as viewData10.
		String countQuery = "SELECT * FROM " + Table8Data.TABLE8;
		cr = this.getReadableDatabase().rawQuery(countQuery, null);
		int cnt8=cr.getCount();
		System.out.println("Total count : "+ cr.getCount());

		cr.close();
		return cnt8;
	}


	/**
	 * Row count of the Login table; 0 means no login has been stored yet.
	 */
	public int viewData() {
		String countQuery = "SELECT * FROM " + Table1Data.TABLE1;
		cr = this.getReadableDatabase().rawQuery(countQuery, null);
		int cnt = cr.getCount();
		System.out.println("Total count : "+ cr.getCount());

		cr.close();
		return cnt;
	}


	//..............................Count for addtocart..............................

	public int viewData3() {

		// Number of lines in the AddToCart table, one per insertCartInfo call not yet deleted.
		String countQuery = "SELECT * FROM " + Table3Data.TABLE3;
		cr = this.getReadableDatabase().rawQuery(countQuery, null);
		int cnt3=cr.getCount();
		System.out.println("Total count : "+ cr.getCount());

		cr.close();
		return cnt3;
	}

	//..............................Count for addtocartfedex..............................

	public int viewData4() {
		// Number of Fedex cart lines currently stored.
		String countQuery = "SELECT * FROM " + Table4Data.TABLE4;
		cr = this.getReadableDatabase().rawQuery(countQuery, null);
		int cnt4 = cr.getCount();
		System.out.println("Total count : "+ cr.getCount());

		cr.close();
		return cnt4;
	}

	//..............................Count for Onehr..............................

	public int viewData6() {

		// Number of one-hour cart lines currently stored.
		String countQuery = "SELECT * FROM " + Table6Data.TABLE6;
		cr = this.getReadableDatabase().rawQuery(countQuery, null);
		int cnt6=cr.getCount();
		System.out.println("Total count : "+ cr.getCount());

		cr.close();
		return cnt6;
	}


	/**
	 * Number of stored registration id rows.
	 */
	public int viewData7() {
		String countQuery = "SELECT * FROM " + Table7Data.TABLE7;
		cr = this.getReadableDatabase().rawQuery(countQuery, null);
		int cnt7=cr.getCount();
		System.out.println("Total count : "+ cr.getCount());

		cr.close();
		return cnt7;
	}

	//---------------------------Storing database value of store---------------------------------------

	public Cursor fetchTable8(SQLiteDatabase db) {
		// Includes dbid, so a caller can tell apart rows that hold the same name.
		String[] contents = { Table8Data.DB_ID,Table8Data.DB_NAME };
		return db.query(Table8Data.TABLE8, contents, null, null, null, null, null);
	}






	/**
	 * Includes Id so that its value can be passed to updateTable1 or deleteProperty.
	 */
	public Cursor fetchTable1(SQLiteDatabase db) { // Fetching Cursor for Login Table
		String[] contents = { Table1Data.COLUMN_ID,Table1Data.COLUMN_NAME,Table1Data.COLUMN_PASS };
		return db.query(Table1Data.TABLE1, contents, null, null, null, null, null);


	}

	/**
	 * The cursor returns Id first and the box value second.
	 */
	public Cursor fetchTable2(SQLiteDatabase db) { // Fetching Cursor for filter Table
		String[] contents = { Table2Data.COLUMN_ID,Table2Data.COLUMN_Check };
		return db.query(Table2Data.TABLE2, contents, null, null, null, null, null);

	}

	/**
	 * Columns come back in the order listed, with Id at index 0 and attributename at index 9.
	 */
	public Cursor fetchTable3(SQLiteDatabase db) { // Fetching Cursor for addtocart Table
		String[] contents = { Table3Data.COLUMN_ID,Table3Data.COLUMN_PID,Table3Data.COLUMN_PAID,Table3Data.COLUMN_VID,Table3Data.COLUMN_IMG,Table3Data.COLUMN_PRICE,Table3Data.COLUMN_NAME,Table3Data.COLUMN_QTY,Table3Data.COLUMN_NCPRICE,Table3Data.COLUMN_ATTRIBUTENAME };
		return db.query(Table3Data.TABLE3, contents, null, null, null, null, null);

	}

	/**
	 * Thirteen columns are returned, with the shipping rate, date and cod values between qty and
	 * ncprice.
	 */
	public Cursor fetchTable4(SQLiteDatabase db) { // Fetching Cursor for addto cart Table
		String[] contents = { Table4Data.COLUMN_ID,Table4Data.COLUMN_PID,Table4Data.COLUMN_PAID,Table4Data.COLUMN_VID,Table4Data.COLUMN_IMG,Table4Data.COLUMN_PRICE,Table4Data.COLUMN_NAME,Table4Data.COLUMN_QTY,Table4Data.COLUMN_Shipping,Table4Data.COLUMN_Deliverydate,Table4Data.COLUMN_COD,Table4Data.COLUMN_NCPRICE,Table4Data.COLUMN_ATTRIBUTENAME};
		return db.query(Table4Data.TABLE4, contents, null, null, null, null, null);

	}

	/**
	 * Returns every stored total. Because insertgrandtotal appends, there may be more than one
	 * row.
	 */
	public Cursor fetchTable5(SQLiteDatabase db) { // Fetching Cursor for grand total Table
		String[] contents = { Table5Data.COLUMN_ID, Table5Data.COLUMN_GT };
		return db.query(Table5Data.TABLE5, contents, null, null, null, null, null);

	}
	/**
	 * Eleven columns, ending with dbname, stvendorid and attrname.
	 */
	public Cursor fetchTable6(SQLiteDatabase db) { // Fetching Cursor for addto cart Table
		String[] contents = { Table6Data.COLUMN_ID, Table6Data.COLUMN_PID, Table6Data.COLUMN_PAID, Table6Data.COLUMN_IMG, Table6Data.COLUMN_PRICE, Table6Data.COLUMN_NAME, Table6Data.COLUMN_QTY, Table6Data.COLUMN_NCPRICE, Table6Data.COLUMN_dbname, Table6Data.COLUMN_Vendorid,Table6Data.COLUMN_Attributename};
		return db.query(Table6Data.TABLE6, contents, null, null, null, null, null);

	}


	//*****************edit profile****************************************************************

	public int updateTable1(String id, String name, String password, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(Table1Data.COLUMN_NAME, name);
		values.put(Table1Data.COLUMN_PASS, password);

		// LIKE compares the Id as text. A plain digit string such as "4" matches only row 4,
		// because without % or _ LIKE compares whole values.
		String selection = Table1Data.COLUMN_ID + " LIKE ?";// For SQL Select
		String[] selection_args = { id };// For query parameter
		int count;// Number of updated rows

		// Returns how many rows changed, which is 0 when no row has that Id. db must be open and
		// writable.
		count = db.update(Table1Data.TABLE1, values, selection, selection_args);
		return count;
	}


	// ************************update table3******************************************************

	public int updateTable3(String id, String pid, String paid,String vi,String im,String pr,String na,String qt, SQLiteDatabase db) {
		// ncprice and attributename are not in values, so the row keeps its earlier values for
		// those two columns.
		ContentValues values = new ContentValues();
		values.put(Table3Data.COLUMN_PID, pid);
		values.put(Table3Data.COLUMN_PAID, paid);
		values.put(Table3Data.COLUMN_VID, vi);
		values.put(Table3Data.COLUMN_IMG, im);
		values.put(Table3Data.COLUMN_PRICE, pr);
		values.put(Table3Data.COLUMN_NAME, na);
		values.put(Table3Data.COLUMN_QTY, qt);
		String selection = Table3Data.COLUMN_ID + " LIKE ?";// For SQL Select
		String[] selection_args = { id };// For query parameter
		int count;// Number of updated rows

		// update changes only the columns put into values above; the others are left as they are.
		count = db.update(Table3Data.TABLE3, values, selection, selection_args);

		return count;
	}

	// ************************update table4******************************************************

	public int updateTable4(String id, String pid1, String paid1,String vi1,String im1,String pr1,String na1,String qt1,String rt1,String ds1,String cd1, SQLiteDatabase db) {
		// The id argument plays no part in the match. The row is found by matching pid, paid and
		// vid against the new values, so those three never change, and ncprice and attributename1
		// are left as they were.
		ContentValues values = new ContentValues();
		values.put(Table4Data.COLUMN_PID, pid1);
		values.put(Table4Data.COLUMN_PAID, paid1);
		values.put(Table4Data.COLUMN_VID, vi1);
		values.put(Table4Data.COLUMN_IMG, im1);
		values.put(Table4Data.COLUMN_PRICE, pr1);
		values.put(Table4Data.COLUMN_NAME, na1);
		values.put(Table4Data.COLUMN_QTY, qt1);
		values.put(Table4Data.COLUMN_Shipping, rt1);
		values.put(Table4Data.COLUMN_Deliverydate, ds1);
		values.put(Table4Data.COLUMN_COD, cd1);
		String selection = Table4Data.COLUMN_PID + "=? AND " + Table4Data.COLUMN_PAID + "=? AND " + Table4Data.COLUMN_VID + "=?";// The cart line's own row: AddToCart Ids need not match these
		String[] selection_args = { pid1, paid1, vi1 };// For query parameter
		int count;// Number of updated rows

		// If several rows share the same pid, paid and vid, all of them receive these values.
		count = db.update(Table4Data.TABLE4, values, selection, selection_args);

		return count;
	}

	/**
	 * Matches on pid alone, so every Fedex cart line for that product is updated at once.
	 */
	public int updateshipTable4(String pid1,String rt1,String ds1, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(Table4Data.COLUMN_Shipping, rt1);
		values.put(Table4Data.COLUMN_QTY, ds1);
		String selection = Table4Data.COLUMN_PID +" =?";// For SQL Select
		String [] selection_args={pid1};
		int count;// Number of updated rows

		count = db.update(Table4Data.TABLE4, values, selection, selection_args);

		return count;
	}

	// ************************update table6******************************************************

	public int updateTable6(String id, String pid, String paid,String im,String pr,String na,String qt,String dbname,String ven_id, SQLiteDatabase db) {
		// The attribute name column is not included and keeps its stored value.
		ContentValues values = new ContentValues();
		values.put(Table6Data.COLUMN_PID, pid);
		values.put(Table6Data.COLUMN_PAID, paid);
		values.put(Table6Data.COLUMN_IMG, im);
		values.put(Table6Data.COLUMN_PRICE, pr);
		values.put(Table6Data.COLUMN_NAME, na);
		values.put(Table6Data.COLUMN_QTY, qt);
		values.put(Table6Data.COLUMN_dbname, dbname);
		values.put(Table6Data.COLUMN_Vendorid, ven_id);

		// Same text match on Id as updateTable1.
		String selection = Table6Data.COLUMN_ID + " LIKE ?";// For SQL Select
		String[] selection_args = { id };// For query parameter
		int count;// Number of updated rows

		count = db.update(Table6Data.TABLE6, values, selection, selection_args);
		return count;
	}
	//******************************************************************************

	public void deleteProperty(String id, String tableName, SQLiteDatabase db) { // For Deleting any row from any table
		// Matches on the column Id, which Login, filter, AddToCart, AddToCartFedex, Fedextotal,
		// Onehrcart and gcminfo share. storedb, storepincode and store1hremail have no Id column,
		// so SQLite rejects a delete against them.
		String selection = Table1Data.COLUMN_ID + " LIKE ?";
		String[] selection_args = { id };
		// The count of deleted rows is not returned; an id with no matching row deletes nothing.
		db.delete(tableName, selection, selection_args);
		Log.i("Table Deleted", tableName);
	}

	public void deletePropertyFedx(String fid, String tableName, SQLiteDatabase db) { // For Deleting any row from any table
		// Table4Data.COLUMN_ID is also Id, so this matches exactly as deleteProperty does.
		String selection = Table4Data.COLUMN_ID + " LIKE ?";
		String[] selection_args = { fid };
		db.delete(tableName, selection, selection_args);
		Log.i("Table Deleted", tableName);
	}

	public void deletePropertyFedxShip(String fid, String tableName, SQLiteDatabase db) { // For Deleting rows by product id
		// Removes every row whose pid matches, for example all Fedex lines for product "17". The
		// table passed in must have a pid column.
		String selection = Table4Data.COLUMN_PID + " LIKE ?";
		String[] selection_args = { fid };
		db.delete(tableName, selection, selection_args);
		Log.i("Table Deleted", tableName);
	}
	public void deletetable(String tableName, SQLiteDatabase db) { // For Deleting all rows from any table
		// A null where clause removes every row but keeps the table. AUTOINCREMENT ids keep
		// counting up from the highest value used rather than restarting at 1.
		db.delete(tableName, null, null);


		Log.i("Table Deleted", tableName);
	}




}
