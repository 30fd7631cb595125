package com.dream.ningbo81890.my;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the volunteer's own screens' tests. */
public class PersonTests {

    /** Logged in as the app leaves it after ZYZ: account and password saved, MyApplication.user filled. */
    public static void login(String account, String password) {
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
        User user = new User();
        user.setUsername(account);
        user.setName("张三");
        MyApplication.user = user;
    }

    public static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A text of row i of the list, as its adapter draws it. */
    public static String text(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).findViewById(id)).getText().toString();
    }
}
