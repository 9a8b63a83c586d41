/*
 * Shows a grid of products for one brand and child attribute, fetched from a SOAP service, with a
 * heart toggle on each tile for the signed-in user's wishlist. onCreate reads the brand and
 * attribute ids, loads the stored user name from the local database, sets up the shared image
 * loader and starts GetFiltered. GetFiltered parses the JSON reply into parallel arrays plus the
 * Fpdetails list, binds MyAdapter to the grid, then starts Wishlist, which marks matching entries
 * and refreshes the grid. The parallel arrays and Fpdetails share one index order, and both item
 * clicks and heart clicks depend on it. The product screen and the login screen both use request
 * code 2, and on that result the activity restarts itself.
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

public class Brands_Filtered_Products extends AppCompatActivity implements AdapterView.OnItemClickListener {
    GridView gv;
    ListView lv;
    ProgressBar probar;
    /**
     * Parallel arrays filled by GetFiltered in the same order as Fpdetails and the grid positions,
     * so index n in each array describes the same product.
     */
    String[] pdesc, pname, price, prodimage, pattid, vid, fpattribname, mrp, market;
    String resmsg;
    int rescode, catid;
    /**
     * pid holds the grid's product ids. wishlistid and wpid hold ids from the wishlist reply, and
     * their length does not depend on the grid.
     */
    int[] pid, wishlistid, wpid;
    List<Fpadpter> Fpdetails;
    ArrayAdapter<Fpadpter> adapter;

    DetectConnection detect_connection;
    String uri = "", user_name = "";
    /**
     * Loop counter of GetFiltered's parse loop, kept as a field.
     */
    int i;
    /**
     * Position of the last tapped heart, read from the button's tag.
     */
    int pos;
    /**
     * Value returned by DB_helper.viewData() in onCreate. A positive value is taken as a signed-in
     * user; it decides whether fetchtable runs and whether heart taps reach Favourites.
     */
    int count;
    String[] wattrid, wptype;
    int clickcount = 0;
    int favcount = 0;
    int favFlag = 0, attrid, brandid;
    Favourites favourites;
    DB_helper mydb;
    SQLiteDatabase db;
    Cursor cursor;
    /**
     * Process-wide singleton; initImageLoader configures it in onCreate before any tile calls
     * displayImage.
     */
    ImageLoader imgLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayoption;
    int id;
    private ImageLoadingListener imageListener;

    /**
     * Set by Wishlist when a product matches. res is the drawable put on each heart before
     * getView's state check replaces it.
     */
    int imageResource;
    Drawable res;

    /**
     * Order matters here. The loader is configured before any tile requests an image, and
     * user_name is read from the database before getfilteredproducts, so the later Wishlist
     * request carries it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brandsfilteredproducts);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection = new DetectConnection(this);
        favourites = new Favourites(this);
        mydb = new DB_helper(this);
        // The extras are expected to carry brandid and attrid. Bundle.getInt yields 0 for a
        // missing key, and that 0 is sent to the service as is.
        final Bundle bn = this.getIntent().getExtras();
        attrid = bn.getInt("attrid");
        System.out.println("attrId:" + attrid);
        brandid = bn.getInt("brandid");
        System.out.println("bid:" + brandid);
        gv = (GridView) findViewById(R.id.gridView1);
        gv.setOnItemClickListener(this);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        initImageLoader(getApplicationContext());
        count = mydb.viewData();
        // The user name is loaded only when the local table has rows. Otherwise user_name stays ""
        // and heart taps show the login prompt.
        if (count > 0) {
            fetchtable();
        }
        // Tile options: a transparent image while loading, for an empty URI and on failure, with
        // memory and disk caching. They are passed with each displayImage call in place of the
        // loader defaults.
        displayoption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent).showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
                .cacheOnDisc().build();
        imageListener = new ImageDisplayListener();

        getfilteredproducts();
    }

    /**
     * Default options fade images in over 300 ms, scale them exactly and decode them as RGB_565,
     * which uses half the memory of ARGB_8888. Disk cache files are named by the MD5 of the URL.
     * LIFO processing loads the most recently requested images first.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent).resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Request code 2 comes back from both ProductDetails and the Login screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // Reopen this screen with the same filter so the login state is picked up
            final Intent i = new Intent(this, Brands_Filtered_Products.class);
            final Bundle b = new Bundle();
            b.putInt("brandid", brandid);
            b.putInt("attrid", attrid);
            i.putExtras(b);
            // Starting a fresh copy and then finishing this one reruns onCreate, which rereads the
            // database count and the user name.
            startActivity(i);
            finish();
        }
    }


    /**
     * Reads the user name from column 1 of the table returned by fetchTable1. With several rows,
     * each pass overwrites user_name, so the last row wins. onCreate calls this only when count >
     * 0.
     */
    private void fetchtable() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        do {
            user_name = cursor.getString(1);
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
    }

    /**
     * The up arrow closes the screen. Other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;

    }

    /**
     * Shows the progress bar and starts GetFiltered only when DetectConnection reports a
     * connection. Otherwise a toast appears and the grid stays empty.
     */
    public void getfilteredproducts() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetFiltered task = new GetFiltered();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position indexes the parallel arrays directly, which works because Fpdetails was filled in
     * array order. Request code 2 routes the return through onActivityResult, which reloads this
     * screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ProductDetails.class);
        Bundle bn = new Bundle();
        bn.putInt("productid", pid[position]);
        bn.putString("productattrid", pattid[position]);
        bn.putString("vendorid", vid[position]);
        intent.putExtras(bn);
        startActivityForResult(intent, 2, bn);
    }

    /**
     * Fades an image in over 800 ms only the first time its URI is displayed. The static
     * synchronized list is shared by every listener instance and lasts as long as the process, so
     * a URI already shown is not faded again.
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
     * Fetches the products for brandid and attrid. doInBackground runs off the main thread, and
     * onPostExecute runs on the main thread, where it updates the views.
     */
    public class GetFiltered extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.store.example", "GetBrandsGroupFiltering");
            Request.addProperty("brand_id", brandid);
            Request.addProperty("child_attribute_id", attrid);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // The dotNet flag makes ksoap2 build the envelope the way a .NET web service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            String resultServer = "";
            try {

                HttpTransport.call("http://www.store.example/GetBrandsGroupFiltering", soapEnvelope);

                soapEnvelope.getResponse();
                // The reply string is the first property of the response body. Any exception
                // during the call leaves "", and onPostExecute treats that as a failure.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // Fpdetails is rebuilt for each reply, so the adapter created below always wraps the
            // newest list.
            Fpdetails = new ArrayList<>();
            if (resultServer.equals("")) {

                Toast.makeText(Brands_Filtered_Products.this, "Please try again later ", Toast.LENGTH_SHORT).show();

            } else {

                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());

                    // Code 0 shows the server message in a dialog whose OK button closes the
                    // screen. Parsing still goes on for whatever array came back.
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    switch (rescode) {
                        case 0:
                            AlertDialog alertDialog = new AlertDialog.Builder(Brands_Filtered_Products.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage(resmsg);
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                            alertDialog.show();

                            break;

                        default:
                            break;
                    }

                    // All ten arrays are sized to the Response array, so each index lines up with
                    // the entry added to Fpdetails in the same pass.
                    pid = new int[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    vid = new String[jarray.length()];
                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];
                    fpattribname = new String[jarray.length()];

                    // A missing key makes getInt or getString throw JSONException. The loop stops,
                    // the retry toast is shown, and no adapter is set, so products parsed before
                    // the failure are not displayed.
                    for (i = 0; i < jarray.length(); i++) {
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
                        fpattribname[i] = dataObj.getString("attribute_name");
                        mrp[i] = dataObj.getString("mrp");
                        market[i] = dataObj.getString("market_price");
                        Fpdetails.add(new Fpadpter(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], vid[i], fpattribname[i], mrp[i], market[i], 0, "0", "0"));

                    }
                    // The wishlist task starts before adapter is assigned. Its onPostExecute runs
                    // later on the main thread, after this method returns, so adapter is set by
                    // the time it calls notifyDataSetChanged.
                    wishlistget();

                    adapter = new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);
                    Toast.makeText(Brands_Filtered_Products.this,
                            "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Brands_Filtered_Products.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }

            }
            // Reached on every path, including an empty reply and a JSON failure, so the bar
            // started by getfilteredproducts is hidden.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }

        }

        /**
         * Adapter over Fpdetails. Each tile shows the image, name, prices, discount badge and
         * heart state of one product.
         */
        private class MyAdapter extends ArrayAdapter<Fpadpter> {
            public MyAdapter() {
                super(Brands_Filtered_Products.this, R.layout.product_items, Fpdetails);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Recycled views come back with their old content, so every label, visibility and
                // the heart's tag are set again on each call.
                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                }
               final Fpadpter product = Fpdetails.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

                Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);
                final TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                final TextView discount = (TextView) itemView.findViewById(R.id.counter);
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Prices are cut at the first dot and parsed as whole numbers, so "1299.00"
                // becomes "1299". Text that is not a number, such as "null" or "", becomes 0.
                String mrp_part1 = product.mrp().split("\\.")[0];
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];
                int mrp_int = parsePricePart(mrp_part1);
                int mar_int = parsePricePart(market_part1);
                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_part1);
                // A zero MRP or a zero market price hides its label.
                if (mrp_int == 0) {
                    maxPrice.setVisibility(View.GONE);
                }
                if (parsePricePart(marketprice_part1) == 0) {
                    marketPrice.setVisibility(View.GONE);
                }
                // The badge shows the whole-number percentage of MRP saved at the selling price.
                // Example: MRP "1000.00" and price "750.50" give 1000 and 750, a difference of
                // 250, and 250*100/1000 = 25, shown as "-25%". A price of 995 gives 500/1000 = 0,
                // so the badge is hidden. When the price is not below the MRP, no badge is shown
                // either.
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

                TextView price = (TextView) itemView.findViewById(R.id.Price);
                price.setText(product.getPrice());
                TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                atrr_type.setVisibility(View.GONE);
                // The attribute name is appended unless the server sent an empty string or the
                // literal text "null".
                if (!product.getAttribname().equals("") && !product.getAttribname().equals("null")) {
                    name.setText(product.getPname() + " " + product.getAttribname());
                } else {
                    name.setText(product.getPname());
                }
                final ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                // The tag carries the current position, so the click handler reads the index of
                // the product this view now shows, not the index of an earlier product it was
                // recycled from.
                favimg.setTag(position);
                favimg.setImageDrawable(res);
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (Integer) view.getTag();
                        favcount++;
                        // Marked products are removed from the wishlist and unmarked ones are
                        // added, but only when count shows a signed-in user. Without a user, a
                        // dialog opens the login screen with request code 2. The local state is
                        // changed right after the Favourites call returns.
                        if (product.getState() == 1) {
                            if (count > 0) {
                                // pid, pattid and vid at pos describe the same product as the
                                // captured product object, because both come from the same index.
                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shop.example";
                                favourites.removefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(Brands_Filtered_Products.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(Brands_Filtered_Products.this, Login.class);
                                                startActivityForResult(i, 2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        } else {
                            if (count > 0) {
                                favFlag = 1;
                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shop.example";
                                favourites.addtowishlist();
                                product.setState(1);
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(Brands_Filtered_Products.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(Brands_Filtered_Products.this, Login.class);
                                                startActivityForResult(i, 2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                        // Without a login the state is unchanged, so the icon stays as it was.
                        if (product.getState() == 1) {
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        } else {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }


                    }

                });
                // Sets the heart from the product's state, which Wishlist marks when its reply
                // arrives.
                if (product.getState() == 1) {
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                } else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }

                return itemView;
            }
        }

    }

    /**
     * Uses the same connection check as getfilteredproducts. user_name is "" when no one is signed
     * in, and it is sent as is.
     */
    public void wishlistget() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the whole number in value, or 0 when value is not one, e.g. "abc" or "".
     */
    private int parsePricePart(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Loads the user's wishlist and marks the grid products already in it, then redraws the grid.
     */
    public class Wishlist extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.store.example", "WishProductDetails");
            Request.addProperty("email_id", user_name);
            Request.addProperty("db_name", "shop.example");
            System.out.println("fav_email:" + user_name);
            System.out.println("Checklist.DBNAME wishlist:shop.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {

                HttpTransport.call("http://www.store.example/WishProductDetails", soapEnvelope);
                soapEnvelope.getResponse();
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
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

                Toast.makeText(Brands_Filtered_Products.this, "Please try again later ", Toast.LENGTH_SHORT).show();

            } else {

                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray1 = parentObject.getJSONArray("Response");

                    System.out.println("jarray length : " + jarray1.length());
                    System.out.println("jarray wishlist : " + jarray1);
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");

                    // Code 0 leaves every product unmarked and does not refresh the grid.
                    if (rescode == 0) {

                        System.out.println("rescode==0");

                    } else {
                        // Sized to the wishlist reply, not to the grid.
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
                            // Mark listed products that are already in the wishlist
                            for (Fpadpter hotlist1 : Fpdetails) {
                                if (hotlist1.getPid() == wpid[j] && hotlist1.getPattid().equals(wattrid[j])) {
                                    hotlist1.setState(1);
                                    System.out.println("filterList.if." + hotlist1.getPid() + wpid[j]);
                                    System.out.println("wptype[j] ." + hotlist1.getPid() + wptype[j]);
                                    // The red heart drawable is looked up by name and kept in res
                                    // for getView.
                                    uri = "drawable/ic_favorite_border_red_24dp";
                                    imageResource = getResources()
                                            .getIdentifier(uri, null, getPackageName());
                                    res = getResources().getDrawable(imageResource);
                                }
                            }

                        }
                        // Redraws the visible tiles so their hearts follow the newly marked
                        // states.
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // In this task the bar is hidden only on the non-empty reply path.
                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }
}
