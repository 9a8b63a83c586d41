/*
 * Shows a shopping cart kept in the local SQLite database and lets the user change quantities,
 * delete items or go on to checkout. onCreate reads an email from the table behind fetchTable1
 * and, when online, runs GetAutoid. Only after that SOAP call returns a user_auto_id does
 * fetchingtablecontent fill the shared adapter list and the parallel id arrays, which
 * inflatelistview, the row adapter call and the proceed button all index by row position. A
 * quantity change first fetches stock with GetStockDetails, which then shows the quantity dialog
 * built beforehand; the choice updates the row, starts a shipping-charge request and restarts this
 * activity. Every child screen and self-restart uses request code 2, and onActivityResult answers
 * that code by relaunching the cart.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.garbedex.store.Channel9.adapters.Cartadapter;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.database.DB_helper;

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

/**
 * Also serves as the click listener for the proceed button, so onClick(View) below handles only
 * that button; the list rows get their own anonymous listeners.
 */
public class Add_to_Cart extends AppCompatActivity implements OnClickListener  
{

	Cursor cursor;
	DB_helper mydb;
	SQLiteDatabase db;
	TextView ic,tv;		TextView	tv_1hrtext,monehrcounter;	
	TextView mCounter;
	ProgressBar probar;
	Button procced;
	/**
	 * stock holds the last quantity chosen in the dialog and is also sent as in_stock by
	 * GetStockDetails; cqty is the quantity read back from the shipping response.
	 */
	String autoid,user_name,prdid,attrid,vendorid,stock;		String cqty="0";
	int pos;	AlertDialog.Builder qtybuilder;
	/**
	 * instock starts at "0" and is replaced by the server's in_stock value before the quantity
	 * dialog is shown; Acount, Fedxacount and onehrcount are counts read from DB_helper in
	 * onCreate.
	 */
	String instock="0",resdetails;	int j,count;	int Acount,Fedxacount,onehrcount;
	String rate="0",date="0",codd="0";	int[] totalcartprice;
	/**
	 * ids, prodid, atributeid and venid are parallel arrays indexed by cart row position, so
	 * ids[k] is the database id of the row shown at list position k; the two composite arrays hold
	 * "pid_attrid_vid" and "pid_attrid_vid_qty" keys for checkout.
	 */
	String[] 	ids=null,prodid,atributeid,venid,prodid_attrid_vid,prodid_attrid_vid_qty,Qcount;
	ListView lv;	int total=0;	String rec2,rec3;		
	int rec1;			String[] ids1; DetectConnection detect_connection;	TextView subtotal;
	/**
	 * Keys for the single item whose quantity was just changed; they are built in the dialog
	 * callback and read by GetFedExDetails on its background thread.
	 */
	Bitmap bmp1; int currentactivityflag;	 String pid_attrid_vid,pid_attrid_vid_qty;
	Context context;
	ImageLoader imgLoader = ImageLoader.getInstance();
	public DisplayImageOptions displayoption;
	ImageView mImg,mImg1;
	private ImageLoadingListener imageListener; 
	/**
	 * Shared through a static list of URIs, so the 800 ms fade plays only the first time a given
	 * image URI is shown in any row; later displays of the same URI appear at once.
	 */
	private static class ImageDisplayListener extends SimpleImageLoadingListener 
	{

