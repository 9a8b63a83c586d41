/*
 * Shows the list of top-level product categories that a SOAP web service returns, and opens the
 * matching screen when a row is tapped. onCreate sets up the views and, if a connection is
 * detected, getCategeories starts the GetCategory background task. Its doInBackground returns the
 * raw response string. onPostExecute parses that string into the parallel arrays cid, Brands and
 * category_count and into the catdetails list that MyAdapter renders. onItemClick reads those
 * arrays by list position, so it depends on onPostExecute having filled them first. The bottom
 * navigation bar and the up button start other screens, and the back key always resets the task to
 * HomeScreen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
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
import com.garbedex.store.Channel9.adapters.CatList;
import com.garbedex.store.Channel9.constants.DetectConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Get_Categories extends AppCompatActivity implements AdapterView.OnItemClickListener,BottomNavigationView.OnNavigationItemSelectedListener{
    /**
     * cid, Brands and category_count are parallel arrays. They hold only the categories that have
     * products, packed from index 0, so index k matches list row k; any slots after the last kept
     * category stay 0 or null.
     */
    int[] cid;
    /**
     * i is the loop counter that onPostExecute uses. menu_item comes from the launching intent and
     * stays 0 when no extras are passed.
     */
    int menu_item,i;
    /**
     * products_cnt is the only one of these arrays indexed by the raw response position rather
     * than the packed list position.
     */
    String[] Brands,category_count,products_cnt;
    /**
     * These are the rows MyAdapter displays; the code here only ever appends to this list in
     * onPostExecute.
     */
    List<CatList> catdetails = new ArrayList<CatList>();
    DetectConnection detect_connection;
    ListView lv;
    ProgressBar probar;
    BottomNavigationView mBtmView;
    int mMenuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_categories);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        detect_connection = new DetectConnection(Get_Categories.this);
        lv=(ListView) findViewById(R.id.listViewgetCat);
        lv.setOnItemClickListener(this);
        probar = (ProgressBar) findViewById(R.id.progressBargetCat);
        mBtmView = (BottomNavigationView) findViewById(R.id.navigation);
        mBtmView.setOnNavigationItemSelectedListener(this);
        // A null tint list keeps each icon's own colours, and the home item starts checked with
        // its own icon.
        mBtmView.setItemIconTintList(null);
        mBtmView.getMenu().findItem(R.id.menu_home).setChecked(true).setIcon(R.drawable.menu_blue);
        // Extras are optional; without them menu_item keeps 0, and the up button then simply
        // finishes this screen.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            menu_item = bn.getInt("menu_item");
        }
        // If there is no connection at start, a toast is shown and the list stays empty, because
        // nothing here retries the fetch later.
        if(detect_connection.checkInternetConnection()){
            getCategeories();
        }else{
            Toast toast =Toast.makeText(Get_Categories.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    public void getCategeories(){
        if(detect_connection.checkInternetConnection()) {
            // The spinner stays visible until onPostExecute hides it, whether or not the call
            // succeeded.
            probar.setVisibility(View.VISIBLE);
            GetCategory task  = new GetCategory();
            //Call execute
            task.execute();
            System.out.println("Check Method");
        }else{
            Toast toast =Toast.makeText(Get_Categories.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    /**
     * Runs the SOAP call off the UI thread and builds the list back on the UI thread; the String
     * params are ignored.
     */
    public class GetCategory extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            //To store response
            String resultServer  = "";
            System.out.println("Check Method");
            //Namespace for web method
            SoapObject Request = new SoapObject("http://www.catalog-service.example","GetCategory");
            Request.addProperty("db_name", "storefront.example");
            System.out.println("Check DB name :storefront.example");
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet tells ksoap2 to encode the request in the form that .NET ASMX services
            // expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            //Service endpoint
            HttpTransportSE HttpTransport = new HttpTransportSE(com.garbedex.store.Channel9.constants.Constants.SOAP_URL);
            // To call Service
            try {
                HttpTransport.call("http://www.catalog-service.example/GetCategory",soapEnvelope);
                // response result
                soapEnvelope.getResponse();
                // The first property of the response body carries the JSON text. Any transport,
                // response or cast failure goes to the catch and leaves resultServer empty.
                resultServer=((SoapObject) soapEnvelope.bodyIn) .getProperty(0).toString();
                System.out.println("status  CATEGORY: "+resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty string is the failure signal that onPostExecute checks for.
            return resultServer;
        }
        //After calling execute this method executes
        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);
            // An empty result means the call failed, so no list is built, but the spinner is still
            // hidden below.
            if(resultServer.equals("")){
                Toast.makeText(Get_Categories.this, "Please try again later ", Toast.LENGTH_SHORT).show();
            }else{
                try {
                    JSONObject jobj = new JSONObject(resultServer);
                    JSONArray jarray = jobj.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());
                    // The arrays are sized for every response entry, even though only entries with
                    // products are kept in them.
                    cid = new int[jarray.length()];
                    Brands = new String[jarray.length()];
                    category_count = new String[jarray.length()];
                    products_cnt= new String[jarray.length()];

                    // shown categories are stored contiguously so that list positions match the arrays
                    int count = 0;
                    for (i = 0; i < jarray.length(); i++) {
                        JSONObject dataObj = jarray.getJSONObject(i);
                        products_cnt[i] = dataObj.getString("products_count");
                        // Entries whose products_count is 0 or less are skipped, and count does
                        // not advance for them. For example, given [A with 0 products, B with 4],
                        // B lands in cid[0], Brands[0] and list row 0, and index 1 of those arrays
                        // stays empty.
                        if(Integer.parseInt(products_cnt[i])>0){
                            cid[count] = dataObj.getInt("parent_category_id");
                            System.out.println("code: " + cid[count]);
                            Brands[count] = dataObj.getString("parent_category_name");
                            System.out.println("Brand: " + Brands[count]);

                            category_count[count] = dataObj.getString("child_category_count");
                            System.out.println("child_category_count: " + category_count[count]);

                            catdetails.add(new CatList(cid[count],Brands[count]));
                            count++;
                        }
                    }
                    // The adapter is attached only after the loop finishes, so a JSONException
                    // partway through leaves the list without an adapter.
                    ArrayAdapter<CatList> adapter = new Get_Categories.GetCategory.MyAdapter();
                    lv.setAdapter(adapter);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
            // This runs on both the failure-toast path and the parsing path.
            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }
        /************************************** ADAPTER FOR LIST*******************************************************/
        private class MyAdapter extends ArrayAdapter<CatList> {
            /**
             * The adapter is backed directly by catdetails, so the list shows exactly the rows
             * that onPostExecute added.
             */
            public MyAdapter() {
                super(Get_Categories.this, R.layout.drawer_listview_item, catdetails);
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                // A recycled row from the ListView is reused when one is supplied; a new row is
                // inflated only when none is.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.drawer_listview_item, parent, false);
                }
                Typeface typefacereg= Typeface.createFromAsset(getAssets(),"fonts/laouiregular.ttf");
                // Each row's text comes from the CatList at the same position, which lines up with
                // the Brands[position] that onItemClick reads.
                CatList product = catdetails.get(position);
                //nameText
                TextView name = (TextView) itemView.findViewById(R.id.textv);
                name.setText(product.getBrands());
                name.setTypeface(typefacereg);
                return itemView;
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position,long id) {
     // Brands[position] matches the tapped row because rows and array entries were packed
     // together. Names are compared exactly, including case, and the first branch that matches
     // wins.
     if(Brands[position].equals("HOME")) {
            Intent i = new Intent(Get_Categories.this, HomeScreen.class);
            startActivity(i);
            Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);
        }
        else if(Brands[position].equals("1 HOUR PRODUCTS")){
            Intent intent1hr = new Intent(Get_Categories.this, Onehour_products.class);
            Bundle bundle = new Bundle();
            bundle.putInt("menu_item", 1);
            intent1hr.putExtras(bundle);
            startActivity(intent1hr);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("BRANDS")){
            Intent intent = new Intent(Get_Categories.this, Mobile_Brands.class);
            startActivity(intent);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("MOBILES")){
            Intent intent1 = new Intent(Get_Categories.this, General_Categoery.class);
            Bundle bn = new Bundle();
            bn.putString("cat_img", "0");
            // indexOf finds the first entry with this name. That is this row unless the response
            // repeats the name, in which case the id comes from the earlier entry.
            int index=(Arrays.asList(Brands).indexOf("MOBILES"));
            bn.putInt("categeory_id",cid[index]);
            System.out.println("MOBILES...cid.."+cid[index]);
            intent1.putExtras(bn);
            startActivity(intent1);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("ACCESSORIES")){
            Intent intent = new Intent(Get_Categories.this, Dummyitems.class);
            Bundle bn = new Bundle();
            int index=(Arrays.asList(Brands).indexOf("ACCESSORIES"));
            bn.putInt("categeory_id",cid[index]);
            System.out.println("ACCESSORIES...cid.."+cid[index]);
            intent.putExtras(bn);
            startActivity(intent);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("HOT DEALS")){
            Intent intent2 = new Intent(Get_Categories.this, HotDeals.class);
            Bundle bn2 = new Bundle();
            int index=(Arrays.asList(Brands).indexOf("HOT DEALS"));
            bn2.putInt("categeory_id",cid[index]);
            System.out.println("HOT DEALS id.."+cid[index]);
            intent2.putExtras(bn2);
            startActivity(intent2);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);
        }else if(Brands[position].equals("NEW LAUNCH")){
            Intent intent3 = new Intent(Get_Categories.this, NewLaunch.class);
            Bundle bn3 = new Bundle();
            int index=(Arrays.asList(Brands).indexOf("NEW LAUNCH"));
            bn3.putInt("categeory_id",cid[index]);
            System.out.println("NEW LAUNCH.id.."+cid[index]);
            intent3.putExtras(bn3);
            startActivity(intent3);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("COMING SOON")){
            Intent intent4 = new Intent(Get_Categories.this, Coming_Soon.class);
            Bundle bn4 = new Bundle();
            int index=(Arrays.asList(Brands).indexOf("COMING SOON"));
            bn4.putInt("categeory_id",cid[index]);
            System.out.println("COMING SOON..id.."+cid[index]);
            intent4.putExtras(bn4);
            startActivity(intent4);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("FACTORY OFFERS")){
            Intent intent5 = new Intent(Get_Categories.this, Factory_Offers.class);
            Bundle bn5 = new Bundle();
            int index=(Arrays.asList(Brands).indexOf("FACTORY OFFERS"));
            bn5.putInt("categeory_id",cid[index]);
            System.out.println("FACTORY OFFERS..id.."+cid[index]);
            intent5.putExtras(bn5);
            startActivity(intent5);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("UNBOXED")){
            Intent intent6 = new Intent(Get_Categories.this, Return_Items.class);
            Bundle bn6 = new Bundle();
            int index=(Arrays.asList(Brands).indexOf("UNBOXED"));
            bn6.putInt("categeory_id",cid[index]);
            System.out.println("UNBOXED..id.."+cid[index]);
            intent6.putExtras(bn6);
            startActivity(intent6);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("REFURBISHED")){
            Intent intent7 = new Intent(Get_Categories.this, Refurbished_phones.class);
            Bundle bn7 = new Bundle();
            int index=(Arrays.asList(Brands).indexOf("REFURBISHED"));
            bn7.putInt("categeory_id",cid[index]);
            System.out.println("REFURBISHED..id.."+cid[index]);
            intent7.putExtras(bn7);
            startActivity(intent7);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(Brands[position].equals("PREOWNED")){
            Intent intent8 = new Intent(Get_Categories.this, Used_Phones.class);
            Bundle bn8 = new Bundle();
            int index=(Arrays.asList(Brands).indexOf("PREOWNED"));
            bn8.putInt("categeory_id",cid[index]);
            System.out.println("PREOWNED..id.."+cid[index]);
            intent8.putExtras(bn8);
            startActivity(intent8);
         Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);

        }else if(category_count[position].equals("0")){
            System.out.println("category_count.index1."+category_count[position]);
            Intent intent1 = new Intent(Get_Categories.this, ProductList.class);
            Bundle bn = new Bundle();
            bn.putInt("childid",cid[position]);
            intent1.putExtras(bn);
            startActivity(intent1);
             Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);
        }
        else {
            System.out.println("category_count.index1..else."+category_count[position]);
            // Categories that have children open the subcategory screen, with the id under
            // categeory_id and cat_img set to "0".
            Intent intent1 = new Intent(Get_Categories.this, General_Categoery.class);
            Bundle bn = new Bundle();
            bn.putInt("categeory_id",cid[position]);
            bn.putString("cat_img", "0");
            intent1.putExtras(bn);
            startActivity(intent1);
            Get_Categories.this.overridePendingTransition(R.animator.rotate_out,R.animator.rotate_in);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        mMenuId=item.getItemId();
        // The tapped item is checked by hand, because this listener returns false and the view
        // then does not mark the selection itself.
        for (int i = 0; i< mBtmView.getMenu().size(); i++) {
            MenuItem menuItem = mBtmView.getMenu().getItem(i);
            boolean isChecked = menuItem.getItemId() == item.getItemId();
            menuItem.setChecked(isChecked);

        }
        // Item ids not listed here only change which item is checked and start nothing.
        switch (item.getItemId()){
            case R.id.menu_home:
                Intent intent = new Intent(Get_Categories.this, HomeScreen.class);
                startActivity(intent);
                break;
            case R.id.menu_wish:
                Intent i = new Intent(this, Wish_List.class);
                Bundle bundle = new Bundle();
                bundle.putInt("menu_item", 1);
                i.putExtras(bundle);
                startActivity(i);
                break;
            case R.id.menu_search:
                Intent intent3 = new Intent(this, Search_menu.class);
                startActivity(intent3);
                break;

        }
        return false;
    }
    //Back navigation
    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // When the launching intent passed menu_item 3, the up button clears the task and
                // starts a fresh HomeScreen instead of returning to the previous screen.
                if(menu_item==3){
                    finishAffinity();
                    Intent i = new Intent(this, HomeScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }else{
                    finish();
                }
                break;
        }
        // Returns true for every menu item, so items that match no case are still reported as
        // handled.
        return true;
    }
    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // The back key always closes this task's activities and starts HomeScreen in a new task,
        // instead of popping back to the previous screen.
        finishAffinity();
        Intent intent = new Intent(this, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

}
