package com.garbedex.store.Channel9;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.garbedex.store.Channel9.mainclass.HomeScreen;

/**
 * The start (README): runs the launcher activity named by the manifest against the store server
 * stand-in and prints what the home screen shows. Run on its own: mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
        Class<?> cls = Class.forName(launcher.activityInfo.name);
        System.out.println("== server stand-in: " + System.getProperty("store.soap.url"));
        System.out.println("== launcher: " + cls.getName());
        HomeScreen home = (HomeScreen) open(cls.asSubclass(HomeScreen.class), main.setClassName(
                launcher.activityInfo.packageName, launcher.activityInfo.name));
        long end = System.currentTimeMillis() + 10000;
        await(() -> System.currentTimeMillis() > end);
        ImageView slider = home.findViewById(R.id.Slidingimg);
        System.out.println("== title: " + home.getTitle());
        System.out.println("== slider image shown: " + (slider.getDrawable() != null));
        for (String text : texts(home)) System.out.println(text);
    }
}
