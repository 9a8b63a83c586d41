package com.garbedex.store.Channel9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import com.garbedex.store.Channel9.mainclass.HomeScreen;

/**
 * The start (README): runs the launcher activity named by the manifest against the store server
 * stand-in and prints what the home screen shows. Run on its own: mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app, so get(0) is its own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
        Class<?> cls = Class.forName(launcher.activityInfo.name);
        System.out.println("== server stand-in: " + System.getProperty("store.soap.url"));
        System.out.println("== launcher: " + cls.getName());
        // setClassName makes the intent explicit for the resolved component before it is opened.
        Activity splash = open(cls.asSubclass(Activity.class), main.setClassName(
                launcher.activityInfo.packageName, launcher.activityInfo.name));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== asks: " + shadowOf(ask).getMessage() + " -> Yes");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeScreen home = next(splash, HomeScreen.class);
        String regId = home.getIntent().getStringExtra("regId");
        await(() -> server.pushIds().contains(regId));
        ListView rows = home.findViewById(R.id.listView);
        GridView oneHour = home.findViewById(R.id.listView1hr);
        await(() -> rows.getAdapter() != null && oneHour.getAdapter() != null);
        ImageView slider = home.findViewById(R.id.Slidingimg);
        // The slider image loads in the background; each of up to 20 rounds advances the main
        // looper clock by one second and sleeps 200 ms, about 4 s of real time at most, stopping
        // early once a drawable is set.
        for (int i = 0; i < 20 && slider.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        System.out.println("== push ids received by the stand-in: " + server.pushIds());
        System.out.println("== title: " + home.getTitle());
        System.out.println("== slider image shown: " + (slider.getDrawable() != null));
        System.out.println("== screen:");
        for (String text : texts(home)) System.out.println(text);
        ListView drawer = home.findViewById(R.id.left_drawer);
        System.out.println("== drawer:");
        // Each drawer item is printed through its toString.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) System.out.println(drawer.getAdapter().getItem(i));
    }
}
