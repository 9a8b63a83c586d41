/*
 * Collects an email address and forwards cart data to NewAddressforonehrcart. onCreate copies the
 * amount, database name, product id arrays and ids from the launching intent into fields, styles
 * the views, then calls fetchEmail to attach the submit handler. When the entered text passes the
 * email pattern, the handler stores it through DB_helper and starts the next screen with the same
 * cart extras plus the email.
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

public class Addressforonehrcart extends AppCompatActivity {
    EditText enterid;
    Button next;
    String strenterid, subtotal, rec1, rec2, rec3, dbname;

    String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    DB_helper mydb;
    SQLiteDatabase db;

    String[] pid_attrid, pid_attrid_qty;


    TextView heading;

    Cursor cursor;

    int emailcount = 0;
    int flag = 0;
    int buyFlag = 0;
    String Rec_Email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehraddresscart);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        mydb = new DB_helper(this);
        // emailcount starts from the helper's viewData10 result and is forced back to 0 below when
        // the launcher passed a nonzero countflag.
        emailcount = mydb.viewData10();
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        // With no extras, every cart field stays null and flag stays 0, and those nulls are
        // forwarded unchanged on submit.
        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            subtotal = bn.getString("Amount");
            dbname = bn.getString("Dbname");
            pid_attrid = bn.getStringArray("Pid_Attrid");
            pid_attrid_qty = bn.getStringArray("Pid_Attrid_Qty");
            rec1 = bn.getString("productid");
            rec2 = bn.getString("productattrid");
            // rec3 reads the same Dbname key as dbname, so both hold the same value.
            rec3 = bn.getString("Dbname");
            flag = bn.getInt("countflag");
            System.out.println("flag ...bun.." + flag);

        }
        if (flag != 0) {
            emailcount = 0;
            System.out.println("emailcount..." + emailcount + "flag..." + flag);
        }


        enterid = (EditText) findViewById(R.id.Enterid);
        next = (Button) findViewById(R.id.Submit);

        heading = (TextView) findViewById(R.id.header);
        Typeface typefaceregbold = Typeface.createFromAsset(Addressforonehrcart.this.getAssets(), "fonts/laouibold.ttf");
        Typeface typefacereg = Typeface.createFromAsset(Addressforonehrcart.this.getAssets(), "fonts/laouiregular.ttf");
        enterid.setTypeface(typefacereg);

        next.setTypeface(typefaceregbold);
        heading.setTypeface(typefaceregbold);


        fetchEmail();

    }

    private void fetchEmail() {
        System.out.println("strenterid..2.." + strenterid);

        // fetchEmail only registers the listener; validation and navigation happen on each tap of
        // the submit button.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!enterid.getText().toString().trim().matches(Pattern)) {
                    Toast.makeText(Addressforonehrcart.this, "Enter valid Email Address", Toast.LENGTH_SHORT).show();


                } else {

                    // The trimmed text is what was validated, so the stored and forwarded email
                    // has no surrounding spaces.
                    strenterid = enterid.getText().toString().trim();
                    mydb.getWritableDatabase();
                    mydb.insertEmailID(strenterid, db);

                    Intent intent = new Intent(Addressforonehrcart.this, NewAddressforonehrcart.class);
                    Bundle bn = new Bundle();
                    bn.putString("Amount", subtotal);
                    bn.putString("Emailid", strenterid);
                    bn.putString("Dbname", dbname);
                    bn.putStringArray("Pid_Attrid", pid_attrid);
                    bn.putStringArray("Pid_Attrid_Qty", pid_attrid_qty);
                    bn.putString("productid", rec1);
                    bn.putString("productattrid", rec2);
                    // A Bundle replaces the value on a repeated key, so this second Dbname write
                    // wins; it carries the same incoming value as dbname.
                    bn.putString("Dbname", rec3);
                    intent.putExtras(bn);
                    startActivity(intent);


                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home: // close this screen when the home button is clicked
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back finishes this screen directly, the same as the home arrow handled above.
     */
    public void onBackPressed() {
        finish();
    }
}
