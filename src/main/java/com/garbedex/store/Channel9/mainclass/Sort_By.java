/*
 * Loads a product list for one category, brand and type from a SOAP service, shows it in a grid,
 * and lets a logged-in user mark products as favourites. onCreate reads the filters from the
 * intent extras. If the local database has rows, it reads the stored user. It then starts
 * GetSortProducts, whose onPostExecute parses the JSON into Pdetails plus parallel arrays, builds
 * the adapter and starts Wishlist. Wishlist flags the products that are already in the user's
 * wishlist and refreshes the grid. Returning from login or product details with request code 2
 * restarts this activity with the same extras, so both lists load again.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.garbedex.store.Channel9.adapters.Pdlist;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.Favourites;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that owns the grid, the parsed product state and both network tasks; it handles grid
 * item clicks itself through onItemClick.
 */
@SuppressWarnings("deprecation")
public class Sort_By extends Activity implements AdapterView.OnItemClickListener{
	
	/**
	 * Made visible when either network task starts and hidden again in that task's onPostExecute.
	 */
	ProgressBar probar;
	/**
	 * Sent to the service as the "type" property; childid is only read from the extras and passed
	 * on again when the activity restarts.
	 */
	int typeid;
	int childid;
	/**
	 * Set from the wishlist response; 0 means no wishlist entries are processed.
	 */
	int rescode;
	String resmsg;
	/**
	 * Row count from the local database helper; a value above zero is treated as logged in, which
	 * gates both fetchtable and the favourite toggles.
	 */
	int count;
	String brandname;
	/**
	 * i is the parse loop index, pos is the grid position taken from the tapped favourite button's
	 * tag, and imageResource is a drawable id resolved by name.
	 */
	int i=0,pos,imageResource;
	
	/**
	 * Rebuilt on each product response and handed directly to the adapter; each item's state is 1
	 * when the product is in the wishlist.
	 */
	List< Pdlist > Pdetails;
	ArrayAdapter< Pdlist > adapter;
	/**
	 * These arrays are filled in the same loop as Pdetails, so index n in every array and in
	 * Pdetails describes grid position n; click handlers read them by position.
	 */
	int pid[];
	String pname[];
	String pdesc[];
	String price[];
	String prodimage[];
	String pattid[];
	String vid[];
	String pattribname[];
	
	String is_onehr[];
	String isgetq[];
	ListView lv;
    GridView gv;
    TextView pricetype;
    /**
     * Resolved during the wishlist pass and set on each favourite button before getView replaces
     * it with the icon for that item's state.
     */
    Drawable res;
    ImageButton back;
    String typename;
    String mrp[];
	String market[];
	
	SQLiteDatabase db;
	Cursor cursor;
    
	DetectConnection detect_connection;
	/**
	 * Sent as category_name; it stays empty when the intent has no extras.
	 */
	String cat_name = "";
	
	/**
	 * Holds column 1 of the last row of the local table and is sent as the email for wishlist
	 * calls.
	 */
	String user_name = ""; 
	Favourites favourites;
	DB_helper mydb;
	/**
	 * favcount goes up on every favourite tap and is reset on removal; favFlag is 1 after an add
	 * and 0 after a removal.
	 */
	int favcount = 0;
	int favFlag = 0;
	/**
	 * Filled from the wishlist response, one slot per element of its Response array.
	 */
	int[] wishlistid;
    int[] wpid;
    String[] wattrid;
    String[] wptype;
    public DisplayImageOptions displayoption;
	/**
	 * Process-wide loader; initImageLoader must run before getView calls displayImage.
	 */
	ImageLoader imgLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageListener;
	String uri = "";

