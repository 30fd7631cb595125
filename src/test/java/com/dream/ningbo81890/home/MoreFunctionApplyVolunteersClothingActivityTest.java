/*
 * Checks the volunteer clothing request as a team account. Each submit with a field missing shows
 * that field's toast, in the order use, count, pickup time, then phone. A full submit stores a row
 * in ApiServer's clothes table with the team id 1.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;

import apiserver.ApiServer;

import com.dream.ningbo81890.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreFunctionApplyVolunteersClothingActivityTest extends TeamTest {

    @Test
    public void clothingRequestNeedsEachFieldAndIsStored() throws Exception {
        MoreFunctionApplyVolunteersClothingActivity form =
                cell(login("hstd", "123456"), 4, MoreFunctionApplyVolunteersClothingActivity.class);
        String[] toasts = {"请输入服裝用途", "请输入申请数量", "请选择预约领取时间", "请输入联系电话"};
        // Each pass submits and checks the toast for the first empty field. It then fills just
        // that field, so the next pass reaches the next check.
        for (int i = 0; i < toasts.length; i++) {
            form.findViewById(R.id.textview_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            switch (i) {
                case 0: type(form, R.id.edittext_use, "社区活动统一着装"); break;
                case 1: type(form, R.id.edittext_number, "12"); break;
                case 2: pickTime(form, R.id.textview_time, 14); break;
                default: type(form, R.id.edittext_phone, "13900000012");
            }
        }
        form.findViewById(R.id.textview_submit).performClick();
        // Success is awaited because the request goes to the server. The use field is emptied
        // afterwards.
        await(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(form, R.id.edittext_use));
        Map<String, Object> row = ApiServer.rows("clothes").get(0);
        assertEquals("12", row.get("applycount"));
        // Picking hour 14 is stored as today's date in yyyy-MM-dd form followed by 14:00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 14:00", row.get("gettime"));
        assertEquals("1", row.get("teamid"));
    }
}
