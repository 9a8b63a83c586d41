package com.garbedex.store.Channel9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.garbedex.store.Channel9.mainclass.HomeScreen;

import org.junit.Test;

import java.util.List;

/** The start: the home page filled from the server stand-in's seed data. */
public class HomeScreenTest extends AppTest {

    @Test
    public void homeShowsTheSeedCategoriesProductsAndOneHourStrip() {
        HomeScreen home = open(HomeScreen.class, new Intent());
        ListView rows = home.findViewById(R.id.listView);
        GridView oneHour = home.findViewById(R.id.listView1hr);
        await(() -> rows.getAdapter() != null && oneHour.getAdapter() != null);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("MOBILES"));
        assertTrue(shown.toString(), shown.contains("Nova X1"));
        assertTrue(shown.toString(), shown.contains("Orbit S5"));
        assertEquals(3, oneHour.getAdapter().getCount());
        ListView drawer = home.findViewById(R.id.left_drawer);
        assertTrue(drawer.getAdapter().getCount() > 0);
    }

    @Test
    public void homeSharesThePushRegistrationWithTheServer() {
        int before = server.pushIds().size();
        open(HomeScreen.class, new Intent().putExtra("regId", "reg-42"));
        await(() -> server.pushIds().size() > before);
        assertTrue(server.pushIds().contains("reg-42"));
    }
}
