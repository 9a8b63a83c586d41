/*
 * Loads the one-hour product list from a SOAP service and shows it in a grid, with Sort and Filter
 * buttons that open other screens. onCreate reads the store database name into dbn first, because
 * getproducts sends it as db_name in the request. GetOnehrProducts parses the JSON reply into
 * twelve parallel arrays and the OSdetails list, filled in the same loop so that one index names
 * the same product in all of them. MyAdapter draws rows from OSdetails, while onItemClick and the
 * quote-button onClick use the grid position to read the arrays.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.Onehrsortadapter;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.GetQuoteClass;
import com.garbedex.store.Channel9.database.DB_helper;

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
 * The one-hour product list. Sort opens Onehour_Sortby, Filter opens Onehour_Filter, and a product
 * opens OneHourProductDetails with onehrflag 1 so that its back returns here.
 */
public class Onehour_products extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    ProgressBar probar;
    ImageButton sort, filter;
    GridView gv;
    Cursor cursor;
    SQLiteDatabase db;
    DB_helper mydb;
    DetectConnection detect_connection;
    GetQuoteClass anotherClass;
    String dbn;
    /**
     * Labels of the sort dialog; the index of the picked label is passed as typeid, so 0 means
     * high to low and 1 means low to high.
     */
    String[] sortby;
    /**
     * Parallel per-product arrays, null until the reply is parsed, then sized to the Response
     * array and indexed by grid position.
     */
    String[] pid, pname, price, pdesc, prodimage, pattid, mrp, market, dbname, pattribname, vid, is_getquote;
    /**
     * i is the parse loop's counter; pos holds the row of the last quote button pressed.
     */
    int i = 0, pos;
    ArrayAdapter<Onehrsortadapter> adapter;
    /**
     * Backing list of MyAdapter, appended to by the parse loop.
     */
    List<Onehrsortadapter> OSdetails = new ArrayList<Onehrsortadapter>();
    ImageLoader imgLoader = ImageLoader.getInstance();
    /**
     * Shows a transparent drawable while loading, on failure and for an empty URL, and caches
     * images in memory and on disc.
     */
    public DisplayImageOptions displayoption;

    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehour_products);
        detect_connection = new DetectConnection(this);
        anotherClass = new GetQuoteClass(this);
        mydb = new DB_helper(this);

        gv = (GridView) findViewById(R.id.gridView1);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        sort = (ImageButton) findViewById(R.id.Sort);
        filter = (ImageButton) findViewById(R.id.Filter);
        sort.setOnClickListener(myhandler);
        filter.setOnClickListener(myhandler);
        gv.setOnItemClickListener(this);
        sortby = new String[]{"Price -- High to Low", "Price -- Low to High"};

        // Has to run before getproducts so that dbn is set when the background request is built.
        fetchStoredb();
        // Sets up image loading before any row calls displayImage.
        Onehour_Sortby.initImageLoader(getApplicationContext());
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc().build();
        getproducts();
    }

    /**
     * Handles only the Sort and Filter buttons; the per-row quote buttons go to the activity's own
     * onClick instead.
     */
    View.OnClickListener myhandler = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Filter: {
                    Intent intent1 = new Intent(Onehour_products.this, Onehour_Filter.class);
                    Bundle bn = new Bundle();
                    // The filter screen receives the same database name this screen used for its
                    // request.
                    bn.putString("Dbn", dbn);
                    intent1.putExtras(bn);
                    startActivity(intent1);
                    break;
                }
                case R.id.Sort: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Onehour_products.this);
                    builder.setTitle("SORT BY");
                    // which is the tapped label's index, so picking "Price -- Low to High" sends
                    // typeid 1 and that label as typename.
                    builder.setItems(sortby, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent1 = new Intent(Onehour_products.this, Onehour_Sortby.class);
                            Bundle bn = new Bundle();
                            bn.putString("Dbn", dbn);
                            bn.putInt("typeid", which);
                            bn.putString("typename", sortby[which]);
                            intent1.putExtras(bn);
                            startActivity(intent1);
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Receives clicks from each row's quote button, whose tag getView sets to the row position.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getq:
                pos = (Integer) v.getTag();
                // The GetQuoteClass fields must be set before showPopUp so the popup refers to the
                // product of the tapped row.
                anotherClass.Quote_productID = pid[pos];
                anotherClass.Quote_attributeID = pattid[pos];
                anotherClass.showPopUp();
                break;
        }
    }

    /**
     * Reads the database name from column 1 of the table returned by fetchTable8. With several
     * rows the loop keeps overwriting dbn, so the last row wins; with none dbn stays as it was
     * (null on first load).
     */
    private void fetchStoredb() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable8(db);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                dbn = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * Returns the integer before the first dot: "1299.50" gives 1299 and "-3.2" gives -3. Null
     * gives 0. Anything parseInt rejects also gives 0: "" (split yields [""]), ".5" (first part is
     * ""), "abc", or a value too large for an int.
     */
    private int wholePart(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.split("\\.")[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only starts the request when DetectConnection reports a connection; otherwise a toast is
     * shown and the grid stays empty.
     */
    private void getproducts() {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            GetOnehrProducts task = new GetOnehrProducts();
            task.execute();
        } else {
            Toast.makeText(this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    public class GetOnehrProducts extends AsyncTask<String, Void, String> {

        /**
         * Makes a SOAP 1.1 call in .NET style with the action NAMESPACE/METHOD_NAME and returns
         * the first property of the reply body as a string. Any exception, including a body that
         * is not a SoapObject, leaves resultTxt as "", which onPostExecute treats as failure.
         */
        protected String doInBackground(String... arrayLists) {
            String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            String NAMESPACE = "http://www.shop.example";
            String METHOD_NAME = "OneHourProducts";
            String resultTxt = "";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("db_name", dbn);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            try {
                HttpTransport.call(NAMESPACE + "/" + METHOD_NAME, soapEnvelope);
                SoapObject result = (SoapObject) soapEnvelope.bodyIn;
                resultTxt = result.getProperty(0).toString();
                System.out.println("status One_Hour_Products: " + resultTxt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultTxt;
        }

        /**
         * Runs on the UI thread, so it can fill the arrays and set the grid adapter directly.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("")) {
                Toast.makeText(Onehour_products.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects an object whose "Response" array holds one object per product. A
                    // missing key throws JSONException, which ends the loop before the adapter is
                    // set, so no grid appears.
                    JSONObject parentObject = new JSONObject(result);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    // Every array has the Response length, so an index valid for one is valid for
                    // all.
                    pid = new String[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];
                    dbname = new String[jarray.length()];
                    pattribname = new String[jarray.length()];
                    vid = new String[jarray.length()];
                    is_getquote = new String[jarray.length()];
                    for (i = 0; i < jarray.length(); i++) {
                        JSONObject dataObj = jarray.getJSONObject(i);
                        pid[i] = dataObj.getString("product_id");
                        pname[i] = dataObj.getString("product_name");
                        pdesc[i] = dataObj.getString("product_description");
                        price[i] = dataObj.getString("price");
                        prodimage[i] = dataObj.getString("image_url");
                        pattid[i] = dataObj.getString("attribute_id");
                        dbname[i] = dataObj.getString("database_name");
                        pattribname[i] = dataObj.getString("attribute_name");
                        mrp[i] = dataObj.getString("mrp");
                        market[i] = dataObj.getString("market_price");
                        is_getquote[i] = dataObj.getString("is_get_quote");
                        vid[i] = dataObj.getString("vendor_id");
                        OSdetails.add(new Onehrsortadapter(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], dbname[i], pattribname[i], mrp[i], market[i], 0, is_getquote[i], vid[i]));
                    }
                    // The adapter is created only after the loop has added every product.
                    adapter = new MyAdapter();
                    gv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Hides the progress bar whatever the outcome, including an empty reply or a parse
            // error.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Array adapter over OSdetails, reusing a recycled row view when one is given.
     */
    public class MyAdapter extends ArrayAdapter<Onehrsortadapter> {

        public MyAdapter() {
            super(Onehour_products.this, R.layout.onehr_product_items, OSdetails);
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.onehr_product_items, parent, false);
            }
            final Onehrsortadapter product = OSdetails.get(position);
            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getProdImage(), image, displayoption);
            // The font is loaded from assets again for each row drawn.
            Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            TextView rupee = (TextView) itemView.findViewById(R.id.Rupees);
            TextView mrp = (TextView) itemView.findViewById(R.id.maxPrice);
            TextView mkr = (TextView) itemView.findViewById(R.id.marketPrice);
            TextView discount = (TextView) itemView.findViewById(R.id.counter);
            TextView price = (TextView) itemView.findViewById(R.id.Price);
            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
            Button isgetquote = (Button) itemView.findViewById(R.id.getq);
            ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
            name.setTypeface(typefacereg);
            mrp.setTypeface(typefacereg);
            mkr.setTypeface(typefacereg);
            // Strikes through the MRP and market price so they read as struck-out list prices.
            mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mkr.setPaintFlags(mkr.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            atrr_type.setVisibility(View.GONE);
            favimg.setVisibility(View.GONE);
            discount.setVisibility(View.INVISIBLE);
            // A missing, zero or unparsable MRP gives 0, which hides that line below; "1299.50"
            // shows as 1299.
            int mrp_int = wholePart(product.mrp());
            int marketprice_int = wholePart(product.market());
            mrp.setText("MRP:" + getResources().getString(R.string.Rs) + "" + mrp_int);
            mkr.setText("Market Price:" + getResources().getString(R.string.Rs) + "" + marketprice_int);
            mrp.setVisibility(mrp_int == 0 ? View.GONE : View.VISIBLE);
            mkr.setVisibility(marketprice_int == 0 ? View.GONE : View.VISIBLE);
            // price must parse as a float; the cast drops the fraction, so "499.99" shows as 499.
            price.setText(String.valueOf((int) Float.parseFloat(product.getPrice())));
            isgetquote.setTag(position);
            isgetquote.setOnClickListener(Onehour_products.this);
            // An is_get_quote of "1" swaps every price line for the quote button, overriding the
            // MRP and market price visibility set just above.
            if (product.getIsgetquote().equals("1")) {
                isgetquote.setVisibility(View.VISIBLE);
                price.setVisibility(View.GONE);
                rupee.setVisibility(View.GONE);
                mrp.setVisibility(View.GONE);
                mkr.setVisibility(View.GONE);
            } else {
                isgetquote.setVisibility(View.GONE);
                price.setVisibility(View.VISIBLE);
                rupee.setVisibility(View.VISIBLE);
            }
            // The attribute name is left out when empty or the literal "null", the text getString
            // gives for a JSON null; otherwise it is appended after a space.
            if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                name.setText(product.getPname());
            } else {
                name.setText(product.getPname() + " " + product.getAttrname());
            }
            return itemView;
        }
    }

    /**
     * position indexes the parallel arrays filled by the parse loop, which are in the same order
     * as the grid rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OneHourProductDetails.class);
        Bundle bn = new Bundle();
        bn.putString("productid", pid[position]);
        bn.putString("productattrid", pattid[position]);
        bn.putString("Dbname", dbname[position]);
        bn.putString("Vendor_id", vid[position]);
        // onehrflag 1 tells OneHourProductDetails that it was opened from this list.
        bn.putInt("onehrflag", 1);
        intent.putExtras(bn);
        startActivity(intent);
    }
}
