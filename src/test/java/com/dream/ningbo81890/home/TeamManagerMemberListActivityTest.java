/*
 * Exercises the team's member list, reached from cell 3 of the team center, where each row shows a
 * member's state and a detail screen offers join and leave decisions. members() signs in and waits
 * for the three listed members. review() opens one row's detail, presses one decision button once
 * it shows, and returns to the list, which then reloads. Tests read both the reloaded rows and the
 * served members table to see each decision take effect.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.dream.ningbo81890.R;

import org.junit.Test;

public class TeamManagerMemberListActivityTest extends TeamTest {

    static TeamManagerMemberListActivity members() {
        TeamManagerMemberListActivity list = cell(login("hstd", "123456"), 3, TeamManagerMemberListActivity.class);
        await(() -> count(list(list, R.id.pull_refresh_list_appeals)) == 3);
        return list;
    }

    /** Opens member row i's detail, clicks button, and returns to the list, which reloads. */
    static TeamManagerMemberDetailActivity review(TeamManagerMemberListActivity list, int i, int button) {
        ListView rows = list(list, R.id.pull_refresh_list_appeals);
        row(rows, i).performClick();
        TeamManagerMemberDetailActivity detail = open(list, TeamManagerMemberDetailActivity.class);
        // Waiting for the button to become visible keeps the click from landing on a hidden view.
        await(() -> detail.findViewById(button).getVisibility() == View.VISIBLE);
        detail.findViewById(button).performClick();
        await(detail::isFinishing);
        // back() returns to the list; the detail is still returned so callers can read the fields
        // it showed.
        back(list, detail);
        return detail;
    }

    @Test
    public void approvingAJoinAndALeaveChangesTheList() {
        TeamManagerMemberListActivity list = members();
        ListView rows = list(list, R.id.pull_refresh_list_appeals);
        assertEquals("已加入", rowText(rows, 0, R.id.item_textview_state));
        assertEquals("李四", rowText(rows, 1, R.id.item_textview_name));
        assertEquals("待审核", rowText(rows, 1, R.id.item_textview_state));
        assertEquals("申请退出", rowText(rows, 2, R.id.item_textview_state));

        TeamManagerMemberDetailActivity lisi = review(list, 1, R.id.textview_join_agree);
        assertEquals("V0002", text(lisi, R.id.textview_code));
        // For a join request the leave-approval button stays hidden.
        assertEquals(View.GONE, lisi.findViewById(R.id.textview_exit_agree).getVisibility());
        await(() -> count(rows) == 3 && "已加入".equals(rowText(rows, 1, R.id.item_textview_state)));
        review(list, 2, R.id.textview_exit_agree);
        // Approving row 2's leave request removes that member from the served table as well as
        // from the list.
        await(() -> count(rows) == 2);
        assertEquals(2, ApiServer.rows("members").size());
    }

    @Test
    public void filtersByStatusAndStarAndRefusals() {
        TeamManagerMemberListActivity list = members();
        ListView rows = list(list, R.id.pull_refresh_list_appeals);
        Spinner status = list.findViewById(R.id.spinner_state), star = list.findViewById(R.id.spinner_star);
        // The spinners fill from a load, so their sizes are awaited: four status choices and six
        // star choices, with index 0 meaning no filter.
        await(() -> status.getAdapter() != null && status.getAdapter().getCount() == 4
                && star.getAdapter() != null && star.getAdapter().getCount() == 6);
        status.setSelection(1); // 待审核
        // An already-true await sits between each selection and its search click, giving the
        // selection a pass before the filter is read.
        await(() -> true);
        list.findViewById(R.id.textview_search).performClick();
        await(() -> count(rows) == 1 && "李四".equals(rowText(rows, 0, R.id.item_textview_name)));
        status.setSelection(0);
        star.setSelection(2); // 二星
        await(() -> true);
        list.findViewById(R.id.textview_search).performClick();
        await(() -> count(rows) == 1 && "赵六".equals(rowText(rows, 0, R.id.item_textview_name)));

        // The refused leave turns 赵六's state back to 已加入 while the 二星 filter still matches him.
        review(list, 0, R.id.textview_exit_not_agree); // 赵六 stays a member
        await(() -> count(rows) == 1 && "已加入".equals(rowText(rows, 0, R.id.item_textview_state)));
        star.setSelection(0);
        await(() -> true);
        list.findViewById(R.id.textview_search).performClick();
        await(() -> count(rows) == 3);
        review(list, 1, R.id.textview_join_not_agree); // 李四's application is dropped
        // With 李四's row gone, 赵六 moves from index 2 to index 1.
        await(() -> count(rows) == 2 && "赵六".equals(rowText(rows, 1, R.id.item_textview_name)));
    }
}
