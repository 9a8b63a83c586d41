package com.garbedex.store.Channel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedex.store.Channel9.adapters.Onehrsortadapter;
import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.mainclass.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StoreServer;

/** The one-hour shop: its list, sort and filter, its cart, and its cart and buy-now orders. */
public class OneHourTest extends AppTest {

    /**
     * Products with a non-zero store are the one-hour ones, kept in server order; tests compare
     * get(0) with row 0 of the list, so they rely on that order matching.
     */
    static List<StoreServer.Product> oneHourProducts() {
        List<StoreServer.Product> l = new ArrayList<>();
        for (StoreServer.Product p : server.products()) if (p.store != 0) l.add(p);
        return l;
    }

    static void tapRow(AdapterView<?> list, int position) {
        // Waiting for more than position items keeps getView below from running past the end; the
        // row is rendered fresh and passed with position as both position and id.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    static void awaitDialogsClosed() {
        // Ends when no dialog has been shown or the latest one is dismissed, so later clicks act
        // on the screen beneath.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static <T extends Activity> T awaitNext(Activity from, Class<T> cls) {
        // Screens here start their successor only after background work, so next must not run
        // before a start is recorded.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens the first one-hour product's page from the one-hour list, once its details are in. */
    static OneHourProductDetails firstProductPage() {
        Onehour_products list = open(Onehour_products.class, new Intent());
        tapRow(list.findViewById(R.id.gridView1), 0);
        OneHourProductDetails page = next(list, OneHourProductDetails.class);
        // A non-empty product name and a built options menu show the details have loaded, so
        // Addcart, Buy and menu clicks act on real data.
        await(() -> ((TextView) page.findViewById(R.id.Pname)).length() > 0 && shadowOf(page).getOptionsMenu() != null);
        return page;
    }

    static void confirmCash(Activity payment) {
        click(payment, R.id.Cash);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm prompt is optional; only a prompt that is showing gets its positive button
        // pressed.
        if (confirm != null && confirm.isShowing()) confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static StoreServer.Order confirmedOrder(String email) {
        // A one-element array lets the lambda hand the last order it saw back to the caller.
        StoreServer.Order[] last = new StoreServer.Order[1];
        await(() -> {
            List<StoreServer.Order> orders = server.orders();
            // Only the newest order is inspected; the wait ends once it matches the email, is
            // one-hour, and is confirmed.
            StoreServer.Order o = orders.get(orders.size() - 1);
            last[0] = o;
            return o.email.equals(email) && o.oneHour && o.status.equals("confirmed");
        });
        return last[0];
    }

    @Test
    public void listSortsByPriceAndFiltersToASubset() {
        HomeScreen home = open(HomeScreen.class, new Intent());
        click(home, R.id.Viewall1hr);
        Onehour_products list = next(home, Onehour_products.class);
        AdapterView<?> grid = list.findViewById(R.id.gridView1);
        await(() -> grid.getAdapter() != null);
        assertEquals(oneHourProducts().size(), grid.getAdapter().getCount());

        click(list, R.id.Sort);
        // Item 1 of the sort dialog is expected to sort by ascending price, which the loop below
        // checks pairwise.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Onehour_Sortby sorted = next(list, Onehour_Sortby.class);
        AdapterView<?> sortedGrid = sorted.findViewById(R.id.gridView1);
        await(() -> sortedGrid.getAdapter() != null);
        assertEquals(oneHourProducts().size(), sortedGrid.getAdapter().getCount());
        for (int i = 1; i < sortedGrid.getAdapter().getCount(); i++) {
            // Consecutive prices are compared as floats, so 499 then 1299 passes while 1299 then
            // 499 fails.
            float before = Float.parseFloat(((Onehrsortadapter) sortedGrid.getAdapter().getItem(i - 1)).getPrice());
            float after = Float.parseFloat(((Onehrsortadapter) sortedGrid.getAdapter().getItem(i)).getPrice());
            assertTrue(before + " then " + after, before <= after);
        }

        click(list, R.id.Filter);
        Onehour_Filter filter = next(list, Onehour_Filter.class);
        // Tapping the first attribute row loads its values into the second list.
        tapRow(filter.findViewById(R.id.listView1), 0);
        ListView values = filter.findViewById(R.id.listView2);
        await(() -> values.getAdapter() != null && values.getAdapter().getCount() > 0);
        View black = values.getAdapter().getView(0, null, values);
        assertEquals("Black", ((TextView) black.findViewById(R.id.Checkbox2)).getText().toString());
        // Ticking a value opens the filtered products at once.
        black.findViewById(R.id.Checkbox2).performClick();
        Onehour_FIlterProducts filtered = next(filter, Onehour_FIlterProducts.class);
        AdapterView<?> filteredGrid = filtered.findViewById(R.id.gridView1);
        await(() -> filteredGrid.getAdapter() != null);
        int black11 = 0;
        for (StoreServer.Product p : oneHourProducts()) if (p.values.contains(11)) black11++;
        assertEquals(black11, filteredGrid.getAdapter().getCount());
        assertTrue(black11 < oneHourProducts().size());
    }

    /** The first one-hour product in the cart of the known customer ravi, up to the cart's payment screen. */
    static Onehour_Cartpayment cartPayment() {
        OneHourProductDetails page = firstProductPage();
        click(page, R.id.Addcart);
        // viewData6 is read as the number of rows in the one-hour cart table, here the single line
        // just added.
        assertEquals(1, new DB_helper(page).viewData6());
        shadowOf(page).clickMenuItem(R.id.action_1hrcart);
        Onehour_Cart cart = next(page, Onehour_Cart.class);
        click(cart, R.id.Proceedtobuy);

        Addressforonehrcart email = next(cart, Addressforonehrcart.class);
        // A known customer's email leads to the saved-address screen rather than the new-address
        // form.
        type(email, R.id.Enterid, "ravi@example.com");
        click(email, R.id.Submit);
        NewAddressforonehrcart address = next(email, NewAddressforonehrcart.class);
        // proceedid appears only once the saved addresses have loaded.
        await(() -> address.findViewById(R.id.proceedid).getVisibility() == View.VISIBLE);
        awaitDialogsClosed();
        click(address, R.id.proceedid);

        // The address screen returns to Onehour_Cart as a summary, which must still hold one line.
        Onehour_Cart summary = next(address, Onehour_Cart.class);
        assertEquals(1, ((ListView) summary.findViewById(R.id.listView1)).getAdapter().getCount());
        click(summary, R.id.Proceedtobuy);
        Onehour_Cartpayment payment = next(summary, Onehour_Cartpayment.class);
        // Returning only after dialogs close means the caller's Cash click is not taken by a
        // leftover dialog.
        awaitDialogsClosed();
        return payment;
    }

    @Test
    public void cartOrderIsConfirmedByTheServer() {
        Onehour_Cartpayment payment = cartPayment();
        confirmCash(payment);
        OneHrOrderPlaced placed = awaitNext(payment, OneHrOrderPlaced.class);

        StoreServer.Order order = confirmedOrder("ravi@example.com");
        assertEquals(1, order.lines.size());
        assertEquals(oneHourProducts().get(0).id, order.lines.get(0).pid);
        assertTrue(texts(placed).toString(), texts(placed).contains("Expected Delivery  : 1 Hour"));
        // A confirmed order empties the local one-hour cart table.
        assertEquals(0, new DB_helper(placed).viewData6());
    }

    @Test
    public void cartOrderWhoseStockRanOutMeanwhileIsNotShownAsPlaced() {
        Onehour_Cartpayment payment = cartPayment();
        confirmCash(payment);
        // The placed screen is only awaited here, not taken, so the stock change below happens
        // before it opens and checks stock.
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        oneHourProducts().get(0).stock = 0; // another customer took the rest before the order was final
        next(payment, OneHrOrderPlaced.class);
        // Background work must finish before the toast and the order status are read.
        awaitTasks();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("is out of stock"));
        // The order stays pending instead of being confirmed.
        assertEquals("pending", server.orders().get(server.orders().size() - 1).status);
    }

    @Test
    public void productPageReopenedOnReturnKeepsItsVendor() {
        OneHourProductDetails page = firstProductPage();
        shadowOf(page).clickMenuItem(R.id.Wish_list);
        // Result code 2 from the wish list makes the page start itself again; the new intent must
        // carry the same vendor.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 2, null);
        OneHourProductDetails again = next(page, OneHourProductDetails.class);
        assertEquals(oneHourProducts().get(0).vendor, again.getIntent().getStringExtra("Vendor_id"));
    }

    /** A first-time buyer whose pincode has no one-hour service: the product reaches the order, and
     * the confirmation gives the standard delivery time. */
    @Test
    public void buyNowOrderOfANewBuyerOutsideOneHourServiceIsConfirmedForStandardDelivery() {
        OneHourProductDetails page = firstProductPage();
        click(page, R.id.Buy);
        Buynow_Addressforonehrcart email = next(page, Buynow_Addressforonehrcart.class);
        type(email, R.id.Enterid, "meera@example.com");
        click(email, R.id.Submit);
        // A first-time email has no saved addresses, so this screen starts the add form by itself.
        Buynow_NewAddressforonehrcart none = next(email, Buynow_NewAddressforonehrcart.class);

        Buynow_Addonehraddress form = awaitNext(none, Buynow_Addonehraddress.class);
        for (Dialog d : ShadowDialog.getShownDialogs()) // no dialog from the address list that closed itself
            assertTrue(((ContextWrapper) d.getContext()).getBaseContext() != none);
        type(form, R.id.Fname, "Meera");
        type(form, R.id.Lastname, "Iyer");
        type(form, R.id.Emailid, "meera@example.com");
        type(form, R.id.Mobileno, "9988776655");
        type(form, R.id.NewAddresss, "7 Marine Drive");
        type(form, R.id.Pincode, "40000");
        click(form, R.id.Submit); // no pincode lookup yet
        // With no lookup the country stays empty, and submitting stops at this toast.
        assertEquals("Enter  Your Country Name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.Pincode, "400001");
        // A six-digit pincode triggers the lookup; City filling in and its dialog closing mark the
        // end of it.
        await(() -> ((TextView) form.findViewById(R.id.City)).length() > 0);
        awaitDialogsClosed();
        click(form, R.id.Submit);

        Buynow_NewAddressforonehrcart address = awaitNext(form, Buynow_NewAddressforonehrcart.class);
        await(() -> address.findViewById(R.id.proceedid).getVisibility() == View.VISIBLE);
        awaitDialogsClosed();
        click(address, R.id.proceedid);
        Onehrpayment_Buynow payment = next(address, Onehrpayment_Buynow.class);
        confirmCash(payment);
        assertTrue(!payment.findViewById(R.id.Cash).isEnabled()); // no second order from a second tap
        OneHrOrderPlaced placed = awaitNext(payment, OneHrOrderPlaced.class);

        StoreServer.Order order = confirmedOrder("meera@example.com");
        assertEquals(1, order.lines.size());
        assertEquals(oneHourProducts().get(0).id, order.lines.get(0).pid);
        // Buy-now orders exactly one unit.
        assertEquals(1, order.lines.get(0).qty);
        assertTrue(texts(placed).toString(), texts(placed).contains("Expected Delivery  : 3 to 5 Working Days"));
    }

    @Test
    public void cartQuantityChangeAndDelete() {
        // Cart rows are inserted straight into the local table, skipping the product pages.
        DB_helper db = new DB_helper(org.robolectric.RuntimeEnvironment.getApplication());
        StoreServer.Product a = oneHourProducts().get(0), b = oneHourProducts().get(1);
        // Prices are stored as text with ".00", while totals are expected as plain sums; for
        // example, prices 100 and 250 give ": Rs 350".
        db.insertOnehrCartInfo(String.valueOf(a.id), a.variant, "", a.price + ".00", a.name, "1", a.price + ".00", "quickstore.example", a.vendor, a.attributeName, null);
        db.insertOnehrCartInfo(String.valueOf(b.id), b.variant, "", b.price + ".00", b.name, "1", b.price + ".00", "quickstore.example", b.vendor, b.attributeName, null);
        Onehour_Cart cart = open(Onehour_Cart.class, new Intent());
        ListView lines = cart.findViewById(R.id.listView1);
        assertEquals(2, lines.getAdapter().getCount());
        assertTrue(texts(cart).toString(), texts(cart).contains(": " + cart.getString(R.string.Rs) + " " + (a.price + b.price)));

        lines.getAdapter().getView(0, null, lines).findViewById(R.id.Quntity).performClick();
        // Item index 2 of the quantity dialog is expected to set quantity 3, so the total becomes
        // 3 × a.price + b.price.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(texts(cart).toString(), texts(cart).contains(": " + cart.getString(R.string.Rs) + " " + (3 * a.price + b.price)));
        android.database.Cursor c = db.fetchTable6(db.getReadableDatabase());
        c.moveToFirst();
        // Column 6 of the cart table is expected to hold the quantity, and column 4 the line
        // price, now 3 × a.price without ".00".
        assertEquals("3", c.getString(6));
        assertEquals(String.valueOf(3 * a.price), c.getString(4));

        // A freshly rendered row 0 is still product a; deleting it leaves only b in both the
        // adapter and the table.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.Delete).performClick();
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals(1, db.viewData6());
        assertTrue(texts(cart).toString(), texts(cart).contains(": " + cart.getString(R.string.Rs) + " " + b.price));
    }
}
