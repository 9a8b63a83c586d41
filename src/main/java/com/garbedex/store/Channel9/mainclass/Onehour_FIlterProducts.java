/*
 * Shows a grid of one-hour products filtered by one attribute, lets the user mark favourites, and
 * lets them ask for a quote. onCreate reads the "Dbn" and "attrid" extras, loads the signed-in
 * email from the local database, and configures image loading before starting GetFiltered.
 * GetFiltered parses the SOAP JSON reply into parallel arrays and the Osadpter list, binds
 * MyAdapter, and starts Wishlist. Wishlist sets state 1 on listed items that are already in the
 * user's wishlist and then redraws the grid. Grid position indexes the arrays, the list and the
 * button tags alike. Result code 2 is returned to the caller, and request code 2 restarts this
 * screen after login.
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
import com.garbedex.store.Channel9.adapters.Onehrsortadapter;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.Favourites;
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

/**
 * Is its own listener for grid item taps and for the get-quote buttons that MyAdapter wires up;
 * favourite buttons get their own anonymous listeners.
 */
public class Onehour_FIlterProducts extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * Wishlist rows from the server, filled in parallel by Wishlist.onPostExecute; index j in each
     * array refers to the same wishlist entry.
     */
    int[] wishlistid;
    String[] wpid;
    String [] wattrid;
    String[] wptype;
    /**
     * Items bound to the grid, in the same order as the product arrays, so Osadpter.get(n) and
     * pid[n] describe the same product.
     */
    List<Onehrsortadapter> Osadpter;
    ListView lv;
    GridView gv;
    /**
     * Parallel arrays sized to the product count and filled by GetFiltered; onClick, onItemClick
     * and the favourite listener index them by grid position.
     */
    String [] pid;
    String [] pname;
    String [] pdesc;
    String [] price;
    String [] prodimage;
    String [] pattid;
    String [] dbname;
    String dbn;
    String [] attrib_name;
    String [] mrp;
    String [] market;
    String [] is_getquote;
    String [] onehrvendorid;
    ProgressBar probar;
    DetectConnection detect_connection;
    ArrayAdapter<Onehrsortadapter> adapter;
    /**
     * Loop index shared as a field; GetFiltered.onPostExecute uses it while parsing products.
     */
    int i;
    int rescode;
    String resmsg;
    DB_helper mydb;
    Cursor cursor;
    SQLiteDatabase db;
    /**
     * Position of the last tapped get-quote or favourite button, read from the view's tag; it is
     * shared by both handlers.
     */
    int pos;
    /**
     * Drawable looked up in Wishlist when a match is found; getView sets it first, but the state
     * check at the end of getView picks the icon actually shown.
     */
    Drawable res;
    GetQuoteClass anotherClass;
    String recpin;
    int imageResource;
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;
    /**
     * Process-wide loader singleton; it must be initialised by initImageLoader before the adapter
     * calls displayImage.
     */
    ImageLoader imgLoader = ImageLoader.getInstance();
    Favourites favourites;
    String uri = "";
    /**
     * Email of the signed-in user, taken from the local table; it stays empty when no rows exist.
     */
    String user_name="";
    int favcount=0;
    int attrid;
    /**
     * Row count from the local user table, read only in onCreate; any value above zero is treated
     * as "logged in" by the favourite handler.
     */
    int count;
    int favFlag=0;
    int clickcount = 0;
    int catid;

    /**
     * Sets up the action bar, the helpers, the image loader and the grid, then starts the product
     * fetch. The local user lookup runs before the fetch so that user_name is ready when Wishlist
     * sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehourfilterproducts);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection=new DetectConnection(this);
        favourites=new Favourites(this);
        mydb=new DB_helper(this);
        anotherClass=new GetQuoteClass(this);
        Bundle bn =getIntent().getExtras();
        // Database name and attribute id from the launching intent; both go into the filter
        // request and are passed again when the screen restarts.
        dbn=bn.getString("Dbn");
        System.out.println("ChildId:" + dbn);
        attrid=bn.getInt("attrid");
        System.out.println("attrId:" + attrid);
        gv=(GridView)findViewById(R.id.gridView1);
        gv.setOnItemClickListener(this);
        probar=(ProgressBar)findViewById(R.id.progressBar1);
        // fetchtable only runs when the local table has rows, so user_name stays empty for a
        // logged-out user.
        count=mydb.viewData();
        if(count>0)
        {
            fetchtable();
        }

        initImageLoader(getApplicationContext());
        // Per-call display options passed to every displayImage in getView; they add memory and
        // disk caching and use a transparent placeholder for empty, loading and failed images.
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        imageListener = new ImageDisplayListener();
        // Network work starts last, after the listener and options it depends on are in place.
        getfilteredproducts();
    }

    /**
     * Handles taps on a row's get-quote button; the tag set in getView gives the row, whose
     * product and attribute ids are passed to the quote popup.
     */
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.getq:
                pos=(Integer) v.getTag();
                anotherClass.Quote_productID=pid[pos];
                anotherClass.Quote_attributeID=pattid[pos];
                anotherClass.showPopUp();
                break;
        }

    }
    /**
     * Request code 2 comes from the Login screen started by the favourite handler. The activity
     * relaunches itself with the same extras and finishes, so onCreate runs again and re-reads
     * count and user_name after login.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2)
        {
            Intent i=new Intent(this,Onehour_FIlterProducts.class);
            Bundle b=new Bundle();
            b.putString("Dbn", dbn);
            b.putInt("attrid", attrid);
            i.putExtras(b);
            startActivity(i);
            finish();
        }
    }
    /**
     * Reads the first column-1 value of each row in the local table into user_name; when several
     * rows exist, the last one read wins.
     */
    private void fetchtable()
    {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
        }
        do
        {
            user_name=cursor.getString(1);
        }
        while (cursor.moveToNext());
        cursor.close();
        db.close();
    }
    /**
     * Sets the process-wide ImageLoader defaults. Requests are served LIFO, so the most recently
     * requested images (the rows just scrolled into view) load first. RGB_565 uses 2 bytes per
     * pixel instead of 4. Only one size per URI is kept in memory. Disk cache file names are MD5
     * hashes of the URI.
     */
    public static void initImageLoader(Context context)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.transparent) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.transparent) // resource or
                // drawable
                .resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

        // Calling init here on every onCreate replaces the singleton's configuration each time the
        // screen opens.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }
    /**
     * Up navigation ends the screen with result code 2, the same result onBackPressed returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(2,intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts the filtered-product download only when a connection is available; otherwise it shows
     * a toast and the grid stays empty.
     */
    public void getfilteredproducts()
    {
        if (detect_connection.checkInternetConnection())
        {
            probar.setVisibility(View.VISIBLE);
            GetFiltered task = new GetFiltered();
            task.execute();
        }
        else
        {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Same connectivity gate for the wishlist lookup; it is called from GetFiltered.onPostExecute
     * once Osadpter has been filled.
     */
    public void wishlistget()
    {
        if (detect_connection.checkInternetConnection())
        {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        }
        else
        {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Fetches the user's wishlist and marks matching grid items as favourites. It runs after
     * GetFiltered has built Osadpter, and it needs the adapter to exist when its result arrives.
     */
    public class Wishlist extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params)
        {
            String METHOD_NAME = "WishProductDetails";
            String SOAP_ACTION = "http://www.storeapi.example/" + METHOD_NAME;
            SoapObject Request = new SoapObject("http://www.storeapi.example", METHOD_NAME);
            // The email comes from fetchtable; the database name is a fixed value, not the dbn
            // extra used for the product query.
            Request.addProperty("email_id", user_name);
            Request.addProperty("db_name", "shopdb.example");
            System.out.println("fav_email:" + user_name);
            System.out.println("Checklist.DBNAME wishlist:shopdb.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the envelope in the form expected by .NET SOAP services.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try
            {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                // The reply is read as the first property of the body, converted to a string; any
                // failure leaves resultServer empty.
                soapEnvelope.getResponse();
                resultServer = (String) ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status Wish_Products: " + resultServer);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return resultServer;
        }
        @Override
        protected void onPostExecute(final String resultServer)
        {
            super.onPostExecute(resultServer);
            // An empty string means the call failed or returned nothing, so only a retry toast is
            // shown.
            if (resultServer.equals(""))
            {
                Toast.makeText(Onehour_FIlterProducts.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }
            else
            {
                try
                {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray1 = parentObject
                            .getJSONArray("Response");
                    System.out.println("jarray length : " + jarray1.length());
                    System.out.println("jarray wishlist : " + jarray1);
                    // Expected shape: an object with a "Response" array, an integer
                    // "response_code" and a "response_message"; a code of 0 means there is nothing
                    // to mark.
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    if (rescode == 0)
                    {
                        System.out.println("rescode==0");
                    }
                    else
                    {
                        // The arrays are sized to the reply, so an earlier wishlist result is
                        // replaced, not merged.
                        wishlistid = new int[jarray1.length()];
                        wpid = new String[jarray1.length()];
                        wattrid = new String[jarray1.length()];
                        wptype = new String[jarray1.length()];
                        for (int j = 0; j < jarray1.length(); j++)
                        {
                            System.out.print("system i" + j);
                            JSONObject dataObj = jarray1.getJSONObject(j);
                            wishlistid[j] = dataObj.getInt("wishlist_id");
                            System.out.println("wishid: " + wishlistid[j]);
                            wpid[j] = dataObj.getString("product_id");
                            System.out.println("pid: " + wpid[j]);
                            wattrid[j] = dataObj.getString("attribute_id");
                            System.out.println("paid: " + wattrid[j]);
                            wptype[j] = dataObj.getString("product_type");
                            // Each wishlist row is checked against every grid item, so the cost is
                            // wishlist size times product count. A product id that appears under
                            // several attributes only matches the row with the same attribute id.
                            for (Onehrsortadapter hotlist1 : Osadpter)
                            {
                                // Mark products that are already in the wishlist
                                if (hotlist1.getPid().equals(wpid[j]) && (hotlist1.getPattid().equals(wattrid[j])))
                                {
                                    hotlist1.setState(1);
                                    System.out.println("filterList.if." + hotlist1.getPid() + wpid[j]);
                                    System.out.println("wptype[j] ." +hotlist1.getPid() + wptype[j]);
                                    uri = "drawable/ic_favorite_border_red_24dp";

                                    // Looks up the red favourite icon by resource name at runtime
                                    // and keeps it in res.
                                    imageResource = getResources().getIdentifier(uri, null, getPackageName());
                                    res = getResources().getDrawable(imageResource);
                                }
                            }
                        }
                        // Redraws visible rows so that getView sees the new state values and shows
                        // the red icon.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The progress bar is hidden here only after a non-empty reply has been handled.
                if (probar.getVisibility() == View.VISIBLE)
                {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Downloads the products for the chosen attribute, fills the parallel arrays and Osadpter in
     * the same order, then binds the grid.
     */
    public class GetFiltered extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params)
        {

            String name_space = "http://www.storeapi.example";
            String METHOD_NAME = "GetOnehrProductGroupFiltering";
            String SOAP_ACTION = "http://www.storeapi.example/" + METHOD_NAME;
            SoapObject Request = new SoapObject(name_space, METHOD_NAME);
            // The attribute id is sent as an int property and the database name as the string
            // taken from the intent.
            Request.addProperty("db_name", dbn);
            Request.addProperty("attribute_ids", attrid);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try
            {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                resultServer = (String) ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status: " + resultServer);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(final String resultServer)
        {
            super.onPostExecute(resultServer);
            // The list is recreated before the result is checked, so a failed call leaves an empty
            // Osadpter, and the adapter is not created in that case.
            Osadpter = new ArrayList<Onehrsortadapter>();
            if(resultServer.equals("")) {
                Toast.makeText(Onehour_FIlterProducts.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }
            else
            {
                try {
                    JSONObject parentObject1 = new JSONObject(resultServer);
                    JSONArray jarray = parentObject1
                            .getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    rescode = parentObject1.getInt("response_code");
                    resmsg = parentObject1.getString("response_message");

                    // A code of 0 shows the server message in a dialog whose OK button closes the
                    // screen; parsing below still runs on whatever "Response" array came back.
                    switch (rescode) {
                        case 0:
                            AlertDialog alertDialog = new AlertDialog.Builder(Onehour_FIlterProducts.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage(resmsg);
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            alertDialog.show();
                            break;
                    }

                    // All twelve arrays get the same length, so index i lines up across them and
                    // with Osadpter.
                    pid = new String[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    dbname = new String[jarray.length()];
                    attrib_name = new String[jarray.length()];
                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];
                    is_getquote = new String[jarray.length()];
                    onehrvendorid = new String[jarray.length()];
                    // getString is used for every field, so numeric JSON values arrive as text;
                    // the adapter parses price, mrp and market price back into numbers.
                    for (i = 0; i < (jarray.length()); i++) {
                        JSONObject dataObj = jarray.getJSONObject(i);
                        pid[i] = dataObj.getString("product_id");
                        System.out.println("pid: " + pid);
                        pname[i] = dataObj.getString("product_name");
                        System.out.println("pname: " + pname);
                        pdesc[i] = dataObj.getString("product_description");
                        System.out.println("pdesc: " + pdesc);
                        price[i] = dataObj.getString("price");
                        System.out.println("price: " + price);
                        prodimage[i] = dataObj.getString("image_url");
                        System.out.println("prodimg: " + prodimage);
                        pattid[i] = dataObj.getString("attribute_id");
                        System.out.println("attrid: " + pattid);
                        dbname[i] = dataObj.getString("database_name");
                        attrib_name[i]=dataObj.getString("attribute_name");
                        mrp[i] = dataObj.getString("mrp");
                        market[i]=dataObj.getString("market_price");
                        is_getquote[i] = dataObj.getString("is_get_quote");
                        onehrvendorid[i] = dataObj.getString("vendor_id");
                        // Adding in array order keeps Osadpter.get(i) paired with pid[i] and the
                        // other arrays, which the tag-based handlers rely on.
                        Osadpter.add(new Onehrsortadapter(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], dbname[i],attrib_name[i],
                                mrp[i], market[i], 0, is_getquote[i], onehrvendorid[i]));
                    }
                    // The wishlist task starts before adapter is assigned on the next line. This
                    // works because its onPostExecute also runs on the main thread, which cannot
                    // happen until this method has returned.
                    wishlistget();
                    adapter=new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);
                    Toast.makeText(Onehour_FIlterProducts.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();
                } catch (JSONException e1)
                {
                    e1.printStackTrace();
                }
            }

            if (probar.getVisibility() == View.VISIBLE)
            {
                probar.setVisibility(View.GONE);
            }
        }
        /**
         * Binds one product per grid cell from Osadpter and wires its get-quote and favourite
         * buttons to the activity's shared arrays.
         */
        private class MyAdapter extends ArrayAdapter<Onehrsortadapter>
        {
            public MyAdapter() {
                super(Onehour_FIlterProducts.this, R.layout.onehr_product_items, Osadpter);

            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                // Reuses a recycled cell when one is given. Every visibility below is therefore
                // set explicitly, so a recycled cell never keeps the hidden prices or shown button
                // of its previous product.
                View itemView = convertView;
                if (itemView == null)
                {
                    itemView = getLayoutInflater().inflate(R.layout.onehr_product_items, parent, false);

                }
                // Product shown in this row
                final Onehrsortadapter product = Osadpter.get(position);
                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

                // Both typefaces are loaded from assets on every getView call.
                final Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                final Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

                final TextView name = (TextView) itemView.findViewById(R.id.PdName);
                final TextView discount = (TextView) itemView.findViewById(R.id.counter);
                final TextView mrp = (TextView) itemView.findViewById(R.id.maxPrice);
                final TextView mkr = (TextView) itemView.findViewById(R.id.marketPrice);
                final TextView rupees=(TextView)itemView.findViewById(R.id.Rupees);
                // Resets the price views to visible before the zero and get-quote checks hide some
                // of them again.
                mrp.setVisibility(View.VISIBLE);
                mkr.setVisibility(View.VISIBLE);
                rupees.setVisibility(View.VISIBLE);
                name.setTypeface(typefacereg);
                mrp.setTypeface(typefacereg);
                mkr.setTypeface(typefacereg);
                mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mkr.setPaintFlags(mkr.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Keeps only the whole-number part of each amount, e.g. "499.00" becomes "499";
                // each part must parse as an int.
                String mrp_part1 = product.mrp().split("\\.")[0];
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];
                // mar_int holds the whole part of getPrice(), so the discount compares mrp with
                // the selling price, not the market price.
                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);
                discount.setVisibility(View.VISIBLE);
                mrp.setText("MRP:" + getResources().getString(R.string.Rs) +"" + mrp_int);
                mkr.setText("Market Price:" + getResources().getString(R.string.Rs) +""+ marketprice_part1);
                if (mrp_int == 0) {
                    mrp.setVisibility(View.GONE);
                }
                if (Integer.parseInt(marketprice_part1) == 0) {
                    mkr.setVisibility(View.GONE);
                }
                // Discount is the whole percentage below mrp, using integer division: mrp 500 and
                // price 450 give 50*100/500 = 10, shown as "-10%". Mrp 1000 and price 995 give
                // 500/1000 = 0, so the badge is hidden.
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

                final TextView price = (TextView) itemView.findViewById(R.id.Price);

                // Float parsing and casting to int drops the fraction toward zero, so "199.99"
                // displays as 199.
                float pi = Float.parseFloat(product.getPrice());
                int price_int = (int) pi;
                System.out.println("String.valueOf(price_int)..." + String.valueOf(price_int));
                price.setVisibility(View.VISIBLE);
                price.setText(String.valueOf(price_int));

                final Button bt_getq = (Button) itemView.findViewById(R.id.getq);
                // The row position stored as the tag is how onClick finds pid and pattid for the
                // quote.
                bt_getq.setTag(position);
                bt_getq.setTypeface(typefacereg);
                bt_getq.setOnClickListener(Onehour_FIlterProducts.this);
                // Hidden by default; only products whose is_get_quote is "1" show the button.
                bt_getq.setVisibility(View.GONE);

                // Quote-only products show the button and hide every price view, overriding the
                // mrp and market-price choices made above.
                if (product.getIsgetquote().equals("1"))
                {
                    bt_getq.setVisibility(View.VISIBLE);
                    price.setVisibility(View.GONE);
                    rupees.setVisibility(View.GONE);
                    mkr.setVisibility(View.GONE);
                    mrp.setVisibility(View.GONE);
                }
                final TextView atrr_type= (TextView) itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);

                // The attribute name is appended unless it is empty or the text "null", which is
                // what getString yields for a JSON null.
                if(!product.getAttrname().equals("") && !product.getAttrname().equals("null"))
                {
                    name.setText(product.getPname()+" "+product.getAttrname());
                }
                else
                {
                    name.setText(product.getPname());
                }

                final ImageButton favimg=(ImageButton)itemView.findViewById(R.id.favouriteid);
                favimg.setTag(position);
                // Provisional icon; the state check just before return replaces it.
                favimg.setImageDrawable(res);


                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The tag gives the row whose ids from the parallel arrays are sent to
                        // Favourites.
                        pos = (Integer) v.getTag();
                        favcount = favcount + 1;
                        // State 1 means the product is already a favourite, so this tap removes
                        // it; state 0 adds it. Both paths need count above zero, otherwise the
                        // user is sent to log in.
                        if (product.getState() == 1)
                        {
                            if (count > 0)
                            {
                                try {
                                    // Product id is sent as an int while the attribute and vendor
                                    // ids stay strings; the fixed database name matches the one
                                    // Wishlist queries.
                                    favourites.fav_pid = Integer.parseInt(pid[pos]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = onehrvendorid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shopdb.example";
                                favourites.onehrremovefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                // Local state changes right after the request call returns, and
                                // the icon below follows this state.
                                product.setState(0);
                            } else
                            {
                                // Login runs with request code 2, so onActivityResult relaunches
                                // this screen and picks up the new user.
                                AlertDialog alertDialog = new AlertDialog.Builder(Onehour_FIlterProducts.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        Intent i = new Intent(Onehour_FIlterProducts.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                        else
                        {
                            if (count > 0)
                            {
                                // Adding mirrors removal: the same fields are filled from the
                                // tapped row, then the state becomes 1.
                                favFlag = 1;
                                try
                                {
                                    favourites.fav_pid = Integer.parseInt(pid[pos]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = onehrvendorid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shopdb.example";
                                favourites.onehraddtowishlist();
                                product.setState(1);
                            }
                            else
                            {
                                AlertDialog alertDialog = new AlertDialog.Builder(Onehour_FIlterProducts.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        Intent i = new Intent(Onehour_FIlterProducts.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }

                        // Refreshes this cell's icon at once from the state just set, without
                        // waiting for a redraw.
                        if (product.getState() == 1)
                        {
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        } else {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }

                    }
                });

                    // Final icon for the cell comes from the item's state: red for a favourite,
                    // black otherwise.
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
     * Opens the detail screen for the tapped cell, passing the product id, attribute id and
     * database name from the parallel arrays at that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(Onehour_FIlterProducts.this, OneHourProductDetails.class);
        Bundle bn=new Bundle();
        bn.putString("productid",pid[position]);
        bn.putString("productattrid",pattid[position]);
        bn.putString("Dbname", dbname[position]);
        intent.putExtras(bn);
        startActivity(intent);
    }
    /**
     * Fades a downloaded image in only the first time its URI is shown in this process; later
     * displays, such as recycled cells, appear without the animation.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener
    {
        /**
         * Static and synchronized, so it is shared by every listener instance and every screen for
         * the life of the process; it gains one entry for each distinct URI shown.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {

            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                // A null bitmap skips both the check and the recording, so a failed load can still
                // fade in on a later success.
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
     * Back ends the screen with result code 2 and an empty intent, matching the up button.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        setResult(2,intent);
        finish();
    }

}
