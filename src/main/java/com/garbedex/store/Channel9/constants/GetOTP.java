/*
 * Runs a phone-number one-time-code check against a SOAP service, then sends the user to a screen
 * chosen by check_flag. RequestOTP asks the service to send a code. Popup shows a dialog of six
 * one-digit fields, which a bound SMS listener can fill, and its confirm button passes the joined
 * digits to VerifytOTP. Both network steps run as AsyncTasks whose onPostExecute parses a JSON
 * string taken from the first property of the SOAP body. Every dialog, toast and service lookup
 * goes through the stored context, and each Popup call overwrites the dialog widgets kept in
 * fields.
 */
package com.garbedex.store.Channel9.constants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.mainclass.Add_New_Address;
import com.garbedex.store.Channel9.mainclass.Buynow_NewAddressforonehrcart;
import com.garbedex.store.Channel9.mainclass.Cart_Confirmaddress;
import com.garbedex.store.Channel9.mainclass.Confirm_Address;
import com.garbedex.store.Channel9.mainclass.HomeScreen;
import com.garbedex.store.Channel9.mainclass.IncommingSms;
import com.garbedex.store.Channel9.mainclass.NewAddressforonehrcart;
import com.garbedex.store.Channel9.mainclass.SmsListener;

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
 * Although declared as an activity, it does its UI work through the context passed to the
 * constructor, so that context must be an activity that can host dialogs and start activities. The
 * result codes, the verify outcome and the resend counter below are shared by the dialog listeners
 * and both AsyncTasks.
 */
public class GetOTP extends AppCompatActivity {
    /**
     * Phone number sent with both the request and the verify call; it has to be set before
     * RequestOTP runs.
     */
    public String PhoneNo;
    /**
     * Sent as otp_type, and only with the request call.
     */
    public int otptype;
    /**
     * Joined text of the six digit fields, built on confirm and sent to VerifyOTP.
     */
    public String otp;
    /**
     * response_code from the request call; it is stored and logged only.
     */
    public int rescode;
    String resmsg;
    /**
     * Msg and Id hold response_message and response_code from the address update, read from inside
     * its Response object.
     */
    public String Msg;
    public int Id;
    /**
     * otp value from the verify reply's Response object, stored and logged only.
     */
    int ReciveOTP;
    /**
     * Text shown in a toast after each check_flag navigation that follows a successful verify.
     */
    public String message;
    /**
     * Copied into the next screen's bundle as productid, productattrid and a second Dbname entry.
     */
    public String otp_rec1, otp_rec2, otp_rec3;

    /**
     * Amount, email and database name forwarded in the navigation bundles for check_flag 2, 3, 5
     * and 6.
     */
    public String otp_emailid, otp_amt, otp_dbname;
    /**
     * Forwarded unchanged as resid in the same bundles.
     */
    public int otp_resid;
    /**
     * otp_pincode goes to the address update, while otp_pin goes to the navigation bundles as
     * pincode.
     */
    public String otp_resmsg, otp_pincode, otp_pin;
    /**
     * Address fields sent to UpdateShippingAddress when check_flag is 4.
     */
    public String otp_autoid, otp_fn, otp_ln, otp_mobno, otp_email, otp_addr, otp_city, otp_state, otp_country;
    /**
     * Chooses the screen after a successful address update: 1 opens Confirm_Address, and any other
     * value opens Cart_Confirmaddress.
     */
    public int addrflag;
    public int flag;

    /**
     * Last verify response_code; a value of 2 also makes the next Popup show resmsg_verf as its
     * heading.
     */
    public int rescode_verf;
    String resmsg_verf;
    /**
     * Bracketed, comma-separated digit list built from the SMS code, for example [4, 8, 2, 9, 1,
     * 3].
     */
    String splitingvar;

