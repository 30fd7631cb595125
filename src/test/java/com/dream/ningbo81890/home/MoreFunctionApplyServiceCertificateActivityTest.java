/*
 * Drives the service-certificate form through Robolectric as a logged-in account. A time field
 * opens the picker activity for a result, and the picker's result is fed back by hand. Each submit
 * is checked by the toast it produces. The first test walks the form's checks in their order
 * (start time, end time, empty email, bad email) and then reads the stored row from ApiServer's
 * certificates table. The second test picks an end a year before the start and expects a refusal
 * with nothing stored.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import antistatic.spinnerwheel.AbstractWheel;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.my.PersonTests;
import com.dream.ningbo81890.wheel.FullTimePickerCustomActivity;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MoreFunctionApplyServiceCertificateActivityTest extends AppTest {

    private MoreFunctionApplyServiceCertificateActivity screen;

    @Before
    public void open() {
        // Logging in before the screen is built lets the first test find the account's name
        // already shown on it.
        PersonTests.login("zhangsan", "123456");
        screen = Robolectric.buildActivity(MoreFunctionApplyServiceCertificateActivity.class).setup().get();
    }

    /** Taps a time field and picks, on FullTimePickerCustomActivity, the year this year - 5 + yearItem at hour o'clock. */
    private void pick(int field, int yearItem, int hour) {
        screen.findViewById(field).performClick();
        // The started intent is kept so the picker's result can be delivered against it at the end
        // of pick.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FullTimePickerCustomActivity.class.getName(), started.intent.getComponent().getClassName());
        FullTimePickerCustomActivity picker = Robolectric.buildActivity(FullTimePickerCustomActivity.class, started.intent).setup().get();
        AbstractWheel day = picker.findViewById(R.id.day);
        // Wheel items are chosen only after the day wheel has children, so the picker has built
        // its wheels before they are set.
        await(() -> day.getChildCount() > 0);
        ((AbstractWheel) picker.findViewById(R.id.country)).setCurrentItem(yearItem);
        ((AbstractWheel) picker.findViewById(R.id.hour)).setCurrentItem(hour);
        picker.findViewById(R.id.textview_next).performClick();
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the form as onActivityResult would receive them.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private void submit(String email, String toast) {
        type(screen, R.id.edittext_email, email);
        screen.findViewById(R.id.textview_submit).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickedTimesAndEmailAreKeptByTheServer() {
        assertEquals("张三", text(screen, R.id.textview_name));
        submit("zhangsan@example.com", "请选择开始时间");
        pick(R.id.textview_start_time, 4, 8);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // Item 4 gives last year: this year minus 5 plus 4. The text starts with yyyy-, and
        // characters 11 to 13 are the hour and its colon, so hour 8 shows as 08:.
        assertEquals(year + "-", text(screen, R.id.textview_start_time).substring(0, 5));
        assertEquals("08:", text(screen, R.id.textview_start_time).substring(11, 14));
        submit("zhangsan@example.com", "请选择结束时间");
        pick(R.id.textview_end_time, 5, 17);
        submit("", "请输入接收证明邮箱");
        submit("zhangsan.example.com", "邮箱格式不对");
        // Both times are read before the final submit because a successful submit clears the
        // fields, as the last assertion shows.
        String stime = text(screen, R.id.textview_start_time), etime = text(screen, R.id.textview_end_time);
        type(screen, R.id.edittext_remark, "单位评优");
        submit("zhangsan@example.com", "申请已提交，证明将发送至您的邮箱");
        Map<String, Object> kept = ApiServer.rows("certificates").get(0);
        assertEquals("zhangsan", kept.get("username"));
        assertEquals(stime, kept.get("stime"));
        assertEquals(etime, kept.get("etime"));
        assertEquals("zhangsan@example.com", kept.get("email"));
        assertEquals("单位评优", kept.get("remark"));
        assertEquals("", text(screen, R.id.textview_start_time));
    }

    @Test
    public void serverRefusesAnEndBeforeTheStart() {
        // Start item 5 is this year and end item 4 is last year, both at 8 o'clock. The form's own
        // checks all pass, so only the server can reject the pair.
        pick(R.id.textview_start_time, 5, 8);
        pick(R.id.textview_end_time, 4, 8);
        submit("zhangsan@example.com", "开始时间不能晚于结束时间");
        assertEquals(0, ApiServer.rows("certificates").size());
        // After the refusal the email stays in its field, unlike the form after a success.
        assertEquals("zhangsan@example.com", ((EditText) screen.findViewById(R.id.edittext_email)).getText().toString());
    }
}
