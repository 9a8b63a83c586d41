package com.garbedex.store.Channel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.mainclass.HomeScreen;
import com.garbedex.store.Channel9.mainclass.HotDeals;
import com.garbedex.store.Channel9.mainclass.Login;
import com.garbedex.store.Channel9.mainclass.ProductDetails;
import com.garbedex.store.Channel9.mainclass.Wish_List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WishListTest extends AppTest {

    /**
     * The same email serves as the local login row and the key for the server's wish list.
     */
    static final String EMAIL = "asha@example.com";

    /** A hot deal row, drawn the way the grid draws it. */
    static View row(HotDeals deals, int position) {
        // Each call renders a new row view, so it reflects the adapter's data at that moment
        // rather than an earlier view.
        GridView gv = (GridView) deals.findViewById(R.id.gridView1);
        return gv.getAdapter().getView(position, null, gv);
    }

    /** The drawable shown by the row's heart (or by the heart itself). */
    static int heart(View row) {
        // View.findViewById returns the view itself when its id matches, which is why this works
        // on a row or on the heart button directly.
        return shadowOf(((ImageButton) row.findViewById(R.id.favouriteid)).getDrawable()).getCreatedFromResId();
    }

    static HotDeals openDeals() {
        Intent in = new Intent();
        // Opens the hot deals list for category 3.
        in.putExtra("categeory_id", 3);
        final HotDeals deals = open(HotDeals.class, in);
        await(() -> ((GridView) deals.findViewById(R.id.gridView1)).getAdapter() != null);
        return deals;
    }

    @Test
    public void heartAddsToWishListWhichListsOpensAndRemoves() {
        // A row in the login table marks the user as signed in without going through Login.
        new DB_helper(RuntimeEnvironment.getApplication()).insertLoginInfo(EMAIL, "asha1234", null);
        HotDeals deals = openDeals();
        String name = ((TextView) row(deals, 0).findViewById(R.id.PdName)).getText().toString();
        View heart = row(deals, 0).findViewById(R.id.favouriteid);
        heart.performClick();
        // The heart turns red on the click itself; the server side is awaited next.
        assertEquals(R.drawable.ic_favorite_border_red_24dp, heart(heart));
        await(() -> server.wishList(EMAIL).size() == 1);

        // a list opened afresh asks the server and shows the wished product's heart red
        final HotDeals again = openDeals();
        // A new HotDeals instance has only the server's list to go on, so a red heart here shows
        // the server answer was applied.
        await(() -> heart(row(again, 0)) == R.drawable.ic_favorite_border_red_24dp);

        shadowOf(again).clickMenuItem(R.id.Wish_list);
        final Wish_List wish = next(again, Wish_List.class);
        final ListView lv = (ListView) wish.findViewById(R.id.listView1);
        await(() -> lv.getAdapter().getCount() == 1);
        View item = lv.getAdapter().getView(0, null, lv);
        assertEquals(name, ((TextView) item.findViewById(R.id.PdName)).getText().toString());

        lv.performItemClick(item, 0, 0);
        Intent product = shadowOf(wish).getNextStartedActivity();
        assertEquals(ProductDetails.class.getName(), product.getComponent().getClassName());
        assertEquals(server.wishList(EMAIL).get(0).pid, product.getIntExtra("productid", 0));
        // The wish-list screen is expected to pass wishlist_id 1 with the product id.
        assertEquals(1, product.getIntExtra("wishlist_id", 0));
        // the page reopens itself on return from another screen, and back still goes home
        ProductDetails page = open(ProductDetails.class, product);
        // Result code 2 makes the page reopen itself; back from the reopened page must still start
        // HomeScreen.
        shadowOf(page).clickMenuItem(R.id.Wish_list);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 2, null);
        ProductDetails reopened = next(page, ProductDetails.class);
        reopened.onBackPressed();
        assertEquals(HomeScreen.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());

        // item is the row rendered earlier; its heart removes the entry from the adapter at once,
        // and from the server afterwards.
        item.findViewById(R.id.favouriteid).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        await(() -> server.wishList(EMAIL).isEmpty());
    }

    @Test
    public void signedOutHeartAndWishListSendToLogin() {
        final HotDeals deals = openDeals();
        row(deals, 0).findViewById(R.id.favouriteid).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button of the login prompt leads to Login.
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> shadowOf(deals).peekNextStartedActivity() != null);
        next(deals, Login.class);

        final Wish_List wish = open(Wish_List.class, new Intent());
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("Please Login"));
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> shadowOf(wish).peekNextStartedActivity() != null);
        next(wish, Login.class);
        // Nothing reached the server while signed out.
        assertTrue(server.wishList(EMAIL).isEmpty());
    }

    @Test
    public void upFromProductListsWishListGoesHome() {
        Intent in = new Intent();
        // Opened with menu_item 3, up must start HomeScreen.
        in.putExtra("menu_item", 3);
        Wish_List wish = open(Wish_List.class, in);
        shadowOf(wish).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(wish).getNextStartedActivity();
        assertEquals("com.garbedex.store.Channel9.mainclass.HomeScreen", home.getComponent().getClassName());
    }
}
