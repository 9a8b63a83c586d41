/*
 * Shows the rows of the one-hour cart table with a rupee subtotal and passes the order on as
 * strings built from each row. fetchingtablecontent rereads every row after each change. It
 * rebuilds adapter, ids and both order arrays in one pass, so one list position indexes all of
 * them alike. In summary mode the row controls are locked and the button goes to
 * Onehour_Cartpayment. Otherwise, quantity picks and deletes write to the table before the reread,
 * and the button goes to Addressforonehrcart. Leaving by back or up always returns result code 2.
 */
package com.garbedex.store.Channel9.mainclass;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.Onehr_Cartadapter;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-hour cart over table Onehrcart. With summaryflag 2 (from the address or payment screen)
 * it shows the lines read-only and continues to Onehour_Cartpayment; otherwise it lets the buyer
 * change quantities or delete lines and proceeds to Addressforonehrcart.
 */
public class Onehour_Cart extends AppCompatActivity implements OnClickListener {

    Cursor cursor;
    DB_helper mydb;
    SQLiteDatabase db;
    TextView ic, tv, subtotal;
    ProgressBar probar;
    Button procced;
    ListView lv;
    /**
     * total is the integer subtotal, reset to zero and summed again on every reread.
     */
    int summaryflag, normalid, total;
    String email, dbname, pincode, normalmsg, rec1, rec2;
    /**
     * ids holds each row's column 0, the key used for update and delete. The other two arrays hold
     * the per-row order strings. All three are rebuilt in fetchingtablecontent.
     */
    String[] ids, Qcount, prodid_attrid_vid, prodid_attrid_vid_qty;
    ImageLoader imgLoader = ImageLoader.getInstance();
    public DisplayImageOptions displayoption;
    List<Onehr_Cartadapter> adapter = new ArrayList<Onehr_Cartadapter>();
    call listadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_to_cart);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        Bundle bn = getIntent().getExtras();
        if (bn != null) {
            summaryflag = bn.getInt("summaryflag");
            // Each of these accepts either key spelling. The first key wins when both are set, and
            // the value is null when neither is.
            email = bn.getString("stremail") != null ? bn.getString("stremail") : bn.getString("Email");
            dbname = bn.getString("Dbname") != null ? bn.getString("Dbname") : bn.getString("Db_name");
            pincode = bn.getString("pincode") != null ? bn.getString("pincode") : bn.getString("Pincode");
            normalid = bn.getInt("normalid");
            normalmsg = bn.getString("normalmsg");
            rec1 = bn.getString("productid");
            rec2 = bn.getString("productattrid");
        }

        final Typeface typefaceregbold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        probar.setVisibility(View.GONE);
        tv = (TextView) findViewById(R.id.cart);
        subtotal = (TextView) findViewById(R.id.Subtotal);
        lv = (ListView) findViewById(R.id.listView1);
        ic = (TextView) findViewById(R.id.itemcount);
        procced = (Button) findViewById(R.id.Proceedtobuy);
        procced.setOnClickListener(this);
        procced.setTypeface(typefaceregbold);
        ic.setTypeface(typefaceregbold);
        subtotal.setTypeface(typefaceregbold);
        tv.setTypeface(typefaceregbold);
        // In summary mode the button only continues. The quantity and delete controls are locked
        // in getView.
        if (summaryflag == 2) {
            procced.setText("CONTINUE");
        }
        // Quantity choices from 1 to 10. The index picked in the dialog maps straight to one of
        // these strings.
        Qcount = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        mydb = new DB_helper(this);
        Onehour_Sortby.initImageLoader(getApplicationContext());
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        // The adapter is attached before the first read, so notifyDataSetChanged in
        // fetchingtablecontent refreshes a list that is already shown.
        listadapter = new call();
        lv.setAdapter(listadapter);
        fetchingtablecontent();
    }

    // Reads the Onehrcart rows into the list and builds the order strings and the subtotal.
    private void fetchingtablecontent() {
        // Cleared first so that calls after an update or delete do not duplicate rows.
        adapter.clear();
        total = 0;
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable6(db);
        // All three arrays are sized to the row count. An empty table gives zero-length arrays and
        // skips the loop.
        ids = new String[cursor.getCount()];
        prodid_attrid_vid = new String[cursor.getCount()];
        prodid_attrid_vid_qty = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            int j = 0;
            cursor.moveToFirst();
            do {
                adapter.add(new Onehr_Cartadapter(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)));
                ids[j] = cursor.getString(0);
                // Columns 1, 2 and 9 joined by underscores, for example "12_34_5". The quantity
                // variant appends column 6, giving "12_34_5_2".
                prodid_attrid_vid[j] = cursor.getString(1) + "_" + cursor.getString(2) + "_" + cursor.getString(9);
                prodid_attrid_vid_qty[j] = prodid_attrid_vid[j] + "_" + cursor.getString(6);
                // A dbname from the intent wins. Otherwise the first row's column 8 is kept.
                if (dbname == null) {
                    dbname = cursor.getString(8);
                }
                try {
                    // Column 4 is cut to whole rupees before it is added; for example, "249.50"
                    // adds 249. A value that does not parse adds nothing.
                    total += (int) Float.parseFloat(cursor.getString(4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                j++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        listadapter.notifyDataSetChanged();
        subtotal.setText(": " + getResources().getString(R.string.Rs) + " " + String.valueOf(total));
        // The singular is used only for exactly one row, as in " (1  item) ". Zero and more use
        // the plural.
        ic.setText(" (" + adapter.size() + (adapter.size() == 1 ? "  item) " : "  items) "));
        // An empty cart hides the subtotal, the button and the list, leaving only the cart heading
        // and a toast.
        if (adapter.size() == 0) {
            subtotal.setVisibility(View.GONE);
            procced.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Your Cart is empty!", Toast.LENGTH_LONG).show();
        } else {
            subtotal.setVisibility(View.VISIBLE);
            procced.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
        }
    }

    private class call extends ArrayAdapter<Onehr_Cartadapter> {
        public call() {
            super(Onehour_Cart.this, R.layout.normal_cart_items, adapter);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.normal_cart_items, parent, false);
            }
            final Onehr_Cartadapter cartdapter = adapter.get(position);
            TextView tv1 = (TextView) itemView.findViewById(R.id.CartProdName);
            TextView tv2 = (TextView) itemView.findViewById(R.id.price);
            Button qty = (Button) itemView.findViewById(R.id.Quntity);
            Button dlt = (Button) itemView.findViewById(R.id.Delete);
            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
            // The separate attribute line is always hidden. A non-blank attribute name other than
            // "null" is appended to the product name instead.
            atrr_type.setVisibility(View.GONE);
            tv2.setText(cartdapter.getPrice());
            qty.setText(cartdapter.getQty());
            if (cartdapter.getAttrname().equals("") || cartdapter.getAttrname().equals("null"))
                tv1.setText(cartdapter.getName());
            else
                tv1.setText(cartdapter.getName() + " " + cartdapter.getAttrname());
            // In summary mode the quantity button is disabled and delete is hidden, so the table
            // cannot change from here.
            if (summaryflag == 2) {
                qty.setEnabled(false);
                dlt.setVisibility(View.GONE);
            }
            qty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Onehour_Cart.this);
                    builder.setTitle("Select Quantity");
                    builder.setItems(Qcount, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String stock = Qcount[which];
                            // The new line price is the chosen quantity times the unit price cut
                            // to an int. For example, 3 with a unit price of "199.9" stores "597".
                            String s = Integer.toString(Integer.parseInt(stock) * (int) Float.parseFloat(cartdapter.getNcprice()));
                            db = mydb.getWritableDatabase();
                            // Rewrites the row keyed by ids[position] with the new price and
                            // quantity, keeping the row's other values, and then rereads the table
                            // to refresh the list and subtotal.
                            mydb.updateTable6(ids[position], cartdapter.getPid(), cartdapter.getPrdattrid(), cartdapter.getImage(), s, cartdapter.getName(), stock, cartdapter.getDbname(), cartdapter.getVid(), db);
                            fetchingtablecontent();
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
            dlt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    db = mydb.getWritableDatabase();
                    // Deletes by the column-0 key. position matches ids because both were filled
                    // in the same loop.
                    mydb.deleteProperty(ids[position], "Onehrcart", db);
                    fetchingtablecontent();
                }
            });
            ImageView image = (ImageView) itemView.findViewById(R.id.imageView1);
            imgLoader.displayImage(cartdapter.getImage(), image, displayoption);
            return itemView;
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing proceeds from an empty cart; only a toast is shown.
        if (adapter.size() == 0) {
            Toast.makeText(this, "Cart is Empty", Toast.LENGTH_SHORT).show();
        } else if (summaryflag == 2) {
            Intent intent = new Intent(Onehour_Cart.this, Onehour_Cartpayment.class);
            Bundle bn = new Bundle();
            // The amount sent is the truncated integer subtotal, as text.
            bn.putString("Amount", String.valueOf(total));
            bn.putString("Email", email);
            bn.putString("Dbname", dbname);
            bn.putStringArray("Pid_Attrid", prodid_attrid_vid);
            bn.putStringArray("Pid_Attrid_Qty", prodid_attrid_vid_qty);
            bn.putString("productid", rec1);
            bn.putString("productattrid", rec2);
            bn.putString("resmsg", normalmsg);
            // Passes on the message and id received as normalmsg and normalid under the keys
            // resmsg and resid, together with the pincode and summaryflag 2.
            bn.putInt("resid", normalid);
            bn.putString("pincode", pincode);
            bn.putInt("summaryflag", 2);
            intent.putExtras(bn);
            startActivity(intent);
        } else {
            // The address path sends fewer extras: no email, pincode, summary flag or response
            // fields.
            Intent intent = new Intent(Onehour_Cart.this, Addressforonehrcart.class);
            Bundle bn = new Bundle();
            bn.putString("Amount", String.valueOf(total));
            bn.putString("Dbname", dbname);
            bn.putStringArray("Pid_Attrid", prodid_attrid_vid);
            bn.putStringArray("Pid_Attrid_Qty", prodid_attrid_vid_qty);
            bn.putString("productid", rec1);
            bn.putString("productattrid", rec2);
            intent.putExtras(bn);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow takes the same path as the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // Result code 2 with an empty intent is set on every back or up exit before the screen
        // closes.
        setResult(2, resultIntent);
        finish();
    }
}
