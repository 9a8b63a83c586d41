/*
 * Builds a single-product checkout screen. It fetches the product's details and shipping charges
 * from a SOAP service and shows the price, shipping rate, delivery text, COD status and grand
 * total, then passes the order on to Mode_Of_Payment. onCreate reads the order context from intent
 * extras, binds the views with most total rows hidden, and starts GetProductDetails and then
 * GetFedExdetails; each onPostExecute runs on the main thread and reveals rows as its data
 * arrives. Tapping the quantity button runs GetStockDetails, which opens a quantity dialog; a
 * choice rebuilds the quantity string and runs GetFedExdetailsWhenQtyChange to refresh the
 * charges. Fields such as price, s, gt, date, cod and instock are shared across these tasks and
 * the Procced click, so they hold whatever the last finished task wrote.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * The activity is its own click listener; onClick tells the quantity button and the proceed button
 * apart by view id.
 */
public class FedEx_Screen extends AppCompatActivity implements View.OnClickListener {
    ImageView prodimage;
    /**
     * instock is the stock count GetStockDetails returns; stock is the quantity text read back
     * from the button after a choice; s is quantity times unit price; date is the delivery text
     * shown and later passed to payment.
     */
    String resdetails, imgurl, s, instock = null, stock = null, fname, User_name, Autoid, pin, mob, date;
    AlertDialog.Builder qtybuilder;
    /**
     * gt is the grand total truncated to int. cod is the code parsed from the charges response: 1
     * or 2 mean available, 3 means not.
     */
    int pid, gt, cod;
    /**
     * pid_attrid_vid is sent as product_details. pid_attrid_vid_qty is sent as
     * product_quantity_details and, after a quantity choice, is rebuilt as pid_attrid_vid plus "_"
     * and the quantity.
     */
    String vid, attrid, pid_attrid_vid, pid_attrid_vid_qty, prodid, prodname, price;
    String[] qtytype;
    DetectConnection detect_connection;
    TextView pname, prodprice, COD, shippingcount, deliverydate, total, grandtotal, label_total,label_grandtotal,label_qty,label_deliverydate,label_shippingcount,
                             Rsshippingcount,Rstotal,Rsgrandtotal;
    /**
     * proccedd stays invisible until a charges response has been parsed, so payment cannot be
     * opened before gt, date and cod are set.
     */
    Button qtycount, proccedd;
    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;
    /**
     * This is the process-wide loader singleton; displayImage is only called from
     * GetProductDetails.onPostExecute, which runs after onCreate has called initImageLoader.
     */
    ImageLoader imgLoader = ImageLoader.getInstance();
    ProgressBar probar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fedex_screen);
        //ACTIONBAR..................
        getSupportActionBar().setBackgroundDrawable(new
                ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection = new DetectConnection(FedEx_Screen.this);
        //Bundle....................................
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            pid_attrid_vid = bn.getString("pridattrvid");
            System.out.println("pid_attrid_vid: " + pid_attrid_vid);
            pid_attrid_vid_qty = bn.getString("pridattrvidqty");
            System.out.println("pid_attrid_vid_qty: " + pid_attrid_vid_qty);
            pid = bn.getInt("pid");
            System.out.println("prid: " + pid);
            attrid = bn.getString("atttrid");
            System.out.println("patrid: " + attrid);
            vid = bn.getString("vendorid");
            System.out.println("vendor: " + vid);
            User_name = bn.getString("Username");
            System.out.println("name: " + User_name);
            Autoid = bn.getString("autoid");
            System.out.println("Autoid: " + Autoid);
            fname = bn.getString("firstname");
            System.out.println("name: " + fname);
            pin = bn.getString("Pincode");
            System.out.println("name: " + pin);
            mob = bn.getString("Mobno");
            System.out.println("name: " + mob);
        }
        //............................ProgressBAr................
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        // The bar starts hidden; each request starter shows it, and the charges and stock tasks
        // hide it when they finish.
        probar.setVisibility(View.GONE);
        pname = (TextView) findViewById(R.id.PdName);
        prodprice = (TextView) findViewById(R.id.Price);
        prodimage = (ImageView) findViewById(R.id.ProdImage);
        COD = (TextView) findViewById(R.id.Cod);
        qtycount = (Button) findViewById(R.id.Qtycount);
        proccedd = (Button) findViewById(R.id.Procced);
        shippingcount = (TextView) findViewById(R.id.Shippingcount);
        deliverydate = (TextView) findViewById(R.id.Date);
        total = (TextView) findViewById(R.id.Totalprice);
        grandtotal = (TextView) findViewById(R.id.Grandtotal);
        Rsshippingcount = (TextView) findViewById(R.id.Rupeesqty);
        Rstotal = (TextView) findViewById(R.id.Rupeestotal);
        Rsgrandtotal = (TextView) findViewById(R.id.Rupeesgtotal);
        label_deliverydate = (TextView) findViewById(R.id.Deliverydate);
        label_shippingcount = (TextView) findViewById(R.id.Shippingrate);
        label_total = (TextView) findViewById(R.id.Total);
        label_grandtotal= (TextView) findViewById(R.id.textView1);
        label_qty= (TextView) findViewById(R.id.Quantity);
