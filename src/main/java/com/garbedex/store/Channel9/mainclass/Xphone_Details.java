/*
 * Shows one product's details and a set of store menu links. onCreate reads the product id and two
 * extra strings from the intent, reads counters from the local database through DB_helper, wires
 * the buttons and starts GetProductDetails. That task calls a SOAP service off the main thread,
 * then fills the text views, loads the image and keeps the HTML description fields that the toggle
 * buttons later show in WebViews. Screens opened with request code 2 cause this screen to be
 * rebuilt with the same extras when they return, and leaving through home or back sets result code
 * 2 for the caller.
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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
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
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Xphone_Details extends AppCompatActivity implements View.OnClickListener{
    /**
     * Filled only in GetProductDetails.onPostExecute from the "product_details" JSON object;
     * storeprice holds the brand name and marketprice the category name, and gdes, tdes, urlvideo
     * and ades are HTML passed to the WebViews by onClick.
     */
    String prodid,prodname,marketprice,price,storeprice,imgurl,gdes,tdes,urlvideo,ades,rdes;
    int pid,i;
    ImageView iv;
    TextView pn,mprice,oprice;
    WebView txt,tdtext,vdtext,atext,rtext;
    /**
     * Show and hide counters, one per panel: a tap that brings a counter to 1 shows and loads its
     * panel, and the next tap hides it and resets the counter to 0, so taps alternate.
     */
    int clickcount = 0,Tclickcount = 0,Rclickcount = 0,Vclickcount = 0,Aclickcount = 0;
    ProgressBar probar;
    Button gd,td,videourl,buy,attach,review,addtocart;
    ImageButton fav;
    TextView brand,mCounter,tv_1hrtext,monehrcounter;
    ImageView mImg,mImg1;
    SQLiteDatabase db;
    Cursor cursor;
    /**
     * count comes from mydb.viewData() and decides both whether fetchtable runs and which options
     * menu is inflated; onehrcount feeds the one-hour cart badge.
     */
    int count,onehrcount;
    String user_name,prodattrname,strpid;
    String strattrid,strdbname;
    /**
     * Fades an image in over 800 ms only the first time its URI is displayed; the static
     * synchronized list is shared by every instance and across activity restarts, so a URI already
     * in it is shown without the animation.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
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
     * Built in onCreate after the product request has started; this still works because
     * onPostExecute runs on the main thread, after onCreate has returned.
     */
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;
    ImageLoader imgLoader = ImageLoader.getInstance();
    int Acount;
    TextView tv_prodattrname;
    DB_helper mydb;
    DetectConnection detect_connection;
    /**
     * Holds the first column of the rows returned by fetchTable1; ids[0] is the key passed to
     * deleteProperty when the account item is chosen.
     */
    String[] ids;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.xphone_details);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection = new DetectConnection(Xphone_Details.this);

        Bundle bn = getIntent().getExtras();
        // getExtras() is used without a null check, so this screen must be started with extras
        // that include "productid"; an absent int key reads as 0.
        pid = bn.getInt("productid");
        strpid = String.valueOf(pid);
        strattrid = bn.getString("productattrid");
        strdbname = bn.getString("Dbname");
        System.out.println("pid: "+pid);
        mydb = new DB_helper(this);
        // Both badge counts are read once here; they are refreshed only when onActivityResult
        // restarts the activity.
        onehrcount = mydb.viewData6();
        Acount = mydb.viewData3();

        iv = (ImageView) findViewById(R.id.imageView1);
        pn = (TextView) findViewById(R.id.Pname);
        brand = (TextView) findViewById(R.id.Brand);
        mprice = (TextView) findViewById(R.id.Mprice);
        oprice = (TextView) findViewById(R.id.Oprice);
        txt = (WebView) findViewById(R.id.Gdtext);
        txt.setVisibility(View.GONE);
        tdtext = (WebView) findViewById(R.id.Tdtext);
        tdtext.setVisibility(View.GONE);
        vdtext = (WebView)findViewById(R.id.Vdtext);
        vdtext.setVisibility(View.GONE);
        atext = (WebView)findViewById(R.id.ATtext);
        atext.setVisibility(View.GONE);
        rtext = (WebView)findViewById(R.id.Retext);
        rtext.setVisibility(View.GONE);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        gd = (Button) findViewById(R.id.Gd);
        td = (Button) findViewById(R.id.Td);
        videourl = (Button) findViewById(R.id.Vurl);
        buy = (Button) findViewById(R.id.Buy);
        attach = (Button) findViewById(R.id.Attachment);
        review = (Button) findViewById(R.id.Reviews);
        addtocart = (Button) findViewById(R.id.Addcart);
        fav = (ImageButton) findViewById(R.id.Favourite);
        gd.setOnClickListener(this);
        td.setOnClickListener(this);
        videourl.setOnClickListener(this);
        review.setVisibility(View.GONE);
        attach.setOnClickListener(this);
        review.setOnClickListener(this);
        buy.setOnClickListener(this);
        addtocart.setOnClickListener(this);
        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface typefaceregular = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        Typeface typefaceregnirmala = Typeface.createFromAsset(getAssets(), "fonts/nirmala.ttf");
        buy.setTypeface(typefaceregbold);
        addtocart.setTypeface(typefaceregbold);
        gd.setTypeface(typefaceregnirmala);
        td.setTypeface(typefaceregnirmala);
        attach.setTypeface(typefaceregnirmala);
        videourl.setTypeface(typefaceregnirmala);
        // A positive count is treated as signed in: it loads the stored rows into ids and
        // user_name and, in onCreateOptionsMenu, picks the signed-in menu.
        count = mydb.viewData();
        if (count > 0){
            fetchtable();
        }
        // Starts the network request before the image loader and display options are set up; the
        // task's result is only delivered after onCreate finishes, so they are ready by the time
        // displayImage is called.
        getprodetails();
        initImageLoader(getApplicationContext());

        displayoption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent).showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory().cacheOnDisc().build();

        imageListener = new ImageDisplayListener();
    }

    /**
     * Reads every row of fetchTable1 into ids and user_name, leaving user_name set to the value
     * from the last row; the database handle is closed as soon as the rows are read.
     */
    private void fetchtable(){
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        ids = new String[cursor.getCount()];

        if (cursor.getCount() > 0){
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
     * Configures the shared ImageLoader singleton: disk caching, exact scaling, RGB_565 bitmaps to
     * halve memory per pixel, a 300 ms fade and LIFO order, so the most recently requested image
     * loads first.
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
                .defaultDisplayImageOptions(options).tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(config);
    }



    /**
     * Each handled item returns true; unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                // Result code 2 matches the request code this screen itself uses, so a caller
                // built the same way rebuilds itself when this screen closes.
                setResult(2, intent);
                finish();
                break;

            case R.id.sign_up:
                startActivity(new Intent(this, Sign_up.class));
                break;

            case R.id.Myaccount:
                // With no stored session the account item opens Login. Otherwise it first deletes
                // the stored Login row and empties both carts before opening Login and closing
                // this screen.
                if (count == 0) {
                    startActivityForResult(new Intent(this, Login.class), 2);
                }else{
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
                startActivity(new Intent(this, Wish_List.class));
                break;

            case R.id.action_cart:
                startActivity(new Intent(this, Add_to_Cart.class));
                break;

            case R.id.Contact:
                startActivity(new Intent(this, Contact_Us.class));
                break;

            case R.id.About:
                startActivity(new Intent(this, About_Us.class));
                break;

            case R.id.Cancellation:
                startActivity(new Intent(this, Cancellation_Policy.class));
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

            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){

        // Runs every time the menu is about to show and repaints each title orange by wrapping the
        // whole text in a ForegroundColorSpan, from index 0 to the title's length.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String title = item.getTitle().toString();
            Spannable span = new SpannableString(title);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")),0,span.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(span);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The signed-in menu and the guest menu both have to contain action_cart and
        // action_1hrcart, because both are looked up below without a null check.
        if (count > 0) {
            menuInflater.inflate(R.menu.menu_login_home, menu);
        }else{
            menuInflater.inflate(R.menu.menu_home, menu);
        }
        final RelativeLayout menu_cart = (RelativeLayout) menu.findItem(R.id.action_cart).getActionView();
        mImg = (ImageView) menu_cart.findViewById(R.id.img);
        mCounter = (TextView) menu_cart.findViewById(R.id.counter);
        // Badge text such as "+3" when Acount is 3.
        mCounter.setText("+" + Acount);
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Xphone_Details.this, Add_to_Cart.class);
                // Request code 2 makes onActivityResult rebuild this screen on return, so the
                // badge counts are read again.
                startActivityForResult(i, 2);
            }
        });

        final RelativeLayout menu_1hrcart = (RelativeLayout) menu.findItem(R.id.action_1hrcart).getActionView();
        mImg1 = (ImageView) menu_1hrcart.findViewById(R.id.imgonehr);
        tv_1hrtext = (TextView) menu_1hrcart.findViewById(R.id.onehrid);
        monehrcounter = (TextView)menu_1hrcart.findViewById(R.id.counter1hr);
        monehrcounter.setText("+" + onehrcount);
        tv_1hrtext.setText("  - 1 HR");
        mImg1.setOnClickListener(new View.OnClickListener() {
            // Both the icon and the " - 1 HR" label open the one-hour cart with the same three
            // extras; productid is passed as a string here, while this screen reads it back with
            // getInt.
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Xphone_Details.this, Onehour_Cart.class);
                Bundle bn = new Bundle();
                bn.putString("productid",strpid);
                bn.putString("productattrid",strattrid);
                bn.putString("Dbname",strdbname);
                i.putExtras(bn);
                startActivityForResult(i, 2,bn);
            }
        });
        tv_1hrtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Xphone_Details.this, Onehour_Cart.class);
                Bundle bn = new Bundle();
                bn.putString("productid",strpid);
                bn.putString("productattrid",strattrid);
                bn.putString("Dbname",strdbname);
                i.putExtras(bn);
                startActivityForResult(i, 2,bn);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);
        // Every request this screen makes uses code 2, so any return, whatever its result code,
        // starts a fresh copy with the same product extras and closes this one. Doing so reloads
        // the menu, the badges and the product from scratch.
        if (requestCode == 2){

            Intent i = new Intent(Xphone_Details.this, Xphone_Details.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", pid);
            bn.putString("productattrid",strattrid);
            bn.putString("Dbname",strdbname);
            i.putExtras(bn);
            startActivity(i);
            finish();
        }

    }

    public void getprodetails() {

        // Without a connection only a toast is shown; the progress bar stays hidden and the detail
        // fields stay unset.
        if (detect_connection.checkInternetConnection()) {

            probar.setVisibility(View.VISIBLE);
            GetProductDetails task = new GetProductDetails();
            task.execute();
        } else {

            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    public class GetProductDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // SOAP 1.1 call with a single product_id parameter; dotNet = true makes ksoap2 encode
            // the request for a .NET-style service.
            final String NAMESPACE = "http://www.shopservice.example";
            final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            final String METHOD_NAME = "XphonesProductDetails";
            final String SOAP_ACTION = "http://www.shopservice.example/XphonesProductDetails";
            String resultServer = "";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("product_id", pid);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            try {

                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                // The value from getResponse is discarded; the reply is read instead as the first
                // property of bodyIn, converted to a string, and expected to be JSON.
                soapEnvelope.getResponse();
                SoapObject response1 = (SoapObject) soapEnvelope.bodyIn;
                resultServer = response1.getProperty(0).toString();
                System.out.println("status: " +resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            // Empty means the call failed; a toast is shown and the fields stay unset, while the
            // progress bar is still hidden below.
            if (resultServer.equals("")) {

                Toast.makeText(Xphone_Details.this, "Please try again later ", Toast.LENGTH_SHORT).show();

            } else {

                try {

                    JSONObject JsonResponse = new JSONObject(resultServer);
                    JSONObject JsonAttrData = JsonResponse.getJSONObject("product_details");
                    prodid = JsonAttrData.getString("product_id");
                    prodname = JsonAttrData.getString("product_name");
                    pn.setText(prodname);
                    imgurl = JsonAttrData.getString("image_url");
                    // Uses the options and fade-once listener built in onCreate, not the defaults
                    // set in initImageLoader.
                    imgLoader.displayImage(imgurl, iv, displayoption, imageListener);
                    price = JsonAttrData.getString("price");
                    storeprice = JsonAttrData.getString("brand_name");
                    mprice.setText("Brand :" + storeprice);
                    marketprice = JsonAttrData.getString("category_name");
                    oprice.setText("Mobile Phone :" + marketprice);
                    // A price of exactly "0" hides the offer-price line; any other text is shown,
                    // including forms such as "0.00".
                    if (price.equals("0")){
                        brand.setVisibility(View.GONE);
                    }else {
                        // Show only the whole-number part of the price
                        String[] parts = price.split("\\.");
                        String part1 = parts[0];
                        brand.setText("Offer Price - " + getResources().getString(R.string.Rs) + " " + part1);
                    }
                    gdes = JsonAttrData.getString("general_description");
                    tdes = JsonAttrData.getString("technical_description");
                    urlvideo = JsonAttrData.getString("video_url");
                    ades = JsonAttrData.getString("attachment_url");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Xphone_Details.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs on both the success and the failure path so the spinner shown by getprodetails
            // is always hidden once the task ends.
            if (probar.getVisibility() == View.VISIBLE){
                probar.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.Gd:
                clickcount++;
                // The HTML is loaded again every time the panel is opened, not only the first
                // time; a null base URL means relative links in gdes are not resolved against any
                // site.
                if (clickcount == 1) {
                    txt.setVisibility(View.VISIBLE);
                    String descri = gdes;
                    txt.loadDataWithBaseURL(null, descri, "text/html", "utf-8", null);
                }else{
                    txt.setVisibility(View.GONE);
                    clickcount = 0;
                }
                break;

            case R.id.Td:
                Tclickcount++;
                if (Tclickcount == 1) {
                    tdtext.setVisibility(View.VISIBLE);
                    String tdescri = tdes;
                    tdtext.loadDataWithBaseURL(null, tdescri, "text/html", "utf-8", null);
                }else{
                    tdtext.setVisibility(View.GONE);
                    Tclickcount = 0;
                }
                break;

            // Reviews has no lookup behind it; the button is hidden in onCreate and, if shown, it
            // only shows a fixed dialog with an OK button that closes it.
            case R.id.Reviews:
                AlertDialog alertDialog1 = new AlertDialog.Builder(
                        Xphone_Details.this).create();
                alertDialog1.setTitle("Alert");
                alertDialog1.setMessage("No Reviews For This Product");
                alertDialog1.setButton(DialogInterface.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog1.show();
                break;

            // Buy and Add to cart both only show a centered toast; neither touches the local cart
            // tables.
            case R.id.Buy:
                Toast toast4 = Toast.makeText(this, "This feature will be activated soon", Toast.LENGTH_SHORT);
                toast4.setGravity(Gravity.CENTER, 0, 0);
                toast4.show();
                break;

            case R.id.Addcart:
                Toast toast5 = Toast.makeText(this, "This feature will be activated soon", Toast.LENGTH_SHORT);
                toast5.setGravity(Gravity.CENTER, 0, 0);
                toast5.show();
                break;

            case R.id.Vurl:
                Vclickcount++;
                // urlvideo is loaded as HTML content, not opened as an address, with JavaScript
                // and a WebChromeClient enabled so an embedded player in that markup can run; the
                // settings are applied again on each open.
                if (Vclickcount == 1) {
                    vdtext.setVisibility(View.VISIBLE);
                    WebSettings webSettings = vdtext.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    vdtext.setWebChromeClient(new WebChromeClient());
                    vdtext.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                    vdtext.loadData(urlvideo, "text/html", "utf-8");

                }else{
                    vdtext.setVisibility(View.GONE);
                    Vclickcount = 0;
                }

                break;

            case R.id.Attachment:
                Aclickcount++;
                // Same alternating show and hide rule as the other panels, driven by Aclickcount.
                if (Aclickcount == 1) {
                    atext.setVisibility(View.VISIBLE);
                    String adescri = ades;
                    atext.loadDataWithBaseURL(null, adescri, "text/html", "utf-8", null);
                }else{
                    atext.setVisibility(View.GONE);
                    Aclickcount = 0;
                }
                break;
        }
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }

}
