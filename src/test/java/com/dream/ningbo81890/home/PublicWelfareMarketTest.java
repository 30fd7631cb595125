/*
 * Exercises the public-welfare market against ApiServer. The list pages and filters by type, order
 * and keyword. A detail shows a goods item's fields, picture and two intro tabs, and the buy form
 * orders against the stored stock. The detail helper opens the list's row i and returns once the
 * address is filled. A purchase is started from the detail, and its result is handed back by hand
 * so the detail reloads the stock.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PublicWelfareMarketTest extends AppTest {

    /** 首页第四格 -> 公益集市列表 */
    private static PublicWelfareMarketListActivity list() {
        return openCell(3, PublicWelfareMarketListActivity.class);
    }

    /** 列表第 i 行 -> 详情（等到详情加载完） */
    private static PublicWelfareMarketDetailActivity detail(PublicWelfareMarketListActivity list, int i) {
        // Row i must exist before it can be clicked, so this waits for more than i rows.
        await(() -> count(rows(list)) > i);
        row(rows(list), i).performClick();
        // The detail is built from the intent the row click started.
        PublicWelfareMarketDetailActivity d = Robolectric.buildActivity(PublicWelfareMarketDetailActivity.class, next()).setup().get();
        // Callers may read any field as soon as this returns, because the address text is already
        // non-empty.
        await(() -> text(d.getWindow().getDecorView(), R.id.textview_address).length() > 0);
        return d;
    }

    @Test
    public void listsByTypeOrderAndKeyInPages() {
        PublicWelfareMarketListActivity a = list();
        ListView list = rows(a);
        // Five rows come on the first page, and one pull-up adds the remaining two, seven in all.
        await(() -> count(list) == 5);
        PullToRefreshListView ptr = a.findViewById(R.id.pull_refresh_list_appeals);
        pullUp(ptr);
        await(() -> count(list) == 7);
        // The first row is checked column by column: name, price 30, inventory 20 and type.
        assertEquals("手工剪纸窗花", text(row(list, 0), R.id.item_textview_name));
        assertEquals("30", text(row(list, 0), R.id.textview_item_price));
        assertEquals("20", text(row(list, 0), R.id.item_textview_inventory));
        assertEquals("手工艺品", text(row(list, 0), R.id.item_textview_type));

        // 类型 (JTBM 11) and 排序 (JTBM 12), each after its placeholder
        Spinner type = a.findViewById(R.id.spinner_state_1), order = a.findViewById(R.id.spinner_target);
        // Both adapters are awaited before use: four types and three orders, each counting its
        // placeholder at item 0.
        await(() -> type.getAdapter() != null && type.getAdapter().getCount() == 4
                && order.getAdapter() != null && order.getAdapter().getCount() == 3);
        assertEquals("农副产品", type.getAdapter().getItem(2));
        type.setSelection(2);
        order.setSelection(1); // 价格从低到高
        a.findViewById(R.id.textview_search).performClick();
        // Type item 2 with low-to-high order leaves two goods. The egg row comes first, so it is
        // cheaper than the tea at 60.
        await(() -> count(list) == 2 && "农家土鸡蛋".equals(text(row(list, 0), R.id.item_textview_name)));
        assertEquals("高山云雾茶", text(row(list, 1), R.id.item_textview_name));

        // The keyword is padded with spaces and still matches the single tea row, with type and
        // order still selected.
        type(a, R.id.edittext_keywords, " 茶 ");
        a.findViewById(R.id.textview_search).performClick();
        await(() -> count(list) == 1 && "高山云雾茶".equals(text(row(list, 0), R.id.item_textview_name)));
    }

    @Test
    public void detailShowsFieldsPictureAndTabs() {
        // Row 2 of the list is the tea item.
        PublicWelfareMarketDetailActivity d = detail(list(), 2);
        assertEquals("高山云雾茶", text(d, R.id.textview_name));
        assertEquals("60", text(d, R.id.textview_price));
        assertEquals("库存:15", text(d, R.id.textview_inventory));
        assertEquals("类别:农副产品", text(d, R.id.textview_type));
        assertEquals("鄞州区东吴镇农户合作社", text(d, R.id.textview_address));
        assertEquals("陈大伯", text(d, R.id.textview_contact));
        assertEquals("0574-87100003", text(d, R.id.textview_phone));

        ViewPager pager = d.findViewById(R.id.viewpage_top_ad);
        // One picture gives one pager page and one indicator dot.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, ((LinearLayout) d.findViewById(R.id.linearylayout_point)).getChildCount());
        // instantiateItem builds the page's view so its image view can be reached.
        ImageView pic = ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.imageview_item_guide);
        await(() -> pic.getDrawable() instanceof BitmapDrawable); // market2.png from the server

        TextView intro = d.findViewById(R.id.textview_team_intro), story = d.findViewById(R.id.textview_store_intro);
        assertEquals("高山茶园手工采摘炒制。", intro.getText().toString());
        // The goods intro is shown first with the store story hidden, and the store tab swaps the
        // two.
        assertTrue(intro.isShown() && !story.isShown());
        d.findViewById(R.id.textview_tab_store).performClick();
        assertEquals("合作社帮扶山区低收入农户。", story.getText().toString());
        assertTrue(story.isShown() && !intro.isShown());
    }

    @Test
    public void buyingLowersTheStock() {
        PublicWelfareMarketDetailActivity d = detail(list(), 3); // 农家土鸡蛋, 50 in stock
        d.findViewById(R.id.textview_apply).performClick();
        Intent buyIntent = next();
        PublicWelfareMarketBuyActivity buy = Robolectric.buildActivity(PublicWelfareMarketBuyActivity.class, buyIntent).setup().get();
        type(buy, R.id.edittext_name, "王五");
        type(buy, R.id.edittext_phone, "13900000003");
        // The count starts at 1, so two adds and one subtract give 2.
        buy.findViewById(R.id.textview_add).performClick();
        buy.findViewById(R.id.textview_add).performClick();
        buy.findViewById(R.id.textview_min).performClick();
        assertEquals("2", text(buy, R.id.textview_num));
        buy.findViewById(R.id.textview_apply).performClick();
        // The buy form finishes on success, so this waits for the server's reply.
        await(buy::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = ApiServer.rows("marketorders").get(0);
        // Row 3 of the list is goods id 4, and the order keeps id, name, phone and count.
        assertEquals("4 王五 13900000003 2", order.get("goodsid") + " " + order.get("name") + " " + order.get("linkphone") + " " + order.get("count"));

        // Handing RESULT_OK back makes the detail reload, and 50 minus the 2 bought leaves 48.
        shadowOf(d).receiveResult(buyIntent, Activity.RESULT_OK, null);
        await(() -> "库存:48".equals(text(d, R.id.textview_inventory)));
    }

    @Test
    public void buyChecksNameAndPhoneAndTheServerChecksTheStock() {
        PublicWelfareMarketDetailActivity d = detail(list(), 1); // 竹编小篮, 8 in stock
        d.findViewById(R.id.textview_apply).performClick();
        PublicWelfareMarketBuyActivity buy = Robolectric.buildActivity(PublicWelfareMarketBuyActivity.class, next()).setup().get();
        buy.findViewById(R.id.textview_min).performClick(); // not below 1
        assertEquals("1", text(buy, R.id.textview_num));
        // Name is checked before phone, each with its own toast.
        buy.findViewById(R.id.textview_apply).performClick();
        assertEquals("请输入联系姓名！", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.edittext_name, "王五");
        buy.findViewById(R.id.textview_apply).performClick();
        assertEquals("请输入联系电话！", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.edittext_phone, "13900000003");
        for (int i = 0; i < 8; i++) buy.findViewById(R.id.textview_add).performClick(); // 9 of 8
        buy.findViewById(R.id.textview_apply).performClick();
        // Nine of eight passes the form's checks, but the server refuses with its stock message.
        // The form stays open and no order is stored.
        await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
        assertTrue(ApiServer.rows("marketorders").isEmpty());

        // sold out: no 购买
        PublicWelfareMarketListActivity again = list();
        ListView rows = rows(again);
        await(() -> count(rows) == 5);
        PullToRefreshListView ptr = again.findViewById(R.id.pull_refresh_list_appeals);
        pullUp(ptr);
        await(() -> count(rows) == 7);
        PublicWelfareMarketDetailActivity soldOut = detail(again, 5);
        assertEquals("库存:0", text(soldOut, R.id.textview_inventory));
        // With stock 0 the detail hides its buy button.
        assertEquals(View.GONE, soldOut.findViewById(R.id.textview_apply).getVisibility());
    }
}
