/*
 * Shows one product image full-screen in a zoomable view, with a grid of the product's other
 * images. The starting image URL and the product id come from the intent extras. The
 * GetZoomerImages task fetches the product's image URLs over SOAP, fills zoomerimg, and binds the
 * grid through MyAdapter. Tapping a thumbnail loads that URL into the main view, and tapping the
 * main view toggles the grid's visibility. The display options and the fade-in listener built in
 * onCreate are shared by every image load, the main one and the thumbnails alike.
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

public class ProductDetails_ZoomInages extends AppCompatActivity implements AdapterView.OnItemClickListener {

    RelativeLayout zoomLayout;
    TouchImageView zoomImage;
    private ImageLoadingListener imageListener;

    public DisplayImageOptions displayoption;
    String zImage,prodID;
    ImageLoader imgLoader;
    /**
     * Grid visibility state: 2 means the grid is shown and 1 means it is hidden; the constructor
     * starts it at 2, matching a visible grid.
     */
    int visibleFlag;

    String versionName;
    DetectConnection detect_connection;
    GridView gv;
    String zoomer[];

    /**
     * Stays -1 if the package lookup fails.
     */
    int CurrentVersionCode = -1;
    /**
     * Null until the task's onPostExecute runs, after which it backs both the grid adapter and
     * onItemClick.
     */
    List<Zoomimg> zoomerimg;

    public ProductDetails_ZoomInages() {
        this.imgLoader = ImageLoader.getInstance();
        this.visibleFlag = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_zoomedimage);
        this.getVersionInfo();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        this.getSupportActionBar().setDisplayUseLogoEnabled(false);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        this.detect_connection = new DetectConnection(this);
        Bundle bn = this.getIntent().getExtras();
        if(bn != null) {
            // A missing extra leaves zImage null, and the empty-URI drawable configured below is
            // shown instead.
            this.zImage = bn.getString("zoom_image");
            this.prodID = bn.getString("prod_id");

        }

        this.zoomImage = (TouchImageView) this.findViewById(R.id.imageView);

        gv = (GridView) findViewById(R.id.gridView);
        gv.setOnItemClickListener(this);

        zoomLayout = (RelativeLayout) this.findViewById(R.id.llZoom);

        // Each tap flips the grid: with the flag at 2 the grid is hidden and the flag set to 1,
        // and the next tap shows it again and sets the flag back to 2.
        this.zoomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Visibility Flag" + visibleFlag);
                if (visibleFlag != 1) {//Invisible
                    gv.setVisibility(View.INVISIBLE);
                    visibleFlag = 1;
                } else {//Visible
                    gv.setVisibility(View.VISIBLE);
                    visibleFlag = 2;
                }
            }
        });

        // The task starts before displayoption and imageListener are assigned. This works because
        // onPostExecute is delivered on the main thread only after onCreate returns, so both are
        // set before the adapter loads thumbnails.
        this.getzoomerimages();

        // A transparent drawable is used while loading, on failure and for an empty URI, and
        // images are cached both in memory and on disk.
        displayoption = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.transparent).
                showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
                .cacheOnDisc().build();

        this.imageListener = new ProductDetails_ZoomInages.ImageDisplayListener();

        imgLoader.displayImage(zImage, zoomImage, displayoption, imageListener);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Applies the same toggle as the zoomImage click listener and shares visibleFlag with it, so
     * the two never disagree about the grid's state.
     */
    public void screenTapped(View view) {


        System.out.println("Visibility Flag" + visibleFlag);
        if (visibleFlag != 1) {//Invisible
            gv.setVisibility(View.INVISIBLE);
            visibleFlag = 1;
        } else {//Visible
            gv.setVisibility(View.VISIBLE);
            visibleFlag = 2;
        }
    }


    private void getVersionInfo() {
        try {
            // Flags of 0 request only the basic package info, which is enough for the version name
            // and code.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            this.versionName = packageInfo.versionName;
            this.CurrentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        System.out.println("versionName...." + this.versionName);
        System.out.println("CurrentVersionCode...." + this.CurrentVersionCode);
    }

    public void getzoomerimages(){

        if(detect_connection.checkInternetConnection()){
            GetZoomerImages task=new GetZoomerImages();
            task.execute();

        }
        else {
            Toast.makeText(ProductDetails_ZoomInages.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Static, so it holds no reference to the activity. Its displayedImages list is also static
     * and shared across every instance in the process, so each URL fades in only the first time it
     * finishes loading.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load delivers no bitmap here, so only successful loads are animated and
            // recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the freshly loaded bitmap in over 800 ms.
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The grid's position indexes zoomerimg directly, because MyAdapter is backed by that same
        // list.
        Zoomimg product = zoomerimg.get(position);
        imgLoader.displayImage(product.getZimg(), zoomImage, displayoption, imageListener);

    }


    public class GetZoomerImages extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject("http://www.service.example", "GetZoomerImages");
            Request.addProperty("product_id", prodID);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
            // dotNet makes ksoap2 encode the request for a .NET-style service, matching the other
            // SOAP calls.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            // An empty result marks any failure in the call or in reading the response, and
            // onPostExecute shows "Please try again later" for it.
            String resultServer = "";
            try {
                HttpTransport.call("http://www.service.example/GetZoomerImages", soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject soapObj = (SoapObject) soapEnvelope.bodyIn;
                // The first body property carries the JSON text, whose "Response" array lists the
                // image URLs.
                resultServer = soapObj.getProperty(0).toString();
                System.out.println("status Zoomer_Images: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            // A new list is created before parsing, so an empty or failed response never reuses
            // earlier entries.
            zoomerimg = new ArrayList<>();
            if(resultServer.equals(""))
            {
                Toast.makeText(ProductDetails_ZoomInages.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }
            else
            {


                try
                {
                    JSONObject parentObject=new JSONObject( resultServer );
                    JSONArray jarray =parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());

                    // zoomer holds the same URLs as zoomerimg in the same order, one per array
                    // element.
                    zoomer = new String[jarray.length()];

                    for(int i=0; i < jarray.length(); i++){
                        JSONObject dataObj = jarray.getJSONObject(i);

                    // A missing "image_url" key throws JSONException, which skips the adapter
                    // setup below; the grid is then left unbound even if some entries were already
                    // added.
                    zoomer[i] =  dataObj.getString("image_url");
                        System.out.println("pid: " + zoomer[i]);
                    zoomerimg.add(new Zoomimg(zoomer[i]));

                    }

                    // The grid gets its adapter only after every entry has parsed, so thumbnails
                    // appear all at once.
                    ArrayAdapter<Zoomimg> adapter = new MyAdapter();
                    gv.setAdapter(adapter);




                }
                catch (JSONException e){
                    e.printStackTrace();
                    Toast.makeText(ProductDetails_ZoomInages.this, "Please try again later ", Toast.LENGTH_SHORT).show();
                }



            }



        }


        private class MyAdapter extends ArrayAdapter<Zoomimg> {
            public MyAdapter() {
                // Passes zoomerimg as the backing list, so the adapter's count and positions match
                // the list used by onItemClick.
                super(ProductDetails_ZoomInages.this,R.layout. image_zoom, zoomerimg);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                // Reuses the recycled row when one is offered and inflates a new one only when
                // convertView is null.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout. image_zoom, parent, false);
                }



                // current element
                Zoomimg product = zoomerimg.get(position);
                ImageView image = (ImageView) itemView.findViewById(R.id.gimg);

                // Each thumbnail loads asynchronously with the shared options and listener, so a
                // URL seen before in the process is not faded in again.
                imgLoader.displayImage(product.getZimg(), image, displayoption, imageListener);

                return itemView;
            }

        }




    }


}
