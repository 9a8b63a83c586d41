/*
 * Shows a two-level filter screen: a background SOAP call fetches attribute groups for the
 * database name passed in the "Dbn" extra, and the JSON reply is parsed into a group list plus
 * seven child lists keyed by attribute_id 1 to 7. The groups fill the left ListView, and tapping
 * one puts the matching child list into the second ListView. Tapping a child's button opens the
 * product screen with request code 2, passing Dbn and the child's id as "attrid". When that screen
 * returns, this activity starts a fresh copy of itself and finishes, so every list is rebuilt from
 * a new request.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
 * Acts as the item click listener for the group list lv; lv2 gets the separate helper listener.
 */
public class Onehour_Filter extends Activity implements AdapterView.OnItemClickListener
		 {
	DB_helper mydb;
	public SQLiteDatabase db;
	String dbn;
	String recpin;
	/**
	 * Field loop counters used only by onPostExecute; i indexes fattid, fattname and Fdetails in
	 * step, and j indexes the current group's children.
	 */
	int i = 0;
	int j;
	/**
	 * Each holds the last child id tapped in one child list, written in that list's click handler
	 * just before it is sent as "attrid"; price, for example, serves attribute_id 1.
	 */
	int price,ram,network;
	int currentapiVersion;
	int is;
	int ds;
	int os;
	int bc;
	DetectConnection detect_connection;
	ImageButton back;
	Button apply;
	ProgressBar probar;
	ListView lv,lv2;
	 /**
	  * Scratch arrays that are reallocated for every group and sized to that group's child count,
	  * so they only ever hold the group being parsed.
	  */
	 int[]  fid;
	 String[] fname;
	 int[]  fidis;
	 int[]  fidp;
	 /**
	  * Filled together in response order, so index n here matches row n of lv and entry n of
	  * Fdetails; they stay null until a reply is parsed.
	  */
	 int[]  fattid;
	 String[] fattname;
	/**
	 * Positions of tapped child rows, shared by every child adapter with no group recorded; only
	 * MyAdapter2 reads it when drawing rows.
	 */
	ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
	
	/**
	 * Group rows for lv, appended once per group in onPostExecute, including groups whose id is
	 * outside 1..7.
	 */
	List<Fdlist> Fdetails = new ArrayList<Fdlist>();
	/**
	 * Child rows for attribute_id 1 to 7, one list per id; MyAdapter2 through MyAdapter8 each show
	 * the list whose id is one less than the adapter's number.
	 */
	List<FdChild> Fdetailschild = new ArrayList<FdChild>();
	List<FdChild2> Fdetailschild2 = new ArrayList<FdChild2>();
	List<FdChild3> Fdetailschild3 = new ArrayList<FdChild3>();
	List<FdChild4> Fdetailschild4 = new ArrayList<FdChild4>();
	List<FdChild5> Fdetailschild5 = new ArrayList<FdChild5>();
	List<FdChild6> Fdetailschild6 = new ArrayList<FdChild6>();
	List<FdChild7> Fdetailschild7 = new ArrayList<FdChild7>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onehourfilter);
		detect_connection = new DetectConnection(Onehour_Filter.this);

		// With no extras, dbn stays null and is passed on as null to the SOAP request and to every
		// child intent.
		Bundle bn = getIntent().getExtras();
		if(bn!=null)
		{
			dbn = bn.getString("Dbn");
			System.out.println("dbn:" + dbn);

		}
		back = (ImageButton)findViewById(R.id.Back);
		back.setOnClickListener(handler);
		lv = (ListView)findViewById(R.id.listView1);
		lv.setOnItemClickListener(this);
		lv2 = (ListView)findViewById(R.id.listView2);
		lv2.setOnItemClickListener(helper);
		// Checked state in lv2 is set row by row from checkedPositions inside MyAdapter2.getView,
		// not by the helper listener.
		lv2.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		probar = (ProgressBar)findViewById(R.id.progressBar1);
		apply = (Button)findViewById(R.id.Apply);
		apply.setVisibility(View.GONE);
		// Must run after detect_connection and probar are assigned, because getFilterdata and the
		// task use both.
		getFilterdata();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the product screen (request code 2, whatever the result code) relaunches
		// this activity with the same Dbn and finishes this one, which gives a new request, new
		// lists and an empty checkedPositions.
		switch(requestCode) {
		case (2) : {
			
			Intent intent = new Intent(Onehour_Filter.this,Onehour_Filter.class);
			Bundle b = new Bundle();
			b.putString("Dbn", dbn);
			intent.putExtras(b);
			startActivity(intent);
			finish();
			 break;
       }
		}
       }
	public void getFilterdata()
	{
		// Without a connection only a toast is shown; the lists stay empty and lv never gets an
		// adapter.
		if (detect_connection.checkInternetConnection()) 
		{
			probar.setVisibility(View.VISIBLE);
			GetFilterdata task = new GetFilterdata();
			task.execute();
		}
		else
		{
			Toast.makeText(this, "You Do Not Have Internet Connection ",
					Toast.LENGTH_SHORT).show();
		}
		
	}
	

	/**
	 * Returns result code 2 with an empty intent to whoever started this screen; onBackPressed
	 * does the same.
	 */
	View.OnClickListener handler =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent() ;
			setResult(2, intent);
			finish();
		}
	};
	
	/**
	 * Does nothing; child rows react through the click listener on their own Button instead.
	 */
	AdapterView.OnItemClickListener helper = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
		}
	};

	/**
	 * pos can index fattid directly because lv only receives its adapter after fattid and Fdetails
	 * are fully built in the same loop.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
			// The tapped row's attribute_id picks the child list filled for that id, so the order
			// of the groups does not matter. Groups with ids outside 1..7 do nothing.
			if(fattid[pos] == 1)
			{
				// A new adapter is built over the shared list on each tap, so lv2 shows whatever
				// that list holds at that moment.
				ArrayAdapter<FdChild> adapter = new MyAdapter2();
				lv2.setAdapter(adapter);
			}
			else if(fattid[pos] == 2)
			{
					ArrayAdapter<FdChild2> adapter3 = new MyAdapter3();
					lv2.setAdapter(adapter3);
			}
			else if(fattid[pos] == 3)
			{
					ArrayAdapter<FdChild3> adapter4 = new MyAdapter4();
					lv2.setAdapter(adapter4);
			}
			else if(fattid[pos] == 4)
			{
					ArrayAdapter<FdChild4> adapter5 = new MyAdapter5();
					lv2.setAdapter(adapter5);
			}
			
			else if(fattid[pos] == 5)
			{
					ArrayAdapter<FdChild5> adapter7 = new MyAdapter6();
					lv2.setAdapter(adapter7);
			}
			else if(fattid[pos] == 6)
			{
					ArrayAdapter<FdChild6> adapter11 = new MyAdapter7();
					lv2.setAdapter(adapter11);
			}
			else if(fattid[pos] == 7)
			{
					ArrayAdapter<FdChild7> adapter13 = new MyAdapter8();
					lv2.setAdapter(adapter13);
			}
	}
	
	
	/**
	 * Does not call super; the activity closes only through finish after the result code 2 is set,
	 * matching the Back button.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent() ;
		setResult(2, intent);
		
				finish();
		
	}
	
	
	/**
	 * Draws one group name per row from Fdetails using the regular font loaded from assets.
	 */
	private class MyAdapter extends ArrayAdapter<Fdlist> {
		public MyAdapter() {
			super(Onehour_Filter.this, R.layout.filter_items, Fdetails);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// check existing view is not null
			View itemView = convertView;
			if (itemView == null) {
				// Inflates only when the list has no recycled row to hand back; otherwise the old
				// view is refilled.
				itemView = getLayoutInflater().inflate(R.layout.filter_items,
						parent, false);
			}
			Typeface cnt1 = Typeface.createFromAsset(getAssets(),
					"fonts/laouibold.ttf");

			Typeface typefacereg = Typeface.createFromAsset(getAssets(),
					"fonts/laouiregular.ttf");
			// position follows Fdetails order, which is the order of the groups in the reply.
			Fdlist product = Fdetails.get(position);
			TextView name = (TextView) itemView.findViewById(R.id.textView1);
			name.setText(product.getFattname());
			
			name.setTypeface(typefacereg);
			if(currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT)
			{
					ArrayAdapter<FdChild> adapter = new MyAdapter2();
					lv2.setAdapter(adapter);
			}
			else
			{
				System.out.println("Lower than kitkat");
			}
			
			return itemView;
		}
	}
	/**
	 * Lists the children of attribute_id 1; it is the only child adapter that reads
	 * checkedPositions.
	 */
	private class MyAdapter2 extends ArrayAdapter<FdChild> {
		public MyAdapter2() {
			super(Onehour_Filter.this, R.layout.filter_childitems, Fdetailschild);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// check existing view is not null
			ListView lv = (ListView) parent;

			// parent is lv2 here, and the local lv hides the field. A row is drawn checked only
			// when it was tapped.
			lv.setItemChecked(position, checkedPositions.contains(position));

			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.filter_childitems,
						parent, false);

			}


			final FdChild product = Fdetailschild.get(position);
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
			System.out.println("Price: "+price);
			// A new listener is set on every call, so a recycled row's button always refers to the
			// product captured for the current position.
			name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
					price = product.getFid();
					

					// The child's id travels as "attrid" together with Dbn; request code 2 is what
					// onActivityResult listens for.
					Intent intent = new Intent(Onehour_Filter.this,Onehour_FIlterProducts.class);
					Bundle bn = new Bundle();
					bn.putString("Dbn", dbn);
					bn.putInt("attrid", price);
					
					System.out.println("p: " + price);

					intent.putExtras(bn);
					// Starting with request code 2 means the return will make onActivityResult
					// restart this screen.
					startActivityForResult(intent, 2 ,bn);

				}
			});
			
			
			
			return itemView;
		}
	}
	/**
	 * Same row handling as MyAdapter2, for attribute_id 2, but a tap also records the position in
	 * checkedPositions.
	 */
	private class MyAdapter3 extends ArrayAdapter<FdChild2> {
		public MyAdapter3() {
			super(Onehour_Filter.this, R.layout.filter_childitems, Fdetailschild2);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// check existing view is not null

			
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.filter_childitems,
						parent, false);

			}


			final FdChild2 product = Fdetailschild2.get(position);
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
	
			name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
					is = product.getFid();
					

					Intent intent = new Intent(Onehour_Filter.this,Onehour_FIlterProducts.class);
					Bundle bn = new Bundle();
					bn.putString("Dbn", dbn);
					System.out.println("cid:" + dbn);
					bn.putInt("attrid", is);
					System.out.println("cid:" + is);

					intent.putExtras(bn);
					startActivityForResult(intent, 2 ,bn);

					// Recorded after the launch; tapping the same row twice stores the position
					// twice, and contains() still reports it as checked.
					checkedPositions.add(position);

				}
			});
			
			
			
			return itemView;
		}
	}
	/**
	 * Children of attribute_id 3; a tap sends the id through ram.
	 */
	private class MyAdapter4 extends ArrayAdapter<FdChild3> {
		public MyAdapter4() {
			super(Onehour_Filter.this, R.layout.filter_childitems, Fdetailschild3);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// check existing view is not null

			
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.filter_childitems,
						parent, false);

			}


			final FdChild3 product = Fdetailschild3.get(position);
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
			
			name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
					ram = product.getFid();
					

					Intent intent = new Intent(Onehour_Filter.this,Onehour_FIlterProducts.class);
					Bundle bn = new Bundle();
					bn.putString("Dbn", dbn);
					System.out.println("cid:" + dbn);
					bn.putInt("attrid", ram);
					System.out.println("cid:" + ram);

					intent.putExtras(bn);
					startActivityForResult(intent, 2 ,bn);

					checkedPositions.add(position);

				}
			});
			
			
			
			return itemView;
		}
	}
	/**
	 * Children of attribute_id 4; a tap sends the id through network.
	 */
	private class MyAdapter5 extends ArrayAdapter<FdChild4> {
		public MyAdapter5() {
			super(Onehour_Filter.this, R.layout.filter_childitems, Fdetailschild4);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// check existing view is not null

			
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.filter_childitems,
						parent, false);

			}


			final FdChild4 product = Fdetailschild4.get(position);
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
			name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
					network = product.getFid();
					

					Intent intent = new Intent(Onehour_Filter.this,Onehour_FIlterProducts.class);
					Bundle bn = new Bundle();
					bn.putString("Dbn", dbn);
					System.out.println("cid:" + dbn);
					bn.putInt("attrid", network);
					System.out.println("cid:" + network);

					intent.putExtras(bn);
					startActivityForResult(intent, 2 ,bn);

					checkedPositions.add(position);

				}
			});
			
			
			
			return itemView;
		}
	}
	/**
	 * Children of attribute_id 5; a tap sends the id through ds.
	 */
	private class MyAdapter6 extends ArrayAdapter<FdChild5> {
		public MyAdapter6() {
			super(Onehour_Filter.this, R.layout.filter_childitems, Fdetailschild5);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// check existing view is not null

			
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.filter_childitems,
						parent, false);

			}


			final FdChild5 product = Fdetailschild5.get(position);
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
			name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
					ds = product.getFid();
					

					Intent intent = new Intent(Onehour_Filter.this,Onehour_FIlterProducts.class);
					Bundle bn = new Bundle();
					bn.putString("Dbn", dbn);
					System.out.println("cid:" + dbn);
					bn.putInt("attrid", ds);
					System.out.println("cid:" + ds);

					intent.putExtras(bn);
					startActivityForResult(intent, 2 ,bn);

					checkedPositions.add(position);

				}
			});
			
			
			
			return itemView;
		}
	}
	/**
	 * Children of attribute_id 6; a tap sends the id through os.
	 */
	private class MyAdapter7 extends ArrayAdapter<FdChild6> {
		public MyAdapter7() {
			super(Onehour_Filter.this, R.layout.filter_childitems, Fdetailschild6);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// check existing view is not null

			
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.filter_childitems,
						parent, false);

			}


			final FdChild6 product = Fdetailschild6.get(position);
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
			name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
					os = product.getFid();
					

					Intent intent = new Intent(Onehour_Filter.this,Onehour_FIlterProducts.class);
					Bundle bn = new Bundle();
					bn.putString("Dbn", dbn);
					bn.putInt("attrid", os);
					System.out.println("cid:" + os);

					intent.putExtras(bn);
					startActivityForResult(intent, 2 ,bn);

					checkedPositions.add(position);

				}
			});
			
			
			
			return itemView;
		}
	}
	/**
	 * Children of attribute_id 7; a tap sends the id through bc.
	 */
	private class MyAdapter8 extends ArrayAdapter<FdChild7> {
		public MyAdapter8() {
			super(Onehour_Filter.this, R.layout.filter_childitems, Fdetailschild7);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// check existing view is not null

			
			View itemView = convertView;
			if (itemView == null) {
				itemView = getLayoutInflater().inflate(R.layout.filter_childitems,
						parent, false);

			}


			final FdChild7 product = Fdetailschild7.get(position);
			Button name = (Button) itemView.findViewById(R.id.Checkbox2);
			name.setText(product.getFname());
			name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
					bc = product.getFid();
					

					Intent intent = new Intent(Onehour_Filter.this,Onehour_FIlterProducts.class);
					Bundle bn = new Bundle();
					bn.putString("Dbn", dbn);
					bn.putInt("attrid", bc);
					System.out.println("cid:" + bc);

					intent.putExtras(bn);
					startActivityForResult(intent, 2 ,bn);

					checkedPositions.add(position);

				}
			});
			
			
			
			return itemView;
		}
	}
	/**
	 * Runs the SOAP call off the UI thread and parses the reply on the UI thread, where the lists
	 * and adapters are touched.
	 */
	public class GetFilterdata extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String SOAP_ACTION = "http://www.store.example/GetOnehrAttributeGroups";
			SoapObject Request=new SoapObject("http://www.store.example", "GetOnehrAttributeGroups");

			// The only request parameter; the server's groups depend on this database name.
			Request.addProperty("db_name", dbn);
			
			
			SoapSerializationEnvelope soapEnvelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// ksoap2's dotNet flag makes the envelope use the encoding that .NET style web
			// services expect.
			soapEnvelope.dotNet=true;
			soapEnvelope.setOutputSoapObject(Request);

			// Timeout of 90000 ms, so a slow server can leave the progress bar showing for up to a
			// minute and a half.
			HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL, 90000);
			String resultServer = "";

			try {
				HttpTransport.call(SOAP_ACTION, soapEnvelope);

				// Called for its check only; if the reply is a SOAP fault, ksoap2 throws here and
				// the catch below leaves the result empty.
				soapEnvelope.getResponse();
				SoapObject responseBody = (SoapObject) soapEnvelope.bodyIn;
				// The first property of the response body is expected to be a JSON string.
				resultServer = responseBody.getProperty(0).toString();
				System.out.println("status: " + resultServer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resultServer;

		}

		@Override
		protected void onPostExecute(String resultServer) {
			super.onPostExecute(resultServer);
			
			try {
				String result=resultServer;
				// An empty string means the call failed; only a toast is shown and lv gets no
				// adapter.
				if (result.equals("")) 
				{
					Toast.makeText(Onehour_Filter.this, "Please try again later ", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Expected shape:
					// {"Response":[{"attribute_id":n,"attribute_name":s,"child_attributes":[{"child_attribute_id":m,"child_attribute_name":t}]}]}.
					JSONObject json = new JSONObject(result);

					JSONArray jarray= json.getJSONArray("Response");

					System.out.println("jarray length : "+jarray.length());
					fattid = new int[jarray.length()];
					fattname = new String[jarray.length()];
					
					for(i=0;i<jarray.length();i++)
					{
						JSONObject dataObj = jarray.getJSONObject(i);

						fattid[i]=dataObj.getInt("attribute_id"); 
						System.out.println("fattid: " + fattid);
						fattname[i]=dataObj.getString("attribute_name");
						System.out.println("fattname: " + fattname);

						// The group is listed whatever its id, so an id outside 1..7 shows a row
						// whose tap leaves lv2 unchanged.
						Fdetails.add(new Fdlist(fattid[i], fattname[i]));
						
						JSONArray childattributes= dataObj.getJSONArray("child_attributes");
						System.out.println("Child length : "+childattributes.length());
						fidis = new int[childattributes.length()];
						fidp = new int[childattributes.length()];
						fid = new int[childattributes.length()];
						fname = new String[childattributes.length()];
						
						for(j=0;j<childattributes.length();j++)
						{
							JSONObject dataObj1 = childattributes.getJSONObject(j);

							// The parent's id picks the target list: a group with attribute_id 3
							// and two children adds two FdChild3 entries to Fdetailschild3, and a
							// second group with the same id appends to the same list.
							if(fattid[i]==1)
							{
								fidis[j]=dataObj1.getInt("child_attribute_id"); 
								System.out.println("fid: " + fid);
								fname[j]=dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);

								Fdetailschild.add(new FdChild(fidis[j], fname[j]));
								
							}
							else if(fattid[i]==2)
							{
								fidp[j]=dataObj1.getInt("child_attribute_id"); 
								System.out.println("fid: " + fid);
								fname[j]=dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);

								Fdetailschild2.add(new FdChild2(fidp[j], fname[j]));
							
							}
							
							else if(fattid[i]==3)
							{
							
								fid[j]=dataObj1.getInt("child_attribute_id"); 
								System.out.println("fid: " + fid);
								fname[j]=dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);

								Fdetailschild3.add(new FdChild3(fid[j], fname[j]));
								
							}
							
							else if(fattid[i]==4)
							{
								fid[j]=dataObj1.getInt("child_attribute_id"); 
								System.out.println("fid: " + fid);
								fname[j]=dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);

								Fdetailschild4.add(new FdChild4(fid[j], fname[j]));
								
							}
							
							else if(fattid[i]==5)
							{
								fid[j]=dataObj1.getInt("child_attribute_id"); 
								System.out.println("fid: " + fid);
								fname[j]=dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);

								Fdetailschild5.add(new FdChild5(fid[j], fname[j]));
								
							}
							else if(fattid[i]==6)
							{
								fid[j]=dataObj1.getInt("child_attribute_id"); 
								System.out.println("fid: " + fid);
								fname[j]=dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);

								Fdetailschild6.add(new FdChild6(fid[j], fname[j]));
									
							}
							else if(fattid[i]==7)
							{
								fid[j]=dataObj1.getInt("child_attribute_id"); 
								System.out.println("fid: " + fid);
								fname[j]=dataObj1.getString("child_attribute_name");
								System.out.println("fname: " + fname);

								Fdetailschild7.add(new FdChild7(fid[j], fname[j]));
								
							}
							
						}
					}

					
					
					// Set only after every group parsed, which is what keeps onItemClick from
					// reading a partly filled fattid.
					ArrayAdapter<Fdlist> adapter = new MyAdapter();
					lv.setAdapter(adapter);
				
				}
				

			}
			catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(Onehour_Filter.this, "Please try again later ", Toast.LENGTH_SHORT).show();
			}

			// Reached on success, empty reply and parse failure alike, so the progress bar is
			// always hidden once the task finishes.
			if (probar.getVisibility() == View.VISIBLE) {

				probar.setVisibility(View.GONE);
			}

		}

	}
	
}
