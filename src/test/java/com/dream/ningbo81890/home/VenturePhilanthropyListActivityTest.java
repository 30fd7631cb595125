/*
 * Tests the venture-philanthropy list, its detail page, and subscribing through the role-choice
 * screen. It borrows login and select from TinyWishListActivityTest. A volunteer subscribes after
 * the splash login, while a team manager subscribes from credentials written straight into
 * SharedPreferencesSettings. Each path checks the claim form's name field and label, its prompts
 * or toast, then the claim row and the venture row that ApiServer holds.
 */
package com.dream.ningbo81890.home;

import static com.dream.ningbo81890.home.TinyWishListActivityTest.login;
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
import com.dream.ningbo81890.model.VenturePhilanthropy;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VenturePhilanthropyListActivityTest extends AppTest {

    @Test
    public void listsByStateAndAmount() {
        VenturePhilanthropyListActivity a = Robolectric.buildActivity(VenturePhilanthropyListActivity.class).setup().get();
        ListView list = rows(a);
        await(() -> count(list) == 2); // 募集中 is preselected
        select(a, R.id.spinner_range, 1); // 1万元以下
        // Spinner choices take effect only on the search click.
        a.findViewById(R.id.textview_search).performClick();
        await(() -> count(list) == 1);
        View venture = row(list, 0);
        assertEquals("青少年心理辅导热线", text(venture, R.id.item_textview_name));
        assertEquals("8000元", text(venture, R.id.item_textview_money));
        assertEquals("募集中", text(venture, R.id.item_textview_state));

        // The range goes back to index 0 before the state changes, so only the state filter
        // narrows this search.
        select(a, R.id.spinner_range, 0);
        select(a, R.id.spinner_state, 2); // 已结束
        a.findViewById(R.id.textview_search).performClick();
        // Count and name are awaited together, because the list holds a single row both before and
        // after this search.
        await(() -> count(list) == 1 && "河道清洁志愿行动".equals(text(row(list, 0), R.id.item_textview_name)));
    }

    @Test
    public void volunteerSubscribesFromTheDetailThroughTheRoleChoice() {
        // The claim form fills the volunteer's name from the logged-in user.
        login();
        VenturePhilanthropyListActivity a = Robolectric.buildActivity(VenturePhilanthropyListActivity.class).setup().get();
        await(() -> count(rows(a)) == 2);
        row(rows(a), 0).performClick();
        VenturePhilanthropyDetailActivity detail = Robolectric.buildActivity(VenturePhilanthropyDetailActivity.class, next()).setup().get();
        View subscribe = detail.findViewById(R.id.textview_submit);
        // The subscribe button shows only once the detail has loaded.
        await(() -> subscribe.getVisibility() == View.VISIBLE);
        assertEquals("http://www.volunteer-service.example/files/venture1.html",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        subscribe.performClick();
        // The detail starts the role choice for a result, and the role choice starts the claim
        // form the same way, so both intents are kept to hand results back in reverse order.
        Intent ri = shadowOf(detail).getNextStartedActivityForResult().intent;
        VenturePhilanthropyClaimRoleChooseActivity role = Robolectric.buildActivity(VenturePhilanthropyClaimRoleChooseActivity.class, ri).setup().get();
        role.findViewById(R.id.textview_volunteer).performClick();
        Intent ci = shadowOf(role).getNextStartedActivityForResult().intent;
        VenturePhilanthropyClaimActivity c = Robolectric.buildActivity(VenturePhilanthropyClaimActivity.class, ci).setup().get();
        await(() -> "张三".equals(text(c.getWindow().getDecorView(), R.id.textview_name)));
        assertEquals("姓名", text(c.getWindow().getDecorView(), R.id.textview_name_label));
        type(c, R.id.edittext_money, "25000");
        type(c, R.id.edittext_phone, "13800000001");
        c.findViewById(R.id.textview_submit).performClick();
        await(c::isFinishing);
        assertEquals("认购成功，感谢您的支持", ShadowToast.getTextOfLatestToast());

        // An OK result from the claim form makes the role choice finish, and its own result code
        // is then passed on to the detail.
        shadowOf(role).receiveResult(ci, Activity.RESULT_OK, null);
        assertTrue(role.isFinishing());
        shadowOf(detail).receiveResult(ri, shadowOf(role).getResultCode(), null);
        await(() -> subscribe.getVisibility() == View.GONE); // 25000 more reaches the target
        Map<String, Object> stored = ApiServer.rows("ventureclaims").get(0);
        assertEquals("zhangsan", stored.get("username"));
        // The volunteer button stores role "1", and the team path below stores "2".
        assertEquals("1", stored.get("role"));
        assertEquals("25000", stored.get("amount"));
        // The first venture row is now marked as ended.
        assertEquals("已结束", ApiServer.rows("ventures").get(0).get("status"));
    }

    @Test
    public void rolesAskToLogInFirstAndATeamSubscribes() {
        VenturePhilanthropy venture = new VenturePhilanthropy();
        venture.setId("2");
        VenturePhilanthropyClaimRoleChooseActivity role = Robolectric.buildActivity(VenturePhilanthropyClaimRoleChooseActivity.class,
                new Intent().putExtra(VenturePhilanthropyClaimRoleChooseActivity.INTENT_KEY_VENTURE_PHILANTHROPY, venture)).setup().get();
        // With no saved login, each role button starts its own login screen instead of the claim
        // form.
        role.findViewById(R.id.textview_volunteer).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        role.findViewById(R.id.textview_team).performClick();
        assertEquals(TeamManagerLoginActivity.class.getName(), next().getComponent().getClassName());

        // A saved team-manager account, password and user JSON let the team button go straight to
        // the claim form, and the team name shown comes from that JSON's teamname.
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(role);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT_TEAM_MANAGER, "hstd");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD_TEAM_MANAGER, "123456");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO_TEAM_MANAGER, "{\"teamname\":\"海曙区青年志愿者服务队\"}");
        role.findViewById(R.id.textview_team).performClick();
        VenturePhilanthropyClaimActivity c = Robolectric.buildActivity(VenturePhilanthropyClaimActivity.class,
                shadowOf(role).getNextStartedActivityForResult().intent).setup().get();
        await(() -> "海曙区青年志愿者服务队".equals(text(c.getWindow().getDecorView(), R.id.textview_name)));
        assertEquals("团队名称", text(c.getWindow().getDecorView(), R.id.textview_name_label));
        View submit = c.findViewById(R.id.textview_submit);
        // The prompts come in order: amount first, then phone.
        submit.performClick();
        assertEquals("请输入认购金额", ShadowToast.getTextOfLatestToast());
        // "0" passes the empty check, so the next submit complains about the phone instead.
        type(c, R.id.edittext_money, "0");
        submit.performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        type(c, R.id.edittext_phone, "0574-87000001");
        submit.performClick();
        // The invalid-amount prompt appears only after a delay, so it is awaited and not asserted
        // at once.
        await(() -> "请输入正确的认购金额".equals(ShadowToast.getTextOfLatestToast()));
        type(c, R.id.edittext_money, "2000");
        submit.performClick();
        await(c::isFinishing);
        Map<String, Object> stored = ApiServer.rows("ventureclaims").get(0);
        assertEquals("2", stored.get("role"));
        assertEquals("海曙区青年志愿者服务队", stored.get("name"));
        // The second venture row keeps its button flag at Y after this subscription.
        assertEquals("Y", ApiServer.rows("ventures").get(1).get("button"));
    }
}
