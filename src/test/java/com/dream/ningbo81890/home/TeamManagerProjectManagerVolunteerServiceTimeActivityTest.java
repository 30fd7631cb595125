/*
 * Tests the project's check-in and check-out screen, reached from the detail of the team's project
 * at row 0. A scanned volunteer code carries the volunteer's ID. Checking in records a start time
 * in that volunteer's join row, and checking out records the end, the service text and the
 * satisfaction, after which the joiner list and the volunteer's personal center show the hours.
 * The second test walks the refusals in the order the screen checks them.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.dream.ningbo81890.R;
import com.dream.ningbo81890.my.LoginActivityTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TeamManagerProjectManagerVolunteerServiceTimeActivityTest extends TeamTest {

    /**
     * The content of 李四's volunteer code; the screen reads the volunteer from its ID parameter,
     * V0002.
     */
    static final String LISI = "http://www.volunteer-service.example/vol?ID=V0002";

    /** 鼓楼社区环境清洁 (李四 joined it) -> 志愿服务计时. */
    static TeamManagerProjectManagerVolunteerServiceTimeActivity timing() {
        TeamManagerProjectManagerDetailActivity detail = TeamManagerProjectManagerDetailActivityTest.detail(0);
        detail.findViewById(R.id.textview_volunteer_service_time).performClick();
        TeamManagerProjectManagerVolunteerServiceTimeActivity timing =
                open(detail, TeamManagerProjectManagerVolunteerServiceTimeActivity.class);
        assertEquals("鼓楼社区环境清洁", text(timing, R.id.textview_name));
        return timing;
    }

    @Test
    public void checkInAndOutByScanningTheVolunteersCode() throws Exception {
        TeamManagerProjectManagerVolunteerServiceTimeActivity timing = timing();
        scan(timing, R.id.textview_service_start, LISI);
        await(() -> "李四".equals(text(timing, R.id.textview_volunteer_name)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("V0002", text(timing, R.id.textview_volunteer_nums));
        // joins index 2 is 李四's join to this project; the screen shows the stime stored there.
        Map<String, Object> join = ApiServer.rows("joins").get(2);
        assertEquals(join.get("stime"), text(timing, R.id.textview_start_time));
        // 7,200,000 ms is two hours; writing that time back into the join row makes check-out see
        // a two-hour service.
        String twoHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 7200000));
        join.put("stime", twoHoursAgo); // the volunteer serves two hours
        // The service text, and satisfaction index 1 (stored as 一般), are set before the check-out
        // scan.
        type(timing, R.id.edittext_service, "清扫公园步道");
        ((Spinner) timing.findViewById(R.id.spinner_myd)).setSelection(1);
        await(() -> true);
        scan(timing, R.id.textview_service_end, LISI);
        await(() -> text(timing, R.id.textview_end_time).length() > 0);
        assertEquals("签退成功", ShadowToast.getTextOfLatestToast());
        // After check-out the screen shows the backdated start, so check-out reads the time from
        // the served row.
        assertEquals(twoHoursAgo, text(timing, R.id.textview_start_time));
        assertEquals("一般", join.get("myd"));
        assertEquals("清扫公园步道", join.get("fw"));

        // the joiner list shows the service time
        TeamManagerProjectManagerDetailActivity detail = TeamManagerProjectManagerDetailActivityTest.detail(0);
        ListView rows = TeamManagerProjectManagerDetailActivityTest.joiners(detail, 1);
        // 2.0 is the two backdated hours; 李四's personal total rises by the same amount, from 4 to
        // 6.
        assertEquals("2.0", rowText(rows, 0, R.id.item_textview_server_time));
        assertEquals(twoHoursAgo, rowText(rows, 0, R.id.item_textview_start_time));
        // and the volunteer's personal center the raised total
        assertEquals("6", text(LoginActivityTest.personCenter("lisi", "abc123"), R.id.textview_server_time)); // 4 before
    }

    @Test
    public void checkOutNeedsServiceAndCheckInAndAJoinedVolunteer() throws Exception {
        TeamManagerProjectManagerVolunteerServiceTimeActivity timing = timing();
        // The service text is checked first, on a plain click with no scan.
        timing.findViewById(R.id.textview_service_end).performClick();
        assertEquals("请输入服务项目", ShadowToast.getTextOfLatestToast());

        type(timing, R.id.edittext_service, "清扫");
        scan(timing, R.id.textview_service_end, LISI);
        // Checking out before checking in is refused by name.
        await(() -> "李四尚未签到".equals(ShadowToast.getTextOfLatestToast()));
        scan(timing, R.id.textview_service_start, "http://www.volunteer-service.example/vol?ID=V0003");
        // V0003 is 赵六, who has no join to this project.
        await(() -> "赵六未报名此项目".equals(ShadowToast.getTextOfLatestToast()));
        scan(timing, R.id.textview_service_start, "http://www.volunteer-service.example/vol?ID=");
        // A code with nothing after ID= is refused at once on the screen, with no request, and the
        // volunteer name stays blank.
        assertEquals("二维码不对，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(timing, R.id.textview_volunteer_name));
    }
}
