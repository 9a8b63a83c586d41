/*
 * Runs the buying flows end to end: a signed-in product page, then either the cart or buy now,
 * then an address and shipping step, then cash on delivery or the online gateway. The helpers are
 * layered so each test starts where it needs to: product fills the page, cart adds lines, review
 * and cartPayment continue through address and shipping, buyPayment takes the buy-now path, and
 * cashOnDelivery with placed finishes an order. Cart and shipping lines live in the app's SQLite
 * tables, read through DB_helper counts and cursors, while orders are checked on the server
 * object. The gateway's static paid flag is put back after every test, so no test sees another's
 * setting.
 */
package com.garbedex.store.Channel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.mainclass.Add_to_Cart;
import com.garbedex.store.Channel9.mainclass.Cart_Confirmaddress;
import com.garbedex.store.Channel9.mainclass.Confirm_Address;
import com.garbedex.store.Channel9.mainclass.FedEx_Screen;
import com.garbedex.store.Channel9.mainclass.Fedex_Addtocart;
import com.garbedex.store.Channel9.mainclass.MainActivity;
import com.garbedex.store.Channel9.mainclass.ModeOfPaymentForAddtocart;
import com.garbedex.store.Channel9.mainclass.Mode_Of_Payment;
import com.garbedex.store.Channel9.mainclass.Order_placed;
import com.garbedex.store.Channel9.mainclass.ProductDetails;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import paymentgateway.PaymentGateway;
import stubserver.StoreServer;

public class CheckoutTest extends AppTest {

    /**
     * The login e-mail that orders are expected to carry back from the server.
     */
    static final String EMAIL = "asha@example.com";

    /** The gateway stand-in answers unpaid; only this test switches it, by reaching its field. */
    static void gatewayPaid(boolean paid) throws Exception {
        // A renamed field makes getDeclaredField throw NoSuchFieldException; setAccessible allows
        // a non-public field to be written.
        Field field = PaymentGateway.class.getDeclaredField("paid");
        field.setAccessible(true);
        // The null target works only because the field is static.
        field.setBoolean(null, paid);
    }

    @After
    public void unpaid() throws Exception {
        // A static flag would outlive the test that set it, so it is reset to false after each
        // test.
        gatewayPaid(false);
    }

    static DB_helper db() {
        return new DB_helper(RuntimeEnvironment.getApplication());
    }

    /** Signed in, the product page as HomeScreen's row opens it, filled. */
    static ProductDetails product(int pid, String attr, String vendor) {
        // A login row is added only when viewData returns 0, so repeated calls in one test add no
        // duplicates.
        if (db().viewData() == 0) db().insertLoginInfo(EMAIL, "asha1234", null);
        Intent in = new Intent();
        in.putExtra("productid", pid);
        in.putExtra("productattrid", attr);
        in.putExtra("vendorid", vendor);
        in.putExtra("api_latestVersionCode", 1);
        final ProductDetails pd = open(ProductDetails.class, in);
        // Add to cart becomes enabled once the product has loaded, so callers get a page whose
        // buttons act on loaded data.
        await(() -> pd.findViewById(R.id.Addcart).isEnabled());
        return pd;
    }

