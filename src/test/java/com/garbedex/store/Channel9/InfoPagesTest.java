/*
 * Walks the home screen's options menu to each information page and checks the heading and body
 * that page shows. Three parallel arrays, indexed by k, pair each menu item with the activity it
 * must start and the string resources its two text views must hold. Each page is left through its
 * Back view before the next item is clicked. The contact page is checked after the loop against a
 * literal heading and a body that need only contain an address.
 */
package com.garbedex.store.Channel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garbedex.store.Channel9.mainclass.About_Us;
import com.garbedex.store.Channel9.mainclass.Cancellation_Policy;
import com.garbedex.store.Channel9.mainclass.Contact_Us;
import com.garbedex.store.Channel9.mainclass.HomeScreen;
import com.garbedex.store.Channel9.mainclass.Privacy_Policy;
import com.garbedex.store.Channel9.mainclass.Refund_Return;
import com.garbedex.store.Channel9.mainclass.Shipping_Delivery_Policy;
import com.garbedex.store.Channel9.mainclass.Terms_Conditions;

import org.junit.Test;

public class InfoPagesTest extends AppTest {

    @Test
    public void homeMenuOpensEachInformationPage() {
        HomeScreen home = open(HomeScreen.class, new Intent());
        // These four arrays are parallel: entry k of each belongs to the same page, so they must
        // keep the same length and order.
        int[] items = {R.id.About, R.id.Terms, R.id.Privacy, R.id.Refund, R.id.Cancellation, R.id.Shipping};
        Class<?>[] pages = {About_Us.class, Terms_Conditions.class, Privacy_Policy.class, Refund_Return.class,
                Cancellation_Policy.class, Shipping_Delivery_Policy.class};
        int[] headings = {R.string.about_heading, R.string.terms_heading, R.string.privacy_heading,
                R.string.refund_heading, R.string.cancellation_heading, R.string.shipping_heading};
        int[] bodies = {R.string.about_text, R.string.terms_text, R.string.privacy_text,
                R.string.refund_text, R.string.cancellation_text, R.string.shipping_text};
        for (int k = 0; k < items.length; k++) {
            shadowOf(home).clickMenuItem(items[k]);
            // pages is a Class<?>[] and next expects a Class<Activity>, hence the unchecked cast.
            @SuppressWarnings("unchecked")
            Activity page = next(home, (Class<Activity>) pages[k]);
            assertEquals(page.getString(headings[k]), ((TextView) page.findViewById(R.id.textView1)).getText().toString());
            assertEquals(page.getString(bodies[k]), ((TextView) page.findViewById(R.id.textView2)).getText().toString());
            // Back must call finish() on the page; isFinishing confirms it, so the home screen is
            // the one that handles the next menu click.
            page.findViewById(R.id.Back).performClick();
            assertTrue(page.isFinishing());
        }
        // Contact is outside the loop because its heading is a literal and its body is matched
        // only in part.
        shadowOf(home).clickMenuItem(R.id.Contact);
        Contact_Us contact = next(home, Contact_Us.class);
        assertEquals("Contact Us", ((TextView) contact.findViewById(R.id.textView1)).getText().toString());
        assertTrue(((TextView) contact.findViewById(R.id.textView2)).getText().toString().contains("contact@store.example"));
    }
}
