/*
 * Drives MainActivity through Robolectric against the replacement server that AppTest resets
 * before each test. The tests cover the home tab shown first, the version check that may raise an
 * update dialog, the "my" and "more" popups, and the push tags that follow the logged-in user.
 * Each test builds a fresh activity with main(). Started screens are read through AppTest.next()
 * or the activity's shadow, and every read consumes one start, so checks follow the order of the
 * clicks. Results that come back from worker threads are polled with await, which also drains the
 * main looper.
 */
package com.dream.ningbo81890;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import apiserver.ApiServer;

import cn.jpush.android.api.JPushInterface;

import com.dream.ningbo81890.home.TabHomeActivity;
import com.dream.ningbo81890.home.TeamManagerCenterActivity;
import com.dream.ningbo81890.home.TeamManagerLoginActivity;
import com.dream.ningbo81890.home.VoluntarySchoolMainActivity;
import com.dream.ningbo81890.home.VolunteerListMainActivity;
import com.dream.ningbo81890.home.ConsultListActivity;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.my.PersonCenterActivity;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * Each call builds a new MainActivity and brings it up with setup(); the update tests do
     * nothing else, so whatever the activity does while starting is what reaches the server.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Scans every dialog shown so far for an AlertDialog titled 更新提醒 and returns null when none
     * matches, which is how the older-version test proves no offer was made; String.valueOf keeps
     * a null title from throwing.
     */
    static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "更新提醒".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Compares class names rather than intents, so a missing start fails as expected-versus-null
     * instead of throwing a NullPointerException.
     */
    static void assertStarted(Class<?> cls) {
        Intent next = next();
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void showsHomeTabFirst() {
        MainActivity main = main();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabHomeActivity);
        // The container must hold exactly one child view once start-up is done.
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.linearlayout_contain)).getChildCount());
    }

    @Test
    public void newerServerVersionOffersUpdateAndRejectsUnsignedArchive() {
        main();
        // The dialog only appears after the version answer is posted back to the main looper, so
        // it is polled rather than read right after setup.
        await(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("1.新增志愿活动搜索\n2.修复已知问题", String.valueOf(shadowOf(dialog).getMessage()));
        // Accepting the update fetches the archive; the served one fails its check, so the test
        // expects the failure toast, no apk left under IMAGES_SAVE_PATH and no install screen
        // started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Utils.IMAGES_SAVE_PATH + "ningbo81890.apk").exists());
        assertNull(next());
    }

    @Test
    public void olderServerVersionOffersNoUpdate() throws Exception {
        // versions compare by number: 1.9 is older than 1.10
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.10";
        // The installed name is 1.10 and the server row says 1.9; compared as plain strings "1.9"
        // sorts after "1.10", so this passes only when the parts after the dot are compared as 9
        // against 10.
        ApiServer.rows("app").get(0).put("version", "1.9");
        MainActivity main = main();
        // success turns true once the version request has answered; the short sleep and one more
        // drain give any dialog posted after that a chance to show before asserting that none did.
        await(() -> main.success);
        Thread.sleep(200);
        await(() -> true);
        assertNull(updateDialog());
    }

    @Test
    public void myPopupOpensLoginOrPersonCenterByLoginState() {
        MainActivity main = main();
        // The first pass runs logged out, so the person entry starts LoginActivity for a result
        // instead of opening the centre.
        main.findViewById(R.id.imageview_tab_my).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof TabMyDialog);
        popup.findViewById(R.id.textview_person).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Choosing an entry dismisses the popup.
        assertFalse(popup.isShowing());
        // LoginActivity's RESULT_OK (request 11) opens the personal center
        shadowOf(main).receiveResult(login, android.app.Activity.RESULT_OK, new Intent());
        assertStarted(PersonCenterActivity.class);

        // Still logged out, the team entry likewise asks for the team manager's login, again for a
        // result.
        main.findViewById(R.id.imageview_tab_my).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_team).performClick();
        assertEquals(TeamManagerLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Both account pairs are saved in preferences before the popup is opened again, so it
        // reads the new state when it is shown.
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(main);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "zhangsan");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "123456");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT_TEAM_MANAGER, "team1");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD_TEAM_MANAGER, "123456");
        main.findViewById(R.id.imageview_tab_my).performClick();
        popup = ShadowDialog.getLatestDialog();
        // Once an account is saved, the person entry's label reads 个人中心.
        assertEquals("个人中心", ((android.widget.TextView) popup.findViewById(R.id.textview_person)).getText().toString());
        popup.findViewById(R.id.textview_person).performClick();
        assertStarted(PersonCenterActivity.class);
        main.findViewById(R.id.imageview_tab_my).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_team).performClick();
        assertStarted(TeamManagerCenterActivity.class);
    }

    @Test
    public void morePopupOpensItsThreeScreens() {
        MainActivity main = main();
        // ids and screens are parallel arrays: entry i of the more popup must start screens[i],
        // and the popup is opened afresh on each pass.
        int[] ids = {R.id.textview_volunteer, R.id.textview_my_ask, R.id.textview_voluntary_school};
        Class<?>[] screens = {VolunteerListMainActivity.class, ConsultListActivity.class, VoluntarySchoolMainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(R.id.imageview_tab_more).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup instanceof TabMoreDialog);
            popup.findViewById(ids[i]).performClick();
            assertStarted(screens[i]);
        }
    }

    @Test
    public void pushTagsFollowTheLoggedInUser() {
        // The tag is set on MyApplication.user before the activity is built, so the tags
        // registered at start-up come from it.
        User user = new User();
        user.setJgTag("vol_zhangsan");
        MyApplication.user = user;
        MainActivity main = main();
        assertEquals(Collections.singleton("vol_zhangsan"), JPushInterface.getTags());

        // a later login broadcasts ACTION_SET_TAG; an invalid tag cancels the whole call
        user.setJgTag("lisi");
        main.sendBroadcast(new Intent(MainActivity.ACTION_SET_TAG));
        await(() -> Collections.singleton("lisi").equals(JPushInterface.getTags()));
        // A space and a "!" make this tag invalid, so the tag set from the previous broadcast is
        // expected to remain.
        user.setJgTag("bad tag!");
        main.sendBroadcast(new Intent(MainActivity.ACTION_SET_TAG));
        // An always-true condition just lets the workers end and the looper drain once before the
        // check.
        await(() -> true);
        assertEquals(Collections.singleton("lisi"), JPushInterface.getTags());
    }
}
