/*
 * Drives the login screen end to end: from MainActivity's My popup, on its own, and through the
 * forgotten-password screen. It checks toasts, the saved account and the rows the ApiServer keeps.
 * The static login helper fills both fields and taps the button. personCenter chains the whole
 * popup-to-center path and returns a built PersonCenterActivity that other tests reuse. Server
 * replies come back later, so checks that follow a request go through await, while checks made
 * before any request read the toast at once.
 */
package com.dream.ningbo81890.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    /** Types account and password into the login screen and taps 登录. */
    static void login(LoginActivity login, String account, String password) {
        type(login, R.id.edittext_account, account);
        type(login, R.id.edittext_password, password);
        login.findViewById(R.id.textview_login).performClick();
    }

    /** Logs in through the login screen that the My popup starts; returns the personal center MainActivity opens. */
    public static PersonCenterActivity personCenter(String account, String password) {
        // The shared static user is replaced with an empty User before MainActivity is built, so
        // the tab starts from that state rather than from whatever an earlier test left.
        MyApplication.user = new User();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageview_tab_my).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_person).performClick();
        // Tapping the popup started LoginActivity for a result; the same intent builds the login
        // screen here and is handed back to main below, so the result matches that request.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login(login, account, password);
        await(login::isFinishing);
        // A successful login ends with RESULT_OK and with the account written to preferences.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(account, new SharedPreferencesSettings(login).getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, ""));

        // Delivers the login result to main as the system would, since the test builds each
        // activity by hand; open is then asked for the PersonCenterActivity.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        return open(main, PersonCenterActivity.class);
    }

    @Test
    public void loginFromMyPopupOpensPersonCenterWithTheUser() {
        PersonCenterActivity pc = personCenter("zhangsan", "123456");
        // These are the values the ApiServer holds for zhangsan, shown once the personal center
        // has loaded him.
        assertEquals("张三", text(pc, R.id.textview_user_name));
        assertEquals("36.5", text(pc, R.id.textview_server_time));
        assertEquals(3f, ((RatingBar) pc.findViewById(R.id.ratingbar_star)).getRating(), 0f);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldsTheirToasts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account is checked before the password, and both checks toast without a request, so
        // no await is needed; only the third attempt reaches the server.
        login(login, "", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login(login, "zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(login, "zhangsan", "654321");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the screen open for another try.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void forgotPasswordIsSentToTheRegisteredMobile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textview_forget_password).performClick();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // An empty mobile is refused locally; 13900000009 then reaches the server, which does not
        // know it; 13800000002 is accepted and the screen closes.
        forget.findViewById(R.id.textview_submit).performClick();
        assertEquals("请输入注册时的手机号码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edittext_mobile, "13900000009");
        forget.findViewById(R.id.textview_submit).performClick();
        await(() -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.edittext_mobile, "13800000002");
        forget.findViewById(R.id.textview_submit).performClick();
        await(forget::isFinishing);
        assertEquals("密码已发送至您的手机，请注意查收", ShadowToast.getTextOfLatestToast());
        // The ApiServer keeps each sent message in its sms rows; the first one must go to the
        // registered number and end with that account's password.
        Map<String, Object> sms = ApiServer.rows("sms").get(0);
        assertEquals("13800000002", sms.get("mobile"));
        assertTrue(((String) sms.get("content")).endsWith("lisi的密码为abc123"));
    }
}
