/*
 * Checks the volunteer's project list: paging, filtering by start and end date, by rating and by
 * keyword, and rating an unrated project from its detail screen. Before each test, zhangsan is
 * logged in through PersonTests. open builds the list screen and keeps its inner ListView in
 * fields that the helpers read. openUnrated narrows the list to the single unrated project, opens
 * its detail and switches to the rating tab. Rows in the ApiServer's joins table are edited
 * directly to set up the cases the server then reports.
 */
package com.dream.ningbo81890.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyProjectListActivityTest extends AppTest {

    private MyProjectListActivity screen;
    private ListView list;

    @Before
    public void logIn() {
        // Runs before each test, so every test starts with zhangsan's account saved and the shared
        // user filled.
        PersonTests.login("zhangsan", "123456");
    }

    private void open() {
        screen = Robolectric.buildActivity(MyProjectListActivity.class).setup().get();
        // The pull-to-refresh view wraps the ListView; rows are counted and read from the inner
        // one.
        list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_appeals)).getRefreshableView();
    }

    @Test
    public void listsByDateAndRatingAndPages() throws Exception {
        // four more rated projects of zhangsan, held on 2024-04-20
        List<Map<String, Object>> joins = ApiServer.rows("joins");
        for (int i = 0; i < 4; i++) {
            // Every copy comes from the row at index 1. clone is called by reflection because the
            // row is typed only as Map. Each copy keeps that row's fields except the new id, 90 to
            // 93.
            Map<String, Object> j = joins.get(1);
            @SuppressWarnings("unchecked")
            Map<String, Object> copy = (Map<String, Object>) j.getClass().getMethod("clone").invoke(j);
            copy.put("id", "9" + i);
            joins.add(copy);
        }
        open();
        // Six of zhangsan's joins now exist: the first load shows five and the pull-up adds the
        // sixth.
        await(() -> count(list) == 5);
        PullToRefreshListView ptr = screen.findViewById(R.id.pull_refresh_list_appeals);
        pullUp(ptr);
        await(() -> count(list) == 6);

        screen.findViewById(R.id.textview_start_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the screen shows 2024-5-1.
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertEquals("2024-5-1", text(screen, R.id.textview_start_time));
        screen.findViewById(R.id.textview_search).performClick();
        // From 2024-5-1 on, only one project is left, and it is unrated.
        await(() -> count(list) == 1);
        assertEquals("天一广场文明引导", rowText(list, 0, R.id.item_textview_name));
        assertEquals("8", rowText(list, 0, R.id.item_textview_server_time));
        assertEquals("未评价", rowText(list, 0, R.id.item_textview_pj));

        ((Spinner) screen.findViewById(R.id.spinner_eva)).setSelection(1, false); // rated ones after 2024-5-1: none
        await(() -> list.getAdapter() != null && count(list) == 0);
        screen.findViewById(R.id.textview_end_time).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 3 is April, so the range becomes 2024-4-1 to 2024-4-30, which holds the four
        // copies dated 2024-04-20; the spinner still selects rated ones.
        picker.updateDate(2024, 3, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        screen.findViewById(R.id.textview_start_time).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 3, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        type(screen, R.id.edittext_keywords, "东钱湖");
        screen.findViewById(R.id.textview_search).performClick();
        // With the keyword added, five rows match, and the fifth is rated.
        await(() -> count(list) == 5);
        assertEquals("已评价", rowText(list, 4, R.id.item_textview_pj));
    }

    private MyProjectDetailActivity openUnrated() {
        open();
        ((Spinner) screen.findViewById(R.id.spinner_eva)).setSelection(2, false);
        await(() -> count(list) == 1 && "未评价".equals(rowText(list, 0, R.id.item_textview_pj)));
        row(list, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        MyProjectDetailActivity detail = Robolectric.buildActivity(MyProjectDetailActivity.class, next).setup().get();
        // The detail's project name arrives from a request, so it is awaited before the tab is
        // switched.
        await(() -> "天一广场文明引导".equals(text(detail, R.id.textview_project_name)));
        detail.findViewById(R.id.textview_tab_eva).performClick();
        return detail;
    }

    private static void rate(ListView stars, int row, float rating) {
        ((RatingBar) stars.getAdapter().getView(row, null, stars).findViewById(R.id.item_ratingbar_value)).setRating(rating);
    }

    @Test
    public void ratingAProjectShowsInItsDetailAndTheList() {
        MyProjectDetailActivity detail = openUnrated();
        assertEquals("2024-05-18 09:00", text(detail, R.id.textview_stime));
        // Before rating, the unrated form is visible and the rated one hidden; after submitting,
        // they swap.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearlayout_eva_vol_no).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.linearlayout_eva_vol_had).getVisibility());
        ListView stars = detail.findViewById(R.id.listview_eva_no);
        // One star row for each item to rate; there are two here, rated 4 and 5.
        assertEquals(2, stars.getAdapter().getCount());
        rate(stars, 0, 4);
        rate(stars, 1, 5);
        // The text beside a bar follows its rating; a rating of 5 shows 非常好.
        assertEquals("非常好", ((TextView) stars.getAdapter().getView(1, null, stars).findViewById(R.id.item_textview_value)).getText().toString());
        type(detail, R.id.edittext_eva_team, "引导有序，很有意义");
        detail.findViewById(R.id.textview_eva).performClick();
        // Either the toast or the swapped layout ends the wait, since the assertions after it
        // check the layout.
        await(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()) || detail.findViewById(R.id.linearlayout_eva_vol_had).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearlayout_eva_vol_had).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.linearlayout_eva_vol_no).getVisibility());
        assertEquals("引导有序，很有意义", text(detail, R.id.textview_eva_team));

        // the list and a reopened detail show the rating the server kept
        open();
        // Reopening the list shows zhangsan's two projects, with the one just rated at row 0,
        // marked 已评价.
        await(() -> count(list) == 2);
        assertEquals("已评价", rowText(list, 0, R.id.item_textview_pj));
        row(list, 0).performClick();
        MyProjectDetailActivity again = Robolectric.buildActivity(MyProjectDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView mine = again.findViewById(R.id.textview_eva_team);
        await(() -> mine.getText().length() > 0);
        assertEquals("引导有序，很有意义", mine.getText().toString());
        again.findViewById(R.id.textview_tab_eva).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearlayout_eva_vol_had).getVisibility());
        ListView had = again.findViewById(R.id.listview_eva_had);
        // The reopened detail reads back the ratings 4 and 5 in the order they were given.
        assertEquals(4f, ((RatingBar) had.getAdapter().getView(0, null, had).findViewById(R.id.item_ratingbar_value)).getRating(), 0);
        assertEquals(5f, ((RatingBar) had.getAdapter().getView(1, null, had).findViewById(R.id.item_ratingbar_value)).getRating(), 0);

        // and among the appraisals of the project's team
        ListView teams = ((PullToRefreshListView) Robolectric.buildActivity(MyTeamListActivity.class).setup().get()
                .findViewById(R.id.pull_refresh_list_appeals)).getRefreshableView();
        await(() -> count(teams) == 1);
        row(teams, 0).performClick();
        // next gives the intent the team list started, and that intent builds the team detail
        // whose appraisals are checked.
        MyTeamDetailActivity team = Robolectric.buildActivity(MyTeamDetailActivity.class, next()).setup().get();
        ListView appraisals = ((PullToRefreshListView) team.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        await(() -> count(appraisals) == 2); // zhaoliu rated project 2 before
        team.findViewById(R.id.textview_tab_eva).performClick();
        // The new appraisal is row 0, with its text and a first rating of 4.
        View row = row(appraisals, 0);
        assertEquals("引导有序，很有意义", text(row, R.id.item_textview_eva));
        GridView grid = row.findViewById(R.id.item_gridview_eva);
        assertEquals(4f, ((RatingBar) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_ratingbar_value)).getRating(), 0);
    }

    @Test
    public void refusedRatingStaysUnrated() {
        MyProjectDetailActivity detail = openUnrated();
        // The change is made after the detail has loaded, so the screen still shows the unrated
        // form while the server now refuses.
        ApiServer.rows("joins").get(0).put("ifvolpj", "Y"); // rated meanwhile elsewhere
        detail.findViewById(R.id.textview_eva).performClick();
        await(() -> "您已评价过该项目".equals(ShadowToast.getTextOfLatestToast()));
        // A refused rating leaves the unrated form in place.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearlayout_eva_vol_no).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.linearlayout_eva_vol_had).getVisibility());
    }
}
