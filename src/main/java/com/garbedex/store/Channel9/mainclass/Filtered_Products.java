/*
 * Shows a grid of products for the category, brand and attribute passed in the launching Intent,
 * fetched from a SOAP service, and marks the ones already in the signed-in user's wishlist.
 * onCreate reads the extras, loads the stored user name when the local table has rows, sets up the
 * shared ImageLoader and starts GetFiltered. That task's onPostExecute fills Fpdetails and a set
 * of parallel arrays, installs MyAdapter and starts Wishlist, whose result flags matching items
 * and refreshes the grid. Grid taps and the heart and quote buttons look up the parallel arrays by
 * position, so those arrays and Fpdetails must keep the same order. Request and result code 2 tie
 * this screen to the login and detail screens.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.Favourites;
import com.garbedex.store.Channel9.constants.GetQuoteClass;
import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.filteradapters.Fpadpter;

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
 * Implements OnItemClickListener so that taps on the grid cells reach onItemClick below.
 */
public class Filtered_Products extends AppCompatActivity implements AdapterView.OnItemClickListener {
    GridView gv;
    ListView lv;
    ArrayAdapter<Fpadpter> adapter;
    int clickcount = 0;
    ProgressBar probar;
    String cat_name = "";
    String[] prodimage;
    String uri = "";
    int imageResource;
    Drawable res;
    int i;
    SQLiteDatabase db;
    Cursor cursor;
    DB_helper mydb;
    /**
     * Backing list for the grid. GetFiltered replaces it with a new list, and MyAdapter is built
     * after that replacement so that it wraps the current list.
     */
    List<Fpadpter> Fpdetails = new ArrayList<Fpadpter>();
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;
    ImageLoader imgLoader = ImageLoader.getInstance();
    /**
     * Email sent to the wishlist service and to Favourites. It stays empty unless
     * fetchtablecontent runs and reads column 1.
     */
    String user_name = "";
    /**
     * Row count returned by mydb.viewData(). A value above zero is treated as "signed in": it
     * gates fetchtablecontent and every favourite add or remove.
     */
    int count;
    Favourites favourites;
    int favcount = 0;
    int favFlag = 0;
    String resmsg;
    /**
     * response_code from the most recently parsed reply. GetFiltered shows an alert when it is 0,
     * and Wishlist marks nothing when it is 0.
     */
    int rescode;
    DetectConnection detect_connection;
    /**
     * Parallel arrays built from the wishlist reply. Index j describes the same wishlist entry in
     * each of them.
     */
    String wptype[];
    String wattrid[];
    int wpid[];
    int wishlistid[];
    GetQuoteClass anotherClass;
    /**
     * Grid position read from the tag of the last clicked quote or heart button, and used to index
     * the product arrays.
     */
    int pos;
    int catid;


    /**
     * Parallel product arrays filled by GetFiltered. Index i matches the Fpadpter at position i in
     * Fpdetails, which is how click handlers use a grid position to look them up.
     */
    String[] pname;
    String[] pdesc;
    String[] price;
    int[] pid;
    int id;
    String[] pattid;
    String brandname;
    String[] mrp;
    String[] market;
    String[] vid;
    String[] fpattribname;
    int attrid;
    String[] is_onehr;

    String[] isgetq;

