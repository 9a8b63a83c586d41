/*
 * Asks for an email address before a one-hour delivery order and checks it against a simple
 * pattern. A valid address is forwarded with the amount, database name and product strings to
 * Onehrbuynow_NewAddress. The Up arrow and Back both close the screen.
 */
package com.garbedex.store.Channel9.mainclass;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;

public class Onehrbuynow_Address extends AppCompatActivity
implements View.OnClickListener
{

    Button next;
    EditText enterid;
    /**
     * Copied from the starting intent's extras and passed on as they are; the pid values are read
     * with getString, so they travel as single strings.
     */
    String pid_attrid,subtotal,dbname,pid_attrid_qty;
    String Pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehraddresscart);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);


        // The extras are read without a null check, so this screen must be started with them.
        Bundle bn = getIntent().getExtras();
        subtotal=bn.getString("Amount");
        dbname=bn.getString("Dbname");
        pid_attrid=bn.getString("Pid_Attrid");
        pid_attrid_qty=bn.getString("Pid_Attrid_Qty");

        enterid = (EditText) findViewById(R.id.Enterid);
        next = (Button) findViewById(R.id.Submit);
        next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {

        if(!enterid.getText().toString().matches(Pattern)) {
            Toast.makeText(Onehrbuynow_Address.this, "Enter valid Email Address", Toast.LENGTH_SHORT).show();

        } else {
            Intent intent = new Intent(Onehrbuynow_Address.this, Onehrbuynow_NewAddress.class);
            Bundle bn = new Bundle();
            bn.putString("Amount", subtotal);
            // The typed email goes out under "Emailid", the same key the registration screen uses
            // for the next screen. This screen stays on the back stack after starting it.
            bn.putString("Emailid", enterid.getText().toString());
            bn.putString("Dbname", dbname);
            bn.putString("Pid_Attrid", pid_attrid);
            bn.putString("Pid_Attrid_Qty", pid_attrid_qty);
            intent.putExtras(bn);
            startActivity(intent);

        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void onBackPressed() {
        finish();

    }

}
