/*
 * Lists the products for one category and brand, fetched from a SOAP service, and lets the user
 * search, filter, sort, request quotes and toggle favourites. onCreate reads the intent extras and
 * local database counts, then starts GetBrands. GetBrands parses the JSON into parallel arrays and
 * into the Pdlist list Pdetails, which the grid adapter draws. Wishlist then marks saved products
 * and refreshes whichever adapter is current. A chosen search suggestion rebuilds Pdetails from
 * the arrays into a grid or a list. Every child screen is started with request code 2, and when
 * one returns, onActivityResult relaunches this screen with the same extras.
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
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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
import android.widget.Button;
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
import com.garbedex.store.Channel9.adapters.Pdlist;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.Favourites;
import com.garbedex.store.Channel9.constants.GetQuoteClass;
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
 * The activity is the row-click listener for both the ListView and the GridView, and the selection
 * listener for the bottom navigation bar, so onItemClick must handle clicks from either view.
 */
public class Homepage_Viewall extends AppCompatActivity implements AdapterView.OnItemClickListener, BottomNavigationView.OnNavigationItemSelectedListener {
    DetectConnection detect_connection;
    String resmsg ;
    /**
     * Parallel arrays indexed by a product's position in the server's product_lists array.
     * GetBrands.onPostExecute gives every one of them that array's length. MyAdapter, the quote
     * buttons and onItemClick (while search_flag is 0) look them up by grid position, so their
     * order must match Pdetails.
     */
    String[] price, prodimage, pattid, attrib_name, is_onehr,isgetq,search_pname,market, mrp, pname,pdesc;
    String[] vid,ids;
    String category_image,cat_name,bname;
    int cat_id,cid,rec_cid;
    int prdid,prdattrid;
    /**
     * pid holds product ids from GetBrands. wishlistid and wpid hold the wishlist ids and product
     * ids from the Wishlist response, where wpid[j] is matched against each product's pid.
     */
    int[] pid,wishlistid,wpid;
    String []wattrid,wptype;
    /**
     * i is a class-wide loop counter that fetchtable, GetBrands and GetSearchProd all use.
     * search_flag stays 0 until a search suggestion is picked and then becomes 1. oid keeps the
     * chosen sort index. count is the login row count from the local database; a value above 0 is
     * treated as signed in by the menu, the favourite buttons and Myaccount.
     */
    int i,pos,id,count,search_flag = 0,oid,clickcount =0,favcount = 0,flag=0;
    /**
     * Acount feeds the cart badge and onehrcount the one-hour cart badge. Both are read once in
     * onCreate and shown by onCreateOptionsMenu.
     */
    int Acount,onehrcount;
    Context context;
    ListView lv;
    ProgressBar probar;
    GridView gv;
    ImageButton sort, filter;
    AutoCompleteTextView autoSearch;
    int search_pos;
    InputMethodManager imm;
    Favourites favourites;
    BottomNavigationView mBtmView;
    ImageLoader imgLoader=ImageLoader.getInstance();
    /**
     * The list behind the current adapter. GetBrands and GetSearchProd each replace it with a new
     * ArrayList, so an adapter built on the old list keeps drawing the old rows until a new
     * adapter is made.
     */
    List<Pdlist> Pdetails;
    String childname,uri = "";
    /**
     * favFlag is set to 1 on add and 0 on remove by the favourite buttons. rescode is written by
     * both GetBrands and Wishlist, so it holds the response code of whichever finished last.
     */
    int favFlag = 0,rescode;
    /**
     * Sort choices. The dialog index (0 or 1) is sent to Sort_By as typeid, and the label is sent
     * as typename.
     */
    String[] sortby;

    TextView mCounter,tv_1hrtext,monehrcounter;
    ImageView mImg,mImg1;
    /**
     * The adapter currently attached to the grid or list. Wishlist calls notifyDataSetChanged on
     * it, so it must point at the adapter whose backing list Wishlist updates.
     */
    ArrayAdapter<Pdlist> adapter;
    /**
     * A red favourite drawable that Wishlist sets once any product matches. Each row applies it
     * first, and the row's own state then overrides it.
     */
    Drawable res;
    int imageResource,mMenuId;
    String selected;
    GetQuoteClass anotherClass;
    DB_helper mydb;
    Cursor cursor;
    SQLiteDatabase db;
    String user_name;
    /**
     * Per-call display options passed to every displayImage call. They cache in memory and on disc
     * and show a transparent placeholder while loading, on failure or for an empty URI.
     */
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;

