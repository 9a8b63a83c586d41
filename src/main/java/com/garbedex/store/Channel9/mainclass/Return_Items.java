/*
 * Shows a grid of products fetched from a SOAP service and lets the user search them by exact
 * name, mark them as wish-list favourites and open their details. onCreate reads login and cart
 * counts from the local database, configures the shared image loader and starts GetNewLaunches.
 * Its onPostExecute fills parallel arrays (pid, pname, pattid, vid and others) and the Rlist list
 * Rdetails in the same order, then starts the Wishlist task, which flags rows already in the wish
 * list. Picking a search suggestion sets searchflag and search_pos and runs GetBrandsDetails1,
 * which rebuilds Rdetails from matching names; searchIndex maps filtered positions back to array
 * indexes. Screens started with request code 2 make onActivityResult relaunch this activity with
 * the same extras, which reloads everything.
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
import android.text.InputType;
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
import com.garbedex.store.Channel9.adapters.Rlist;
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
 * Acts as the click listener for both the list and the grid and for the bottom navigation bar, so
 * onItemClick and onNavigationItemSelected below handle events from views wired up in onCreate.
 */
public class Return_Items extends AppCompatActivity implements AdapterView.OnItemClickListener,
                                                               BottomNavigationView.OnNavigationItemSelectedListener  {
    GridView gv;
    ListView lv;
    /**
     * Passed to every displayImage call made by the three adapters; it is the ImageDisplayListener
     * created in onCreate.
     */
    private ImageLoadingListener imageListener;
    /**
     * Fades an image in only the first time its URI finishes loading. Later loads of the same URI,
     * such as when a recycled row is bound again, show the bitmap with no animation.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by all listener instances and outlives
         * this activity, which recreates itself after each result. The synchronized wrapper guards
         * the list against concurrent access. Entries are never removed, so the list grows by one
         * entry per distinct URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load gives no bitmap, so nothing is recorded and the transparent fail image
            // from the display options stays in place; a later successful load of that URI still
            // fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 800 milliseconds. The URI is recorded afterwards, so the
                    // check above is false on every later load.
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * Used by GetBrandsDetails1 to hide the keyboard once search results are shown.
     */
    InputMethodManager imm;
    /**
     * Built in onCreate and passed to every displayImage call, so these options take precedence
     * over the defaults set in initImageLoader.
     */
    public DisplayImageOptions displayoption;
    /**
     * Rows shown by whichever adapter is current. GetNewLaunches rebuilds it as a new list of all
     * products, in the same order as the parallel arrays, and GetBrandsDetails1 rebuilds it with
     * only the name matches. The adapters' getView reads this field directly, and the Wishlist
     * task flags rows in whichever list the field holds when its response arrives.
     */
    List<Rlist> Rdetails;
    /**
     * Grid adapter over the full product list (MyAdapter).
     */
    ArrayAdapter<Rlist> adapter;
    /**
     * Single-result list adapter (MyAdapter2).
     */
    ArrayAdapter<Rlist> adapter1;
    /**
     * Multi-result grid adapter (MyAdapter4); the Wishlist task refreshes all three adapters when
     * they are non-null.
     */
    ArrayAdapter<Rlist> adapter2;
    ProgressBar probar;
    /**
     * Parallel arrays filled by GetNewLaunches from the same JSON row index, so index k in each
     * describes one product. pname also feeds the search suggestions and the exact-name filter.
     */
    String[] ids,pattid,vid,pattribname,mrp,market;
    /**
     * pid belongs with the product arrays. wishlistid and wpid, with wattrid and wptype below,
     * hold the wish-list rows returned by the Wishlist task, indexed in that response's order.
     */
    int[] pid,wishlistid,wpid;
    String[] pname,pdesc,price,prodimage,wattrid,wptype;
    /**
     * The three extras received in onCreate are passed back unchanged to the one-hour cart screen
     * and to the relaunch in onActivityResult. rescode and resmsg hold the code and message of the
     * latest server reply.
     */
    String strpid,strattrid,strdbname,resmsg,uri="";
    /**
     * onehrcount and Acount are the numbers shown on the two cart badges; imageResource and res
     * hold the red heart drawable looked up by the Wishlist task.
     */
    int catid,rescode,imageResource,onehrcount;
    Drawable res;
    /**
     * Shared helper whose fav_ fields are filled just before each addtowishlist or
     * removefromwishlist call from a heart button.
     */
    Favourites favourites;

    /**
     * onCreate reads the login and cart counts through this helper, and the My account action
     * deletes login and cart data through it.
     */
    DB_helper mydb;
    SQLiteDatabase db;
    Cursor cursor;
    /**
     * count is the login row count read in onCreate; above zero means a user is logged in, which
     * picks the logged-in menu and allows wish-list changes. search_pos is the first pname index
     * of the chosen suggestion, pos is the position tag of the last heart clicked and itemcnt is
     * the number of search matches.
     */
    int i,pos,count,Acount,search_pos,favFlag=0,favcount=0,itemcnt,clickcount=0;

    /**
     * Taken from column 1 of the login table by fetchtable and sent as the email in wish-list
     * requests. It stays null when no login row exists, because fetchtable then never runs.
     */
    String user_name;
    ImageView mImg,mImg1;
    /**
     * Views inside the cart badges, looked up again each time the options menu is created.
     */
    TextView mCounter,monehrcounter,tv_1hrtext;

    /**
     * The library singleton. initImageLoader must initialise it, and onCreate calls that before
     * any adapter can display an image.
     */
    ImageLoader imgLoader = ImageLoader.getInstance();
    AutoCompleteTextView searchautofill;

    Context context;
    String selected;
    /**
     * Set to 1 once a suggestion is picked and never set back to 0 in this class. It switches
     * onItemClick from direct array indexes to searchIndex.
     */
    int searchflag=0;

    BottomNavigationView mBtmView;
    int mMenuId;

    /**
     * Checked before each network task; without a connection the task is not started and a toast
     * is shown instead.
     */
    DetectConnection detect_connection;

    /**
     * Builds the screen and starts the product load. The order matters: fetchtable needs mydb and
     * count, initImageLoader must run before the first image request, and displayoption and
     * imageListener must exist before GetNewLaunches finishes and the grid starts calling
     * displayImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.returnitems);
        getSupportActionBar().setBackgroundDrawable( new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection=new DetectConnection(this);

        favourites = new Favourites(this);
        imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        // Extras may be absent, which leaves catid at 0 and the three strings null; they are only
        // passed onward, so nothing in this class depends on their values.
        Bundle bn=getIntent().getExtras();
        if(null!=bn){
            // The key is spelled categeory_id here and in onActivityResult; both must match for
            // the value to survive a relaunch.
            catid=bn.getInt("categeory_id");
            System.out.println("Cat_Id:"+catid);
            strpid=bn.getString("productid");
            strattrid=bn.getString("productattrid");
            strdbname=bn.getString("Dbname");
        }

        mBtmView=(BottomNavigationView)findViewById(R.id.navigation);
        mBtmView.setOnNavigationItemSelectedListener(this);
        // A null tint list lets the menu icons keep their own colours instead of the default tint.
        mBtmView.setItemIconTintList(null);
        // This screen is not the home screen, so the home item starts unchecked.
        mBtmView.getMenu().findItem(R.id.menu_home).setChecked(false);

        lv = (ListView)findViewById(R.id.listView1);
        gv = (GridView) findViewById(R.id.gridView1);
        // Both views share onItemClick; after a search only one of them is visible.
        lv.setOnItemClickListener(this);
        gv.setOnItemClickListener(this);

        probar= (ProgressBar) findViewById(R.id.progressBar1);

        mydb=new DB_helper(this);
        // These counts feed the cart badges and the login check. They are read once here, so
        // changes made on other screens appear only after the relaunch in onActivityResult.
        onehrcount = mydb.viewData6();
        Acount = mydb.viewData3();
        System.out.println("count : "+Acount);
        count = mydb.viewData();

        // fetchtable runs only when at least one login row exists, because it reads user_name and
        // ids from that table.
        if(count>0){
            fetchtable();
        }

        searchautofill=(AutoCompleteTextView)findViewById(R.id.Search);
        searchautofill.setInputType(0);
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        searchautofill.setTypeface(typefacereg);

        // Uses the application context, so the global loader configuration does not keep a
        // reference to this activity.
        initImageLoader(getApplicationContext());

        // Transparent placeholders are used while loading, on failure and for an empty URI, so
        // rows without images show nothing rather than a broken icon.
        displayoption=new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        // Created before the load starts, because the adapters pass this listener to displayImage
        // as soon as the grid binds rows.
        imageListener=new ImageDisplayListener();
        getnewlaunches();
    }

    /**
     * Reads the login table through fetchTable1, putting column 0 into ids and column 1 into
     * user_name for each row visited, so with several rows user_name ends up holding the last
     * row's value. ids is sized to the row count, and ids[0] is later used by the My account
     * action to delete the login row. The cursor and the database are closed before returning.
     */
    private void fetchtable(){
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);

        ids=new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        do{
            user_name = cursor.getString(1);
            ids[i] = cursor.getString(0);
        }while (cursor.moveToNext());
        cursor.close();
        db.close();
    }

    /**
     * Sets up the global ImageLoader. LIFO processing starts the most recently requested images
     * first, which favours rows just scrolled into view, and the lowered thread priority keeps
     * decoding from competing with the UI thread. Denying multiple sizes keeps one cached bitmap
     * per URI in memory, and disc cache files are named by the MD5 of the URI.
     */
    public static void initImageLoader(Context context) {

        // These defaults apply to any displayImage call that passes no options of its own.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .resetViewBeforeLoading()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * Handles action bar and overflow items: each known item returns true, and any other item goes
     * to the superclass. The NewApi suppression covers finishAffinity, which was added in API
     * level 16.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // finishAffinity closes this activity and those below it in the task, and the
                // new-task and clear-top flags start the home screen fresh, so pressing back from
                // home does not return here.
                finishAffinity();
                Intent intent=new Intent(this, HomeScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.About:
                startActivity(new Intent(this, About_Us.class));
                break;
            case R.id.Cancellation:
                startActivity(new Intent(this, Cancellation_Policy.class));
                break;
            case R.id.Contact:
                startActivity(new Intent(this, Contact_Us.class));
                break;
            // With no login row this only opens Login. Otherwise it first logs out by deleting the
            // login row keyed by ids[0] and emptying both cart tables, then opens Login and closes
            // this screen.
            case R.id.Myaccount:
                if(count==0){
                    startActivityForResult(new Intent(this, Login.class),2);
                }else {
                    db = mydb.getReadableDatabase();
                    // ids[0] holds the login key read by fetchtable, which has always run when
                    // count is above zero.
                    mydb.deleteProperty(ids[0],"Login",db);
                    mydb.deletetable("AddToCart",db);
                    mydb.deletetable("Onehrcart",db);
                    db.close();
                    startActivityForResult(new Intent(this, Login.class), 2);
                    finish();
                }
                break;
            case R.id.Privacy:
                startActivity(new Intent(this, Privacy_Policy.class));
                break;
            case R.id.Refund:
                startActivity(new Intent(this, Refund_Return.class));
                break;
            case R.id.Shipping:
                startActivity(new Intent(this, Shipping_Delivery_Policy.class));
                break;
            case R.id.Terms:
                startActivity(new Intent(this, Terms_Conditions.class));
                break;
            case R.id.Wish_list:
                Intent inn=new Intent(Return_Items.this,Wish_List.class);
                // Request code 2 makes onActivityResult reload this screen when the wish list
                // closes, so the hearts reflect any removals made there.
                startActivityForResult(inn,2);
                break;
            // Passes on the extras received in onCreate. The screen is started without a result,
            // so returning from it does not reload this screen.
            case R.id.action_1hrcart:{
                Intent i = new Intent(this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                i.putExtras(bundle);
                startActivity(i);
                break;
            }
            case R.id.action_cart:
                Intent in=new Intent(this, Add_to_Cart.class);
                startActivity(in);
                break;
            case R.id.sign_up:
                startActivity(new Intent(this, Sign_up.class));
                break;
            default:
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
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")),0,span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(span);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if(count>0){
            menuInflater.inflate(R.menu.menu_login_home, menu);
        }else {
            menuInflater.inflate(R.menu.menu_home, menu);
        }
        // Both menu resources must contain action_cart and action_1hrcart with badge action views,
        // because the lookups below dereference them without checks.
        final RelativeLayout  badgeLayout = (RelativeLayout) menu.findItem(R.id.action_cart).getActionView();
        mImg = (ImageView) badgeLayout.findViewById(R.id.img);
        mCounter = (TextView) badgeLayout.findViewById(R.id.counter);
        // Shows for example +3 when three cart items were counted in onCreate, and +0 when the
        // cart is empty.
        mCounter.setText("+"+Acount);

        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(Return_Items.this, Add_to_Cart.class);
                // Request code 2, so closing the cart relaunches this screen and the badge counts
                // are read again.
                startActivityForResult(i, 2);
            }
        });

        final RelativeLayout  badgeLayout1 = (RelativeLayout) menu.findItem(R.id.action_1hrcart).getActionView();
        mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);
        tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
        monehrcounter = (TextView) badgeLayout1.findViewById(R.id.counter1hr);
        monehrcounter.setText("+"+onehrcount);
        tv_1hrtext.setText("  - 1 HR");

        mImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Return_Items.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                intent.putExtras(bundle);
                // Sends the same extras as the action_1hrcart menu branch, but starts the screen
                // for a result, so this screen reloads afterwards.
                startActivityForResult(intent, 2, bundle);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any result for request code 2, whatever its resultCode, relaunches this activity with the
     * extras it was started with and finishes the current instance. The new instance reads login
     * state and cart counts again and refetches products and the wish list. Other request codes
     * are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case (2) :
                Intent intent=new Intent(this, Return_Items.class);
                Bundle bundle = new Bundle();
                bundle.putInt("categeory_id",catid);
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                Toast.makeText(this, "Loading... ", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        mMenuId = item.getItemId();
        for (int i = 0; i < mBtmView.getMenu().size(); i++) {
            MenuItem menuItem = mBtmView.getMenu().getItem(i);
            menuItem.setChecked(menuItem.getItemId() == item.getItemId());
        }

        switch (item.getItemId()) {
            case R.id.menu_home:
                Toast.makeText(this, "Menu home ", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this,HomeScreen.class));
                break;

            case R.id.menu_search:
                Toast.makeText(this, "Menu Search", Toast.LENGTH_SHORT).show();
                Intent intent3=new Intent(this, Search_menu.class);
                startActivity(intent3);
                break;
            case R.id.menu_wish:
                Toast.makeText(this, "Menu Wish", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, Wish_List.class));
                break;
        }
        return false;
    }

    /**
     * Starts the product load only when a connection is available. The progress bar shown here is
     * hidden at the end of GetNewLaunches.onPostExecute.
     */
    public void getnewlaunches() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetNewLaunches task = new GetNewLaunches();
            task.execute();
        } else {
            Toast.makeText(this,"You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the product list on a worker thread and builds the grid from it on the main thread.
     * getBrands1, GetBrandsDetails1 and the three adapters are nested in this task and reach the
     * activity's fields through it.
     */
    public class GetNewLaunches extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Stays empty if the call or reading the reply throws; onPostExecute treats an empty
            // string as a failure.
            String resultServer = "";

            // The request carries no properties. The namespace and method name here must agree
            // with the SOAP action used in the call below.
            SoapObject Request = new SoapObject("http://www.shop-service.example", "ReturnPhones");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode adapts the envelope encoding to a .NET-style service.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            try {
                // A blocking network call, allowed here because doInBackground runs off the main
                // thread.
                HttpTransport.call("http://www.shop-service.example/ReturnPhones", soapEnvelope);
                soapEnvelope.getResponse();

                // The first property of the response body is expected to be a JSON string holding
                // Response, response_code and response_message.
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
            Rdetails = new ArrayList<Rlist>();
            // An empty result, from no reply or a failed call, only shows a toast and leaves the
            // grid as it was.
            if(resultServer.equals("")){
                Toast.makeText(Return_Items.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }else {
                try{

                    JSONObject parentObject = new JSONObject(resultServer);

                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : "+jarray.length());

                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");

                    // Code 0 shows the server message in a dialog, but parsing still continues
                    // over whatever Response holds.
                    switch (rescode){
                        case 0:
                            final AlertDialog alertDialog=new AlertDialog.Builder(Return_Items.this).create();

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

                    // All ten arrays are sized to the response and replace any earlier ones, so
                    // index k refers to the same product in each array and in Rdetails.
                    pid = new int[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price= new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid=new String[jarray.length()];
                    vid=new String[jarray.length()];
                    pattribname=new String[jarray.length()];
                    mrp=new String[jarray.length()];
                    market=new String[jarray.length()];

                    for ( i = 0; i < jarray.length(); i++) {
                        JSONObject dataObj = jarray.getJSONObject(i);
                        // getInt and getString throw JSONException when a key is missing. That
                        // ends the loop and skips the adapter setup below, so rows already added
                        // stay in Rdetails but are not shown.
                        pid[i] = dataObj.getInt("product_id");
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
                        System.out.println("attrid: "+vid);
                        pattribname[i] = dataObj.getString("attribute_name");
                        System.out.println("pattribname: "+pattribname);
                        mrp[i] = dataObj.getString("mrp");
                        market[i] = dataObj.getString("market_price");

                        // The trailing 0 is the starting favourite state; the Wishlist task sets
                        // it to 1 for products already in the wish list.
                        Rdetails.add(new Rlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i],pattid[i],vid[i],pattribname[i],mrp[i],market[i],0));
                        // This local adapter shadows the field of the same name only inside the
                        // loop. It is rebuilt on each pass over the same pname array, and the one
                        // from the last pass, made after every name is filled, is the one left on
                        // the field.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Return_Items.this,
                                android.R.layout.simple_list_item_1,pname);

                        // Suggestions appear after one typed character.
                        searchautofill.setThreshold(1);
                        searchautofill.setAdapter(adapter);
                        searchautofill.setTextColor(Color.BLACK);
                        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                        searchautofill.setTypeface(typefacereg);
                    }
                    // Started before the grid adapter is assigned, but the task's onPostExecute
                    // cannot run until this method has returned on the main thread. The field
                    // adapter is therefore already set when notifyDataSetChanged is called.
                    wishlistget();
                    // Binds to the Rdetails list just built; getView reads the field, which stays
                    // this list until a search or reload replaces it.
                    adapter = new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);

                    Toast.makeText(Return_Items.this,"Please scroll bit to see your Favourite products...",Toast.LENGTH_LONG).show();
                    // Typing is enabled only now, after pname has been filled.
                    searchautofill.setInputType(InputType.TYPE_CLASS_TEXT);

                    searchautofill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The window mode and the direct hide are both applied, so the
                            // keyboard closes now and stays hidden when the window next gains
                            // focus.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            searchflag=1;
                            // The position refers to the suggestion adapter, which holds only
                            // matching names, so the chosen text is looked up in pname. Duplicate
                            // names all map to their first index here.
                            selected = (String) parent.getItemAtPosition(position);
                            search_pos = Arrays.asList(pname).indexOf(selected);
                            // The filter uses the text now in the field rather than selected;
                            // choosing a suggestion fills the field with that text.
                            getBrands1();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs on both the success and the failure paths.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }

        }

        /**
         * Starts the filter only when a connection is available, although the filter itself makes
         * no network call.
         */
        public void getBrands1(){
            if (detect_connection.checkInternetConnection()) {
                probar.setVisibility(View.VISIBLE);
                GetBrandsDetails1 splash1 = new GetBrandsDetails1();
                splash1.execute();
            } else {
                Toast.makeText(Return_Items.this,"You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Its background step does nothing and returns null, so all the work runs in onPostExecute
         * on the main thread.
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
                // A new list, so the list held by the earlier grid adapter is left untouched.
                Rdetails = new ArrayList<Rlist>();
                try{
                    itemcnt=0;
                    for ( i = 0; i < pname.length; i++) {
                        if(pname[i].equals(searchautofill.getText().toString())){
                            Rdetails.add(new Rlist(pid[i], pname[i], pdesc[i], price[i],prodimage[i],pattid[i],vid[i],pattribname[i],mrp[i],market[i],0));
                            itemcnt++;
                        }
                    }

                    wishlistget();

                    searchautofill.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Both adapters are created over the new Rdetails, but only the one that fits
                    // itemcnt is attached; the Wishlist task refreshes whichever is present.
                    adapter1 = new MyAdapter2();
                    adapter2 = new MyAdapter4();
                    if(itemcnt==1){
                        lv.setVisibility(View.VISIBLE);
                        gv.setVisibility(View.GONE);
                        lv.setAdapter(adapter1);
                    }else {
                        lv.setVisibility(View.GONE);
                        gv.setVisibility(View.VISIBLE);
                        gv.setAdapter(adapter2);
                    }
                    gv.setFocusable(false);
                    lv.setFocusable(false);

                    imm.hideSoftInputFromWindow(searchautofill.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Grid adapter for several search matches. Its rows are a filtered subset, so heart clicks
         * map the row position back to the parallel arrays through searchIndex.
         */
        private class MyAdapter4 extends ArrayAdapter<Rlist> {
            public MyAdapter4() {
                super(Return_Items.this, R.layout.product_items, Rdetails);
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                }

                // Reads the field rather than getItem, so Rdetails must still be the list this
                // adapter was built on. That holds until the next search or reload.
                final Rlist product = Rdetails.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption,imageListener);
                Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

                final TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);
                final TextView  maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                final TextView  marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                final TextView discount = (TextView) itemView.findViewById(R.id.counter);
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Prices arrive as strings and only the part before the first dot is kept, so
                // 1299.50 becomes 1299; parseInt throws on empty or non-numeric text.
                String mrp_part1 = product.mrp().split("\\.")[0];
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];

                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);

                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);

                maxPrice.setText("MRP:"+getResources().getString(R.string.Rs)+""+mrp_int);
                marketPrice.setText("Market Price:"+getResources().getString(R.string.Rs)+""+marketprice_part1);
                if(mrp_int==0){
                    maxPrice.setVisibility(View.GONE);
                }
                // market_price only decides whether the market line is shown; the discount below
                // uses price instead.
                if(Integer.parseInt(marketprice_part1)==0){
                    marketPrice.setVisibility(View.GONE);
                }

                // The discount is the whole-percent drop from MRP to price, truncated, and is
                // shown only when MRP is above price. MRP 1000 and price 750 give 250 times 100
                // divided by 1000, shown as -25%; MRP 1000 and price 995 give 0, so the badge is
                // hidden.
                if(mrp_int>mar_int){
                    // Guards the division; this branch can only be reached with MRP 0 if the price
                    // is negative.
                    if(mrp_int!=0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if(dis==0){
                            discount.setVisibility(View.INVISIBLE);
                        }else {
                            discount.setText("-" + dis + "%");
                        }
                    }else {
                        discount.setVisibility(View.INVISIBLE);
                    }
                }else{
                    discount.setVisibility(View.INVISIBLE);

                }
                final TextView price = (TextView) itemView.findViewById(R.id.Price);
                price.setText(product.getPrice());
                TextView atrr_type=(TextView)itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                // An attribute name that is empty or the literal text null is left off; otherwise
                // it follows the product name after a space.
                if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                    name.setText(product.getPname());
                } else {
                    name.setText(product.getPname() + " " + product.getAttrname());
                }
                final ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                // setTag runs on every bind, so the click handler reads the row this view
                // currently shows even after the view has been recycled.
                favimg.setTag(position);
                favimg.setImageDrawable(res);

                // Toggles the favourite when logged in: state 1 removes the product from the wish
                // list and state 0 adds it. Without a login, a dialog offers Login, and its result
                // relaunches this screen. The icon follows the Rlist state set here.
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (int) view.getTag();
                        favcount = favcount + 1;
                        if(product.getState()==1){
                            if (count > 0) {
                                // searchIndex turns the filtered position into the index of the
                                // same product in the parallel arrays; all fav_ fields are set
                                // before removefromwishlist is called.
                                favourites.fav_pid=pid[searchIndex(pos)];
                                favourites.fav_attrid=pattid[searchIndex(pos)];
                                favourites.fav_vendor=vid[searchIndex(pos)];
                                favourites.fav_email=user_name;
                                // A fixed database name, the same value the Wishlist task sends.
                                favourites.fav_dbname="catalog.example";
                                favourites.removefromwishlist();

                                favFlag=0;
                                favcount=0;
                                product.setState(0);
                            }else {
                                final AlertDialog alertDialog=new AlertDialog.Builder(Return_Items.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i=new Intent(Return_Items.this,Login.class);
                                                // Request code 2 relaunches this screen after login,
                                                // so count and user_name are read again.
                                                startActivityForResult(i,2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }else {
                            if (count > 0) {
                                favFlag=1;

                                favourites.fav_pid=pid[searchIndex(pos)];
                                favourites.fav_attrid=pattid[searchIndex(pos)];
                                favourites.fav_vendor=vid[searchIndex(pos)];
                                favourites.fav_email=user_name;
                                favourites.fav_dbname="catalog.example";
                                favourites.addtowishlist();
                                product.setState(1);
                            }else {
                                final AlertDialog alertDialog=new AlertDialog.Builder(Return_Items.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i=new Intent(Return_Items.this,Login.class);
                                                startActivityForResult(i,2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                        // Redraws the heart from the state just set. In the branches without a
                        // login the state is unchanged, so the icon stays as it was.
                        if(product.getState()==1){
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        }else {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }
                    }
                });

                // Sets the heart on every bind, because a recycled view may still carry another
                // product's icon.
                if(product.getState()==1){
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                }else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
                return itemView;
            }

        }
        /**
         * List adapter used when exactly one product matches the search. Its rows use the same
         * price, discount and favourite logic as MyAdapter4, but heart clicks take the array index
         * from search_pos, the first pname index of the chosen name.
         */
        private class MyAdapter2 extends ArrayAdapter<Rlist> {
            public MyAdapter2() {
                super(Return_Items.this, R.layout.brand_items_listview, Rdetails);
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.brand_items_listview, parent, false);
                }
                final Rlist product = Rdetails.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption,imageListener);
                Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

                final TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);
                final TextView  maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                final TextView  marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                final TextView discount = (TextView) itemView.findViewById(R.id.counter);
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Only integer parts are kept, as in the grid adapters; for example 599.00 becomes
                // 599.
                String mrp_part1 = product.mrp().split("\\.")[0];
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];

                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);

                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);

                maxPrice.setText("MRP:"+getResources().getString(R.string.Rs)+""+mrp_int);
                marketPrice.setText("Market Price:"+getResources().getString(R.string.Rs)+""+marketprice_part1);
                if(mrp_int==0){
                    maxPrice.setVisibility(View.GONE);
                }
                if(Integer.parseInt(marketprice_part1)==0){
                    marketPrice.setVisibility(View.GONE);
                }

                // The same truncated percent: MRP 500 and price 450 give 50 times 100 divided by
                // 500, shown as -10%.
                if(mrp_int>mar_int){
                    if(mrp_int!=0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if(dis==0){
                            discount.setVisibility(View.INVISIBLE);
                        }else {
                            discount.setText("-" + dis + "%");
                        }
                    }else {
                        discount.setVisibility(View.INVISIBLE);
                    }
                }else{
                    discount.setVisibility(View.INVISIBLE);

                }
                final TextView price = (TextView) itemView.findViewById(R.id.Price);
                price.setText(product.getPrice());
                TextView atrr_type=(TextView)itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                    name.setText(product.getPname());
                } else {
                    name.setText(product.getPname() + " " + product.getAttrname());
                }
                final ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                favimg.setTag(position);
                favimg.setImageDrawable(res);
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (int) view.getTag();
                        favcount = favcount + 1;
                        if(product.getState()==1){
                            if (count > 0) {
                                // With a single matching row, search_pos is that row's array
                                // index, because the only match is also the first occurrence of
                                // its name.
                                favourites.fav_pid=pid[search_pos];
                                favourites.fav_attrid=pattid[search_pos];
                                favourites.fav_vendor=vid[search_pos];
                                favourites.fav_email=user_name;
                                favourites.fav_dbname="catalog.example";
                                favourites.removefromwishlist();

                                favFlag=0;
                                favcount=0;
                                product.setState(0);
                            }else {
                                final AlertDialog alertDialog=new AlertDialog.Builder(Return_Items.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i=new Intent(Return_Items.this,Login.class);
                                                startActivityForResult(i,2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }else {
                            if (count > 0) {
                                favFlag=1;

                                favourites.fav_pid=pid[search_pos];
                                favourites.fav_attrid=pattid[search_pos];
                                favourites.fav_vendor=vid[search_pos];
                                favourites.fav_email=user_name;
                                favourites.fav_dbname="catalog.example";
                                favourites.addtowishlist();
                                product.setState(1);

                            }else {
                                final AlertDialog alertDialog=new AlertDialog.Builder(Return_Items.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i=new Intent(Return_Items.this,Login.class);
                                                startActivityForResult(i,2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                        if(product.getState()==1){
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        }else {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }
                    }
                });

                if(product.getState()==1){
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                }else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
                return itemView;
            }

        }
        /**
         * Grid adapter over the full product list from GetNewLaunches. Rdetails was built in the
         * same order as the parallel arrays, so row positions equal array indexes and heart clicks
         * index pid, pattid and vid directly.
         */
        private class MyAdapter extends ArrayAdapter<Rlist> {
            public MyAdapter() {
                super(Return_Items.this, R.layout.product_items, Rdetails);
            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                }

                final Rlist product = Rdetails.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption,imageListener);
                Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

                final TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);
                final TextView  maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                final TextView  marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                final TextView discount = (TextView) itemView.findViewById(R.id.counter);
                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // A price string with no dot splits into a single part, the whole string, so 750
                // stays 750.
                String mrp_part1 = product.mrp().split("\\.")[0];
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];

                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);

                discount.setVisibility(View.VISIBLE);
                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);

                maxPrice.setText("MRP:"+getResources().getString(R.string.Rs)+""+mrp_int);
                marketPrice.setText("Market Price:"+getResources().getString(R.string.Rs)+""+marketprice_part1);
                if(mrp_int==0){
                    maxPrice.setVisibility(View.GONE);
                }
                if(Integer.parseInt(marketprice_part1)==0){
                    marketPrice.setVisibility(View.GONE);
                }

                // MRP 200 and price 150 give 50 times 100 divided by 200, shown as -25%.
                if(mrp_int>mar_int){
                    if(mrp_int!=0) {
                        int diff = mrp_int - mar_int;
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if(dis==0){
                            discount.setVisibility(View.INVISIBLE);
                        }else {
                            discount.setText("-" + dis + "%");
                        }
                    }else {
                        discount.setVisibility(View.INVISIBLE);
                    }
                }else{
                    discount.setVisibility(View.INVISIBLE);

                }
                final TextView price = (TextView) itemView.findViewById(R.id.Price);
                price.setText(product.getPrice());
                TextView atrr_type=(TextView)itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);
                if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                    name.setText(product.getPname());
                } else {
                    name.setText(product.getPname() + " " + product.getAttrname());
                }
                final ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
                favimg.setTag(position);
                favimg.setImageDrawable(res);
                favimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pos = (int) view.getTag();
                        favcount = favcount + 1;
                        if(product.getState()==1){
                            if (count > 0) {
                                // pos equals the array index here because this list is not
                                // filtered.
                                favourites.fav_pid=pid[pos];
                                favourites.fav_attrid=pattid[pos];
                                favourites.fav_vendor=vid[pos];
                                favourites.fav_email=user_name;
                                favourites.fav_dbname="catalog.example";
                                favourites.removefromwishlist();

                                favFlag=0;
                                favcount=0;
                                product.setState(0);
                            }else {
                                final AlertDialog alertDialog=new AlertDialog.Builder(Return_Items.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i=new Intent(Return_Items.this,Login.class);
                                                startActivityForResult(i,2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }else {
                            if (count > 0) {
                                favFlag=1;

                                favourites.fav_pid=pid[pos];
                                favourites.fav_attrid=pattid[pos];
                                favourites.fav_vendor=vid[pos];
                                favourites.fav_email=user_name;
                                favourites.fav_dbname="catalog.example";
                                favourites.addtowishlist();
                                product.setState(1);

                            }else {
                                final AlertDialog alertDialog=new AlertDialog.Builder(Return_Items.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i=new Intent(Return_Items.this,Login.class);
                                                startActivityForResult(i,2);
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                        if(product.getState()==1){
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        }else {
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }
                    }
                });

                if(product.getState()==1){
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                }else {
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
                return itemView;
            }

        }
    }

    /**
     * Starts the wish-list request when online. It runs after every product load and every search,
     * so hearts are flagged on whatever list Rdetails holds at that point.
     */
    public void wishlistget() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        } else {
            Toast.makeText(this,"You Do Not Have Internet Connection ",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the logged-in user's wish list and marks the matching rows in Rdetails as
     * favourites.
     */
    public class Wishlist extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            String resultServer = "";

            SoapObject Request = new SoapObject("http://www.shop-service.example", "WishProductDetails");
            // The request is sent whether or not fetchtable has set user_name.
            Request.addProperty("email_id", user_name);
            Request.addProperty("db_name", "catalog.example");
            System.out.println("fav_email:"+user_name);
            System.out.println("Checklist.DBNAME wishlist:"+"catalog.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            try {
                // The same blocking call pattern as GetNewLaunches, on the worker thread.
                HttpTransport.call("http://www.shop-service.example/WishProductDetails", soapEnvelope);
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

            if(resultServer.equals("")){
                Toast.makeText(Return_Items.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }else {
                try {

                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray1 = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : "+jarray1.length());
                    System.out.println("jarray wishlist : "+jarray1);
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");

                    if(rescode==0){
                        System.out.println("rescode==0");
                    }else {

                        // These arrays are replaced on each response and follow the wish list's
                        // own order, not the product index.
                        wishlistid=new int[jarray1.length()];
                        wpid = new int[jarray1.length()];
                        wattrid = new String[jarray1.length()];
                        wptype = new String[jarray1.length()];
                        // For each wish entry the inner loop scans every Rdetails row, so the work
                        // is rows times entries.
                        for (int j = 0; j < jarray1.length(); j++) {
                            System.out.print("system i" + j);

                            JSONObject dataObj = jarray1.getJSONObject(j);
                            wishlistid[j]=dataObj.getInt("wishlist_id");
                            System.out.println("wishid: "+wishlistid[j]);
                            wpid[j] = dataObj.getInt("product_id");
                            System.out.println("pid: "+wpid[j]);
                            wattrid[j]=dataObj.getString("attribute_id");
                            System.out.println("paid: "+wattrid[j]);
                            wptype[j]=dataObj.getString("product_type");

                            // mark listed products that are already in the wish list
                            for (Rlist hotlist1 : Rdetails) {
                                // The attribute id is compared as text, so both sides must use the
                                // same string form.
                                if (hotlist1.getPid() == wpid[j] && hotlist1.getPattid().equals(wattrid[j])) {
                                    hotlist1.setState(1);
                                    System.out.println("filterList.if."+hotlist1.getPid() + wpid[j]);
                                    System.out.println("wptype[j] ."+hotlist1.getPid() + wptype[j]);

                                    // The drawable is looked up by name at run time and kept in
                                    // res, which each getView applies before choosing the icon
                                    // from the row's state.
                                    uri = "drawable/ic_favorite_border_red_24dp";
                                    imageResource = getResources().getIdentifier(uri, null, getPackageName());
                                    res = getResources().getDrawable(imageResource);
                                }
                            }

                        }
                        // The null checks cover adapters not yet created, such as the two search
                        // adapters before any search has run.
                        if (adapter != null) adapter.notifyDataSetChanged();
                        if (adapter1 != null) adapter1.notifyDataSetChanged();
                        if (adapter2 != null) adapter2.notifyDataSetChanged();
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

    /**
     * Maps a row position in a filtered list back to an index in the parallel arrays. Every
     * filtered row has the same name, so the row at position p is the p-th occurrence, counted
     * from 0, of that name in pname. With pname A, B, A, A and position 2, matches at k equal 0, 2
     * and 3 count n as 0, 1 and 2, so 3 is returned. If no occurrence is reached, search_pos is
     * returned.
     */
    private int searchIndex(int position) {
        String name = Rdetails.get(position).getPname();
        int n = 0;
        for (int k = 0; k < pname.length; k++) {
            // The && skips n++ when the names differ, so n counts only matches.
            if (pname[k].equals(name) && n++ == position) {
                return k;
            }
        }
        return search_pos;
    }

    /**
     * Opens the product details for the tapped row with request code 2, so returning reloads this
     * screen. After a search the rows are a filtered subset and searchIndex finds the array index;
     * before any search, the position is the array index itself.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(searchflag==1){
            Intent intent = new Intent(this, ProductDetails.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", pid[searchIndex(position)]);
            bn.putString("productattrid", pattid[searchIndex(position)]);
            bn.putString("vendorid", vid[searchIndex(position)]);
            intent.putExtras(bn);
            startActivityForResult(intent, 2, bn);
        }else {
            Intent intent = new Intent(this, ProductDetails.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", pid[position]);
            bn.putString("productattrid", pattid[position]);
            bn.putString("vendorid", vid[position]);
            intent.putExtras(bn);
            startActivityForResult(intent, 2, bn);
        }
    }

    /**
     * Back always goes to a fresh home screen rather than the previous activity, in the same way
     * as the home action in onOptionsItemSelected.
     */
    @SuppressLint("NewApi")
    public void onBackPressed(){
        finishAffinity();
        Intent intent=new Intent(this, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

}
