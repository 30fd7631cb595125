/*
 * Checks where each entry of the more-functions screen leads by reading the next started intent
 * after a click. The two application entries go to login until an account and password are saved
 * in SharedPreferencesSettings, and to their forms after that. Training info and nearby activities
 * open directly.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreFunctionMainActivityTest extends AppTest {

    /**
     * Returns the class name of the activity the click started. Each call takes one started
     * intent, so calls must match clicks one to one.
     */
    static String open(MoreFunctionMainActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesStartTheirScreens() {
        MoreFunctionMainActivity a = Robolectric.buildActivity(MoreFunctionMainActivity.class).setup().get();
        // both applications need a volunteer's login
        assertEquals(LoginActivity.class.getName(), open(a, R.id.textview_apply_volunteers_clothing));
        assertEquals(LoginActivity.class.getName(), open(a, R.id.textview_apply_service_certificate));
        assertEquals(MoreFunctionTrainInfoListActivity.class.getName(), open(a, R.id.textview_train_info));
        a.findViewById(R.id.textview_nearby_activity).performClick();
        Intent nearby = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivityNearbyListActivity.class.getName(), nearby.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of matching 2.
        assertEquals(2, nearby.getIntExtra(SearchActivityNearbyListActivity.INTENT_KEY_FROM, 0));

        // The keys are saved into the same running screen and read on the next click, so the
        // screen is not rebuilt before the last two checks.
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(a);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "zhangsan");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "123456");
        assertEquals(MoreFunctionApplyVolunteersClothingActivity.class.getName(), open(a, R.id.textview_apply_volunteers_clothing));
        assertEquals(MoreFunctionApplyServiceCertificateActivity.class.getName(), open(a, R.id.textview_apply_service_certificate));
    }
}
