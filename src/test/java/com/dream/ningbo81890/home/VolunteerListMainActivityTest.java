/*
 * Checks the volunteer ranking screens opened from the 'more' section: the hall of fame and the
 * team and volunteer rankings by service time or count. The rows() helper turns a list into text,
 * one "rank name value" line per row, so a whole ranking is compared as one string.
 * totalThenMonth() reads the total tab, then the month tab. monthAtOnceThenTotal() picks the month
 * tab while the total list's first request is still held by the server, and then returns the same
 * text layout. The two helpers share expected strings, so a tab picked too early must still get
 * its own ranking.
 */
package com.dream.ningbo81890.home;

import static com.dream.ningbo81890.home.NewsListActivityTest.loadedUrl;
import static com.dream.ningbo81890.home.VoluntarySchoolMainActivityTest.more;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class VolunteerListMainActivityTest extends AppTest {

    /** Each row of the list as "rank name value" (+ " 党员" where its badge shows). */
    private static String rows(PullToRefreshListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            View r = row(list, i);
            // Each line takes the rank, name and value views in that order, separated by spaces.
            sb.append(text(r, R.id.textview_item_no)).append(' ').append(text(r, R.id.textview_item_title)).append(' ')
                    .append(text(r, R.id.textview_item_time))
                    .append(r.findViewById(R.id.imageview_item_dy).getVisibility() == View.VISIBLE ? " 党员" : "").append('\n');
        }
        return sb.toString();
    }

    /** The total list, then the month tab's list, of a ranking screen. */
    private static String totalThenMonth(Activity ranking) {
        PullToRefreshListView total = ranking.findViewById(R.id.pull_refresh_list_total);
        // A count above zero means the total tab's first page has arrived.
        await(() -> count(total) > 0);
        String s = rows(total);
        ranking.findViewById(R.id.textview_tab_month).performClick();
        PullToRefreshListView month = ranking.findViewById(R.id.pull_refresh_list_month);
        await(() -> count(month) > 0);
        // "--" separates the two lists in the returned text.
        return s + "--\n" + rows(month);
    }

    /** As totalThenMonth, with the month tab picked while the total list's first page is still loading. */
    private static String monthAtOnceThenTotal(Class<? extends Activity> cls) {
        // Opening the screen and picking the month tab both happen inside whileServerWaits, before
        // the total list's first page is answered.
        Activity ranking = whileServerWaits(() -> {
            Activity a = open(cls, next());
            a.findViewById(R.id.textview_tab_month).performClick();
            return a;
        });
        PullToRefreshListView month = ranking.findViewById(R.id.pull_refresh_list_month);
        await(() -> count(month) > 0);
        String s = rows(month);
        ranking.findViewById(R.id.textview_tab_total).performClick();
        PullToRefreshListView total = ranking.findViewById(R.id.pull_refresh_list_total);
        await(() -> count(total) > 0);
        // Total comes first in the returned text, as in totalThenMonth, so the same expected
        // strings serve both tests.
        return rows(total) + "--\n" + s;
    }

    @Test
    public void hallOfFameOpensItsPages() {
        more(R.id.textview_volunteer);
        VolunteerListMainActivity screen = open(VolunteerListMainActivity.class, next());
        screen.findViewById(R.id.textview_tab_famous).performClick();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list);
        // The hall of fame has three entries, and row 1 opens famous2.html in the browser screen.
        await(() -> count(list) == 3);
        assertEquals("助老模范：陈老师和她的服务队", text(row(list, 1), R.id.textview_item_title));
        row(list, 1).performClick();
        assertEquals("http://www.volunteer-service.example/files/famous2.html",
                loadedUrl(open(MyBrowserAcitivty.class, next())));
    }

    @Test
    public void teamAndVolunteerRankingsByTimeOrCountInTotalOrThisMonth() {
        more(R.id.textview_volunteer);
        VolunteerListMainActivity screen = open(VolunteerListMainActivity.class, next());

        screen.findViewById(R.id.imageview_team).performClick();
        VolunteerListSortChooseActivity teams = open(VolunteerListSortChooseActivity.class, next());
        // One chooser activity serves both rankings, and only its title tells teams from
        // volunteers.
        assertEquals("志愿团队排行榜", text(teams.getWindow().getDecorView(), R.id.textview_title));
        // textview_time ranks by service time; the volunteer branch below uses textview_times for
        // service count.
        teams.findViewById(R.id.textview_time).performClick();
        // The two tabs order teams differently: 江北区助老志愿服务队 is third in total hours but first this
        // month, so mixing up the lists would fail.
        assertEquals("1 海曙区青年志愿者服务队 1260\n2 鄞州区环保志愿服务队 980\n3 江北区助老志愿服务队 640 党员\n--\n"
                        + "1 江北区助老志愿服务队 52 党员\n2 海曙区青年志愿者服务队 46\n3 鄞州区环保志愿服务队 30\n",
                totalThenMonth(open(VolunteerListTeamServerTimeListActivity.class, next())));

        screen.findViewById(R.id.imageview_volunteer).performClick();
        VolunteerListSortChooseActivity volunteers = open(VolunteerListSortChooseActivity.class, next());
        assertEquals("志愿者排行榜", text(volunteers.getWindow().getDecorView(), R.id.textview_title));
        volunteers.findViewById(R.id.textview_times).performClick();
        VolunteerListVolunteerServerTimeListActivity byCount = open(VolunteerListVolunteerServerTimeListActivity.class, next());
        assertEquals("服务次数", text(byCount.getWindow().getDecorView(), R.id.textview_title));
        // Counts differ per tab too, for example 李四 ranks third in total with 2 but first this
        // month with 2.
        assertEquals("1 张三 12 党员\n2 赵六 6\n3 李四 2\n--\n1 李四 2\n2 张三 1 党员\n3 赵六 0\n", totalThenMonth(byCount));
    }

    @Test
    public void aTabPickedWhileTheFirstPageLoadsGetsItsOwnRanking() {
        more(R.id.textview_volunteer);
        VolunteerListMainActivity screen = open(VolunteerListMainActivity.class, next());
        screen.findViewById(R.id.imageview_team).performClick();
        open(VolunteerListSortChooseActivity.class, next()).findViewById(R.id.textview_time).performClick();
        // The expected strings are those of the test above, so picking the month tab early must
        // not change either list.
        assertEquals("1 海曙区青年志愿者服务队 1260\n2 鄞州区环保志愿服务队 980\n3 江北区助老志愿服务队 640 党员\n--\n"
                        + "1 江北区助老志愿服务队 52 党员\n2 海曙区青年志愿者服务队 46\n3 鄞州区环保志愿服务队 30\n",
                monthAtOnceThenTotal(VolunteerListTeamServerTimeListActivity.class));
        screen.findViewById(R.id.imageview_volunteer).performClick();
        open(VolunteerListSortChooseActivity.class, next()).findViewById(R.id.textview_times).performClick();
        assertEquals("1 张三 12 党员\n2 赵六 6\n3 李四 2\n--\n1 李四 2\n2 张三 1 党员\n3 赵六 0\n",
                monthAtOnceThenTotal(VolunteerListVolunteerServerTimeListActivity.class));
    }
}
