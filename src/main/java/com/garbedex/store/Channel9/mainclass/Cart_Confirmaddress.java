/*
 * Lists the signed-in user's saved shipping addresses during cart checkout and, when one is
 * tapped, asks the SOAP service for shipping charges before opening Fedex_Addtocart. onCreate
 * reads the cart details from the intent extras and reads the user's email from the local database
 * with fetchinguser, then starts GetUserDetails, which fills the parallel address arrays and the
 * list backing the ListView. Tapping a row copies that row's fields, joins the cart arrays into
 * comma strings and runs GetFedExdetailsaddtocart, which writes per-product results to the local
 * database. Each row's delete and edit buttons run GetRemoveAddress or open Add_New_Address, and
 * any result with request code 2 relaunches this screen with the same extras. The tasks and the UI
 * thread share fields, so fetchinguser must run before GetUserDetails, and the join helpers must
 * run before the charge call.
 */
package com.garbedex.store.Channel9.mainclass;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.Addradapter;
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

/**
 * Acts as its own listener for both the new-address button and the address list, so taps on either
 * go to the onClick and onItemClick methods below.
 */
public class Cart_Confirmaddress extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    DB_helper mydb;
    SQLiteDatabase db,db1;
    Cursor  cursor,cursor1;
    int i;
    Button newaddr;
    ListView lv;
    TextView heading;
    ProgressBar probar;

    /**
     * User_name comes from the "Username" extra and is only passed on when this screen relaunches
     * itself. user_name, declared below, is read from the local database and is what the address
     * query and the Add_New_Address extras use.
     */
    String User_name,vid;
    int pid;
    /**
     * These three arrays come from the "prodetails", "prod" and "prodqtyetails" extras. On a row
     * tap they are joined into prdattrvid, prd and prdattrvidqty.
     */
    String[] proid_attrid_vid;
    String[] proid;
    String[] proid_attrid_vid_qty;
    /**
     * After each join these hold only the last element of their array, and they are used for log
     * output only.
     */
    String attrid,p_a_v,p_a_v_q;
    int cod;
    String amount;
    String uname,user_name,auto;
    String fname,prd;
    /**
     * Parallel arrays indexed by list position. GetUserDetails reallocates them all at the length
     * of the server's "Response" array, so autoid[p], fn[p], email[p] and the rest belong to the
     * same row p.
     */
    String[] autoid;
    String[] fn;
    String[] ln;
    String[] mobno;
    String[] email;
    String[] shippingaddr;
    String[] pin;
    String[] city;
    String[] country;
    String[] st;
    /**
     * Backing list for the ListView adapter. Rows are only ever appended; the list is never
     * cleared.
     */
    List<Addradapter> adradapter= new ArrayList<com.garbedex.store.Channel9.adapters.Addradapter>();
    int resid;
    String resmsg;
    DetectConnection detect_connection;

    String feddetails;
    /**
     * prdattrvidqty starts as an empty string and is replaced by getbuildedstring on each row tap.
     * If the quantity array is empty, the earlier value is kept.
     */
    String rate,prdattrvid,prdattrvidqty="";
    String codd;
    String pinc,expected_date,date;
    String prodname,prodid,pid_attrid_vid,pid_attrid_vid_qty;
    String imgurl,price;

    /**
     * Row index of the last delete or edit button pressed. GetRemoveAddress reads it on its
     * background thread, so it must be set before removeaddress is called.
     */
    int pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartconfirmaddress);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(this);

        // Extras may be absent. In that case the arrays stay null, the ints read as 0, and the
        // strings stay null until a relaunch supplies them.
        Bundle bn = getIntent().getExtras();
        if(bn!=null)
        {
            proid_attrid_vid=bn.getStringArray("prodetails");
            System.out.println("prodetails:"+Arrays.toString(proid_attrid_vid));

            proid=bn.getStringArray("prod");
            System.out.println("prodetails_1:"+Arrays.toString(proid));

            proid_attrid_vid_qty=bn.getStringArray("prodqtyetails");
            System.out.println("BrandId:"+Arrays.toString(proid_attrid_vid_qty));


            // Bundle.getInt gives 0 when "Prodid" or "COD" is missing or was stored under another
            // type.
            pid = bn.getInt("Prodid");
            attrid =bn.getString("Attrid");
             cod=bn.getInt("COD");
             amount=bn.getString("Amount");
            pid_attrid_vid=bn.getString("pidatidvid");
            pid_attrid_vid_qty=bn.getString("pidatidvidqty");

            System.out.println("patrid: "+attrid);

            vid = bn.getString("Vendorid");
            System.out.println("vendor: "+vid);
             User_name= bn.getString("Username");
            System.out.println("User_name oncreate: "+User_name);

            expected_date=bn.getString("Expected_date");
            System.out.println("expected_date: "+expected_date);
        }

        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");


        newaddr=(Button)findViewById(R.id.Newaddradd);
        lv=(ListView)findViewById(R.id.listView4);
        probar=(ProgressBar)findViewById(R.id.progressBar1);
        heading=(TextView)findViewById(R.id.textView1);
        lv.setOnItemClickListener(this);

        mydb = new DB_helper(this);
        // fetchinguser must come first: GetUserDetails sends user_name in its request, and without
        // it the query would go out with a null email.
        fetchinguser();
        getshippingaddress();

        newaddr.setTypeface(typefaceregbold);
        heading.setTypeface(typefaceregbold);

        newaddr.setOnClickListener(this);



    }


    /**
     * Walks every row returned by fetchTable1 and keeps column 1 of the last row, so with several
     * rows the last one wins. With an empty table, user_name stays null.
     */
    private void fetchinguser(){
        db=mydb.getReadableDatabase();
        cursor= mydb.fetchTable1(db);
        if (cursor.moveToFirst()) {
            do {
                user_name=cursor.getString(1);
                System.out.println("user_name.fetchinguser.2.."+user_name);
            } while (cursor.moveToNext());
        }
        cursor.close();


    }

    /**
     * The Up arrow behaves exactly like onBackPressed: it returns result code 2 with an empty
     * intent and closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent();
                setResult(2,intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the progress bar and loads the address list in the background. Without a connection it
     * shows only a toast, and the list stays empty.
     */
    private void getshippingaddress() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Cart_Confirmaddress.GetUserDetails task=new Cart_Confirmaddress.GetUserDetails();
            task.execute();

        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Deletes the address at index pos through GetRemoveAddress. As with loading, there is no
     * retry when offline, only a toast.
     */
    private void removeaddress() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Cart_Confirmaddress.GetRemoveAddress task=new Cart_Confirmaddress.GetRemoveAddress();
            task.execute();

        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only the new-address button is handled. Any other id falls through to the empty default
     * branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Newaddradd:
                // The keys sent here ("pridattrvid", "atttrid", "vendorid") differ from the keys
                // onCreate reads. Values passed this way therefore do not come back through this
                // screen's extras; only the relaunch in onActivityResult restores them. Request
                // code 2 makes the return trigger that relaunch.
                Intent intent=new Intent(this, Add_New_Address.class);
                Bundle bn=new Bundle();
                bn.putString("pridattrvid", pid_attrid_vid);
                bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                bn.putInt("pid", pid);
                bn.putString("atttrid", attrid);
                bn.putString("vendorid", vid);
                bn.putString("Username", user_name);
                intent.putExtras(bn);
                startActivityForResult(intent,2,bn);
                break;
            default:
                break;
        }

    }

    /**
     * Any result with request code 2 is handled here, whether it comes from Add_New_Address, from
     * Fedex_Addtocart or from a relaunched copy of this screen. The result code and data are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // CHECK THE REQUEST CODE
            case (2):
                System.out.println("Entered CART CONFIRM ADDRESS");
                // Starts a fresh copy of this screen with all the cart extras and then finishes
                // this one. The new copy refetches the address list, so added or edited addresses
                // appear.
                Intent intent1 = new Intent(this, Cart_Confirmaddress.class);
                Bundle bn = new Bundle();
                bn.putStringArray("prod",proid);
                bn.putString("pidatidvid",pid_attrid_vid);
                bn.putString("pidatidvidqty",pid_attrid_vid_qty);
                bn.putString("Attrid",attrid);
                bn.putString("Vendorid",vid);
                bn.putString("Username",User_name);
                bn.putStringArray("prodetails",proid_attrid_vid);
                bn.putStringArray("prodqtyetails",proid_attrid_vid_qty);
                bn.putStringArray("prod",proid);
                bn.putInt("Prodid",pid);
                bn.putInt("COD",cod);
                bn.putString("Amount",amount);
                bn.putString("Expected_date",expected_date);
                intent1.putExtras(bn);
                startActivityForResult(intent1,2,bn);
                finish();
                break;

        }
    }

    /**
     * Copies the tapped row's email, auto id, first name and pincode into the fields the charge
     * task and the next screen read. The three join helpers must run before fedexcartUpdate,
     * because the background request and onPostExecute read the strings they build.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        uname = email[position];
        auto=autoid[position];
        fname = fn[position];
        pinc= pin[position];
        getsecondst();
        getbuildedstring();
        getprodstring();
        fedexcartUpdate();

    }
    /**
     * Joins proid_attrid_vid with commas, for example ["a","b","c"] gives "a,b,c". flag1 marks the
     * first element so no leading comma is added. A null or empty array leaves prdattrvid
     * unchanged, and it is null before the first successful join.
     */
    private void getsecondst() {
        int flag1 = 0;
        if (proid_attrid_vid != null) {
            for (int k = 0; k <proid_attrid_vid.length; k++) {

                if (flag1 == 0) {


                    prdattrvid = proid_attrid_vid[k];
                    System.out.println("buildst getsecondst if:" + prdattrvid);

                    flag1++;
                } else {
                    prdattrvid = prdattrvid + "," + proid_attrid_vid[k];
                    System.out.println("buildst getsecondst else:" + prdattrvid);
                }
                p_a_v=proid_attrid_vid[k];
            }
        }
    }
    /**
     * Same comma join for the quantity array into prdattrvidqty. Unlike getsecondst, there is no
     * null check, so the "prodqtyetails" extra must be present before a row is tapped. The local
     * loop variable i shadows the field i.
     */
    private void getbuildedstring() {
        int flag = 0;
        for (int i = 0; i <proid_attrid_vid_qty.length; i++) {

            if (flag == 0) {


                prdattrvidqty = proid_attrid_vid_qty[i];
                System.out.println("buildst1:" + prdattrvidqty);

                flag++;
            } else {
                prdattrvidqty = prdattrvidqty + "," + proid_attrid_vid_qty[i];
                System.out.println("buildst1:" + prdattrvidqty);
            }
            p_a_v_q=proid_attrid_vid_qty[i];
        }
    }
    /**
     * Builds the comma-joined product list in prd. Its element count later decides how many local
     * rows onPostExecute updates. The "prod" extra must be present, because this join has no null
     * check.
     */
    private void getprodstring() {
        int flag = 0;
        for (int i = 0; i <proid.length; i++) {

            if (flag == 0) {


                prd = proid[i];
                System.out.println("buildst1:" + prd);

                flag++;
            } else {
                prd = prd + "," + proid[i];
                System.out.println("buildst1:" + prd);
            }
        }

    }

    /**
     * Hides the list, button and heading and shows the progress bar while the charge request runs.
     * The visible progress bar also signals success: onPostExecute opens the next screen only if
     * nothing has hidden it.
     */
    private void fedexcartUpdate(){

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            lv.setVisibility(View.INVISIBLE);
            newaddr.setVisibility(View.INVISIBLE);
            heading.setVisibility(View.INVISIBLE);

            Cart_Confirmaddress.GetFedExdetailsaddtocart task = new Cart_Confirmaddress.GetFedExdetailsaddtocart();
            task.execute();
        } else {
            Toast.makeText(Cart_Confirmaddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores the address list after a failed charge request. Because it sets the progress bar to
     * GONE, it also stops onPostExecute from going on to Fedex_Addtocart.
     */
    private void showaddresslist() {
        probar.setVisibility(View.GONE);
        lv.setVisibility(View.VISIBLE);
        newaddr.setVisibility(View.VISIBLE);
        heading.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the selected address and the joined cart strings to the FedExServiceCharges operation.
     * It then stores the per-product fields it gets back and opens Fedex_Addtocart.
     */
    public class GetFedExdetailsaddtocart extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries the address's email and auto id plus the two comma strings. The
            // log lines below print only the last array elements, not the full strings sent.
            SoapObject Request = new SoapObject("http://www.storeservice.example", "FedExServiceCharges");
            Request.addProperty("email_id", uname);
            Request.addProperty("user_auto_id", auto);
            Request.addProperty("product_details",prdattrvid);
            Request.addProperty("product_quantity_details", prdattrvidqty);
            System.out.println("email_id FedEx_Service..." + uname);
            System.out.println("user_auto_id FedEx_Service..." + auto);
            System.out.println("product_details FedEx_Service..."+p_a_v);
            System.out.println("product_quantity_details FedEx_Service..." + p_a_v_q);

            // A SOAP 1.1 envelope with dotNet set. The SOAPAction passed to call must be the
            // namespace followed by the operation name, matching the SoapObject above.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            // Stays empty on any exception (network, fault or cast), and onPostExecute treats an
            // empty string as failure.
            String resultServer = "";
            try {
                HttpTransport.call("http://www.storeservice.example/FedExServiceCharges", soapEnvelope);
                soapEnvelope.getResponse();
                // The first property of the response body is expected to be a JSON string.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status FedEx_Service: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;

        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // Failure path: shows a toast and brings the list back so the user can tap again.
            if (resultServer.equals("")) {
                Toast.makeText(Cart_Confirmaddress.this, "Please try again later..", Toast.LENGTH_SHORT).show();
                showaddresslist();
            } else {

                try {
                    // Expects {"Response":[{"product_details":"..."}, ...]}. The first entry
                    // supplies the rate, delivery date and cod values for the whole order.
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());

                    JSONObject dataObj1 = jarray.getJSONObject(0);
                    feddetails = dataObj1.getString("product_details");
                    System.out.println("feddetails: " + feddetails);
                    // product_details is split on underscores. Index 4 is read as the rate, index
                    // 5 as the date when the rate is non-zero, and index 6 as codd, so the string
                    // needs at least seven parts. Only JSONException is caught here.
                    String[] parts=feddetails.split("_");
                    rate= parts[4];
                    System.out.println("rate: " +rate);
                    // For example, "p_q_r_s_0.00_t_u" parses 0.00 as zero, so date becomes the
                    // fixed "3 to 5 Working Days". "p_q_r_s_12.5_t_u" sets date to "t". "0" and
                    // "0.0" also count as zero.
                    if (Float.parseFloat(rate) == 0.00) {
                        date = "3 to 5 Working Days";
                    } else {
                        date= parts[5];
                        System.out.println("rate: " + date);
                    }
                    codd= parts[6];
                    System.out.println("cod: " + codd);
                    db=mydb.getWritableDatabase();

                    // One local update runs per product id in prd. Response entry m is matched to
                    // product m, so the server must return at least as many entries as there are
                    // products, and the quantity string must have as many parts, because
                    // prdq_parts[m] is read.
                    String[] prd_parts = prd.split("\\,");
                    String[] prdq_parts = prdattrvidqty.split("\\,");

                    for (int m = 0; m < prd_parts.length; m++) {

                        System.out.println("prd_parts: " + prdq_parts[m]);
                        System.out.println("prd_rate: " + rate);
                        String[] prq_partss=jarray.getJSONObject(m).getString("product_details").split("\\_");
                        // Passes parts 0, 4 and 3 of entry m's product_details, in that order, to
                        // updateshipTable4, using the writable database opened above.
                        mydb.updateshipTable4(prq_partss[0],prq_partss[4],prq_partss[3],db);

                    }


                } catch (JSONException e) {
                    // A malformed response restores the list, and since that hides the progress
                    // bar, the navigation below is skipped.
                    e.printStackTrace();
                    showaddresslist();
                }
            }
            // The progress bar is still visible only when parsing succeeded. Fedex_Addtocart then
            // gets the chosen address's auto id, first name, pincode and email plus the computed
            // delivery date. Request code 2 means its result relaunches this screen.
            if (probar.getVisibility() == View.VISIBLE) {

                probar.setVisibility(View.GONE);
                Intent intent1 = new Intent(Cart_Confirmaddress.this, Fedex_Addtocart.class);
                Bundle bn = new Bundle();
                bn.putString("AutoId",auto);
                bn.putString("Fname",fname);
                bn.putString("Pin",pinc);
                bn.putString("Delivery_date",date);
                bn.putString("uname",uname);
                intent1.putExtras(bn);
                startActivityForResult(intent1, 2, bn);
            }

        }
    }

    /**
     * Deletes the saved address at autoid[pos] on the server. On success it opens a fresh copy of
     * this screen so the list is reloaded.
     */
    public class GetRemoveAddress extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.storeservice.example", "RemoveUserAddress");
            // pos is read on the background thread, so it must already hold the row set by the
            // delete button before removeaddress runs.
            Request.addProperty("auto_id", autoid[pos]);
            System.out.println("Eid: " + autoid[pos]);


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            String resultServer = "";
            try {
                HttpTransport.call("http://www.storeservice.example/RemoveUserAddress", soapEnvelope);
                soapEnvelope.getResponse();
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;

        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty result shows only a toast, and the list stays unchanged.
            if (resultServer.equals("")) {
                Toast.makeText(Cart_Confirmaddress.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // Unlike the other two calls, "Response" is a single object here, holding
                    // response_code and response_message. The server's message is toasted whatever
                    // the code.
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    resid = userDetails.getInt("response_code");
                    System.out.println("code: " + resid);

                    resmsg = userDetails.getString("response_message");
                    System.out.println("msg: " + resmsg);
                    Toast.makeText(Cart_Confirmaddress.this, resmsg, Toast.LENGTH_LONG).show();

                    // Only code 1 counts as a successful delete. This path starts a new copy of
                    // the screen but does not finish the current one.
                    if (resid == 1) {
                        Intent intent1 = new Intent(Cart_Confirmaddress.this, Cart_Confirmaddress.class);
                        Bundle bn = new Bundle();
                        bn.putString("pidatidvid", pid_attrid_vid);
                        bn.putString("pidatidvidqty", pid_attrid_vid_qty);
                        // "Prodid" is first stored as a string, then overwritten on the same key
                        // by putInt below, so the new screen reads an int as onCreate expects.
                        bn.putString("Prodid", String.valueOf(pid));
                        bn.putString("Attrid", attrid);
                        bn.putString("Vendorid", vid);
                        bn.putString("Username", User_name);
                        bn.putStringArray("prodetails", proid_attrid_vid);
                        bn.putStringArray("prodqtyetails", proid_attrid_vid_qty);
                        bn.putStringArray("prod", proid);
                        bn.putInt("Prodid", pid);
                        bn.putInt("COD", cod);
                        bn.putString("Amount", amount);
                        bn.putString("Expected_date", expected_date);
                        intent1.putExtras(bn);
                        startActivityForResult(intent1, 2, bn);
                        overridePendingTransition(R.animator.rotate_out, R.animator.rotate_in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Hides the progress bar whether the delete succeeded, failed or could not be parsed.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Returns result code 2 with an empty intent, the same as the Up arrow.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(2,intent);
        finish();
    }

    /**
     * Fetches the addresses saved for user_name through the GetUserAddress operation and binds
     * them to the ListView.
     */
    public class GetUserDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.storeservice.example", "GetUserAddress");
            // user_name must already be set by fetchinguser, because this runs on a background
            // thread started right after it.
            Request.addProperty("email_id", user_name);
            System.out.println("User_name.User_Address..2." + user_name);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            String resultServer = "";
            try {
                HttpTransport.call("http://www.storeservice.example/GetUserAddress", soapEnvelope);
                soapEnvelope.getResponse();
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status User_Address 2: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;

        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty result leaves the list empty; the code further down still hides the
            // progress bar.
            if (resultServer.equals("")) {
                Toast.makeText(Cart_Confirmaddress.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // Expects {"Response":[...]} with one object per address. Every array is sized
                    // to that count, so positions in the list match indexes into the arrays.
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    autoid = new String[jarray.length()];
                    fn = new String[jarray.length()];
                    ln = new String[jarray.length()];
                    mobno = new String[jarray.length()];
                    email = new String[jarray.length()];
                    shippingaddr = new String[jarray.length()];
                    pin = new String[jarray.length()];
                    city = new String[jarray.length()];
                    st = new String[jarray.length()];
                    country = new String[jarray.length()];
                    // The loop counter is the field i. If any of the ten keys is missing,
                    // getString throws and the loop stops. Rows already appended stay in
                    // adradapter, but the adapter below is not attached.
                    for (i = 0; i < jarray.length(); i++) {
                        JSONObject dataObj = jarray.getJSONObject(i);
                        autoid[i] = dataObj.getString("auto_id");
                        System.out.println("fname: " + autoid);

                        fn[i] = dataObj.getString("first_name");
                        System.out.println("fname: " + fn);

                        ln[i] = dataObj.getString("last_name");
                        System.out.println("lname: " + ln);

                        mobno[i] = dataObj.getString("mobile_no");
                        System.out.println("mobno: " + mobno);

                        email[i] = dataObj.getString("email");
                        System.out.println("email: " + email);

                        shippingaddr[i] = dataObj.getString("shipping_address");
                        System.out.println("shipp: " + shippingaddr);

                        pin[i] = dataObj.getString("pincode");
                        System.out.println("pin: " + pin);
                        city[i] = dataObj.getString("city");
                        st[i] = dataObj.getString("state");
                        System.out.println("pin: " + pin);
                        country[i] = dataObj.getString("country");
                        // Each row is also copied into adradapter, which is the list the ListView
                        // actually draws. onItemClick and the row buttons read the parallel arrays
                        // at the same index.
                        adradapter.add(new Addradapter(autoid[i], fn[i], ln[i], mobno[i], email[i], shippingaddr[i], pin[i], city[i], st[i], country[i]));


                    }

                    // The adapter is created and attached only after every row has been read, so
                    // the list appears all at once.
                    ArrayAdapter<Addradapter> adapter = new Cart_Confirmaddress.GetUserDetails.MyAdapter();

                    lv.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }

        }

        /**
         * Adapter over adradapter that inflates address_items rows and reuses convertView when the
         * ListView offers one.
         */
        private class MyAdapter extends ArrayAdapter<Addradapter> {

            public MyAdapter() {

                // Binds the same adradapter instance that GetUserDetails appends to, so getView's
                // adradapter.get(position) matches the adapter's own item at that position.
                super(Cart_Confirmaddress.this, R.layout.address_items, adradapter);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.address_items, parent, false);
                }

                Addradapter address = adradapter.get(position);
                Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

                TextView name = (TextView) itemView.findViewById(R.id.Name);
                TextView name_lable = (TextView) itemView.findViewById(R.id.lableName);
                name.setTypeface(typefacereg);
                name_lable.setTypeface(typefaceregbold);
                Button dlt=(Button)itemView.findViewById(R.id.delete);
                Button edt = (Button) itemView.findViewById(R.id.edit);
                dlt.setTypeface(typefaceregbold);
                edt.setTypeface(typefaceregbold);

                // The row position is stored as a tag so the click handler can tell which address
                // was pressed. Making the button unfocusable keeps the row itself clickable, so
                // taps outside the buttons still reach onItemClick.
                dlt.setTag(position);
                dlt.setFocusable(false);

                dlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pos is set before the dialog opens, and removeaddress reads it only if
                        // YES is pressed.
                        pos = (Integer) v.getTag();

                        AlertDialog.Builder builder = new AlertDialog.Builder(Cart_Confirmaddress.this);
                        // The dialog cannot be dismissed with Back or by touching outside it; only
                        // YES (delete) or NO closes it.
                        builder.setMessage("Remove address?")
                                .setCancelable(false)
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        removeaddress();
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
                });

                edt.setTag(position);
                edt.setFocusable(false);
                edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens Add_New_Address with the row's name, email, phone, address,
                        // pincode, state, city and auto id, plus the cart extras. editBtnFlag 1 is
                        // added to this edit launch; the new-address button's extras do not
                        // include it.
                        pos = (Integer) v.getTag();
                        System.out.println("Edit of cart confirm address clicked");
                        Intent intent1 = new Intent(Cart_Confirmaddress.this, Add_New_Address.class);
                        Bundle bn = new Bundle();


                        bn.putString("fn", fn[pos]);
                        bn.putString("ln", ln[pos]);
                        bn.putString("ei", email[pos]);
                        bn.putString("mn", mobno[pos]);
                        bn.putString("ad", shippingaddr[pos]);
                        bn.putString("pn", pin[pos]);
                        bn.putString("st", st[pos]);
                        bn.putString("cy", city[pos]);
                        bn.putString("autoid",autoid[pos]);
                        bn.putString("pridattrvid", pid_attrid_vid);
                        bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                        bn.putInt("pid", pid);
                        bn.putString("atttrid", attrid);
                        bn.putString("vendorid", vid);
                        bn.putString("Username", user_name);
                        bn.putInt("editBtnFlag", 1);

                        intent1.putExtras(bn);
                        // Request code 2 means that returning from the edit screen relaunches this
                        // screen through onActivityResult, which reloads the edited address.
                        startActivityForResult(intent1,2,bn);
                    }
                    });
                // Each field is shown after a " : " prefix. A null value hides both the label and
                // the value for that row.
                if (address.getFname() != null) {
                    name.setText(" : " + address.getFname());

                } else {
                    name_lable.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                }

                // The same pattern repeats for email, phone, address and pincode: regular font for
                // values, bold font for labels, and both hidden when the value is null.
                TextView email = (TextView) itemView.findViewById(R.id.Email);
                TextView email_lable = (TextView) itemView.findViewById(R.id.lableEmail);
                email.setTypeface(typefacereg);
                email_lable.setTypeface(typefaceregbold);
                if (address.getEmail() != null) {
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
                    ph.setText(" : " + address.getMobno());
                } else {
                    ph_lable.setVisibility(View.GONE);
                    ph.setVisibility(View.GONE);
                }

                TextView addr = (TextView) itemView.findViewById(R.id.Address);
                TextView addr_lable = (TextView) itemView.findViewById(R.id.lableAddress);
                addr.setTypeface(typefacereg);
                addr_lable.setTypeface(typefaceregbold);
                if (address.getShippingadddr() != null) {
                    addr.setText(" : " + address.getShippingadddr());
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
}
