/*
 * Collects an email address for a one-hour cart checkout, saves it through DB_helper, and forwards
 * the cart details it was started with to Buynow_NewAddressforonehrcart. onCreate copies the
 * incoming extras into fields. fetchEmail then attaches the submit handler, which reuses those
 * fields to build the next screen's bundle. A result with request code 2 makes the activity
 * relaunch itself with the same extras, and both back and Up finish with result code 2.
 */
package com.garbedex.store.Channel9.mainclass;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.database.DB_helper;

public class Buynow_Addressforonehrcart extends AppCompatActivity {
    EditText enterid;
    String strenterid;
    String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    SQLiteDatabase db;
    /**
     * Set from viewData10 in onCreate, then forced to 0 when countflag is nonzero.
     */
    int emailcount=0 ;
    Button next;
    DB_helper mydb;
    Cursor cursor;
    String dbname,Rec_Email;
    String subtotal;
    /**
     * Comes from the "countflag" extra; Bundle.getInt yields 0 when the key is absent.
     */
    int flag=0;
    String rec1,rec2,rec3;
    String pid_attrid;
    String pid_attrid_qty;
    String pid_attrid_vid,pid_attrid_vid_qty,vendorId;
    int buyFlag=0;
    TextView heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehraddresscart);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        mydb = new DB_helper(this);
        emailcount=mydb.viewData10();
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        // Without extras every String field stays null and flag stays 0. The "Dbname" key feeds
        // both dbname and rec3, and "pridattrvid" feeds both pid_attrid and pid_attrid_vid.
        Bundle bn = getIntent().getExtras();
        if(bn!=null) {
            subtotal = bn.getString("Amount");
            dbname=bn.getString("Dbname");
            pid_attrid=bn.getString("pridattrvid");
            pid_attrid_qty=bn.getString("pridattrvidqty");
            rec1=bn.getString("productid");
            rec2=bn.getString("productattrid");
            rec3=bn.getString("Dbname");
            vendorId=bn.getString("Vendorid");
            flag=bn.getInt("countflag");
            System.out.println("flag ...bun.."+flag);

            pid_attrid_vid=bn.getString("pridattrvid");
            System.out.println("pattd: "+pid_attrid_vid);
            pid_attrid_vid_qty=bn.getString("pridattrvidqty");
            System.out.println("vendor: "+pid_attrid_vid_qty);
            strenterid=bn.getString("strenterid");
        }

        // A nonzero countflag overrides the count that viewData10 just loaded.
        if(flag!=0){
            emailcount = 0;
            System.out.println("emailcount..."+emailcount+"flag..."+flag);
        }
        enterid=(EditText)findViewById(R.id.Enterid);
        next=(Button)findViewById(R.id.Submit);
        heading=(TextView)findViewById(R.id.header);
        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        enterid.setTypeface(typefacereg);
        next.setTypeface(typefaceregbold);
        heading.setTypeface(typefaceregbold);
        // Must run after enterid and next are bound, because the click handler reads both.
        fetchEmail();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the request code used in fetchEmail. The rebuilt bundle omits "strenterid", so
        // the relaunched instance starts with it null.
        if(requestCode==2)
        {
            Intent i=new Intent(Buynow_Addressforonehrcart.this,Buynow_Addressforonehrcart.class);
            Bundle bn=new Bundle();
            bn.putString("Amount",subtotal);
            bn.putString("Dbname",dbname);
            bn.putString("pridattrvid",pid_attrid);
            bn.putString("pridattrvidqty",pid_attrid_qty);
            bn.putString("productid",rec1);
            bn.putString("productattrid",rec2);
            // Replaces the "Dbname" value put above. Both values came from the same extra, so they
            // only differ if a field changed.
            bn.putString("Dbname",rec3);
            bn.putString("Vendorid",vendorId);
            bn.putInt("countflag",flag);
            // Likewise overwrites the earlier "pridattrvid" entry with pid_attrid_vid.
            bn.putString("pridattrvid",pid_attrid_vid);
            System.out.println("pattd: "+pid_attrid_vid);
            bn.putString("pridattrvidqty",pid_attrid_vid_qty);
            System.out.println("vendor: "+pid_attrid_vid_qty);
            i.putExtras(bn);
            startActivity(i);
            finish();
        }


    }

    private void fetchEmail() {

        System.out.println("strenterid..2.."+strenterid);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enterid.getText().toString().trim().matches(Pattern)) {
                    Toast.makeText(Buynow_Addressforonehrcart.this, "Enter valid Email Address", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed address is kept in the field so it can be stored and forwarded
                    // as "Emailid".
                    strenterid = enterid.getText().toString().trim();

                    // The returned database is not kept; insertEmailID receives the db field
                    // instead.
                    mydb.getWritableDatabase();
                    mydb.insertEmailID(strenterid, db);
                    Intent intent = new Intent(Buynow_Addressforonehrcart.this, Buynow_NewAddressforonehrcart.class);
                    Bundle bn = new Bundle();
                    bn.putString("Amount", subtotal);
                    bn.putString("Emailid", strenterid);
                    bn.putString("Dbname", dbname);
                    bn.putString("pridattrvid", pid_attrid_vid);
                    bn.putString("pridattrvidqty", pid_attrid_vid_qty);
                    bn.putString("productid", rec1);
                    bn.putString("productattrid", rec2);
                    // The second "Dbname" put replaces dbname with rec3, as in onActivityResult.
                    bn.putString("Dbname", rec3);
                    bn.putString("Vendorid", vendorId);
                    intent.putExtras(bn);
                    // Request code 2 ties the result to onActivityResult, and the bundle is also
                    // passed as the launch options argument.
                    startActivityForResult(intent, 2, bn);
                    finish();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Releases the helper created in onCreate before the activity is torn down.
        mydb.close();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //In this method when back button clicks we call finish() method and return boolean value true
        switch (item.getItemId()) {
            // The Up arrow mirrors onBackPressed: it returns an empty intent with result code 2 so
            // the caller sees the same outcome either way.
            case android.R.id.home:
                Intent i =new Intent();
                setResult(2,i);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed()
    {
        Intent i =new Intent();
        setResult(2,i);
        finish();
    }
}