    /**
     * Shared handler for the Filter and Sort buttons. Both launch a child screen with request code
     * 2, so returning from either one restarts this screen through onActivityResult.
     */
    View.OnClickListener myhandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Filter: {
                    Intent intent1 = new Intent(Homepage_Viewall.this, Filter.class);
                    Bundle bn = new Bundle();
                    bn.putInt("childid", cat_id);
                    bn.putString("bname", bname);
                    bn.putString("categeory_name", cat_name);
                    intent1.putExtras(bn);
                    // The same bundle goes both as extras and as the launch options argument. The
                    // category id, brand and category name let Filter scope its choices.
                    startActivityForResult(intent1, 2, bn);
                    break;
                }
                case R.id.Sort: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Homepage_Viewall.this);
                    builder.setTitle("SORT BY");
                    builder.setItems(sortby, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped index into sortby, so 0 is "Price -- High to
                            // Low" and 1 is "Price -- Low to High". It is passed as typeid next to
                            // the label text.
                            String type = sortby[which];
                            System.out.println("type : " + type);
                            oid = which;
                            System.out.println("order : " + oid);
                            Intent intent1 = new Intent(Homepage_Viewall.this, Sort_By.class);
                            Bundle bn = new Bundle();
                            bn.putInt("childid", cat_id);
                            bn.putInt("typeid", oid);
                            bn.putString("typename", type);
                            bn.putString("brandname", bname);
                            bn.putString("categeory_name", cat_name);
                            intent1.putExtras(bn);
                            startActivityForResult(intent1, 2, bn);
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds the screen in a fixed order. It styles the toolbar, creates helpers and reads extras,
     * binds views and listeners, reads local counts and login data, then starts the product fetch.
     * Last, it configures the image loader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list);

        //----toolbar text----
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(this);
        anotherClass = new GetQuoteClass(Homepage_Viewall.this);
        favourites = new Favourites(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Reads the screen's scope. If the intent has no extras, cat_id, cid and flag stay 0 and
        // the name and brand stay null, and GetBrands sends them to the server as they are.
        Bundle bn =this.getIntent().getExtras();
        if(bn!=null){
            cat_id = bn.getInt("categeory_id");
            cid = bn.getInt("main_categeory_id");
            System.out.println("ChildId_cat_id:"+cat_id);
            cat_name = bn.getString("categeory_name");
            flag = bn.getInt("plistviewallflag");
            bname = bn.getString("brand_name");
        }

        lv=(ListView)findViewById(R.id.listView1);
        gv = (GridView) findViewById(R.id.gridView1);
        probar=(ProgressBar)findViewById(R.id.progressBar1);

        sort = (ImageButton) findViewById(R.id.Sort);
        sort.setOnClickListener(myhandler);
        filter = (ImageButton) findViewById(R.id.Filter);
        filter.setOnClickListener(myhandler);
        // Both views report row clicks to onItemClick. Only one of them is visible at a time once
        // a search result is shown.
        lv.setOnItemClickListener(this);
        gv.setOnItemClickListener(this);
        autoSearch = (AutoCompleteTextView) findViewById(R.id.Search);

        //----Bottom Navigation Bar Icon----
        mBtmView = (BottomNavigationView) findViewById(R.id.navigation);
        mBtmView.setOnNavigationItemSelectedListener(this);
        mBtmView.setItemIconTintList(null);
        // Unchecks Home because this screen is not the home screen. onNavigationItemSelected later
        // sets the check marks by hand.
        mBtmView.getMenu().findItem(R.id.menu_home).setChecked(false);

        mydb = new DB_helper(this);
        // The badge counts are read only here. After a cart change they update because the return
        // path relaunches the whole activity.
        onehrcount = mydb.viewData6();
        Acount = mydb.viewData3(); //cartcount
        System.out.println("count : "+Acount);
        // A login row count above 0 means signed in. Only then does fetchtable run, which fills
        // user_name and ids, used by the wishlist calls, the favourite buttons and logout.
        count = mydb.viewData();
        if(count>0) {
            fetchtable();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must be set before the Sort button can be tapped, because the dialog builds its items
        // from this array.
        sortby = new String[]{"Price -- High to Low","Price -- Low to High"};
        // Starts the async fetch. Its onPostExecute runs on the main thread only after onCreate
        // returns, so the image loader and display options set below are ready before any row is
        // drawn.
        getProducts();

        initImageLoader(getApplicationContext());
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        // Listener that fades in each image URI on its first successful load only.
        imageListener = new ImageDisplayListener();
    }


    //---- Bottom navigation Bar selection item------
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Marks exactly the tapped item as checked by comparing every menu item's id. For example,
        // tapping Wish List checks it and unchecks Home and Search.
        mMenuId = item.getItemId();
        for(int i=0;i<mBtmView.getMenu().size();i++){
            MenuItem menuItem = mBtmView.getMenu().getItem(i);
            menuItem.setChecked(menuItem.getItemId() == item.getItemId());
        }

        switch (item.getItemId()){
            case R.id.menu_home:
                Intent homeIntent = new Intent(Homepage_Viewall.this,HomeScreen.class);
                startActivity(homeIntent);
                break;

            case R.id.menu_wish:
                Intent inn = new Intent(Homepage_Viewall.this, Wish_List.class);
                startActivityForResult(inn, 2);
                break;

            case R.id.menu_search:
                Intent intent3 = new Intent(Homepage_Viewall.this,Search_menu.class);
                startActivity(intent3);
                break;
        }

        // Returning false tells the BottomNavigationView not to show the item as selected itself,
        // so the manual check marks above are the only selection change.
        return false;
    }

    /**
     * Loads the signed-in user from the first table returned by fetchTable1. Column 0 goes to ids
     * and column 1 to user_name.
     */
    private void fetchtable() {

        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        // ids has one slot per row. ids[0] is what Myaccount passes to deleteProperty when logging
        // out.
        ids = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }

        do {
            // With more than one row, user_name ends up holding the value from the last row read.
            user_name = cursor.getString(1);
            ids[i] = cursor.getString(0);

        } while (cursor.moveToNext());
        // The cursor and database are closed right after reading, so later database work opens its
        // own handle.
        cursor.close();
        db.close();
    }

    /**
     * Configures the shared ImageLoader singleton. Defaults: disc caching, exact scaling, RGB_565
     * bitmaps, a 300 ms fade-in, below-normal thread priority and LIFO queueing. LIFO makes the
     * most recently requested images, such as rows just scrolled into view, load first.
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

        // The imgLoader field holds this same singleton from getInstance, so the adapters use this
        // configuration.
        ImageLoader.getInstance().init(config);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home :
                Intent intent = new Intent();
                // Result code 2 with an empty intent goes back to whichever screen started this
                // one. Back does the same.
                setResult(2, intent);
                finish();
                break;
            case R.id.About:startActivity(new Intent(Homepage_Viewall.this,About_Us.class));
                break;

            case R.id.Cancellation: startActivity(new Intent(Homepage_Viewall.this,Cancellation_Policy.class));
                break;

            case R.id.Contact: startActivity(new Intent(Homepage_Viewall.this,Contact_Us.class));
                break;

            case R.id.Myaccount:
                // With no login row the user is sent to Login. Otherwise this menu item logs out
                // by deleting the login row and both cart tables before reopening Login and
                // finishing.
                if(count==0){
                    startActivityForResult(new Intent(Homepage_Viewall.this,Login.class),2);
                }else {
                    db = mydb.getReadableDatabase();
                    // ids[0] comes from fetchtable, which ran only when count was above 0. This
                    // branch runs only in that case too, so ids is filled.
                    mydb.deleteProperty(ids[0], "Login", db);
                    mydb.deletetable("AddToCart", db);
                    mydb.deletetable("Onehrcart", db);
                    db.close();
                    Intent i1 = new Intent(Homepage_Viewall.this,  Login.class);
                    startActivityForResult(i1,2);
                    finish();
                }
                break;

            case R.id.Privacy: startActivity(new Intent(Homepage_Viewall.this,Privacy_Policy.class));
                break;

            case R.id.Refund: startActivity(new Intent(Homepage_Viewall.this,Refund_Return.class));
                break;

            case R.id.Shipping: startActivity(new Intent(Homepage_Viewall.this,Shipping_Delivery_Policy.class));
                break;

            case R.id.Terms: startActivity(new Intent(Homepage_Viewall.this,Terms_Conditions.class));
                break;

            case R.id.sign_up: startActivity(new Intent(Homepage_Viewall.this,Sign_up.class));
                break;
            case R.id.Wish_list:
                Intent inn = new Intent(Homepage_Viewall.this, Wish_List.class);
                startActivityForResult(inn, 2);
                break;

            default:
                // Any item not handled here goes to the superclass. Handled items fall through to
                // return true to mark the selection as consumed.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for(int i = 0; i < menu.size(); i++){
            MenuItem item = menu.getItem(i);
            String title = item.getTitle().toString();
            Spannable span = new SpannableString(title);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(span);
        }
        return true;
    }

    /**
     * Picks the signed-in or signed-out menu from count. Both menus must contain action_cart and
     * action_1hrcart, because their custom action views are looked up without a null check.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu m1)
    {

        MenuInflater mn = getMenuInflater();
        if(count>0) {
            mn.inflate(R.menu.menu_login_home, m1);
        }else{
            mn.inflate(R.menu.menu_home,m1);
        }

        // By using this, we can use custom view in option menu item//
        RelativeLayout badgeLayout = (RelativeLayout) m1.findItem(R.id.action_cart).getActionView();
        mImg = (ImageView) badgeLayout.findViewById(R.id.img);
        mCounter = (TextView) badgeLayout.findViewById(R.id.counter);

        // Shows the cart count read in onCreate, for example "+3" for three cart rows.
        mCounter.setText("+" +Acount);

        mImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Homepage_Viewall.this,Add_to_Cart.class);
                startActivityForResult(i,2);
            }
        });
        //-------cart2-------
        // By using this, we can use custom view in option menu item//
        RelativeLayout badgeLayout1 = (RelativeLayout) m1.findItem(R.id.action_1hrcart).getActionView();
        mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);
        tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
        monehrcounter = (TextView) badgeLayout1.findViewById(R.id.counter1hr);

        // One-hour cart badge, filled the same way from onehrcount.
        monehrcounter.setText("+" +onehrcount);
        tv_1hrtext.setText("  - 1 HR");

        mImg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Homepage_Viewall.this, Onehour_Cart.class);
                startActivityForResult(i,2);
            }
        });
        // Both the icon and the "- 1 HR" label open the one-hour cart, each with request code 2,
        // so returning reloads this screen.
        tv_1hrtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Homepage_Viewall.this, Onehour_Cart.class);
                startActivityForResult(i,2);
            }
        });

        //-------Cart2-----//

        return super.onCreateOptionsMenu(m1);
    }

    /**
     * Shows the spinner and starts GetBrands only when a connection is detected. Otherwise only a
     * toast appears and the grid stays empty.
     */
    public void getProducts(){
        if (detect_connection.checkInternetConnection())
        {
            probar.setVisibility(View.VISIBLE);
            GetBrands task = new GetBrands();
            task.execute();

        } else {
            Toast.makeText(Homepage_Viewall.this, "You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens product details for the tapped row. Before any search, position indexes the parallel
     * arrays, which match the full grid order. After a search, rows come from the filtered
     * Pdetails, so the product is read from the list instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        System.out.println("is_onehr[position].."+is_onehr[position]);
        System.out.println("is_onehr[search_pos].."+is_onehr[search_pos]);

        if(search_flag ==0) {
            // Products flagged "1" for one-hour delivery open the one-hour details screen. It
            // takes the product id as a String and keys "Vendor_id" and "Dbname". ProductDetails
            // takes an int id and "vendorid".
            if (is_onehr[position].equals("1")) {
                Intent intent = new Intent(this, OneHourProductDetails.class);
                Bundle bn = new Bundle();
                bn.putString("productid", String.valueOf(pid[position]));
                bn.putString("productattrid", pattid[position]);
                bn.putString("Vendor_id", vid[position]);
                bn.putString("Dbname", "Channel9mobiles.com");
                intent.putExtras(bn);
                startActivityForResult(intent, 2,bn);
            }
            else {
                Intent intent = new Intent(Homepage_Viewall.this, ProductDetails.class);
                Bundle bn = new Bundle();
                bn.putInt("productid", pid[position]);
                bn.putString("productattrid", pattid[position]);
                bn.putString("vendorid", vid[position]);
                intent.putExtras(bn);
                startActivityForResult(intent, 2,bn);
            }
        }else {
            // The search branch mirrors the branch above but reads each value from the Pdlist at
            // the tapped position of the filtered list.
            if (Pdetails.get(position).getIs_onehr().equals("1")) {
                Intent intent = new Intent(this, OneHourProductDetails.class);
                Bundle bn = new Bundle();
                bn.putString("productid", String.valueOf(Pdetails.get(position).getPid()));
                bn.putString("productattrid", Pdetails.get(position).getPattid());
                bn.putString("Vendor_id", Pdetails.get(position).getVid());
                bn.putString("Dbname", "Channel9mobiles.com");
                intent.putExtras(bn);
                startActivityForResult(intent, 2,bn);
            }
            else {
                Intent intent = new Intent(Homepage_Viewall.this, ProductDetails.class);
                Bundle bn = new Bundle();
                bn.putInt("productid", Pdetails.get(position).getPid());
                bn.putString("productattrid", Pdetails.get(position).getPattid());
                bn.putString("vendorid", Pdetails.get(position).getVid());
                intent.putExtras(bn);
                startActivityForResult(intent,2, bn);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns result code 2 to the caller, the same as the toolbar's up button.
        Intent intent = new Intent();
        setResult(2, intent);
        finish();//finishing activity
    }
    /**
     * Every child screen here is started with request code 2, including filter, sort, wish list,
     * carts, details and login. Whatever it returns, this screen relaunches itself with the same
     * five extras and finishes, which reloads products, counts and login state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if the request code is same as what is passed  here it is 2
        if (requestCode == 2) {
            // The extras are written under the same keys onCreate reads, so the new instance shows
            // the same category and brand.
            Intent i = new Intent(this, Homepage_Viewall.class);
            Bundle bn = new Bundle();
            bn.putInt("categeory_id",cat_id);
            bn.putInt("main_categeory_id",cid);
            bn.putString("categeory_name",cat_name);
            bn.putInt("plistviewallflag",flag);
            bn.putString("brand_name",bname);
            i.putExtras(bn);
            startActivity(i);
            finish();
            Toast.makeText(Homepage_Viewall.this, "Loading... ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Simpler row adapter over Pdetails. It shows the image, the name, the price cut to a whole
     * number and the attribute text, which is blank when the attribute is "" or the string "null".
     */
    private  class  MyAdapter3 extends ArrayAdapter<Pdlist> {

        public MyAdapter3(){
            super(Homepage_Viewall.this,R.layout.product_items,Pdetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
            }

            // find the product
            Pdlist product = Pdetails.get(position);

            // Fill The View
            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            // Loads asynchronously into the recycled ImageView. The listener fades the image in
            // only on its first display.
            imgLoader.displayImage(product.getProdImage(),image,displayoption,imageListener);

            Typeface typefacereg = Typeface.createFromAsset(Homepage_Viewall.this.getAssets(), "fonts/laouiregular.ttf");

            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setText(product.getPname());
            name.setTypeface(typefacereg);
            TextView price = (TextView) itemView.findViewById(R.id.Price);
            // The price string is parsed as a float and truncated, so "849.50" shows as "849". A
            // non-numeric price throws NumberFormatException.
            float pi = Float.parseFloat(product.getPrice());
            price.setText(String.valueOf((int) pi));

            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
            if(product.getAttrname().equals("")||product.getAttrname().equals("null") ){
                atrr_type.setText("");
            }
            else{
                atrr_type.setText(product.getAttrname());
            }

            return itemView;
        }
    }

    /**
     * Fetches every product for the current category and brand on a background thread, then parses
     * the JSON on the main thread into the arrays and Pdetails.
     */
    public class GetBrands extends AsyncTask<String, Void, String>{

        @Override
        protected void  onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected String doInBackground( String... params ){


            // The request carries the fixed database name, the category name and the brand name.
            // cat_id is only printed, not sent.
            SoapObject Request = new SoapObject("http://www.shop-api.example", "GetBrandAllProducts");
            Request.addProperty("db_name","Channel9mobiles.com");
            Request.addProperty("category_name",cat_name);
            System.out.println("product_list_cid:"+cat_id);
            Request.addProperty("brand_name",bname);

            System.out.println("brand name:"+bname);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // A SOAP 1.1 envelope with the dotNet flag set, so ksoap2 serialises the request in
            // the style that .NET services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";

            // Any transport or parsing failure leaves resultServer as "". onPostExecute treats
            // that as a slow connection.
            try {
                HttpTransport.call("http://www.shop-api.example/GetBrandAllProducts", soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject Jsonresponse = (SoapObject) soapEnvelope.bodyIn;
                // The first property of the response body is the JSON text that onPostExecute
                // parses.
                resultServer = Jsonresponse.getProperty(0).toString();
                System.out.println("status GetProductListOfBrands: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }
        /**
         * Runs on the main thread. It rebuilds the product data, attaches a fresh grid adapter and
         * wires up search, and it always hides the spinner at the end.
         */
        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            JSONArray jarray = null;
            // Pdetails is replaced before parsing. An empty or failed response therefore leaves an
            // empty list, but the previous adapter keeps its old list.
            Pdetails = new ArrayList<Pdlist>();

            if (resultServer.equals("")) {
                Toast.makeText(Homepage_Viewall.this, "Slow internet connection..sorry!!", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    // product_lists is read before response_code. If the array is missing, a
                    // JSONException skips everything and shows "Please try again later".
                    JSONObject parentObject = new JSONObject(resultServer);
                    jarray = parentObject.getJSONArray("product_lists");
                    System.out.println("jarray length : " + jarray.length());

                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");

                    // A code of 0 shows the server's message in a dialog whose OK button finishes
                    // the screen. There is no break, so control falls into the empty default and
                    // parsing goes on.
                    switch (rescode) {
                        case 0: {
                            AlertDialog alertDialog = new AlertDialog.Builder(Homepage_Viewall.this).create();
                            // Setting Dialog Title
                            alertDialog.setTitle("Alert");
                            // Setting Dialog Message
                            alertDialog.setMessage(resmsg);
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });

                            // Showing Alert Message
                            alertDialog.show();
                        }
                        default:
                    }

                    // Every array gets the length of product_lists, so index k in each array
                    // describes the same product.
                    pid = new int[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];
                    vid = new String[jarray.length()];
                    attrib_name = new String[jarray.length()];
                    is_onehr = new String[jarray.length()];
                    isgetq = new String[jarray.length()];
                    search_pname = new String[jarray.length()];

                    // Uses the class-wide i, so after this loop i equals the product count.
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
                        mrp[i] = dataObj.getString("mrp");
                        market[i] = dataObj.getString("market_price");
                        attrib_name[i] = dataObj.getString("attribute_name");
                        System.out.println("attrib_name product list..." + attrib_name[i]);
                        isgetq[i] = dataObj.getString("is_get_quote");
                        is_onehr[i] = dataObj.getString("is_one_hr_delivery");

                        // Search text is the name alone, or the name plus a space plus the
                        // attribute. For example, "Phone X" with "64GB" becomes "Phone X 64GB",
                        // and GetSearchProd later compares against this exact text.
                        if(attrib_name[i].equals("")){
                            search_pname[i] = pname[i];
                        }
                        else {
                            search_pname[i] = pname[i] + " " + attrib_name[i];
                        }

                        // Each Pdlist starts with favourite state 0. Wishlist later sets state 1
                        // on matches.
                        Pdetails.add(new Pdlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i],pattid[i],vid[i],attrib_name[i],mrp[i],market[i],0,is_onehr[i],isgetq[i]));

                        // The suggestions show after one typed character. The adapter is backed by
                        // the full search_pname array.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Homepage_Viewall.this, android.R.layout.simple_list_item_1, search_pname);
                        autoSearch.setThreshold(1);
                        autoSearch.setAdapter(adapter);
                        autoSearch.setTextColor(Color.BLACK);


                        Typeface typefacereg = Typeface.createFromAsset(Homepage_Viewall.this.getAssets(), "fonts/laouiregular.ttf");

                        autoSearch.setTypeface(typefacereg);

                    }

                    // Wishlist runs asynchronously, and its onPostExecute runs after this method
                    // returns. By then adapter below is set, so the favourite marks trigger a
                    // redraw of this grid.
                    wishlistget();
                    // The grid adapter over Pdetails. Because it matches the array order,
                    // MyAdapter can index pid and pattid by row position.
                    adapter = new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);
                    Toast.makeText(Homepage_Viewall.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();

                    //parsing the search value...

                    autoSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                           // Finds the chosen suggestion's first index in search_pname. The
                           // filtering itself is done by GetSearchProd, which hides the grid until
                           // it shows the result.
                           selected = (String) parent.getItemAtPosition(position);
                            search_pos = Arrays.asList(search_pname).indexOf(selected);
                            System.out.println("search_pos.."+search_pos);
                            getSearchProducts();
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            // From here on, onItemClick reads rows from the filtered Pdetails
                            // instead of the arrays.
                            search_flag = 1;
                            gv.setVisibility(View.GONE);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Homepage_Viewall.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }
            }
            // Hides the spinner whether parsing worked or not.
            if(probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }

        }
            /**
             * Starts the search filter only with a detected connection. The filter itself reads
             * only data already in memory.
             */
            public void getSearchProducts(){
                if (detect_connection.checkInternetConnection())
                {
                    probar.setVisibility(View.VISIBLE);
                    GetSearchProd task = new GetSearchProd();
                    task.execute();

                } else {
                    Toast.makeText(Homepage_Viewall.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }

        /**
         * Grid row adapter for the full product list. Its quote and favourite buttons use the row
         * position to index the parallel arrays, which only line up while Pdetails is in server
         * order.
         */
        private  class  MyAdapter extends ArrayAdapter<Pdlist> {

            public MyAdapter(){
                super(Homepage_Viewall.this,R.layout.product_items,Pdetails);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;

                // Rows are recycled, so every visibility below is set in both branches. Otherwise
                // a reused row would keep the previous product's state.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                    itemView.setFocusable(false);
                    itemView.setClickable(false);
                }

                // find the product
                final Pdlist product = Pdetails.get(position);

                // Fill The View
                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(),image,displayoption,imageListener);

                Typeface typefacebold = Typeface.createFromAsset(Homepage_Viewall.this.getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(Homepage_Viewall.this.getAssets(), "fonts/laouiregular.ttf");

                TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);
                TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                TextView discount = (TextView) itemView.findViewById(R.id.counter);
                TextView highlight = (TextView) itemView.findViewById(R.id.highlight1);
                TextView rupees = (TextView) itemView.findViewById(R.id.Rupees);
                TextView price = (TextView) itemView.findViewById(R.id.Price);

                final Button getq = (Button) itemView.findViewById(R.id.getq1);
                getq.setVisibility(View.GONE);
                highlight.setTypeface(typefacereg);
                getq.setTypeface(typefacereg);
                System.out.println("product.getIs_onehr.." + product.getIs_onehr());

                // The one-hour highlight shows only when the flag is "1".
                if(product.getIs_onehr().equals("1")){
                    highlight.setVisibility(View.VISIBLE);
                }
                else{
                    highlight.setVisibility(View.GONE);
                }

                // Get-quote products hide all price views and show the quote button. Other
                // products show prices and hide the button.
                if(product.getIsgetq().equals("1")){
                    getq.setVisibility(View.VISIBLE);
                    maxPrice.setVisibility(View.GONE);
                    marketPrice.setVisibility(View.GONE);
                    rupees.setVisibility(View.GONE);
                    price.setVisibility(View.GONE);
                }
                else{
                    getq.setVisibility(View.GONE);
                    maxPrice.setVisibility(View.VISIBLE);
                    marketPrice.setVisibility(View.VISIBLE);
                    rupees.setVisibility(View.VISIBLE);
                    price.setVisibility(View.VISIBLE);
                }

                // The position is stored on the button so the shared click handler can find its
                // row after recycling.
                getq.setTag(position);
                getq.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pos = (Integer) v.getTag();
                        // Passes the product and attribute ids to the quote helper before
                        // showPopUp, which needs both set first.
                        anotherClass.Quote_productID = String.valueOf(pid[pos]);
                        anotherClass.Quote_attributeID = pattid[pos];
                        anotherClass.showPopUp();
                    }
                });
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                // MRP and market price are drawn struck through, because they are reference prices
                // shown beside the actual price.
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Keeps only the part before the decimal point, so "1299.00" becomes "1299". A
                // value with no digits before the point, such as ".50", gives "" and
                // Integer.parseInt throws.
                String mrp_part1 = product.mrp().split("\\.")[0];
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];
                int marketprice_final = Integer.parseInt(marketprice_part1);

                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);

                maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_final);

                discount.setVisibility(View.VISIBLE);
                // A zero MRP or market price hides that line entirely instead of showing a zero
                // amount.
                if(mrp_int == 0){
                    maxPrice.setVisibility(View.GONE);
                }
                if(Integer.parseInt(marketprice_part1) == 0){
                    marketPrice.setVisibility(View.GONE);
                }

                // The discount is a truncated percentage of MRP. MRP 1000 and price 850 give
                // (150*100)/1000 = 15 and show "-15%". MRP 1000 and price 999 give 100/1000 = 0,
                // which hides the badge.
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
                } else
                    discount.setVisibility(View.INVISIBLE);

                // The shown price is the float price truncated to a whole number, so "849.99"
                // shows as "849".
                float pi = Float.parseFloat(product.getPrice());
                price.setText(String.valueOf((int) pi));

                TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                // The attribute view is hidden, and the attribute is appended to the name instead
                // unless it is "" or "null".
                atrr_type.setVisibility(View.GONE);
                if(product.getAttrname().equals("")|| product.getAttrname().equals("null") ){
                    name.setText(product.getPname());
                }
                else{
                    name.setText(product.getPname()+" "+product.getAttrname());
                }

                //------ ADD TO WISHLIST  on/off -----
                final  ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                favimg.setTag(position);
                // Applies the drawable from Wishlist first. The state check at the end of getView
                // then sets the red or black icon for this product.
                favimg.setImageDrawable(res);
                favimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Toggles the favourite. State 1 means remove and anything else means add.
                        // Both require a login row, and without one a dialog offers Login with
                        // request code 2.
                        pos = (Integer) view.getTag();
                        favcount = favcount +1;
                        if(product.getState() == 1){
                            if(count > 0)
                            {
                                // One-hour products use the one-hour wishlist calls and send the
                                // fixed database name. Other products use the plain calls with an
                                // empty database name.
                                if(product.getIs_onehr().equals("1")) {
                                    favourites.fav_pid = pid[pos];
                                    favourites.fav_attrid = pattid[pos];
                                    favourites.fav_vendor = vid[pos];
                                    favourites.fav_email = user_name;
                                    favourites.fav_dbname = "Channel9mobiles.com";
                                    favourites.onehrremovefromwishlist();
                                    favFlag = 0;
                                    favcount = 0;
                                    product.setState(0);
                                }
                                else {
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
                            }
                            else{
                                final  android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Homepage_Viewall.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Intent i = new Intent(Homepage_Viewall.this, Login.class);
                                                startActivityForResult(i,2);
                                                dialog.dismiss();
                                            }
                                        });

                                // Showing Alert Message
                                alertDialog.show();
                            }
                        }
                        else{
                            if(count > 0)
                            {
                                if(product.getIs_onehr().equals("1")) {
                                    favFlag = 1;
                                    favourites.fav_pid = pid[pos];
                                    favourites.fav_attrid = pattid[pos];
                                    favourites.fav_vendor = vid[pos];
                                    favourites.fav_email = user_name;
                                    favourites.fav_dbname = "Channel9mobiles.com";
                                    favourites.onehraddtowishlist();
                                    product.setState(1);
                                }
                                else {
                                    favFlag = 1;
                                    favourites.fav_pid = pid[pos];
                                    favourites.fav_attrid = pattid[pos];
                                    favourites.fav_vendor = vid[pos];
                                    favourites.fav_email = user_name;
                                    favourites.fav_dbname = "";
                                    favourites.addtowishlist();
                                    product.setState(1);
                                }
                            }
                            else{
                                final  android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Homepage_Viewall.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Intent i = new Intent(Homepage_Viewall.this, Login.class);
                                                startActivityForResult(i,2);
                                                dialog.dismiss();
                                            }
                                        });

                                // Showing Alert Message
                                alertDialog.show();
                            }
                        }

                        // Redraws the icon from the new state. If the login dialog was shown
                        // instead, the state is unchanged and so is the icon.
                        if(product.getState() == 1){
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        }
                        else{
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }
                    }
                });

                // Sets the icon for this product's current state whenever the row is bound.
                if(product.getState() == 1){
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                }
                else{
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }

                return itemView;
            }
        }

        /**
         * Filters the loaded products by the search text. No network data is used, since the
         * result argument is ignored and all work happens in onPostExecute.
         */
        public  class  GetSearchProd extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {

                return null;
            }

            @Override
            protected void onPostExecute(String resultServer) {
                super.onPostExecute(resultServer);
                // A new list is built, so the adapter from GetBrands still points at the full list
                // until it is replaced below.
                Pdetails = new ArrayList<Pdlist>();

                try {
                    int count_loop = 0;
                    for (i = 0; i < pname.length; i++) {
                        // Keeps products whose search name equals the trimmed box text exactly.
                        // "Phone X 64GB" matches only that full text, and names shared by several
                        // products all match.
                        if (search_pname[i].equals(autoSearch.getText().toString().trim())) {
                            count_loop++;
                            Pdetails.add(new Pdlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], vid[i], attrib_name[i], mrp[i], market[i], 0,is_onehr[i],isgetq[i]));
                        }
                    }
                    // Wishlist will update the states in this new list once its response arrives,
                    // then notify whichever adapter is current at that time.
                    wishlistget();
                    adapter.notifyDataSetChanged();
                    gv.setFocusable(false);

                    // Exactly one match shows in the single-column list with MyAdapter2. Zero or
                    // several matches show in the grid with MyAdapter1.
                    if(count_loop!=1) {
                        adapter = new MyAdapter1();
                        gv.setAdapter(adapter);
                        gv.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                        else{
                        adapter = new MyAdapter2();
                        lv.setAdapter(adapter);
                        lv.setVisibility(View.VISIBLE);
                        gv.setVisibility(View.GONE);
                    }
                    Toast.makeText(Homepage_Viewall.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();

                    //--- keyboard hide ---
                    imm.hideSoftInputFromWindow(autoSearch.getWindowToken(), 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Grid row adapter for search results. It matches MyAdapter, except that the buttons read ids
     * from the row's Pdlist, because filtered positions no longer line up with the parallel
     * arrays.
     */
    private  class  MyAdapter1 extends ArrayAdapter<Pdlist> {

        public MyAdapter1(){
            super(Homepage_Viewall.this,R.layout.product_items,Pdetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                itemView.setFocusable(false);
                itemView.setClickable(false);
            }

            // find the product
            final Pdlist product = Pdetails.get(position);

            // Fill The View
            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getProdImage(),image,displayoption,imageListener);

            Typeface typefacebold = Typeface.createFromAsset(Homepage_Viewall.this.getAssets(), "fonts/laouibold.ttf");
            Typeface typefacereg = Typeface.createFromAsset(Homepage_Viewall.this.getAssets(), "fonts/laouiregular.ttf");

            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setTypeface(typefacereg);
            TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
            TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
            TextView discount = (TextView) itemView.findViewById(R.id.counter);
            TextView highlight = (TextView) itemView.findViewById(R.id.highlight1);
            TextView rupees = (TextView) itemView.findViewById(R.id.Rupees);
            TextView price = (TextView) itemView.findViewById(R.id.Price);
            // The rupee sign is hidden first and then set again by the get-quote check below.
            rupees.setVisibility(View.GONE);

            final Button getq = (Button) itemView.findViewById(R.id.getq1);
            getq.setVisibility(View.GONE);
            highlight.setTypeface(typefacereg);
            getq.setTypeface(typefacereg);

            if(product.getIs_onehr().equals("1")){
                highlight.setVisibility(View.VISIBLE);
            }
            else{
                highlight.setVisibility(View.GONE);
            }

            if(product.getIsgetq().equals("1")){
                getq.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.GONE);
                marketPrice.setVisibility(View.GONE);
                rupees.setVisibility(View.GONE);
                price.setVisibility(View.GONE);


            }
            else{
                getq.setVisibility(View.GONE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                rupees.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);

            }

            getq.setTag(position);
            getq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pos = (Integer) v.getTag();
                    // Reads ids from the product rather than pid[pos], because pos is a position
                    // in the filtered list.
                    anotherClass.Quote_productID = String.valueOf(product.getPid());
                    anotherClass.Quote_attributeID = product.getPattid();
                    anotherClass.showPopUp();
                }
            });
            maxPrice.setTypeface(typefacereg);
            marketPrice.setTypeface(typefacereg);
            maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String mrp_part1 = product.mrp().split("\\.")[0];
            String market_part1 = product.getPrice().split("\\.")[0];
            String marketprice_part1 = product.market().split("\\.")[0];
            int marketprice_final = Integer.parseInt(marketprice_part1);

            int mrp_int = Integer.parseInt(mrp_part1);
            int mar_int = Integer.parseInt(market_part1);

            maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
            marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_final);

            discount.setVisibility(View.VISIBLE);
            if(mrp_int == 0){
                maxPrice.setVisibility(View.GONE);
            }
            if(Integer.parseInt(marketprice_part1) == 0){
                marketPrice.setVisibility(View.GONE);
            }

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
            } else
                discount.setVisibility(View.INVISIBLE);

            float pi = Float.parseFloat(product.getPrice());
            price.setText(String.valueOf((int) pi));

            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
            atrr_type.setVisibility(View.GONE);
            if(product.getAttrname().equals("")|| product.getAttrname().equals("null") ){
                name.setText(product.getPname());
            }
            else{
                name.setText(product.getPname()+" "+product.getAttrname());
            }

            //------ ADD TO WISHLIST  on/off -----
            final  ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
            favimg.setTag(position);
            favimg.setImageDrawable(res);
            favimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    pos = (Integer) view.getTag();
                    favcount = favcount +1;
                    // Same toggle as in the grid. State 1 removes and anything else adds, both
                    // need a login row, and the item's own ids are sent.
                    if(product.getState() == 1){
                        if(count > 0)
                        {
                                if(product.getIs_onehr().equals("1")) {
                                    favourites.fav_pid = product.getPid();
                                    favourites.fav_attrid = product.getPattid();
                                    favourites.fav_vendor = product.getVid();
                                    favourites.fav_email = user_name;
                                    favourites.fav_dbname = "Channel9mobiles.com";
                                    favourites.onehrremovefromwishlist();
                                    favFlag = 0;
                                    favcount = 0;
                                    product.setState(0);
                                }
                                else {
                                    favourites.fav_pid = product.getPid();
                                    favourites.fav_attrid = product.getPattid();
                                    favourites.fav_vendor = product.getVid();
                                    favourites.fav_email = user_name;
                                    favourites.fav_dbname = "";
                                    favourites.removefromwishlist();
                                    favFlag = 0;
                                    favcount = 0;
                                    product.setState(0);
                                }
                        }
                        else{
                            final  android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Homepage_Viewall.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent i = new Intent(Homepage_Viewall.this, Login.class);
                                            startActivityForResult(i,2);
                                            dialog.dismiss();
                                        }
                                    });

                            // Showing Alert Message
                            alertDialog.show();
                        }
                    }
                    else{
                        if(count > 0)
                        {
                            favFlag = 1;
                            if(product.getIs_onehr().equals("1")) {
                                favourites.fav_pid = product.getPid();
                                favourites.fav_attrid = product.getPattid();
                                favourites.fav_vendor = product.getVid();
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "Channel9mobiles.com";
                                favourites.onehraddtowishlist();
                                product.setState(1);
                            }
                            else {
                                favourites.fav_pid = product.getPid();
                                favourites.fav_attrid = product.getPattid();
                                favourites.fav_vendor = product.getVid();
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "Channel9mobiles.com";
                                favourites.addtowishlist();
                                product.setState(1);
                            }
                        }
                        else{
                            final  android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Homepage_Viewall.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent i = new Intent(Homepage_Viewall.this, Login.class);
                                            startActivityForResult(i,2);
                                            dialog.dismiss();
                                        }
                                    });

                            // Showing Alert Message
                            alertDialog.show();
                        }
                    }

                    // Updates the icon from the new state after the toggle.
                    if(product.getState() == 1){
                        favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                    }
                    else{
                        favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    }
                }
            });

            if(product.getState() == 1){
                favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
            }
            else{
                favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }

            return itemView;
        }
    }

    /**
     * List row adapter used when a search matches exactly one product. It inflates
     * search_list_item and otherwise fills the row the same way as MyAdapter1.
     */
    private class  MyAdapter2 extends ArrayAdapter<Pdlist> {

        public MyAdapter2() {
            super(Homepage_Viewall.this, R.layout.search_list_item, Pdetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.search_list_item, parent, false);
                itemView.setFocusable(false);
                itemView.setClickable(false);
            }

            // find the product
            final Pdlist product = Pdetails.get(position);
            // Fill The View
            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getProdImage(),image,displayoption,imageListener);

            Typeface typefacereg = Typeface.createFromAsset(Homepage_Viewall.this.getAssets(), "fonts/laouiregular.ttf");
            Typeface typefacebold = Typeface.createFromAsset(Homepage_Viewall.this.getAssets(), "fonts/laouibold.ttf");

            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setTypeface(typefacereg);
            TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
            TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
            TextView discount = (TextView) itemView.findViewById(R.id.counter);
            TextView highlight = (TextView) itemView.findViewById(R.id.highlight1);
            TextView rupees = (TextView) itemView.findViewById(R.id.Rupees);
            TextView price = (TextView) itemView.findViewById(R.id.Price);

            final Button getq = (Button) itemView.findViewById(R.id.getq1);
            getq.setVisibility(View.GONE);
            highlight.setTypeface(typefacereg);
            getq.setTypeface(typefacereg);
            if(product.getIs_onehr().equals("1")){
                highlight.setVisibility(View.VISIBLE);
            }
            else{
                highlight.setVisibility(View.GONE);
            }

            if(product.getIsgetq().equals("1")){
                getq.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.GONE);
                marketPrice.setVisibility(View.GONE);
                rupees.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
            }
            else{
                getq.setVisibility(View.GONE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                rupees.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);

            }

            getq.setTag(position);
            getq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pos = (Integer) v.getTag();
                    anotherClass.Quote_productID = String.valueOf(product.getPid());
                    anotherClass.Quote_attributeID = product.getPattid();
                    anotherClass.showPopUp();
                }
            });
            maxPrice.setTypeface(typefacereg);
            marketPrice.setTypeface(typefacereg);
            maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String mrp_part1 = product.mrp().split("\\.")[0];  //mrp part1
            String market_part1 = product.getPrice().split("\\.")[0];
            String marketprice_part1 = product.market().split("\\.")[0];
            int marketprice_final = Integer.parseInt(marketprice_part1);

            int mrp_int = Integer.parseInt(mrp_part1);
            int mar_int = Integer.parseInt(market_part1);

            // Resets the discount and both struck-through prices to visible before the zero
            // checks. A recycled row would otherwise keep views hidden by an earlier product.
            discount.setVisibility(View.VISIBLE);
            maxPrice.setVisibility(View.VISIBLE);
            marketPrice.setVisibility(View.VISIBLE);

            maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
            marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_final);

            if(mrp_int == 0){
                maxPrice.setVisibility(View.GONE);
            }
            if(Integer.parseInt(marketprice_part1) == 0){
                marketPrice.setVisibility(View.GONE);
            }

            // The same truncated discount percentage. MRP 500 and price 400 give (100*100)/500 =
            // 20, shown as "-20%".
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
            } else
                discount.setVisibility(View.INVISIBLE);

            float pi = Float.parseFloat(product.getPrice());
            price.setText(String.valueOf((int) pi));

            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);

            atrr_type.setVisibility(View.GONE);

            if(product.getAttrname().equals("")|| product.getAttrname().equals("null") ){
                name.setText(product.getPname());
            }
            else{
                name.setText(product.getPname()+" "+product.getAttrname());
            }

            //------ ADD TO WISHLIST  on/off -----
            final ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
            favimg.setTag(position);
            favimg.setImageDrawable(res);
            favimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    pos = (Integer) view.getTag();
                    favcount = favcount +1;
                    // Removes the favourite if it is set and adds it otherwise. The one-hour calls
                    // carry the fixed database name, and the plain calls carry an empty one.
                    if(product.getState() == 1){
                        if(count > 0)
                        {
                            if(product.getIs_onehr().equals("1")) {
                                favourites.fav_pid = product.getPid();
                                favourites.fav_attrid = product.getPattid();
                                favourites.fav_vendor = product.getVid();
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "Channel9mobiles.com";
                                favourites.onehrremovefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            }
                            else {
                                favourites.fav_pid = product.getPid();
                                favourites.fav_attrid = product.getPattid();
                                favourites.fav_vendor = product.getVid();
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "";
                                favourites.removefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            }
                        }
                        else{
                            final  android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Homepage_Viewall.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent i = new Intent(Homepage_Viewall.this, Login.class);
                                            startActivityForResult(i,2);
                                            dialog.dismiss();
                                        }
                                    });

                            // Showing Alert Message
                            alertDialog.show();
                        }
                    }
                    else{
                        if(count > 0)
                        {
                            favFlag = 1;
                            if(product.getIs_onehr().equals("1")) {
                                favourites.fav_pid = product.getPid();
                                favourites.fav_attrid = product.getPattid();
                                favourites.fav_vendor = product.getVid();
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "Channel9mobiles.com";
                                favourites.onehraddtowishlist();
                                product.setState(1);
                            }
                            else {
                                favourites.fav_pid = product.getPid();
                                favourites.fav_attrid = product.getPattid();
                                favourites.fav_vendor = product.getVid();
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "";
                                favourites.addtowishlist();
                                product.setState(1);
                            }
                        }
                        else{
                            final  android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Homepage_Viewall.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            Intent i = new Intent(Homepage_Viewall.this, Login.class);
                                            startActivityForResult(i,2);
                                            dialog.dismiss();
                                        }
                                    });

                            // Showing Alert Message
                            alertDialog.show();
                        }
                    }
                    if(product.getState() == 1){
                        favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                    }
                    else{
                        favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    }
                }
            });

            if(product.getState() == 1){
                favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
            }
            else{
                favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }

            return itemView;
        }
    }
    /**
     * Fetches the signed-in user's wishlist and marks matching products in the current Pdetails as
     * favourites.
     */
    public class Wishlist extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.shop-api.example", "WishProductDetails");
            // Identifies the user by user_name from fetchtable. It is null when no login row was
            // read.
            Request.addProperty("email_id",user_name);
            Request.addProperty("db_name", "Channel9mobiles.com");
            System.out.println("fav_email:"+user_name);
            System.out.println("Checklist.DBNAME wishlist:Channel9mobiles.com");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try
            {
                HttpTransport.call("http://www.shop-api.example/WishProductDetails", soapEnvelope);
                soapEnvelope.getResponse();

                SoapObject Jsonresponse = (SoapObject) soapEnvelope.bodyIn;
                resultServer = Jsonresponse.getProperty(0).toString();
                System.out.println("status Wish_Products: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

         @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            int j;
            JSONArray jarray = null;

            // An empty result comes from a failed call and only shows a toast. In that case the
            // spinner is not hidden here.
            if (resultServer.equals(""))
            {
                Toast.makeText(Homepage_Viewall.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }
            else
            {
                try
                {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // Reads the Response array before response_code. A missing key goes to the
                    // JSONException catch, and the refresh below still runs.
                    jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    System.out.println("jarray wishlist : " + jarray);
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");


                    // A code of 0 leaves every product state unchanged. The adapter is still
                    // notified below.
                    if(rescode == 0){
                        System.out.println("rescode==0");
                    }
                    else {
                        wishlistid = new int[jarray.length()];
                        wpid = new int[jarray.length()];
                        wattrid = new String[jarray.length()];
                        wptype = new String[jarray.length()];

                        for (j = 0; j < jarray.length(); j++)
                        {
                            System.out.print("system i"+j);
                            JSONObject dataObj = jarray.getJSONObject(j);
                            wishlistid[j] = dataObj.getInt("wishlist_id");
                            System.out.println("wishid: " + wishlistid[j]);
                            wpid[j] = dataObj.getInt("product_id");
                            System.out.println("pid: " + wpid[j]);
                            wattrid[j] = dataObj.getString("attribute_id");
                            System.out.println("paid: " + wattrid[j]);
                            wptype[j] = dataObj.getString("product_type");

                            // A product is marked only when both the product id and the attribute
                            // id match the wishlist entry. For example, pid 42 with attribute "7"
                            // marks only the Pdlist holding 42 and "7".
                            for (Pdlist hotlist1 : Pdetails){

                                if(hotlist1.getPid() == wpid[j]) {
                                    if (hotlist1.getPattid().equals(wattrid[j])) {
                                        hotlist1.setState(1);
                                        System.out.println("filterList.if." + hotlist1.getPid() + wpid[j]);
                                        System.out.println("wptype[j] ." + hotlist1.getPid() + wptype[j]);
                                        // The red drawable is looked up by name from resources and
                                        // kept in res, which each row applies before its
                                        // state-based icon.
                                        uri = "drawable/ic_favorite_border_red_24dp";
                                        imageResource = getResources().getIdentifier(uri, null, getPackageName());
                                        res = getResources().getDrawable(imageResource);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Redraws the current adapter so rows pick up the new states. Pdetails must be
                // that adapter's backing list for the marks to appear.
                if (adapter != null) adapter.notifyDataSetChanged();
                if(probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Starts Wishlist with the spinner shown when a connection is detected. Otherwise only a toast
     * appears and no product is marked.
     */
    public void wishlistget(){
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        }else {
            Toast.makeText(Homepage_Viewall.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fades in an image only the first time its URI finishes loading. Later loads of the same URI
     * show without animation.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the seen-URI set is shared by all instances in the process
         * and stays safe when loader callbacks come from several threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A null bitmap is skipped. A URI is recorded only after its first non-null load,
                // so a failed load can still fade in later.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
