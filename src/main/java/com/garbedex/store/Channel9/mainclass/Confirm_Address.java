/*
 * Lists the signed-in user's saved shipping addresses during checkout and lets the user pick,
 * edit, delete or add one. onCreate reads the order extras and an email, loads a user name from
 * the local database, then runs GetUserDetails, which fetches the addresses from a SOAP service,
 * parses the JSON reply into parallel arrays plus the adradapter list, and attaches MyAdapter to
 * the ListView. Tapping a row forwards the order extras and that address to FedEx_Screen. The edit
 * and new-address buttons open Add_New_Address. The delete button confirms, then runs
 * GetRemoveAddress with the shared pos index. After a successful delete, or any return for request
 * code 2, the screen starts a fresh copy of itself with the same order extras, so the list
 * reloads.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Confirm_Address extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView lv;
    Button newaddr;
    List<Addradapter> adradapter = new ArrayList<Addradapter>();
    /**
     * Parallel arrays filled in GetUserDetails.onPostExecute: index k of each one describes the
     * same address as adradapter.get(k) and list row k. They stay null until a reply has been
     * parsed.
     */
    String[] fn, ln, mobno, email, shippingaddr, pin, city, country, st, autoid;
    /**
     * i is the parse loop counter. pos is the row whose delete or edit button was tapped last, and
     * GetRemoveAddress reads it later. resid holds the removal reply code. pid is the product id
     * from the extras.
     */
    int i, resid, pos, pid;
    /**
     * User_name is the "Username" extra and is sent as email_id to GetUserAddress. user_name is
     * read from the local table and is what this screen forwards as "Username" to the new-address,
     * edit and reload paths.
     */
    String resmsg,vid,User_name, pid_attrid_vid, pid_attrid_vid_qty, attrid, user_name,price,prodid;
    DetectConnection detect_connection;
    DB_helper mydb;
    SQLiteDatabase db;
    Cursor cursor;
    int cod;
    TextView heading;
    ProgressBar probar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_address);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);


        detect_connection = new DetectConnection(Confirm_Address.this);

        // With no extras, every order field stays null or 0 and is forwarded that way, and the
        // address request is built with a null User_name.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {

            pid_attrid_vid = bn.getString("pridattrvid");
            System.out.println("pattd: " + pid_attrid_vid);
            pid_attrid_vid_qty = bn.getString("pridattrvidqty");
            System.out.println("vendor: " + pid_attrid_vid_qty);
            pid = bn.getInt("pid");
            attrid = bn.getString("atttrid");
            System.out.println("patrid: " + attrid);
            vid = bn.getString("vendorid");
            System.out.println("vendor: " + vid);
            User_name = bn.getString("Username");
            System.out.println("name: " + User_name);


        }


        newaddr = (Button) findViewById(R.id.Newaddr);

        lv = (ListView) findViewById(R.id.listView4);

        probar = (ProgressBar) findViewById(R.id.progressBar1);

        heading = (TextView) findViewById(R.id.textView1);

        // Rows report taps here. getView makes the row's delete and edit buttons non-focusable so
        // that tapping the row body still reaches this listener.
        lv.setOnItemClickListener(this);

        mydb = new DB_helper(Confirm_Address.this);

        // Runs synchronously before the fetch. user_name must already be set when any button or
        // the reload forwards it.
        fetchinguser();

        getshippingaddress();



        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

        newaddr.setTypeface(typefaceregbold);

        heading.setTypeface(typefaceregbold);


        newaddr.setOnClickListener(this);


    }

    /**
     * Reads every row that fetchTable1 returns and keeps column 1 of the last one, so with several
     * rows only the final value survives. An empty table leaves user_name null. The cursor and the
     * database are closed afterwards.
     */
    private void fetchinguser() {

        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            do {

                user_name = cursor.getString(1);

                System.out.println("user_name.fetchinguser..." + user_name);
            }

            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                Intent intent = new Intent();
                // Hands result code 2 back to the caller before closing, the same as onBackPressed
                // does.
                setResult(2, intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }



    /**
     * Only shows the progress bar and starts the fetch when DetectConnection reports a connection.
     * Otherwise the user gets a toast and the list stays empty.
     */
    private void getshippingaddress() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);

            GetUserDetails task = new GetUserDetails();
            task.execute();

        } else {


            Toast.makeText(Confirm_Address.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Expects pos to be set already by the delete button, because GetRemoveAddress reads
     * autoid[pos].
     */
    private void removeaddress() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);

            GetRemoveAddress task = new GetRemoveAddress();
            task.execute();

        } else {


            Toast.makeText(Confirm_Address.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();

        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.Newaddr:

                Intent i = new Intent(Confirm_Address.this, Add_New_Address.class);
                Bundle bn = new Bundle();

                bn.putString("pridattrvid", pid_attrid_vid);
                bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                bn.putInt("pid", pid);
                bn.putString("atttrid", attrid);
                bn.putString("vendorid", vid);
                bn.putString("Username", user_name);

                // The new-address launch sends the order extras and flaggg but no address fields
                // and no editBtnFlag, which sets it apart from the edit button's launch.
                bn.putInt("flaggg", 1);

                i.putExtras(bn);
                // Request code 2 routes the return from Add_New_Address into onActivityResult,
                // which reloads this screen.
                startActivityForResult(i, 2, bn);

                break;


        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every child here is started with code 2, FedEx_Screen included, and resultCode is
        // ignored, so any return rebuilds the screen. The new instance receives user_name as
        // "Username", so its User_name becomes the local value.
        if (requestCode == 2) {
            System.out.println("Entered CONFIRM ADDRESS");

            // Reopen this screen so the address list is reloaded
            Intent i = new Intent(Confirm_Address.this, Confirm_Address.class);
            Bundle bn = new Bundle();

            bn.putString("pridattrvid", pid_attrid_vid);
            bn.putString("pridattrvidqty", pid_attrid_vid_qty);
            bn.putInt("pid", pid);
            bn.putString("atttrid", attrid);
            bn.putString("vendorid", vid);
            bn.putString("Username", user_name);


            i.putExtras(bn);
            startActivityForResult(i, 2, bn);
            // Finishing removes this copy so that only the freshly loaded instance stays on the
            // stack.
            finish();


        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the parallel arrays directly. On this path "Username" carries the
        // chosen address's email rather than user_name.
        Intent i1 = new Intent(Confirm_Address.this, FedEx_Screen.class);

        Bundle bn = new Bundle();

        bn.putString("pridattrvid", pid_attrid_vid);
        bn.putString("pridattrvidqty", pid_attrid_vid_qty);
        bn.putInt("pid", pid);
        bn.putString("atttrid", attrid);
        bn.putString("vendorid", vid);
        bn.putString("Username", email[position]);
        bn.putString("autoid", autoid[position]);
        bn.putString("firstname", fn[position]);
        bn.putString("Pincode", pin[position]);
        bn.putString("Mobno", mobno[position]);


        i1.putExtras(bn);
        startActivityForResult(i1, 2);
    }


    /**
     * Fetches the user's addresses on a background thread, then parses the reply and fills the
     * list on the UI thread.
     */
    public class GetUserDetails extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // The namespace and method name here must match the SOAPAction string passed to call
            // below. dotNet = true makes ksoap2 encode the request for a .NET-style service.
            SoapObject Request = new SoapObject
                    ("http://www.shop.example", "GetUserAddress");

            Request.addProperty("email_id", User_name);
            System.out.println("user_name.User_Address..." + User_name);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            // An empty string means failure. Any exception, whether network, cast or missing
            // property, leaves it "" so that onPostExecute shows the retry toast.
            String resultServer = "";

            try {

                HttpTransport.call("http://www.shop.example/GetUserAddress", soapEnvelope);
                soapEnvelope.getResponse();
                // The first property of the reply body is taken as the JSON text that
                // onPostExecute parses.
                String object = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();


                resultServer = object;
                System.out.println("status User_Address 1: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();

            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            if (resultServer.equals("")) {
                Toast.makeText(Confirm_Address.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects {"Response":[{...}]}, where each element holds all ten keys, because
                    // getString throws on a missing key. For a three-element reply the arrays get
                    // length 3 and three Addradapter entries. A JSONException stops the loop,
                    // never attaches the adapter, and shows the retry toast.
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

                        // adradapter is only ever appended to. Its positions match the arrays
                        // because each instance fetches once and reloads go through a new
                        // instance.
                        adradapter.add(new Addradapter(autoid[i], fn[i], ln[i], mobno[i], email[i], shippingaddr[i], pin[i], city[i], st[i], country[i]));


                    }

                    ArrayAdapter<Addradapter> adapter = new Confirm_Address.GetUserDetails.MyAdapter();
                    lv.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Confirm_Address.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }

            }

            // Hides the bar on success, empty reply and parse failure alike.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }

        /**
         * Wraps adradapter itself, so the positions getView receives are the same indices the
         * button handlers use into the arrays.
         */
        private class MyAdapter extends ArrayAdapter<Addradapter> {
            public MyAdapter() {

                super(Confirm_Address.this, R.layout.address_items, adradapter);

            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View itemView = convertView;

                // Reuses a recycled row view when one is given, and inflates address_items only
                // otherwise.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.address_items, parent, false);
                }

                final Addradapter address = adradapter.get(position);

                Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");


                TextView N = (TextView) itemView.findViewById(R.id.Name);
                TextView NL = (TextView) itemView.findViewById(R.id.lableName);

                N.setTypeface(typefacereg);
                NL.setTypeface(typefaceregbold);


                // When the getter returns null, both the label and the value views are hidden. The
                // same pattern repeats for email, phone, address and pincode.
                if (address.getFname() != null) {
                    N.setText(" : " + address.getFname());
                } else {
                    NL.setVisibility(View.GONE);
                    N.setVisibility(View.GONE);
                }

                TextView E = (TextView) itemView.findViewById(R.id.Email);
                TextView EL = (TextView) itemView.findViewById(R.id.lableEmail);

                E.setTypeface(typefacereg);
                EL.setTypeface(typefaceregbold);


                if (address.getEmail() != null) {
                    E.setText(" : " + address.getEmail());
                } else {
                    EL.setVisibility(View.GONE);
                    E.setVisibility(View.GONE);
                }

                TextView P = (TextView) itemView.findViewById(R.id.Phonenum);
                TextView PL = (TextView) itemView.findViewById(R.id.lablePhonenum);

                P.setTypeface(typefacereg);
                PL.setTypeface(typefaceregbold);


                if (address.getMobno() != null) {
                    P.setText(" : " + address.getMobno());
                } else {
                    PL.setVisibility(View.GONE);
                    P.setVisibility(View.GONE);
                }

                TextView A = (TextView) itemView.findViewById(R.id.Address);
                TextView AL = (TextView) itemView.findViewById(R.id.lableAddress);

                A.setTypeface(typefacereg);
                AL.setTypeface(typefaceregbold);


                if (address.getShippingadddr() != null) {
                    A.setText(" : " + address.getShippingadddr());
                } else {
                    AL.setVisibility(View.GONE);
                    A.setVisibility(View.GONE);
                }

                TextView Pin = (TextView) itemView.findViewById(R.id.Pincode);
                TextView PL1 = (TextView) itemView.findViewById(R.id.lablePincode);

                Pin.setTypeface(typefacereg);
                PL1.setTypeface(typefaceregbold);


                if (address.getPin() != null) {
                    Pin.setText(" : " + address.getPin());
                } else {
                    PL1.setVisibility(View.GONE);
                    Pin.setVisibility(View.GONE);
                }



                final Button dlt = (Button) itemView.findViewById(R.id.delete);
                final Button edt = (Button) itemView.findViewById(R.id.edit);

                dlt.setTypeface(typefaceregbold);
                edt.setTypeface(typefaceregbold);


                // The tag carries the row index into the click handler. Writing it to the shared
                // pos field passes the choice on to removeaddress and GetRemoveAddress.
                dlt.setTag(position);

                // A focusable button inside a list row would take the row's clicks, so the row
                // could no longer reach onItemClick.
                dlt.setFocusable(false);
                dlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {

                        pos = (Integer) v.getTag();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Confirm_Address.this);
                        builder.setMessage("Remove address?")
                                .setCancelable(false)
                                .setPositiveButton("YES",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // The delete request is sent only after YES. NO just
                                                // dismisses the dialog and leaves the list
                                                // unchanged.
                                                removeaddress();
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

                });


                edt.setTag(position);

                edt.setFocusable(false);
                edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {

                        pos = (Integer) v.getTag();

                        System.out.println("Edit of confirm address clicked");

                        Intent i = new Intent(Confirm_Address.this, Add_New_Address.class);
                        Bundle bn = new Bundle();

                        // Pre-fills Add_New_Address from the arrays at the tapped row. It passes
                        // autoid and the order extras so the edited address can be saved and
                        // checkout can continue afterwards.
                        bn.putString("fn", fn[pos]);
                        bn.putString("ln", ln[pos]);
                        bn.putString("ei", email[pos]);
                        bn.putString("mn", mobno[pos]);
                        bn.putString("ad", shippingaddr[pos]);
                        bn.putString("pn", pin[pos]);
                        bn.putString("st", st[pos]);
                        bn.putString("cy", city[pos]);
                        bn.putString("autoid", autoid[pos]);

                        bn.putString("pridattrvid", pid_attrid_vid);
                        bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                        bn.putInt("pid", pid);
                        bn.putString("atttrid", attrid);
                        bn.putString("vendorid", vid);
                        bn.putString("Username", user_name);

                        // editBtnFlag is sent only from this edit path. The new-address button
                        // sends flaggg alone.
                        bn.putInt("editBtnFlag",1);




                        bn.putInt("flaggg", 1);


                        i.putExtras(bn);
                        startActivityForResult(i, 2, bn);


                    }

                });



                return itemView;
            }

        }
    }

    /**
     * Deletes the address at pos through the RemoveUserAddress service, then reloads the screen if
     * the server reports success.
     */
    public class GetRemoveAddress extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Request = new SoapObject
                    ("http://www.shop.example", "RemoveUserAddress");

            // autoid[pos] is read on the background thread. It relies on the arrays and pos that
            // the UI thread set before the task started.
            Request.addProperty("auto_id", autoid[pos]);
            System.out.println("Auto id of address: " + autoid[pos]);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";

            try {

                HttpTransport.call("http://www.shop.example/RemoveUserAddress", soapEnvelope);
                soapEnvelope.getResponse();
                String object = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();


                resultServer = object;
                System.out.println("status: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();

            }

            return resultServer;

        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            if (resultServer.equals("")) {
                Toast.makeText(Confirm_Address.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects {"Response":{"response_code":n,"response_message":"..."}}. The
                    // message is always shown. Only code 1 reloads the screen, so a code of 0
                    // leaves the old list on display.
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("Response");


                    resid = (int) userDetails.getInt("response_code");
                    System.out.println("code: " + resid);

                    resmsg = userDetails.getString("response_message");
                    System.out.println("msg: " + resmsg);

                    Toast.makeText(Confirm_Address.this, resmsg, Toast.LENGTH_LONG).show();

                    if (resid == 1) {

                        Intent i1 = new Intent(Confirm_Address.this, Confirm_Address.class);

                        Bundle bn = new Bundle();
                        bn.putString("pridattrvid", pid_attrid_vid);
                        bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                        bn.putInt("pid", pid);
                        bn.putString("atttrid", attrid);
                        bn.putString("vendorid", vid);
                        bn.putString("Username", user_name);


                        i1.putExtras(bn);
                        startActivityForResult(i1, 2, bn);

                        finish();

                        // Called right after finish so that the switch to the reloaded copy uses
                        // these custom animations.
                        overridePendingTransition(R.animator.rotate_out, R.animator.rotate_in);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Confirm_Address.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }
            }

            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The back key returns code 2 and closes, matching the up button in onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        setResult(2, intent);
        finish();

    }
}
