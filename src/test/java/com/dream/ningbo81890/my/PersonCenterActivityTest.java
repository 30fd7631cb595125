/*
 * Checks the personal center's grid of eight cells, logout, avatar upload, the QR code screen and
 * password change. center builds zhangsan's logged-in state directly, without the login screen: it
 * saves his account and password and parses MyApplication.user from the ApiServer's first users
 * row. cell taps one grid cell and returns the intent it started, which the later tests build into
 * the next screen. changePassword fills the three fields and submits. Only the server's refusal
 * and its success need await; the two field checks toast at once.
 */
package com.dream.ningbo81890.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import apiserver.ApiServer;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.home.ConsultListActivity;
import com.dream.ningbo81890.home.MoreFunctionApplyServiceCertificateActivity;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import java.awt.Color;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonCenterActivityTest extends AppTest {

    /** zhangsan logged in (saved account, MyApplication.user as ZYZ gives it), his personal center open. */
    static PersonCenterActivity center() {
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "zhangsan");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "123456");
        // Passing the stored row through JSON turns the map into a User with the same fields.
        MyApplication.user = JSON.parseObject(JSON.toJSONString(ApiServer.rows("users").get(0)), User.class);
        return Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
    }

    /** Taps the center's cell i and returns the screen it starts. */
    static Intent cell(PersonCenterActivity pc, int i) {
        GridView grid = pc.findViewById(R.id.gridview);
        // getView with no recycled view builds the cell fresh; tapping it runs the click handling
        // the adapter set on it, and the started intent is then read from the shadow.
        grid.getAdapter().getView(i, null, grid).performClick();
        return shadowOf(pc).getNextStartedActivity();
    }

    @Test
    public void eightCellsStartTheirScreens() {
        PersonCenterActivity pc = center();
        Class<?>[] screens = {MyProjectListActivity.class, MyTeamListActivity.class, PersonInfoActivity.class,
                MyQRcodeActivity.class, ChangePasswordActivity.class, MoreFunctionApplyServiceCertificateActivity.class,
                ConsultListActivity.class, PersonNotificationListActivity.class};
        // The grid must hold exactly eight cells, matching the screens listed above in order.
        assertEquals(8, ((GridView) pc.findViewById(R.id.gridview)).getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            Intent next = cell(pc, i);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Cell 6 opens the consult list with the extra INTENT_KEY_FROM set to 1; a missing
            // extra would read as the default 0.
            if (i == 6) assertEquals(1, next.getIntExtra(ConsultListActivity.INTENT_KEY_FROM, 0));
        }
    }

    @Test
    public void logoutClearsTheSavedAccount() {
        PersonCenterActivity pc = center();
        pc.findViewById(R.id.textview_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前用户吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(pc::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(pc);
        // Reading with the default "x" tells a value written as "" apart from a key that was
        // removed, which would return "x".
        assertEquals("", prefs.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "x"));
        assertEquals("", prefs.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "x"));
        assertEquals("", prefs.getPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, "x"));
    }

    @Test
    public void newAvatarIsUploadedAndTheRefreshedUserShowsIt() throws Exception {
        PersonCenterActivity pc = center();
        pc.findViewById(R.id.imageview_avatar).performClick();
        byte[] avatar = RegisterActivityTest.pickPhoto(pc, R.id.change_icon_native, Color.RED);
        // The user's pic becomes an uploaded path only after both the upload and the refreshed
        // user have come back, so the await covers both requests.
        await(() -> MyApplication.user.getPic().contains("upload"));
        assertEquals(MyApplication.user.getPic(), ApiServer.rows("users").get(0).get("pic"));
        // The bytes fetched from the new path must equal the picked photo.
        assertArrayEquals(avatar, RegisterActivityTest.fetch(MyApplication.user.getPic()));
        // the next visit shows the uploaded picture (sampled down for the view), not the 48x48 placeholder
        ImageView iv = Robolectric.buildActivity(PersonCenterActivity.class).setup().get().findViewById(R.id.imageview_avatar);
        await(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() != 48);
    }

    @Test
    public void myQrCodeShowsTheServedImage() {
        // Cell 3 is MyQRcodeActivity, as in the list in the first test.
        MyQRcodeActivity qr = Robolectric.buildActivity(MyQRcodeActivity.class, cell(center(), 3)).setup().get();
        ImageView iv = qr.findViewById(R.id.imageview_qrcode);
        await(() -> iv.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 120); // qrcode.png, not the placeholder
    }

    static void changePassword(ChangePasswordActivity a, String old, String new1, String new2) {
        type(a, R.id.edittext_password_old, old);
        type(a, R.id.edittext_password_1, new1);
        type(a, R.id.edittext_password_2, new2);
        a.findViewById(R.id.textview_submit).performClick();
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, cell(center(), 4))
                .setup().get();
        // Both new fields agree and the old password is right, so the server accepts and the
        // screen closes.
        changePassword(change, "123456", "888888", "888888");
        await(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("888888", new SharedPreferencesSettings(change)
                .getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, ""));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password now fails at the server and the new one logs in.
        LoginActivityTest.login(login, "zhangsan", "123456");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivityTest.login(login, "zhangsan", "888888");
        await(login::isFinishing);
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, cell(center(), 4))
                .setup().get();
        // Checks run in this order: an empty old password, then mismatched new ones, both without
        // a request; only the wrong old password 000000 goes to the server, hence the await.
        changePassword(change, "", "1", "1");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        changePassword(change, "123456", "888888", "888889");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword(change, "000000", "888888", "888888");
        await(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
    }
}
