/*
 * Lets the user pick cash on delivery or online payment for an order whose details arrive as
 * intent extras, then sends that choice to a SOAP service. Cash on delivery goes through a
 * confirmation dialog and getpaymentdetails. Its GetPaymentDetails task calls the COD method,
 * opens Order_placed with the returned order number and empties both local cart tables. Online
 * payment goes through gettemporderdetails. Its GetTempOrderDetails task calls Temp_Order_Place
 * and opens MainActivity with the order number and the collected extras. A nonzero flag from the
 * incoming extras blocks both paths, and payon decides whether back and up return to FedEx_Screen
 * or leave the screen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Mode_Of_Payment extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only cash and pg are looked up and wired in onCreate, and each turns orange when tapped.
     */
    Button cash, pg,placeorder,payonline;
    SQLiteDatabase db;
    /**
     * This string and the next come from the "proddetails" and "quantitydetails" extras. They are
     * sent unchanged as product_details and product_quantity_details in both SOAP requests and
     * forwarded to every following screen.
     */
    String proid_attrid_vid;
    String proid_attrid_vid_qty;
    String autoid;
    /**
     * Read from the "flagval" extra and 0 when there are no extras. A nonzero value makes both
     * buttons show "Already Placed an order" instead of ordering, and sends back or up to
     * HomeScreen.
     */
    int flag = 0;
    /**
     * Kept so getpaymentdetails starts a new COD request only when none exists or the last one has
     * FINISHED. A second YES while a request is pending therefore sends no second COD call.
     */
    GetPaymentDetails codtask;
    /**
     * cod equal to 3 refuses cash on delivery. A nonzero payon routes back and up navigation to
     * FedEx_Screen.
     */
    int cod,r3,payon;
    String r4,r5,r6,pin,r7,r8,r9,r10,r1,r2, username, fname, amount, expectdate, orderno, domain_name;

    ProgressBar probar;
    TextView tv;
    DB_helper mydb;
    DetectConnection detect_connection;

    /**
     * Copies the order data from the extras into fields, sets up the action bar with a back arrow,
     * and binds the two payment buttons to onClick. Without extras every field stays null or 0, so
     * cod and flag are 0 and both payment paths stay open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode_of_payment);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        mydb = new DB_helper(this);

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(Mode_Of_Payment.this);

        // The extras use two sets of keys: "UserName", "AutoId", "Fname" and "Pin" fill the fields
        // used for ordering, while "Username", "autoid", "firstname", "Pincode" and "Mobno" are
        // read separately.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            cod = bn.getInt("COD");
            System.out.println("cod:" + cod);
            autoid = bn.getString("AutoId");
            System.out.println("autoid:" + autoid);
            username = bn.getString("UserName");
            proid_attrid_vid = bn.getString("proddetails");
            System.out.println("prodetails:" + proid_attrid_vid);
            proid_attrid_vid_qty = bn.getString("quantitydetails");
            System.out.println("..proid_attrid_vid_qty." + proid_attrid_vid_qty);
            amount = bn.getString("Amount");
            System.out.println("amt:" + amount);
            fname = bn.getString("Fname");
            System.out.println("amt:" + fname);
            pin = bn.getString("Pin");
            System.out.println("amt:" + fname);
            expectdate = bn.getString("Delivery_date");
            System.out.println("date:" + expectdate);
            flag = bn.getInt("flagval");
            System.out.println("flag modeof paymetn..." + flag);
            // A missing "payon" extra reads as 0, which sends back and up down the finish or
            // HomeScreen branch rather than to FedEx_Screen.
            payon =bn.getInt("payon");

            r3=bn.getInt("pid");
            System.out.println("prid:Mode_Of_Payment " +r3);

             r4 =bn.getString("atttrid");
            System.out.println("patrid:Mode_Of_Payment " +r4);

             r5 =bn.getString("vendorid");
            System.out.println("vendor:Mode_Of_Payment " +r5);

             r6 =bn.getString("Username");

             r7 =bn.getString("autoid");

             r8 =bn.getString("firstname");

             r9 =bn.getString("Pincode");
            System.out.println("pin:Mode_Of_Payment " +r9);

             r10 =bn.getString("Mobno");
            System.out.println("mobno:Mode_Of_Payment " +r10);

        }

        // Sent as domain_name in both SOAP requests.
        domain_name = "storefront.example";
        cash = (Button) findViewById(R.id.Cash);
        pg = (Button) findViewById(R.id.Payment);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        // Hidden until a request starts, and hidden again in each task's onPostExecute.
        probar.setVisibility(View.GONE);
        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

        cash.setTypeface(typefaceregbold);
        pg.setTypeface(typefaceregbold);
        cash.setOnClickListener(this);
        pg.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow follows the same routing as onBackPressed. With payon 0, a nonzero flag
        // clears the task through finishAffinity and starts HomeScreen as a new task; otherwise
        // the screen just finishes. With payon set, FedEx_Screen is reopened.
        switch (item.getItemId()) {
            case android.R.id.home:

                if(payon==0) {
                    if (flag != 0) {
                        finishAffinity();
                        Intent intent = new Intent(Mode_Of_Payment.this, HomeScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
                else
                {
                    // Puts the product strings, the ids and the address values back under the keys
                    // used here, then finishes this screen so it is not left behind FedEx_Screen.
                    Intent intent=new Intent(Mode_Of_Payment.this,FedEx_Screen.class);
                    Bundle bn=new Bundle();
                    bn.putString("pridattrvid",proid_attrid_vid);
                    bn.putString("pridattrvidqty",proid_attrid_vid_qty);
                    bn.putString("Username",r6);
                    bn.putInt("pid",r3);
                    bn.putString("atttrid",r4);
                    bn.putString("vendorid",r5);
                    bn.putString("autoid",autoid);
                    bn.putString("firstname",fname);
                    bn.putString("Pincode",pin);
                    bn.putString("Mobno",r10);
                    intent.putExtras(bn);
                    startActivity(intent);
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Cash:{
                // A cod of 3 only shows the centered toast. No color change, dialog or request
                // happens.
                if (cod == 3) {
                    Toast toast = Toast.makeText(this, "COD SERVICE NOT AVAILABLE FOR THIS PRODUCT", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    cash.setBackgroundColor(Color.parseColor("#FF6600"));

                    // The dialog is not cancelable, so it closes only through YES or NO, and only
                    // YES reaches getpaymentdetails.
                    if (flag == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("CONFIRM CASH ON DELIVERY?")
                                .setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        getpaymentdetails();
                                    }
                                })
                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    else {
                        Toast toast = Toast.makeText(Mode_Of_Payment.this, "Already Placed an order", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
                break;
            }
            case R.id.Payment: {
                // The color changes before the flag check, so the button turns orange even when
                // the order is refused.
                pg.setBackgroundColor(Color.parseColor("#FF6600"));
                if (flag == 0) {
                    gettemporderdetails();
                }
                else {
                    Toast toast = Toast.makeText(Mode_Of_Payment.this, "Already Placed an order", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            }
        }
    }


    /**
     * Shows the progress bar and starts a fresh GetTempOrderDetails task. With no connection only
     * a toast appears and the bar stays hidden.
     */
    private void gettemporderdetails() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetTempOrderDetails task = new GetTempOrderDetails();
            task.execute();

        } else {
            Toast.makeText(Mode_Of_Payment.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the cart to the Temp_Order_Place SOAP method on a background thread. On a JSON reply,
     * it hands the order number and the collected order data to MainActivity for online payment.
     */
    public class GetTempOrderDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = "http://www.orders.example";
            String METHOD_NAME = "Temp_Order_Place";
            String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
            // Each addProperty becomes a named child of the request element. The values are
            // whatever the activity fields hold when doInBackground runs.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            Request.addProperty("email_id", username);
            Request.addProperty("user_auto_id", autoid);
            Request.addProperty("product_details", proid_attrid_vid);
            Request.addProperty("product_quantity_details", proid_attrid_vid_qty);
            Request.addProperty("domain_name", domain_name);
            System.out.println("email_id Temp_Order..." + username);
            System.out.println("user_auto_id Temp_Order..." + autoid);
            System.out.println("product_details Temp_Order..." + proid_attrid_vid);
            System.out.println("product_quantity_details Temp_Order..." + proid_attrid_vid_qty);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 formats the envelope the way .NET web services read it.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            // The second argument is the timeout in milliseconds, so a call may block this
            // background thread for up to 90 seconds.
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL, 90000);
            // Stays empty if any exception is thrown below, including a cast failure when the body
            // is not a SoapObject. onPostExecute reads an empty result as a slow connection.
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                // Takes the first property of the response body as text. The server is expected to
                // return a JSON string there.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status Temp_Order: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;

        }

        @Override
        protected void onPostExecute(String resultServer) {

            super.onPostExecute(resultServer);
            // An empty result means the call failed. The toast is the only feedback and no screen
            // opens.
            if (resultServer.equals("")) {
                Toast.makeText(Mode_Of_Payment.this, "Slow internet connection..sorry!!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The result must be a JSON object holding a "Response" object with
                    // "order_no". Otherwise the stack trace is printed, a message is shown and no
                    // screen opens.
                    JSONObject jobj = new JSONObject(resultServer);
                    JSONObject prodDetails = jobj.getJSONObject("Response");
                    orderno = prodDetails.getString("order_no");

                    // flagval and payon are both set to 1 for the next screen, and Did and send
                    // are fixed at 1. The product strings travel as "proddetails_buy" and
                    // "quantitydetails_buy".
                    Intent intent1 = new Intent(Mode_Of_Payment.this, MainActivity.class);
                    Bundle bn = new Bundle();
                    bn.putString("UserName", username);
                    bn.putString("Amount", amount);
                    bn.putString("Fname", fname);
                    bn.putString("Autoid", autoid);
                    bn.putString("Orderno", orderno);
                    bn.putString("Pincode", pin);
                    bn.putString("ExpectedDate", expectdate);
                    bn.putInt("Did", 1);
                    bn.putInt("COD", cod);
                    bn.putInt("flagval", 1);
                    bn.putString("proddetails_buy", proid_attrid_vid);
                    bn.putString("quantitydetails_buy", proid_attrid_vid_qty);
                    bn.putInt("send", 1);
                    bn.putInt("payon",1);

                    bn.putInt("pid",r3);
                    bn.putString("atttrid",r4);
                    bn.putString("vendorid",r5);
                    intent1.putExtras(bn);
                    // This activity is not finished here, so it stays on the back stack under
                    // MainActivity.
                    startActivity(intent1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Mode_Of_Payment.this, "Unable to start online payment. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
            // Reached after success, parse failure and empty replies alike, so the bar is hidden
            // once any result is handled.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }



    /**
     * The bar is shown even when a running task blocks a new one. That running task's
     * onPostExecute hides it.
     */
    private void getpaymentdetails() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            if (codtask == null || codtask.getStatus() == AsyncTask.Status.FINISHED) {
                codtask = new GetPaymentDetails();
                codtask.execute();
            }

        } else {
            Toast.makeText(Mode_Of_Payment.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the same request as GetTempOrderDetails but calls the COD method. On success it opens
     * Order_placed and clears the local carts.
     */
    public class GetPaymentDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String NAMESPACE = "http://www.orders.example";
            String METHOD_NAME = "COD";
            String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
            // Same five properties as the temporary order request, so both services receive
            // identical cart data.
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            Request.addProperty("email_id", username);
            System.out.println("username..modeofpayment..." + username);
            Request.addProperty("user_auto_id", autoid);
            Request.addProperty("product_details", proid_attrid_vid);
            Request.addProperty("product_quantity_details", proid_attrid_vid_qty);
            Request.addProperty("domain_name", domain_name);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL, 90000);
            // Empty on any exception, which onPostExecute treats as a slow connection.
            String resultServer = "";
            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status Cash_on_delivery: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;

        }

        @Override
        protected void onPostExecute(String resultServer) {

            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(Mode_Of_Payment.this, "Slow internet connection..sorry!!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jobj = new JSONObject(resultServer);
                    JSONObject prodDetails = jobj.getJSONObject("Response");
                    orderno = prodDetails.getString("order_no");

                    // Some values go under two keys each: username as both "Emailid" and
                    // "Username", and expectdate as both "Expect_date" and "Delivery_date".
                    // flagval is set to 1.
                    Intent intent1 = new Intent(Mode_Of_Payment.this, Order_placed.class);
                    Bundle bn = new Bundle();
                    bn.putString("Orderno", orderno );
                    System.out.println(" Orderno status: " + orderno);
                    bn.putString("Expect_date", expectdate);
                    System.out.println(" Expect_date status: " + expectdate);
                    bn.putString("Emailid", username);
                    System.out.println(" username status: " + username);
                    bn.putString("AutoId", autoid);
                    bn.putInt("COD", cod);
                    bn.putString("Username", username);
                    bn.putString("proddetails", proid_attrid_vid);
                    bn.putString("quantitydetails", proid_attrid_vid_qty);
                    bn.putString("Amount", amount);
                    bn.putString("Fname", fname);
                    bn.putString("Pin", pin);
                    bn.putString("Delivery_date", expectdate);
                    bn.putInt("flagval", 1);
                    intent1.putExtras(bn);
                    startActivity(intent1);

                    // Order placed: empty both carts
                    db=mydb.getReadableDatabase();
                    // The tables are cleared only after an order number has been parsed. On a
                    // JSONException both carts are left as they were.
                    mydb.deletetable("AddToCart",db);
                    mydb.deletetable("AddToCartFedex",db);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Mode_Of_Payment.this, "Could not confirm the order. Please check your orders before trying again.", Toast.LENGTH_LONG).show();
                }
            }
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same routing as the up arrow in onOptionsItemSelected. After a placed order,
     * finishAffinity closes this task's activities and HomeScreen starts as a new task.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        if(payon==0) {
            if (flag != 0) {
                finishAffinity();
                Intent intent = new Intent(Mode_Of_Payment.this, HomeScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
        else
        {
            Intent intent=new Intent(Mode_Of_Payment.this,FedEx_Screen.class);
            Bundle bn=new Bundle();
            bn.putString("pridattrvid",proid_attrid_vid);
            bn.putString("pridattrvidqty",proid_attrid_vid_qty);
            bn.putString("Username",r6);
            bn.putInt("pid",r3);
            bn.putString("atttrid",r4);
            bn.putString("vendorid",r5);
            bn.putString("autoid",autoid);
            bn.putString("firstname",fname);
            bn.putString("Pincode",pin);
            bn.putString("Mobno",r10);
            intent.putExtras(bn);
            startActivity(intent);
            finish();
        }
    }

}
