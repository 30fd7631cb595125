/*
 * Drives the public-welfare bus screens from the home grid through the list, a trip's detail page,
 * its history of earlier trips, the sign-up form and the offer-help form. Each test reaches its
 * screen by clicking a view and building the next activity from the intent that click started,
 * taken with next(). The list() and detail() helpers chain these steps and wait for the server's
 * data, so later tests start on a loaded screen. Results are checked in the rows that
 * ApiServer.rows returns for busapplies and busproviders, and in the toasts shown.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PublicWelfareBusTest extends AppTest {

    /**
     * Base of every trip page URL, so a detail screen is known to be loaded once its WebView last
     * loaded FILES plus the trip's page name.
     */
    private static final String FILES = "http://www.volunteer-service.example/files/";

    /** 首页第五格 -> 公益巴士列表 */
    private static PublicWelfareBusListActivity list() {
        PublicWelfareBusListActivity a = openCell(4, PublicWelfareBusListActivity.class);
        // The first page holds five trips, so a count of 5 means the first page has arrived.
        await(() -> count(rows(a)) == 5);
        return a;
    }

    private static String url(Activity a) {
        // Reads the WebView's last loaded URL through its Robolectric shadow, which lets the await
        // calls below tell when a detail page has finished.
        return shadowOf((WebView) a.findViewById(R.id.webview_detail)).getLastLoadedUrl();
    }

    /** 列表第一行（敬老院慰问巴士 第7期）-> 详情，等到页面加载 */
    private static PublicWelfareBusDetailActivity detail() {
        row(rows(list()), 0).performClick();
        // next() yields the intent the row click started, so the detail screen gets the trip's own
        // extras.
        PublicWelfareBusDetailActivity d = Robolectric.buildActivity(PublicWelfareBusDetailActivity.class, next()).setup().get();
        // Row 0 is trip 107, whose page is bus107.html.
        await(() -> (FILES + "bus107.html").equals(url(d)));
        return d;
    }

    @Test
    public void listsBusesInPagesAndByKey() {
        PublicWelfareBusListActivity a = list();
        ListView list = rows(a);
        assertEquals("敬老院慰问巴士 第7期", text(row(list, 0), R.id.item_textview_name));
        // 20 places in all and 2 taken; signingUpIsRecorded expects 3 after one more application.
        assertEquals("20", text(row(list, 0), R.id.textview_item_num_total));
        assertEquals("2", text(row(list, 0), R.id.item_textview_num_had));
        assertEquals("报名中", text(row(list, 0), R.id.item_textview_state));
        PullToRefreshListView ptr = a.findViewById(R.id.pull_refresh_list_appeals);
        // Pulling up asks for page two, which adds one trip to the first five, giving 6.
        pullUp(ptr);
        await(() -> count(list) == 6);
        assertEquals("乡村助学巴士 第1期", text(row(list, 5), R.id.item_textview_name));

        // A keyword search replaces the rows instead of appending, so only the one matching trip
        // remains.
        type(a, R.id.edittext_keywords, "义诊");
        a.findViewById(R.id.textview_search).performClick();
        await(() -> count(list) == 1 && "社区义诊巴士 第1期".equals(text(row(list, 0), R.id.item_textview_name)));
    }

    @Test
    public void tripDetailWithPagedHistoryAndAHistoryTripsPage() {
        PublicWelfareBusDetailActivity d = detail();
        assertEquals("我要报名", text(d, R.id.textview_next));
        ListView history = d.findViewById(R.id.pull_refresh_list_history);
        // The history of earlier trips loads on its own after the page, five to its first page.
        await(() -> history.getAdapter() != null && history.getAdapter().getCount() == 5);
        assertEquals("敬老院慰问巴士 第6期", text(history.getAdapter().getView(0, null, history), R.id.item_textview_name));
        assertEquals("2024-05-25", text(history.getAdapter().getView(0, null, history), R.id.item_textview_time));
        PullToRefreshScrollView ptr = d.findViewById(R.id.pull_to_refresh_scrollview);
        // The private listener field is read by reflection so the pull-up handler can be called
        // directly, without a drag gesture.
        PullToRefreshBase.OnRefreshListener2<?> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullUpToRefresh(null);
        await(() -> history.getAdapter().getCount() == 6);

        history.getAdapter().getView(1, null, history).performClick(); // 第5期
        PublicWelfareBusDetailHistoryActivity h = Robolectric.buildActivity(PublicWelfareBusDetailHistoryActivity.class, next()).setup().get();
        await(() -> (FILES + "bus105.html").equals(url(h)));
        assertEquals("", text(h, R.id.textview_next)); // ended: no sign-up
    }

    @Test
    public void aHistoryPullWithoutNetworkEndsItsIndicator() {
        PublicWelfareBusDetailActivity d = detail();
        // With no active network, the pull below takes the offline path.
        shadowOf(d.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PullToRefreshScrollView ptr = d.findViewById(R.id.pull_to_refresh_scrollview);
        // setRefreshing(false) puts the indicator into its refreshing state without scrolling, so
        // the await below shows that the offline pull handler ends it.
        ptr.setRefreshing(false);
        PullToRefreshBase.OnRefreshListener2<?> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        pull.onPullDownToRefresh(null);
        await(() -> !ptr.isRefreshing());
        assertEquals(d.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingUpIsRecorded() {
        PublicWelfareBusDetailActivity d = detail();
        d.findViewById(R.id.textview_next).performClick();
        PublicWelfareBusApplyActivity apply = Robolectric.buildActivity(PublicWelfareBusApplyActivity.class, next()).setup().get();
        apply.findViewById(R.id.textview_apply).performClick();
        // The form checks name, then phone, then ID card, and each click with a missing field
        // shows its toast and stays open.
        assertEquals("请输入联系姓名！", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.edittext_name, "王五");
        apply.findViewById(R.id.textview_apply).performClick();
        assertEquals("请输入联系电话！", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.edittext_phone, "13900000003");
        apply.findViewById(R.id.textview_apply).performClick();
        assertEquals("请输入身份证号！", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.edittext_idcard, "330203199505051234");
        apply.findViewById(R.id.textview_apply).performClick();
        await(apply::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Index 2 is the third row because two applications exist beforehand, as the ended-trip
        // test's size check of 2 shows.
        Map<String, Object> r = ApiServer.rows("busapplies").get(2);
        assertEquals("107 王五 13900000003 330203199505051234", r.get("xcid") + " " + r.get("name") + " " + r.get("linkphone") + " " + r.get("idcard"));

        // Reopening the list shows trip 107's count of applicants going from 2 to 3.
        PublicWelfareBusListActivity again = list();
        assertEquals("3", text(row(rows(again), 0), R.id.item_textview_num_had));
    }

    @Test
    public void signingUpForAnEndedTripGetsTheServersMessage() {
        PublicWelfareBusDetailActivity d = detail();
        ListView history = d.findViewById(R.id.pull_refresh_list_history);
        await(() -> history.getAdapter() != null && history.getAdapter().getCount() == 5);
        // Row 0 of the history is 第6期, a trip that has ended, yet its page still opens the sign-up
        // form, so the refusal comes from the server.
        history.getAdapter().getView(0, null, history).performClick();
        PublicWelfareBusDetailHistoryActivity h = Robolectric.buildActivity(PublicWelfareBusDetailHistoryActivity.class, next()).setup().get();
        await(() -> url(h) != null);
        h.findViewById(R.id.textview_next).performClick();
        PublicWelfareBusApplyActivity apply = Robolectric.buildActivity(PublicWelfareBusApplyActivity.class, next()).setup().get();
        type(apply, R.id.edittext_name, "王五");
        type(apply, R.id.edittext_phone, "13900000003");
        type(apply, R.id.edittext_idcard, "330203199505051234");
        apply.findViewById(R.id.textview_apply).performClick();
        await(() -> "该行程已停止报名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        // The refused application adds no row.
        assertEquals(2, ApiServer.rows("busapplies").size());
    }

    @Test
    public void offeringHelpRecordsThePickedPost() {
        PublicWelfareBusListActivity a = list();
        a.findViewById(R.id.textview_next).performClick();
        Intent offerIntent = next();
        PublicWelfareBusProviderActivity p = Robolectric.buildActivity(PublicWelfareBusProviderActivity.class, offerIntent).setup().get();
        GridView posts = p.findViewById(R.id.gridview_dep);
        // Three posts load into the grid from the server.
        await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3);
        assertEquals("讲解员", text(posts.getAdapter().getView(1, null, posts), R.id.textview_item_dep));
        p.findViewById(R.id.textview_apply).performClick();
        assertEquals("请输入联系姓名", ShadowToast.getTextOfLatestToast());
        type(p, R.id.edittext_name, "赵六");
        p.findViewById(R.id.textview_apply).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        type(p, R.id.edittext_phone, "13900000004");
        // Clicking cell 1 picks 讲解员, and the stored offer then holds resource "2" with that post
        // name.
        posts.getAdapter().getView(1, null, posts).performClick();
        p.findViewById(R.id.textview_apply).performClick();
        await(p::isFinishing);
        assertEquals("提交成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> offers = ApiServer.rows("busproviders");
        assertEquals(1, offers.size());
        assertEquals("赵六 13900000004 2 讲解员", offers.get(0).get("name") + " " + offers.get(0).get("linkphone") + " "
                + offers.get(0).get("resource") + " " + offers.get(0).get("post"));
        shadowOf(a).receiveResult(offerIntent, Activity.RESULT_OK, null); // the list reloads from page 1
        await(() -> count(rows(a)) == 5);
    }
}
