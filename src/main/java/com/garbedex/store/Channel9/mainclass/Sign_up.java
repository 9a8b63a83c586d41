/*
 * Runs a registration form that checks each field as the user moves through it, looks up country,
 * state and city from a six-digit pincode, and confirms the mobile number with a six-digit code
 * before registering. Touch and text-change listeners check the field above the one being used
 * and, while clickcount is 0, ask the server whether the email is free. Submit runs every check in
 * form order and, only once the pincode lookup has filled cny, cy and st, requests a code and
 * opens the code dialog. A verification code of 1 leads to callapi, whose registration code of 1
 * starts a login task. A successful login stores the credentials locally and opens the screen
 * chosen by the signup_id extra.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Sign_up extends Activity implements View.OnClickListener{
	/**
	 * Form inputs are read again at each step. The background tasks also read email and pass
	 * directly, so their values at that moment are what gets sent.
	 */
	EditText fname, lname, email, pass, mobno, address, pin;
	/**
	 * getpincode fills country, state and city. callapi sends the text of these labels, not the
	 * cny, st and cy fields.
	 */
	TextView country, state, city,heading;
	TextView regc, regs;
	Button submit,login;
	Context context = this;
	String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
	/**
	 * id holds the login response code and Id holds the registration response code; the two are
	 * kept apart.
	 */
	int id;
	public int Id = 0;
	/**
	 * Captured when Submit is pressed. mobnum is the number sent by both code tasks, including on
	 * Resend, so editing the mobile field afterwards has no effect until Submit is pressed again.
	 */
	String eid, password, mobnum, Msg = null, Msg2;
	/**
	 * Raw values from the pincode lookup. They hold the text "null" when the server sent a JSON
	 * null, and onClick treats that the same as a missing lookup.
	 */
	String cny,cy,st;
	/**
	 * Only filled and passed back on when signup is 1.
	 */
	String dbname;
	DetectConnection detect_connection;
	DB_helper mydb;
	SQLiteDatabase db;
	Cursor cursor;
	/**
	 * count is the viewData() result taken once in onCreate. After login it decides whether
	 * credentials are inserted (0) or updated (any other value). signup is the mode from the
	 * launching intent.
	 */
	int count, prod_pid, signup;

	/**
	 * Product details from the launching intent, handed back unchanged to the product screen after
	 * login.
	 */
	String pid, attrid, vid;
	/**
	 * Key of the first stored login row. updateTable1 uses it to overwrite that row.
	 */
	String ids = null;

	int api_latestVersionCode;
	/**
	 * Stays -1 if the package lookup fails. The login comparison then fails for any non-negative
	 * latest version, so the update dialog appears instead.
	 */
	int CurrentVersionCode = -1;
	String versionName = "";
	
	/**
	 * The * also matches zero letters, so an empty first name is rejected only by the length
	 * checks placed before this pattern.
	 */
	String firstnamepattern = "[a-zA-Z]*";
	/**
	 * Letter groups joined by a single space, apostrophe or hyphen. "O'Neil" and "Van Dyke" match,
	 * while "Smith-" fails because a joiner must be followed by letters.
	 */
	String lastnamepattern = "[a-zA-Z]+([ '-][a-zA-Z]+)*";
	String adrpattern = "[0-9a-zA-Z._^\"'%$#!~@,/\\s-]+";
	/**
	 * Exactly ten digits, the first being 7, 8 or 9. "9876543210" matches, while "6876543210" and
	 * "987654321" do not.
	 */
	String mobnopattern = "^[789]\\d{9}$";

	GetOTP getOTP;
	/**
	 * rescode comes from the code request, rescode_verf from verification (Popup reads it for its
	 * heading), and resid from the pincode lookup.
	 */
	int rescode,rescode_verf,resid;
	int rescode_checkemail;
	int ReciveOTP;
	/**
	 * otp is the six boxes joined on Confirm. resmsg is shared by the pincode lookup and the code
	 * request, so the later reply overwrites it.
	 */
	String resmsg_verf="",splitingvar="",otp,resmsg;
	String emailtxt1, emailtxt2;
	/**
	 * The current code dialog. Each Popup call replaces it, and GetOTPverification dismisses or
	 * keeps it depending on the result code.
	 */
	AlertDialog alertDialog;

	String valid_email=null;
	String  resmsg_checkemail="";

	boolean cancel = false,cancel_email=false;
	View focusView = null;
	/**
	 * resendcount counts Resend presses across dialogs because it is a field; at 2, Resend stays
	 * hidden. clickcount becomes 1 only when the server reports the email as free, which stops
	 * every listener from starting further checks.
	 */
	int resendcount,clickcount=0;

	InputMethodManager imm;

	LinearLayout linear;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_up);

		linear=(LinearLayout)findViewById(R.id.linearid);
		// A tap on the background layout dismisses the soft keyboard.
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(v);

			}
		});

		getVersionInfo();

		detect_connection = new DetectConnection(this);
		getOTP = new GetOTP(this);
		mydb = new DB_helper(this);
		// Read once here. A later successful login decides insert or update from this snapshot,
		// not from a fresh count.
		count = mydb.viewData();
		System.out.println("count : " + count);
		// permitAll lifts the thread restrictions, so getpincode and callapi can make blocking
		// SOAP calls from the UI thread without StrictMode rejecting them.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		// Mode 1 carries the product id as a String with keys "Vendor_id" and "Dbname". Mode 2
		// carries it as an int with key "vendorid". Any other value, or no extras, sends the user
		// to the home screen after login.
		Bundle bn = getIntent().getExtras();
		if (bn != null) {
			signup = bn.getInt("signup_id");
			if (signup == 1) {
				pid = bn.getString("productid");
				attrid = bn.getString("productattrid");
				vid = bn.getString("Vendor_id");
				dbname = bn.getString("Dbname");
			} else if (signup == 2) {
				prod_pid = bn.getInt("productid");
				attrid = bn.getString("productattrid");
				vid = bn.getString("vendorid");
			}

		}
		fname = (EditText) findViewById(R.id.Fname);
		lname = (EditText) findViewById(R.id.Lname);
		email = (EditText) findViewById(R.id.Email);
		pass = (EditText) findViewById(R.id.Password);
		mobno = (EditText) findViewById(R.id.Mobileno);
		address = (EditText) findViewById(R.id.Address);
		pin = (EditText) findViewById(R.id.Pincode);
		heading=(TextView)findViewById(R.id.textView2);

		imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Typing the sixth pincode digit runs the lookup synchronously on this thread. A seventh
		// digit only flags an error and keeps the location already filled.
		pin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (pin.getText().toString().length() == 6) {
					getpincode();
				}

				if (pin.getText().toString().length() > 6) {
					pin.requestFocus();
					pin.setError("Enter valid pincode");
					focusView = pin;
					cancel = true;
				}

				// The address field sits above the pincode, so every pincode edit checks it again.
				if (address.getText().toString().length() == 0) {
					address.requestFocus();
					address.setError("Enter address");
					focusView = address;
					cancel = true;
				} else if (!address.getText().toString().trim()
						.matches(adrpattern)) {
					address.requestFocus();
					address.setError("Enter Valid address");
					focusView = address;
					cancel = true;
				}

			}
		});
		state = (TextView) findViewById(R.id.State);
		country = (TextView) findViewById(R.id.Country);
		city = (TextView) findViewById(R.id.City);
		
		// createFromAsset throws at startup if the font asset is absent.
		Typeface typefacereg = Typeface.createFromAsset(getAssets(),
				"fonts/nirmala.ttf");
		
		state.setTypeface(typefacereg);
		country.setTypeface(typefacereg);
		city.setTypeface(typefacereg);
		
		submit = (Button) findViewById(R.id.Submit);
		submit.setTypeface(typefacereg);
		submit.setOnClickListener(this);
		
		heading.setTypeface(typefacereg);
		fname.setTypeface(typefacereg);
		lname.setTypeface(typefacereg);
		email.setTypeface(typefacereg);
		pass.setTypeface(typefacereg);
		mobno.setTypeface(typefacereg);
		address.setTypeface(typefacereg);
		pin.setTypeface(typefacereg);
		fname.setTypeface(typefacereg);
		fname.setTypeface(typefacereg);

		// Fires when getpincode writes the country label, and also when it writes the "Country"
		// placeholder.
		country.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (pin.getText().toString().length() < 6) {
					pin.requestFocus();
					pin.setError("Enter valid pincode");
					focusView = pin;
					cancel = true;
				}

			}
		});

		// Each email edit checks the last name, the field above email.
		email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (lname.getText().toString().length() == 0) {
					lname.requestFocus();
					lname.setError("Enter Last Name");
					focusView = lname;
					cancel = true;

				} else if (!lname.getText().toString().trim()
						.matches(lastnamepattern)) {
					lname.requestFocus();
					lname.setError("Enter Valid Last Name");
					focusView = lname;
					cancel = true;
				}
			}
		});

		// Each touch listener checks the field above the one touched: last name checks first name,
		// email checks last name, and so on down to country checking the pincode. Returning false
		// lets the touch go on to normal focus and cursor handling. A listener runs for every
		// touch event of a gesture, not once per tap.
		lname.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (fname.getText().toString().length() == 0) {
					fname.requestFocus();
					fname.setError("Enter First Name");
					focusView = fname;
					cancel = true;

				}else if(!fname.getText().toString().trim().matches(firstnamepattern)){
					fname.requestFocus();
					fname.setError("Enter Valid First Name");
					focusView = fname;
					cancel = true;

				}
				// The availability check starts only once there is some email text and no earlier
				// check has reported the address as free.
				if (clickcount == 0 && email.getText().toString().length() > 0) {
					CheckEmailmethod();
				}

				return false;
			}
		});
		// Checks the last name when the email field is touched; no email check here, because the
		// email may still be half-typed.
		email.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (lname.getText().toString().length() == 0) {
					lname.requestFocus();
					lname.setError("Enter Last Name");
					focusView = lname;
					cancel = true;

				} else if (!lname.getText().toString().trim()
						.matches(lastnamepattern)) {
					lname.requestFocus();
					lname.setError("Enter Valid Last Name");
					focusView = lname;
					cancel = true;
				}

				return false;
			}
		});

		// Touching the password field checks the email against Pattern and may start an
		// availability check.
		pass.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (email.getText().toString().length() == 0) {
					email.requestFocus();
					email.setError("Enter Email-ID");
					focusView = email;
					cancel = true;

				} else if (!email.getText().toString().trim()
						.matches(Pattern)) {
					email.requestFocus();
					email.setError("Enter Valid Email-ID");
					focusView = email;
					cancel = true;

				}
				if (clickcount == 0 && email.getText().toString().length() > 0) {
					CheckEmailmethod();
				}

				return false;
			}
		});
		// Touching the mobile field checks that the password is present and has at least 4
		// characters.
		mobno.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pass.getText().toString().length() == 0) {
					pass.requestFocus();
					pass.setError("Enter Password");
					focusView = pass;
					cancel = true;

				} else if (pass.getText().toString().length() < 4) {
					pass.requestFocus();
					pass.setError("Minimum length for password is 4");
					focusView = pass;
					cancel = true;
				}

				if (clickcount == 0 && email.getText().toString().length() > 0) {
					CheckEmailmethod();
				}
				return false;
			}
		});
		// Touching the address field checks the mobile number against mobnopattern.
		address.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mobno.getText().toString().length() == 0) {
					mobno.requestFocus();
					mobno.setError("Enter Mobile Number");
					focusView = mobno;
					cancel = true;

				} else if (!mobno.getText().toString().trim()
						.matches(mobnopattern)) {
					mobno.requestFocus();
					mobno.setError("Enter Valid Mobile Number");
					focusView = mobno;
					cancel = true;

				}

				if (clickcount == 0 && email.getText().toString().length() > 0) {
					CheckEmailmethod();
				}
				return false;
			}
		});
		// Touching the pincode field checks the address against adrpattern.
		pin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (address.getText().toString().length() == 0) {
					address.requestFocus();
					address.setError("Enter Address");
					focusView = address;
					cancel = true;

				} else if (!address.getText().toString().trim()
						.matches(adrpattern)) {
					address.requestFocus();
					address.setError("Enter Valid Address");
					focusView = address;
					cancel = true;

				}
				if (clickcount == 0 && email.getText().toString().length() > 0) {
					CheckEmailmethod();
				}

				return false;
			}
		});

		// Touching the country label requires a pincode of exactly six characters. The three
		// branches give "Enter Pincode" for an empty field and "Enter Valid Pincode" otherwise.
		country.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pin.getText().toString().length() == 0) {
					pin.requestFocus();
					pin.setError("Enter Pincode");
					focusView = pin;
					cancel = true;
				} else if (pin.getText().toString().length() < 6) {
					pin.requestFocus();
					pin.setError("Enter Valid Pincode");
					focusView = pin;
					cancel = true;
				} else if (pin.getText().toString().length() > 6) {
					pin.requestFocus();
					pin.setError("Enter Valid Pincode");
					focusView = pin;
					cancel = true;
				}

				if (clickcount == 0 && email.getText().toString().length() > 0) {
					CheckEmailmethod();
				}
				return false;
			}
		});
		lname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The hasFocus guard limits the first-name check to edits made while the last-name
				// field is focused.
				if (lname.hasFocus()) {

					if (fname.getText().toString().length() == 0) {
						fname.requestFocus();
						fname.setError("Enter First Name");
						focusView = fname;
						cancel = true;

					} else if (!fname.getText().toString().trim()
							.matches(firstnamepattern)) {
						fname.requestFocus();
						fname.setError("Enter Valid First Name");
						focusView = fname;
						cancel = true;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// While clickcount is 0, every password keystroke with a non-empty email starts another
		// availability check.
		pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (clickcount == 0 && email.getText().toString().length() > 0) {
					CheckEmailmethod();
				}

			}
		});
		// Both checks run for an empty password, and the second setError replaces the first. The
		// user therefore sees "Enter Password" rather than the minimum-length message.
		mobno.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (pass.getText().toString().length() < 4) {
					pass.requestFocus();
					pass.setError("Minimum length of password is 4");
					focusView = pass;
					cancel = true;
				}
				if (pass.getText().toString().length() == 0) {
					pass.requestFocus();
					pass.setError("Enter Password");
					focusView = pass;
					cancel = true;

				}
			}
		});
		// The mobile checks are independent ifs, so several can fire and the last setError wins.
		// For "12345", both the pattern check and the under-10 check fire.
		address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (mobno.getText().toString().length() == 0) {
					mobno.requestFocus();
					mobno.setError("Enter Mobile Number");
					focusView = mobno;
					cancel = true;

				}

				if (!mobno.getText().toString().trim()
						.matches(mobnopattern)) {
					mobno.requestFocus();
					mobno.setError("Enter valid Mobile Number");
					focusView = mobno;
					cancel = true;

				}
				if (mobno.getText().toString().length() > 10) {
					mobno.requestFocus();
					mobno.setError("Enter valid Mobile Number");
					focusView = mobno;
					cancel = true;

				}
				if (mobno.getText().toString().length() < 10) {
					mobno.requestFocus();
					mobno.setError("Enter valid Mobile Number");
					focusView = mobno;
					cancel = true;

				}

			}
		});
	}
	boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

	protected void hideKeyboard(View view){
		// Hides the keyboard for whichever window holds the given view.
		InputMethodManager in=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * Starts the availability check in the background; CheckEmailid.onPostExecute handles the
	 * reply. A fresh task is built each call because an AsyncTask instance can run only once.
	 */
	public  void CheckEmailmethod() {
		if (detect_connection.checkInternetConnection()) {
			CheckEmailid  task = new CheckEmailid();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Fills versionName and CurrentVersionCode, which the login task compares against the server's
	 * latest version.
	 */
	private void getVersionInfo() {
		try {
			PackageInfo packageInfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);

			versionName = packageInfo.versionName;
			CurrentVersionCode = packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		System.out.println("versionName...." + versionName);

		System.out.println("CurrentVersionCode...." + CurrentVersionCode);
	}
	/**
	 * Checks fields in form order and stops at the first failure, showing both an inline error and
	 * a toast. The code request starts only when every field passes and the pincode lookup
	 * produced all three location values.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Submit:
			String name = fname.getText().toString();
			String lastname = lname.getText().toString();
			// Stored in fields so the code request and verification tasks send exactly the
			// submitted values.
			eid = email.getText().toString();
			password = pass.getText().toString();
			mobnum = mobno.getText().toString();
			String add = address.getText().toString();
			String billadd = pin.getText().toString();

			// First name: empty, then pattern.
			if (name.length() == 0) {
				fname.requestFocus();
				fname.setError("Enter First Name");
				focusView = fname;
				cancel = true;
				Toast.makeText(context, "Enter First Name", Toast.LENGTH_SHORT)
						.show();
			} else if (!name.trim().matches(firstnamepattern)) {
				fname.requestFocus();
				fname.setError("Enter Valid First Name");
				focusView = fname;
				cancel = true;
				Toast.makeText(context, "Enter Valid First Name",
						Toast.LENGTH_SHORT).show();
			} else if (lastname.length() == 0) {
				lname.requestFocus();
				lname.setError("Enter Last Name");
				focusView = lname;
				cancel = true;
				Toast.makeText(context, "Enter Last Name", Toast.LENGTH_SHORT)
						.show();
			} else if (!lastname.trim().matches(lastnamepattern)) {
				lname.requestFocus();
				lname.setError("Enter Valid Last Name");
				focusView = lname;
				cancel = true;
				Toast.makeText(context, "Enter Valid Last name",
						Toast.LENGTH_SHORT).show();
			} else if (eid.length() == 0) {
				email.requestFocus();
				email.setError("Enter Your Email-ID");
				focusView = email;
				cancel = true;
				Toast.makeText(context, "Enter Your Email-ID",
						Toast.LENGTH_SHORT).show();
			}else if (!eid.trim().matches(Pattern)) {
				email.requestFocus();
				email.setError("Enter Valid Email-ID");
				focusView = email;
				cancel = true;
				Toast.makeText(context, "Enter Valid Email-Id",
						Toast.LENGTH_SHORT).show();
			}
			else if (password.length() == 0) {
				pass.requestFocus();
				pass.setError("Enter Your Password");
				focusView = pass;
				cancel = true;
				Toast.makeText(context, "Enter Your Password",
						Toast.LENGTH_SHORT).show();
			} else if (password.length() <4) {
				pass.requestFocus();
				pass.setError("Minimum length of password is 4");
				focusView = pass;
				cancel = true;
				Toast.makeText(context, "Minimum length of password is 4",
						Toast.LENGTH_SHORT).show();
			}

			else if (mobnum.length() == 0) {
				mobno.requestFocus();
				mobno.setError("Enter Your Mobile Number");
				focusView = mobno;
				cancel = true;
				Toast.makeText(context, "Enter Your Mobile Number",
						Toast.LENGTH_SHORT).show();
			} else if (!mobnum.trim().matches(mobnopattern)) {
				mobno.requestFocus();
				mobno.setError("Enter Valid Mobile Number");
				focusView = mobno;
				cancel = true;
				Toast.makeText(context, "Enter Valid Mobile Number",
						Toast.LENGTH_SHORT).show();
			}
			else if (mobnum.length() <10) {
				mobno.requestFocus();
				mobno.setError("Enter Valid Mobile Number");
				focusView = mobno;
				cancel = true;
				Toast.makeText(context, "Enter Valid Mobile Number",
						Toast.LENGTH_SHORT).show();
			}
			else if (mobnum.length() !=10) {
				mobno.requestFocus();
				mobno.setError("Enter Valid Mobile Number");
				focusView = mobno;
				cancel = true;
				Toast.makeText(context, "Enter Valid Mobile Number",
						Toast.LENGTH_SHORT).show();
			}
			else if (mobnum.length() >10) {
				mobno.requestFocus();
				mobno.setError("Enter Valid Mobile Number");
				focusView = mobno;
				cancel = true;
				Toast.makeText(context, "Enter Valid Mobile Number",
						Toast.LENGTH_SHORT).show();
			}

			else if (add.length() == 0) {
				address.requestFocus();
				address.setError("Enter Your Address");
				focusView = address;
				cancel = true;
				Toast.makeText(context, "Enter Your Address",
						Toast.LENGTH_SHORT).show();
			} else if (!add.trim().matches(adrpattern)) {
				address.requestFocus();
				address.setError("Enter Valid Address");
				focusView = address;
				cancel = true;
				Toast.makeText(context, "Enter Valid Address",
						Toast.LENGTH_SHORT).show();
			}


			else if (billadd.length() == 0) {
				pin.requestFocus();
				pin.setError("Enter Your Pincode");
				focusView = pin;
				cancel = true;
				Toast.makeText(context, "Enter Your Pincode",
						Toast.LENGTH_SHORT).show();
			} else if (billadd.length() <6 ) {
				pin.requestFocus();
				pin.setError("Enter valid Pincode");
				focusView = pin;
				cancel = true;
				Toast.makeText(context, "Enter valid Pincode",
						Toast.LENGTH_SHORT).show();
			} else if (billadd.length() >6 ) {
				pin.requestFocus();
				pin.setError("Enter valid Pincode");
				focusView = pin;
				cancel = true;
				Toast.makeText(context, "Enter valid Pincode",
						Toast.LENGTH_SHORT).show();
			}
			// Location fields stay null until a pincode lookup has succeeded
			else if(cny == null || cny.equals("null")){
				// Location values are checked in the order country, city, state, and each failure
				// shows the same toast.
				country.requestFocus();
				Toast.makeText(context, "Service is not available",
						Toast.LENGTH_SHORT).show();
			}else if(cy == null || cy.equals("null")){
				city.requestFocus();
				Toast.makeText(context, "Service is not available",
						Toast.LENGTH_SHORT).show();

			}else if(st == null || st.equals("null")){
				state.requestFocus();
				Toast.makeText(context, "Service is not available",
						Toast.LENGTH_SHORT).show();

			}
			else {
				// Reached only when every check above has passed.
				Getverifyotp();

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Looks up the location for the current pincode with a blocking SOAP call on the calling
	 * thread. Any failure in the call, the cast or the property read leaves resultServer empty,
	 * which shows a retry toast. A reply with a null field shows the placeholder label, but the
	 * field keeps "null", so Submit is refused later.
	 */
	private void getpincode() {
		if (detect_connection.checkInternetConnection()) {

			SoapObject Request = new SoapObject("http://www.webservice.example",
					"GetPincodeDetails");
			Request.addProperty("pincode", pin.getText().toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.webservice.example/GetPincodeDetails",
						soapEnvelope);
				Object result = (Object) soapEnvelope.bodyIn;
				// The reply is the first body property converted to a JSON string.
				resultServer = ((SoapObject) result).getProperty(0).toString();
				System.out.println("status Pincode_Details: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();

			}

			if (resultServer.equals("")) {
				Toast.makeText(this, "Please try again later ",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONObject userDetails=parentObject.getJSONObject("Response");
					// getString throws if a key is missing, and the catch below skips the rest.
					// Values already assigned in this pass keep their new contents.
					cny=userDetails.getString("country_name");
					if(cny.equals("null")){
						country.setText("Country");
					}else {
						country.setText(cny);
					}

					st=userDetails.getString("state_name");
					if(st.equals("null")){
						state.setText("State");
					}else {
						state.setText(st);
					}

					cy=userDetails.getString("city_name");
					if(cy.equals("null")){
						city.setText("City");
					}else {
						city.setText(cy);
					}


					// response_code and response_message sit at the top level, beside "Response".
					// Only code 0 shows the server message.
					resid = parentObject.getInt("response_code");
					resmsg = parentObject.getString("response_message");

					switch (resid) {

					case 0:

						Toast.makeText(this, resmsg, Toast.LENGTH_SHORT).show();
						break;

					default:
						break;

					}

					} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * RequestOTP runs in the background, but Popup opens at once without waiting for the request
	 * to finish.
	 */
	private void Getverifyotp() {

		RequestOTP();
		Popup();

	}
	/**
	 * Each call inflates a fresh dialog, binds a new SMS listener and replaces alertDialog. Resend
	 * starts hidden and appears 20 seconds later only if all six boxes are still empty and fewer
	 * than two resends have been used.
	 */
	private void Popup() {
		System.out.println("Entered.....Popup().");
		View dialogView = View.inflate(context, R.layout.dialog_confirm, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		AppCompatButton buttonConfirm = (AppCompatButton) dialogView.findViewById(R.id.buttonConfirm);
		AppCompatButton Resendbutton = (AppCompatButton) dialogView.findViewById(R.id.btnresend);
		Resendbutton.setVisibility(View.GONE);
		Button CancelButton = (Button) dialogView.findViewById(R.id.btncancel);
		final EditText editTextConfirmOtp = (EditText) dialogView.findViewById(R.id.editTextOtp);
		editTextConfirmOtp.setVisibility(View.GONE);
		final EditText editTextConfirmOtp1 = (EditText) dialogView.findViewById(R.id.editTextOtp1);
		final EditText editTextConfirmOtp2 = (EditText) dialogView.findViewById(R.id.editTextOtp2);
		final EditText editTextConfirmOtp3 = (EditText) dialogView.findViewById(R.id.editTextOtp3);
		final EditText editTextConfirmOtp4 = (EditText) dialogView.findViewById(R.id.editTextOtp4);
		final EditText  editTextConfirmOtp5 = (EditText) dialogView.findViewById(R.id.editTextOtp5);
		final EditText  editTextConfirmOtp6 = (EditText) dialogView.findViewById(R.id.editTextOtp6);
		TextView heading=(TextView)dialogView.findViewById(R.id.tvheading);
		// rescode_verf is 2 only when a verification reply led here through Getverifyotp. The new
		// dialog then shows the server's message as its heading.
		if(rescode_verf==2){
			heading.setText(resmsg_verf);
			Resendbutton.setVisibility(View.GONE);

		}

		// Fill the six OTP boxes with the digits of the code found in the incoming SMS
		IncommingSms.bindListener(new SmsListener() {
			@Override
			public void messageReceived(String messageText) {
				// parseCode returns "" when the message has no standalone six-digit number, and
				// such a message is ignored.
				String number = parseCode(messageText);
				if (number.length() == 0) {
					return;
				}
				// The number has no whitespace, so the loop runs once. For "482913",
				// each-character split gives "[4, 8, 2, 9, 1, 3]". Removing the brackets gives "4,
				// 8, 2, 9, 1, 3", and the separator split yields six one-digit strings for the six
				// boxes.
				String[] splittingarr = number.split("\\s+");
				for (String s : splittingarr) {
					splitingvar = Arrays.toString(s.split("(?<=\\G.{1})"));

				}
				String otp1=splitingvar.replaceAll("\\[","").replaceAll("\\]","");
				String[] a = otp1.split("[\\s@&.,?$+-]+");
				editTextConfirmOtp1.setText(a[0]);
				editTextConfirmOtp2.setText(a[1]);
				editTextConfirmOtp3.setText(a[2]);
				editTextConfirmOtp4.setText(a[3]);
				editTextConfirmOtp5.setText(a[4]);
				editTextConfirmOtp6.setText(a[5]);
				// Hides Resend once two resends have been used, even if the timer would otherwise
				// show it.
				if (resendcount == 2) {
					Resendbutton.setEnabled(false);
					Resendbutton.setVisibility(View.GONE);

				}

			}
		});

		// Each of the first five boxes moves focus to the next once it holds one character; the
		// sixth has no watcher.
		editTextConfirmOtp1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextConfirmOtp1.getText().toString().length()==1)
				{
					editTextConfirmOtp2.requestFocus();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		editTextConfirmOtp2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextConfirmOtp2.getText().toString().length()==1)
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
		editTextConfirmOtp3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextConfirmOtp3.getText().toString().length()==1)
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
		editTextConfirmOtp4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextConfirmOtp4.getText().toString().length()==1)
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
		editTextConfirmOtp5.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editTextConfirmOtp5.getText().toString().length()==1)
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
		// Back and outside taps do not close the dialog; only Cancel or a verification result
		// closes it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();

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

				// The six boxes are joined in order. If box 3 is empty, the result has five
				// characters and the user is asked again.
				otp=editTextConfirmOtp1.getText().toString()+editTextConfirmOtp2.getText().toString()+editTextConfirmOtp3.getText().toString()+editTextConfirmOtp4.getText().toString()+editTextConfirmOtp5.getText().toString()+editTextConfirmOtp6.getText().toString();
				if (editTextConfirmOtp1.getText().toString().length() == 0 && editTextConfirmOtp2.getText().toString().length() == 0&&editTextConfirmOtp3.getText().toString().length() == 0&&editTextConfirmOtp4.getText().toString().length() == 0&&editTextConfirmOtp5.getText().toString().length() == 0&&editTextConfirmOtp6.getText().toString().length() == 0) {
					Toast.makeText(context, "Please Enter your OTP", Toast.LENGTH_SHORT).show();

				} else if (otp.length() < 6) {
					Toast.makeText(context, "Please Enter your OTP", Toast.LENGTH_SHORT).show();

				} else if (otp != null) {
					VerifytOTP();

				}

			}
		});

		// Each press counts toward the limit. The first press closes this dialog, requests a new
		// code and opens a new dialog. The second press only shows the limit message and requests
		// nothing.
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
				// After 20 seconds, shows Resend again if the limit is not reached and this
				// dialog's boxes are still empty.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						if (resendcount == 2) {
							Resendbutton.setVisibility(View.GONE);
						} else if (editTextConfirmOtp1.getText().toString().length() == 0&&editTextConfirmOtp2.getText().toString().length() == 0&&editTextConfirmOtp3.getText().toString().length() == 0&&editTextConfirmOtp4.getText().toString().length() == 0&&editTextConfirmOtp5.getText().toString().length() == 0&&editTextConfirmOtp6.getText().toString().length() == 0) {
							Resendbutton.setVisibility(View.VISIBLE);
						}
					}
				}, 20000);
			}
		});

		// The first Resend appears only after 20 seconds with all boxes still empty.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {

				if (resendcount == 2) {
					Resendbutton.setVisibility(View.GONE);
				} else if (editTextConfirmOtp1.getText().toString().length() == 0&&editTextConfirmOtp2.getText().toString().length() == 0&&editTextConfirmOtp3.getText().toString().length() == 0&&editTextConfirmOtp4.getText().toString().length() == 0&&editTextConfirmOtp5.getText().toString().length() == 0&&editTextConfirmOtp6.getText().toString().length() == 0) {

					Resendbutton.setVisibility(View.VISIBLE);
				}

			}
		}, 20000);


	}
	/**
	 * Returns the last run of exactly six digits bounded by word boundaries, or "" if none. "Code
	 * 123456 valid for 10 min" gives "123456", while "1234567" gives nothing because \b requires a
	 * boundary after the sixth digit.
	 */
	private String parseCode(String message) {
		Pattern p = java.util.regex.Pattern.compile("\\b\\d{6}\\b");
		Matcher m = p.matcher(message);
		String code = "";
		while (m.find()) {
			code = m.group(0);

		}

		return code;
	}

	/**
	 * Starts the code request in the background for mobnum; offline, only a toast is shown.
	 */
	public  void RequestOTP() {
		if (detect_connection.checkInternetConnection()) {
			GetOTPrequest task = new GetOTPrequest();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Starts verification of the joined code in the background; GetOTPverification.onPostExecute
	 * acts on the result.
	 */
	public  void VerifytOTP() {
		if (detect_connection.checkInternetConnection()) {
			GetOTPverification  task = new GetOTPverification();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Registers the customer with a blocking SOAP call. It is reached from
	 * GetOTPverification.onPostExecute, so it runs on the UI thread. Form values are read at this
	 * moment, and the location is taken from the label text. registration_status code 1 shows the
	 * message and starts login; codes 0 and 2 only show the message.
	 */
	private void callapi() throws JSONException {
		if (detect_connection.checkInternetConnection()) {

			SoapObject Request = new SoapObject("http://www.webservice.example",
					"CustomerRegistrationWithDbName");
			Request.addProperty("first_name", fname.getText().toString());
			Request.addProperty("last_name", lname.getText().toString());
			Request.addProperty("email_id", email.getText().toString());
			Request.addProperty("password", pass.getText().toString());
			Request.addProperty("phone_number", mobno.getText().toString());
			Request.addProperty("customer_shipping_address1", address.getText().toString());
			Request.addProperty("pincode", pin.getText().toString());
			// These labels hold real values here, because onClick proceeds only after the lookup
			// filled cny, st and cy.
			Request.addProperty("country_name", country.getText().toString());
			Request.addProperty("state_name", state.getText().toString());
			Request.addProperty("city_name", city.getText().toString());
			Request.addProperty("db_name", "shop.example");
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.webservice.example/CustomerRegistrationWithDbName",
						soapEnvelope);
				Object result = (Object) soapEnvelope.bodyIn;
				resultServer = ((SoapObject) result).getProperty(0).toString();
				System.out.println("status CUSTOMER_REG: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();

			}

			if (resultServer.equals("")) {
				Toast.makeText(this, "Please try again later ",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONObject userDetails = parentObject.getJSONObject("registration_status");
						// A missing key throws here, so the switch is skipped and only the stack
						// trace is printed.
						Id = userDetails.getInt("response_code");
						System.out.println("code: " + Id);
						Msg = userDetails.getString("response_message");
						System.out.println("msg: " + Msg);

						switch (Id) {

						case 0:

							Toast.makeText(this, Msg, Toast.LENGTH_SHORT).show();
							break;

						case 1:

							Toast.makeText(this, Msg, Toast.LENGTH_SHORT).show();
							Apicalling();
							break;

						case 2:

							Toast.makeText(this, Msg, Toast.LENGTH_SHORT).show();
							break;

						default:
							break;

						}



				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Starts the login task with the form's email and password; offline, only a toast is shown.
	 */
	private void Apicalling() {
		if (detect_connection.checkInternetConnection()) {
			GetLoginResponse task = new GetLoginResponse();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public void onBackPressed() {
		// Closes this screen instead of relying on default back handling.
		finish();
	}
	/**
	 * Logs in with the registered credentials on a background thread. On the UI thread, it checks
	 * the installed version, stores the credentials and opens the next screen.
	 */
	public class GetLoginResponse extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject Request = new SoapObject("http://www.webservice.example",
					"Login");
			Request.addProperty("email_id",  email.getText().toString());
			Request.addProperty("password", pass.getText().toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.webservice.example/Login", soapEnvelope);
				Object result = (Object) soapEnvelope.bodyIn;
				resultServer = ((SoapObject) result).getProperty(0).toString();
				System.out.println("status login: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();

			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);

			if (resultServer.equals("")) {
				Toast.makeText(Sign_up.this, "Please try again later ",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONObject userDetails = parentObject.getJSONObject("Login_Response");
					// The latest-version field is read before response_code, so a reply without it
					// throws and nothing below runs.
					api_latestVersionCode = userDetails.getInt("omnistore_latest_version");
					id = userDetails.getInt("response_code");
					System.out.println("code: " + id);
					Msg2 = userDetails.getString("response_message");
					System.out.println("msg: " + Msg2);
					switch (id) {

						case 0:

							Toast.makeText(Sign_up.this, Msg2, Toast.LENGTH_SHORT).show();
							break;

						case 1:

							// The installed version must be at least the server's latest. For
							// example, 13 against 13 proceeds, while 12 against 13 shows the
							// update dialog.
							if (CurrentVersionCode>=api_latestVersionCode) {
								eid = email.getText().toString();




								// ids takes column 0 of the first stored row, or stays as it was
								// if the table is empty.
								mydb = new DB_helper(Sign_up.this);
								db = mydb.getWritableDatabase();
								Cursor c = mydb.fetchTable1(db); if (c.moveToFirst()) ids = c.getString(0); c.close();
								// count is the onCreate snapshot: 0 inserts a new row, and any
								// other value overwrites the row keyed by ids.
								if (count == 0) {
									mydb.insertLoginInfo(eid, pass.getText().toString(), db);
									// Mode 1 returns to the product screen with the same keys it
									// received, plus loginid 1 to mark the user as logged in.
									if (signup == 1) {
										System.out.println("case 2");

										Intent i = new Intent(Sign_up.this,
												OneHourProductDetails.class);
										Bundle bn = new Bundle();
										bn.putString("productid", pid);
										bn.putString("productattrid", attrid);
										bn.putString("Vendor_id", vid);
										bn.putString("Dbname", dbname);
										bn.putInt("loginid", 1);
										i.putExtras(bn);
										startActivity(i);
									} else if (signup == 2) {
										Intent i = new Intent(Sign_up.this,
												ProductDetails.class);
										Bundle bn = new Bundle();
										bn.putInt("productid", prod_pid);
										bn.putString("productattrid", attrid);
										bn.putString("vendorid", vid);
										bn.putInt("loginid", 1);
										i.putExtras(bn);
										startActivity(i);
									}

									else {
										startActivity(new Intent(Sign_up.this,
												HomeScreen.class));
									}

								} else {
									// Replaces the stored credentials in the existing row instead
									// of adding another.
									mydb.updateTable1(ids, eid, pass.getText()
											.toString(), db);
									if (signup == 1) {
										System.out.println("case 2");

										Intent i = new Intent(Sign_up.this,
												OneHourProductDetails.class);
										Bundle bn = new Bundle();
										bn.putString("productid", pid);
										bn.putString("productattrid", attrid);
										bn.putString("Vendor_id", vid);
										bn.putString("Dbname", dbname);
										bn.putInt("loginid", 1);
										i.putExtras(bn);
										startActivity(i);
									} else if (signup == 2) {
										Intent i = new Intent(Sign_up.this,
												ProductDetails.class);
										Bundle bn = new Bundle();
										bn.putInt("productid", prod_pid);
										bn.putString("productattrid", attrid);
										bn.putString("vendorid", vid);
										bn.putInt("loginid", 1);
										i.putExtras(bn);
										startActivity(i);
									}

									else {
										startActivity(new Intent(Sign_up.this,
												HomeScreen.class));
									}

								}
							} else {
								System.out.println("Integer.parseInt(api_latestVersionCode).else......" + api_latestVersionCode);
								// Shown when the installed version is older than the server's
								// latest; login state is not saved on this path.
								android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Sign_up.this).create();
								alertDialog.setTitle("ALERT");
								alertDialog.setMessage("PLEASE UPDATE WITH NEW VERSION OF Channel9 APP");
								alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "UPDATE", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The store page opens only with a connection; offline,
										// only a toast is shown.
										if (detect_connection.checkInternetConnection()) {
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garbedex.store.Channel9&hl=en"));

											startActivity(intent);

										} else {
											Toast.makeText(Sign_up.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
										}
									}
								});
								alertDialog.show();
							}
							break;

						case 2:

							Toast.makeText(Sign_up.this, Msg2, Toast.LENGTH_SHORT).show();
							break;

						default:
							break;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * Sends the joined code and mobnum for verification. Code 0 or 3 keeps the dialog open with
	 * messages. Code 1 closes it and registers through callapi. Code 2 closes it, requests a new
	 * code and opens a new dialog showing the message.
	 */
	public class GetOTPverification extends
			AsyncTask<String, Void, String> {

		/**
		 * Built when the task is constructed, so each verification gets its own progress dialog.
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

			SoapObject Request = new SoapObject("http://www.webservice.example",
					"VerifyOTP");
			Request.addProperty("otp", otp);
			Request.addProperty("phone_number", mobnum);
			Request.addProperty("db_name", "shop.example");
			System.out.println("request dbname.shop.examplephone.."+mobnum);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.webservice.example/VerifyOTP",
						soapEnvelope);
				Object result = (Object) soapEnvelope.bodyIn;
				resultServer = ((SoapObject) result).getProperty(0).toString();
				System.out.println("status GetVERIFYOTP: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			// Dismissed before the result is examined, including when the reply is empty.
			progressDialog.dismiss();
			if (resultServer.equals("")) {
				Toast.makeText(context, "Please try again later",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					JSONObject userDetails = parentObject.getJSONObject("Response");
					// The code and message sit at the top level, while the otp value is inside
					// "Response".
					rescode_verf = parentObject.getInt("response_code");
					resmsg_verf = parentObject.getString("response_message");
					System.out.println("resmsg_verf .." + resmsg_verf);
					System.out.println("rescode_verf.." + rescode_verf);
					// Read before any branch, so a reply without Response.otp throws and no branch
					// runs.
					ReciveOTP = userDetails.getInt("otp");
					if (rescode_verf == 0) {
						Toast.makeText(context, "Please enter valid OTP",
								Toast.LENGTH_SHORT).show();
						alertDialog.setCancelable(false);
						Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();
					} else if (rescode_verf == 1) {
						// The dialog closes before registration starts, so a failed registration
						// does not bring it back.
						alertDialog.dismiss();
						callapi();

					} else if (rescode_verf == 2) {
						// Closing first matters because Getverifyotp opens a new dialog and
						// replaces alertDialog.
						alertDialog.dismiss();
						Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();
						Getverifyotp();

					} else if (rescode_verf == 3) {
						alertDialog.setCancelable(false);
						Toast.makeText(context, "Please enter valid OTP",
								Toast.LENGTH_SHORT).show();
						Toast.makeText(context, resmsg_verf, Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Asks the server whether the email is registered and sets an inline error on the email field
	 * when it is taken or rejected. The local format check runs before the server's code is
	 * considered, so a malformed address shows "Invalid Email-ID" whatever the server said.
	 */
	public class CheckEmailid extends AsyncTask<String, Void, String> {

		ProgressDialog progressDialog = new ProgressDialog(context);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please wait...");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			SoapObject Request = new SoapObject("http://www.webservice.example",
					"CheckEmailidExists");
			Request.addProperty("db_name", "shop.example");
			Request.addProperty("email_id", email.getText().toString());
			System.out.println("request Check_Email dbname.shop.exampleemail.."+email.getText().toString());
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.webservice.example/CheckEmailidExists",
						soapEnvelope);
				Object result = (Object) soapEnvelope.bodyIn;
				resultServer = ((SoapObject) result).getProperty(0).toString();
				System.out.println("status CheckEmailid: " + resultServer);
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
				Toast.makeText(context, "Please try again later",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject userDetails = new JSONObject(
							resultServer).getJSONObject("registration_status");
					rescode_checkemail = userDetails.getInt("response_code");
					resmsg_checkemail = userDetails.getString("response_message");
					System.out.println("rescode_checkemail .." + rescode_checkemail);
					System.out.println("resmsg_checkemail.." + resmsg_checkemail);
					// Clears any earlier error so a stale message does not outlive a new reply.
					email.setError(null);
					if (!email.getText().toString().trim().matches(Pattern)) {
						email.requestFocus();
						email.setError("Invalid Email-ID");
						focusView = email;
						cancel_email = true;

					} else {
						switch (rescode_checkemail) {

							// Code 0 means the address is taken; the error stays and clickcount
							// stays 0, so later touches check again.
							case 0:
								System.out.println("entered block 0..");
								email.requestFocus();
								email.setError("Email-ID is already registered");
								focusView = email;
								cancel_email = true;
								break;
							case 1:
								// Stops further availability checks from every listener and
								// records the accepted address.
								clickcount = 1;
								emailtxt1 = email.getText().toString();

								break;

							// Code 2 is the server's rejection of the address, shown like a format
							// error.
							case 2:
								email.requestFocus();
								email.setError("Invalid Email-ID");
								focusView = email;
								cancel_email = true;

								break;

							default:
								break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Requests a code for mobnum in the background. The reply is only stored and logged; Popup has
	 * already opened regardless of the outcome.
	 */
	public class GetOTPrequest extends
			AsyncTask<String, Void, String> {

		ProgressDialog progressDialog = new ProgressDialog(context);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please wait...");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			SoapObject Request = new SoapObject("http://www.webservice.example",
					"RequestOTP");
			Request.addProperty("phone_number", mobnum);
			Request.addProperty("db_name", "shop.example");
			Request.addProperty("otp_type", Integer.valueOf(1));
			System.out.println("request dbname.shop.examplephone.."+mobnum);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";
			try {
				HttpTransport.call("http://www.webservice.example/RequestOTP",
						soapEnvelope);
				Object result = (Object) soapEnvelope.bodyIn;
				resultServer = ((SoapObject) result).getProperty(0).toString();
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
				Toast.makeText(context, "Please try again later",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject parentObject = new JSONObject(resultServer);
					rescode = parentObject.getInt("response_code");
					resmsg=parentObject.getString("response_message");
					// rescode and resmsg do not change the dialog or block verification; they are
					// only logged.
					if (rescode==1) {
						System.out.println("response_message 1.." + resmsg);
					}else {
						System.out.println("response_message.0." + resmsg);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
