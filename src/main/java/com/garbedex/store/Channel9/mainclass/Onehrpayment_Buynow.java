/*
 * Offers cash on delivery for a one-hour buy-now order and, once the server returns an order
 * number, opens the order-placed screen. onCreate reads the checkout context from the intent:
 * amount, chosen address email, database name, product and quantity strings, and normalid. A tap
 * on Cash calls getonehrcod, which checks connectivity, shows the progress bar, disables the
 * button and runs GetOnehrcodDetails. That task calls the OneHrCOD SOAP operation on a worker
 * thread. Its onPostExecute either forwards the order number, leaving Cash disabled, or re-enables
 * Cash with a toast so the user can retry.
 */
package com.garbedex.store.Channel9.mainclass;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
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

public class Onehrpayment_Buynow extends AppCompatActivity implements View.OnClickListener {

    Button cash, pg, payonline;
    DetectConnection detect_connection;
    String email, amt, orderno,pid_attrid,pid_attrid_qty,dbname;
    /**
     * getInt yields 0 when "normalid" is absent. The value is passed unchanged to the order-placed
     * screen.
     */
    int normalid;
    TextView tv;
    Button placeorder;
    ProgressBar probar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_hr_modeofpayment);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(this);

        Bundle bn = getIntent().getExtras();

        amt = bn.getString("Amount");
        // The "Email" key carries the address email chosen on the address list, not necessarily
        // the signed-in one.
        email = bn.getString("Email");
        System.out.println("email:"+email);
        dbname = bn.getString("Dbname");
        System.out.println("dbn:"+dbname);
        pid_attrid = bn.getString("Pid_Attrid");
        pid_attrid_qty = bn.getString("Pid_Attrid_Qty");
        normalid = bn.getInt("normalid");



        cash = (Button) findViewById(R.id.Cash);
        tv = (TextView) findViewById(R.id.textView1);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        // Hidden until a request starts.
        probar.setVisibility(View.GONE);
        // Html.fromHtml turns the note's markup into styled text for the TextView.
        tv.setText(Html.fromHtml("<html><body style='text-align:justify'><font color='#7B2382'><p><b>Note:</b> This transaction is being processed by Sample Payments Co. In your bank/credit statement transaction beneficiary will appear as Sample Payments Co.</p></font></body></Html>"));

        cash.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b=false;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                b=true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId())
        {

            case R.id.Cash:

                // Recolors the button when tapped to mark the chosen mode, then starts the
                // request.
                cash.setBackgroundColor(Color.parseColor("#FF6600"));
                getonehrcod();
                break;

            default:
                break;



        }




    }



    /**
     * Cash is disabled before the task starts, so repeated taps cannot send a second order while
     * one is pending. When offline, nothing is disabled and only a toast appears.
     */
    private void getonehrcod() {

        if (detect_connection.checkInternetConnection()) {

            probar.setVisibility(View.VISIBLE);
            cash.setEnabled(false);
            GetOnehrcodDetails task = new GetOnehrcodDetails();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();

        }
    }

    public class GetOnehrcodDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String resultServer;
            final String NAMESPACE = "http://www.shop.example";
            final String SOAP_ACTION = "http://www.shop.example/OneHrCOD";
            final String METHOD_NAME = "OneHrCOD";

            final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;


            SoapObject Request;
            Request = new SoapObject(NAMESPACE, METHOD_NAME);

            // Sends the product and quantity strings exactly as received, with the email and
            // database name identifying the user.
            Request.addProperty("email_id", email);
            Request.addProperty("product_details", pid_attrid);
            Request.addProperty("product_quantity_details", pid_attrid_qty);
            Request.addProperty("db_name", dbname);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            // Timeout of 900000 ms, which is 15 minutes. A stalled call can keep the spinner up
            // that long before returning null.
            HttpTransportSE HttpTransport = new HttpTransportSE(URL, 900000);
            resultServer = null;

            try {

                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                // The result is read from bodyIn, and property 0 holds the service's returned
                // string.
                SoapObject sresultservice = (SoapObject) soapEnvelope.bodyIn;
                resultServer = sresultservice.getProperty(0).toString();
                System.out.println("status: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {

            super.onPostExecute(resultServer);

            // The service call failed; nothing to parse
            if (resultServer == null) {
                probar.setVisibility(View.GONE);
                // Re-enables Cash so a failed call can be retried.
                cash.setEnabled(true);
                Toast.makeText(Onehrpayment_Buynow.this, "Could not confirm your order. Please check and try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                JSONObject parentObject = new JSONObject(resultServer);

                // Here "Response" is a single object, not an array. A missing object or missing
                // order_no throws and is handled by the catch below.
                JSONObject dataObj = parentObject.getJSONObject("Response");

                orderno = dataObj.getString("order_no");

                // For a reply like {"Response":{"order_no":"A1"}}, the next screen gets Orderno
                // "A1". Note the different keys "Emailid" and "Db_name" used for that screen.
                Intent intent1 = new Intent(Onehrpayment_Buynow.this, OneHrOrderPlaced.class);
                Bundle bn = new Bundle();
                bn.putString("Orderno", orderno);
                bn.putString("Emailid", email);
                bn.putString("Db_name", dbname);
                bn.putInt("normalid", normalid);
                intent1.putExtras(bn);
                startActivity(intent1);


            } catch (JSONException e) {
                e.printStackTrace();
                // Re-enables Cash and reports the failure, so the order can be retried.
                cash.setEnabled(true);
                Toast.makeText(Onehrpayment_Buynow.this, "Could not confirm your order. Please check and try again.", Toast.LENGTH_SHORT).show();
            }



            // Hides the progress bar after either success or a JSON failure. The null case already
            // hid it.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity.
        finish();
    }
}
