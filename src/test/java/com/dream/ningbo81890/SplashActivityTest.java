/*
 * Tests how SplashActivity hands off to MainActivity in four cases: no saved account, a working
 * saved login, no network and a wrong saved password. start() saves the account before the real
 * activity is set up, because the tests expect the splash to read it while starting. It also gives
 * MyApplication.user a fresh User so that one test's login cannot leak into the next. Every case
 * must end with MainActivity started and the splash finishing.
 */
package com.dream.ningbo81890;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTest {

    private SplashActivity start(String account, String password) {
        // A throwaway activity, built but never set up, supplies a context for the preferences
        // before the real splash starts.
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(Robolectric.buildActivity(SplashActivity.class).get());
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
        MyApplication.user = new User();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertStartedMain(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutSavedAccountOpensMainAfterThreeSeconds() {
        SplashActivity splash = start("", "");
        // 2900 ms is just short of the three-second delay, so nothing has started yet; another 100
        // ms reaches 3000 ms, and MainActivity must then have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStartedMain(splash);
    }

    @Test
    public void savedAccountLogsInAndFillsUser() {
        SplashActivity splash = start("zhangsan", "123456");
        await(splash::isFinishing);
        assertStartedMain(splash);
        assertEquals("张三", MyApplication.user.getName());
        assertEquals("vol_zhangsan", MyApplication.user.getJgTag());
        assertTrue(new SharedPreferencesSettings(splash)
                .getPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, "").contains("zhangsan"));
    }

    @Test
    public void offlineLoginToastsConnectionErrorAndOpensMain() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = start("zhangsan", "123456");
        await(splash::isFinishing);
        assertEquals(splash.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertStartedMain(splash);
    }

    @Test
    public void wrongSavedPasswordToastsAndStillOpensMain() {
        SplashActivity splash = start("zhangsan", "wrong");
        await(splash::isFinishing);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertStartedMain(splash);
        // A failed login leaves the fresh User from start() untouched, so its name stays null.
        assertEquals(null, MyApplication.user.getName());
    }
}
