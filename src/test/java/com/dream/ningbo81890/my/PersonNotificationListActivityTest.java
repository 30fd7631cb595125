/*
 * Checks a volunteer's own notification list: paging through the pull listener, opening a notice,
 * and deleting one by long press after a confirmation dialog. The private row helper finds a row
 * by its title among the list's child views. Pulls are driven by calling the listener that the
 * PullToRefreshListView holds in its mOnRefreshListener2 field, read by reflection, rather than by
 * gestures.
 */
package com.dream.ningbo81890.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.notification.NotificationDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class PersonNotificationListActivityTest extends AppTest {

    /** The row the list shows with this title. */
    private static View row(ListView list, String title) {
        // Only child views that exist are searched, so the await first waits until the list has
        // laid out at least one; a title not found among them fails the test.
        await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_textview_name);
            if (name != null && title.equals(name.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void listsOpensAndDeletesByLongPress() {
        PersonTests.login("zhangsan", "123456");
        PersonNotificationListActivity screen = Robolectric.buildActivity(PersonNotificationListActivity.class).setup().get();
        PullToRefreshListView ptr = screen.findViewById(R.id.pull_refresh_list);
        ListView list = ptr.getRefreshableView();
        await(() -> count(list) == 5);
        // Calling the listener directly runs the same paging code that a pull gesture would reach.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullUpToRefresh(ptr);
        await(() -> count(list) == 6); // lisi's one is not among them

        // An int argument does not match the String overload above, so this call goes to the
        // inherited row by index.
        row(list, 2).performClick();
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> text(detail, R.id.textview_content).length() > 0);
        assertEquals("您的星级已提升", text(detail, R.id.textview_name));
        assertEquals("恭喜您成为三星志愿者。", text(detail, R.id.textview_content));

        row(list, "您的服务时长已更新").performLongClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要删除此条通知吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete, the list reloads with five rows, and the newest notice is
        // first.
        await(() -> count(list) == 5);
        assertEquals("您已成功报名天一广场文明引导", rowText(list, 0, R.id.item_textview_name));
        pull.onPullDownToRefresh(ptr);
        await(() -> count(list) == 5);
        // A later pull-up adds nothing because zhangsan has five notices left; the server still
        // holds six rows, these five and lisi's.
        pull.onPullUpToRefresh(ptr);
        await(() -> true);
        assertEquals(5, count(list));
        assertEquals(6, ApiServer.rows("volnotices").size());
    }

    @Test
    public void aLongPressOpensOnlyTheDeleteDialog() {
        PersonTests.login("zhangsan", "123456");
        PersonNotificationListActivity screen = Robolectric.buildActivity(PersonNotificationListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        longPress(row(list, "您的服务时长已更新"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The long press must not also act as a click, which would start the detail screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
