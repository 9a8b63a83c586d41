package com.garbedex.store.Channel9.mainclass;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.constants.DetectConnection;

import paymentgateway.PaymentGateway;

/**
 * Online payment of a temporary order. Mode_Of_Payment (buy now: String order lines under
 * "proddetails_buy", and "send") and ModeOfPaymentForAddtocart (cart: String[] order lines under
 * "proddetails") open it after Temp_Order_Place. It hands Amount for Orderno to the payment
 * gateway. Paid opens Order_placed, which finalises the order; unpaid goes back to the payment
 * screen it came from, under that screen's own keys, with flagval and payon set so the screen
 * refuses a second order.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Button paynow;
    TextView tvorderno, tvamount;
    ProgressBar probar;
    DetectConnection detect_connection;
    String username, amount, fname, autoid, orderno, pin, expectdate, atttrid, vendorid;
    String proddetails_buy, quantitydetails_buy;
    String[] proddetails, quantitydetails;
    int cod, send, pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_payment);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        detect_connection = new DetectConnection(MainActivity.this);

        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            username = bn.getString("UserName");
            amount = bn.getString("Amount");
            fname = bn.getString("Fname");
            autoid = bn.getString("Autoid");
            orderno = bn.getString("Orderno");
            pin = bn.getString("Pincode");
            expectdate = bn.getString("ExpectedDate");
            cod = bn.getInt("COD");
            send = bn.getInt("send");
            proddetails_buy = bn.getString("proddetails_buy");
            quantitydetails_buy = bn.getString("quantitydetails_buy");
            proddetails = bn.getStringArray("proddetails");
            quantitydetails = bn.getStringArray("quantitydetails");
            pid = bn.getInt("pid");
            atttrid = bn.getString("atttrid");
            vendorid = bn.getString("vendorid");
        }

        tvorderno = (TextView) findViewById(R.id.Orderno);
        tvamount = (TextView) findViewById(R.id.Payamount);
        paynow = (Button) findViewById(R.id.Paynow);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        probar.setVisibility(View.GONE);
        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        tvorderno.setTypeface(typefaceregbold);
        tvamount.setTypeface(typefaceregbold);
        paynow.setTypeface(typefaceregbold);

        tvorderno.setText("Order Number : " + orderno);
        tvamount.setText("Amount : " + getResources().getString(R.string.Rs) + " " + amount);
        paynow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            paynow.setEnabled(false);
            MakePayment task = new MakePayment();
            task.execute();
        } else {
            Toast.makeText(MainActivity.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /** Hands the payment to the gateway; true means paid. */
    public class MakePayment extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return PaymentGateway.pay(orderno, amount);
        }

        @Override
        protected void onPostExecute(Boolean paid) {
            super.onPostExecute(paid);
            probar.setVisibility(View.GONE);
            if (paid) {
                // Order_placed reads the order lines as String[] when flagval is 0 (cart) and as
                // String otherwise (buy now), and finalises the order with Final_Order_Place.
                Intent intent = new Intent(MainActivity.this, Order_placed.class);
                Bundle bn = new Bundle();
                bn.putString("Orderno", orderno);
                bn.putString("Expect_date", expectdate);
                bn.putString("Emailid", username);
                bn.putString("AutoId", autoid);
                bn.putInt("COD", cod);
                bn.putString("Username", username);
                if (send == 1) {
                    bn.putString("proddetails", proddetails_buy);
                    bn.putString("quantitydetails", quantitydetails_buy);
                    bn.putInt("flagval", 1);
                } else {
                    bn.putStringArray("proddetails", proddetails);
                    bn.putStringArray("quantitydetails", quantitydetails);
                    bn.putInt("flagval", 0);
                }
                bn.putString("Amount", amount);
                bn.putString("Fname", fname);
                bn.putString("Pin", pin);
                bn.putString("Delivery_date", expectdate);
                intent.putExtras(bn);
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Payment not completed for order " + orderno, Toast.LENGTH_LONG).show();
                backtopayment();
            }
            finish();
        }
    }

    /**
     * Reopens the payment screen this one came from under that screen's own keys. flagval (1 for
     * Mode_Of_Payment, 2 for ModeOfPaymentForAddtocart) and payon 1 make it refuse a second order.
     */
    private void backtopayment() {
        Intent intent;
        Bundle bn = new Bundle();
        if (send == 1) {
            intent = new Intent(MainActivity.this, Mode_Of_Payment.class);
            bn.putString("proddetails", proddetails_buy);
            bn.putString("quantitydetails", quantitydetails_buy);
            bn.putInt("flagval", 1);
            bn.putInt("pid", pid);
            bn.putString("atttrid", atttrid);
            bn.putString("vendorid", vendorid);
            bn.putString("autoid", autoid);
            bn.putString("firstname", fname);
            bn.putString("Pincode", pin);
        } else {
            intent = new Intent(MainActivity.this, ModeOfPaymentForAddtocart.class);
            bn.putStringArray("proddetails", proddetails);
            bn.putStringArray("quantitydetails", quantitydetails);
            bn.putInt("flagval", 2);
        }
        bn.putInt("COD", cod);
        bn.putString("AutoId", autoid);
        bn.putString("UserName", username);
        bn.putString("Username", username);
        bn.putString("Amount", amount);
        bn.putString("Fname", fname);
        bn.putString("Pin", pin);
        bn.putString("Delivery_date", expectdate);
        bn.putInt("payon", 1);
        intent.putExtras(bn);
        // The payment screen below this one still has its unblocked buttons: replace it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The gateway call is still running: its result decides where the user goes.
        if (!paynow.isEnabled()) {
            return;
        }
        // Leaving without paying leaves the order unpaid.
        Toast.makeText(MainActivity.this, "Payment not completed for order " + orderno, Toast.LENGTH_LONG).show();
        backtopayment();
        finish();
    }
}
