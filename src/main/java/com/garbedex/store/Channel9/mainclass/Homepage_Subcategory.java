/*
 * Shows one store category as a list of its subcategories, each row previewing up to three
 * products with price, discount badge, one-hour highlight and get-quote button. onCreate reads the
 * category from the launching extras, sets up the action bar, image loader and views, then calls
 * getBrands, which runs a SOAP request off the main thread. onPostExecute parses the JSON reply
 * into SubHcategory rows and the cat_id and cate_name arrays, which onItemClick and the "view all"
 * buttons later index by list position. Each row's product JSON is parsed again in getView, and
 * the image click handlers read it back from a per-row array. Any launched screen returning with
 * request code 2 makes this activity restart itself with the same extras, reloading the data.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garbedex.store.Channel9.adapters.IdBrand;
import com.garbedex.store.Channel9.adapters.SubHcategory;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.GetQuoteClass;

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
 * Activity that fetches and binds the subcategory preview list and routes taps to subcategory,
 * view-all and product detail screens.
 */
public class Homepage_Subcategory extends AppCompatActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Parent category id from the extras; passed on unchanged to child screens and to the
	 * restarted copy of this activity.
	 */
	int cid;
	/**
	 * Parent category name; sent to the service as db_category_name and shown as the header title.
	 */
	String cat_name;
	DetectConnection detect_connection;
	/**
	 * Rows built in onPostExecute; also the backing list given to MyAdapter, so getView reads the
	 * same entries by position.
	 */
	List<SubHcategory> Hcategory;
	String resultServer = null;
	ProgressBar probar;
	/**
	 * Store database name from the extras; forwarded only to the one-hour product detail screen
	 * and on restart.
	 */
	String storedb;

	/**
	 * Parallel arrays filled in onPostExecute, one entry per subcategory, in the same order as
	 * Hcategory and the list rows.
	 */
	String[] cat_prod_list;
	String[] cat_id;
	String[] cate_name;
	/**
	 * Per-product scratch arrays reallocated on every getView call, so they hold only the row
	 * bound most recently; click handlers read twoDArray instead.
	 */
	String[] pname;
	String[] prodimage;
	String[] prodprice;
	String[] Brands;
	int[] id;
	String[] cat_pid;
	String[] cat_pattrid;
	String[] isone_hr;
	String[] is_getq;
	String[] cat_vid,cat_mrp,cat_market;
	/**
	 * Get-quote popup helper; its Quote_productID and Quote_attributeID fields are set just before
	 * showPopUp in each get-quote click handler.
	 */
	GetQuoteClass anotherClass;
	
	/**
	 * Received from the extras and forwarded to detail screens and the restarted activity; not
	 * otherwise read here.
	 */
	int api_latestVersionCode;
	List<IdBrand> idandbrand = new ArrayList<IdBrand>();
	TextView catName,catName1;
	NonScrollListView lv;
	LinearLayout lelayout;
	ImageLoader imgLoader = ImageLoader.getInstance();
	public DisplayImageOptions displayoption;
	private ImageLoadingListener imageListener;
	/**
	 * Row position taken from the tapped view's tag; written by each click handler before it
	 * indexes the row arrays.
	 */
	int pos;

	/**
	 * Builds the global ImageLoader configuration: transparent placeholders for empty or failed
	 * URIs, disc caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in as the default
	 * display options.
	 */
	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// LIFO processing makes the most recently requested images load first, which suits a list
		// being scrolled; disc cache file names are MD5 hashes of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(options)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subcategory_list);

		// Without extras the fields keep their defaults (cid 0, cat_name null), and the SOAP
		// request would then be sent with a null category name.
		Bundle bn = getIntent().getExtras();
		if (bn != null) {
			cid = bn.getInt("categeory_id");
			cat_name = bn.getString("categeory_name");
			api_latestVersionCode=bn.getInt("api_latestVersionCode");
			storedb=bn.getString("storedb");
		}

		// For icon and title Header

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ececec")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_arrow_back_black_24dp);

		// For connection Detect
		detect_connection = new DetectConnection(Homepage_Subcategory.this);

		// For getquoteBox
		anotherClass = new GetQuoteClass(this);
		
		// For Image Loading
		initImageLoader(getApplicationContext());
		// Per-call options used by getView; unlike the global defaults these also cache in memory
		// and show a transparent stub while loading.
		displayoption = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.transparent)
				.showStubImage(R.drawable.transparent)
				.showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
				.cacheOnDisc().build();
		// Shared listener that fades an image in only the first time its URI is displayed.
		this.imageListener = new ImageDisplayListener();

		lv = (NonScrollListView) findViewById(R.id.listView1);
		lelayout = (LinearLayout) findViewById(R.id.ll);
		catName = (TextView) findViewById(R.id.category);
		catName1 = (TextView) findViewById(R.id.category1);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/laouibold.ttf");
		catName.setTypeface(typeface);
		catName1.setTypeface(typeface);
		catName1.setText(cat_name);
		// Only catName1 shows the title; catName keeps its space in the layout but is invisible.
		catName.setVisibility(View.INVISIBLE);
		lelayout.setGravity(Gravity.CENTER);

		lv.setOnItemClickListener(this);

		probar = (ProgressBar) findViewById(R.id.progressBar1);

		// Starts the network load; the list stays empty until GetBrands finishes.
		getBrands();

	}

	@SuppressLint("NewApi")
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			// Up button: closes every activity in this task, then starts HomeScreen in a new task
			// so it becomes the only screen.
			finishAffinity();
			Intent intent = new Intent(Homepage_Subcategory.this,
					HomeScreen.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is used by every startActivityForResult call here; on any result,
		// including cancel, the activity relaunches itself with the same extras and finishes, so
		// the list is fetched again.
		if (requestCode == 2) {
			Intent i = new Intent(this, Homepage_Subcategory.class);
			Bundle b = new Bundle();
			b.putInt("categeory_id", cid);
			b.putString("categeory_name", cat_name);
			b.putInt("api_latestVersionCode", api_latestVersionCode);
			b.putString("storedb", storedb);
			i.putExtras(b);
			startActivity(i);
			finish();
		}
	}

	public void getBrands() {
		// Shows the spinner and starts the task only when connected; otherwise a toast appears and
		// the list stays empty.
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetBrands task = new GetBrands();
			task.execute();
		} else {
			Toast.makeText(Homepage_Subcategory.this,
					"You Do Not Have Internet Connection ", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Background SOAP call whose result string is the JSON consumed by onPostExecute on the main
	 * thread.
	 */
	public class GetBrands extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns the first property of the SOAP response body as text, or an empty string when
		 * the call or parsing throws.
		 */
		@Override
		protected String doInBackground(String... params) {

			// SOAP Request
			SoapObject Request = new SoapObject("http://www.store-service.example",
					"GetSubCategoryWithProducts");
			Request.addProperty("db_name", "demo-store.example");
			Request.addProperty("db_category_name", cat_name);
			System.out.println("db_category_name..:"+cat_name);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Marks the envelope for .NET-style SOAP services, which affects how the request is
			// encoded.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			// The second argument is the transport timeout in milliseconds.
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL, 80000);
			// Stays empty on any exception, which onPostExecute treats as failure.
			String Status = "";
			try {
				HttpTransport.call("http://www.store-service.example/GetSubCategoryWithProducts",
						soapEnvelope);
				soapEnvelope.getResponse();
				SoapObject obj = (SoapObject) soapEnvelope.bodyIn;
				// The reply is expected to be a JSON object with a categoryList array; it is
				// returned as plain text and parsed later on the main thread.
				Status = obj.getProperty(0).toString();
				System.out.println("status Get_GetSubCategory_products: "
						+ Status);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return Status;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);

			Hcategory = new ArrayList<SubHcategory>();
			// An empty result means the request failed; the user is told and the activity closes
			// instead of showing an empty list.
			if (resultServer.equals("")) {
				Toast.makeText(Homepage_Subcategory.this,
						"Please try again later ", Toast.LENGTH_SHORT).show();
				Homepage_Subcategory.this.finish();
			} else {
				try {
					JSONObject json = new JSONObject(resultServer);
					JSONArray jarray = json.getJSONArray("categoryList");
					System.out.println("jarray length : " + jarray.length());

					cat_prod_list = new String[jarray.length()];
					cat_id = new String[jarray.length()];
					cate_name = new String[jarray.length()];
					JSONObject dataObj;
					// Total number of subcategories, stored in every row; getView uses it as the
					// number of rows in twoDArray.
					int index = jarray.length();
					for (int i = 0; i < jarray.length(); i++) {
						dataObj = jarray.getJSONObject(i);
						// product_list is kept as raw JSON text and parsed again every time the
						// row is bound in getView.
						cat_prod_list[i] = dataObj.getString("product_list");
						cat_id[i] = dataObj.getString("category_id");
						cate_name[i] = dataObj.getString("category_name");

						// Last two constructor arguments are always empty here.
						Hcategory.add(new SubHcategory(cate_name[i],
								cat_prod_list[i], index, cat_id[i], "",""));

					}

					// Set only after every row parsed; a JSONException part-way leaves the
					// previous adapter in place and shows a toast.
					ArrayAdapter<SubHcategory> adapter = new MyAdapter();
					lv.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Homepage_Subcategory.this,
							"Please try again later ", Toast.LENGTH_SHORT).show();
				}

			}

			// Runs on success and on parse failure, so the spinner never stays visible after the
			// reply.
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}

		/**
		 * Binds one subcategory per row with up to three product slots (p1, p2, p3).
		 */
		private class MyAdapter extends ArrayAdapter<SubHcategory> {
			public MyAdapter() {
				super(Homepage_Subcategory.this, R.layout.subcategory_list_item,
						Hcategory);
			}

			@Override
			public View getView(final int position, View convertView,
								ViewGroup parent) {
				View itemView = convertView;
				// Rows are recycled, so every slot's visibility is reset below before any product
				// data is applied.
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(
							R.layout.subcategory_list_item, parent, false);
				}
				SubHcategory product = Hcategory.get(position);

				ImageView ProductImage;
				// Both fonts are loaded from assets on every getView call.
				Typeface typefacebold = Typeface.createFromAsset(
						Homepage_Subcategory.this.getAssets(),
						"fonts/laouibold.ttf");
				Typeface typefacereg = Typeface.createFromAsset(
						Homepage_Subcategory.this.getAssets(),
						"fonts/laouiregular.ttf");
				int index = product.index();
				// One row per subcategory, three columns for the product JSON of each slot; image
				// click handlers parse it back via twoDArray[pos][k].
				String[][] twoDArray = new String[product.index()][3];	
				Button one_hr = (Button) itemView.findViewById(R.id.textView);
				TextView p1_prodprice = (TextView) itemView
						.findViewById(R.id.price1);
				ImageView p1_ProductImage = (ImageView) itemView
						.findViewById(R.id.ProdImage1);
				TextView p1_pdname = (TextView) itemView
						.findViewById(R.id.PdName1);

				TextView p2_prodprice = (TextView) itemView
						.findViewById(R.id.price2);
				ImageView p2_ProductImage = (ImageView) itemView
						.findViewById(R.id.ProdImage2);
				TextView p2_pdname = (TextView) itemView
						.findViewById(R.id.PdName2);

				TextView p3_prodprice = (TextView) itemView
						.findViewById(R.id.price);
				ImageView p3_ProductImage = (ImageView) itemView
						.findViewById(R.id.ProdImage);
				TextView p3_pdname = (TextView) itemView
						.findViewById(R.id.PdName);
				Button more2 = (Button) itemView.findViewById(R.id.Viewall);
				final TextView p2_discount = (TextView) itemView.findViewById(R.id.counter2);
				LinearLayout p2_table =(LinearLayout) itemView.findViewById(R.id.linear2);
				RelativeLayout p2_rlayout = (RelativeLayout)itemView.findViewById(R.id.llayout2);
				
				final TextView p1_discount = (TextView) itemView.findViewById(R.id.counter1);
				
				final TextView p3_discount = (TextView) itemView.findViewById(R.id.counter);
				LinearLayout p3_table =(LinearLayout) itemView.findViewById(R.id.linear3);
				RelativeLayout p3_rlayout = (RelativeLayout)itemView.findViewById(R.id.llayout);
				
				// Slots 2 and 3 start hidden and are shown only when the row has a second or third
				// product; slot 1's layout is never hidden.
				p2_table.setVisibility(View.GONE);
				p3_table.setVisibility(View.GONE);
				p1_prodprice.setVisibility(View.GONE);
				p2_prodprice.setVisibility(View.GONE);
				p3_prodprice.setVisibility(View.GONE);
				
				
				final TextView p1_highlight= (TextView) itemView.findViewById(R.id.highlight1);
				final Button p1_getq= (Button) itemView.findViewById(R.id.getq1);
				
				p1_highlight.setVisibility(View.GONE);
				p1_highlight.setTypeface(typefacereg);
				p1_getq.setTypeface(typefacereg);
				
				final TextView p2_highlight= (TextView) itemView.findViewById(R.id.highlight2);
				final Button p2_getq= (Button) itemView.findViewById(R.id.getq2);
				
				p2_highlight.setVisibility(View.GONE);
				p2_highlight.setTypeface(typefacereg);
				p2_getq.setTypeface(typefacereg);
				
				final TextView p3_highlight= (TextView) itemView.findViewById(R.id.highlight3);
				final Button p3_getq= (Button) itemView.findViewById(R.id.getq3);
				
				p3_highlight.setVisibility(View.GONE);
				p3_highlight.setTypeface(typefacereg);
				p3_getq.setTypeface(typefacereg);
				
				p1_getq.setVisibility(View.GONE);
				p2_getq.setVisibility(View.GONE);
				p3_getq.setVisibility(View.GONE);				
				
				more2.setTypeface(typefacebold);
				one_hr.setText(product.singleCategory());
				System.out.println("one_hr" + one_hr.getText().toString());
				one_hr.setTypeface(typefacebold);
				p1_prodprice.setTypeface(typefacereg);
				p2_prodprice.setTypeface(typefacereg);
				p3_prodprice.setTypeface(typefacereg);
				// The row position travels in the tag so the shared click handler can look up
				// cat_id and cate_name for this row.
				more2.setTag(Integer.valueOf(position));
				more2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pos = ((Integer) v.getTag()).intValue();
						Intent intent = new Intent(
								Homepage_Subcategory.this,
								Homepage_Viewall.class);
						Bundle bn = new Bundle();
						// cat_id holds text from the JSON, so a non-numeric id makes parseInt
						// throw inside this click handler.
						bn.putInt("categeory_id", Integer.parseInt(cat_id[pos]));
						bn.putInt("main_categeory_id", cid);
						bn.putString("categeory_name", cate_name[pos]);
						intent.putExtras(bn);
						// Request code 2 means returning from the view-all screen restarts this
						// activity and reloads the list.
						startActivityForResult(intent, 2, bn);

					}
				});

				String product_details_list = product.prod_details();
				// Every occurrence of the text null becomes 0 before parsing, so "price":null
				// reads as "price":0; this also alters any name or URL containing that text.
				product_details_list=product_details_list.replace("null", "0");
				try {
					org.json.JSONArray jsonArray = new org.json.JSONArray(product_details_list);
					System.out.println("jsonArray length : " + jsonArray.length());

					pname = new String[jsonArray.length()];
					prodimage = new String[jsonArray.length()];
					prodprice = new String[jsonArray.length()];
					cat_pid = new String[jsonArray.length()];
					cat_pattrid= new String[jsonArray.length()];
					cat_vid = new String[jsonArray.length()];
					cat_mrp= new String[jsonArray.length()];
					cat_market= new String[jsonArray.length()];
					is_getq= new String[jsonArray.length()];
					isone_hr= new String[jsonArray.length()];
					
					// Discount badges and slot 2/3 layouts are hidden up front; each present
					// product shows its own again below.
					p2_discount.setVisibility(View.GONE);
					p1_discount.setVisibility(View.GONE);
					p3_discount.setVisibility(View.GONE);
					p2_rlayout.setVisibility(View.GONE);
					p3_rlayout.setVisibility(View.GONE);
					JSONObject dataObj1;
					// Outer loop runs once per subcategory and writes the same three products into
					// every row of twoDArray, so any in-range pos picks this row's products; with
					// index 4 and two products, rows 0 to 3 all hold those two.
					for (int m = 0; m < index; m++) {
					// At most three products are shown; shorter arrays leave the later slots
					// hidden.
					for (int k = 0; k< 3 && k < jsonArray.length(); k++) {
					if (jsonArray.getJSONObject(k)==null) {
						p2_discount.setVisibility(View.GONE);
					} else {
						dataObj1 = jsonArray.getJSONObject(k);
						
								pname[k] = dataObj1.getString("product_name");
								prodimage[k] = dataObj1.getString("image_url");
								prodprice[k] = dataObj1.getString("price");
								cat_pid[k] = dataObj1.getString("product_id");
								cat_pattrid[k] = dataObj1.getString("products_attribute_id");
								cat_vid[k] = dataObj1.getString("vendor_id");
								cat_mrp[k] = dataObj1.getString("mrp");
								cat_market[k] = dataObj1.getString("market_price");
								isone_hr[k] = dataObj1.getString("is_one_hr_delivery");
								is_getq[k] = dataObj1.getString("is_get_quote");
								// Stores the whole product object so the image click handler can
								// rebuild it later without the scratch arrays.
								twoDArray[m][k]=dataObj1.toString();
								if (k==0) {
									// Copied into final locals so the get-quote handler keeps this
									// product's ids after the shared arrays are reallocated for
									// another row.
									final String sendproid = cat_pid[0];
									final String sendproattrid =cat_pattrid[0];
									ProductImage = (ImageView) p1_ProductImage;
									p1_pdname.setText(pname[k]);
									// Spaces in the image URL are percent-encoded before loading;
									// no other characters are escaped.
									String uri = prodimage[k].replaceAll(" ","%20");									
									imgLoader.displayImage(uri, ProductImage,displayoption, imageListener);
									String mrp_part = cat_mrp[k];
									// Only the integer part is used: "450.75" splits into "450"
									// and "75", giving 450; a value with no digits before the dot
									// makes parseInt throw and ends binding for this row.
									String mrp_part1[] = mrp_part.split("\\.");
									String price_part =prodprice[k];
									String price_part1[] = price_part.split("\\.");
									int mrp_int=Integer.parseInt(mrp_part1[0]);
									int price_int=Integer.parseInt(price_part1[0]);
									p1_discount.setVisibility(View.VISIBLE);
									
									// Text is set even when the price is hidden, so it is ready if
									// the get-quote flag is off.
									p1_prodprice.setText(getResources().getString(R.string.Rs)+""+price_int);
									
									if (isone_hr[k].equals("1")) {
										p1_highlight.setVisibility(View.VISIBLE);
									}else {
										p1_highlight.setVisibility(View.GONE);
									}
									
									// Get-quote products hide the price and show a button that
									// opens the quote popup with this product's ids.
									if (is_getq[k].equals("1")) {
										p1_prodprice.setVisibility(View.GONE);
										p1_getq.setVisibility(View.VISIBLE);
										p1_getq.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												anotherClass.Quote_productID = sendproid;
												anotherClass.Quote_attributeID = sendproattrid;
												anotherClass.showPopUp();
												System.out.println("anotherClass.Quote_productID.."+ anotherClass.Quote_productID);
												System.out.println("anotherClass.Quote_attributeID.."+ anotherClass.Quote_attributeID);
											}
										});
									} else {
										p1_prodprice.setVisibility(View.VISIBLE);
										p1_getq.setVisibility(View.GONE);
									}
									// The badge shows only when MRP exceeds price and the
									// rounded-down percentage is at least 1.
									if (mrp_int>price_int) {
										if (mrp_int!=0) {
											// Integer arithmetic truncates: MRP 500, price 400
											// gives (100*100)/500 = 20, shown as "-20%"; MRP 1000,
											// price 999 gives 100/1000 = 0, so the badge is
											// hidden.
											int dis= ((mrp_int-price_int)*100)/mrp_int;
											if (dis==0) {
												p1_discount.setVisibility(View.GONE);
											}else {
												p1_discount.setText("-"+dis+"%");
											}
										} else {
											p1_discount.setVisibility(View.GONE);
										}
									} else {
										p1_discount.setVisibility(View.GONE);
									} 
								}
								
								// Second product: same handling as slot 1, plus showing the slot 2
								// layout that was hidden above.
								if (k==1) {
									final String sendproid = cat_pid[1];
									final String sendproattrid =cat_pattrid[1];
									p2_table.setVisibility(View.VISIBLE);
									p2_discount.setVisibility(View.VISIBLE);
									p2_rlayout.setVisibility(View.VISIBLE);
									ProductImage = (ImageView) p2_ProductImage;
									p2_pdname.setText(pname[k]);
									String uri = prodimage[k].replaceAll(" ","%20");									
									imgLoader.displayImage(uri, ProductImage,displayoption, imageListener);
									String mrp_part = cat_mrp[k];
									String mrp_part1[] = mrp_part.split("\\.");
									String price_part =prodprice[k];
									String price_part1[] = price_part.split("\\.");
									int mrp_int=Integer.parseInt(mrp_part1[0]);
									int price_int=Integer.parseInt(price_part1[0]);
									p2_discount.setVisibility(View.VISIBLE);
									
									p2_prodprice.setText(getResources().getString(R.string.Rs)+""+price_int);
									
									if (isone_hr[k].equals("1")) {
										p2_highlight.setVisibility(View.VISIBLE);
									}else {
										p2_highlight.setVisibility(View.GONE);
									}
									
									if (is_getq[k].equals("1")) {
										p2_prodprice.setVisibility(View.GONE);
										p2_getq.setVisibility(View.VISIBLE);
										p2_getq.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												anotherClass.Quote_productID = sendproid;
												anotherClass.Quote_attributeID = sendproattrid;
												anotherClass.showPopUp();
												System.out.println("anotherClass.Quote_productID.."+ anotherClass.Quote_productID);
												System.out.println("anotherClass.Quote_attributeID.."+ anotherClass.Quote_attributeID);
											}
										});
									} else {
										p2_prodprice.setVisibility(View.VISIBLE);
										p2_getq.setVisibility(View.GONE);
									}
									
									if (mrp_int>price_int) {
										if (mrp_int!=0) {
											int dis= ((mrp_int-price_int)*100)/mrp_int;
											if (dis==0) {
												p2_discount.setVisibility(View.GONE);
											}else {
												p2_discount.setText("-"+dis+"%");
											}
										} else {
											p2_discount.setVisibility(View.GONE);
										}
									} else {
										p2_discount.setVisibility(View.GONE);
									} 
								}
								
								// Third product: same handling, showing the slot 3 layout.
								if (k==2) {
									final String sendproid = cat_pid[2];
									final String sendproattrid =cat_pattrid[2];
									p3_table.setVisibility(View.VISIBLE);
									p3_rlayout.setVisibility(View.VISIBLE);
									ProductImage = (ImageView) p3_ProductImage;
									p3_pdname.setText(pname[k]);
									String uri = prodimage[k].replaceAll(" ","%20");									
									imgLoader.displayImage(uri, ProductImage,displayoption, imageListener);
									String mrp_part = cat_mrp[k];
									String mrp_part1[] = mrp_part.split("\\.");
									String price_part =prodprice[k];
									String price_part1[] = price_part.split("\\.");
									int mrp_int=Integer.parseInt(mrp_part1[0]);
									int price_int=Integer.parseInt(price_part1[0]);
									p3_discount.setVisibility(View.VISIBLE);
									
									p3_prodprice.setText(getResources().getString(R.string.Rs)+""+price_int);
									
									if (isone_hr[k].equals("1")) {
										p3_highlight.setVisibility(View.VISIBLE);
									}else {
										p3_highlight.setVisibility(View.GONE);
									}
									
									if (is_getq[k].equals("1")) {
										p3_prodprice.setVisibility(View.GONE);
										p3_getq.setVisibility(View.VISIBLE);
										p3_getq.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												anotherClass.Quote_productID = sendproid;
												anotherClass.Quote_attributeID = sendproattrid;
												anotherClass.showPopUp();
												System.out.println("anotherClass.Quote_productID.."+ anotherClass.Quote_productID);
												System.out.println("anotherClass.Quote_attributeID.."+ anotherClass.Quote_attributeID);
											}
										});
									} else {
										p3_prodprice.setVisibility(View.VISIBLE);
										p3_getq.setVisibility(View.GONE);
									}
									
									if (mrp_int>price_int) {
										if (mrp_int!=0) {
											int dis= ((mrp_int-price_int)*100)/mrp_int;
											if (dis==0) {
												p3_discount.setVisibility(View.GONE);
											}else {
												p3_discount.setText("-"+dis+"%");
											}
										} else {
											p3_discount.setVisibility(View.GONE);
										}
									} else {
										p3_discount.setVisibility(View.GONE);
									} 
									
								}

								// Handlers for all three images are reattached on every loop pass;
								// each reads its own column of twoDArray for the tapped row.
								p1_ProductImage.setTag(Integer.valueOf(position));
								p1_ProductImage
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												pos = ((Integer) v.getTag()).intValue();
												System.out.println("pos:" + pos);

													try {
														// If this row had fewer products than the slot
														// index, the entry is null, the JSONObject
														// constructor throws, and the catch ignores the tap.
														JSONObject dataObj1 = new JSONObject(twoDArray[pos][0]);
														// One-hour products open OneHourProductDetails with
														// string ids, the key Vendor_id and the store
														// database; other products open ProductDetails with
														// an integer product id and the key vendorid.
														if (dataObj1.getString("is_one_hr_delivery").equals("1")) {
															Intent intent = new Intent(Homepage_Subcategory.this,OneHourProductDetails.class);
															Bundle bn = new Bundle();
															bn.putString("productid", dataObj1.getString("product_id"));
															bn.putString("productattrid", dataObj1.getString("products_attribute_id"));
															bn.putString("Vendor_id", dataObj1.getString("vendor_id"));
															bn.putString("Dbname", storedb);
															bn.putInt("api_latestVersionCode", api_latestVersionCode);
															intent.putExtras(bn);
															startActivityForResult(intent, 2, bn);
														} else {
															Intent intent = new Intent(Homepage_Subcategory.this,ProductDetails.class);
															Bundle bn = new Bundle();
															// product_id must be numeric text here, otherwise
															// parseInt throws and the tap is ignored by the
															// catch below.
															bn.putInt("productid", Integer.parseInt(dataObj1.getString("product_id")));
															bn.putString("productattrid", dataObj1.getString("products_attribute_id"));
															bn.putString("vendorid", dataObj1.getString("vendor_id"));
															bn.putInt("api_latestVersionCode", api_latestVersionCode);
															intent.putExtras(bn);
															startActivityForResult(intent, 2, bn);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
										});

								p2_ProductImage.setTag(Integer.valueOf(position));
								p2_ProductImage
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												pos = ((Integer) v.getTag()).intValue();
													try {
														// Same flow as slot 1, reading the second product of
														// the tapped row.
														JSONObject dataObj1 = new JSONObject(twoDArray[pos][1]);
														if (dataObj1.getString("is_one_hr_delivery").equals("1")) {
															Intent intent = new Intent(Homepage_Subcategory.this,OneHourProductDetails.class);
															Bundle bn = new Bundle();
															bn.putString("productid", dataObj1.getString("product_id"));
															bn.putString("productattrid", dataObj1.getString("products_attribute_id"));
															bn.putString("Vendor_id", dataObj1.getString("vendor_id"));
															bn.putString("Dbname", storedb);
															bn.putInt("api_latestVersionCode", api_latestVersionCode);
															intent.putExtras(bn);
															startActivityForResult(intent, 2, bn);
														} else {
															Intent intent = new Intent(Homepage_Subcategory.this,ProductDetails.class);
															Bundle bn = new Bundle();
															bn.putInt("productid", Integer.parseInt(dataObj1.getString("product_id")));
															bn.putString("productattrid", dataObj1.getString("products_attribute_id"));
															bn.putString("vendorid", dataObj1.getString("vendor_id"));
															bn.putInt("api_latestVersionCode", api_latestVersionCode);
															intent.putExtras(bn);
															startActivityForResult(intent, 2, bn);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}												
												}
										});
								
								p3_ProductImage.setTag(Integer.valueOf(position));
								p3_ProductImage
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												pos = ((Integer) v.getTag()).intValue();
													try {
														// Same flow as slot 1, reading the third product of
														// the tapped row.
														JSONObject dataObj1 = new JSONObject(twoDArray[pos][2]);
														if (dataObj1.getString("is_one_hr_delivery").equals("1")) {
															Intent intent = new Intent(Homepage_Subcategory.this,OneHourProductDetails.class);
															Bundle bn = new Bundle();
															bn.putString("productid", dataObj1.getString("product_id"));
															bn.putString("productattrid", dataObj1.getString("products_attribute_id"));
															bn.putString("Vendor_id", dataObj1.getString("vendor_id"));
															bn.putString("Dbname", storedb);
															bn.putInt("api_latestVersionCode", api_latestVersionCode);
															intent.putExtras(bn);
															startActivityForResult(intent, 2, bn);
														} else {
															Intent intent = new Intent(Homepage_Subcategory.this,ProductDetails.class);
															Bundle bn = new Bundle();
															bn.putInt("productid", Integer.parseInt(dataObj1.getString("product_id")));
															bn.putString("productattrid", dataObj1.getString("products_attribute_id"));
															bn.putString("vendorid", dataObj1.getString("vendor_id"));
															bn.putInt("api_latestVersionCode", api_latestVersionCode);
															intent.putExtras(bn);
															startActivityForResult(intent, 2, bn);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}												
												}
										});
							}
					}
				 	}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return itemView;
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long ids) {
		Intent intent = new Intent(this, ProductList.class);
		Bundle bn = new Bundle();
		// cat_id is filled only after a successful load; a non-numeric id makes parseInt throw
		// here.
		bn.putInt("childid", Integer.parseInt(cat_id[position]));
		bn.putString("childname", cate_name[position]);
		bn.putInt("categeory_id", cid);
		bn.putString("categeory_name", cat_name);
		bn.putInt("plistflag", 5);
		intent.putExtras(bn);
		this.startActivity(intent);
		Homepage_Subcategory.this.finish();
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		finishAffinity();
		Intent intent = new Intent(Homepage_Subcategory.this, HomeScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		Homepage_Subcategory.this.finish();
	}

	/**
	 * Fades an image in for 800 ms the first time its URI finishes loading; later loads of the
	 * same URI appear without animation.
	 */
	private static class ImageDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so the set of URIs already seen is shared by every instance and
		 * survives activity restarts for the life of the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
			// A null bitmap (failed load) is ignored and its URI is not recorded, so a later
			// successful load still fades in.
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
