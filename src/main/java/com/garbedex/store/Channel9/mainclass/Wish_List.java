/*
 * Shows the signed-in user's wish list, fetched with a SOAP call, and lets the user open or remove
 * each entry. onCreate attaches MyAdapter, which reads straight from Wdetails, then loadwishlist
 * either asks the user to log in or reads the stored login and starts the Wishlist task. That
 * task's onPostExecute refills Wdetails and notifies the adapter. Login and both product screens
 * are started with request code 2, so returning from any of them reloads the list when a login is
 * stored. The back key and the Up button both go through goback.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.Wishadapter;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.Favourites;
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
 * The signed-in user's wish list, read from WishProductDetails. A row tap opens the product, the
 * heart removes it through Favourites. Signed out, the user is sent to Login.
 */
public class Wish_List extends AppCompatActivity implements AdapterView.OnItemClickListener {
    DB_helper mydb;
    Favourites favourites;
    DetectConnection detect_connection;
    /**
     * menu_item stays 0 unless the starting intent carries it. i and j are shared indexes, and
     * rescode and resmsg hold the code and message of the last server answer.
     */
    int count, menu_item, i, j, rescode;
    String[] ids;
    String user_name, resmsg;
    ListView lv;
    ProgressBar probar;
    SQLiteDatabase db;
    Cursor cursor;
    List<Wishadapter> Wdetails = new ArrayList<Wishadapter>();
    ArrayAdapter<Wishadapter> adapter;
    ImageLoader imgLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayoption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wish_list);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection = new DetectConnection(this);
        favourites = new Favourites(this);
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            menu_item = bn.getInt("menu_item");
        }
        lv = (ListView) findViewById(R.id.listView1);
        lv.setOnItemClickListener(this);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        // The ImageLoader singleton must be initialised before MyAdapter calls displayImage, so
        // this is done before any row can be drawn.
        HotDeals.initImageLoader(getApplicationContext());
        // Failed, pending and empty image URLs all show a transparent drawable, and loaded images
        // are cached in memory and on disk.
        displayoption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.transparent).showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent).cacheInMemory().cacheOnDisc().build();
        // The adapter is set before the first load so that later notifyDataSetChanged calls have a
        // list view to update.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        mydb = new DB_helper(this);
        loadwishlist();
    }

    private void loadwishlist() {
        // A count above zero from viewData is taken as a stored login. Otherwise the alert's OK
        // button opens Login with request code 2, which onActivityResult handles.
        count = mydb.viewData();
        if (count > 0) {
            fetchtable();
            getwishlist();
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(Wish_List.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Please Login");
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                    Intent i = new Intent(Wish_List.this, Login.class);
                    startActivityForResult(i, 2);
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    private void fetchtable() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        ids = new String[cursor.getCount()];
        if (cursor.getCount() > 0)
            cursor.moveToFirst();
        // The do-while reads the current row before moving on, so user_name ends up as column 1 of
        // the last row read; loadwishlist calls this only after its count check.
        do {
            user_name = cursor.getString(1);
            ids[i] = cursor.getString(0);
        } while (cursor.moveToNext());
        cursor.close();
    }

    public void getwishlist() {
        // Without a connection only a toast is shown, and the list and progress bar are left as
        // they are.
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        } else {
            Toast.makeText(Wish_List.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled Login or a plain back from a product page
        // also reloads the list whenever a login exists.
        if (requestCode == 2) {
            // back from Login or a product page: read the login and the list again
            if (mydb.viewData() > 0) {
                loadwishlist();
            }
        }
    }

    public class Wishlist extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.shop-service.example", "WishProductDetails");
            Request.addProperty("email_id", user_name);
            Request.addProperty("db_name", "Channel9mobiles.com");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String SOAP_ACTION = "http://www.shop-service.example/WishProductDetails";
            String resultServer = "";
            try {
                // The first property of the response body is taken as the JSON text. Any failure,
                // whether network or cast, leaves resultServer empty, which onPostExecute reports
                // with a retry toast.
                HttpTransport.call(SOAP_ACTION, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject soapobject1 = (SoapObject) soapEnvelope.bodyIn;
                resultServer = soapobject1.getProperty(0).toString();
                System.out.println("status Wish_List: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // Clearing first means a failed or malformed answer leaves an empty list rather than
            // the previous entries.
            Wdetails.clear();
            if (resultServer.equals("")) {
                Toast.makeText(Wish_List.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // The Response array is read before response_code, so an answer without it
                    // throws and leaves the list empty. A response_code of 0 shows the server's
                    // message, but the loop still adds any entries.
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");
                    if (rescode == 0) {
                        Toast.makeText(Wish_List.this, resmsg, Toast.LENGTH_SHORT).show();
                    }
                    for (j = 0; j < jarray.length(); j++) {
                        JSONObject dataObj = jarray.getJSONObject(j);
                        // Each entry needs all eleven fields; a missing field aborts the loop and
                        // keeps the entries already added.
                        Wdetails.add(new Wishadapter(dataObj.getInt("wishlist_id"), dataObj.getString("product_id"),
                                dataObj.getString("attribute_id"), dataObj.getString("image_url"),
                                dataObj.getString("product_name"), dataObj.getString("product_description"),
                                dataObj.getString("price"), dataObj.getString("vendor_id"),
                                dataObj.getString("attribute_name"), dataObj.getString("product_type"),
                                dataObj.getString("is_get_quote")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
            // The bar is hidden here whatever the outcome, since getwishlist showed it before
            // starting the task.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
    }

    private class MyAdapter extends ArrayAdapter<Wishadapter> {
        public MyAdapter() {
            // The adapter is built on the Wdetails list itself, so changing that list and calling
            // notifyDataSetChanged is enough to redraw the rows.
            super(Wish_List.this, R.layout.wish_list_items, Wdetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.wish_list_items, parent, false);
            }
            final Wishadapter product = Wdetails.get(position);
            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getImgurl(), image, displayoption);
            Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setTypeface(typefacereg);
            // An empty attribute name, or the text "null", shows the product name alone; otherwise
            // the name and attribute are joined by a space.
            if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {
                name.setText(product.getPname());
            } else
                name.setText(product.getPname() + " " + product.getAttrname());
            TextView price = (TextView) itemView.findViewById(R.id.Price);
            price.setTypeface(typefacereg);
            // Only the part before the first dot is shown after the currency string, so "12999.00"
            // becomes "12999".
            price.setText(getResources().getString(R.string.Rs) + product.getPrice().split("\\.")[0]);
            ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);
            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
            favimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Integer.parseInt throws if the product id is not numeric.
                    favourites.fav_pid = Integer.parseInt(product.getPid());
                    favourites.fav_attrid = product.getAttrid();
                    favourites.fav_vendor = product.getVid();
                    favourites.fav_email = user_name;
                    favourites.fav_dbname = "Channel9mobiles.com";
                    // Product type "1" uses Favourites' one-hour removal and any other type the
                    // normal removal, after the fav_ fields have been filled from the row and the
                    // stored e-mail.
                    if (product.getPtype().equals("1")) {
                        favourites.onehrremovefromwishlist();
                    } else {
                        favourites.removefromwishlist();
                    }
                    // The row is dropped locally right after the removal call, without reloading
                    // from the server.
                    Wdetails.remove(product);
                    adapter.notifyDataSetChanged();
                }
            });
            return itemView;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Wishadapter product = Wdetails.get(position);
        // Both branches start with request code 2, so coming back reloads the list. The one-hour
        // screen gets the product id as a string, with a fixed database name. The normal screen
        // gets it as an int through parseInt, with the wishlist and normal-product flags set to 1.
        if (product.getPtype().equals("1")) {
            Intent intent = new Intent(Wish_List.this, OneHourProductDetails.class);
            Bundle bn = new Bundle();
            bn.putString("productid", product.getPid());
            bn.putString("productattrid", product.getAttrid());
            bn.putString("Vendor_id", product.getVid());
            bn.putString("Dbname", "retail-db.example");
            intent.putExtras(bn);
            startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(Wish_List.this, ProductDetails.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", Integer.parseInt(product.getPid()));
            bn.putString("productattrid", product.getAttrid());
            bn.putString("vendorid", product.getVid());
            bn.putInt("wishlist_id", 1);
            bn.putInt("normalproductflag", 1);
            intent.putExtras(bn);
            startActivityForResult(intent, 2);
        }
    }

    private void goback() {
        // menu_item 3 (from ProductList) clears the task and restarts at HomeScreen, as in
        // Get_Categories; otherwise the screen just closes.
        if (menu_item == 3) {
            finishAffinity();
            Intent i = new Intent(this, HomeScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only Up does anything.
        switch (item.getItemId()) {
            case android.R.id.home:
                goback();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as Up, so menu_item 3 also restarts
        // HomeScreen here.
        goback();
    }
}
