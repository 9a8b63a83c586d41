/*
 * Collects a customer's name, contact details and delivery address for a one-hour delivery order
 * and registers them with the store's SOAP service. Each edit of the pincode field sends an
 * availability query for that pincode and stores the returned code in resid, which the submit
 * check reads later. Submit checks the fields in a fixed order. When all pass, it sends the
 * registration call, and a success code opens Onehrbuynow_NewAddress with the amount, database
 * name, email and product arrays carried over from the intent that started this screen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

public   class Onehrbuynow_Addaddress extends Activity
implements View.OnClickListener{


    EditText fn, ln,emailid,mobno,address,pin,city,state;
    TextView country;
    String cny;
    Button submit;
    int resid;
    /**
     * resid and resmsg hold the last availability reply, while amt, dbname and emailaddress are
     * copied from the starting intent and passed on unchanged.
     */
    String resmsg,amt,dbname,emailaddress;
    String st,cy;
    /**
     * Id and Msg hold the registration reply's code and message.
     */
    int Id;
    String Msg;
    DetectConnection detect_connection;
    Context context = this;
    String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Parallel arrays forwarded to the next screen untouched; this screen never reads their
     * contents.
     */
    String []pid_attrid, pid_attrid_qty;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addonehrservice_address);

        detect_connection=new DetectConnection(this);

        // getExtras() is used without a null check, so the starting intent must carry extras.
        Bundle bn = getIntent().getExtras();

        amt=bn.getString("Amount");
        dbname=bn.getString("Dbname");
        emailaddress=bn.getString("Email");
        pid_attrid = bn.getStringArray("Pid_Attrid");
        pid_attrid_qty = bn.getStringArray("Pid_Attrid_Qty");

        fn = (EditText) findViewById(R.id.Fname);
        ln = (EditText) findViewById(R.id.Lastname);
        emailid = (EditText) findViewById(R.id.Emailid);
        mobno = (EditText) findViewById(R.id.Mobileno);
        address = (EditText) findViewById(R.id.NewAddresss);
        pin = (EditText) findViewById(R.id.Pincode);
        submit = (Button) findViewById(R.id.Submit);
        submit.setOnClickListener(this);

        pin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every typed or deleted character, so a partial pincode is queried too,
                // for example once for "1", again for "12", and so on.
                getonehrserviceavaliblity();
            }
        });

        city = (EditText) findViewById(R.id.City);
        state = (EditText) findViewById(R.id.State);
        country = (TextView) findViewById(R.id.Country);

    }


    /**
     * Sends the current pincode and database name to GetOneHrServiceDetails and waits for the
     * reply on the calling thread. The Response object must be present before response_code is
     * read, so if parsing fails anywhere, resid keeps its previous value.
     */
    private void getonehrserviceavaliblity() {

        if(detect_connection.checkInternetConnection()) {

            SoapObject Request;
            Request = new SoapObject("http://www.shopapi.example", "GetOneHrServiceDetails");
            Request.addProperty("pincode",pin.getText().toString());
            System.out.println("Pin:" + pin.getText().toString());
            Request.addProperty("db_name", dbname);
            System.out.println("Pin:" + dbname);

            String resultServer = "";

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            try {
                HttpTransport.call("http://www.shopapi.example/GetOneHrServiceDetails", soapEnvelope);
                // If the call throws, resultServer stays empty and the user is asked to try again.
                resultServer = ((SoapObject)soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();

            }
            if (resultServer.equals("")) {
                Toast.makeText(Onehrbuynow_Addaddress.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    System.out.println("jarray length : " + userDetails);
                    // response_code and response_message are read from the top-level object, not
                    // from inside Response.
                    resid=parentObject.getInt("response_code");
                   resmsg=parentObject.getString("response_message");

                    // Only code 0 shows the server's message; any other code, including 2, is only
                    // stored in resid for the submit check.
                    switch (resid)
                    {
                        case 0:

                            Toast.makeText(Onehrbuynow_Addaddress.this, resmsg, Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

        else{
            Toast.makeText(Onehrbuynow_Addaddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.Submit:

                String name = fn.getText().toString();
                String lastname = ln.getText().toString();
                String eid = emailid.getText().toString();
                String mobnum = mobno.getText().toString();
                String add = address.getText().toString();
                String billadd = pin.getText().toString();




                // Checks run in order and only the first failing field is reported, so with both
                // names empty the user sees just "Enter First Name".
                if (name.length() == 0) {
                    Toast.makeText(context, "Enter First Name", Toast.LENGTH_SHORT).show();
                } else if (lastname.length() == 0) {
                    Toast.makeText(context, "Enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (!eid.matches(Pattern)) {
                    Toast.makeText(context, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                } else if (mobnum.length() != 10) {
                    // Only the length is tested: any 10 characters pass, while 9 or 11 do not.
                    Toast.makeText(context, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (add.length() == 0) {
                    Toast.makeText(context, "Enter Your Address", Toast.LENGTH_SHORT).show();
                }

                else if (billadd.length() == 0) {
                    Toast.makeText(context, "Enter Your Pincode", Toast.LENGTH_SHORT).show();
                } else if (country.getText().toString().length() == 0) {
                    Toast.makeText(context, "Enter  Your Country Name", Toast.LENGTH_SHORT).show();
                } else if (city.getText().toString().length() == 0) {
                    Toast.makeText(context, "Enter Your City Name", Toast.LENGTH_SHORT).show();
                } else if (state.getText().toString().length() == 0) {
                    Toast.makeText(context, "Enter Your State Name", Toast.LENGTH_SHORT).show();
                }

                else if (resid==2) {
                    // resid is 2 only when the last completed availability check returned 2. Its
                    // default of 0 means that with no successful check yet, submit is not blocked
                    // here.
                    Toast.makeText(context, "Service is not available for entered pincode", Toast.LENGTH_SHORT).show();
                }

                else
                {
                    callapitogetnewaddress();

                }
                break;
        }
    }

    /**
     * Sends every form field plus the database name to RegisterOneHrUser and acts on the code
     * inside the reply's registration_status object.
     */
    private void callapitogetnewaddress()
    {
        if(detect_connection.checkInternetConnection())
        {
            SoapObject Request;
            Request = new SoapObject("http://www.shopapi.example", "RegisterOneHrUser");

            Request.addProperty("first_name", fn.getText().toString());
            System.out.println("fn" + fn.getText().toString());
            Request.addProperty("last_name", ln.getText().toString());
            System.out.println("fn" + ln.getText().toString());
            Request.addProperty("email_id", emailid.getText().toString());
            System.out.println("fn" + emailid.getText().toString());
            Request.addProperty("state", state.getText().toString());
            System.out.println("fn" + state.getText().toString());
            Request.addProperty("city",city.getText().toString());
            System.out.println("fn" + city.getText().toString());
            Request.addProperty("pincode", pin.getText().toString());
            System.out.println("fn" + pin.getText().toString());
            Request.addProperty("shipping_address", address.getText().toString());
            System.out.println("fn" + address.getText().toString());
            Request.addProperty("mobile_no",mobno.getText().toString());
            System.out.println("fn" + mobno.getText().toString());
            Request.addProperty("country",country.getText().toString());
            System.out.println("fn" + country.getText().toString());
            Request.addProperty("db_name",dbname);
            System.out.println("fn" + dbname);


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            // Here null, not empty, marks a failed call, and the early return skips the JSON
            // parsing.
            String resultServer = null;
            try {
                HttpTransport.call("http://www.shopapi.example/RegisterOneHrUser", soapEnvelope);
                resultServer = ((SoapObject)soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status: " + resultServer);

            } catch (Exception e)
            {
                e.printStackTrace();
            }

            if (resultServer == null) {
                Toast.makeText(Onehrbuynow_Addaddress.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                return;
            }

            try
            {
                JSONObject parentObject = new JSONObject(resultServer);
                // Unlike in the availability reply, the code and message sit inside
                // registration_status.
                JSONObject userDetails = parentObject.getJSONObject("registration_status");
                Id = userDetails.getInt("response_code");
                System.out.println("code: " + Id);
                Msg = userDetails.getString("response_message");
                System.out.println("msg: " + Msg);

                // Code 0 shows the message and moves to the next screen, 1 and 2 only show the
                // message, and any other code does nothing. This screen stays on the back stack
                // after the move because finish is not called.
                switch (Id) {

                    case 0:
                        Toast.makeText(Onehrbuynow_Addaddress.this, Msg, Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(Onehrbuynow_Addaddress.this, Onehrbuynow_NewAddress.class);
                        Bundle bn = new Bundle();
                        bn.putString("Amount", amt);
                        // The key "Emailid" is filled from the "Email" extra this screen received,
                        // not from the email typed into the form.
                        bn.putString("Emailid", emailaddress);
                        bn.putString("Dbname", dbname);
                        bn.putStringArray("Pid_Attrid", pid_attrid);
                        bn.putStringArray("Pid_Attrid_Qty", pid_attrid_qty);
                        intent1.putExtras(bn);
                        startActivity(intent1);
                        break;

                    case 1:
                        Toast.makeText(Onehrbuynow_Addaddress.this, Msg, Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(Onehrbuynow_Addaddress.this, Msg, Toast.LENGTH_SHORT).show();
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }




        }
        else {
            Toast.makeText(Onehrbuynow_Addaddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Back closes this screen.
     */
    public void onBackPressed() {
        finish();

    }
}
