/*
 * Runs the news list opened from the seventh home cell. It has two tabs, each with its own
 * pull-to-refresh list: keyword search, a second page loaded by pulling up, and rows that open the
 * in-app browser. The page a row opens is fetched back from the replacement server. One test holds
 * the server's answers back so that a tab can be switched before the first page arrives.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import apiserver.ApiServer;

import com.alibaba.fastjson.JSONObject;
import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsListActivityTest extends AppTest {

    static String loadedUrl(MyBrowserAcitivty browser) {
        // The last URL handed to the browser's WebView, which is what the row or the default
        // chose.
        return shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The news list that the home tab's cell opens, its first tab's first page shown. */
    static NewsListActivity news() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHomeActivity home = (TabHomeActivity) main.getLocalActivityManager().getActivity("one");
        GridView grid = home.findViewById(R.id.gridview);
        grid.getAdapter().getView(6, null, grid).performClick();
        NewsListActivity news = open(NewsListActivity.class, next());
        // Returns only after the first tab's first page of 5 rows has arrived.
        await(() -> count((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list_zhongxin)) == 5);
        return news;
    }

    @Test
    public void tabsSearchPagesAndOpensANewsPage() throws Exception {
        NewsListActivity news = news();
        PullToRefreshListView center = news.findViewById(R.id.pull_refresh_list_zhongxin);
        assertEquals("宁波市志愿服务工作会议召开", text(row(center, 0), R.id.textview_item_title));
        pullUp(center);
        // Pulling up asks for the next page and adds its rows to the list. 6 rows means the second
        // page holds one news item.
        await(() -> count(center) == 6);

        news.findViewById(R.id.textview_tab_jiceng).performClick();
        PullToRefreshListView local = news.findViewById(R.id.pull_refresh_list_jiceng);
        await(() -> count(local) == 2);
        type(news, R.id.edittext_keywords, "助老");
        news.findViewById(R.id.textview_search).performClick();
        await(() -> count(local) == 1);
        View item = row(local, 0);
        assertEquals("2024-05-08", text(item, R.id.textview_item_time));
        assertEquals("51", text(item, R.id.textview_item_views));

        item.performClick();
        MyBrowserAcitivty browser = open(MyBrowserAcitivty.class, next());
        assertEquals("http://www.volunteer-service.example/files/news8.html", loadedUrl(browser));
        assertEquals("白沙社区助老服务走进家庭", text(browser.getWindow().getDecorView(), R.id.textview_title));
        assertTrue(page(loadedUrl(browser)).contains("<p>白沙社区志愿者走进独居老人家中，提供助老服务。</p>"));
    }

    @Test
    public void aTabPickedWhileTheFirstPageLoadsGetsItsOwnNews() {
        // While the lambda runs, every server answer waits on the server class's lock. The tab is
        // switched before the first tab's page has arrived.
        NewsListActivity news = whileServerWaits(() -> {
            NewsListActivity a = openCell(6, NewsListActivity.class);
            a.findViewById(R.id.textview_tab_jiceng).performClick();
            return a;
        });
        PullToRefreshListView local = news.findViewById(R.id.pull_refresh_list_jiceng);
        // Waits for any rows, then asserts exactly 2. A page meant for the other tab would show up
        // as a wrong count instead of a time-out.
        await(() -> count(local) > 0);
        assertEquals(2, count(local));
        news.findViewById(R.id.textview_tab_zhongxin).performClick();
        PullToRefreshListView center = news.findViewById(R.id.pull_refresh_list_zhongxin);
        // No await is needed: both tabs' answers had been applied by the time the earlier wait
        // ended.
        assertEquals(5, count(center));
        assertEquals("宁波市志愿服务工作会议召开", text(row(center, 0), R.id.textview_item_title));
    }

    @Test
    public void aNewsRowAddedLaterOpensItsOwnPage() throws Exception {
        // Inserted at index 0, so it becomes the first row of the first tab. Its url points at a
        // page that the server builds from the same row.
        ApiServer.rows("news").add(0, new JSONObject(true).fluentPut("id", "11").fluentPut("type", "1")
                .fluentPut("title", "志愿服务驿站正式启用").fluentPut("time", "2024-05-28").fluentPut("hits", "0")
                .fluentPut("url", "http://www.volunteer-service.example/files/news11.html").fluentPut("content", "驿站为志愿者提供休息场所。"));
        NewsListActivity news = news();
        row((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list_zhongxin), 0).performClick();
        assertTrue(page(loadedUrl(open(MyBrowserAcitivty.class, next()))).contains("<h1>志愿服务驿站正式启用</h1>"));
    }

    @Test
    public void browserWithoutUrlLoadsItsDefault() {
        // Started with no extras, the browser falls back to a default address and the title 浏览器.
        MyBrowserAcitivty browser = Robolectric.buildActivity(MyBrowserAcitivty.class).setup().get();
        assertEquals("http://www.baidu.com/", loadedUrl(browser));
        assertEquals("浏览器", text(browser.getWindow().getDecorView(), R.id.textview_title));
    }
}
