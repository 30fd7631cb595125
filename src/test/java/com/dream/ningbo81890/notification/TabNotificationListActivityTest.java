/*
 * Checks the notification tab inside MainActivity. The tab's activity is fetched from main's
 * LocalActivityManager under the id "two". Its list is paged by calling the pull listener
 * directly, and a row opens the detail screen.
 */
package com.dream.ningbo81890.notification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class TabNotificationListActivityTest extends AppTest {

    @Test
    public void listsPagesOnPullAndOpensDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageview_tab_notification).performClick();
        TabNotificationListActivity tab = (TabNotificationListActivity) main.getLocalActivityManager().getActivity("two");
        PullToRefreshListView ptr = tab.findViewById(R.id.pull_refresh_list);
        ListView list = ptr.getRefreshableView();
        // The first load shows five rows; a pull-up adds the last two, a second pull-up adds none,
        // and a pull-down reloads just the first five.
        await(() -> count(list) == 5);

        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullUpToRefresh(ptr);
        await(() -> count(list) == 7);
        pull.onPullUpToRefresh(ptr); // past the last page nothing is added
        await(() -> count(list) == 7);
        pull.onPullDownToRefresh(ptr);
        await(() -> count(list) == 5);

        row(list, 2).performClick();
        Intent detail = next();
        // The intent that next returns builds the detail; its content arrives after a request,
        // hence the await.
        NotificationDetailActivity screen = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        TextView content = screen.findViewById(R.id.textview_content);
        await(() -> content.getText().length() > 0);
        assertEquals("公益巴士线路调整通知", text(screen, R.id.textview_name));
        assertEquals("公益巴士自下周起增加周末班次。", content.getText().toString());
    }
}