    /**
     * bn is dereferenced directly, so the launching Intent must carry extras. Bundle.getInt
     * returns 0 for a missing childid or attrid, and getString returns null for a missing name.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filteredproducts);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(Filtered_Products.this);
        anotherClass = new GetQuoteClass(Filtered_Products.this);
        mydb = new DB_helper(this);
        favourites = new Favourites(this);
        Bundle bn = getIntent().getExtras();
        id = bn.getInt("childid");
        System.out.println("ChildId:" + id);
        attrid = bn.getInt("attrid");

        cat_name = bn.getString("categeory_name");
        brandname = bn.getString("bname");
        System.out.println("attrId:" + attrid);
        gv = (GridView) findViewById(R.id.gridView1);
        gv.setOnItemClickListener(this);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        count = mydb.viewData();


        System.out.println("count : " + count);

        // Reads the user name only when the local table has rows. Otherwise user_name stays empty
        // and favourite actions prompt for login.
        if (count > 0) {
            fetchtablecontent();
        }

        // The global loader must be initialised before getView calls displayImage. This runs
        // before the request that leads to the adapter being created.
        Filtered_Products.initImageLoader(getApplicationContext());

        // Per-call options for grid images. A transparent drawable is used as the stub, on failure
        // and for an empty URL, and images are cached in memory and on disc. getView passes these
        // in place of the defaults set in initImageLoader.
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc()
                .build();


        imageListener = new ImageDisplayListener();

        // The request starts last, once the loader, options and listener are ready for the adapter
        // that its result creates.
        getfilteredproducts();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Login and both detail screens are started with request code 2. Whatever result comes
        // back, this screen relaunches itself with the same four extras and finishes, so the list,
        // user name and wishlist state are all loaded fresh.
        if (requestCode == 2) {

            Intent i = new Intent(Filtered_Products.this, Filtered_Products.class);
            Bundle b = new Bundle();
            b.putInt("childid", id);
            b.putInt("attrid", attrid);
            b.putString("bname", brandname);
            b.putString("categeory_name", cat_name);
            i.putExtras(b);
            startActivity(i);
            finish();

        }

    }

    /**
     * Walks the rows from fetchTable1 and keeps column 1 of the last row in user_name, then closes
     * the cursor and the database. onCreate calls it only when count is above zero.
     */
    private void fetchtablecontent() {
        db = mydb.getReadableDatabase(); // get the refrence of readable
        // DB.
        cursor = mydb.fetchTable1(db);
        if (cursor.getCount() > 0)
            cursor.moveToFirst();
        do {
            user_name = cursor.getString(1);
            System.out.println("user_name product detaills...fetchtablecontent." + user_name);

        } while (cursor.moveToNext());
        cursor.close();
        db.close();
    }

