package com.dream.ningbo81890;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    /**
     * Waits (5 s at most) for the app's worker threads (plain Threads, "Thread-N") to end: they fill the lists that
     * their adapters show before they post the refresh, so the looper must not lay those lists out in between.
     */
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
}
