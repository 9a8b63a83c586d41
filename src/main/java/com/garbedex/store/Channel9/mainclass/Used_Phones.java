/*
 * Shows a product catalogue fetched from a SOAP web service, with image thumbnails, an
 * autocomplete search over product names, and an action bar whose cart badges show counts read
 * from the local database. onCreate reads those counts and the extras, configures the shared image
 * loader, then starts GetNewLaunches. Its background step fetches a JSON string, and its UI step
 * fills the parallel arrays pid, pname and the rest plus the Udetails list that both adapters
 * render. Picking a search suggestion runs GetBrandsDetails1, which refills Udetails with exact
 * name matches only and shows them in the list or the grid. A click on either view opens
 * Xphone_Details with an id from pid, and returning from any activity started with request code 2
 * relaunches this screen with the same extras.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.garbedex.store.Channel9.adapters.Ulist;
import com.garbedex.store.Channel9.constants.DetectConnection;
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
 * Serves as the click listener for both lv and gv, so onItemClick resolves the product id the same
 * way whichever view was tapped.
 */
public class Used_Phones extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Local database helper: its counts decide the menu layout and the badge numbers, and its
     * tables are cleared from the account menu item.
     */
    DB_helper mydb;
    SQLiteDatabase db;
    /**
     * Per-call options used by both adapters: a transparent drawable for stub, failure and empty
     * URI, with memory and disc caching. It is built in onCreate, so neither adapter may render
     * before then.
     */
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;

    ListView lv;
    GridView gv;
    /**
     * Taken from the singleton when the field is set; it is the same instance initImageLoader
     * configures, so displayImage only works once onCreate has called that method.
     */
    ImageLoader imgLoader = ImageLoader.getInstance();
    /**
     * i is shared state: fetchtable indexes ids with it, and both AsyncTask post-steps use it as
     * their loop counter. search_pos holds the first index of the chosen suggestion in pname and
     * is the fallback in matchIndex.
     */
    int catid,i,count,onehrcount,Acount,search_pos;
    Cursor cursor;
    InputMethodManager imm;
    String[] ids;
    String user_name,strpid,strattrid,strdbname,selected;
    DetectConnection detect_connection;
    /**
     * pid through pattribname are parallel arrays of equal length, one slot per element of the
     * server's Response array; index k of each describes the same product.
     */
    int[] pid;
    String[] pname;
    String[] pdesc;
    String[] price;
    String[] prodimage;
    String[] pattid;
    String[] pattribname;
    ProgressBar probar;
    ImageView mImg,mImg1;
    AutoCompleteTextView searchautofill;
    /**
     * Stays 0 until a search suggestion is picked, then stays 1 for the rest of this activity
     * instance; it switches onItemClick between direct and matched indexing.
     */
    int searchflag = 0;
    int clickcount = 0,itemcnt;
    TextView mCounter,monehrcounter,tv_1hrtext;
    /**
     * Backing list shared by MyAdapter and MyAdapter2. GetNewLaunches appends every product, and
     * GetBrandsDetails1 clears and refills it with search matches, so the attached adapter
     * reflects whichever of those two steps ran last.
     */
    List<Ulist> Udetails = new ArrayList<Ulist>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usedphones);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(this);

        mydb = new DB_helper(this);

        // Badge numbers are read only here, so they change only when the activity is relaunched,
        // as onActivityResult does.
        onehrcount=mydb.viewData6();

        Acount=mydb.viewData3();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Extras are optional. Without them catid stays 0 and the three strings stay null, and
        // those values are passed on unchanged to Onehour_Cart, Xphone_Details and the relaunch.
        Bundle bn = getIntent().getExtras();
        if(bn!=null)
        {
            catid = bn.getInt("categeory_id");
            System.out.println("Cat_Id  usedphones:" + catid);

            strpid = bn.getString("productid");
            strattrid = bn.getString("productattrid");
            strdbname = bn.getString("Dbname");
        }

        lv = (ListView) findViewById(R.id.listView1);

        gv = (GridView) findViewById(R.id.gridView1);

        lv.setOnItemClickListener(this);
        gv.setOnItemClickListener(this);

        probar = (ProgressBar) findViewById(R.id.progressBar1);
        searchautofill = (AutoCompleteTextView) findViewById(R.id.Search);

        // Input type 0 (TYPE_NULL) stops the search box from taking typed text until the product
        // list has loaded and onPostExecute switches it back to text input.
        searchautofill.setInputType(0);

        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        searchautofill.setTypeface(typefacereg);

        // A positive count loads ids through fetchtable and later selects menu_login_home in
        // onCreateOptionsMenu; the Myaccount item relies on ids[0] being filled in that case.
        count=mydb.viewData();

        if(count>0)
        {
            fetchtable();
        }

        // Must run before any adapter calls displayImage. Here it comes before getnewlaunches,
        // whose results are what first trigger image loads.
        initImageLoader(getApplicationContext());
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        imageListener = new ImageDisplayListener();

        getnewlaunches();
    }

    /**
     * Reads column 0 into ids and column 1 into user_name for the rows of fetchTable1, then closes
     * the cursor and the database. It is only called when count is positive.
     */
    private void fetchtable()
    {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        ids = new String[cursor.getCount()];

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        do {
            user_name = cursor.getString(1);
            ids[i] = cursor.getString(0);
        } while (cursor.moveToNext());
        cursor.close();
        db.close();
    }

    /**
     * Configures the process-wide ImageLoader singleton. The default options reset the view before
     * each load, decode at the exact target size in RGB_565 (two bytes per pixel instead of four),
     * and fade bitmaps in over 300 ms.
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

        // Loader threads run two steps below normal priority, so decoding competes less with the
        // UI thread. LIFO serves the most recently requested images first. Disc cache files are
        // named by the MD5 of the URI, and only one decoded size per URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * NewApi is suppressed because finishAffinity needs API level 16. Each handled item returns
     * true, and unknown ids go to the superclass.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                // finishAffinity closes this activity and those below it in the same task, then
                // HomeScreen is started with CLEAR_TOP and NEW_TASK; onBackPressed does the same.
                finishAffinity();
                Intent intent = new Intent(this, HomeScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.Myaccount:
                // With a zero count, Login simply opens on top. Otherwise ids[0] is removed from
                // the Login table and the AddToCart and Onehrcart tables are emptied before Login
                // opens and this activity finishes.
                if (count == 0) {
                    Intent inn = new Intent(this, Login.class);
                    startActivity(inn);
                } else {
                    db = mydb.getReadableDatabase();
                    mydb.deleteProperty(ids[0], "Login", db);
                    mydb.deletetable("AddToCart", db);
                    mydb.deletetable("Onehrcart", db);
                    db.close();

                    Intent intn = new Intent(this, Login.class);
                    startActivity(intn);
                    finish();
                }
                break;

            case R.id.sign_up:
                Intent in = new Intent(this, Sign_up.class);
                startActivity(in);

                break;

            case R.id.Wish_list:
                Intent inn = new Intent(this, Wish_List.class);
                // Request code 2 makes onActivityResult relaunch this screen when Wish_List
                // returns, unlike most other items here, which use plain startActivity.
                startActivityForResult(inn, 2);
                break;

            case R.id.action_cart:
                Intent ip = new Intent(this, Add_to_Cart.class);
                startActivity(ip);

                break;

            case R.id.action_1hrcart:
                Intent i = new Intent(this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                i.putExtras(bundle);
                startActivity(i);
                break;

            case R.id.About:
                Intent ib = new Intent(this, About_Us.class);
                startActivity(ib);

                break;
            case R.id.Privacy:
                Intent ic = new Intent(this, Privacy_Policy.class);
                startActivity(ic);

                break;
            case R.id.Terms:
                Intent id = new Intent(this, Terms_Conditions.class);
                startActivity(id);

                break;
            case R.id.Shipping:
                Intent ie = new Intent(this, Shipping_Delivery_Policy.class);
                startActivity(ie);

                break;
            case R.id.Cancellation:
                Intent iff = new Intent(this, Cancellation_Policy.class);
                startActivity(iff);

                break;
            case R.id.Refund:
                Intent ig = new Intent(this, Refund_Return.class);
                startActivity(ig);
                break;
            case R.id.Contact:
                Intent ih = new Intent(this, Contact_Us.class);
                startActivity(ih);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Runs each time the menu is about to show. It wraps every item title in a span coloured
     * #FF6600 over its full length, and returning true lets the menu display.
     */
    @Override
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
     * Inflates menu_login_home when count is positive, otherwise menu_home. Either layout must
     * hold action_cart and action_1hrcart items whose action views contain the img, counter,
     * imgonehr, onehrid and counter1hr views, because each lookup below is used without a null
     * check.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        if(count > 0) {
            menuInflater.inflate(R.menu.menu_login_home,menu);
        }
        else {
            menuInflater.inflate(R.menu.menu_home,menu);
        }

        RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_cart).getActionView();
        mImg = ( ImageView ) badgeLayout.findViewById( R.id.img);
        mCounter = (TextView) badgeLayout.findViewById( R.id.counter );
        // The badge shows Acount after a plus sign, e.g. 3 gives "+3".
        mCounter.setText("+"+Acount);
        mImg.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {

                Intent i = new Intent(Used_Phones.this, Add_to_Cart.class);
                // Opened for result with code 2, so returning from the cart relaunches this screen
                // and refreshes the badge counts, which are only read in onCreate.
                startActivityForResult(i, 2);
            }
        } );

        RelativeLayout badgeLayout1 = (RelativeLayout) menu.findItem(R.id.action_1hrcart).getActionView();
        mImg1 = ( ImageView ) badgeLayout1.findViewById( R.id.imgonehr);
        tv_1hrtext = (TextView) badgeLayout1.findViewById( R.id.onehrid );
        monehrcounter = (TextView) badgeLayout1.findViewById( R.id.counter1hr );

        monehrcounter.setText("+"+onehrcount);
        tv_1hrtext.setText("  - 1 HR");
        mImg1.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {

                Intent intent = new Intent(Used_Phones.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                intent.putExtras(bundle);
                // The image and the text label both start Onehour_Cart the same way, passing the
                // incoming product extras through and using request code 2 for the relaunch on
                // return.
                startActivityForResult(intent, 2, bundle);
            };
        } );
        tv_1hrtext.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {

                Intent intent = new Intent(Used_Phones.this, Onehour_Cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("productid", strpid);
                bundle.putString("productattrid", strattrid);
                bundle.putString("Dbname", strdbname);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2, bundle);
            };
        } );

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reacts to request code 2 whatever the result code or data, a cancelled return included. The
     * relaunch carries catid and the three strings forward, so the new instance starts with the
     * same extras and reloads counts and products.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            Intent i=new Intent(Used_Phones.this,Used_Phones.class);
            Bundle bn = new Bundle();
            bn.putInt("categeory_id",catid);
            bn.putString("productid",strpid);
            bn.putString("productattrid",strattrid);
            bn.putString("Dbname", strdbname);
            i.putExtras(bn);
            startActivity(i);
            finish();
        }
    }


    /**
     * Shows the progress bar before starting the fetch, and GetNewLaunches.onPostExecute hides it.
     * Without a connection only a toast appears and the grid stays empty.
     */
    public void getnewlaunches()
    {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetNewLaunches task = new GetNewLaunches();
            task.execute();
        } else {
            Toast.makeText(Used_Phones.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-static inner task, so its callbacks use the activity's fields directly: doInBackground
     * runs off the UI thread and onPostExecute runs on it. The search wiring is created in
     * onPostExecute, and getBrands1, GetBrandsDetails1 and MyAdapter2 live inside this class.
     */
    public class GetNewLaunches extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Sends a UsedPhones SOAP 1.1 request with no parameters and returns the first property of
         * the response body as a string. Any exception, network or cast, is only logged and leaves
         * the empty string, which onPostExecute treats as failure.
         */
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.shop.example", "UsedPhones");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the style .NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.shop.example/UsedPhones", soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject soapObjectResponse = (SoapObject) soapEnvelope.bodyIn;
                resultServer = soapObjectResponse.getProperty(0).toString();
                System.out.println("status: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            // An empty result means the call failed: a toast is shown and no adapter is attached.
            if(resultServer.equals(""))
            {
                Toast.makeText(Used_Phones.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    // Expects an object whose Response array holds elements with product_id as an
                    // int plus product_name, product_description, price, image_url,
                    // products_attribute_id and attribute_name. A missing key or malformed text
                    // throws JSONException and reaches the catch below.
                    JSONObject jobj = new JSONObject(resultServer);
                    JSONArray jarray = jobj.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    // All seven arrays are sized to the response length up front, so index i stays
                    // aligned across them.
                    pid = new int[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    pattribname = new String[jarray.length()];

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
                        pattribname[i] = dataObj.getString("attribute_name");
                        System.out.println("pattribname: " + pattribname[i]);

                        // Products are appended in response order, which is what lets onItemClick
                        // use pid[position] before any search.
                        Udetails.add(new Ulist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], pattribname[i],0));

                        // Rebuilt on every pass from the whole pname array, whose later slots are
                        // still null until filled, so the adapter set on the last pass holds every
                        // name. Threshold 1 shows suggestions after one typed character.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Used_Phones.this, android.R.layout.simple_list_item_1, pname);
                        searchautofill.setThreshold(1);
                        searchautofill.setAdapter(adapter);
                        searchautofill.setTextColor(Color.BLACK);
                        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                        searchautofill.setTypeface(typefacereg);

                    }

                    // Attached only after the loop, so the grid sees the complete Udetails.
                    ArrayAdapter<Ulist> adapter = new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);

                    // Input type 1 (TYPE_CLASS_TEXT) enables typing again now that suggestions
                    // exist.
                    searchautofill.setInputType(1);

                    searchautofill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            searchflag = 1;
                            selected = (String) parent.getItemAtPosition(position);
                            // indexOf gives the first matching slot, or -1 when the text is
                            // absent; e.g. pname {A, B, A} with A selected gives 0.
                            search_pos = Arrays.asList(pname).indexOf(selected);

                            getBrands1();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Used_Phones.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after the success path and both failure paths, so the bar shown by
            // getnewlaunches is hidden whichever branch ran.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
        /**
         * Same connection check and progress handling as getnewlaunches, but it starts the local
         * filter task instead of a network call.
         */
        public void getBrands1()
        {
            if (detect_connection.checkInternetConnection()) {
                probar.setVisibility(View.VISIBLE);
                GetBrandsDetails1 task = new GetBrandsDetails1();
                task.execute();
            } else {
                Toast.makeText(Used_Phones.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Does no background work: doInBackground returns null, and all filtering happens in
         * onPostExecute on the UI thread.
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

                try {

                    itemcnt=0;
                    // Keep only the products matching the search text
                    Udetails.clear();
                    // Exact, case-sensitive comparison against the box's current text, so only
                    // identical names survive; e.g. pname {A, B, A} with text A keeps slots 0 and
                    // 2, and itemcnt becomes 2.
                    for (i = 0; i < pname.length; i++) {
                        if (pname[i].equals(searchautofill.getText().toString()))
                        {

                            Udetails.add(new Ulist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], pattribname[i],0));
                            itemcnt++;
                        }
                    }
                    searchautofill.setInputType(1);

                    ArrayAdapter<Ulist> adapter1 = new MyAdapter2();
                    ArrayAdapter<Ulist> adapter = new MyAdapter();
                    // One match goes to the list view with MyAdapter2. Zero or several matches go
                    // to the grid with MyAdapter, so no match shows an empty grid.
                    if(itemcnt==1)
                    {
                        lv.setVisibility(View.VISIBLE);
                        gv.setVisibility(View.GONE);
                        lv.setAdapter(adapter1);
                    }
                    else
                    {
                        lv.setVisibility(View.GONE);
                        gv.setVisibility(View.VISIBLE);
                        gv.setAdapter(adapter);
                    }
                    gv.setFocusable(false);
                    lv.setFocusable(false);

                    imm.hideSoftInputFromWindow(searchautofill.getWindowToken(), 0);


                }catch (Exception e)
                {
                    // A failure during filtering is only logged; the progress bar is still hidden
                    // below.
                    e.printStackTrace();
                }

                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Row adapter for the single-match list. The layout id given to super is not the one
         * shown: getView inflates child_product_items itself whenever convertView is null, and
         * reuses convertView otherwise.
         */
        private class MyAdapter2 extends ArrayAdapter<Ulist> {
            public MyAdapter2() {
                super(Used_Phones.this, R.layout.brand_items_listview, Udetails);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.child_product_items, parent, false);
                }
                // Reads Udetails directly rather than through getItem, relying on it being the
                // same list passed to super.
                Ulist product = Udetails.get(position);
                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

                Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

                TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);

                TextView price = (TextView) itemView.findViewById(R.id.Price);
                String pr=(product.getPrice());
                // split takes a regex, so the dot is escaped. Only the integer part is displayed,
                // e.g. "1499.00" gives "1499".
                String[] parts = pr.split("\\.");
                String part1 = parts[0];
                String part2 = parts.length > 1 ? parts[1] : "";

                price.setText(part1);

                TextView attname=(TextView)itemView.findViewById(R.id.attrib);
                attname.setVisibility(View.GONE);

                // An empty attribute name or the literal text null shows the name alone; otherwise
                // the two are joined by a space, e.g. name Phone X and attribute 64GB give Phone X
                // 64GB.
                if(product.getAttrname().equals("") || product.getAttrname().equals("null"))
                {
                    name.setText(product.getPname());
                }
                else
                {
                    name.setText(product.getPname()+" "+product.getAttrname());

                }
                return itemView;
            }
        }

    }

    /**
     * Grid adapter over the same Udetails. Its getView matches MyAdapter2's line for line, so a
     * change to row rendering has to be made in both.
     */
    private class MyAdapter extends ArrayAdapter<Ulist>{
        public MyAdapter(){
            super(Used_Phones.this, R.layout.child_product_items,Udetails);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;
            if(itemView == null){
                itemView = getLayoutInflater().inflate(R.layout.child_product_items, parent, false);
            }
            Ulist product = Udetails.get(position);
            ImageView image=(ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

            Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
            Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setTypeface(typefacereg);

            TextView price = (TextView) itemView.findViewById(R.id.Price);
            String pr=(product.getPrice());
            // Same rule as MyAdapter2: "1499.00" is shown as "1499".
            String[] parts = pr.split("\\.");
            String part1 = parts[0];
            String part2 = parts.length > 1 ? parts[1] : "";

            price.setText(part1);

            TextView attname=(TextView)itemView.findViewById(R.id.attrib);
            attname.setVisibility(View.GONE);

            if(product.getAttrname().equals("") || product.getAttrname().equals("null"))
            {
                name.setText(product.getPname());
            }
            else
            {
                name.setText(product.getPname()+" "+product.getAttrname());

            }
            return itemView;
        }
    }

    /**
     * Both branches pass strattrid and strdbname from this activity's own extras, not the tapped
     * product's attribute id from pattid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // After a search, positions index the filtered Udetails rather than pid, so the click
        // opens the product at that position among those whose name equals the chosen suggestion,
        // counted in pid order. Without a
        // search, a grid position matches pid because Udetails was filled in the same order.
        if (searchflag == 1) {
            Intent intent;
            intent = new Intent(Used_Phones.this, Xphone_Details.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", pid[matchIndex(position)]);
            bn.putString("productattrid", strattrid);
            bn.putString("Dbname", strdbname);

            intent.putExtras(bn);
            startActivity(intent);
        }

        else
        {
            Intent intent;

            intent=new Intent(Used_Phones.this,Xphone_Details.class);
            Bundle bn=new Bundle();
            bn.putInt("productid",pid[position]);
            bn.putString("productattrid", strattrid);
            bn.putString("Dbname", strdbname);
            intent.putExtras(bn);
            startActivity(intent);
        }
    }



    /**
     * Returns the index in pname of the position-th entry equal to selected, counting from 0. With
     * pname {A, B, A}, selected A and position 1, k=0 raises seen to 1 and k=2 returns 2. If fewer
     * entries match, it falls back to search_pos.
     */
    private int matchIndex(int position) {
        int seen = 0;
        for (int k = 0; k < pname.length; k++) {
            if (pname[k].equals(selected)) {
                if (seen == position) {
                    return k;
                }
                seen++;
            }
        }
        return search_pos;
    }

    /**
     * Back behaves like the Up button: the task's activities are finished and HomeScreen starts
     * fresh.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {

        finishAffinity();
        Intent intent = new Intent(this, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * Static, so it holds no reference to the activity; it animates an image only the first time
     * its URI finishes loading.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared by every listener for the life of the process
         * and can be touched from the loader's callbacks. It only grows, by one entry per distinct
         * URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A URI already in the list gets no extra fade, so a reused row showing an image
                // seen before appears without it; first appearances fade over 800 ms.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


}
