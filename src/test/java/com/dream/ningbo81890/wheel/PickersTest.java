/*
 * Opens each picker activity with a prepared intent, moves its wheels and checks both the text
 * shown and the string returned under the "extra" key, which holds '|'-joined parts for the
 * multi-wheel pickers. The country-picker tests reorder or replace the running ApiServer's live
 * caseregions rows, or the stored region answer, before opening. This shows that the default
 * province and city are chosen by name and not by row order.
 */
package com.dream.ningbo81890.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The pickers that a host starts: each shows its items on the wheels and returns the picked value. */
public class PickersTest extends AppTest {

    /** Starts the picker and waits till its first wheel shows its rows. */
    static <T extends Activity> T openPicker(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume. The method then waits until
        // the wheel with id country, which every picker here has as its first wheel, holds rows.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        AbstractWheel first = a.findViewById(R.id.country);
        await(() -> first.getChildCount() > 0);
        return a;
    }

    /** The country picker keeps the regions it parsed in static fields: each test starts, as the app does, with none. */
    @Before
    public void noRegionsYet() {
        // mListRegion is emptied in place, while the other two lists are replaced and the three
        // active indexes go back to 0.
        CountryPickerCustomActivity.mListRegion.clear();
        CountryPickerCustomActivity.mListRegionCity = new ArrayList<>();
        CountryPickerCustomActivity.mListRegionArea = new ArrayList<>();
        CountryPickerCustomActivity.mActiveCountry = CountryPickerCustomActivity.mActiveCity = CountryPickerCustomActivity.mActiveArea = 0;
    }

    /**
     * With an odd number of visible rows, the stub wheel puts the current item in the middle
     * child. Rows beyond either end are hidden placeholders, so the middle child is still correct
     * at index 0 or at the last index.
     */
    static String shown(AbstractWheel wheel) {
        // the middle row is the current item
        return ((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText().toString();
    }

    /**
     * Taps the confirm view and reads the String under "extra". The assertion on RESULT_OK makes
     * any picker that finishes without that result fail here.
     */
    static String pick(Activity a) {
        a.findViewById(R.id.textview_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("extra");
    }

    @Test
    public void agePickerOffersOneTo120AndReturnsTheAge() {
        AgePickerCustomActivity a = openPicker(AgePickerCustomActivity.class, new Intent());
        AbstractWheel age = a.findViewById(R.id.country);
        // The wheel opens on index 24, which shows 25, so the items are the ages 1..120 with index
        // = age − 1, and index 119 gives 120.
        assertEquals("25", shown(age));
        age.setCurrentItem(119);
        assertEquals("120", pick(a));
    }

    @Test
    public void birthdayPickerFollowsTheMonthsDays() {
        BirthdayPickerCustomActivity a = openPicker(BirthdayPickerCustomActivity.class, new Intent());
        AbstractWheel year = a.findViewById(R.id.country), month = a.findViewById(R.id.city), day = a.findViewById(R.id.area);
        assertEquals("1980", shown(year));
        month.setCurrentItem(1);
        // February 1980 is a leap month with 29 items (indexes 0–28), so index 30 is ignored and
        // the wheel stays on 0. Index 28, the 29th, then comes back as year|month|day with the
        // month counted from 1.
        day.setCurrentItem(30); // 1980-2 has 29 days
        assertEquals(0, day.getCurrentItem());
        day.setCurrentItem(28);
        assertEquals("1980|2|29", pick(a));
    }

    @Test
    public void countryPickerShowsTheCaseServersRegions() {
        CountryPickerCustomActivity a = openPicker(CountryPickerCustomActivity.class, new Intent());
        AbstractWheel province = a.findViewById(R.id.country), city = a.findViewById(R.id.city), area = a.findViewById(R.id.area);
        // The picker opens on 江西 and 南昌 even though 浙江 is province 0. Choosing 浙江 refills the city
        // wheel, which then starts at 宁波. The last two numbers in the result come from the region
        // rows.
        assertEquals("江西", shown(province));
        assertEquals("南昌", shown(city));
        province.setCurrentItem(0);
        assertEquals("宁波", shown(city));
        area.setCurrentItem(1);
        assertEquals("浙江|宁波|江北区|9|4", pick(a));
    }

    @Test
    public void countryPickerReturnsTheNanchangItOpensOn() {
        // Here the default selection is returned untouched, so its first district 东湖区 appears in
        // the result.
        Collections.swap(ApiServer.rows("caseregions"), 1, 2); // 江西 the first province
        CountryPickerCustomActivity a = openPicker(CountryPickerCustomActivity.class, new Intent());
        assertEquals("江西|南昌|东湖区|11|6", pick(a));
    }

    @Test
    public void countryPickerOpensOnNanchangAlsoWhenItIsNotJiangxisFirstCity() {
        // 南昌 is still shown after the swap, so the opening city is found by its name and not by
        // its position under 江西.
        Collections.swap(ApiServer.rows("caseregions"), 5, 6); // 九江 before 南昌
        CountryPickerCustomActivity a = openPicker(CountryPickerCustomActivity.class, new Intent());
        assertEquals("南昌", shown((AbstractWheel) a.findViewById(R.id.city)));
        assertEquals("江西|南昌|东湖区|11|6", pick(a));
    }

    @Test
    public void countryPickerAsksTheServerWhenTheKeptAnswerWasAnError() {
        // Stores a region answer with status 1, which caseApi uses for errors. The picker must
        // then ask the case server again and still open on 南昌.
        new SharedPreferencesSettings(RuntimeEnvironment.getApplication())
                .setPreferenceValue(SharedPreferencesSettings.KEY_REGION, "{\"status\":1,\"error\":\"服务器忙\"}");
        CountryPickerCustomActivity a = openPicker(CountryPickerCustomActivity.class, new Intent());
        assertEquals("江西|南昌|东湖区|11|6", pick(a));
    }

    @Test
    public void countryPickerInCircleModeAddsAllBeforeTheDistricts() {
        // In circle mode, 全部 is item 0 of the district wheel, so each district moves down by one
        // and index 2 is 青山湖区.
        CountryPickerCustomActivity a = openPicker(CountryPickerCustomActivity.class,
                new Intent().putExtra(CountryPickerCustomActivity.INTENT_KEY_IS_CIRCLE_SET, true));
        AbstractWheel area = a.findViewById(R.id.area);
        assertEquals("全部", shown(area));
        area.setCurrentItem(2);
        assertEquals("江西|南昌|青山湖区|12|6", pick(a));
    }

    @Test
    public void hospitalPickerShowsTheGivenList() {
        // The hospitals come only from the intent's string list, and the picked index returns that
        // item's text unchanged.
        Intent intent = new Intent().putStringArrayListExtra(HospitalPickerCustomActivity.INTENT_KEY_HOSPITAL,
                new ArrayList<>(Arrays.asList("宁波市第一医院", "宁波市第二医院")));
        HospitalPickerCustomActivity a = openPicker(HospitalPickerCustomActivity.class, intent);
        ((AbstractWheel) a.findViewById(R.id.country)).setCurrentItem(1);
        assertEquals("宁波市第二医院", pick(a));
    }
}
