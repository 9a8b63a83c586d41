/*
 * Collects a delivery address for the one-hour service, checks its pincode with the server, and
 * registers the address before moving on to Buynow_NewAddressforonehrcart with the cart extras it
 * was given. A six-character pincode, whether typed or prefilled in edit mode, starts a
 * service-availability SOAP call. That call's result handler then runs a GetStateCity lookup,
 * which fills st, cy and cny, the values submit validation later demands. On submit, a new address
 * goes straight to registration, while an edited one first needs an OTP sent to the mobile number
 * and confirmed in a dialog; only a verified code leads to the update. Fields such as resid,
 * resmsg, mobFlg and addFlg are shared between the listeners and the AsyncTask handlers, so
 * whichever writes last decides what is sent onward.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.GetOTP;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Handles its own clicks through onClick, where the Submit id is the one acted on; every network
 * step is started from a small method that checks connectivity first and shows a toast when
 * offline.
 */
public class Buynow_Addonehraddress extends Activity implements View.OnClickListener {
    Context context = this;
    DetectConnection detect_connection;
    /**
     * Form inputs; city, state and country are looked up a second time at the end of onCreate,
     * pointing at the same views.
     */
    EditText fn, ln, emailid, mobno, address, pin, city, state, country;
    Button submit;
    Toast toast;
    /**
     * Values taken from the extras in edit mode; mobno_edit and shippimgaddr_edit hold the full
     * mobile number and address, which are sent when the user leaves the masked text in place.
     */
    String fname_edit, lname_edit, mobno_edit, email_edit, shippimgaddr_edit, pin_edit;
    /**
     * st, cy and cny start empty, so submit refuses the form until a pincode lookup has filled
     * them; name through billadd are snapshots taken at each submit, with billadd holding the
     * pincode.
     */
    String name, lastname, eid, mobnum, add, billadd, st = "", cy = "", cny = "", user_name;
    /**
     * resid is written by both the service check and the pincode lookup, and the later write wins
     * before it is passed on as an extra; Id holds the registration response code.
     */
    int Id, resid;
    String Msg, resmsg;
    /**
     * Set to 1 once the user focuses the mobile field while it still shows the mask, which empties
     * it; from then on the typed number is used instead of mobno_edit.
     */
    int mobFlg = 0;
    /**
     * Same role as mobFlg for the address field, choosing between the typed address and
     * shippimgaddr_edit.
     */
    int addFlg = 0;
    /**
     * Cart data read from the extras and handed unchanged to the next screen; rec3 and dbname are
     * both read from the Dbname key.
     */
    String dbname, pid_attrid_qty[], amt, emailaddress, vendorId, rec2, rec3, rec1;
    String st_edit, city_edit, country_edit;
    String splitingvar = "";
    /**
     * editBtnFlag 1 selects edit mode; rescode and rescode_verf hold the OTP request and
     * verification codes, resendcount counts resend taps across rebuilt dialogs, and ReciveOTP
     * keeps the otp value returned by verification.
     */
    int editBtnFlag, rescode, rescode_verf, resendcount, ReciveOTP;
    int pid;
    String[] pid_attrid;
    String pid_attrid_vid, pid_attrid_vid_qty;
    AlertDialog alertDialog;
    /**
     * otp is the six boxes joined at confirm time; resmsg_verf holds the last verification message
     * and becomes the next dialog's heading when the code was 2.
     */
    String otp, resmsg_verf = "";
    GetOTP getOTP;
    TextView heading;
    String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Letters only, no spaces; the star also admits an empty string, so emptiness is caught by the
     * separate length check in onClick. For example Anna passes and Anna Marie fails.
     */
    String firstnamepattern = "[a-zA-Z]*";
    /**
     * Words of letters joined by a single space, apostrophe or hyphen. For example O'Neil-Smith
     * passes, while two spaces in a row or any digit makes it fail.
     */
    String lastnamepattern = "[a-zA-Z]+([ '-][a-zA-Z]+)*";
    /**
     * Address text may contain letters, digits, whitespace and the listed punctuation. For example
     * 12, Main St. passes, while text with an ampersand or parentheses fails.
     */
    String adrpattern = "[0-9a-zA-Z._^\"'%$#!~@,/\\s-]+";
    /**
     * Local database helper; fetchStoredb reads user_name through it and the registration tasks
     * store the email through it. db is the readable database opened in fetchStoredb and later
     * handed to insertEmailID.
     */
    DB_helper mydb;
    Cursor cursor;
    SQLiteDatabase db;
    /**
     * Masked mobile and address shown in edit mode; the focus listeners compare the field text
     * with these to decide whether to clear it.
     */
    String mask_mobile;
    String mask_address;

    /**
     * Binds the views, reads the extras, prefills and checks the pincode in edit mode, loads
     * user_name and wires the listeners. The order matters because the pincode watcher is attached
     * only after the prefill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buynow_insertaddress);

        getOTP = new GetOTP(this);
        fn = (EditText) findViewById(R.id.Fname);
        ln = (EditText) findViewById(R.id.Lastname);
        emailid = (EditText) findViewById(R.id.Emailid);
        mobno = (EditText) findViewById(R.id.Mobileno);
        address = (EditText) findViewById(R.id.NewAddresss);
        pin = (EditText) findViewById(R.id.Pincode);
        city = (EditText) findViewById(R.id.City);
        state = (EditText) findViewById(R.id.State);
        country = (EditText) findViewById(R.id.Country);
        heading = (TextView) findViewById(R.id.textViewid);

        /*Creating class object*/
        detect_connection = new DetectConnection(this);

        /*Creating class object*/
        mydb = new DB_helper(this);

