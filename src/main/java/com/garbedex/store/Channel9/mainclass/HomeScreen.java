/*
 * Builds the store's home screen. On creation it reads login and cart row counts from the local
 * DB_helper database and clears cart tables that have fallen out of step. It sends the push
 * registration id to a server and, when online, loads a banner slider, drawer categories, the
 * store database name, one-hour delivery products and per-category product rows from a SOAP
 * service whose replies carry JSON text. Getstoredb must finish first, because its onPostExecute
 * sets storedb and the latest version code and only then starts Get1hrProducts and
 * GetCategoryProducts. Results are kept in parallel arrays on the activity, indexed by list
 * position in adapters and click handlers. Screens opened with request code 2 make
 * onActivityResult restart this activity, so counts and menus reload.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.GriditemAdapter;
import com.garbedex.store.Channel9.adapters.Onehradapter;
import com.garbedex.store.Channel9.adapters.homeCategories;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.GetQuoteClass;
import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.pushnotification.ShareExternalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HomeScreen extends AppCompatActivity implements OnClickListener,
		BottomNavigationView.OnNavigationItemSelectedListener {
	/**
	 * strpid, strattrid and strdbname end up holding the last one-hour product parsed by
	 * Get1hrProducts, and are what both one-hour cart badge views pass to Onehour_Cart.
	 */
	String user_name, strpid, strattrid, strdbname;
	/**
	 * Column 0 of each row returned by fetchTable1; ids[0] is the key removed from the Login table
	 * when the account item logs the user out.
	 */
	String[] ids;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	private DrawerLayout drawerLayout;
	private ListView drawerListView;
	/**
	 * cid is filled by getCategeories at the same JSON positions as Brands, so the index of a
	 * drawer label in Brands also gives its category id.
	 */
	int[] cid, pid, npid;
	/**
	 * storedb is set only when Getstoredb succeeds; Get1hrProducts sends it as db_name and the
	 * detail and subcategory screens receive it, so it is null until that task has run.
	 */
	String resmsg, storedb, aresmsg;
	/**
	 * rescode is the response_code of the one-hour product call: 0, 2, 3 and 4 keep the one-hour
	 * section hidden and any other value shows it.
	 */
	int rescode, arescode;
	String[] is_getq;
	String[] attrid, onehrvendorid,  isone_hr, is_getquote,
			onehrcategoryid;

	int  cat_cout;

	DB_helper mydb;

	/**
	 * Parallel arrays filled by the network tasks and by category rows as they bind; entries with
	 * the same index describe the same item. The category-row arrays (pname, prodimage, prodprice,
	 * cat_pid and the like) are overwritten whenever any row is bound, so they only describe the
	 * most recently bound row.
	 */
	String[] imgslider, pid1hr, pname1hr, pname, prodimage, prodid, prodprice,
			market, mrp, prdimg, prdesc, cat_name, category_count, Brands,
			cat_prod_list, imgUrl, cat_id, price1hr, pdesc, price, dbname,
			pattribname, onehrimagename, pattid, catid, nvid, npattid, vid,
			cat_pid, cat_pattrid, cat_vid, cat_mrp, cat_market;
	/**
	 * i and j are fields rather than locals, reused as loop counters by getCategeories,
	 * Get1hrProducts and GetSliderImages; pos holds the position last read from a clicked view's
	 * tag.
	 */
	int i, j, pos;
	
	/**
	 * Per-request image options: transparent placeholder for loading, failure and empty URIs, with
	 * both memory and disc caching, passed to every displayImage call in this screen.
	 */
	public DisplayImageOptions displayoption;
	private ImageLoadingListener imageListener;
	/**
	 * Process-wide singleton; it is configured by initImageLoader in onCreate before any
	 * displayImage call here runs.
	 */
	ImageLoader imgLoader = ImageLoader.getInstance();

	GetQuoteClass anotherClass;
	/**
	 * Backing list of the one-hour grid adapter; each successful Get1hrProducts run appends up to
	 * three entries in JSON order.
	 */
	List<Onehradapter> Odetails = new ArrayList<Onehradapter>();
	ProgressBar probar;
	ArrayList<String> categeory;
	ArrayList<String> Scollingimgs;
	Cursor cursor;
	NonScrollListView listview;
	GridView gv, lv, lv1hr;
	List<homeCategories> Hcategory;
	List<GriditemAdapter> Gadapter;
	TextView textview, tv_1hrtext, text1hr;
	String[] products_cnt;
	Button viewall1hr;
	TextView mCounter,monehrcounter;
	ImageView slider;
	ImageView mImg,mImg1;
	BottomNavigationView mBtmView;
	Context context;
	SQLiteDatabase db;
	ShareExternalServer appUtil;
	String regId;
	AsyncTask<Void, Void, String> shareRegidTask;
	int api_latestVersionCode;
	/**
	 * Row counts read once in onCreate. Acount and onehrcount are shown on the two cart badges,
	 * count picks the logged-in menu and the logout branch, and Fedxacount is compared with Acount
	 * to decide which cart tables to clear.
	 */
	int Fedxacount, count, Acount;
	DetectConnection detect_connection;
	/**
	 * Stays -1 if getVersionInfo cannot read the installed package, so any server version code of
	 * 0 or more then triggers the update dialog.
	 */
	int CurrentVersionCode = -1;
	String versionName = "";
	int mMenuId;
	int onehrcount;
	/**
	 * Main-thread handler that runs the slider loop; keeping it in a field lets callimages cancel
	 * an earlier loop and lets onDestroy stop it.
	 */
	private final Handler sliderHandler = new Handler();

	/**
	 * Opens ProductDetails for the tapped position, reading the product id, attribute id and
	 * vendor id from npid, npattid and nvid at that index, with request code 2 so returning
	 * reloads this screen.
	 */
	AdapterView.OnItemClickListener handler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(HomeScreen.this, ProductDetails.class);
			Bundle bn = new Bundle();
			bn.putInt("productid", npid[position]);
			bn.putString("productattrid", npattid[position]);
			bn.putString("vendorid", nvid[position]);
			bn.putInt("api_latestVersionCode", api_latestVersionCode);
			intent.putExtras(bn);
			startActivityForResult(intent, 2, bn);
		}
	};

	/**
	 * Attached to the one-hour grid. The position indexes arrays filled by Get1hrProducts, which
	 * line up with the grid rows because both the arrays and Odetails take the first three
	 * products in JSON order.
	 */
	AdapterView.OnItemClickListener onehrmyhelper = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(HomeScreen.this, OneHourProductDetails.class);
			Bundle bn = new Bundle();
			bn.putString("productid", pid1hr[position]);
			bn.putString("productattrid", attrid[position]);
			bn.putString("Dbname", dbname[position]);
			bn.putString("Vendor_id", onehrvendorid[position]);
			intent.putExtras(bn);
			startActivityForResult(intent, 2, bn);
		}
	};
	
	/**
	 * Configures the shared ImageLoader once per call. LIFO queueing loads the most recently
	 * requested image first, RGB_565 stores two bytes per pixel instead of four, and MD5 file
	 * names keep disc-cache names valid for any URL. The default options here apply where a call
	 * passes no options of its own.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(options)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Sets a list's height to the sum of its rows so that it can sit inside a scrolling parent
	 * without scrolling itself. It returns early when no adapter is set, and the cast requires the
	 * adapter to be an ArrayAdapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ArrayAdapter listAdapter = (ArrayAdapter) listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			System.out
					.println("..listAdapter.getCount()..." + listAdapter.getCount());
			View listItem = listAdapter.getView(i, null, listView);
			// Measuring with 0, which is MeasureSpec.UNSPECIFIED for both sizes, lets each row
			// report its natural height before the list has a size of its own.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			System.out.println("..listItem.getMeasuredHeight();..."
					+ listItem.getMeasuredHeight());
			System.out.println("..totalHeight +;..." + totalHeight);
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers only sit between rows, hence count minus one: three rows of 120 px with a 1 px
		// divider give 360 + 2 = 362 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so CurrentVersionCode is set before Getstoredb compares it with the server's
		// latest version.
		getVersionInfo();
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
		setContentView(R.layout.home_screen);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<span align='center'><font color='#000000'>Channel9</font></span>"));
		detect_connection = new DetectConnection(this);
		anotherClass = new GetQuoteClass(HomeScreen.this);

		categeory = new ArrayList<String>();
		Scollingimgs = new ArrayList<String>();

		// permitAll removes the main-thread network check, which getCategeories needs because it
		// calls the SOAP service synchronously from onCreate.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		appUtil = new ShareExternalServer();
		// The registration id comes from the launching intent and is sent to the app server by
		// shareRegidTask below; the bundle may also carry the latest version code from a previous
		// screen.
		regId = getIntent().getStringExtra("regId");
		Log.d("MainActivity", "regId: " + regId);
		Bundle bn = getIntent().getExtras();
		if (bn != null) {
			api_latestVersionCode = bn.getInt("api_latestVersionCode");
			System.out.println("strapi_latestVersionCode: "
					+ api_latestVersionCode);
		}

		drawerListView = (ListView) findViewById(R.id.left_drawer);

		 lv1hr = (GridView) findViewById(R.id.listView1hr);
		listview = (NonScrollListView) findViewById(R.id.listView);
		probar = (ProgressBar) findViewById(R.id.progressBar1);
		slider = (ImageView) findViewById(R.id.Slidingimg);
		 text1hr = (TextView) findViewById(R.id.textView1hr);
		 viewall1hr = (Button) findViewById(R.id.Viewall1hr);

		 Typeface typeface =   Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
		 Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
		 text1hr.setTypeface(typeface);
		 viewall1hr.setTypeface(typeface);
		 viewall1hr.setOnClickListener(this);
		 // The one-hour heading, grid and view-all button stay hidden until Get1hrProducts
		 // receives a response code outside 0, 2, 3 and 4.
		 lv1hr.setVisibility(View.GONE);
		 text1hr.setVisibility(View.GONE);
		 viewall1hr.setVisibility(View.GONE);

		lv1hr.setOnItemClickListener(onehrmyhelper);
		mBtmView = (BottomNavigationView) findViewById(R.id.navigation);
		mBtmView.setOnNavigationItemSelectedListener(this);
		mBtmView.setItemIconTintList(null);
		// Marks Home as selected and gives it the highlighted icon; tinting is disabled above so
		// the drawable's own colours show.
		mBtmView.getMenu().findItem(R.id.menu_home).setChecked(true).setIcon(R.drawable.home_blue);

		// The drawer list shows the categeory names that getCategeories adds; clicks are resolved
		// by DrawerItemClickListener.
		drawerListView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.drawer_listview_item, categeory));
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.home, R.string.drawer_open);
		// The toggle listens to drawer open and close events so the action-bar icon follows the
		// drawer; onPostCreate and onConfigurationChanged keep it in sync.
		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);
		drawerListView.setOnItemClickListener(new DrawerItemClickListener());

		initImageLoader(getApplicationContext());
		displayoption = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.transparent)
				.showStubImage(R.drawable.transparent)
				.showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
				.cacheOnDisc().build();
		imageListener = new HomeScreen.ImageDisplayListener();

		// create the database
		mydb = new DB_helper(this);

		// The counts come from the DB_helper view methods; their values set the badges, the menu
		// choice and the cart clean-up below.
		Acount = mydb.viewData3();
		onehrcount =  mydb.viewData6();
		Fedxacount = mydb.viewData4();
		count = mydb.viewData();

		// Only a non-empty result fills ids and user_name, which the logout branch later relies
		// on.
		if (count > 0) {
			fetchtable();
		}
		// Clears Fedex cart rows that outnumber the normal cart. For example, Acount 0 and
		// Fedxacount 4 drops AddToCartFedex only; Acount 2 and Fedxacount 3 drops both cart
		// tables; Acount 3 and Fedxacount 2 keeps both.
		if (Acount == 0) {
			System.out.println("count : " + Acount);
			if (Fedxacount > 0) {
				System.out.println("Fedxacountcount : " + Fedxacount);

				db = mydb.getReadableDatabase();
				mydb.deletetable("AddToCartFedex", db);
				mydb.close();
				db.close();
			}
		} else if (Acount > 0) {
			System.out.println("count : " + Acount);
			if (Fedxacount > Acount) {
				System.out.println("Fedxacountcount : " + Fedxacount);
				db = mydb.getReadableDatabase();
				mydb.deletetable("AddToCartFedex", db);
				mydb.deletetable("AddToCart", db);
				mydb.close();
				db.close();
			}
		}

		// Sends regId to the app server off the main thread; onPostExecute drops the reference
		// once the task is done and only logs the server's reply.
		shareRegidTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				String result = appUtil.shareRegIdWithAppServer(HomeScreen.this, regId);
				return result;
			}

			// can use UI thread here
			@Override
			protected void onPostExecute(final String result) {
				shareRegidTask = null;
				System.out.println("code: " + result);
			}
		};

		shareRegidTask.execute(null, null, null);
		// The slider and store-db calls start background tasks, while getCategeories blocks until
		// the category call returns. When offline, only a toast is shown and the screen keeps its
		// placeholders.
		if (detect_connection.checkInternetConnection()) {
			getSlideshowimages();
			getCategeories();
			getStoredb();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Checks only the tapped item so the bottom bar shows it as selected; returning false
		// tells the view not to treat the item as selected itself.
		mMenuId=item.getItemId();
		for (int i = 0; i < mBtmView.getMenu().size(); i++) {
			MenuItem menuItem = mBtmView.getMenu().getItem(i);
			menuItem.setChecked(menuItem.getItemId() == item.getItemId());
		}
		switch (item.getItemId()) {
			case R.id.menu_home:
				startActivity(new Intent(HomeScreen.this, Get_Categories.class));
				break;

			case R.id.menu_search:
				Intent intent3=new Intent(HomeScreen.this, Search_menu.class);
				startActivity(intent3);
				break;

			case R.id.menu_wish:
				Intent i=new Intent(HomeScreen.this, Wish_List.class);
				startActivityForResult(i, 2);
				break;

		}
		return false;
	}

	/**
	 * Copies the rows of fetchTable1 into ids and user_name; the cursor is moved to the first row
	 * only when it has rows, and is closed after the loop.
	 */
	private void fetchtable() {
		db = mydb.getReadableDatabase();
		// call the query method of database

		cursor = mydb.fetchTable1(db);
		ids = new String[cursor.getCount()];
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}

		do {
			user_name = cursor.getString(1);
			ids[i] = cursor.getString(0);
		} while (cursor.moveToNext());
		cursor.close();

	}

	/**
	 * Reads the installed versionName and versionCode; on NameNotFoundException the defaults ""
	 * and -1 remain.
	 */
	private void getVersionInfo() {

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
			CurrentVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("versionName...." + versionName);
		System.out.println("CurrentVersionCode.." + CurrentVersionCode);
	}

	/**
	 * Calls GetHomeCategory synchronously with a 90 s timeout and fills cid, Brands,
	 * category_count, imgUrl and the drawer names. Any transport or parsing failure leaves
	 * resultServer empty, which shows a retry toast.
	 */
	private void getCategeories() {
		if (detect_connection.checkInternetConnection()) {

			String NAMESPACE = "http://www.storeservice.example";
			String METHOD_NAME = "GetHomeCategory";
			String SOAP_ACTION = "http://www.storeservice.example/GetHomeCategory";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("db_name", "Channel9mobiles.com");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL,90000);
			String resultServer = "";
			try {
				HttpTransport.call(SOAP_ACTION, soapEnvelope);

				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				resultServer = result.getProperty(0).toString();
				System.out.println("status getcategory: " + resultServer);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (resultServer.equals("")) {

				Toast.makeText(HomeScreen.this, "Please try again later..", Toast.LENGTH_SHORT).show();

			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONArray jarray = parentObject.getJSONArray("Response");
					System.out.println("jarray length : " + jarray.length());
					cid = new int[jarray.length()];
					Brands = new String[jarray.length()];
					category_count = new String[jarray.length()];
					imgUrl = new String[jarray.length()];
					products_cnt = new String[jarray.length()];
					for (i = 0; i < jarray.length(); i++) {
						JSONObject dataObj = jarray.getJSONObject(i);
						products_cnt[i] = dataObj.getString("products_count");
						// Categories with a products_count of 0 or less are left out of the
						// drawer, and their slots in cid and Brands stay at 0 and null. The drawer
						// lookup still works because it searches Brands by name.
						if (Integer.parseInt(products_cnt[i]) > 0) {
							cid[i] = dataObj.getInt("parent_category_id");
							System.out.println("code: " + cid[i]);

							Brands[i] = dataObj
									.getString("parent_category_name");
							System.out.println("Brand: " + Brands[i]);
							category_count[i] = dataObj
									.getString("child_category_count");
							System.out.println("child_category_count: "
									+ category_count[i]);
							imgUrl[i] = dataObj.getString("category_image");
							categeory.add(dataObj
									.getString("parent_category_name"));
							cat_cout = jarray.length() + 1;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Recolours every overflow-menu title by wrapping it in an orange ForegroundColorSpan;
	 * returning true lets the menu be shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			String title = item.getTitle().toString();

			Spannable span = new SpannableString(title);
			span.setSpan(
					new ForegroundColorSpan(Color.parseColor("#FF6600")), 0,
					span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			item.setTitle(span);
		}

		return true;

	}

	/**
	 * A non-zero login count picks the logged-in menu. Both menus must contain action_cart and
	 * action_1hrcart action views, since their badge layouts are read without a null check.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();

		if (count > 0) {
			menuInflater.inflate(R.menu.menu_login_home, menu);
		} else {
			menuInflater.inflate(R.menu.menu_home, menu);
		}

		RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(
				R.id.action_cart).getActionView();
		mImg = (ImageView) badgeLayout.findViewById(R.id.img);
		mCounter = (TextView) badgeLayout.findViewById(R.id.counter);
		// Shows the count read in onCreate, e.g. "+2" for two rows.
		mCounter.setText("+" + Acount);

		mImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(HomeScreen.this, Add_to_Cart.class);
				startActivityForResult(i , 2);

			}
		});

		RelativeLayout badgeLayout1 = (RelativeLayout) menu.findItem(
				R.id.action_1hrcart).getActionView();
		mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);
		tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
		monehrcounter = (TextView) badgeLayout1.findViewById(R.id.counter1hr);
		monehrcounter.setText("+" + onehrcount);
		tv_1hrtext.setText("  -1 HR");
		// The image and the "-1 HR" label both open Onehour_Cart with the last one-hour product
		// captured by Get1hrProducts; those values are null if that task has not filled them.
		mImg1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeScreen.this, Onehour_Cart.class);
				Bundle bundle = new Bundle();
				bundle.putString("productid", strpid);
				bundle.putString("productattrid", strattrid);
				bundle.putString("Dbname", strdbname);
				i.putExtras(bundle);
				startActivityForResult(i, 2,bundle);
			}
		});
		tv_1hrtext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeScreen.this, Onehour_Cart.class);
				Bundle bundle = new Bundle();
				bundle.putString("productid", strpid);
				bundle.putString("productattrid", strattrid);
				bundle.putString("Dbname", strdbname);
				i.putExtras(bundle);
				startActivityForResult(i, 2,bundle);
			}
		});
		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * Any screen started with request code 2 lands here whatever its result, including a cancel.
	 * Clearing the task and launching a new HomeScreen rereads the database counts, the menu and
	 * the server data.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			finishAffinity();
			Intent intent = new Intent(HomeScreen.this, HomeScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean bool = false;
		// The drawer toggle handles the home button first. Only that case returns true; the menu
		// items below start screens but still return false.
		if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
			bool = true;
		} else {

			switch (item.getItemId()) {

				case (R.id.About):
					startActivity(new Intent(HomeScreen.this, About_Us.class));
					break;
				case (R.id.Cancellation):
					startActivity(new Intent(HomeScreen.this,
							Cancellation_Policy.class));
					break;
				case (R.id.Contact):
					startActivity(new Intent(HomeScreen.this, Contact_Us.class));
					break;
				case (R.id.Myaccount):
					// With no login rows this opens Login. Otherwise it logs out: it removes the
					// login row keyed by ids[0], clears AddToCart and Onehrcart, then opens Login.
					if (count == 0) {
						Intent i = new Intent(HomeScreen.this, Login.class);
						startActivityForResult(i, 2);
					} else {
						db = mydb.getReadableDatabase();
						mydb.deleteProperty(ids[0], "Login", db);
						mydb.deletetable("AddToCart", db);
						mydb.deletetable("Onehrcart", db);
						db.close();
						Intent i = new Intent(HomeScreen.this, Login.class);
						startActivityForResult(i, 2);
					}
					break;

				case (R.id.sign_up):
					Intent i1 = new Intent(HomeScreen.this, Sign_up.class);
					startActivity(i1);
					break;

				case (R.id.Terms):
					startActivity(new Intent(HomeScreen.this,
							Terms_Conditions.class));
					break;
				case (R.id.Privacy):
					startActivity(new Intent(HomeScreen.this,
							Privacy_Policy.class));
					break;
				case (R.id.Shipping):
					startActivity(new Intent(HomeScreen.this,
							Shipping_Delivery_Policy.class));
					break;

				case (R.id.Wish_list):
					Intent i11 = new Intent(HomeScreen.this, Wish_List.class);
					startActivity(i11);
					break;

				case (R.id.Refund):
					startActivity(new Intent(HomeScreen.this,
							Refund_Return.class));
					break;

			}

		}
		return bool;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Aligns the drawer indicator with the drawer's restored open or closed state after
		// onCreate.
		actionBarDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		actionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Cancels the slider's pending runnables so the repeating loop stops with the activity.
		sliderHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Turns a drawer label back into a category. The label is looked up by name in Brands, and the
	 * same index reads the matching id from cid.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			String data = (String) parent.getItemAtPosition(position);
			System.out.println("data.defined in.." + data);
			int index = Arrays.asList(Brands).indexOf(data);
			// The two fixed labels open their own screens; anything else is treated as a category
			// name from getCategeories.
			if (data.contentEquals("HOME")) {

				startActivity(new Intent(HomeScreen.this, HomeScreen.class));
				overridePendingTransition(R.animator.rotate_out, R.animator.rotate_in);
			} else if (data.contentEquals("1 HOUR PRODUCTS")) {
				Intent intent1hr = new Intent(HomeScreen.this, One_Hour_Delivery.class);
				startActivity(intent1hr);
				overridePendingTransition(R.animator.rotate_out, R.animator.rotate_in);
			} else {
				index = Arrays.asList(Brands).indexOf(data);
				Intent intent = new Intent(HomeScreen.this, Homepage_Subcategory.class);
				Bundle bn = new Bundle();
				bn.putInt("categeory_id", cid[index]);
				bn.putString("categeory_name", Brands[index]);
				System.out.println("Homepage_cat_id:" + cid[index]);
				bn.putString("storedb", storedb);
				intent.putExtras(bn);
				startActivityForResult(intent, 2,bn);
			}
			// The drawer is closed after every branch, including the fixed labels.
			drawerLayout.closeDrawer(drawerListView);
		}
	}

	/**
	 * Fades each image URI in only the first time it loads. The static synchronised list is shared
	 * by all instances and survives the activity restarts done by onActivityResult, so later loads
	 * of the same URI show without the 800 ms fade.
	 */
	private static class ImageDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 800);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Handles the one-hour view-all button and the quote buttons of the one-hour grid, both of
	 * which register this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Viewall1hr:
				Intent intent1hr = new Intent(HomeScreen.this, Onehour_products.class);
				Bundle onehr = new Bundle();
				intent1hr.putExtras(onehr);
				startActivity(intent1hr);
				overridePendingTransition(R.animator.rotate_out, R.animator.rotate_in);
				break;
			case R.id.getq:
				// The tag is the grid position set in Get1hrProducts' adapter, so it indexes
				// pid1hr and attrid from the same run.
				pos = (Integer) v.getTag();
				anotherClass.Quote_productID = pid1hr[pos];
				anotherClass.Quote_attributeID = attrid[pos];
				anotherClass.showPopUp();
				break;
		}
	}

	/**
	 * Shows the progress bar and starts GetSliderImages, whose onPostExecute hides it again.
	 */
	public void getSlideshowimages() {

		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetSliderImages task = new GetSliderImages();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Starts the task whose result unlocks the one-hour and category product loads.
	 */
	public void getStoredb() {

		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			Getstoredb task = new Getstoredb();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * YES sends the task to the background instead of finishing the activity; the dialog cannot be
	 * dismissed without choosing.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("ARE YOU SURE YOU WANT TO EXIT?")
				.setCancelable(false)
				.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								moveTaskToBack(true);
							}
						})
				.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();

		alert.show();
	}

	/**
	 * Needs storedb, so it is only called from Getstoredb after that value is set.
	 */
	private void get1hrproducts() {

		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			Get1hrProducts task = new Get1hrProducts();
			task.execute();
			Toast.makeText(this, "Please wait loading..... ", Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Called from Getstoredb once the store database name is known; fills the main category list.
	 */
	public void getcategoryproducts() {

		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetCategoryProducts task = new GetCategoryProducts();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Loads categories that embed product lists, then binds one row per category with up to three
	 * product tiles. doInBackground returns "" on any failure, and onPostExecute treats "" as an
	 * error.
	 */
	public class GetCategoryProducts extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			String NAMESPACE = "http://www.storeservice.example";
			String METHOD_NAME = "GetCategoryWithProducts";
			String action = "http://www.storeservice.example/GetCategoryWithProducts";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("db_name", "Channel9mobiles.com");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call(action, soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				resultServer = result.getProperty(0).toString();
				System.out.println("status hotdeals: " + resultServer);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);

			// Both lists are rebuilt on each run, so a second run replaces rather than extends the
			// category rows.
			Hcategory = new ArrayList<homeCategories>();
			Gadapter = new ArrayList<GriditemAdapter>();
			try {
				if (resultServer.equals("")) {

					Toast.makeText(HomeScreen.this, "Please try again later..",
							Toast.LENGTH_SHORT).show();

				} else {

					try {
						JSONObject parentObject = new JSONObject(resultServer);
						JSONArray jarray = parentObject
								.getJSONArray("categoryList");
						System.out
								.println("jarray length : " + jarray.length());

						cat_prod_list = new String[jarray.length()];
						cat_id = new String[jarray.length()];
						cat_name = new String[jarray.length()];

						// Each row is given the total number of categories, which getView uses as
						// the row count of its twoDArray.
						int index = jarray.length();
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject dataObj = (JSONObject) jarray
									.getJSONObject(i);
							cat_prod_list[i] = dataObj
									.getString("product_list");
							cat_id[i] = dataObj.getString("category_id");
							cat_name[i] = dataObj.getString("category_name");
							Hcategory.add(new homeCategories(cat_name[i],
									cat_prod_list[i], index, cat_id[i]));
						}
						MyAdapter adapter = new MyAdapter();
						listview.setAdapter(adapter);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}

		/**
		 * Binds one category: a title button, a view-all button and three product slots, each with
		 * image, name, price or quote button, discount badge and one-hour highlight.
		 */
		private class MyAdapter extends ArrayAdapter<homeCategories> {
			public MyAdapter() {
				super(HomeScreen.this, R.layout.grid_view, Hcategory);

			}

			@Override
			public View getView(final int position, View convertView,
								ViewGroup parent) {

				View itemView = convertView;
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(R.layout.grid_view,
							parent, false);
				}
				// Has one row per category and three columns. The m loop below writes the same
				// three product JSON strings, or "1" for missing slots, into every row, so the
				// tile handlers reading twoDArray[position][k] find this category's products,
				// because position is always below the category count.
				final String[][] twoDArray;
				homeCategories product = Hcategory.get(position);
				Typeface typefacebold = Typeface.createFromAsset(getAssets(),
						"fonts/laouibold.ttf");
				Typeface typefacereg = Typeface.createFromAsset(getAssets(),
						"fonts/laouiregular.ttf");
				int x = product.index();
				twoDArray = new String[x][3];
				// 2. Display name
				Button name = (Button) itemView.findViewById(R.id.textView);
				TextView price = (TextView) itemView.findViewById(R.id.price1);
				ImageView image1 = (ImageView) itemView
						.findViewById(R.id.ProdImage1);
				TextView nameP1 = (TextView) itemView.findViewById(R.id.PdName1);
				TextView priceP1 = (TextView) itemView.findViewById(R.id.price2);
				ImageView image2 = (ImageView) itemView
						.findViewById(R.id.ProdImage2);
				TextView nameP2 = (TextView) itemView.findViewById(R.id.PdName2);
				TextView priceP2 = (TextView) itemView.findViewById(R.id.price);
				ImageView image = (ImageView) itemView
						.findViewById(R.id.ProdImage);
				TextView nameP = (TextView) itemView.findViewById(R.id.PdName);
				Button viewAll = (Button) itemView.findViewById(R.id.Viewall);
				TextView discount2 = (TextView) itemView.findViewById(R.id.counter2);
				RelativeLayout dl2 = (RelativeLayout) itemView
						.findViewById(R.id.llayout2);
				TextView discount1 = (TextView) itemView.findViewById(R.id.counter1);
				TextView discount = (TextView) itemView.findViewById(R.id.counter);
				RelativeLayout dl = (RelativeLayout) itemView
						.findViewById(R.id.llayout);
				LinearLayout lp2 = (LinearLayout) itemView.findViewById(R.id.linear2);
				LinearLayout lp3 = (LinearLayout) itemView.findViewById(R.id.linear3);
				// getq and one hour layout
				lp2.setVisibility(View.GONE);
				lp3.setVisibility(View.GONE);

				TextView highlight1 = (TextView) itemView.findViewById(R.id.highlight1);
				Button getq1 = (Button) itemView.findViewById(R.id.getq1);
				highlight1.setVisibility(View.GONE);
				highlight1.setTypeface(typefacereg);
				getq1.setVisibility(View.GONE);
				getq1.setTypeface(typefacereg);

				TextView highlight2 = (TextView) itemView.findViewById(R.id.highlight2);
				Button getq2 = (Button) itemView.findViewById(R.id.getq2);
				highlight2.setVisibility(View.GONE);
				highlight2.setTypeface(typefacereg);
				getq2.setVisibility(View.GONE);
				getq2.setTypeface(typefacereg);

				TextView highlight3 = (TextView) itemView.findViewById(R.id.highlight3);
				Button getq3 = (Button) itemView.findViewById(R.id.getq3);
				highlight3.setVisibility(View.GONE);
				highlight3.setTypeface(typefacereg);
				getq3.setVisibility(View.GONE);
				getq3.setTypeface(typefacereg);

				viewAll.setTypeface(typefacebold);
				name.setText(product.singleCategory());
				name.setTypeface(typefacebold);
				price.setTypeface(typefacereg);
				priceP1.setTypeface(typefacereg);
				priceP2.setTypeface(typefacereg);
				price.setVisibility(View.GONE);
				priceP1.setVisibility(View.GONE);
				priceP2.setVisibility(View.GONE);

				viewAll.setTag(position);
				// The tag carries this row's position so the handler reads the matching cat_id and
				// cat_name, which GetCategoryProducts filled in the same order as Hcategory.
				viewAll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						pos = (Integer) v.getTag();
						Intent intent = new Intent(HomeScreen.this,
								Homepage_Subcategory.class);
						Bundle bn = new Bundle();
						bn.putInt("categeory_id", Integer.parseInt(cat_id[pos]));
						bn.putString("categeory_name", cat_name[pos]);
						bn.putString("storedb", storedb);
						System.out.println("Homepage_cat_id:" + cat_id[pos]);
						intent.putExtras(bn);
						startActivityForResult(intent, 2,bn);

					}
				});

				String product_details_list = product.prod_details();
				// Turns every literal null, even inside text, into 0, so mrp and price values of
				// null parse as the integer 0.
				product_details_list = product_details_list.replace("null", "0");
				try {

					JSONArray jsonArray1 = new JSONArray(product_details_list);
					System.out.println("jsonArray length : "
							+ jsonArray1.length());

					pname = new String[jsonArray1.length()];
					prodimage = new String[jsonArray1.length()];
					prodprice = new String[jsonArray1.length()];

					cat_pid = new String[jsonArray1.length()];
					cat_pattrid = new String[jsonArray1.length()];
					cat_vid = new String[jsonArray1.length()];
					cat_mrp = new String[jsonArray1.length()];
					cat_market = new String[jsonArray1.length()];

					is_getq = new String[jsonArray1.length()];
					isone_hr = new String[jsonArray1.length()];

					discount2.setVisibility(View.GONE);
					discount1.setVisibility(View.GONE);
					discount.setVisibility(View.GONE);

					dl2.setVisibility(View.GONE);
					dl.setVisibility(View.GONE);

					// optJSONObject returns null for indexes past the end, so a category with one
					// product fills slot 0 and marks slots 1 and 2 as "1".
					for (int m = 0; m < x; m++) {
						for (int k = 0; k < 3; k++) {
							JSONObject dataObj = jsonArray1
									.optJSONObject(k);
							if (dataObj == null) {
								twoDArray[m][k] = "1";
							} else {
								pname[k] = dataObj.getString("product_name");

								prodimage[k] = dataObj.getString("image_url");
								prodprice[k] = dataObj.getString("price");
								cat_pid[k] = dataObj.getString("product_id");
								cat_pattrid[k] = dataObj
										.getString("products_attribute_id");
								cat_vid[k] = dataObj.getString("vendor_id");
								cat_mrp[k] = dataObj.getString("mrp");
								cat_market[k] = dataObj
										.getString("market_price");
								is_getq[k] = dataObj.getString("is_get_quote");
								isone_hr[k] = dataObj.getString("is_one_hr_delivery");

								twoDArray[m][k] = dataObj.toString();

								if (k == 0) {

									// Captured in finals at bind time because the shared cat_pid
									// and cat_pattrid arrays are overwritten when other rows bind;
									// the quote button must send this tile's ids.
									final String sendproid = cat_pid[0];
									final String sendproattrid = cat_pattrid[0];
									nameP1.setText(pname[k]);
									String uri = prodimage[k].replaceAll(" ",
											"%20");
									imgLoader.displayImage(uri, image1,
											displayoption, imageListener);

									// Only the part before the decimal point is kept, so "1299.50"
									// becomes 1299 for both the discount and the shown price.
									String mrp_part1 = cat_mrp[k].split("\\.")[0];
									String price_parts1 = prodprice[k]
											.split("\\.")[0];
									int mrp_int = Integer.parseInt(mrp_part1);
									int price_int = Integer
											.parseInt(price_parts1);

									discount1.setVisibility(View.VISIBLE);
									price.setText(getResources().getString(R.string.Rs) + "" + price_int);
									if (isone_hr[k].equals("1")) {
										highlight1.setVisibility(View.VISIBLE);
									} else {
										highlight1.setVisibility(View.GONE);
									}

									if (is_getq[k].equals("1")) {

										price.setVisibility(View.GONE);
										getq1.setVisibility(View.VISIBLE);
										getq1.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												anotherClass.Quote_productID = sendproid;
												anotherClass.Quote_attributeID = sendproattrid;
												anotherClass.showPopUp();

												System.out
														.println("anotherClass.Quote_productID.."
																+ anotherClass.Quote_productID);
												System.out
														.println("anotherClass.Quote_attributeID.."
																+ anotherClass.Quote_attributeID);

											}
										});
									} else {
										price.setVisibility(View.VISIBLE);
										getq1.setVisibility(View.GONE);
									}

									// Integer percent off the MRP, truncated. For example, mrp
									// 1299 and price 999 give 300 * 100 / 1299 = 23, shown as
									// "-23%"; mrp 999 and price 995 give 0, and the badge is
									// hidden. An MRP no higher than the price also hides it.
									if (mrp_int > price_int) {
										if (mrp_int != 0) {
											int diff = mrp_int - price_int;
											int prod = diff * 100;
											int dis = prod / mrp_int;

											if (dis == 0) {
												discount1.setVisibility(View.GONE);
											} else {
												discount1.setText("-" + dis
														+ "%");
											}
										} else {
											discount1.setVisibility(View.GONE);
										}

									}
									else {
										discount1.setVisibility(View.GONE);
									}
								}
								// Same binding as slot 0 but for the second tile; showing lp2 and
								// dl2 here undoes the hiding done before the loop.
								if (k == 1) {
									final String sendproid = cat_pid[1];
									final String sendproattrid = cat_pattrid[1];
									lp2.setVisibility(View.VISIBLE);
									dl2.setVisibility(View.VISIBLE);
									nameP2.setText(pname[k]);
									String uri = prodimage[k].replaceAll(" ",
											"%20");
									imgLoader.displayImage(uri, image2,
											displayoption, imageListener);
									String mrp_part1 = cat_mrp[k].split("\\.")[0];
									String price_part1 = prodprice[k]
											.split("\\.")[0];
									int mrp_int = Integer.parseInt(mrp_part1);
									int price_int = Integer.parseInt(price_part1);
									discount2.setVisibility(View.VISIBLE);
									priceP1.setText(getResources().getString(R.string.Rs) + "" + price_int);

									if (isone_hr[k].equals("1")) {
										highlight2.setVisibility(View.VISIBLE);
									} else {
										highlight2.setVisibility(View.GONE);
									}
									if (is_getq[k].equals("1")) {
										priceP1.setVisibility(View.GONE);
										getq2.setVisibility(View.VISIBLE);
										getq2.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												anotherClass.Quote_productID = sendproid;
												anotherClass.Quote_attributeID = sendproattrid;
												anotherClass.showPopUp();

												System.out
														.println("anotherClass.Quote_productID.."
																+ anotherClass.Quote_productID);
												System.out
														.println("anotherClass.Quote_attributeID.."
																+ anotherClass.Quote_attributeID);

											}
										});
									} else {
										priceP1.setVisibility(View.VISIBLE);
										getq2.setVisibility(View.GONE);
									}

									if (mrp_int > price_int) {
										if (mrp_int != 0) {
											int diff = mrp_int - price_int;
											int prod = diff * 100;
											int dis = prod / mrp_int;

											if (dis == 0) {
												discount2.setVisibility(View.GONE);
											} else {
												discount2.setText("-" + dis + "%");
											}
										} else {
											discount2.setVisibility(View.GONE);
										}
									} else {
										discount2.setVisibility(View.GONE);
									}
								}
								// Third tile; lp3 and dl are shown only when the third product
								// exists.
								if (k == 2) {
									final String sendproid = cat_pid[2];
									final String sendproattrid = cat_pattrid[2];
									lp3.setVisibility(View.VISIBLE);
									dl.setVisibility(View.VISIBLE);
									nameP.setText(pname[k]);
									String uri = prodimage[k]
											.replaceAll(" ", "%20");
									imgLoader.displayImage(uri, image,
											displayoption, imageListener);
									String mrp_part1 = cat_mrp[k]
											.split("\\.")[0];
									String price_part1 = prodprice[k]
											.split("\\.")[0];
									int mrp_int = Integer.parseInt(mrp_part1);
									int price_int = Integer
											.parseInt(price_part1);
									discount.setVisibility(View.VISIBLE);
									priceP2.setText(getResources().getString(R.string.Rs) + "" + price_int);


									if (isone_hr[k].equals("1")) {
										highlight3.setVisibility(View.VISIBLE);
									} else {
										highlight3.setVisibility(View.GONE);
									}
									if (is_getq[k].equals("1")) {
										priceP2.setVisibility(View.GONE);
										getq3.setVisibility(View.VISIBLE);
										getq3.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												anotherClass.Quote_productID = sendproid;
												anotherClass.Quote_attributeID = sendproattrid;
												anotherClass.showPopUp();

												System.out
														.println("anotherClass.Quote_productID.."
																+ anotherClass.Quote_productID);
												System.out
														.println("anotherClass.Quote_attributeID.."
																+ anotherClass.Quote_attributeID);

											}
										});
									} else {
										priceP2.setVisibility(View.VISIBLE);
										getq3.setVisibility(View.GONE);
									}

									if (mrp_int > price_int) {
										if (mrp_int != 0) {
											int diff = mrp_int - price_int;
											int prod = diff * 100;
											int dis = prod / mrp_int;

											if (dis == 0) {
												discount.setVisibility(View.GONE);
											} else {
												discount.setText("-" + dis + "%");
											}
										} else {
											discount.setVisibility(View.GONE);
										}

									} else {
										discount.setVisibility(View.GONE);
									}
								}
								// The listeners are set inside the slot loop, so they are attached
								// only when at least one product exists. The row position comes
								// back from the tag to pick the JSON kept in twoDArray.
								image1.setTag(position);
								image1.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {

										pos = (Integer) v.getTag();
										try {
											JSONObject dataObj1 = (JSONObject) new JSONObject(
													twoDArray[pos][0]);
											// One-hour products open OneHourProductDetails with
											// string ids and the store database name; the others
											// open ProductDetails, which receives the product id
											// as an int.
											if (dataObj1.getString("is_one_hr_delivery").equals("1")) {
												Intent intent = new Intent(HomeScreen.this, OneHourProductDetails.class);

												Bundle bn1 = new Bundle();
												bn1.putString("productid", dataObj1.getString("product_id"));
												bn1.putString("productattrid",dataObj1.getString("products_attribute_id"));
												bn1.putString("Vendor_id", dataObj1.getString("vendor_id"));
												bn1.putString("Dbname", storedb);
												bn1.putInt("api_latestVersionCode", api_latestVersionCode);
												intent.putExtras(bn1);
												startActivityForResult(intent, 2,bn1);
											} else {
												Intent intent = new Intent(HomeScreen.this, ProductDetails.class);

												Bundle bn1 = new Bundle();
												bn1.putInt("productid", Integer.parseInt(dataObj1.getString("product_id")));
												bn1.putString("productattrid",dataObj1.getString("products_attribute_id"));
												bn1.putString("vendorid", dataObj1.getString("vendor_id"));
												bn1.putInt("api_latestVersionCode", api_latestVersionCode);
												intent.putExtras(bn1);
												startActivityForResult(intent, 2,bn1);
											}

										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								});

								// Second tile: the same routing as the first tile, but reading
								// column 1 of twoDArray.
								image2.setTag(position);
								image2.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										pos = (Integer) v.getTag();
										try {
											JSONObject dataObj1 = (JSONObject) new JSONObject(
													twoDArray[pos][1]);
											if (dataObj1.getString("is_one_hr_delivery").equals("1")) {

												Intent intent = new Intent(HomeScreen.this,OneHourProductDetails.class);
												Bundle bn1 = new Bundle();
												bn1.putString("productid", dataObj1.getString("product_id"));
												bn1.putString("productattrid", dataObj1.getString("products_attribute_id"));
												bn1.putString("Vendor_id", dataObj1.getString("vendor_id"));
												bn1.putString("Dbname", storedb);
												bn1.putInt("api_latestVersionCode",api_latestVersionCode);
												intent.putExtras(bn1);
												startActivityForResult(intent, 2,bn1);
											} else {
												Intent intent = new Intent(HomeScreen.this,ProductDetails.class);
												Bundle bn1 = new Bundle();
												bn1.putInt("productid", Integer.parseInt(dataObj1.getString("product_id")));
												bn1.putString("productattrid", dataObj1.getString("products_attribute_id"));
												bn1.putString("vendorid", dataObj1.getString("vendor_id"));
												bn1.putInt("api_latestVersionCode", api_latestVersionCode);
												intent.putExtras(bn1);
												startActivityForResult(intent, 2,bn1);
											}
										} catch (Exception e1) {
											e1.printStackTrace();
										}

									}
								});

								// Third tile, reading column 2.
								image.setTag(position);
								image.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										pos = (Integer) v.getTag();
										try {
											JSONObject dataObj1 = (JSONObject) new JSONObject(
													twoDArray[pos][2]);
											if (dataObj1.getString("is_one_hr_delivery").equals("1")) {
												Intent intent = new Intent(HomeScreen.this,OneHourProductDetails.class);
												Bundle bn1 = new Bundle();
												bn1.putString("productid",dataObj1.getString("product_id"));
												bn1.putString("productattrid",dataObj1.getString("products_attribute_id"));
												bn1.putString("Vendor_id",dataObj1.getString("vendor_id"));
												bn1.putString("Dbname", storedb);
												bn1.putInt("api_latestVersionCode",api_latestVersionCode);
												intent.putExtras(bn1);
												startActivityForResult(intent, 2,bn1);
											} else {
												Intent intent = new Intent(HomeScreen.this,ProductDetails.class);
												Bundle bn1 = new Bundle();
												bn1.putInt("productid",Integer.parseInt(dataObj1.getString("product_id")));
												bn1.putString("productattrid",dataObj1.getString("products_attribute_id"));
												bn1.putString("vendorid",dataObj1.getString("vendor_id"));
												bn1.putInt("api_latestVersionCode", api_latestVersionCode);
												intent.putExtras(bn1);
												startActivityForResult(intent, 2,bn1);
											}
										} catch (Exception e1) {
											e1.printStackTrace();
										}

									}
								});
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return itemView;
			}
		}
	}

	/**
	 * Loads the one-hour products for storedb and shows at most the first three in the one-hour
	 * grid. doInBackground returns "" on any transport or SOAP failure.
	 */
	public class Get1hrProducts extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			String NAMESPACE = "http://www.storeservice.example";
			String METHOD_NAME = "OneHourStoreProducts";
			String action = "http://www.storeservice.example/OneHourStoreProducts";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// storedb must already be set by Getstoredb, which is the only caller path shown.
			Request.addProperty("db_name", storedb);

			System.out.print("Storedb..." + storedb);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call(action, soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;

				resultServer = result.getProperty(0).toString();
				System.out.println("status 1hr: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if (resultServer.equals("")) {

				Toast.makeText(HomeScreen.this, "Please try again later..", Toast.LENGTH_SHORT).show();

			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONArray jarray1 = parentObject.getJSONArray("Response");
					System.out.println("jarray length : " + jarray1.length());
					rescode = parentObject.getInt("response_code");
					resmsg = parentObject.getString("response_message");

					// Codes 0, 2, 3 and 4 all hide the one-hour section; any other code shows it
					// and parses the products.
					if (rescode == 0) {
						lv1hr.setVisibility(View.GONE);
						text1hr.setVisibility(View.GONE);
						viewall1hr.setVisibility(View.GONE);
					} else if (rescode == 2) {
						lv1hr.setVisibility(View.GONE);
						text1hr.setVisibility(View.GONE);
						viewall1hr.setVisibility(View.GONE);
					} else if (rescode == 3) {
						lv1hr.setVisibility(View.GONE);
						text1hr.setVisibility(View.GONE);
						viewall1hr.setVisibility(View.GONE);
					}
					else if (rescode == 4) {
						lv1hr.setVisibility(View.GONE);
						text1hr.setVisibility(View.GONE);
						viewall1hr.setVisibility(View.GONE);
					}
					else {
						lv1hr.setVisibility(View.VISIBLE);
						text1hr.setVisibility(View.VISIBLE);
						viewall1hr.setVisibility(View.VISIBLE);
						// The arrays are sized to the full response, but only indexes 0 to 2 are
						// filled, matching what the grid shows.
						pid1hr = new String[jarray1.length()];
						pname1hr = new String[jarray1.length()];
						prdesc = new String[jarray1.length()];
						price1hr = new String[jarray1.length()];
						prdimg = new String[jarray1.length()];
						attrid = new String[jarray1.length()];
						dbname = new String[jarray1.length()];
						pattribname = new String[jarray1.length()];
						mrp = new String[jarray1.length()];
						market = new String[jarray1.length()];
						onehrimagename = new String[jarray1.length()];
						onehrcategoryid = new String[jarray1.length()];
						onehrvendorid = new String[jarray1.length()];
						is_getquote = new String[jarray1.length()];

						for (i = 0; i < jarray1.length(); i++) {
							// Caps the grid at three products; for example a response of five
							// fills indexes 0 to 2 and adds three rows to Odetails.
							if (i < 3) {
								JSONObject dataObj = (JSONObject) jarray1
										.getJSONObject(i);

								pid1hr[i] = dataObj.getString("product_id");
								System.out.println("pid: " + pid1hr[i]);
								pname1hr[i] = dataObj.getString("product_name");

								System.out.println("pname: " + pname1hr[i]);
								prdesc[i] = dataObj
										.getString("product_description");
								System.out.println("pdesc: " + prdesc);
								price1hr[i] = dataObj.getString("price");
								System.out.println("price: " + price1hr[i]);
								onehrimagename[i] = dataObj
										.getString("image_name");
								System.out.println("image_name: "
										+ onehrimagename[i]);
								prdimg[i] = dataObj
										.getString("image_url");
								System.out.println("prodimg: " + prdimg);
								onehrcategoryid[i] = dataObj
										.getString("category_id");
								System.out.println("category_id: "
										+ onehrcategoryid[i]);
								attrid[i] = dataObj
										.getString("products_attribute_id");
								System.out.println("attrid: " + attrid);
								onehrvendorid[i] = dataObj.getString("vendor_id");
								System.out.println("vendor_id: "
										+ onehrvendorid[i]);
								mrp[i] = dataObj.getString("mrp");
								market[i] = dataObj.getString("market_price");
								dbname[i] = dataObj.getString("database_name");
								System.out.println("attrid: " + dbname);
								pattribname[i] = dataObj.getString("attribute_name");
								System.out.println("pattribname: " + pattribname);
								is_getquote[i] = dataObj.getString("is_get_quote");
								// Overwritten on each pass, so the badge's one-hour cart request
								// uses the last of the first three products.
								strpid = pid1hr[i];
								strattrid = attrid[i];
								strdbname = dbname[i];

								Odetails.add(new Onehradapter(pid1hr[i], pname1hr[i],prdesc[i], price1hr[i], prdimg[i], attrid[i],dbname[i], pattribname[i], mrp[i], market[i],0, is_getquote[i]));
							}

						}

						MyAdapter adapter = new MyAdapter();
						lv1hr.setAdapter(adapter);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}

		/**
		 * Binds one one-hour product: image, name, integer price or a quote button, and a discount
		 * badge.
		 */
		private class MyAdapter extends ArrayAdapter<Onehradapter> {
			public MyAdapter() {
				super(HomeScreen.this, R.layout.home_hotdeals_items,Odetails);

			}

			@Override
			public View getView(final int position, View convertView,
							ViewGroup parent) {

				View itemView = convertView;
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(
							R.layout.home_hotdeals_items, parent, false);
				}

				Onehradapter product = Odetails.get(position);

				// 2. Find image:
				ImageView image = (ImageView) itemView
						.findViewById(R.id.ProdImage);

				// 3. Display name:
				TextView name = (TextView) itemView.findViewById(R.id.PdName);
				TextView price = (TextView) itemView.findViewById(R.id.price);
				TextView discount = (TextView) itemView
						.findViewById(R.id.counter1);
				Typeface typefacereg = Typeface.createFromAsset(getAssets(),
						"fonts/laouiregular.ttf");
				Typeface.createFromAsset(getAssets(),
						"fonts/laouibold.ttf");
				price.setTypeface(typefacereg);

				name.setTypeface(typefacereg);
				Button getquote = (Button) itemView
						.findViewById(R.id.getq);

				getquote.setVisibility(View.GONE);

				getquote.setTag(position);
				getquote.setTypeface(typefacereg);

				// The activity handles the quote click, reading this position from the tag to look
				// up pid1hr and attrid.
				getquote.setOnClickListener(HomeScreen.this);

				if (product.getIsgetquote().equals("1")) {

					price.setVisibility(View.GONE);
					getquote.setVisibility(View.VISIBLE);

				} else {
					price.setVisibility(View.VISIBLE);
					getquote.setVisibility(View.GONE);

				}

				imgLoader.displayImage(product.getProdImage(), image,
						displayoption, imageListener);

				// The discount uses the same truncating formula as the category tiles: mrp 500 and
				// price 450 give 50 * 100 / 500 = 10, shown as "-10%".
				String mrp_part1 = product.mrp().replace("null", "0").split("\\.")[0];
				String market_part1 = product.getPrice().replace("null", "0").split("\\.")[0];
				int mrp_int = Integer.parseInt(mrp_part1);
				int mar_int = Integer.parseInt(market_part1);
				discount.setVisibility(View.VISIBLE);
				if (mrp_int > mar_int) {
					if (mrp_int != 0) {
						int diff = mrp_int - mar_int;
						int prod = diff * 100;
						int dis = prod / mrp_int;

						if (dis == 0) {
							discount.setVisibility(View.GONE);
						} else {
							discount.setText("-" + dis + "%");
						}
					} else {
						discount.setVisibility(View.GONE);
					}

				} else {
					discount.setVisibility(View.GONE);
				}
				String[] parts = product.getPrice().replace("null", "0").split("\\.");
				String part1 = parts[0];
				String s = parts.length > 1 ? parts[1] : "";
				// Shows the integer part of the price, e.g. "450.00" is shown as 450 after the
				// currency string.
				price.setText(getResources().getString(R.string.Rs) + "" + part1);

				name.setText(product.getPname());
				float pi = Float.parseFloat(product.getPrice().replace("null", "0"));
				int i=(int)pi;
				if (product.getAttrname().equals("")
						|| product.getAttrname().equals("null")) {
				}
				return itemView;
			}
		}
	}

	/**
	 * Fetches the store database name and the latest app version code. Its success path saves the
	 * name locally, starts the one-hour and category loads, and may prompt for an update.
	 */
	public class Getstoredb extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String NAMESPACE = "http://www.storeservice.example";
			String METHOD_NAME = "GetStoreDb";
			String action = "http://www.storeservice.example/GetStoreDb";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("id", "38");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call(action, soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				resultServer = result.getProperty(0).toString();
				System.out.println("status......................................StoreDb..........." + resultServer);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			try {
				if (resultServer.equals("")) {
					Toast.makeText(HomeScreen.this,"Please try again later..", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject parentObject = new JSONObject(resultServer);
						arescode = parentObject.getInt("res_code");
						aresmsg = parentObject.getString("res_message");
						// All four keys must be present; a missing key throws JSONException before
						// the later loads start, leaving the product sections empty.
						storedb = parentObject.getString("db_name");
						api_latestVersionCode = parentObject.getInt("omnistore_latest_version");
						mydb.getWritableDatabase();
						mydb.insertstoredb(storedb, db);
						// Started only now because Get1hrProducts sends storedb as its db_name.
						get1hrproducts();
						System.out.println("insertstoredb..........." + storedb);
						// For example, installed code 12 and server code 13 show the prompt; equal
						// codes skip it.
						if (CurrentVersionCode < api_latestVersionCode) {
							AlertDialog alertDialog = new AlertDialog.Builder(HomeScreen.this).create();
							// Setting Dialog Title
							alertDialog.setTitle("Alert");
							// Setting Dialog Message
							alertDialog.setMessage("New version of app is available with new features, please update");

							// Setting OK Button
							alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											final String appPackageName = HomeScreen.this.getPackageName();
											System.out.println("appPackageName..."+ appPackageName);
											try {
												// Opens the store app by market URI and falls back
												// to the web page of the same package when no
												// activity handles that scheme.
												startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
											} catch (ActivityNotFoundException anfe) {
												startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
											}
											dialog.dismiss();
										}
									});
							alertDialog.show();
						}
						// The category load starts even when the update dialog is showing.
						getcategoryproducts();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads banner image paths. More than one image starts the two-image rotation in callimages; a
	 * single image is displayed once.
	 */
	public class GetSliderImages extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String NAMESPACE = "http://www.storeservice.example";
			String METHOD_NAME = "ScrollingImagesWithDbName";
			String action = "http://www.storeservice.example/ScrollingImagesWithDbName";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("db_name", "Channel9mobiles.com");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call(action, soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				resultServer = result.getProperty(0).toString();
				System.out.println("status sliderimg: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			try {
				if (resultServer.equals("")) {

					Toast.makeText(HomeScreen.this, "Please try again later..",Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject parentObject = new JSONObject(resultServer);
						JSONArray jarray = parentObject.getJSONArray("Response");
						System.out.println("jarray length : " + jarray.length());

						imgslider = new String[jarray.length()];
						for (j = 0; j < jarray.length(); j++) {
							JSONObject dataObj = jarray.getJSONObject(j);
							imgslider[j] = dataObj.getString("image_path");
							System.out.println("pid: " + imgslider[j]);
							Scollingimgs.add(dataObj.getString("image_path"));
							// With several images, callimages runs once per pass. Each call
							// cancels the previous one, so one loop remains, and it reads
							// imgslider only after 3 s, by which time this loop has filled the
							// array.
							if (jarray.length() > 1) {
								System.out.println("jarray.length().if..."+ jarray.length());
								callimages();
							} else {
								System.out.println("jarray.length().else...." + jarray.length());
								imgLoader.displayImage(imgslider[j], slider,displayoption, imageListener);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}

		// Alternates the slider between the first two images every 3 seconds
		private void callimages() {
			final Handler handler = sliderHandler;
			// Clears any earlier runnable on the shared handler so repeated calls leave one loop.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				// Starts false, so the first image appears 3 s after scheduling, the second at 6
				// s, then back to the first at 9 s.
				private boolean useDiceOne;
				@Override
				public void run() {

					if (!useDiceOne) {
						imgLoader.displayImage(imgslider[0], slider,
								displayoption, imageListener);
					} else {
						imgLoader.displayImage(imgslider[1], slider,
								displayoption, imageListener);
					}
					useDiceOne = !useDiceOne;
					// Reposts itself, so the loop runs until onDestroy or the next callimages
					// clears the handler.
					handler.postDelayed(this, 3000);
				}
			}, 3000);
		}}

}
