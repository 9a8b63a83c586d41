/*
 * Covers browsing the catalogue from the category menu and from a category's home screen down to
 * product lists, with search, sort, filter, view all, quotes and sharing on them. Its static
 * helpers are shared with CatalogueListingTest: rows waits for an adapter to fill and reads one
 * text view per row, assertNames compares by prefix, fromCategories enters through the menu by
 * label, and pick replays a drop-down choice. Each test walks from screen to screen by tapping a
 * view and taking the started screen with next. The tests check what the app shows and, for
 * quotes, what the server recorded.
 */
package com.garbedex.store.Channel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.mainclass.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StoreServer;

/** Browsing the catalogue: the category menu, child categories, product lists, search, view all, quotes and sharing. */
public class CatalogueTest extends AppTest {

    /** The texts of view {@code id} in every row the list's adapter makes, once it has rows. */
    static List<String> rows(final AdapterView<?> list, int id) {
        // Waiting for a non-empty adapter is the only sync point, so a list that is expected to
        // stay empty cannot be checked with this helper.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Adapter a = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++)
            out.add(((TextView) a.getView(i, null, (ViewGroup) list).findViewById(id)).getText().toString());
        return out;
    }

    /** Rows are "name" or "name attribute": checks the names, in order. */
    static void assertNames(List<String> expected, List<String> rows) {
        // The actual rows are the failure message, so a mismatch prints what was shown, and the
        // sizes are compared first so that the loop stays inside both lists.
        assertEquals(rows.toString(), expected.size(), rows.size());
        // Prefix matching lets "Nova X1 Open Box" pass for "Nova X1", so only the order tells such
        // names apart.
        for (int i = 0; i < rows.size(); i++) assertTrue(rows.toString(), rows.get(i).startsWith(expected.get(i)));
    }

    static Get_Categories categories() {
        return open(Get_Categories.class, new Intent());
    }

    /** Taps the Get_Categories row of that name and opens the screen it starts. */
    static <T extends Activity> T fromCategories(String name, Class<T> cls) {
        Get_Categories g = categories();
        ListView lv = g.findViewById(R.id.listViewgetCat);
        // indexOf gives -1 for a label that is not in the menu, and the tap then goes to position
        // -1, so a misspelt name is not caught on this line.
        lv.performItemClick(null, rows(lv, R.id.textv).indexOf(name), 0);
        return next(g, cls);
    }

    /** Picks a suggestion of a search box the way the drop-down does. */
    static void pick(AutoCompleteTextView search, String text) {
        search.setText(text);
        // setText alone does not fire the item listener, so a one-row ListView holding the text
        // stands in as the drop-down. The box's own listener is called with it at position 0, and
        // parent.getItemAtPosition(0) then yields exactly text; a box with no listener set throws
        // here.
        ListView drop = new ListView(search.getContext());
        drop.setAdapter(new ArrayAdapter<>(search.getContext(), android.R.layout.simple_list_item_1, new String[]{text}));
        search.getOnItemClickListener().onItemClick(drop, search, 0, 0);
    }

    static Intent started(Activity from) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // screen can be read this way only once, and null means nothing was started.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The home screen HomeScreen opens for a category, as its drawer does. */
    static Homepage_Subcategory subcategory(int id, String name) {
        // The tests below pair id 1 with MOBILES and id 12 with TABLETS.
        Intent i = new Intent().putExtra("categeory_id", id).putExtra("categeory_name", name).putExtra("storedb", "store.example");
        return open(Homepage_Subcategory.class, i);
    }

    static void login() {
        DB_helper db = new DB_helper(RuntimeEnvironment.getApplication());
        // Puts a login row into the app's SQLite database; the share test calls this before it
        // opens a product.
        db.insertLoginInfo("asha@example.com", "asha1234", db.getWritableDatabase());
    }

