/*
 * Fetches a category's filter attribute groups from a SOAP web service on a background task and
 * parses the JSON reply into one group list plus seven value lists keyed by attribute_id. The
 * groups appear in lv. Tapping a group row points lv2 at the value list for that group's
 * attribute_id. Tapping a value button starts Filtered_Products for result, passing the category
 * extras and the value id as attrid. When that activity returns with request code 2, the screen
 * starts a fresh copy of itself with the same extras. The back button and the system back both
 * finish with result code 2.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.filteradapters.FdChild;
import com.garbedex.store.Channel9.filteradapters.FdChild2;
import com.garbedex.store.Channel9.filteradapters.FdChild3;
import com.garbedex.store.Channel9.filteradapters.FdChild4;
import com.garbedex.store.Channel9.filteradapters.FdChild5;
import com.garbedex.store.Channel9.filteradapters.FdChild6;
import com.garbedex.store.Channel9.filteradapters.FdChild7;
import com.garbedex.store.Channel9.filteradapters.Fdlist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Lists the filter attribute groups of a category and their values; picking a
 * value opens Filtered_Products for it.
 */
public class Filter extends Activity implements
        OnItemClickListener {
	ListView lv, lv2;
	 Button apply;
	/**
	 * Holds list positions recorded when value buttons in MyAdapter3 to MyAdapter8 are clicked,
	 * and MyAdapter2 reads it to set lv2's checked rows. These are positions, not ids, and one
	 * list serves all seven value lists, so position 1 in one list also marks position 1 in
	 * another.
	 */
	ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
	ImageButton back;
	/**
	 * Fdetails backs lv, one entry per group in reply order. Fdetailschild to Fdetailschild7 hold
	 * the values of attribute_id 1 to 7. All eight are only appended to in this class, never
	 * cleared.
	 */
	List<Fdlist> Fdetails = new ArrayList<Fdlist>();
	List<FdChild> Fdetailschild = new ArrayList<FdChild>();
	List<FdChild2> Fdetailschild2 = new ArrayList<FdChild2>();
	List<FdChild3> Fdetailschild3 = new ArrayList<FdChild3>();
	List<FdChild4> Fdetailschild4 = new ArrayList<FdChild4>();
	List<FdChild5> Fdetailschild5 = new ArrayList<FdChild5>();
	List<FdChild6> Fdetailschild6 = new ArrayList<FdChild6>();
	List<FdChild7> Fdetailschild7 = new ArrayList<FdChild7>();
	/**
	 * Each of price, is, ram, network, ds, os and bc keeps the last tapped value id of one bucket,
	 * for attribute 1, 2, 3, 4, 5, 6 and 7 in that order. It is sent at once as attrid and read
	 * nowhere else, apart from a debug print of price.
	 */
	int price;
	int ram;
	int network;
	int bc;
	public SQLiteDatabase db;
	int ds;
	int os;
	int is;
	String brandname;
	DB_helper mydb;
	String cat_name = "";
	DetectConnection detect_connection;
	ProgressBar probar;
	/**
	 * Scratch arrays for parsing. fattid is filled in the same loop and order as Fdetails, so
	 * fattid[position] is the attribute_id of the lv row at that position. fidis, fidp, fid and
	 * fname are reallocated for every group.
	 */
	String[] fattname;		 int[] fidis;  	int[] fidp; int[] fattid;  int[] fid;
	String[] fname;
	/**
	 * i and j are the parse loop counters, kept as fields. currentapiVersion decides whether
	 * binding a group row resets lv2.
	 */
	int id, j, i = 0, currentapiVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filter_menu);
		detect_connection = new DetectConnection(this);
		// The extras childid, bname and categeory_name are copied here and passed on unchanged to
		// every Filtered_Products launch and restart. If there are no extras, brandname stays null
		// and cat_name keeps its initial value.
		final Bundle bn = getIntent().getExtras();

		if (bn != null) {

			id = bn.getInt("childid");
			brandname = bn.getString("bname");
			System.out.println("ChildId:" + id);
			cat_name = bn.getString("categeory_name");

		}

		back = (ImageButton) findViewById(R.id.Back);
		back.setOnClickListener(handler);
		lv = (ListView) findViewById(R.id.listView1);
		lv.setOnItemClickListener(this);

		lv2 = (ListView) findViewById(R.id.listView2);
		lv2.setOnItemClickListener(helper);
		// Multiple choice mode lets MyAdapter2's setItemChecked calls mark several rows at once.
		lv2.setChoiceMode(lv2.CHOICE_MODE_MULTIPLE);

		probar = (ProgressBar) findViewById(R.id.progressBar1);
		apply = (Button) findViewById(R.id.Apply);
		// 8 is View.GONE, so the Apply button starts hidden.
		apply.setVisibility(8);
		// The fetch starts on creation. The lists stay empty until onPostExecute fills them.
		getFilterdata();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the one every value button uses, and resultCode is not checked.
		// Starting a new Filter with the same three extras and finishing this one re-fetches the
		// groups into empty lists instead of appending to the ones already filled.
		if (requestCode == 2) {
			Intent i = new Intent(Filter.this, Filter.class);
			Bundle b = new Bundle();
			b.putInt("childid", id);
			b.putString("bname", brandname);
			b.putString("categeory_name", cat_name);
			i.putExtras(b);
			startActivity(i);
			finish();
		}
	}


	public void getFilterdata() {
		// Without a connection, only a toast is shown. No task runs, so lv gets no adapter.
		if (detect_connection.checkInternetConnection()) {
			// 0 is View.VISIBLE. onPostExecute hides the bar again whether parsing succeeds or
			// fails.
			probar.setVisibility(0);
			GetFilterdata task = new GetFilterdata();
			task.execute();
		} else {
			Toast.makeText(Filter.this,
					"You Do Not Have Internet Connection ", Toast.LENGTH_SHORT)
					.show();
		}

	}

	OnClickListener handler = new OnClickListener() {

		@Override
		public void onClick(View v) {	
			// Reports result code 2 with an empty intent to the activity that started Filter, the
			// same result onBackPressed sends.
			Intent intent = new Intent();		 				 
			setResult(2, intent);		 
			finish();
			
			
		}
	};
	/**
	 * Row taps in lv2 do nothing. A value is chosen through the button inside each row, whose
	 * listener the value adapters set.
	 */
	OnItemClickListener helper = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {}
	};

	/**
	 * The tapped row's attribute_id picks the values bucketed for that id during parsing, so the
	 * order of the groups does not matter. Groups with ids outside 1 to 7 leave lv2 unchanged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// lv has no adapter until onPostExecute has filled fattid, so a row tap cannot arrive
		// before the array exists.
		if (fattid[position] == 1) {
			ArrayAdapter<FdChild> adapter = new MyAdapter2();
			lv2.setAdapter(adapter);
		} else if (fattid[position] == 2) {
			ArrayAdapter<FdChild2> adapter = new MyAdapter3();
			lv2.setAdapter(adapter);
		} else if (fattid[position] == 3) {
			ArrayAdapter<FdChild3> adapter = new MyAdapter4();
			lv2.setAdapter(adapter);
		} else if (fattid[position] == 4) {
			ArrayAdapter<FdChild4> adapter = new MyAdapter5();
			lv2.setAdapter(adapter);
		} else if (fattid[position] == 5) {
			ArrayAdapter<FdChild5> adapter = new MyAdapter6();
			lv2.setAdapter(adapter);
		} else if (fattid[position] == 6) {
			ArrayAdapter<FdChild6> adapter = new MyAdapter7();
			lv2.setAdapter(adapter);
		} else if (fattid[position] == 7) {
			ArrayAdapter<FdChild7> adapter = new MyAdapter8();
			lv2.setAdapter(adapter);
		}
	}
	public class GetFilterdata extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Builds a SOAP 1.1 request whose one property, sub_category_name, is cat_name. dotNet
			// = true switches ksoap2 to the encoding style .NET services expect.
			SoapObject Request = new SoapObject("http://www.store.example",

			"GetAttributeGroupsByCategoryName");
			Request.addProperty("sub_category_name", cat_name);
			System.out.println("cat_name.GET_FILTER." + cat_name);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);
			HttpTransportSE HttpTransport = new HttpTransportSE(
					com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
			String resultServer = "";

			// Any failure, from the network call to the cast of bodyIn, is caught and printed.
			// resultServer then stays empty, and onPostExecute treats that as an error.
			try {
				HttpTransport
						.call("http://www.store.example/GetAttributeGroupsByCategoryName",
								soapEnvelope);

				soapEnvelope.getResponse();
				// The first property of the response body carries the whole JSON document as text.
				resultServer = ((SoapObject) soapEnvelope.bodyIn)
						.getProperty(0).toString();
				System.out.println("GET_FILTER status: " + resultServer);

			} catch (Exception e) {
				e.printStackTrace();

			}

			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			// An empty reply means the call failed. It shows a retry toast and builds no lists.
			if (resultServer.equals("")) {
				Toast.makeText(Filter.this, "Please try again later ",
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					// The expected shape is an object whose Response array holds groups with
					// attribute_id, attribute_name and child_attributes. Each child has
					// child_attribute_id and child_attribute_name. A missing key throws
					// JSONException, which skips setting lv's adapter, while rows added before the
					// error stay in the lists.
					JSONObject jsonObj = new JSONObject(resultServer);
					JSONArray jarray = jsonObj.getJSONArray("Response");
					System.out.println("jarray length : " + jarray.length());
					fattid = new int[jarray.length()];
					fattname = new String[jarray.length()];
					for (i = 0; i < jarray.length(); i++) {
						JSONObject dataObj = jarray.getJSONObject(i);
						fattid[i] = dataObj.getInt("attribute_id");
						System.out.println("fattid: " + fattid[i]);
						fattname[i] = dataObj.getString("attribute_name");
						System.out.println("fattname: " + fattname[i]);
						Fdetails.add(new Fdlist(fattid[i], fattname[i]));

						JSONArray childattributes = dataObj
								.getJSONArray("child_attributes");
						System.out
								.println("Child length : " + childattributes.length());
						// These arrays are sized to this group's child count. For any one group,
						// only the branch that matches its attribute_id writes into them.
						fidis = new int[childattributes.length()];
						fidp = new int[childattributes.length()];
						fid = new int[childattributes.length()];
						fname = new String[childattributes.length()];

						// Example: a group with attribute_id 3 and children 11 and 12 adds two
						// FdChild3 entries, and tapping that group's row shows them in lv2. A
						// group with attribute_id 9 still gets a row in lv, but its children match
						// no branch and are dropped, so tapping it leaves lv2 as it was.
						for (j = 0; j < childattributes.length(); j++) {
							JSONObject dataObj1 = childattributes.getJSONObject(j);
							if (fattid[i] == 1) {
								fidis[j] = dataObj1.getInt("child_attribute_id");
								System.out.println("fid: " + fid);
								fname[j] = dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild.add(new FdChild(fidis[j], fname[j]));
							} 
							else if (fattid[i] == 2) {
								fidp[j] = dataObj1.getInt("child_attribute_id");
								System.out.println("fid: " + fid);
								fname[j] = dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild2.add(new FdChild2(fidp[j], fname[j]));
							}

							else if (fattid[i] == 3) {
								fid[j] = dataObj1.getInt("child_attribute_id");
								System.out.println("fid: " + fid);
								fname[j] = dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild3.add(new FdChild3(fid[j], fname[j]));
							} else if (fattid[i] == 4) {
								fid[j] = dataObj1.getInt("child_attribute_id");
								System.out.println("fid: " + fid);
								fname[j] = dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild4.add(new FdChild4(fid[j], fname[j]));
							} else if (fattid[i] == 5) {
								fid[j] = dataObj1.getInt("child_attribute_id");
								System.out.println("fid: " + fid);
								fname[j] = dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild5.add(new FdChild5(fid[j], fname[j]));
							} else if (fattid[i] == 6) {
								fid[j] = dataObj1.getInt("child_attribute_id");
								System.out.println("fid: " + fid);
								fname[j] = dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild6.add(new FdChild6(fid[j], fname[j]));
							} else if (fattid[i] == 7) {
								fid[j] = dataObj1.getInt("child_attribute_id");
								System.out.println("fid: " + fid);
								fname[j] = dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild7.add(new FdChild7(fid[j], fname[j]));
							}

						}
					}
					// The adapter is set only after every group is parsed, which keeps fattid
					// complete before any row can be tapped.
					ArrayAdapter<Fdlist> adapter = new MyAdapter();
					lv.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Filter.this, "Please try again later ",
							Toast.LENGTH_SHORT).show();
				}

			}

			// This runs on both the success and the JSON error path, so the progress bar never
			// stays up after a reply.
			if (probar.getVisibility() == View.VISIBLE) {
				probar.setVisibility(8);
			}
		}

		/**
		 * Binds each group name from Fdetails into a filter_items row of lv.
		 */
		private class MyAdapter extends ArrayAdapter<Fdlist> {

			public MyAdapter() {
				super(Filter.this, R.layout.filter_items, Fdetails);
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView = convertView;
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(
							R.layout.filter_items, parent, false);
				}
				Typeface.createFromAsset(getAssets(),
						"fonts/laouibold.ttf");
				// The regular font is loaded from assets each time a row is bound and is applied
				// to the group name.
				Typeface typefacereg = Typeface.createFromAsset(getAssets(),
						"fonts/laouiregular.ttf");
				final Fdlist product = Fdetails.get(position);

				// Fill the view
				TextView name = (TextView) itemView.findViewById(R.id.textView1);
				name.setText(product.getFattname());
				name.setTypeface(typefacereg);

				// When currentapiVersion is at least KITKAT, binding any group row points lv2 back
				// at the attribute-1 values. Otherwise lv2 stays empty until a group row is
				// tapped.
				if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
					ArrayAdapter<FdChild> adapter = new MyAdapter2();
					lv2.setAdapter(adapter);

				} else {
					System.out.println("Lower than kitkat");
				}

				return itemView;
			}
		}
	}


	/**
	 * Shows the attribute-1 values. It is the only value adapter that applies checkedPositions to
	 * lv2's checked state.
	 */
	private class MyAdapter2 extends ArrayAdapter<FdChild> {

		public MyAdapter2() {
			super(Filter.this, R.layout.filter_childitems, Fdetailschild);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			((ListView) parent).setItemChecked(position, checkedPositions.contains(position));

			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.filter_childitems, parent, false);
			}

			final FdChild product = Fdetailschild.get(position);

			// Fill the view

			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
			System.out.println("Price: " + price);
			name.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The tapped value's id becomes attrid, next to the unchanged childid, bname
					// and categeory_name.
					price = product.getFid();
					Intent intent = new Intent(Filter.this,
							Filtered_Products.class);
					Bundle bn = new Bundle();
					bn.putInt("childid", id);
					bn.putInt("attrid", price);
					bn.putString("bname", brandname);
					bn.putString("categeory_name", cat_name);
					System.out.println("p: " + price);
					intent.putExtras(bn);
					// Request code 2 brings control back to onActivityResult, which restarts this
					// screen. The bundle is also passed as the launch options argument.
					startActivityForResult(intent, 2, bn);
				}
			});
			return itemView;
		}
	}

	/**
	 * Shows the attribute-2 values, keeping the tapped id in is before launching
	 * Filtered_Products.
	 */
	private class MyAdapter3 extends ArrayAdapter<FdChild2> {

		public MyAdapter3() {
			super(Filter.this, R.layout.filter_childitems, Fdetailschild2);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.filter_childitems, parent, false);

			}

			final FdChild2 product = Fdetailschild2.get(position);

			// Fill the view
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());

			name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					is = product.getFid();
					Intent intent = new Intent(Filter.this,
							Filtered_Products.class);
					Bundle bn = new Bundle();

					bn.putInt("childid", id);
					System.out.println("cid:" + id);
					bn.putInt("attrid", is);
					bn.putString("bname", brandname);
					System.out.println("cid:" + is);
					bn.putString("categeory_name", cat_name);
					intent.putExtras(bn);
					startActivityForResult(intent, 2, bn);
					// The position is recorded after the launch. Because checkedPositions is
					// shared, tapping row 1 here marks row 1 checked when MyAdapter2 next binds
					// it.
					checkedPositions.add(position);
				}
			});

			return itemView;
		}
	}

	/**
	 * Shows the attribute-3 values, keeping the tapped id in ram.
	 */
	private class MyAdapter4 extends ArrayAdapter<FdChild3> {

		public MyAdapter4() {
			super(Filter.this, R.layout.filter_childitems, Fdetailschild3);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.filter_childitems, parent, false);
			}

			final FdChild3 product = Fdetailschild3.get(position);

			// Fill the view
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());

			name.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					ram = product.getFid();
					Intent intent = new Intent(Filter.this,
							Filtered_Products.class);
					Bundle bn = new Bundle();
					bn.putInt("childid", id);
					// Only this adapter also puts the brand under the key brandname. The other
					// adapters send it under bname alone.
					bn.putString("brandname", brandname);
					System.out.println("cid:" + id);
					bn.putInt("attrid", ram);
					bn.putString("bname", brandname);
					System.out.println("cid:" + ram);
					bn.putString("categeory_name", cat_name);
					intent.putExtras(bn);
					startActivityForResult(intent, 2, bn);
					checkedPositions.add(position);
				}
			});

			return itemView;
		}
	}

	/**
	 * Shows the attribute-4 values, keeping the tapped id in network.
	 */
	private class MyAdapter5 extends ArrayAdapter<FdChild4> {

		public MyAdapter5() {
			super(Filter.this, R.layout.filter_childitems, Fdetailschild4);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.filter_childitems, parent, false);
			}

			final FdChild4 product = Fdetailschild4.get(position);

			// Fill the view
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());

			name.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					network = product.getFid();
					Intent intent = new Intent(Filter.this,
							Filtered_Products.class);
					Bundle bn = new Bundle();
					bn.putInt("childid", id);
					System.out.println("cid:" + id);
					bn.putInt("attrid", network);
					bn.putString("bname", brandname);
					System.out.println("cid:" + network);
					bn.putString("categeory_name", cat_name);
					intent.putExtras(bn);
					startActivityForResult(intent, 2, bn);
					checkedPositions.add(position);
				}
			});
			return itemView;
		}
	}

	/**
	 * Shows the attribute-5 values, keeping the tapped id in ds.
	 */
	private class MyAdapter6 extends ArrayAdapter<FdChild5> {

		public MyAdapter6() {
			super(Filter.this, R.layout.filter_childitems, Fdetailschild5);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.filter_childitems, parent, false);
			}

			final FdChild5 product = Fdetailschild5.get(position);

			// Fill the view

			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());

			name.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					ds = product.getFid();
					Intent intent = new Intent(Filter.this,
							Filtered_Products.class);
					Bundle bn = new Bundle();
					bn.putInt("childid", id);
					System.out.println("cid:" + id);
					bn.putInt("attrid", ds);
					bn.putString("bname", brandname);
					System.out.println("cid:" + ds);
					bn.putString("categeory_name", cat_name);
					intent.putExtras(bn);
					startActivityForResult(intent, 2, bn);
					checkedPositions.add(position);
				}
			});
			return itemView;
		}
	}

	/**
	 * Shows the attribute-6 values, keeping the tapped id in os.
	 */
	private class MyAdapter7 extends ArrayAdapter<FdChild6> {

		public MyAdapter7() {
			super(Filter.this, R.layout.filter_childitems, Fdetailschild6);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.filter_childitems, parent, false);
			}

			final FdChild6 product = Fdetailschild6.get(position);

			// Fill the view
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());

			name.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					os = product.getFid();
					Intent intent = new Intent(Filter.this,
							Filtered_Products.class);
					Bundle bn = new Bundle();
					bn.putInt("childid", id);
					System.out.println("cid:" + id);
					bn.putInt("attrid", os);
					bn.putString("bname", brandname);
					System.out.println("cid:" + os);
					bn.putString("categeory_name", cat_name);
					intent.putExtras(bn);
					startActivityForResult(intent, 2, bn);
					checkedPositions.add(position);
				}
			});
			return itemView;
		}
	}

	/**
	 * Shows the attribute-7 values, keeping the tapped id in bc.
	 */
	private class MyAdapter8 extends ArrayAdapter<FdChild7> {

		public MyAdapter8() {
			super(Filter.this, R.layout.filter_childitems, Fdetailschild7);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.filter_childitems, parent, false);
			}

			final FdChild7 product = Fdetailschild7.get(position);

			// Fill the view
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());

			name.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					bc = product.getFid();
					Intent intent = new Intent(Filter.this,
							Filtered_Products.class);
					Bundle bn = new Bundle();
					bn.putInt("childid", id);
					System.out.println("cid:" + id);
					bn.putInt("attrid", bc);
					bn.putString("bname", brandname);
					System.out.println("cid:" + bc);
					bn.putString("categeory_name", cat_name);
					intent.putExtras(bn);
					startActivityForResult(intent, 2, bn);
					checkedPositions.add(position);
				}
			});
			return itemView;
		}
	}
	@Override
	public void onBackPressed() {
		// Replaces the default back handling. It sends the same result code 2 with an empty intent
		// as the Back button handler, so the caller sees one result whichever way the user leaves.
		Intent intent = new Intent();		 				 
		setResult(2, intent);		 
		finish();
	}
}
