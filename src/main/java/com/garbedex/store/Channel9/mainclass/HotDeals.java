/*
 * Shows a product catalogue fetched from a SOAP web service, with MRP, market price and a computed
 * discount for each product, and lets the user search it by name and add or remove products in a
 * server-side wish list. onCreate reads the login and cart counts from the local SQLite helper and
 * sets up the image loader. It then starts GetHotDeals, whose result fills parallel arrays (pid,
 * pname, pattid, vid and others) and the Hotlist list Hdetails that the grid shows. After each
 * load or search, Wishlist asks the server which products the user has saved and sets matching
 * Hotlist entries to state 1, so their hearts turn red when the adapters redraw. Picking a
 * suggestion runs GetBrandsDetails1, which rebuilds Hdetails from the arrays. Every screen opened
 * for a result uses request code 2, and onActivityResult answers that code by relaunching this
 * activity.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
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
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.garbedex.store.Channel9.adapters.Hotlist;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.Favourites;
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
 * Activity that also acts as the item-click listener for both the list and the grid, and as the
 * bottom navigation listener, so one onItemClick serves whichever view is visible.
 */
public class HotDeals extends AppCompatActivity implements AdapterView.OnItemClickListener, BottomNavigationView.OnNavigationItemSelectedListener {
    DB_helper mydb;
    Favourites favourites;
    /**
     * count is the row count from mydb.viewData and serves as the logged-in test: above zero
     * selects the logged-in menu and allows wish-list changes. Acount and onehrcount feed the two
     * toolbar badges. searchflag becomes 1 at the first search pick and is never reset. search_pos
     * is the first pname index of the picked name.
     */
    int count, pos, clickcount = 0, favcount = 0, favFlag = 0, Acount, search_pos, itemcnt, searchflag = 0, onehrcount;
    DetectConnection detect_connection;
    Context context;
    /**
     * Parallel arrays filled by GetHotDeals: slot k of each describes the k-th product of the last
     * response, so they are always allocated to the same length and written together. ids holds
     * column 0 of the table that fetchtable reads.
     */
    String[] ids, pname, pdesc, prodimage, pattribname, price, pattid, vid, mrp, market;
    int[] pid;
    ListView lv;
    GridView gv;
    /**
     * adapter backs the full catalogue grid. adapter1 (single-match list) and adapter2
     * (multi-match grid) exist only after a search. Wishlist notifies whichever of the three are
     * non-null.
     */
    ArrayAdapter<Hotlist> adapter, adapter1, adapter2;
    SQLiteDatabase db;
    Cursor cursor;
    JSONArray jarray1;
    AutoCompleteTextView searchautofill;
    ProgressBar probar;
    /**
     * Process-wide singleton; displayImage on it depends on initImageLoader having run, which
     * onCreate does before any adapter is created.
     */
    ImageLoader imgLoader = ImageLoader.getInstance();
    /**
     * Wishlist sets res and imageResource for each match. getView applies res first, but the state
     * check at the end of getView always replaces that image.
     */
    Drawable res;
    BottomNavigationView mBtmView;
    int mMenuId, imageResource;
    TextView mCounter, tv_1hrtext, monehrcounter;
    ImageView mImg, mImg1;
    /**
     * Options passed on every displayImage call in this file; imageListener adds the first-time
     * fade-in.
     */
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;
    InputMethodManager imm;
    String selected;
    /**
     * Parallel arrays from the last Wishlist response, indexed by j; entry j pairs a saved product
     * id with its attribute id and product type.
     */
    String[] wattrid, wptype;
    int[] wishlistid, wpid;
    String user_name;
    int catid;
    String strpid, strattrid, strdbname;
    String uri = "";
/**
 * Hotlist rows currently shown. GetHotDeals and GetBrandsDetails1 each assign a new list, so an
 * adapter built earlier keeps the old one. getView and Wishlist read this field at the moment they
 * run, not the list the adapter was built with.
 */
List<Hotlist> Hdetails;
    int i, j;
    /**
     * Code and message of whichever response was parsed last; both network tasks overwrite them.
     */
    int rescode;
    String resmsg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_deals);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection = new DetectConnection(this);
        favourites = new Favourites(this);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Extras are optional. Without a bundle, catid stays 0 and the three strings stay null.
        // The strings are only forwarded to Onehour_Cart, and catid only to the relaunch in
        // onActivityResult.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            catid = bn.getInt("categeory_id");
            System.out.println("Cat_Id:" + catid);
            strpid = bn.getString("productid");
            strattrid = bn.getString("productattrid");
            strdbname = bn.getString("Dbname");
        }
        searchautofill = (AutoCompleteTextView) findViewById(R.id.Search);
        // Input type 0 (no input) keeps the search box from taking text until GetHotDeals has
        // filled the suggestions and switches it to 1, plain text.
        searchautofill.setInputType(0);
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        searchautofill.setTypeface(typefacereg);
        mBtmView = (BottomNavigationView) findViewById(R.id.navigation);
        mBtmView.setOnNavigationItemSelectedListener(this);
        // A null tint list makes the navigation icons keep their own drawable colours instead of a
        // shared tint.
        mBtmView.setItemIconTintList(null);
        mBtmView.getMenu().findItem(R.id.menu_home).setChecked(false);
        lv = (ListView) findViewById(R.id.listView1);
        gv = (GridView) findViewById(R.id.gridView1);
        // Both views share onItemClick; only one is visible at a time after a search, so the
        // position always refers to the adapter on screen.
        lv.setOnItemClickListener(this);
        gv.setOnItemClickListener(this);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        mydb = new DB_helper(this);
        // The three DB_helper counts are read only here. Later changes made on other screens show
        // up only when onActivityResult relaunches the activity.
        onehrcount = mydb.viewData6();
        Acount = mydb.viewData3();
        System.out.println("count : " + Acount);
        count = mydb.viewData();
        // fetchtable must only run when rows exist, because its do-while reads a row before
        // testing the cursor.
        if (count > 0) {
            fetchtable();
        }
        // Must come before gethotdeals, because the adapters installed by the fetch call
        // displayImage on the shared loader.
        initImageLoader(getApplicationContext());
        // Transparent placeholder while loading, on failure and for empty URIs, with memory and
        // disc caching for each image shown here.
        displayoption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.transparent).showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent).cacheInMemory().cacheOnDisc().build();
        imageListener = new ImageDisplayListener();
        // Starts the catalogue load. Hearts, search and the grid all become active only after its
        // result arrives.
        gethotdeals();
    }

    /**
     * Reads the table returned by fetchTable1 on a readable handle that it opens and closes
     * itself. Column 0 goes into ids, and column 1 becomes user_name, which Wishlist sends as
     * email_id and the favourite toggles pass as fav_email. With several rows, the last row read
     * decides user_name.
     */
    private void fetchtable() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        ids = new String[cursor.getCount()];
        if (cursor.getCount() > 0)
            cursor.moveToFirst();
        do {
            user_name = cursor.getString(1);
            ids[i] = cursor.getString(0);
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
    }

    /**
     * Maps a Hotlist back to its slot in the parallel arrays by a linear search on product id and
     * attribute id together, since one product id can appear with several attributes. Example: pid
     * {7,7,9} and pattid {"a","b","c"} with an item (7,"b") return 1. With no match, the method
     * returns search_pos.
     */
    private int productIndex(Hotlist item) {
        for (int k = 0; k < pid.length; k++) {
            if (pid[k] == item.getPid() && pattid[k].equals(item.getPattid())) {
                return k;
            }
        }
        return search_pos;
    }

    /**
     * Sets up the process-wide loader. The LIFO queue loads the most recently requested images
     * first, and workers run at NORM_PRIORITY - 2. Disc cache files get MD5 names, and only one
     * size per image is kept in memory. The default options (RGB_565, EXACTLY scaling, 300 ms
     * fade) apply only where displayImage gets no options; this activity always passes
     * displayoption.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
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
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Toolbar actions. Items that open screens for a result use request code 2, which makes
     * onActivityResult reload this page on return.
     */
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up arrow clears the whole task and starts HomeScreen as a new task, the same path
            // onBackPressed takes.
            case android.R.id.home:
                finishAffinity();
                Intent intent = new Intent(HotDeals.this, HomeScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.sign_up:
                startActivity(new Intent(HotDeals.this, Sign_up.class));
                break;
            // When logged in, this item acts as logout: it deletes the Login row for ids[0] and
            // empties the AddToCart and Onehrcart tables, then opens Login and finishes this
            // activity. When logged out, it simply opens Login for a result.
            case R.id.Myaccount:
                if (count == 0) {
                    Intent ii = new Intent(HotDeals.this, Login.class);
                    startActivityForResult(ii, 2);
                } else {
                    db = mydb.getReadableDatabase();
                    mydb.deleteProperty(ids[0], "Login", db);
                    mydb.deletetable("AddToCart", db);
                    mydb.deletetable("Onehrcart", db);
                    db.close();
                    Intent ii = new Intent(HotDeals.this, Login.class);
                    startActivityForResult(ii, 2);
                    finish();
                }
                break;
            case R.id.action_cart:
                startActivity(new Intent(HotDeals.this, Add_to_Cart.class));
                break;
            // Passes on the three extras received in onCreate unchanged; they are null when the
            // activity started without a bundle.
            case R.id.action_1hrcart:
                Intent i = new Intent(HotDeals.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                i.putExtras(bundle);
                startActivity(i);
                break;
            case R.id.About:
                startActivity(new Intent(HotDeals.this, About_Us.class));
                break;
            case R.id.Contact:
                startActivity(new Intent(HotDeals.this, Contact_Us.class));
                break;
            case R.id.Terms:
                startActivity(new Intent(HotDeals.this, Terms_Conditions.class));
                break;
            case R.id.Privacy:
                startActivity(new Intent(HotDeals.this, Privacy_Policy.class));
                break;
            case R.id.Cancellation:
                startActivity(new Intent(HotDeals.this, Cancellation_Policy.class));
                break;
            case R.id.Refund:
                startActivity(new Intent(HotDeals.this, Refund_Return.class));
                break;
            case R.id.Shipping:
                startActivity(new Intent(HotDeals.this, Shipping_Delivery_Policy.class));
                break;
            case R.id.Wish_list:
                Intent inn = new Intent(HotDeals.this, Wish_List.class);
                startActivityForResult(inn, 2);
                break;
            // Unhandled ids go to the framework so it can process them; handled ones return true
            // below.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Before each display, recolours every menu title orange by wrapping the whole title text in a
     * colour span. An empty title gives a zero-length span and shows nothing.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String title = item.getTitle().toString();
            Spannable span = new SpannableString(title);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(span);
        }
        return true;
    }

    /**
     * Inflates the logged-in menu when count is above zero. Both menu resources must contain
     * action_cart and action_1hrcart with action views holding the badge ids looked up below;
     * otherwise findViewById returns null and the following setText throws.
     */
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (count > 0) {
            menuInflater.inflate(R.menu.menu_login_home, menu);
        } else {
            menuInflater.inflate(R.menu.menu_home, menu);
        }
        RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_cart).getActionView();
        mImg = (ImageView) badgeLayout.findViewById(R.id.img);
        mCounter = (TextView) badgeLayout.findViewById(R.id.counter);
        // Badges show the counts read in onCreate with a leading plus; a cart count of 3 shows
        // "+3".
        mCounter.setText("+" + Acount);
        mImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(HotDeals.this, Add_to_Cart.class);
                startActivityForResult(i, 2);
            }
        });
        RelativeLayout badgeLayout1 = (RelativeLayout) menu.findItem(R.id.action_1hrcart).getActionView();
        mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);
        tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
        monehrcounter = (TextView) badgeLayout1.findViewById(R.id.counter1hr);
        monehrcounter.setText("+" + onehrcount);
        tv_1hrtext.setText("  - 1 HR");
        // The icon and its label each get the same listener, so a tap on either opens Onehour_Cart
        // for a result with the forwarded extras.
        mImg1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HotDeals.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2, bundle);
            }
        });
        tv_1hrtext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HotDeals.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2, bundle);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every startActivityForResult in this class passes 2. Returning from login, cart, wish list
     * or product details therefore starts a fresh copy of this activity and finishes the current
     * one, which re-reads the DB_helper counts and reloads deals and favourites. Only catid is
     * carried over, so the new copy's forwarded product strings start null.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            Intent i = new Intent(HotDeals.this, HotDeals.class);
            Bundle b = new Bundle();
            b.putInt("categeory_id", catid);
            i.putExtras(b);
            startActivity(i);
            Toast.makeText(HotDeals.this, "Loading... ", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the progress bar before the fetch; GetHotDeals.onPostExecute hides it on every path.
     * Offline, only a toast appears and no list is built.
     */
    public void gethotdeals() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetHotDeals task = new GetHotDeals();
            task.execute();
        } else {
            Toast.makeText(HotDeals.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Before any search, Hdetails is in the same order as the arrays, so position indexes them
     * directly. After a search it holds only the matches, so productIndex maps the tapped row back
     * to its array slot. The product id, attribute id and vendor id go to ProductDetails.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (searchflag == 1) {
            Intent intent = new Intent(HotDeals.this, ProductDetails.class);
            Bundle bn = new Bundle();
            int idx = productIndex(Hdetails.get(position));
            bn.putInt("productid", pid[idx]);
            bn.putString("productattrid", pattid[idx]);
            bn.putString("vendorid", vid[idx]);
            intent.putExtras(bn);
            startActivityForResult(intent, 2, bn);
        } else {
            Intent intent = new Intent(HotDeals.this, ProductDetails.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", pid[position]);
            bn.putString("productattrid", pattid[position]);
            bn.putString("vendorid", vid[position]);
            intent.putExtras(bn);
            startActivityForResult(intent, 2, bn);
        }
    }

    /**
     * Marks only the tapped item as checked, then opens that item's screen. It returns false for
     * every item, including ids the switch does not handle.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        mMenuId = item.getItemId();
        for (int i = 0; i < mBtmView.getMenu().size(); i++) {
            MenuItem menuItem = mBtmView.getMenu().getItem(i);
            menuItem.setChecked(menuItem.getItemId() == item.getItemId());
        }
        switch (item.getItemId()) {
            case R.id.menu_home:
                Toast.makeText(HotDeals.this, "Menu home ", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(HotDeals.this, HomeScreen.class));
                break;
            case R.id.menu_search:
                Toast.makeText(HotDeals.this, "Menu Search", Toast.LENGTH_SHORT).show();
                Intent intent3 = new Intent(HotDeals.this, Search_menu.class);
                startActivity(intent3);
                break;
            case R.id.menu_wish:
                Toast.makeText(HotDeals.this, "Menu Wish", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(HotDeals.this, Wish_List.class));
                break;
        }
        return false;
    }

    /**
     * Called after every catalogue load and every search, because each rebuild creates Hotlist
     * entries with state 0 and the saved states must be applied again.
     */
    public void wishlistget() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        } else {
            Toast.makeText(HotDeals.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the user's saved products and sets state 1 on every Hdetails entry that matches one,
     * then redraws the adapters.
     */
    public class Wishlist extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries user_name as email_id plus a fixed database name. ksoap2 sends
            // it in a SOAP 1.1 envelope with .NET-style encoding because dotNet is true.
            SoapObject Request = new SoapObject("http://www.webshop.example", "WishProductDetails");
            Request.addProperty("email_id", user_name);
            Request.addProperty("db_name", "shopdb.example");
            System.out.println("fav_email:" + user_name);
            System.out.println("Checklist.DBNAME wishlist:shopdb.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String SOAP_ACTION = "http://www.webshop.example/WishProductDetails";
            String resultServer = "";
            // Any exception, whether network, cast or a missing property, is caught and leaves
            // resultServer empty, which onPostExecute reports as "try again later".
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject soapobject1 = (SoapObject) soapEnvelope.bodyIn;
                resultServer = soapobject1.getProperty(0).toString();
                System.out.println("status Wish_Products: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty string is the failure marker from doInBackground; only a toast is shown in
            // that case.
            if (resultServer.equals("")) {
                Toast.makeText(HotDeals.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {


                try {
                    JSONObject parentObject = new JSONObject(resultServer);

                    // Response is read before response_code, so a reply without that array throws
                    // JSONException and skips the marking; the adapters are still notified below.
                    jarray1 = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray1.length());
                    System.out.println("jarray wishlist : " + jarray1);
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    // Code 0 marks nothing; any other code is treated as a list of saved items.
                    switch (rescode) {
                        case 0:
                            System.out.println("rescode==0");

                            break;
                        default:
                            wishlistid = new int[jarray1.length()];
                            wpid = new int[jarray1.length()];
                            wattrid = new String[jarray1.length()];
                            wptype = new String[jarray1.length()];
                            // For each saved item, every Hotlist with both the same product id and
                            // the same attribute id gets state 1. Example: a saved (12,"4") marks
                            // each row with pid 12 and attribute "4". The work grows with saved
                            // items times rows.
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
                                for (Hotlist hotlist1 : Hdetails) {
                                    if (hotlist1.getPid() == wpid[j] && hotlist1.getPattid().equals(wattrid[j])) {
                                        hotlist1.setState(1);
                                        System.out.println("filterList.if." + hotlist1.getPid() + wpid[j]);
                                        System.out.println("wptype[j] ." + hotlist1.getPid() + wptype[j]);

                                        // The drawable is looked up by name each time a match is
                                        // found; getView later replaces it according to state.
                                        uri = "drawable/ic_favorite_border_red_24dp";
                                        imageResource = getResources().getIdentifier(uri, null, getPackageName());
                                        res = getResources().getDrawable(imageResource);


                                    }
                                }
                            }
                            break;


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Notifying redraws the visible rows so getView applies the new states; adapter1
                // and adapter2 stay null until a search has run.
                if (adapter != null) adapter.notifyDataSetChanged();
                if (adapter1 != null) adapter1.notifyDataSetChanged();
                if (adapter2 != null) adapter2.notifyDataSetChanged();
                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Loads the catalogue with the SOAP call off the UI thread, then parses the JSON and sets up
     * all views in onPostExecute. Also hosts the search launcher, the three adapters and the
     * search task as inner classes.
     */
    public class GetHotDeals extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The HotDeals operation takes no parameters; the reply's first property is a JSON
            // string.
            SoapObject Request = new SoapObject("http://www.webshop.example", "HotDeals");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String SOAP_ACTION = "http://www.webshop.example/HotDeals";
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject soapobject1 = (SoapObject) soapEnvelope.bodyIn;
                resultServer = soapobject1.getProperty(0).toString();
                System.out.println("status  Hot_Deals: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // Hdetails is replaced before the result is checked, so a failed call leaves an empty
            // list instead of the previous one.
            Hdetails = new ArrayList<Hotlist>();
            if (resultServer.equals("")) {
                Toast.makeText(HotDeals.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);

                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    // Code 0 shows the server message in a dialog, but parsing of the array still
                    // continues after the switch.
                    switch (rescode) {
                        case 0:
                            final AlertDialog alertDialog = new AlertDialog.Builder(HotDeals.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage(resmsg);
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            break;
                        default:
                            break;
                    }
                    // All ten arrays get the response length so that index i stays aligned across
                    // them and with the order of Hdetails.
                    pid = new int[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    vid = new String[jarray.length()];
                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];
                    pattribname = new String[jarray.length()];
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
                        pattribname[i] = dataObj.getString("attribute_name");
                        mrp[i] = dataObj.getString("mrp");
                        market[i] = dataObj.getString("market_price");
                        // Every Hotlist starts at state 0 (black heart); Wishlist raises matches
                        // to 1 later.
                        Hdetails.add(new Hotlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], pattribname[i],mrp[i],market[i],0));
                        // The suggestions adapter is a local that shadows the adapter field. It is
                        // rebuilt on each pass over the whole pname array, and the one left after
                        // the last pass sees every name filled in.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(HotDeals.this, android.R.layout.simple_list_item_1, pname);
                        searchautofill.setThreshold(1);
                        searchautofill.setAdapter(adapter);
                        searchautofill.setTextColor(Color.BLACK);
                        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                        searchautofill.setTypeface(typefacereg);

                    }
                    // Wishlist starts before the grid adapter is assigned. Its onPostExecute runs
                    // on the UI thread only after this method returns, so adapter is already set
                    // when it notifies.
                    wishlistget();
                    adapter = new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);
                    // The grid is filled even when the array is empty; the search box is enabled
                    // only on this parsed path.
                    Toast.makeText(HotDeals.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();
                    // Input type 1 allows typing now that the suggestion list exists.
                    searchautofill.setInputType(1);
                    searchautofill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager in = (InputMethodManager) HotDeals.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            // From here on onItemClick maps rows through productIndex.
                            searchflag = 1;
                            selected = (String) parent.getItemAtPosition(position);
                            // indexOf returns the first position holding that exact name, so with
                            // repeated names search_pos always points at the first one.
                            search_pos = Arrays.asList(pname).indexOf(selected);
                            getBrands1();
                        }
                    });
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }

        /**
         * Starts GetBrandsDetails1 only when a connection exists, although the filtering itself
         * reads arrays already in memory; the Wishlist call it makes needs the network. Offline, a
         * toast appears and the current list stays.
         */
        public void getBrands1() {
            if (detect_connection.checkInternetConnection()) {
                probar.setVisibility(View.VISIBLE);
                GetBrandsDetails1 task = new GetBrandsDetails1();
                task.execute();
            } else {
                Toast.makeText(HotDeals.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Grid adapter for the full catalogue, used before any search. Its row positions equal
         * array indexes, which the favourite handler relies on.
         */
        private class MyAdapter extends ArrayAdapter<Hotlist> {
            public MyAdapter() {
                super(HotDeals.this, R.layout.product_items, Hdetails);
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when given. Each view's text, visibility or image is
                // set again below, so nothing shows from the previous product.
                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                }
                final Hotlist product = Hdetails.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                // The loader cancels any earlier load for this ImageView when it is bound to a new
                // URI.
                imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);
                Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);
//line through
                TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                TextView discount = (TextView) itemView.findViewById(R.id.counter);

                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                // Both reference prices are drawn struck through, keeping the selling price as the
                // plain figure.
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Prices arrive as decimal strings, and only the part before the first dot is
                // parsed, so "1200.00" becomes 1200. That part must be a plain integer, otherwise
                // parseInt throws out of getView.
                String mrp = product.mrp();
                String[] part = mrp.split("\\.");
                String mrp_part1 = part[0];
                String market = product.getPrice();
                String[] par = market.split("\\.");
                String market_part1 = par[0];
                String marketPrice_2 = product.market();
                String[] marketTotal = marketPrice_2.split("\\.");
                String marketprice_part1 = marketTotal[0];
                // mar_int comes from the selling price (getPrice), not from market(); market()
                // only feeds the Market Price label.
                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);
                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_part1);
                // A zero MRP or zero market price hides its label.
                if (mrp_int == 0) {
                    maxPrice.setVisibility(View.GONE);
                }
                if (Integer.parseInt(marketprice_part1) == 0) {
                    marketPrice.setVisibility(View.GONE);
                }
                // The discount is truncated integer maths against MRP. MRP 1000 with price 750
                // gives (250*100)/1000 = 25, shown as "-25%". MRP 1000 with price 999 gives
                // 100/1000 = 0, and the badge is hidden, as it is when the price is not below MRP.
                if ((mrp_int > mar_int)) {
                    if (mrp_int != 0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if (dis == 0) {
                            discount.setVisibility(View.INVISIBLE);
                        } else
                            discount.setText("-" + dis + "%");
                    } else discount.setVisibility(View.INVISIBLE);
                } else
                    discount.setVisibility(View.INVISIBLE);
                TextView price = (TextView) itemView.findViewById(R.id.Price);
                // The price is parsed again as a float and truncated for display, so "749.90"
                // shows as 749.
                float pi = Float.parseFloat(product.getPrice());
                price.setText(String.valueOf((int) pi));
                TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                // An attribute name of "" or the literal text "null" is left out of the title;
                // otherwise it follows the product name after a space.
                if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                    name.setText(product.getPname());
                } else
                    name.setText(product.getPname() + " " + product.getAttrname());
                ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                // The tag carries the row position, read back as pos in the click handler.
                favimg.setTag(position);
                favimg.setImageDrawable(res);
                // Toggles the saved state: state 1 removes the product from the wish list and
                // state 0 adds it. When logged out (count 0), a dialog offers Login for result 2
                // instead and the state is left as it was.
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (int) view.getTag();
                        favcount = favcount + 1;
                        if (product.getState() == 1) {
                            if (count > 0) {
                                // pos is used directly as the array index, which matches only
                                // while this adapter shows the unfiltered list.
                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shopdb.example";
                                favourites.removefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(HotDeals.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int which) {
                                        Intent i = new Intent(HotDeals.this, Login.class);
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
                                favourites.fav_dbname = "shopdb.example";
                                favourites.addtowishlist();
                                product.setState(1);

                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(HotDeals.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int which) {
                                        Intent i = new Intent(HotDeals.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();

                            }
                        }
                        // The icon follows the state after the toggle; when the login dialog was
                        // shown instead, the state and so the icon stay as before.
                        if (product.getState() == 1) {
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        } else {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }


                    }

                });
                // The state decides the final icon on every bind, replacing the res image set
                // above.
                if (product.getState() == 1) {
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                } else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }

                return itemView;
            }

        }

        /**
         * List adapter for a search with exactly one match, using the list-row layout; the binding
         * matches MyAdapter.
         */
        private class MyAdapter2 extends ArrayAdapter<Hotlist> {
            public MyAdapter2() {
                super(HotDeals.this, R.layout.brand_items_listview, Hdetails);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.brand_items_listview, parent, false);
                }
                final Hotlist product = Hdetails.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption,imageListener);
                Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);