    @Test
    public void homeBottomBarMenuOpensTheCategoryMenu() {
        HomeScreen home = open(HomeScreen.class, new Intent());
        ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.menu_home, 0);
        Get_Categories g = next(home, Get_Categories.class);
        // All twelve labels are compared in full and in order, and fromCategories depends on these
        // exact labels.
        assertEquals(Arrays.asList("MOBILES", "ACCESSORIES", "HOT DEALS", "NEW LAUNCH", "TABLETS", "1 HOUR PRODUCTS",
                "COMING SOON", "FACTORY OFFERS", "UNBOXED", "REFURBISHED", "PREOWNED", "BRANDS"),
                rows((ListView) g.findViewById(R.id.listViewgetCat), R.id.textv));
    }

    @Test
    public void categoryRowListsChildCategoriesThenTheirProductsSortedWithin() {
        General_Categoery general = fromCategories("MOBILES", General_Categoery.class);
        ListView children = general.findViewById(R.id.listView1);
        // MOBILES opens General_Categoery, where Smartphones is child 0.
        assertEquals(Arrays.asList("Smartphones", "Feature Phones"), rows(children, R.id.tv1));
        children.performItemClick(null, 0, 0);
        ProductList list = next(general, ProductList.class);
        assertNames(Arrays.asList("Nova X1", "Nova X2 Pro", "Orbit S5", "Zenith Z10", "Pulse P3"),
                rows((AdapterView<?>) list.findViewById(R.id.gridView1), R.id.PdName));
        list.findViewById(R.id.Sort).performClick();
        // The sort button opens a choice dialog; item 1 reorders the same five products so that
        // Pulse P3 comes first and Zenith Z10 last.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        Sort_By sort = next(list, Sort_By.class);
        assertNames(Arrays.asList("Pulse P3", "Orbit S5", "Nova X1", "Nova X2 Pro", "Zenith Z10"),
                rows((AdapterView<?>) sort.findViewById(R.id.gridView1), R.id.PdName));
    }

    @Test
    public void productListSearchShowsTheMatch() {
        // The list opens directly with childid and plistflag extras, the same values the share
        // test uses.
        ProductList list = open(ProductList.class, new Intent().putExtra("childid", 101).putExtra("plistflag", 2));
        rows((AdapterView<?>) list.findViewById(R.id.gridView1), R.id.PdName);
        pick((AutoCompleteTextView) list.findViewById(R.id.Search), "Orbit S5");
        ListView one = list.findViewById(R.id.listView1);
        // The search result goes into a separate ListView, listView1, not into the grid, and holds
        // only the picked product.
        assertNames(Arrays.asList("Orbit S5"), rows(one, R.id.PdName));
    }

    @Test
    public void subcategoryRowThenSortListsTheCategoryByPrice() {
        Homepage_Subcategory sub = subcategory(1, "MOBILES");
        ListView rowsView = sub.findViewById(R.id.listView1);
        rows(rowsView, R.id.textView);
        // Row 1 opens a ProductList of three products; sort item 0 then moves Zenith Flip from
        // last to first.
        rowsView.performItemClick(null, 1, 0);
        ProductList list = next(sub, ProductList.class);
        assertNames(Arrays.asList("Orbit Classic", "Pulse Basic", "Zenith Flip"),
                rows((AdapterView<?>) list.findViewById(R.id.gridView1), R.id.PdName));
        list.findViewById(R.id.Sort).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Sort_By sort = next(list, Sort_By.class);
        assertNames(Arrays.asList("Zenith Flip", "Orbit Classic", "Pulse Basic"),
                rows((AdapterView<?>) sort.findViewById(R.id.gridView1), R.id.PdName));
    }

    @Test
    public void filterValueShowsTheMatchingSubsetOfTheCategory() {
        Homepage_Subcategory sub = subcategory(1, "MOBILES");
        ListView rowsView = sub.findViewById(R.id.listView1);
        rows(rowsView, R.id.textView);
        rowsView.performItemClick(null, 0, 0);
        ProductList list = next(sub, ProductList.class);
        list.findViewById(R.id.Filter).performClick();
        Filter filter = next(list, Filter.class);
        ListView groups = filter.findViewById(R.id.listView1);
        // The filter groups come in this order, and tapping Colour, at position 0, fills listView2
        // with its values.
        assertEquals(Arrays.asList("Colour", "Storage", "Connection"), rows(groups, R.id.textView1));
        groups.performItemClick(null, 0, 0);
        ListView values = filter.findViewById(R.id.listView2);
        assertEquals("Blue", rows(values, R.id.Checkbox2).get(1));
        // Checking Blue, the second value, opens the filtered result, which holds two products.
        values.getAdapter().getView(1, null, values).findViewById(R.id.Checkbox2).performClick();
        Filtered_Products found = next(filter, Filtered_Products.class);
        assertNames(Arrays.asList("Nova X2 Pro", "Pulse P3"),
                rows((AdapterView<?>) found.findViewById(R.id.gridView1), R.id.PdName));
    }

    @Test
    public void viewAllSearchThenGetQuoteAsksForTheChosenProduct() {
        Homepage_Subcategory sub = subcategory(12, "TABLETS");
        ListView rowsView = sub.findViewById(R.id.listView1);
        rows(rowsView, R.id.textView);
        // View all is a button inside the row, so it is clicked on an adapter-built row view
        // rather than through performItemClick, which opens a ProductList in the tests above.
        rowsView.getAdapter().getView(0, null, rowsView).findViewById(R.id.Viewall).performClick();
        Homepage_Viewall all = next(sub, Homepage_Viewall.class);
        assertNames(Arrays.asList("Nova Tab 8", "Orbit Tab 10", "Zenith Pad Pro"),
                rows((AdapterView<?>) all.findViewById(R.id.gridView1), R.id.PdName));
        // The picked text has attributes after the name, while the thank-you toast below names
        // only Zenith Pad Pro.
        pick((AutoCompleteTextView) all.findViewById(R.id.Search), "Zenith Pad Pro White 128GB");
        ListView one = all.findViewById(R.id.listView1);
        awaitTasks(); // the search; the list is shown from the start
        // The quote button on the only search row opens a form dialog, which is read back as the
        // latest dialog.
        one.getAdapter().getView(0, null, one).findViewById(R.id.getq1).performClick();
        Dialog quote = ShadowDialog.getLatestDialog();
        ((EditText) quote.findViewById(R.id.nameid)).setText("Asha");
        ((EditText) quote.findViewById(R.id.mobno)).setText("9876543210");
        ((EditText) quote.findViewById(R.id.emaiidd)).setText("asha@example.com");
        // The count is taken before submitting, so the new quote is found at index before even if
        // earlier tests left quotes behind.
        int before = server.quotes().size();
        quote.findViewById(R.id.alertsubmit).performClick();
        await(() -> server.quotes().size() > before);
        // The server recorded product id 17 for the chosen tablet, as an int.
        assertEquals(17, server.quotes().get(before).get("product_id"));
        // The toast is awaited rather than read at once, because it appears only after the
        // submission completes.
        await(() -> "Thank you, we will call you with a quote for Zenith Pad Pro".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void productShareSendsTheProductLinkThenImageOpensZoom() {
        login();
        ProductList list = open(ProductList.class, new Intent().putExtra("childid", 101).putExtra("plistflag", 2));
        AdapterView<?> grid = list.findViewById(R.id.gridView1);
        rows(grid, R.id.PdName);
        // Position 2 is product 3 with attribute 503, as the shared link below confirms.
        grid.performItemClick(null, 2, 0);
        ProductDetails details = next(list, ProductDetails.class);
        View share = details.findViewById(R.id.Share);
        // Share stays disabled until the product page has loaded, so the click waits for it.
        await(share::isEnabled);
        share.performClick();
        // The wait goes on until the latest dialog is the one holding the share option, not an
        // earlier dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Whatsapp) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.Whatsapp).performClick();
        Intent send = started(details);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The sent text is the product link: the server base, /product/ and the id, then
        // attribute_id and type=2.
        assertEquals(server.base() + "/product/3?attribute_id=503&type=2", send.getStringExtra(Intent.EXTRA_TEXT));
        details.findViewById(R.id.imageView1).performClick();
        // The zoom screen receives the id as the string "3" under prod_id, unlike the int
        // productid that opens the details.
        assertEquals("3", next(details, ProductDetails_ZoomInages.class).getIntent().getStringExtra("prod_id"));
    }

    @Test
    public void searchMenuListsMatchesAndOpensOneHourDetailsWithItsVendor() {
        Search_menu search = open(Search_menu.class, new Intent());
        ((AutoCompleteTextView) search.findViewById(R.id.Search)).setText("Orbit");
        // Typing only fills the box; the search runs on the Productsearch button and matches Orbit
        // across several categories.
        search.findViewById(R.id.Productsearch).performClick();
        ListView lv = search.findViewById(R.id.listView1);
        assertNames(Arrays.asList("Orbit S5", "Orbit Classic", "Orbit Tab 10", "Orbit S6", "Orbit S4 Open Box"), rows(lv, R.id.PdName));
        lv.performItemClick(null, 0, 0);
        Intent i = started(search);
        // A search row opens OneHourProductDetails with productid as a string and the vendor under
        // Vendor_id, not the int productid and vendorid that ProductDetails gets.
        assertEquals(OneHourProductDetails.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("productid"));
        assertEquals("9", i.getStringExtra("Vendor_id"));
    }

    @Test
    public void searchMenuWithNoMatchShowsTheServerMessage() {
        Search_menu search = open(Search_menu.class, new Intent());
        ((AutoCompleteTextView) search.findViewById(R.id.Search)).setText("Typewriter");
        search.findViewById(R.id.Productsearch).performClick();
        // A missing dialog is checked before its message is read, and String.valueOf turns a null
        // message into "null" so the equals call cannot throw.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No products found".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
