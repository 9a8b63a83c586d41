/*
 * An Android screen for entering a shipping address. As the user types a pincode, a SOAP lookup
 * fills in country, state and city. On Submit the form is checked and the address is saved through
 * a second SOAP call. In add mode the save runs at once. In edit mode (editBtnFlag == 1) an OTP is
 * first sent to the entered mobile number and checked in a six-box dialog, and only then does the
 * update run. State passes between steps through fields: getpincode sets cny/st/cy and onClick
 * reads them; onClick sets mobnum and the OTP tasks read it; the confirm button sets otp and
 * GetOTPverification reads it. A successful save returns result code 2 and finishes the screen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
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
import com.garbedex.store.Channel9.constants.GetOTP;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Add_New_Address extends Activity implements View.OnClickListener
{
    /**
     * Inputs the user types; their current text is read both during validation and when the save
     * request is built.
     */
    EditText fn, ln, emailid, mobno, address, pin;
    /**
     * City, state and country are never typed; getpincode fills them, and their text is sent as-is
     * in the add and update requests.
     */
    TextView city, state, country, heading;
    Button submit;
    Context context = this;
    String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Letters only, with no spaces or punctuation, so "Ann Marie" fails. The "*" also lets an
     * empty string match, which leaves the emptiness check to onClick's length test.
     */
    String firstnamepattern = "[a-zA-Z]*";
    /**
     * Runs of letters joined by single spaces, apostrophes or hyphens. For example "O'Neil" and
     * "Van Dyke" pass, while "Smith-" fails because a separator must be followed by letters.
     */
    String lastnamepattern = "[a-zA-Z]+([ '-][a-zA-Z]+)*";
    /**
     * Address characters: letters, digits, whitespace and the listed punctuation. A single other
     * character, such as "(", makes the whole match fail.
     */
    String adrpattern = "[0-9a-zA-Z._^\"'%$#!~@,/\\s-]+";

    /**
     * The OTP dialog that is currently shown. Popup overwrites this field each time it runs, and
     * the cancel, confirm-result and resend handlers close whichever dialog it holds at that
     * moment.
     */
    AlertDialog alertDialog;

    DetectConnection detect_connection;

    /**
     * The address owner's identifier from the extras. The add request sends it as old_email_id.
     */
    String User_name;
    String attrid;
    String vid;
    /**
     * This and the following extras are read in onCreate but not used in any request here.
     * onActivityResult only passes them on to the restarted screen.
     */
    int pid;
    String pid_attrid_vid;
    String pid_attrid_vid_qty;
    /**
     * Set from the mobile field on Submit, before any OTP task starts. Both OTP tasks read it from
     * their background threads.
     */
    String mobnum;
    /**
     * Results of the last pincode lookup. They stay null until a lookup parses, and onClick
     * refuses to save while any of them is null or the text "null". resmsg is also overwritten by
     * GetOTPrequest.
     */
    String cny, st, cy, resmsg;
    int resid;
    int Id;
    String Msg;

    /**
     * Last code and message from OTP verification. Popup reads them when it reopens after code 2
     * and shows the message as the dialog heading.
     */
    int rescode_verf;
    String resmsg_verf = "";
    int ReciveOTP;
    String autoid;
    /**
     * 1 means edit an existing address. Any other value, including the 0 that Bundle.getInt
     * returns for a missing key, means add a new one.
     */
    int editBtnFlag;
    String fname_edit, lname_edit, email_edit, mobno_edit, shippimgaddr_edit, pin_edit, state_edit, city_edit;
    /**
     * The six OTP boxes joined in order. The confirm button builds it and GetOTPverification sends
     * it.
     */
    String otp;

    int rescode;
    GetOTP getOTP;
    String oldid;

    /**
     * Counts taps on Resend across all the dialogs on this screen. Once it reaches 2, the button
     * stays hidden for good.
     */
    int resendcount;
	/**
	 * Bracketed character list built from the last token of an incoming SMS code, later split back
	 * into the six OTP boxes.
	 */
	String splitingvar = "";
	int flag = 0;

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_new_address);

        getOTP = new GetOTP(Add_New_Address.this);

        fn = (EditText) findViewById(R.id.Fname);
        ln = (EditText) findViewById(R.id.Lastname);
        emailid = (EditText) findViewById(R.id.Emailid);
        mobno = (EditText) findViewById(R.id.Mobileno);
        address = (EditText) findViewById(R.id.NewAddresss);
        pin = (EditText) findViewById(R.id.Pincode);
        city = (TextView) findViewById(R.id.City);
        state = (TextView) findViewById(R.id.State);
        country = (TextView) findViewById(R.id.Country);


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

        detect_connection = new DetectConnection(Add_New_Address.this);

        // The launching intent must carry extras, because every read below uses bn without a null
        // check.
        Bundle bn = getIntent().getExtras();

        System.out.println("bundle_id");

        editBtnFlag = bn.getInt("editBtnFlag");
        System.out.println("Fn_id" + editBtnFlag);

        // Edit mode: the original values are copied into both the fields and the *_edit strings,
        // so onActivityResult can restart with the same starting values.
        if (editBtnFlag == 1) {
            fname_edit = bn.getString("fn");
            lname_edit = bn.getString("ln");
            email_edit = bn.getString("ei");
            mobno_edit = bn.getString("mn");
            shippimgaddr_edit = bn.getString("ad");
            pin_edit = bn.getString("pn");
            state_edit = bn.getString("st");
            city_edit = bn.getString("cy");
            autoid = bn.getString("autoid");

            System.out.println("Fn_Edit" + fname_edit);

            fn.setText(fname_edit, TextView.BufferType.EDITABLE);
            ln.setText(lname_edit, TextView.BufferType.EDITABLE);
            emailid.setText(email_edit);
            // The email cannot be changed while editing, so the update request always sends the
            // email that was passed in.
            emailid.setEnabled(false);
            mobno.setText(mobno_edit, TextView.BufferType.EDITABLE);
            address.setText(shippimgaddr_edit, TextView.BufferType.EDITABLE);
            pin.setText(pin_edit, TextView.BufferType.EDITABLE);

            // The pin text is set here before the TextWatcher below is attached, so that text does
            // not trigger a lookup. This explicit call fills city, state and country for a
            // complete six-character pin.
            if (pin.getText().toString().length() == 6) {
                getpincode();
            }

        }
        pid_attrid_vid = bn.getString("pridattrvid");
        System.out.println("pattd: " + pid_attrid_vid);

        pid_attrid_vid_qty = bn.getString("pridattrvidqty");
        System.out.println("vendor: " + pid_attrid_vid_qty);
        pid = bn.getInt("pid");
        System.out.println("pid  in addnewaddr: " + pid);

        attrid = bn.getString("atttrid");
        System.out.println("patrid: " + attrid);

        vid = bn.getString("vendorid");
        System.out.println("vendor: " + vid);

        User_name = bn.getString("Username");
        System.out.println("User_name: " + User_name);

        flag = bn.getInt("flaggg");
        System.out.println("flag: " + flag);
        
        heading = (TextView) findViewById(R.id.textView3);
        submit = (Button) findViewById(R.id.Submit);
        submit.setOnClickListener(this);



        submit.setTypeface(typefacereg);

        heading.setTypeface(typefacereg);


        // Every change to the pin text calls getpincode, whatever its length. Typing "560001" one
        // key at a time sends six lookups, and only the last one sees the full pin.
        pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getpincode();
            }
        });

    }

    /**
     * Looks up country, state and city for the current pin text. It sends a GetStateCity SOAP
     * request on the calling thread and then parses JSON of the form {"Response":{country_name,
     * state_name, city_name, response_code, response_message}}. The parsed values go into
     * cny/st/cy and the three TextViews. When there is no connection it only shows a toast and
     * leaves the earlier lookup values in place.
     */
    private void getpincode() {
        if (detect_connection.checkInternetConnection()) {

            SoapObject Request = new SoapObject("http://www.shopservice.example",
                    "GetStateCity");
            Request.addProperty("pincode", pin.getText().toString());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Turns on ksoap2's .NET-compatible request encoding for this envelope.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            // Stays "" when the call throws, and the check below treats that as failure.
            String resultServer = "";
            try {
                HttpTransport
                        .call("http://www.shopservice.example/GetStateCity", soapEnvelope);
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                // The JSON text arrives as the first property of the SOAP response body.
                resultServer = result.getProperty(0).toString();
                System.out.println("status Pincode_Details1: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultServer.equals("")) {

                Toast.makeText(Add_New_Address.this, "Please try again later..",
                        Toast.LENGTH_SHORT).show();

            } else {
                try {

                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject
                            .getJSONObject("Response");

                    // Each value is stored as soon as it is read. If, say, state_name is missing,
                    // cny is already updated but st and cy keep the previous lookup's values, and
                    // the JSONException skips the rest.
                    cny = userDetails.getString("country_name");
                    country.setText(cny);
                    st = userDetails.getString("state_name");
                    state.setText(st);
                    cy = userDetails.getString("city_name");
                    city.setText(cy);

                    resid = userDetails.getInt("response_code");
                    resmsg = userDetails.getString("response_message");

                    // Codes 1 and 0 both only show the server message; any other code shows
                    // nothing.
                    switch (resid) {
                        case 1:
                            Toast.makeText(Add_New_Address.this, resmsg, Toast.LENGTH_SHORT)
                                    .show();
                            break;

                        case 0:
                            Toast.makeText(Add_New_Address.this, resmsg,
                                    Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Toast.makeText(Add_New_Address.this,
                    "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Checks run in the order below, and the first one that fails shows its toast and
            // stops. Only when all pass is the address saved.
            case R.id.Submit:
            {
                String name = fn.getText().toString();
                String lastname = ln.getText().toString();
                String eid = emailid.getText().toString();
                mobnum = mobno.getText().toString();
                String add = address.getText().toString();
                String billadd = pin.getText().toString();

                if (name.length()==0)
                {
                    Toast.makeText(context, "Enter First Name", Toast.LENGTH_SHORT).show();
                }

                else if (lastname.length()==0)
                {
                    Toast.makeText(context, "Enter Last Name", Toast.LENGTH_SHORT).show();
                }

                else if (!name.trim().matches(firstnamepattern))
                {
                    Toast.makeText(context, "Enter Valid Name", Toast.LENGTH_SHORT).show();
                }

                else if (!lastname.trim().matches(lastnamepattern))
                {
                    Toast.makeText(context, "Enter Valid Last name", Toast.LENGTH_SHORT).show();
                }

                else if (!eid.trim().matches(Pattern))
                {
                    Toast.makeText(context, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                }

                else if (mobnum.length()!=10)
                {
                    Toast.makeText(context, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                }

                else if (add.length()==0)
                {
                    Toast.makeText(context, "Enter Your Address", Toast.LENGTH_SHORT).show();
                }

                else if (!add.trim().matches(adrpattern))
                {
                    Toast.makeText(context, "Enter Valid Address", Toast.LENGTH_SHORT).show();
                }

                else if (billadd.length()==0)
                {
                    Toast.makeText(context, "Enter Your Pincode", Toast.LENGTH_SHORT).show();
                }

                else if (cny == null || cny.equals("null"))
                {
                    Toast.makeText(context, "Service is not available", Toast.LENGTH_SHORT).show();
                }

                else if (cy == null || cy.equals("null"))
                {
                    Toast.makeText(context, "Service is not available", Toast.LENGTH_SHORT).show();
                }

                else if (st == null || st.equals("null"))
                {
                    Toast.makeText(context, "Service is not available", Toast.LENGTH_SHORT).show();
                }

                else
                {
                    // Edit mode must verify an OTP before updating, while add mode saves directly.
                    if (editBtnFlag == 1)
                    {
                        Getverifyotp();
                    }
                    else {

                        callapitogetnewaddress();
                    }
                }
            }
            break;
        }
    }

    /**
     * Starts the OTP request in the background and opens the entry dialog at once, without waiting
     * for the request to finish.
     */
    private void Getverifyotp() {

        RequestOTP();
        Popup();


    }

    /**
     * Builds and shows the non-cancellable OTP dialog. It has six one-character boxes, an SMS
     * listener that fills them, focus that moves forward as each box is filled, and Cancel,
     * Confirm and Resend buttons. Resend starts hidden, and a 20-second timer shows it only if
     * every box is still empty and fewer than two resends have happened.
     */
    private void Popup() {

        System.out.println("Entered.....Popup().");
        View dialogView = View.inflate(context, R.layout.dialog_confirm, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final AppCompatButton buttonConfirm = (AppCompatButton) dialogView.findViewById(R.id.buttonConfirm);
        final AppCompatButton Resendbutton = (AppCompatButton) dialogView.findViewById(R.id.btnresend);
        Resendbutton.setVisibility(View.GONE);
        Button CancelButton = (Button) dialogView.findViewById(R.id.btncancel);

        final EditText editTextConfirmOtp = (EditText) dialogView.findViewById(R.id.editTextOtp);
        // The single-field OTP input is hidden, so entry happens only through the six boxes.
        editTextConfirmOtp.setVisibility(View.GONE);

        final EditText editTextConfirmOtp1 = (EditText) dialogView.findViewById(R.id.editTextOtp1);
        final EditText editTextConfirmOtp2 = (EditText) dialogView
                .findViewById(R.id.editTextOtp2);
        final EditText editTextConfirmOtp3 = (EditText) dialogView
                .findViewById(R.id.editTextOtp3);
        final EditText editTextConfirmOtp4 = (EditText) dialogView
                .findViewById(R.id.editTextOtp4);
        final EditText editTextConfirmOtp5 = (EditText) dialogView
                .findViewById(R.id.editTextOtp5);
        final EditText editTextConfirmOtp6 = (EditText) dialogView
                .findViewById(R.id.editTextOtp6);

        TextView heading = (TextView) dialogView.findViewById(R.id.tvheading);

        // Set when verification returned code 2 and Getverifyotp reopened this dialog: the heading
        // then shows the server's message.
        if (rescode_verf == 2) {
            heading.setText(resmsg_verf);
            Resendbutton.setVisibility(View.GONE);

        }

        // Registers a listener with IncommingSms. Each message text passed to messageReceived is
        // scanned for a six-digit code, and that code is copied into the boxes.
        IncommingSms.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                String code = parseCode(messageText);//Parse verification code
                // Messages without a standalone six-digit number are ignored.
                if (code.length() == 0) {
                    return;
                }

                //Set the code in the editText.
                String string = code;
                // Worked example for code "482913". The whitespace split gives one token.
                // Splitting it into single characters and applying Arrays.toString gives "[4, 8,
                // 2, 9, 1, 3]". Removing the brackets gives "4, 8, 2, 9, 1, 3", and splitting on
                // runs of comma and space yields the six digits a[0]..a[5].
                String[] split = string.split("\\s+"); //Split the text with space

                for (String s : split) {
                    splitingvar = Arrays.toString(s.split("(?<=\\G.{1})")); //Again split the text with Character
                }

                String[] a = splitingvar.replaceAll("\\[", "").replaceAll("\\]", "")
                        .split("[\\s@&.,?$+-]+");
                editTextConfirmOtp1.setText(a[0]);
                editTextConfirmOtp2.setText(a[1]);
                editTextConfirmOtp3.setText(a[2]);
                editTextConfirmOtp4.setText(a[3]);
                editTextConfirmOtp5.setText(a[4]);
                editTextConfirmOtp6.setText(a[5]);

                // Keeps the Resend button gone once the resend limit has been reached.
                if (resendcount == 2) {

                    Resendbutton.setEnabled(false);
                    Resendbutton.setVisibility(View.GONE);

                }

            }
        });

        // Auto-advance: when box 1 holds one character, focus moves to box 2. Boxes 2 to 5 do the
        // same for the next box, and box 6 has no watcher, so focus stays there.
        editTextConfirmOtp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp1.getText().toString().length() == 1) {
                    editTextConfirmOtp2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextConfirmOtp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp2.getText().toString().length() == 1) {
                    editTextConfirmOtp3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextConfirmOtp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp3.getText().toString().length() == 1) {
                    editTextConfirmOtp4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextConfirmOtp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp4.getText().toString().length() == 1) {
                    editTextConfirmOtp5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextConfirmOtp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp5.getText().toString().length() == 1) {
                    editTextConfirmOtp6.requestFocus();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Tapping outside or pressing back cannot close this dialog. Only Cancel, a verification
        // result of 1 or 2, or a resend closes it.
        alert.setView(dialogView);

        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        CancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only closes the dialog; the counters and the otp field are left as they are.
                alertDialog.cancel();
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.setCancelable(false);

                // Built before the checks below so that the length test sees the combined entry.
                // For example, boxes "1","2","3","","","" give "123" and are rejected as too
                // short.
                otp = editTextConfirmOtp1.getText().toString()
                        + editTextConfirmOtp2.getText().toString()
                        + editTextConfirmOtp3.getText().toString()
                        + editTextConfirmOtp4.getText().toString()
                        + editTextConfirmOtp5.getText().toString()
                        + editTextConfirmOtp6.getText().toString();

                System.out.println("otp.. entered");
                // An all-empty entry and an entry shorter than six characters get the same
                // message.
                if (editTextConfirmOtp1.getText().toString().length() == 0 && editTextConfirmOtp2.getText().toString().length() == 0 && editTextConfirmOtp3.getText().toString().length() == 0 && editTextConfirmOtp4.getText().toString().length() == 0 && editTextConfirmOtp5.getText().toString().length() == 0 &&
                        editTextConfirmOtp6.getText().toString().length() == 0) {


                    Toast.makeText(context, "Please Enter your OTP", Toast.LENGTH_SHORT).show();
                } else if (otp.length() < 6) {
                    Toast.makeText(context, "Please Enter your OTP", Toast.LENGTH_SHORT).show();

                } else {


                    if (otp != null) {
                        VerifytOTP();

                    }

                }

            }
        });

        // The first tap (count 0 to 1) closes this dialog, requests a new OTP and opens a fresh
        // Popup, which has its own 20-second timer. The second tap (count 2) only disables and
        // hides the button and shows the limit message.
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
                final Handler handler = new Handler();

                // After 20000 ms this checks again on this dialog's Resend button: it stays hidden
                // at the limit, or shows again if all boxes are still empty.
                handler.postDelayed(new Runnable() {

                    public void run() {


                        if (resendcount == 2) {

                            Resendbutton.setVisibility(View.GONE);

                        } else {
                            if (editTextConfirmOtp1.getText().toString().length() == 0 && editTextConfirmOtp2.getText().toString().length() == 0 && editTextConfirmOtp3.getText().toString().length() == 0 && editTextConfirmOtp4.getText().toString().length() == 0 && editTextConfirmOtp5.getText().toString().length() == 0 &&
                                    editTextConfirmOtp6.getText().toString().length() == 0) {


                                Resendbutton.setVisibility(View.VISIBLE);

                            }
                        }

                    }
                }, 20000);

            }
        });

        final Handler handler = new Handler();

        // First reveal of Resend. After 20000 ms, with all six boxes empty and fewer than two
        // resends, the button becomes visible.
        handler.postDelayed(new Runnable() {

            public void run() {


                if (resendcount == 2) {

                    Resendbutton.setVisibility(View.GONE);

                } else {
                    if (editTextConfirmOtp1.getText().toString().length() == 0 && editTextConfirmOtp2.getText().toString().length() == 0 && editTextConfirmOtp3.getText().toString().length() == 0 && editTextConfirmOtp4.getText().toString().length() == 0 && editTextConfirmOtp5.getText().toString().length() == 0 &&
                            editTextConfirmOtp6.getText().toString().length() == 0) {


                        Resendbutton.setVisibility(View.VISIBLE);

                    }


                }

            }
        }, 20000);

    }

    private String parseCode(String message) {
        // The String field named Pattern hides the type here, so the class is qualified
        Pattern p = java.util.regex.Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        // Keeps the last match, so "Code 123456 ref 654321" returns "654321". With no match the
        // result is "".
        while (m.find()) {
            code = m.group(0);
        }

        return code;
    }


    /**
     * Starts GetOTPrequest only when online. The request uses the mobnum field, so onClick must
     * have set it first.
     */
    public void RequestOTP() {

        if (detect_connection.checkInternetConnection()) {

            GetOTPrequest task = new GetOTPrequest();
            task.execute();

        } else {
            Toast.makeText(Add_New_Address.this,
                    "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends a RequestOTP SOAP call with the phone number, a database name and otp_type 2. While it
     * runs, a progress dialog is shown; the dialog is created when the task object is built.
     */
    public class GetOTPrequest extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Please wait...");

            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Request = new SoapObject("http://www.shopservice.example", "RequestOTP");
            // Reads the field set on Submit, not the live contents of the mobile input.
            Request.addProperty("phone_number", mobnum);
            Request.addProperty("db_name", "mobilestore.example");
            Request.addProperty("otp_type", 2);

            System.out.println("request dbname.mobilestore.examplephone.." + mobnum);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            String resultServer = "";

            try {

                HttpTransport.call("http://www.shopservice.example/RequestOTP", soapEnvelope);

                // The first property of the response body holds the JSON reply; any failure leaves
                // resultServer as "" for onPostExecute.
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;

                resultServer = result.getProperty(0).toString();

                System.out.println("status GetOTP: " + resultServer);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // Runs on the main thread after the background call; the progress dialog is closed
            // before the reply is examined.
            progressDialog.dismiss();

            try {
                if (resultServer.equals("")) {

                    Toast.makeText(context, "Please try again later",
                            Toast.LENGTH_SHORT).show();
                } else {


                    // Unlike the other replies here, the code and message are read from the top
                    // level of the JSON, not from a "Response" object. Both outcomes are only
                    // logged, so the dialog stays open either way.
                    JSONObject parentObject = new JSONObject(resultServer);

                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");


                    if (rescode == 1) {
                        System.out.println("response_message 1.." + resmsg);


                    } else {
                        System.out.println("response_message.0." + resmsg);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Starts GetOTPverification when online. Popup's confirm button calls it after setting otp.
     */
    public void VerifytOTP() {

        if (detect_connection.checkInternetConnection()) {

            GetOTPverification task = new GetOTPverification();
            task.execute();

        } else {
            Toast.makeText(Add_New_Address.this,
                    "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the typed otp and the phone number in a VerifyOTP SOAP call. It then acts on the
     * reply: the dialog either stays open for another try, closes and saves, or restarts the OTP
     * flow.
     */
    public class GetOTPverification extends AsyncTask<String, Void, String> {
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

            SoapObject Request = new SoapObject("http://www.shopservice.example", "VerifyOTP");
            Request.addProperty("otp", otp);
            Request.addProperty("phone_number", mobnum);
            Request.addProperty("db_name", "mobilestore.example");
            System.out.println("request dbname.mobilestore.examplephone.." + mobnum);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);

            String resultServer = "";

            try {

                HttpTransport.call("http://www.shopservice.example/VerifyOTP", soapEnvelope);

                SoapObject result = (SoapObject) soapEnvelope.bodyIn;

                resultServer = result.getProperty(0).toString();

                System.out.println("status GetVERIFYOTP: " + resultServer);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return resultServer;
        }

        /**
         * Runs on the main thread. It can therefore close alertDialog and call
         * callapitoupdatenewaddress directly.
         */
        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            progressDialog.dismiss();

            try {
                if (resultServer.equals("")) {

                    Toast.makeText(context, "Please try again later",
                            Toast.LENGTH_SHORT).show();
                } else {


                    JSONObject parentObject = new JSONObject(resultServer);

                    // The nested "Response" object and its "otp" value are read before any branch.
                    // If either is missing, the JSONException skips all the handling below and the
                    // dialog stays open with no message.
                    JSONObject userDetails = parentObject
                            .getJSONObject("Response");

                    // Code and message are taken from the top level of the reply, while "otp"
                    // comes from the nested object.
                    rescode_verf = parentObject.getInt("response_code");
                    resmsg_verf = parentObject.getString("response_message");

                    System.out.println("resmsg_verf .." + resmsg_verf);
                    System.out.println("rescode_verf.." + rescode_verf);

                    ReciveOTP = userDetails.getInt("otp");

                    System.out.println("ReciveOTP received");

                    // Codes 0 and 3 keep the dialog open and show the server message. Code 1
                    // closes it and saves the update. Code 2 closes it and starts over with a new
                    // OTP request and dialog. Any other code does nothing.
                    if (rescode_verf == 0) {

                        Toast.makeText(context, "Please enter valid OTP",
                                Toast.LENGTH_SHORT).show();

                        alertDialog.setCancelable(false);

                        Toast.makeText(context, resmsg_verf,
                                Toast.LENGTH_SHORT).show();

                    } else if (rescode_verf == 1) {

                        alertDialog.dismiss();


                        callapitoupdatenewaddress();


                    } else if (rescode_verf == 2) {

                        alertDialog.dismiss();

                        Toast.makeText(context, resmsg_verf,
                                Toast.LENGTH_SHORT).show();

                        // Calls Popup again, which shows resmsg_verf as its heading because
                        // rescode_verf is now 2.
                        Getverifyotp();


                    } else if (rescode_verf == 3) {
                        alertDialog.setCancelable(false);

                        Toast.makeText(context, "Please enter valid OTP",
                                Toast.LENGTH_SHORT).show();

                        Toast.makeText(context, resmsg_verf,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }


        }
    }

    /**
     * Sends UpdateShippingAddress on the calling thread. The request holds autoid and the current
     * text of every field and label, so the email is the locked original. Only the success reply
     * (code 1) closes the screen; codes 0 and 2 show the server message and keep the form open.
     */
    public void callapitoupdatenewaddress()
    {
        if (detect_connection.checkInternetConnection())
        {
            SoapObject Request = new SoapObject("http://www.shopservice.example",
                    "UpdateShippingAddress");
            // autoid is only set in edit mode, which is the only path that reaches this method.
            Request.addProperty("auto_id" , autoid);
            System.out.println("autoid" + autoid);
            Request.addProperty("first_name", fn.getText().toString());
            System.out.println("fn" + fn.getText().toString());
            Request.addProperty("last_name", ln.getText().toString());
            System.out.println("fn" + ln.getText().toString());
            Request.addProperty("email_id", emailid.getText().toString());
            System.out.println("fn" + emailid.getText().toString());
            Request.addProperty("mobile_no", mobno.getText().toString());
            System.out.println("fn" + mobno.getText().toString());
            Request.addProperty("address", address.getText().toString());
            System.out.println("fn" + address.getText().toString());
            Request.addProperty("pincode", pin.getText().toString());
            System.out.println("fn" + pin.getText().toString());
            Request.addProperty("city", city.getText().toString());
            System.out.println("fn" + city.getText().toString());
            Request.addProperty("state", state.getText().toString());
            System.out.println("fn" + state.getText().toString());
            Request.addProperty("country", country.getText().toString());
            System.out.println("fn" + country.getText().toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                // If the call throws, the exception is printed and resultServer stays "", so the
                // branch below shows the retry toast.
                HttpTransport.call(
                        "http://www.shopservice.example/UpdateShippingAddress", soapEnvelope);
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("update address status: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultServer.equals("")) {

                Toast.makeText(Add_New_Address.this, "Please try again later ",
                        Toast.LENGTH_SHORT).show();

            } else {

                try {

                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject
                            .getJSONObject("Response");
                    // The result code and message come from inside the "Response" object, as in
                    // getpincode.
                    Id = userDetails.getInt("response_code");
                    System.out.println("code: " + Id);
                    Msg = userDetails.getString("response_message");
                    System.out.println("msg: " + Msg);

                    switch (Id) {
                        case 1:
                            Toast.makeText(Add_New_Address.this, Msg, Toast.LENGTH_SHORT)
                                    .show();

                            // Success returns result code 2 with an empty intent. onBackPressed
                            // returns the same code and an equally empty intent.
                            Intent intent = new Intent();
                            setResult(2, intent);
                            finish();
                            // Called right after finish, this sets the animation used as this
                            // screen closes.
                            overridePendingTransition(R.animator.rotate_out, R.animator.rotate_in);
                            break;

                        case 0:
                            Toast.makeText(Add_New_Address.this, Msg, Toast.LENGTH_SHORT)
                                    .show();
                            break;

                        case 2:

                            Toast.makeText(Add_New_Address.this, Msg, Toast.LENGTH_SHORT)
                                    .show();
                            break;

                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {
            Toast.makeText(Add_New_Address.this,
                    "You Do Not Have Internet Connection ",
                    Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Sends AddShippingAddress on the calling thread. It carries the same field values as the
     * update, but sends User_name as old_email_id instead of an auto_id. Replies are handled just
     * as in the update: code 1 closes with result 2, and other codes only show a message.
     */
    private void callapitogetnewaddress() {

        if (detect_connection.checkInternetConnection()) {

            SoapObject Request = new SoapObject("http://www.shopservice.example",
                    "AddShippingAddress");
            // User_name comes from the extras. In add mode this is the only value here that does
            // not come from the form.
            Request.addProperty("old_email_id", User_name);
            System.out.println("un" + User_name);
            Request.addProperty("first_name", fn.getText().toString());
            System.out.println("fn" + fn.getText().toString());
            Request.addProperty("last_name", ln.getText().toString());
            System.out.println("fn" + ln.getText().toString());
            Request.addProperty("email_id", emailid.getText().toString());
            System.out.println("fn" + emailid.getText().toString());
            Request.addProperty("mobile_no", mobno.getText().toString());
            System.out.println("fn" + mobno.getText().toString());
            Request.addProperty("address", address.getText().toString());
            System.out.println("fn" + address.getText().toString());
            Request.addProperty("pincode", pin.getText().toString());
            System.out.println("fn" + pin.getText().toString());
            Request.addProperty("city", city.getText().toString());
            System.out.println("fn" + city.getText().toString());
            Request.addProperty("state", state.getText().toString());
            System.out.println("fn" + state.getText().toString());
            Request.addProperty("country", country.getText().toString());
            System.out.println("fn" + country.getText().toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call(
                        "http://www.shopservice.example/AddShippingAddress", soapEnvelope);
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();
                System.out.println("status: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty reply means the call threw or returned nothing, and the form stays open for
            // another try.
            if (resultServer.equals("")) {

                Toast.makeText(Add_New_Address.this, "Please try again later ",
                        Toast.LENGTH_SHORT).show();

            } else {

                try {

                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONObject userDetails = parentObject
                            .getJSONObject("Response");
                    // Code and message are read from the nested "Response" object; a missing one
                    // skips the switch through the catch below.
                    Id = userDetails.getInt("response_code");
                    System.out.println("code: " + Id);
                    Msg = userDetails.getString("response_message");
                    System.out.println("msg: " + Msg);

                    switch (Id) {
                        case 1:
                            Toast.makeText(Add_New_Address.this, Msg, Toast.LENGTH_SHORT)
                                    .show();

                            Intent intent = new Intent();
                            setResult(2, intent);
                            finish();
                            overridePendingTransition(R.animator.rotate_out, R.animator.rotate_in);
                            break;

                        case 0:
                            Toast.makeText(Add_New_Address.this, Msg, Toast.LENGTH_SHORT)
                                    .show();
                            break;

                        case 2:

                            Toast.makeText(Add_New_Address.this, Msg, Toast.LENGTH_SHORT)
                                    .show();
                            break;

                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {
            Toast.makeText(Add_New_Address.this,
                    "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * For request code 2, this opens a fresh copy of this screen with the same extras and closes
     * the current one. In edit mode it passes the original *_edit values, not the text currently
     * in the fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            Intent i = new Intent(Add_New_Address.this, Add_New_Address.class);
            Bundle bn = new Bundle();

            bn.putInt("editBtnFlag", editBtnFlag);

            // Edit values are added only in edit mode, which matches what onCreate reads when
            // editBtnFlag is 1.
            if (editBtnFlag == 1) {

                bn.putString("fn", fname_edit);
                bn.putString("ln", lname_edit);
                bn.putString("ei", email_edit);
                bn.putString("mn", mobno_edit);
                bn.putString("ad", shippimgaddr_edit);
                bn.putString("pn", pin_edit);
                bn.putString("st", state_edit);
                bn.putString("cy", city_edit);
                bn.putString("autoid", autoid);

            }

            bn.putString("pridattrvid", pid_attrid_vid);

            bn.putString("pridattrvidqty", pid_attrid_vid_qty);

            bn.putInt("pid" , pid);

            bn.putString("atttrid", attrid);

            bn.putString("vendorid", vid);

            bn.putString("Username", User_name);

            bn.putInt("flaggg", flag);

            i.putExtras(bn);
            // The new copy is started before finish, so this screen is replaced rather than simply
            // closed.
            startActivity(i);


            finish();
        }
    }


    @Override
    public void onBackPressed() {

        // Back gives the caller result 2 with no data, the same code a successful save returns.
        Intent intent = new Intent();
        setResult(2, intent);
        finish();

    }
}
