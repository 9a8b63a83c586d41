/*
 * Lists the user's saved shipping addresses for a one-hour buy-now order and passes the chosen one
 * on to the payment screen. onCreate reads the amount, email, database name and two product
 * strings from the launching intent. getonehraddress then checks connectivity and starts
 * GetUserOnehrDetails, which calls the GetOneHRUserDetails SOAP operation on a worker thread. Its
 * onPostExecute parses the JSON reply into parallel per-field arrays and the onehradapter list
 * that MyAdapter renders, or opens the add-address screen when the reply code is 2. A tapped row's
 * position indexes emailid, so rows and arrays must come from the same parse.
 */
package com.garbedex.store.Channel9.mainclass;

import android.content.Intent;
import android.graphics.Color;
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
import com.garbedex.store.Channel9.adapters.Onehraddressadapter;
import com.garbedex.store.Channel9.constants.DetectConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Onehrbuynow_NewAddress extends AppCompatActivity  implements AdapterView.OnItemClickListener {

    ListView lv;
    Button newaddr;

    /**
     * Index i of each array holds one field of the i-th address in the reply, and the arrays stay
     * null until a parse with a code other than 2. The single strings carry the checkout context
     * from the launching intent to the next screen.
     */
    String fn[],ln[],mobno[],emailid[],shippingaddr[],pin[],city[],st[],country[],email,pid_attrid,pid_attrid_qty,dbname,amt;
    /**
     * i is the parse loop counter, and rescode holds the service's response_code.
     */
    int i = 0,rescode;
    String resmsg;

    ProgressBar probar;
    DetectConnection detect_connection;
    /**
     * Row models shared with MyAdapter, which renders this same list. The code here only appends
     * to it and never clears it.
     */
    List<Onehraddressadapter> onehradapter = new ArrayList<Onehraddressadapter>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehrnewaddress);
        // Styles the action bar and turns on the back arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(this);



        // The launching intent must carry extras: with none, getExtras returns null and the reads
        // below throw.
        Bundle bn = getIntent().getExtras();

           amt = bn.getString("Amount");
           email = bn.getString("Emailid");
           dbname = bn.getString("Dbname");
           pid_attrid = bn.getString("Pid_Attrid");
           pid_attrid_qty = bn.getString("Pid_Attrid_Qty");


        lv = (ListView) findViewById(R.id.listView4);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        lv.setOnItemClickListener(this);

        // Loading starts at once, and the list stays empty until onPostExecute sets the adapter.
        getonehraddress();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow closes this screen the way back does, and every other item goes to
        // the superclass.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the checkout context on, with the tapped address's email in place of the
        // signed-in one. Row and array order match because both were filled from the same loop, so
        // tapping row 1 of a two-address reply sends emailid[1]. The key is "Email", which the
        // payment screen reads.
        Intent intentt = new Intent(this, Onehrpayment_Buynow.class);
        Bundle bn = new Bundle();
        bn.putString("Amount", amt);
        bn.putString("Email", emailid[position]);
        bn.putString("Dbname", dbname);
        bn.putString("Pid_Attrid", pid_attrid);
        bn.putString("Pid_Attrid_Qty", pid_attrid_qty);
        intentt.putExtras(bn);
        startActivity(intentt);
    }




    private void getonehraddress() {

        // When offline, the only result is a toast, and the task never runs.
        if (detect_connection.checkInternetConnection()) {

            probar.setVisibility(View.VISIBLE);
            GetUserOnehrDetails task = new GetUserOnehrDetails();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so only
     * onPostExecute touches views and the shared list.
     */
    public class GetUserOnehrDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the service's string result, which is JSON text, or null after any
            // exception. null is the failure signal that onPostExecute checks first.
            String resultServer;
            final String NAMESPACE = "http://www.shop.example";
            final String SOAP_ACTION = "http://www.shop.example/GetOneHRUserDetails";
            final String METHOD_NAME = "GetOneHRUserDetails";

            final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;


            SoapObject Request;
            Request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The service looks up addresses by the email and database name taken from the intent.
            Request.addProperty("email_id", email);
            Request.addProperty("db_name", dbname);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form .NET-style services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            // No timeout is passed here, unlike the cash-on-delivery call, so ksoap2's default
            // applies.
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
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
                Toast.makeText(Onehrbuynow_NewAddress.this, "Unable to load addresses. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            String fname, lname,mbno,mailid,shippadd,pincode,cities,state,count;




            try {
                JSONObject parentObject = new JSONObject(resultServer);
                // The reply needs a "Response" array and both response fields even when the code
                // is 2. If any is missing, JSONException jumps to the catch, and no adapter is
                // set.
                JSONArray jarray = parentObject.getJSONArray("Response");
                System.out.println("jarray length : "+jarray.length());
                 rescode =  parentObject.getInt("response_code");
                 resmsg =  parentObject.getString("response_message");
                 // Response code 2: no saved address, so open the add-address screen
                 if(rescode==2)
                 {
                     // The add-address screen gets the signed-in email. This activity stays on the
                     // back stack beneath it.
                     Intent intentt = new Intent(Onehrbuynow_NewAddress.this, Onehrbuynow_Addaddress.class);
                     Bundle bn = new Bundle();
                     bn.putString("Amount", amt);
                     bn.putString("Email", email);
                     bn.putString("Dbname", dbname);
                     bn.putString("Pid_Attrid", pid_attrid);
                     bn.putString("Pid_Attrid_Qty", pid_attrid_qty);
                     intentt.putExtras(bn);
                     startActivity(intentt);
                 }else {

                     // Each array is sized to the reply's entry count, so a reply of 3 entries
                     // gives arrays of length 3 indexed 0 to 2.
                     fn = new String[jarray.length()];
                     ln = new String[jarray.length()];
                     mobno = new String[jarray.length()];
                     emailid = new String[jarray.length()];
                     shippingaddr = new String[jarray.length()];
                     pin = new String[jarray.length()];
                     city = new String[jarray.length()];
                     st= new String[jarray.length()];
                     country= new String[jarray.length()];
                     i = 0;

                     for (i = 0; i < jarray.length(); i++) {
                         JSONObject dataObj = jarray.getJSONObject(i);
                         // getString throws when a key is missing, which ends the loop. Rows
                         // already added stay in the list, but the adapter is not set.
                         fname = dataObj.getString("first_name");
                         fn[i] = fname;
                         System.out.println("fname: "+fn);

                         lname = dataObj.getString("last_name");
                         ln[i] = lname;
                         System.out.println("lname: "+ln);

                         mbno = dataObj.getString("mobile_no");
                         mobno[i] = mbno;
                         System.out.println("mobno: "+mobno);

                         mailid = dataObj.getString("email");
                         emailid[i] = mailid;
                         System.out.println("email: "+email);

                         shippadd = dataObj.getString("shipping_address");
                         shippingaddr[i] = shippadd;
                         System.out.println("shipp: "+shippingaddr);

                         pincode = dataObj.getString("pincode");
                         pin[i] = pincode;
                         System.out.println("pin: "+pin);

                         cities = dataObj.getString("city");
                         city[i] = cities;

                         state = dataObj.getString("state");
                         st[i] = state;
                         System.out.println("pin: "+pin);

                         count = dataObj.getString("country");
                         country[i] = count;

                         // One row model is built per address from the values just stored at index
                         // i.
                         onehradapter.add(new Onehraddressadapter(fn[i], ln[i], mobno[i], emailid[i],shippingaddr[i],pin[i],city[i],st[i],country[i]));
                     }



                 }

                // The adapter is set on both branches, including code 2, where no rows were added.
                ArrayAdapter<Onehraddressadapter> adapter = new MyAdapter();
                lv.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Hides the progress bar after a parse success or a JSON failure. The null case
            // already hid it and returned.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }



    }

    private class MyAdapter extends ArrayAdapter<Onehraddressadapter> {
        /**
         * Hands the shared list to ArrayAdapter, so the row count follows onehradapter.
         */
        public MyAdapter() {
            super(Onehrbuynow_NewAddress.this, R.layout.address_items, onehradapter);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;
            // Reuses the recycled row when the ListView supplies one, and inflates address_items
            // only otherwise.
            if (itemView == null)
                itemView = getLayoutInflater().inflate(R.layout.address_items, parent, false);

            Onehraddressadapter address = onehradapter.get(position);
            TextView name = (TextView) itemView.findViewById(R.id.Name);
            // Only the first name is shown. Last name, city, state and country are held in the
            // model but not displayed.
            name.setText(address.getFname());

            TextView email = (TextView) itemView.findViewById(R.id.Email);
            email.setText(address.getEmail());

            TextView ph = (TextView) itemView.findViewById(R.id.Phonenum);
            ph.setText(address.getMobno());

            TextView addr = (TextView) itemView.findViewById(R.id.Address);
            addr.setText(address.getShippingadddr());

            TextView pincod = (TextView) itemView.findViewById(R.id.Pincode);
            pincod.setText(address.getPin());

            Button btndelete = (Button) itemView.findViewById(R.id.delete);
            // Delete and edit are hidden because tapping a row here only selects it. INVISIBLE
            // rather than GONE keeps their space in the row layout.
            btndelete.setVisibility(View.INVISIBLE);

            Button btnedit = (Button) itemView.findViewById(R.id.edit);
            btnedit.setVisibility(View.INVISIBLE);



            return itemView;
        }


    }



}

    @Override
    public void onBackPressed() {
        // Back simply finishes this activity.
        finish();
    }
}
