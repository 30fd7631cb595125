/*
 * Tests registration from the login screen, with its server-fed spinners, the team picker and two
 * photos, and then checks that the next start logs the new user in. The jpeg() helper writes
 * one-colour JPEG files that stand for the images returned by the gallery, camera and crop steps.
 * pickPhoto() plays every step of that chain by relaying each activity result back to the
 * registering screen, then returns the crop's bytes so the uploaded file can be compared with
 * them. choose() waits for a spinner's list from the server before selecting an entry. The second
 * test walks the required fields in the order the form checks them.
 */
package com.dream.ningbo81890.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.ChangeIconActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.SplashActivity;
import com.dream.ningbo81890.model.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTest {

    /** A JPEG of size x size in one colour, as the host's camera, gallery or crop writes it. */
    static void jpeg(File f, int size, Color color) throws Exception {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Every pixel gets the same colour, so images differ only by size and colour.
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, color.getRGB());
        // Parent directories are created because the camera and crop output paths come from the
        // app's intents.
        f.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", f);
    }

    /**
     * Picks a photo through ChangeIconActivity (button change_icon_native: gallery, change_icon_camera: camera),
     * the host handing back the picked image and its 300x300 crop. Returns the cropped file's bytes.
     */
    static byte[] pickPhoto(Activity a, int button, Color color) throws Exception {
        // The caller must have clicked the photo view first, so that the screen has started
        // ChangeIconActivity for a result.
        Intent iconIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ChangeIconActivity icon = Robolectric.buildActivity(ChangeIconActivity.class, iconIntent).setup().get();
        icon.findViewById(button).performClick();
        // The chooser's own result code and intent are handed back, so the screen reacts as it
        // would in the app.
        shadowOf(a).receiveResult(iconIntent, shadowOf(icon).getResultCode(), shadowOf(icon).getResultIntent());
        Intent host = shadowOf(a).getNextStartedActivityForResult().intent;
        if (button == R.id.change_icon_native) {
            assertEquals(Intent.ACTION_GET_CONTENT, host.getAction());
            File picked = File.createTempFile("picked", ".jpg");
            jpeg(picked, 640, color);
            // The gallery answers with the picked file's Uri in the result data.
            shadowOf(a).receiveResult(host, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, host.getAction());
            // The camera writes to the file named in EXTRA_OUTPUT and returns null data, so the
            // image is written there first.
            jpeg(new File(((Uri) host.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, color);
            shadowOf(a).receiveResult(host, Activity.RESULT_OK, null);
        }
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes its 300x300 image to the path in its "output" extra.
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        jpeg(out, 300, color);
        // The bytes are read before the result is delivered, so they are the exact content the
        // screen then uploads.
        byte[] bytes = Files.readAllBytes(out.toPath());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        await(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts keeps this upload message from satisfying a later toast check.
        ShadowToast.reset();
        return bytes;
    }

    /** Selects the spinner's item labelled label once the server's list has arrived. */
    static void choose(Activity a, int id, String label) {
        Spinner s = a.findViewById(id);
        // position returns -1 until the server's list holds the label, so this waits for the list
        // to load.
        await(() -> s.getAdapter() != null && position(s, label) >= 0);
        s.setSelection(position(s, label));
        // Then waits until the spinner reports the new selection.
        await(() -> label.equals(s.getSelectedItem()));
    }

    static int position(Spinner s, String label) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            // Items are compared with equals against the label, so only items equal to that string
            // match.
            if (label.equals(s.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    @Test
    public void registerWithListsTeamAndPhotosThenNextStartLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textview_register).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.edittext_account, "wangwu");
        type(reg, R.id.edittext_password, "pw8888");
        type(reg, R.id.edittext_name, "王五");
        type(reg, R.id.edittext_idcard, "330203199505053456");
        type(reg, R.id.edittext_mobile, "13900000005");
        // The district, street and community are chosen in that order, because each list follows
        // the one before, as the second test shows.
        choose(reg, R.id.spinner_zzmm, "共青团员");
        choose(reg, R.id.spinner_zj_type, "护照");
        choose(reg, R.id.spinner_qx, "海曙区");
        choose(reg, R.id.spinner_jd, "月湖街道");
        choose(reg, R.id.spinner_sq, "银杏社区");
        // The community list for 月湖街道 holds three entries.
        assertEquals(3, ((Spinner) reg.findViewById(R.id.spinner_sq)).getAdapter().getCount());

        reg.findViewById(R.id.textview_team).performClick();
        Intent teamIntent = shadowOf(reg).getNextStartedActivityForResult().intent;
        RegisterChooseTeamListActivity teams = Robolectric.buildActivity(RegisterChooseTeamListActivity.class, teamIntent)
                .setup().get();
        ListView list = ((PullToRefreshListView) teams.findViewById(R.id.pull_refresh_list_appeals)).getRefreshableView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2); // 3 teams, header and footer
        type(teams, R.id.edittext_keywords, "助老");
        teams.findViewById(R.id.textview_search).performClick();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2);
        // Position 1 is the first team after the header, the only one matching 助老.
        list.getAdapter().getView(1, null, list).performClick();
        // The team list's result is relayed back, which fills the team field on the form.
        shadowOf(reg).receiveResult(teamIntent, shadowOf(teams).getResultCode(), shadowOf(teams).getResultIntent());
        assertEquals("江北区助老志愿服务队", text(reg, R.id.textview_team));

        reg.findViewById(R.id.imageview_zjz).performClick();
        byte[] zjz = pickPhoto(reg, R.id.change_icon_native, Color.BLUE);
        reg.findViewById(R.id.imageview_qsz).performClick();
        byte[] qsz = pickPhoto(reg, R.id.change_icon_camera, Color.GREEN);

        reg.findViewById(R.id.textview_register).performClick();
        await(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // Index 3 is the fourth row, after the three existing users that the second test counts.
        Map<String, Object> u = ApiServer.rows("users").get(3);
        // The area is stored as the district, street and community names joined together.
        assertEquals("海曙区月湖街道银杏社区", u.get("areacode"));
        assertEquals("2", u.get("zzmm"));
        assertEquals("2", u.get("zjlx"));
        // The uploaded ID photo matches the cropped file's bytes exactly.
        assertArrayEquals(zjz, fetch((String) u.get("zjz")));
        assertArrayEquals(qsz, fetch((String) u.get("qsz")));
        Map<String, Object> member = ApiServer.rows("members").get(3);
        assertEquals("2", member.get("teamid"));
        assertEquals("wangwu", member.get("username"));

        // Clearing the in-memory user means the name and ID card below can only come from what the
        // splash screen loads at start.
        MyApplication.user = new User();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(splash::isFinishing);
        assertEquals("王五", MyApplication.user.getName());
        assertEquals("330203199505053456", MyApplication.user.getIdcardnum());
    }

    @Test
    public void requiredFieldsToastInOrderAndTakenNameShowsServerMessage() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The toasts follow the order in which the form checks its fields; the ID card and mobile
        // fields are never filled.
        String[] toasts = {"请输入用户名", "请输入密码", "请输入姓名", "请选择政治面貌", "请选择证件类型", "请选择区县",
                "请选择街道", "请选择社区"};
        Runnable[] fill = {() -> type(reg, R.id.edittext_account, "zhangsan"), () -> type(reg, R.id.edittext_password, "1"),
                () -> type(reg, R.id.edittext_name, "张三"), () -> choose(reg, R.id.spinner_zzmm, "群众"),
                () -> choose(reg, R.id.spinner_zj_type, "身份证"), () -> choose(reg, R.id.spinner_qx, "江北区"),
                () -> choose(reg, R.id.spinner_jd, "白沙街道"), () -> choose(reg, R.id.spinner_sq, "正大社区")};
        // Each click shows the toast for the first empty field, and then that field is filled, so
        // one more check passes on the next round.
        for (int i = 0; i < toasts.length; i++) {
            reg.findViewById(R.id.textview_register).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
        reg.findViewById(R.id.textview_register).performClick();
        // Once every checked field is filled, the request reaches the server, which refuses the
        // existing user name zhangsan.
        await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!reg.isFinishing());
        // The refused registration adds no user, so the count stays at 3.
        assertEquals(3, ApiServer.rows("users").size());

        // a new district asks again for the street, and a new street for the community
        choose(reg, R.id.spinner_qx, "海曙区");
        reg.findViewById(R.id.textview_register).performClick();
        // Choosing 海曙区 clears the street chosen for 江北区.
        assertEquals("请选择街道", ShadowToast.getTextOfLatestToast());
        choose(reg, R.id.spinner_jd, "月湖街道");
        reg.findViewById(R.id.textview_register).performClick();
        assertEquals("请选择社区", ShadowToast.getTextOfLatestToast());
    }
}
