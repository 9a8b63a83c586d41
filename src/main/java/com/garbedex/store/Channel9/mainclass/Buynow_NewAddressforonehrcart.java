/*
 * Shows the signed-in customer's saved one-hour delivery address and lets them proceed, edit it,
 * or go back, carrying the purchase details from the launching intent onward. onCreate reads the
 * intent extras and the locally stored name used as db_name, then starts GetUserOnehrDetails, a
 * SOAP call whose JSON reply fills the parallel arrays, the *_edit fields and the list. When that
 * reply holds addresses, it chains into GetServiceAvailable for the last entry's pincode, which
 * sets normalid and normalmsg for the proceed button to forward. A reply code of 2 sends the user
 * to Buynow_Addonehraddress instead.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.Onehraddressadapter;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Buynow_NewAddressforonehrcart extends AppCompatActivity {

    /**
     * Local database helper; fetchStoredb reads user_name through it, and that value is later sent
     * as db_name.
     */
    DB_helper mydb;
    ListView lv;
    ProgressBar probar;
    /**
     * rescode and resmsg come from the user-details reply. normalid and normalmsg come from the
     * service check and stay 0 and null until that reply parses, and the proceed button forwards
     * them as they are.
     */
    int rescode, normalid;
    Button editbtn, emailBtn, proBtn, gobackbtn, newaddr;
    TextView headingtext;
    /**
     * Each row of the reply overwrites these fields, so after the loop they hold the last address
     * returned; the edit button and the service check use them.
     */
    String customer_id, fn_edit, ln_edit, mobno_edit, emailid_edit, shippingaddr_edit, pin_edit, city_edit, st_edit, country_edit;
    /**
     * Kept as a field because the onPostExecute loop reuses it as its index.
     */
    int i = 0;
    /**
     * Parallel arrays, each sized to the reply's Response array, so index k in every array belongs
     * to the same address.
     */
    String[] fn, ln, mobno, emailid, shippingaddr, pin, city, st, country, customer;
    /**
     * rec1 to rec3 are copied from the extras and passed unchanged to every screen this one opens.
     */
    String resmsg, rec1, rec2, rec3, normalmsg;
    /**
     * mobilenumber, addresss, pin_code, e_mailid and the two mask_ fields are written by
     * MyAdapter.getView, so they describe whichever row was drawn last.
     */
    String amt, email, e_mailid, mobilenumber, addresss, pin_code, mask_mobilenumber, mask_addresss, dbname, pid_attrid_vid, pid_attrid_vid_qty, vendorId;
    /**
     * pincode and stremail are set in the loop from the last address and passed on by the back and
     * proceed buttons.
     */
    String pincode, maskpin_code, stremail, maske_mailid;
    SQLiteDatabase db;
    Cursor cursor;
    /**
     * sflag, recflag and backflag are read from the extras; sflag and recflag are written back
     * when the screen relaunches itself.
     */
    int backflag = 0, sflag = 0, recflag, buyFlag;
    String rec_msg = "";
    DetectConnection detect_connection;
    /**
     * Backing list for MyAdapter. The loop in GetUserOnehrDetails is the only code that adds to
     * it.
     */
    List<Onehraddressadapter> onehradapter = new ArrayList<>();
    /**
     * Column 1 of the last row read by fetchStoredb; null if that table is empty.
     */
    String user_name;

    /**
     * Reads the extras, hides the action buttons until addresses arrive, and wires the four
     * buttons. It loads the local name first so the background request can send it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buynow_listaddress);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        mydb = new DB_helper(this);
        detect_connection = new DetectConnection(this);
        Bundle bn = getIntent().getExtras();
        // With no extras, every value forwarded below stays null or 0.
        if (bn != null) {
            amt = bn.getString("Amount");
            email = bn.getString("Emailid");
            dbname = bn.getString("Dbname");
            pid_attrid_vid = bn.getString("pridattrvid");
            pid_attrid_vid_qty = bn.getString("pridattrvidqty");
            rec1 = bn.getString("productid");
            rec2 = bn.getString("productattrid");
            // Read from the same "Dbname" key as dbname, so the two always hold the same value.
            rec3 = bn.getString("Dbname");
            sflag = bn.getInt("summaryflag");
            rec_msg = bn.getString("resmsg");
            recflag = bn.getInt("resid");
            vendorId = bn.getString("Vendorid");
            backflag = bn.getInt("backflagbundle");
            System.out.println("pid_attrid_vid_qty.Buynow_NewAddressforonehrcart." + pid_attrid_vid_qty);
        }

        lv = (ListView) findViewById(R.id.listView4);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        gobackbtn = (Button) findViewById(R.id.gohomeid);
        editbtn = (Button) findViewById(R.id.textView2);
        headingtext = (TextView) findViewById(R.id.textView1);
        emailBtn = (Button) findViewById(R.id.emailIdBtn);
        proBtn = (Button) findViewById(R.id.proceedid);
        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

        editbtn.setTypeface(typefaceregbold);
        proBtn.setTypeface(typefaceregbold);
        headingtext.setTypeface(typefaceregbold);
        // The edit, proceed and heading views stay hidden until GetUserOnehrDetails reports
        // addresses, so nothing can be tapped before the data exists.
        editbtn.setVisibility(View.GONE);
        proBtn.setVisibility(View.GONE);
        emailBtn.setVisibility(View.GONE);
        headingtext.setVisibility(View.GONE);
        Toast.makeText(this,"Please wait...",Toast.LENGTH_SHORT).show();
        gobackbtn.setVisibility(View.GONE);

        // Runs synchronously before the task is started, so user_name is already set when
        // doInBackground reads it as db_name.
        fetchStoredb();
        getonehraddress();
        // Returns to Onehour_Cartpayment with the amount, product keys and the last listed
        // pincode.
        gobackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intentt = new Intent(Buynow_NewAddressforonehrcart.this, Onehour_Cartpayment.class);
                Bundle bn = new Bundle();
                bn.putString("Amount", amt);
                bn.putString("Email", email);
                bn.putString("Dbname", dbname);
                // This target expects arrays, so the single stored strings are wrapped in
                // one-element arrays under different key names.
                bn.putStringArray("Pid_Attrid", new String[]{pid_attrid_vid});
                bn.putStringArray("Pid_Attrid_Qty", new String[]{pid_attrid_vid_qty});
                bn.putString("productid", rec1);
                bn.putString("productattrid", rec2);
                // Overwrites the "Dbname" put above with rec3; both came from the same extra, so
                // the value does not change.
                bn.putString("Dbname", rec3);
                bn.putString("resmsg", rec_msg);
                bn.putInt("resid", recflag);
                bn.putString("pincode", pincode);
                System.out.println("newaddressforonehrcart_pid_attrid:" + pid_attrid_vid);
                System.out.println("newaddressforonehrcart_pid_attrid_qty:" + pid_attrid_vid_qty);
                intentt.putExtras(bn);
                startActivity(intentt);

            }

        });

        // Opens Onehrpayment_Buynow with the last listed address's email, pincode and customer_id,
        // plus the service-check result. normalid is 0 if that check has not parsed successfully.
        proBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                    Intent reviewintent = new Intent(Buynow_NewAddressforonehrcart.this, Onehrpayment_Buynow.class);
                    Bundle bn = new Bundle();
                    // Summary flag 2 and proceedBtn 1 are passed to the next screen as fixed
                    // values.
                    bn.putInt("summaryflag", 2);
                    bn.putString("Email", stremail);
                    bn.putString("Db_name", dbname);
                    bn.putString("productid", rec1);
                    bn.putString("productattrid", rec2);
                    bn.putString("Dbname", rec3);
                    bn.putString("pincode", pincode);
                    bn.putString("Pid_Attrid", pid_attrid_vid);
                    bn.putString("Pid_Attrid_Qty", pid_attrid_vid_qty);
                    bn.putString("Vendorid", vendorId);
                    bn.putInt("normalid", normalid);
                    bn.putString("normalmsg", normalmsg);
                    System.out.println("normalid.sending." + pid_attrid_vid);
                    bn.putString("customer_id", customer_id);
                    System.out.println("customer[];: " + customer_id);
                    System.out.println("customer_id.sending." + pid_attrid_vid_qty);
                    bn.putInt("proceedBtn", 1);
                    reviewintent.putExtras(bn);
                    startActivity(reviewintent);
            }});


        // Opens the address form prefilled with the last listed address. finish() closes this
        // screen, so the form does not return here.
        editbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Buynow_NewAddressforonehrcart.this, Buynow_Addonehraddress.class);
                Bundle bn = new Bundle();
                bn.putString("Amount", amt);
                bn.putString("Dbname", dbname);
                bn.putString("pridattrvid", pid_attrid_vid);
                bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                bn.putString("productid", rec1);
                bn.putString("productattrid", rec2);
                bn.putString("Dbname", rec3);
                bn.putInt("countflag", 4);
                bn.putString("Vendorid", vendorId);
                bn.putString("productattrid", rec2);
                // These *_edit values all come from the final loop iteration, so with several
                // addresses only the last one is prefilled.
                bn.putString("fn", fn_edit);
                bn.putString("ln", ln_edit);
                bn.putString("mobno", mobno_edit);
                bn.putString("emailid", emailid_edit);
                bn.putString("shippingaddr", shippingaddr_edit);
                bn.putString("pin", pin_edit);
                bn.putString("city", city_edit);
                bn.putString("st", st_edit);
                bn.putString("country", country_edit);
                bn.putInt("editBtnFlag", 1);
                // The masked mobile number and address come from the row getView drew most
                // recently, not necessarily the same entry as the fields above.
                bn.putString("mask_mobile", mask_mobilenumber);
                bn.putString("mask_address", mask_addresss);
                intent.putExtras(bn);
                startActivity(intent);
                finish();

            }});

        emailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens the same address form without prefilled data.
                Intent intent = new Intent(Buynow_NewAddressforonehrcart.this, Buynow_Addonehraddress.class);
                Bundle bn = new Bundle();
                bn.putString("Amount", amt);
                bn.putString("Dbname", dbname);
                bn.putString("pridattrvid", pid_attrid_vid);
                bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                bn.putString("productid", rec1);
                bn.putString("productattrid", rec2);
                bn.putString("Dbname", rec3);
                bn.putInt("countflag", 4);
                bn.putString("productattrid", rec2);
                bn.putString("Vendorid", vendorId);
                intent.putExtras(bn);
                // Request code 2 is what onActivityResult matches to rebuild this screen when the
                // form returns.
                startActivityForResult(intent, 2, bn);

            }});
    }

    /**
     * For request code 2, whatever the result code, relaunches this activity with the original
     * extras and finishes. A fresh instance fetches the address list again, so a newly added
     * address appears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            Intent i = new Intent(Buynow_NewAddressforonehrcart.this, Buynow_NewAddressforonehrcart.class);
            Bundle bn = new Bundle();
            bn.putString("Amount", amt);
            // Uses the "Emailid" key that onCreate reads, so the relaunched screen queries the
            // same customer.
            bn.putString("Emailid", email);
            bn.putString("Dbname", dbname);
            bn.putString("pridattrvid", pid_attrid_vid);
            bn.putString("pridattrvidqty", pid_attrid_vid_qty);
            bn.putString("productid", rec1);
            bn.putString("productattrid", rec2);
            bn.putString("Dbname", rec3);
            bn.putInt("summaryflag", sflag);
            bn.putString("resmsg", rec_msg);
            bn.putInt("resid", recflag);
            bn.putString("Vendorid", vendorId);
            i.putExtras(bn);
            startActivity(i);
            finish();

        }

    }


    /**
     * Walks every row of the table returned by fetchTable8 and keeps column 1, so the last row
     * wins. With zero rows the loop is skipped and user_name stays null.
     */
    private void fetchStoredb() {

        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable8(db);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                user_name = cursor.getString(1);
            } while (cursor.moveToNext());
        }
    }

    /**
     * The action-bar home arrow finishes with result code 2, matching onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the user-details request only when the connection check passes; otherwise it shows a
     * toast and leaves the buttons hidden.
     */
    private void getonehraddress() {
        if (detect_connection.checkInternetConnection()) {
            // Hidden again at the end of GetUserOnehrDetails.onPostExecute.
            probar.setVisibility(View.VISIBLE);
            GetUserOnehrDetails task = new GetUserOnehrDetails();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only from GetUserOnehrDetails after the list is filled, so pin_edit already holds the
     * last address's pincode.
     */
    private void getonehrserviceavaliblity() {
        if (detect_connection.checkInternetConnection()) {
            GetServiceAvailable task = new GetServiceAvailable();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the default back behaviour: it finishes with result code 2 and an empty intent
     * instead of calling super.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }

    /**
     * A transformation method that hides the first six characters of a field and shows the rest
     * unchanged.
     */
    public class ChangeTransformationMethod extends PasswordTransformationMethod {
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }
            /**
             * Indices 0 to 5 return 'N'; later indices return the real character. For "1234567890"
             * the view shows "NNNNNN7890", and length stays 10.
             */
            public char charAt(int index) {
                if (index > 5) {
                    return mSource.charAt(index);
                }
                else {
                    return 'N'; // Mask character for the first six positions
                }
            }
            public int length() {
                return mSource.length(); // Return default
            }
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    /**
     * Checks one-hour service for the current pincode while a blocking dialog is shown, and stores
     * the reply code and message for the proceed button.
     */
    public class GetServiceAvailable extends AsyncTask<String, Void, String> {
        ProgressDialog progressBar;
        public GetServiceAvailable() {
            // Built in the constructor so the dialog exists before onPreExecute shows it.
            progressBar = new ProgressDialog(Buynow_NewAddressforonehrcart.this);

        }
        @Override
        protected void onPreExecute() {
            progressBar.setMessage("Please wait ...");
            progressBar.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressBar.setCancelable(false);
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Request = new SoapObject("http://www.soapservice.example", "GetOneHrServiceDetails");
            //use this to pass request
            Request.addProperty("pincode", pin_edit);
            System.out.println("Pin  1hr csrt payment :" + pincode);
            Request.addProperty("db_name", "retailstore.example");
            System.out.println("db_name  1hr csrt payment :" + "retailstore.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 use .NET-style encoding for the request.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            // SOAP action: the namespace followed by the method name.
            String DeviceInfoURL = "http://www.soapservice.example/GetOneHrServiceDetails";

            String parseserver = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;

            HttpTransportSE HttpTransport = new HttpTransportSE(parseserver);
            String status = "";
            // Any network or parsing failure is printed, and the empty status is returned, which
            // onPostExecute treats as a retry message.
            try {
                HttpTransport.call(DeviceInfoURL, soapEnvelope);

                // The first property of the reply body holds the JSON text.
                String res = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                status = res;
                System.out.println("status One_Hour_Service: " + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty string means the call failed or returned nothing.
            if (resultServer.equals("")) {
                Toast.makeText(Buynow_NewAddressforonehrcart.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // "Response" must be a JSON object. If it is not, the exception skips the two
                    // assignments below and normalid stays 0.
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    System.out.println("jarray length : " + userDetails);
                    // The code and message are top-level keys, siblings of "Response".
                    normalid = parentObject.getInt("response_code");
                    normalmsg = parentObject.getString("response_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Dismissed on every path, including errors, so the screen never stays blocked.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }

    /**
     * Fetches the customer's one-hour addresses for email and user_name. It either redirects to
     * the add-address form or fills the list and triggers the service check.
     */
    public class GetUserOnehrDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Request = new SoapObject("http://www.soapservice.example", "GetOneHRUserDetails");
            //use this to pass request
            Request.addProperty("email_id", email);

            // The locally stored name is sent as the db_name parameter.
            Request.addProperty("db_name", user_name);
            System.out.println("email.One_Hour_Useraddress..." + email);
            System.out.println("dbname..One_Hour_Useraddress.." + user_name);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            String DeviceInfoURL = "http://www.soapservice.example/GetOneHRUserDetails";

            String parseserver = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;

            HttpTransportSE HttpTransport = new HttpTransportSE(parseserver);
            String status = "";
            try {
                HttpTransport.call(DeviceInfoURL, soapEnvelope);
                soapEnvelope.getResponse();
                // As in GetServiceAvailable, the JSON reply is the body's first property, and any
                // exception leaves the status empty.
                String res = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                status = res;
                System.out.println("status One_Hour_Useraddress: " + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(Buynow_NewAddressforonehrcart.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // Read before the codes, so a reply whose Response is not an array throws
                    // here, and nothing is shown or redirected.
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");

                    // Code 2 opens the add-address form with the purchase details and closes this
                    // screen.
                    if (rescode == 2) {
                        Toast.makeText(Buynow_NewAddressforonehrcart.this, resmsg, Toast.LENGTH_SHORT).show();
                        Intent intentt = new Intent(Buynow_NewAddressforonehrcart.this, Buynow_Addonehraddress.class);
                        Bundle bn = new Bundle();
                        bn.putString("Amount", amt);
                        bn.putString("Email", email);
                        bn.putString("Dbname", dbname);
                        bn.putString("pridattrvid", pid_attrid_vid);
                        bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                        bn.putString("Vendorid", vendorId);
                        bn.putString("productid", rec1);
                        bn.putString("productattrid", rec2);
                        bn.putString("Dbname", rec3);
                        intentt.putExtras(bn);
                        startActivity(intentt);
                        finish();
                        // Returns before the progress-bar check below; the activity is already
                        // finishing.
                        return;
                    } else {

                        // Shows the actions now that addresses exist; the email button stays
                        // hidden.
                        headingtext.setVisibility(View.VISIBLE);
                        editbtn.setVisibility(View.VISIBLE);
                        proBtn.setVisibility(View.VISIBLE);
                        emailBtn.setVisibility(View.GONE);

                        fn = new String[jarray.length()];
                        ln = new String[jarray.length()];
                        mobno = new String[jarray.length()];
                        emailid = new String[jarray.length()];
                        shippingaddr = new String[jarray.length()];
                        pin = new String[jarray.length()];
                        city = new String[jarray.length()];
                        st = new String[jarray.length()];
                        country = new String[jarray.length()];
                        customer = new String[jarray.length()];

                        // For each entry, the parallel arrays take index i, and the shared fields
                        // are overwritten. Example: with two entries, pin_edit, pincode and
                        // customer_id end up with the second entry's values.
                        for (i = 0; i < jarray.length(); i++) {
                            JSONObject dataObj = jarray.getJSONObject(i);
                            fn[i] = dataObj.getString("first_name");
                            fn_edit = fn[i];
                            System.out.println("fname: " + fn);
                            ln[i] = dataObj.getString("last_name");
                            ln_edit = ln[i];
                            System.out.println("lname: " + ln);
                            mobno[i] = dataObj.getString("mobile_no");
                            mobno_edit = mobno[i];
                            System.out.println("mobno: " + mobno);
                            emailid[i] = dataObj.getString("email");
                            emailid_edit = emailid[i];
                            System.out.println("email: " + email);
                            shippingaddr[i] = dataObj.getString("shipping_address");
                            shippingaddr_edit = shippingaddr[i];
                            System.out.println("shipp: " + shippingaddr);
                            pin[i] = dataObj.getString("pincode");
                            pin_edit = pin[i];
                            System.out.println("pin: " + pin);
                            city[i] = dataObj.getString("city");
                            city_edit = city[i];
                            st[i] = dataObj.getString("state");
                            st_edit = st[i];
                            System.out.println("pin: " + pin);
                            country[i] = dataObj.getString("country");
                            country_edit = country[i];

                            customer[i] = dataObj.getString("customer_id");
                            customer_id = customer[i];
                            System.out.println("customer[i];: " + customer_id);

                            // One list item per entry, holding the same nine values in the same
                            // order.
                            onehradapter.add(new Onehraddressadapter(fn[i], ln[i], mobno[i], emailid[i], shippingaddr[i], pin[i], city[i], st[i], country[i]));
                            pincode = pin[i];
                            stremail = emailid[i];
                            System.out.println("pincode..pin[i]transfer.." + pincode + "stremail...." + stremail);

                        }
                    }

                    // Reached only when addresses were parsed, because the code-2 branch returns.
                    // The adapter shows the shared list.
                    ArrayAdapter<Onehraddressadapter> adapter = new MyAdapter();
                    lv.setAdapter(adapter);
                    // The service check runs only after the list is filled, so it uses the last
                    // address's pincode.
                    getonehrserviceavaliblity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Hides the progress bar shown by getonehraddress, on both the empty and the parsed
            // paths.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }

        /**
         * Draws each address as labelled rows and masks the phone number and address text.
         */
        private class MyAdapter extends ArrayAdapter<Onehraddressadapter> {
            public MyAdapter() {
                // Shares onehradapter as its data, so the items the loop added are what it
                // displays.
                super(Buynow_NewAddressforonehrcart.this, R.layout.address_items, onehradapter);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                // Reuses a recycled row when one is given and inflates a new one only when it is
                // not.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.address_items, parent, false);
                }
                Onehraddressadapter address = onehradapter.get(position);

                final TextView name = (TextView) itemView.findViewById(R.id.Name);
                final TextView name_lable = (TextView) itemView.findViewById(R.id.lableName);
                TextView proceed = (TextView) itemView.findViewById(R.id.proceed);
                // Proceed is GONE, while delete and edit below are INVISIBLE, which keeps their
                // layout space.
                proceed.setVisibility(View.GONE);
                Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                name.setTypeface(typefacereg);
                name_lable.setTypeface(typefaceregbold);
                proceed.setTypeface(typefaceregbold);
                Button dlt = (Button) itemView.findViewById(R.id.delete);
                dlt.setVisibility(View.INVISIBLE);
                Button edt = (Button) itemView.findViewById(R.id.edit);
                edt.setVisibility(View.INVISIBLE);
                dlt.setTypeface(typefaceregbold);
                edt.setTypeface(typefaceregbold);
                // A null field hides both its label and its value, here and for each field below.
                if (address.getFname() != null) {
                    name.setText(" : " + address.getFname());
                } else {
                    name_lable.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                }

                final TextView email = (TextView) itemView.findViewById(R.id.Email);
                final TextView email_lable = (TextView) itemView.findViewById(R.id.lableEmail);
                email.setTypeface(typefacereg);
                email_lable.setTypeface(typefaceregbold);
                if (address.getEmail() != null) {
                    // Side effect: the activity's e_mailid field tracks the last row drawn.
                    e_mailid = address.getEmail();
                    email.setText(" : " + e_mailid);
                } else {
                    email_lable.setVisibility(View.GONE);
                    email.setVisibility(View.GONE);
                }

                final TextView ph = (TextView) itemView.findViewById(R.id.Phonenum);
                final TextView ph_lable = (TextView) itemView.findViewById(R.id.lablePhonenum);
                ph.setTypeface(typefacereg);
                ph_lable.setTypeface(typefaceregbold);
                if (address.getMobno() != null) {
                    mobilenumber = address.getMobno();
                    // mask every word character except the last three
                    mask_mobilenumber = mobilenumber.replaceAll("\\w(?=\\w{3})", "*");
                    // Example: "9876543210" becomes "*******210", because only the digits followed
                    // by three more word characters match.
                    ph.setText(" : " + mask_mobilenumber);
                } else {
                    ph_lable.setVisibility(View.GONE);
                    ph.setVisibility(View.GONE);
                }

                final TextView addr = (TextView) itemView.findViewById(R.id.Address);
                final TextView addr_lable = (TextView) itemView.findViewById(R.id.lableAddress);
                addr.setTypeface(typefacereg);
                addr_lable.setTypeface(typefaceregbold);

                if (address.getShippingadddr() != null) {
                    addresss = address.getShippingadddr();
                    // mask word characters that are followed by at least five more address characters
                    mask_addresss = addresss.replaceAll("\\w(?=[0-9a-zA-Z._^\"'%$#!~@,/\\s-]{5})", "*");
                    // Example: "12 Main St" becomes "** **in St". The space is left as it is
                    // because it is not a word character, and "in St" is kept because fewer than
                    // five characters follow each of those letters.
                    addr.setText(" : " + mask_addresss);
                } else {
                    addr_lable.setVisibility(View.GONE);
                    addr.setVisibility(View.GONE);
                }

                final TextView pincod = (TextView) itemView.findViewById(R.id.Pincode);
                final TextView pincod_lable = (TextView) itemView.findViewById(R.id.lablePincode);
                pincod.setTypeface(typefacereg);
                pincod_lable.setTypeface(typefaceregbold);
                // The pincode is shown unmasked.
                if (address.getPin() != null) {
                    pin_code = address.getPin();
                    pincod.setText(" : " + pin_code);
                } else {
                    pincod_lable.setVisibility(View.GONE);
                    pincod.setVisibility(View.GONE);
                }
                // The same view is returned whether it was recycled or newly inflated.
                return itemView;
            }
        }
    }
}