//Hide................
        shippingcount.setVisibility(View.GONE);
        deliverydate.setVisibility(View.GONE);
        total.setVisibility(View.GONE);
        grandtotal.setVisibility(View.GONE);
        Rsshippingcount.setVisibility(View.GONE);
        Rstotal.setVisibility(View.GONE);
        Rsgrandtotal.setVisibility(View.GONE);
        label_deliverydate.setVisibility(View.GONE);
        label_shippingcount.setVisibility(View.GONE);
        label_total.setVisibility(View.GONE);
        label_grandtotal.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's layout space, so the screen does not shift
        // when it appears.
        proccedd.setVisibility(View.INVISIBLE);
//...............................................
        qtytype = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};

        // The grand total in the charges task reads price, which only GetProductDetails sets. If
        // the charges are parsed first, the inner parse fails and the grand total row stays
        // hidden.
        getprodetails();
        getfedexcharges();
        //image loader
        initImageLoader(getApplicationContext());
        // These options apply to the product image: a transparent placeholder while loading, on
        // failure and for an empty URI, with caching in memory and on disc.
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        // The listener fades in an image only the first time its URI loads.
        imageListener = new ImageDisplayListener();
        //Button Click
        qtycount.setOnClickListener(this);
        proccedd.setOnClickListener(this);
//Font Style
        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        pname.setTypeface(typefaceregbold);
        prodprice.setTypeface(typefaceregbold);
        pname.setTypeface(typefaceregbold);
        COD.setTypeface(typefacereg);
        qtycount.setTypeface(typefaceregbold);
        proccedd.setTypeface(typefaceregbold);
        shippingcount.setTypeface(typefacereg);
        deliverydate.setTypeface(typefacereg);
        total.setTypeface(typefacereg);
        grandtotal.setTypeface(typefaceregbold);
        Rsshippingcount.setTypeface(typefacereg);
        Rstotal.setTypeface(typefacereg);
        Rsgrandtotal.setTypeface(typefaceregbold);
        label_deliverydate.setTypeface(typefaceregbold);
        label_shippingcount.setTypeface(typefaceregbold);
        label_total.setTypeface(typefaceregbold);
        label_grandtotal.setTypeface(typefaceregbold);
        label_qty.setTypeface(typefaceregbold);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 relaunches this screen with its current values, and finish removes the
        // old instance so only one copy stays on the stack.
        if (requestCode == 2) {
            Intent i = new Intent(FedEx_Screen.this, FedEx_Screen.class);
            Bundle bn = new Bundle();
            bn.putString("pridattrvid", pid_attrid_vid);
            bn.putString("pridattrvidqty", pid_attrid_vid_qty);
            bn.putInt("pid", pid);
            bn.putString("atttrid", attrid);
            bn.putString("vendorid", vid);
            bn.putString("Username", User_name);
            bn.putString("autoid", Autoid);
            bn.putString("firstname", fname);
            bn.putString("Pincode", pin);
            bn.putString("Mobno", mob);
            i.putExtras(bn);
            startActivity(i);
            finish();
        }
    }

    /**
     * Sets the global loader defaults: a disc cache named by the MD5 of each URL, RGB_565 bitmaps
     * at two bytes per pixel, a 300 ms fade, threads below normal priority, and LIFO order so the
     * newest request loads first.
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
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getprodetails() {
        // With no connection the request is skipped, a toast is shown, and the name, image and
        // price stay empty.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            FedEx_Screen.GetProductDetails task = new FedEx_Screen.GetProductDetails();
            task.execute();
        } else {
            Toast.makeText(FedEx_Screen.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    private void getfedexcharges() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            FedEx_Screen.GetFedExdetails task = new FedEx_Screen.GetFedExdetails();
            task.execute();
        } else {
            Toast.makeText(FedEx_Screen.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls FedExServiceCharges with the user and product strings. It reads element 0 of the JSON
     * "Response" array and splits its product_details value on underscores to get the rate,
     * delivery text and COD code.
     */
    public class GetFedExdetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            final String NAMESPACE = "http://www.shop-service.example";
            final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            final String SOAP_ACTION = "http://www.shop-service.example/FedExServiceCharges";
            final String METHOD_NAME = "FedExServiceCharges";
