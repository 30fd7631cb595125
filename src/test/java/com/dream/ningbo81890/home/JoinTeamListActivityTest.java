/*
 * Follows a team application from the home grid through the team list and its detail, then back
 * through MyTeamListActivity and MyTeamDetailActivity, against the server's teams and members
 * rows. confirm() accepts the latest AlertDialog, which each join or quit here raises before it is
 * sent. myTeams() and myTeam() build their screens anew on each call, so every check reads the
 * server's current rows. PersonTests.login provides the saved account that the join and quit steps
 * need.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Team;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.my.MyTeamDetailActivity;
import com.dream.ningbo81890.my.MyTeamListActivity;
import com.dream.ningbo81890.my.PersonTests;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class JoinTeamListActivityTest extends AppTest {

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ListView myTeams() {
        // Waits for at least one row, so it serves only an account that already has a team.
        ListView mine = rows(Robolectric.buildActivity(MyTeamListActivity.class).setup().get());
        await(() -> count(mine) > 0);
        return mine;
    }

    private static MyTeamDetailActivity myTeam(ListView mine, int row) {
        // row counts data rows only; the detail loads after setup, so its team name is polled.
        row(mine, row).performClick();
        MyTeamDetailActivity detail = Robolectric.buildActivity(MyTeamDetailActivity.class, next()).setup().get();
        await(() -> text(detail, R.id.textview_team_name).length() > 0);
        return detail;
    }

    @Test
    public void joiningATeamPutsItInMyTeamsWhereItCanBeQuit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHomeActivity home = (TabHomeActivity) main.getLocalActivityManager().getActivity("one");
        GridView grid = home.findViewById(R.id.gridview);
        // Grid cell 8 of the home tab starts JoinTeamListActivity.
        grid.getAdapter().getView(8, null, grid).performClick();
        JoinTeamListActivity teams = Robolectric.buildActivity(JoinTeamListActivity.class, next()).setup().get();
        ListView list = rows(teams);
        await(() -> count(list) == 3);
        // The keyword 江北 narrows the three teams to one.
        type(teams, R.id.edittext_keywords, "江北");
        teams.findViewById(R.id.textview_search).performClick();
        await(() -> count(list) == 1);
        assertEquals("江北区助老志愿服务队", rowText(list, 0, R.id.item_textview_name));

        row(list, 0).performClick();
        ActivityController<JoinTeamDetailActivity> c = Robolectric.buildActivity(JoinTeamDetailActivity.class, next()).setup();
        JoinTeamDetailActivity detail = c.get();
        await(() -> "陈老师".equals(text(detail, R.id.textview_linkman)));
        assertEquals("为辖区老人提供上门陪护和代购。", text(detail, R.id.textview_intro));
        // logged out, joining asks to log in first
        detail.findViewById(R.id.textview_join).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        PersonTests.login("zhangsan", "123456");
        // Pausing and resuming the detail lets it read the account that was just saved before join
        // is pressed a second time.
        c.pause().resume();
        detail.findViewById(R.id.textview_join).performClick();
        confirm();
        await(() -> "申请已提交，请等待团队审核".equals(ShadowToast.getTextOfLatestToast()));
        // After applying, the join button is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.textview_join).getVisibility());

        ListView mine = myTeams();
        // The pending team follows the one the account already belongs to, in row 1, with the
        // state 待审核.
        assertEquals(2, count(mine));
        assertEquals("江北区助老志愿服务队", rowText(mine, 1, R.id.item_textview_name));
        assertEquals("待审核", rowText(mine, 1, R.id.item_textview_state));
        MyTeamDetailActivity team = myTeam(mine, 1);
        // For a pending application the detail offers the exit button, which withdraws it, and
        // hides join.
        assertEquals(View.VISIBLE, team.findViewById(R.id.textview_exit_team).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.textview_join).getVisibility());
        team.findViewById(R.id.textview_exit_team).performClick();
        confirm();
        await(() -> "已撤回加入申请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, team.findViewById(R.id.textview_exit_team).getVisibility());

        // The withdrawn application is gone, so the list drops back to the one team the account
        // belongs to.
        mine = myTeams();
        assertEquals(1, count(mine));
        assertEquals("海曙区青年志愿者服务队", rowText(mine, 0, R.id.item_textview_name));
    }

    @Test
    public void aMemberQuittingWaitsForTheTeam() {
        PersonTests.login("zhangsan", "123456");
        Team one = new Team();
        // The account already belongs to team 1, so joining again is refused with 您已是该团队成员 and the
        // join button stays visible.
        one.setTeamid("1");
        JoinTeamDetailActivity join = Robolectric.buildActivity(JoinTeamDetailActivity.class,
                new Intent().putExtra(JoinTeamDetailActivity.INTENT_KEY_TEAM, one)).setup().get();
        join.findViewById(R.id.textview_join).performClick();
        confirm();
        await(() -> "您已是该团队成员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, join.findViewById(R.id.textview_join).getVisibility());

        ListView mine = myTeams();
        assertEquals("已加入", rowText(mine, 0, R.id.item_textview_state));
        MyTeamDetailActivity team = myTeam(mine, 0);
        assertEquals("2", text(team, R.id.textview_nums)); // lisi has only applied; zhaoliu, asking to leave, still counts
        team.findViewById(R.id.textview_exit_team).performClick();
        confirm();
        await(() -> "退出申请已提交，请等待团队审核".equals(ShadowToast.getTextOfLatestToast()));
        // The member row's status becomes "2" for a pending leave; the list then shows 申请退出, and
        // the detail offers neither exit nor join.
        assertEquals("2", ApiServer.rows("members").get(0).get("status"));
        mine = myTeams();
        assertEquals("申请退出", rowText(mine, 0, R.id.item_textview_state));
        team = myTeam(mine, 0);
        assertEquals(View.GONE, team.findViewById(R.id.textview_exit_team).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.textview_join).getVisibility());
    }
}
