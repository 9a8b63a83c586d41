/*
 * Shows the cart lines stored in a local SQLite table as a list with per-line and order totals,
 * then passes the order on to the payment screen. onCreate reads the user name from the first
 * table and the cart rows from the fourth, sums subtotal, shipping and grand total, and builds
 * product/attribute/vendor keys. CartItemAdapter draws each row from the Fedexadapter list that
 * this load fills. The Proceed button sends those keys, the COD flag, the amount and the delivery
 * extras from the launching intent. When that screen returns on request 2, the activity restarts
 * itself, and Back and Up both finish with result code 2.
 */
package com.garbedex.store.Channel9.mainclass;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garbedex.store.Channel9.R;
import com.garbedex.store.Channel9.adapters.Fedexadapter;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Fedex_Addtocart extends AppCompatActivity implements View.OnClickListener {
    Cursor cursor;
    List<Fedexadapter> adapter;
    SQLiteDatabase db;
    TextView ic, subtotal;
    Button proccedtobuy;
    /**
     * prdid, attrid, qty and vendorid are overwritten by getView for each row it builds, so they
     * hold whichever row was drawn last, not a chosen item.
     */
    String p_id, prdid, attrid, qty, vendorid;
    ListView lv;
    String resdetails, feddetails;
    /**
     * uname, autoid, fname, pinc, dated and unamee come from the launching intent's extras at the
     * end of onCreate; expectdate holds the last built row's delivery text.
     */
    String p_a_v, autoid, p_a_i, p_a_v_q, pinc, dated, i_mg, rate, uname, n_am, codd, date, expectdate, q_ty, v_id, stgrand, i_d, fname, p_ri, unamee;

    /**
     * Running sums over all cart rows, filled once by fetchingtablecontent; calling it again on
     * the same instance would add every row a second time.
     */
    int grandto = 0, shipTo = 0, subto = 0;
    TextView ShipinAmt, SSubtotal, shipinlbl, subCartlbl, cartlbl;
    /**
     * to and gt are rewritten per row in getView; cod is the order-wide flag built from all rows,
     * starting at 0.
     */
    int to, gt, cod;
    /**
     * Set from viewData4 in onCreate and only printed.
     */
    int count;
    DB_helper mydb;
    ProgressBar probar;
    /**
     * Row ids from column 0, one per cart row, in cursor order; null when the cart is empty.
     */
    String[] ids;
    DetectConnection detect_connection;
    String user_name;

    public DisplayImageOptions displayoption;
    private ImageLoadingListener imageListener;
    ImageLoader imgLoader = ImageLoader.getInstance();
    /**
     * Keys of the form column1_column2_column3 for each row; with an empty cart this stays null
     * and onClick forwards null.
     */
    String[] prodid_attrid_vid;
    /**
     * Same keys with column 7 appended, e.g. "12_4_7_2" for a row whose column 7 is 2.
     */
    String[] prodid_attrid_vid_qty;

    /**
     * Loading order matters: the totals and arrays must be filled before inflatelistview hands the
     * list to the adapter. The image options and listener used by getView are set further down,
     * which works because rows are built when the list is laid out, after onCreate returns.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtocart_fedex);
        lv = (ListView) findViewById(R.id.listView3);
        ic = (TextView) findViewById(R.id.itemcount);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        probar.setVisibility(View.GONE);
        subtotal = (TextView) findViewById(R.id.Subtotal);
        ShipinAmt = (TextView) findViewById(R.id.shipinAmt);
        SSubtotal = (TextView) findViewById(R.id.sSubtotal);
        proccedtobuy = (Button)findViewById(R.id.Proceedtobuy);
        subCartlbl = (TextView)findViewById(R.id.subcart);
        shipinlbl = (TextView)findViewById(R.id.shipinlbl);
        cartlbl = (TextView)findViewById(R.id.cart);

        proccedtobuy.setOnClickListener( this);

        mydb = new DB_helper(this);
        // viewData4 is called only for this logged count; it does not affect what is shown.
        count = mydb.viewData4();
        System.out.println("Fedex_Addtocart count : " + count);
        fetchtablecontent();
        fetchingtablecontent();
        inflatelistview();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        //Imageloader
        initImageLoader(getApplicationContext());
        // These per-call options are what getView passes to displayImage, so they take precedence
        // over the defaults set in initImageLoader for these rows.
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent).cacheInMemory()
                .cacheOnDisc().build();
        imageListener = new ImageDisplayListener();

        Typeface typefaceregbold = Typeface.createFromAsset(getAssets(),
                "fonts/laouibold.ttf");
        Typeface.createFromAsset(getAssets(),
                "fonts/laouiregular.ttf");

        ic.setTypeface(typefaceregbold);
        subtotal.setTypeface(typefaceregbold);
        proccedtobuy.setTypeface(typefaceregbold);
        ShipinAmt.setTypeface(typefaceregbold);
        SSubtotal.setTypeface(typefaceregbold);
        cartlbl.setTypeface(typefaceregbold);
        shipinlbl.setTypeface(typefaceregbold);
        subCartlbl.setTypeface(typefaceregbold);


        //get autoid, username and delivery details
        Bundle bn = getIntent().getExtras();
        // Without extras all six fields stay null and onClick forwards nulls to the payment
        // screen.
        if (bn != null) {
            uname = bn.getString("Username");
            System.out.println("pid_uname: " + uname);
            autoid = bn.getString("AutoId");
            System.out.println("pattd_autoid: " + autoid);
            fname = bn.getString("Fname");
            pinc = bn.getString("Pin");
            dated = bn.getString("Delivery_date");
            unamee = bn.getString("uname");
        }
    }

    //get the user name from the first table of the database
    private void fetchtablecontent() {
        // Each row overwrites user_name, so after the loop it holds column 1 of the last row; an
        // empty table leaves it null.
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                user_name = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Configures the shared ImageLoader singleton: disk-cache file names are MD5 hashes of the
     * URI, queued loads run newest-first, and images are decoded as RGB_565 and scaled exactly to
     * the view. The options built here are the defaults for calls that pass none.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())

                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Fades an image in only the first time its URI finishes loading; the list is static and only
     * added to, so later loads of the same URI anywhere in the process show without the fade.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap means nothing was decoded, so no animation is run and the URI is not
            // recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Up and Back leave the screen the same way: result code 2 with an empty intent, then finish.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Columns 1 to 12 of each row go to the Fedexadapter constructor in order. Totals use
     * Integer.parseInt on columns 7, 8, 10 and 11, so a null or non-integer value there throws out
     * of onCreate uncaught.
     */
    private void fetchingtablecontent() {
        adapter = new ArrayList<Fedexadapter>();
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable4(db);
        System.out.println("Fedex_Addtocart Total count : " + cursor.getCount());
        if (cursor.getCount() > 0) {
            int l = 0, k = 0;
            ids = new String[cursor.getCount()];
            prodid_attrid_vid = new String[cursor.getCount()];
            prodid_attrid_vid_qty = new String[cursor.getCount()];
            cursor.moveToFirst();
            do {
                adapter.add(new Fedexadapter(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12)));
                ids[l] = cursor.getString(0);
                // 3 (no cash on delivery) on any line holds for the whole order.
                cod = Math.max(cod, Integer.parseInt(cursor.getString(10)));
                // Grand total adds column 7 times column 11 plus column 8 per row. For rows (2,
                // 150, ship 40) and (1, 300, ship 0): subto = 600, shipTo = 40, grandto = 640.
                grandto = grandto + (Integer.parseInt(cursor.getString(7)) * Integer.parseInt(cursor.getString(11))) + (Integer.parseInt(cursor.getString(8)));
                shipTo = shipTo + Integer.parseInt(cursor.getString(8));
                subto = subto + (Integer.parseInt(cursor.getString(7)) * Integer.parseInt(cursor.getString(11)));

                System.out.println("result.....1" + grandto);
                System.out.println("result....2" + Integer.parseInt(cursor.getString(7)));
                System.out.println("result....3" + Integer.parseInt(cursor.getString(11)));
                System.out.println("result....4" + Float.parseFloat(cursor.getString(8)));
                System.out.println("cursor.getString(9).delivery date.." + cursor.getString(9));

                // The labels are rewritten on every pass, so after the last row they show the
                // final sums; an empty cart leaves them as the layout set them.
                subtotal.setText(": " + getResources().getString(R.string.Rs) + " " + String.valueOf(grandto));
                ShipinAmt.setText(": " + getResources().getString(R.string.Rs) + " " + String.valueOf(shipTo));
                SSubtotal.setText(": " + getResources().getString(R.string.Rs) + " " + String.valueOf(subto));
                prodid_attrid_vid[k] = cursor.getString(1) + "_" + cursor.getString(2) + "_" + cursor.getString(3);
                prodid_attrid_vid_qty[k] = cursor.getString(1) + "_" + cursor.getString(2) + "_" + cursor.getString(3) + "_" + cursor.getString(7);
                System.out.println("result" + prodid_attrid_vid[k]);
                System.out.println("result" + prodid_attrid_vid_qty[k]);
                System.out.println("After adding to adapter");
                // l and k always advance together, so ids and both key arrays share one index per
                // row.
                l++;
                k++;
            } while (cursor.moveToNext());
        } else {
            // The totals stay 0, so onClick would forward an amount of "0".
            Toast.makeText(this, "Your Cart is empty!", Toast.LENGTH_LONG).show();
        }
        cursor.close();
    }

    private void inflatelistview() {
        ArrayAdapter<Fedexadapter> adapter = new CartItemAdapter();
        lv.setAdapter(adapter);
        // Only exactly one row gives the singular label; zero rows read "0  items".
        if (lv.getCount() == 1) {
            ic.setText(" (" + String.valueOf(lv.getCount()) + "  item)");
        } else {
            ic.setText(" (" + String.valueOf(lv.getCount()) + "  items)");
        }
    }

    public void onClick(View v) {

        // The amount sent is the grand total including shipping, and "Username" is taken from the
        // "uname" extra (unamee), not the "Username" extra held in uname.
        Intent intent1 = new Intent(Fedex_Addtocart.this, ModeOfPaymentForAddtocart.class);
        Bundle bn = new Bundle();
        bn.putStringArray("proddetails", prodid_attrid_vid);
        bn.putStringArray("quantitydetails", prodid_attrid_vid_qty);
        bn.putInt("COD", cod);
        bn.putString("Amount", String.valueOf(grandto));
        bn.putString("Username", unamee);
        bn.putString("AutoId", autoid);
        bn.putString("Fname", fname);
        bn.putString("Pin", pinc);
        bn.putString("Delivery_date", dated);
        intent1.putExtras(bn);
        // Request code 2 is the value onActivityResult checks to reload the cart.
        startActivityForResult(intent1, 2, bn);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // Any return from request 2 reloads the cart from the database, whatever the result
            // code. The new intent carries this one's extras, so uname, autoid, fname, pinc and
            // dated stay set.
            Intent i = new Intent(this, Fedex_Addtocart.class);
            i.putExtras(getIntent());
            startActivity(i);
            finish();
        }
    }

    /**
     * Ends the screen with the same result as the Up button instead of the default back behaviour.
     */
    public void onBackPressed() {

            Intent intent = new Intent();
            setResult(2, intent);
            finish();
    }

    /**
     * Backed by the activity's adapter list, so rows appear in the order fetchingtablecontent read
     * them.
     */
    private class CartItemAdapter extends ArrayAdapter<Fedexadapter> {
        public View itemView;

        public CartItemAdapter() {
            super(Fedex_Addtocart.this, R.layout.fedex_addtocart_items, adapter);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps the previous row's text in any field this method leaves
            // untouched, such as the COD label for an unknown code or the grand total when parsing
            // fails.
            itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.fedex_addtocart_items, parent, false);
            }
            Fedexadapter cartdapter = adapter.get(position);
            System.out.println("pos:" + position);
            prdid = cartdapter.getPid();
            System.out.println("pid:" + cartdapter.getPid());
            attrid = cartdapter.getPrdattrid();
            System.out.println("attrid:" + cartdapter.getPrdattrid());
            vendorid = cartdapter.getVendorid();
            System.out.println("vendorid:" + cartdapter.getVendorid());
            qty = cartdapter.getQty();
            System.out.println("qt:" + qty);


            TextView tv1 = (TextView) itemView.findViewById(R.id.PdName);
            tv1.setText(cartdapter.getName());

            TextView tv2 = (TextView) itemView.findViewById(R.id.Price);

            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(cartdapter.getImage(), image, displayoption, imageListener);

            TextView shippingcount = (TextView) itemView.findViewById(R.id.Shippingcountt);
            TextView date = (TextView) itemView.findViewById(R.id.Datee);
            TextView total = (TextView) itemView.findViewById(R.id.Totalprice);
            TextView grandtotal = (TextView) itemView.findViewById(R.id.Grandtotal);
            TextView COD = (TextView) itemView.findViewById(R.id.Cod);
            TextView lable_shippingcount = (TextView) itemView.findViewById(R.id.Shippingrate);
            TextView RsShippingcount = (TextView) itemView.findViewById(R.id.Rupeesqty);
            TextView lable_date = (TextView) itemView.findViewById(R.id.Deliverydate);
            TextView lable_total = (TextView) itemView.findViewById(R.id.Total);
            TextView Rstotal = (TextView) itemView.findViewById(R.id.Rupeestotal);
            TextView lable_grandtotal = (TextView) itemView.findViewById(R.id.textView1);
            TextView Rsgrandtotal = (TextView) itemView.findViewById(R.id.Rupeesgtotal);

            //set fonts for all text views used

            Typeface typefaceregbold = Typeface.createFromAsset(getAssets(),
                    "fonts/laouibold.ttf");
            Typeface typefacereg = Typeface.createFromAsset(getAssets(),
                    "fonts/laouiregular.ttf");

            shippingcount.setTypeface(typefacereg);
            date.setTypeface(typefacereg);
            total.setTypeface(typefacereg);
            grandtotal.setTypeface(typefaceregbold);
            COD.setTypeface(typefacereg);
            lable_shippingcount.setTypeface(typefaceregbold);
            RsShippingcount.setTypeface(typefacereg);
            lable_date.setTypeface(typefaceregbold);
            lable_total.setTypeface(typefaceregbold);
            Rstotal.setTypeface(typefacereg);
            lable_grandtotal.setTypeface(typefaceregbold);
            Rsgrandtotal.setTypeface(typefaceregbold);
            tv1.setTypeface(typefaceregbold);
            tv2.setTypeface(typefacereg);

            // This parse sits outside the try, so a non-integer COD value throws out of getView.
            // It is the row's own value; onClick forwards the order's, read with the cart.
            int cod = Integer.parseInt(cartdapter.getCod());

            // Empty, "null" and "0" all mean no stored date, and the fixed range text is shown
            // instead.
            if (cartdapter.getDate().equals("") || cartdapter.getDate().equals("null") || cartdapter.getDate().equals("0")) {
                lable_date.setVisibility(View.VISIBLE);
                lable_date.setText("Delivery Date");
                date.setText("3 to 5 Working Days");
            } else {
                lable_date.setVisibility(View.VISIBLE);
                lable_date.setText("Delivery Date");
                date.setText((cartdapter.getDate()));
            }

            // A missing rate shows "0" here, but the grand total below still parses getRate, so
            // the same value makes that parse throw.
            if (cartdapter.getRate().equals("") || cartdapter.getRate().equals("null") || cartdapter.getRate().equals("0")) {
                lable_shippingcount.setVisibility(View.VISIBLE);
                RsShippingcount.setVisibility(View.VISIBLE);
                lable_shippingcount.setText("Shipping Rate");
                RsShippingcount.setText(R.string.Rs);
                shippingcount.setText("0");
            } else {
                lable_shippingcount.setVisibility(View.VISIBLE);
                RsShippingcount.setVisibility(View.VISIBLE);
                lable_shippingcount.setText("Shipping Rate");
                RsShippingcount.setText(R.string.Rs);
                shippingcount.setText(cartdapter.getRate());
            }

            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
            atrr_type.setTypeface(typefacereg);

            if (cartdapter.getAttrname().equals("") || cartdapter.getAttrname().equals("null") || cartdapter.getAttrname().equals("0")) {
                atrr_type.setText("");

            } else {

                atrr_type.setText(cartdapter.getAttrname());

            }

            // Reads back the text just set, so it is either the stored date or the fixed range.
            expectdate = date.getText().toString();
            //cod
            if (cod == 1) {
                COD.setText("COD Available");
            } else if (cod == 2) {
                COD.setText("COD Available");
            } else if (cod == 3) {
                COD.setText("COD Not Available");
            }
            try {
                // Quantity times the per-unit figure, cut to int after multiplying: "2" and
                // "149.5" give 299.
                to = (int) (Double.parseDouble(cartdapter.getQty()) * Double.parseDouble(cartdapter.getNoc()));

                total.setText(String.valueOf(to));

                // String.valueOf of an int is never empty or "null", so only a total of 0 clears
                // the labels.
                if (String.valueOf(to).equals("") || String.valueOf(to).equals("null") || String.valueOf(to).equals("0")) {
                    lable_total.setText("");
                    Rstotal.setText("");
                    total.setText("");
                } else {
                    Rstotal.setVisibility(View.VISIBLE);
                    lable_total.setVisibility(View.VISIBLE);
                    lable_total.setText("Total");
                    Rstotal.setText(R.string.Rs);
                    total.setText(String.valueOf(to));
                }

                System.out.println("to:" + to);

                tv2.setText(String.valueOf(to));

                // Rate is added before the cast, so "2" × "149.5" + "40" gives 339. An empty or
                // "null" rate throws here; the catch leaves the grand-total fields as they were,
                // while total and tv2 are already set.
                gt = (int) (Double.parseDouble(cartdapter.getQty()) * Double.parseDouble(cartdapter.getNoc()) + Double.parseDouble(cartdapter.getRate()));

                System.out.println("gt..:" + gt);
                grandtotal.setText(String.valueOf(gt));
                if (String.valueOf(gt).equals("") || String.valueOf(gt).equals("null") || String.valueOf(gt).equals("0")) {
                    lable_grandtotal.setText("");
                    Rsgrandtotal.setText("");
                    grandtotal.setText("");
                } else {
                    lable_grandtotal.setText("Order Total");
                    Rsgrandtotal.setText(R.string.Rs);
                    grandtotal.setText(String.valueOf(gt));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return itemView;


        }
    }


}
