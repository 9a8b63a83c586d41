package com.garbedex.store.Channel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedex.store.Channel9.constants.Checklist;
import com.garbedex.store.Channel9.database.DB_helper;
import com.garbedex.store.Channel9.mainclass.HomeScreen;
import com.garbedex.store.Channel9.mainclass.SplashScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The start: the launcher's push registration, and the home page filled from the server stand-in's seed data. */
public class HomeScreenTest extends AppTest {

    @Test
    public void homeShowsTheSeedCategoriesProductsAndOneHourStrip() {
        HomeScreen home = open(HomeScreen.class, new Intent());
        ListView rows = home.findViewById(R.id.listView);
        GridView oneHour = home.findViewById(R.id.listView1hr);
        // The adapters are set only after data arrives, so asserting straight after opening would
        // find them null; await polls until both exist.
        await(() -> rows.getAdapter() != null && oneHour.getAdapter() != null);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("MOBILES"));
        assertTrue(shown.toString(), shown.contains("Nova X1"));
        assertTrue(shown.toString(), shown.contains("Orbit S5"));
        // getView renders row 0 on its own, so the discount label can be read without laying out
        // the list.
        TextView firstDiscount = rows.getAdapter().getView(0, null, rows).findViewById(R.id.counter1); // Nova X1 in MOBILES
        assertEquals(View.VISIBLE, firstDiscount.getVisibility());
        assertEquals("-13%", firstDiscount.getText().toString());
        // The one-hour strip must hold exactly three entries from the seed data.
        assertEquals(3, oneHour.getAdapter().getCount());
        ListView drawer = home.findViewById(R.id.left_drawer);
        assertTrue(drawer.getAdapter().getCount() > 0);
    }

    @Test
    public void launcherRegistersForPushOnceAndHomeSharesTheId() {
        SplashScreen splash = open(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Checklist.SPLASHMESSAGE, shadowOf(ask).getMessage().toString());
        // Agreeing starts registration; the next activity starts only after that work ends, which
        // is why the following line waits for it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, HomeScreen.class);
        // The id is read from the app's own database rather than from the intent, so the check
        // covers what is kept for later launches.
        Cursor c = new DB_helper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("SELECT regid FROM gcminfo", null);
        assertTrue(c.moveToFirst());
        String kept = c.getString(0);
        // kept is a separate local so the lambda captures an effectively final value.
        await(() -> server.pushIds().contains(kept));

        // a second start asks nothing and opens HomeScreen at once
        ShadowAlertDialog.reset();
        // The reset above clears the dialog recorded by the first launch; without it, the null
        // check below would see that old prompt.
        SplashScreen again = open(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // On a launch that asks nothing, HomeScreen receives no regId extra.
        assertNull(next(again, HomeScreen.class).getIntent().getStringExtra("regId"));
    }
}
