/*
 * Runs the keyword place search. An empty keyword only raises a toast. A real keyword fills the
 * result list, and the tapped row is returned to the caller as a LatLng extra with RESULT_OK.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.model.LatLng;
import com.dream.ningbo81890.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoiKeywordSearchActivityTest {

	/** 空关键字只提示；搜到的地点点选后返回其 LatLng */
	@Test
	public void searchAndPickReturnsLatLng() throws Exception {
		PoiKeywordSearchActivity a = Robolectric.buildActivity(PoiKeywordSearchActivity.class).setup().get();
		ListView list = a.findViewById(R.id.listview_parent);
		a.findViewById(R.id.textview_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.edittext_keywords)).setText("天一");
		a.findViewById(R.id.textview_search).performClick();
		// The loop sleeps 10 ms and runs queued main-looper work up to 200 times, about two
		// seconds in all. It stops as soon as the list has a row.
		for (int i = 0; i < 200 && list.getCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, list.getCount());
		// populateItems makes the list build its child views; without it getChildAt(0) would have
		// no row to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		LatLng latLng = shadowOf(a).getResultIntent().getParcelableExtra(PoiKeywordSearchActivity.INTENT_KEY_LATLNG);
		// The 1e-9 tolerance means the coordinates must come back as the search result gave them,
		// not merely nearby.
		assertEquals(29.8714, latLng.latitude, 1e-9);
		assertEquals(121.5530, latLng.longitude, 1e-9);
	}
}