// Create soap request object---------------------------------------------------------------------------
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
// Add properties---------------------------------------------------------------------------------------
            Request.addProperty("email_id", User_name);
            Request.addProperty("user_auto_id", Autoid);
            Request.addProperty("product_details", pid_attrid_vid);
            Request.addProperty("product_quantity_details", pid_attrid_vid_qty);
//--------------------------------------------------------------------------------------------------
            System.out.println("FedEx_Service...");
            System.out.println("email_id..." + User_name);
            System.out.println("user_auto_id..." + Autoid);
            System.out.println("product_details..." + pid_attrid_vid);
            System.out.println("product_quantity_details..." + pid_attrid_vid_qty);
//Soap Envelope----------------------------------------------------------------------------------------
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            // The 90000 ms timeout applies only to this first charges call; the other requests use
            // the transport's default.
            HttpTransportSE HttpTransport = new HttpTransportSE(URL,90000);
            // An empty string signals failure. Any exception in the call leaves it empty, and
            // onPostExecute turns that into a toast.
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                // The service returns JSON text as the first property of the SOAP body, not as
                // structured SOAP fields.
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status FedEx_Service: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(FedEx_Screen.this, "Slow internet connection..sorry!!",
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    JSONObject dataObj1 = jarray.getJSONObject(0);
                    resdetails = dataObj1.getString("product_details");
                    System.out.println("msg: " + resdetails);
                    // Index 4 is the rate, 5 the delivery text and 6 the COD code. For example
                    // "p_a_v_q_40_2 Days_1" gives rate "40", date "2 Days" and cod 1. split drops
                    // trailing empty fields, so a response that ends in underscores yields a
                    // shorter array.
                    String[] a = resdetails.split("_");
                    // no rate means no shipping charge
                    String rate = a[4].equals("") || a[4].equals("null") ? "0" : a[4];
                    System.out.println("a[4]: " + a[4]);

                    // Only the exact text "0" hides the shipping row. A rate of "0.00" still shows
                    // it, even though the float check below treats it as zero.
                    if (rate.equals("") || rate.equals("null") || rate.equals("0")) {
                        label_shippingcount.setVisibility(View.GONE);
                        Rsshippingcount.setVisibility(View.GONE);
                        shippingcount.setVisibility(View.GONE);

                    }
                    else
                    {
                        label_shippingcount.setVisibility(View.VISIBLE);
                        shippingcount.setVisibility(View.VISIBLE);
                        Rsshippingcount.setVisibility(View.VISIBLE);
                        shippingcount.setText(rate);
                    }
                    System.out.println("rate: " + rate);
                    // A zero rate gets a fixed delivery text and a[5] is not read. Any other rate
                    // takes the delivery text from a[5].
                    float f = Float.parseFloat(rate);
                    {
                        if (f == 0) {
                            date="3 to 5 Working Days";
                        } else {
                            date = a[5];
                            System.out.println("a[5]: " + a[5]);
                        }
                    }

                        // Both branches make the delivery row visible; only the text differs. An
                        // empty, "null" or "0" date is replaced by the default wording.
                        if (date.equals("") || date.equals("null") || date.equals("0")) {
                            label_deliverydate.setVisibility(View.VISIBLE);
                            deliverydate.setVisibility(View.VISIBLE);
                            deliverydate.setText("3 to 5 Working Days");
                    } else {
                            label_deliverydate.setVisibility(View.VISIBLE);
                            deliverydate.setVisibility(View.VISIBLE);
                            deliverydate.setText(date);
                        }
                    System.out.println("rate: " + date);
                    // Codes other than 1, 2 and 3 leave the COD text unchanged, but cod is still
                    // stored and passed to payment.
                    cod = Integer.parseInt(a[6]);
                    System.out.println("a[6]: " + a[6]);
                    System.out.println("rate: " + cod);
                    if (cod == 1) {
                        COD.setText("COD Available");
                    } else if (cod == 2) {
                        COD.setText("COD Available");
                    } else if (cod == 3) {
                        COD.setText("COD Not Available");
                    }
                    try {
                        // Uses the unit price, not a quantity total. For example price "199.50"
                        // and rate "40.75" give 240.25, truncated to gt = 240. String.valueOf of
                        // an int is never empty or "null", so only gt == 0 hides the row.
                        gt = (int) (Double.parseDouble(price) + Double.parseDouble(rate));
                        if(String.valueOf(gt).equals("") || String.valueOf(gt).equals("null") || String.valueOf(gt).equals("0"))
                        {
                            label_grandtotal.setVisibility(View.GONE);
                            grandtotal.setVisibility(View.GONE);
                            Rsgrandtotal.setVisibility(View.GONE);
                        }else {
                            label_grandtotal.setVisibility(View.VISIBLE);
                            grandtotal.setVisibility(View.VISIBLE);
                            Rsgrandtotal.setVisibility(View.VISIBLE);
                            grandtotal.setText(String.valueOf(gt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only when the JSON and number parses above succeed, so a bad
                    // response leaves the proceed button hidden.
                    proccedd.setVisibility(View.VISIBLE);

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            // Runs on both success and failure, so the bar is cleared after the charges call
            // either way.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Repeats the charges request after a quantity change, using the rebuilt pid_attrid_vid_qty.
     * It computes the grand total from s, the quantity total, instead of the unit price, and it
     * does not touch the proceed button's visibility.
     */
    public class GetFedExdetailsWhenQtyChange extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            final String NAMESPACE = "http://www.shop-service.example";
            final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            final String SOAP_ACTION = "http://www.shop-service.example/FedExServiceCharges";
            final String METHOD_NAME = "FedExServiceCharges";
// Create soap request object---------------------------------------------------------------------------
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
// Add properties---------------------------------------------------------------------------------------
            Request.addProperty("email_id", User_name);
            System.out.println(" User_name "+User_name);
            Request.addProperty("user_auto_id", Autoid);
            System.out.println(" Autoid "+Autoid);
            Request.addProperty("product_details", pid_attrid_vid);
            System.out.println(" pid_attrid_vid "+pid_attrid_vid);
            Request.addProperty("product_quantity_details", pid_attrid_vid_qty);
            System.out.println(" proid_prodattrid_provid_qty " + pid_attrid_vid_qty);
//--------------------------------------------------------------------------------------------------
//Soap Envelope----------------------------------------------------------------------------------------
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
                System.out.println("status:  proid_prodattrid_provid_qty "+ resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(FedEx_Screen.this, "Please try again later ",
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    JSONObject dataObj1 = jarray.getJSONObject(0);
                    resdetails = dataObj1.getString("product_details");
                    System.out.println("msg: " + resdetails);

                    String[] a = resdetails.split("_");
                    // Same field layout as the first charges task: index 4 is the rate, 5 the
                    // delivery text, 6 the COD code.
                    String rate = a[4].equals("") || a[4].equals("null") ? "0" : a[4];
                    if (rate.equals("") || rate.equals("null") || rate.equals("0")) {
                        label_shippingcount.setVisibility(View.GONE);
                        Rsshippingcount.setVisibility(View.GONE);
                        shippingcount.setVisibility(View.GONE);

                    }
                    else
                    {
                        label_shippingcount.setVisibility(View.VISIBLE);
                        shippingcount.setVisibility(View.VISIBLE);
                        Rsshippingcount.setVisibility(View.VISIBLE);
                        shippingcount.setText(rate);
                    }
                    System.out.println("rate: " + rate);
                    // A rate that is not numeric skips the delivery, COD and grand-total updates
                    // below, but the shipping row has already been updated.
                    try {
                        float f = Float.parseFloat(rate);
                        if(f == 0)
                        {
                            date ="3 to 5 Working Days";
                        }
                        else {
                            date = a[5];
                        }
                        if (date.equals("") || date.equals("null") || date.equals("0")) {
                            label_deliverydate.setVisibility(View.VISIBLE);
                            deliverydate.setVisibility(View.VISIBLE);
                            deliverydate.setText("3 to 5 Working Days");
                        } else {
                            label_deliverydate.setVisibility(View.VISIBLE);
                            deliverydate.setVisibility(View.VISIBLE);
                            deliverydate.setText(date);
                        }
                        System.out.println("rate: " + date);
                        cod = Integer.parseInt(a[6]);
                        System.out.println("rate: " + cod);
                        if (cod == 1) {
                            COD.setText("COD Available");
                        } else if (cod == 2) {
                            COD.setText("COD Available");
                        } else if (cod == 3) {
                            COD.setText("COD Not Available");
                        }
                        try {
                            // For example, quantity 3 at price "199.50" gives s = "598"; with rate
                            // "40" the grand total becomes 638. If no quantity has been chosen, s
                            // is null, the parse throws, and the old total stays.
                            gt = (int) (Double.parseDouble(s) + Double.parseDouble(rate));
                            if (String.valueOf(gt).equals("") || String.valueOf(gt).equals("null") || String.valueOf(gt).equals("0")) {
                                label_grandtotal.setVisibility(View.GONE);
                                grandtotal.setVisibility(View.GONE);
                                Rsgrandtotal.setVisibility(View.GONE);
                            } else {
                                label_grandtotal.setVisibility(View.VISIBLE);
                                grandtotal.setVisibility(View.VISIBLE);
                                Rsgrandtotal.setVisibility(View.VISIBLE);
                                grandtotal.setText(String.valueOf(gt));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                     }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }
                    /**
                     * Calls GetProductDetails with the product, attribute and vendor ids. From the
                     * "product_details" JSON object it fills the name, image, unit price and the
                     * initial total.
                     */
                    public class GetProductDetails extends AsyncTask<String, Void, String> {
                    @Override
                    protected void onPreExecute() {
                    super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                    final String NAMESPACE = "http://www.shop-service.example";
                    final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
                    final String SOAP_ACTION = "http://www.shop-service.example/GetProductDetails";
                    final String METHOD_NAME = "GetProductDetails";
// Create soap request object---------------------------------------------------------------------------
                    SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
// Add properties---------------------------------------------------------------------------------------
                    Request.addProperty("product_id", pid);
                    Request.addProperty("attribute_id", attrid);
                    Request.addProperty("vendor_id", vid);

//--------------------------------------------------------------------------------------------------
//Soap Envelope----------------------------------------------------------------------------------------
                    SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    soapEnvelope.dotNet = true;
                    soapEnvelope.setOutputSoapObject(Request);

                    HttpTransportSE HttpTransport = new HttpTransportSE(URL);
                    String resultServer = "";
                    try {
                    HttpTransport.call(SOAP_ACTION, soapEnvelope);
                    soapEnvelope.getResponse();
                    SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                    resultServer= result.getProperty(0).toString();
                    System.out.println("status GetProductDetails: " + resultServer);
                    } catch (Exception e) {
                    e.printStackTrace();
                    }
                    return resultServer; }

                    @Override
                    protected void onPostExecute(String resultServer) {
                    super.onPostExecute(resultServer);
                    // This task never hides the progress bar; the charges task started right after
                    // it does.
                    if (resultServer.equals("")) {
                    Toast.makeText(FedEx_Screen.this, "Please try again later ",
                            Toast.LENGTH_SHORT).show();
                    } else {
                    try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject prodobj = parentObject.getJSONObject("product_details");
                    prodid = prodobj.getString("product_id");
                    prodname = prodobj.getString("product_name");
                    pname.setText(prodname);
                    imgurl = prodobj.getString("image_url");
                    // Loads asynchronously into prodimage; imageListener adds the fade on the
                    // first load of this URL.
                    imgLoader.displayImage(imgurl,prodimage, displayoption, imageListener);
                    // price is kept as text and parsed later by the quantity dialog and the first
                    // charges task.
                    price = prodobj.getString("price");
                    prodprice.setText(price);
                    // Until a quantity is chosen, the total row shows the unit price. A price of
                    // "", "null" or "0" hides it.
                    if (price.equals("") || price.equals("null") || price.equals("0")) {
                        label_total.setVisibility(View.GONE);
                       total.setVisibility(View.GONE);
                        Rstotal.setVisibility(View.GONE);

                    } else {
                        label_total.setVisibility(View.VISIBLE);
                       total.setVisibility(View.VISIBLE);
                        Rstotal.setVisibility(View.VISIBLE);
                        total.setText(price);
                    }
                    }
                    catch (JSONException e) {
                    e.printStackTrace();
                    }
                    }
                    }
                    }

                    @Override
                    public void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.Procced:
                    Intent intent1= new Intent(FedEx_Screen.this,Mode_Of_Payment.class);
                    Bundle bn = new Bundle();
                    // Amount is gt as text, so it reflects whichever charges response was parsed
                    // last.
                    bn.putInt("COD", cod);
                    bn.putString("UserName",User_name);
                    bn.putString("AutoId",Autoid);
                    bn.putString("proddetails",pid_attrid_vid);
                    bn.putString("quantitydetails",pid_attrid_vid_qty);
                    bn.putString("Amount",String.valueOf(gt));
                    bn.putString("Fname",fname);
                    bn.putString("Pin",pin);
                    bn.putString("Mobileno",mob);
                    bn.putString("Delivery_date",date);
                    // The second group repeats values under the keys onCreate reads (Username,
                    // autoid, firstname, Pincode, Mobno and the ids), alongside the differently
                    // named keys above.
                    bn.putInt("pid",pid);
                    bn.putString("atttrid",attrid);
                    bn.putString("vendorid",vid);
                    bn.putString("Username",User_name);
                    bn.putString("autoid",Autoid);
                    bn.putString("firstname",fname);
                    bn.putString("Pincode",pin);
                    bn.putString("Mobno",mob);
                    intent1.putExtras(bn);
                    startActivity(intent1);
                    break;

                    case R.id.Qtycount:
                    // The task runs asynchronously. Its onPostExecute runs on the main thread
                    // after this handler returns, by which time qtybuilder has been assigned
                    // below.
                    getstockdetails();
                    AlertDialog.Builder builder = new AlertDialog.Builder(FedEx_Screen.this);
                    builder.setTitle("Select Quantity");
                    builder.setItems(qtytype, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row index, so row 0 gives "1" and row 29 gives "30".
                    String type = qtytype[which];
                    try{
                        int count = Integer.parseInt(type);
                        // The choice is clamped to the stock count. For example, choosing 5 with
                        // instock "3" puts 3 on the button and shows a toast. A null or
                        // non-numeric instock throws NumberFormatException, caught below.
                        int available = Integer.parseInt(instock);
                        if (count > available) {
                            qtycount.setText(instock);
                            Toast.makeText(FedEx_Screen.this,"Sorry Only " + instock + " products available",
                                Toast.LENGTH_SHORT).show();
                    } else {
                            qtycount.setText(type);
                    }
                    // Reads the value back from the button so the clamped quantity, not the tapped
                    // one, is used from here on.
                    stock = qtycount.getText().toString();
                    System.out.println("stock:" + stock);
                    dialog.dismiss();
                    // With stock "0" the total is not recalculated, but the quantity string is
                    // still rebuilt and the charges are still requested below.
                    if (Integer.parseInt(stock) >= 1) {
                    // For example stock "3" and price "199.50" give 598.5, truncated to 598.
                    int productprice = (int) (Double.parseDouble(stock) * Double.parseDouble(price));
                        s = String.valueOf(productprice);
                        if (s.equals("") || s.equals("null") || s.equals("0")) {
                        label_total.setVisibility(View.GONE);
                        total.setVisibility(View.GONE);
                        Rstotal.setVisibility(View.GONE);
                        } else {
                        label_total.setVisibility(View.VISIBLE);
                        total.setVisibility(View.VISIBLE);
                        Rstotal.setVisibility(View.VISIBLE);
                        total.setText(s);
                        } }
                    // Always appends to the base pid_attrid_vid, so repeated choices replace the
                    // quantity instead of adding to it.
                    pid_attrid_vid_qty = pid_attrid_vid +"_"+stock;
                    getFedexwhenqtychanges();
                    }catch(NumberFormatException e)
                    {
                    e.printStackTrace();
                    } }

                    // Reloads shipping charges for the newly chosen quantity
                    private void getFedexwhenqtychanges() {
                        // Without a connection only a toast appears, and the charges rows keep the
                        // values from the previous quantity.
                        if (detect_connection.checkInternetConnection()) {
                            probar.setVisibility(View.VISIBLE);
                            GetFedExdetailsWhenQtyChange task = new GetFedExdetailsWhenQtyChange();
                            task.execute();
                        } else {
                            Toast.makeText(FedEx_Screen.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    });
                    // Stored so GetStockDetails can show the dialog after the stock count arrives.
                    // Each show creates a new dialog from the builder.
                    qtybuilder = builder;
                    }
                    }
    private void getstockdetails() {
        // Without a connection the dialog is never shown, because only GetStockDetails opens it.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetStockDetails task = new GetStockDetails();
            task.execute();
        } else {
            Toast.makeText(FedEx_Screen.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls GetStockDetails and stores the "in_stock" string from the JSON "Response" object in
     * instock, then opens the quantity dialog.
     */
    public class GetStockDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            final String NAMESPACE = "http://www.shop-service.example";
            final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            final String SOAP_ACTION = "http://www.shop-service.example/GetStockDetails";
            final String METHOD_NAME = "GetStockDetails";
// Create soap request object---------------------------------------------------------------------------
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
// Add properties---------------------------------------------------------------------------------------
            Request.addProperty("in_stock", stock);
            System.out.println("stock:" + stock);
            Request.addProperty("product_id", pid);
            System.out.println("st:" + pid);
            Request.addProperty("attribute_id", attrid);
            System.out.println("st:" + attrid);
            Request.addProperty("vendor_id", vid);
            System.out.println("st:" + vid);
//--------------------------------------------------------------------------------------------------
//Soap Envelope----------------------------------------------------------------------------------------
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                // Unlike the other requests, this one reads bodyIn without calling getResponse
                // first.
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(FedEx_Screen.this, "Please try again later ",
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject prodobj = parentObject.getJSONObject("Response");
                    instock = prodobj.getString("in_stock");
                    System.out.println("stock:" + instock);
                    // Opens the dialog only after a successful parse. A failed lookup leaves the
                    // quantity unchanged and shows no dialog.
                    if (qtybuilder != null) qtybuilder.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades an image in only the first time a given URI finishes loading. Later loads of the same
     * URI appear without the 800 ms animation.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        /**
         * Being static, the list outlives this activity and is shared across every screen instance
         * in the process. Nothing in this class removes entries, so it grows by one per distinct
         * URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A null bitmap is ignored, so a failed load does not mark the URI as displayed
                // and the next successful load still fades in.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key returns result code 2 with an empty intent, the same as the Up button.
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }
}
