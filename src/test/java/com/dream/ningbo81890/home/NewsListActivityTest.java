package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsListActivityTest extends AppTest {

    static String loadedUrl(MyBrowserAcitivty browser) {
        return shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void tabsSearchPagesAndOpensANewsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHomeActivity home = (TabHomeActivity) main.getLocalActivityManager().getActivity("one");
        GridView grid = home.findViewById(R.id.gridview);
        grid.getAdapter().getView(6, null, grid).performClick();
        NewsListActivity news = open(NewsListActivity.class, next());
        PullToRefreshListView center = news.findViewById(R.id.pull_refresh_list_zhongxin);
        await(() -> count(center) == 5);
        assertEquals("宁波市志愿服务工作会议召开", text(row(center, 0), R.id.textview_item_title));
        pullUp(center);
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
        assertEquals("http://www.volunteer-service.example/files/news.html?id=8", loadedUrl(browser));
        assertEquals("白沙社区助老服务走进家庭", text(browser.getWindow().getDecorView(), R.id.textview_title));
    }

    @Test
    public void browserWithoutUrlLoadsItsDefault() {
        MyBrowserAcitivty browser = Robolectric.buildActivity(MyBrowserAcitivty.class).setup().get();
        assertEquals("http://www.baidu.com/", loadedUrl(browser));
        assertEquals("浏览器", text(browser.getWindow().getDecorView(), R.id.textview_title));
    }
}
