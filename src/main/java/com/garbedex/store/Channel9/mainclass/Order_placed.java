/*
 * Shows the order-confirmation screen after checkout. It reads the order number, expected delivery
 * date, email and other order fields from the launching intent's extras and displays the number
 * and date. On first creation only, it sends a Final_Order_Place SOAP request through the
 * GetPaymentDetails task. When the server reports success, the task takes the server's order
 * number and empties both local cart tables. The continue button and the back key both clear the
 * activity stack and open HomeScreen, and onDestroy dismisses the task's progress dialog if it is
 * still showing.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

public class Order_placed extends Activity implements View.OnClickListener{

    TextView tv1,tv2;
    Button continueshop;

    /**
     * Chooses how the extras are read: 0 reads "proddetails" and "quantitydetails" as string
     * arrays into rec4/rec5, and any other value reads them as single strings into rec41/rec51.
     */
    int flag=0;
    String orderno,expectdate,email_id,rec1,rec3,rec6,rec7,rec8,rec9;
    int rec2; String rec41;String[] rec4; String rec51;String[] rec5;
    SQLiteDatabase db;
    DB_helper mydb ;
    String respon_code,response_mess;
    String domain_name;
    DetectConnection detect_connection;
    /**
     * Kept so onDestroy can reach the running task's progress dialog; it stays null when no
     * connection was found.
     */
    GetPaymentDetails paymentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_placed);

        // Sent as the domain_name property of the confirmation request.
        domain_name = "store.example";
        mydb = new DB_helper(Order_placed.this);

        // Extras may be absent, in which case every field keeps its default (null or 0) and the
        // screen falls into the "Slow Internet" branch below.
        Bundle bn=getIntent().getExtras();
        if(bn!=null){

            // Bundle.getInt returns 0 for a missing key, so the array-reading branch is the
            // default.
            flag=bn.getInt("flagval");
            if(flag==0)
            {
                orderno= bn.getString("Orderno");
                System.out.println("orderno autoid:" +orderno);

                expectdate= bn.getString("Expect_date");
                System.out.println("expectdate:" +expectdate);

                email_id=bn.getString("Emailid");
                System.out.println("email_id:" +email_id);

                rec2=bn.getInt("COD");
                rec1=bn.getString("AutoId");
                rec3 =bn.getString("Username");
                rec4 =bn.getStringArray("proddetails");
                rec5=bn.getStringArray("quantitydetails");
                rec6=bn.getString("Amount");
                rec7=bn.getString("Fname");
                rec8=bn.getString("Pin");
                rec9=bn.getString("Delivery_date");

            }
            else {

                orderno= bn.getString("Orderno");
                System.out.println("orderno autoid:" +orderno);

                expectdate= bn.getString("Expect_date");
                System.out.println("expectdate:" + expectdate);

                email_id=bn.getString("Emailid");
                System.out.println("email_id:" +email_id);

                rec2=bn.getInt("COD");
                rec1=bn.getString("AutoId");
                rec3 =bn.getString("Username");
                rec41 =bn.getString("proddetails");
                rec51=bn.getString("quantitydetails");
                rec6=bn.getString("Amount");
                rec7=bn.getString("Fname");
                rec8=bn.getString("Pin");
                rec9=bn.getString("Delivery_date");
            }
        }

        detect_connection=new DetectConnection(this);
        tv1 =(TextView) findViewById(R.id.Or_no);
        tv2 =(TextView) findViewById(R.id.Expectdate);
        // orderno is null when there were no extras or no "Orderno" key, and then only the first
        // label is set.
        if (orderno!=null)
        {
            tv1.setText("Order Number : "+orderno);
            // Null, empty, the literal text "null" and "0" all count as no date; for example, an
            // Expect_date of "0" shows the fixed "3 to 5 Working Days" text.
            if(expectdate!=null && !expectdate.equals("")&& !expectdate.equals("null") && !expectdate.equals("0")){
                tv2.setText("Expected Delivery : "+expectdate);
            }
            else{
                tv2.setText("Expected Delivery : 3 to 5 Working Days");
            }
        }
        else {
            tv1.setText("Slow  Internet");
        }

        continueshop=(Button)findViewById(R.id.Continueshop);
        continueshop.setOnClickListener(this);


        // savedInstanceState is non-null when the activity is recreated, for example after
        // rotation, so the confirmation request is sent only once per visit.
        if (savedInstanceState == null) {
            getpaymentdetails();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window when the activity is
        // destroyed mid-request.
        if (paymentTask != null && paymentTask.pDialog.isShowing()) {
            paymentTask.pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        Toast.makeText(Order_placed.this, "Your Order Has Been Placed-" + orderno, Toast.LENGTH_SHORT).show();
        // finishAffinity closes this activity and the ones beneath it in the task, and HomeScreen
        // is then started as a fresh root.
        finishAffinity();


        Intent i = new Intent(Order_placed.this,HomeScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();

    }

    private void getpaymentdetails() {
        // With no connection no task is created, so nothing confirms the order and the carts are
        // left as they are.
        if(detect_connection.checkInternetConnection()){

            GetPaymentDetails task=new GetPaymentDetails();
            paymentTask = task;
            task.execute();

        }
        else {
            Toast.makeText(Order_placed.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    public class GetPaymentDetails extends AsyncTask<String, Void, String> {
        /**
         * Created when the task is constructed on the UI thread, with the activity as its context.
         */
        ProgressDialog pDialog = new ProgressDialog(Order_placed.this);
        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Please wait ...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it while the request is in flight;
            // onPostExecute is what dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Request = new SoapObject("http://www.service.example", "Final_Order_Place");
            Request.addProperty("email_id", email_id);
            System.out.println("...email_id.." + email_id);
            Request.addProperty("order_number", orderno);
            Request.addProperty("domain_name", domain_name);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
            // With dotNet set, ksoap2 encodes the request in the form expected by .NET web
            // services.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            // An empty string marks failure: any exception from the call, the cast or getProperty
            // leaves it empty, and onPostExecute reports that as a slow connection.
            String resultServer = "";
            try {
                HttpTransport.call("http://www.service.example/Final_Order_Place", soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject soapObj = (SoapObject) soapEnvelope.bodyIn;
                // The first property of the response body holds the JSON text parsed in
                // onPostExecute.
                resultServer = soapObj.getProperty(0).toString();
                System.out.println("status GetPaymentDetails: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            if (resultServer.equals("")) {
                Toast.makeText(Order_placed.this, "Slow internet connection..sorry!!", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    respon_code = parentObject.getString("response_code");
                    response_mess = parentObject.getString("response_message");

                    // Only the code "1" counts as success; for any other code, the server's own
                    // message is shown.
                    if (!respon_code.equals("1")) {
                        Toast.makeText(Order_placed.this, response_mess, Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject prodDetails = parentObject.getJSONObject("Response");
                        // The server's order number replaces the one from the extras and is used
                        // by the continue button's toast, while the text label keeps the value set
                        // in onCreate.
                        orderno= prodDetails.getString("order_number");
                        System.out.println("orderno:" +orderno);

                        Toast.makeText(Order_placed.this, "Order Placed ", Toast.LENGTH_SHORT).show();
                        // Both cart tables are cleared only after a confirmed success, so any
                        // failure path leaves the carts intact.
                        db =mydb.getReadableDatabase();
                        mydb.deletetable("AddToCart",db);
                        mydb.deletetable("AddToCartFedex",db);
                    }
                }
                    catch ( JSONException e){
                        e.printStackTrace();
                        Toast.makeText(Order_placed.this, "Unable to confirm your order, please try again", Toast.LENGTH_SHORT).show();
                    }

            }

            // Runs on every outcome, including empty and unparseable responses.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {

        // Back acts like the continue button, but without the toast.
        finishAffinity();
        Intent i = new Intent(Order_placed.this,HomeScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }
}