    /**
     * Keeps the text before the first dot and parses it as an int. For example "1299.50" gives
     * 1299, while "" or "abc" throw NumberFormatException and give 0. The caller cannot tell a
     * real zero apart from unparsable text.
     */
    private static int parseWholePrice(String value) {
        try {
            return Integer.parseInt(value.split("\\.")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Configures the process-wide ImageLoader singleton. It runs loads at lowered thread priority,
     * serves the most recent request first (LIFO) so the cells just scrolled into view load first,
     * names disc files by MD5, keeps one size per image in memory, decodes RGB_565 bitmaps and
     * fades them in over 300 ms.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent).resetViewBeforeLoading()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The static synchronized list is shared by every listener in the process. Each URI therefore
     * gets the 800 ms fade only the first time it loads; later loads, including after recreation,
     * appear without the animation.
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

    /**
     * Up navigation returns result code 2 and finishes, the same as onBackPressed.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
            }

            return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Shows the progress bar and runs GetFiltered only when a connection is detected. Without one,
     * only a toast appears and the grid stays empty.
     */
    public void getfilteredproducts() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetFiltered task = new GetFiltered();
            task.execute();
        } else {

            Toast.makeText(Filtered_Products.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Same connection gate as getfilteredproducts, but for the wishlist lookup.
     */
    public void wishlistget() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        } else {

            Toast.makeText(Filtered_Products.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends user_name to WishProductDetails and reads the JSON string from property 0 of the reply
     * body. Any exception leaves the result as "", which onPostExecute treats as failure;
     * GetFiltered uses null for this instead.
     */
    public class Wishlist extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.vendor.example", "WishProductDetails");
            Request.addProperty("email_id", user_name);
            Request.addProperty("db_name", "store.example");
            System.out.println("fav_email:" + user_name);
            System.out.println("Checklist.DBNAME wishlist:store.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to encode the request in the style a .NET service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.vendor.example/WishProductDetails", soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject responseserv = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseserv.getProperty(0).toString();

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
                Toast.makeText(Filtered_Products.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {

                JSONObject parentObject;
                try {
                    parentObject = new JSONObject(resultServer);
                    JSONArray jarray1;
                    jarray1 = parentObject.getJSONArray("Response");

                    System.out.println("jarray length : " + jarray1.length());
                    System.out.println("jarray wishlist : " + jarray1);

                    int j;
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    // A response_code of 0 leaves every product at state 0.
                    if (rescode == 0) {
                        System.out.println("rescode==0");

                    } else {

                        // The arrays are sized to this reply and replace those from any earlier
                        // run.
                        wishlistid = new int[jarray1.length()];
                        wpid = new int[jarray1.length()];
                        wattrid = new String[jarray1.length()];
                        wptype = new String[jarray1.length()];

                        for (j = 0; j < jarray1.length(); j++) {
                            System.out.print("system i" + j);
                            JSONObject dataObj = jarray1.getJSONObject(j);
                            wishlistid[j] = dataObj.getInt("wishlist_id");
                            System.out.println("wishid: " + wishlistid[j]);

                            wpid[j] = dataObj.getInt("product_id");
                            System.out.println("pid: " + wpid[j]);

                            wattrid[j] = dataObj.getString("attribute_id");
                            System.out.println("paid: " + wattrid[j]);

                            wptype[j] = dataObj.getString("product_type");

                            // Every wishlist entry is compared with every product by product id
                            // and attribute id string. A match sets state 1, which getView draws
                            // as the red heart. For example, entry pid 42 with attribute "7" marks
                            // only the product whose pid is 42 and pattid is "7".
                            for (Fpadpter hotlist1 : Fpdetails) {
                                if (hotlist1.getPid() == wpid[j] && hotlist1.getPattid().equals(wattrid[j])) {
                                    hotlist1.setState(1);
                                    System.out.println("filterList.if." + hotlist1.getPid() + wpid[j]);
                                    System.out.println("wptype[j] ." + hotlist1.getPid() + wptype[j]);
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



                // GetFiltered assigns adapter right after starting this task, and both
                // onPostExecute calls run on the main thread, so adapter is normally set by now.
                // The refresh redraws the hearts from the new states.
                if (adapter != null) adapter.notifyDataSetChanged();
                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }

    ////////////////////////---------------------GetBrandAllProducts---------------------/////////////////////////////////////////

    public class GetFiltered extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.vendor.example", "GetBrandAllProducts");
            Request.addProperty("db_name", "store.example");
            Request.addProperty("category_name", cat_name);
            System.out.println("category cat_name:" + cat_name);
            Request.addProperty("brand_name", brandname);
            System.out.println("brandname_soap:" + brandname);
            Request.addProperty("attribute_ids", attrid);
            System.out.println("attribute id" + attrid);
            Request.addProperty("type", "");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = null;
            try {
                HttpTransport.call("http://www.vendor.example/GetBrandAllProducts", soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject responseserv = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseserv.getProperty(0).toString();

                System.out.println("status: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            // A new list on each run. MyAdapter below is constructed from this list.
            Fpdetails = new ArrayList<Fpadpter>();

            try {

                // Failure path: the alert's OK button closes the screen instead of showing an
                // empty grid.
                if (resultServer == null) {

                    AlertDialog alertDialog = new AlertDialog.Builder(Filtered_Products.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Please check your connection and try again later");

                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    alertDialog.show();
                } else {
                    JSONObject parentObject = new JSONObject(resultServer);


                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    // For code 0 the alert shows the server's message and OK finishes the
                    // activity. Parsing still continues below, and if product_lists is absent the
                    // JSONException is caught and no adapter is installed.
                    switch (rescode) {

                        case 0:

                            AlertDialog alertDialog = new AlertDialog.Builder(Filtered_Products.this).create();

                            // Setting Dialog Title
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage(resmsg);

                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                            alertDialog.show();

                            break;
                    }

                    JSONArray jarray = parentObject.getJSONArray("product_lists");

                    System.out.println("jarray length : " + jarray.length());

                    // Every array is sized to the product count so that index i lines up with
                    // Fpdetails position i.
                    pid = new int[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];
                    vid = new String[jarray.length()];
                    fpattribname = new String[jarray.length()];
                    is_onehr = new String[jarray.length()];
                    isgetq = new String[jarray.length()];


                    i = 0;
                    for (i = 0; i < jarray.length(); i++) {
                        JSONObject dataObj = jarray.getJSONObject(i);
                        pid[i] = dataObj.getInt("product_id");
                        System.out.println("pid: " + pid[i]);

                        pname[i] = dataObj.getString("product_name");
                        System.out.println("pname: " + pname[i]);

                        pdesc[i] = dataObj.getString("product_description");
                        System.out.println("pdesc: " + pdesc[i]);

                        price[i] = dataObj.getString("price");
                        System.out.println("price: " + price[i]);

                        prodimage[i] = dataObj.getString("image_url");
                        System.out.println("prodimg: " + prodimage[i]);

                        pattid[i] = dataObj.getString("products_attribute_id");
                        System.out.println("attrid: " + pattid[i]);

                        vid[i] = dataObj.getString("vendor_id");

                        fpattribname[i] = dataObj.getString("attribute_name");

                        mrp[i] = dataObj.getString("mrp");

                        market[i] = dataObj.getString("market_price");

                        is_onehr[i] = dataObj.getString("is_one_hr_delivery");

                        isgetq[i] = dataObj.getString("is_get_quote");


                        // Every product starts at state 0 (not a favourite). Wishlist later sets
                        // the matching ones to 1.
                        Fpdetails.add(new Fpadpter(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], vid[i], fpattribname[i], mrp[i], market[i], 0, is_onehr[i], isgetq[i]));
                    }

                    // The wishlist task's onPostExecute can only run after this method returns, so
                    // the adapter assigned on the next lines exists when that task calls
                    // notifyDataSetChanged.
                    wishlistget();

                    adapter = new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);
                    Toast.makeText(Filtered_Products.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after wishlistget has set the bar to visible, so it hides that bar as well.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Binds Fpdetails entries to the product_items layout. It reuses convertView when one is given
     * and rebinds every field, because a recycled cell keeps the settings of its previous product.
     */
    private class MyAdapter extends ArrayAdapter<Fpadpter> {

        public MyAdapter() {
            super(Filtered_Products.this, R.layout.product_items, Fpdetails);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
            }
            // Reads straight from Fpdetails, which is the same list passed to the ArrayAdapter
            // constructor.
            final Fpadpter product = Fpdetails.get(position);

            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);

            imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

            Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
            final Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setText(product.getPname());
            name.setTypeface(typefacereg);

            TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
            TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
            final TextView discount = (TextView) itemView.findViewById(R.id.counter);
            TextView isonehr = (TextView) itemView.findViewById(R.id.highlight1);
            isonehr.setVisibility(View.GONE);
            TextView price = (TextView) itemView.findViewById(R.id.Price);
            TextView rupees = (TextView) itemView.findViewById(R.id.Rupees);
            price.setVisibility(View.GONE);
            rupees.setVisibility(View.GONE);
            Button getq = (Button) itemView.findViewById(R.id.getq1);
            getq.setVisibility(View.GONE);
            isonehr.setTypeface(typefacereg);
            getq.setTypeface(typefacereg);

            // Only the exact string "1" shows the one-hour delivery badge.
            if (product.getIsonehr().equals("1")) {
                isonehr.setVisibility(View.VISIBLE);

            } else {
                isonehr.setVisibility(View.GONE);
            }

            // Get-quote products hide every price view and show the quote button. Other products
            // show the prices and hide the button.
            if (product.getIsgetq().equals("1")) {
                getq.setVisibility(View.VISIBLE);
                price.setVisibility(View.GONE);
                rupees.setVisibility(View.GONE);
                maxPrice.setVisibility(View.GONE);
                marketPrice.setVisibility(View.GONE);
            } else {
                getq.setVisibility(View.GONE);
                price.setVisibility(View.VISIBLE);
                rupees.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
            }

            // The position is stored as a tag so the shared listener code can find this product's
            // id and attribute id in the parallel arrays before opening the quote popup.
            getq.setTag(position);
            getq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos = (Integer) view.getTag();
                    anotherClass.Quote_productID = String.valueOf(pid[pos]);
                    anotherClass.Quote_attributeID = pattid[pos];
                    anotherClass.showPopUp();


                }
            });

            maxPrice.setTypeface(typefacereg);
            marketPrice.setTypeface(typefacereg);

            // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags and crosses out
            // both reference prices.
            maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String mrp_part1 = product.mrp().split("\\.")[0];
            // Despite its name, this is the selling price from getPrice, and the discount below is
            // measured against it.
            String market_part1 = product.getPrice().split("\\.")[0];
            String marketprice_part1 = product.market().split("\\.")[0];


            int marketprice_final = parseWholePrice(marketprice_part1);
            int mrp_int = parseWholePrice(mrp_part1);
            int mar_int = parseWholePrice(market_part1);
            discount.setVisibility(View.VISIBLE);

            maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
            marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_final);


            // A zero MRP, whether missing or unparsable, hides its label. The market price on the
            // next check works the same way.
            if (mrp_int == 0) {

                maxPrice.setVisibility(View.GONE);


            }
            if (marketprice_final == 0) {


                marketPrice.setVisibility(View.GONE);

            }

            // The discount is an integer percentage rounded down. For example, MRP 1000 and price
            // 750 give 250 * 100 / 1000 = 25, shown as "-25%". MRP 1000 and price 995 give 0, so
            // the badge is hidden. INVISIBLE keeps the badge's space in the layout.
            if (mrp_int > mar_int) {

                // This check keeps the division below from dividing by zero.
                if (mrp_int != 0) {

                    int diff = mrp_int - mar_int;
                    int prod = diff * 100;
                    int dis = (prod / mrp_int);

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
            // The selling price is shown as its whole-number part.
            float pi = parseWholePrice(product.getPrice());
            price.setText(String.valueOf((int) pi));
            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);

            atrr_type.setVisibility(View.GONE);
            // The attribute name is appended unless it is empty or the literal text "null", which
            // is what JSONObject.getString returns for a JSON null.
            if (product.getAttribname().equals("") || product.getAttribname().equals("null")) {
                name.setText(product.getPname());
            } else {
                name.setText(product.getPname() + " " + product.getAttribname());
            }


            // The heart carries its position in the tag. A click removes the product from the
            // wishlist when its state is 1 and adds it otherwise, and signed-out users are sent to
            // login instead.
            final ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
            favimg.setTag(position);
            favimg.setImageDrawable(res);
            favimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    pos = (Integer) view.getTag();
                    favcount = favcount + 1;
                    if (product.getState() == 1) {


                        if (count > 0) {
                            // One-hour products use the onehr calls with the fixed database name,
                            // while other products use the plain calls with an empty database
                            // name. Both kinds set the same product id, attribute, vendor and
                            // email fields on the shared Favourites instance before the call.
                            if (product.getIsonehr().equals("1")) {

                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "store.example";

                                favourites.onehrremovefromwishlist();


                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);

                            } else {

                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "";

                                favourites.removefromwishlist();


                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            }
                        } else {

                            // The OK button starts Login with request code 2. When the user
                            // returns, onActivityResult relaunches this screen, and the user name
                            // is read again.
                            AlertDialog alertDialog = new AlertDialog.Builder(Filtered_Products.this).create();

                            // Setting Dialog Title
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");

                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Filtered_Products.this, Login.class);
                                    startActivityForResult(i, 2);
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.show();
                        }

                    } else {
                        if (count > 0) {
                            favFlag = 1;

                            if (product.getIsonehr().equals("1")) {

                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "store.example";

                                favourites.onehraddtowishlist();

                                product.setState(1);
                            } else {

                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "";

                                favourites.addtowishlist();

                                product.setState(1);
                            }


                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(Filtered_Products.this).create();

                            // Setting Dialog Title
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");

                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Filtered_Products.this, Login.class);
                                    startActivityForResult(i, 2);
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.show();

                        }


                    }


                    // The icon follows the state set locally above. It updates on the click
                    // without reloading the wishlist.
                    if (product.getState() == 1) {
                        favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                    } else {
                        favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    }


                }
            });
            // Sets the initial icon from the product's state on every bind, so a recycled cell
            // does not keep the previous product's heart.
            if (product.getState() == 1) {
                favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
            } else {
                favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }


            return itemView;
        }

    }

    /**
     * One-hour products open OneHourProductDetails with the product id as a string and the key
     * "Vendor_id". Other products open ProductDetails with an int product id and the key
     * "vendorid". Both use request code 2, so returning reloads this screen through
     * onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        if (is_onehr[position].equals("1")) {

            Intent intent = new Intent(Filtered_Products.this, OneHourProductDetails.class);
            Bundle bn = new Bundle();
            bn.putString("productid", String.valueOf(pid[position]));
            bn.putString("productattrid", pattid[position]);
            bn.putString("Vendor_id", vid[position]);
            intent.putExtras(bn);
            startActivityForResult(intent, 2, bn);

        } else {

            Intent intent = new Intent(Filtered_Products.this, ProductDetails.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", pid[position]);
            bn.putString("productattrid", pattid[position]);
            bn.putString("vendorid", vid[position]);

            intent.putExtras(bn);
            startActivityForResult(intent, 2, bn);
        }

    }

    /**
     * Returns result code 2 to the caller before closing, the same as the Up button.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }
}
