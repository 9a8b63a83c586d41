package com.garbedex.store.Channel9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StoreServer;

/** Base of the app's tests: the store server stand-in runs in-process and the app points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StoreServer server;

    @BeforeClass
    public static void startServer() {
        server = StoreServer.shared();
    }

    /** The app's background tasks handed to their executor whose result has not yet been posted. */
    private static final AtomicInteger running = new AtomicInteger();

    /** Each test starts from the stand-in's seed, whatever the tests before it left there. */
    @Before
    public void seedServer() {
        server.reset();
        // the app's tasks still run one after another on AsyncTask's serial executor, counted from the moment they are handed on
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try { task.run(); } finally { running.decrementAndGet(); }
            });
        });
    }

    /** Lets the screens' background tasks finish inside the test that started them. */
    @After
    public void drainBackgroundTasks() {
        awaitTasks();
    }

    /** Runs the main looper until no background task is left, so that every task's result has arrived. */
    protected static void awaitTasks() {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            boolean posted = running.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if ((posted && running.get() == 0) || System.currentTimeMillis() > end) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /** Runs the main looper until the condition holds (background SOAP calls finish on their own threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Starts the given activity the way the app starts it, with the intent that it receives. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that {@code from} started last, with the intent it started it with. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + intent);
        return open(cls, intent);
    }

    /** The texts of every shown TextView (buttons too) in the activity's window, list rows taken from their adapters. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) collect(adapter.getView(i, null, (ViewGroup) view), out);
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
