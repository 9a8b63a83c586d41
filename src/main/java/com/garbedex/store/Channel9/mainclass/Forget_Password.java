/*
 * Lets a user ask for a password reset by email. A tap on the send button checks the typed address
 * against a regex and confirms there is a connection, then runs an AsyncTask that calls the
 * ForgetPassword SOAP operation with that address. The reply is a JSON string whose Response
 * object holds a numeric code and a message, and the code decides whether to only show the
 * message, go to Login and close, or open Sign_up. The progress bar is shown before the task
 * starts and hidden when it returns.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.constants.DetectConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("NewApi")
@TargetApi(9)
public class Forget_Password extends Activity implements View.OnClickListener {

	EditText email;
	Button send;

	String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

	/**
	 * Hold the code and message from the latest reply; each response overwrites them.
	 */
	int id = 0;
	String Msg = null;

	ProgressBar probar;

	DetectConnection detect_connection;
	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);

		// On API levels above 9 the main-thread policy is set to permitAll, so StrictMode reports
		// no violations for this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		detect_connection = new DetectConnection(Forget_Password.this);

		email = (EditText) findViewById(R.id.Email);
		send = (Button) findViewById(R.id.Send);

		probar = (ProgressBar) findViewById(R.id.progressBar1);
		// Stays hidden until a request actually starts.
		probar.setVisibility(View.GONE);

		send.setOnClickListener(this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.Send:
			// An address that fails the pattern only shows a toast; no request is sent.
			if (!email.getText().toString().matches(Pattern)) {
				Toast.makeText(this, "Enter Valid Email Id",
						Toast.LENGTH_SHORT).show();
			} else {
				calltoapi();
			}
			break;
		}
	}

	public void calltoapi() {
		// The progress bar is shown only when a task is started, so it never spins while offline.
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetForgetpassword task = new GetForgetpassword();
			task.execute();
		} else {
			Toast.makeText(this,
					"You Do Not Have Internet Connection ", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public class GetForgetpassword extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// An empty string is the failure signal: it stays empty if the call or the cast
			// throws, and onPostExecute treats empty as "try again".
			String resultServer = "";
			String SOAP_ACTION = "http://www.webshop.example/ForgetPassword";
			String METHOD_NAME = "ForgetPassword";
			String NAMESPACE = "http://www.webshop.example";
			String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The field is read on the background thread when the task runs, so it sends whatever
			// is in the box at that moment.
			Request.addProperty("email_id", email.getText().toString());

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(URL);
			try {

				HttpTransport.call(SOAP_ACTION, soapEnvelope);
				soapEnvelope.getResponse();
				Object j = soapEnvelope.bodyIn;
				// The first property of the response body is taken as the raw JSON text.
				resultServer = ((SoapObject) j).getProperty(0).toString();
				System.out.println("status: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			probar.setVisibility(View.GONE);
			if (resultServer.equals("")) {
				Toast.makeText(Forget_Password.this,
						"Please try again later ", Toast.LENGTH_SHORT).show();

			} else {

				try {
					JSONObject obj = new JSONObject(resultServer);
					JSONObject dataObj = obj.getJSONObject("Response");

					id = dataObj.getInt("response_code");
					System.out.println("code: " + id);

					Msg = dataObj.getString("response_message");
					System.out.println("msg: " + Msg);

					// Codes other than 0, 1 and 2 show nothing, and a JSON parse error only prints
					// a stack trace.
					switch (id) {
					case 0:
						Toast.makeText(Forget_Password.this, Msg,
								Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(Forget_Password.this, Msg,
								Toast.LENGTH_SHORT).show();
						Intent login = new Intent(Forget_Password.this,
								Login.class);
						startActivity(login);
						// Finishing means back from Login does not return to this screen.
						finish();
						break;
					case 2:
						Toast.makeText(Forget_Password.this, Msg,
								Toast.LENGTH_SHORT).show();
						Intent Sign = new Intent(Forget_Password.this,
								Sign_up.class);
						startActivity(Sign);
						// Unlike code 1, this screen stays open beneath Sign_up.
						break;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
