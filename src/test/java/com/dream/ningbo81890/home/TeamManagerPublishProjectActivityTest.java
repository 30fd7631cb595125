/*
 * Tests publishing a project from the team center form. form() and place() reach the form and fill
 * the two choices it checks first: the type, and a position picked through the keyword search
 * screen. describe() fills the fields needed when recruiting is off. Tests check the published row
 * in the served projects table, its appearance in the team's project list and in the volunteers'
 * activity search, the order of the validation toasts, and where the form goes after publishing,
 * which depends on the screen that opened it.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.dream.ningbo81890.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TeamManagerPublishProjectActivityTest extends TeamTest {

    /**
     * Formatted once when the class loads, in the form's date layout, so times picked today can be
     * compared with it.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** The form of the team center's cell, its type and place picked, leaving the rest to the caller. */
    static TeamManagerPublishProjectActivity form() throws Exception {
        return place(cell(login("hstd", "123456"), 0, TeamManagerPublishProjectActivity.class));
    }

    /** Picks the form's type and place. */
    static TeamManagerPublishProjectActivity place(TeamManagerPublishProjectActivity form) {
        Spinner types = form.findViewById(R.id.spinner_type);
        // The type spinner fills from a load; its three entries are awaited before index 1 is
        // chosen.
        await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        types.setSelection(1);
        await(() -> true);
        // Publishing now gives the position toast, so the position is checked before the deadline
        // and every other field.
        form.findViewById(R.id.textview_publish).performClick();
        assertEquals("请选择活动位置", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.textview_position).performClick();
        PoiKeywordSearchActivity place = open(form, PoiKeywordSearchActivity.class);
        type(place, R.id.edittext_keywords, "天一");
        place.findViewById(R.id.textview_search).performClick();
        ListView places = place.findViewById(R.id.listview_parent);
        await(() -> places.getCount() == 1);
        // populateItems lays out the ListView's children, since getChildAt finds none before
        // layout.
        shadowOf(places).populateItems();
        places.performItemClick(places.getChildAt(0), 0, 0);
        back(form, place);
        // The position comes back from the search screen as (longitude, latitude).
        assertEquals("(121.553, 29.8714)", text(form, R.id.textview_position));
        return form;
    }

    /** Fills the project's title (月湖公园捡拾垃圾), times (8 to 11 today), address, organizer and introduction. */
    static void describe(TeamManagerPublishProjectActivity form) throws InterruptedException {
        type(form, R.id.edittext_activity_title, "月湖公园捡拾垃圾");
        // pickTime sets the hour only: start 8 and end 11 become 08:00 and 11:00 on today's date.
        pickTime(form, R.id.textview_start_time, 8);
        pickTime(form, R.id.textview_end_time, 11);
        type(form, R.id.edittext_address, "海曙区月湖公园");
        type(form, R.id.edittext_organize, "海曙区青年志愿者服务队");
        type(form, R.id.edittext_intro, "清理公园垃圾。");
    }

    @Test
    public void publishedProjectShowsInProjectList() throws Exception {
        TeamManagerPublishProjectActivity form = form();
        // The deadline, member count, phone and contact name are needed only while recruiting is
        // on; the sfzm_n click in the next test turns it off.
        pickTime(form, R.id.textview_jz_time, 18);
        type(form, R.id.edittext_members, "15");
        type(form, R.id.edittext_linkphone, "0574-87000009");
        type(form, R.id.edittext_linkname, "孙老师");
        describe(form);
        form.findViewById(R.id.textview_publish).performClick();
        await(form::isFinishing);

        List<Map<String, Object>> projects = ApiServer.rows("projects");
        Map<String, Object> p = projects.get(projects.size() - 1);
        // Type index 1 is stored as voltype "2".
        assertEquals("2", p.get("voltype"));
        assertEquals(TODAY + " 08:00 至 " + TODAY + " 11:00", p.get("projecttime"));
        assertEquals("15", p.get("volnum"));
        // Opened from a team center cell, the form starts the project list after publishing.
        TeamManagerProjectManagerListActivity list = open(form, TeamManagerProjectManagerListActivity.class);
        ListView rows = list(list, R.id.pull_refresh_list_appeals);
        // The team's two projects plus the new one, with the newest last.
        await(() -> count(rows) == 3);
        assertEquals("月湖公园捡拾垃圾", rowText(rows, 2, R.id.item_textview_name));
        assertEquals("招募中", rowText(rows, 2, R.id.item_textview_state));

        // and among the volunteers' activities (HDLB), its page served
        SearchActivityListActivity activities = SearchActivityListActivityTest.list();
        ListView found = rows(activities);
        // The volunteers' list loads first and is then searched by title.
        await(() -> count(found) > 0);
        type(activities, R.id.edittext_keywords, "月湖公园");
        activities.findViewById(R.id.textview_search).performClick();
        await(() -> count(found) == 1);
        row(found, 0).performClick();
        SearchActivityDetailActivity detail = open(activities, SearchActivityDetailActivity.class);
        // The detail's WebView loads a page URL; page() fetches it, and the served page carries
        // the published title.
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page(url).contains("<h1>月湖公园捡拾垃圾</h1>"));
    }

    @Test
    public void eachMissingFieldHasItsToast() throws Exception {
        TeamManagerPublishProjectActivity form = form();
        form.findViewById(R.id.textview_publish).performClick();
        assertEquals("请选择截止时间", ShadowToast.getTextOfLatestToast());
        // After this click the deadline toast no longer appears.
        form.findViewById(R.id.textview_sfzm_n).performClick(); // not recruiting: no deadline, count, phone, name
        String[] toasts = {"请输入活动主题", "请选择开始时间", "请选择结束时间", "请输入活动地址", "请输入活动组织者", "请输入活动介绍"};
        // Each publish reports the first missing field in this order; the switch fills exactly
        // that field so the next round shows the next toast, and after six rounds publishing
        // succeeds.
        for (int i = 0; i < toasts.length; i++) {
            form.findViewById(R.id.textview_publish).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            switch (i) {
                case 0: type(form, R.id.edittext_activity_title, "主题"); break;
                case 1: pickTime(form, R.id.textview_start_time, 8); break;
                case 2: pickTime(form, R.id.textview_end_time, 9); break;
                case 3: type(form, R.id.edittext_address, "地址"); break;
                case 4: type(form, R.id.edittext_organize, "组织者"); break;
                default: type(form, R.id.edittext_intro, "介绍");
            }
        }
        form.findViewById(R.id.textview_publish).performClick();
        await(form::isFinishing);
        // The published row is index 4, after the four existing projects; sfzm N records that
        // recruiting was off.
        assertEquals("N", ApiServer.rows("projects").get(4).get("sfzm"));
    }

    @Test
    public void publishingFromTheListsPlusReturnsToThatListReloaded() throws Exception {
        TeamManagerProjectManagerListActivity list = cell(login("hstd", "123456"), 1, TeamManagerProjectManagerListActivity.class);
        ListView rows = list(list, R.id.pull_refresh_list_appeals);
        await(() -> count(rows) == 2);
        // Clearing limits the check below to what the form itself starts.
        shadowOf(list).clearNextStartedActivities(); // the login's
        list.findViewById(R.id.textview_next).performClick();
        TeamManagerPublishProjectActivity form = place(open(list, TeamManagerPublishProjectActivity.class));
        form.findViewById(R.id.textview_sfzm_n).performClick();
        describe(form);
        form.findViewById(R.id.textview_publish).performClick();
        await(form::isFinishing);
        // Opened from the list's plus, the form only finishes and starts nothing, unlike the team
        // center case.
        assertNull(shadowOf(form).getNextStartedActivity());
        back(list, form);
        // back() resumes the list, which reloads and now counts three.
        await(() -> count(rows) == 3);
        assertEquals("月湖公园捡拾垃圾", rowText(rows, 2, R.id.item_textview_name));
    }
}
