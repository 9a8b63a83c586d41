/*
 * Sends wishlist add and remove requests for one product to a SOAP service and reports the outcome
 * in toasts. The caller fills the public fav_ fields and builds the object through the Context
 * constructor. Each public method checks connectivity with that context and then starts one
 * AsyncTask. Every task shows a progress dialog and sends its request off the main thread. It
 * returns the first property of the response body as a string, or an empty string on any failure,
 * and on the main thread parses that string as JSON into the shared response fields. The plain
 * tasks send product_type 2 with fav_dbname, while the onehr tasks send product_type 1 with a
 * fixed database name.
 */
package com.garbedex.store.Channel9.constants;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Favourites extends AppCompatActivity {
    ProgressBar probar;
    /**
     * Product id sent as product_id by all four tasks. Like the other fav_ fields, it is read when
     * a task's background work runs, so it must be set before a wishlist method is called.
     */
    public int fav_pid;
    String[] wattrid;
    public int[] wpid;
    public String[] wptype;
    public int[] favo_productid;
    public int fav_Flag;
    public String fav_attrid;
    /**
     * Database name sent only by GetWishlist and GetRemoveWishlist; the onehr tasks send a fixed
     * name instead.
     */
    public String fav_dbname;
    public String fav_vendor;
    public int colorflag;
    /**
     * response_code from the latest parsed add reply, written by GetWishlist or onehrGetWishlist.
     */
    int reswishlistid;
    int[] wishlistid;
    int rescode;
    /**
     * response_code from the latest parsed remove reply, written by either remove task.
     */
    int resid_wishlist;
    String wishlist_resmsg;
    String resmsg;
    String resmsg_Rwish;
    public String fav_email;

    public ImageButton fav_img;
    /**
     * Set to 2 once an add reply has been parsed without a JSON error; nothing in this class
     * resets it.
     */
    int wish_countflag;
    /**
     * Assigned only by the constructor. Connectivity checks, toasts and every task's
     * ProgressDialog use it, so it must be non-null before any wishlist method runs or any task
     * object is built.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favourites);
        System.out.println("Entered Favourites..");

        probar = (ProgressBar) findViewById(R.id.progressBar1);
        // Starts all four requests in this order. Each call checks connectivity on its own and
        // either starts its task or shows the no-connection toast.
        addtowishlist();
        removefromwishlist();
        onehraddtowishlist();
        onehrremovefromwishlist();

    }
    /**
     * Stores the context used for system services, toasts and progress dialogs; every other method
     * depends on it being set here.
     */
    public Favourites(Context context){

        this.context = context;

    }

    /**
     * Starts GetWishlist only when a network is active, available and connected; otherwise only a
     * toast is shown and no request is sent.
     */
    public void addtowishlist() {
        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first; without it the next two calls would throw NullPointerException.
        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            GetWishlist task = new GetWishlist();
            task.execute();
        } else {
            Toast.makeText(context, "You Do Not Have Internet Connection ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same connectivity gate as addtowishlist, then starts GetRemoveWishlist with product_type 2
     * and fav_dbname.
     */
    public void removefromwishlist() {
        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            GetRemoveWishlist task = new GetRemoveWishlist();
            task.execute();
        } else {
            Toast.makeText(context, "You Do Not Have Internet Connection ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same gate, then starts onehrGetWishlist, which sends product_type 1 and a fixed database
     * name instead of fav_dbname.
     */
    public void onehraddtowishlist() {
        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            onehrGetWishlist task = new onehrGetWishlist();
            task.execute();
        } else {
            Toast.makeText(context, "You Do Not Have Internet Connection ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same gate, then starts onehrGetRemoveWishlist with product_type 1 and the fixed database
     * name.
     */
    public void onehrremovefromwishlist() {
        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            onehrGetRemoveWishlist task = new onehrGetRemoveWishlist();
            task.execute();
        } else {
            Toast.makeText(context, "You Do Not Have Internet Connection ",
                    Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Removes the product with product_type 1. Unlike GetRemoveWishlist, it also shows the retry
     * toast when the reply is not valid JSON.
     */
    public class onehrGetRemoveWishlist extends AsyncTask<String, Void, String> {
        /**
         * Built with the outer context when the task object is created, so context must already be
         * set. It is shown in onPreExecute and dismissed in onPostExecute, both on the main
         * thread.
         */
        ProgressDialog progressDialog = new ProgressDialog(
                context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The fav_ fields are read here, when the background work runs, not at the moment
            // execute was called.
            SoapObject Request = new SoapObject(
                    "http://www.shop-service.example", "RemoveFromWishList");
            Request.addProperty("email_id", fav_email);
            Request.addProperty("product_id", fav_pid);
            Request.addProperty("attribute_id", fav_attrid);
            Request.addProperty("vendor_id", fav_vendor);
            Request.addProperty("product_type", 1);
            Request.addProperty("db_name", "retail-db.example");
            System.out.println("user_name..Remove_products" + fav_email);
            System.out.println("fav_pid.Remove_products." + fav_pid);
            System.out.println("attrid.Remove_products." + fav_attrid);
            System.out.println("product_type..2  Remove_products");
            System.out.println("db_name..0  Remove_products");
            System.out.println("fav_vendor..Remove_products" + fav_vendor);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Tells ksoap2 to serialize the request in the form a .NET-style SOAP service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(
                    com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            // An empty string stands for failure. Any exception below, including a
            // ClassCastException when bodyIn is not a SoapObject, leaves it empty, and
            // onPostExecute then shows the retry toast.
            String resultServer = "";
            try {
                HttpTransport.call(
                        "http://www.shop-service.example/RemoveFromWishList",
                        soapEnvelope);

                soapEnvelope.getResponse();
                // Only the first property of the response body is kept; its string form is parsed
                // as JSON later.
                resultServer = (((SoapObject) soapEnvelope.bodyIn)
                        .getProperty(0)).toString();
                System.out.println("status Remove_products: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            progressDialog.dismiss();

            // Empty means the call or the cast failed, so nothing is parsed and the retry toast is
            // shown.
            if (resultServer.equals("")) {
                Toast.makeText(context, "Please try again later..",
                        Toast.LENGTH_SHORT).show();
            } else {
                JSONObject parentObject;

                try {
                    // For a reply such as {"response_code":1,"response_message":"Removed"},
                    // resid_wishlist becomes 1 and the toast shows Removed. A missing key throws
                    // JSONException.
                    parentObject = new JSONObject(resultServer);
                    resid_wishlist = parentObject.getInt("response_code");
                    System.out.println("resid_wishlist: " + resid_wishlist);

                    resmsg_Rwish = parentObject.getString("response_message");
                    System.out.println("resmsg_Rwish: " + resmsg_Rwish);

                    Toast.makeText(context, resmsg_Rwish,
                            Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Please try again later..",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Adds the product with product_type 1 and the fixed database name; its reply handling matches
     * GetWishlist.
     */
    public class onehrGetWishlist extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(
                context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Request = new SoapObject(
                    "http://www.shop-service.example", "AddToWishList");
            Request.addProperty("product_id", fav_pid);
            Request.addProperty("attribute_id", fav_attrid);
            Request.addProperty("email_id", fav_email);
            Request.addProperty("vendor_id", fav_vendor);
            Request.addProperty("product_type", 1);
            Request.addProperty("db_name", "retail-db.example");
            System.out.println("fav_pid..Add_to_wish.." + fav_pid);
            System.out.println("attrid..Add_to_wish.." + fav_attrid);
            System.out.println("user_name.Add_to_wish..." + fav_email);

            System.out.println("fav_vendor..Add_to_wish.."+fav_vendor);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(
                    com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.shop-service.example/AddToWishList",
                        soapEnvelope);

                soapEnvelope.getResponse();
                resultServer = (((SoapObject) soapEnvelope.bodyIn)
                        .getProperty(0)).toString();
                System.out.println("status 1hrAdd_to_wish: " + resultServer);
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
                    parentObject = new JSONObject(resultServer);

                    reswishlistid = parentObject.getInt("response_code");
                    System.out.println("reswishlistid: " + reswishlistid);
                    // Add replies carry their message under wishlist_response, not under
                    // response_message as the remove replies do.
                    wishlist_resmsg = parentObject.getString("wishlist_response");
                    System.out.println("wishlist_resmsg: " + wishlist_resmsg);

                    Toast.makeText(context, wishlist_resmsg,
                            Toast.LENGTH_LONG).show();
                    // Reached only when both keys parsed, so the flag marks a completed add.
                    wish_countflag = 2;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the product with product_type 2, sending fav_dbname as the database.
     */
    public class GetRemoveWishlist extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(
                context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(
                    "http://www.shop-service.example", "RemoveFromWishList");
            Request.addProperty("email_id", fav_email);
            Request.addProperty("product_id", fav_pid);
            Request.addProperty("attribute_id", fav_attrid);
            Request.addProperty("vendor_id", fav_vendor);
            Request.addProperty("product_type", 2);
            Request.addProperty("db_name", fav_dbname);
            System.out.println("user_name..Remove_products" + fav_email);
            System.out.println("fav_pid.Remove_products." + fav_pid);
            System.out.println("attrid.Remove_products." + fav_attrid);
            System.out.println("product_type..2  Remove_products");
            System.out.println("db_name..0  Remove_products");
            System.out.println("fav_vendor..Remove_products" + fav_vendor);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(
                    com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call(
                        "http://www.shop-service.example/RemoveFromWishList",
                        soapEnvelope);

                soapEnvelope.getResponse();
                resultServer = (((SoapObject) soapEnvelope.bodyIn)
                        .getProperty(0)).toString();
                System.out.println("status Remove_products: " + resultServer);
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
                    parentObject = new JSONObject(resultServer);

                    resid_wishlist = parentObject.getInt("response_code");
                    System.out.println("resid_wishlist: " + resid_wishlist);

                    resmsg_Rwish = parentObject.getString("response_message");
                    System.out.println("resmsg_Rwish: " + resmsg_Rwish);

                    Toast.makeText(context, resmsg_Rwish,
                            Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Adds the product with product_type 2 and fav_dbname; its reply handling matches
     * onehrGetWishlist.
     */
    public class GetWishlist extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(
                context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Request = new SoapObject(
                    "http://www.shop-service.example", "AddToWishList");
            Request.addProperty("product_id", fav_pid);
            Request.addProperty("attribute_id", fav_attrid);
            Request.addProperty("email_id", fav_email);
            Request.addProperty("vendor_id", fav_vendor);
            Request.addProperty("product_type", 2);
            Request.addProperty("db_name", fav_dbname);
            System.out.println("fav_pid..Add_to_wish.." + fav_pid);
            System.out.println("attrid..Add_to_wish.." + fav_attrid);
            System.out.println("user_name.Add_to_wish..." + fav_email);

            System.out.println("fav_vendor..Add_to_wish.."+fav_vendor);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(
                    com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            String resultServer = "";
            try {
                HttpTransport.call("http://www.shop-service.example/AddToWishList",
                        soapEnvelope);

                soapEnvelope.getResponse();

                resultServer = (((SoapObject) soapEnvelope.bodyIn)
                        .getProperty(0)).toString();

                System.out.println("status Add_to_wish: " + resultServer);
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
                    parentObject = new JSONObject(resultServer);

                    reswishlistid = parentObject.getInt("response_code");
                    System.out.println("reswishlistid: " + reswishlistid);
                    wishlist_resmsg = parentObject.getString("wishlist_response");
                    System.out.println("wishlist_resmsg: " + wishlist_resmsg);

                    Toast.makeText(context, wishlist_resmsg,
                            Toast.LENGTH_LONG).show();
                    // This is the same flag value as the onehr add, so the flag does not show
                    // which add task succeeded.
                    wish_countflag = 2;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
