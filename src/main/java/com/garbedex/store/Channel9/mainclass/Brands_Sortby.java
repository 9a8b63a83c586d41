/*
 * Shows one brand's products as a grid in an order picked by the caller, and lets the user mark or
 * unmark items as favourites. onCreate reads brand_id, typeid and typename from the intent and
 * starts GetSortProducts, which fetches products over SOAP. Its onPostExecute fills Pdetails and
 * the parallel arrays, starts Wishlist and attaches MyAdapter4. Wishlist then sets state 1 on
 * items already in the user's wishlist and refreshes the grid. The arrays, Pdetails, user_name and
 * count are shared by both tasks, the adapter and the click handlers, all of which index by grid
 * position. Any activity result with request code 2 restarts this screen with the same extras, so
 * everything is fetched again.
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Brands_Sortby extends Activity implements  AdapterView.OnItemClickListener {
	GridView gv;

	DB_helper mydb;
	/**
	 * Both ids come from the intent extras and go unchanged into the sort request as brand_id and
	 * type.
	 */
	int typeid,brandid;
	String typename;
	ImageButton back;
	/**
	 * Parallel arrays filled in response order, which is also the order of Pdetails and so of grid
	 * positions; onItemClick and the favourite button read them by position.
	 */
	String[] pdesc,prodimage,pattid,vid;
	int pid[];
	String price[];
	String[] pname;
	String mrp[];
	String market[];
	String[] wattrid;
	String[] wptype;
	int rescode;
	/**
	 * i is reused as the parse loop counter in GetSortProducts. count holds the row count returned
	 * by mydb.viewData() and gates both loading user_name and every favourite action.
	 */
	int i = 0,count;
	ProgressBar probar;
	Cursor cursor;
	/**
	 * Wishlist arrays parallel to the wishlist response, filled only when response_code is not 0.
	 */
	int[] wishlistid;
	int[] wpid;
	String resmsg;
	TextView pricetype;
	Favourites favourites;
	String[] attrib_name;
	int pos;
	SQLiteDatabase db;
	ListView lv;
	ArrayAdapter<Pdlist> adapter;
	List<Pdlist> Pdetails;
	/**
	 * Holds the red icon drawable after each wishlist match; getView assigns it and then
	 * overwrites it with the state-based icon.
	 */
	Drawable res;
	int imageResource;
	DetectConnection detect_connection;
	/**
	 * The singleton must be initialised before displayImage runs; initImageLoader does this in
	 * onCreate, before any adapter exists.
	 */
	ImageLoader imgLoader = ImageLoader.getInstance();
	public DisplayImageOptions displayoption;
	private ImageLoadingListener imageListener;
	String uri = "" ;
	/**
	 * favcount goes up on each heart tap and is reset to 0 on removal; favFlag is 1 after an add
	 * and 0 after a removal.
	 */
	int favcount = 0;
	int favFlag = 0;
	/**
	 * Stays empty unless the local table has rows; sent to the wishlist service as email_id.
	 */
	String user_name = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_by_list);
		detect_connection = new DetectConnection(this);
		favourites = new Favourites(this);
		mydb = new DB_helper(this);
		// Callers must supply an extras bundle, since bn is used without a null check; getInt
		// returns 0 for a missing key.
		Bundle bn = getIntent().getExtras();
		brandid = bn.getInt("brand_id");
		System.out.println("BrandId:"+brandid);
		typeid = bn.getInt("typeid");
		System.out.println("typeid:" + typeid);
		typename = bn.getString("typename");
		System.out.println("typeid:" +typename);
		pricetype = (TextView)findViewById(R.id.SortType);
		pricetype.setText(typename);
		gv =(GridView)findViewById(R.id.gridView1);
		probar = (ProgressBar)findViewById(R.id.progressBar1);
		back = (ImageButton)findViewById(R.id.Back);
		back.setOnClickListener(handler);
		gv.setOnItemClickListener(this);
		// Only a positive count leads to reading user_name, because fetchtablecontent needs at
		// least one row.
		count  = mydb.viewData();
		System.out.println("count : " +count);
		if(count > 0) {
			fetchtablecontent();
		}
		sortProducts();
		initImageLoader(getApplicationContext());
		// Per-cell options: a transparent placeholder while loading, on failure and for an empty
		// URI, with memory and disc caching.
		displayoption = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.transparent)
				.showStubImage(R.drawable.transparent)
				.showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
				.cacheOnDisc().build();

		imageListener = new ImageDisplayListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==2) {
			Intent i = new Intent(Brands_Sortby.this, Brands_Sortby.class);
			Bundle b = new Bundle();
			b.putInt("brand_id", brandid);
			b.putString("typename", typename);
			b.putInt("typeid", typeid);
			i.putExtras(b);
			startActivity(i);
			finish();

		}
	}

	/**
	 * Sets the process-wide loader config. LIFO ordering loads the most recently requested images,
	 * the cells just scrolled into view, first. RGB_565 uses 2 bytes per pixel instead of
	 * ARGB_8888's 4. Disc cache files are named by the MD5 of the URI.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent).resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(options)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);


	}

	/**
	 * Walks all rows from fetchTable1 and keeps column 1 of the last row as user_name. The
	 * do-while reads a row before the first moveToNext, so it depends on the caller having checked
	 * that count is above 0.
	 */
	private void fetchtablecontent() {
		db = mydb.getReadableDatabase();


		cursor = mydb.fetchTable1(db);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

		}
		do {
			user_name = cursor.getString(1);
			System.out.println("user_name product detaills...fetchtablecontent." + user_name);
		} while (cursor.moveToNext());
		cursor.close();
		db.close();
	}
	private void sortProducts() {
		// With no connection, only a toast is shown and the grid stays empty.
		if((detect_connection.checkInternetConnection())){
			probar.setVisibility(View.VISIBLE);
			GetSortProducts task =new GetSortProducts();
			task.execute();

		}
		else {
			Toast.makeText(this,
					"You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The back button closes the screen like the system back key.
	 */
	View.OnClickListener handler = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Passes the tapped product's id, attribute id and vendor id. Request code 2 makes
		// onActivityResult reload this screen on return. The three-argument startActivityForResult
		// needs API 16, which the NewApi suppression covers.
		Intent intent1 = new Intent(Brands_Sortby.this,ProductDetails.class);
		Bundle bn = new Bundle();
		bn.putInt("productid",pid[position]);
		bn.putString("productattrid",pattid[position]);
		bn.putString("vendorid",vid[position]);
		intent1.putExtras(bn);
		this.startActivityForResult(intent1, 2, bn);
	}
	/**
	 * Called only from GetSortProducts.onPostExecute after Pdetails is built, so the matching loop
	 * in Wishlist always has a list to walk.
	 */
	public void wishlistget() {
		if ((detect_connection.checkInternetConnection())) {
			probar.setVisibility(View.VISIBLE);
			Wishlist task = new Wishlist();
			task.execute();
		} else
		{
			Toast.makeText(this,
					"You Do Not Have Internet Connection ", Toast.LENGTH_SHORT)
					.show();
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}

	public class Wishlist extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// The request sends email_id and db_name. dotNet=true makes ksoap2 serialise for a
			// .NET-style service. The result is the first body property as a string, or "" if any
			// exception occurs.
			SoapObject Request = new SoapObject(
					"http://www.shopapi.example", "WishProductDetails");
			Request.addProperty("email_id", user_name);
			Request.addProperty("db_name", "shopdb.example");
			System.out.println("fav_email:" + user_name);
			System.out.println("Checklist.DBNAME wishlist:"
					+ "shopdb.example");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String SOAP_ACTION = "http://www.shopapi.example/WishProductDetails";
			String resultServer = "";
			try {
				HttpTransport.call(SOAP_ACTION, soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject root = (SoapObject) soapEnvelope.bodyIn;
				resultServer = root.getProperty(0).toString();
				System.out.println("status Wish_Products: " + resultServer);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			if(resultServer.equals("")) {
				Toast.makeText(Brands_Sortby.this,
						"Please try again later ",Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONArray jarray1 = parentObject.getJSONArray("Response");
					System.out.println("jarray length : " + jarray1.length());
					System.out.println("jarray wishlist : " + jarray1);
					rescode = parentObject.getInt("response_code");
					resmsg = parentObject.getString("response_message");
					// Code 0 marks nothing. Otherwise each wishlist entry is matched against every
					// listed product on both product id and attribute id. For example, entry (12,
					// "5") marks product 12 with pattid "5" but not product 12 with pattid "6".
					if (rescode == 0) {
						System.out.println("rescode==0");
					} else {
						wishlistid = new int[jarray1.length()];
						wpid = new int[jarray1.length()];
						wattrid = new String[jarray1.length()];
						wptype = new String[jarray1.length()];
						for (int i = 0; i < jarray1.length(); i++) {
							System.out.print("system i" + i);
							JSONObject dataObj = jarray1.getJSONObject(i);
							wishlistid[i] = dataObj.getInt("wishlist_id");
							System.out.println("wishid: " + wishlistid[i]);
							wpid[i] = dataObj.getInt("product_id");
							System.out.println("pid: " + wpid[i]);
							wattrid[i] = dataObj.getString("attribute_id");
							System.out.println("paid: " + wattrid[i]);
							wptype[i] = dataObj.getString("product_type");
							// Mark listed products that are already in the wishlist
							for (Pdlist hotlist1 : Pdetails) {
								if(hotlist1.getPid() == wpid[i] && hotlist1.getPattid().equals(wattrid[i])) {
									hotlist1.setState(1);
									System.out.println("filterList.if."+hotlist1.getPid() + wpid[i]);
									System.out.println("wptype[j] ."+hotlist1.getPid() + wptype[i]);
									uri = "drawable/ic_favorite_border_red_24dp";
									imageResource = getResources().getIdentifier(uri, null, getPackageName());
									res = getResources().getDrawable(imageResource);

								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Repaints the cells so getView picks up the new state values. The null check
				// covers a wishlist reply that arrives while no adapter is set.
				if (adapter != null) adapter.notifyDataSetChanged();
				if(probar.getVisibility() == View.VISIBLE) {
					probar.setVisibility(View.GONE);
				}
			}
		}
	}
	public class GetSortProducts extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends brand_id and type; the same ksoap2 call pattern as Wishlist, returning "" on
			// failure.
			SoapObject Request = new SoapObject(
					"http://www.shopapi.example", "GetBrandsOrderByCondition");
			Request.addProperty("brand_id",brandid);
			Request.addProperty("type",typeid);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String SOAP_ACTION = "http://www.shopapi.example/GetBrandsOrderByCondition";
			String resultServer = "";
			try {
				HttpTransport.call(SOAP_ACTION, soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject root = (SoapObject) soapEnvelope.bodyIn;
				resultServer = root.getProperty(0).toString();
				System.out.println("status: " + resultServer);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}


		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			// A new list is created before the empty check, so a failed request leaves Pdetails
			// empty and no adapter set.
			Pdetails = new ArrayList<Pdlist>();
			if (resultServer.equals("")) {
				Toast.makeText(Brands_Sortby.this,
						"Please try again later ", Toast.LENGTH_SHORT).show();
			} else {

				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONArray jarray = parentObject.getJSONArray("Response");
					System.out.println("jarray length : " + jarray.length());
					// Arrays are sized to the response length. Because the adapter is set after
					// the loop in the same try, a JSONException on any entry leaves no adapter at
					// all.
					pid = new int[jarray.length()];
					pname = new String[jarray.length()];
					pdesc = new String[jarray.length()];
					price = new String[jarray.length()];
					prodimage = new String[jarray.length()];
					pattid = new String[jarray.length()];
					vid = new String[jarray.length()];
					attrib_name = new String[jarray.length()];
					mrp = new String[jarray.length()];
					market = new String[jarray.length()];
					i = 0;
					while (i < jarray.length()) {
						JSONObject dataObj = jarray.getJSONObject(i);
						pid[i] = dataObj.getInt("product_id");
						System.out.println("pid: " + pid);
						pname[i] = dataObj.getString("product_name");
						System.out.println("pname: " + pname);
						pdesc[i] = dataObj.getString("product_description");
						System.out.println("pdesc: " + pdesc);
						price[i] = dataObj.getString("price");
						System.out.println("price: " + price);
						prodimage[i] = dataObj.getString("image_url");
						System.out.println("prodimg: " + prodimage);
						pattid[i] = dataObj.getString("products_attribute_id");
						System.out.println("attrid: " + pattid);
						vid[i] = dataObj.getString("vendor_id");
						attrib_name[i] = dataObj.getString("attribute_name");
						mrp[i] = dataObj.getString("mrp");
						market[i] = dataObj.getString("market_price");
						// Every product is added before the wishlist is known; Wishlist later
						// calls setState(1) on matches.
						Pdetails.add(new Pdlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], vid[i], attrib_name[i], mrp[i], market[i], 0, "0", "0"));
						i++;
					}
					// Wishlist starts before the adapter is set, but its result is applied on the
					// main thread after this method finishes, so it sees the adapter.
					wishlistget();

					adapter = new MyAdapter4();
					gv.setFocusable(false);
					gv.setAdapter(adapter);
					Toast.makeText(Brands_Sortby.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}


		/**
		 * Backed directly by Pdetails. As an inner class of the task it reads the activity's
		 * arrays, options and counters.
		 */
		public class MyAdapter4 extends ArrayAdapter<Pdlist> {

			public MyAdapter4() {
				super(Brands_Sortby.this, R.layout.product_items, Pdetails);
			}


			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final View itemView;
				// Reuses recycled cells, so every view property set below must be set on every
				// call, including the heart icon.
				if (convertView == null)
					itemView = getLayoutInflater().inflate(
							R.layout.product_items, parent, false);
				else
					itemView = convertView;
				final Pdlist product = Pdetails.get(position);
				ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
				imgLoader.displayImage(product.getProdImage(), image,
						displayoption, imageListener);
				Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
				Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
				final TextView name = (TextView) itemView.findViewById(R.id.PdName);
				name.setTypeface(typefacereg);
				TextView maxPrice = (TextView)itemView.findViewById(R.id.maxPrice);
				TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
				final TextView discount = (TextView)itemView.findViewById(R.id.counter);
				maxPrice.setTypeface(typefacereg);
				marketPrice.setTypeface(typefacereg);
				// Both MRP and market price are drawn struck through; the selling price in
				// R.id.Price is not.
				maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// Only the integer part before the decimal point is used, so "1299.00" becomes
				// 1299. A value whose integer part is empty or non-numeric makes parseInt throw.
				String[] mrp = product.mrp().split("\\.");
				String mrp_part1 = mrp[0];
				String[] price = product.getPrice().split("\\.");
				String market_part1 = price[0];
				String[] marketprice = product.market().split("\\.");
				String marketprice_part1 = marketprice[0];
				int mrp_int = Integer.parseInt(mrp_part1);
				int mar_int = Integer.parseInt(market_part1);
				discount.setVisibility(View.VISIBLE);
				maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
				marketPrice.setText("Market Price:"+getResources().getString(R.string.Rs) + "" + marketprice_part1 );
				if(mrp_int == 0) {
					maxPrice.setVisibility(View.GONE);
				}
				if(Integer.parseInt(marketprice_part1) == 0) {
					marketPrice.setVisibility(View.GONE);
				}
				// The discount is integer-truncated: (mrp - price) * 100 / mrp. With mrp 1299 and
				// price 999, 300*100/1299 = 23, shown as "-23%". With mrp 1000 and price 995,
				// 500/1000 = 0, so the badge is hidden. It is also hidden when the price is not
				// below the MRP.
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
				}else {
					discount.setVisibility(View.INVISIBLE);
				}
				TextView price1 = (TextView)itemView.findViewById(R.id.Price);
				// The price is parsed as a float and truncated, so "999.50" shows as 999.
				float pi = Float.parseFloat(product.getPrice());
				price1.setText(String.valueOf((int) pi));
				TextView atrr_type = (TextView)itemView.findViewById(R.id.attrib);
				atrr_type.setVisibility(View.GONE);
				// org.json's getString renders a JSON null as the text "null", so both that and an
				// empty name leave the product name without a suffix.
				if(product.getAttrname().equals("") || product.getAttrname().equals("null")){
					name.setText(product.getPname());
				} else {
					name.setText(product.getPname() + " " +  product.getAttrname());
				}
				final ImageButton favimg = (ImageButton)itemView.findViewById(R.id.favouriteid);
				// The tag carries the position so the click handler can index the parallel arrays.
				// The handler also captures product for this binding.
				favimg.setTag(position);
				favimg.setImageDrawable(res);
				favimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pos = (Integer) view.getTag();
						favcount +=1;
						// An item in state 1 is removed from the wishlist and one in any other
						// state is added, but only when count is positive. Otherwise a dialog
						// opens Login with request code 2 and the state is left unchanged.
						if(product.getState() == 1) {
							if(count > 0) {
								favourites.fav_pid = pid[pos];
								favourites.fav_attrid = pattid[pos];
								favourites.fav_vendor = vid[pos];
								favourites.fav_email = user_name;
								favourites.fav_dbname = "shopdb.example";
								favourites.removefromwishlist();
								favFlag = 0;
								favcount = 0;
								product.setState(0);
							}
							else {
								AlertDialog alertDialog = new AlertDialog.Builder(Brands_Sortby.this).create();
								alertDialog.setTitle("Alert");
								alertDialog.setMessage("Please Login");
								alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent i = new Intent(Brands_Sortby.this, Login.class);
										startActivityForResult(i,2);
										dialog.dismiss();
									}
								});
								alertDialog.show();
							}
						} else {
							if(count > 0) {
								favFlag =1;
								favourites.fav_pid = pid[pos];
								favourites.fav_attrid = pattid[pos];
								favourites.fav_vendor = vid[pos];
								favourites.fav_email = user_name;
								favourites.fav_dbname = "shopdb.example";
								favourites.addtowishlist();
								product.setState(1);
							}
							else {
								AlertDialog alertDialog = new AlertDialog.Builder(Brands_Sortby.this).create();
								alertDialog.setTitle("Alert");
								alertDialog.setMessage("Please Login");
								alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent i = new Intent(Brands_Sortby.this, Login.class);
										startActivityForResult(i, 2);
										dialog.dismiss();
									}
								});
								alertDialog.show();
							}

						}
						// Updates the icon straight away from the new state instead of waiting for
						// the grid to redraw.
						if(product.getState() == 1) {
							favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
						} else {
							favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
						}
					}
				});
				// Sets the icon for recycled cells, which may still show another product's heart.
				if(product.getState() == 1) {
					favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
				} else {
					favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
				}

				return itemView;
			}

		}
	}
	/**
	 * Fades an image in only the first time its URI finishes loading in this process. The static
	 * synchronized list is shared by all instances and gains one entry per distinct URI shown.
	 */
	private static class ImageDisplayListener extends SimpleImageLoadingListener{

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(loadedImage != null){
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if(firstDisplay)
				{
					FadeInBitmapDisplayer.animate(imageView, 800);
					displayedImages.add(imageUri);
				}
			}
		}

	}
}
