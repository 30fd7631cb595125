/*
 * Covers a volunteer activity's detail and joining it. The detail loads the activity's served page
 * and offers an apply button, which opens a chooser between a registered and a temporary
 * volunteer. A registered volunteer needs an account saved in SharedPreferencesSettings, or is
 * sent to login. The temporary form collects identity details. Each join goes to ApiServer and is
 * answered in an AlertDialog, whose positive button sets the form's result, and accepted joins
 * become rows in the joins table.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.SearchActivity;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.my.MyProjectListActivity;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityDetailActivityTest extends AppTest {

    /** The detail of the list's first row (鼓楼社区环境清洁, open for joining). */
    static SearchActivityDetailActivity detail() {
        SearchActivityListActivity list = SearchActivityListActivityTest.list();
        ListView rows = rows(list);
        // Opens the activity list through that test's helper and waits for more than two adapter
        // rows.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // getView builds position 1's row with no recycled view. Clicking it relies on the row's
        // own click listener, since this view is not attached to the list.
        rows.getAdapter().getView(1, null, rows).performClick();
        // The detail is built from the intent the click started, a plain start rather than one for
        // a result.
        return Robolectric.buildActivity(SearchActivityDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The join chooser, opened by the detail's apply button. */
    static SearchActivityApplyJoinChooseActivity choose() {
        // A new detail is built on every call, so each chooser comes from its own click.
        SearchActivityDetailActivity detail = detail();
        detail.findViewById(R.id.textview_submit).performClick();
        return Robolectric.buildActivity(SearchActivityApplyJoinChooseActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    static <T extends Activity> T open(Activity from, int click, Class<T> screen) {
        from.findViewById(click).performClick();
        // Forms opened from the chooser are started for a result. The assertion catches a click
        // that led to some other screen.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static AlertDialog submit(Activity a) {
        // The latest dialog is noted first and compared by identity, so a dialog left from an
        // earlier submit is not taken as this submit's reply.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.textview_submit).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's 确定. */
    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the button's handler before the caller
        // checks result and finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Map<String, Object>> joins() {
        return ApiServer.rows("joins");
    }

    @Test
    public void detailLoadsTheServedPageAndOffersApplying() throws Exception {
        SearchActivityDetailActivity a = detail();
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://www.volunteer-service.example/files/project1.html", url);
        assertTrue(page(url).contains("<h1>鼓楼社区环境清洁</h1>"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textview_submit).getVisibility());
        a.findViewById(R.id.textview_submit).performClick();
        assertEquals(SearchActivityApplyJoinChooseActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredVolunteerLogsInFirstThenJoins() {
        SearchActivityApplyJoinChooseActivity choose = choose();
        choose.findViewById(R.id.textview_register_volunteer).performClick();
        // With no saved account, the registered choice goes to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

        SharedPreferencesSettings prefs = new SharedPreferencesSettings(choose); // what LoginActivity saves
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "lisi");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "abc123");
        // A new chooser is opened after the account is saved, since the earlier one has already
        // started login.
        choose = choose();
        SearchActivityRegisterVolunteerJoinActivity a = open(choose, R.id.textview_register_volunteer,
                SearchActivityRegisterVolunteerJoinActivity.class);
        type(a, R.id.edittext_time, "周六上午");
        // 李四 is already among 鼓楼社区环境清洁's joiners
        AlertDialog dialog = submit(a);
        // The server's already-joined message leaves the form open after the dialog is closed.
        assertEquals("您已报名该活动", shadowOf(dialog).getMessage());
        ok(dialog);
        assertTrue(!a.isFinishing());

        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "zhangsan");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "123456");
        a = open(choose(), R.id.textview_register_volunteer, SearchActivityRegisterVolunteerJoinActivity.class);
        // Submitting with the time empty only toasts, and nothing is sent.
        a.findViewById(R.id.textview_submit).performClick();
        assertEquals("请输入可参加时间", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext_time, "周六上午");
        dialog = submit(a);
        assertEquals("报名成功", shadowOf(dialog).getMessage());
        Map<String, Object> join = joins().get(joins().size() - 1);
        // The row joins project 1 with the account's name and volunteer code and a servicetimes of
        // 0.
        assertEquals("1 zhangsan 张三 V0001 周六上午 0", join.get("projectid") + " " + join.get("username") + " "
                + join.get("volname") + " " + join.get("volcode") + " " + join.get("time") + " " + join.get("servicetimes"));
        ok(dialog);
        // Closing the success dialog sets RESULT_OK and finishes the form.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // the join shows among my projects (WDXM) and among the project's joiners for its team (XMCYZ)
        ListView mine = ((PullToRefreshListView) Robolectric.buildActivity(MyProjectListActivity.class).setup().get()
                .findViewById(R.id.pull_refresh_list_appeals)).getRefreshableView();
        // My projects now lists three, with the new join last at index 2.
        await(() -> count(mine) == 3);
        assertEquals("鼓楼社区环境清洁", rowText(mine, 2, R.id.item_textview_name));
        // The joiner list is reached through the team-manager test's helpers, and the new
        // volunteer is its row 1.
        ListView joiners = TeamManagerProjectManagerDetailActivityTest.joiners(TeamManagerProjectManagerDetailActivityTest.detail(0), 2);
        assertEquals("张三", rowText(joiners, 1, R.id.item_textview_name));
    }

    @Test
    public void temporaryVolunteerFillsTheFormAndJoins() {
        SearchActivityTmpVolunteerJoinActivity a = open(choose(), R.id.textview_tmp_volunteer,
                SearchActivityTmpVolunteerJoinActivity.class);
        // The checks run in the order ID number, name, then mobile, each toasting until its field
        // is filled.
        a.findViewById(R.id.textview_submit).performClick();
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext_idcard, "330203199505051234");
        a.findViewById(R.id.textview_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext_name, "王五");
        a.findViewById(R.id.textview_submit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext_mobile, "13900000003");
        type(a, R.id.edittext_phone, "0574-88000000");
        type(a, R.id.edittext_workplace, "宁波银行");
        type(a, R.id.edittext_time, "周末");
        // The female choice is stored in the sex column.
        a.findViewById(R.id.textview_sex_female).performClick();
        int before = joins().size();
        AlertDialog dialog = submit(a);
        assertEquals("报名成功，请按时参加活动", shadowOf(dialog).getMessage());
        assertEquals(before + 1, joins().size());
        Map<String, Object> join = joins().get(before);
        // The two spaces after 1 come from an empty username on this join. The other values follow
        // the form field by field.
        assertEquals("1  王五 女 330203199505051234 13900000003 0574-88000000 宁波银行 周末", join.get("projectid") + " "
                + join.get("username") + " " + join.get("volname") + " " + join.get("sex") + " " + join.get("idcard") + " "
                + join.get("mobile") + " " + join.get("linkphone") + " " + join.get("workplace") + " " + join.get("time"));
        ok(dialog);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // the same ID number again: the server's message, the form stays
        dialog = submit(a);
        // The same ID number is refused by the server, and the row count stays one above where it
        // started.
        assertEquals("该身份证号码已报名该活动", shadowOf(dialog).getMessage());
        assertEquals(before + 1, joins().size());
    }

    @Test
    public void applyButtonOnlyWhereTheActivityTakesJoins() {
        // The detail is built straight from an intent for project 2 with button set to N, skipping
        // the list.
        SearchActivity closed = new SearchActivity();
        closed.setProjectid("2");
        closed.setButton("N");
        closed.setUrl("http://www.volunteer-service.example/files/project2.html");
        SearchActivityDetailActivity a = Robolectric.buildActivity(SearchActivityDetailActivity.class,
                new Intent().putExtra(SearchActivityDetailActivity.INTENT_KEY_SEARCH_ACTIVITY, closed)).setup().get();
        // A button value of N hides the apply button.
        assertEquals(View.GONE, a.findViewById(R.id.textview_submit).getVisibility());
    }
}
