/*
 * Lets the user confirm a cash-on-delivery order for the one-hour cart. onCreate reads the cart
 * arrays and pass-through values from the launching Intent. It then starts a background SOAP
 * availability check that fills normalid and normalmsg, and joins the cart arrays into
 * comma-separated strings. Tapping Cash shows a confirmation dialog whose wording depends on
 * normalid; YES runs a second SOAP task that places the order, opens the order-placed screen and
 * deletes the local Onehrcart table. The summary and address buttons forward the same values to
 * other screens. Both tasks share data with the activity only through its fields, read and written
 * on the UI thread around the background call.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Onehour_Cartpayment  extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set from the Intent extras in onCreate; with no extras they stay null, and orderno is filled
     * only after a successful order call.
     */
    String username,dbname,email,fname,pincode,pin,amount,orderno,autoid,expectdate;
    SQLiteDatabase db;
    Cursor cursor;
    DB_helper mydb;
    TextView tv,msgtv;
    /**
     * proid_attrid_vid and proid_attrid_vid_qty come from the Intent; the s_ arrays are filled
     * only by fetchingtablecontent from the local table.
     */
    String[] proid_attrid_vid,s_pid_attrid,proid_attrid_vid_qty,s_pid_attrid_qty;
    ProgressBar probar;
    String prdattrvid;
    Button cash,checkaddr;
    /**
     * continueflg holds the "summaryflag" extra; the value 2 hides the review-summary button.
     */
    int cod,continueflg=0;
    int recflag;
    /**
     * rec1 to rec3 are only copied from the extras and passed on unchanged to the summary and
     * address screens.
     */
    String rec1,rec2,rec3,recmsg="";
    /**
     * normalid and normalmsg are set when GetServiceAvailable finishes; until then normalid is 0,
     * so a Cash tap made earlier gets the plain dialog.
     */
    int normalid;
    String normalmsg;
    /**
     * Starts as "" so an empty string is sent when no quantity array arrived; prdattrvid has no
     * initializer and stays null in the same case.
     */
    String prdattrvidqty="";
    DetectConnection detect_connection;
    Button reviewsummary;
    ArrayList<String> productDetails=new ArrayList<String>();
    boolean useDiceOne= false;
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

        detect_connection=new DetectConnection(this);

        msgtv=(TextView)findViewById(R.id.msgid);

        // getExtras returns null when the Intent carries no extras, leaving every field here at
        // its default.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            amount = bn.getString("Amount");
            email = bn.getString("Email");
            proid_attrid_vid=bn.getStringArray("Pid_Attrid");
            proid_attrid_vid_qty=bn.getStringArray("Pid_Attrid_Qty");
            dbname = bn.getString("Dbname");
            rec1=bn.getString("productid");
            rec2=bn.getString("productattrid");
            // rec3 and dbname are both read from the same "Dbname" key.
            rec3=bn.getString("Dbname");
            recmsg=bn.getString("resmsg");
            recflag=bn.getInt("resid");
            continueflg = bn.getInt("summaryflag");
            System.out.println("recflag.." + recflag);
            pincode=bn.getString("pincode");
            System.out.println("pincode.bundle.cartpay.." + pincode);
        }
        mydb = new DB_helper(this);
        cash=(Button)findViewById(R.id.Cash);
        reviewsummary=(Button)findViewById(R.id.cartsummaryid);
        checkaddr=(Button)findViewById(R.id.shippingaddrid);

        probar = (ProgressBar) findViewById(R.id.progressBar1);
        // The progress bar is also the busy flag that getpaymentdetailscart and
        // GetPaymentDetailsCart check and clear.
        probar.setVisibility(View.GONE);
        checkaddr.setVisibility(View.GONE);
        cash.setOnClickListener(this);
        reviewsummary.setOnClickListener(this);
        checkaddr.setOnClickListener(this);
       // Any other value keeps the button visibility defined in the layout.
       if (continueflg == 2){
           cash.setVisibility(View.VISIBLE);
           reviewsummary.setVisibility(View.INVISIBLE);
        }

        Typeface typefaceregbold= Typeface.createFromAsset(getAssets(),"fonts/laouibold.ttf");
        Typeface typefaceregular= Typeface.createFromAsset(getAssets(),"fonts/laouiregular.ttf");
        cash.setTypeface(typefaceregbold);
        reviewsummary.setTypeface(typefaceregbold);
        checkaddr.setTypeface(typefaceregbold);
        // The availability task runs in the background, while both join methods finish here,
        // before any click can be handled on the UI thread.
        getonehrserviceavaliblity();
        getbuildedstring();
        getsecondst();
    }

    // Joins the product/attribute/quantity entries into one comma-separated string.
    private void getbuildedstring() {
        // flag1 marks that the first element has been written, so only later elements get a
        // leading comma; {"12_3_1","15_4_2"} becomes "12_3_1,15_4_2", and an empty array leaves ""
        // in place.
        int flag1 = 0;
        if (proid_attrid_vid_qty != null) {
            for (int i = 0; i < proid_attrid_vid_qty.length; i++) {
                if (flag1 == 0) {
                    prdattrvidqty = proid_attrid_vid_qty[i];
                    System.out.println("buildst1:" + prdattrvidqty);
                    flag1++;
                } else {
                    prdattrvidqty = prdattrvidqty + "," + proid_attrid_vid_qty[i];
                    System.out.println("buildst1:" + prdattrvidqty);
                }

            }
        }
    }
     // Joins the product/attribute entries into one comma-separated string.
     private void getsecondst() {
        // Same join as getbuildedstring: {"12_3","15_4"} becomes "12_3,15_4"; a null or empty
        // array leaves prdattrvid null.
        int flag1 = 0;
        if (proid_attrid_vid != null) {
            for (int k = 0; k < proid_attrid_vid.length; k++) {
                if (flag1 == 0) {
                    prdattrvid = proid_attrid_vid[k];
                    System.out.println("buildst getsecondst if:" + prdattrvid);
                    flag1++;
                } else {
                    prdattrvid = prdattrvid + "," + proid_attrid_vid[k];
                    System.out.println("buildst getsecondst else:" + prdattrvid);
                }

            }
        }
    }

    /**
     * Builds entries from columns 1 and 2 of the fetchTable6 rows, plus column 6 for the quantity
     * form; a row "12", "3", quantity "2" gives "12_3" and "12_3_2".
     */
    private void fetchingtablecontent() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable6(db);
        System.out.println("Total count : " + cursor.getCount());
        if (cursor.getCount() > 0) {
            int j = 0, k = 0;
            s_pid_attrid = new String[cursor.getCount()];
            s_pid_attrid_qty = new String[cursor.getCount()];
            cursor.moveToFirst();
            do {
                s_pid_attrid[k] = cursor.getString(1)+"_"+cursor.getString(2);
                s_pid_attrid_qty[k] = cursor.getString(1)+"_"+cursor.getString(2)+"_"+cursor.getString(6);

                System.out.println("cursor.getString(1):"+cursor.getString(1));
                System.out.println("cursor.getString(2):"+cursor.getString(2));
                System.out.println("cursor.getString(6):"+cursor.getString(6));
                System.out.println("result 1 hr.."+s_pid_attrid[k]);
                System.out.println("result 1 hr pid_attrid_qty.."+s_pid_attrid_qty[k]);
                j++;
            } while (cursor.moveToNext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow just finishes this activity, the same as back.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Cash: {
                // The colour changes on every tap, whatever the user then answers.
                cash.setBackgroundColor(Color.parseColor("#FF6600"));
                // With availability code 2 the dialog shows the server's message; any other code,
                // including the default 0, gets the fixed question.
                if(normalid==2)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Onehour_Cartpayment.this);
                    builder.setTitle("CONFIRM CASH ON DELIVERY?").setMessage(normalmsg+ ". Confirm cash on delivery").setCancelable(false)

                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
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
                    // The message view is looked up after show(), once the dialog's views exist;
                    // setText then replaces the combined message with normalmsg alone, at size 18.
                    TextView msgTxt = (TextView)alert.findViewById(android.R.id.message);
                    msgTxt.setText(normalmsg);
                    msgTxt.setTextSize(18);
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(Onehour_Cartpayment.this);
                    builder.setMessage("CONFIRM CASH ON DELIVERY?").setCancelable(false)

                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Both dialogs reach the same method, whose busy check keeps
                                    // repeated YES taps from starting a second order.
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

                break;


            }

            case R.id.cartsummaryid: {

                // The summary screen gets summaryflag 2, the current normalid and the pass-through
                // values; dbname goes under "Db_name" and rec3 under "Dbname".
                Intent reviewintent = new Intent(Onehour_Cartpayment.this, Onehour_Cart.class);
                Bundle bn = new Bundle();
                bn.putInt("summaryflag", 2);
                bn.putString("Email",email);
                bn.putString("Db_name", dbname);
                bn.putString("productid",rec1);
                bn.putString("productattrid",rec2);
                bn.putString("Dbname",rec3);
                bn.putString("pincode",pincode);
                bn.putInt("normalid",normalid);
                System.out.println("normalid.sending."+normalid);
                reviewintent.putExtras(bn);
                startActivity(reviewintent);

                break;

            }
            case R.id.shippingaddrid: {
                Intent intent1 = new Intent(Onehour_Cartpayment.this,NewAddressforonehrcart.class);
                Bundle b=new Bundle();
                // The address screen gets summaryflag 3 and the full cart arrays; "Dbname" is put
                // twice, so the later value, rec3, is the one the Bundle keeps.
                b.putInt("summaryflag", 3);
                b.putString("Emailid", email);
                b.putString("Dbname",dbname);
                b.putString("productid",rec1);
                b.putString("productattrid",rec2);
                b.putString("Dbname",rec3);

                b.putString("Amount", amount);
                b.putString("Email", email);
                b.putStringArray("Pid_Attrid",proid_attrid_vid);
                b.putStringArray("Pid_Attrid_Qty",proid_attrid_vid_qty);
                intent1.putExtras(b);
                startActivity(intent1);

                break;

            }
        }
    }
    private void getpaymentdetailscart() {
        // A visible bar means an order request is in flight; returning here ignores further taps
        // until onPostExecute hides it.
        if (probar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (detect_connection.checkInternetConnection()) {
            // Shown before execute so that any later tap already sees the busy state.
            probar.setVisibility(View.VISIBLE);
            GetPaymentDetailsCart task = new GetPaymentDetailsCart();
            task.execute();
        } else {
            Toast.makeText(Onehour_Cartpayment.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Runs once per onCreate; without a connection no check runs and normalid stays 0.
     */
    private void getonehrserviceavaliblity() {
        if (detect_connection.checkInternetConnection()) {
            GetServiceAvailable task = new GetServiceAvailable();
            task.execute();
        } else {
            Toast.makeText(Onehour_Cartpayment.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Finishes directly, with no confirmation and no return value.
     */
    public void onBackPressed() {
        finish();
    }

    // Asks the server whether the one-hour service is available for the pincode.
    public class GetServiceAvailable extends AsyncTask<String,Void,String> {
        /**
         * Created with the activity as context when the task object is built; because it is not
         * cancelable it blocks input until onPostExecute dismisses it.
         */
        ProgressDialog progressBar=new ProgressDialog(Onehour_Cartpayment.this);

        @Override
        protected void onPreExecute() {
            progressBar.setMessage("Please wait ...");
            progressBar.setIndeterminate(false);
            progressBar.setCancelable(false);
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The namespace and method name must agree with the SOAPAction passed to call below.
            SoapObject Request = new SoapObject("http://www.store.example", "GetOneHrServiceDetails");
            Request.addProperty("pincode",pincode);
            System.out.println("Pin  1hr csrt payment :" + pincode);
            // Sends a fixed literal database name here, not the dbname field read from the Intent.
            Request.addProperty("db_name","Channel9mobiles.com");
            System.out.println("db_name  1hr csrt payment :"+ "Channel9mobiles.com");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer="";
            try {
                HttpTransport.call("http://www.store.example/GetOneHrServiceDetails", soapEnvelope);
                // The first property of the response body is taken as a JSON string; any exception
                // leaves resultServer as "", which onPostExecute treats as failure.
                resultServer=((SoapObject)soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status One_Hour_Service: " + resultServer);
            }catch(Exception e){e.printStackTrace();}
            return resultServer;
        }
        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if(resultServer.equals("")){
                Toast.makeText(Onehour_Cartpayment.this,"Please try again later ",Toast.LENGTH_SHORT).show();

            }
            else{
                try {
                    // If "Response" is missing, getJSONObject throws before normalid and normalmsg
                    // are assigned, so both keep their earlier values.
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    System.out.println("jarray length : " + userDetails);
                    // The code and message are read from the top-level object, not from the
                    // "Response" object.
                    normalid= parentObject.getInt("response_code");
                    normalmsg= parentObject.getString("response_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The wait dialog is dismissed on every path: empty result, parsed result or JSON
            // error.
            if (progressBar != null && progressBar.isShowing())
                progressBar.dismiss();
        }
    }

    // Places the one-hour cash-on-delivery order and clears the local cart on success.
    public class GetPaymentDetailsCart extends AsyncTask<String,Void,String> {

        /**
         * Nothing to set up here, because getpaymentdetailscart already showed the progress bar
         * before executing.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.store.example", "OneHrCOD");
            Request.addProperty("email_id",email);
            // Sends the two strings joined in onCreate: "pid_attr" items and "pid_attr_qty" items.
            Request.addProperty("product_details",prdattrvid);
            Request.addProperty("product_quantity_details",prdattrvidqty);
            Request.addProperty("db_name",dbname);
            System.out.println("email.GetPaymentDetailsCart." +email);
            System.out.println("prdattrvid.GetPaymentDetailsCart." + prdattrvid);
            System.out.println("prdattrvidqty.GetPaymentDetailsCart." + prdattrvidqty);
            System.out.println("dbname.GetPaymentDetailsCart." + dbname);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            // The second argument is the timeout in milliseconds, 900000 here, which is fifteen
            // minutes for the order call.
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL,900000);
            String resultServer="";

            try {
                HttpTransport.call("http://www.store.example/OneHrCOD", soapEnvelope);
                soapEnvelope.getResponse();
                // Any exception, including a network error or a body that is not a SoapObject,
                // leaves resultServer as "".
                resultServer=((SoapObject)soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status One_Hour_COD: " + resultServer);


            }catch(Exception e){e.printStackTrace();}
            return resultServer;
        }
        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if(resultServer.equals("")){
                Toast.makeText(Onehour_Cartpayment.this,"Please try again later ",Toast.LENGTH_SHORT).show();

            }
            else{
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // A missing "Response" or "order_no" throws JSONException, so the user sees
                    // the failure toast and the cart stays as it was.
                    JSONObject prodDetails = parentObject.getJSONObject("Response");
                    orderno = prodDetails.getString("order_no");

                    // The order-placed screen receives the order number, the email, the database
                    // name and the availability code.
                    Intent intent1 = new Intent(Onehour_Cartpayment.this,OneHrOrderPlaced.class);
                    Bundle bn = new Bundle();
                    bn.putString("Orderno",orderno);
                    bn.putString("Emailid",email);
                    bn.putString("Db_name",dbname);
                    bn.putInt("normalid",normalid);
                    intent1.putExtras(bn);
                    startActivity(intent1);
                    // The local one-hour cart is deleted only after an order number was parsed and
                    // the next screen started; every failure path keeps it so the user can retry.
                    db = mydb.getReadableDatabase();
                    mydb.deletetable("Onehrcart", db);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Onehour_Cartpayment.this,"Unable to confirm the order. Please try again later ",Toast.LENGTH_SHORT).show();
                }

            }

            // 0 is View.VISIBLE; hiding the bar on every path clears the busy flag so
            // getpaymentdetailscart accepts the next tap.
            if (probar.getVisibility() == 0) {
                probar.setVisibility(View.GONE);
            }

        }



    }



}
