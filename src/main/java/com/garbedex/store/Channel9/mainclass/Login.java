/*
 * Runs the email-and-password sign-in screen. onCreate wires the buttons, reads this app's version
 * code and loads a pending product context from the "value" shared preferences; onClick validates
 * the input before Apicalling starts the GetLoginResponse task. The task sends a SOAP Login
 * request on a background thread and hands the returned JSON string to onPostExecute, which
 * branches on response_code. On success it saves the credentials through DB_helper, clears the
 * product preferences and either opens a product screen or returns result code 2 to the caller; an
 * outdated app version gets an update dialog instead. count, getvalue to getvalue4 and
 * CurrentVersionCode are set in onCreate and read later by both onClick and the task.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

/**
 * Serves as its own click listener for the five buttons, so onClick dispatches on the clicked
 * view's id rather than using separate listener objects.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Login extends AppCompatActivity implements View.OnClickListener {

    ImageButton fb, gp;
    EditText un, pass;
    Button signup, login, forget;
    /**
     * Set to the entered email only after a successful login with an up-to-date version; because
     * it is static it outlives this activity instance and holds the last such email, or null if
     * none has succeeded yet.
     */
    public static String emailid = null;
    String result;
    public SQLiteDatabase db;
    /**
     * count is the value mydb.viewData() returned in onCreate and chooses between insertLoginInfo
     * (count 0) and updateTable1 (any other value); getvalue comes from the "sub-value"
     * preference, where 1 and 2 select the two product-screen routes and anything else selects
     * plain return.
     */
    int count, getvalue, getvalue1, rec1, rec4;
    /**
     * ids receives column 0 of the first row from fetchTable1 and is passed to updateTable1; it
     * stays null when that cursor has no rows.
     */
    String getvalue2, ids = null;
    String getvalue3, getvalue4;
    /**
     * Receives response_code from the server reply; onClick declares its own local id, which hides
     * this field inside that method.
     */
    int id = 0;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Name = "nameKey";

    public static final int requestcode = 1;
    InputMethodManager imm;
    TextView heading;

    Cursor cr;
    public static final int resultCode = 1;
    public static final String Password = "passKey";
    String Msg = null, rec2 = "", rec3 = "", versionName = "";
    /**
     * api_latestVersionCode is filled from the server's omnistore_latest_version on each reply and
     * compared against CurrentVersionCode.
     */
    int isSearchresultshowing = 0, api_latestVersionCode;
    DB_helper mydb;
    ProgressBar probar;
    DetectConnection detect_connection;
    LinearLayout layout;
    String rec5 = "";

    String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
    /**
     * Stays -1 if the package lookup fails, so any server version of 0 or more will then count as
     * newer and trigger the update dialog.
     */
    int CurrentVersionCode = -1;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_screen);

        // Runs before any click can happen, so CurrentVersionCode is set by the time onPostExecute
        // compares versions.
        getVersionInfo();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(this);
        // Replaces the thread policy with one that permits everything, so StrictMode reports no
        // disk or network use on the main thread for the rest of the process.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        layout = (LinearLayout) findViewById(R.id.linear);
        // Tapping the background layout hides the soft keyboard, using the tapped view's window
        // token.
        layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        // Typeface.createFromAsset throws a RuntimeException when the font cannot be built from
        // the asset, so a missing or broken font file would stop onCreate here.
        Typeface typefacereg = Typeface.createFromAsset(this.getAssets(),
                "fonts/nirmala.ttf");

        un = (EditText) findViewById(R.id.username);
        pass = (EditText) findViewById(R.id.password);
        un.setTypeface(typefacereg);
        pass.setTypeface(typefacereg);

        fb = (ImageButton) findViewById(R.id.Facebook);
        gp = (ImageButton) findViewById(R.id.GooglePlus);
        heading = (TextView) findViewById(R.id.textView);
        heading.setTypeface(typefacereg);

        signup = (Button) findViewById(R.id.New);
        login = (Button) findViewById(R.id.login);
        forget = (Button) findViewById(R.id.Forget);

        probar = (ProgressBar) findViewById(R.id.progressBar1);
        probar.setVisibility(View.GONE);

        fb.setOnClickListener(this);
        gp.setOnClickListener(this);
        login.setOnClickListener(this);
        signup.setOnClickListener(this);
        forget.setOnClickListener(this);
        signup.setTypeface(typefacereg);
        login.setTypeface(typefacereg);
        forget.setTypeface(typefacereg);
        mydb = new DB_helper(this);
        // Read only once; a login that inserts a row does not update this field, so a second login
        // in the same activity instance still takes the count == 0 path.
        count = mydb.viewData();
        System.out.println("count : " + count);

        // Extras are optional; when present, a missing int key reads as 0 and a missing string key
        // as null. rec4 is later forwarded unchanged as "api_latestVersionCode".
        Bundle bn = getIntent().getExtras();
        if (bn != null) {

            rec1 = bn.getInt("productid");
            rec2 = bn.getString("productattrid");
            rec3 = bn.getString("vendorid");
            rec4 = bn.getInt("api_latestVersionCode");
            rec5 = bn.getString("dbname");
        }
        // Mode 0 is Context.MODE_PRIVATE. Defaults apply when no product screen has stored a
        // context: getvalue and getvalue1 become 0 and the three string values become "0", which
        // sends login and sign-up down their plain, non-product branches.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("value", 0);
        getvalue = pref.getInt("sub-value", 0);
        getvalue1 = pref.getInt("productid", 0);
        getvalue2 = pref.getString("productattrid", "0");
        getvalue3 = pref.getString("vendorid", "0");
        getvalue4 = pref.getString("dbname", "0");

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the keyboard from opening by itself when the screen first appears, even though the
        // username field could take focus.
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        AppCompatDelegate
                .setCompatVectorFromResourcesEnabled(true);

    }

    /**
     * Reads versionName and versionCode of this very package; on NameNotFoundException the fields
     * keep their defaults ("" and -1) and only the stack trace is printed.
     */
    private void getVersionInfo()
    {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            CurrentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("versionName...." + versionName);
        System.out.println("CurrentVersionCode...." + CurrentVersionCode);

    }

    /**
     * hideSoftInputFromWindow needs a token from a view attached to this window; any view on the
     * screen works, which is why the background layout passes itself.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The action bar's up arrow is handled like the back key: result code 2 is set, then the
        // activity finishes. Other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.Forget:
                startActivity(new Intent(Login.this, Forget_Password.class));

                break;

            case R.id.New:

                // Same three-way routing as response_code 2 in onPostExecute: getvalue 2 sends
                // string-typed extras with keys "Vendor_id" and "Dbname" and signup_id 1, getvalue
                // 1 sends an int productid with key "vendorid" and signup_id 2, anything else
                // opens Sign_up with no extras.
                if (getvalue == 2) {
                    System.out.println("Count 0, get value 2");

                    SharedPreferences.Editor editdiscount = getApplicationContext()
                            .getSharedPreferences("value", 0).edit();

                    Intent i = new Intent(Login.this, Sign_up.class);
                    Bundle bn = new Bundle();
                    // productid is sent as a String in the getvalue 2 route but as an int in the
                    // getvalue 1 route, so Sign_up must read it with the getter that matches the
                    // route it arrived by.
                    bn.putString("productid", String.valueOf(getvalue1));
                    System.out.println("Login product id" + getvalue1);
                    bn.putString("productattrid", getvalue2);
                    bn.putString("Vendor_id", getvalue3);
                    bn.putInt("api_latestVersionCode", rec4);
                    bn.putString("Dbname", getvalue4);
                    System.out.println("dbname 3:" + getvalue4);
                    bn.putInt("signup_id", 1);
                    i.putExtras(bn);
                    startActivity(i);
                }else if (getvalue == 1) {
                    SharedPreferences.Editor editdiscount = getApplicationContext()
                            .getSharedPreferences("value", 0).edit();

                    Intent i = new Intent(Login.this, Sign_up.class);
                    Bundle bn = new Bundle();
                    bn.putInt("productid", getvalue1);
                    bn.putString("productattrid", getvalue2);
                    bn.putString("vendorid", getvalue3);
                    bn.putInt("api_latestVersionCode", rec4);
                    bn.putInt("signup_id", 2);
                    i.putExtras(bn);
                    startActivity(i);
                } else {
                    startActivity(new Intent(Login.this, Sign_up.class));
                }

                break;

            case R.id.Facebook:

                // Opens an external login page in whatever app handles ACTION_VIEW; nothing comes
                // back to this activity from that page.
                Intent myWebLink = new Intent(Intent.ACTION_VIEW);
                myWebLink.setData(Uri
                        .parse("https://www.facebook.com/login/"));
                startActivity(myWebLink);
                break;
            case R.id.GooglePlus:
                // Finishes without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED rather than the result code 2 that back and up navigation send.
                this.finish();
                break;
            case R.id.login:
                // Checks run in order and stop at the first failure: the email format first, then
                // a non-blank password. Only when both pass is the network call made.
                if(!(un.getText().toString().matches(Pattern)))
                {
                    Toast.makeText(this, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                }else if (pass.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "Enter Your Password", Toast.LENGTH_SHORT).show();
                } else {
                    Apicalling();
                }
            default:
                break;
        }

    }

    /**
     * The spinner is shown before the task starts and is hidden at the end of onPostExecute; with
     * no connection the task is never started, so the spinner never appears.
     */
    private void Apicalling() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetLoginResponse task = new GetLoginResponse();
            task.execute();

        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends result code 2 to the caller, the same code used for up navigation and for a plain
     * successful login, so the caller cannot tell these outcomes apart by the code alone.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }

    // GetLoginResponse AsynTask Start
    public class GetLoginResponse extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Reads the two fields when the task runs and builds a SOAP 1.1 request with email_id and
         * password properties. The reply body's first property, as a string, is returned for
         * onPostExecute to parse as JSON.
         */
        protected String doInBackground(String... params) {

            // build the SOAP request
            SoapObject Request = new SoapObject("http://www.shopsite.example", "Login");
            Request.addProperty("email_id", un.getText().toString());
            Request.addProperty("password", pass.getText().toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // In ksoap2 the dotNet flag changes how the request is serialized, namespacing the
            // elements the way .NET web services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String SOAP_ACTION = "http://www.shopsite.example/Login";
            String resultServer = "";

            try {
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                // If the body is not a SoapObject (for example a SOAP fault), the cast throws; the
                // catch below swallows that like a network error.
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultServer = result.getProperty(0).toString();

                System.out.println("status: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();

            }
            // An empty string is the only failure signal: any exception during the call leaves
            // resultServer as "", and onPostExecute shows a retry message for it.
            return resultServer;
        }

        @SuppressLint("NewApi")
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            try {

                // "" means the SOAP call failed; anything else must be a JSON object with a
                // Login_Response object inside, holding omnistore_latest_version, response_code
                // and response_message.
                if(resultServer.equals(""))
                {
                    Toast.makeText(Login.this, "Please try again later..", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        JSONObject obj = new JSONObject(resultServer);
                        // A reply that is not JSON, or that lacks any of the four keys read here,
                        // raises JSONException and ends in the retry toast; no field from a partly
                        // parsed reply is used.
                        JSONObject userDetails = obj.getJSONObject("Login_Response");

                        api_latestVersionCode = userDetails.getInt("omnistore_latest_version");
                        id = userDetails.getInt("response_code");
                        System.out.println("code: " + id);
                        Msg = userDetails.getString("response_message");
                        System.out.println("msg: " + Msg);

                        // 0 shows the server message, 1 is a successful login, 2 routes to
                        // sign-up; any other code shows nothing, and only the spinner is hidden
                        // afterward.
                        switch (id) {
                            case 0:
                                Toast.makeText(Login.this, Msg, Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                // Example: installed code 12 and server code 12 proceed with the
                                // login; installed 12 and server 13 show the update dialog and
                                // save nothing, so the user stays on this screen.
                                if(CurrentVersionCode>=api_latestVersionCode) {
                                    Toast.makeText(Login.this, Msg, Toast.LENGTH_SHORT).show();
                                    emailid = un.getText().toString();


                                    mydb = new DB_helper(Login.this);
                                    db = mydb.getWritableDatabase();
                                    // Reads ids from the first row, if any, and closes the cursor
                                    // straight away; ids is used only on the update path below.
                                    Cursor c = mydb.fetchTable1(db); if (c.moveToFirst()) ids = c.getString(0); c.close();
                                    // count == 0 takes the insertLoginInfo path; any other count
                                    // reuses the existing row through updateTable1 with ids. Each
                                    // side then applies the same getvalue routing.
                                    if (count == 0) {
                                        if (getvalue == 1) {
                                            System.out.println("Count 0, get value 1");
                                            SharedPreferences.Editor editdiscount = getApplicationContext()
                                                    .getSharedPreferences("value", 0).edit();
                                            // Resets the pending product context so the next Login
                                            // instance reads getvalue 0 and takes the plain path;
                                            // "dbname" is not reset and keeps its old value.
                                            editdiscount.putInt("sub-value", 0);
                                            editdiscount.putInt("productid", 0);
                                            editdiscount.putString("productattrid", "0");
                                            editdiscount.putString("vendorid", "0");
                                            editdiscount.apply();
                                            // Stores the typed email and the untrimmed password
                                            // through DB_helper before the product screen opens.
                                            mydb.insertLoginInfo(emailid, pass.getText().toString(),
                                                    db);

                                            Intent i = new Intent(Login.this,
                                                    ProductDetails.class);
                                            Bundle bn = new Bundle();
                                            bn.putInt("productid",
                                                    getvalue1);
                                            bn.putString("productattrid",
                                                    getvalue2);
                                            bn.putString("vendorid",
                                                    getvalue3);
                                            // loginid 1 is added on both product routes, alongside
                                            // the product extras that were read from preferences
                                            // in onCreate.
                                            bn.putInt("loginid", 1);
                                            // rec4 is the value this activity received in its
                                            // launch extras, not the api_latestVersionCode just
                                            // parsed from the server.
                                            bn.putInt("api_latestVersionCode", rec4);
                                            i.putExtras(bn);
                                            startActivity(i);

                                        } else if (getvalue == 2) {
                                            System.out.println("Count 0, get value 2");
                                            SharedPreferences.Editor editdiscount = getApplicationContext()
                                                    .getSharedPreferences("value", 0).edit();
                                            editdiscount.putInt("sub-value", 0);
                                            editdiscount.putInt("productid", 0);
                                            editdiscount.putString("productattrid", "0");
                                            editdiscount.putString("vendorid", "0");
                                            editdiscount.apply();
                                            mydb.insertLoginInfo(emailid, pass.getText().toString(),
                                                    db);

                                            // The getvalue 2 route targets OneHourProductDetails
                                            // with a String productid and the keys "Vendor_id" and
                                            // "Dbname", whereas the getvalue 1 route targets
                                            // ProductDetails with an int productid and "vendorid".
                                            Intent i = new Intent(Login.this, OneHourProductDetails.class);
                                            Bundle bn = new Bundle();
                                            bn.putString("productid", String.valueOf(getvalue1));
                                            System.out.println("Login product id" + getvalue1);
                                            bn.putString("productattrid", getvalue2);
                                            bn.putString("Vendor_id", getvalue3);
                                            bn.putInt("api_latestVersionCode", rec4);
                                            bn.putString("Dbname", getvalue4);
                                            bn.putInt("loginid", 1);
                                            System.out.println("dbname 3:" + getvalue4);
                                            i.putExtras(bn);
                                            startActivity(i);
                                        } else {
                                            // With no pending product, the credentials are saved
                                            // and control returns to the caller with result code
                                            // 2; this activity does not open the next screen
                                            // itself.
                                            mydb.insertLoginInfo(emailid, pass.getText().toString(),
                                                    db);

                                            Intent intent = new Intent();
                                            setResult(2, intent);
                                            finish();

                                        }
                                    } else {

                                        if (getvalue == 1) {
                                            System.out.println("Count , get value 1");
                                            SharedPreferences.Editor editdiscount = getApplicationContext()
                                                    .getSharedPreferences("value", 0).edit();
                                            editdiscount.putInt("sub-value", 0);
                                            editdiscount.putInt("productid", 0);
                                            editdiscount.putString("productattrid", "0");
                                            editdiscount.putString("vendorid", "0");
                                            editdiscount.apply();
                                            // Same as the insert branch, except the saved row is
                                            // replaced via updateTable1 keyed by ids; if
                                            // fetchTable1 returned no row, ids is still null here.
                                            mydb.updateTable1(ids, emailid,
                                                    pass.getText().toString(), db);

                                            Intent i = new Intent(Login.this,
                                                    ProductDetails.class);
                                            Bundle bn = new Bundle();
                                            bn.putInt("productid",
                                                    getvalue1);
                                            bn.putString("productattrid",
                                                    getvalue2);
                                            bn.putString("vendorid",
                                                    getvalue3);
                                            bn.putInt("api_latestVersionCode", rec4);
                                            bn.putInt("loginid", 1);
                                            i.putExtras(bn);
                                            startActivity(i);

                                        } else if (getvalue == 2) {
                                            System.out.println("Count , get value 2");
                                            SharedPreferences.Editor editdiscount = getApplicationContext()
                                                    .getSharedPreferences("value", 0).edit();
                                            editdiscount.putInt("sub-value", 0);
                                            editdiscount.putInt("productid", 0);
                                            editdiscount.putString("productattrid", "0");
                                            editdiscount.putString("vendorid", "0");
                                            editdiscount.apply();
                                            mydb.updateTable1(ids, emailid, pass.getText().toString(),
                                                    db);

                                            Intent i = new Intent(Login.this, OneHourProductDetails.class);
                                            Bundle bn = new Bundle();
                                            bn.putString("productid", String.valueOf(getvalue1));
                                            bn.putString("productattrid", getvalue2);
                                            bn.putString("Vendor_id", getvalue3);
                                            bn.putInt("api_latestVersionCode", rec4);
                                            bn.putString("Dbname", getvalue4);
                                            System.out.println("dbname 4:" + getvalue4);
                                            bn.putInt("loginid", 1);
                                            i.putExtras(bn);
                                            startActivity(i);
                                        } else {
                                            mydb.updateTable1(ids, emailid,
                                                    pass.getText().toString(), db);

                                            Intent intent = new Intent();
                                            setResult(2, intent);
                                            finish();
                                        }
                                    }
                                }else{
                                    System.out.println("Integer.parseInt(api_latestVersionCode).else......"+api_latestVersionCode);
                                    // The dialog has only an "UPDATE" button, and pressing it does
                                    // not finish this activity, so the user can return here after
                                    // visiting the store.
                                    AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
                                    alertDialog.setTitle("ALERT");
                                    alertDialog.setMessage("PLEASE UPDATE WITH NEW VERSION OF Channel9 APP");

                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "UPDATE",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface d, int which) {
                                                    // The connection is checked again on each press; the
                                                    // app's store page opens only when it reports a
                                                    // connection, otherwise the same no-internet toast
                                                    // as Apicalling is shown.
                                                    if (detect_connection.checkInternetConnection()) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                                Uri.parse("https://play.google.com/store/apps/details?id=com.garbedex.store.Channel9&hl=en"));
                                                        startActivity(intent);
                                                    }else{
                                                        Toast.makeText(Login.this, "You Do Not Have Internet Connection ",
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                    alertDialog.show();
                                }

                                break;
                            // response_code 2 reuses the sign-up button's routing, and the server
                            // message is shown only on the plain branch. The preferences are left
                            // unchanged, so the product context survives for a later login.
                            case 2:

                                if (getvalue == 2) {
                                    System.out.println("Count 0, get value 2");

                                    SharedPreferences.Editor editdiscount = getApplicationContext()
                                            .getSharedPreferences("value", 0).edit();

                                    Intent i = new Intent(Login.this, Sign_up.class);
                                    Bundle bn = new Bundle();
                                    bn.putString("productid", String.valueOf(getvalue1));
                                    System.out.println("Login product id" + getvalue1);
                                    bn.putString("productattrid", getvalue2);
                                    bn.putString("Vendor_id", getvalue3);
                                    bn.putInt("api_latestVersionCode", rec4);
                                    bn.putString("Dbname", getvalue4);
                                    System.out.println("dbname 3:" + getvalue4);
                                    bn.putInt("signup_id", 1);
                                    i.putExtras(bn);
                                    startActivity(i);
                                } else if (getvalue == 1) {
                                    SharedPreferences.Editor editdiscount = getApplicationContext()
                                            .getSharedPreferences("value", 0).edit();

                                    Intent i = new Intent(Login.this, Sign_up.class);
                                    Bundle bn = new Bundle();
                                    bn.putInt("productid", getvalue1);
                                    bn.putString("productattrid", getvalue2);
                                    bn.putString("vendorid", getvalue3);
                                    bn.putInt("api_latestVersionCode", rec4);
                                    bn.putInt("signup_id", 2);
                                    i.putExtras(bn);
                                    startActivity(i);
                                } else {

                                    Toast.makeText(Login.this, Msg, Toast.LENGTH_SHORT).show();

                                    startActivity(new Intent(Login.this, Sign_up.class));
                                }
                                break;

                        }

                    } catch (JSONException e) {
                        // Any parse failure, including a missing key, is reported with the same
                        // retry message as an empty reply.
                        e.printStackTrace();
                        Toast.makeText(Login.this, "Please try again later..", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after every outcome, including the paths that finish the activity or start
            // another screen, so the spinner never stays visible after the request returns.
            if (probar.getVisibility() == View.VISIBLE) {

                probar.setVisibility(View.GONE);

            }

        }
    }
    // GetLoginResponse AsynTask End

}