	/**
	 * The window feature is requested before setContentView because Android needs it before any
	 * content is added. If the intent has no extras, the filter fields keep their defaults (0,
	 * null, ""). The product task is started before the image loader is initialised. This still
	 * works because the task's onPostExecute, and so the first getView, run on the main thread
	 * only after onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sortby);
		detect_connection=new DetectConnection(this);
		favourites=new Favourites(this);
		mydb=new DB_helper(this);
		
		Bundle bn = getIntent().getExtras();
		if (bn != null) {
			childid = bn.getInt("childid");
			System.out.println("ChildId:" + childid);
			typeid = bn.getInt("typeid");
			brandname = bn.getString("brandname");
			cat_name = bn.getString("categeory_name");
			System.out.println("typeid:" + typeid);
			typename=bn.getString("typename");
        System.out.println("typeid:"+typename);
		}
		pricetype = (TextView) findViewById(R.id.SortType);
		pricetype.setText(typename);
		gv = (GridView)findViewById(R.id.gridView1);
		
		probar = (ProgressBar) findViewById(R.id.progressBar1);
		back = (ImageButton)findViewById(R.id.Back);
		back.setOnClickListener(handler);
		
		
		gv.setOnItemClickListener(this);
		
		// A positive count means a stored login exists, so the user name is read before any
		// network call that needs it.
		count = mydb.viewData();
		if(count > 0)
		{
			fetchtable();
		}
		sortProducts();
		
		 Sort_By.initImageLoader(getApplicationContext());
    	 // Per-call display options: a transparent image for the stub, failure and empty-URI
    	 // cases, with memory and disc caching.
    	 this.displayoption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.transparent).showStubImage(R.drawable.transparent)
    				.showImageForEmptyUri(R.drawable.transparent).cacheInMemory().cacheOnDisc().build();
    		
    	 imageListener = new ImageDisplayListener();
		
	}
	
	/**
	 * Back button: finishes with result code 2 and an empty intent, the same as onBackPressed.
	 */
	View.OnClickListener handler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			setResult(2,i);
			finish();
		
			
		}
	};
	
	/**
	 * Login and both product detail screens are started with request code 2. Any return from them,
	 * whatever its result code, relaunches this activity with the same extras. This matters
	 * because count and user_name are read only in onCreate, so a new login takes effect only
	 * after the restart.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	  super.onActivityResult(requestCode, resultCode, data);
	  if (requestCode == 2) 
	  {
		  Intent i = new Intent(Sort_By.this,Sort_By.class);
			
			Bundle b = new Bundle();
			b.putInt("childid", childid);
			b.putInt("typeid", typeid);
			b.putString("typename", typename);
			b.putString("brandname", brandname);
			b.putString("categeory_name", cat_name);
			i.putExtras(b);
			startActivity(i);
			finish();
	  }
	}
	
	/**
	 * Walks every row the helper returns and keeps column 1 of the last one in user_name, then
	 * closes the cursor and the database.
	 */
	private void fetchtable() 
	{
		db=mydb.getReadableDatabase();
		cursor=mydb.fetchTable1(db);
		if(cursor.getCount() >0)
		{
			cursor.moveToFirst();
		}
		do
		{
			user_name=cursor.getString(1);
		}while(cursor.moveToNext());
		cursor.close();
		db.close();
		
	}
	
	/**
	 * Sets the global loader configuration. Tasks are processed LIFO, so the most recently
	 * requested images, usually the visible cells, load first. Disc cache files get MD5 names, and
	 * only one size of each image is kept in memory. Default images are decoded as RGB_565, scaled
	 * exactly, and faded in over 300 ms.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent)
				.resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(options)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Starts the product request only when a connection is detected; otherwise it shows a toast
	 * and the grid gets no adapter.
	 */
	private void sortProducts() 
	{
		if(detect_connection.checkInternetConnection())
		 {
			  probar.setVisibility(View.VISIBLE);
			  GetSortProducts task= new GetSortProducts();
			  task.execute();
		 }
		 else
		 {
		   Toast.makeText(this, "You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
		  }
	}
	
	/**
	 * Called only from GetSortProducts.onPostExecute after Pdetails has been filled, so the
	 * wishlist entries have products to match against.
	 */
	public void wishlistget()
	{
		 if(detect_connection.checkInternetConnection())
			{
				  probar.setVisibility(View.VISIBLE);
		          Wishlist task=new Wishlist();
		         task.execute();
			}
			else
			{
					  Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
			}
	}
	
	/**
	 * Fetches the user's wishlist and flags the matching items in Pdetails.
	 */
	public class Wishlist extends AsyncTask< String, Void, String > {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) 
		{
			
			// Request body carries the user email and database name; dotNet is set for a
			// .NET-style SOAP endpoint, and the first property of the response body holds the JSON
			// text.
			SoapObject Request = new SoapObject("http://www.shop-service.example",
					"WishProductDetails");
			Request.addProperty("email_id", user_name);
			Request.addProperty("db_name", "store-db.example");
			System.out.println("fav_email:"+user_name);
			System.out.println("Checklist.DBNAME wishlist:store-db.example");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer="";
			// Any transport or parsing failure leaves resultServer as "", which onPostExecute
			// treats as an error.
			try {
				HttpTransport.call("http://www.shop-service.example/WishProductDetails", soapEnvelope);
				soapEnvelope.getResponse();
				resultServer = ((SoapObject) soapEnvelope.bodyIn)
						.getProperty(0).toString();
				System.out.println("status Wish_Products: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultServer;

		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if (resultServer.equals("")) {
				Toast.makeText(Sort_By.this,
						 "Please try again later ",
						Toast.LENGTH_SHORT).show();
			} else {

				
				try {

					// The expected shape is an object with a "Response" array, "response_code" and
					// "response_message". The array is read first, so a response without it throws
					// JSONException before the code is checked.
					JSONObject parentObject = new JSONObject(resultServer);
					JSONArray jarray1 = parentObject
							.getJSONArray("Response");

					System.out.println("jarray length : " + jarray1.length());
					System.out.println("jarray wishlist : " + jarray1);

					rescode = parentObject.getInt("response_code");
					resmsg = parentObject.getString("response_message");

					// Only a nonzero code fills the wishlist arrays and marks products.
					if (rescode == 0) {
						System.out.println("rescode==0");
					} else {
						wishlistid = new int[jarray1.length()];
				          wpid = new int[jarray1.length()];
				          wattrid = new String[jarray1.length()];
				          wptype = new String[jarray1.length()];
				        
						for (int j = 0; j < jarray1.length(); j++) {

							System.out.print("system i" + j);
							
							JSONObject dataObj = jarray1.getJSONObject(j);
							wishlistid[j] = dataObj.getInt("wishlist_id");
							System.out.println("wishid: " + wishlistid[j]);

							wpid[j] = dataObj.getInt("product_id");
							System.out.println("pid: " + wpid[j]);

							wattrid[j] = dataObj.getString("attribute_id");
							System.out.println("paid: " + wattrid[j]);

							wptype[j] = dataObj.getString("product_type");
							// A product is marked only when both the product id and the attribute
							// id match. For example, an entry 12/"5" marks product 12 with
							// attribute "5" but leaves product 12 with attribute "7" unmarked.
							// Every entry scans the whole list.
							for (final Pdlist hotlist : Pdetails) {
				                    if (hotlist.getPid() == wpid[j] && hotlist.getPattid().equals(wattrid[j]))
				                    {
				                    	hotlist.setState(1);
				                    	System.out.println("filterList.if." + hotlist.getPid() + wpid[j]);
				                    	System.out.println("wptype[j] ." + hotlist.getPid() + wptype[j]);		 
				                    	// Looks up the drawable by resource name at runtime; the
				                    	// result goes to every button and is then replaced by the
				                    	// state-based icon in getView.
				                    	uri = "drawable/ic_favorite_border_red_24dp";
										imageResource = getResources().getIdentifier(uri, null, getPackageName());
										res = getResources().getDrawable(imageResource);
				                    }                   	

				                }

						}

					}
				}

				catch (JSONException e) {
					e.printStackTrace();
				}
				
				
              

				// The adapter is created in the same main-thread call that starts this task, so it
				// exists by the time this runs; notifying it redraws the cells so the marked items
				// show red hearts.
				if (adapter != null) adapter.notifyDataSetChanged();
				if (probar.getVisibility() == View.VISIBLE) {
					probar.setVisibility(View.GONE);
				}

				

			}
		}
	
       }
	
	/**
	 * Fetches the filtered product list and builds the grid from it.
	 */
	public class GetSortProducts extends AsyncTask< String, Void, String > {
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String...params) {
			
			    // Filters by category, brand and type id; the attribute filter is sent empty.
			    SoapObject Request = new SoapObject("http://www.shop-service.example", "GetBrandAllProducts");
				Request.addProperty("db_name","store-db.example");
				Request.addProperty("category_name", cat_name);
				System.out.println("category cat_name:" + cat_name);
				Request.addProperty("brand_name", brandname);
				System.out.println("brandname_soap:" + brandname);
				Request.addProperty("attribute_ids","");
				System.out.println("attribute id");
				Request.addProperty("type", typeid);
				System.out.println("type is:" + typeid);
				
				SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
				soapEnvelope.dotNet = true;
				soapEnvelope.setOutputSoapObject(Request);
				HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
				String resultServer = "";
				try {
					HttpTransport.call("http://www.shop-service.example/GetBrandAllProducts", soapEnvelope);
					soapEnvelope.getResponse();
					resultServer = ((SoapObject)soapEnvelope.bodyIn).getProperty(0).toString();
					System.out.println("sortby_status: " + resultServer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				
			
			return resultServer;
		
		}
		
		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			
			// Replaced on each response, so the new adapter below always gets a fresh list.
			Pdetails = new ArrayList< Pdlist >();
			try
			{
				
			    // An empty or non-JSON result, or any missing key, throws JSONException. The code
			    // then shows a toast, leaves Pdetails empty and sets no adapter.
			    JSONObject parentobj = new JSONObject(resultServer);
	      	    JSONArray jarray=parentobj.getJSONArray("product_lists");
	
			    System.out.println("jarray length : "+jarray.length());
	
		        // Arrays sized to the response length keep array indexes equal to Pdetails indexes
		        // and grid positions.
		        pid = new int[jarray.length()];
		        pname = new String[jarray.length()];
		        pdesc = new String[jarray.length()];
		        price = new String[jarray.length()];
		        prodimage = new String[jarray.length()];
		        pattid = new String[jarray.length()];
		        vid = new String[jarray.length()];
		        pattribname = new String[jarray.length()];
		        mrp = new String[jarray.length()];
				market = new String[jarray.length()];
				is_onehr = new String[jarray.length()];
				isgetq = new String[jarray.length()];
		        
		        for (i = 0; i < jarray.length(); i++) 
		        {
		            JSONObject dataObj = jarray.getJSONObject(i);
		            pid[i] = dataObj.getInt("product_id");
		            System.out.println("pid: "+pid[i]);

		            pname[i] = dataObj.getString("product_name");
		            System.out.println("pname: "+pname[i]);
		            
		            pdesc[i] = dataObj.getString("product_description");
		            System.out.println("pdesc: "+pdesc[i]);
		           
		            price[i] = dataObj.getString("price");
		            System.out.println("price: "+price[i]);
		            
		            prodimage[i] = dataObj.getString("image_url");
		            System.out.println("prodimg: "+prodimage[i]);
		            
		            
		            pattid[i] = dataObj.getString("products_attribute_id");
		            System.out.println("attrid: "+pattid[i]);
		            vid[i] = dataObj.getString("vendor_id");
		            
		            pattribname[i] = dataObj.getString("attribute_name");
		            System.out.println("pattribname[i]..."+pattribname[i]);
		            mrp[i] = dataObj.getString("mrp");
					market[i] = dataObj.getString("market_price");
		            
					is_onehr[i] = dataObj.getString("is_one_hr_delivery");
					isgetq[i] = dataObj.getString("is_get_quote");
		            // Each product starts with state 0; Wishlist later sets 1 on the ones that
		            // match.
		            Pdetails.add(new Pdlist(pid[i],pname[i],pdesc[i],
		            		price[i],prodimage[i],pattid[i],vid[i], pattribname[i], mrp[i],market[i],0,is_onehr[i],isgetq[i]));
		           
		        }
		        
		        // Started before the adapter is created; its onPostExecute runs later on the main
		        // thread, after this method finishes.
		        wishlistget();
		        
		        adapter = new MyAdapter4();
		        gv.setFocusable(false);
		        gv.setAdapter(adapter);
		        // Duration 1 is the value of Toast.LENGTH_LONG.
		        Toast.makeText(Sort_By.this, "Please scroll bit to see your Favourite products...", 1).show();
			}
			catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(Sort_By.this, "Please try again later ", Toast.LENGTH_SHORT).show();
			}
			
			// Runs on both the success and the JSON failure paths.
			if(probar.getVisibility() == View.VISIBLE)
    		{
    			probar.setVisibility(View.GONE);
    		}
			
			
			
		 }
		
		/**
		 * Adapter backed directly by Pdetails; state changes made on its items show up on the next
		 * redraw.
		 */
		public class MyAdapter4 extends ArrayAdapter< Pdlist > 
		{

			public MyAdapter4() {
				super(Sort_By.this, R.layout.product_items,Pdetails);
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {

				// Reuses convertView when one is given; each visibility is set again on every call
				// because a recycled view keeps the previous product's settings.
				View itemView = convertView;
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(
							R.layout.product_items, parent, false);
				}
				final Pdlist product = Pdetails.get(position);

				ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
				
				// Loads asynchronously into the cell; the listener fades the image in only the
				// first time a URI is shown.
				imgLoader.displayImage(product.getProdImage(),
						image, displayoption, imageListener);

				Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
				Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
				
				TextView name = (TextView) itemView.findViewById(R.id.PdName);
				name.setTypeface(typefacereg);
				
				TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
				TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
				TextView discount = (TextView) itemView.findViewById(R.id.counter);
				TextView price = (TextView) itemView.findViewById(R.id.Price);
				TextView rupees = (TextView) itemView.findViewById(R.id.Rupees);
				// Price and rupee views start hidden and are shown again below unless the product
				// is quote-only.
				price.setVisibility(View.GONE);
				rupees.setVisibility(View.GONE);
				TextView isonehr = (TextView) itemView.findViewById(R.id.highlight1);
				isonehr.setVisibility(View.GONE);
				Button getq = (Button) itemView.findViewById(R.id.getq1);
				getq.setVisibility(View.GONE);
				
				isonehr.setTypeface(typefacereg);
				getq.setTypeface(typefacereg);
				// Flags are compared with the string "1"; any other value counts as off.
				if(product.getIs_onehr().equals("1"))
				{
					isonehr.setVisibility(View.VISIBLE);
				}
				else
				{
					isonehr.setVisibility(View.GONE);
				}
				// Quote-only products show the quote button and hide all prices.
				if(product.getIsgetq().equals("1"))
				{
					getq.setVisibility(View.VISIBLE);
					price.setVisibility(View.GONE);
					rupees.setVisibility(View.GONE);
					maxPrice.setVisibility(View.GONE);
					marketPrice.setVisibility(View.GONE);
				}
				else
				{
					getq.setVisibility(View.GONE);
					price.setVisibility(View.VISIBLE);
					rupees.setVisibility(View.VISIBLE);
					maxPrice.setVisibility(View.VISIBLE);
					marketPrice.setVisibility(View.VISIBLE);
				}
				maxPrice.setTypeface(typefacereg);
				marketPrice.setTypeface(typefacereg);
				
				// Both reference prices are drawn struck through.
				maxPrice.setPaintFlags(maxPrice.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
				marketPrice.setPaintFlags(marketPrice.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);

				// Whole-rupee parts are taken by splitting at the decimal point, so "1299.50"
				// becomes 1299. A value that is empty or not numeric makes Integer.parseInt throw,
				// and that exception is not caught here.
				String mrp_temp = product.mrp();
				String[] mrp_temp_arr = mrp_temp.split("\\.");
				String mrp_part1 = mrp_temp_arr[0];

				String temp = product.getPrice();
				String[] temparr = temp.split("\\.");
				String market_part1 = temparr[0];

				String marketprice = product.market();
				String[] marketpricearr = marketprice.split("\\.");
				String marketprice_part1 = marketpricearr[0];
				int marketprice_final = Integer.parseInt(marketprice_part1);

				int mrp_int = Integer.parseInt(mrp_part1);
				int mar_int = Integer.parseInt(market_part1);
				discount.setVisibility(View.VISIBLE);
				maxPrice.setText("MRP:"+ getResources().getString(R.string.Rs)+"" + mrp_int);
				marketPrice.setText("Market Price:"+ getResources().getString(R.string.Rs)+""+ marketprice_final);

				// A zero MRP or market price hides that line.
				if(mrp_int == 0)
				{
					maxPrice.setVisibility(View.GONE);
				}
				
				if(Integer.parseInt(marketprice_part1) == 0)
				{
					marketPrice.setVisibility(View.GONE);
				
				}
				
				// The discount is computed only when the MRP exceeds the selling price and uses
				// integer division. For example, MRP 1000 and price 750 give (250*100)/1000 = 25,
				// shown as "-25%". MRP 1000 and price 995 give 500/1000 = 0, so the badge is
				// hidden.
				if (mrp_int > mar_int) {

					if (mrp_int != 0) {
						int diff = mrp_int - mar_int;

						int prod = diff * 100;
						int dis = prod / mrp_int;
						if (dis == 0) {
							discount.setVisibility(View.INVISIBLE);

						} else {
							discount.setText("-" + dis + "%");
						}
					} else {
						discount.setVisibility(View.INVISIBLE);
					}

				} else {
					discount.setVisibility(View.INVISIBLE);
				}
				
             //converting the price into int
				float pi= Float.parseFloat(product.getPrice());
				price.setText(String.valueOf((int) pi));
				TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
				atrr_type.setVisibility(View.GONE);
				
				// The attribute name is appended unless it is empty or the literal text "null".
				if(product.getAttrname().equals("") || product.getAttrname().equals("null"))
				{
					name.setText(product.getPname());
				}
				else
				{
					name.setText(product.getPname() + " " +product.getAttrname());
				}
				final ImageButton  favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
				// The tag stores the position so the click handler can read pid, pattid and vid at
				// the same index.
				favimg.setTag(position);
				favimg.setImageDrawable(res);
				
				favimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// pos is a shared field and is overwritten by each tap.
						pos = (Integer) view.getTag();

						favcount = favcount + 1;
						// An item in state 1 is removed from the wishlist when the user is logged
						// in. One-hour products use their own remove call; in both cases state
						// drops to 0 locally.
						if (product.getState() == 1) {

							if (count > 0) {
								if(product.getIs_onehr().equals("1"))
								{
								favourites.fav_pid = pid[pos];
								favourites.fav_attrid = pattid[pos];
								favourites.fav_vendor = vid[pos];
								favourites.fav_email = user_name;
								favourites.fav_dbname = "store-db.example";

								favourites.onehrremovefromwishlist();
								
								favFlag = 0;
								favcount = 0;
								product.setState(0);

								}
								else
								{
									favourites.fav_pid = pid[pos];
									favourites.fav_attrid = pattid[pos];
									favourites.fav_vendor = vid[pos];
									favourites.fav_email = user_name;
									favourites.fav_dbname = "store-db.example";

									favourites.removefromwishlist();
									
									favFlag = 0;
									favcount = 0;
									product.setState(0);
								}

							}

							else {

								// Without a login, the OK button opens Login with request code 2.
								// When Login returns, onActivityResult restarts this screen so the
								// new user is picked up.
								final AlertDialog alertDialog = new AlertDialog.Builder(
										Sort_By.this).create();
								alertDialog.setTitle("Alert");
								alertDialog.setMessage("Please Login");
								alertDialog.setButton(
										android.app.AlertDialog.BUTTON_NEUTRAL,
										"OK",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent i = new Intent(
														Sort_By.this,
														Login.class);

												startActivityForResult(i, 2);

												dialog.dismiss();

											}
										});
								alertDialog.show();

							}

						}

						else 
						
						{

							// Items not in the wishlist are added; one-hour products use a
							// separate add call, and state becomes 1 locally.
							if (count > 0) {
								favFlag = 1;
								
								if(product.getIs_onehr().equals("1"))
								{
								favourites.fav_pid = pid[pos];
								favourites.fav_attrid = pattid[pos];
								favourites.fav_vendor = vid[pos];
								favourites.fav_email = user_name;
								favourites.fav_dbname = "store-db.example";

								favourites.onehraddtowishlist();
								product.setState(1);
								}
								else
								{
									favourites.fav_pid = pid[pos];
									favourites.fav_attrid = pattid[pos];
									favourites.fav_vendor = vid[pos];
									favourites.fav_email = user_name;
									favourites.fav_dbname = "";

									favourites.addtowishlist();
									product.setState(1);
								}

							}

							else {
								final AlertDialog alertDialog = new AlertDialog.Builder(
										Sort_By.this).create();
								alertDialog.setTitle("Alert");
								alertDialog.setMessage("Please Login");
								alertDialog.setButton(
										android.app.AlertDialog.BUTTON_NEUTRAL,
										"OK",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent i = new Intent(
														Sort_By.this,
														Login.class);

												startActivityForResult(i, 2);

												dialog.dismiss();

											}
										});
								alertDialog.show();

							}

						}

						// The icon follows the local state right away and does not wait for the
						// server call to finish.
						if (product.getState() == 1)
						{
							favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
						} 
						else
						{
							favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
						}

					}
				});
				
				// The initial icon is set from state, replacing the res drawable set above.
				if (product.getState() == 1)
		        {
					favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
		        }
				else
		        {
		        	
		        	favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
		        }
				
				
		return itemView;
	   }  
	 }
	}
	
	/**
	 * Position indexes the parallel arrays. One-hour products open their own details screen,
	 * receiving the product id as a String and the vendor under "Vendor_id". Other products get an
	 * int id and "vendorid". The bundle is also passed as the options argument of
	 * startActivityForResult, an overload added in API 16, which is why the NewApi lint check is
	 * suppressed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position,
			long id) {
		if(is_onehr[position].equals("1"))
		{
			Intent intent=new Intent(this,OneHourProductDetails.class);
			Bundle bn=new Bundle();
	    	bn.putString("productid", String.valueOf(pid[position]));
	        bn.putString("productattrid",pattid[position]);
	        bn.putString("Vendor_id",vid[position]);
	        intent.putExtras(bn);
	        startActivityForResult(intent, 2,bn);
		}
		else
		{
		Intent intent=new Intent(this,ProductDetails.class);
		Bundle bn=new Bundle();
    	bn.putInt("productid", pid[position]);
        bn.putString("productattrid",pattid[position]);
        bn.putString("vendorid", vid[position]);
        intent.putExtras(bn);
        startActivityForResult(intent,2,bn);
		}
	
		
		
	}
	
	/**
	 * Finishes with result code 2, the same result as the back button.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
        setResult(2,i);
        finish();		
		}
	
	 /**
	  * The URI list is static and synchronised, so it is shared by every listener in the process
	  * and survives activity restarts. Each loaded image fades in over 800 ms the first time its
	  * URI is shown. Later displays, such as recycled cells or a relaunched screen, appear without
	  * animation.
	  */
	 private static class ImageDisplayListener extends SimpleImageLoadingListener {

			  static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

}
