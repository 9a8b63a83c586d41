/*
 * Shows the confirmation for a placed order using the order number, email and delivery type passed
 * in the launching intent, then reports the order to the server once. On first creation it starts
 * an AsyncTask that shows a blocking progress dialog, sends an OneHourFinalOrderPlace SOAP request
 * off the UI thread, then parses the JSON reply and shows a toast for the result. The activity
 * keeps the running task in a field so onDestroy can close its dialog. The Continue button and a
 * confirmed back press both finish this task's screens and restart HomeScreen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.constants.DetectConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class OneHrOrderPlaced extends AppCompatActivity implements View.OnClickListener {

    Button continueshop;

    /**
     * respon_code and response_mess are filled only by onPostExecute, and orderno may be replaced
     * there by the server's order_number.
     */
    String domain_name,orderno,email_id,dbname,respon_code,response_mess;
    DetectConnection detect_connection;
    TextView tv1,tv2,tv3;
    /**
     * A value of 2 selects the "3 to 5 Working Days" text. Any other value selects "1 Hour",
     * including 0, which getInt returns when the "normalid" extra is absent.
     */
    int recnormalid;
    /**
     * Holds the started task so onDestroy can reach its dialog. It stays null when there was no
     * connection and no task was started.
     */
    GetPaymentDetails paymentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_one_hr_order_placed);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));

        // This fixed value is sent as the domain_name property of the SOAP request.
        domain_name="shopfront.example";
        Bundle bn=getIntent().getExtras();
        orderno=bn.getString("Orderno");
        System.out.println("Orderno:"+orderno);
        dbname=bn.getString("Db_name");
        System.out.println("dbname:"+dbname);
        email_id=bn.getString("Emailid");
        System.out.println("email_id:"+email_id);
        recnormalid=bn.getInt("normalid");
        System.out.println("recnormalid..."+recnormalid);

        detect_connection=new DetectConnection(OneHrOrderPlaced.this);

        tv1=(TextView)findViewById(R.id.Or_no);
        tv2=(TextView)findViewById(R.id.emailorderplace);
        tv3=(TextView)findViewById(R.id.Expectdate);
        // A null order number shows "Slow Internet" and leaves the email and delivery rows as the
        // layout defines them.
        if (orderno!=null){
            tv1.setText("Order Number : " + orderno);

           tv2.setText("Email-id : " + email_id);
            if(recnormalid==2) {


                tv3.setVisibility(View.VISIBLE);
                tv3.setText("Expected Delivery  : 3 to 5 Working Days");

            }else {


                tv3.setVisibility(View.VISIBLE);
                tv3.setText("Expected Delivery  : 1 Hour");

            }



        }else {
            tv1.setText("Slow Internet");
        }




        continueshop=(Button)findViewById(R.id.Continueshop);
        continueshop.setOnClickListener(this);


        // Runs only on first creation, so a recreated screen does not send the request again.
        if (savedInstanceState == null) {
            getpaymentdetails();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing so its window is not left attached to a destroyed
        // activity.
        if (paymentTask != null && paymentTask.pDialog.isShowing()) {
            paymentTask.pDialog.dismiss();
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        Toast.makeText(OneHrOrderPlaced.this, "Your Order Has Been Placed-" + orderno, Toast.LENGTH_SHORT).show();
        // finishAffinity clears this activity's task stack. HomeScreen is then started with
        // CLEAR_TOP and NEW_TASK, so Back from home does not return to this confirmation or the
        // checkout screens before it.
        finishAffinity();
        Intent intent = new Intent(OneHrOrderPlaced.this, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    private void getpaymentdetails() {
        // Without a connection no task is created, paymentTask stays null, and the user only sees
        // a toast.
        if (detect_connection.checkInternetConnection()) {
            GetPaymentDetails task = new GetPaymentDetails();
            paymentTask = task;
            task.execute();
        } else {

            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is not cancelable, the user must pick YES, which leaves as the
        // Continue button does, or NO, which keeps the screen.
        builder.setMessage("ARE YOU SURE YOU WANT TO GO BACK?")
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            public void onClick(
                                    DialogInterface dialog, int id) {

                                finishAffinity();
                                Intent i = new Intent(OneHrOrderPlaced.this, HomeScreen.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        })
                .setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public class GetPaymentDetails extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built when the task is constructed, which happens on the UI thread from
         * onCreate.
         */
        ProgressDialog pDialog = new ProgressDialog(OneHrOrderPlaced.this);

        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Please wait ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // This namespace and method name must match the SOAPAction string passed to call()
            // below.
            SoapObject Request = new SoapObject("http://www.shopservice.example", "OneHourFinalOrderPlace");

            Request.addProperty("email_id", email_id);
            Request.addProperty("order_number",orderno);
            Request.addProperty("domain_name", domain_name);
            Request.addProperty("db_name",dbname);
            System.out.println("email_id.."+email_id);
            System.out.println("orderno.."+orderno);
            System.out.println("domain_name.."+domain_name);
            System.out.println("dbname.."+dbname);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to format the envelope for a .NET-style service.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            // Stays empty on any failure, whether network, cast or missing property, and
            // onPostExecute treats an empty result as a slow connection.
            String resultServer = "";
            try {
                // this is the actual part that will call the webservice
                HttpTransport.call("http://www.shopservice.example/OneHourFinalOrderPlace", soapEnvelope);

                // Get the SoapResult from the envelope body.
                soapEnvelope.getResponse();
                // The first property of the response body carries the JSON text that onPostExecute
                // parses.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status One_Hr_Final_Order_Placed: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            // doInBackground returns "" rather than null on failure, so this equality check is the
            // only failure test.
            if (resultServer.equals("")) {
                Toast.makeText(OneHrOrderPlaced.this, "Slow internet connection..sorry!!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // Expected shape: {"response_code", "response_message", "Response":
                    // {"order_number"}}. A missing key throws JSONException, which is reported
                    // with a toast instead of "Order Placed".
                    respon_code = parentObject.getString("response_code");
                    response_mess = parentObject.getString("response_message");

                    // Only code "1" counts as success. Any other code shows the server's own
                    // message.
                    if (!respon_code.equals("1")) {
                        Toast.makeText(OneHrOrderPlaced.this, response_mess, Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject prodDetails = parentObject.getJSONObject("Response");

                        // The server's order number overwrites the field. The tv1 label still
                        // shows the intent's number, while the Continue toast uses this new one.
                        orderno = prodDetails.getString("order_number");

                        Toast.makeText(OneHrOrderPlaced.this, "Order Placed ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OneHrOrderPlaced.this, "Could not confirm order status..sorry!!", Toast.LENGTH_SHORT).show();
                }
            }

            // Runs after every branch, including the JSONException path, so the progress dialog is
            // always closed once a reply is handled.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
