/*
 * Collects a customer's name, mobile number and email in a dialog and sends them, with a product
 * and attribute id, as a quote request to a SOAP service. showPopUp builds and shows the dialog,
 * and its submit button validates the fields before calling getQuote. getQuote checks connectivity
 * and starts GetQuoteasynch. That task posts the request off the main thread and shows the message
 * from the nested JSON reply, or a retry toast on any failure.
 */
package com.garbedex.store.Channel9.constants;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetQuoteClass extends Activity {
	EditText etname, etmobno, etemailid;
	Context context;
	/**
	 * Sent as product_id and attribute_id; unless set before submit, empty strings are sent.
	 */
	public String Quote_productID = "", Quote_attributeID = "";
	int resp_code;
	/**
	 * Filled once in showPopUp before the dialog appears, so they hold the fields' initial text.
	 * The request reads the EditTexts directly instead.
	 */
	String str_name = "", str_emailid = "", str_mobno = "";
	Typeface typeface1;
	String resp_Msg = "";
	/**
	 * Letters only, with no spaces or digits: "Ann" matches, while "Ann Lee" and "Ann2" do not.
	 */
	String firstnamepattern = "[a-zA-Z]*"; // name pattern

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_another_class2);
		// Loaded before showPopUp, which applies it to the dialog's title and input fields.
		typeface1 = Typeface.createFromAsset(getAssets(),
				"fonts/laouiregular.ttf");
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll2);

		showPopUp();

	}

	/**
	 * Stores the context used to inflate the dialog, build the AlertDialog, check connectivity and
	 * show toasts.
	 */
	public GetQuoteClass(Context context) {

		this.context = context;

	}

	/**
	 * Closes this activity; the dialog itself is dismissed by the submit handler.
	 */
	public void hidePopUp() {
		finish();
	}

	public void showPopUp() {
		View dialogView = View.inflate(this.context, R.layout.custom_dialog,
				null);

		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		alert.setView(dialogView);
		TextView tv = (TextView) dialogView.findViewById(R.id.textView);
		tv.setTypeface(typeface1);
		etname = (EditText) dialogView.findViewById(R.id.nameid);
		etmobno = (EditText) dialogView.findViewById(R.id.mobno);
		etemailid = (EditText) dialogView.findViewById(R.id.emaiidd);
		Button submit = (Button) dialogView.findViewById(R.id.alertsubmit);

		etname.setTypeface(typeface1);
		etmobno.setTypeface(typeface1);
		etemailid.setTypeface(typeface1);
		str_name = etname.getText().toString();
		str_emailid = etemailid.getText().toString();
		str_mobno = etmobno.getText().toString();

		final AlertDialog alert1 = alert.create();

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failure; only the name and mobile
				// number are validated. The name is trimmed before the pattern test, so " Ann "
				// passes.
				if (etname.getText().toString().length() == 0) {
					Toast.makeText(context, "Enter Valid Name",
							Toast.LENGTH_SHORT).show();
				} else if (!etname.getText().toString().trim()
						.matches(firstnamepattern)) {
					Toast.makeText(context, "Enter Valid Name",
							Toast.LENGTH_SHORT).show();
				} else if (etmobno.getText().toString().length() == 0) {
					Toast.makeText(context, "Enter Your Mobile Number",
							Toast.LENGTH_SHORT).show();
				} else if (etmobno.getText().toString().length() != 10) {
					Toast.makeText(context, "Enter valid Mobile Number",
							Toast.LENGTH_SHORT).show();
				}

				else {
					Toast.makeText(context, "Submitted", Toast.LENGTH_SHORT)
							.show();

					// getQuote runs before the dialog is cancelled. The task reads the text later
					// from the EditText fields held by this object.
					getQuote();
					alert1.cancel();
					System.out.println("canceled");

				}

			}
		});
		alert1.show();

	}

	public void getQuote() {
		ConnectivityManager con_manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info means no connection, and the null test guards the two calls
		// after it.
		if (con_manager.getActiveNetworkInfo() != null
				&& con_manager.getActiveNetworkInfo().isAvailable()
				&& con_manager.getActiveNetworkInfo().isConnected()) {
			GetQuoteasynch task = new GetQuoteasynch();
			task.execute();
		} else {
			Toast.makeText(context, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	public class GetQuoteasynch extends AsyncTask<String, Void, String> {

		/**
		 * Created with context when the task is built, shown before the request and dismissed when
		 * it completes.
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

			SoapObject Request = new SoapObject("http://www.shop-service.example",
					"AddGetQuoteReuestedUserInformation");
			Request.addProperty("db_name", "retail-db.example");
			Request.addProperty("product_id", Quote_productID);
			Request.addProperty("attribute_id", Quote_attributeID);
			Request.addProperty("customer_name", etname.getText().toString());
			Request.addProperty("phone_no", etmobno.getText().toString());
			Request.addProperty("email_id", etemailid.getText().toString());

			System.out.println("product_id..." + Quote_productID
					+ "  Quote_attributeID.." + Quote_attributeID
					+ "  str_name.." + etname.getText().toString()
					+ " str_mobno.." + etmobno.getText().toString()
					+ " str_emailid.." + etemailid.getText().toString());

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			// Stays empty if the call throws or bodyIn is not a SoapObject, which onPostExecute
			// treats as failure.
			String resultServer = "";
			try {
				HttpTransport
						.call("http://www.shop-service.example/AddGetQuoteReuestedUserInformation",
								soapEnvelope);
				resultServer = (((SoapObject) soapEnvelope.bodyIn)
						.getProperty(0)).toString();

				System.out.println("status Get_QuoteUsrInfo: " + resultServer);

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
				Toast.makeText(context, "Please try again later..",
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject parentObject;
				try {
					// Expects the code and message nested under Response. For example,
					// {"Response":{"response_code":1,"response_message":"Saved"}} gives resp_code
					// 1 and a Saved toast. Any missing key or bad JSON shows the retry toast.
					parentObject = new JSONObject(resultServer);
					JSONObject userDetails = parentObject
							.getJSONObject("Response");

					resp_code = userDetails.getInt("response_code");
					System.out.println("resp_code: " + resp_code);

					resp_Msg = userDetails.getString("response_message");
					System.out.println("resp_Msg: " + resp_Msg);
					Toast.makeText(context, resp_Msg, Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e1) {
					e1.printStackTrace();
					Toast.makeText(context, "Please try again later..",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
