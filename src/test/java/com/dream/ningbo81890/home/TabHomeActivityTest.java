/*
 * Checks the home tab that MainActivity hosts: its ad banner, its nine-cell grid and how the
 * filtered list screens behave when opened without a network. home() fetches the tab's activity
 * from MainActivity's LocalActivityManager, and each click is checked by the class name in the
 * intent that next() returns. For the offline tests, settle() waits until no default-named worker
 * thread is left. list() builds the screen a cell opens, so the same helper can open the screen
 * once offline and again online to compare row counts.
 */
package com.dream.ningbo81890.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TabHomeActivityTest extends AppTest {

    private static TabHomeActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is registered in MainActivity's LocalActivityManager under the id "one".
        return (TabHomeActivity) main.getLocalActivityManager().getActivity("one");
    }

    @Test
    public void bannerShowsAdsAndFollowsTheirLinks() {
        TabHomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewpage_guide);
        // Three ads from the server give three pages and three indicator dots.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.linearylayout_point)).getChildCount());

        // instantiateItem builds the page view for a position, so an ad can be clicked without
        // swiping to it.
        ImageView ad = ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.imageview_item_guide);
        await(() -> ad.getDrawable() instanceof BitmapDrawable); // the banner image from the server
        ad.performClick();
        Intent web = next();
        assertEquals(MyBrowserAcitivty.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.volunteer-service.example/files/ad1.html", web.getStringExtra(MyBrowserAcitivty.INTENT_KEY_URL));
        ((View) pager.getAdapter().instantiateItem(pager, 1)).findViewById(R.id.imageview_item_guide).performClick();
        // The second ad opens the bus list screen instead of the browser.
        assertEquals(PublicWelfareBusListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void nineCellsOpenTheirScreens() {
        TabHomeActivity home = home();
        GridView grid = home.findViewById(R.id.gridview);
        // The array's order follows the grid positions, so screens[i] is the screen cell i opens.
        Class<?>[] screens = {SearchActivityListActivity.class, TinyWishListActivity.class,
                PublicWelfareCrowdFundingListActivity.class, PublicWelfareMarketListActivity.class,
                PublicWelfareBusListActivity.class, LoveCompanyMainActivity.class, NewsListActivity.class,
                TeamManagerLoginActivity.class, JoinTeamListActivity.class};
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // each cell shows its icon, a packaged image
            assertTrue(((ImageView) cell.findViewById(R.id.imageview_item_icon)).getDrawable() instanceof BitmapDrawable);
            cell.performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        // 服务计时 opens the team center once a team manager is logged in
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(home);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT_TEAM_MANAGER, "team1");
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD_TEAM_MANAGER, "123456");
        // Cell 7 is the same cell that opened TeamManagerLoginActivity in the loop above; with the
        // saved account it opens the center instead.
        grid.getAdapter().getView(7, null, grid).performClick();
        assertEquals(TeamManagerCenterActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Runs the main looper until no worker thread is left to post to it. */
    private static void settle() {
        // Threads created without a name are named "Thread-" plus a number by Java, so this waits
        // until every such worker has ended.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Thread-")));
    }

    /** The list screen that the home cell opens (-1: 公益创投, which a host starts), once its threads have ended. */
    private static Activity list(TabHomeActivity home, int cell) throws Exception {
        // Cell -1 has no grid cell, so its intent is built here directly for
        // VenturePhilanthropyListActivity.
        Intent intent = new Intent(home, VenturePhilanthropyListActivity.class);
        if (cell >= 0) {
            GridView grid = home.findViewById(R.id.gridview);
            grid.getAdapter().getView(cell, null, grid).performClick();
            intent = next();
        }
        // The screen class is loaded from the intent's component name, so one helper can build any
        // of the list screens.
        Activity list = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return list;
    }

    @Test
    public void filteredListsOpenedWithoutNetworkToastRestAndLoadAsUsualOnAPullOnceItIsBack() throws Exception {
        TabHomeActivity home = home();
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // The online NetworkInfo is kept so it can be restored after each offline opening.
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (int cell : new int[] {0, 1, 2, 3, -1}) { // 志愿活动, 微心愿, 公益众筹, 公益集市, 公益创投
            shadowOf(cm).setActiveNetworkInfo(null);
            // the filter threads no longer restart each other while the network is down
            Activity offline = list(home, cell);
            assertEquals(offline.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());

            shadowOf(cm).setActiveNetworkInfo(online);
            // The pull comes after the network is back, so the offline screen should load the same
            // first page that a fresh online screen shows.
            pullDown(offline.findViewById(R.id.pull_refresh_list_appeals));
            settle();
            // the first page of the filters it then shows, as when opened online
            assertEquals(count(rows(list(home, cell))), count(rows(offline)));
        }
    }
}
