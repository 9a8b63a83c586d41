/*
 * Drives each special listing that the category menu leads to, and checks what it shows and where
 * a tap goes. Every test enters through CatalogueTest.fromCategories, which taps a menu row by its
 * label. It then reads the grid or list rows with CatalogueTest.rows and compares them with
 * assertNames, which checks only name prefixes, so any attribute text after a name does not
 * matter. A product tap usually ends in opensDetails, which compares the product, attribute and
 * vendor extras of the started intent. The brand tests pass through a choice dialog to a sort or
 * filter screen, and the search tests feed a suggestion through CatalogueTest.pick.
 */
package com.garbedex.store.Channel9;

import static com.garbedex.store.Channel9.CatalogueTest.assertNames;
import static com.garbedex.store.Channel9.CatalogueTest.fromCategories;
import static com.garbedex.store.Channel9.CatalogueTest.pick;
import static com.garbedex.store.Channel9.CatalogueTest.rows;
import static com.garbedex.store.Channel9.CatalogueTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedex.store.Channel9.mainclass.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The special listings and brands that the category menu (Get_Categories) opens. */
public class CatalogueListingTest extends AppTest {

    /**
     * Every listing screen here keeps its products in gridView1, so the tests share this lookup;
     * it is typed as AdapterView so the result fits both rows and opensDetails.
     */
    static AdapterView<?> grid(Activity a) {
        return a.findViewById(R.id.gridView1);
    }

    /** Taps row {@code position} of the list and checks the ProductDetails extras it starts. */
    static void opensDetails(Activity from, AdapterView<?> list, int position, int pid, String attr, String vendor) {
        // A null view with this position fires the list's item listener for that row. The next
        // started intent is read right after, so the tap must start ProductDetails directly and
        // not through another screen.
        list.performItemClick(null, position, 0);
        Intent i = started(from);
        assertEquals(ProductDetails.class.getName(), i.getComponent().getClassName());
        // productid is read as an int and the other two extras as strings, so an id put as a
        // string would read back as the default 0 and fail here.
        assertEquals(pid, i.getIntExtra("productid", 0));
        assertEquals(attr, i.getStringExtra("productattrid"));
        assertEquals(vendor, i.getStringExtra("vendorid"));
    }

    @Test
    public void brandsThenPriceOrderListsTheBrandsProductsSorted() {
        Mobile_Brands brands = fromCategories("BRANDS", Mobile_Brands.class);
        ListView lv = brands.findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Nova", "Orbit", "Zenith", "Pulse"), rows(lv, R.id.tv1));
        // Tapping the first brand opens a choice dialog; its item 1 leads to the sorted listing
        // whose heading is checked below.
        lv.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        Brands_Sortby sorted = next(brands, Brands_Sortby.class);
        assertEquals("Price -- Low to High", ((TextView) sorted.findViewById(R.id.SortType)).getText().toString());
        // Low to high puts the charger first even though its name does not start with the brand,
        // and it lists the refurbished and open-box items ahead of the plain Nova X1.
        assertNames(Arrays.asList("Fast Charger 18W", "Nova X0 Refurbished", "Nova X1 Open Box", "Nova X1", "Nova Tab 8", "Nova X2 Pro", "Nova X3"),
                rows(grid(sorted), R.id.PdName));
    }

    @Test
    public void brandsThenFilterValueListsTheBrandsMatchingProducts() {
        Mobile_Brands brands = fromCategories("BRANDS", Mobile_Brands.class);
        ListView lv = brands.findViewById(R.id.listView1);
        // The names are ignored: the call only waits for the brand list to get rows, so the tap
        // below lands on a loaded row.
        rows(lv, R.id.tv1);
        lv.performItemClick(null, 0, 0);
        // Item 2 of the same dialog leads to the brand filter screen instead of the sort listing.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 0);
        Brands_filter filter = next(brands, Brands_filter.class);
        ListView groups = filter.findViewById(R.id.listView1);
        rows(groups, R.id.textView1);
        groups.performItemClick(null, 0, 0);
        ListView values = filter.findViewById(R.id.listView2);
        assertEquals("Blue", rows(values, R.id.Checkbox2).get(1));
        // The click goes to a row view that the adapter builds on demand, not to one laid out on
        // screen, so it relies on getView wiring the checkbox itself.
        values.getAdapter().getView(1, null, values).findViewById(R.id.Checkbox2).performClick();
        Brands_Filtered_Products found = next(filter, Brands_Filtered_Products.class);
        assertNames(Arrays.asList("Nova X2 Pro", "Nova Tab 8", "Nova X3", "Nova X0 Refurbished"), rows(grid(found), R.id.PdName));
    }

    @Test
    public void factoryOffersListsItsProductsAndOpensDetails() {
        Factory_Offers offers = fromCategories("FACTORY OFFERS", Factory_Offers.class);
        assertNames(Arrays.asList("Orbit Classic", "Power Bank 10000mAh", "Nova Tab 8"), rows(grid(offers), R.id.PdName));
        // Position 2 is Nova Tab 8, the third name above, so these are that product's ids.
        opensDetails(offers, grid(offers), 2, 15, "515", "7");
    }

