package com.dream.ningbo81890;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Base of the app's tests: the replacement server runs, with its rows as data.json gives them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUp() {
        ApiServer.reset();
        // LocalActivityManager (MainActivity's tabs) asks Robolectric's package manager what it can't answer when
        // this SDK-sandbox flag is on; the app has no SDK sandbox
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** Waits (5 s at most) for the app's worker threads (plain Threads, "Thread-N") to end. */
    static void waitForWorkers() {
        long end = System.currentTimeMillis() + 5000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Thread-") && t != Thread.currentThread()) {
                try {
                    t.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Runs the main looper (where worker threads post their results) until cond holds. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            waitForWorkers();
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs s while the replacement server holds its answers back (each waits for its class's lock). */
    public static <T> T whileServerWaits(Supplier<T> s) {
        ApiServer.start();
        Object reset = System.getProperties().get("apiserver.reset");
        try {
            synchronized (Class.forName("apiserver.ApiServer", false, reset.getClass().getClassLoader())) {
                return s.get();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the application was asked to start (null: none). */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen that the home tab's cell opens, built from the intent the click starts. */
    public static <T extends Activity> T openCell(int cell, Class<T> cls) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.getLocalActivityManager().getActivity("one").findViewById(R.id.gridview);
        grid.getAdapter().getView(cell, null, grid).performClick();
        return Robolectric.buildActivity(cls, next()).setup().get();
    }

    /** Starts the screen that the intent names, as the app would. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that caller started last, which must be cls. */
    public static <T extends Activity> T open(Activity caller, Class<T> cls) {
        return open(cls, shadowOf(caller).getNextStartedActivity());
    }

    /** The list of the activity's PullToRefreshListView (pull_refresh_list_appeals). */
    public static ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list_appeals)).getRefreshableView();
    }

    /** How many rows the list's adapter has, less its header and footer views (0 before it has an adapter). */
    public static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** How many rows the list that ptr refreshes has. */
    public static int count(PullToRefreshListView ptr) {
        return count(ptr.getRefreshableView());
    }

    /** Row i of the list (after its header views), as its adapter draws it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** Row i of the list that ptr refreshes. */
    public static View row(PullToRefreshListView ptr, int i) {
        return row(ptr.getRefreshableView(), i);
    }

    /** A text of row i of the list, as its adapter draws it. */
    public static String rowText(ListView list, int i, int id) {
        return text(row(list, i), id);
    }

    /** The text of the TextView id in v. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types s into the activity's EditText id. */
    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Presses the (laid out) view v as a finger does: down, held past the long-press time, then up. */
    public static void longPress(View v) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server serves at url. */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The text of the page the server serves at url. */
    public static String page(String url) throws Exception {
        return new String(fetch(url), StandardCharsets.UTF_8);
    }

    /** Pulls ptr down, as to load it again from its first page. */
    public static void pullDown(PullToRefreshListView ptr) {
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullDownToRefresh(ptr);
    }

    /** Pulls ptr up, as for its next page. */
    public static void pullUp(PullToRefreshListView ptr) {
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullUpToRefresh(ptr);
    }
}
