/*
 * Shows newly launched products from a SOAP web service in a grid, with search suggestions,
 * favourite toggles and menu links to the carts, wish list, policy pages and login. onCreate reads
 * the stored user and badge counts from DB_helper and configures the image loader. It then starts
 * GetNewLaunches, whose onPostExecute fills parallel arrays and the Ndetails list, binds MyAdapter
 * and starts Wishlist to mark favourites. Choosing a suggestion runs GetBrandsDetails1, which
 * narrows Ndetails to exact name matches shown by MyAdapter2 or MyAdapter4. Every screen started
 * for a result uses request code 2, and returning from it relaunches this activity with the same
 * extras.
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
import com.garbedex.store.Channel9.adapters.Nlist;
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that listens for clicks on both the product list and the grid (opening ProductDetails)
 * and for the bottom navigation bar. Most fields are shared mutable state. The async tasks'
 * onPostExecute methods write them, and the adapters and click handlers read them, all on the UI
 * thread.
 */
@SuppressWarnings("ResourceType")
public class NewLaunch extends AppCompatActivity implements AdapterView.OnItemClickListener,BottomNavigationView.OnNavigationItemSelectedListener {

    ProgressBar probar;
    GridView gv;
    ListView lv;
    SQLiteDatabase db;
    /**
     * Cart item total from viewData3. It is read once in onCreate and shown as the "+N" badge on
     * the cart icon, and it is refreshed only when the activity is relaunched.
     */
    int Acount;
    /**
     * Message and code from the most recent service reply. GetNewLaunches and Wishlist both
     * overwrite them, so they describe whichever call finished last.
     */
    String resmsg;
    int rescode;

    ImageView mImg,mImg1;
    TextView mCounter,tv_1hrtext,monehrcounter;
    /**
     * Item total from viewData6, shown as the one-hour cart badge in onCreateOptionsMenu and read
     * only in onCreate.
     */
    int onehrcount;
    int clickcount = 0;
    DB_helper mydb;
    Cursor cursor;
    /**
     * Shared index field rather than a local. fetchtable indexes ids with it, while the
     * GetNewLaunches parsing loop and the GetBrandsDetails1 filter loop reset it to 0 and advance
     * it.
     */
    int i;
    BottomNavigationView mBtmView;
    int mMenuId;
    /**
     * First-column values from fetchTable1; ids[0] names the login row that the Myaccount menu
     * item deletes.
     */
    String []ids;
    DetectConnection detect_connection;
    Favourites favourites;
    Context context;
    /**
     * Set by Wishlist to the red favourite drawable once any listed product is found in the wish
     * list. The adapters apply res to each favourite button first and then replace it with the
     * icon that matches that row's state.
     */
    int imageResource;
    Drawable res;
    /**
     * Products currently shown. Each onPostExecute assigns a fresh ArrayList, and every adapter's
     * getView reads this field directly, while an ArrayAdapter takes its item count from the list
     * it was constructed with.
     */
    List<Nlist> Ndetails;
    /**
     * Second column of the last row read by fetchtable. It is sent as email_id to the wish list
     * service and as fav_email when toggling favourites, and it stays null when no login row
     * exists.
     */
    String user_name;
    int pos;
    /**
     * Row total from viewData; any value above zero is treated as a signed-in user. It chooses the
     * logged-in menu, allows favourite changes and turns Myaccount into a logout.
     */
    int count;
    /**
     * Number of exact name matches found by GetBrandsDetails1; exactly 1 switches the display to
     * the list view.
     */
    int itemcnt;

    /**
     * Process-wide singleton; initImageLoader must configure it before the adapters call
     * displayImage.
     */
    ImageLoader imgLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;

    /**
     * Category id from the launching intent, carried forward into the relaunch bundle in
     * onActivityResult.
     */
    int catid;

    /**
     * Parallel arrays indexed by position in the new-launches Response array, allocated and filled
     * by GetNewLaunches.onPostExecute. MyAdapter and the search code rely on the full Ndetails
     * list having the same order.
     */
    String[] pname,pdesc,price,prodimage,pattid,vid,mrp,market,nattribname;
    /**
     * Wish list reply fields, parallel by position in that reply's Response array. wpid and
     * wattrid are matched against Ndetails entries.
     */
    int pid[],wishlistid[],wpid[];
    String[] wattrid,wptype;
    /**
     * adapter backs the full grid, adapter1 the single-match list and adapter2 the multi-match
     * grid. Wishlist notifies whichever of them is non-null.
     */
    ArrayAdapter<Nlist> adapter,adapter1,adapter2;

    AutoCompleteTextView searchautofill;
    /**
     * Used by GetBrandsDetails1 to close the keyboard after showing search results.
     */
    InputMethodManager imm;

