/*
 * Drives the volunteer activity list and its nearby-map screen end to end against the served API
 * data. list() reaches the list the way a user does, from the home tab's first grid cell, and
 * builds the new screen from the intent that click started. locate() feeds GPS fixes until that
 * screen stores a position, and pull() exposes the pull view's registered listener so paging and
 * reloads can be triggered directly. addProject() appends rows to the served projects table, which
 * a later load or pull then shows.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The activity list and the nearby map; the served AMap location client takes its fix from the host's GPS provider. */
public class SearchActivityListActivityTest extends AppTest {

    /** The device's position (near 天一广场), given by the host's GPS provider until the screen's field has it. */
    static void locate(Activity a) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Each attempt moves the emulated clock on 3 s before sending a fix, so the location
        // client's interval can come due; attempts repeat until the activity's lat field is
        // filled, however many fixes that takes.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // a fix every 3 s
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(29.870);
            l.setLongitude(121.550);
            l.setAccuracy(5);
            // Both time stamps follow the emulated clock, so each fix carries a later time than
            // the one sent before it.
            l.setTime(1700000000000L + SystemClock.elapsedRealtime());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            // Runs the main-looper work the simulated fix queued, so the field check that follows
            // sees its result.
            shadowOf(Looper.getMainLooper()).idle();
            return !"".equals(ReflectionHelpers.getField(a, "lat"));
        });
    }

    /** The activity list, opened from the home tab's first cell. */
    static SearchActivityListActivity list() {
        // setup() takes MainActivity through create, start and resume, which builds its tabs; tab
        // "one" is the home screen holding the entry grid.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHomeActivity home = (TabHomeActivity) main.getLocalActivityManager().getActivity("one");
        GridView grid = home.findViewById(R.id.gridview);
        // getView builds a fresh view for cell 0, and clicking it runs the click handling the
        // adapter attached, which starts the list's intent.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent intent = next();
        // Building from the started intent hands the list whatever extras the home screen put in
        // it.
        return Robolectric.buildActivity(SearchActivityListActivity.class, intent).setup().get();
    }

    /** The app's own pull listener (pull-up = next page). */
    static PullToRefreshBase.OnRefreshListener2<ListView> pull(Activity a) {
        // mOnRefreshListener2 is the pull view's private field holding the listener the app
        // registered; tests call its methods with null as the view argument instead of dragging
        // the list.
        return ReflectionHelpers.getField(a.findViewById(R.id.pull_refresh_list_appeals), "mOnRefreshListener2");
    }

    static void addProject(String id, String title, String status) {
        // Copying the first row fills every other column, coordinates included, so the new project
        // differs only in id, title and status, and it is appended at the end of the table.
        Map<String, Object> r = new HashMap<>(ApiServer.rows("projects").get(0));
        r.put("projectid", id);
        r.put("projecttitle", title);
        r.put("status", status);
        ApiServer.rows("projects").add(new com.alibaba.fastjson.JSONObject(r));
    }

    @Test
    public void listFiltersByStatusRangeAreaAndKeyAndPagesOnPull() {
        // Ids 101 to 105, all with status "1", the status the list's default 招募中 filter shows.
        for (int i = 1; i <= 5; i++) addProject("10" + i, "社区义诊" + i, "1");
        SearchActivityListActivity a = list();
        Spinner state = a.findViewById(R.id.spinner_state), range = a.findViewById(R.id.spinner_range),
                area = a.findViewById(R.id.spinner_area);
        ListView rows = rows(a);
        // 活动状态 starts at its first real item (招募中): one page of 5 of the 7 recruiting activities
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5 + 2);
        assertEquals("招募中", state.getSelectedItem());
        assertEquals(4, range.getCount());
        assertEquals(4, area.getCount());
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("鼓楼社区环境清洁", text(first, R.id.item_textview_name));
        assertEquals("2024-06-01 08:00 至 2024-06-01 11:00", text(first, R.id.item_textview_time));
        assertEquals("0574-87000001", text(first, R.id.item_textview_phone));
        assertEquals("海曙区鼓楼公园", text(first, R.id.item_textview_address));
        assertEquals("海曙区青年志愿者服务队", text(first, R.id.item_textview_areacode));
        // Pull-up asks for the next page: the two remaining recruiting projects join the five
        // already shown, so the count goes from 7 to 9.
        pull(a).onPullUpToRefresh(null); // the next page
        await(() -> rows.getAdapter().getCount() == 7 + 2);

        // the position from the GPS fix; 1 km around it and 江北区: nothing, then 10 km: 白沙社区助老陪护
        locate(a);
        // Idling after the selections lets their listeners run before the search click reads the
        // filters.
        range.setSelection(1);
        area.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.textview_search).performClick();
        // An empty result is reported by this toast rather than by the list.
        await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        range.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.textview_search).performClick();
        // Three positions are one activity plus the two non-row positions.
        await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("白沙社区助老陪护", text(rows.getAdapter().getView(1, null, rows), R.id.item_textview_name));

        // the search key; 已结束 in every area
        area.setSelection(0);
        range.setSelection(0);
        // State index 3 is 已结束; area and range go back to index 0 so only the status and the key
        // narrow the search.
        state.setSelection(3);
        type(a, R.id.edittext_keywords, "东钱湖");
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.textview_search).performClick();
        await(() -> rows.getAdapter().getCount() == 3);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("东钱湖垃圾分类宣传", text(row, R.id.item_textview_name));
        // The click starts the detail with the row's SearchActivity as a serializable extra;
        // projectid "4" is the project whose title matched the key.
        row.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", ((SearchActivity) detail.getSerializableExtra(SearchActivityDetailActivity.INTENT_KEY_SEARCH_ACTIVITY)).getProjectid());
    }

    @Test
    public void nearbyShowsMarkersAndRowsThatOpenTheDetail() {
        SearchActivityListActivity list = list();
        // textview_next starts the nearby screen, which is then built from that started intent.
        list.findViewById(R.id.textview_next).performClick();
        SearchActivityNearbyListActivity a = Robolectric.buildActivity(SearchActivityNearbyListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The fix is fed before waiting on rows, since the 10 km list is measured from it.
        locate(a);
        ListView rows = rows(a);
        // within 10 km, nearest first: 天一广场, 鼓楼, 白沙 (东钱湖 is 13 km away)
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3 + 2);
        List<String> markers = new ArrayList<>();
        // Markers are collected by title; containsAll lets the map hold other markers as well.
        for (Marker m : ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers()) markers.add(m.getTitle());
        assertTrue(markers.containsAll(Arrays.asList("天一广场文明引导", "鼓楼社区环境清洁", "白沙社区助老陪护")));
        // Position 2 is the second nearest activity, after 天一广场 at position 1.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("鼓楼社区环境清洁", text(row, R.id.item_textview_name));
        row.performClick(); // the row's marker shows its info window, whose 查看详情 opens the detail
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海曙区鼓楼公园", text(a, R.id.textview_address));
        a.findViewById(R.id.textview_detail).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivityDetailActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity activity = (SearchActivity) intent.getSerializableExtra(SearchActivityDetailActivity.INTENT_KEY_SEARCH_ACTIVITY);
        // Fields the row does not display, such as button and url, still reach the detail through
        // the extra.
        assertEquals("1", activity.getProjectid());
        assertEquals("Y", activity.getButton());
        assertEquals("http://www.volunteer-service.example/files/project1.html", activity.getUrl());

        // pull down after a nearer activity was published: rows and markers start over in step
        addProject("105", "南塘老街导览", "1");
        // Index 4 is the row addProject just appended after the four existing projects; these
        // coordinates put it nearer the fix than any other project.
        ApiServer.rows("projects").get(4).put("lat", "29.8671");
        ApiServer.rows("projects").get(4).put("lng", "121.5540");
        pull(a).onPullDownToRefresh(null);
        // Four activities now lie within 10 km and the new one is nearest, so 天一广场 moves from
        // position 1 to position 2, and clicking position 2 shows its address.
        await(() -> rows.getAdapter().getCount() == 4 + 2);
        rows.getAdapter().getView(2, null, rows).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海曙区天一广场", text(a, R.id.textview_address));
    }
}
