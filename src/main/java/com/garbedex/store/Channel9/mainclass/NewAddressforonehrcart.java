/*
 * Shows the user's saved one-hour delivery address before checkout and lets them proceed, edit it
 * or return to the cart. On creation it reads the cart details passed in the intent and loads a
 * user name from the local database. It then fetches the address with a SOAP call, whose JSON
 * reply either opens an add-address screen or fills the list and reveals the edit and proceed
 * buttons. After that parse, a second SOAP call checks one-hour service for the pin code and keeps
 * its response code and message for the proceed button. Cart identifiers, the last parsed address,
 * customer id and masked values live in fields shared by the tasks, the row adapter and the click
 * handlers, which forward them to the next screens in bundles.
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NewAddressforonehrcart extends AppCompatActivity {
    /**
     * Copies of the last address row parsed from the server. The edit button forwards them to the
     * address form, so when several rows come back, the values from the final row are the ones
     * sent.
     */
    String fn_edit, ln_edit, mobno_edit, emailid_edit, shippingaddr_edit, pin_edit, city_edit, st_edit, country_edit;
    /**
     * Written by MyAdapter while drawing a row. mask_mobilenumber therefore holds the masked
     * number of the most recently drawn row, and the edit button sends that value.
     */
    String mobilenumber, mask_mobilenumber;
    /**
     * Same pattern as the mobile fields. The edit button sends mask_addresss, which holds the
     * masked shipping address of the row drawn last.
     */
    String addresss, mask_addresss;
    SQLiteDatabase db;
    Cursor cursor;
    DB_helper mydb;
    DetectConnection detect_connection;
    ProgressBar probar;
    ListView lv;
    TextView headingtext;
    Button editbtn, newaddr, proBtn, emailBtn, gobackbtn;
    /**
     * resmsg and rescode come from the address lookup. normalmsg and normalid come from the
     * service check and go out with the proceed button. user_name is read from the local table and
     * sent to the server as db_name.
     */
    String resmsg, normalmsg, user_name;
    int rescode, normalid;
    /**
     * i is the loop index of the address parse. sflag stores the summaryflag extra.
     */
    int i = 0, buyFlag, sflag = 0;
    /**
     * The address arrays are sized to the server's Response array, with one slot per row.
     * pid_attrid and pid_attrid_qty arrive from the intent and are passed on unchanged.
     */
    String[] fn, ln, mobno, emailid, shippingaddr, pin, city, st, country, pid_attrid, pid_attrid_qty, customer;
    /**
     * pincode and stremail take the pin and email of the last parsed row. amt and rec1 to rec3
     * come from the launching intent and are forwarded as received.
     */
    String email, pincode, amt, rec1, rec2, rec3, stremail, maskpin_code;
    /**
     * recflag and rec_msg come from the resid and resmsg extras, and the go-back button sends them
     * back to the payment screen.
     */
    int recflag;
    String rec_msg = "";
    /**
     * Backing list for the address ListView. MyAdapter is built over this same list and reads each
     * row from it by position.
     */
    List<Onehraddressadapter> onehradapter = new ArrayList<>();
    String customer_id;
    String dbname, e_mailid, maske_mailid,pin_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehrnewaddress);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        mydb = new DB_helper(this);
        detect_connection = new DetectConnection(this);
        // Extras are optional. Without them every cart field stays null, the ints stay 0, and the
        // bundles below forward those values.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            amt = bn.getString("Amount");
            email = bn.getString("Emailid");
            dbname = bn.getString("Dbname");
            pid_attrid = bn.getStringArray("Pid_Attrid");
            pid_attrid_qty = bn.getStringArray("Pid_Attrid_Qty");
            rec1 = bn.getString("productid");
            rec2 = bn.getString("productattrid");
            // rec3 reads the same Dbname key as dbname, so both fields hold the same value.
            rec3 = bn.getString("Dbname");
            sflag = bn.getInt("summaryflag");
            rec_msg = bn.getString("resmsg");
            recflag = bn.getInt("resid");
        }
        lv = (ListView) findViewById(R.id.listView4);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        gobackbtn = (Button) findViewById(R.id.gohomeid);
        editbtn = (Button) findViewById(R.id.textView2);
        headingtext = (TextView) findViewById(R.id.textView1);
        emailBtn = (Button) findViewById(R.id.emailIdBtn);
        proBtn = (Button) findViewById(R.id.proceedid);
        final Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        editbtn.setTypeface(typefaceregbold);
        proBtn.setTypeface(typefaceregbold);
        headingtext.setTypeface(typefaceregbold);
        // The heading, edit and proceed controls stay hidden until the address lookup returns a
        // code other than 2. The email button is hidden here and again after a successful parse.
        editbtn.setVisibility(View.GONE);
        proBtn.setVisibility(View.GONE);
        emailBtn.setVisibility(View.GONE);
        headingtext.setVisibility(View.GONE);
        Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show();

        gobackbtn.setVisibility(View.GONE);
        // fetchStoredb must run before the lookup starts, because the background task sends
        // user_name as db_name. Both calls run on the main thread in this order, so the name is
        // set before the task reads it.
        fetchStoredb();
        getonehraddress();
        gobackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the payment screen with the original cart data, the incoming resid
                // and resmsg, and the current pin code.
                Intent intentt = new Intent(NewAddressforonehrcart.this, Onehour_Cartpayment.class);
                Bundle bn = new Bundle();
                bn.putString("Amount",amt);
                bn.putString("Email",email);
                bn.putString("Dbname",dbname);
                bn.putStringArray("Pid_Attrid",pid_attrid);
                bn.putStringArray("Pid_Attrid_Qty",pid_attrid_qty);
                bn.putString("productid",rec1);
                bn.putString("productattrid",rec2);
                // Putting Dbname a second time replaces the earlier entry. Since rec3 and dbname
                // were read from the same extra, the value does not change.
                bn.putString("Dbname",rec3);
                bn.putString("resmsg",rec_msg);
                bn.putInt("resid",recflag);
                // pincode stays null until the address lookup has parsed at least one row.
                bn.putString("pincode",pincode);
                System.out.println("newaddressforonehrcart_pid_attrid:" +pid_attrid);
                System.out.println("newaddressforonehrcart_pid_attrid_qty:" +pid_attrid_qty);
                intentt.putExtras(bn);
                startActivity(intentt);
            }
        });
        proBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent reviewintent = new Intent(NewAddressforonehrcart.this, Onehour_Cart.class);
                Bundle bn = new Bundle();
                // The cart screen receives summaryflag 2 and proceedBtn 1 along with the service
                // check result. normalid and normalmsg are still 0 and null if that check has not
                // finished or has failed.
                bn.putInt("summaryflag", 2);
                bn.putString("stremail", stremail);
                bn.putString("Db_name", dbname);
                bn.putString("productid", rec1);
                bn.putString("productattrid", rec2);
                bn.putString("Dbname", rec3);
                bn.putString("pincode", pincode );
                bn.putStringArray("Pid_Attrid", pid_attrid);
                bn.putStringArray("Pid_Attrid_Qty", pid_attrid_qty);
                System.out.println("newaddOnehour_cart_pid_attrid:" + Arrays.toString(pid_attrid));
                System.out.println("newaddOnehour_cart_pid_attrid:" +Arrays.toString(pid_attrid_qty));
                bn.putInt("normalid", normalid);
                bn.putString("normalmsg", normalmsg);
                System.out.println("normalid.sending."+pid_attrid);
                bn.putString("customer_id", customer_id);
                System.out.println("customer_id.sending."+pid_attrid_qty);
                bn.putInt("proceedBtn", 1);
                reviewintent.putExtras(bn);
                startActivity(reviewintent);

            }
        });
        editbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the address form prefilled with the last parsed row and the masked values
                // from the last drawn row, plus countflag 4 and editBtnFlag 1. The repeated
                // productattrid put stores the same rec2 value.
                Intent intent = new Intent(NewAddressforonehrcart.this, Addonehraddress.class);
                Bundle bn = new Bundle();
                bn.putString("Amount", amt);
                bn.putString("Dbname", dbname);
                bn.putStringArray("Pid_Attrid", pid_attrid);
                bn.putStringArray("Pid_Attrid_Qty", pid_attrid_qty);
                bn.putString("productid", rec1);
                bn.putString("productattrid", rec2);
                bn.putString("Dbname", rec3);
                bn.putInt("countflag", 4);
                bn.putString("productattrid", rec2);
                bn.putString("fn", fn_edit);
                bn.putString("ln", ln_edit);
                bn.putString("mobno", mobno_edit);
                bn.putString("emailid", emailid_edit);
                bn.putString("shippingaddr", shippingaddr_edit);
                bn.putString("pin", pin_edit);
                bn.putString("city", city_edit);
                bn.putString("st", st_edit);
                bn.putString("country", country_edit);
                bn.putString("mask_mobile", mask_mobilenumber);
                bn.putString("mask_address",mask_addresss);
                bn.putInt("editBtnFlag", 1);
                intent.putExtras(bn);
                startActivity(intent);
            }
        });
        emailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the other address screen with only the cart data and countflag 4. No
                // address fields are included.
                Intent intent = new Intent(NewAddressforonehrcart.this, Addressforonehrcart.class);
                Bundle bn = new Bundle();
                bn.putString("Amount", amt);
                bn.putString("Dbname", dbname);
                bn.putStringArray("Pid_Attrid", pid_attrid);
                bn.putStringArray("Pid_Attrid_Qty", pid_attrid_qty);
                bn.putString("productid", rec1);
                bn.putString("productattrid", rec2);
                bn.putString("Dbname", rec3);
                bn.putInt("countflag", 4);
                bn.putString("productattrid", rec2);
                intent.putExtras(bn);
                startActivity(intent);
            }
        });

    }

    /**
     * Reads table 8 through DB_helper and walks every row, so user_name ends up as column 1 of the
     * last row. With no rows it stays null. The cursor and database are closed before returning,
     * because the lookup runs later on its own.
     */
    private void fetchStoredb() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable8(db);
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                user_name = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow returns to the cart with CLEAR_TOP and NEW_TASK, which clears activities
        // stacked above it, and then finishes this one. The result still comes from the superclass
        // call.
        switch (item.getItemId())
        {
            case android.R.id.home:
                Intent intent = new Intent(this,Onehour_Cart.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts the address lookup only when a connection is detected, and shows the progress bar
     * that onPostExecute hides. Offline, only a toast appears and the list stays empty.
     */
    private void getonehraddress() {
        if(detect_connection.checkInternetConnection()){
            probar.setVisibility(View.VISIBLE);
            GetUserOnehrDetails task = new GetUserOnehrDetails();
            task.execute();
        }else{
            Toast.makeText(NewAddressforonehrcart.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Background address lookup. doInBackground returns the raw reply text, and onPostExecute on
     * the main thread parses it, updates the shared fields and UI, and then triggers the service
     * check.
     */
    public class GetUserOnehrDetails extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String resultServer  = "";
            String NAMESPACE = "http://www.shopservice.example";
            String METHOD_NAME = "GetOneHRUserDetails";
            String SOAP_ACTION = "http://www.shopservice.example/GetOneHRUserDetails";
            SoapObject Request  = new SoapObject(NAMESPACE,METHOD_NAME);
            Request.addProperty("email_id",email);
            Request.addProperty("db_name",user_name);
            System.out.println("email.One_Hour_Useraddress..." + email);
            System.out.println("dbname..One_Hour_Useraddress.." + user_name);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag switches the envelope to the encoding .NET-style services
            // expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport =  new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            try{
                HttpTransport.call(SOAP_ACTION,soapEnvelope);
                soapEnvelope.getResponse();
                resultServer  = ((SoapObject)soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status One_Hour_Useraddress: "+resultServer);
            }catch (Exception e){
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            // An empty string means the call failed or returned nothing. Only a toast is shown,
            // and the list and buttons stay as they were.
            if(resultServer.equals("")){
                Toast.makeText(NewAddressforonehrcart.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }else{
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // Response has to be a JSON array and is read before the code. A missing key
                    // or wrong type throws JSONException, which skips the rest and shows the retry
                    // toast.
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : "+jarray.length());
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    // Code 2 shows the server message and opens the add-address screen without
                    // finishing this one. The adapter and service check below still run, with no
                    // rows and a null pin_edit.
                    if(rescode == 2){
                        Toast.makeText(NewAddressforonehrcart.this, resmsg,Toast.LENGTH_SHORT).show();
                        Intent intentt = new Intent(NewAddressforonehrcart.this, Addonehraddress.class);
                        Bundle bn = new Bundle();
                        bn.putString("Amount",amt);
                        bn.putString("Email",email);
                        bn.putString("Dbname",dbname);
                        bn.putStringArray("Pid_Attrid",pid_attrid);
                        bn.putStringArray("Pid_Attrid_Qty",pid_attrid_qty);
                        bn.putString("productid",rec1);
                        bn.putString("productattrid",rec2);
                        bn.putString("Dbname",rec3);
                        intentt.putExtras(bn);
                        startActivity(intentt);
                    }else{
                        headingtext.setVisibility(View.VISIBLE);
                        editbtn.setVisibility(View.VISIBLE);
                        proBtn.setVisibility(View.VISIBLE);
                        emailBtn.setVisibility(View.GONE);
                        // All ten arrays share the length of Response. For an empty array the loop
                        // is skipped and the buttons still appear over an empty list.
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
                        // Each pass fills one slot per array, adds a row to onehradapter and
                        // overwrites the single-value fields. For a two-row Response, pincode,
                        // stremail, customer_id and every *_edit field end with the second row's
                        // values.
                        for(i=0;i<jarray.length();i++){
                            JSONObject dataObj = jarray.getJSONObject(i);
                            fn[i] = dataObj.getString("first_name");
                            fn_edit = fn[i];
                            System.out.println("fname: "+fn);
                            ln[i] = dataObj.getString("last_name");
                            ln_edit = ln[i];
                            System.out.println("lname: "+ln);
                            mobno[i] = dataObj.getString("mobile_no");
                            mobno_edit = mobno[i];
                            System.out.println("mobno: "+mobno);
                            emailid[i] = dataObj.getString("email");
                            emailid_edit = emailid[i];
                            System.out.println("email: "+email);
                            shippingaddr[i] = dataObj.getString("shipping_address");
                            shippingaddr_edit = shippingaddr[i];
                            System.out.println("shipp: "+shippingaddr);
                            pin[i] = dataObj.getString("pincode");
                            pin_edit = pin[i];
                            System.out.println("pin: "+pin);
                            city[i] = dataObj.getString("city");
                            city_edit  = city[i];
                            st[i] = dataObj.getString("state");
                            st_edit = st[i];
                            System.out.println("pin: "+pin);
                            country[i] = dataObj.getString("country");
                            country_edit = country[i];
                            customer[i] = dataObj.getString("customer_id");
                            customer_id = customer[i];
                            onehradapter.add(new Onehraddressadapter(fn[i],ln[i],mobno[i],emailid[i],shippingaddr[i],pin[i],city[i],st[i],country[i]));
                            pincode = pin[i];
                            stremail = emailid[i];
                            System.out.println("pincode..pin[i]transfer.."+pincode + "stremail...." + stremail);
                        }
                    }
                    // The adapter wraps onehradapter itself, so the rows added above are what the
                    // ListView shows.
                    ArrayAdapter<Onehraddressadapter> adapter = new NewAddressforonehrcart.GetUserOnehrDetails.MyAdapter();
                    lv.setAdapter(adapter);
                    // The service check starts only after the parse, because it reads pin_edit,
                    // which the loop sets.
                    getonehrserviceavaliblity();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NewAddressforonehrcart.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }
            }
            // The progress bar is hidden on every path, including the empty reply and the parse
            // failure.
            if(probar.getVisibility() == View.VISIBLE){
                probar.setVisibility(View.GONE);
            }
        }
        /**
         * Draws one address per row, reusing convertView when one is given. The row's delete, edit
         * and proceed controls are hidden, and each field is hidden together with its label when
         * its value is null.
         */
        private class MyAdapter extends ArrayAdapter<Onehraddressadapter> {

            public MyAdapter() {
                super(NewAddressforonehrcart.this, R.layout.address_items, onehradapter);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.address_items, parent, false);
                }
                // position indexes onehradapter directly, the same list handed to the superclass,
                // so counts and rows stay in step.
                Onehraddressadapter address = onehradapter.get(position);
                TextView name = (TextView) itemView.findViewById(R.id.Name);
                TextView name_lable = (TextView) itemView.findViewById(R.id.lableName);
                TextView proceed = (TextView) itemView.findViewById(R.id.proceed);
                proceed.setVisibility(View.GONE);
                final Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                final Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                name.setTypeface(typefacereg);
                name_lable.setTypeface(typefaceregbold);
                proceed.setTypeface(typefaceregbold);
                Button dlt = (Button) itemView.findViewById(R.id.delete);
                dlt.setVisibility(View.INVISIBLE);
                Button edt = (Button) itemView.findViewById(R.id.edit);
                edt.setVisibility(View.INVISIBLE);
                dlt.setTypeface(typefaceregbold);
                edt.setTypeface(typefaceregbold);
                if (address.getFname() != null ) {
                    name.setText(" : " + address.getFname());
                } else {
                    name_lable.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                }
                final TextView email = (TextView) itemView.findViewById(R.id.Email);
                final TextView email_lable = (TextView) itemView.findViewById(R.id.lableEmail);
                email.setTypeface(typefacereg);
                email_lable.setTypeface(typefaceregbold);
                if (address.getEmail() != null ) {
                    email.setText(" : " + address.getEmail());

                } else {
                    email_lable.setVisibility(View.GONE);
                    email.setVisibility(View.GONE);
                }
                TextView ph = (TextView) itemView.findViewById(R.id.Phonenum);
                TextView ph_lable = (TextView) itemView.findViewById(R.id.lablePhonenum);
                ph.setTypeface(typefacereg);
                ph_lable.setTypeface(typefaceregbold);
                if (address.getMobno() != null) {
                    // For 9876543210 the masked text is *******210. Characters that are not word
                    // characters, such as a leading plus or a space, are kept and break the run of
                    // three that the lookahead needs.
                    mobilenumber = address.getMobno();
                    // Mask every character except the last three
                    mask_mobilenumber = mobilenumber.replaceAll("\\w(?=\\w{3})", "*");
                    ph.setText(" : " + mask_mobilenumber);
                } else {
                    ph_lable.setVisibility(View.GONE);
                    ph.setVisibility(View.GONE);
                }
                TextView addr = (TextView) itemView.findViewById(R.id.Address);
                TextView addr_lable = (TextView) itemView.findViewById(R.id.lableAddress);
                addr.setTypeface(typefacereg);
                addr_lable.setTypeface(typefaceregbold);
                if (address.getShippingadddr() != null) {
                    // Worked example: "12 Main St" becomes "** **in St". Each of the first five
                    // word characters has five listed characters after it, while the space is not
                    // a word character and stays. Any character outside the set stops the
                    // lookahead, so word characters just before it stay visible.
                    addresss = address.getShippingadddr();
                    // Mask word characters that are followed by at least five more address characters
                    mask_addresss = addresss.replaceAll("\\w(?=[0-9a-zA-Z._^\"'%$#!~@,/\\s-]{5})", "*");
                    addr.setText(" : " + mask_addresss);
                } else {
                    addr_lable.setVisibility(View.GONE);
                    addr.setVisibility(View.GONE);
                }
                TextView pincod = (TextView) itemView.findViewById(R.id.Pincode);
                TextView pincod_lable = (TextView) itemView.findViewById(R.id.lablePincode);
                pincod.setTypeface(typefacereg);
                pincod_lable.setTypeface(typefaceregbold);
                if (address.getPin() != null) {
                    pincod.setText(" : " + address.getPin());
                } else {
                    pincod_lable.setVisibility(View.GONE);
                    pincod.setVisibility(View.GONE);
                }
                return itemView;
            }
        }
    }
    /**
     * Runs the one-hour service check only when connected. Otherwise a toast appears and normalid
     * and normalmsg keep their earlier values.
     */
    private void getonehrserviceavaliblity() {
        if(detect_connection.checkInternetConnection()){
            GetServiceAvailable task = new GetServiceAvailable();
            task.execute();
        }else{
            Toast.makeText(NewAddressforonehrcart.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }
    public class GetServiceAvailable extends AsyncTask<String,Void,String>{
        /**
         * The dialog is created when the task object is built. That happens on the main thread
         * inside the first task's onPostExecute.
         */
        ProgressDialog progressBar = new ProgressDialog(NewAddressforonehrcart.this);
        @Override
        protected void onPreExecute() {
            progressBar.setMessage("Please wait ...");
            progressBar.setIndeterminate(false);
            // Being non-cancelable, the dialog stays up until onPostExecute dismisses it, whatever
            // the result.
            progressBar.setCancelable(false);
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String resultServer  = "";
            String NAMESPACE = "http://www.shopservice.example";
            String METHOD_NAME = "GetOneHrServiceDetails";
            String SOAP_ACTION = "http://www.shopservice.example/GetOneHrServiceDetails";
            SoapObject Request  = new SoapObject(NAMESPACE,METHOD_NAME);
            // The pin sent is pin_edit, which holds the last parsed row's pin. db_name is a fixed
            // value here, not user_name.
            Request.addProperty("pincode",pin_edit);
            System.out.println("Pin  1hr csrt payment :" + pincode);
            Request.addProperty("db_name", "mobilestore.example");
            System.out.println("db_name  1hr csrt payment :mobilestore.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport =  new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            try{
                HttpTransport.call(SOAP_ACTION,soapEnvelope);
                // The reply is read straight from the body's first property. Any failure leaves
                // the empty string, which onPostExecute turns into a toast.
                resultServer  = ((SoapObject)soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status One_Hour_Service: "+resultServer);
            }catch (Exception e){
                e.printStackTrace();
            }
            return resultServer;
        }
        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if(resultServer.equals("")){
                Toast.makeText(NewAddressforonehrcart.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }else{
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // Response must be a JSON object here and is only printed. The code and
                    // message are stored for the proceed button, and on any parse failure they
                    // keep their previous values.
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    System.out.println("jarray length : "+userDetails);
                    normalid = parentObject.getInt("response_code");
                    normalmsg = parentObject.getString("response_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NewAddressforonehrcart.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }

            }
            // Dismissed after both the success and the failure branches, so the blocking dialog
            // never stays on screen.
            if(progressBar != null && progressBar.isShowing())
                progressBar.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,Onehour_Cart.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
