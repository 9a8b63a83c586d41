/*
 * Shows a grid of one-hour products for a given database name and sort type, and lets the user
 * open a product, ask for a quote or toggle it as a favourite. onCreate reads the intent extras
 * and, when the local table has rows, loads the stored user name. It then starts GetSortProducts,
 * whose result fills the parallel arrays and the OSdetails list that back MyAdapter4. Once the
 * grid is built, the Wishlist task fetches the user's saved items and sets matching rows to state
 * 1 so their heart icon turns red. A grid position indexes the arrays and OSdetails alike, so
 * their order must stay aligned.
 */
package com.garbedex.store.Channel9.mainclass;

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
 * The activity itself is the grid's item-click listener and the click listener shared by every
 * row's quote button, so both handlers read the row index from the position or the view tag.
 */
public class Onehour_Sortby extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    ProgressBar probar;
    ImageButton back;
    Cursor cursor;
    /**
     * rescode holds the wishlist response_code; pos is the row index last taken from a clicked
     * button's tag and is shared by the quote and favourite handlers.
     */
    int rescode, pos;
    ListView lv;
    /**
     * childid is never assigned from the extras, so it stays 0; typeid is the sort type sent to
     * the server.
     */
    int typeid, childid;
    String dbn, typename, resmsg;
    TextView pricetype;
    /**
     * Parallel per-product arrays: index k in each describes the same product as OSdetails.get(k)
     * and grid position k; the w-prefixed arrays hold the wishlist rows returned by the server.
     */
    String[] pid, pname, price, pdesc, prodimage, pattid, mrp, market, dbname, pattribname, vid,
            wpid, wattrid, wptype, is_getquote, onehrvendorid;
    /**
     * i is a field reused as the loop counter in GetSortProducts.onPostExecute; count is the row
     * count of the local user table and acts as the logged-in test (count > 0) for favourites.
     */
    int i = 0, count, wishlistid[];
    /**
     * Heart drawable resolved by the Wishlist task when a match is found; getView sets it and then
     * overrides it from the row state.
     */
    Drawable res;
    GetQuoteClass anotherClass;
    public DisplayImageOptions displayoption;
    SQLiteDatabase db;
    DB_helper mydb;
    ArrayAdapter<Onehrsortadapter> adapter;
    Favourites favourites;
    GridView gv;
    /**
     * Row models shown by MyAdapter4; each starts with state 0 (not a favourite) and is switched
     * to 1 by the wishlist match or a heart tap.
     */
    List<Onehrsortadapter> OSdetails = new ArrayList<Onehrsortadapter>();
    ImageLoader imgLoader = ImageLoader.getInstance();
    DetectConnection detect_connection;
    private ImageLoadingListener imageListener;
    String uri = "";
    /**
     * Filled by fetchtable and sent as the email for wishlist lookups and favourite changes; stays
     * empty when the local table has no rows.
     */
    String user_name = "";
    /**
     * favcount counts heart taps since the last removal and favFlag records the last action (1 for
     * add, 0 for remove); neither is read elsewhere in this class.
     */
    int imageResource, favcount = 0, favFlag = 0;

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehoursortby);
        detect_connection = new DetectConnection(this);
        favourites = new Favourites(this);
        anotherClass = new GetQuoteClass(this);
        mydb = new DB_helper(this);

        // The extras come from the caller or from this activity relaunching itself in
        // onActivityResult; without them dbn and typename stay null and typeid 0.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            dbn = bn.getString("Dbn");
            System.out.println("ChildId:" + childid);
            typeid = bn.getInt("typeid");
            System.out.println("typeid:" + typeid);
            typename = bn.getString("typename");
            System.out.println("typeid:" + typename);
        }

        pricetype = (TextView) findViewById(R.id.SortType);
        pricetype.setText(typename);
        gv = (GridView) findViewById(R.id.gridView1);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        back = (ImageButton) findViewById(R.id.Back);
        back.setOnClickListener(handler);
        gv.setOnItemClickListener(this);
        // User name loading must run before sortProducts, because the Wishlist request started
        // after the product list arrives sends user_name.
        count = mydb.viewData();
        if (count > 0) {
            fetchtable();
        }
        // sortProducts only starts the background request; the image loader and display options
        // set below exist before any row is drawn, since getView runs only after the task posts
        // its result.
        sortProducts();
        initImageLoader(getApplicationContext());
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc().build();
        // One listener is shared by all rows so the fade-in bookkeeping in ImageDisplayListener
        // covers the whole grid.
        imageListener = new ImageDisplayListener();
    }

    /**
     * Handles the per-row quote button; its tag holds the row position set in getView, which picks
     * the product and attribute ids from the parallel arrays before the quote popup opens.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.getq:
                pos = (Integer) v.getTag();
                anotherClass.Quote_productID = pid[pos];
                anotherClass.Quote_attributeID = pattid[pos];
                anotherClass.showPopUp();
                break;
        }
    }


    /**
     * Copies column 1 of the user table into user_name; because the loop walks every row, the
     * value from the last row is the one kept.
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
     * Back button handler; returns result code 2 with an empty intent and closes, matching
     * onBackPressed.
     */
    View.OnClickListener handler = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent();
            setResult(2, intent);
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (2):
                Intent i = new Intent(this, Onehour_Sortby.class);
                Bundle b = new Bundle();
                b.putString("Dbn", dbn);
                b.putInt("typeid", typeid);
                b.putString("typename", typename);
                i.putExtras(b);
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * Configures the shared ImageLoader singleton: disc caching, exact scaling, RGB_565 bitmaps to
     * halve memory per pixel, a 300 ms fade, and LIFO task order so the most recently requested
     * images load first. It runs on each onCreate, before any image is requested.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .resetViewBeforeLoading()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Applies an 800 ms fade only the first time a given URI is shown; the static synchronized
     * list is shared by every instance in the process, so a URI seen once is later shown without
     * the animation.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means loading failed, so the fail placeholder stays and the URI is not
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

    /**
     * Without a connection only a toast is shown and the grid stays empty; the progress bar is
     * shown only when the request is really started.
     */
    private void sortProducts() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetSortProducts task = new GetSortProducts();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection " + "", Toast.LENGTH_SHORT).show();
        }
    }


    public class GetSortProducts extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Calls the GetOnehrProductListingOrderByCondition SOAP 1.1 method with db_name and type,
         * dotNet set for a .NET style service, and returns the first property of the response body
         * as text. Any failure, network or cast, is printed and leaves the empty string, which
         * onPostExecute treats as an error.
         */
        protected String doInBackground(String... arrayLists) {
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String NAMESPACE = "http://www.shopservice.example";
            String METHOD_NAME = "GetOnehrProductListingOrderByCondition";
            String resultTxt = "";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("db_name", dbn);
            Request.addProperty("type", typeid);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);

            try {
                HttpTransport.call(NAMESPACE + "/" + METHOD_NAME, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultTxt = result.getProperty(0).toString();
                System.out.println("status: " + resultTxt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultTxt;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty string marks a failed request from doInBackground; a non-empty reply must
            // be a JSON object with a Response array.
            if (result.equals("")) {
                Toast.makeText(Onehour_Sortby.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject parentObject = new JSONObject(result);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    // Each array is sized to the reply, so a refetch replaces the arrays while
                    // OSdetails keeps growing; indexes stay aligned only while the list starts
                    // empty, as it does in a new activity.
                    pid = new String[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];
                    dbname = new String[jarray.length()];
                    pattribname = new String[jarray.length()];
                    vid = new String[jarray.length()];
                    is_getquote = new String[jarray.length()];
                    // A row missing any listed key throws JSONException, which stops the loop,
                    // keeps the rows already added and shows the retry toast without building the
                    // grid.
                    for (i = 0; i < jarray.length(); i++) {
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
                        dbname[i] = dataObj.getString("database_name");
                        pattribname[i] = dataObj.getString("attribute_name");
                        mrp[i] = dataObj.getString("mrp");
                        market[i] = dataObj.getString("market_price");
                        is_getquote[i] = dataObj.getString("is_get_quote");
                        vid[i] = dataObj.getString("vendor_id");

                        // State 0 marks the product as not a favourite until the wishlist reply
                        // says otherwise.
                        OSdetails.add(new Onehrsortadapter(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], dbname[i], pattribname[i], mrp[i], market[i], 0, is_getquote[i], vid[i]));
                    }

                    // The wishlist task is only started here; its onPostExecute runs on the main
                    // thread after this method returns, so the adapter assigned on the next line
                    // exists when it calls notifyDataSetChanged.
                    wishlistget();
                    adapter = new MyAdapter4();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);

                    Toast.makeText(Onehour_Sortby.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Onehour_Sortby.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }
            }
            // The progress bar is hidden whether parsing succeeded or failed.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }

        public class MyAdapter4 extends ArrayAdapter<Onehrsortadapter> {

            public MyAdapter4() {
                super(Onehour_Sortby.this, R.layout.onehr_product_items, OSdetails);
            }

            /**
             * Rows are recycled, so every visibility, text and icon is set again on each call;
             * otherwise a reused view would keep the previous product's quote button, hidden
             * prices or red heart.
             */
            public View getView(final int position, View convertView, ViewGroup parent) {

                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.onehr_product_items, parent, false);
                }

                final Onehrsortadapter product = OSdetails.get(position);
                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                // Images load through the shared loader with this activity's display options,
                // which show a transparent placeholder for empty, pending or failed URIs.
                imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);
                Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf"); // font path
                TextView name = (TextView) itemView.findViewById(R.id.PdName);
                TextView rupee = (TextView) itemView.findViewById(R.id.Rupees);
                TextView mrp = (TextView) itemView.findViewById(R.id.maxPrice);
                TextView mkr = (TextView) itemView.findViewById(R.id.marketPrice);
                TextView discount = (TextView) itemView.findViewById(R.id.counter);
                rupee.setVisibility(View.VISIBLE);
                mrp.setVisibility(View.VISIBLE);
                mkr.setVisibility(View.VISIBLE);
                name.setTypeface(typefacereg);
                mrp.setTypeface(typefacereg);
                mkr.setTypeface(typefacereg);
                mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mkr.setPaintFlags(mkr.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Prices are cut at the first dot before parsing, for example "1299.50" becomes
                // 1299; a value that is not numeric before the dot throws NumberFormatException
                // here.
                String mrp_part1 = product.mrp().split("\\.")[0];
                // Despite its name, mar_int is the selling price (getPrice), not the market price,
                // and it is what the discount compares against MRP.
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];
                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);
                int marketprice_int = Integer.parseInt(marketprice_part1);


                discount.setVisibility(View.VISIBLE);
                mrp.setVisibility(View.VISIBLE);
                mkr.setVisibility(View.VISIBLE);
                mrp.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                mkr.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_int);
                final Button isgetquote = (Button) itemView.findViewById(R.id.getq);
                isgetquote.setVisibility(View.GONE);
                name.setText(product.getPname());
                name.setTypeface(typefacereg);
                isgetquote.setTag(position);
                isgetquote.setTypeface(typefacereg);
                isgetquote.setOnClickListener(Onehour_Sortby.this);

                // A zero MRP or market price hides that label instead of showing a price of 0.
                if (mrp_int == 0) {
                    mrp.setVisibility(View.GONE);
                }

                if (marketprice_int == 0) {
                    mkr.setVisibility(View.GONE);
                }
                // Discount is the whole-number percentage of MRP saved, rounded down; MRP 1000 and
                // price 800 give diff 200, prod 20000, dis 20 and show "-20%", while price 999
                // gives 100 / 1000 = 0 and hides the badge. The check that MRP is not zero keeps
                // the division from failing.
                if (mrp_int > mar_int) {
                    if (mrp_int != 0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if (dis == 0) {
                            discount.setVisibility(View.INVISIBLE);
                        } else {
                            discount.setText(new StringBuilder().append("-").append(dis).append("%").toString());
                        }
                    } else {
                        discount.setVisibility(View.INVISIBLE);
                    }
                } else {
                    discount.setVisibility(View.INVISIBLE);
                }

                TextView price = (TextView) itemView.findViewById(R.id.Price);
                // The selling price is parsed as a float and truncated, so "499.99" shows 499.
                float pi = Float.parseFloat(product.getPrice());
                int price_int = (int) pi;
                // Products flagged "1" for quote show the quote button and hide every price label;
                // other products keep MRP and market price as set above.
                if (product.getIsgetquote().equals("1")) {
                    isgetquote.setVisibility(View.VISIBLE);
                    price.setVisibility(View.GONE);
                    rupee.setVisibility(View.GONE);
                    mrp.setVisibility(View.GONE);
                    mkr.setVisibility(View.GONE);
                } else {
                    price.setVisibility(View.VISIBLE);
                }
                price.setText(String.valueOf(price_int));
                TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                // The server may send the attribute name as an empty string or the literal text
                // "null"; either shows the product name alone.
                if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                    name.setText(product.getPname());
                } else {
                    name.setText(product.getPname() + " " + product.getAttrname());
                }

                final ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                favimg.setTag(position);
                favimg.setImageDrawable(res);
                // The heart toggles the favourite. State 1 removes the product from the server
                // wishlist and state 0 adds it, each only when count > 0; otherwise a login prompt
                // opens and the state is left unchanged. The icon is then redrawn from the state
                // either way.
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (Integer) view.getTag();
                        // favcount rises on every tap and is reset to 0 only after a removal.
                        favcount = favcount + 1;

                        if (product.getState() == 1) {
                            if (count > 0) {
                                try {
                                    // If the product id is not an integer, the error is printed
                                    // and fav_pid keeps whatever value it held before the call.
                                    favourites.fav_pid = Integer.parseInt(pid[pos]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                // Favourite calls always use this fixed database name, not dbn or
                                // the row's database_name.
                                favourites.fav_dbname = "mobilestore.example";
                                // The row state is set to 0 locally right after the remove call;
                                // the call's outcome is not checked here.
                                favourites.onehrremovefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        Onehour_Sortby.this).create();

                                // Setting Dialog Title
                                alertDialog.setTitle("Alert");

                                // Setting Dialog Message
                                alertDialog.setMessage("Please Login");

                                // Setting OK Button
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent i = new Intent(Onehour_Sortby.this, Login.class);
                                        // Request code 2 brings control back to onActivityResult,
                                        // which relaunches this screen so the new login is read.
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();

                                    }
                                });
                                // Showing Alert Message
                                alertDialog.show();
                            }
                        } else {
                            if (count > 0) {
                                favFlag = 1;
                                try {
                                    favourites.fav_pid = Integer.parseInt(pid[pos]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "mobilestore.example";
                                // The row state is set to 1 locally right after the add call; the
                                // call's outcome is not checked here.
                                favourites.onehraddtowishlist();
                                product.setState(1);
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        Onehour_Sortby.this).create();

                                // Setting Dialog Title
                                alertDialog.setTitle("Alert");

                                // Setting Dialog Message
                                alertDialog.setMessage("Please Login");

                                // Setting OK Button
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(Onehour_Sortby.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();

                                    }
                                });
                                // Showing Alert Message
                                alertDialog.show();
                            }
                        }
                        if (product.getState() == 1) {
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        } else {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }
                    }
                });

                // Sets the icon from the row state when the row is drawn, overriding the res
                // drawable set above.
                if (product.getState() == 1) {
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                } else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
                return itemView;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OneHourProductDetails.class);
        Bundle bn = new Bundle();
        bn.putString("productid", pid[position]);
        System.out.println("pid: " + pid[position]);
        bn.putString("productattrid", pattid[position]);
        System.out.println("pattid: " + pattid[position]);
        bn.putString("Dbname", dbname[position]);
        System.out.println("dbn " + dbname[position]);
        bn.putInt("flag", 1);
        intent.putExtras(bn);
        startActivity(intent);
    }

    /**
     * Only started from GetSortProducts.onPostExecute, after OSdetails is filled, so the reply can
     * be matched against the loaded rows.
     */
    public void wishlistget() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection " + "", Toast.LENGTH_SHORT).show();
        }
    }


    //GET THE is_Wishlist OR NOT through SOAP
    public class Wishlist extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Asks the WishProductDetails SOAP method for the wishlist of user_name in the fixed store
         * database; an empty user name is still sent. Any failure returns the empty string.
         */
        protected String doInBackground(String... arrayLists) {
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String NAMESPACE = "http://www.shopservice.example";
            String METHOD_NAME = "WishProductDetails";

            String resultServer = "";
            // to check whether the product is in wishlist
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("email_id", user_name); //user name
            Request.addProperty("db_name", "mobilestore.example");
            System.out.println("fav_email:" + user_name);
            System.out.println("Checklist.DBNAME wishlist:mobilestore.example");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            try {
                HttpTransport.call(NAMESPACE + "/" + METHOD_NAME, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status Wish_Products: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty reply only shows a toast; the progress bar is hidden only in the parse
            // branch below.
            if (resultServer.equals("")) {
                Toast.makeText(Onehour_Sortby.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray1 = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray1.length());
                    System.out.println("jarray wishlist : " + jarray1);
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    // Response code 0 leaves every row at state 0 and the adapter is not
                    // refreshed; any other code is read as a list of saved items.
                    if (rescode == 0) {
                        System.out.println("rescode==0");
                    } else {
                        wishlistid = new int[jarray1.length()];
                        wpid = new String[jarray1.length()];
                        wattrid = new String[jarray1.length()];
                        wptype = new String[jarray1.length()];
                        // Each wishlist entry is compared with every loaded product; a row matches
                        // only when both product id and attribute id are equal, so one product id
                        // with a different attribute stays unmarked.
                        for (int j = 0; j < jarray1.length(); j++) {
                            System.out.print("system i" + j);
                            JSONObject dataObj = jarray1.getJSONObject(j);
                            wishlistid[j] = dataObj.getInt("wishlist_id");
                            System.out.println("wishid: " + wishlistid[j]);
                            wpid[j] = dataObj.getString("product_id");
                            System.out.println("pid: " + wpid[j]);
                            wattrid[j] = dataObj.getString("attribute_id");
                            System.out.println("paid: " + wattrid[j]);
                            wptype[j] = dataObj.getString("product_type");

                            for (Onehrsortadapter hotlist1 : OSdetails) {
                                if ((hotlist1.getPid().equals(wpid[j])) && (hotlist1.getPattid().equals(wattrid[j])))
                                {
                                    hotlist1.setState(1);
                                    System.out.println("filterList.if." + hotlist1.getPid() + wpid[j]);
                                    System.out.println("wptype[j] ." + hotlist1.getPid() + wptype[j]);
                                    uri = "drawable/ic_favorite_border_red_24dp";
                                    // Resolves the red heart drawable by name at run time and
                                    // keeps it in res; the matching rows get their icon from their
                                    // state when the grid redraws.
                                    imageResource = getResources().getIdentifier(uri, null, getPackageName());
                                    res = getResources().getDrawable(imageResource);
                                }
                            }
                        }
                        // Redraws the grid so getView reads the updated states and shows red
                        // hearts for matched rows.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }
}
