/*
 * Loads the brand list over SOAP when the screen opens and shows each brand's name in a list.
 * GetBrands returns the reply text, or an empty string on failure. onPostExecute parses the
 * Response array into Bdetails and sets MyAdapter. A tap opens a three-choice dialog, and the
 * index of the chosen item decides the next screen and its extras: 0 or 1 open Brands_Sortby, and
 * 2 opens Brands_filter with only the brand id.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.Blist;
import com.garbedex.store.Channel9.constants.Constants;
import com.garbedex.store.Channel9.constants.DetectConnection;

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
 * BRANDS (from Get_Categories): the brand list of GetBrands (a Blist row holds the brand id as pid
 * and its name as pname). A tap asks for a price order, which opens
 * Brands_Sortby, or for Filter, which opens Brands_filter.
 */
public class Mobile_Brands extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ListView lv;
    ProgressBar probar;
    /**
     * Each Blist here keeps only the brand id and name. Its other fields get blank or "0" filler
     * values in onPostExecute.
     */
    List<Blist> Bdetails = new ArrayList<Blist>();
    /**
     * Items of the dialog. For the two price orders, the chosen index is sent as typeid and its
     * text as typename. Filter, at index 2, sends neither.
     */
    final String[] sortby = {"Price -- High to Low", "Price -- Low to High", "Filter"};
    DetectConnection detect_connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_brands);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        detect_connection = new DetectConnection(this);
        lv = (ListView) findViewById(R.id.listView1);
        lv.setOnItemClickListener(this);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        // With no connection no request starts, and the list stays empty.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            new GetBrands().execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    public class GetBrands extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Stays empty if the call throws, which onPostExecute answers with a retry toast.
            String resultServer = "";
            SoapObject Request = new SoapObject(Constants.NAMESPACE, Constants.BRANDS);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(Constants.SOAP_URL);
            try {
                HttpTransport.call(Constants.SOAP_ACTION3, soapEnvelope);
                soapEnvelope.getResponse();
                // The JSON text is the first property of the reply body.
                resultServer = ((SoapObject) soapEnvelope.bodyIn).getProperty(0).toString();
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
                Toast.makeText(Mobile_Brands.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // response_code is not checked: the list is built from Response alone. A missing
                // array or field throws into the catch toast.
                JSONArray jarray = new JSONObject(resultServer).getJSONArray("Response");
                // A missing key stops the loop part way. Rows added before it stay in Bdetails,
                // but no adapter is set.
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject dataObj = jarray.getJSONObject(i);
                    Bdetails.add(new Blist(dataObj.getInt("brand_id"), dataObj.getString("brand_name"), "", "", "", "", "", "0", "0", 0));
                }
                lv.setAdapter(new MyAdapter());
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(Mobile_Brands.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class MyAdapter extends ArrayAdapter<Blist> {
        public MyAdapter() {
            super(Mobile_Brands.this, R.layout.branditems, Bdetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // Inflates a row only when none can be recycled. Each recycled row gets its brand name
            // overwritten.
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.branditems, parent, false);
            }
            ((TextView) itemView.findViewById(R.id.tv1)).setText(Bdetails.get(position).getPname());
            return itemView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copied to a final local so that the dialog's listener can still use it after this method
        // returns.
        final int brand_id = Bdetails.get(position).getPid();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Bdetails.get(position).getPname());
        builder.setItems(sortby, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // For example, choosing "Price -- Low to High" (index 1) opens Brands_Sortby with
                // brand_id, typeid 1 and that text as typename. Choosing Filter sends brand_id
                // alone to Brands_filter.
                Intent intent = new Intent(Mobile_Brands.this, which == 2 ? Brands_filter.class : Brands_Sortby.class);
                Bundle bn = new Bundle();
                bn.putInt("brand_id", brand_id);
                if (which != 2) {
                    bn.putInt("typeid", which);
                    bn.putString("typename", sortby[which]);
                }
                intent.putExtras(bn);
                startActivity(intent);
                // The dialog is dismissed only after the next screen has been started.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
