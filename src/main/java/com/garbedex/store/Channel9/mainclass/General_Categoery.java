/*
 * Lists the child categories of a parent category passed in the launching intent, and opens a
 * product list for the row tapped. onCreate reads the category id, name and image URL from the
 * extras, sets up the action bar and image loader, shows either the image or a centered name, and
 * calls getBrands when the id is nonzero. GetBrands calls the GetChildCategories SOAP operation
 * off the main thread, then fills the parallel arrays id and Brands and the list idandbrand from
 * the JSON Response array. The adapter draws rows from idandbrand, while onItemClick reads the
 * arrays by row position. Up and back both close the task's activities and restart HomeScreen.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garbedex.store.Channel9.adapters.IdBrand;
import com.garbedex.store.Channel9.constants.DetectConnection;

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

public class General_Categoery extends AppCompatActivity implements
		AdapterView.OnItemClickListener {


	String resultServer = null;
	int cid;
	String bname;

	/**
	 * Parallel arrays: index k of id and of Brands describe the same row k of the list.
	 */
	String[] Brands;
	int[] id;
	/**
	 * Used as the loop counter while the response is parsed.
	 */
	int i;

	ImageView image;
	/**
	 * Holds the header image URL; the value "0" means show the name instead of an image.
	 */
	String category_image;

	ImageLoader imgLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageListener;
	public DisplayImageOptions displayoption;

	TextView catName;
	TextView catName1;
	List<IdBrand> idandbrand = new ArrayList<IdBrand>();

	ListView lv;
	LinearLayout lelayout;

	ProgressBar probar;

	DetectConnection detect_connection;

	/**
	 * Configures the shared ImageLoader. A transparent drawable shows for an empty URI or a failed
	 * load, images are cached on disc under MD5 file names, scaled exactly, decoded as RGB_565 (2
	 * bytes per pixel) and faded in over 300 ms. Loader threads run two steps below normal
	 * priority, and LIFO order loads the most recently requested image first.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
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
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general__categoery);
		// Without extras cid stays 0, so no fetch is started further down.
		Bundle bn = getIntent().getExtras();
		if (bn != null) {

			// --------------------category_id from previous activity-------------------
			cid = bn.getInt("categeory_id");
			System.out.println("Cat_id general category :" + cid);
			
			bname = bn.getString("brand_name");
			category_image = bn.getString("cat_img");
		}
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ececec")));

		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
		
		detect_connection = new DetectConnection(General_Categoery.this);
	
		
		initImageLoader(getApplicationContext());

		// Options for the header image: a transparent stub shows while it loads, and the result is
		// cached in memory and on disc.
		displayoption = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.transparent)
				.showStubImage(R.drawable.transparent)
				.showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
				.cacheOnDisc().build();

		imageListener = new ImageDisplayListener();

		// -------------------casting of xml id to local id
		lv = (ListView) findViewById(R.id.listView1);
		lelayout = (LinearLayout) findViewById(R.id.ll);
		catName = (TextView) findViewById(R.id.category);
		catName1 = (TextView) findViewById(R.id.category1);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/laouibold.ttf");
		catName.setText(bname);
		catName.setTypeface(typeface);
		catName1.setTypeface(typeface);
		// With no image the name moves to catName1 and the layout centers it; 0x11 is
		// Gravity.CENTER, which is CENTER_HORIZONTAL 0x01 combined with CENTER_VERTICAL 0x10.
		if (category_image.equals("0")) {
			catName1.setText(bname);
			catName1.setTypeface(typeface);
			catName.setVisibility(View.INVISIBLE);
			lelayout.setGravity(0x11);

		} else {
			catName1.setVisibility(View.INVISIBLE);

			image = (ImageView) findViewById(R.id.imageView1);
			imgLoader.displayImage(category_image, image, displayoption,
					imageListener);

		}
		lv.setOnItemClickListener(this);
		probar = (ProgressBar) findViewById(R.id.progressBar1);
		// A zero id skips the request, so the list stays empty and the progress bar keeps its
		// layout state.
		if (cid != 0) {
			getBrands();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// finishAffinity closes this task's activities, then HomeScreen is started fresh with
			// CLEAR_TOP and NEW_TASK.
			finishAffinity();
			Intent home = new Intent (General_Categoery.this,HomeScreen.class);
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
				finish();

			return true;

		default:
			return super.onOptionsItemSelected(item);

		}
	}

	public void getBrands() {
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetBrands task = new GetBrands();
			task.execute();
		} else {
			Toast.makeText(this,
					"You Do Not Have Internet Connection ", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public class GetBrands extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String resultServer = "";
			String SOAP_ACTION = "http://www.webshop.example/GetChildCategories";
			String METHOD_NAME = "GetChildCategories";
			String NAMESPACE = "http://www.webshop.example";
			String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("parent_category_id", cid);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			// The second argument is the ksoap2 timeout in milliseconds, here 80 seconds.
			HttpTransportSE HttpTransport = new HttpTransportSE(URL,80000);
			try {

				HttpTransport.call(SOAP_ACTION, soapEnvelope);
				soapEnvelope.getResponse();
				Object j = soapEnvelope.bodyIn;
				resultServer = ((SoapObject) j).getProperty(0).toString();
				System.out.println("status  CHILD_CATEGORY : " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			// A failed call shows a toast and closes the screen instead of leaving an empty list.
			if (resultServer.equals("")) {
				Toast.makeText(General_Categoery.this,
						"Please try again later ", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				try {
					JSONObject obj = new JSONObject(resultServer);
					JSONArray jarray = obj
							.getJSONArray("Response");
					System.out.println("jarray length : " + jarray.length());

					// Arrays are sized to the reply; for three entries, id and Brands get length 3
					// and rows 0 to 2 map to indexes 0 to 2.
					id = new int[jarray.length()];
					Brands = new String[jarray.length()];
					for (i = 0; i < jarray.length(); i++) {
						JSONObject dataObj = jarray.getJSONObject(i);
						id[i] = dataObj.getInt("child_category_id");
						System.out.println("code: " + id[i]);

						Brands[i] = dataObj.getString("child_category_name");
						System.out.println("Brand: " + Brands[i]);

						// Entries are appended to idandbrand, so it stays in the same order as the
						// arrays filled in this loop.
						idandbrand.add(new IdBrand(id[i], Brands[i]));
					}
					ArrayAdapter<IdBrand> adapter = new MyAdapter();
					lv.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
			// Runs after both the error and success branches, so the bar is hidden even when
			// parsing fails.
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(View.GONE);
			}
		}

		/**
		 * Reuses convertView when the ListView supplies one and inflates branditems only
		 * otherwise; the regular typeface is loaded from assets on each getView call.
		 */
		private class MyAdapter extends ArrayAdapter<IdBrand> {
			public MyAdapter() {
				super(General_Categoery.this, R.layout.branditems,
						idandbrand);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView = convertView;
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(
							R.layout.branditems, parent, false);
				}
				IdBrand product = idandbrand.get(position);
				Typeface typeface = Typeface.createFromAsset(getAssets(),
						"fonts/laouiregular.ttf");

				TextView name = (TextView) itemView.findViewById(R.id.tv1);
				name.setText(product.getBrandname());
				name.setTypeface(typeface);
				return itemView;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long ids) {
		Intent i = new Intent(this, ProductList.class);
		Bundle bn = new Bundle();
		// The row position indexes the arrays directly, which works because they were filled in
		// the same order as idandbrand.
		bn.putInt("childid", id[position]);
		bn.putString("childname", Brands[position]);
		// The parent category's image, name and id are forwarded along with the chosen child, and
		// this screen is finished.
		bn.putString("cat_img", category_image);
		bn.putString("brand_name", bname);
		bn.putInt("plistflag", 2);
		bn.putInt("categeory_id", cid);
		i.putExtras(bn);

		startActivity(i);
		finish();
	}
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		
			// Back behaves exactly like Up: the task is cleared and HomeScreen restarted.
			finishAffinity();
			Intent home = new Intent (General_Categoery.this,HomeScreen.class);
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
				finish();
				
		

	}
	/**
	 * Fades a loaded image in over 800 ms only the first time its URI finishes loading. The static
	 * synchronized list is shared by every instance and loader thread, and it grows by one entry
	 * for each new URI.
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
