package com.dream.ningbo81890.my;

import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the volunteer's own screens' tests. */
public class PersonTests {

    /** Logged in as the app leaves it after ZYZ: account and password saved, MyApplication.user filled. */
    public static void login(String account, String password) {
        // Only the saved account and password and these two User fields are set; every other User
        // field stays as new User() leaves it.
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
        User user = new User();
        user.setUsername(account);
        user.setName("张三");
        MyApplication.user = user;
    }
}