    /**
     * Reassigned by every Popup, so listeners and delayed runnables act on the newest dialog's
     * buttons.
     */
    AppCompatButton buttonConfirm, Resendbutton;
    /**
     * Counts resend presses across all dialogs; at 2 the resend button is disabled and kept
     * hidden.
     */
    int resendcount = 0;
    RequestQueue requestQueue;
    /**
     * Selects what follows a verify code of 1: 1 opens home, 2 and 3 the one-hour-cart address
     * screen, 4 the address update, and 5 and 6 the buy-now address screen.
     */
    public int check_flag;
    Add_New_Address add_new_address;

    /**
     * Current OTP dialog; it is dismissed on verify code 1 or 2 and cancelled before a resend
     * rebuilds it.
     */
    AlertDialog alertDialog;
    Button CancelButton;
    TextView heading;
    /**
     * One field per digit, filled by the SMS listener or by typing, with focus moving forward
     * after each entry.
     */
    private EditText editTextConfirmOtp1;
    private EditText editTextConfirmOtp2;
    private EditText editTextConfirmOtp3;
    private EditText editTextConfirmOtp4;
    private EditText editTextConfirmOtp5;
    private EditText editTextConfirmOtp6;
    /**
     * String arrays forwarded as Pid_Attrid and Pid_Attrid_Qty in the navigation bundles.
     */
    public String[] otp_pid_attrid;
    public String[] otp_pid_attrid_qty;

    /**
     * Context used for every dialog, toast, system service and activity start in this class.
     */
    Context context;


    /**
     * Stores the context that the rest of the class depends on; nothing else is set up here.
     */
    public GetOTP(Context context) {
        this.context = context;
    }


    /**
     * Inflates the OTP layout, builds a Volley queue and an Add_New_Address from the stored
     * context, then starts the request-and-dialog flow; a JSONException is only printed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_otp);
        requestQueue = Volley.newRequestQueue(context);
        add_new_address = new Add_New_Address();
        try {

            // Asks the service to send a code before any dialog exists.
            RequestOTP();

            // Opens the entry dialog through confirmOtp, which also calls RequestOTP.
            confirmOtp();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Pairs a code request with a fresh entry dialog. It is also used after a verify reply of 2,
     * when Popup then shows that reply's message as its heading.
     */
    public void confirmOtp() throws JSONException {
        RequestOTP();
        Popup();


    }

