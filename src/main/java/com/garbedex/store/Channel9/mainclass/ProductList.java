/*
 * Shows the products of one child category fetched from a SOAP service as a grid, lets the user
 * narrow the grid to products whose name exactly matches a chosen search suggestion, and toggles
 * each product's wish-list state. onCreate reads the launching extras and local database counts,
 * then getProducts runs GetBrands, whose onPostExecute parses the JSON reply into parallel arrays
 * and the Pdetails list, binds the grid and starts Wishlist to mark products already wished. All
 * adapters read Pdetails and index the shared arrays (pid, pattid, vid, …), which keep the order
 * of the original listing. Back and up navigation pick a destination from the flag extras, and any
 * child screen opened with request code 2 makes this screen relaunch itself.
 */
package com.garbedex.store.Channel9.mainclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.garbedex.store.Channel9.adapters.Pdlist;
import com.garbedex.store.Channel9.constants.DetectConnection;
import com.garbedex.store.Channel9.constants.Favourites;
import com.garbedex.store.Channel9.database.DB_helper;

import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * One activity serves as the item-click listener for both lv and gv and as the bottom-navigation
 * listener, so all three routes come through this class's own overrides.
 */
public class ProductList extends AppCompatActivity implements AdapterView.OnItemClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    ListView lv;
    GridView gv;
    ProgressBar probar;
    AutoCompleteTextView searchautofill;
    Drawable res;
    ImageButton sort, filter;
    TextView mCounter, tv_1hrtext, monehrcounter;
    ImageView mImg, mImg1;
    /**
     * count comes from viewData in onCreate and acts as the login switch: above zero it selects
     * the logged-in menu and allows wish-list calls, otherwise a login prompt is shown. i is a
     * shared field index, reset and advanced by the listing and search loops.
     */
    int Acount, count, i;
    /**
     * id is the child category id from the extras and is the only argument of the listing request;
     * search_pos is the first index in pname of the chosen suggestion; pos is taken from a heart
     * button's tag; oid is the chosen sort index.
     */
    int id, pos, prdid, prdattrid, search_pos, mMenuId, oid;
    String user_name, bname, cat_name, selected;
    InputMethodManager imm;
    String[] sortby;
    /**
     * favcount goes up by one on every heart click and returns to 0 when an item is removed from
     * the wish list; onehrcount feeds the one-hour cart badge.
     */
    int clickcount = 0, onehrcount, favcount = 0;
    ArrayAdapter<Pdlist> adapter, adapter1, adapter2;
    /**
     * The rows the adapters draw. The listing task and the search task each assign a fresh list
     * before filling it, and each builds its adapters afterwards, so an adapter is tied to the
     * list that existed when it was made.
     */
    List<Pdlist> Pdetails = new ArrayList<>();
    /**
     * flag comes from the plistflag extra and flagviewall from plistviewallflag; together they
     * choose where back and up navigation go.
     */
    int flag = 0, flagviewall = 0;
    String childname, category_image;
    BottomNavigationView mBtmView;
    DetectConnection detect_connection;
    Favourites favourites;
    DB_helper mydb;
    Context context;
    /**
     * Set to 1 once a search suggestion is picked; from then on onItemClick maps a tapped position
     * back to the listing arrays through indexOfProduct.
     */
    int searchflag = 0;
    /**
     * getInstance always returns the same singleton, so taking it here before initImageLoader runs
     * is fine: the later init configures this same object.
     */
    ImageLoader imgLoader = ImageLoader.getInstance();
    String uri = "";
    int imageResource;
    /**
     * rescode and resmsg hold the response_code and response_message of the most recent reply;
     * itemcnt counts the search matches and decides between list and grid.
     */
    int favFlag = 0, rescode, itemcnt, rec_cid;
    String resmsg;

    /**
     * wishlistid, wpid and the w-prefixed string arrays are filled by Wishlist, one slot per
     * wish-list entry, and only serve to match against the listed products.
     */
    int[] pid, wishlistid, wpid;
    /**
     * Parallel arrays with one slot per product in the listing reply, all at the same index;
     * Pdetails is built in the same order, so in the unfiltered grid a row position is also an
     * array index.
     */
    String[] pname, pdesc, price, prodimage, pattid, vid, attrib_name, wattrid, wptype, mrp, market;

    /**
     * Holds column 0 of the rows read by fetchtable; ids[0] is the key passed to deleteProperty
     * when the account entry logs the user out.
     */
    String[] ids;

    SQLiteDatabase db;
    Cursor cursor;

    /**
     * Shared by every adapter: transparent placeholders for a stub, an empty URI and a failed
     * load, with memory and disk caching on.
     */
    public DisplayImageOptions displayoption;

    /**
     * Passed to every displayImage call so the fade-in of ImageDisplayListener applies to all
     * product images.
     */
    private ImageLoadingListener imageListener;

    /**
     * Handles the Filter and Sort buttons; other view ids fall through to the default branch and
     * do nothing.
     */
    View.OnClickListener myhandler = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Forwards the category id, brand name and category name, then finishes, so Back
                // in the filter screen does not come back to this one.
                case R.id.Filter: {
                    Intent intent1 = new Intent(ProductList.this, Filter.class);
                    Bundle bn = new Bundle();
                    bn.putInt("childid", id);
                    bn.putString("bname", bname);
                    bn.putString("categeory_name", childname);
                    intent1.putExtras(bn);
                    startActivity(intent1);
                    finish();
                    break;
                }
                // The sort choice is offered as a dialog over the sortby labels, and the chosen
                // index is passed on to the sort screen.
                case R.id.Sort: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProductList.this);
                    builder.setTitle("SORT BY");
                    builder.setItems(sortby, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index in sortby: 0 is "Price -- High to Low" and 1 is
                            // "Price -- Low to High", and that same number is sent as typeid.
                            // Unlike Filter, this screen is not finished, so it stays under the
                            // sort screen.
                            String type = sortby[which];
                            System.out.println("type : " + type);
                            oid = which;
                            System.out.println("order : " + oid);
                            Intent intent1 = new Intent(ProductList.this, Sort_By.class);
                            Bundle bn = new Bundle();
                            bn.putInt("childid", id);
                            bn.putInt("typeid", oid);
                            bn.putString("typename", type);
                            bn.putString("brandname", bname);
                            bn.putString("categeory_name", childname);
                            intent1.putExtras(bn);
                            startActivity(intent1);
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Order matters: the extras must be read before getProducts because GetBrands sends id, and
     * the views must be found first because the task's result touches probar, gv and
     * searchautofill. The image loader and displayoption are set after the task starts, yet before
     * any row draws, since onPostExecute cannot run until onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list);

        // Styles the action bar with a light grey background and a back arrow in place of the
        // logo; the arrow fires android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ececec")));
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        detect_connection = new DetectConnection(this);
        favourites = new Favourites(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Bundle bn = getIntent().getExtras();
        // Without extras, id stays 0 and flag stays 0, so the listing is requested for category 0
        // and Back simply returns result code 3.
        if (bn != null) {
            id = bn.getInt("childid");
            System.out.println("ChildId:" + id);
            childname = bn.getString("childname");
            System.out.println("ChildId:" + childname);
            rec_cid = bn.getInt("categeory_id");
            flag = bn.getInt("plistflag");
            bname = bn.getString("brand_name");
            cat_name = bn.getString("categeory_name");
            System.out.println("flag.pl." + rec_cid);
            category_image = bn.getString("cat_img");
            flagviewall = bn.getInt("plistviewallflag");
        }

        lv = (ListView) findViewById(R.id.listView1);
        gv = (GridView) findViewById(R.id.gridView1);

        probar = (ProgressBar) findViewById(R.id.progressBar1);

        sort = (ImageButton) findViewById(R.id.Sort);
        sort.setOnClickListener(myhandler);

        filter = (ImageButton) findViewById(R.id.Filter);
        filter.setOnClickListener(myhandler);

        lv.setOnItemClickListener(this);
        gv.setOnItemClickListener(this);

        searchautofill = (AutoCompleteTextView) findViewById(R.id.Search);
        // TYPE_NULL keeps the keyboard from opening until the listing has loaded; GetBrands then
        // sets the input type to 1 (TYPE_CLASS_TEXT) along with the suggestion adapter.
        searchautofill.setInputType(InputType.TYPE_NULL);
        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
        searchautofill.setTypeface(typefacereg);


        mBtmView = (BottomNavigationView) findViewById(R.id.navigation);
        mBtmView.setOnNavigationItemSelectedListener(this);
        // A null tint list leaves the menu icons in their own colours instead of the tint the
        // navigation view would apply.
        mBtmView.setItemIconTintList(null);
        mBtmView.getMenu().findItem(R.id.menu_home).setChecked(false);

        mydb = new DB_helper(this);
        // The badge counts and the login count are read once, here. Returning from a
        // request-code-2 screen relaunches the activity, and that relaunch reads them again.
        onehrcount = mydb.viewData6();
        Acount = mydb.viewData3();
        System.out.println("count : " + Acount);
        count = mydb.viewData();

        // fetchtable reads a row in its do-while before checking whether a row exists, so it is
        // only called when viewData reports rows.
        if (count > 0) {
            fetchtable();
        }


        // Fixed order: the index of each label is what the sort screen receives as typeid.
        sortby = new String[]{"Price -- High to Low", "Price -- Low to High"};

        getProducts();

        initImageLoader(getApplicationContext());
        displayoption = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.transparent)
                .showStubImage(R.drawable.transparent)
                .showImageForEmptyUri(R.drawable.transparent)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        imageListener = new ImageDisplayListener();
    }

    /**
     * Marks only the tapped item as checked, then opens the matching screen. Returning false tells
     * the navigation view not to treat the tap as a selection itself; ids not in the switch only
     * change the check marks.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        mMenuId = item.getItemId();

        for (int i = 0; i < mBtmView.getMenu().size(); i++) {
            MenuItem menuItem = mBtmView.getMenu().getItem(i);
            menuItem.setChecked(menuItem.getItemId() == item.getItemId());
        }

        switch (item.getItemId()) {
            case R.id.menu_home:
                Toast.makeText(this, "Menu home ", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, HomeScreen.class));
                break;
            case R.id.menu_search:
                Toast.makeText(this, "Menu Search", Toast.LENGTH_SHORT).show();
                Intent intent3 = new Intent(this, Search_menu.class);
                startActivity(intent3);
                break;
            case R.id.menu_wish:
                Toast.makeText(this, "Menu Wish", Toast.LENGTH_SHORT).show();
                Intent i1 = new Intent(this, Wish_List.class);
                Bundle bundle1 = new Bundle();
                // menu_item 3 tells the wish-list screen which bottom item it was opened from.
                bundle1.putInt("menu_item", 3);
                i1.putExtras(bundle1);
                startActivity(i1);
                break;
        }
        return false;
    }

    /**
     * Reads the local login table through fetchTable1. Column 1 of each row goes into user_name,
     * so after the loop it holds the value from the last row; that email is what the wish-list
     * requests send. The cursor and database are closed before returning.
     */
    private void fetchtable() {
        db = mydb.getReadableDatabase();
        cursor = mydb.fetchTable1(db);
        ids = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        do {
            user_name = cursor.getString(1);
            ids[i] = cursor.getString(0);
        }
        while (cursor.moveToNext());
        cursor.close();
        db.close();
    }


    /**
     * Configures the global ImageLoader singleton, which must happen before any displayImage call.
     * RGB_565 uses two bytes per pixel instead of four, LIFO serves the newest requests (the rows
     * just scrolled into view) first, and loader threads run below normal priority. Disk cache
     * files are named by MD5 of the URI, and only one size of each image is kept in memory.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent).resetViewBeforeLoading()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

    }

    /**
     * The home case mirrors onBackPressed exactly. Every handled item returns true; unknown ids go
     * to the superclass.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean msgReturn = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // flag is checked before flagviewall, so flagviewall = 1 only matters when flag is
                // none of 0, 4, 5 or 2. For example, flag 0 with flagviewall 1 still just returns
                // result 3 and finishes.
                if (flag == 0) {
                    Intent intent = new Intent();
                    // Result code 3 goes back to whichever screen started this one for a result;
                    // no data is attached.
                    setResult(3, intent);
                    finish();
                } else if (flag == 4) {
                    Intent i = new Intent(this, General_Categoery.class);
                    Bundle bn = new Bundle();
                    bn.putInt("childid", id);
                    bn.putString("childname", childname);
                    bn.putString("cat_img", category_image);
                    bn.putInt("categeory_id", rec_cid);
                    i.putExtras(bn);
                    startActivity(i);
                    finish();
                } else if (flag == 5) {
                    Intent i = new Intent(this, Homepage_Subcategory.class);
                    Bundle bn = new Bundle();
                    bn.putInt("childid", id);
                    bn.putString("childname", childname);
                    bn.putInt("categeory_id", rec_cid);
                    bn.putString("categeory_name", cat_name);
                    i.putExtras(bn);
                    startActivity(i);
                    finish();
                } else if (flag == 2) {
                    Intent i = new Intent(this, General_Categoery.class);
                    Bundle bn = new Bundle();
                    bn.putInt("childid", id);
                    bn.putString("cat_img", category_image);
                    bn.putString("brand_name", bname);
                    bn.putString("childname", childname);
                    bn.putInt("categeory_id", rec_cid);
                    bn.putString("cat_img", category_image);
                    i.putExtras(bn);
                    startActivity(i);
                    finish();
                } else if (flagviewall == 1) {
                    Intent i = new Intent(this, Homepage_Viewall.class);
                    Bundle bn = new Bundle();
                    bn.putInt("categeory_id", rec_cid);
                    bn.putString("categeory_name", cat_name);
                    bn.putInt("plistviewallflag", 1);
                    i.putExtras(bn);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
                msgReturn = true;
                break;
            case R.id.About:
                startActivity(new Intent(this, About_Us.class));
                msgReturn = true;
                break;
            case R.id.Shipping:
                startActivity(new Intent(this, Shipping_Delivery_Policy.class));
                msgReturn = true;
                break;
            case R.id.Refund:
                startActivity(new Intent(this, Refund_Return.class));
                msgReturn = true;
                break;
            case R.id.Privacy:
                startActivity(new Intent(this, Privacy_Policy.class));
                msgReturn = true;
                break;
            case R.id.Terms:
                startActivity(new Intent(this, Terms_Conditions.class));
                msgReturn = true;
                break;
            case R.id.Cancellation:
                startActivity(new Intent(this, Cancellation_Policy.class));
                msgReturn = true;
                break;
            case R.id.Contact:
                startActivity(new Intent(this, Contact_Us.class));
                msgReturn = true;
                break;
            // With no login row, it only opens Login. Otherwise it deletes the stored login row
            // keyed by ids[0] and clears both cart tables before opening Login and finishing,
            // which acts as a log-out.
            case R.id.Myaccount:
                if (count == 0) {
                    startActivityForResult(new Intent(this, Login.class), 2);
                } else {
                    db = mydb.getReadableDatabase();
                    mydb.deleteProperty(ids[0], "Login", db);
                    mydb.deletetable("AddToCart", db);
                    mydb.deletetable("Onehrcart", db);
                    db.close();
                    startActivityForResult(new Intent(this, Login.class), 2);
                    finish();
                }
                msgReturn = true;
                break;
            case R.id.Wish_list:
                Intent inn = new Intent(this, Wish_List.class);
                // Request code 2 means this screen relaunches when the wish list returns, so
                // hearts changed there are reloaded.
                startActivityForResult(inn, 2);
                msgReturn = true;
                break;
            case R.id.sign_up:
                startActivity(new Intent(this, Sign_up.class));
                msgReturn = true;
                break;
            default:
                msgReturn = super.onOptionsItemSelected(item);
                break;
        }

        return msgReturn;
    }

    /**
     * Colours every menu title orange by wrapping the whole title in one foreground span, from
     * index 0 to its length; runs each time the menu is about to be shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String title = item.getTitle().toString();
            Spannable span = new SpannableString(title);
            span.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#FF6600")), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(span);
        }
        return true;
    }

    /**
     * The menu depends on count, which is fixed at onCreate. Both menu resources must contain
     * action_cart and action_1hrcart with action views holding the badge ids, or the lookups below
     * fail. The badges show "+" and the counts read in onCreate, for example "+3".
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (count > 0) {
            menuInflater.inflate(R.menu.menu_login_home, menu);
        } else {
            menuInflater.inflate(R.menu.menu_home, menu);
        }
        // --------------------counter textview---------------------------------------

        RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_cart).getActionView();
        mImg = (ImageView) badgeLayout.findViewById(R.id.img);
        mCounter = (TextView) badgeLayout.findViewById(R.id.counter);
        mCounter.setText("+" + Acount);

        mImg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(ProductList.this, Add_to_Cart.class);
                // Request code 2 makes onActivityResult relaunch this screen when the cart closes,
                // which refreshes the badge counts.
                startActivityForResult(i, 2);
            }
        });

        // ----------------------1hr counter---------------------
        RelativeLayout badgeLayout1 = (RelativeLayout) menu.findItem(R.id.action_1hrcart).getActionView();
        mImg1 = (ImageView) badgeLayout1.findViewById(R.id.imgonehr);
        tv_1hrtext = (TextView) badgeLayout1.findViewById(R.id.onehrid);
        monehrcounter = (TextView) badgeLayout1.findViewById(R.id.counter1hr);
        monehrcounter.setText("+" + onehrcount);
        tv_1hrtext.setText("  - 1 HR");

        mImg1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(ProductList.this, Onehour_Cart.class);
                startActivityForResult(i, 2);
            }

        });
        // The "1 HR" label is also clickable and opens the same one-hour cart as the icon.
        tv_1hrtext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(ProductList.this, Onehour_Cart.class);
                startActivityForResult(i, 2);
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Any return for request code 2, whatever the result code, restarts this screen with the same
     * category, brand, image and flag extras, then finishes the current instance. This is how
     * counts, login state and wish-list hearts are refreshed after login, the carts, the wish list
     * or product details.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            Intent i = new Intent(this, ProductList.class);
            Bundle bn = new Bundle();
            bn.putInt("childid", id);
            bn.putString("childname", childname);
            bn.putString("brand_name", bname);
            bn.putString("cat_img", category_image);
            bn.putInt("categeory_id", rec_cid);
            System.out.println("categeory_id........:" + rec_cid);
            bn.putInt("plistflag", flag);
            bn.putInt("plistviewallflag", flagviewall);
            i.putExtras(bn);
            startActivity(i);
            finish();
            Toast.makeText(this, "Loading... ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress bar is shown here and hidden in GetBrands.onPostExecute. With no connection,
     * only a toast appears and the arrays stay null.
     */
    public void getProducts() {

        if (detect_connection.checkInternetConnection()) {

            probar.setVisibility(View.VISIBLE);
            GetBrands task = new GetBrands();
            task.execute();
        } else {
            Toast.makeText(ProductList.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With searchflag 1, Pdetails holds only the matching products, so a position no longer lines
     * up with the listing arrays and indexOfProduct finds the real index. Otherwise Pdetails
     * follows array order and position is used directly. Each product is opened with request code
     * 2, so returning reloads this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (searchflag == 1) {
            int sp = indexOfProduct(Pdetails.get(position));
            Intent intent1 = new Intent(ProductList.this, ProductDetails.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", pid[sp]);
            bn.putString("productattrid", pattid[sp]);
            bn.putString("vendorid", vid[sp]);
            intent1.putExtras(bn);
            startActivityForResult(intent1, 2, bn);
        } else {
            Intent intent1 = new Intent(ProductList.this, ProductDetails.class);
            Bundle bn = new Bundle();
            bn.putInt("productid", pid[position]);
            bn.putString("productattrid", pattid[position]);
            bn.putString("vendorid", vid[position]);
            intent1.putExtras(bn);
            startActivityForResult(intent1, 2, bn);
        }
    }

    /**
     * Linear search for the array index whose product id and attribute id both equal the item's.
     * Example: pid {5, 7, 7} and pattid {"a", "b", "c"} with an item (7, "c") returns 2. If
     * nothing matches, the search selection index is returned instead.
     */
    private int indexOfProduct(Pdlist item) {
        for (int k = 0; k < pid.length; k++) {
            if (pid[k] == item.getPid() && pattid[k].equals(item.getPattid())) {
                return k;
            }
        }
        return search_pos;
    }

    /**
     * The list is static and synchronized, so it is shared by every instance of this screen in the
     * process and safe to reach from loader callbacks. An image fades in over 800 ms only the
     * first time its URI finishes loading; later binds show it at once. The list keeps every
     * distinct URI it has seen.
     */
    private static class ImageDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    //-------------fade in ----------------------------
                    FadeInBitmapDisplayer.animate(imageView, 800);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Every branch finishes this screen. Which screen, if any, is started first depends on flag
     * and then flagviewall, in the same order as the home case in onOptionsItemSelected.
     */
    public void onBackPressed() {

        if (flag == 0) {
            Intent intent = new Intent();
            setResult(3, intent);
            finish();
        } else if (flag == 4) {
            Intent i = new Intent(this, General_Categoery.class);
            Bundle bn = new Bundle();
            bn.putInt("childid", id);
            bn.putString("childname", childname);
            bn.putString("cat_img", category_image);
            bn.putInt("categeory_id", rec_cid);
            i.putExtras(bn);
            startActivity(i);
            finish();
        } else if (flag == 5) {
            Intent i = new Intent(this, Homepage_Subcategory.class);
            Bundle bn = new Bundle();
            bn.putInt("childid", id);
            bn.putString("childname", childname);
            bn.putInt("categeory_id", rec_cid);
            bn.putString("categeory_name", cat_name);
            i.putExtras(bn);
            startActivity(i);
            finish();
        } else if (flag == 2) {
            Intent i = new Intent(this, General_Categoery.class);
            Bundle bn = new Bundle();
            bn.putInt("childid", id);
            bn.putString("cat_img", category_image);
            bn.putString("brand_name", bname);
            bn.putString("childname", childname);
            bn.putInt("categeory_id", rec_cid);
            bn.putString("cat_img", category_image);
            i.putExtras(bn);
            startActivity(i);
            finish();
        } else if (flagviewall == 1) {
            Intent i = new Intent(this, Homepage_Viewall.class);
            Bundle bn = new Bundle();
            bn.putInt("categeory_id", rec_cid);
            bn.putString("categeory_name", cat_name);
            bn.putInt("plistviewallflag", 1);
            i.putExtras(bn);
            startActivity(i);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Runs Wishlist to mark products already in the user's wish list. GetBrands and the search
     * task both call it after building a new Pdetails, because new Pdlist objects start with state
     * 0.
     */
    public void wishlistget() {

        if (detect_connection.checkInternetConnection()) {
            probar.setVisibility(View.VISIBLE);
            Wishlist task = new Wishlist();
            task.execute();
        } else {
            Toast.makeText(ProductList.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the user's wish list and sets state 1 on every listed product whose product id and
     * attribute id match an entry. The network call runs in doInBackground and the marking in
     * onPostExecute, on the main thread.
     */
    public class Wishlist extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            final String NAMESPACE = "http://www.shop.example";
            final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            final String METHOD_NAME = "WishProductDetails";

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The stored login email from fetchtable identifies the user; it is null when no login
            // row was read.
            Request.addProperty("email_id", user_name);

            Request.addProperty("db_name", "store.example");


            System.out.println("fav_email:" + user_name);
            System.out.println("Checklist.DBNAME wishlist:store.example");

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 encode the request the way .NET services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE HttpTransport = new HttpTransportSE(URL);
            String resultServer = "";

            try {
                // The reply is taken as the first property of the response body, converted to a
                // string and expected to be JSON. Any failure (network, timeout, cast) is only
                // printed, and an empty string is returned.
                HttpTransport.call(NAMESPACE + "/" + METHOD_NAME, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject j = (SoapObject) soapEnvelope.bodyIn;
                Object response1 = j.getProperty(0);
                resultServer = response1.toString();

                System.out.println("status Wish_Products: " + resultServer);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            // An empty string is how doInBackground signals failure; then the progress bar is not
            // hidden here.
            if (resultServer.equals("")) {
                Toast.makeText(ProductList.this, "Please try again later ", Toast.LENGTH_SHORT).show();

            } else {

                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    // The Response array is read before response_code. If it is missing, the
                    // JSONException skips all marking, but the adapters below are still refreshed.
                    JSONArray jarray1 = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray1.length());
                    System.out.println("jarray wishlist : " + jarray1);

                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");

                    // response_code 0 leaves every product unmarked; any other code is read as a
                    // list of wish-list entries.
                    if (rescode == 0) {

                        System.out.println("rescode==0");
                    } else {
                        wishlistid = new int[jarray1.length()];
                        wpid = new int[jarray1.length()];
                        wattrid = new String[jarray1.length()];
                        wptype = new String[jarray1.length()];

                        int j = 0;
                        while (j < jarray1.length()) {
                            System.out.print("system i" + j);

                            JSONObject dataObj = jarray1.getJSONObject(j);

                            wishlistid[j] = dataObj.getInt("wishlist_id");
                            System.out.println("wishid: " + wishlistid[j]);

                            wpid[j] = dataObj.getInt("product_id");
                            System.out.println("pid: " + wpid[j]);

                            wattrid[j] = dataObj.getString("attribute_id");
                            System.out.println("paid: " + wattrid[j]);

                            wptype[j] = dataObj.getString("product_type");

                            // mark listed products that are already in the wish list
                            for (Pdlist hotlist1 : Pdetails) {

                                if (hotlist1.getPid() == wpid[j] && hotlist1.getPattid().equals(wattrid[j])) {
                                    hotlist1.setState(1);
                                    System.out.println("filterList.if." + hotlist1.getPid() + wpid[j]);
                                    System.out.println("wptype[j] ." + hotlist1.getPid() + wptype[j]);
                                    uri = "drawable/ic_favorite_border_red_24dp";
                                    imageResource = getResources().getIdentifier(uri, null, getPackageName());
                                    res = getResources().getDrawable(imageResource);

                                }

                            }

                            j++;
                        }//while loop end here..


                    }//else end here...
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Adapters not created yet are skipped. The refresh redraws rows so the hearts
                // take the new states; each adapter's getView picks its icon from the state.
                if (adapter != null) adapter.notifyDataSetChanged();
                if (adapter1 != null) adapter1.notifyDataSetChanged();
                if (adapter2 != null) adapter2.notifyDataSetChanged();
                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Simple row with image, name, price and attribute text. The price keeps only the whole part
     * of the float value, so "249.99" shows as 249.
     */
    private class MyAdapter3 extends ArrayAdapter<Pdlist> {

        public MyAdapter3() {
            super(ProductList.this, R.layout.product_items, Pdetails);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);

            }

            Pdlist product = Pdetails.get(position);

            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

            Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setText(product.getPname());
            name.setTypeface(typefacereg);

            TextView price = (TextView) itemView.findViewById(R.id.Price);

            float pi = Float.parseFloat(product.getPrice());
            price.setText(String.valueOf((int) pi));

            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);

            // An attribute equal to "" or to the text "null" counts as absent.
            if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {

                atrr_type.setText("");
            } else
                atrr_type.setText(product.getAttrname());

            return itemView;
        }
    }

    /**
     * Single-row list layout, used when a search matches exactly one product. Besides the price it
     * shows struck-through MRP and market-price lines, a rounded-down discount badge and a heart
     * that toggles wish-list state.
     */
    private class MyAdapter2 extends ArrayAdapter<Pdlist> {

        public MyAdapter2() {
            super(ProductList.this, R.layout.brand_items_listview, Pdetails);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.brand_items_listview, parent, false);
                // The row itself is made non-focusable and non-clickable. Otherwise the heart
                // button inside could take focus and stop the list's own item click, which opens
                // product details.
                itemView.setFocusable(false);
                itemView.setClickable(false);
            }

            final Pdlist product = Pdetails.get(position);

            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

            Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
            Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setTypeface(typefacereg);

            TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
            TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
            TextView discount = (TextView) itemView.findViewById(R.id.counter);

            maxPrice.setTypeface(typefacereg);
            marketPrice.setTypeface(typefacereg);

            maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Splitting on a literal dot keeps only the whole part, so "1299.00" becomes "1299".
            // mrp, price and market_price must start with digits, or the integer parsing below
            // throws.
            String mrp_part1 = product.mrp().split("\\.")[0];
            String market_part1 = product.getPrice().split("\\.")[0];
            String marketprice_part1 = product.market().split("\\.")[0];

            int mrp_int = Integer.parseInt(mrp_part1);
            int mar_int = Integer.parseInt(market_part1);

            discount.setVisibility(View.VISIBLE);

            maxPrice.setText("MRP:" +
                    ProductList.this.getResources().getString(R.string.Rs) +
                    "" + mrp_int);
            marketPrice.setText("Market Price:" +
                    ProductList.this.getResources().getString(R.string.Rs) +
                    "" + marketprice_part1);

            maxPrice.setVisibility(View.VISIBLE);
            marketPrice.setVisibility(View.VISIBLE);

            // A zero MRP or zero market price hides that line instead of showing a price of 0.
            if (mrp_int == 0)
                maxPrice.setVisibility(View.GONE);

            if (Integer.parseInt(marketprice_part1) == 0)
                marketPrice.setVisibility(View.GONE);

            // The discount is (MRP − price) × 100 / MRP in integer maths, rounded down. Example:
            // MRP 500 and price 349.50 give 151 × 100 / 500 = 30, shown as "-30%". MRP 1000 and
            // price 995 give 0, so the badge is hidden. When the price is not below the MRP, there
            // is no badge.
            if (mrp_int > mar_int) {
                if (mrp_int != 0) {
                    int diff = (mrp_int) - (mar_int);
                    int prod = diff * 100;
                    int dis = prod / mrp_int;
                    if (dis == 0) {
                        discount.setVisibility(View.INVISIBLE);
                    } else
                        discount.setText("-" + dis + "%");
                } else
                    discount.setVisibility(View.INVISIBLE);
            } else
                discount.setVisibility(View.INVISIBLE);


            TextView price = (TextView) itemView.findViewById(R.id.Price);
            float pi = Float.parseFloat(product.getPrice());
            price.setText(String.valueOf((int) pi));

            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
            atrr_type.setVisibility(View.GONE);

            // The attribute text is added to the name here, and the separate attribute view stays
            // hidden.
            if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {

                name.setText(product.getPname());
            } else
                name.setText(product.getPname() + " " + product.getAttrname());

            ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);

            // The tag carries the row position into the click handler, because the listener object
            // is replaced on each bind of a recycled view.
            favimg.setTag(position);
            favimg.setImageDrawable(res);

            favimg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    pos = (int) view.getTag();

                    favcount += 1;

                    // State 1 means the product is in the wish list, so a click removes it;
                    // otherwise a click adds it. Both need a stored login (count > 0); without
                    // one, a dialog offers Login with request code 2, which relaunches this screen
                    // on return.
                    if (product.getState() == 1) {

                        if (count > 0) {
                            // The Favourites fields must all be set before removefromwishlist or
                            // addtowishlist runs, because those calls take their product,
                            // attribute, vendor, email and database from them. This list shows one
                            // search result, so the arrays are indexed by search_pos, the index of
                            // the chosen name.
                            favourites.fav_pid = pid[search_pos];
                            favourites.fav_attrid = pattid[search_pos];
                            favourites.fav_vendor = vid[search_pos];
                            favourites.fav_email = user_name;
                            favourites.fav_dbname = "store.example";
                            favourites.removefromwishlist();
                            favFlag = 0;
                            favcount = 0;
                            product.setState(0);

                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(ProductList.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(ProductList.this, Login.class);
                                    startActivityForResult(i, 2);
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.show();
                        }
                    } else {
                        if (count > 0) {
                            favFlag = 1;
                            favourites.fav_pid = pid[search_pos];
                            favourites.fav_attrid = pattid[search_pos];
                            favourites.fav_vendor = vid[search_pos];
                            favourites.fav_email = user_name;
                            favourites.fav_dbname = "store.example";
                            favourites.addtowishlist();
                            product.setState(1);

                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(ProductList.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(ProductList.this, Login.class);
                                    startActivityForResult(i, 2);
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.show();
                        }
                    }
                    // The icon is updated at once from the new state; on the login-prompt paths
                    // the state has not changed, so the icon stays as it was.
                    if (product.getState() == 1)
                        favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                    else
                        favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);

                }
            });
            // Rows are recycled, so the heart must be set from this product's state on every bind,
            // or it would keep the previous product's icon.
            if (product.getState() == 1)
                favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
            else
                favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            return itemView;
        }
    }

    /**
     * Grid cell with image, name, whole-number price and attribute; a missing attribute shows a
     * single space rather than nothing.
     */
    private class MyAdapter1 extends ArrayAdapter<Pdlist> {

        public MyAdapter1() {
            super(ProductList.this, R.layout.prod_items_gridview, Pdetails);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.prod_items_gridview, parent, false);
            }

            Pdlist product = Pdetails.get(position);

            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);


            Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setText(product.getPname());
            name.setTypeface(typefacereg);

            TextView price = (TextView) itemView.findViewById(R.id.Price);

            float pi = Float.parseFloat(product.getPrice());
            price.setText(String.valueOf((int) pi));

            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);

            if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {

                atrr_type.setText(" ");
            } else
                atrr_type.setText(product.getAttrname());
            return itemView;
        }
    }

    /**
     * Grid version of the search result layout, used when the search matches zero or several
     * products. Positions here refer to the filtered Pdetails, so the heart handler finds the
     * array index through indexOfProduct rather than through the position.
     */
    private class MyAdapter4 extends ArrayAdapter<Pdlist> {

        public MyAdapter4() {
            super(ProductList.this, R.layout.product_items, Pdetails);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = convertView;
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                itemView.setFocusable(false);
                itemView.setClickable(false);
            }

            final Pdlist product = Pdetails.get(position);

            ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
            imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

            Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
            Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

            TextView name = (TextView) itemView.findViewById(R.id.PdName);
            name.setTypeface(typefacereg);

            TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
            TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
            TextView discount = (TextView) itemView.findViewById(R.id.counter);

            maxPrice.setTypeface(typefacereg);
            marketPrice.setTypeface(typefacereg);
            maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            String mrp_part1 = product.mrp().split("\\.")[0];
            String market_part1 = product.getPrice().split("\\.")[0];
            String marketprice_part1 = product.market().split("\\.")[0];


            int mrp_int = Integer.parseInt(mrp_part1);
            int mar_int = Integer.parseInt(market_part1);

            discount.setVisibility(View.VISIBLE);

            maxPrice.setText("MRP:" +
                    ProductList.this.getResources().getString(R.string.Rs) +
                    "" + mrp_int);
            marketPrice.setText("Market Price:" +
                    ProductList.this.getResources().getString(R.string.Rs) +
                    "" + marketprice_part1);

            maxPrice.setVisibility(View.VISIBLE);
            marketPrice.setVisibility(View.VISIBLE);

            if (mrp_int == 0)
                maxPrice.setVisibility(View.GONE);

            if (Integer.parseInt(marketprice_part1) == 0)
                marketPrice.setVisibility(View.GONE);

            if (mrp_int > mar_int) {
                if (mrp_int != 0) {
                    int diff = (mrp_int) - (mar_int);
                    int prod = diff * 100;
                    int dis = prod / mrp_int;
                    if (dis == 0) {
                        discount.setVisibility(View.INVISIBLE);
                    } else
                        discount.setText("-" + dis + "%");
                } else
                    discount.setVisibility(View.INVISIBLE);
            } else
                discount.setVisibility(View.INVISIBLE);

            TextView price = (TextView) itemView.findViewById(R.id.Price);
            float pi = Float.parseFloat(product.getPrice());
            price.setText(String.valueOf((int) pi));

            TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
            atrr_type.setVisibility(View.GONE);

            if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {

                name.setText(product.getPname());
            } else
                name.setText(product.getPname() + " " + product.getAttrname());
            ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);

            favimg.setTag(position);
            favimg.setImageDrawable(res);

            favimg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    pos = (int) view.getTag();

                    favcount += 1;

                    if (product.getState() == 1) {

                        if (count > 0) {
                            // indexOfProduct is called for each field but finds the same index
                            // each time, because pid and pattid do not change between the calls.
                            favourites.fav_pid = pid[indexOfProduct(product)];
                            favourites.fav_attrid = pattid[indexOfProduct(product)];
                            favourites.fav_vendor = vid[indexOfProduct(product)];
                            favourites.fav_email = user_name;
                            favourites.fav_dbname = "store.example";
                            favourites.removefromwishlist();
                            favFlag = 0;
                            favcount = 0;
                            product.setState(0);

                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(ProductList.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(ProductList.this, Login.class);
                                    startActivityForResult(i, 2);
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.show();
                        }
                    } else {
                        if (count > 0) {
                            favFlag = 1;
                            favourites.fav_pid = pid[indexOfProduct(product)];
                            favourites.fav_attrid = pattid[indexOfProduct(product)];
                            favourites.fav_vendor = vid[indexOfProduct(product)];
                            favourites.fav_email = user_name;
                            favourites.fav_dbname = "store.example";
                            favourites.addtowishlist();
                            product.setState(1);

                        } else {
                            final AlertDialog alertDialog = new AlertDialog.Builder(ProductList.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Login");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(ProductList.this, Login.class);
                                    startActivityForResult(i, 2);
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.show();
                        }
                    }
                    if (product.getState() == 1)
                        favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                    else
                        favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);

                }
            });
            if (product.getState() == 1)
                favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
            else
                favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            return itemView;
        }
    }

    /**
     * Loads the product listing for child category id. The reply fills the parallel arrays and
     * Pdetails, binds MyAdapter to the grid, turns on search suggestions and starts the wish-list
     * lookup.
     */
    public class GetBrands extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            final String NAMESPACE = "http://www.shop.example";
            final String URL = com.garbedex.store.Channel9.constants.Constants.SOAP_URL;
            final String METHOD_NAME = "GetProductListing";

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            // id comes from the childid extra and is 0 when no extras were passed.
            Request.addProperty("child_category_id", id);

            System.out.println("product_list_cid:" + id);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);

            // The second argument is the transport timeout in milliseconds, so the call waits up
            // to 80 seconds.
            HttpTransportSE HttpTransport = new HttpTransportSE(URL, 80000);
            String resultServer = "";

            try {
                HttpTransport.call(NAMESPACE + "/" + METHOD_NAME, soapEnvelope);
                soapEnvelope.getResponse();
                SoapObject j = (SoapObject) soapEnvelope.bodyIn;
                Object response1 = j.getProperty(0);
                resultServer = response1.toString();
                System.out.println("status Product_Listing: " + resultServer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultServer;
        }

        @Override
        protected void onPostExecute(String resultServer) {
            super.onPostExecute(resultServer);

            // A new list is assigned before parsing, so after a failed or empty reply Pdetails is
            // empty rather than holding old rows.
            Pdetails = new ArrayList<>();

            if (resultServer.equals("")) {

                Toast.makeText(ProductList.this, "Slow internet connection..sorry!!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject parentObject = new JSONObject(resultServer);
                    JSONArray jarray = parentObject.getJSONArray("Response");
                    System.out.println("jarray length : " + jarray.length());

                    rescode = parentObject.getInt("response_code");
                    resmsg = parentObject.getString("response_message");

                    // response_code 0 shows the server message in a dialog whose OK button
                    // finishes this screen. Parsing still goes on after the switch, so whatever is
                    // in Response is still read and shown.
                    switch (rescode) {

                        case 0://for error case.....
                            final AlertDialog alertDialog = new AlertDialog.Builder(ProductList.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage(resmsg);
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();


                                }
                            });

                            alertDialog.show();
                            break;

                        case 1:
                            break;

                    }

                    // All arrays take the length of Response, so index i means the same product in
                    // each of them.
                    pid = new int[jarray.length()];
                    pname = new String[jarray.length()];
                    pdesc = new String[jarray.length()];
                    price = new String[jarray.length()];
                    prodimage = new String[jarray.length()];
                    pattid = new String[jarray.length()];
                    vid = new String[jarray.length()];
                    attrib_name = new String[jarray.length()];

                    mrp = new String[jarray.length()];
                    market = new String[jarray.length()];


                    i = 0;
                    while (i < jarray.length()) {
                        JSONObject dataObj = jarray.getJSONObject(i);

                        pid[i] = dataObj.getInt("product_id");
                        System.out.println("pid: " + pid);

                        pname[i] = dataObj.getString("product_name");
                        System.out.println("pname: " + pname);

                        pdesc[i] = dataObj.getString("product_description");
                        System.out.println("pdesc: " + pdesc);

                        price[i] = dataObj.getString("price");
                        System.out.println("price: " + price);

                        prodimage[i] = dataObj.getString("image_url");
                        System.out.println("prodimg: " + prodimage);

                        pattid[i] = dataObj.getString("products_attribute_id");
                        System.out.println("attrid: " + pattid);

                        vid[i] = dataObj.getString("vendor_id");

                        mrp[i] = dataObj.getString("mrp");
                        market[i] = dataObj.getString("market_price");

                        attrib_name[i] = dataObj.getString("attribute_name");
                        System.out.println("attrib_name product list..." + attrib_name[i]);
                        // Each product starts with state 0, not wished; Wishlist sets state 1
                        // later for matches. The two trailing "0" values are passed as they are.
                        Pdetails.add(new Pdlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], vid[i], attrib_name[i], mrp[i], market[i], 0, "0", "0"));


                        // These locals shadow the fields of the same names. The suggestion adapter
                        // wraps the whole pname array and is rebuilt and re-attached on every
                        // pass, so the one attached on the last pass, with every name filled, is
                        // the one that remains.
                        String[] pname = ProductList.this.pname;
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProductList.this
                                , android.R.layout.simple_list_item_1, pname);
                        // A threshold of 1 makes suggestions appear after a single typed
                        // character.
                        searchautofill.setThreshold(1);
                        searchautofill.setAdapter(adapter);
                        searchautofill.setTextColor(Color.BLACK);
                        Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");
                        searchautofill.setTypeface(typefacereg);
                        i++;
                    }//while loop end here..

                    // Starting Wishlist before the adapter field is set is fine, because its
                    // onPostExecute also runs on the main thread and can only run after this
                    // method returns.
                    wishlistget();

                    // This assigns the outer adapter field, not the local suggestion adapter from
                    // the loop, so Wishlist can later refresh the grid through it.
                    adapter = new MyAdapter();

                    gv.setFocusable(false);

                    gv.setAdapter(adapter);

                    Toast.makeText(ProductList.this, "Please scroll bit to see your Favourite products...", Toast.LENGTH_LONG).show();
                    // Input type 1 is TYPE_CLASS_TEXT, which replaces the TYPE_NULL set in
                    // onCreate and lets the keyboard open now that suggestions exist.
                    searchautofill.setInputType(1);
                    searchautofill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The keyboard is hidden before filtering so the filtered grid or list
                            // is not covered.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            searchflag = 1;
                            selected = (String) parent.getItemAtPosition(position);
                            // indexOf returns the first match, so when several products share a
                            // name, search_pos points at the earliest; -1 would mean the name is
                            // not in pname.
                            search_pos = Arrays.asList(pname).indexOf(selected);
                            getBrands1();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (probar.getVisibility() == View.VISIBLE) {
                probar.setVisibility(View.GONE);
            }
        }

        /**
         * Main grid cell for the unfiltered listing, with the same price, discount and heart logic
         * as the search layouts. Here Pdetails matches the arrays index for index, so the heart
         * handler indexes them by the row position from the tag.
         */
        private class MyAdapter extends ArrayAdapter<Pdlist> {

            public MyAdapter() {
                super(ProductList.this, R.layout.product_items, Pdetails);

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View itemView = convertView;
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.product_items, parent, false);
                    // Same reason as the list layout: the row gives up focus so the heart button
                    // does not stop the grid's item click.
                    itemView.setFocusable(false);
                    itemView.setClickable(false);
                }

                final Pdlist product = Pdetails.get(position);

                ImageView image = (ImageView) itemView.findViewById(R.id.ProdImage);
                imgLoader.displayImage(product.getProdImage(), image, displayoption, imageListener);

                Typeface typefacebold = Typeface.createFromAsset(getAssets(), "fonts/laouibold.ttf");
                Typeface typefacereg = Typeface.createFromAsset(getAssets(), "fonts/laouiregular.ttf");

                TextView name = (TextView) itemView.findViewById(R.id.PdName);
                name.setTypeface(typefacereg);

                TextView maxPrice = (TextView) itemView.findViewById(R.id.maxPrice);
                TextView marketPrice = (TextView) itemView.findViewById(R.id.marketPrice);
                TextView discount = (TextView) itemView.findViewById(R.id.counter);

                maxPrice.setTypeface(typefacereg);
                marketPrice.setTypeface(typefacereg);
                maxPrice.setPaintFlags(maxPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setPaintFlags(marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                String mrp_part1 = product.mrp().split("\\.")[0];
                String market_part1 = product.getPrice().split("\\.")[0];
                String marketprice_part1 = product.market().split("\\.")[0];

                int mrp_int = Integer.parseInt(mrp_part1);
                int mar_int = Integer.parseInt(market_part1);

                discount.setVisibility(View.VISIBLE);

                maxPrice.setText("MRP:" +
                        ProductList.this.getResources().getString(R.string.Rs) +
                        "" + mrp_int);
                marketPrice.setText("Market Price:" +
                        ProductList.this.getResources().getString(R.string.Rs) +
                        "" + marketprice_part1);

                maxPrice.setVisibility(View.VISIBLE);
                marketPrice.setVisibility(View.VISIBLE);

                if (mrp_int == 0)
                    maxPrice.setVisibility(View.GONE);

                if (Integer.parseInt(marketprice_part1) == 0)
                    marketPrice.setVisibility(View.GONE);

                if (mrp_int > mar_int) {
                    if (mrp_int != 0) {
                        int diff = (mrp_int) - (mar_int);
                        int prod = diff * 100;
                        int dis = prod / mrp_int;
                        if (dis == 0) {
                            discount.setVisibility(View.INVISIBLE);
                        } else
                            discount.setText("-" + dis + "%");
                    } else
                        discount.setVisibility(View.INVISIBLE);
                } else
                    discount.setVisibility(View.INVISIBLE);


                TextView price = (TextView) itemView.findViewById(R.id.Price);
                float pi = Float.parseFloat(product.getPrice());
                price.setText(String.valueOf((int) pi));

                TextView atrr_type = (TextView) itemView.findViewById(R.id.attrib);
                atrr_type.setVisibility(View.GONE);

                if (product.getAttrname().equals("") || product.getAttrname().equals("null")) {

                    name.setText(product.getPname());
                } else
                    name.setText(product.getPname() + " " + product.getAttrname());

                ImageButton favimg = (ImageButton) itemView.findViewById(R.id.favouriteid);

                favimg.setTag(position);
                favimg.setImageDrawable(res);

                favimg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        pos = (int) view.getTag();

                        favcount += 1;

                        if (product.getState() == 1) {

                            if (count > 0) {
                                // pos is the row position read from the tag; in the unfiltered
                                // grid it equals the array index.
                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "store.example";
                                favourites.removefromwishlist();
                                favFlag = 0;
                                favcount = 0;
                                product.setState(0);

                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ProductList.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(ProductList.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                        } else {
                            if (count > 0) {
                                favFlag = 1;
                                favourites.fav_pid = pid[pos];
                                favourites.fav_attrid = pattid[pos];
                                favourites.fav_vendor = vid[pos];
                                favourites.fav_email = user_name;
                                favourites.fav_dbname = "store.example";
                                favourites.addtowishlist();
                                product.setState(1);

                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ProductList.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Please Login");
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(ProductList.this, Login.class);
                                        startActivityForResult(i, 2);
                                        dialog.dismiss();
                                    }
                                });


                                alertDialog.show();
                            }
                        }
                        if (product.getState() == 1)
                            favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                        else
                            favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);

                    }
                });
                if (product.getState() == 1)
                    favimg.setImageResource(R.drawable.ic_favorite_border_red_24dp);
                else
                    favimg.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                return itemView;
            }
        }

        /**
         * Checks the connection and shows the progress bar like the other loaders, even though its
         * task does no network work.
         */
        public void getBrands1() {

            if (detect_connection.checkInternetConnection()) {

                probar.setVisibility(View.VISIBLE);

                GetBrandsDetails1 task = new GetBrandsDetails1();
                task.execute();
            } else {
                Toast.makeText(ProductList.this, "You Do Not Have Internet Connection ", Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Filters the loaded products to the chosen search name. doInBackground does nothing and
         * returns null; all the work happens in onPostExecute on the main thread, using the arrays
         * from the last listing.
         */
        public class GetBrandsDetails1 extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... strings) {
                return null;
            }

            @Override
            protected void onPostExecute(String resultServer) {
                super.onPostExecute(resultServer);

                // Matching is exact and case-sensitive on the whole name: search text "Rice" keeps
                // "Rice" but not "rice" or "Rice 1kg". Two products with the same name but
                // different attributes both match, so itemcnt is 2.
                Pdetails = new ArrayList<>();
                try {
                    itemcnt = 0;
                    i = 0;
                    // add and count products whose name matches the search text
                    while (i < pname.length) {
                        if (pname[i].equals(searchautofill.getText().toString())) {
                            Pdetails.add(new Pdlist(pid[i], pname[i], pdesc[i], price[i], prodimage[i], pattid[i], vid[i], attrib_name[i], mrp[i], market[i], 0, "0", "0"));
                            itemcnt++;
                        }
                        i++;
                    }
                    // The filtered rows are new Pdlist objects with state 0, so the wish list is
                    // fetched again to restore their hearts.
                    wishlistget();
                    searchautofill.setInputType(1);
                    adapter1 = new MyAdapter2();
                    adapter2 = new MyAdapter4();

                    // Exactly one match goes to the list layout; zero or several go to the search
                    // grid, so no match shows an empty grid.
                    if (itemcnt == 1) {
                        lv.setVisibility(View.VISIBLE);
                        gv.setVisibility(View.GONE);
                        lv.setAdapter(adapter1);
                    } else {
                        lv.setVisibility(View.GONE);
                        gv.setVisibility(View.VISIBLE);
                        gv.setAdapter(adapter2);
                    }
                    gv.setFocusable(false);
                    lv.setFocusable(false);
                    imm.hideSoftInputFromWindow(searchautofill.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (probar.getVisibility() == View.VISIBLE) {
                    probar.setVisibility(View.GONE);
                }
            }
        }

    }
}
