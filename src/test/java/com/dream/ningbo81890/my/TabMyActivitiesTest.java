/*
 * Checks TabMyActivity's labels before and after accounts are saved, and TabMy2Activity with and
 * without a logged-in volunteer. The local login saves the account and password but sets
 * MyApplication.user to null, unlike PersonTests.login. So any user these screens show comes from
 * what they load for themselves.
 */
package com.dream.ningbo81890.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import java.awt.Color;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** TabMyActivity and TabMy2Activity, which a host starts. */
public class TabMyActivitiesTest extends AppTest {

    static void login(String account, String password) {
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
        MyApplication.user = null;
    }

    @Test
    public void tabMyNamesTheCentersOnceLoggedIn() {
        // Built before any account is saved, so it shows the logged-out label.
        TabMyActivity out = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        assertEquals("志愿者登录", text(out, R.id.textview_person));
        login("zhangsan", "123456");
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        // Also saving a team manager account makes the second label read 团队管理.
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT_TEAM_MANAGER, "hstd");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD_TEAM_MANAGER, "123456");
        TabMyActivity in = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        assertEquals("个人中心", text(in, R.id.textview_person));
        assertEquals("团队管理", text(in, R.id.textview_team));
    }

    @Test
    public void tabMy2ShowsTheLoggedInUserAndChangesTheAvatar() throws Exception {
        login("zhangsan", "123456");
        TabMy2Activity a = Robolectric.buildActivity(TabMy2Activity.class).setup().get();
        // The name is awaited because, with no user in memory, it arrives from a request; the
        // fields checked next come from the same load.
        await(() -> "张三".equals(text(a, R.id.textview_true_name)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_user_info).getVisibility());
        assertEquals("V0001", text(a, R.id.textview_num));
        assertEquals("13800000001", text(a, R.id.textview_phone));
        assertEquals("36.5", text(a, R.id.textview_server_time));
        // a new avatar: ChangeIconActivity, the camera, the upload (WJSC), ZYZXG type 6 and the refreshed user
        a.findViewById(R.id.imageview_avatar).performClick();
        byte[] avatar = RegisterActivityTest.pickPhoto(a, R.id.change_icon_camera, Color.BLUE);
        // Waits for the uploaded path as the personal center test does, but here the photo comes
        // from the camera cell and is blue.
        await(() -> MyApplication.user.getPic().contains("upload"));
        assertArrayEquals(avatar, RegisterActivityTest.fetch(MyApplication.user.getPic()));
    }

    @Test
    public void tabMy2LoggedOutAsksToLogIn() {
        // An empty saved account and password count as logged out. The user info block is hidden
        // but keeps its space, and the login button starts LoginActivity for a result.
        login("", "");
        TabMy2Activity a = Robolectric.buildActivity(TabMy2Activity.class).setup().get();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.linearlayout_user_info).getVisibility());
        a.findViewById(R.id.textview_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
