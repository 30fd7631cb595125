/*
 * Tests the team's project detail and its joiner tab. detail() signs in, opens the project list
 * from cell 1 and one of its two rows, and waits until the detail shows its fields; joiners()
 * switches to the joiner tab and waits for a given row count. The joiner list is filtered by a
 * rated spinner, a start date and a key, and each row opens an evaluation screen where the team
 * writes its evaluation once. A filter set in one step stays in force for later searches in the
 * same test.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeamManagerProjectManagerDetailActivityTest extends TeamTest {

    /** The team's project list (XMGL) -> the detail (XMXQ) of row i. */
    static TeamManagerProjectManagerDetailActivity detail(int i) {
        TeamManagerProjectManagerListActivity list = cell(login("hstd", "123456"), 1, TeamManagerProjectManagerListActivity.class);
        ListView rows = list(list, R.id.pull_refresh_list_appeals);
        await(() -> count(rows) == 2);
        row(rows, i).performClick();
        TeamManagerProjectManagerDetailActivity detail = open(list, TeamManagerProjectManagerDetailActivity.class);
        // textview_nums being filled marks that the detail's own load has finished.
        await(() -> text(detail, R.id.textview_nums).length() > 0);
        return detail;
    }

    /** The joiner tab's rows (XMCYZ) once n of them show. */
    static ListView joiners(TeamManagerProjectManagerDetailActivity detail, int n) {
        // The joiner tab reuses the list id pull_refresh_list_appeals inside the detail screen.
        detail.findViewById(R.id.textview_tab_join).performClick();
        ListView rows = list(detail, R.id.pull_refresh_list_appeals);
        await(() -> count(rows) == n);
        return rows;
    }

    @Test
    public void projectJoinersByRatingAndTheTeamsEvaluation() {
        TeamManagerProjectManagerDetailActivity detail = detail(1);
        assertEquals("天一广场文明引导", text(detail, R.id.textview_name));
        assertEquals("2024-05-18 09:00 至 2024-05-18 17:00", text(detail, R.id.textview_time));
        ListView rows = joiners(detail, 2);
        assertEquals("张三", rowText(rows, 0, R.id.item_textview_name));
        assertEquals("N", rowText(rows, 0, R.id.item_textview_pj));
        assertEquals("Y", rowText(rows, 1, R.id.item_textview_pj));
        Spinner rated = detail.findViewById(R.id.spinner_eva);
        // Choosing a rated value reloads the joiners without a search click: 是 keeps 赵六, whose pj
        // is Y, and 否 keeps 张三.
        rated.setSelection(1); // 是
        await(() -> count(rows) == 1 && "赵六".equals(rowText(rows, 0, R.id.item_textview_name)));
        rated.setSelection(2); // 否
        await(() -> count(rows) == 1 && "张三".equals(rowText(rows, 0, R.id.item_textview_name)));

        row(rows, 0).performClick();
        TeamManagerProjectManagerEvaluationActivity eva = open(detail, TeamManagerProjectManagerEvaluationActivity.class);
        await(() -> eva.findViewById(R.id.linearlayout_eva_team_no).getVisibility() == View.VISIBLE);
        type(eva, R.id.edittext_eva_team, "服务热情，准时到岗。");
        eva.findViewById(R.id.textview_eva).performClick();
        await(() -> eva.findViewById(R.id.linearlayout_eva_team_had).getVisibility() == View.VISIBLE);
        assertEquals("服务热情，准时到岗。", text(eva, R.id.textview_eva_me));
        // The submission is written to the served joins table, whose row 0 is 张三's join.
        assertEquals("Y", ApiServer.rows("joins").get(0).get("ifteampj"));
        // With 张三 now rated, the 是 filter keeps both joiners, so the count goes from 1 to 2.
        rated.setSelection(1);
        await(() -> count(rows) == 2);
    }

    @Test
    public void joinersByCheckInDateAndEvaluationsShown() {
        TeamManagerProjectManagerDetailActivity detail = detail(1);
        ListView rows = joiners(detail, 2);
        detail.findViewById(R.id.textview_start_time).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is shown as 5, in a format without zero
        // padding.
        from.updateDate(2024, 4, 19);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "2024-5-19".equals(text(detail, R.id.textview_start_time)));
        detail.findViewById(R.id.textview_search).performClick();
        // With the later start date no joiner's check-in qualifies, so the list empties.
        await(() -> count(rows) == 0);
        type(detail, R.id.edittext_keywords, "赵");
        // The same dialog object is updated and confirmed again, which changes the field without
        // reopening the picker.
        from.updateDate(2024, 4, 18);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "2024-5-18".equals(text(detail, R.id.textview_start_time)));
        detail.findViewById(R.id.textview_search).performClick();
        // One day earlier plus the key 赵 leaves exactly one joiner.
        await(() -> count(rows) == 1);

        // both evaluations given: the volunteer's ratings and text, the team's text
        row(rows, 0).performClick();
        TeamManagerProjectManagerEvaluationActivity eva = open(detail, TeamManagerProjectManagerEvaluationActivity.class);
        ListView ratings = eva.findViewById(R.id.listview_eva_had);
        // The volunteer's two ratings load into their own list, so their count is awaited.
        await(() -> ratings.getAdapter() != null && ratings.getAdapter().getCount() == 2);
        assertEquals("很有意义。", text(eva, R.id.textview_eva_team));
        assertEquals("认真负责。", text(eva, R.id.textview_eva_me));
        assertEquals(View.GONE, eva.findViewById(R.id.linearlayout_eva_team_no).getVisibility());

        // an empty team evaluation gets the server's message
        TeamManagerProjectManagerEvaluationActivity other = open(joinersRowClick(detail), TeamManagerProjectManagerEvaluationActivity.class);
        // This screen is 张三's, opened through joinersRowClick with the earlier start date still
        // set; he is not yet rated, so the empty team form shows, and nothing is typed before
        // submitting.
        await(() -> other.findViewById(R.id.linearlayout_eva_team_no).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.textview_eva).performClick();
        await(() -> "请输入评价内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPullWithoutNetworkEndsTheJoinerListsIndicator() {
        TeamManagerProjectManagerDetailActivity detail = detail(1);
        joiners(detail, 2);
        // With no active network the pull below cannot load.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PullToRefreshListView ptr = detail.findViewById(R.id.pull_refresh_list_appeals);
        // setRefreshing(false) enters the refreshing state without scrolling, so the test can
        // watch the indicator end.
        ptr.setRefreshing(false);
        pullUp(ptr);
        // Even without a network, the pull has to end the indicator and show the connection_error
        // string.
        await(() -> !ptr.isRefreshing());
        assertEquals(detail.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
    }

    /** Searches 张 and opens that joiner (张三, not yet rated by the team). */
    static TeamManagerProjectManagerDetailActivity joinersRowClick(TeamManagerProjectManagerDetailActivity detail) {
        // Inside the detail the joiner tab's list has the same id as the project list.
        ListView rows = list(detail, R.id.pull_refresh_list_appeals);
        type(detail, R.id.edittext_keywords, "张");
        detail.findViewById(R.id.textview_search).performClick();
        await(() -> count(rows) == 1 && "张三".equals(rowText(rows, 0, R.id.item_textview_name)));
        row(rows, 0).performClick();
        return detail;
    }
}
