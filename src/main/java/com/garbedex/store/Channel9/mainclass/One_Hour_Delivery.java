/*
 * Asks for a delivery pincode before one-hour delivery products are shown. It also keeps a
 * cart-count badge in the action bar. The badge count comes from the "hrcount" extra when the
 * "flag" extra is non-zero, and otherwise from DB_helper.viewData6. Submitting a six-character
 * pincode stores it through DB_helper and opens Onehour_products with it. Tapping the badge image
 * opens Onehour_Cart and forwards the typed pincode and the product extras this screen received.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.database.DB_helper;

public class One_Hour_Delivery extends AppCompatActivity implements View.OnClickListener {

    EditText edpin;
    Button submit;
    SQLiteDatabase db;
    Cursor cursor;
    String rec1, rec2, rec3;
    DB_helper mydb;
    TextView mCounter;
    /**
     * hrcount is the number shown on the cart badge. recive_flagval picks its source: 0 means the
     * local database, anything else means the passed-in count.
     */
    int hrcount, recive_flagval;
    ImageView mImg;
    int recive_hrcount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehrdelivery);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));

        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        mydb = new DB_helper(this);

        Bundle bn = getIntent().getExtras();
        // Extras are optional. Without them the flag stays 0, so the count comes from the database
        // and rec1 to rec3 stay null.
        if (bn != null) {

            recive_hrcount = bn.getInt("hrcount");
            recive_flagval = bn.getInt("flag");
            rec1 = bn.getString("productid");
            rec2 = bn.getString("productattrid");
            rec3 = bn.getString("Dbname");
        }

        // For example, flag 1 with hrcount 3 sets the badge to "+3" without querying the database.
        if (recive_flagval == 0) {
            hrcount = mydb.viewData6();
            System.out.println("count : " + hrcount);
        } else {
            hrcount = recive_hrcount;
        }

        edpin = (EditText) findViewById(R.id.Pincode);
        submit = (Button) findViewById(R.id.Submit);
        submit.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes to HomeScreen and finishes this screen. The other items open their screens on
        // top and keep this one in the stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, HomeScreen.class));
                finish();
                break;

            case R.id.action_cart:
                startActivity(new Intent(this, Add_to_Cart.class));
                break;
            case R.id.About:
                startActivity(new Intent(this, About_Us.class));
                break;
            case R.id.Cancellation:
                startActivity(new Intent(this, Cancellation_Policy.class));
                break;
            case R.id.Contact:
                startActivity(new Intent(this, Contact_Us.class));
                break;
            case R.id.Privacy:
                startActivity(new Intent(this, Privacy_Policy.class));
                break;
            case R.id.Refund:
                startActivity(new Intent(this, Refund_Return.class));
                break;
            case R.id.Shipping:
                startActivity(new Intent(this, Shipping_Delivery_Policy.class));
                break;
            case R.id.Terms:
                startActivity(new Intent(this, Terms_Conditions.class));
                break;
            case R.id.Wish_list:
                startActivity(new Intent(this, Wish_List.class));
                break;
            case R.id.login:
                startActivity(new Intent(this, Login.class));
                break;
            case R.id.sign_up:
                startActivity(new Intent(this, Sign_up.class));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Recolors every menu title each time the menu is prepared. Returning true keeps the menu
        // displayed.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String title = item.getTitle().toString();
            Spannable span = new SpannableString(title);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(span);
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_cart);
        // The cart item uses a custom action view. Its layout must contain the img and counter
        // views, or the lookups below return null.
        RelativeLayout badgeLayout = (RelativeLayout) menuItem.getActionView();

        mImg = (ImageView) badgeLayout.findViewById(R.id.img);
        mCounter = (TextView) badgeLayout.findViewById(R.id.counter);
        // The badge text uses hrcount as set in onCreate. The database count read next only
        // updates the field and does not change the text already shown.
        mCounter.setText("+" + hrcount);
        hrcount = mydb.viewData6();
        System.out.println("count onCreateOptionsMenu 1hr Delivery page...." + hrcount);

        // The pincode is forwarded exactly as typed, even if empty or not six characters, because
        // this path skips the Submit validation.
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(One_Hour_Delivery.this, Onehour_Cart.class);
                Bundle bn = new Bundle();
                bn.putString("Pincode", edpin.getText().toString());
                bn.putString("productid", rec1);
                bn.putString("productattrid", rec2);
                bn.putString("Dbname", rec3);
                i.putExtras(bn);
                startActivity(i);
            }
        });
        return super.onCreateOptionsMenu(menu);


    }


    @Override
    public void onClick(View v) {
        // Only the length is checked. For example, "560001" passes, "" gets "Pincode is required",
        // and "56001" gets "Enter valid Pincode".
        if (edpin.getText().toString().length() == 0) {
            Toast.makeText(this, "Pincode is required", Toast.LENGTH_SHORT).show();
        } else if (edpin.getText().toString().length() != 6) {
            Toast.makeText(this, "Enter valid Pincode", Toast.LENGTH_SHORT).show();
        } else {
            // The pincode is stored locally before the product list opens, and the same text is
            // also passed as the "Pincode" extra.
            mydb.insertPincodeInfo(edpin.getText().toString(), db);
            Intent intent5 = new Intent(this, Onehour_products.class);
            Bundle bn5 = new Bundle();
            bn5.putString("Pincode", edpin.getText().toString());
            intent5.putExtras(bn5);
            startActivity(intent5);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behavior. This screen is not finished, so it stays in the
        // stack under the new HomeScreen.
        Intent i = new Intent(One_Hour_Delivery.this, HomeScreen.class);
        startActivity(i);
    }
}
