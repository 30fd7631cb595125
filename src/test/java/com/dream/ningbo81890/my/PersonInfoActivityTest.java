/*
 * Edits the personal info screen opened from the personal center's cell 2. Each row starts an edit
 * screen for a result, the edit is saved, and the result is handed back so the info screen
 * refreshes. input drives a text edit; back waits for the edit screen to finish and delivers its
 * result code and intent to the info screen. The tests check both the shown text and the
 * ApiServer's users row.
 */
package com.dream.ningbo81890.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PersonInfoActivityTest extends AppTest {

    static PersonInfoActivity info() {
        return Robolectric.buildActivity(PersonInfoActivity.class,
                PersonCenterActivityTest.cell(PersonCenterActivityTest.center(), 2)).setup().get();
    }

    /** Taps a row of the info screen and types value into the input screen it opens; returns that screen. */
    static PersonInfoChangeInputActivity input(PersonInfoActivity info, int row, String value) {
        info.findViewById(row).performClick();
        PersonInfoChangeInputActivity in = Robolectric.buildActivity(PersonInfoChangeInputActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        type(in, R.id.edittext_name, value);
        in.findViewById(R.id.textview_save).performClick();
        return in;
    }

    /** Hands the finished edit screen's result back to the info screen, as the system does. */
    static void back(PersonInfoActivity info, Activity edit) {
        await(edit::isFinishing);
        // The edit screen's own starting intent is the one info started, so receiveResult treats
        // the result as the reply to that request.
        Intent started = edit.getIntent();
        shadowOf(info).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void eachEditIsSavedAndShowsAfterTheRefresh() {
        PersonInfoActivity info = info();
        assertEquals("张三", text(info, R.id.textview_true_name));
        int[] rows = {R.id.textview_true_name, R.id.textview_card, R.id.textview_phone, R.id.textview_email};
        String[] values = {"张三丰", "330203199001019999", "13700000007", "zsf@example.com"};
        String[] fields = {"name", "idcardnum", "mobile", "email"};
        for (int i = 0; i < rows.length; i++) {
            // value and row are copied into fresh locals on each pass, because the lambda passed
            // to await can only capture effectively final variables, and i is not one.
            back(info, input(info, rows[i], values[i]));
            String value = values[i];
            int row = rows[i];
            await(() -> value.equals(text(info, row)));
            // rows, values and fields line up by index; index 2, for example, types 13700000007
            // into the phone row and checks the server's mobile column.
            assertEquals(value, ApiServer.rows("users").get(0).get(fields[i]));
        }

        info.findViewById(R.id.textview_sex).performClick();
        PersonInfoChangeSexActivity sex = Robolectric.buildActivity(PersonInfoChangeSexActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        sex.findViewById(R.id.linearlayout_female).performClick();
        sex.findViewById(R.id.textview_ok).performClick();
        back(info, sex);
        await(() -> "女".equals(text(info, R.id.textview_sex)));
        // Besides updating the screen, the sex choice updates the shared MyApplication.user.
        assertEquals("女", MyApplication.user.getSex());
    }

    @Test
    public void inputChecksGiveTheirToasts() {
        PersonInfoActivity info = info();
        // A ten-digit number is refused as a phone number; an address without @ and an empty name
        // follow, each in a new edit screen.
        PersonInfoChangeInputActivity in = input(info, R.id.textview_phone, "1380000000");
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        input(info, R.id.textview_email, "zhangsan.example.com");
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        input(info, R.id.textview_true_name, "");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Only the first edit screen is kept. It stays open after its refusal, and the server's
        // mobile keeps its starting value.
        assertTrue(!in.isFinishing());
        assertEquals("13800000001", ApiServer.rows("users").get(0).get("mobile"));
    }
}
