/*
 * Shows a product search screen that reads a database name and a pincode from local SQLite, fills
 * an autocomplete box with product names from one SOAP call, and runs a second SOAP search when
 * the search button is tapped or a suggestion is picked. The JSON reply from the second call fills
 * parallel arrays and a list of SearchDetails, both in the same index order, so a list position
 * also indexes every array. A row tap opens a details screen chosen by category type, and a row's
 * quote button passes that row's ids to GetQuoteClass. Both SOAP requests send dbname, so the
 * SQLite reads must run before the tasks start.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.garbedex.store.Channel9.adapters.SearchDetails;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.GetQuoteClass;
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

public class Search_menu extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ImageButton back, ProdSearch;

	/**
	 * Parallel per-result arrays, rebuilt by each search, where index n describes the nth list
	 * row; onItemClick and the quote button read them by position.
	 */
	String[] prodname;
	String[] imgurl;
	String[] mrp;
	String[] pattrid;
	String[] pdesc;
	String[] ctype;
	String[] vid;
	String[] pattribname;
	String[] isgetquote;
	int[] prodid;
	/**
	 * Shared loop index, reused by the search task's parsing loop.
	 */
	int i = 0;
	ListView lv;
	SQLiteDatabase db;
	DB_helper mydb;
	List<SearchDetails> Sdetails;
	AutoCompleteTextView searchautofill;
	String[] searchprd;
	DetectConnection detect_connection;
	GetQuoteClass anotherClass;
	/**
	 * Row position of the last tapped quote button, taken from that button's tag.
	 */
	int pos;
	String dbname, rec_pincode;
	public DisplayImageOptions displayoption;
	ImageLoader imgLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageListener;
	/**
	 * Status code and message from the last search reply; a code of 0 shows the message in an
	 * alert.
	 */
	int rescode;
	String resmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_menu);
		rec_pincode = "";
		mydb = new DB_helper(this);
		back = (ImageButton) findViewById(R.id.Back);
		searchautofill = (AutoCompleteTextView) findViewById(R.id.Search);
		lv = (ListView) findViewById(R.id.listView1);
		ProdSearch = (ImageButton) findViewById(R.id.Productsearch);
		detect_connection = new DetectConnection(Search_menu.this);
		anotherClass = new GetQuoteClass(Search_menu.this);
		back.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		ProdSearch.setOnClickListener(this);
		// Must run before the tasks start, because both requests read dbname and the one-hour
		// details screen receives rec_pincode.
		fetchPincode();
		fetchdb();
		// Starts the suggestion request at once; its result arrives later on the UI thread, after
		// onCreate has returned.
		getserchedproducts();
		System.out.println("len"
				+ searchautofill.getText().toString().trim().length());

		// Sets up the shared loader before any list row can ask it for an image, since rows only
		// appear after a search result.
		initImageLoader(getApplicationContext());
		// Per-row options, passed with every displayImage call in the adapter, which add memory
		// caching on top of the loader defaults.
		displayoption = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.transparent)
				.showStubImage(R.drawable.transparent)
				.showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
				.cacheOnDisc().build();
		imageListener = new ImageDisplayListener();
		
		Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
		searchautofill.setTypeface(typefacereg);

	}

	/**
	 * Reads every row of the table and keeps column 1 of the last one; with three rows, dbname
	 * ends up as the third row's value, and with none it stays null.
	 */
	private void fetchdb() {

		db = mydb.getReadableDatabase();
		Cursor cursor = mydb.fetchTable8(db);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					dbname = cursor.getString(1);
					System.out.println("dbname..." + dbname);
				} while (cursor.moveToNext());

			}
		}

	}

	/**
	 * Same last-row-wins pattern using column 0; if the table is empty, rec_pincode keeps the
	 * empty string set in onCreate.
	 */
	private void fetchPincode() {

		db = mydb.getReadableDatabase();
		Cursor cursor = mydb.fetchTable9(db);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					rec_pincode = cursor.getString(0);
					System.out.println("rec_pincode..." + rec_pincode);
				} while (cursor.moveToNext());

			}
		}

	}

	/**
	 * Configures the process-wide ImageLoader singleton: disk caching, exact-size RGB_565 decoding
	 * to save memory, and a 300 ms fade by default. LIFO order loads the most recently requested
	 * images first, so rows just scrolled into view load before older requests.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				// Display Image Options
				.showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent).resetViewBeforeLoading()

				// Disk caching
				.cacheOnDisc()

				// Compressing Format
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)

				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(defaultOptions)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One listener serves the back button, the search button and every row's quote button; the
		// row buttons are registered in getView.
		switch (id) {
		case R.id.Back:
			finish();
			break;
		case R.id.Productsearch:
			// The emptiness check uses the untrimmed text, so input made only of spaces still
			// starts a search, which then sends an empty trimmed name.
			if (searchautofill.getText().toString().length() != 0) {

				getsearchdetails();
			} else {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

				builder1.setMessage("Please enter product name")
						.setCancelable(false)
						.setNegativeButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();

									}
								});
				AlertDialog alert1 = builder1.create();
				alert1.show();

			}
			break;

		case R.id.getq:

			// getView stores the row position in the tag, so it indexes prodid and pattrid for the
			// same result.
			pos = (Integer) v.getTag();

			anotherClass.Quote_productID = String.valueOf(prodid[pos]);
			anotherClass.Quote_attributeID = pattrid[pos];
			anotherClass.showPopUp();

			break;
		}
	}

	/**
	 * Both launchers check connectivity first and show a toast instead of starting the task when
	 * offline.
	 */
	public void getserchedproducts() {
		if (detect_connection.checkInternetConnection()) {
			GetSeachProducts task = new GetSeachProducts();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void getsearchdetails() {
		if (detect_connection.checkInternetConnection()) {
			GetSeachDetails task = new GetSeachDetails();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// "One Hour" items send the product id as a string plus db name, vendor id and pincode; all
		// others send it as an int with the vendor id.
		if (ctype[position].equals("One Hour")) {

			Intent intent = new Intent(this, OneHourProductDetails.class);
			Bundle bn = new Bundle();
			bn.putString("productid", String.valueOf(prodid[position]));
			bn.putString("productattrid", pattrid[position]);
			bn.putString("Dbname", dbname);
			bn.putString("Vendor_id", vid[position]);
			bn.putString("Pincode", rec_pincode);
			
			System.out.println("one hr onclick.....");
			intent.putExtras(bn);
			// The three-argument startActivityForResult overload needs API 16, which the NewApi
			// suppression covers; both branches use request code 2.
			startActivityForResult(intent, 2, bn);

		} else {
			Intent intent = new Intent(this, ProductDetails.class);
			Bundle bn = new Bundle();
			bn.putInt("productid", prodid[position]);
			bn.putString("productattrid", pattrid[position]);
			bn.putString("vendorid", vid[position]);
			System.out.println("onclick.....");
			intent.putExtras(bn);
			startActivityForResult(intent, 2, bn);
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private class MyAdapter extends ArrayAdapter<SearchDetails> {

		/**
		 * Backed by the Sdetails list as it stands when the adapter is built; each search builds a
		 * new list and a new adapter.
		 */
		public MyAdapter() {
			super(Search_menu.this, R.layout.search_menu_items, Sdetails);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep state from an earlier item, so every visibility below is set
			// again on each call instead of relying on the inflated layout.
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.search_menu_items, parent, false);
			}
			SearchDetails product = getItem(position);
			ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
			imgLoader.displayImage(product.getProdImage(), image, displayoption,
					imageListener);
			
			Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
			Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

			TextView name = (TextView) itemView.findViewById(R.id.PdName);
			TextView Rupees = (TextView) itemView.findViewById(R.id.Rupees);
			Button getquote = (Button) itemView.findViewById(R.id.getq);
			
			getquote.setOnClickListener(Search_menu.this);
			getquote.setTag(position);
			getquote.setVisibility(View.GONE);
			
			getquote.setTypeface(typefacereg);
			name.setTypeface(typefacereg);
			System.out.println("name: " + name);
			TextView price = (TextView) itemView.findViewById(R.id.Price);
			price.setVisibility(View.VISIBLE);
			price.setTypeface(typefacereg);

			// Quote items hide the price and the currency label and show the quote button in their
			// place.
			if (product.getIsgetquote().equals("1")) {
				Rupees.setVisibility(View.GONE);
				getquote.setVisibility(View.VISIBLE);
				price.setVisibility(View.GONE);
			}
			
			// Drops the fraction by truncation, for example "499.99" becomes 499.99f and then
			// shows as 499.
			float priceFloat = (Float.parseFloat(product.getPrice()));
			int priceInt = (int) priceFloat;
			price.setText(String.valueOf(priceInt));
			System.out.println("price: " + price);
			
			TextView prod_type = (TextView) itemView
					.findViewById(R.id.Produt_type);
			prod_type.setTypeface(typefaceregbold);
			prod_type.setText(product.getCattype());
			System.out.println("status: " + prod_type);

			TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
			atrr_type.setVisibility(View.GONE);

			// The attribute name is appended only when it holds real text; the literal "null"
			// covers a JSON null read as a string, so "Shirt" with "Red" shows "Shirt Red".
			if (product.getAttrname().equals("")
					|| product.getAttrname().equals("null")) {
				name.setText(product.getPname());

			} else {
				name.setText(product.getPname() + " " + product.getAttrname());
			}

			return itemView;
		}
	}

	// Asynchronous Class for threads
	public class GetSeachDetails extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog = new ProgressDialog(Search_menu.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		/**
		 * Sends the trimmed search text and dbname. dotNet=true sets the envelope format expected
		 * by .NET SOAP services. The first property of the response body holds a JSON string. Any
		 * failure leaves the result as "", which onPostExecute reports as no product.
		 */
		protected String doInBackground(String... undefined) {

			String NAMESPACE = "http://www.store-service.example";
			String METHOD_NAME = "SearchedProducts";
			String SOAP_ACTION = "http://www.store-service.example/" + METHOD_NAME;

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("product_name", searchautofill.getText()
					.toString().trim());
			Request.addProperty("db_name", dbname);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call(SOAP_ACTION, soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				resultServer = result.getProperty(0).toString();
				System.out.println("status: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			// A fresh list for each search, so rows from an earlier search do not stay behind.
			Sdetails = new ArrayList<SearchDetails>();
			try {

				if (resultServer.equals("")) {

					Toast.makeText(Search_menu.this,
							"Product doesn't exist!!", Toast.LENGTH_SHORT)
							.show();

				} else {
					JSONArray jarray;
					try {
						JSONObject parentObject = new JSONObject(resultServer);
						jarray = parentObject.getJSONArray("Response");
						System.out.println("jarray length : " + jarray.length());

						rescode = parentObject.getInt("response_code");

						resmsg = parentObject.getString("response_message");

						// A code of 0 only adds an alert; parsing still continues with whatever
						// the Response array holds.
						if (rescode == 0) {

							AlertDialog ad = new AlertDialog.Builder(
									Search_menu.this).create();
							ad.setTitle("Alert");
							ad.setMessage(resmsg);
							ad.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {

											dialog.dismiss();

										}
									});
							ad.show();

						}
						// All arrays are sized to the reply length and filled in the same loop as
						// Sdetails, so indexes stay aligned; a missing key throws JSONException
						// and stops the loop, and the adapter is then not replaced.
						prodid = new int[jarray.length()];
						prodname = new String[jarray.length()];
						imgurl = new String[jarray.length()];
						mrp = new String[jarray.length()];
						pattrid = new String[jarray.length()];
						pdesc = new String[jarray.length()];
						ctype = new String[jarray.length()];
						vid = new String[jarray.length()];
						pattribname = new String[jarray.length()];
						isgetquote = new String[jarray.length()];

						for (i = 0; i < jarray.length(); i++) {
							JSONObject dataObj = jarray.getJSONObject(i);
							prodid[i] = dataObj.getInt("product_id");
							prodname[i] = dataObj.getString("product_name");
							imgurl[i] = dataObj.getString("image_url");
							mrp[i] = dataObj.getString("price");
							pattrid[i] = dataObj
									.getString("products_attribute_id");
							pdesc[i] = dataObj.getString("product_description");
							ctype[i] = dataObj.getString("category_type");
							isgetquote[i] = dataObj.getString("is_get_quote");
							System.out.println("status: " + ctype[i]);
							vid[i] = dataObj.getString("vendor_id");
							pattribname[i] = dataObj.getString("attribute_name");
							Sdetails.add(new SearchDetails(prodid[i],
									prodname[i], pdesc[i], mrp[i], imgurl[i],
									pattrid[i], ctype[i], pattribname[i],
									isgetquote[i]));

						}
						ArrayAdapter<SearchDetails> adapter = new MyAdapter();
						lv.setAdapter(adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Dismissed after every outcome, including the empty reply and caught exceptions.
			progressDialog.dismiss();
		}
	}

	// Asynchronous Class for threads
	public class GetSeachProducts extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog = new ProgressDialog(Search_menu.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		/**
		 * Sends only dbname and returns the first response property as a JSON string, or "" on any
		 * failure.
		 */
		protected String doInBackground(String... undefined) {

			String NAMESPACE = "http://www.store-service.example";
			String METHOD_NAME = "AutoFillProducts";
			String SOAP_ACTION = "http://www.store-service.example/" + METHOD_NAME;

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			Request.addProperty("db_name", dbname);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;

			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call(SOAP_ACTION, soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				resultServer = result.getProperty(0).toString();
				System.out.println("status: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);

			if (resultServer.equals("")) {

				Toast.makeText(Search_menu.this, "Please try again later ",
						Toast.LENGTH_SHORT).show();

			} else {
				JSONArray jarray;
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					jarray = parentObject.getJSONArray("Response");
					System.out.println("jarray length : " + jarray.length());

					// Holds the suggestion names in reply order; the adapter below wraps this
					// array.
					searchprd = new String[jarray.length()];

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject dataObj = jarray.getJSONObject(i);

						searchprd[i] = dataObj.getString("product_name");
						System.out.println("pid: " + searchprd[i]);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								Search_menu.this,
								android.R.layout.simple_list_item_1,
								searchprd);
						// Suggestions start appearing after one typed character.
						searchautofill.setThreshold(1);
						searchautofill.setAdapter(adapter);
						searchautofill.setTextColor(Color.BLACK);
						
						Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
						searchautofill.setTypeface(typefacereg);

						searchautofill
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Picking a suggestion fills the box with it, then runs
										// the same search as the search button.
										getsearchdetails();

									}
								});

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			progressDialog.dismiss();
		}
	}

	/**
	 * Fades in an image only the first time its URI finishes loading, so recycled rows showing an
	 * already seen image do not animate again.
	 */
	private static class ImageDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener instance and lasts for the whole process; the
		 * synchronized wrapper makes each add or contains call atomic.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so no fade runs and the URI is not
			// recorded.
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