//line through
                TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                TextView discount = (TextView) itemView.findViewById(R.id.counter);
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                String mrp = product.mrp();
                String[] part = mrp.split("\\.");
                String mrp_part1 = part[0];
                String market = product.getPrice();
                String[] par = market.split("\\.");
                String market_part1 = par[0];
                String marketPrice_2 = product.market();
                String[] marketTotal = marketPrice_2.split("\\.");
                String marketprice_part1 = marketTotal[0];
                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);
                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_part1);
                if (mrp_int == 0) {
                    maxPrice.setVisibility(View.GONE);
                }
                if (Integer.parseInt(marketprice_part1) == 0) {
                    marketPrice.setVisibility(View.GONE);
                }
                if ((mrp_int > mar_int)) {
                    if (mrp_int != 0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if (dis == 0) {
                            discount.setVisibility(View.INVISIBLE);
                        } else
                            discount.setText("-" + dis + "%");
                    } else discount.setVisibility(View.INVISIBLE);
                } else
                    discount.setVisibility(View.INVISIBLE);
                TextView price = (TextView) itemView.findViewById(R.id.Price);
                float pi = Float.parseFloat(product.getPrice());
                price.setText(String.valueOf((int) pi));
                TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                    name.setText(product.getPname());
                } else
                    name.setText(product.getPname() + " " + product.getAttrname());
                ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                favimg.setTag(position);
                favimg.setImageDrawable(res);
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (int) view.getTag();
                        favcount = favcount + 1;
                        if (product.getState() == 1) {
                            if (count > 0) {
                                // Favourite calls use search_pos instead of the row position. With
                                // exactly one match, the only row and the first index of the
                                // picked name are the same product.
                                favourites.fav_pid = pid[search_pos];
                                favourites.fav_attrid = pattid[search_pos];
                                favourites.fav_vendor = vid[search_pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shopdb.example";
                                favourites.removefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(HotDeals.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int which) {
                                        Intent i = new Intent(HotDeals.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();


                            }
                        } else {
                            if (count > 0) {
                                favFlag = 1;
                                favourites.fav_pid = pid[search_pos];
                                favourites.fav_attrid = pattid[search_pos];
                                favourites.fav_vendor = vid[search_pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shopdb.example";
                                favourites.addtowishlist();
                                product.setState(1);

                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(HotDeals.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int which) {
                                        Intent i = new Intent(HotDeals.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });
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
                if (product.getState() == 1) {
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                } else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }

                return itemView;
            }

        }

        /**
         * Grid adapter for searches with zero or several matches, binding rows the same way as
         * MyAdapter.
         */
        private class MyAdapter4 extends ArrayAdapter<Hotlist> {
            public MyAdapter4() {
                super(HotDeals.this, R.layout.product_items, Hdetails);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                }
                final Hotlist product = Hdetails.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);
                Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);
//line through
                TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                TextView discount = (TextView) itemView.findViewById(R.id.counter);
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                String mrp = product.mrp();
                String[] part = mrp.split("\\.");
                String mrp_part1 = part[0];
                String market = product.getPrice();
                String[] par = market.split("\\.");
                String market_part1 = par[0];
                String marketPrice_2 = product.market();
                String[] marketTotal = marketPrice_2.split("\\.");
                String marketprice_part1 = marketTotal[0];
                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);
                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_part1);
                if (mrp_int == 0) {
                    maxPrice.setVisibility(View.GONE);
                }
                if (Integer.parseInt(marketprice_part1) == 0) {
                    marketPrice.setVisibility(View.GONE);
                }
                if ((mrp_int > mar_int)) {
                    if (mrp_int != 0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if (dis == 0) {
                            discount.setVisibility(View.INVISIBLE);
                        } else
                            discount.setText("-" + dis + "%");
                    } else discount.setVisibility(View.INVISIBLE);
                } else
                    discount.setVisibility(View.INVISIBLE);
                TextView price = (TextView) itemView.findViewById(R.id.Price);
                float pi = Float.parseFloat(product.getPrice());
                price.setText(String.valueOf((int) pi));
                TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                    name.setText(product.getPname());
                } else
                    name.setText(product.getPname() + " " + product.getAttrname());
                ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                favimg.setTag(position);
                favimg.setImageDrawable(res);
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (int) view.getTag();
                        favcount = favcount + 1;
                        if (product.getState() == 1) {
                            if (count > 0) {
                                // productIndex finds each row's own array slot, since several rows
                                // can share the picked name with different attributes.
                                favourites.fav_pid = pid[productIndex(product)];
                                favourites.fav_attrid = pattid[productIndex(product)];
                                favourites.fav_vendor = vid[productIndex(product)];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shopdb.example";
                                favourites.removefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(HotDeals.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int which) {
                                        Intent i = new Intent(HotDeals.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();


                            }
                        } else {
                            if (count > 0) {
                                favFlag = 1;
                                favourites.fav_pid = pid[productIndex(product)];
                                favourites.fav_attrid = pattid[productIndex(product)];
                                favourites.fav_vendor = vid[productIndex(product)];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "shopdb.example";
                                favourites.addtowishlist();
                                product.setState(1);

                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(HotDeals.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, final int which) {
                                        Intent i = new Intent(HotDeals.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });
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
                if (product.getState() == 1) {
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                } else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }

                return itemView;
            }

        }

        /**
         * Search step with no background work. doInBackground returns null, and onPostExecute
         * filters the loaded arrays on the UI thread and switches between list and grid.
         */
        public class GetBrandsDetails1 extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... strings) {
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String resultServer) {
                super.onPostExecute(resultServer);
                // Hdetails becomes a fresh list of the matches, all at state 0, so favourites are
                // requested again below.
                Hdetails = new ArrayList<Hotlist>();
                try {

                        itemcnt = 0;
                        // Matching is exact and case-sensitive on the current box text, not on
                        // search_pos. Example: pname {"Rice","Rice","Salt"} with text "Rice" adds
                        // two rows, itemcnt becomes 2, and the grid is used.
                        for (i = 0; i < pname.length; i++) {
                            if (pname[i].equals(searchautofill.getText().toString())) {

                                Hdetails.add(new Hotlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], pattribname[i],mrp[i],market[i],0));

                                itemcnt++;
                            }
                        }
                        wishlistget();
                        searchautofill.setInputType(1);
                        // Both adapters wrap the new Hdetails; only one is attached below, but
                        // Wishlist notifies both.
                        adapter1 = new MyAdapter2();
                        adapter2 = new MyAdapter4();

                        // One match uses the list layout; zero or several use the grid.
                        if (itemcnt == 1) {
                            lv.setVisibility(View.VISIBLE);
                            gv.setVisibility(View.GONE);
                            lv.setAdapter(adapter1);
                        } else {
                            lv.setVisibility(View.GONE);
                            gv.setVisibility(View.VISIBLE);
                            gv.setAdapter(adapter2);
                        }
                        gv.setFocusable(false);
                        lv.setFocusable(false);
                 // Hides the keyboard once results are on screen.
                 imm.hideSoftInputFromWindow(searchautofill.getWindowToken(), 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fades an image in over 800 ms only the first time its URI finishes loading. The static
     * synchronized list keeps those URIs for the whole process, across activity instances, and
     * only ever grows.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view untouched and does not record the URI.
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
     * Back does not return to the previous screen; it clears the task and starts HomeScreen fresh,
     * like the up arrow.
     */
    @SuppressLint("NewApi")
    public void onBackPressed() {
        finishAffinity();
        Intent intent = new Intent(HotDeals.this, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