    static void awaitStarted(final Activity from) {
        // peekNextStartedActivity leaves the intent queued, so next can still take the started
        // screen afterwards.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    static ListView list(Activity a, int id) {
        final ListView lv = (ListView) a.findViewById(id);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    /** Each "pid_attr_vendor" added to the cart from its product page, then the cart the last page's cart opens. */
    static Add_to_Cart cart(String... products) {
        ProductDetails pd = null;
        for (String p : products) {
            // "1_501_7" splits into product 1, attribute 501 and vendor 7; a string with fewer
            // than three parts throws ArrayIndexOutOfBoundsException.
            String[] a = p.split("_");
            pd = product(Integer.parseInt(a[0]), a[1], a[2]);
            // The target is taken before the click, and the wait is for viewData4 to grow by
            // exactly one, so each add is stored before the next page opens.
            final int lines = db().viewData4() + 1;
            pd.findViewById(R.id.Addcart).performClick();
            await(() -> db().viewData4() == lines);
        }
        // The cart opens from the last product page's menu; with no arguments pd stays null and
        // this line throws.
        shadowOf(pd).clickMenuItem(R.id.action_cart);
        Add_to_Cart cart = next(pd, Add_to_Cart.class);
        list(cart, R.id.listView1);
        return cart;
    }

    /** Cart → the first address → the review with shipping. */
    static Fedex_Addtocart review(String... products) {
        return review(cart(products));
    }

    static Fedex_Addtocart review(Add_to_Cart cart) {
        cart.findViewById(R.id.Proceedtobuy).performClick();
        Cart_Confirmaddress addr = next(cart, Cart_Confirmaddress.class);
        // The first address is tapped once the list has rows, and the review screen is started
        // only later, hence awaitStarted.
        list(addr, R.id.listView4).performItemClick(null, 0, 0);
        awaitStarted(addr);
        return next(addr, Fedex_Addtocart.class);
    }

    /** Review → the cart's payment screen. */
    static ModeOfPaymentForAddtocart cartPayment(String... products) {
        Fedex_Addtocart review = review(products);
        review.findViewById(R.id.Proceedtobuy).performClick();
        return next(review, ModeOfPaymentForAddtocart.class);
    }

    /** The AddToCartFedex row of a product: {qty, rate}. */
    static String[] fedexLine(String pid) {
        Cursor c = db().fetchTable4(db().getReadableDatabase());
        while (c.moveToNext()) if (c.getString(1).equals(pid)) return new String[] {c.getString(7), c.getString(8)};
        return null;
    }

    /** Buy → address → shipping → the buy-now payment screen. */
    static Mode_Of_Payment buyPayment(int pid, String attr, String vendor) {
        ProductDetails pd = product(pid, attr, vendor);
        // Buy now skips the cart and goes to Confirm_Address, then to FedEx_Screen.
        pd.findViewById(R.id.Buy).performClick();
        Confirm_Address addr = next(pd, Confirm_Address.class);
        list(addr, R.id.listView4).performItemClick(null, 0, 0);
        final FedEx_Screen ship = next(addr, FedEx_Screen.class);
        // The Procced button stays hidden until the shipping screen shows it, so the click waits
        // for it.
        await(() -> ship.findViewById(R.id.Procced).getVisibility() == View.VISIBLE);
        ship.findViewById(R.id.Procced).performClick();
        return next(ship, Mode_Of_Payment.class);
    }

    /** Cash on delivery, confirmed; returns the order number Order_placed shows, once finalised. */
    static String cashOnDelivery(Activity pay) {
        pay.findViewById(R.id.Cash).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStarted(pay);
        return placed(pay);
    }

    static String placed(Activity from) {
        Order_placed placed = next(from, Order_placed.class);
        final String no = placed.getIntent().getStringExtra("Orderno");
        final Dialog wait = ShadowDialog.getLatestDialog(); // "Please wait", dismissed once the order's answer has arrived
        await(() -> !wait.isShowing());
        // The server must have moved the order to confirmed, and the screen must show the same
        // number its intent carried.
        assertEquals("confirmed", server.order(no).status);
        assertTrue(texts(placed).contains("Order Number : " + no));
        return no;
    }

    @Test
    public void cartOrderPaidCashOnDeliveryIsPlaced() {
        String no = cashOnDelivery(cartPayment("1_501_7"));
        StoreServer.Order order = server.order(no);
        assertEquals(EMAIL, order.email);
        assertEquals("COD", order.payment);
        assertEquals(1, order.lines.size());
        assertEquals(1, order.lines.get(0).pid);
        // viewData3 drops to 0 after a successful order, while the stock-out test below expects it
        // to stay at 1.
        assertEquals(0, db().viewData3());
    }

    @Test
    public void cartOrderWhoseStockRanOutMeanwhileKeepsTheCart() {
        ModeOfPaymentForAddtocart pay = cartPayment("5_505_7");
        pay.findViewById(R.id.Cash).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStarted(pay);
        // Entry 4 is the fifth product, id 5, the one in the cart, so its stock runs out between
        // the confirmation and the order being finalised.
        server.products().get(4).stock = 0; // another customer took the rest before the order was final
        next(pay, Order_placed.class);
        // The order screen's background work has to finish before its toast can be read.
        awaitTasks();
        assertEquals("Pulse P3 is out of stock", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().viewData3());
    }

    @Test
    public void cashOnDeliveryIsRefusedWhenAnyCartLineHasNone() {
        Add_to_Cart cart = cart("6_506_9", "4_504_9");
        ListView lv = (ListView) cart.findViewById(R.id.listView1);
        // Row 1 is product 4, and its quantity button fetches stock first, so awaitTasks comes
        // before the choice dialog.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.Quntity).performClick();
        awaitTasks();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // three phones: above 50000 in all
        // Item 2 is a quantity of 3, as the shipping row's quantity column shows.
        await(() -> "3".equals(fedexLine("4")[0]));
        Add_to_Cart again = next(cart, Add_to_Cart.class); // the cart reopens itself with the new quantity
        list(again, R.id.listView1);
        Fedex_Addtocart review = review(again);
        review.findViewById(R.id.Proceedtobuy).performClick();
        ModeOfPaymentForAddtocart pay = next(review, ModeOfPaymentForAddtocart.class);
        pay.findViewById(R.id.Cash).performClick();
        // The refusal is read right after the Cash tap, with no waiting.
        assertEquals("COD SERVICE NOT AVAILABLE FOR THIS PRODUCT", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowOrderPaidCashOnDeliveryIsPlaced() {
        String no = cashOnDelivery(buyPayment(2, "502", "7"));
        StoreServer.Order order = server.order(no);
        assertEquals("COD", order.payment);
        assertEquals(2, order.lines.get(0).pid);
    }

    @Test
    public void unpaidOnlinePaymentReturnsToPaymentScreenAndPlacesNothing() {
        Mode_Of_Payment pay = buyPayment(3, "503", "9");
        // Payment creates the order and opens the online screen, which shows that order's number.
        pay.findViewById(R.id.Payment).performClick();
        awaitStarted(pay);
        MainActivity online = next(pay, MainActivity.class);
        String no = online.getIntent().getStringExtra("Orderno");
        assertTrue(texts(online).contains("Order Number : " + no));
        online.findViewById(R.id.Paynow).performClick();
        awaitStarted(online);
        // With the gateway unpaid, a toast says so and the payment screen is started again, while
        // the server keeps the order as temporary.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Payment not completed"));
        Mode_Of_Payment again = next(online, Mode_Of_Payment.class);
        assertEquals("temporary", server.order(no).status);

        // back on the payment screen, a second order is refused
        int orders = server.orders().size();
        again.findViewById(R.id.Payment).performClick();
        assertEquals("Already Placed an order", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders().size());
    }

    @Test
    public void paidOnlinePaymentReachesOrderPlaced() throws Exception {
        // unpaid() resets this after the test.
        gatewayPaid(true);
        ModeOfPaymentForAddtocart pay = cartPayment("4_504_9");
        pay.findViewById(R.id.Payment).performClick();
        awaitStarted(pay);
        MainActivity online = next(pay, MainActivity.class);
        online.findViewById(R.id.Paynow).performClick();
        online.onBackPressed(); // while the gateway answers, back does not leave the payment
        // isFinishing stays false, so the back press did not close the screen.
        assertTrue(!online.isFinishing());
        awaitStarted(online);
        String no = placed(online);
        assertEquals("ONLINE", server.order(no).payment);
    }

    @Test
    public void quantityAboveStockIsRefused() {
        final Add_to_Cart cart = cart("5_505_7");
        ListView lv = (ListView) cart.findViewById(R.id.listView1);
        View row = lv.getAdapter().getView(0, null, lv);
        row.findViewById(R.id.Quntity).performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog()); // no choice before the stock is known
        awaitTasks(); // the stock answer: the rows also hide the progress bar whenever the list lays them out
        // Item 4 asks for five pieces of product 5, which has only 2 in stock, so the toast names
        // 2 and column 7 of the cart row is saved as 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("Sorry Only 2 products available", ShadowToast.getTextOfLatestToast());
        Cursor c = db().fetchTable3(db().getReadableDatabase());
        c.moveToFirst();
        assertEquals("2", c.getString(7));
    }

    @Test
    public void eachCartLineGetsItsOwnShippingRate() {
        Fedex_Addtocart review = review("1_501_7", "9_509_7");
        // the phone ships free (price above 10000), the charger at 50 + 10 per piece
        assertEquals("0", fedexLine("1")[1]);
        assertEquals("60", fedexLine("9")[1]);
        // The review's shipping total is the sum of the line rates, 0 + 60.
        assertTrue(((TextView) review.findViewById(R.id.shipinAmt)).getText().toString().endsWith(" 60"));
    }

    @Test
    public void backFromCartPaymentKeepsTheBuyer() {
        Fedex_Addtocart review = review("6_506_9");
        review.findViewById(R.id.Proceedtobuy).performClick();
        // The request intent is kept so that the payment screen's result can be handed back to
        // review by hand with receiveResult; peek leaves it queued for next.
        Intent sent = shadowOf(review).peekNextStartedActivityForResult().intent;
        ModeOfPaymentForAddtocart pay = next(review, ModeOfPaymentForAddtocart.class);
        pay.onBackPressed();
        shadowOf(review).receiveResult(sent, shadowOf(pay).getResultCode(), null);
        // After that result, review starts itself again, and an order placed from the new screen
        // must still carry the login e-mail.
        Fedex_Addtocart again = next(review, Fedex_Addtocart.class);
        again.findViewById(R.id.Proceedtobuy).performClick();
        String no = cashOnDelivery(next(again, ModeOfPaymentForAddtocart.class));
        assertEquals(EMAIL, server.order(no).email);
    }

    @Test
    public void quantityChangeUpdatesItsOwnShippingLine() {
        // a cart line whose shipping insert failed and that was then removed: the cart's Ids run ahead
        db().insertLoginInfo(EMAIL, "asha1234", null);
        // A line for product 8 is inserted, then AddToCart row "1" is deleted, before cart() runs,
        // so product 7 becomes the only line while its cart Id is not 1.
        db().insertCartInfo("8", "508", "9", "", "1899", "Zenith Flip", "1", "1899", "Blue", null);
        db().deleteProperty("1", "AddToCart", db().getWritableDatabase());
        final Add_to_Cart cart = cart("7_507_7");
        ListView lv = (ListView) cart.findViewById(R.id.listView1);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.Quntity).performClick();
        awaitTasks();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await(() -> "3".equals(fedexLine("7")[0]));
        // Three pieces of product 7 change the rate to 80 on that product's own shipping row,
        // which is found by product id.
        assertEquals("80", fedexLine("7")[1]);
    }
}
