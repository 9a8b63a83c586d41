/*
 * Lets the user pick cash on delivery or online payment for the cart, then asks a SOAP service to
 * create the order. onCreate reads the cart, the user and the delivery data from the launching
 * intent's extras. It joins the product and quantity arrays into comma-separated strings, which
 * both background tasks send with the user identity and domain_name. The cash path shows a
 * confirmation dialog and then runs GetPaymentDetailsCart against the "COD" operation, which opens
 * Order_placed with the returned order number. The online path runs GetTempOrderDetails against
 * "Temp_Order_Place" and forwards the order number with the cart data to MainActivity. When
 * checkflag is 2, both payment buttons are blocked, and back or up clears the task and returns to
 * HomeScreen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.database.DB_helper;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ModeOfPaymentForAddtocart extends AppCompatActivity implements View.OnClickListener {
    Button payonline,cash,pg,placeorder;
    /**
     * Raw cart arrays from the extras. getsecondst and getbuildedstring join them into prdattrvid
     * and prdattrvidqty, and both arrays are passed on unchanged to the next screen.
     */
    String []proid_attrid_vid,proid_attrid_vid_qty;
    String username,autoid,expectdate,orderno,prdattrvid,fname,pin,amount;
    String domain_name;
    /**
     * Starts as "" so it stays an empty string for an empty quantity array, whereas prdattrvid has
     * no initial value and stays null in the same case.
     */
    String prdattrvidqty="";
    Cursor cursor;
    TextView tv;
    int payon;
    ProgressBar probar;
    DetectConnection detect_connection;
    /**
     * The default of 1 is replaced in onCreate by the "flagval" extra; the value 2 switches the
     * screen into its "Already Placed an order" state.
     */
    int checkflag = 1;
    DB_helper mydb;
    SQLiteDatabase db;
    /**
     * Read from the "COD" extra; the value 3 turns the cash button into a notice, and the value is
     * forwarded to both next screens.
     */
    int cod;
    /**
     * Kept as a field so getpaymentdetailscart can see whether an earlier cash-on-delivery request
     * is still running before starting another.
     */
    GetPaymentDetailsCart codtask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modeofpaymentforaddtocart);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection = new DetectConnection(this);
        mydb=new DB_helper(this);
        // Sent as the domain_name property in both SOAP requests.
        domain_name="storefront.example";
        cash = (Button) findViewById(R.id.Cash);
        pg = (Button) findViewById(R.id.Payment);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        probar.setVisibility(View.GONE);
        cash.setOnClickListener(this);
        pg.setOnClickListener(this);
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a Bundle that holds at least both string arrays, or the joins below throw
        // NullPointerException.
        Bundle bn=getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing "COD" extra leaves cash on
        // delivery enabled.
        cod=bn.getInt("COD");
        System.out.println("cod:"+cod);
        autoid=bn.getString("AutoId");
        System.out.println("autoid:"+autoid);
        username=bn.getString("Username");
        proid_attrid_vid = bn.getStringArray("proddetails");
        System.out.println("prodetails:"+ proid_attrid_vid);
        proid_attrid_vid_qty=bn.getStringArray("quantitydetails");
        System.out.println("BrandId:"+proid_attrid_vid_qty);
        amount=bn.getString("Amount");
        System.out.println("amt:"+amount);
        fname=bn.getString("Fname");
        System.out.println("amt:"+fname);
        pin=bn.getString("Pin");
        System.out.println("amt:"+pin);
        expectdate=bn.getString("Delivery_date");
        System.out.println("dateee:"+expectdate);
        // A missing "flagval" yields 0 here and overrides the field's default of 1; any value
        // other than 2 acts like a fresh order.
        checkflag = bn.getInt("flagval");
        payon=bn.getInt("payon");
        System.out.println("checkflag modeof paymetn..cart."+checkflag);
        // Both joined strings are built once, here, before any click, so the background tasks only
        // read them.
        getbuildedstring();
        getsecondst();
        System.out.println("prdattrvidqty status: " +prdattrvidqty);
        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(),"fonts/laouibold.ttf");
        Typeface typefaceregular = Typeface.createFromAsset(getAssets(),"fonts/laouiregular.ttf");
        cash.setTypeface(typefaceregbold);
        pg.setTypeface(typefaceregbold);

    }

    // Joins the product details into one comma-separated string.
    private void getsecondst() {
        int i;
        int flag1 = 0;
        // flag1 marks the first element so no leading comma is written; for {"a","b","c"}
        // prdattrvid goes "a", then "a,b", then "a,b,c". With an empty array the loop never runs
        // and prdattrvid keeps its earlier value.
        for (i = 0; i < proid_attrid_vid.length; i++) {
            if (flag1 == 0) {
                prdattrvid = proid_attrid_vid[i];
                System.out.println("buildst_govinda:" + prdattrvid);
                flag1++;
            } else {
                prdattrvid = prdattrvid + "," + proid_attrid_vid[i];
                System.out.println("buildst_ramkrishna:" + prdattrvid);
            }
        }
    }

    // Joins the quantity details into one comma-separated string.
    private void getbuildedstring() {
        int i;
        int flag = 0;
        // Same join as getsecondst; for {"2","1"} prdattrvidqty becomes "2" and then "2,1". With
        // an empty array it stays "".
        for (i = 0; i < proid_attrid_vid_qty.length; i++) {
            if (flag == 0) {
                prdattrvidqty = proid_attrid_vid_qty[i];
                System.out.println("buildst1_govinda:" + prdattrvidqty);
                flag++;
            } else {
                prdattrvidqty = prdattrvidqty + "," + proid_attrid_vid_qty[i];
                System.out.println("buildst1_ramkrishana:" + prdattrvidqty);
            }
        }
    }
    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // After an order is placed, finishAffinity closes this activity and those below it
                // in the task, and HomeScreen is started with CLEAR_TOP and NEW_TASK so the user
                // cannot navigate back into the finished checkout.
                if (checkflag == 2){
                    finishAffinity();
                    Intent intent = new Intent(this, HomeScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    this.finish();
                }else{
                    // Before an order is placed, the up arrow simply returns to the previous
                    // screen.
                    finish();
                }
                // Returning true marks the home selection as handled so the superclass does not
                // process it again.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.Cash:
                // A cod value of 3 only shows a centred notice; the button colour is left
                // unchanged and no request is made.
                if (cod == 3) {
                    Toast toast = Toast.makeText(this, "COD SERVICE NOT AVAILABLE FOR THIS PRODUCT", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The highlight is applied before the checkflag test, so the button turns
                    // orange even when the "Already Placed an order" toast follows.
                    cash.setBackgroundColor(Color.parseColor("#FF6600"));

                    if(checkflag == 2){
                        Toast toast = Toast.makeText(this, "Already Placed an order", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // setCancelable(false) means the dialog closes only through YES or NO;
                        // only YES sends the cash-on-delivery request.
                        builder.setMessage("CONFIRM CASH ON DELIVERY?").setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getpaymentdetailscart();
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();


                    }
                }
                break;
            case R.id.Payment:
                // No cod check applies to the online path, so a cod value of 3 still allows online
                // payment.
                pg.setBackgroundColor(Color.parseColor("#FF6600"));
                if(checkflag == 2)
                {
                    Toast toast = Toast.makeText(this, "Already Placed an order", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }else {

                    gettemporderdetails();

                }
                break;
            default:
                break;
        }

    }

    private void gettemporderdetails() {
        // The spinner is shown only when a connection is detected, and a new GetTempOrderDetails
        // is started on every call, with no check on an earlier one.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetTempOrderDetails task = new GetTempOrderDetails();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    private void getpaymentdetailscart() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            // The spinner is shown first; if a previous cash-on-delivery task is still pending or
            // running, no second request is sent, and that task's onPostExecute hides the spinner
            // when it ends.
            if (codtask == null || codtask.getStatus() == AsyncTask.Status.FINISHED) {
                codtask = new GetPaymentDetailsCart();
                codtask.execute();
            }
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates a temporary order for online payment on a worker thread, then hands the result to
     * MainActivity on the UI thread.
     */
    public class GetTempOrderDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The namespace and operation name here must match the SOAPAction used in the call
            // below, which is the namespace followed by "/Temp_Order_Place".
            SoapObject Request = new SoapObject("http://www.shop.example",
                    "Temp_Order_Place");

            Request.addProperty("email_id", username);
            Request.addProperty("user_auto_id",autoid);
            Request.addProperty("product_details", prdattrvid);
            Request.addProperty("product_quantity_details",prdattrvidqty);
            Request.addProperty("domain_name",domain_name);
            System.out.println("username Temp_Order.."+username);
            System.out.println("autoid Temp_Order.."+autoid);
            System.out.println("prdattrvid Temp_Order.."+prdattrvid);
            System.out.println("prdattrvidqty Temp_Order.."+prdattrvidqty);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialise the request in the form expected by .NET-style SOAP
            // services.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            // This transport is built without a timeout argument, so it uses the library's default
            // timeout, unlike the COD request.
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.shop.example/Temp_Order_Place", soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                // The first property of the response body is taken as a string that should hold
                // JSON.
                resultServer = response.getProperty(0).toString();
                System.out.println("status Temp_Order: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty result covers both a failed call and an empty reply; both show the same
            // toast.
            if (resultServer.equals("")) {
                Toast.makeText(ModeOfPaymentForAddtocart.this, "Slow internet connection..sorry!!",
                        Toast.LENGTH_SHORT).show();

            }
            else
            {
                try {
                    // The reply must look like {"Response":{"order_no":...}}; a missing key or
                    // non-JSON text goes to the catch block and no screen is opened.
                    JSONObject jObj = new JSONObject(resultServer);
                    JSONObject prodDetails = jObj.getJSONObject("Response");
                    orderno=prodDetails.getString("order_no");
                    // Several keys here are spelled differently from the ones this activity reads,
                    // such as "UserName", "Autoid" and "Pincode", so the receiving screen must use
                    // these spellings; "payon" is always 1 on this path.
                    Intent intent1=new Intent(ModeOfPaymentForAddtocart.this,MainActivity.class);
                    Bundle bn=new Bundle();
                    bn.putString("UserName",username);
                    bn.putString("Amount",amount);
                    bn.putString("Fname",fname);
                    bn.putString("Autoid",autoid);
                    bn.putString("Orderno",orderno);
                    bn.putString("Pincode",pin);
                    bn.putString("ExpectedDate",expectdate);
                    bn.putInt("Did", 1);
                    bn.putInt("COD", cod);
                    bn.putInt("flagval", checkflag);
                    bn.putStringArray("proddetails", proid_attrid_vid);
                    bn.putStringArray("quantitydetails", proid_attrid_vid_qty);
                    bn.putInt("payon", 1);
                    intent1.putExtras(bn);
                    startActivity(intent1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ModeOfPaymentForAddtocart.this, "Unable to start online payment. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
            // Reached on every path, so the spinner is hidden after success, an empty result or a
            // JSON error.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Places the cash-on-delivery order on a worker thread and opens Order_placed with the
     * returned order number.
     */
    public class GetPaymentDetailsCart extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Request = new SoapObject("http://www.shop.example",
                    "COD");
            Request.addProperty("email_id", username);
            System.out.println(" username status: " + username);
            Request.addProperty("user_auto_id",autoid);
            System.out.println(" autoid status: " + autoid);
            Request.addProperty("product_details", prdattrvid);
            System.out.println(" prdattrvid status: " + prdattrvid);
            Request.addProperty("product_quantity_details",prdattrvidqty);
            System.out.println("prdattrvidqty status: " + prdattrvidqty);
            Request.addProperty("domain_name",domain_name);
            System.out.println("domain_name status: " + domain_name);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            // The timeout argument is in milliseconds, so 900000 allows up to 15 minutes for the
            // COD call before it fails.
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL,900000);
            String resultServer = "";
            try {
                // The SOAPAction must equal the namespace plus "/COD" to match the request object
                // built above.
                HttpTransport.call("http://www.shop.example/COD", soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                resultServer = response.getProperty(0).toString();
                System.out.println("status Cash_on_delivery: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty string here means the call threw or returned nothing; the order number is
            // then not known, and the user stays on this screen.
            if (resultServer.equals("")) {
                Toast.makeText(ModeOfPaymentForAddtocart.this, "Slow internet connection..sorry!!",
                        Toast.LENGTH_SHORT).show();

            }
            else
            {
                try {
                    JSONObject jObj = new JSONObject(resultServer);
                    JSONObject prodDetails = jObj.getJSONObject("Response");
                    // The order number is stored in the field as well as passed on, and it is
                    // overwritten by each successful reply.
                    orderno=prodDetails.getString("order_no");
                    // Order_placed receives the same delivery date under both "Expect_date" and
                    // "Delivery_date", and the user name under both "Emailid" and "Username".
                    Intent intent=new Intent(ModeOfPaymentForAddtocart.this,Order_placed .class);
                    Bundle bn= new Bundle();
                    bn.putString("Orderno",orderno);
                    bn.putString("Expect_date",expectdate);
                    bn.putString("Emailid",username);
                    bn.putString("AutoId",autoid);
                    bn.putInt("COD",cod );
                    bn.putString("Username",username);
                    bn.putStringArray("proddetails",proid_attrid_vid);
                    bn.putStringArray("quantitydetails",proid_attrid_vid_qty);
                    bn.putString("Amount",amount);
                    bn.putString("Fname",fname);
                    bn.putString("Pin",pin);
                    bn.putString("Delivery_date",expectdate);
                    // flagval is reset to 0 for the next screen, so the value this activity
                    // received is not carried forward on the cash path.
                    bn.putInt("flagval", 0);
                    intent.putExtras(bn);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The order may already exist on the server even though the reply could not be
                    // read, so the message points the user to their orders rather than asking for
                    // a retry.
                    Toast.makeText(ModeOfPaymentForAddtocart.this, "Could not confirm the order, please check your orders before trying again",
                            Toast.LENGTH_LONG).show();

                }
            }
            // Hides the spinner on every outcome, which also releases the spinner left visible by
            // getpaymentdetailscart.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }
    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // Same navigation as the up arrow: after an order is placed, back clears the task and
        // opens HomeScreen; otherwise it just closes this screen.
        if (checkflag == 2){
            finishAffinity();
            Intent intent = new Intent(this, HomeScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
        }else{
            finish();
        }

    }
}
