/*
 * Checks under Robolectric that the date-time picker clamps the selected day to the month's length
 * as the year and month change, and that confirming returns the chosen moment in milliseconds.
 */
package com.dream.ningbo81890.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import antistatic.spinnerwheel.AbstractWheel;

import com.dream.ningbo81890.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class FullTimePickerCustomActivityTest {

	/** 日随年月变（闰年 2 月 29 天，平年 28 天，选中的 31 日收到月末），返回所选时间的毫秒数 */
	@Test
	public void dayFollowsYearAndMonthAndResultIsMillis() throws Exception {
		FullTimePickerCustomActivity a = Robolectric.buildActivity(FullTimePickerCustomActivity.class).setup().get();
		AbstractWheel year = a.findViewById(R.id.country), month = a.findViewById(R.id.city),
				day = a.findViewById(R.id.day), hour = a.findViewById(R.id.hour), mins = a.findViewById(R.id.mins);
		// The wheels fill in only after main-looper work runs, so the looper is idled in 10 ms
		// steps, for about 2 s at most, until the day wheel has rows.
		for (int i = 0; i < 200 && day.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int first = Calendar.getInstance().get(Calendar.YEAR) - 5;
		// Gives the smallest multiple of 4 above first. For example, with first ≡ 2 (mod 4), (4 −
		// 3) % 4 = 1 and leap = first + 2. The year wheel index is then year − first, because the
		// wheel starts five years back.
		int leap = first + 1 + (4 - (first + 1) % 4) % 4;

		// Selects January first, so that day index 30 (the 31st) exists before February is chosen.
		month.setCurrentItem(0);
		day.setCurrentItem(30);
		year.setCurrentItem(leap - first);
		month.setCurrentItem(1);
		assertEquals(28, day.getCurrentItem());
		year.setCurrentItem(leap - 1 - first);
		assertEquals(27, day.getCurrentItem());

		hour.setCurrentItem(13);
		mins.setCurrentItem(5);
		a.findViewById(R.id.textview_next).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(new GregorianCalendar(leap - 1, 1, 28, 13, 5).getTimeInMillis(),
				shadowOf(a).getResultIntent().getLongExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA, 0));
	}
}
