/*
 * Shows the attribute filter groups for one brand and opens a filtered product list when a value
 * is tapped. onCreate reads the brand id and starts GetBrandFilterdata, a background SOAP call.
 * Its onPostExecute parses the JSON reply into Fdetails (the groups shown in lv) and into seven
 * child lists, one for each attribute_id from 1 to 7. Tapping a group in lv puts the matching
 * child adapter on lv2. Tapping a value's button starts Brands_Filtered_Products with that value's
 * id and the brand id.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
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

public class Brands_filter extends Activity implements OnItemClickListener {
	ImageButton back;
	DetectConnection detect_connection;
	ListView lv,lv2;
	ProgressBar probar;
	/**
	 * Fdetails holds the groups in reply order, so row N of lv is Fdetails.get(N) and fattid[N].
	 * Each FdChildK list collects every value of groups whose attribute_id is K. If two groups
	 * share an id, their values go into one list.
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
	 * fattid and fattname are parallel arrays filled in onPostExecute, one slot per group in the
	 * reply. groupIndex and childIndex are fields that serve as the parsing loop counters.
	 */
	int fattid[], groupIndex, bid, childIndex;
	int selectedAttr2Id, selectedAttr5Id, selectedAttr6Id, selectedAttr7Id;
	String fattname[];
	int fidis[], fidp[], network, ram, price;
	int childIds[];
	String fname[];
	//-------------------------------checkbox
	ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
	Button apply;
	public SQLiteDatabase db;
	DB_helper mydb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be turned off before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brandsfilter);
		groupIndex = 0;
		detect_connection = new DetectConnection(this);
		// bid is passed on as "brandid" in every intent this screen starts, so each product search
		// is tied to the brand that opened the filter.
		bid=this.getIntent().getExtras().getInt("brand_id");
		back = (ImageButton) findViewById(R.id.Back);
		back.setOnClickListener(handler);
		lv = (ListView) findViewById(R.id.listView1);
		lv.setOnItemClickListener(this);
		lv2 = (ListView) findViewById(R.id.listView2);
		lv2.setOnItemClickListener(helper);
		// Multiple choice mode lets MyAdapter2 mark rows as checked with setItemChecked.
		lv2.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		probar = (ProgressBar) findViewById(R.id.progressBar1);
		apply=(Button) findViewById(R.id.Apply);
		// The Apply button stays hidden. Each value opens its own product list at once, so there
		// is no separate apply step.
		apply.setVisibility(View.GONE);
		// The load runs once per Activity instance, so the lists start empty and are filled a
		// single time.
		getbrandFilterdata();
	}

	public void getbrandFilterdata() {
		// With no connection the progress bar is never shown and no task runs, so both lists stay
		// empty until the screen is opened again.
		if (detect_connection.checkInternetConnection()) {
			probar.setVisibility(View.VISIBLE);
			GetBrandFilterdata task = new GetBrandFilterdata();
			task.execute();
		} else {
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's attribute_id picks the child list filled for that id, so the order of
		// the groups does not matter. Groups with ids outside 1 to 7 leave lv2 unchanged.
		if (fattid[position] == 1) {
			// A new adapter is made on each tap. Each one wraps the shared list for its group, so
			// it shows whatever that group has parsed.
			ArrayAdapter<FdChild> adapter = new MyAdapter2();
			lv2.setAdapter(adapter);
		}
		else if (fattid[position] == 2) {
			ArrayAdapter<FdChild2> adapter = new MyAdapter3();
			lv2.setAdapter(adapter);
		}
		else if (fattid[position] == 3) {
			ArrayAdapter<FdChild3> adapter = new MyAdapter4();
			lv2.setAdapter(adapter);
		}
		else if (fattid[position] == 4) {
			ArrayAdapter<FdChild4> adapter = new MyAdapter5();
			lv2.setAdapter(adapter);
		}
		else if (fattid[position] == 5) {
			ArrayAdapter<FdChild5> adapter = new MyAdapter6();
			lv2.setAdapter(adapter);
		}
		else if (fattid[position] == 6) {
			ArrayAdapter<FdChild6> adapter = new MyAdapter7();
			lv2.setAdapter(adapter);
		}
		else if (fattid[position] == 7) {
			ArrayAdapter<FdChild7> adapter = new MyAdapter8();
			lv2.setAdapter(adapter);
		}
	}

	/**
	 * The network call runs in doInBackground off the UI thread. onPostExecute runs on the UI
	 * thread, so it fills the lists and sets the adapters there.
	 */
	public class GetBrandFilterdata extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// SOAP_ACTION is NAMESPACE plus "/" plus METHOD_NAME. The request carries no
			// properties, so the brand id is not sent.
			String SOAP_ACTION = "http://www.store.example/GetBrandsAttributeGroups";
			String NAMESPACE = "http://www.store.example";
			String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
			String METHOD_NAME = "GetBrandsAttributeGroups";
			String resultServer = "";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 write the request in the style .NET web services expect, with
			// the method's namespace on its elements.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE HttpTransport = new HttpTransportSE(URL);
			try {
				HttpTransport.call(SOAP_ACTION, soapEnvelope);

				// getResponse throws a SoapFault when the server answers with a fault. That is
				// caught below, and the method returns an empty string.
				soapEnvelope.getResponse();

				SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
				// The whole JSON document arrives as the first property of the SOAP body, as one
				// string.
				resultServer = responseBody.getProperty(0).toString();

				System.out.println("status: " + resultServer);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// An empty string tells onPostExecute that the call or its reading failed at some
			// step.
			return resultServer;
		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			// An empty result shows the retry message and skips parsing. The progress bar is still
			// hidden at the end.
			if (resultServer.equals("")) {
				Toast.makeText(Brands_filter.this,
						"Please try again later ", Toast.LENGTH_SHORT)
						.show();
			} else {

				try {
					// Expected shape:
					// {"Response":[{"attribute_id":3,"attribute_name":"A","child_attributes":[{"child_attribute_id":11,"child_attribute_name":"x"}]}]}.
					// This reply adds Fdlist(3,"A") to Fdetails and FdChild3(11,"x") to
					// Fdetailschild3. A missing key or a non-number id throws JSONException and
					// ends the parse.
					JSONObject jobj = new JSONObject(resultServer);
					JSONArray jarray = jobj.getJSONArray("Response");
					System.out.println("jarray length : " + jarray.length());
					// The arrays are sized to the number of groups, so fattid lines up with the
					// rows MyAdapter will show.
					fattid = new int[jarray.length()];
					fattname = new String[jarray.length()];
					for (groupIndex = 0; groupIndex < jarray.length(); 
							groupIndex++) {
						JSONObject dataObj = jarray.getJSONObject(groupIndex);
						fattid[groupIndex] = dataObj.getInt("attribute_id");
						System.out.println("fattid: " + fattid);
						fattname[groupIndex] = dataObj
								.getString("attribute_name");
						System.out.println("fattname: " + fattname);

						Fdetails.add(new Fdlist(fattid[groupIndex], 
								fattname[groupIndex]));
						JSONArray childattributes = dataObj
								.getJSONArray("child_attributes");
						System.out.println("Child length : "
								+ childattributes.length());
						// These scratch arrays are rebuilt for each group, sized to its child
						// count. They only hold values briefly on their way into the FdChild
						// objects.
						fidis = new int[childattributes.length()];
						fidp = new int[childattributes.length()];
						childIds = new int[childattributes.length()];
						fname = new String[childattributes.length()];
						for (childIndex = 0; childIndex < childattributes
								.length(); childIndex++) {
							JSONObject dataObj1 = childattributes
									.getJSONObject(childIndex);
							// The group's attribute_id picks the target list. Children of a group
							// whose id is outside 1 to 7 are not stored anywhere.
							if (fattid[groupIndex] == 1) {
								fidis[childIndex] = dataObj1
										.getInt("child_attribute_id");
								System.out.println("fid: " + childIds);
								fname[childIndex] = dataObj1
										.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild.add(new FdChild(
										fidis[childIndex],
										fname[childIndex]));
							} else if (fattid[groupIndex] == 2) {
								fidp[childIndex] = dataObj1
										.getInt("child_attribute_id");
								System.out.println("fid: " + childIds);
								fname[childIndex] = dataObj1
										.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild2.add(new FdChild2(
										fidp[childIndex], fname[childIndex]));
							} else if (fattid[groupIndex] == 3) {
								childIds[childIndex] = dataObj1
										.getInt("child_attribute_id");
								System.out.println("fid: " + childIds);
								fname[childIndex] = dataObj1
										.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild3.add(new FdChild3(
										childIds[childIndex],
										fname[childIndex]));
							} else if (fattid[groupIndex] == 4) {
								childIds[childIndex] = dataObj1
										.getInt("child_attribute_id");
								System.out.println("fid: " + childIds);
								fname[childIndex] = dataObj1
										.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild4.add(new FdChild4(
										childIds[childIndex],
										fname[childIndex]));
							} else if (fattid[groupIndex] == 5) {
								childIds[childIndex] = dataObj1
										.getInt("child_attribute_id");
								System.out.println("fid: " + childIds);
								fname[childIndex] = dataObj1
										.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild5.add(new FdChild5(
										childIds[childIndex],
										fname[childIndex]));
							} else if (fattid[groupIndex] == 6) {
								childIds[childIndex] = dataObj1
										.getInt("child_attribute_id");
								System.out.println("fid: " + childIds);
								fname[childIndex] = dataObj1
										.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild6.add(new FdChild6(
										childIds[childIndex],
										fname[childIndex]));
							} else if (fattid[groupIndex] == 7) {
								childIds[childIndex] = dataObj1
										.getInt("child_attribute_id");
								System.out.println("fid: " + childIds);
								fname[childIndex] = dataObj1
										.getString("child_attribute_name");
								System.out.println("fname: " + fname);
								Fdetailschild7.add(new FdChild7(
										childIds[childIndex],
										fname[childIndex]));
							}
						}
					}
					// lv gets its adapter only after every group has parsed. If a JSONException
					// stops the loop partway, lv stays empty even though Fdetails may be partly
					// filled.
					ArrayAdapter<Fdlist> adapter = new MyAdapter();
					lv.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 0 is View.VISIBLE. The bar is hidden on every path through onPostExecute, whether
			// the reply was empty, parsed or failed.
			if (probar.getVisibility() == 0) {
				probar.setVisibility(View.GONE);
			}
		}
	

		/**
		 * MyAdapter is nested in the task but reads the Activity's Fdetails, so it shows the list
		 * filled just before it is created.
		 */
		private class MyAdapter extends ArrayAdapter<Fdlist> {
			public MyAdapter() {
				super(Brands_filter.this, R.layout.filter_items, Fdetails);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View itemView = convertView;
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(
							R.layout.filter_items, parent, false);
				}
				// Both typefaces are loaded from assets for every row drawn. The row text uses
				// only the regular one.
				Typeface typeface = Typeface.createFromAsset(getAssets(),
						"fonts/laouibold.ttf");
				Typeface typefacereg = Typeface.createFromAsset(getAssets(),
						"fonts/laouiregular.ttf");
				Fdlist product = Fdetails.get(position);
				TextView name = (TextView) itemView
						.findViewById(R.id.textView1);
				name.setText(product.getFattname());
				name.setTypeface(typefacereg);
				return itemView;
			}
		}
	}
	/**
	 * The back button and onBackPressed both just finish this screen and return to the screen that
	 * started it.
	 */
	OnClickListener handler = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Row taps on lv2 do nothing here. Selection happens through the button inside each row.
	 */
	OnItemClickListener helper = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	
	//---------------------------------Child cat
	private class MyAdapter2 extends ArrayAdapter<FdChild> {
		/**
		 * Backed by Fdetailschild, the values of attribute_id 1, with the same child row layout as
		 * the other child adapters.
		 */
		public MyAdapter2() {
			super(Brands_filter.this, R.layout.filter_childitems, Fdetailschild);
		}

		/**
		 * Before a row is drawn it is set checked or unchecked according to checkedPositions.
		 * Because positions are shared across groups, a position tapped under any group also shows
		 * as checked here. Only this adapter restores checked state.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			((ListView) parent).setItemChecked(position, checkedPositions.contains(position)); 
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(
						R.layout.filter_childitems, parent, false);
			}
			final FdChild product = Fdetailschild.get(position);
			Button name = (Button) itemView
					.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
			
			// A listener is attached every time the row is drawn, replacing any earlier one. A
			// recycled row therefore always opens the value now at this position.
			name.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					price=product.getFid(); // Setting price id to variable
					Intent intent=new Intent(Brands_filter.this,Brands_Filtered_Products.class);
					 Bundle bn=new Bundle();
					 bn.putInt("attrid",price );
					 System.out.println("p: "+price);
					 bn.putInt("brandid", bid);
					 intent.putExtras(bn);
					 startActivity(intent);
					// The position is recorded after the product screen starts. It shows as
					// checked when this list redraws after the user comes back.
					checkedPositions.add(position);
				}
			});
			
			return itemView;
		}
	}
	//---------------------------------Child cat2
		private class MyAdapter3 extends ArrayAdapter<FdChild2> {
			/**
			 * Backed by Fdetailschild2 (attribute_id 2). It works like MyAdapter2 but does not set
			 * checked state when drawing.
			 */
			public MyAdapter3() {
				super(Brands_filter.this, R.layout.filter_childitems, Fdetailschild2);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View itemView = convertView;
				if (itemView == null) {
					itemView = getLayoutInflater().inflate(
							R.layout.filter_childitems, parent, false);
				}
				final FdChild2 product = Fdetailschild2.get(position);
				Button name = (Button) itemView
						.findViewById(R.id.Checkbox2);
				name.setText(product.getFname());
				
				name.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The intent carries the tapped value's id as "attrid" and the brand as
						// "brandid", the same two keys every child adapter sends.
						selectedAttr2Id=product.getFid();
						Intent intent=new Intent(Brands_filter.this,Brands_Filtered_Products.class);
						 Bundle bn=new Bundle();
						 bn.putInt("attrid",selectedAttr2Id );
						 bn.putInt("brandid", bid);
						 System.out.println("cid:"+selectedAttr2Id);
						 intent.putExtras(bn);
						 startActivity(intent);
						checkedPositions.add(position);
					}
				});
				return itemView;
			}
		}
		//---------------------------------Child cat3
				private class MyAdapter4 extends ArrayAdapter<FdChild3> {
					/**
					 * Backed by Fdetailschild3 (attribute_id 3). It draws and handles taps like
					 * MyAdapter3.
					 */
					public MyAdapter4() {
						super(Brands_filter.this, R.layout.filter_childitems, Fdetailschild3);
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						View itemView = convertView;
						if (itemView == null) {
							itemView = getLayoutInflater().inflate(
									R.layout.filter_childitems, parent, false);
						}
						final FdChild3 product = Fdetailschild3.get(position);
						Button name = (Button) itemView
								.findViewById(R.id.Checkbox2);
						name.setText(product.getFname());
						
						name.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The value's id is stored in ram and sent as "attrid".
								ram=product.getFid();
								Intent intent=new Intent(Brands_filter.this,Brands_Filtered_Products.class);
								 Bundle bn=new Bundle();
								 bn.putInt("attrid",ram );
								 System.out.println("cid:"+ram);
								 bn.putInt("brandid", bid);
								 intent.putExtras(bn);
								 startActivity(intent);
								checkedPositions.add(position);
							}
						});
						return itemView;
					}
				}
				//---------------------------------Child cat4
				private class MyAdapter5 extends ArrayAdapter<FdChild4> {
					/**
					 * Backed by Fdetailschild4 (attribute_id 4). It draws and handles taps like
					 * MyAdapter3.
					 */
					public MyAdapter5() {
						super(Brands_filter.this, R.layout.filter_childitems, Fdetailschild4);
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						View itemView = convertView;
						if (itemView == null) {
							itemView = getLayoutInflater().inflate(
									R.layout.filter_childitems, parent, false);
						}
						final FdChild4 product = Fdetailschild4.get(position);
						Button name = (Button) itemView
								.findViewById(R.id.Checkbox2);
						name.setText(product.getFname());
						
						name.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The value's id is stored in network and sent as "attrid".
								network=product.getFid();
								Intent intent=new Intent(Brands_filter.this,Brands_Filtered_Products.class);
								 Bundle bn=new Bundle();
								 bn.putInt("attrid",network );
								 System.out.println("cid:"+network);
								 bn.putInt("brandid", bid);
								 intent.putExtras(bn);
								 startActivity(intent);
								checkedPositions.add(position);
							}
						});
						return itemView;
					}
				}
				//---------------------------------Child cat5
				private class MyAdapter6 extends ArrayAdapter<FdChild5> {
					/**
					 * Backed by Fdetailschild5 (attribute_id 5). It draws and handles taps like
					 * MyAdapter3.
					 */
					public MyAdapter6() {
						super(Brands_filter.this, R.layout.filter_childitems, Fdetailschild5);
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						View itemView = convertView;
						if (itemView == null) {
							itemView = getLayoutInflater().inflate(
									R.layout.filter_childitems, parent, false);
						}
						final FdChild5 product = Fdetailschild5.get(position);
						Button name = (Button) itemView
								.findViewById(R.id.Checkbox2);
						name.setText(product.getFname());
						
						name.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								selectedAttr5Id=product.getFid();
								Intent intent=new Intent(Brands_filter.this,Brands_Filtered_Products.class);
								 Bundle bn=new Bundle();
								 bn.putInt("attrid",selectedAttr5Id );
								 System.out.println("cid:"+selectedAttr5Id);
								 bn.putInt("brandid", bid);
								 intent.putExtras(bn);
								 startActivity(intent);
								checkedPositions.add(position);
							}
						});
						return itemView;
					}
				}
				//---------------------------------Child cat6
				private class MyAdapter7 extends ArrayAdapter<FdChild6> {
					/**
					 * Backed by Fdetailschild6 (attribute_id 6). It draws and handles taps like
					 * MyAdapter3.
					 */
					public MyAdapter7() {
						super(Brands_filter.this, R.layout.filter_childitems, Fdetailschild6);
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						View itemView = convertView;
						if (itemView == null) {
							itemView = getLayoutInflater().inflate(
									R.layout.filter_childitems, parent, false);
						}
						final FdChild6 product = Fdetailschild6.get(position);
						Button name = (Button) itemView
								.findViewById(R.id.Checkbox2);
						name.setText(product.getFname());
						
						name.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								selectedAttr6Id=product.getFid();
								Intent intent=new Intent(Brands_filter.this,Brands_Filtered_Products.class);
								 Bundle bn=new Bundle();
								 bn.putInt("attrid",selectedAttr6Id );
								 bn.putInt("brandid", bid);
								 System.out.println("cid:"+selectedAttr6Id);
								 intent.putExtras(bn);
								 startActivity(intent);
								checkedPositions.add(position);
							}
						});
						return itemView;
					}
				}
				//---------------------------------Child cat7
				private class MyAdapter8 extends ArrayAdapter<FdChild7> {
					/**
					 * Backed by Fdetailschild7 (attribute_id 7). It draws and handles taps like
					 * MyAdapter3.
					 */
					public MyAdapter8() {
						super(Brands_filter.this, R.layout.filter_childitems, Fdetailschild7);
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						View itemView = convertView;
						if (itemView == null) {
							itemView = getLayoutInflater().inflate(
									R.layout.filter_childitems, parent, false);
						}
						final FdChild7 product = Fdetailschild7.get(position);
						Button name = (Button) itemView
								.findViewById(R.id.Checkbox2);
						name.setText(product.getFname());
						
						name.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								selectedAttr7Id=product.getFid();
								Intent intent=new Intent(Brands_filter.this,Brands_Filtered_Products.class);
								 Bundle bn=new Bundle();
								 bn.putInt("attrid",selectedAttr7Id );
								 bn.putInt("brandid", bid);
								 System.out.println("cid:"+selectedAttr7Id);
								 intent.putExtras(bn);
								 startActivity(intent);
								// The position goes into the same shared checkedPositions list as
								// taps in every other group.
								checkedPositions.add(position);
							}
						});
						return itemView;
					}
				}
				/**
				 * The system back key closes the screen the same way as the on-screen back button.
				 */
				@Override
				public void onBackPressed() {
				
					finish();
				}

}
