/*
 * Tests the tiny-wish screens against the rows kept by ApiServer. It covers the list with its
 * state, area, unit and keyword filters and paging, the detail page with its claim button, the
 * claim form that asks for name, phone and ID card, and the second claim form for a logged-in
 * volunteer. The static helpers select, dialog, confirm and login are reused by other tests
 * through static imports. Each claim test ends by checking the result code the form set and the
 * rows ApiServer stored, or that no row was stored.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.SplashActivity;
import com.dream.ningbo81890.model.TinyWish;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TinyWishListActivityTest extends AppTest {

    /**
     * Moves a spinner to a position once its entries exist.
     */
    static void select(Activity a, int spinner, int position) {
        Spinner s = a.findViewById(spinner);
        // The spinner's entries arrive after setup, so the test waits until position is a valid
        // index before selecting it.
        await(() -> s.getCount() > position);
        s.setSelection(position);
        // This lets the looper run so the selection's work is done before the caller goes on.
        await(() -> true);
    }

    /** The shown result dialog (not a progress dialog) with this message, or null. */
    static AlertDialog dialog(String message) {
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly, and only
        // dialogs still showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) return (AlertDialog) d;
        }
        return null;
    }

    /**
     * Waits for the result dialog with this message, then clicks its positive button.
     */
    static void confirm(String message) {
        await(() -> dialog(message) != null);
        dialog(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true); // the dialog hands the click on through the looper
    }

    /** Logs zhangsan in the way the app does at its start: saved account, then the splash's login. */
    static void login() {
        // The splash logs in from the saved account and password, so both must be stored before it
        // is built.
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "zhangsan");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "123456");
        // Gives the app a fresh User for the splash login to fill.
        MyApplication.user = new User();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        // Takes the activity the finished splash started, so later calls to next() see only what
        // the test itself starts.
        next();
    }

    @Test
    public void listsByStateKeyAreaAndUnitPageByPageAndOpensNearby() {
        // Grid cell 1 of the home screen opens the wish list.
        TinyWishListActivity a = openCell(1, TinyWishListActivity.class);
        ListView list = rows(a);
        // The first page holds five rows under the preselected state.
        await(() -> count(list) == 5);
        assertEquals("待认领", ((Spinner) a.findViewById(R.id.spinner_state)).getSelectedItem());
        pullUp(a.findViewById(R.id.pull_refresh_list_appeals));
        await(() -> count(list) == 6); // the 7th wish is 已认领

        type(a, R.id.edittext_keywords, "老人");
        // The keyword only applies on the search click.
        a.findViewById(R.id.textview_search).performClick();
        await(() -> count(list) == 1);
        assertEquals("为独居老人安装一个扶手", text(row(list, 0), R.id.item_textview_name));

        select(a, R.id.spinner_area, 1); // 海曙区
        a.findViewById(R.id.textview_unit).performClick();
        // Picking the unit starts the filter screen for a result, and the chosen area's code
        // travels as an extra.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("330203", pick.getStringExtra(TinyWishUnitFilterActivity.INTENT_KEY_AREA));
        TinyWishUnitFilterActivity units = Robolectric.buildActivity(TinyWishUnitFilterActivity.class, pick).setup().get();
        ListView parents = units.findViewById(R.id.listview_parent);
        ListView children = units.findViewById(R.id.listview_child);
        await(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 3); // 单位, 鼓楼街道, 月湖街道
        // Clicking parent 1 loads its two children, and choosing child 0 finishes the filter
        // screen at once.
        parents.getAdapter().getView(1, null, parents).performClick();
        await(() -> children.getAdapter().getCount() == 2);
        children.getAdapter().getView(0, null, children).performClick();
        assertTrue(units.isFinishing());
        // The list and the filter screen are separate Robolectric activities, so the filter
        // screen's result is handed to the list by hand, with the same intent as the request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(units).getResultIntent());
        assertEquals("鼓楼社区", text(a, R.id.textview_unit));

        // The keyword is cleared while the area and unit filters stay, which leaves the one wish
        // listed for that unit.
        type(a, R.id.edittext_keywords, "");
        a.findViewById(R.id.textview_search).performClick();
        await(() -> count(list) == 1);
        View wish = row(list, 0);
        assertEquals("给孩子们添置一批课外读物", text(wish, R.id.item_textview_name));
        assertEquals("鼓楼社区留守儿童", text(wish, R.id.item_textview_xyr));
        assertEquals("待认领", text(wish, R.id.item_textview_state));

        a.findViewById(R.id.textview_next).performClick();
        Intent nearby = next();
        assertEquals(SearchActivityNearbyListActivity.class.getName(), nearby.getComponent().getClassName());
        // getIntExtra falls back to 0, so a 1 here shows the extra was really set.
        assertEquals(1, nearby.getIntExtra(SearchActivityNearbyListActivity.INTENT_KEY_FROM, 0));
    }

    @Test
    public void claimWithNamePhoneAndIdcardDropsTheClaimButton() throws Exception {
        TinyWishListActivity a = openCell(1, TinyWishListActivity.class);
        await(() -> count(rows(a)) == 5);
        row(rows(a), 0).performClick();
        // The detail screen is built from the intent the row click started.
        TinyWishDetailActivity detail = Robolectric.buildActivity(TinyWishDetailActivity.class, next()).setup().get();
        View claim = detail.findViewById(R.id.textview_submit);
        // The claim button only appears after the detail has loaded.
        await(() -> claim.getVisibility() == View.VISIBLE);
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://www.volunteer-service.example/files/wish1.html", url);
        assertTrue(page(url).contains("给孩子们添置一批课外读物"));

        claim.performClick();
        Intent ci = shadowOf(detail).getNextStartedActivityForResult().intent;
        TinyWishClaimActivity c = Robolectric.buildActivity(TinyWishClaimActivity.class, ci).setup().get();
        View submit = c.findViewById(R.id.textview_submit);
        // The form checks name, phone and ID card in that order, so each submit names the first
        // empty field, and the remark is optional.
        submit.performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        type(c, R.id.edittext_name, "王五");
        submit.performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        type(c, R.id.edittext_phone, "13900000003");
        submit.performClick();
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        type(c, R.id.edittext_idcard, "330203198505051234");
        type(c, R.id.edittext_remark, "周末送到");
        submit.performClick();
        confirm("认领成功，工作人员会尽快与您联系");
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // Handing RESULT_OK back to the detail makes it hide the claim button, because the claimed
        // wish no longer offers it.
        shadowOf(detail).receiveResult(ci, Activity.RESULT_OK, null);
        await(() -> claim.getVisibility() == View.GONE);
        // The claim row records the wish id and the claimant's details, and the wish's status
        // changes to claimed.
        Map<String, Object> stored = ApiServer.rows("wishclaims").get(0);
        assertEquals("1", stored.get("id"));
        assertEquals("王五", stored.get("name"));
        assertEquals("330203198505051234", stored.get("idcard"));
        assertEquals("已认领", ApiServer.rows("wishes").get(0).get("status"));
    }

    @Test
    public void loggedInVolunteerClaimsWithClaim2() {
        // The second claim form takes the name from the logged-in user, so it needs the login
        // first.
        login();
        // The wish carries only its id.
        TinyWish wish = new TinyWish();
        wish.setId("3");
        TinyWishClaim2Activity c = Robolectric.buildActivity(TinyWishClaim2Activity.class,
                new Intent().putExtra(TinyWishClaim2Activity.INTENT_KEY_TINY_WISH, wish)).setup().get();
        await(() -> "张三".equals(text(c.getWindow().getDecorView(), R.id.textview_name)));
        c.findViewById(R.id.textview_submit).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        type(c, R.id.edittext_phone, "13800000001");
        c.findViewById(R.id.textview_submit).performClick();
        // This form reports success with a toast and finishes itself, instead of showing a dialog.
        await(c::isFinishing);
        assertEquals("认领成功，工作人员会尽快与您联系", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        Map<String, Object> stored = ApiServer.rows("wishclaims").get(0);
        assertEquals("zhangsan", stored.get("username"));
        assertEquals("张三", stored.get("name"));
        // The third stored wish row has its button flag set to N after the claim.
        assertEquals("N", ApiServer.rows("wishes").get(2).get("button"));
    }

    @Test
    public void claimingAClaimedWishShowsTheServersMessage() {
        TinyWish wish = new TinyWish();
        wish.setId("7");
        TinyWishClaimActivity c = Robolectric.buildActivity(TinyWishClaimActivity.class,
                new Intent().putExtra(TinyWishClaimActivity.INTENT_KEY_TINY_WISH, wish)).setup().get();
        type(c, R.id.edittext_name, "王五");
        type(c, R.id.edittext_phone, "13900000003");
        type(c, R.id.edittext_idcard, "330203198505051234");
        c.findViewById(R.id.textview_submit).performClick();
        confirm("该心愿已被认领");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
        assertTrue(ApiServer.rows("wishclaims").isEmpty());
    }
}
