/*
 * Checks the team manager sign-in: correct credentials open the team center and mark the manager
 * as logged in, logging out behind a confirm dialog clears that mark, and the form refuses blank
 * fields itself while a wrong password is refused by the server.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;

import com.dream.ningbo81890.R;
import com.dream.ningbo81890.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TeamManagerLoginActivityTest extends TeamTest {

    @Test
    public void loginOpensTeamCenterAndLogoutClearsTheAccount() {
        TeamManagerCenterActivity center = login("hstd", "123456");
        assertEquals("欢迎您，海曙区青年志愿者服务队", text(center, R.id.textview_hello_msg));
        assertEquals("海曙区", text(center, R.id.textview_area));
        assertEquals(6, ((GridView) center.findViewById(R.id.gridview)).getAdapter().getCount());
        assertTrue(Utils.isLoginedTeamManager(center));

        center.findViewById(R.id.textview_logout).performClick();
        // The positive button confirms the logout; the center finishes after it, so the finish is
        // awaited rather than asserted at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(center::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.isLoginedTeamManager(center));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        TeamManagerLoginActivity login = Robolectric.buildActivity(TeamManagerLoginActivity.class).setup().get();
        login.findViewById(R.id.textview_login).performClick();
        // The blank-field toasts are asserted right after the click, so these checks run on the
        // form before any request; only the wrong-password toast below has to be awaited.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edittext_account, "hstd");
        login.findViewById(R.id.textview_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edittext_password, "111111");
        login.findViewById(R.id.textview_login).performClick();
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(Utils.isLoginedTeamManager(login));
    }
}
