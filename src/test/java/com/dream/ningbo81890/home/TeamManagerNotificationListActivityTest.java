/*
 * Covers the team notification list opened from cell 5 of the team center: paging by pull-up,
 * opening a notice's detail by click, and deleting by long press behind a confirm dialog. The
 * first test checks both the list and the served teamnotices table after a deletion; the second
 * checks that a long press does not also start the detail.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import apiserver.ApiServer;

import com.dream.ningbo81890.R;
import com.dream.ningbo81890.notification.NotificationDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class TeamManagerNotificationListActivityTest extends TeamTest {

    @Test
    public void teamNotificationsPageOpenAndDeleteByLongPress() {
        TeamManagerNotificationListActivity list = cell(login("hstd", "123456"), 5, TeamManagerNotificationListActivity.class);
        ListView rows = list(list, R.id.pull_refresh_list);
        // Five rows are the first page; pull-up through the view's private listener field loads
        // the sixth.
        await(() -> count(rows) == 5);
        PullToRefreshBase.OnRefreshListener2<ListView> pull =
                ReflectionHelpers.getField(list.findViewById(R.id.pull_refresh_list), "mOnRefreshListener2");
        pull.onPullUpToRefresh(null);
        await(() -> count(rows) == 6); // team 1's six, not team 2's

        row(rows, 1).performClick();
        NotificationDetailActivity detail = open(list, NotificationDetailActivity.class);
        await(() -> text(detail, R.id.textview_content).length() > 0);
        assertEquals("服装申领通知", text(detail, R.id.textview_name));
        assertEquals("新一批志愿者服装可在服务中心领取。", text(detail, R.id.textview_content));

        View second = row(rows, 1);
        // The row's long-click listener is called directly, and the dialog's positive button
        // confirms the delete.
        shadowOf(second).getOnLongClickListener().onLongClick(second);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> count(rows) == 5);
        // The deleted notice sat at index 1, so the one after it moves up.
        assertEquals("团队星级评定结果", rowText(rows, 1, R.id.item_textview_name));
        // Six rows stay in the table against five listed, because the table also holds another
        // team's notice that the list never showed.
        assertEquals(6, ApiServer.rows("teamnotices").size());
    }

    @Test
    public void aLongPressOpensOnlyTheDeleteDialog() {
        TeamManagerNotificationListActivity list = cell(login("hstd", "123456"), 5, TeamManagerNotificationListActivity.class);
        ListView rows = list(list, R.id.pull_refresh_list);
        await(() -> rows.getChildCount() > rows.getHeaderViewsCount());
        shadowOf(list).clearNextStartedActivities(); // the login's
        // The first child after the headers is long-pressed; a started detail would show up as the
        // next started activity.
        longPress(rows.getChildAt(rows.getHeaderViewsCount()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
