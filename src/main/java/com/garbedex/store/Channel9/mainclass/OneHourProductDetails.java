/*
 * Shows one product offered with one-hour delivery. onCreate reads the launching extras, wires the
 * views, reads login and cart counts from the local database helper, and starts two background
 * SOAP requests: one fills in the product details and the other fills a grid of extra images. Each
 * request returns a JSON string that onPostExecute parses on the main thread into shared fields
 * such as price, vendor_id, image URL and descriptions, which later click handlers read.
 * Add-to-cart, buy and share stay disabled until the details arrive. The action bar shows two cart
 * badges counted from the database, and several flows return with request code 2, which relaunches
 * this activity with the same extras. Back and Up navigation choose their target from the
 * onehrflag and loginid extras.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.garbedex.store.Channel9.adapters.Zoomimg;
import com.garbedex.store.Channel9.constants.DetectConnection;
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
 * Serves as its own click listener for the buttons and the share icon, and as the item listener
 * for the image grid, so onClick and onItemClick dispatch on the view id or the grid position.
 */
public class OneHourProductDetails extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    ImageView iv;
    TextView pn, mrp, mprice, oprice,mCounter,tv_attrname,tv_1hrtext,monehrcounter,highlight;
    WebView txt,tdtext,vdtext,atext,rtext;
    GridView gv;
    Button gd, td, videourl,attach,review,addtocart,buy, bt_getquote;
    GetQuoteClass anotherClass;
    /**
     * Filled from the details response; gdes, tdes and ades hold HTML shown in the toggle panels
     * and urlvideo holds markup for the video panel. All stay null until Get1hrProductDetails
     * succeeds.
     */
    String imgurl, price, ades, prodname,gdes, rdes, tdes, urlvideo;
    /**
     * zoomer holds the gallery image URLs from the zoomer response; ids holds column 0 of the
     * login table and is used as the key when logging out.
     */
    String[] zoomer,wpid,wptype,wattrid,ids;
    int[] wishlistid;
    /**
     * Toggle counters for the panels: a click that makes a counter 1 shows its panel, and the next
     * click hides it and resets the counter to 0.
     */
    int clickcount = 0,Rclickcount=0,Vclickcount=0,Aclickcount=0,Tclickcount = 0,favFlag,favcount = 0;
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;
    /**
     * count is the login row count, cartcount the main cart count and hrcount the one-hour cart
     * count shown on the badges. recflag, recoid and flag are extras that are passed back
     * unchanged when the activity relaunches.
     */
    int rescode, loginid,resid,resid1,count,recflag=0,recoid,j,flag,hrcount,cartcount;
    /**
     * pid and attrid come from the launching intent, while prodid, vendor_id, price and the other
     * values come from the server response, so the two sets of ids can be read at different times.
     */
    String pid, attrid,vid,dbname,prodid,pattribame,is_get_quote,storeprice,marketprice,prodid_attrid,prodid_attrid_qty;
    ImageLoader imgLoader = ImageLoader.getInstance();
    /**
     * Backing list for the grid adapter; the zoomer response appends one entry for each image URL.
     */
    List<Zoomimg> zoomerimg = new ArrayList<Zoomimg>();
    ImageButton pShare;
    /**
     * The quantity is fixed at "1" for both buy-now and add-to-cart.
     */
    String pid_attrid_vid, pid_attrid_vid_qty, qty = "1",productUrl;
    DB_helper mydb;
    ProgressBar probar;
    /**
     * user_name is column 1 of the login table; autoid comes from GetAutoid; cpid and cattrid are
     * scratch values for the duplicate check in checkdb.
     */
    String user_name,autoid,recpassdb,cpid,cattrid,vendor_id,rectype;
    ImageView mImg,mImg1;
    /**
     * Set in onDestroy so that the next scheduled blink step returns without toggling or
     * rescheduling.
     */
    private boolean blinkStopped;
    /**
     * dbf is the database_name value from the details response and is stored with each one-hour
     * cart row.
     */
    String resmsg,resmsg1,dbf;
    Cursor cursor;
    SQLiteDatabase db;
    ProgressDialog progressDialog;
    DetectConnection detect_connection;

    /**
     * Ordering matters here: views and the database helper must exist before the image loader is
     * set up and before the two requests start, because their callbacks write into these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehrproductdetails);
        // A single dialog instance is reused by the video button every time it is clicked.
        progressDialog = new ProgressDialog(this);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection = new DetectConnection(this);
        System.out.println("entered OneHourProductDetails...");

        // Without extras every id stays null and every flag stays 0, so back navigation falls to
        // the setResult branch.
        Bundle bn=getIntent().getExtras();
        if(bn!=null) {
             pid=bn.getString("productid");
            System.out.println("pid 1 hr.." + pid);
             attrid=bn.getString("productattrid");
            dbname = bn.getString("Dbname");
            recflag=bn.getInt("flag");
            recpassdb=bn.getString("Dbn");
            recoid=bn.getInt("typeid");
            rectype=bn.getString("typename");
            flag=bn.getInt("onehrflag");
            System.out.println("flag 1 hr.." + flag);
            vid=bn.getString("Vendor_id");
            loginid=bn.getInt("loginid");
            System.out.println("vid 1 hr.." + vid);

        }

        iv = (ImageView) findViewById(R.id.imageView1);
        pn = (TextView) findViewById(R.id.Pname);
        mrp = (TextView) findViewById(R.id.Mrp);
        // Both comparison prices are drawn struck through, next to the offer price, which is drawn
        // plain.
        mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mprice = (TextView) findViewById(R.id.Mprice);
        mprice.setPaintFlags(mprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oprice=(TextView)findViewById(R.id.Oprice);
        tv_attrname=(TextView)findViewById(R.id.attrnameid);
        // Detail panels start hidden and are revealed only by their toggle buttons.
        tv_attrname.setVisibility(View.GONE);
        highlight=(TextView)findViewById(R.id.highlight);
        txt = (WebView) findViewById(R.id.Gdtext);
        txt.setVisibility(View.GONE);
        tdtext = (WebView) findViewById(R.id.Tdtext);
        tdtext.setVisibility(View.GONE);
        vdtext = (WebView) findViewById(R.id.Vdtext);
        vdtext.setVisibility(View.GONE);
        atext = (WebView) findViewById(R.id.ATtext);
        atext.setVisibility(View.GONE);
        rtext = (WebView) findViewById(R.id.Retext);
        rtext.setVisibility(View.GONE);
        pShare=(ImageButton)findViewById(R.id.Share);
        pShare.setOnClickListener(this);
        // Share stays disabled until the details request succeeds and enables it.
        pShare.setEnabled(false);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        gd = (Button) findViewById(R.id.Gd);
        td = (Button) findViewById(R.id.Td);
        videourl = (Button) findViewById(R.id.Vurl);
        attach = (Button) findViewById(R.id.Attachment);
        review = (Button) findViewById(R.id.Reviews);

        addtocart=(Button)findViewById(R.id.Addcart);
        // Cart and buy start hidden and disabled. The details response shows them unless
        // is_get_quote is "1", and it enables them at the end of a successful parse.
        addtocart.setVisibility(View.GONE);
        addtocart.setEnabled(false);
        buy=(Button)findViewById(R.id.Buy);
        buy.setVisibility(View.GONE);
        buy.setEnabled(false);
        gv = (GridView) findViewById(R.id.gridView1);

        bt_getquote = (Button)findViewById(R.id.getq);
        // Shown only when the details response marks the product as quote-only.
        bt_getquote.setVisibility(View.GONE);
        bt_getquote.setOnClickListener(this);
        // The product and attribute ids are given to the quote helper at click time, not here.
        anotherClass = new GetQuoteClass(OneHourProductDetails.this);

        gv.setOnItemClickListener(this);
        gd.setOnClickListener(this);
        td.setOnClickListener(this);
        videourl.setOnClickListener(this);
        attach.setOnClickListener(this);
        addtocart.setOnClickListener(this);
        review.setVisibility(View.GONE);
        review.setOnClickListener(this);
        buy.setOnClickListener(this);

        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        Typeface typefaceregnirmala = Typeface.createFromAsset(getAssets(), "fonts/nirmala.ttf");

        buy.setTypeface(typefaceregbold);
        addtocart.setTypeface(typefaceregbold);
        gd.setTypeface(typefaceregnirmala);
        td.setTypeface(typefaceregnirmala);
        attach.setTypeface(typefaceregnirmala);
        videourl.setTypeface(typefaceregnirmala);

        mydb = new DB_helper(this);
        // count > 0 means a login row exists; cartcount feeds the main cart badge when the menu is
        // built.
        count = mydb.viewData();
        cartcount=mydb.viewData3();

        // fetchtablecontent has to run before getautoid, because GetAutoid sends user_name, which
        // only fetchtablecontent sets.
        if (count > 0) {
            fetchtablecontent();
            getautoid();
        }
        hrcount=mydb.viewData6();

        // The loader singleton is configured first; displayoption then overrides its defaults for
        // every displayImage call in this class, adding memory and disk caching.
        initImageLoader(getApplicationContext());
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory().cacheOnDisc().build();
        imageListener = new ImageDisplayListener();

        // Both tasks start here. Each hides the shared progress bar when it finishes, so the bar
        // can disappear while the other request is still pending.
        getonehourproductdetails();
        getonehourzoomerimages();

        highlight.setTextColor(Color.RED);
        highlight.setText("1 Hr Delivery");
        // Starts the self-rescheduling blink of the red delivery label.
        blink();

    }
    /**
     * Toggles the highlight label about once per second. A new thread sleeps 1000 ms, then posts
     * to a Handler bound to the thread that called blink, which is the main thread here. The
     * posted step flips the label's visibility and calls blink again, so every tick uses a fresh
     * thread.
     */
    private void blink() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int timeToBlink = 1000;    //in milliseconds
                try {
                    Thread.sleep(timeToBlink);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stop flag is checked only after the sleep, so a thread already
                        // sleeping at onDestroy finishes its sleep but then does nothing.
                        if (blinkStopped) {
                            return;
                        }
                        TextView txt = (TextView) findViewById(R.id.highlight);
                        // INVISIBLE keeps the label's layout space, so neighbouring views do not
                        // shift while it blinks.
                        if (txt.getVisibility() == View.VISIBLE) {
                            txt.setVisibility(View.INVISIBLE);
                        } else {
                            txt.setVisibility(View.VISIBLE);
                        }
                        blink();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Ends the blink loop at the next posted step.
        blinkStopped = true;
        super.onDestroy();
    }

    /**
     * Sets up the global image loader. Empty or failed URIs show a transparent drawable, each view
     * is reset before loading, images are cached on disk, scaled EXACTLY and decoded as RGB_565 (2
     * bytes per pixel instead of 4), and they fade in over 300 ms.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .resetViewBeforeLoading()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();


        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). Only one size per URI is
        // kept in memory, disk files are named by an MD5 hash of the URI, and LIFO order loads the
        // most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The Up button applies the same three-way choice as onBackPressed.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // onehrflag 1 opens the one-hour product list without finishing this screen.
                if(flag == 1){
                    System.out.println("flag 1 hr.if." + flag);
                    Intent i = new Intent(OneHourProductDetails.this, Onehour_products.class);
                    startActivity(i);
                }
                else if(loginid == 1) {
                    // finishAffinity closes this activity and those below it in the task, then
                    // HomeScreen starts with CLEAR_TOP and NEW_TASK.
                    finishAffinity();
                    Intent intent = new Intent(OneHourProductDetails.this, HomeScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

                else {
                    // Otherwise the caller receives result code 2 with an empty intent.
                    Intent intent = new Intent();
                    setResult(2, intent);
                    finish();
                }
                break;
            case R.id.sign_up:
                startActivity(new Intent(this, Sign_up.class));
                break;
            case R.id.Myaccount:
                // When not logged in this item opens Login; a return with request code 2 triggers
                // the relaunch in onActivityResult.
                if (count == 0) {
                    startActivityForResult(new Intent(this, Login.class), 2);
                }
                else {
                    // When logged in the same item logs out: it deletes the login row keyed by
                    // ids[0], empties both cart tables, closes the database, opens Login and
                    // finishes this screen.
                    db = mydb.getReadableDatabase();
                    mydb.deleteProperty(ids[0], "Login", db);
                    mydb.deletetable("AddToCart", db);
                    mydb.deletetable("Onehrcart", db);
                    db.close();
                    startActivityForResult(new Intent(this, Login.class), 2);
                    finish();
                }
                break;

            case R.id.Wish_list:
                // Returning from the wish list with request code 2 relaunches this screen.
                Intent ii = new Intent(this, Wish_List.class);
                startActivityForResult(ii, 2);
                break;

            case R.id.Contact:
                startActivity(new Intent(this, Contact_Us.class));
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
            case R.id.Privacy:
                startActivity(new Intent(this, Privacy_Policy.class));
                break;
            case R.id.About:
                startActivity(new Intent(this, About_Us.class));
                break;
            case R.id.Cancellation:
                startActivity(new Intent(this, Cancellation_Policy.class));
                break;
            case R.id.action_cart:
                Intent inte = new Intent(this, Add_to_Cart.class);
                startActivity(inte);
                break;


          // Passes the current product's ids to the one-hour cart screen.
          case R.id.action_1hrcart:
                Intent i=new Intent(this,Onehour_Cart.class);
                Bundle b=new Bundle();
                b.putString("productid",pid);
                b.putString("productattrid",attrid);
                b.putString("Dbname",dbname);
                i.putExtras(b);
                startActivity(i);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
    /**
     * Runs each time the menu is prepared and wraps every item title in an orange span that covers
     * the whole string.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            String title = mi.getTitle().toString();
            Spannable spannablecolor = new SpannableString(title);
            spannablecolor.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, spannablecolor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next line is all it takes to change the color
            mi.setTitle(spannablecolor);
        }

        return true;
    }

    /**
     * Chooses the logged-in or guest menu from count. Both menus are expected to contain
     * action_cart and action_1hrcart with action views, because the views from findItem are used
     * without a null check.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (count > 0) {
            menuInflater.inflate(R.menu.menu_login_home, menu);
        } else
            menuInflater.inflate(R.menu.menu_home, menu);

        RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_cart).getActionView();
        mImg=(ImageView)badgeLayout.findViewById(R.id.img);
        mCounter=(TextView)badgeLayout.findViewById(R.id.counter);
        System.out.println("hrcount...oncreateoption."+hrcount);
        // The main cart badge uses cartcount as read in onCreate.
        mCounter.setText("+" + cartcount);
        System.out.println("count onCreateOptionsMenu 1hr products page...." +hrcount);
        // Tapping the cart icon opens the cart for result 2, so coming back relaunches this screen
        // with fresh counts.
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(OneHourProductDetails.this,Add_to_Cart.class);
                startActivityForResult(i,2);
            }
        });

        RelativeLayout badgeLayout1 = (RelativeLayout) menu.findItem(R.id.action_1hrcart).getActionView();
        mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);
        tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
        monehrcounter = (TextView) badgeLayout1.findViewById(R.id.counter1hr);
        // hrcount is read again here, so the one-hour badge reflects the table as the menu is
        // built.
        hrcount=mydb.viewData6();
        monehrcounter.setText("+" + hrcount);
        tv_1hrtext.setText("  - 1 HR");
        // The icon and the "- 1 HR" label open the one-hour cart the same way; the bundle is
        // passed as extras and as the launch options.
        mImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(OneHourProductDetails.this,Onehour_Cart.class);
                Bundle b=new Bundle();
                b.putString("productid",pid);
                b.putString("productattrid",attrid);
                b.putString("Dbname",dbname);
                System.out.println("prodid_onimage_click"+pid+attrid);
                in.putExtras(b);
                startActivityForResult(in, 2,b);
            }
        });
        tv_1hrtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(OneHourProductDetails.this,Onehour_Cart.class);
                Bundle b=new Bundle();
                b.putString("productid",pid);
                b.putString("productattrid",attrid);
                b.putString("Dbname",dbname);
                System.out.println("prodid_onimage_click"+pid+attrid);
                in.putExtras(b);
                startActivityForResult(in, 2,b);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * For request code 2 this relaunches itself with all the original extras and finishes, so
     * onCreate reruns: counts, menu and product data load again. The result code is not checked,
     * so any return from those screens relaunches. Other request codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                Intent i = new Intent(OneHourProductDetails.this, OneHourProductDetails.class);
                Bundle bn = new Bundle();
                bn.putString("productid", pid);
                bn.putString("productattrid", attrid);
                bn.putString("Dbname", dbname);
                bn.putInt("flag",recflag);
                bn.putString("Dbn",recpassdb);
                bn.putInt("typeid", recoid);
                bn.putString("typename",rectype);
                bn.putInt("onehrflag", flag);
                bn.putString("Vendor_id", vid);
                bn.putInt("loginid", loginid);
                i.putExtras(bn);
                startActivity(i);
                finish();
                break;
        }
    }
    /**
     * Loads the product details. doInBackground makes a SOAP 1.1 call and returns property 0 of
     * the response body as a JSON string, or "" on any exception. onPostExecute runs on the main
     * thread, parses "product_details" and fills the views and shared fields.
     */
    public class Get1hrProductDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = "http://www.shopservice.example";
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String SOAP_ACTION = "http://www.shopservice.example/GetOneHrProductDetails";

            SoapObject Request = new SoapObject(NAMESPACE, "GetOneHrProductDetails");
            Request.addProperty("product_id", pid);
            Request.addProperty("attribute_id", attrid);

            Request.addProperty("db_name", "store.example");

            System.out.println("product_id..Product_Details." + pid);
            System.out.println("attribute_id.Product_Details.." + attrid);
            System.out.println("dbname.Product_Details.." + dbname);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the style that .NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                // A failure in the call, in the cast of bodyIn or in reading the property is
                // caught below and leaves resultServer as "".
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status One_Hour_Products_Details: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty string means the call failed; the fields stay null and the buttons stay
            // disabled.
            if (resultServer.equals("")) {
                Toast.makeText(OneHourProductDetails.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // A missing key throws JSONException and skips everything after it, including
                    // the enabling of cart, buy and share at the end, while fields assigned before
                    // that key keep their values.
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject prodDetails = parentObject.getJSONObject("product_details");

                    prodid=prodDetails.getString("product_id");
                    System.out.println("pid 1 hr..fetching.." +prodid);

                    prodname = prodDetails.getString("product_name");
                    vendor_id=prodDetails.getString("vendor_id");
                    System.out.println("vendor_id..." + vendor_id);

                    Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                    pn.setTypeface(typefacereg);

                    imgurl = prodDetails.getString("image_url");
                    // Goes through imageListener, so the first display of this URL fades in.
                    imgLoader.displayImage(imgurl, iv, displayoption, imageListener);

                    // Tapping the main image opens the zoom screen with imgurl and the product id
                    // from the server.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(OneHourProductDetails.this,Onehr_productdetails_zoomimages.class);
                            Bundle bn=new Bundle();
                            bn.putString("zoom_image", imgurl);
                            bn.putString("prod_id", prodid);
                            bn.putString("dbFlg", "1");
                            i.putExtras(bn);
                            startActivity(i);
                        }
                    });



                    // Prices are kept as the server's strings. A store_price or market_price of
                    // "0" hides its line; for example, "499" shows "MRP -" plus the currency
                    // string and " 499".
                    price=prodDetails.getString("price");
                    storeprice = prodDetails.getString("store_price");
                    marketprice = prodDetails.getString("market_price");
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                    oprice.setText("Offer Price - " +getResources().getString(R.string.Rs) + " "+price);
                    oprice.setTypeface(typeface);

                    pattribame=prodDetails.getString("attribute_name");

                    is_get_quote=prodDetails.getString("is_get_quote");
                    System.out.println("is_get_quote"+is_get_quote);

                    // Quote-only products hide every price and show Get Quote, and the cart and
                    // buy buttons stay hidden.
                    if(is_get_quote.equals("1")){
                        bt_getquote.setVisibility(View.VISIBLE);
                        mrp.setVisibility(View.GONE);
                        mprice.setVisibility(View.GONE);
                        tv_attrname.setVisibility(View.GONE);
                        oprice.setVisibility(View.GONE);

                    }

                    else {

                        addtocart.setVisibility(View.VISIBLE);
                        buy.setVisibility(View.VISIBLE);

                        if (storeprice.equals("0")) {
                            mrp.setVisibility(View.GONE);
                            System.out.println("storeprice. ..0." + storeprice);
                        } else {
                            mrp.setVisibility(View.VISIBLE);
                            mrp.setText("MRP -" + getResources().getString(R.string.Rs) + " " +storeprice);
                        }
                        if (marketprice.equals("0")) {
                            mprice.setVisibility(View.GONE);
                            System.out.println("marketprice.." + marketprice);
                        } else {
                            mprice.setVisibility(View.VISIBLE);
                            mprice.setText("Market Price -" +getResources().getString(R.string.Rs) + " " + marketprice);
                        }
                    }

                    // attribute_name may be empty or the string "null", which is what getString
                    // returns for a JSON null. Otherwise it is appended to the name, so "Tea" and
                    // "500g" become "Tea 500g".
                    if(pattribame.equals("") || pattribame.equals("null")){
                        pn.setText(prodname);
                    }
                    else {
                        pn.setText(prodname + " " + pattribame);
                    }
                    Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                    typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                    bt_getquote.setTypeface(typefacebold);

                    // The descriptions are only stored here; each panel loads its HTML when its
                    // button is clicked.
                    gdes = prodDetails.getString("general_description");
                    tdes = prodDetails.getString("technical_description");
                    urlvideo = prodDetails.getString("video_url");
                    ades = prodDetails.getString("attachment_url");
                    dbf = prodDetails.getString("database_name");
                    // Enabling these only after parsing keeps the clicks from reading a null price
                    // or vendor_id.
                    addtocart.setEnabled(true);
                    buy.setEnabled(true);
                    pShare.setEnabled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The shared progress bar is hidden whether or not the parse succeeded.
            if (probar.getVisibility() == View.VISIBLE)
                probar.setVisibility(View.GONE);
        }
    }



    /**
     * Loads the gallery images. The JSON has a "Response" array of objects with image_url. Each
     * URL is stored in zoomer and appended to zoomerimg, then a MyAdapter over that list is
     * attached to the grid. An empty array gives an empty grid.
     */
    public class Get1hrZoomerimages extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = "http://www.shopservice.example";
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String SOAP_ACTION = "http://www.shopservice.example/GetOneHrZoomerImages";

            SoapObject Request = new SoapObject(NAMESPACE, "GetOneHrZoomerImages");
            Request.addProperty("product_id", pid);
            // Unlike the details call, this request sends the Dbname extra.
            Request.addProperty("db_name", dbname);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status One_Hour_ZoomerImges: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(OneHourProductDetails.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    zoomer = new String[jarray.length()];
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject dataObj = jarray.getJSONObject(i);
                        zoomer[i] = dataObj.getString("image_url");

                        System.out.println("pid: " + zoomer[i]);
                        zoomerimg.add(new Zoomimg(zoomer[i]));
                    }

                    // The adapter is attached only after the whole array is read, so a
                    // JSONException partway through leaves the grid without an adapter.
                    ArrayAdapter<Zoomimg> adapter = new MyAdapter();
                    gv.setFocusable(false);
                    gv.setAdapter(adapter);

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
            if (probar.getVisibility() == View.VISIBLE)
                probar.setVisibility(View.GONE);

        }

        /**
         * Grid adapter backed by the shared zoomerimg list. getView reuses convertView when given
         * one, otherwise it inflates the imageview layout, then loads the item's URL into its gimg
         * view with the shared options and listener.
         */
        private class MyAdapter extends ArrayAdapter<Zoomimg> {
            public MyAdapter() {
                super(OneHourProductDetails.this, R.layout.imageview,
                        zoomerimg);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.imageview, parent, false);
                }

                Zoomimg product = zoomerimg.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.gimg);

                imgLoader.displayImage(product.getZimg(), image, displayoption, imageListener);

                return itemView;
            }
        }
    }
    /**
     * Fades an image in over 800 ms the first time its URI is loaded in the process. The static
     * synchronized list is shared by every instance and loader thread, so later loads of the same
     * URI, such as recycled grid cells, appear without the animation.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains is a linear scan, and the list grows by one for each distinct URI
                // loaded.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    //--------get autoid for wishlist-----using email id------------------------
    public class GetAutoid extends AsyncTask<String, Void, String> {

        /**
         * GetAutoid sends the logged-in email (user_name) and stores the user_auto_id from the
         * "Response" object in autoid; user_name must already be set by fetchtablecontent.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = "http://www.shopservice.example";
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String SOAP_ACTION = "http://www.shopservice.example/GetAutoID";

            SoapObject Request = new SoapObject(NAMESPACE, "GetAutoID");
            Request.addProperty("email_id", user_name);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status Aut0_Id: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(OneHourProductDetails.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject prodDetails = parentObject.getJSONObject("Response");
                    autoid = prodDetails.getString("user_auto_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (probar.getVisibility() == View.VISIBLE)
                probar.setVisibility(View.GONE);
        }
    }
    //----------------------------------------Add products  wishlist----------
    public class GetWishlist extends AsyncTask<String, Void, String> {

        /**
         * GetWishlist adds this product to the wish list. It sends vendor_id from the details
         * response, so it needs that response first. The server's wishlist_response text is shown
         * as a toast and its code is kept in resid.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = "http://www.shopservice.example";
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String SOAP_ACTION = "http://www.shopservice.example/AddToWishList";

            SoapObject Request = new SoapObject(NAMESPACE, "AddToWishList");
            Request.addProperty("product_id",pid);
            Request.addProperty("attribute_id",attrid);
            Request.addProperty("email_id",user_name);
            Request.addProperty("vendor_id",vendor_id);
            // product_type 1 is sent by the wish-list add, wish-list remove and share requests
            // alike.
            Request.addProperty("product_type", 1);
            Request.addProperty("db_name", "store.example");
            System.out.println("pid..Add_to_wishhr.." + pid);
            System.out.println("attrid..Add_to_wishhr.." + attrid);
            System.out.println("user_name.Add_to_wishhr..." + user_name);
            System.out.println("vid..Add_to_wishhr.." + vendor_id);
            System.out.println("vid..Add_to_product.." + 1);
            System.out.println("vid..Add_to_dbname.." + dbname);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status Add_to_wishhr: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(OneHourProductDetails.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    resid = parentObject.getInt("response_code");
                    System.out.println("code: " + resid);
                    resmsg = parentObject.getString("wishlist_response");
                    System.out.println("msg: " + resmsg);

                    Toast.makeText(OneHourProductDetails.this, resmsg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (probar.getVisibility() == View.VISIBLE)
                probar.setVisibility(View.GONE);
        }
    }
    //------------------------------------Remove products from wishlist---------
    public class GetRemoveWishlist extends AsyncTask<String, Void, String> {

        /**
         * GetRemoveWishlist removes the product from the wish list, sending the vendor id from the
         * launch extras (vid). Its reply uses the response_message key rather than
         * wishlist_response, and the code is kept in resid1.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = "http://www.shopservice.example";
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String SOAP_ACTION = "http://www.shopservice.example/RemoveFromWishList";

            SoapObject Request = new SoapObject(NAMESPACE, "RemoveFromWishList");
            Request.addProperty("email_id", user_name);
            Request.addProperty("product_id", pid);
            Request.addProperty("attribute_id", attrid);
            Request.addProperty("vendor_id", vid);
            Request.addProperty("product_type", 1);
            Request.addProperty("db_name","store.example");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status Remove_products: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(OneHourProductDetails.this, "Please try again later..", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    resid1 = parentObject.getInt("response_code");
                    System.out.println("code: " + resid1);
                    resmsg1 = parentObject.getString("response_message");
                    System.out.println("msg: " + resmsg1);
                    Toast.makeText(OneHourProductDetails.this, resmsg1, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (probar.getVisibility() == View.VISIBLE)
                probar.setVisibility(View.GONE);
        }
    }
    //--------------Get product Share url-----------------

    public class ProductShare extends AsyncTask<String, Void, String> {

        /**
         * ProductShare fetches a shareable URL for the product, using the ids from the launch
         * extras and the db_name_1 key. After a successful parse it opens the share dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = "http://www.shopservice.example";
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String SOAP_ACTION = "http://www.shopservice.example/ProductDetailsUrl";

            SoapObject Request = new SoapObject(NAMESPACE, "ProductDetailsUrl");
            Request.addProperty("product_id", pid);
            Request.addProperty("attribute_id", attrid);
            Request.addProperty("vendor_id", vid);
            Request.addProperty("db_name_1", "store.example");
            Request.addProperty("product_type", 1);

            System.out.println("pid..Add_to_wish.." + pid);
            System.out.println("attrid..Add_to_wish.." + attrid);
            System.out.println("user_name.Add_to_wish..." + user_name);
            System.out.println("user_name.Add_to_wish_autoid..." + autoid);
            System.out.println("user_name.Add_to_wish..." + vid);


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status Get_ProductDetailsUrl: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(OneHourProductDetails.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    productUrl = parentObject.getString("url");
                    System.out.println("msg_productUrl: " + productUrl);

                    opendialoguebox();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (probar.getVisibility() == View.VISIBLE)
                probar.setVisibility(View.GONE);
        }

        /**
         * Builds a "Share Via" dialog from the popup layout. Each of its two buttons sends
         * productUrl as plain text through ACTION_SEND, restricted with setPackage to a single
         * app. When that app is not installed, startActivity throws ActivityNotFoundException,
         * which is caught and shown as a toast. The dialog stays open after a share.
         */
        private void opendialoguebox() {
            LayoutInflater li = LayoutInflater.from(OneHourProductDetails.this);
            final View promptView = li.inflate(R.layout.popup, null);
            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(OneHourProductDetails.this);
            alert.setTitle("Share Via");
            alert.setView(promptView);

            Button mgr = (Button) promptView.findViewById(R.id.Messenger);
            Button wtsapp = (Button) promptView.findViewById(R.id.Whatsapp);

            mgr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "android.intent.action.SEND" and "android.intent.extra.TEXT" are the string
                    // values of Intent.ACTION_SEND and Intent.EXTRA_TEXT.
                    Intent sharingIntent = new Intent("android.intent.action.SEND");
                    sharingIntent.setType("text/plain");
                    sharingIntent.setPackage("com.facebook.orca");
                    sharingIntent.putExtra("android.intent.extra.TEXT", productUrl);
                    try {
                        startActivity(sharingIntent);
                        Toast.makeText(OneHourProductDetails.this, " Please don't send untill image is visible....", Toast.LENGTH_LONG).show();
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(OneHourProductDetails.this, "Messenger have not been installed.", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
            wtsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent whatsappIntent = new Intent("android.intent.action.SEND");
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
                    try {
                        startActivity(whatsappIntent);
                        Toast.makeText(OneHourProductDetails.this, " Please don't send untill image is visible....", Toast.LENGTH_LONG).show();
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(OneHourProductDetails.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            android.support.v7.app.AlertDialog alert1 = alert.create();
            alert1.show();
        }
    }

    /**
     * Dispatches on the clicked view's id. The panel buttons toggle their WebViews, Buy and
     * Addcart use the fields set by the details response, and Share and Get Quote hand off to
     * helpers.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Reviews:
                // The reviews button is hidden in onCreate; if shown, it displays a fixed message.
                AlertDialog alertDialog3 = new AlertDialog.Builder(OneHourProductDetails.this).create();
                alertDialog3.setTitle("Alert");
                alertDialog3.setMessage("No Reviews For This Product");
                alertDialog3.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog3.show();
                break;
            case R.id.Buy:
                // Builds underscore-joined keys; for pid "12", attrid "3", vendor_id "7" and qty
                // "1" they are "12_3_7" and "12_3_7_1".
                pid_attrid_vid = pid + "_"+attrid+"_"+vendor_id;
                System.out.println("pav: " +pid_attrid_vid);
                pid_attrid_vid_qty = pid + "_" + attrid+ "_" +vendor_id+ "_" + qty;
                System.out.println("pav: " + pid_attrid_vid_qty);

                Intent intent1 = new Intent(OneHourProductDetails.this, Buynow_Addressforonehrcart.class);
                Bundle bn = new Bundle();
                bn.putString("pridattrvid", pid_attrid_vid);
                bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                bn.putString("Amount",price);
                bn.putString("Dbname",dbname);
                bn.putString("productid",pid);
                bn.putString("productattrid",attrid);
                // Dbname is put twice and Bundle keeps the last value, so the fixed string is what
                // the buy screen receives.
                bn.putString("Dbname","store.example");
                bn.putString("Vendorid",vendor_id);
                System.out.println("one_hr_product_)details_buy_now" +pid_attrid_vid+pid_attrid_vid_qty);
                intent1.putExtras(bn);
                // Returning with request code 2 relaunches this screen.
                startActivityForResult(intent1, 2,bn);
                break;

            case R.id.Gd:
                // The first click shows the panel and loads gdes into it; the second hides it and
                // resets the counter. A null base URL makes the page load against about:blank.
                clickcount++;
                if (clickcount == 1) {
                    txt.setVisibility(View.VISIBLE);
                    txt.loadDataWithBaseURL(null, gdes, "text/html", "utf-8", null);
                } else {
                    txt.setVisibility(View.GONE);
                    clickcount = 0;
                }

                break;
            case R.id.Td:
                Tclickcount++;
                if (Tclickcount == 1) {
                    tdtext.setVisibility(View.VISIBLE);
                    tdtext.loadDataWithBaseURL(null, tdes, "text/html", "utf-8", null);

                } else {
                    tdtext.setVisibility(View.GONE);
                    Tclickcount = 0;
                }
                break;
            case R.id.Vurl:
                // Before the details arrive, or when the server sent an empty value, only the
                // alert is shown.
                if (urlvideo == null || urlvideo.equals("")) {
                    AlertDialog alertDialog2 = new AlertDialog.Builder(OneHourProductDetails.this).create();
                    alertDialog2.setTitle("Alert");
                    alertDialog2.setMessage("No Video For This Product");
                    alertDialog2.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog2.show();
                } else {


                    // The progress dialog is shown for a fixed 1000 ms and then the panel toggles
                    // in the posted runnable; the delay does not track page loading.
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            progressDialog.dismiss();

                            Vclickcount = Vclickcount + 1;
                            if (Vclickcount == 1) {
                                vdtext.setVisibility(View.VISIBLE);

                                WebSettings webSettings = vdtext.getSettings();
                                // JavaScript and a chrome client are turned on for the video panel
                                // only, and loadData treats urlvideo as HTML markup, not as a link
                                // to open.
                                webSettings.setJavaScriptEnabled(true);
                                vdtext.setWebChromeClient(new WebChromeClient() {
                                });
                                vdtext.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                                vdtext.loadData(urlvideo, "text/html", "utf-8");
                            } else {
                                vdtext.setVisibility(View.GONE);
                                Vclickcount = 0;
                            }
                        }
                    }, 1000);


                }
                break;
            case R.id.Attachment:
                // "Attachment Not Found" is a sentinel string from the server, and null means the
                // details have not arrived.
                if (ades == null || ades.equals("Attachment Not Found")) {
                    AlertDialog alertDialog1 = new AlertDialog.Builder(OneHourProductDetails.this).create();
                    alertDialog1.setTitle("Alert");
                    alertDialog1.setMessage("No Attachment For This Product");
                    alertDialog1.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog1.show();

                } else {
                    Aclickcount++;
                    if (Aclickcount == 1) {
                        atext.setVisibility(View.VISIBLE);
                        atext.loadDataWithBaseURL(null, ades, "text/html", "utf-8", null);
                    } else {
                        atext.setVisibility(View.GONE);
                        Aclickcount = 0;
                    }
                }
                break;
            case R.id.Addcart:
                // Reads the one-hour cart table. If it has rows, checkdb looks for a duplicate; if
                // it is empty the product is inserted directly.
                mydb = new DB_helper(OneHourProductDetails.this);
                db = mydb.getReadableDatabase();
                cursor = mydb.fetchTable6(db);
                System.out.println("Total count : " + cursor.getCount());

                if (cursor.getCount() > 0) {

                    checkdb();
                }
                else {
                    // Nothing is inserted or shown until the options menu has been built and
                    // mCounter is set. The badge count is raised locally, without reading the
                    // table again.
                    if (mCounter != null) {
                        hrcount++;
                        monehrcounter.setText("+" + Integer.toString(hrcount));
                        // price is passed in two argument positions, along with the fixed qty "1",
                        // the server's dbf and the vendor_id.
                        mydb.insertOnehrCartInfo(prodid, attrid, imgurl,price,prodname,qty,price,dbf,vendor_id,pattribame, db);
                        System.out.println("onehrpd_prodid.aid,vie_else" + prodid + "," + attrid+","+vendor_id);
                        Toast t = Toast.makeText(this, "Item added to cart",Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER,0,0);
                        t.show();
                    }
                }
                break;

            case  R.id.Share:
                prodShare();
                break;

            case  R.id.getq:
                // The quote helper reads these public fields, so they must be set before
                // showPopUp.
                anotherClass.Quote_productID = pid;
                anotherClass.Quote_attributeID = attrid;
                anotherClass.showPopUp();
                break;
            default:
                break;

        }
    }

    //----------------------------------------Get ProductDetailsUrl product -------------------------------
    private void prodShare() {
        // Checks connectivity before showing the bar; ProductShare hides it when it finishes.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            ProductShare task = new ProductShare();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the login table into user_name (column 1) and ids (column 0). The do-while reads the
     * current row before moving, so user_name ends up holding the last row's value. onCreate calls
     * this only when count > 0.
     */
    private void fetchtablecontent() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        ids = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
        }
        do {

            user_name = cursor.getString(1);
            ids[j] = cursor.getString(0);
            System.out.println("user_name product detaills..." + "fetchtablecontent." + user_name);

        } while (cursor.moveToNext());
    }

    //------------------getone hour product details-------------
    private void getonehourproductdetails() {
        // Shows the progress bar and starts the details request when online; offline only a toast
        // appears and the buttons stay disabled.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Get1hrProductDetails task = new Get1hrProductDetails();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }
    //-----------Get onehour Zoomer images-------------------------
    private void getonehourzoomerimages() {
        // Same pattern for the gallery request; offline, the grid stays empty.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Get1hrZoomerimages task = new Get1hrZoomerimages();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }
    private void getautoid() {
        // Starts the auto-id lookup, which needs user_name from fetchtablecontent.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetAutoid task = new GetAutoid();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }
    private void addtowishlist() {
        // Starts the wish-list add when online; it sends vendor_id, which the details response
        // sets.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetWishlist task = new GetWishlist();
            task.execute();

        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }
    //------------Remove from wishlist--------------------------
    private void removefromwishlist() {
        // Starts the wish-list removal when online.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetRemoveWishlist task = new GetRemoveWishlist();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the helper again and walks every one-hour cart row, comparing column 1 with pid and
     * column 2 with attrid. For rows ("12","3") and ("12","4"), adding pid 12 with attribute 4
     * matches the second row and only warns. Callers run this only after seeing a non-empty
     * cursor, so moveToFirst lands on a row.
     */
    private void checkdb() {

        mydb = new DB_helper(this);
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable6(db);
        cursor.moveToFirst();
        // look through every cart row for the same product and attribute
        boolean inCart = false;
        do {

            cpid=cursor.getString(1);
            cattrid=cursor.getString(2);
            if (cpid.equals(pid) && cattrid.equals(attrid)) {
                inCart = true;
                break;
            }
        }
        while (cursor.moveToNext());
        if(inCart)
        {
            Toast.makeText(this, "Product is already in cart", Toast.LENGTH_SHORT).show();
        }
        else {
            // When there is no match the row is inserted with the launch pid, under the same
            // menu-built condition as the empty-table branch.
            if (mCounter != null) {
                hrcount++;
                monehrcounter.setText("+" + Integer.toString(hrcount));
                mydb.insertOnehrCartInfo(pid, attrid, imgurl, price, prodname, qty, price, dbf, vendor_id, pattribame,db);
                System.out.println("onehrpd_prodid.aid,vie" + prodid + "," + attrid+","+vendor_id);
                Toast t = Toast.makeText(this, "Item added to cart", Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }
    }

    /**
     * Shows the tapped gallery image in the main view. imgurl is left unchanged, so tapping the
     * main image still opens the zoom screen with the URL from the details response.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Zoomimg product = zoomerimg.get(position);
        imgLoader.displayImage(product.getZimg(), iv, displayoption, imageListener);
    }
    /**
     * Mirrors the Up button. With onehrflag 1 it opens the product list without calling super or
     * finishing, so this screen stays in the back stack.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        if(flag == 1){
            System.out.println("flag 1 hr.if." + flag);
            Intent i = new Intent(OneHourProductDetails.this, Onehour_products.class);
            startActivity(i);
        }
        else if(loginid == 1) {
            finishAffinity();
            Intent intent = new Intent(OneHourProductDetails.this, HomeScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        else {
            System.out.println("flag 1 hr..else.." + flag);
            Intent intent = new Intent();
            setResult(2, intent);
            finish();
        }

    }
}