        // The font is loaded from assets once and applied to every input, the heading and later
        // the submit button.
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/nirmala.ttf");
        fn.setTypeface(typefacereg);
        ln.setTypeface(typefacereg);
        emailid.setTypeface(typefacereg);
        mobno.setTypeface(typefacereg);
        address.setTypeface(typefacereg);
        pin.setTypeface(typefacereg);
        city.setTypeface(typefacereg);
        state.setTypeface(typefacereg);
        country.setTypeface(typefacereg);
        heading.setTypeface(typefacereg);
        // Every later read goes through bn, so the caller must pass a bundle, with editBtnFlag 1
        // for edit mode and any other value for a new address.
        Bundle bn = getIntent().getExtras();
        System.out.println("bundle_id");
        editBtnFlag = bn.getInt("editBtnFlag");
        System.out.println("Fn_id" + editBtnFlag);
        /*getting values*/
        if (editBtnFlag == 1) {
            // Edit mode prefills name and email as they are, but the mobile and address fields
            // receive the masked versions; the full values stay in mobno_edit and
            // shippimgaddr_edit.
            fname_edit = bn.getString("fn");
            lname_edit = bn.getString("ln");
            mobno_edit = bn.getString("mobno");
            email_edit = bn.getString("emailid");
            shippimgaddr_edit = bn.getString("shippingaddr");
            pin_edit = bn.getString("pin");
            mask_address = bn.getString("mask_address");
            mask_mobile = bn.getString("mask_mobile");
            System.out.println("Fn_Edit" + fname_edit);
            fn.setText(fname_edit, TextView.BufferType.EDITABLE);
            ln.setText(lname_edit, TextView.BufferType.EDITABLE);
            emailid.setText(email_edit, TextView.BufferType.EDITABLE);
            //setting mask mobile number
            mobno.setText(mask_mobile, TextView.BufferType.EDITABLE);
            //setting mask address
            address.setText(mask_address, TextView.BufferType.EDITABLE);

            // This setText runs before the pincode TextWatcher is attached below, so it does not
            // fire the watcher. A complete six-character pincode is therefore checked explicitly,
            // through the edit-mode task that reads pin_edit.
            pin.setText(pin_edit, TextView.BufferType.EDITABLE);
            if (pin.getText().toString().length() == 6) {
                // hiding keyboard
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(pin.getWindowToken(), 0);
                getonehrserviceavaliblity1();
            }
        }
        // Cart and order extras are read in both modes and only forwarded: onActivityResult puts
        // them back on a restart, and the registration tasks put them on the intent for the next
        // screen.
        pid_attrid_vid = bn.getString("pridattrvid");
        pid_attrid_vid_qty = bn.getString("pridattrvidqty");
        amt = bn.getString("Amount");
        System.out.println("Amt:" + amt);
        dbname = bn.getString("Dbname");
        emailaddress = bn.getString("Email");
        pid_attrid = bn.getStringArray("Pid_Attrid");
        pid_attrid_qty = bn.getStringArray("Pid_Attrid_Qty");
        vendorId = bn.getString("Vendorid");
        rec1 = bn.getString("productid");
        rec2 = bn.getString("productattrid");
        rec3 = bn.getString("Dbname");
        submit = (Button) findViewById(R.id.Submit);
        submit.setTypeface(typefacereg);
        submit.setOnClickListener(this);
        /*Calling method*/
        fetchStoredb();
        // In edit mode the field still shows mask_mobile, so the first focus clears it and records
        // mobFlg = 1. In new-address mode mask_mobile is null and equals(null) is false, so
        // nothing is cleared. Once the text differs from the mask, later focus changes leave it
        // alone.
        mobno.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mobno.getText().toString().equals(mask_mobile)) {
                        mobno.setText("");
                        mobFlg = 1;
                    }
                }
            }
        });
        // Same handling for the address: clearing the masked text sets addFlg, which makes onClick
        // and GetUpdateAddress send the typed address rather than shippimgaddr_edit.
        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (address.getText().toString().equals(mask_address)) {
                        address.setText("");
                        addFlg = 1;

                    }
                }
            }
        });
        // Starts the availability check when the pincode text is exactly six characters long. Both
        // onTextChanged and afterTextChanged test the length, so one edit that leaves six
        // characters starts the check from each callback; text of any other length starts nothing.
        pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (pin.getText().toString().length() == 6) {
                    getonehrserviceavaliblity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pin.getText().toString().length() == 6) {
                    // hiding keyboard
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(pin.getWindowToken(), 0);
                    getonehrserviceavaliblity();
                }
            }
        });
        // Looks up the same three views again; the fields already reference them, so these
        // assignments change nothing.
        city = (EditText) findViewById(R.id.City);
        state = (EditText) findViewById(R.id.State);
        country = (EditText) findViewById(R.id.Country);
        System.out.println("Amt1:" + amt);
    }

    /**
     * When a child started with request code 2 returns, the screen is rebuilt: a fresh instance of
     * this activity is started with the same mode and forwarded extras, and this one finishes.
     * Other request codes get only the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        /*getting result code*/
        if (requestCode == 2) {
            System.out.println("onActivityResult:");
            Intent i = new Intent(Buynow_Addonehraddress.this, Buynow_Addonehraddress.class);
            Bundle bn = new Bundle();
            bn.putInt("editBtnFlag", editBtnFlag);

            // Edit-mode values are restored only when editBtnFlag is 1, matching the branch
            // onCreate uses to read them.
            if (editBtnFlag == 1) {
                bn.putString("fn", fname_edit);
                bn.putString("ln", lname_edit);
                bn.putString("mobno", mobno_edit);
                bn.putString("emailid", email_edit);
                bn.putString("shippingaddr", shippimgaddr_edit);
                bn.putString("pin", pin_edit);
                bn.putString("pridattrvid", pid_attrid_vid);
                bn.putString("pridattrvidqty", pid_attrid_vid_qty);
            }
            bn.putString("Amount", amt);
            System.out.println("Amt:" + amt);
            bn.putString("Dbname", dbname);
            bn.putString("Email", emailaddress);
            bn.putStringArray("Pid_Attrid", pid_attrid);
            bn.putStringArray("Pid_Attrid_Qty", pid_attrid_qty);
            bn.putString("Vendorid", vendorId);
            bn.putString("productid", rec1);
            bn.putString("productattrid", rec2);
            // Dbname is written twice; the second put replaces the first, and both values came
            // from the same incoming key.
            bn.putString("Dbname", rec3);
            i.putExtras(bn);
            startActivity(i);
            finish();
        }
    }

    /*Calling Method*/
    private void getonehrserviceavaliblity1() {
        // Edit-mode variant of the availability check: GetServiceAvailable1 sends pin_edit from
        // the extras rather than the field text. When offline, only a toast appears and st, cy and
        // cny keep their values.
        if (detect_connection.checkInternetConnection()) {
            Buynow_Addonehraddress.GetServiceAvailable1 task = new Buynow_Addonehraddress.GetServiceAvailable1();
            task.execute();
        } else {
            Toast.makeText(Buynow_Addonehraddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /*========Get Pincode===========*/
    private void getpincode1() {
        // Looks up state, city and country for pin_edit with the GetStateCity call. It is run from
        // GetServiceAvailable1's onPostExecute, and the SOAP call is made directly here rather
        // than inside a task of its own.
        if (detect_connection.checkInternetConnection()) {
            SoapObject Request = new SoapObject("http://www.store.example", "GetStateCity");
            Request.addProperty("pincode", pin_edit);
            System.out.println("pin_edit.." + pin_edit);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request in the form .NET services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            // Stays empty if the call throws, which the check below turns into a retry toast while
            // st, cy and cny keep their previous values.
            String resultServer = "";
            try {
                HttpTransport.call("http://www.store.example/GetStateCity", soapEnvelope);
                SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseBody.getProperty(0).toString();
                System.out.println("status: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultServer.equals("")) {
                Toast.makeText(Buynow_Addonehraddress.this, "Please try again later..", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    // cny is stored as returned and is not put into any field; submit only checks
                    // that it is non-empty.
                    cny = userDetails.getString("country_name");

                    st = userDetails.getString("state_name");
                    // getString turns a JSON null into the text "null", so this comparison catches
                    // a missing state. The field is then cleared and st becomes empty, which makes
                    // submit answer Service is not available.
                    if (!st.equals("null")) {

                        state.setText(st);
                    } else {
                        state.setText("");
                        st = state.getText().toString();
                    }

                    cy = userDetails.getString("city_name");
                    // Same null handling for the city, feeding the cy check in onClick.
                    if (!cy.equals("null")) {

                        city.setText(cy);
                    } else {
                        city.setText("");
                        cy = city.getText().toString();
                    }


                    // In this variant response_code and response_message are read from inside
                    // Response; they overwrite the resid and resmsg left by the service check.
                    resid = userDetails.getInt("response_code");
                    resmsg = userDetails.getString("response_message");

                    switch (resid) {
                        case 0:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Toast.makeText(Buynow_Addonehraddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /*========Get Pincode===========*/
    private void getpincode() {
        // Same lookup as getpincode1, but for the pincode currently typed; it is run from
        // GetServiceAvailable's onPostExecute after the user enters six characters.
        if (detect_connection.checkInternetConnection()) {
            SoapObject Request = new SoapObject("http://www.store.example", "GetStateCity");
            Request.addProperty("pincode", pin.getText().toString());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.store.example/GetStateCity", soapEnvelope);
                SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseBody.getProperty(0).toString();
                System.out.println("status: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultServer.equals("")) {
                Toast.makeText(Buynow_Addonehraddress.this, "Please try again later..", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    cny = userDetails.getString("country_name");

                    st = userDetails.getString("state_name");
                    if (!st.equals("null")) {

                        state.setText(st);
                    } else {
                        state.setText("");
                        st = state.getText().toString();
                    }

                    cy = userDetails.getString("city_name");
                    if (!cy.equals("null")) {

                        city.setText(cy);
                    } else {
                        city.setText("");
                        cy = city.getText().toString();
                    }

                    // Here response_code and response_message are read from the top level of the
                    // reply, not from Response; a reply without them throws JSONException after
                    // state and city have already been set.
                    resid = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");

                    switch (resid) {
                        case 0:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Toast.makeText(Buynow_Addonehraddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /*Fetch Store db*/
    private void fetchStoredb() {
        // Reads the table returned by fetchTable8 and keeps column 1 in user_name, which becomes
        // db_name for registration and for the typed-pincode service check. With no rows user_name
        // stays null.
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable8(db);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Each pass overwrites user_name, so with rows A then B the value from B is kept.
            do {
                user_name = cursor.getString(1);
            } while (cursor.moveToNext());
        }
    }

    /*Calling Method*/
    private void getonehrserviceavaliblity() {
        // Availability check for the typed pincode; a new GetServiceAvailable is created for each
        // call because an AsyncTask instance can be executed once.
        if (detect_connection.checkInternetConnection()) {
            Buynow_Addonehraddress.GetServiceAvailable task = new Buynow_Addonehraddress.GetServiceAvailable();
            task.execute();
        } else {
            Toast.makeText(Buynow_Addonehraddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Validates the form on Submit and routes it: edit mode goes through OTP verification, while
     * new mode registers at once. Each failed rule shows one toast and stops, so the user sees the
     * first problem in the order name, last name, email, mobile, address, pincode, then the lookup
     * results.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Submit:
                name = fn.getText().toString();
                lastname = ln.getText().toString();
                eid = emailid.getText().toString();
                // In edit mode an untouched masked mobile means the original number from the
                // extras is used; mobnum is also the number the OTP is requested for and verified
                // against.
                if (editBtnFlag == 1) {
                    if (mobFlg == 1) {
                        mobnum = mobno.getText().toString();
                        System.out.println("......Monn" + mobnum);
                    } else {
                        mobnum = mobno_edit;
                        System.out.println("......Monn_mobno_edit" + mobnum);
                    }
                } else {
                    mobnum = mobno.getText().toString();
                }
                // Same choice for the address: the typed text once the mask was cleared, otherwise
                // shippimgaddr_edit.
                if (editBtnFlag == 1) {
                    if (addFlg == 1) {
                        add = address.getText().toString();
                    } else {
                        add = shippimgaddr_edit;
                    }
                } else {
                    add = address.getText().toString();
                }
                billadd = pin.getText().toString();
                // Emptiness is tested on the raw text, pattern matching on the trimmed text.
                if (name.length() == 0) {
                    Toast.makeText(context, "Enter First Name", Toast.LENGTH_SHORT).show();
                } else if (lastname.length() == 0) {
                    Toast.makeText(context, "Enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (!name.trim().matches(firstnamepattern)) {
                    Toast.makeText(context, "Enter Valid First Name", Toast.LENGTH_SHORT).show();
                } else if (!lastname.trim().matches(lastnamepattern)) {
                    Toast.makeText(context, "Enter Valid Last name", Toast.LENGTH_SHORT).show();
                } else if (!eid.trim().matches(Pattern)) {
                    Toast.makeText(context, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                } else if (mobnum.length() != 10) {
                    Toast.makeText(context, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (add.length() == 0) {
                    Toast.makeText(context, "Enter Your Address", Toast.LENGTH_SHORT).show();
                } else if (!add.trim().matches(adrpattern)) {
                    Toast.makeText(context, "Enter Valid Address", Toast.LENGTH_SHORT).show();
                } else if (billadd.length() == 0) {
                    Toast.makeText(context, "Enter Your Pincode", Toast.LENGTH_SHORT).show();
                } else if (cny.length() == 0) {
                    Toast.makeText(context, "Enter  Your Country Name", Toast.LENGTH_SHORT).show();
                } else if (cy.length() == 0) {
                    Toast.makeText(context, "Service is not available", Toast.LENGTH_SHORT).show();
                } else if (st.length() == 0) {
                    Toast.makeText(context, "Service is not available", Toast.LENGTH_SHORT).show();
                } else {
                    // Edit mode needs a verified OTP before GetUpdateAddress runs; a new address
                    // goes straight to GetPaymentDetailsCart.
                    if (editBtnFlag == 1) {
                        Getverifyotp();
                    } else {
                        callapitogetnewaddress();
                    }
                }
                break;
            default:
                break;

        }

    }


    /*Calling Method*/
    private void callapitogetnewaddress() {
        // Starts the new-address registration when online; otherwise only a toast appears.
        if (detect_connection.checkInternetConnection()) {
            Buynow_Addonehraddress.GetPaymentDetailsCart task = new Buynow_Addonehraddress.GetPaymentDetailsCart();
            task.execute();
        } else {
            Toast.makeText(Buynow_Addonehraddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /*Method to start sending OTP*/
    private void Getverifyotp() {
        // The request task runs in the background while the dialog opens at once, so the dialog
        // does not wait for the request result. GetOTPverification calls this again after a code-2
        // reply.
        RequestOTP();
        Popup();
    }

    /*Method to show OTP Aler dialog*/
    private void Popup() {
        // Builds and shows a non-cancellable OTP dialog with six one-character boxes, fills them
        // from an incoming SMS, and shows Resend after 20 seconds if nothing was entered. Each
        // call creates a new dialog and stores it in alertDialog, replacing the previous
        // reference.
        System.out.println("Entered.....Popup().");
        final View dialogView = View.inflate(context, R.layout.dialog_confirm, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final AppCompatButton buttonConfirm = (AppCompatButton) dialogView.findViewById(R.id.buttonConfirm);
        final AppCompatButton Resendbutton = (AppCompatButton) dialogView.findViewById(R.id.btnresend);
        // Resend starts hidden; the delayed runnables at the end of this method reveal it.
        Resendbutton.setVisibility(View.GONE);
        final Button CancelButton = (Button) dialogView.findViewById(R.id.btncancel);
        final EditText editTextConfirmOtp = (EditText) dialogView.findViewById(R.id.editTextOtp);
        // The single-field OTP input is hidden; the six separate boxes below are used instead.
        editTextConfirmOtp.setVisibility(View.GONE);
        final EditText editTextConfirmOtp1 = (EditText) dialogView.findViewById(R.id.editTextOtp1);
        final EditText editTextConfirmOtp2 = (EditText) dialogView.findViewById(R.id.editTextOtp2);
        final EditText editTextConfirmOtp3 = (EditText) dialogView.findViewById(R.id.editTextOtp3);
        final EditText editTextConfirmOtp4 = (EditText) dialogView.findViewById(R.id.editTextOtp4);
        final EditText editTextConfirmOtp5 = (EditText) dialogView.findViewById(R.id.editTextOtp5);
        final EditText editTextConfirmOtp6 = (EditText) dialogView.findViewById(R.id.editTextOtp6);
        TextView heading = (TextView) dialogView.findViewById(R.id.tvheading);
        // rescode_verf 2 comes from a previous verification reply; the new dialog then shows that
        // server message as its heading.
        if (rescode_verf == 2) {
            heading.setText(resmsg_verf);
            Resendbutton.setVisibility(View.GONE);
        }
        // Registers a callback for incoming message text. The code is taken from the message and
        // spread over the six boxes, and a message with no six-digit group is ignored.
        IncommingSms.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                String code = parseCode(messageText);//Extracting OTP
                if (code.length() == 0) {
                    return;
                }
                String x = code;
                // Worked example: code 482913 splits on whitespace into one token, and the
                // lookbehind split cuts that into single characters. Arrays.toString gives [4, 8,
                // 2, 9, 1, 3]; the brackets are removed and the split on separators yields six
                // digits. parseCode returns exactly six digits or nothing, so a has six entries
                // here.
                String[] splittingarr = x.split("\\s+");//Spliting string
                for (String s : splittingarr) {
                    String[] splittingarr1 = s.split("(?<=\\G.{1})");
                    splitingvar = Arrays.toString(splittingarr1);               //converting it into String
                }
                String splitingvar1 = splitingvar.replaceAll("\\[", "").replaceAll("\\]", "");
                String[] a = splitingvar1.split("[\\s@&.,?$+-]+");
                editTextConfirmOtp1.setText(a[0]);
                editTextConfirmOtp2.setText(a[1]);
                editTextConfirmOtp3.setText(a[2]);
                editTextConfirmOtp4.setText(a[3]);
                editTextConfirmOtp5.setText(a[4]);
                editTextConfirmOtp6.setText(a[5]);
                // Once two resends have been counted, the button stays hidden and disabled.
                if (resendcount == 2) {
                    Resendbutton.setEnabled(false);
                    Resendbutton.setVisibility(View.GONE);
                }
            }
        });
        // Each box moves focus to the next once it holds one character; the sixth box has no
        // watcher, so focus stays there.
        editTextConfirmOtp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (editTextConfirmOtp1.getText().toString().length() == 1) {
                    editTextConfirmOtp2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextConfirmOtp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (editTextConfirmOtp2.getText().toString().length() == 1) {
                    editTextConfirmOtp3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextConfirmOtp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (editTextConfirmOtp3.getText().toString().length() == 1) {
                    editTextConfirmOtp4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextConfirmOtp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (editTextConfirmOtp4.getText().toString().length() == 1) {
                    editTextConfirmOtp5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextConfirmOtp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (editTextConfirmOtp5.getText().toString().length() == 1) {
                    editTextConfirmOtp6.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // setCancelable(false) blocks the back key and outside touches, so the dialog closes
        // through Cancel, a code-1 or code-2 verification reply, or a resend.
        alert.setView(dialogView);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Cancel just closes the dialog; the form stays filled, and Submit can start the OTP flow
        // again.
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.setCancelable(false);
                // The six boxes are joined in order, box 1 first.
                otp = editTextConfirmOtp1.getText().toString() + editTextConfirmOtp2.getText().toString() + editTextConfirmOtp3.getText().toString() + editTextConfirmOtp4.getText().toString() + editTextConfirmOtp5.getText().toString() + editTextConfirmOtp6.getText().toString();
                // All-empty and short codes get the same toast. For example, boxes holding 4, 8, 2
                // and 9 give 4829, of length 4, and no request is sent.
                if (editTextConfirmOtp1.getText().toString().length() == 0 && editTextConfirmOtp2.getText().toString().length() == 0 && editTextConfirmOtp3.getText().toString().length() == 0 && editTextConfirmOtp4.getText().toString().length() == 0 && editTextConfirmOtp5.getText().toString().length() == 0 && editTextConfirmOtp6.getText().toString().length() == 0) {
                    Toast.makeText(context, "Please Enter your OTP", Toast.LENGTH_SHORT).show();
                } else if (otp.length() < 6) {
                    Toast.makeText(context, "Please Enter your OTP", Toast.LENGTH_SHORT).show();
                } else if (otp != null) {
                    // A joined code of six or more characters goes to verification.
                    VerifytOTP();
                }
            }
        });
        // Each tap raises the shared resendcount. Going from 0 to 1 cancels this dialog, requests
        // a new OTP and builds a fresh dialog; a tap that reaches 2 just shows the limit toast and
        // requests nothing. The count lives on the activity, so it survives the dialog being
        // rebuilt.
        Resendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resendbutton.setVisibility(View.GONE);
                resendcount = resendcount + 1;
                System.out.println("resendcount.." + resendcount);
                if (resendcount == 2) {
                    Resendbutton.setEnabled(false);
                    Resendbutton.setVisibility(View.GONE);
                    Toast.makeText(context, "Sorry you can Request OTP for 2 times only,So this will be the last Request for OTP", Toast.LENGTH_LONG).show();
                } else {
                    alertDialog.cancel();
                    RequestOTP();
                    Popup();
                    Toast.makeText(context, "Please wait..Requesting OTP", Toast.LENGTH_LONG).show();
                }
                // After 20 seconds the button reappears if the limit is not reached and every box
                // is still empty.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (resendcount == 2) {
                            Resendbutton.setVisibility(View.GONE);
                        } else if (editTextConfirmOtp1.getText().toString().length() == 0 && editTextConfirmOtp2.getText().toString().length() == 0 && editTextConfirmOtp3.getText().toString().length() == 0 && editTextConfirmOtp4.getText().toString().length() == 0 && editTextConfirmOtp5.getText().toString().length() == 0 && editTextConfirmOtp6.getText().toString().length() == 0) {
                            Resendbutton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 20000);
            }
        });
        // Initial 20000 ms timer for this dialog, with the same conditions as the one scheduled
        // after a resend.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resendcount == 2) {
                    Resendbutton.setVisibility(View.GONE);
                } else if (editTextConfirmOtp1.getText().toString().length() == 0 && editTextConfirmOtp2.getText().toString().length() == 0 && editTextConfirmOtp3.getText().toString().length() == 0 && editTextConfirmOtp4.getText().toString().length() == 0 && editTextConfirmOtp5.getText().toString().length() == 0 && editTextConfirmOtp6.getText().toString().length() == 0) {
                    Resendbutton.setVisibility(View.VISIBLE);
                }
            }
        }, 20000);
    }

    /*Method To get OTP from SMS*/
    private String parseCode(String message) {
        // the field named Pattern hides the class name in expressions
        Pattern p = java.util.regex.Pattern.compile("\\b\\d{6}\\b");
        // The loop keeps the last match, so a message containing 123456 and later 654321 yields
        // 654321; with no standalone six-digit group the result is an empty string. The word
        // boundaries reject runs of seven or more digits.
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /*Calling Method*/
    public void RequestOTP() {
        // Requests an OTP for mobnum; the reply is stored in rescode and resmsg, and the dialog
        // opened alongside does not depend on it.
        if (detect_connection.checkInternetConnection()) {
            GetOTPrequest task = new GetOTPrequest();
            task.execute();
        } else {
            Toast.makeText(Buynow_Addonehraddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /*Calling Method*/
    public void VerifytOTP() {
        // Sends the joined otp for checking; the reply decides whether the update runs.
        if (detect_connection.checkInternetConnection()) {
            GetOTPverification task = new GetOTPverification();
            task.execute();
        } else {
            Toast.makeText(Buynow_Addonehraddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /*Calling Method*/
    private void callapiUpdatetoChangeaddress() {
        // Runs the edit-mode update; its one caller is the verification handler, after a reply
        // with code 1.
        if (detect_connection.checkInternetConnection()) {
            GetUpdateAddress task = new GetUpdateAddress();
            task.execute();
        } else {
            Toast.makeText(Buynow_Addonehraddress.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    /*==========================Going Back=======================================*/
    @Override
    public void onBackPressed() {
        /*result for getting value*/
        if (editBtnFlag == 1) {
            // Both branches return result code 2 with an empty intent and finish, so the mode
            // makes no difference here.
            System.out.println("onBackPressed if");
            Intent intent = new Intent();
            setResult(2, intent);
            finish();
        } else {
            Intent intent = new Intent();
            setResult(2, intent);
            finish();
        }

    }


    /**
     * Edit-mode registration through RegisterOneHrUser, run after the OTP is verified. A
     * registration_status code of 0 or 1 opens Buynow_NewAddressforonehrcart with rescode 1 or 2
     * and finishes this screen; code 2 shows the message and keeps the form.
     */
    public class GetUpdateAddress extends AsyncTask<String, Void, String> {
        /**
         * Created along with the task object, which the callers construct on the UI thread.
         */
        ProgressDialog progressBar = new ProgressDialog(Buynow_Addonehraddress.this);

        @Override
        protected void onPreExecute() {
            progressBar.setMessage("Please wait ...");
            progressBar.setIndeterminate(false);
            progressBar.setCancelable(false);
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject("http://www.store.example", "RegisterOneHrUser");
            Request.addProperty("first_name", fn.getText().toString());
            System.out.println("fn" + fn.getText().toString());
            Request.addProperty("last_name", ln.getText().toString());
            System.out.println("fn" + ln.getText().toString());
            Request.addProperty("email_id", emailid.getText().toString());
            System.out.println("fn" + emailid.getText().toString());
            // State and city come from the lookup values st and cy, not from the fields, while
            // country is read from its field text; the line logged for city shows the field text.
            Request.addProperty("state", st);
            System.out.println("fn" + st);
            Request.addProperty("city", cy);
            System.out.println("fn" + city.getText().toString());
            Request.addProperty("pincode", pin.getText().toString());
            System.out.println("fn" + pin.getText().toString());
            // addFlg and mobFlg select the typed value only when the masked field was cleared;
            // otherwise the full originals from the extras are sent.
            if (addFlg == 1) {
                Request.addProperty("shipping_address", address.getText().toString());
                System.out.println("fn+ shippimgaddr_editshippimg" + address.getText().toString());
            } else {
                Request.addProperty("shipping_address", shippimgaddr_edit);
                System.out.println("fn+ shippimgaddr_editshippimg" + shippimgaddr_edit);
            }
            if (mobFlg == 1) {
                Request.addProperty("mobile_no", mobno.getText().toString());
            } else {
                Request.addProperty("mobile_no", mobno_edit);
            }

            Request.addProperty("country", country.getText().toString());
            System.out.println("fn" + country.getText().toString());
            // db_name is the user_name read from the local table, which is null if that table was
            // empty.
            Request.addProperty("db_name", user_name);
            System.out.println("fn" + user_name);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            // Stays empty on any exception, and onPostExecute turns that into a retry toast.
            String resultServer = "";
            try {
                HttpTransport.call("http://www.store.example/RegisterOneHrUser", soapEnvelope);
                SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseBody.getProperty(0).toString();
                System.out.println("status One_Hour_RegisterUser: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }


        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(Buynow_Addonehraddress.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // The code checked is the one nested under registration_status; any code other
                    // than 0, 1 or 2 falls through, leaving the dialog for the final dismiss.
                    JSONObject userDetails = parentObject.getJSONObject("registration_status");

                    Id = userDetails.getInt("response_code");
                    System.out.println("code: " + Id);
                    Msg = userDetails.getString("response_message");
                    System.out.println("msg: " + Msg);
                    switch (Id) {
                        case 0:
                            Toast.makeText(Buynow_Addonehraddress.this, Msg, Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(Buynow_Addonehraddress.this, Buynow_NewAddressforonehrcart.class);
                            Bundle bn = new Bundle();
                            bn.putString("Amount", amt);
                            System.out.println("Amount1" + amt);
                            bn.putString("Emailid", emailid.getText().toString());
                            bn.putString("Dbname", dbname);
                            bn.putString("pridattrvid", pid_attrid_vid);
                            bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                            System.out.println("addOnehour_cart_pid_attrid1:" + Arrays.toString(pid_attrid));
                            System.out.println("addOnehour_cart_pid_attrid1:" + Arrays.toString(pid_attrid_qty));
                            bn.putString("productid", rec1);
                            bn.putString("productattrid", rec2);
                            bn.putString("Dbname", rec3);
                            // resid and resmsg hold whatever the last writer left: the pincode
                            // lookup, or for resmsg the OTP request reply, which arrives later in
                            // edit mode.
                            bn.putInt("resid", resid);
                            bn.putString("resmsg", resmsg);
                            bn.putString("Vendorid", vendorId);
                            bn.putString("pincode", pin.getText().toString());
                            System.out.println("pincode,,bundle sending in add1hraddress.case 0.," + pin.getText().toString());
                            // rescode 1 tells the next screen that the registration code was 0;
                            // the case below sends 2 for code 1.
                            bn.putInt("rescode", 1);
                            intent1.putExtras(bn);
                            startActivity(intent1);
                            // finish comes before the dialog is dismissed and the email is stored;
                            // those steps still run because finish only schedules the end of the
                            // activity.
                            finish();
                            progressBar.dismiss();
                            // The database returned by getWritableDatabase is not kept;
                            // insertEmailID receives db, the one opened in fetchStoredb.
                            mydb.getWritableDatabase();
                            mydb.insertEmailID(emailid.getText().toString(), db);
                            break;


                        case 1:
                            Toast.makeText(Buynow_Addonehraddress.this, Msg, Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(Buynow_Addonehraddress.this, Buynow_NewAddressforonehrcart.class);
                            Bundle bn2 = new Bundle();
                            bn2.putString("Amount", amt);
                            System.out.println("Amount2" + amt);
                            bn2.putString("Emailid", emailid.getText().toString());
                            bn2.putString("Dbname", dbname);
                            bn2.putString("pridattrvid", pid_attrid_vid);
                            bn2.putString("pridattrvidqty", pid_attrid_vid_qty);
                            System.out.println("addOnehour_cart_pid_attrid:" + Arrays.toString(pid_attrid));
                            System.out.println("addOnehour_cart_pid_attrid:" + Arrays.toString(pid_attrid_qty));
                            bn2.putString("productid", rec1);
                            bn2.putString("productattrid", rec2);
                            bn2.putString("Dbname", rec3);
                            bn2.putInt("resid", resid);
                            bn2.putString("resmsg", resmsg);
                            bn2.putString("Vendorid", vendorId);
                            bn2.putString("pincode", pin.getText().toString());
                            System.out.println("pincode,,bundle sending in add1hraddress.case 1.," + pin.getText().toString());
                            bn2.putInt("rescode", 2);
                            intent2.putExtras(bn2);
                            startActivity(intent2);
                            finish();
                            progressBar.dismiss();
                            mydb.getWritableDatabase();
                            mydb.insertEmailID(emailid.getText().toString(), db);
                            break;
                        case 2:
                            Toast.makeText(Buynow_Addonehraddress.this, Msg, Toast.LENGTH_SHORT).show();
                            progressBar.dismiss();
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Also closes the dialog on the empty-reply, JSON-error and unmatched-code paths.
            progressBar.dismiss();
        }
    }

    /*========Verify OTP===========*/
    public class GetOTPverification extends AsyncTask<String, Void, String> {

        /**
         * Verifies otp for mobnum against a fixed db_name literal, whereas registration sends
         * user_name.
         */
        ProgressDialog progressDialog = new ProgressDialog(context);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Authenticating");
            progressDialog.setMessage("Please wait while we check the entered code");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.store.example", "VerifyOTP");
            Request.addProperty("otp", otp);
            Request.addProperty("phone_number", mobnum);
            Request.addProperty("db_name", "Channel9mobiles.com");
            System.out.println("request dbname." + "Channel9mobiles.com" + "phone.." + mobnum);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.store.example/VerifyOTP", soapEnvelope);
                SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseBody.getProperty(0).toString();
                System.out.println("status GetVERIFYOTP: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // The progress dialog closes before the reply is examined, so the OTP dialog is usable
            // again whatever the outcome.
            progressDialog.dismiss();
            if (resultServer.equals("")) {
                Toast.makeText(context, "Please try again later", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // Response and the otp inside it must both exist; otherwise getInt or
                    // getJSONObject throws JSONException, none of the branches below run, and the
                    // OTP dialog stays open.
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    rescode_verf = parentObject.getInt("response_code");
                    resmsg_verf = parentObject.getString("response_message");
                    System.out.println("resmsg_verf .." + resmsg_verf);
                    System.out.println("rescode_verf.." + rescode_verf);
                    ReciveOTP = userDetails.getInt("otp");
                    // Codes 0 and 3 keep the dialog open for another try. Code 1 closes it and
                    // runs the update, while code 2 closes it, shows the message and requests a
                    // new OTP with a fresh dialog headed by that message. Any other code does
                    // nothing.
                    if (rescode_verf == 0) {
                        Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                        alertDialog.setCancelable(false);
                        Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();
                    } else if (rescode_verf == 1) {
                        alertDialog.dismiss();
                        callapiUpdatetoChangeaddress();
                    } else if (rescode_verf == 2) {
                        alertDialog.dismiss();
                        Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();
                        Getverifyotp();
                    } else if (rescode_verf == 3) {
                        alertDialog.setCancelable(false);
                        Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                        Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*========Get OTP Req===========*/
    public class GetOTPrequest extends AsyncTask<String, Void, String> {

        /**
         * Requests an OTP of otp_type 2 for mobnum; setCancelable is not called on this progress
         * dialog, unlike the other tasks'.
         */
        ProgressDialog progressDialog = new ProgressDialog(context);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.store.example", "RequestOTP");
            Request.addProperty("phone_number", mobnum);
            Request.addProperty("db_name", "Channel9mobiles.com");
            Request.addProperty("otp_type", 2);
            System.out.println("request dbname." + "Channel9mobiles.com" + "phone.." + mobnum);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.store.example/RequestOTP", soapEnvelope);
                SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseBody.getProperty(0).toString();
                System.out.println("status GetOTP: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            progressDialog.dismiss();
            if (resultServer.equals("")) {
                Toast.makeText(context, "Please try again later", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // rescode only reaches the log, but resmsg is shared and is later sent to the
                    // next screen by the registration task.
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    if (rescode == 1) {
                        System.out.println("response_message 1.." + resmsg);
                    } else {
                        System.out.println("response_message.0." + resmsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * New-address registration: the same call as GetUpdateAddress, but every value except state
     * and city is read straight from the fields, and both success cases also send backflagbundle
     * 1.
     */
    public class GetPaymentDetailsCart extends AsyncTask<String, Void, String> {
        ProgressDialog progressBar = new ProgressDialog(Buynow_Addonehraddress.this);

        @Override
        protected void onPreExecute() {
            progressBar.setMessage("Please wait ...");
            progressBar.setIndeterminate(false);
            progressBar.setCancelable(false);
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject("http://www.store.example", "RegisterOneHrUser");
            Request.addProperty("first_name", fn.getText().toString());
            System.out.println("fn" + fn.getText().toString());
            Request.addProperty("last_name", ln.getText().toString());
            System.out.println("fn" + ln.getText().toString());
            Request.addProperty("email_id", emailid.getText().toString());
            System.out.println("fn" + emailid.getText().toString());
            Request.addProperty("state", st);
            System.out.println("fn" + st);
            Request.addProperty("city", cy);
            System.out.println("fn" + city.getText().toString());
            Request.addProperty("pincode", pin.getText().toString());
            System.out.println("fn" + pin.getText().toString());
            // In new mode the fields were never prefilled with masks, so the typed address and
            // mobile are sent as they are.
            Request.addProperty("shipping_address", address.getText().toString());
            System.out.println("fn" + address.getText().toString());
            Request.addProperty("mobile_no", mobno.getText().toString());
            System.out.println("fn" + mobno.getText().toString());
            Request.addProperty("country", country.getText().toString());
            System.out.println("fn" + country.getText().toString());
            Request.addProperty("db_name", user_name);
            System.out.println("fn" + user_name);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.store.example/RegisterOneHrUser", soapEnvelope);
                SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseBody.getProperty(0).toString();
                System.out.println("status One_Hour_RegisterUser: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }


        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(Buynow_Addonehraddress.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("registration_status");

                    Id = userDetails.getInt("response_code");
                    System.out.println("code: " + Id);
                    Msg = userDetails.getString("response_message");
                    System.out.println("msg: " + Msg);
                    switch (Id) {
                        case 0:
                            Toast.makeText(Buynow_Addonehraddress.this, Msg, Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(Buynow_Addonehraddress.this, Buynow_NewAddressforonehrcart.class);
                            Bundle bn = new Bundle();
                            bn.putString("Amount", amt);
                            System.out.println("Amount1" + amt);
                            bn.putString("Emailid", emailid.getText().toString());
                            bn.putString("Dbname", dbname);
                            bn.putString("pridattrvid", pid_attrid_vid);
                            bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                            System.out.println("addOnehour_cart_pid_attrid1:" + Arrays.toString(pid_attrid));
                            System.out.println("addOnehour_cart_pid_attrid1:" + Arrays.toString(pid_attrid_qty));
                            bn.putString("productid", rec1);
                            bn.putString("productattrid", rec2);
                            bn.putString("Dbname", rec3);
                            bn.putInt("resid", resid);
                            bn.putString("resmsg", resmsg);
                            bn.putString("Vendorid", vendorId);
                            bn.putString("pincode", pin.getText().toString());
                            System.out.println("pincode,,bundle sending in add1hraddress.case 0.," + pin.getText().toString());
                            bn.putInt("rescode", 1);
                            // backflagbundle is put on the intent by this task and not by
                            // GetUpdateAddress.
                            bn.putInt("backflagbundle", 1);
                            intent1.putExtras(bn);
                            startActivity(intent1);
                            finish();
                            progressBar.dismiss();
                            mydb.getWritableDatabase();
                            mydb.insertEmailID(emailid.getText().toString(), db);
                            break;


                        case 1:
                            Toast.makeText(Buynow_Addonehraddress.this, Msg, Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(Buynow_Addonehraddress.this, Buynow_NewAddressforonehrcart.class);
                            Bundle bn2 = new Bundle();
                            bn2.putString("Amount", amt);
                            System.out.println("Amount2" + amt);
                            bn2.putString("Emailid", emailid.getText().toString());
                            bn2.putString("Dbname", dbname);
                            bn2.putString("pridattrvid", pid_attrid_vid);
                            bn2.putString("pridattrvidqty", pid_attrid_vid_qty);
                            System.out.println("addOnehour_cart_pid_attrid:" + Arrays.toString(pid_attrid));
                            System.out.println("addOnehour_cart_pid_attrid:" + Arrays.toString(pid_attrid_qty));
                            bn2.putString("productid", rec1);
                            bn2.putString("productattrid", rec2);
                            bn2.putString("Dbname", rec3);
                            bn2.putInt("resid", resid);
                            bn2.putString("resmsg", resmsg);
                            bn2.putString("Vendorid", vendorId);
                            bn2.putString("pincode", pin.getText().toString());
                            System.out.println("pincode,,bundle sending in add1hraddress.case 1.," + pin.getText().toString());
                            bn2.putInt("backflagbundle", 1);
                            bn2.putInt("rescode", 2);
                            intent2.putExtras(bn2);
                            startActivity(intent2);
                            finish();
                            progressBar.dismiss();
                            mydb.getWritableDatabase();
                            mydb.insertEmailID(emailid.getText().toString(), db);
                            break;
                        case 2:
                            Toast.makeText(Buynow_Addonehraddress.this, Msg, Toast.LENGTH_SHORT).show();
                            progressBar.dismiss();
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            progressBar.dismiss();
        }
    }

    //GetServiceAvaliable1
    public class GetServiceAvailable1 extends AsyncTask<String, Void, String> {
        /**
         * Edit-mode availability check for pin_edit with a fixed db_name literal; the
         * typed-pincode variant below sends user_name instead. Any reply that parses leads to
         * getpincode1, whatever its code.
         */
        ProgressDialog progressBar = new ProgressDialog(Buynow_Addonehraddress.this);

        @Override
        protected void onPreExecute() {
            progressBar.setMessage("Please wait ...");
            progressBar.setIndeterminate(false);
            progressBar.setCancelable(false);
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject("http://www.store.example", "GetOneHrServiceDetails");
            Request.addProperty("pincode", pin_edit);
            System.out.println("pin_edit..." + pin_edit);
            Request.addProperty("db_name","Channel9mobiles.com" );
            System.out.println("user_name..." + ":Channel9mobiles.com");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.store.example/GetOneHrServiceDetails", soapEnvelope);
                SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseBody.getProperty(0).toString();
                System.out.println("status One_Hour_Service11: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(Buynow_Addonehraddress.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    System.out.println("jarray length : " + userDetails);
                    // response_code and response_message are read at the top level, but the
                    // Response object must still exist, or JSONException skips the pincode lookup.
                    resid = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    // Code 0 shows the message briefly at the top of the screen; code 2 shows it
                    // and keeps re-showing it. Other codes show nothing.
                    switch (resid) {
                        case 0:
                            TextView textvieww = new TextView(context);
                            textvieww.setText(resmsg);
                            textvieww.setBackgroundColor(Color.LTGRAY);
                            textvieww.setTextColor(Color.BLACK);
                            textvieww.setTextSize(20);
                            textvieww.setPadding(10, 10, 10, 10);
                            toast = new Toast(context);
                            toast.setView(textvieww);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP, 0, 10);
                            toast.show();
                            break;

                        case 2:
                            final TextView textview = new TextView(context);
                            textview.setText(resmsg);
                            textview.setBackgroundColor(Color.LTGRAY);
                            textview.setTextColor(Color.BLACK);
                            textview.setTextSize(20);
                            textview.setPadding(10, 10, 10, 10);
                            toast = new Toast(context);
                            toast.setView(textview);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP, 0, 10);
                            toast.show();
                            // Calls show about once a second for 10 seconds, keeping the message
                            // up longer than one toast lasts, then cancels it. It acts on the
                            // toast field, so a newer toast stored there is the one that gets
                            // cancelled.
                            new CountDownTimer(10000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    toast.show();
                                }

                                public void onFinish() {
                                    toast.cancel();
                                }
                            }.start();
                            break;
                    }

                    // Runs for every parsed code, including 2, so st and cy still get filled when
                    // the pincode has a state and city.
                    getpincode1();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }


    /*========Get Service Available===========*/
    public class GetServiceAvailable extends AsyncTask<String, Void, String> {
        /**
         * Availability check for the typed pincode, started from the TextWatcher; db_name is
         * user_name from the local table.
         */
        ProgressDialog progressBar = new ProgressDialog(Buynow_Addonehraddress.this);

        @Override
        protected void onPreExecute() {
            progressBar.setMessage("Please wait ...");
            progressBar.setIndeterminate(false);
            progressBar.setCancelable(false);
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject("http://www.store.example", "GetOneHrServiceDetails");
            // The pincode is read when the task runs, so the field text at that moment is what
            // gets sent.
            Request.addProperty("pincode", pin.getText().toString());
            System.out.println("Pin:" + pin.getText().toString());
            Request.addProperty("db_name", user_name);
            System.out.println("Pin:" + user_name);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.store.example/GetOneHrServiceDetails", soapEnvelope);
                SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
                resultServer = responseBody.getProperty(0).toString();
                System.out.println("status One_Hour_Service: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            if (resultServer.equals("")) {
                Toast.makeText(Buynow_Addonehraddress.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    System.out.println("jarray length : " + userDetails);
                    resid = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    // Same handling as GetServiceAvailable1, except that code 0 uses the long
                    // duration.
                    switch (resid) {
                        case 0:
                            TextView textvieww = new TextView(context);
                            textvieww.setText(resmsg);
                            textvieww.setBackgroundColor(Color.LTGRAY);
                            textvieww.setTextColor(Color.BLACK);
                            textvieww.setTextSize(20);
                            textvieww.setPadding(10, 10, 10, 10);
                            toast = new Toast(context);
                            toast.setView(textvieww);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP, 0, 10);
                            toast.show();

                            break;

                        case 2:
                            final TextView textview = new TextView(context);
                            textview.setText(resmsg);
                            textview.setBackgroundColor(Color.LTGRAY);
                            textview.setTextColor(Color.BLACK);
                            textview.setTextSize(20);
                            textview.setPadding(10, 10, 10, 10);
                            toast = new Toast(context);
                            toast.setView(textview);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP, 0, 10);
                            toast.show();
                            new CountDownTimer(10000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    toast.show();
                                }

                                public void onFinish() {
                                    toast.cancel();
                                }
                            }.start();
                            break;
                    }

                    // Chains the state and city lookup for the typed pincode regardless of the
                    // availability code.
                    getpincode();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }
}
