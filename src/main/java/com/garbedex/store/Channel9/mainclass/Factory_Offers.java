/*
 * Fetches the factory-offer products once over SOAP when the screen opens, fills a grid from the
 * JSON reply, and opens ProductDetails for a tapped item. onCreate starts GetFactoryOffers only
 * when a connection is found. Its background step returns the reply text, or an empty string on
 * failure. onPostExecute, on the UI thread, parses that text into FOdetails and vid[] in the same
 * order and then sets the adapter. MyAdapter and onItemClick both index these by grid position, so
 * the two must always be filled together.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.FOlist;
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
 * FACTORY OFFERS listing (from Get_Categories): the products of FactoryOffers in a grid; a tap opens
 * ProductDetails. FOlist carries no vendor id, so the vendor ids are kept in vid[].
 */
public class Factory_Offers extends AppCompatActivity implements AdapterView.OnItemClickListener {
    GridView gv;
    ProgressBar probar;
    /**
     * Backs MyAdapter. It is filled only in onPostExecute, in reply order.
     */
    List<FOlist> FOdetails = new ArrayList<FOlist>();
    /**
     * Holds the vendor id for each grid position, parallel to FOdetails. It stays null until a
     * reply has been parsed.
     */
    String[] vid;
    ImageLoader imgLoader = ImageLoader.getInstance();
    DetectConnection detect_connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_listing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        detect_connection = new DetectConnection(this);
        gv = (GridView) findViewById(R.id.gridView1);
        gv.setOnItemClickListener(this);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        HomeScreen.initImageLoader(getApplicationContext());
        // Without a connection no request starts, so the grid stays empty.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            new GetFactoryOffers().execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    public class GetFactoryOffers extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Stays empty when the call or reading the reply throws, and onPostExecute treats
            // empty as a failure.
            String resultServer = "";
            SoapObject Request = new SoapObject(Constants.NAMESPACE, Constants.Factory_offers);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag makes the request use the encoding that .NET web services
            // expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(Constants.SOAP_URL);
            try {
                HttpTransport.call(Constants.SOAP_ACTION15, soapEnvelope);
                soapEnvelope.getResponse();
                // The first property of the reply body holds the JSON text that onPostExecute
                // parses.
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
            // An empty reply only shows a toast, and FOdetails stays empty.
            if (resultServer.equals("")) {
                Toast.makeText(Factory_Offers.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject parentObject = new JSONObject(resultServer);
                // Read before the code check, so a reply without a Response array throws into the
                // catch toast and no dialog is shown.
                JSONArray jarray = parentObject.getJSONArray("Response");
                // A response_code of 0 shows the server's response_message in a dialog, but the
                // loop below still runs over whatever Response holds.
                if (parentObject.getInt("response_code") == 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(Factory_Offers.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage(parentObject.getString("response_message"));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                // Sized to the reply so that vid[i] lines up with the i-th FOlist added below.
                vid = new String[jarray.length()];
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject dataObj = jarray.getJSONObject(i);
                    vid[i] = dataObj.getString("vendor_id");
                    // A missing key throws JSONException, which stops the loop. Rows added before
                    // it stay in FOdetails, but no adapter is set and a toast is shown.
                    FOdetails.add(new FOlist(dataObj.getInt("product_id"), dataObj.getString("product_name"),
                            dataObj.getString("product_description"), dataObj.getString("price"),
                            dataObj.getString("image_url"), dataObj.getString("products_attribute_id"),
                            dataObj.getString("attribute_name"), dataObj.getString("mrp"),
                            dataObj.getString("market_price"), 0));
                }
                gv.setAdapter(new MyAdapter());
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(Factory_Offers.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class MyAdapter extends ArrayAdapter<FOlist> {
        public MyAdapter() {
            super(Factory_Offers.this, R.layout.child_product_items, FOdetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null) {
                // Inflates a row only when the grid has none to recycle. A recycled row gets every
                // shown field overwritten below.
                itemView = getLayoutInflater().inflate(R.layout.child_product_items, parent, false);
            }
            FOlist product = FOdetails.get(position);
            // The price shows only the part before its first dot after the rupee sign; for
            // example, "1299.00" shows as "1299".
            imgLoader.displayImage(product.getProdImage(), (ImageView) itemView.findViewById(R.id.ProdImage));
            ((TextView) itemView.findViewById(R.id.PdName)).setText(product.getPname());
            ((TextView) itemView.findViewById(R.id.Price)).setText(getResources().getString(R.string.Rs) + product.getPrice().split("\\.")[0]);
            TextView attname = (TextView) itemView.findViewById(R.id.attrib);
            // The literal text "null" for the attribute is shown as a blank.
            attname.setText(product.getAttrname().equals("null") ? "" : product.getAttrname());
            return itemView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ProductDetails.class);
        Bundle bn = new Bundle();
        // Sends ProductDetails the product id, attribute id and vendor id of the tapped item. The
        // vendor id comes from vid[] at the same position.
        bn.putInt("productid", FOdetails.get(position).getPid());
        bn.putString("productattrid", FOdetails.get(position).getPattid());
        bn.putString("vendorid", vid[position]);
        intent.putExtras(bn);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, enabled in onCreate, only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
