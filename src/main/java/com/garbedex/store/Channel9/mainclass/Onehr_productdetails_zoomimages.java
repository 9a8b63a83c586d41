/*
 * Shows one product image in a pinch-zoom view with a grid of the product's other images beneath
 * it. On creation it reads the start image URL and product id from the intent extras, shows that
 * image, and starts a background SOAP request for the product's image list. When the JSON reply
 * arrives, its URLs fill zoomerimg, which backs the grid's adapter. Tapping a thumbnail loads its
 * URL into the zoom view, and tapping the zoom view hides or shows the grid. Every image goes
 * through the shared ImageLoader with one options object and one listener that fades each URL in
 * only the first time it is shown.
 */
package com.garbedex.store.Channel9.mainclass;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.Zoomimg;
import com.garbedex.store.Channel9.constants.DetectConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Onehr_productdetails_zoomimages extends AppCompatActivity implements AdapterView.OnItemClickListener{

    TouchImageView zoomImage;

    String zImage;
    GridView gv;
    String prodID;
    /**
     * Stays -1 if the package lookup in getVersionInfo fails, and versionName then stays null.
     */
    int CurrentVersionCode=-1;
    String versionName;
    /**
     * Holds the raw URLs from the parsed reply in reply order; zoomerimg gets one Zoomimg per
     * entry in the same order.
     */
    String []zoomer;
    private ImageLoadingListener imageListener;
    ImageLoader imgLoader= ImageLoader.getInstance();
    public DisplayImageOptions displayoption;
    // 1 = thumbnail grid hidden, 2 = thumbnail grid shown
    int visibleFlag = 2;
    RelativeLayout zoomLayout;
    DetectConnection detect_connection;

    /**
     * Backing list of the grid adapter, so a grid position is also an index into this list, which
     * onItemClick relies on.
     */
    List<Zoomimg>zoomerimg=new ArrayList<Zoomimg>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_zoomedimage);

        getVersionInfo();


        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);


        detect_connection = new DetectConnection(this);
        Bundle bn = getIntent().getExtras();

        // Without extras, zImage and prodID stay null, and the zoom view shows the transparent
        // image set for an empty URI.
        if (bn != null)
        {
            zImage = bn.getString("zoom_image");
            prodID=bn.getString("prod_id");
        }
        // zoomable main image
        zoomImage = (TouchImageView ) findViewById(R.id.imageView);
        // image links grid view
        gv = (GridView) findViewById(R.id.gridView);
        gv.setOnItemClickListener(this);
        zoomLayout = (RelativeLayout) findViewById(R.id.llZoom);

        // Flips the grid between hidden and shown on each tap, and visibleFlag remembers the
        // current state so the next tap reverses it. INVISIBLE keeps the grid's space in the
        // layout, so the views around it are not laid out again.
        zoomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Visibility Flag" + visibleFlag);
                if (visibleFlag != 1) {
                    gv.setVisibility(View.INVISIBLE);
                    visibleFlag = 1;
                } else {

                    gv.setVisibility(View.VISIBLE);
                    visibleFlag = 2;
                }
            }
        });



      // The task starts before displayoption and imageListener are built. This works because
      // onPostExecute runs on the main thread only after onCreate returns, so the adapter finds
      // both already set.
      getzoomerimages();
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory().cacheOnDisc().build();
        imageListener = new ImageDisplayListener();
        // Shows the image passed in the extras right away, while the thumbnail list is still being
        // fetched.
        imgLoader.displayImage(zImage,zoomImage,displayoption,imageListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow just closes this screen instead of opening a parent screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Does the same toggle as the zoom view's click listener and shares visibleFlag with it, so
     * taps from either path keep the grid state in step.
     */
    public void screenTapped(View view) {
        System.out.println("Visibility Flag" + visibleFlag);
        if (visibleFlag != 1) {
            gv.setVisibility(View.INVISIBLE);
            visibleFlag = 1;
        } else {

            gv.setVisibility(View.VISIBLE);
            visibleFlag = 2;

        }

    }

    /**
     * Reads this app's own version name and code from the package manager and only prints them.
     */
    private void getVersionInfo() {

        try
        {
            PackageInfo packageInfo=getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName=packageInfo.versionName;
            CurrentVersionCode=packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("versionName...."+versionName);
        System.out.println("CurrentVersionCode...."+CurrentVersionCode);
    }


    public void getzoomerimages()
    {
        // When offline, no task starts, the grid stays empty and only a toast is shown.
        if(detect_connection.checkInternetConnection()){
            Onehr_productdetails_zoomimages.Get1hrZoomerimages task = new Onehr_productdetails_zoomimages.Get1hrZoomerimages();
            task.execute();
        }
        else{
            Toast.makeText(Onehr_productdetails_zoomimages.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the grid, whose adapter is backed by zoomerimg, so the same index
        // picks the tapped image's URL.
        Zoomimg product =zoomerimg.get(position);
        imgLoader.displayImage(product.getZimg(), zoomImage, displayoption, imageListener);
    }
    /**
     * Fetches the product's image URLs over SOAP on a worker thread and, back on the main thread,
     * builds the grid adapter from them.
     */
    public class Get1hrZoomerimages extends AsyncTask<String, Void, String>
    {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {

            // Stays empty if the call or the reading of the reply fails, and onPostExecute treats
            // empty as failure.
            String resultServer = "";
            SoapObject Request;
            Request = new SoapObject("http://www.shopapi.example","GetOneHrZoomerImages");


            Request.addProperty("product_id",prodID);
            Request.addProperty("db_name","demostore.example");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            try
            {
                HttpTransport.call("http://www.shopapi.example/GetOneHrZoomerImages", soapEnvelope);
                soapEnvelope.getResponse();

                // The reply body's first property holds the JSON text, for example
                // {"Response":[{"image_url":"a"},{"image_url":"b"}]}.
                resultServer = ((SoapObject)soapEnvelope.bodyIn).getProperty(0).toString();

                System.out.println("status One_Hour_ZoomerImges: " + resultServer);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return resultServer;
        }
        @Override
        protected void onPostExecute(String resultServer)
        {
            super.onPostExecute(resultServer);
            // Empty means the call failed in doInBackground, and the grid is left without an
            // adapter.
            if (resultServer.equals(""))
            {
                Toast.makeText(Onehr_productdetails_zoomimages.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }

            else
            {

                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // A missing Response array or image_url key throws JSONException, which is
                    // only printed. Entries already added to zoomerimg stay, but no adapter is
                    // set.
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    zoomer = new String[jarray.length()];

                    // With the two-entry example reply, zoomer gets length 2 and zoomerimg gains
                    // "a" then "b", which become grid positions 0 and 1.
                    for (int i = 0; i < jarray.length(); i++)
                    {

                        JSONObject dataObj = jarray.getJSONObject(i);

                        zoomer[i] = dataObj.getString("image_url");
                        System.out.println("pid: " + zoomer[i]);
                        zoomerimg.add(new Zoomimg(zoomer[i]));
                    }

                    ArrayAdapter<Zoomimg> adapter = new Onehr_productdetails_zoomimages.Get1hrZoomerimages.MyAdapter();
                    gv.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Adapter over zoomerimg: its count follows that list, and each cell loads its URL into
         * the gimg image view.
         */
        private class MyAdapter extends ArrayAdapter<Zoomimg> {
            public MyAdapter() {
                super(Onehr_productdetails_zoomimages.this, R.layout.image_zoom, zoomerimg);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Make sure we have a view to work with (may have been given null)
                View itemView = convertView;
                // Reuses a recycled cell when the grid passes one and inflates image_zoom only
                // when none is given.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.image_zoom, parent, false);
                }

                Zoomimg product = zoomerimg.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.gimg);
                imgLoader.displayImage(product.getZimg(), image, displayoption, imageListener);

                return itemView;
            }
        }



    }
    /**
     * Fades an image in only on the first successful display of each URI; later loads of the same
     * URI appear at once.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by every instance of this activity and
         * lasts as long as the process. The synchronized wrapper makes each contains and add call
         * lock the list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load passes a null bitmap, so nothing is animated or recorded, and a later
            // success can still fade in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 800 is the fade duration in milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
