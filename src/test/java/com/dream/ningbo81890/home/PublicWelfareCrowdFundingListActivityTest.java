/*
 * Exercises the crowd-funding screens against ApiServer. The list filters by category and range
 * and pages on pull-up. A donation goes from the detail through the claim form and back, and the
 * server refuses a zero amount. The claim form is started for a result, so the detail reloads only
 * after that result is handed back by hand.
 */
package com.dream.ningbo81890.home;

import static com.dream.ningbo81890.home.TinyWishListActivityTest.confirm;
import static com.dream.ningbo81890.home.TinyWishListActivityTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.PublicWelfareCrowdFund;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublicWelfareCrowdFundingListActivityTest extends AppTest {

    @Test
    public void listsByCategoryAndStatePageByPage() {
        PublicWelfareCrowdFundingListActivity a = openCell(2, PublicWelfareCrowdFundingListActivity.class);
        ListView list = rows(a);
        // The first page shows five funds, and pulling up adds one more, six in all.
        await(() -> count(list) == 5);
        pullUp(a.findViewById(R.id.pull_refresh_list_appeals));
        await(() -> count(list) == 6);

        select(a, R.id.spinner_state, 1); // 类别 助学
        a.findViewById(R.id.textview_search).performClick();
        // Category item 1 narrows the list to two funds, and row 1 is checked by name.
        await(() -> count(list) == 2);
        assertEquals("贫困家庭助学金", text(row(list, 1), R.id.item_textview_name));

        // The category is reset to item 0 so that only range item 2 narrows the next search,
        // leaving one ended fund at 100%.
        select(a, R.id.spinner_state, 0);
        select(a, R.id.spinner_range, 2); // 筹款结束
        a.findViewById(R.id.textview_search).performClick();
        await(() -> count(list) == 1);
        View fund = row(list, 0);
        assertEquals("山区饮水工程", text(fund, R.id.item_textview_name));
        assertEquals("100%", text(fund, R.id.textview_item_ckjd));
        assertEquals("筹款结束", text(fund, R.id.item_textview_state));
    }

    @Test
    public void donationIsRecordedAndTheDetailReloads() throws Exception {
        PublicWelfareCrowdFundingListActivity a = openCell(2, PublicWelfareCrowdFundingListActivity.class);
        await(() -> count(rows(a)) == 5);
        assertEquals("筹款中", text(row(rows(a), 0), R.id.item_textview_state));
        row(rows(a), 0).performClick();
        // The detail is built from the intent the tapped row started.
        PublicWelfareCrowdFundingDetailActivity detail =
                Robolectric.buildActivity(PublicWelfareCrowdFundingDetailActivity.class, next()).setup().get();
        View donate = detail.findViewById(R.id.textview_submit);
        // The loaded page's URL is read only once the donate button has become visible.
        await(() -> donate.getVisibility() == View.VISIBLE);
        assertEquals("http://www.volunteer-service.example/files/fund1.html",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        donate.performClick();
        // The claim form is started for a result, and its intent is kept so the result can be
        // handed back later.
        Intent ci = shadowOf(detail).getNextStartedActivityForResult().intent;
        PublicWelfareCrowdFundingClaimActivity c = Robolectric.buildActivity(PublicWelfareCrowdFundingClaimActivity.class, ci).setup().get();
        type(c, R.id.edittext_name, "王五");
        type(c, R.id.edittext_phone, "13900000003");
        type(c, R.id.edittext_money, "6800");
        // Spinner item 2 is what the stored row later shows as paytype 2.
        select(c, R.id.spinner_type, 2); // 现金
        c.findViewById(R.id.textview_submit).performClick();
        // The server's answer comes as a dialog, and the form then holds RESULT_OK.
        confirm("捐款成功，感谢您的爱心");
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // The result is passed back with no data, and the waits below then check the detail's
        // reload.
        shadowOf(detail).receiveResult(ci, Activity.RESULT_OK, null);
        await(() -> donate.getVisibility() == View.GONE); // 6800 more reaches the target
        // The reloaded page shows 10000 raised including the 6800, and the fund row now has jkrs
        // 13 and status 99.
        assertTrue(page(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl()).contains("<p>已筹金额（元）：10000</p>"));
        Map<String, Object> stored = ApiServer.rows("donations").get(0);
        assertEquals("王五", stored.get("name"));
        assertEquals("6800", stored.get("amount"));
        assertEquals("2", stored.get("paytype"));
        Map<String, Object> fund = ApiServer.rows("funds").get(0);
        assertEquals("13", fund.get("jkrs"));
        assertEquals("99", fund.get("status"));
    }

    @Test
    public void serverRefusesAZeroDonation() {
        // Builds the claim form directly for fund 2 without going through the list.
        PublicWelfareCrowdFund fund = new PublicWelfareCrowdFund();
        fund.setId("2");
        PublicWelfareCrowdFundingClaimActivity c = Robolectric.buildActivity(PublicWelfareCrowdFundingClaimActivity.class,
                new Intent().putExtra(PublicWelfareCrowdFundingClaimActivity.INTENT_KEY_VENTURE_PHILANTHROPY, fund)).setup().get();
        type(c, R.id.edittext_name, "王五");
        type(c, R.id.edittext_phone, "13900000003");
        // An amount of 0 is not empty, so the local checks pass and the refusal comes from the
        // server.
        type(c, R.id.edittext_money, "0");
        c.findViewById(R.id.textview_submit).performClick();
        confirm("请输入正确的捐款金额");
        // A refused form keeps Android's default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertTrue(ApiServer.rows("donations").isEmpty());
    }
}