		/** 
		 * Images that have already been displayed once; only the first
		 * display of an image is faded in.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) 
			{
				ImageView imageView = (ImageView) view; 
				// The list is synchronized because the loader may call back from different
				// threads, and contains and add each lock it.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) 
				{
					FadeInBitmapDisplayer.animate(imageView, 800);
					displayedImages.add(imageUri);
				}
			} 
		}
	}

	/**
	 * Configures the process-wide ImageLoader singleton: transparent placeholders for empty or
	 * failed URIs, disk caching with MD5-hashed file names, exact scaling into RGB_565 bitmaps to
	 * halve memory per pixel compared with ARGB_8888, and a LIFO queue so the most recently
	 * requested rows load first.
	 */
	public static void initImageLoader(Context context) 
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.transparent).
		showImageOnFail(R.drawable.transparent).
		resetViewBeforeLoading().
		cacheOnDisc().
		imageScaleType(ImageScaleType.EXACTLY).
		bitmapConfig(Bitmap.Config.RGB_565).
		displayer(new FadeInBitmapDisplayer(300)).
		build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.defaultDisplayImageOptions(options)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * Backing list for the row adapter; it is filled only by fetchingtablecontent and shares
	 * positions with ids, prodid, atributeid and venid.
	 */
	List<Cartadapter> adapter = new ArrayList<Cartadapter>();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);  		setContentView(R.layout.add_to_cart);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));  
		getSupportActionBar().setDisplayUseLogoEnabled(false);		getSupportActionBar().setDisplayShowHomeEnabled(true);		getSupportActionBar().setHomeButtonEnabled(true);  		getSupportActionBar().setDisplayHomeAsUpEnabled(true);  		 getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
		
		detect_connection=new DetectConnection(Add_to_Cart.this);
		final Typeface typefaceregbold=Typeface.createFromAsset(getAssets(),"fonts/laouibold.ttf");
		Typeface.createFromAsset(getAssets(),"fonts/laouiregular.ttf");
		// currentactivityflag is not used by this screen itself; it is passed forward in every
		// self-restart so the value survives the relaunch.
		Bundle bn=getIntent().getExtras();  if(bn!=null)   {currentactivityflag=bn.getInt("currentactivityflag");		System.out.println("addtocart bun.currentactivityflag.."+currentactivityflag);}
		// probar must be assigned before fetchingtable runs, because getautoid makes it visible as
		// soon as it starts its task.
		probar=(ProgressBar)findViewById(R.id.progressBar1); probar.setVisibility(View.GONE);
		// The list views are assigned below this call, but that is enough: GetAutoid's
		// onPostExecute, which first touches them, runs on the main thread only after onCreate
		// returns.
		mydb=new DB_helper(this);		fetchingtable();
		// Choices offered in the quantity dialog, 1 through 30; a choice is compared with the
		// server's stock figure before it is applied.
		Qcount = new String[]{"1", "2", "3", "4", "5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};		
		tv=(TextView)findViewById(R.id.cart);	
		subtotal= (TextView)findViewById(R.id.Subtotal);
		lv=(ListView)findViewById(R.id.listView1);		ic= (TextView)findViewById(R.id.itemcount);  procced=(Button)findViewById(R.id.Proceedtobuy);  procced.setOnClickListener(this);
		subtotal.setVisibility(View.GONE);procced.setVisibility(View.GONE);	lv.setVisibility(View.GONE);	tv.setVisibility(View.GONE);	
		procced.setTypeface(typefaceregbold);  ic.setTypeface(typefaceregbold);
		subtotal.setTypeface(typefaceregbold);  	tv.setTypeface(typefaceregbold);	
		// Acount is shown in the cart badge and gates the proceed button; onehrcount feeds the
		// one-hour badge.
		Acount=mydb.viewData3();onehrcount=mydb.viewData6();	Fedxacount=mydb.viewData4();	System.out.println("count : "+Acount);
		// A positive count selects the logged-in menu in onCreateOptionsMenu and makes the
		// Myaccount item clear the stored login and carts.
		count=mydb.viewData();
		if(count>0)
			fetchtable();
		// When viewData3 reports no rows but viewData4 still reports some, the AddToCartFedex
		// table is wiped.
		if(Acount==0&&Fedxacount>0)
		{
			db=mydb.getReadableDatabase();		mydb.deletetable("AddToCartFedex",db);
			mydb.close();		db.close();
		}
		initImageLoader(getApplicationContext());
		
		// Instance options passed to every displayImage call in getView; they add memory caching
		// and a stub image on top of the loader defaults set just above.
		displayoption =  new DisplayImageOptions.Builder()   
		.showImageOnFail(R.drawable.transparent)   
		.showStubImage(R.drawable.transparent)   
		.showImageForEmptyUri(R.drawable.transparent)   
		
		.cacheInMemory()    
		.cacheOnDisc() 
		.build();  

		imageListener = new ImageDisplayListener();
	}	 
	/**
	 * Fills ids1 from the fetchTable1 table; ids1[0] is the id the Myaccount menu branch later
	 * passes to deleteProperty for the "Login" table.
	 */
	private void fetchtable() 
	{
		db=mydb.getReadableDatabase();
		cursor=mydb.fetchTable1(db);  
		ids1=new String[cursor.getCount()];
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
		}
		do
		{ 			
			user_name=cursor.getString(1);
			ids1[j]=cursor.getString(0); 	
		}
		while(cursor.moveToNext());
		cursor.close();
	}		
	/**
	 * Keeps column 1 of the last row as user_name, which GetAutoid and GetFedExDetails send as
	 * email_id; with no rows, no network call is made and the cart stays hidden.
	 */
	private void fetchingtable() 
	{
		db=mydb.getReadableDatabase();
		cursor=mydb.fetchTable1(db);    
		if(cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do
			{ 			
				user_name=cursor.getString(1);
			
			}
			while(cursor.moveToNext());
			getautoid();
		}
		cursor.close();
		
	}	 
	/**
	 * Each case that starts a screen returns true; home sends result code 2 back before finishing,
	 * the same result as onBackPressed.
	 */
	@Override	public boolean onOptionsItemSelected(MenuItem menu)
	{ 		switch(menu.getItemId())     
	{ 		case R.id.About:  startActivity(new Intent(this,About_Us.class));break;
	case android.R.id.home:
	{Intent resultIntent = new Intent();setResult(2,resultIntent); finish(); break;	}
	case R.id.Cancellation: startActivity(new Intent(this,Cancellation_Policy.class));break; 		case R.id.Contact: 	startActivity(new Intent(this,Contact_Us.class));break;			
	case R.id.Myaccount: 
	// With no login row, Myaccount simply opens Login; otherwise it deletes the login row and
	// empties both the AddToCart and Onehrcart tables before going to Login and closing the cart.
	if(count==0)
	{	startActivity(new Intent(this,Login.class));} 		
	else{db=mydb.getReadableDatabase();	mydb.deleteProperty(ids1[0],"Login",db);			mydb.deletetable("AddToCart",db);mydb.deletetable("Onehrcart",db);
	db.close();	startActivity(new Intent(this,Login.class));finish(); 
	}
	break;
	case R.id.Privacy: startActivity(new Intent(this,Privacy_Policy.class));break;
	case R.id.Refund: 	startActivity(new Intent(this,Refund_Return.class));break;
	case R.id.Shipping: startActivity(new Intent(this,Shipping_Delivery_Policy.class));break;
	case R.id.Terms: startActivity(new Intent(this,Terms_Conditions.class));break;
	case R.id.Wish_list: 	startActivity(new Intent(this,Wish_List.class));break;
	case R.id.action_1hrcart:		startActivity(new Intent(this,Onehour_Cart.class));break;			
	case R.id.action_cart: 
	startActivity(new Intent(this,Add_to_Cart.class));
	break;
	case R.id.sign_up: 
	startActivity(new Intent(this,Sign_up.class));break;
	default: 
	return super.onOptionsItemSelected(menu);}return true; }
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Wraps each menu title in a span so every item, including those inflated from either menu
		// resource, is drawn in the #FF6600 text color.
		for (int i = 0; i < menu.size(); i++)  
		{
			MenuItem item = menu.getItem(i);  String title = item.getTitle().toString();
			Spannable span = new SpannableString(title);span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	item.setTitle(span); 	}	 		return true;	}
	@Override
	@SuppressLint("NewApi")	
	public boolean onCreateOptionsMenu(Menu menu) 
	{		MenuInflater menuInflater = getMenuInflater();
	// count from viewData decides which menu resource is inflated, and both resources must define
	// action_cart and action_1hrcart because their action views are looked up unconditionally
	// below.
	if(count > 0)	menuInflater.inflate(R.menu.menu_login_home, menu);
	else menuInflater.inflate(R.menu.menu_home, menu);	
	
	final RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_cart).getActionView();		mImg = (ImageView) badgeLayout.findViewById(R.id.img);
	mCounter = (TextView) badgeLayout.findViewById(R.id.counter);
	mImg.setVisibility(View.GONE);
	// The cart badge image and counter are hidden; the counter still gets its "+N" text, for
	// example "+3" when Acount is 3.
	mCounter.setVisibility(View.GONE);	 		mCounter.setText("+"+Integer.toString(Acount));
	mImg.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{	
			startActivity(new Intent(Add_to_Cart.this,Add_to_Cart.class));
		}
	});
	
	
	final RelativeLayout badgeLayout1 = (RelativeLayout) menu.findItem(R.id.action_1hrcart).getActionView();			 
	mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);

	tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
	// The one-hour badge shows onehrcount as "+N"; tapping the image or the label opens
	// Onehour_Cart with request code 2, so returning from it rebuilds this screen.
	monehrcounter= (TextView) badgeLayout1.findViewById(R.id.counter1hr);				monehrcounter.setText("+"+Integer.toString(onehrcount));
	tv_1hrtext.setText("  - 1 HR");	 			
	
	mImg1.setOnClickListener(new OnClickListener()		{
		@Override
		public void onClick(View v) 
		{	
			Intent i=new Intent(Add_to_Cart.this,Onehour_Cart.class);							
			startActivityForResult(i, 2);	
		}
	});   
	tv_1hrtext.setOnClickListener( new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{	
		
			Intent i=new Intent(Add_to_Cart.this,Onehour_Cart.class);							
			startActivityForResult(i, 2);	
		}	});
	
	return super.onCreateOptionsMenu(menu);	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any child started with request code 2 (the one-hour cart, checkout, or a self-restart)
		// causes a fresh copy of this activity to replace the current one, reloading the cart from
		// the database.
		if (requestCode == 2)  
		{
			System.out.println("addtocart");
			Intent i=new Intent(Add_to_Cart.this, Add_to_Cart.class);
			Bundle b=new Bundle();		b.putInt("currentactivityflag", currentactivityflag);i.putExtras(b);
			startActivity(i);finish();
		}		}
	/**
	 * Runs once per successful GetAutoid response and builds the whole cart state. Each row adds a
	 * Cartadapter built from columns 1 to 9 and fills the parallel arrays from columns 0 to 3.
	 * Column 5 is added to the running total, and column 7 is appended as the quantity in the
	 * checkout key. With no rows, the cart views are hidden and a toast says the cart is empty.
	 */
	private void fetchingtablecontent() //cart initialize
	{
		db=mydb.getReadableDatabase(); 				cursor=mydb.fetchTable3(db);  							System.out.println("Total count : "+cursor.getCount());
		if(cursor.getCount()>0) 	{ 		int j=0; int k=0;	ids=new String[cursor.getCount()];
		prodid=new String[cursor.getCount()];
		atributeid=new String[cursor.getCount()];
		venid=new String[cursor.getCount()];	totalcartprice=new int[cursor.getCount()];
		prodid_attrid_vid=new String[cursor.getCount()];	prodid_attrid_vid_qty=new String[cursor.getCount()];
		cursor.moveToFirst();  			
		do  			{ 				
			adapter.add(new Cartadapter(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9)));

		
			subtotal.setVisibility(View.VISIBLE);				procced.setVisibility(View.VISIBLE);					lv.setVisibility(View.VISIBLE);					tv.setVisibility(View.VISIBLE);				
			ids[j]=cursor.getString(0);  			prodid[j]=cursor.getString(1);				atributeid[j]=cursor.getString(2);				venid[j]=cursor.getString(3);
			// Example: product "12", attribute "4", vendor "7" and quantity "2" give "12_4_7" here
			// and "12_4_7_2" on the next line.
			prodid_attrid_vid[k]=cursor.getString(1)+"_"+cursor.getString(2)+"_"+cursor.getString(3);
			prodid_attrid_vid_qty[k]=cursor.getString(1)+"_"+cursor.getString(2)+"_"+cursor.getString(3)+"_"+cursor.getString(7);
			System.out.println("result"+prodid_attrid_vid[k]);
			System.out.println("result"+prodid_attrid_vid_qty[k]);
			/*null conditioncheck*/				
			if(cursor.getString(5)!="null")				{try					{total+=Integer.parseInt(cursor.getString(5));	
			// total is a field, so rows add onto earlier sums; with prices "150" and "200" the
			// subtotal reads ": " plus the Rs string plus " 350". A value that fails to parse is
			// skipped by the catch.
			System.out.println("stotal:"+total);		subtotal.setText(": "+getResources().getString(R.string.Rs)+" "+String.valueOf(total));					}
			catch(Exception e)					{e.printStackTrace(); } 			}
			System.out.println("cursor.getString(5) stotal:"+cursor.getString(5));
			j++; 			k++;	}    		     while(cursor.moveToNext());   		     }		     else
			     {
			    	 subtotal.setVisibility(View.GONE);
			    	 procced.setVisibility(View.GONE);
			   	  lv.setVisibility(View.GONE);
			   	  tv.setVisibility(View.VISIBLE);
			   	  Toast.makeText(this, "Your Cart is empty!",Toast.LENGTH_LONG).show();
			     }
			     cursor.close();
			     
			 }	
	/**
	 * Recomputes the subtotal from the stored rows after a quantity change; s_total is local and
	 * starts at 0, so repeated calls do not accumulate. With no rows the subtotal text is left
	 * unchanged, and the composite checkout arrays are not rebuilt here.
	 */
	private void SetCartSubTotal() //subtotal
	{
		db=mydb.getReadableDatabase(); 				cursor=mydb.fetchTable3(db);  							System.out.println("Total count : "+cursor.getCount());
		if(cursor.getCount()>0) 	{ 		int j=0; 	ids=new String[cursor.getCount()];
		prodid=new String[cursor.getCount()];
		atributeid=new String[cursor.getCount()];
		venid=new String[cursor.getCount()];	totalcartprice=new int[cursor.getCount()];
		cursor.moveToFirst();  			int s_total=0;
		do  			{ 				
			ids[j]=cursor.getString(0);  			prodid[j]=cursor.getString(1);				atributeid[j]=cursor.getString(2);				venid[j]=cursor.getString(3);
			/*null conditioncheck*/	
			if(cursor.getString(5)!="null")				{try					{s_total+=Integer.parseInt(cursor.getString(5));	
			System.out.println("stotal:"+s_total);		subtotal.setText(": "+getResources().getString(R.string.Rs)+" "+String.valueOf(s_total));					}
			catch(Exception e)					{e.printStackTrace(); } 			}
			System.out.println("cursor.getString(5) stotal:"+cursor.getString(5));
			j++;  			}    		     while(cursor.moveToNext());   		     }
		cursor.close(); 	}	
	/**
	 * Wraps the shared adapter list in the call row adapter; the label becomes " (1  item) " for
	 * one row and, for example, " (3  items) " otherwise. probar is hidden again by the first
	 * getView or by GetAutoid's onPostExecute.
	 */
	private void inflatelistview() 
	{
		probar.setVisibility(View.VISIBLE); 				 ArrayAdapter<Cartadapter> adapter = new call();
		lv.setAdapter(adapter);	if(lv.getCount()==1)
		ic.setText(" ("+ String.valueOf(lv.getCount())+"  item) ");
		else
			ic.setText(" ("+ String.valueOf(lv.getCount())+"  items) ");
	}
	private void getautoid() 
	{
		// Without a connection only a toast is shown, so autoid stays null and the cart list is
		// never filled on this visit.
		if(detect_connection.checkInternetConnection())//checking net conn. here
		{
			probar.setVisibility(View.VISIBLE);
			GetAutoid task=new GetAutoid();
			task.execute();
		}		
		else
		{
			Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Asks the SOAP service for the numeric user id of user_name; the first body property must be
	 * a JSON string with Response.user_auto_id.
	 */
	public class GetAutoid extends AsyncTask<String, Void, String> //user autoid
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) 
		{
			String resultServer = "";
			SoapObject Request = new SoapObject("http://www.shopservice.example", "GetAutoID");
			Request.addProperty("email_id",user_name);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialize the request in the style an ASP.NET SOAP 1.1 service
			// expects, with the parameters in the service namespace.
			soapEnvelope.dotNet = true;			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			try 			{
				HttpTransport.call("http://www.shopservice.example/GetAutoID",soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject s_deals = (SoapObject) soapEnvelope.bodyIn;
				resultServer = s_deals.getProperty(0).toString();
				System.out.println("status Aut0_Id: "+resultServer);
			} 			catch (Exception e) 			{
				e.printStackTrace();
			}
			// Any transport or cast failure leaves the result as "", which onPostExecute turns
			// into a "try again" toast.
			return resultServer;
		}  		@Override
		protected void onPostExecute(String resultServer)
		{
			super.onPostExecute(resultServer);
			if(resultServer.equals("")){Toast.makeText(Add_to_Cart.this, "Please try again later ",Toast.LENGTH_SHORT).show();} 			else 
			{
				try
				{
					JSONObject parentObject =  new JSONObject(resultServer);
					JSONObject prodDetails = parentObject.getJSONObject("Response");
					autoid = prodDetails.getString("user_auto_id");
					// The cart is loaded only after autoid is known, because GetFedExDetails later
					// sends autoid with every quantity change.
					fetchingtablecontent();  
					inflatelistview();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			// Hides the progress bar whether the call succeeded or not.
			if(probar.getVisibility()==View.VISIBLE)
				probar.setVisibility(View.GONE);
		}
	}
	/**
	 * Row adapter over the activity's adapter list; row position k maps to ids[k], prodid[k],
	 * atributeid[k] and venid[k].
	 */
	private class call extends ArrayAdapter<Cartadapter> 
	{
		public View itemView;
		public call()
		{
			super(Add_to_Cart.this, R.layout.normal_cart_items, adapter);
		}
		int price;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{		  	if(probar.getVisibility()==View.VISIBLE)
			probar.setVisibility(View.GONE);
		// Reuses the recycled row view when the list provides one and inflates normal_cart_items
		// only otherwise; every listener is set again on each bind, so recycled rows never keep an
		// old position.
		itemView=convertView;
		if (itemView == null) 
		{
			itemView = getLayoutInflater().inflate(R.layout.normal_cart_items, parent, false);
		}
		final Typeface typefaceregbold=Typeface.createFromAsset(getAssets(),"fonts/laouibold.ttf");
		final Typeface typefacereg=Typeface.createFromAsset(getAssets(),"fonts/laouiregular.ttf");
		final Cartadapter cartdapter=adapter.get(position);
		System.out.println("pos:"+position);
		TextView tv1 = (TextView) itemView.findViewById(R.id.CartProdName);  		final TextView tv2 = (TextView) itemView.findViewById(R.id.price);		tv2.setText(cartdapter.getPrice());	
		final Button  qty=(Button)itemView.findViewById(R.id.Quntity);		qty.setText(cartdapter.getQty());   		Button dlt =(Button)itemView.findViewById(R.id.Delete);
		// These fields are overwritten each time a row is bound, so they hold the last bound row,
		// not the row that was tapped.
		prdid = cartdapter.getPid();System.out.println("st1: getPid"+cartdapter.getPid());
		attrid = cartdapter.getPrdattrid();System.out.println("st1: getPrdattrid"+cartdapter.getPrdattrid());
		vendorid = cartdapter.getVendorid();System.out.println("st1 getVendorid:"+cartdapter.getVendorid());
		final TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);  		
		atrr_type.setVisibility(View.GONE);
		tv1.setTypeface(typefaceregbold);		tv2.setTypeface(typefacereg);		qty.setTypeface(typefaceregbold);
		dlt.setTypeface(typefaceregbold);			
		// An attribute name of "" or "null" shows the product name alone; otherwise, for example,
		// "Shirt" and "XL" are shown as "Shirt XL".
		if(cartdapter.getAttrname().equals("")||cartdapter.getAttrname().equals("null"))				tv1.setText(cartdapter.getName());
		else			{atrr_type.setTypeface(typefacereg);			tv1.setText(cartdapter.getName()+" "+cartdapter.getAttrname());			}
		// The row position is stored in the button tag and copied to pos on click, so
		// GetStockDetails sends the arrays' entries for the tapped row.
		qty.setTag(position);qty.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// The stock request is started before the dialog is built, but its onPostExecute
				// runs later on the main thread, after qtybuilder is assigned below, so it shows
				// this row's dialog.
				pos=(Integer) v.getTag();		getstockdetails();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Add_to_Cart.this);
				builder.setTitle("Select Quantity");
				builder.setItems(Qcount, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String type = Qcount[which];
						// A choice above stock is capped: choosing "5" with instock "3" shows "3"
						// and warns; the capped or chosen quantity goes into pid_attrid_vid_qty
						// before the shipping request starts.
						if (Integer.parseInt(type)>Integer.parseInt(instock))	
						{
							qty.setText(instock); 
							Toast.makeText(Add_to_Cart.this,"Sorry Only "+instock+" products available",Toast.LENGTH_SHORT).show();		
							pid_attrid_vid=cartdapter.getPid()+"_"+cartdapter.getPrdattrid()+"_"+cartdapter.getVendorid();
							pid_attrid_vid_qty=cartdapter.getPid()+"_"+cartdapter.getPrdattrid()+"_"+cartdapter.getVendorid()+"_"+qty.getText().toString();
							getfedexdetailss();
							}
						else
						{
							qty.setText(type);							
							pid_attrid_vid=cartdapter.getPid()+"_"+cartdapter.getPrdattrid()+"_"+cartdapter.getVendorid();
							pid_attrid_vid_qty=cartdapter.getPid()+"_"+cartdapter.getPrdattrid()+"_"+cartdapter.getVendorid()+"_"+qty.getText().toString();
							getfedexdetailss();
						}
						// Re-reads the quantity from the button so a capped value wins; if instock
						// was "0" the quantity is 0 and the block below is skipped, leaving the
						// database unchanged.
						stock = qty.getText().toString();
						System.out.println(" stock st:"+stock); 
						System.out.println("st: codd"+codd);
						System.out.println("st: codd"+codd);	 
						System.out.println("st: date"+date);  
						System.out.println("inst: instock"+instock);
										
						if (Integer.parseInt(stock)>=1)
						{
							// Line price is quantity times the row's unit price from getNcprice,
							// for example 3 times 250 gives 750, which is stored as the row's
							// price.
							price=Integer.parseInt(stock)*Integer.parseInt(cartdapter.getNcprice());							
					        String s = Integer.toString(price);
							tv2.setText(s);							
							qty.setText(stock);							
							int k=position;
							db=mydb.getWritableDatabase();
							mydb.updateTable3(ids[k],cartdapter.getPid(),cartdapter.getPrdattrid(),cartdapter.getVendorid(),cartdapter.getImage(),s,cartdapter.getName(), stock, db);
							SetCartSubTotal();
							// The row change is saved before the restart; the new activity reloads
							// all rows and totals from the database, which is why the old one is
							// finished.
							Intent in=new Intent(Add_to_Cart.this,Add_to_Cart.class); 
							Bundle b=new Bundle();
							b.putInt("currentactivityflag", currentactivityflag);
							in.putExtras(b);
							startActivityForResult(in, 2,b);
							finish();
							overridePendingTransition(R.animator.rotate_out, R.animator.rotate_in);
							dialog.dismiss();
						}
					}
						private void getfedexdetailss()
						{
							if(detect_connection.checkInternetConnection())
							{
								GetFedExDetails task=new GetFedExDetails();
								task.execute();
							}
							else
							{
								Toast.makeText( Add_to_Cart.this, "You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
							}
						}
					 // Sends the single-item keys built in the dialog callback and writes the
					 // returned quantity, rate, date and cod fields onto the row with id
					 // ids[position]; it may finish after the restart above, and its database
					 // write still happens.
					 class GetFedExDetails extends AsyncTask<String, Void, String>  
						 {
							ProgressDialog pDialog = new ProgressDialog(Add_to_Cart.this);
							@Override
								protected void onPreExecute()
								{
								pDialog.setMessage("Please wait...");
								pDialog.setIndeterminate(false);
								pDialog.setCancelable(false);
								System.out.println(".pDialog...");
								pDialog.show();
								super.onPreExecute();
								}	
								@Override
								protected String doInBackground(String... params)
								{
									String resultServer = "";		
									SoapObject Request = new SoapObject("http://www.shopservice.example", "FedExServiceCharges");			
										Request.addProperty("email_id",user_name);
										Request.addProperty("user_auto_id",autoid);
										Request.addProperty("product_details",pid_attrid_vid);
										Request.addProperty("product_quantity_details",pid_attrid_vid_qty);
									
										System.out.println("user_name...1..." + user_name);
										System.out.println("autoid...1..." + autoid);
										System.out.println("pid_attrid_vid...1..." + pid_attrid_vid);
										System.out.println("pid_attrid_vid_qty...1..." + pid_attrid_vid_qty);
										SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		
										soapEnvelope.dotNet = true;				
										soapEnvelope.setOutputSoapObject(Request);
										HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
								  try 
								  {
									 HttpTransport.call("http://www.shopservice.example/FedExServiceCharges",soapEnvelope);
									 soapEnvelope.getResponse();					
								 	 SoapObject s_deals = (SoapObject) soapEnvelope.bodyIn;
									 resultServer = s_deals.getProperty(0).toString();
										System.out.println("status FedEx_Service: "+resultServer);
								 }
								  catch (Exception e)
								  {
									e.printStackTrace();
								  }
								  return resultServer;
								  						
								}
									@Override
									protected void onPostExecute(String resultServer) 
									{				
										super.onPostExecute(resultServer);	
										// The catch keeps a dismiss whose window is already gone,
										// as after the activity finished, from ending the
										// callback.
										try{pDialog.dismiss();}catch(IllegalArgumentException e){e.printStackTrace();}
										if(resultServer.equals(""))
										{
											Toast.makeText(Add_to_Cart.this, "Please try again later ",Toast.LENGTH_SHORT).show();
										}
										else
										{ 				
											try
											{		
												JSONObject parentObject =new JSONObject(resultServer);		
												JSONArray jarray=parentObject.getJSONArray("Response");
												System.out.println("jarray length : "+jarray.length());				
												JSONObject dataObj1=jarray.getJSONObject(0);													
												resdetails=dataObj1.getString("product_details");
												System.out.println("msg: "+resdetails);
												// The first Response element's product_details is
												// split on "_"; for "12_4_7_3_40.5_2 days_1" it
												// yields cqty "3", rate "40.5", date "2 days" and
												// codd "1".
												String[] parts = resdetails.split("_");
												cqty=parts[3];
												System.out.println("rate: "+cqty); 
												rate=parts[4];
												System.out.println("rate: "+rate);		
												// A rate that parses to zero, such as "0" or "0.00",
												// replaces the date with the fixed "3 to 5 Working
												// Days" text instead of reading parts[5].
												if(Float.parseFloat(rate)==0)									
												{
													date="3 to 5 Working Days";
												}
												else
												{
													date=parts[5];
													System.out.println("date: "+date); 											
												}										
												codd=parts[6];
												System.out.println("cod: "+codd); 		
												int m=position;
												db=mydb.getWritableDatabase();
												mydb.updateTable4(ids[m],cartdapter.getPid(),cartdapter.getPrdattrid(),cartdapter.getVendorid(),cartdapter.getImage(),cartdapter.getPrice(),cartdapter.getName(),cqty,rate, date, codd, db);
												
											}
											catch(JSONException e)
											{
												e.printStackTrace();
											}
										 } 
							       }
							  }
							 });			         	         
					qtybuilder=builder;
				}
			});
			// Deletes the tapped row from AddToCart by its id and from AddToCartFedex by its
			// product id, then restarts the screen so totals and arrays are rebuilt from the
			// database.
			dlt.setOnClickListener(new OnClickListener() //cart delete function
			{
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v)
				{
					int i=position;
					db=mydb.getReadableDatabase();
					mydb.deleteProperty(ids[i],"AddToCart",db);
					mydb.deletePropertyFedxShip(prodid[i],"AddToCartFedex",db);
					db.close();
					adapter.remove(position);				
					call.this.notifyDataSetChanged();
					Intent intent = new Intent(Add_to_Cart.this, Add_to_Cart.class);     
					Bundle b=new Bundle();
					b.putInt("currentactivityflag", currentactivityflag);
					intent.putExtras(b);
					startActivityForResult(intent, 2,b);
					finish();
					
					System.out.println("adapter.size()..."+adapter.size());
					
					// finish() only schedules the close, so this still runs and hides the cart
					// views when the last row has been removed.
					if(adapter.size()==0)
					{
						subtotal.setVisibility(View.GONE);
						procced.setVisibility(View.GONE);
						lv.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
					}
					
				}	});
			// Uses the instance displayoption and the shared fade listener, so each product image
			// fades in only on its first display.
			final ImageView image = (ImageView) itemView.findViewById(R.id.imageView1);
			imgLoader.displayImage(cartdapter.getImage(), image,displayoption, imageListener);	
			return itemView;	
		}
	}
	
	@Override
	public void onClick(View v)//proceed to buy
	{
		// The arrays passed on are filled only by fetchingtablecontent, so they are null if
		// GetAutoid has not succeeded yet even when Acount is positive.
		if(Acount>0){
			final Intent intent=new Intent(Add_to_Cart.this,Cart_Confirmaddress.class);
			Bundle bn=new Bundle();
			bn.putStringArray("prodetails", prodid_attrid_vid);
			bn.putStringArray("prodqtyetails", prodid_attrid_vid_qty);
			bn.putStringArray("prod", prodid);
			System.out.println("prodetails_1:"+Arrays.toString(prodid));
			System.out.println("Integer.parseInt(prdid).."+Arrays.toString(prodid_attrid_vid_qty));
			intent.putExtras(bn);
			startActivityForResult(intent, 2,bn);	
		}
		else
		{
			Toast.makeText(this, "Cart is Empty", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Returns result code 2 to the caller, the same result as the home button.
	 */
	@Override    public void onBackPressed()//Send back to parent activity 
	{
		Intent resultIntent = new Intent();
		setResult(2,resultIntent);
		finish(); 
	}
	/**
	 * Fetches stock for the row at pos using the parallel arrays; only a successful
	 * Response.in_stock shows the quantity dialog, so on a network or JSON failure no dialog
	 * appears.
	 */
	public class GetStockDetails extends AsyncTask<String, Void, String>  
	{	
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}	

		@Override
		protected String doInBackground(String... params)
		{
			String resultServer = "";		SoapObject Request = new SoapObject("http://www.shopservice.example", "GetStockDetails");			
			Request.addProperty("in_stock",stock);	System.out.println("st: stock re"+stock);
			Request.addProperty("product_id",prodid[pos]);  	System.out.println("st prdid re:" + prdid);
			Request.addProperty("attribute_id", atributeid[pos]);   	System.out.println("st attrid re:" + attrid);
			Request.addProperty("vendor_id",venid[pos]);  System.out.println("st vendorid re:" + vendorid);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);		
			soapEnvelope.dotNet = true;				
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			try 
			{
				HttpTransport.call("http://www.shopservice.example/GetStockDetails",soapEnvelope);			
				SoapObject s_deals = (SoapObject) soapEnvelope.bodyIn;
				resultServer = s_deals.getProperty(0).toString();
				System.out.println("status Stock_Details: "+resultServer);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return resultServer;  			
		}
		@Override
		protected void onPostExecute(String resultServer) 
		{				
			super.onPostExecute(resultServer);	
			if(resultServer.equals(""))
			{
				Toast.makeText(Add_to_Cart.this, "Please try again later ",Toast.LENGTH_SHORT).show();
			}
			else
			{ 				
				try
				{		JSONObject parentObject =new JSONObject(resultServer);		
				JSONObject userDetails = parentObject.getJSONObject("Response");			
				// instock must parse as an integer, because the dialog compares each choice
				// against it with Integer.parseInt.
				instock=userDetails.getString("in_stock");
				System.out.println("stock:" +instock);
				if(qtybuilder!=null)qtybuilder.show();
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			} 
			if(probar.getVisibility()==View.VISIBLE)probar.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the progress bar while stock is fetched; offline, only a toast appears and the
	 * quantity dialog never opens.
	 */
	private void getstockdetails() 
	{
		if(detect_connection.checkInternetConnection())
		{
			probar.setVisibility(View.VISIBLE);
			GetStockDetails task=new GetStockDetails();
			task.execute();
		}
		else
		{
			Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
		}
	}	 
 }