    /**
     * Returns the last whole six-digit run in the message, or an empty string when there is none.
     * For "code 482913 ref 100200" the loop ends on 100200, while "1234567" yields nothing because
     * the word boundaries reject a run inside a longer number.
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * Builds a new entry dialog on each call that cannot be cancelled, and rebinds the six digit
     * fields, the heading and the buttons to the new view. It then wires the SMS listener, the
     * focus hops and the buttons, and schedules a 20 second check that shows resend only while
     * every digit field is empty.
     */
    public void Popup() {

        System.out.println("Entered.....Popup().");
        View dialogView = View.inflate(context, R.layout.dialog_confirm, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        buttonConfirm = (AppCompatButton) dialogView.findViewById(R.id.buttonConfirm);
        Resendbutton = (AppCompatButton) dialogView.findViewById(R.id.btnresend);

        // Resend starts hidden, and only the delayed checks below can show it.
        Resendbutton.setVisibility(View.GONE);
        CancelButton = (Button) dialogView.findViewById(R.id.btncancel);
        final EditText editTextConfirmOtp = (EditText) dialogView.findViewById(R.id.editTextOtp);

        // The single OTP field in the layout is hidden in favour of the six one-digit fields.
        editTextConfirmOtp.setVisibility(View.GONE);

        editTextConfirmOtp1 = (EditText) dialogView.findViewById(R.id.editTextOtp1);
        editTextConfirmOtp2 = (EditText) dialogView.findViewById(R.id.editTextOtp2);
        editTextConfirmOtp3 = (EditText) dialogView.findViewById(R.id.editTextOtp3);
        editTextConfirmOtp4 = (EditText) dialogView.findViewById(R.id.editTextOtp4);
        editTextConfirmOtp5 = (EditText) dialogView.findViewById(R.id.editTextOtp5);
        editTextConfirmOtp6 = (EditText) dialogView.findViewById(R.id.editTextOtp6);
        heading = (TextView) dialogView.findViewById(R.id.tvheading);

        // After a verify reply of 2, the heading shows the server's message instead of the layout
        // default.
        if (rescode_verf == 2) {
            heading.setText(resmsg_verf);
            Resendbutton.setVisibility(View.GONE);
        }

        // Replaces the SMS listener with one that fills the newest dialog's fields from each
        // incoming message.
        IncommingSms.bindListener(new SmsListener() {


            public void messageReceived(String messageText) {

                String recivedmsgcode = parseCode(messageText);
                System.out.println("messageText.." + messageText + "recivedmsgcode.." + recivedmsgcode);
                System.out.println("recivedmsgcode.." + recivedmsgcode);
                // messages without a six-digit code cannot fill the fields
                if (recivedmsgcode.isEmpty()) {
                    return;
                }
                // The parsed code holds no whitespace, so this split yields a single element and
                // the loop below runs once.
                final String[] splittingarr = recivedmsgcode.split("\\s+");
                System.out.println("abc.." + Arrays.toString(splittingarr));
                for (String s : splittingarr) {
                    System.out.println(s);
                    System.out.println(Arrays.toString(s.split("(?<=\\G.{1})")));
                    // The lookbehind on \G splits after every character, so 482913 becomes [4, 8,
                    // 2, 9, 1, 3] once printed with Arrays.toString.
                    splitingvar = Arrays.toString(s.split("(?<=\\G.{1})"));
                    System.out.println(splitingvar);

                }


                System.out.println("out.." + splitingvar);
                String[] a;

                String delims = "[\\s@&.,?$+-]+";
                // Strips the brackets and splits on commas and spaces, turning [4, 8, 2, 9, 1, 3]
                // into the one-digit strings a[0] to a[5]; the empty check above ensures all six
                // exist.
                a = splitingvar.replaceAll("\\[", "").replaceAll("\\]", "").split(delims);
                System.out.println("a[0]: " + a[0]);

                System.out.println("a[1]: " + a[1]);
                System.out.println("a[2]: " + a[2]);
                System.out.println("a[3]: " + a[3]);

                // Each setText fires that field's watcher, so focus walks through to the sixth
                // field as the digits land.
                editTextConfirmOtp1.setText(a[0]);
                editTextConfirmOtp2.setText(a[1]);
                editTextConfirmOtp3.setText(a[2]);
                editTextConfirmOtp4.setText(a[3]);
                editTextConfirmOtp5.setText(a[4]);
                editTextConfirmOtp6.setText(a[5]);

                // Keeps resend hidden once two resends have been used.
                if (resendcount == 2) {
                    Resendbutton.setEnabled(false);
                    Resendbutton.setVisibility(View.GONE);
                }
            }
        });

        // Moves focus to the next field once this one holds exactly one character; the sixth field
        // has no watcher, so focus stops there.
        editTextConfirmOtp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp1.getText().toString().length() == 1)
                {
                    editTextConfirmOtp2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same forward hop, from the second field to the third.
        editTextConfirmOtp2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp2.getText().toString().length() == 1)
                {
                    editTextConfirmOtp3.requestFocus();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Third field hands focus to the fourth.
        editTextConfirmOtp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp3.getText().toString().length() == 1)
                {
                    editTextConfirmOtp4.requestFocus();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fourth field hands focus to the fifth.
        editTextConfirmOtp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp4.getText().toString().length() == 1)
                {
                    editTextConfirmOtp5.requestFocus();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fifth field hands focus to the sixth, the last hop in the chain.
        editTextConfirmOtp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editTextConfirmOtp5.getText().toString().length() == 1)
                {
                    editTextConfirmOtp6.requestFocus();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        alert.setView(dialogView);
        alertDialog = alert.create();
        // Touching outside the dialog or pressing back does not close it, so it closes through
        // Cancel, a verify reply of 1 or 2, or a resend.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the dialog without any further request or navigation.
                alertDialog.cancel();
            }
        });


        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.setCancelable(false);

                // Concatenation treats empty fields as nothing, so partly filled input gives a
                // code shorter than six digits.
                otp = editTextConfirmOtp1.getText().toString() +
                        editTextConfirmOtp2.getText().toString() +
                        editTextConfirmOtp3.getText().toString() +
                        editTextConfirmOtp4.getText().toString() +
                        editTextConfirmOtp5.getText().toString() +
                        editTextConfirmOtp6.getText().toString();

                // All fields empty, or the first field empty, both stop here with the same toast.
                // Any other mix, even one with gaps after the first field, goes on to
                // verification.
                if (editTextConfirmOtp1.getText().toString().length() == 0 &&
                        editTextConfirmOtp2.getText().toString().length() == 0 &&
                        editTextConfirmOtp3.getText().toString().length() == 0 &&
                        editTextConfirmOtp4.getText().toString().length() == 0 &&
                        editTextConfirmOtp5.getText().toString().length() == 0 &&
                        editTextConfirmOtp6.getText().toString().length() == 0)

                    Toast.makeText(context, "Please Enter your OTP", Toast.LENGTH_SHORT).show();


                else if (editTextConfirmOtp1.getText().toString().length() == 0)
                    Toast.makeText(context, "Please Enter your OTP", Toast.LENGTH_SHORT).show();

                else if (otp != null) {
                    // A joined string is never null, so this branch runs whenever the first field
                    // has text.
                    VerifytOTP();
                }
            }
        });

        // The first press rebuilds the dialog after requesting a fresh code; the second press only
        // disables the button and warns that no more requests are allowed.
        Resendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden straight away; only a delayed check can bring it back.
                Resendbutton.setVisibility(View.GONE);

                resendcount = resendcount + 1;
                System.out.println("resendcount.." + resendcount);
                if (resendcount == 2) {
                    Resendbutton.setEnabled(false);
                    Resendbutton.setVisibility(View.GONE);
                    Toast.makeText(context, "Sorry you can Request OTP for 2 times only,So this will be the last Request for OTP", Toast.LENGTH_LONG).show();

                } else {
                    // The old dialog is cancelled before Popup builds a replacement, whose widgets
                    // then overwrite the shared fields.
                    alertDialog.cancel();
                    RequestOTP();
                    Popup();
                    Toast.makeText(context, "Please wait..Requesting OTP", Toast.LENGTH_LONG).show();

                }
                // This extra 20 second check and the one Popup schedules both read the shared
                // fields, so both act on the replacement dialog's button and digits.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    public void run() {
                        if (resendcount == 2) {
                            Resendbutton.setVisibility(View.GONE);
                        } else {
                            if (editTextConfirmOtp1.getText().toString().length() == 0 &&
                                    editTextConfirmOtp2.getText().toString().length() == 0 &&
                                    editTextConfirmOtp3.getText().toString().length() == 0 &&
                                    editTextConfirmOtp4.getText().toString().length() == 0 &&
                                    editTextConfirmOtp5.getText().toString().length() == 0 &&
                                    editTextConfirmOtp6.getText().toString().length() == 0)
                                Resendbutton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 20000);

            }
        });

        // After 20000 ms, resend appears only if no digit has arrived or been typed and fewer than
        // two resends have been used.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                if (resendcount == 2) {
                    Resendbutton.setVisibility(View.GONE);
                } else {
                    if (editTextConfirmOtp1.getText().toString().length() == 0 &&
                            editTextConfirmOtp2.getText().toString().length() == 0 &&
                            editTextConfirmOtp3.getText().toString().length() == 0 &&
                            editTextConfirmOtp4.getText().toString().length() == 0 &&
                            editTextConfirmOtp5.getText().toString().length() == 0 &&
                            editTextConfirmOtp6.getText().toString().length() == 0)
                        Resendbutton.setVisibility(View.VISIBLE);
                }
            }
        }, 20000);

    }


    /**
     * Starts a GetOTPrequest only when an active network is available and connected; otherwise it
     * shows a toast and sends nothing.
     */
    public void RequestOTP() {
        System.out.println("Entered.....RequestOTP().");
        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            GetOTPrequest task = new GetOTPrequest();
            task.execute();
        } else {
            Toast.makeText(context, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same connectivity gate for the verify task, which sends the joined otp field.
     */
    public void VerifytOTP() {

        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            GetOTPverification task = new GetOTPverification();
            task.execute();
        } else {
            Toast.makeText(context, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    //getting data from web service
    public class GetOTPrequest extends AsyncTask<String, Void, String> {
        /**
         * Created with each task instance, so every execution gets its own progress dialog, shown
         * before the call and dismissed when the result arrives.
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
            // The action, namespace and element name together address the service's RequestOTP
            // operation.
            final String soapAction = "http://www.otpservice.example/RequestOTP";
            final String namespace = "http://www.otpservice.example";
            final String Url = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String resultServer = "";
            SoapObject Request = new SoapObject(namespace, "RequestOTP");

            Request.addProperty("phone_number", PhoneNo);
            Request.addProperty("db_name", "shopdb.example");
            Request.addProperty("otp_type", otptype);
            System.out.println("request dbname.shopdb.example" + "phone.." + PhoneNo + "otptype.." + otptype);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the parameters in the namespace-qualified form that .NET
            // ASMX services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(Url);

            try {
                HttpTransport.call(soapAction, soapEnvelope);
                // The reply's first property holds a JSON string; any transport or cast failure is
                // printed and leaves the result empty.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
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
            // An empty result stands for any failed call, so the user sees only a retry toast.
            if (resultServer.equals("")) {
                Toast.makeText(context, "Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    // The reply must carry top-level response_code and response_message; the code
                    // is kept in rescode, but both values only reach the log.
                    JSONObject parentObject = new JSONObject(resultServer);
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
     * Sends the entered code for checking. Depending on the reply's response_code, it keeps the
     * dialog open with an error heading, moves on to the next screen, or restarts the
     * request-and-dialog cycle.
     */
    public class GetOTPverification extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setTitle("Authenticating");
            progressDialog.setMessage("Please wait while we check the entered code");
            progressDialog.setIndeterminate(false);
            // The progress dialog cannot be cancelled, so the user waits for the reply before
            // touching the OTP dialog again.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            final String soapAction = "http://www.otpservice.example/VerifyOTP";
            final String namespace = "http://www.otpservice.example";
            final String Url = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;

            String resultServer = "";
            SoapObject Request = new SoapObject(namespace, "VerifyOTP");
            // otp is sent as typed, possibly with fewer than six digits.
            Request.addProperty("otp", otp);
            Request.addProperty("phone_number", PhoneNo);
            Request.addProperty("db_name", "shopdb.example");
            System.out.println("request dbname.shopdb.example" + "phone.." + PhoneNo);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(Url);

            try {
                HttpTransport.call(soapAction, soapEnvelope);
                // As with the request call, the first body property is taken as the JSON reply,
                // and any failure leaves it empty.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("status GetVERIFYOTP: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            progressDialog.dismiss();
            // An empty result means the call failed or threw; the dialog stays open for another
            // try.
            if (resultServer.equals("")) {
                Toast.makeText(context, "Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject parentObject = new JSONObject(resultServer);
                    // Response and its otp field are read before any branch, so a reply lacking
                    // either throws a JSONException, which is printed, and none of the outcomes
                    // below is handled.
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    // Unlike the address update, the verify code and message are read from the top
                    // level, not from inside Response.
                    rescode_verf = parentObject.getInt("response_code");
                    resmsg_verf = parentObject.getString("response_message");
                    System.out.println("resmsg_verf .." + resmsg_verf);
                    System.out.println("rescode_verf.." + rescode_verf);

                    ReciveOTP = userDetails.getInt("otp");
                    System.out.println("ReciveOTP." + ReciveOTP);

                    // Code 0 keeps the dialog up, changes the heading to an error prompt, and
                    // shows both a fixed message and the server's message.
                    if (rescode_verf == 0) {
                        Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show();

                        alertDialog.setCancelable(false);

                        Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();
                        heading.setText("Please Enter Valid OTP");

                    } else if (rescode_verf == 1) {

                        // Code 1 closes the dialog and picks the next screen by check_flag. Values
                        // outside 1 to 6 navigate nowhere, and the server message is toasted in
                        // every case.
                        alertDialog.dismiss();
                        System.out.println("check_flag.." + check_flag);
                        if (check_flag == 1) {
                            Intent intent1 = new Intent(context, HomeScreen.class);
                            context.startActivity(intent1);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else if (check_flag == 2) {
                            // Values 2 and 3 both open NewAddressforonehrcart with the same
                            // extras, differing only in rescode 1 or 2.
                            Intent intent1 = new Intent(context, NewAddressforonehrcart.class);
                            Bundle bn = new Bundle();
                            bn.putString("Amount", otp_amt);
                            bn.putString("Emailid", otp_emailid);
                            bn.putString("Dbname", otp_dbname);
                            bn.putStringArray("Pid_Attrid", otp_pid_attrid);
                            bn.putStringArray("Pid_Attrid_Qty", otp_pid_attrid_qty);
                            bn.putString("productid", otp_rec1);
                            bn.putString("productattrid", otp_rec2);
                            // Bundle keys are unique, so this second Dbname replaces otp_dbname
                            // with otp_rec3 for the receiving screen.
                            bn.putString("Dbname", otp_rec3);
                            bn.putInt("resid", otp_resid);
                            bn.putString("resmsg", otp_resmsg);
                            bn.putString("pincode", otp_pin);
                            bn.putInt("rescode", 1);

                            intent1.putExtras(bn);
                            context.startActivity(intent1);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else if (check_flag == 3) {
                            Intent intent1 = new Intent(context, NewAddressforonehrcart.class);
                            Bundle bn = new Bundle();
                            bn.putString("Amount", otp_amt);
                            bn.putString("Emailid", otp_emailid);
                            bn.putString("Dbname", otp_dbname);
                            bn.putStringArray("Pid_Attrid", otp_pid_attrid);
                            bn.putStringArray("Pid_Attrid_Qty", otp_pid_attrid_qty);
                            bn.putString("productid", otp_rec1);
                            bn.putString("productattrid", otp_rec2);
                            bn.putString("Dbname", otp_rec3);
                            bn.putInt("resid", otp_resid);
                            bn.putString("resmsg", otp_resmsg);
                            bn.putString("pincode", otp_pin);
                            bn.putInt("rescode", 2);

                            intent1.putExtras(bn);
                            context.startActivity(intent1);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else if (check_flag == 4) {
                            // Value 4 updates the stored shipping address instead of opening a
                            // screen directly.
                            callapitogetnewaddress();
                        } else if (check_flag == 5) {
                            // Values 5 and 6 open Buynow_NewAddressforonehrcart, again with
                            // rescode 1 or 2, and also finish this activity.
                            Intent intent1 = new Intent(context, Buynow_NewAddressforonehrcart.class);
                            Bundle bn = new Bundle();
                            bn.putString("Amount", otp_amt);
                            bn.putString("Emailid", otp_emailid);
                            bn.putString("Dbname", otp_dbname);
                            bn.putStringArray("Pid_Attrid", otp_pid_attrid);
                            bn.putStringArray("Pid_Attrid_Qty", otp_pid_attrid_qty);
                            bn.putString("productid", otp_rec1);
                            bn.putString("productattrid", otp_rec2);
                            bn.putString("Dbname", otp_rec3);
                            bn.putInt("resid", otp_resid);
                            bn.putString("resmsg", otp_resmsg);
                            bn.putString("pincode", otp_pin);
                            bn.putInt("rescode", 1);

                            intent1.putExtras(bn);
                            context.startActivity(intent1);
                            finish();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else if (check_flag == 6) {
                            Intent intent1 = new Intent(context, Buynow_NewAddressforonehrcart.class);
                            Bundle bn = new Bundle();
                            bn.putString("Amount", otp_amt);
                            bn.putString("Emailid", otp_emailid);
                            bn.putString("Dbname", otp_dbname);
                            bn.putStringArray("Pid_Attrid", otp_pid_attrid);
                            bn.putStringArray("Pid_Attrid_Qty", otp_pid_attrid_qty);
                            bn.putString("productid", otp_rec1);
                            bn.putString("productattrid", otp_rec2);
                            bn.putString("Dbname", otp_rec3);
                            bn.putInt("resid", otp_resid);
                            bn.putString("resmsg", otp_resmsg);
                            bn.putString("pincode", otp_pin);
                            bn.putInt("rescode", 2);

                            intent1.putExtras(bn);
                            context.startActivity(intent1);
                            finish();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();

                    } else if (rescode_verf == 2) {
                        // Code 2 closes this dialog and calls confirmOtp, which requests a new
                        // code and opens a dialog whose heading shows this reply's message.
                        alertDialog.dismiss();
                        Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();
                        confirmOtp();
                    } else if (rescode_verf == 3) {
                        // Code 3 is handled like code 0, leaving the dialog open with an error
                        // heading; any other code does nothing.
                        alertDialog.setCancelable(false);
                        Toast.makeText(context, "Please enter valid OTP", Toast.LENGTH_SHORT).show();
                        heading.setText("Please Enter Valid OTP");
                        Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the otp_ address fields to UpdateShippingAddress synchronously on the calling thread,
     * which here is the main thread inside onPostExecute, then opens an address-confirmation
     * screen on success.
     */
    private void callapitogetnewaddress() {
        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {


            final String soapAction = "http://www.otpservice.example/UpdateShippingAddress";
            final String namespace = "http://www.otpservice.example";
            final String Url = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;

            String resultServer = "";


            SoapObject Request = new SoapObject(namespace, "UpdateShippingAddress");
            // Each address value is sent as it stands, with no checks here, so the caller must
            // fill them before check_flag 4 is reached.
            Request.addProperty("auto_id", otp_autoid);
            System.out.println("otp_autoid.." + otp_autoid);
            Request.addProperty("first_name", otp_fn);
            System.out.println("otp_fn.." + otp_fn);
            Request.addProperty("last_name", otp_ln);
            System.out.println("otp_ln.." + otp_ln);
            Request.addProperty("email_id", otp_email);
            System.out.println("otp_email.." + otp_email);
            Request.addProperty("mobile_no", otp_mobno);
            System.out.println("otp_mobno" + otp_mobno);
            Request.addProperty("address", otp_addr);
            System.out.println("otp_addr." + otp_addr);
            Request.addProperty("pincode", otp_pincode);
            System.out.println("otp_pincode.." + otp_pincode);
            Request.addProperty("city", otp_city);
            System.out.println("otp_city" + otp_city);
            Request.addProperty("state", otp_state);
            System.out.println("otp_state" + otp_state);
            Request.addProperty("country", otp_country);
            System.out.println("otp_country" + otp_country);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(Url);

            try {
                HttpTransport.call(soapAction, soapEnvelope);
                // The reply's first body property is read as the JSON string; a thrown call is
                // printed and leaves it empty.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
                System.out.println("update address status: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed or thrown call leaves the result empty and produces only a retry toast.
            if (resultServer.equals("")) {
                Toast.makeText(context, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject parentObject = new JSONObject(resultServer);
                    // Here the code and message sit inside the Response object; a missing key
                    // throws a JSONException, which is printed without any toast.
                    JSONObject userDetails = parentObject.getJSONObject("Response");
                    Id = userDetails.getInt("response_code");
                    System.out.println("code: " + Id);
                    Msg = userDetails.getString("response_message");
                    System.out.println("msg: " + Msg);
                    // Codes 0 and 2 only show the message, code 1 shows it and opens a
                    // confirm-address screen, and any other code does nothing.
                    switch (Id) {
                        case 0:
                            Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
                            System.out.println("addrflag: " + addrflag);
                            if (addrflag == 1) {
                                context.startActivity(new Intent(context, Confirm_Address.class));
                            } else {
                                context.startActivity(new Intent(context, Cart_Confirmaddress.class));
                            }

                            break;
                        case 2:
                            Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(context, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }
}
