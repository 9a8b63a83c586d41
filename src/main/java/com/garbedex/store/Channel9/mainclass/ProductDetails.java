/*
 * Shows one product fetched from a SOAP web service and lets the user view its descriptions and
 * gallery, add it to the local cart, buy it or share a link to it. onCreate reads the product,
 * attribute and vendor ids from the intent extras and counts from DB_helper, then starts the
 * GetProductDetails and GetZoomerImages AsyncTasks, whose onPostExecute methods fill fields and
 * views on the main thread. Fields such as user_name, autoid, price, imgurl and pattribame are
 * shared between these tasks and the click handlers, so Add to cart, Buy and Share stay disabled
 * until the product details arrive. Adding to the cart writes a row through insertCartInfo, then
 * GetFedExdetailsaddtocart posts the joined id strings and stores the returned rate, date and codd
 * through insertFedexCartInfo. A result from any child started with request code 2 relaunches this
 * screen with the same ids.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.garbedex.store.Channel9.adapters.Zoomimg;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.ArrayList;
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

/**
 * Implements both listener interfaces so that a single onClick handles every button by its view
 * id, and onItemClick handles taps on gallery thumbnails.
 */
public class ProductDetails extends AppCompatActivity implements
		OnClickListener, android.widget.AdapterView.OnItemClickListener {
	ImageView iv;
	GridView gv;
	Button gd, td, videourl, buy, attach, addtocart, review;
	WebView txt, tdtext, rtext, vdtext, atext;
	TextView pn, mrp, mprice, oprice, monehrcounter, tv_attrname,
			highlight, tv_1hrtext;
	/**
	 * Shown only while the video toggle waits out its one-second delay in onClick.
	 */
	ProgressDialog progressDialog;
	Context context;
	ImageButton pShare;

	int i;

	Cursor cursor;
	SQLiteDatabase db;
	DB_helper mydb;
	public DisplayImageOptions displayoption;
	ProgressBar probar;
	private ImageLoadingListener imageListener;
	/**
	 * rate, date and codd are filled by GetFedExdetailsaddtocart and written with
	 * insertFedexCartInfo; ades holds the attachment HTML, which onClick compares against a fixed
	 * "not found" text.
	 */
	String rate, date, codd, ades, wattrid[], wpid[], prodid;
	/**
	 * HTML general and technical descriptions from GetProductDetails; they stay null until that
	 * task succeeds.
	 */
	String gdes, tdes;
	/**
	 * The click counters act as show/hide toggles in onClick: 1 means the matching WebView was
	 * just shown, and a second tap hides it and resets the counter to 0. CurrentVersionCode stays
	 * -1 if the package lookup fails.
	 */
	int clickcount = 0, Rclickcount = 0, Vclickcount = 0,
			Aclickcount = 0, Tclickcount = 0, resid, wishlistid[],
			CurrentVersionCode = -1;
	String[] zoomer;
	/**
	 * cpid, cattrid and cvid are scratch values that checkdb reads from each cart row while
	 * looking for a match.
	 */
	String urlvideo, pattribame, cpid, cattrid, cvid, wptype[];
	int isSearchresultshowing = 1, pid, rescode, mcount = 0;
	int strapi_latestVersionCode, onehrcount;
	/**
	 * attrid and vid arrive as strings while pid is an int; all three are sent to every product
	 * request and joined into the "_" key strings.
	 */
	String attrid, vid, prodname, storeprice, marketprice, price, imgurl,
			user_name, versionName;
	boolean pasval = true;
	List<Zoomimg> zoomerimg;
	/**
	 * list_id and loginid come from the extras; when either equals 1, Back and Up clear the task
	 * and open HomeScreen instead of returning a result.
	 */
	int flag, favFlag, favcount = 0, list_id, loginid;
	/**
	 * qty is fixed at "1". For pid 42, attrid "7" and vid "3", the key strings become "42_7_3" and
	 * "42_7_3_1".
	 */
	String pid_attrid_vid, pid_attrid_vid_qty, prodid_attrid_vid, qty = "1",
			prodid_attrid_vid_qty, feddetails, resmsg, autoid, productUrl;
	/**
	 * Only ids[0] is written; it holds the login row id that the Myaccount menu action deletes.
	 */
	String[] ids;
	/**
	 * onCreate reads count from mydb.viewData(), and the code treats count > 0 as logged in for
	 * the menu choice, the cart, Buy and Share. Acount is the number shown on the cart badge.
	 */
	int wish_countflag, count, Acount;
	TextView mCounter;
	String resdetails;
	DetectConnection detect_connection;
	/**
	 * This is the shared singleton. It is usable here because the task results that call
	 * displayImage are posted to the main thread only after onCreate has run initImageLoader and
	 * built displayoption.
	 */
	ImageLoader imgLoader = ImageLoader.getInstance();
	ImageView mImg, mImg1;
	int j;
	/**
	 * Set by onDestroy and read by the posted runnable in blink, which ends the blink chain.
	 */
	private boolean blinkStopped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		// One dialog is created up front and reused by the video button.
		progressDialog = new ProgressDialog(this);
		// Fills versionName and CurrentVersionCode; they are logged but not read again in this
		// class.
		getVersionInfo();
		this.getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ececec")));
		this.getSupportActionBar().setDisplayUseLogoEnabled(false);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(true);
		this.getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_arrow_back_black_24dp);
		detect_connection = new DetectConnection(this);
		Bundle bn = getIntent().getExtras();
		// If the extras are missing, pid stays 0 and attrid and vid stay null, and those values
		// are still sent to the service.
		if (bn != null) {
			pid = bn.getInt("productid");
			System.out.println("pid: " + pid);
			attrid = bn.getString("productattrid");
			System.out.println("pattd: " + attrid);
			vid = bn.getString("vendorid");
			System.out.println("vendor: " + vid);
			strapi_latestVersionCode = bn.getInt("api_latestVersionCode");
			flag = bn.getInt("normalproductflag");
			list_id = bn.getInt("wishlist_id");
			System.out.println("strapi_latestVersionCode: "
					+ strapi_latestVersionCode + "list_id..." + list_id);
			loginid = bn.getInt("loginid");
		}
		iv = (ImageView) findViewById(R.id.imageView1);
		pn = (TextView) findViewById(R.id.Pname);
		mrp = (TextView) findViewById(R.id.Mrp);
		// Adds the strike-through flag to the existing paint flags, so MRP and market price are
		// drawn crossed out next to the offer price.
		mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mprice = (TextView) findViewById(R.id.Mprice);
		mprice.setPaintFlags(mprice.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		oprice = (TextView) findViewById(R.id.Oprice);
		tv_attrname = (TextView) findViewById(R.id.attrnameid);
		// Every description WebView starts hidden; onClick shows each one on demand.
		tv_attrname.setVisibility(View.GONE);
		txt = (WebView) findViewById(R.id.Gdtext);
		txt.setVisibility(View.GONE);
		tdtext = (WebView) findViewById(R.id.Tdtext);
		tdtext.setVisibility(View.GONE);
		vdtext = (WebView) findViewById(R.id.Vdtext);
		vdtext.setVisibility(View.GONE);
		atext = (WebView) findViewById(R.id.ATtext);
		atext.setVisibility(View.GONE);
		rtext = (WebView) findViewById(R.id.Retext);
		rtext.setVisibility(View.GONE);
		highlight = (TextView) findViewById(R.id.highlight);
		probar = (ProgressBar) findViewById(R.id.progressBar1);
		gd = (Button) findViewById(R.id.Gd);
		td = (Button) findViewById(R.id.Td);
		videourl = (Button) findViewById(R.id.Vurl);
		buy = (Button) findViewById(R.id.Buy);
		attach = (Button) findViewById(R.id.Attachment);
		review = (Button) findViewById(R.id.Reviews);
		addtocart = (Button) findViewById(R.id.Addcart);
		Typeface typefaceregbold = Typeface.createFromAsset(getAssets(),
				"fonts/laouibold.ttf");
		Typeface typefacereg = Typeface.createFromAsset(getAssets(),
				"fonts/laouiregular.ttf");
		Typeface typefaceregnirmala = Typeface.createFromAsset(getAssets(),
				"fonts/nirmala.ttf");
		buy.setTypeface(typefaceregbold);
		addtocart.setTypeface(typefaceregbold);
		gd.setTypeface(typefaceregnirmala);
		td.setTypeface(typefaceregnirmala);
		attach.setTypeface(typefaceregnirmala);
		videourl.setTypeface(typefaceregnirmala);

		pShare = (ImageButton) findViewById(R.id.Share);
		pShare.setOnClickListener(this);
		// Share, Add to cart and Buy need productUrl inputs, price, prodname and imgurl.
		// GetProductDetails enables them only after it has parsed these values.
		pShare.setEnabled(false);
		gv = (GridView) findViewById(R.id.gridView1);
		gv.setOnItemClickListener(this);
		gd.setOnClickListener(this);
		td.setOnClickListener(this);
		videourl.setOnClickListener(this);
		attach.setOnClickListener(this);
		addtocart.setOnClickListener(this);
		buy.setOnClickListener(this);
		addtocart.setEnabled(false);
		buy.setEnabled(false);
		review.setVisibility(View.GONE);
		review.setOnClickListener(this);
		mydb = new DB_helper(this);
		// onehrcount and Acount feed the two badges built later in onCreateOptionsMenu.
		onehrcount = mydb.viewData6();
		count = mydb.viewData();
		System.out.println("count : " + count);
		// fetchtablecontent must run before getautoid, because GetAutoid sends user_name, which
		// fetchtablecontent sets. autoid stays null until that task completes.
		if (count > 0) {
			fetchtablecontent();
			getautoid();
		}
		Acount = mydb.viewData3();
		System.out.println("Acount : " + Acount);
		// The two requests run independently and can finish in either order. Each hides probar
		// when it finishes, so the bar can disappear while the other request is still running.
		getprodetails();
		getzoomerimages();
		highlight.setText("Normal Delivery");
		ProductDetails.initImageLoader(getApplicationContext());
		// Starts toggling the "Normal Delivery" label once a second. A full cycle, visible then
		// hidden, takes about two seconds.
		blink();
		// The stub, failure and empty-URI images are all transparent, so an image that fails to
		// load leaves its view blank rather than showing an error picture.
		displayoption = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.transparent)
				.showStubImage(R.drawable.transparent)
				.showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
				.cacheOnDisc().build();
		imageListener = new ImageDisplayListener();
	}

	// For Blinking of the text
	private void blink() {
		// The Handler is created on the calling thread, which here is the main thread, so the
		// posted runnable may touch views.
		final Handler handler = new Handler();
		// Each call starts a new thread that sleeps and then posts one toggle. The posted runnable
		// calls blink again, so exactly one chain runs, one thread per tick.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int timeToBlink = 1000; // in milliseconds
				try {
					// An interrupted sleep is ignored, so that tick simply toggles early.
					Thread.sleep(timeToBlink);
				} catch (Exception e) {
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread before the view is touched. Once onDestroy
						// has run, the chain stops here without scheduling another tick.
						if (blinkStopped) {
							return;
						}
						TextView txt = (TextView) findViewById(R.id.highlight);
						if (txt.getVisibility() == View.VISIBLE) {
							txt.setVisibility(View.INVISIBLE);
						} else {
							txt.setVisibility(View.VISIBLE);
						}
						blink();
					}
				});

			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Stops the blink chain at its next tick rather than right away, so at most one pending
		// toggle is dropped.
		blinkStopped = true;
		super.onDestroy();
	}

	// For version info.
	private void getVersionInfo() {
		PackageInfo packageInfo;
		try {
			// Flag 0 asks for no extra package details; only the version name and version code are
			// read.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			versionName = packageInfo.versionName; // Gets the version number.
			CurrentVersionCode = packageInfo.versionCode; // Gets the version
															// code.
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("versionName...." + versionName);
		System.out.println("CurrentVersionCode...." + CurrentVersionCode);
	}

	private void fetchtablecontent() {
		// fetchTable1 rows are read as column 0 = id and column 1 = user name. Every row
		// overwrites user_name and ids[0], so the last row wins.
		db = mydb.getReadableDatabase();
		cursor = mydb.fetchTable1(db);
		// The array is sized to the row count, but only index 0 is ever filled.
		ids = new String[cursor.getCount()];
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		do {
			user_name = cursor.getString(1);
			ids[0] = cursor.getString(0);
			System.out
					.println("user_name product detaills...fetchtablecontent."
							+ user_name);
		} while (cursor.moveToNext());
		cursor.close();
	}

	/**
	 * Configures the global ImageLoader singleton once with defaults: disc caching, exact scaling
	 * and a 300 ms fade. RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory
	 * at the cost of alpha.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent).resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// LIFO means the most recently requested images load first, which favours grid cells that
		// have just scrolled into view. denyCacheImageMultipleSizesInMemory keeps one decoded size
		// per URI in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(options)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean wasConsumed = true;
		switch (item.getItemId()) {
		// Up behaves like onBackPressed. If the screen was opened after login or from the wish
		// list, the task is cleared and HomeScreen opens; otherwise result code 2 is returned to
		// the caller.
		case android.R.id.home:
			if (loginid == 1) {
				finishAffinity();
				Intent intent = new Intent(ProductDetails.this, HomeScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				if (list_id == 1) {
					finishAffinity();
					Intent intent = new Intent(ProductDetails.this,
							HomeScreen.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					setResult(2, intent);
					finish();
				}
			}
			break;
		case R.id.action_cart:
			startActivity(new Intent(ProductDetails.this, Add_to_Cart.class));
			break;
		case R.id.Wish_list:
			Intent i = new Intent(ProductDetails.this, Wish_List.class);
			// Request code 2 makes onActivityResult relaunch this screen when Wish_List returns,
			// which refreshes the counts.
			startActivityForResult(i, 2);
			break;
		case R.id.Myaccount:
			// With no login row, this opens Login. Otherwise it logs out: it deletes the Login row
			// identified by ids[0], empties the AddToCart and Onehrcart tables, then opens Login
			// and closes this screen.
			if (count == 0) {
				startActivity(new Intent(ProductDetails.this, Login.class));
			} else {
				db = mydb.getReadableDatabase();
				mydb.deleteProperty(ids[0], "Login", db);
				mydb.deletetable("AddToCart", db);
				mydb.deletetable("Onehrcart", db);
				db.close();
				startActivity(new Intent(ProductDetails.this, Login.class));
				finish();
			}
			break;
		case R.id.sign_up:
			startActivity(new Intent(ProductDetails.this, Sign_up.class));
			break;
		case R.id.About:
			startActivity(new Intent(ProductDetails.this, About_Us.class));
			break;
		case R.id.Contact:
			startActivity(new Intent(ProductDetails.this, Contact_Us.class));
			break;
		case R.id.Terms:
			startActivity(new Intent(ProductDetails.this, Terms_Conditions.class));
			break;
		case R.id.Shipping:
			startActivity(new Intent(ProductDetails.this,
					Shipping_Delivery_Policy.class));
			break;
		case R.id.Refund:
			startActivity(new Intent(ProductDetails.this, Refund_Return.class));
			break;
		case R.id.Cancellation:
			startActivity(new Intent(ProductDetails.this,
					Cancellation_Policy.class));
			break;
		case R.id.Privacy:
			startActivity(new Intent(ProductDetails.this, Privacy_Policy.class));
			break;
		default:
			wasConsumed = super.onOptionsItemSelected(item);
			break;
		}
		return wasConsumed;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is prepared and repaints every item title orange by wrapping the
		// whole title in a single colour span.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			String title = item.getTitle().toString();

			Spannable span = new SpannableString(title);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")),
					0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			item.setTitle(span);
		}

		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// The logged-in flag chooses between two menu resources. Both must provide action_cart and
		// action_1hrcart items whose action views contain the badge ids used below.
		if (count > 0) {
			menuInflater.inflate(R.menu.menu_login_home, menu);
		} else {
			menuInflater.inflate(R.menu.menu_home, menu);
		}
		RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(
				R.id.action_cart).getActionView();
		mImg = (ImageView) badgeLayout.findViewById(R.id.img);
		mCounter = (TextView) badgeLayout.findViewById(R.id.counter);
		// The badge text is "+" followed by the count, so Acount 3 shows "+3". mCounter is
		// assigned only here, and the add-to-cart paths do nothing while it is still null.
		mCounter.setText("+" + String.valueOf(Acount));
	    mImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProductDetails.this, Add_to_Cart.class);
				// The badge icon, the one-hour badge icon and its label all use request code 2, so
				// returning from either cart relaunches this screen with fresh badge counts.
				startActivityForResult(i, 2);
			}

		});
	    
		 RelativeLayout badgeLayout1 =
		 (RelativeLayout)menu.findItem(R.id.action_1hrcart).getActionView();
		 mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);
		 tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
		 monehrcounter = (TextView)
		 badgeLayout1.findViewById(R.id.counter1hr);
		 monehrcounter.setText("+"+String.valueOf(onehrcount));
		 tv_1hrtext.setText("  - 1 HR");
	    mImg1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProductDetails.this, Onehour_Cart.class);
				startActivityForResult(i, 2);
			}

		});
		tv_1hrtext.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Intent i = new Intent(ProductDetails.this, Onehour_Cart.class);
				startActivityForResult(i, 2);
		    }
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from a request-2 child (carts, wish list, Confirm_Address) relaunches this
		// activity with the same ids and finishes the current one, so the new onCreate re-reads
		// counts and details. api_latestVersionCode and normalproductflag are not passed on, so
		// they read as 0 in the new instance.
		if (requestCode == 2) {
			Intent i = new Intent(ProductDetails.this, ProductDetails.class);
			Bundle bn = new Bundle();
			bn.putInt("productid", pid);
			bn.putString("productattrid", attrid);
			bn.putString("vendorid", vid);
			bn.putInt("wishlist_id", list_id);
			bn.putInt("loginid", loginid);
			i.putExtras(bn);
			startActivity(i);
			finish();
		}
	}

	public void getprodetails() {
		// Without a connection only a toast is shown, and the buttons enabled by GetProductDetails
		// stay disabled.
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetProductDetails task = new GetProductDetails();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.Td:
			Tclickcount = Tclickcount + 1;
			// The first tap shows the technical description and loads tdes as HTML with no base
			// URL; the second tap hides it and resets the counter.
			if (Tclickcount == 1) {
				tdtext.setVisibility(View.VISIBLE);
				tdtext.loadDataWithBaseURL(null, tdes, "text/html", "utf-8",
						null);
			} else {
				tdtext.setVisibility(View.GONE);
				Tclickcount = 0;
			}
			break;
		case R.id.Gd:
			clickcount = clickcount + 1;
			if (clickcount == 1) {
				txt.setVisibility(View.VISIBLE);
				txt.loadDataWithBaseURL(null, gdes, "text/html", "utf-8", null);
			} else {
				txt.setVisibility(View.GONE);
				clickcount = 0;
			}
			break;
		case R.id.Vurl:
			// Both null and empty count as no video and show an alert instead of the player.
			if (urlvideo == null || urlvideo.equals("")) {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("No Video For This Product");
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
			} else {
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
				// After a fixed 1000 ms delay, the progress dialog is dismissed and the video view
				// is toggled. urlvideo is passed to loadData as HTML markup, not loaded as a URL,
				// and JavaScript plus a WebChromeClient let the content run in place.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						Vclickcount = Vclickcount + 1;
						if (Vclickcount == 1) {
							vdtext.setVisibility(View.VISIBLE);
							WebSettings webSettings = vdtext.getSettings();
							webSettings.setJavaScriptEnabled(true);
							vdtext.setWebChromeClient(new WebChromeClient());
							vdtext.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
							vdtext.loadData(urlvideo, "text/html", "utf-8");
						} else {
							vdtext.setVisibility(View.GONE);
							Vclickcount = 0;
						}
					}
				}, 1000);
			}
			break;
		case R.id.Attachment:
			// The server's literal "Attachment Not Found" text is treated the same as a missing
			// attachment.
			if (ades == null || ades.equals("Attachment Not Found")) {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("No Attachment For This Product");
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
			} else {
				Aclickcount = Aclickcount + 1;
				if (Aclickcount == 1) {
					atext.setVisibility(View.VISIBLE);
					atext.loadDataWithBaseURL(null, ades, "text/html", "utf-8",
							null);
				} else {
					atext.setVisibility(View.GONE);
					Aclickcount = 0;
				}
			}
			break;
		case R.id.Reviews:
			// The Reviews button is hidden in onCreate, so this fixed alert appears only if the
			// button is made visible.
			AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
			alertDialog1.setTitle("Alert");
			alertDialog1.setMessage("No Reviews For This Product");
			alertDialog1.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog1.show();
			break;
		case R.id.Addcart:
			System.out.println("Addcart.count.." + count);
			if (count > 0) {
				System.out.println("Addcart.count.if." + count);
				// The helper is closed and recreated before fetchTable3 is queried. The cart query
				// then decides the path: with existing rows, checkdb looks for a duplicate; with
				// an empty cart, the item is inserted directly.
				mydb.close();
				mydb = new DB_helper(this);
				db = mydb.getReadableDatabase();
				cursor = mydb.fetchTable3(db);
				System.out.println("Total count : " + cursor.getCount());
				if (cursor.getCount() > 0) {
					checkdb();
				} else {
					if (mCounter != null) {
						// The badge count is raised before the insert. Quantity "1" is stored,
						// with price given as both the unit price and the total.
						Acount = Acount + 1;
						mCounter.setText("+"+Integer.toString(Acount));
						mydb.insertCartInfo(String.valueOf(pid), attrid, vid,
								imgurl, price, prodname, "1", price,
								pattribame, db);
						prodid_attrid_vid = String.valueOf(pid) + "_" + attrid
								+ "_" + vid;
						prodid_attrid_vid_qty = String.valueOf(pid) + "_"
								+ attrid + "_" + vid + "_" + qty;
						// After the local insert, the charge request fills the second cart table
						// asynchronously.
						fedexcartinfo();
						Toast cartAdding_msg = Toast.makeText(
								ProductDetails.this, "Item added to cart",
								Toast.LENGTH_SHORT);
						cartAdding_msg.setGravity(Gravity.CENTER, 0, 0);
						cartAdding_msg.show();
					}
				}
				cursor.close();
			} else {
				System.out.println("Addcart.count.else." + count);
				AlertDialog alertDialog2 = new AlertDialog.Builder(this)
						.create();
				alertDialog2.setTitle("Alert");
				alertDialog2.setMessage("Please Login");
				alertDialog2.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The pending product and a "sub-value" marker of 1 are saved in
								// the "value" preferences and also passed as extras, so Login has
								// what it needs to come back to this product.
								SharedPreferences.Editor editdiscount = getApplicationContext()
										.getSharedPreferences("value", 0)
										.edit();
								editdiscount.putInt("sub-value", 1);
								editdiscount.putInt("productid", pid);
								editdiscount.putString("productattrid", attrid);
								editdiscount.putString("vendorid", vid);
								editdiscount.apply();
								Intent i = new Intent(ProductDetails.this,
										Login.class);
								Bundle b = new Bundle();
								b.putInt("productid", pid);
								b.putString("productattrid", attrid);
								b.putString("vendorid", vid);
								b.putInt("api_latestVersionCode",
										strapi_latestVersionCode);
								i.putExtras(b);
								startActivity(i);
								dialog.dismiss();
							}
						});
				alertDialog2.show();
			}
			break;
		case R.id.Buy:
			if (count > 0) {
				// Buy skips the local cart and hands both key strings, the separate ids and
				// user_name to Confirm_Address. Request code 2 makes the screen relaunch when
				// Confirm_Address returns.
				pid_attrid_vid = String.valueOf(pid) + "_" + attrid + "_" + vid;
				System.out.println("pav: " + pid_attrid_vid);
				pid_attrid_vid_qty = String.valueOf(pid) + "_" + attrid + "_"
						+ vid + "_" + qty;
				System.out.println("pav: " + pid_attrid_vid_qty);
				Intent intent1 = new Intent(ProductDetails.this, Confirm_Address.class);
				Bundle bn = new Bundle();
				bn.putString("pridattrvid", pid_attrid_vid);
				bn.putString("pridattrvidqty", pid_attrid_vid_qty);
				bn.putInt("pid", pid);
				bn.putString("atttrid", attrid);
				bn.putString("vendorid", vid);
				bn.putString("Username", user_name);
				intent1.putExtras(bn);
				// The same bundle is passed as both the intent extras and the launch options
				// argument.
				startActivityForResult(intent1, 2, bn);
			} else {
				AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();
				alertDialog2.setTitle("Alert");
				alertDialog2.setMessage("Please Login");
				alertDialog2.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences.Editor editdiscount = getApplicationContext()
										.getSharedPreferences("value", 0).edit();
								editdiscount.putInt("sub-value", 1);
								editdiscount.putInt("productid", pid);
								editdiscount.putString("productattrid", attrid);
								editdiscount.putString("vendorid", vid);
								editdiscount.apply();
								Intent i = new Intent(ProductDetails.this,
										Login.class);
								startActivity(i);
								dialog.dismiss();
							}
						});
				alertDialog2.show();
			}
			break;
		case R.id.Share:
			// Sharing requires a login. The link is requested from the server each time, and then
			// the share chooser opens.
			if (count > 0) {
				prodShare();
			} else {
				AlertDialog alertDialog2 = new AlertDialog.Builder(this)
						.create();
				alertDialog2.setTitle("Alert");
				alertDialog2.setMessage("Please Login");
				alertDialog2.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences.Editor editdiscount = getApplicationContext()
										.getSharedPreferences("value", 0)
										.edit();
								editdiscount.putInt("sub-value", 1);
								editdiscount.putInt("productid", pid);
								editdiscount.putString("productattrid", attrid);
								editdiscount.putString("vendorid", vid);
								editdiscount.apply();
								Intent i = new Intent(ProductDetails.this,
										Login.class);
								startActivity(i);
								dialog.dismiss();
							}
						});
				alertDialog2.show();
			}
			break;
		default:
			break;
		}
	}

	// for getting AutoId
	public class GetAutoid extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends email_id = user_name. The first property of the response body is returned as a
			// string; any failure leaves it "", which onPostExecute reports with a toast.
			SoapObject Request = new SoapObject("http://www.shop.example",
					"GetAutoID");
			Request.addProperty("email_id", user_name);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.shop.example/GetAutoID",
						soapEnvelope);
				soapEnvelope.getResponse();
				resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0)
						.toString();
				System.out.println("status Aut0_Id: " + resultServer);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if (resultServer.equals("")) {
				Toast.makeText(ProductDetails.this, "Please try again later ",
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					JSONObject prodDetails;
					// Expects a JSON object with a "Response" object holding "user_auto_id". A
					// parse error is only logged, and autoid keeps its previous value.
					JSONObject jsonResponse = new JSONObject(resultServer);
					prodDetails = jsonResponse.getJSONObject("Response");
					autoid = prodDetails.getString("user_auto_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}
	}

	// for GetFedExdetailsaddtocart
	public class GetFedExdetailsaddtocart extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject Request = new SoapObject("http://www.shop.example",
					"FedExServiceCharges");
			// Sends the values held right now. autoid is null if GetAutoid has not finished, and
			// the key strings are the ones set just before fedexcartinfo was called.
			Request.addProperty("email_id", user_name);
			Request.addProperty("user_auto_id", autoid);
			Request.addProperty("product_details", prodid_attrid_vid);
			Request.addProperty("product_quantity_details",
					prodid_attrid_vid_qty);
			System.out.println("email_id FedEx_Service..." + user_name);
			System.out.println("user_auto_id FedEx_Service..." + autoid);
			System.out.println("product_details FedEx_Service..."
					+ prodid_attrid_vid);
			System.out.println("product_quantity_details FedEx_Service..."
					+ prodid_attrid_vid_qty);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.shop.example/FedExServiceCharges",
						soapEnvelope);
				soapEnvelope.getResponse();
				resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0)
						.toString();
				System.out.println("status FedEx_Service: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if (resultServer.equals("")) {
				Toast.makeText(ProductDetails.this, "Please try again later..",
						Toast.LENGTH_SHORT).show();

			} else {
				// Parsing JSONData
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					// Only the first element of the "Response" array is read. Its product_details
					// string is split on "_" and must have at least seven parts.
					JSONArray jarray = parentObject.getJSONArray("Response");
					System.out.println("jarray length : " + jarray.length());
					JSONObject dataObj1 = jarray.getJSONObject(0);
					feddetails = dataObj1.getString("product_details");
					System.out.println("feddetails: " + feddetails);
					String[] parts = feddetails.split("_");
					// Part 4 is the rate. A rate equal to 0 replaces part 5 with a fixed delivery
					// text; for example, with parts "a_b_c_d_0_e_f", date becomes "3 to 5 Working
					// Days" and codd becomes "f". For "a_b_c_d_12.5_e_f", date becomes "e".
					rate = parts[4];
					System.out.println("rate: " + rate);
					if (Float.parseFloat(rate) == 0) {
						date = "3 to 5 Working Days";
					} else {
						date = parts[5];
						System.out.println("rate: " + date);
					}
					codd = parts[6];
					System.out.println("cod: " + codd);
					// The second cart table gets the same product fields as insertCartInfo, plus
					// the parsed rate, date and codd.
					db = mydb.getWritableDatabase();
					mydb.insertFedexCartInfo(String.valueOf(pid), attrid, vid,
							imgurl, price, prodname, "1", rate, date, codd,
							price, pattribame, db);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}
	}

	private void checkdb() {
		// Closes the cursor opened in onClick and recreates the helper, so the scan below starts
		// from a freshly queried first row. The caller's later cursor.close() then acts on this
		// new cursor.
		cursor.close();
		mydb.close();
		mydb = new DB_helper(this);
		db = mydb.getReadableDatabase();
		cursor = mydb.fetchTable3(db);
		cursor.moveToFirst();
		// Look through every cart row for this product
		boolean inCart = false;
		// Scans every cart row and compares column 1 with pid as text, column 2 with attrid and
		// column 3 with vid. Only a row where all three match counts as a duplicate; for example,
		// pid 42 matches the string "42".
		do {
			cpid = cursor.getString(1);
			cattrid = cursor.getString(2);
			cvid = cursor.getString(3);
			if (cpid.equals(String.valueOf(pid)) && cattrid.equals(attrid)
					&& cvid.equals(vid)) {
				inCart = true;
			}
		} while (cursor.moveToNext());
		if (inCart) {
			Toast.makeText(ProductDetails.this,
					"Product is already in cart",
					Toast.LENGTH_SHORT).show();
		} else {
			// With no duplicate, this follows the same insert, key building and charge request as
			// the empty-cart path in onClick, and it also requires that the badge view exists.
			if (mCounter != null) {
				Acount = Acount + 1;
				mCounter.setText("+"+Integer.toString(Acount));
				Toast.makeText(ProductDetails.this, ">>>>>>" + price,
						Toast.LENGTH_SHORT);
				mydb.insertCartInfo(String.valueOf(pid), attrid, vid, imgurl,
						price, prodname, "1", price, pattribame, db);
				prodid_attrid_vid = String.valueOf(pid) + "_" + attrid + "_" + vid;
				prodid_attrid_vid_qty = String.valueOf(pid) + "_" + attrid
						+ "_" + vid + "_" + qty;
				fedexcartinfo();
				Toast cartAdding_msg1 = Toast.makeText(ProductDetails.this,
						"Item added to cart", Toast.LENGTH_SHORT);
				cartAdding_msg1.setGravity(Gravity.CENTER, 0, 0);
				cartAdding_msg1.show();
			}
		}
	}

	/**
	 * Like the other launcher methods here, this checks the connection, shows the shared progress
	 * bar and starts its task; the task hides the bar in onPostExecute.
	 */
	private void fedexcartinfo() {
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetFedExdetailsaddtocart task = new GetFedExdetailsaddtocart();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void getautoid() {
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetAutoid task = new GetAutoid();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	// Removal products
	private void removefromwishlist() {
		// Starts GetRemoveWishlist, which uses the current user_name, pid, attrid and vid.
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetRemoveWishlist task = new GetRemoveWishlist();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	// For Add to wish list
	private void addtowishlist() {
		// Starts GetWishlist with the same identifiers as the removal request.
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetWishlist task = new GetWishlist();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	// for Product Share
	private void prodShare() {
		// The share dialog opens only after ProductShare receives the product URL.
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			ProductShare task = new ProductShare();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	// For zoomer images
	public void getzoomerimages() {
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetZoomerImages task = new GetZoomerImages();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the same zoomerimg list that backs the grid adapter, so the tapped position selects
		// that image and shows it in the main image view.
		Zoomimg product = zoomerimg.get(position);
		imgLoader.displayImage(product.getZimg(), iv, displayoption,
				imageListener);
	}
	// for getting products details
	public class GetProductDetails extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject Request = new SoapObject("http://www.shop.example",
					"GetProductDetails");
			// The product is identified by all three ids; the response's first body property is
			// expected to be a JSON string.
			Request.addProperty("product_id", pid);
			Request.addProperty("attribute_id", attrid);
			Request.addProperty("vendor_id", vid);
			System.out.println("product_id..Product_Details." + pid);
			System.out.println("attribute_id.Product_Details.." + attrid);
			System.out.println("vendor_id.Product_Details.." + vid);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.shop.example/GetProductDetails",
						soapEnvelope);
				soapEnvelope.getResponse();
				resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0)
						.toString();
				System.out.println("status Product_Details: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if (resultServer.equals("")) {
				Toast.makeText(ProductDetails.this, "Please try again later",
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					JSONObject prodDetails;
					JSONObject jsonResponse = new JSONObject(resultServer);
					// Everything comes from the "product_details" object. A missing key throws
					// JSONException before the buttons are enabled, which leaves them disabled.
					prodDetails = jsonResponse.getJSONObject("product_details");
					prodid = prodDetails.getString("product_id");
					prodname = prodDetails.getString("product_name");
					Typeface typefacereg = Typeface.createFromAsset(getAssets(),
							"fonts/laouiregular.ttf");
					pn.setTypeface(typefacereg);
					imgurl = prodDetails.getString("image_url");
					imgLoader.displayImage(imgurl, iv, displayoption,
							imageListener);
					// The main image opens the zoom screen only after the details have loaded,
					// passing the image URL and the server's product id.
					iv.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent i = new Intent(ProductDetails.this,ProductDetails_ZoomInages.class);
							Bundle bn = new Bundle();
							bn.putString("zoom_image", imgurl);
							bn.putString("prod_id", prodid);
							i.putExtras(bn);
							startActivity(i);
						}
					});
					price = prodDetails.getString("price");
					storeprice = prodDetails.getString("store_price");
					marketprice = prodDetails.getString("market_price");
					pattribame = prodDetails.getString("attribute_name");
					Typeface typeface = Typeface.createFromAsset(getAssets(),
							"fonts/laouibold.ttf");
					oprice.setText("Offer Price - "
							+ getResources().getString(R.string.Rs) + " "
							+ price);
					oprice.setTypeface(typeface);
					try {
						// A price of "0" hides its line. For example, store_price "0" removes the
						// MRP row, while "999" shows "MRP - " followed by the currency string and
						// 999.
						if (storeprice.equals("0")) {
							mrp.setVisibility(View.GONE);
						} else {
							mrp.setText("MRP - "
									+ getResources().getString(R.string.Rs)
									+ " " + storeprice);
						}
						if (marketprice.equals("0")) {
							mprice.setVisibility(View.GONE);
						} else {
							mprice.setText("Market Price - "
									+ getResources().getString(R.string.Rs)
									+ " " + marketprice);
						}
						// JSONObject.getString returns the text "null" for a JSON null, so both
						// that and an empty string mean there is no attribute name, and only the
						// product name is shown.
						if (pattribame.equals("")||pattribame.equals("null")) {
							pn.setText(prodname);
						} else {
							pn.setText(prodname+" "+pattribame);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					gdes = prodDetails.getString("general_description");
					tdes = prodDetails.getString("technical_description");
					urlvideo = prodDetails.getString("video_url");
					ades = prodDetails.getString("attachment_url");
					// These are enabled last, only once price, name, image URL and descriptions
					// are all set, because the cart, Buy and Share paths read those fields.
					addtocart.setEnabled(true);
					buy.setEnabled(true);
					pShare.setEnabled(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}
	}
	
	// for getting Product Share
	public class ProductShare extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject Request = new SoapObject("http://www.shop.example",
					"ProductDetailsUrl");
			// Sends the three ids with a fixed database name and product_type 2. The reply is a
			// JSON object whose "url" becomes productUrl.
			Request.addProperty("product_id", pid);
			Request.addProperty("attribute_id", attrid);
			Request.addProperty("vendor_id", vid);
			Request.addProperty("db_name_1", "Channel9mobiles.com");
			Request.addProperty("product_type", 2);
			System.out.println("pid..Add_to_wish.." + pid);
			System.out.println("attrid..Add_to_wish.." + attrid);
			System.out.println("user_name.Add_to_wish..." + user_name);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.shop.example/ProductDetailsUrl", soapEnvelope);
				soapEnvelope.getResponse();
				resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0)
						.toString();
				System.out.println("status Get_ProductDetailsUrl: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if (resultServer.equals("")) {
				Toast.makeText(ProductDetails.this, "Please try again later ",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					productUrl = parentObject.getString("url");
					System.out.println("msg_productUrl: " + productUrl);
					// The share dialog opens only after productUrl has been parsed, so neither
					// button can send an empty link from this path.
					opendialoguebox();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}

		private void opendialoguebox() {
			// Builds a "Share Via" dialog from the popup layout with two buttons. Each sends
			// productUrl as plain text through ACTION_SEND, restricted by setPackage to one fixed
			// messaging app.
			final View promptView = LayoutInflater.from(ProductDetails.this).inflate(
					R.layout.popup, null);
			final android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(
					ProductDetails.this);
			alert.setTitle("Share Via");
			alert.setView(promptView);
			Button mgr = (Button) promptView.findViewById(R.id.Messenger);
			Button wtsapp = (Button) promptView.findViewById(R.id.Whatsapp);
			mgr.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.setPackage("com.facebook.orca");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
					// If that app is not installed, startActivity throws ActivityNotFoundException
					// and a toast says so. The dialog itself stays open after either button.
					try {
						startActivity(sharingIntent);
						Toast.makeText(ProductDetails.this, " Please don't send untill image is visible....", Toast.LENGTH_LONG).show();
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(ProductDetails.this, "Messenger have not been installed.", Toast.LENGTH_SHORT).show();
					}
				}
			});
			wtsapp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
					whatsappIntent.setType("text/plain");
					whatsappIntent.setPackage("com.whatsapp");
					whatsappIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
					try {
						ProductDetails.this.startActivity(whatsappIntent);
						Toast.makeText(ProductDetails.this, " Please don't send untill image is visible....", Toast.LENGTH_LONG).show();
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(ProductDetails.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
					}
				}
			});

			android.support.v7.app.AlertDialog alert1 = alert.create();
			alert1.show();
		}
	}
	
	// for getting Removal of products
	public class GetRemoveWishlist extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject Request = new SoapObject("http://www.shop.example",
					"RemoveFromWishList");
			// Removes the current product for the logged-in user, matching on email plus all three
			// ids and product_type 2.
			Request.addProperty("email_id", user_name);
			Request.addProperty("product_id", pid);
			Request.addProperty("attribute_id", attrid);
			Request.addProperty("vendor_id", vid);
			Request.addProperty("product_type", 2);
			Request.addProperty("db_name", "");
			System.out.println("user_name..Remove_products" + user_name);
			System.out.println("pid.Remove_products." + pid);
			System.out.println("attrid.Remove_products." + attrid);
			System.out.println("product_type..2  Remove_products");
			System.out.println("db_name..0  Remove_products");
			System.out.println("vid..Remove_products" + vid);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.shop.example/RemoveFromWishList",
						soapEnvelope);
				soapEnvelope.getResponse();
				resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0)
						.toString();
				System.out.println("status Remove_products: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if (resultServer.equals("")) {
				Toast.makeText(ProductDetails.this, "Please try again later..",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					// The reply's response_message is shown to the user as is; response_code is
					// stored in resid, and nothing in this class reads it back.
					resid = parentObject.getInt("response_code");
					System.out.println("code: " + resid);
					resmsg = parentObject.getString("response_message");
					System.out.println("msg: " + resmsg);
					Toast.makeText(ProductDetails.this, resmsg, Toast.LENGTH_LONG)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}
	}

	// for getting Add to wish list
	public class GetWishlist extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject Request = new SoapObject("http://www.shop.example",
					"AddToWishList");
			// Adds the current product for user_name, using the same ids and product_type 2 as the
			// removal request.
			Request.addProperty("product_id", pid);
			Request.addProperty("attribute_id", attrid);
			Request.addProperty("email_id", user_name);
			Request.addProperty("vendor_id", vid);
			Request.addProperty("product_type", 2);
			Request.addProperty("db_name", "Channel9mobiles.com");
			System.out.println("pid..Add_to_wish.." + pid);
			System.out.println("attrid..Add_to_wish.." + attrid);
			System.out.println("user_name.Add_to_wish..." + user_name);
			System.out.println("vid..Add_to_wish.." + vid);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.shop.example/AddToWishList",
						soapEnvelope);
				soapEnvelope.getResponse();
				resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0)
						.toString();
				System.out.println("status Add_to_wish: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if (resultServer.equals("")) {
				Toast.makeText(ProductDetails.this, "Please try again later ",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					resid = parentObject.getInt("response_code");
					System.out.println("code: " + resid);
					// The add reply uses a "wishlist_response" key instead of the removal reply's
					// "response_message". wish_countflag is set to 2 only after a successful
					// parse.
					resmsg = parentObject.getString("wishlist_response");
					System.out.println("msg: " + resmsg);
					Toast.makeText(ProductDetails.this, resmsg, Toast.LENGTH_LONG)
							.show();
					wish_countflag = 2;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}
	}

	// for zoomer images
	public class GetZoomerImages extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject Request = new SoapObject("http://www.shop.example",
					"GetZoomerImages");
			// Only product_id is sent, so the gallery lists images for the product as a whole, not
			// for each attribute or vendor.
			Request.addProperty("product_id", pid);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.shop.example/GetZoomerImages",
						soapEnvelope);
				soapEnvelope.getResponse();
				resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0)
						.toString();
				System.out.println("status Zoomer_Images: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			// The list is replaced before the result is checked. On failure the grid keeps no
			// adapter, so no thumbnail can be tapped.
			zoomerimg = new ArrayList<Zoomimg>();
			if (resultServer.equals("")) {
				Toast.makeText(ProductDetails.this, "Please try again later ",
						Toast.LENGTH_SHORT).show();
			} else {
				// Parsing JSONData
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONArray jarray = parentObject.getJSONArray("Response");
					System.out.println("jarray length : " + jarray.length());
					zoomer = new String[jarray.length()];
					// Each "image_url" in the Response array becomes a Zoomimg in array order, and
					// that order sets the grid positions read by onItemClick.
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject dataObj = jarray.getJSONObject(i);

						zoomer[i] = dataObj.getString("image_url");
						System.out.println("pid: " + zoomer[i]);
						zoomerimg.add(new Zoomimg(zoomer[i]));
					}
					ArrayAdapter<Zoomimg> adapter = new MyAdapter();
					gv.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}

		/**
		 * Backed by the activity's zoomerimg list, so getView and onItemClick index the same data.
		 */
		private class MyAdapter extends ArrayAdapter<Zoomimg> {
			public MyAdapter() {
				super(ProductDetails.this, R.layout.imageview, zoomerimg);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Make sure we have a view to work with (may have been given
				// one)
				View itemView = convertView;
				// Reuses the recycled cell when the grid passes one in, and inflates the imageview
				// layout only for new cells.
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(R.layout.imageview,
							parent, false);
				}
				// Find the product to work with.
				Zoomimg product = zoomerimg.get(position);
				// Fill the view
				ImageView image = (ImageView) itemView.findViewById(R.id.gimg);
				// Each thumbnail uses the transparent placeholders and goes through the shared
				// listener, so it fades in the first time its URI is shown.
				imgLoader.displayImage(product.getZimg(), image, displayoption,
						imageListener);

				return itemView;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// Same routing as the Up button, except this loginid branch does not call finish();
		// finishAffinity already finishes this activity along with the others below it in the
		// task.
		if (loginid == 1) {
			finishAffinity();
			Intent intent = new Intent(ProductDetails.this, HomeScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			if (list_id == 1) {
				finishAffinity();
				Intent intent = new Intent(ProductDetails.this, HomeScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				// Result code 2 tells the caller this screen closed normally through Back.
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			}
		}
	}

	private static class ImageDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * The list is static, so it is shared by every listener instance for the life of the
		 * process. It is synchronized because completion callbacks can come from the loader's
		 * threads.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so nothing is animated or recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in over 800 ms only the first time it is displayed. Later loads of
				// the same URI, including grid recycling and repeat taps, appear without the
				// animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 800);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