    /**
     * Product, attribute and Dbname extras received at launch, forwarded unchanged to Onehour_Cart
     * and to the relaunched copy of this activity.
     */
    String strpid,strattrid,strdbname;
    /**
     * Index in pname of the chosen suggestion, found with indexOf, so the first entry of a
     * repeated name wins and -1 means not found. MyAdapter2's favourite button uses it.
     */
    int search_pos;
    int searchflag = 0;
    String uri = "";
    String selected;
    /**
     * favcount rises on every favourite tap and returns to 0 when a favourite is removed. favFlag
     * is 1 after the last add and 0 after the last removal.
     */
    int favcount = 0;
    int favFlag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_launch);

        // Light grey action bar with a back arrow. The arrow arrives in onOptionsItemSelected as
        // android.R.id.home, which returns to HomeScreen.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(this);
        favourites = new Favourites(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without extras, catid stays 0 and the three strings stay null. They are still forwarded
        // as they are to the one-hour cart and to relaunches.
        Bundle bn = getIntent().getExtras();
        if (bn!= null)
        {
            // The key is spelled "categeory_id", and onActivityResult writes the same spelling, so
            // the two must change together.
            catid = bn .getInt("categeory_id");
            System.out.println("Cat_Id:"+catid);
            strpid = bn.getString("productid");
            strattrid = bn.getString("productattrid");
            strdbname = bn.getString("Dbname");
        }
        mBtmView = (BottomNavigationView)findViewById(R.id.navigation);
        mBtmView.setOnNavigationItemSelectedListener(this);
        // A null tint list lets the menu icons keep their own colours instead of the default tint.
        mBtmView.setItemIconTintList(null);
        // Clears the home item's checked state on this screen; onNavigationItemSelected sets the
        // check marks itself.
        mBtmView.getMenu().findItem(R.id.menu_home).setChecked(false);

        lv = (ListView) findViewById(R.id.listView1);
        gv = (GridView) findViewById(R.id.gridView1);
        // Both views share onItemClick, which looks up the tapped position in Ndetails, so
        // whichever adapter is bound must be backed by that same list.
        lv.setOnItemClickListener(this);
        gv.setOnItemClickListener(this);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        searchautofill = (AutoCompleteTextView)findViewById(R.id.Search);
        // Input type 0 (no input) blocks typing until the product names have loaded.
        // GetNewLaunches.onPostExecute and GetBrandsDetails1 set it back to 1, plain text.
        searchautofill.setInputType(0);
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        searchautofill.setTypeface(typefacereg);
        mydb = new DB_helper(this);
        // Badge counts and login state are read once here. When carts or login change elsewhere,
        // they are refreshed through the relaunch in onActivityResult.
        onehrcount = mydb.viewData6();
        Acount = mydb.viewData3();
        System.out.println("count : "+Acount);
        count = mydb.viewData();
        // fetchtable runs only when at least one login row exists, so user_name and ids stay null
        // for a guest.
        if (count > 0)
        {
            fetchtable();
        }

        // load of image
        initImageLoader(getApplicationContext());
        // Per-call options for product images: a transparent drawable while loading, on failure
        // and for an empty URL, with memory and disk caching. When passed to displayImage, they
        // replace the defaults set in initImageLoader.
        displayoption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.transparent)
                        .showStubImage(R.drawable.transparent)
                        .showImageForEmptyUri(R.drawable.transparent)
                        .cacheInMemory()
                        .cacheOnDisc().build();

        // Adds a one-time fade the first time each image URI finishes loading.
        imageListener = new ImageDisplayListener();
        // The fetch starts last because its onPostExecute uses the views, login state and image
        // options prepared above.
        getnewlaunches();
    }
    /**
     * Loads the stored login rows through fetchTable1. The second column becomes user_name, so the
     * last row read wins, and the first column goes into ids at the shared index i. ids is sized
     * to the cursor's row count.
     */
    private void fetchtable() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        ids = new String[cursor.getCount()];
        if (cursor.getCount() > 0)
        {
            // Positions on the first row before the do-while reads it; the loop stops when
            // moveToNext finds no further row.
            cursor.moveToFirst();
        }
        do{
            user_name = cursor.getString(1);
            ids[i] = cursor.getString(0);
        }while (cursor.moveToNext());
        // Both cursor and database are closed here; later writers such as the Myaccount branch
        // open their own database handle.
        cursor.close();
        db.close();
    }
    /**
     * Checks only the tapped item by comparing ids across the whole bottom menu, then opens
     * HomeScreen, Search_menu or Wish_List without finishing this activity. Any other item id
     * opens nothing.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) { mMenuId = item.getItemId();

        for (int i=0;i<mBtmView.getMenu().size();i++)
        {
            MenuItem menuItem = mBtmView.getMenu().getItem(i);
            menuItem.setChecked(menuItem.getItemId () == item.getItemId());
        }

        switch (item.getItemId())
        {
            case R.id.menu_home:

                Toast.makeText(NewLaunch.this,"Menu home ",Toast.LENGTH_SHORT).show();
                Intent in = new Intent(NewLaunch.this, HomeScreen.class);
               startActivity(in);
                break;

            case R.id.menu_search:

                Toast.makeText(NewLaunch.this,"Menu Search",Toast.LENGTH_SHORT).show();
                Intent intent3 = new Intent(this, Search_menu.class);

                startActivity(intent3);
                break;
            case R.id.menu_wish:

                Toast.makeText(NewLaunch.this,"Menu Wish",Toast.LENGTH_SHORT).show();
                Intent i1 = new Intent(NewLaunch.this, Wish_List.class);
                startActivity(i1);
                break;
        }
        // Returning false tells BottomNavigationView not to mark the item as selected itself,
        // which leaves the loop above in charge of the checked state.
        return false;
    }

    /**
     * Configures the global ImageLoader. Default options reset the view, cache on disk, scale to
     * the exact target size, decode as RGB_565 (2 bytes per pixel instead of 4), fade in over 300
     * ms, and show a transparent image for empty URLs and errors. Threads run two steps below
     * normal priority, and only one size per image is kept in memory. Disk files are named by the
     * MD5 of the URI, and LIFO ordering loads the most recently requested images, such as newly
     * scrolled rows, first.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.transparent) //empty URL
                .showImageOnFail(R.drawable.transparent) //any error during loading
                .resetViewBeforeLoading()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Listener that runs an extra 800 ms fade the first time each URI finishes loading.
     * displayedImages is static and synchronized, so the record lasts while the class is loaded,
     * across relaunches of this activity, and this listener fades a given URI once.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was decoded, so there is nothing to animate.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains scans the linked list, so its cost grows with the number of distinct
                // images shown so far.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;// handle item selection
        switch (item.getItemId())
        {
            // Up arrow: finishAffinity closes this task's activities, then HomeScreen starts with
            // CLEAR_TOP and NEW_TASK, the same steps as onBackPressed.
            case android.R.id.home:
                finishAffinity();
                Intent i1 = new Intent(NewLaunch.this, HomeScreen.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i1);
                finish();
                break;

            // Request code 2 means that returning from the wish list relaunches this screen, so
            // favourite marks are loaded again.
            case R.id.Wish_list:
                i = new Intent(NewLaunch.this, Wish_List.class);
                startActivityForResult(i, 2);
                break;

            // This menu entry starts the one-hour cart with the launch extras but without a
            // result, unlike the badge taps in onCreateOptionsMenu, so returning from it does not
            // relaunch this screen.
            case R.id.action_1hrcart:
                i = new Intent( NewLaunch.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid",strpid);
                bundle.putString("productattrid",strattrid);
                bundle.putString("Dbname",strdbname);
                i.putExtras(bundle);
                startActivity(i);
                break;

            // Started without a result, so coming back from the cart leaves the badge count as it
            // was.
            case R.id.action_cart:
                i = new Intent(NewLaunch.this, Add_to_Cart.class);
                startActivity(i);
                break;
            case R.id.About:
                Intent intent = new Intent(this,About_Us.class);
                startActivity(intent);
                break;

            case R.id.Terms:
                Intent intent1 = new Intent(this,Terms_Conditions.class);
                startActivity(intent1);
                break;

            case R.id.Privacy:
                Intent intent2 = new Intent(this,Privacy_Policy.class);
                startActivity(intent2);
                break;



            case R.id.Shipping:
                Intent intent4 = new Intent(this,Shipping_Delivery_Policy.class);
                startActivity(intent4);
                break;

            case R.id.Refund:
                Intent intent5 = new Intent(this,Refund_Return.class);
                startActivity(intent5);
                break;

            case R.id.Cancellation:
                Intent intent6 = new Intent(this,Cancellation_Policy.class);
                startActivity(intent6);
                break;

            case R.id.Contact:
                Intent intent7 = new Intent(this,Contact_Us.class);
                startActivity(intent7);
                break;

            case R.id.sign_up:
                Intent intent8 = new Intent(this,Sign_up.class);
                startActivity(intent8);
                break;

            // With no login row this only opens Login. Otherwise it acts as logout: it deletes the
            // login row named by ids[0] and clears the AddToCart and Onehrcart tables, then opens
            // Login and finishes this activity.
            case R.id.Myaccount:
                if (count == 0)
                {
                    Intent intent9 = new Intent(this,Login.class);
                    startActivityForResult(intent9,2);
                }else {
                    db = mydb.getReadableDatabase();
                    mydb.deleteProperty(ids[0], "Login", db);
                    mydb.deletetable("AddToCart",db);
                    mydb.deletetable("Onehrcart",db);
                    db.close();

                    Intent intent9 = new Intent(this,Login.class);
                    startActivityForResult(intent9,2);
                    finish();
                }
                break;
            // Unhandled items fall through to the superclass and return its answer; handled ones
            // return true below.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Runs before each display of the options menu and recolours every item title.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        for (int j = 0; j < menu.size(); j++)
        {
            MenuItem item = menu.getItem(j);
            // color each menu title orange
            String title  = item.getTitle().toString();
            // Wrapping toString() of the title drops any span added on an earlier pass, so the
            // orange span is applied afresh rather than stacked.
            Spannable span = new SpannableString(title);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(span);
        }
        return true;
    }
    /**
     * Builds the options menu and wires the two cart badges to their screens with the counts read
     * in onCreate.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        // The menu resource follows count. Both menu_login_home and menu_home are expected to hold
        // action_cart and action_1hrcart items whose action views contain the ids looked up below,
        // since none of the lookups is checked for null.
        if (count > 0) {
            menuInflater.inflate(R.menu.menu_login_home, menu);
        }else {
            menuInflater.inflate(R.menu.menu_home, menu);
        }
        //Setting the Add_to_Cart icons
        RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_cart).getActionView();
        mImg = (ImageView) badgeLayout.findViewById(R.id.img);
        mCounter = (TextView) badgeLayout.findViewById(R.id.counter);
        // Badge text is "+" followed by the count; for example, Acount 3 shows "+3".
        mCounter.setText("+"+Acount);
        // Started with request code 2, so coming back from the cart relaunches this screen and
        // reads the badge counts again.
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewLaunch.this, Add_to_Cart.class);
                startActivityForResult(i, 2);
            }
        });
        //Setting the 1 Hour Cart Icons
        RelativeLayout badgeLayout1 = (RelativeLayout) menu.findItem(R.id.action_1hrcart).getActionView();
        mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);
        tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
        monehrcounter = (TextView) badgeLayout1.findViewById(R.id.counter1hr);
        monehrcounter.setText("+"+onehrcount);
        tv_1hrtext.setText("  - 1 HR");
        // The image and the "- 1 HR" label both open Onehour_Cart with the launch extras. The
        // bundle goes in as extras and again as the options argument of the three-argument
        // startActivityForResult, the newer API covered by this method's NewApi suppression.
        mImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( NewLaunch.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid",strpid);
                bundle.putString("productattrid",strattrid);
                bundle.putString("Dbname",strdbname);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2, bundle);
            }
        });

        tv_1hrtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( NewLaunch.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid",strpid);
                bundle.putString("productattrid",strattrid);
                bundle.putString("Dbname",strdbname);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2, bundle);
            }
        });
        return super.onCreateOptionsMenu(menu);}

    /**
     * Any return to a request started with code 2, whatever the result code or data, starts a
     * fresh copy of this activity with the same category and product extras and finishes the
     * current one. Login state, badges, products and favourites are then all read again from
     * scratch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2){
            Intent i = new Intent(NewLaunch.this, NewLaunch.class);
            Bundle bn = new Bundle();
            bn.putInt("categeory_id",catid);
            bn.putString("productid",strpid);
            bn.putString("productattrid",strattrid);
            bn.putString("Dbname",strdbname);
            i.putExtras(bn);
            startActivity(i);
            finish();
            Toast.makeText(NewLaunch.this,"Loading... ",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the new-launches download only when DetectConnection reports a connection; the
     * progress bar shown here is hidden at the end of GetNewLaunches.onPostExecute. Offline, the
     * grid stays empty and only a toast appears.
     */
    public void getnewlaunches(){
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetNewLaunches task = new GetNewLaunches();
            task.execute();
        } else {
            Toast.makeText(NewLaunch.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    //..................Async task for new launches.....................
    public class GetNewLaunches extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the UI thread and sends a parameterless NewLaunch SOAP request to
         * Constants.SOAP_URL. dotNet = true makes ksoap2 encode the request in the form .NET
         * services expect. Any exception, such as a network failure or a SOAP fault, is printed
         * and leaves the result as "", which onPostExecute treats as a failed call.
         */
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.shopservice.example", "NewLaunch");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.shopservice.example/NewLaunch", soapEnvelope);
                Object response = soapEnvelope.getResponse();

                // The first child of the reply body carries the JSON text that onPostExecute
                // parses.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }
        /**
         * Search result task nested in GetNewLaunches. doInBackground does no work and returns
         * null, so the filtering happens in onPostExecute on the UI thread. There it keeps the
         * products whose name equals the search text exactly, binds them, and starts Wishlist so
         * their favourite marks come back.
         */
        public class GetBrandsDetails1 extends AsyncTask<String, Void, String> {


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
                // Replacing the field means onItemClick and later Wishlist replies work on the
                // filtered products from here on.
                Ndetails = new ArrayList<>();
                {
                    try {
                        itemcnt = 0;
                        i = 0;
                        // The comparison is exact and case-sensitive against the text now in the
                        // box, so a name listed twice yields two entries. For example, text "Tea
                        // 250g" with pname {"Tea 250g", "Tea 500g"} gives one match.
                        while (i < pname.length) {
                            if (pname[i].equals(searchautofill.getText().toString()))
                            {
                                // Entries start with state 0; favourite marks return only when the
                                // Wishlist reply arrives.
                                Ndetails.add(new Nlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], vid[i], nattribname[i], mrp[i], market[i], 0));
                                itemcnt++;
                            }
                            i++;
                        }
                        // Wishlist runs asynchronously. When it finishes, it sets the state of
                        // matching entries in this new list and notifies adapter1 and adapter2.
                        wishlistget();
                        searchautofill.setInputType(1);
                        adapter1 = new MyAdapter2();
                        adapter2 = new MyAdapter4();
                        // Exactly one match uses the list view with MyAdapter2; zero or several
                        // use the grid with MyAdapter4, so no match leaves an empty grid.
                        if (itemcnt == 1)
                        {
                            lv.setVisibility(View.VISIBLE);
                            gv.setVisibility(View.GONE);
                            lv.setAdapter(adapter1);
                        } else
                        {
                            lv.setVisibility(View.GONE);
                            gv.setVisibility(View.VISIBLE);
                            gv.setAdapter(adapter2);
                        }
                        // The views give up focus and the keyboard is closed so the results are
                        // not covered.
                        gv.setFocusable(false);
                        lv.setFocusable(false);
                        imm.hideSoftInputFromWindow(searchautofill.getWindowToken(),0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Hides the progress bar that getBrands1 showed.
                if (probar.getVisibility()==View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
        /**
         * Parses the reply on the UI thread. An empty string from doInBackground shows a retry
         * toast. Otherwise, the Response array fills the parallel arrays and Ndetails, the grid
         * gets MyAdapter, the search box gets a suggestion adapter and a selection handler, and
         * Wishlist starts. The progress bar is hidden in either case.
         */
        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            Ndetails = new ArrayList<>();
            if (resultServer.equals(""))
            {
                Toast.makeText(NewLaunch.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The Response array is read before response_code, so a reply without it
                    // raises JSONException and nothing below runs except hiding the progress bar.
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : "+jarray.length());

                    rescode = parentObject.getInt("response_code");
                    resmsg  = parentObject.getString("response_message");
                    // Code 0 shows the service message in an alert, but parsing still continues
                    // with whatever the array holds; other codes have no case.
                    switch (rescode)
                    {
                        case 0:
                            AlertDialog alertDialog = new AlertDialog.Builder(NewLaunch.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage(resmsg);
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                            break;

                    }
                    // Every array gets the reply length, so index i refers to the same product in
                    // each.
                    pid = new int[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price  = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];
                    vid = new String[jarray.length()];
                    nattribname= new String[jarray.length()];

                    for (i = 0; i < jarray.length(); i++) {

                        JSONObject dataObj = jarray.getJSONObject(i);
                        // getInt and getString throw JSONException for a missing key, which
                        // abandons the rest of the loop. A JSON null read with getString becomes
                        // the text "null", which the adapters check for attribute names.
                        pid[i]= dataObj.getInt("product_id");
                        System.out.println("pid: "+pid);
                        pname[i] = dataObj.getString("product_name");
                        System.out.println("pname: "+pname);
                        pdesc[i] = dataObj.getString("product_description");
                        System.out.println("pdesc: "+pdesc);
                        price[i] = dataObj.getString("price");
                        System.out.println("price: "+price);
                        prodimage[i] = dataObj.getString("image_url");
                        System.out.println("prodimg: "+prodimage);
                        pattid[i] = dataObj.getString("products_attribute_id");
                        System.out.println("attrid: "+pattid);
                        vid[i] = dataObj.getString("vendor_id");
                        nattribname[i] = dataObj.getString("attribute_name");
                        mrp[i] = dataObj.getString("mrp");
                        market[i] = dataObj.getString("market_price");
                        // Each Nlist starts with state 0, not a favourite; Wishlist later sets 1
                        // on matches.
                        Ndetails.add(new Nlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i],vid[i], nattribname[i],mrp[i],market[i],0));
                        // This block runs on every pass and replaces the suggestion adapter each
                        // time; the one set on the final pass, over the fully filled pname array,
                        // is the one that stays. Threshold 1 shows suggestions after the first
                        // typed character.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewLaunch.this,android.R.layout .simple_list_item_1, pname);
                        searchautofill.setThreshold(1);
                        searchautofill.setAdapter(adapter); // Set adapter to AutoCompleteTextView
                        searchautofill.setTextColor(Color.BLACK);
                        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                        searchautofill.setTypeface(typefacereg);
                    }
                    // Wishlist starts before MyAdapter exists, but its reply is delivered on the
                    // UI thread after this method returns, when adapter is already set, and
                    // notifies it then.
                    wishlistget();
                    adapter = new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);
                    Toast.makeText(NewLaunch.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();
                    searchautofill.setInputType(1);
                    // Picking a suggestion hides the keyboard, records the chosen name and its
                    // first index in pname, and runs the filter task.
                    searchautofill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            searchflag = 1;
                            selected = (String) parent.getItemAtPosition(position);
                            search_pos = Arrays.asList(pname).indexOf(selected);
                            getBrands1();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Hides the bar shown by getnewlaunches, whether or not parsing succeeded.
            if (probar.getVisibility()==View.VISIBLE)
            {
                probar.setVisibility(View.GONE);
            }
        }
        /**
         * Runs the search filter only with a connection, even though GetBrandsDetails1 makes no
         * network call; its onPostExecute hides the progress bar shown here.
         */
        public void getBrands1()
        {
            if(detect_connection.checkInternetConnection())
            {
                probar.setVisibility(View.VISIBLE);
                GetBrandsDetails1 task = new GetBrandsDetails1();
                task.execute();
            }
            else
            {
                Toast.makeText(NewLaunch.this,"You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Row adapter for the single search match. getView inflates product_items itself, so the
         * brand_items_listview layout given to the constructor is not used for rows. Favourite
         * taps here identify the product through search_pos, the index of the chosen suggestion in
         * the parallel arrays, rather than through the row.
         */
        private class MyAdapter2 extends ArrayAdapter<Nlist> {
            public MyAdapter2() {
                super(NewLaunch.this, R.layout.brand_items_listview, Ndetails);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {


                View itemView = convertView;
                // Recycled rows arrive as convertView, so the texts, visibilities and icons below
                // are set again on each call.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                }


                final Nlist product = Ndetails.get(position);
                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption,imageListener);
                Typeface typefacebld = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                TextView name = (TextView)itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);

                final TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                final TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                final TextView discount = (TextView) itemView.findViewById(R.id.counter);
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                // Prices are cut at the first dot and parsed as whole numbers; for example, mrp
                // "499.00" gives 499. A value that is not numeric, such as "null", makes
                // Integer.parseInt throw NumberFormatException, which getView does not catch.
                String mrp_part1 = product.mrp().split("\\.")[0];
                // market_part1 comes from getPrice, the selling price; the market price text is
                // marketprice_part1 from market().
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];
                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);
                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_part1);

                // A zero MRP or market price hides that struck-through label.
                if (mrp_int == 0)
                {
                    maxPrice.setVisibility(View.GONE);
                }
                if (Integer.parseInt(marketprice_part1) == 0)
                {
                    marketPrice.setVisibility(View.GONE);
                }
                // The discount percent is (mrp - price) * 100 / mrp with integer division. For
                // example, mrp 500 and price 420 give 80 * 100 / 500 = 16, shown as "-16%". Mrp
                // 1000 and price 995 give 0 and the badge is hidden, as it is whenever the price
                // is not below the MRP.
                if (mrp_int > mar_int) {
                    if (mrp_int != 0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if (dis == 0)
                        {
                            discount.setVisibility(View.INVISIBLE);
                        }else {
                            discount.setText("-" + dis + "%");
                        }
                    }else
                        discount.setVisibility(View.INVISIBLE);

                } else {
                    discount.setVisibility(View.INVISIBLE);

                }

                TextView price = (TextView) itemView.findViewById(R.id.Price);
                // The price is parsed as a float and truncated, so "420.75" displays as 420.
                float pi = Float.parseFloat(product.getPrice());
                price.setText(String.valueOf((int) pi));

                TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                // An attribute name that is empty or the literal "null" is left off; otherwise
                // "Tea" with attribute "250g" shows as "Tea 250g".
                if (!product.getAttrname().equals("") && !product.getAttrname().equals("null")) {
                    name.setText(product.getPname() + " " + product.getAttrname());
                } else {
                    name.setText(product.getPname());
                }
                final ImageButton favimg = (ImageButton)itemView.findViewById(R.id.favouriteid);
                favimg.setTag(position);
                // res is null until Wishlist has matched some product; the state check at the end
                // of getView replaces this image in either case.
                favimg.setImageDrawable(res);
                // Tapping toggles the favourite. A signed-in user removes it when state is 1, or
                // adds it when state is 0, through Favourites, and the local state flips at once
                // without waiting for the service. A guest instead gets an alert whose OK opens
                // Login with request code 2.
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (Integer) view.getTag();
                        favcount++;
                        if (product.getState() == 1) {
                            if (count > 0) {
                                // The ids come from search_pos in the parallel arrays, that is,
                                // the suggestion the user picked.
                                favourites.fav_pid = pid[search_pos];
                                favourites.fav_attrid = pattid[search_pos];
                                favourites.fav_vendor = vid[search_pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "mobilestore.example";
                                favourites.removefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);
                            } else{
                                AlertDialog alertDialog = new AlertDialog.Builder(NewLaunch.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(NewLaunch.this, Login.class);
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
                                favourites.fav_dbname = "mobilestore.example";
                                favourites.addtowishlist();
                                product.setState(1);

                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(NewLaunch.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(NewLaunch.this, Login.class);
                                                startActivityForResult(i, 2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();

                            }

                        }
                        // The icon follows the state just set, so a signed-in tap turns the heart
                        // red or black immediately.
                        if (product.getState() == 1) {
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        } else {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }
                    }
                });

                // The icon is set from state on every bind, because rows are recycled and Wishlist
                // can change state after a row was first drawn.
                if (product.getState() == 1) {
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                } else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
                return itemView;
            }

        }
        /**
         * Grid adapter for zero or several search matches. Binding follows MyAdapter2, but
         * favourite taps take the product, attribute and vendor ids from the row's own Nlist,
         * since positions in the filtered Ndetails do not line up with the parallel arrays.
         */
        private class MyAdapter4 extends ArrayAdapter<Nlist> {
            public MyAdapter4() {
                super(NewLaunch.this, R.layout.product_items, Ndetails);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {


                    View itemView = convertView;
                    if (itemView == null) {
                        itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                    }

                    final Nlist product = Ndetails.get(position);
                    ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                    imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);
                    Typeface typefacebld = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                    Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                    TextView name = (TextView) itemView.findViewById(R.id.PdName);
                    name.setTypeface(typefacereg);

                    final TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                    final TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                    final TextView discount = (TextView) itemView.findViewById(R.id.counter);
                    maxPrice.setTypeface(typefacereg);
                    marketPrice.setTypeface(typefacereg);
                    maxPrice.setPaintFlags(maxPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                    marketPrice.setPaintFlags(marketPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                    // Same whole-number handling as the other adapters; for example, "249.50"
                    // becomes 249 before the MRP comparison.
                    String mrp_part1 = product.mrp().split("\\.")[0];
                    String market_part1 = product.getPrice().split("\\.")[0];
                    String marketprice_part1 = product.market().split("\\.")[0];
                    int mrp_int = Integer.parseInt(mrp_part1);
                    int mar_int = Integer.parseInt(market_part1);
                    discount.setVisibility(View.VISIBLE);
                    maxPrice.setVisibility(View.VISIBLE);
                    marketPrice.setVisibility(View.VISIBLE);
                    maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                    marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_part1);

                    if (mrp_int == 0)
                    {
                        maxPrice.setVisibility(View.GONE);
                    }
                    if (Integer.parseInt(marketprice_part1) == 0)
                    {
                        marketPrice.setVisibility(View.GONE);
                    }
                    if (mrp_int > mar_int) {
                        if (mrp_int != 0) {
                            int diff = mrp_int - mar_int;
                            int prod = diff * 100;
                            // For example, mrp 200 and price 150 give 50 * 100 / 200 = 25, shown
                            // as "-25%".
                            int dis = prod / mrp_int;
                            if (dis == 0)
                            {
                                discount.setVisibility(View.INVISIBLE);
                            }else {
                                discount.setText("-" + dis + "%");
                            }
                        }else
                            discount.setVisibility(View.INVISIBLE);

                    } else {
                        discount.setVisibility(View.INVISIBLE);

                    }

                    TextView price = (TextView) itemView.findViewById(R.id.Price);
                    float pi = Float.parseFloat(product.getPrice());
                    price.setText(String.valueOf((int) pi));

                    TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                    atrr_type.setVisibility(View.GONE);
                    if (!product.getAttrname().equals("") && !product.getAttrname().equals("null")) {
                        name.setText(product.getPname() + " " + product.getAttrname());
                    } else {
                        name.setText(product.getPname());
                    }
                    final ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                    favimg.setTag(position);
                    favimg.setImageDrawable(res);
                    // The ids sent to Favourites come from the row's Nlist; user_name and the
                    // fixed database name complete the request.
                    favimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pos = (Integer) view.getTag();
                            favcount++;
                            if (product.getState() == 1) {
                                if (count > 0) {
                                    favourites.fav_pid = product.getPid();
                                    favourites.fav_attrid = product.getPattid();
                                    favourites.fav_vendor = product.getVid();
                                    favourites.fav_email = user_name;
                                    favourites.fav_dbname = "mobilestore.example";
                                    favourites.removefromwishlist();
                                    favFlag = 0;
                                    favcount = 0;
                                    product.setState(0);
                                } else{
                                    AlertDialog alertDialog = new AlertDialog.Builder(NewLaunch.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("Please Login");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent i = new Intent(NewLaunch.this, Login.class);
                                                    startActivityForResult(i, 2);
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                            } else {
                                if (count > 0) {
                                    favFlag = 1;

                                    favourites.fav_pid = product.getPid();
                                    favourites.fav_attrid = product.getPattid();
                                    favourites.fav_vendor = product.getVid();
                                    favourites.fav_email = user_name;
                                    favourites.fav_dbname = "mobilestore.example";
                                    favourites.addtowishlist();
                                    product.setState(1);

                                } else {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NewLaunch.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("Please Login");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent i = new Intent(NewLaunch.this, Login.class);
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

                    // Applies the row's current favourite state, including states set later by a
                    // Wishlist reply followed by notifyDataSetChanged.
                    if (product.getState() == 1) {
                        favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                    } else {
                        favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    }

                    return itemView;

            }
        }
        /**
         * Grid adapter for the full new-launch list bound by GetNewLaunches. Favourite taps read
         * ids from the parallel arrays at the row position taken from the button's tag, which
         * lines up because Ndetails was built in the same order as those arrays.
         */
        private class MyAdapter extends ArrayAdapter<Nlist> {
            public MyAdapter() {
                super(NewLaunch.this, R.layout.product_items, Ndetails);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {


                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                }


                final Nlist product = Ndetails.get(position);
                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption,imageListener);
                Typeface typefacebld = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                TextView name = (TextView)itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);

                final TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                final TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                final TextView discount = (TextView) itemView.findViewById(R.id.counter);
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                String mrp_part1 = product.mrp().split("\\.")[0];
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];
                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);
                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);
                maxPrice.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
                marketPrice.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_part1);

                if (mrp_int == 0)
                {
                    maxPrice.setVisibility(View.GONE);
                }
                if (Integer.parseInt(marketprice_part1) == 0)
                {
                    marketPrice.setVisibility(View.GONE);
                }
                if (mrp_int > mar_int) {
                    if (mrp_int != 0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        // For example, mrp 1200 and price 999 give 201 * 100 / 1200 = 16 after
                        // truncation, shown as "-16%".
                        int dis = prod / mrp_int;
                        if (dis == 0)
                        {
                            discount.setVisibility(View.INVISIBLE);
                        }else {
                            discount.setText("-" + dis + "%");
                        }
                    }else
                        discount.setVisibility(View.INVISIBLE);

                } else {
                    discount.setVisibility(View.INVISIBLE);

                }

                    TextView price = (TextView) itemView.findViewById(R.id.Price);
                    float pi = Float.parseFloat(product.getPrice());
                    price.setText(String.valueOf((int) pi));

                    TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                    atrr_type.setVisibility(View.GONE);
                    if (!product.getAttrname().equals("") && !product.getAttrname().equals("null")) {
                        name.setText(product.getPname() + " " + product.getAttrname());
                    } else {
                        name.setText(product.getPname());
                    }
                    final ImageButton favimg = (ImageButton)itemView.findViewById(R.id.favouriteid);
                    // The button carries its row position as a tag; the click handler reads it
                    // back into pos to index pid, pattid and vid.
                    favimg.setTag(position);
                    favimg.setImageDrawable(res);
                    favimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pos = (Integer) view.getTag();
                            favcount++;
                            // Removal path: with a stored login, the ids at pos go to
                            // removefromwishlist and the counters reset; a guest is sent toward
                            // Login instead.
                            if (product.getState() == 1) {
                                if (count > 0) {
                                    favourites.fav_pid = pid[pos];
                                    favourites.fav_attrid = pattid[pos];
                                    favourites.fav_vendor = vid[pos];
                                    favourites.fav_email = user_name;
                                    favourites.fav_dbname = "mobilestore.example";
                                    favourites.removefromwishlist();
                                    favFlag = 0;
                                    favcount = 0;
                                    product.setState(0);
                                } else{
                                    AlertDialog alertDialog = new AlertDialog.Builder(NewLaunch.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("Please Login");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent i = new Intent(NewLaunch.this, Login.class);
                                                    startActivityForResult(i, 2);
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                        }
                        else {
                            // Add path: favFlag becomes 1 and the row's state is set to 1 right
                            // after addtowishlist, without checking the service reply.
                            if (count > 0) {
                                favFlag = 1;
                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "mobilestore.example";
                                favourites.addtowishlist();
                                product.setState(1); } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(NewLaunch.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(NewLaunch.this, Login.class);
                                                startActivityForResult(i, 2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                        if (product.getState() == 1) {
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        } else
                            {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }
                    }
                });

                // The icon is set from state for each bind, so recycled cells do not keep another
                // product's heart.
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
     * Opens ProductDetails for the tapped row of either view, reading the product from Ndetails at
     * that position, so Ndetails must match the adapter on screen. productid goes out as an int
     * here, while the one-hour cart bundles carry productid as a String.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(NewLaunch.this, ProductDetails.class);
        Bundle bn = new Bundle();
              bn.putInt("productid",Ndetails.get(position).getPid());
              bn.putString("productattrid",Ndetails.get(position).getPattid());
        bn.putString("vendorid",Ndetails.get(position).getVid());
        intent.putExtras(bn);
        startActivity(intent);
    }

    /**
     * Back clears this task's activities with finishAffinity and starts HomeScreen in a new task
     * with CLEAR_TOP, so the back stack does not lead here again.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        finishAffinity();
        Intent i = new Intent(NewLaunch.this, HomeScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();

    }

    /**
     * Starts the wish-list lookup when online and shows the progress bar. GetNewLaunches and
     * GetBrandsDetails1 both call it after building a product list, so the marks apply to
     * whichever Ndetails is current when the reply arrives.
     */
    public void wishlistget(){
        if(detect_connection.checkInternetConnection())
        {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();

        }
        else
        {
            Toast.makeText(NewLaunch.this,"You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
        }
    }

    //................Asynctask for Wish List favorites products...................
    public class Wishlist extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Sends WishProductDetails with the stored user name as email_id and a fixed database
         * name. It returns the first property of the reply body as JSON text, or "" if anything
         * throws. user_name is null when no login row was read.
         */
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.shopservice.example", "WishProductDetails");
            Request.addProperty("email_id", user_name);
            Request.addProperty("db_name", "mobilestore.example");
            System.out.println("fav_email:" + user_name);
            System.out.println("Checklist.DBNAME wishlist:mobilestore.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.shopservice.example/WishProductDetails", soapEnvelope);
                Object response = soapEnvelope.getResponse();

                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status Wish_Products: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        /**
         * Response is read before response_code, as in GetNewLaunches. Code 0 means there is
         * nothing to mark and is only logged; any other code parses each wish entry and marks
         * products in Ndetails.
         */
        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(NewLaunch.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray1 = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray1.length());
                    System.out.println("jarray wishlist : " + jarray1);
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    if (rescode == 0) {
                        System.out.println("rescode==0");
                    } else {
                        // The four arrays share the reply length, so index j describes one wish
                        // entry across all of them.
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
                            System.out.println("pid: "+wpid[j]);
                            wattrid[j] = dataObj.getString("attribute_id");
                            System.out.println("paid: "+wattrid[j]);
                            wptype[j] = dataObj.getString("product_type");

                            // Each wish entry is checked against every product, and a match needs
                            // equal product ids and equal attribute id strings. For example,
                            // product 42 with attribute "7" marks only the Nlist holding 42 and
                            // "7". Matched entries get state 1, which the adapters show as the red
                            // heart.
                            for (Nlist hotlist1 : Ndetails) {
                                if (hotlist1.getPid() == wpid[j] && hotlist1.getPattid().equals(wattrid[j])) {
                                    hotlist1.setState(1);
                                    System.out.println("filterList.if."+ hotlist1.getPid() + wpid[j]);
                                    System.out.println("wptype[j] ."+ hotlist1.getPid() + wptype[j]);
                                    // The red heart drawable is looked up by resource name and
                                    // stored in res, which the adapters apply before their own
                                    // state check.
                                    uri = "drawable/ic_favorite_border_red_24dp";
                                    imageResource = getResources().getIdentifier(uri, null, getPackageName());
                                    res = getResources().getDrawable(imageResource);
                                }
                            }
                        }
                        // Notifying each existing adapter redraws its rows so the new states show;
                        // adapters created later read the states when they first bind.
                        if (adapter != null) adapter.notifyDataSetChanged();
                        if (adapter1 != null) adapter1.notifyDataSetChanged();
                        if (adapter2 != null) adapter2.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A malformed reply is printed, and the progress bar is still hidden just
                    // below.
                    e.printStackTrace();

                }
                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }
    }
