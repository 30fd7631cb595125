/*
 * Builds each page on its own with Robolectric and checks what it shows and where it leads. The
 * pages covered are the three info pages with their titles and back button, the privacy text that
 * loads after start, the four-page guide that ends in a start button leading to login, and the
 * answers list with one row. title() reads each page's shared title view.
 */
package com.dream.ningbo81890;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pages that a host starts: about, feedback, privacy, the guide and my answers. */
public class PagesTest extends AppTest {

    static String title(Activity a) {
        return text(a, R.id.textview_title);
    }

    @Test
    public void infoPagesShowTheirTextAndGoBack() {
        // pages and titles are parallel arrays; asSubclass turns each Class<?> entry into the
        // Activity type that buildActivity needs.
        Class<?>[] pages = {AboutSoftwareActivity.class, AboutUsActivity.class, FeedbackActivity.class};
        String[] titles = {"关于软件", "关于我们", "意见反馈"};
        for (int i = 0; i < pages.length; i++) {
            Activity a = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup().get();
            assertEquals(titles[i], title(a));
            a.findViewById(R.id.textview_back).performClick();
            assertTrue(a.isFinishing());
        }
        // The privacy text is filled in after setup, so it is polled until it is non-empty before
        // its first line is checked.
        UserPrivacyActivity privacy = Robolectric.buildActivity(UserPrivacyActivity.class).setup().get();
        TextView content = privacy.findViewById(R.id.textview_content);
        await(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("宁波81890志愿服务用户隐私说明\n"));
    }

    @Test
    public void guidePagesThroughToLogin() {
        OperationGuideActivity guide = Robolectric.buildActivity(OperationGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpage_guide);
        LinearLayout dots = guide.findViewById(R.id.linearylayout_point);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // Jumps to the last page, index 3, without smooth scrolling; only that page shows the
        // start button, while the first page's stays INVISIBLE.
        pager.setCurrentItem(3, false);
        View last = pager.getChildAt(pager.getChildCount() - 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.button_item_start).getVisibility());
        assertEquals(View.INVISIBLE, pager.getChildAt(0).findViewById(R.id.button_item_start).getVisibility());
        last.findViewById(R.id.button_item_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide records that the first start is done, so the flag reads false even
        // with true as its default.
        assertFalse(new SharedPreferencesSettings(guide).getPreferenceValue(SharedPreferencesSettings.KEY_IS_FIRST_START, true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void myAnswersListsItsRow() {
        MyAnswerListActivity a = Robolectric.buildActivity(MyAnswerListActivity.class).setup().get();
        assertEquals("我的回答", title(a));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // count() leaves out header and footer views, so 1 means a single data row.
        assertEquals(1, count(list));
    }
}