    @Test
    public void refurbishedListsItsProductsAndOpensDetails() {
        Refurbished_phones phones = fromCategories("REFURBISHED", Refurbished_phones.class);
        assertNames(Arrays.asList("Nova X1 Open Box", "Pulse P2 Refurbished", "Nova X0 Refurbished"), rows(grid(phones), R.id.PdName));
        // Position 1 is Pulse P2 Refurbished.
        opensDetails(phones, grid(phones), 1, 24, "524", "7");
    }

    @Test
    public void accessoriesListsTheLatestAccessoriesAndOpensDetails() {
        Dummyitems items = fromCategories("ACCESSORIES", Dummyitems.class);
        assertNames(Arrays.asList("Fast Charger 18W", "USB-C Cable 1m", "Power Bank 10000mAh", "Wireless Earbuds", "Over-ear Headphones", "Wired Earphones"),
                rows(grid(items), R.id.PdName));
        // Position 3 is Wireless Earbuds, the fourth name.
        opensDetails(items, grid(items), 3, 12, "512", "9");
    }

    @Test
    public void hotDealsListsTheDeals() {
        HotDeals deals = fromCategories("HOT DEALS", HotDeals.class);
        assertNames(Arrays.asList("Nova X1", "Orbit S5", "Pulse P3", "Fast Charger 18W"), rows(grid(deals), R.id.PdName));
        // Nova X1 is neither a one-hour nor a quote-only product: no such labels, and its own market price
        View row = grid(deals).getAdapter().getView(0, null, grid(deals));
        assertEquals(View.GONE, row.findViewById(R.id.highlight1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.getq1).getVisibility());
        // endsWith leaves any prefix written before the price digits out of the check.
        assertTrue(((TextView) row.findViewById(R.id.marketPrice)).getText().toString().endsWith("13499"));
        // Position 1 is Orbit S5.
        opensDetails(deals, grid(deals), 1, 3, "503", "9");
    }

    @Test
    public void newLaunchSearchOpensTheFoundProduct() {
        NewLaunch launch = fromCategories("NEW LAUNCH", NewLaunch.class);
        assertNames(Arrays.asList("Nova X2 Pro", "Zenith Z10", "Wireless Earbuds"), rows(grid(launch), R.id.PdName));
        pick((AutoCompleteTextView) launch.findViewById(R.id.Search), "Wireless Earbuds");
        ListView one = launch.findViewById(R.id.listView1);
        awaitTasks(); // the search; the list is shown from the start
        // The search list holds only the found product, so position 0 is Wireless Earbuds, with
        // the same ids as in the accessories test.
        opensDetails(launch, one, 0, 12, "512", "9");
    }

    @Test
    public void comingSoonSearchShowsAndOpensTheFoundProduct() {
        Coming_Soon soon = fromCategories("COMING SOON", Coming_Soon.class);
        assertNames(Arrays.asList("Nova X3", "Orbit S6", "Pulse P5"), rows(grid(soon), R.id.PdName));
        pick((AutoCompleteTextView) soon.findViewById(R.id.Search), "Pulse P5");
        ListView one = soon.findViewById(R.id.listView1);
        // Here the found row is read back before the tap, and the same call also waits for the
        // list to fill.
        assertNames(Arrays.asList("Pulse P5"), rows(one, R.id.PdName));
        opensDetails(soon, one, 0, 20, "520", "7");
    }

    @Test
    public void unboxedListsTheReturnedPhones() {
        Return_Items items = fromCategories("UNBOXED", Return_Items.class);
        assertNames(Arrays.asList("Nova X1 Open Box", "Zenith Z9 Open Box", "Orbit S4 Open Box"), rows(grid(items), R.id.PdName));
        // Position 2 is Orbit S4 Open Box.
        opensDetails(items, grid(items), 2, 23, "523", "7");
    }

    @Test
    public void preownedPhoneOpensItsDetails() {
        Used_Phones used = fromCategories("PREOWNED", Used_Phones.class);
        List<String> names = rows(grid(used), R.id.PdName);
        assertNames(Arrays.asList("Zenith Z9 Open Box", "Pulse P2 Refurbished", "Nova X0 Refurbished"), names);
        // A preowned phone opens Xphone_Details rather than ProductDetails, so opensDetails does
        // not apply.
        grid(used).performItemClick(null, 1, 0);
        Xphone_Details details = next(used, Xphone_Details.class);
        TextView name = details.findViewById(R.id.Pname);
        // The name field fills in after the screen opens, so the test waits for text before it
        // compares that text with the tapped row, position 1.
        await(() -> name.getText().length() > 0);
        assertEquals("Pulse P2 Refurbished", name.getText().toString());
    }
}
