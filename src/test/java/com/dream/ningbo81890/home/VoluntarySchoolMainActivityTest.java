/*
 * Tests the voluntary-school screen reached from the main screen's More popup. Its two entries
 * open the same training-list activity with different titles and rows, a keyword search narrows
 * the rules list, and a lecture row opens the in-app browser on its page, checked with
 * NewsListActivityTest's loadedUrl.
 */
package com.dream.ningbo81890.home;

import static com.dream.ningbo81890.home.NewsListActivityTest.loadedUrl;
import static org.junit.Assert.assertEquals;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class VoluntarySchoolMainActivityTest extends AppTest {

    /** The More popup of the main screen, then one of its entries. */
    static void more(int entry) {
        // Each call builds a new MainActivity, and the activity the entry starts is then read with
        // next().
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageview_tab_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    @Test
    public void bothEntriesListTheirTrainingAndOpenAPage() {
        more(R.id.textview_voluntary_school);
        VoluntarySchoolMainActivity school = open(VoluntarySchoolMainActivity.class, next());

        // Both images start MoreFunctionTrainInfoListActivity, and only the title and rows tell
        // the two apart.
        school.findViewById(R.id.imageview_rules_regulations).performClick();
        MoreFunctionTrainInfoListActivity rules = open(MoreFunctionTrainInfoListActivity.class, next());
        assertEquals("规章制度", text(rules.getWindow().getDecorView(), R.id.textview_title));
        PullToRefreshListView rulesList = rules.findViewById(R.id.pull_refresh_list);
        await(() -> count(rulesList) == 3);
        type(rules, R.id.edittext_keywords, "时长");
        // The keyword filters on the search click, which narrows the three rules to one.
        rules.findViewById(R.id.textview_search).performClick();
        await(() -> count(rulesList) == 1);
        assertEquals("志愿者服务时长记录规范", text(row(rulesList, 0), R.id.textview_item_title));

        school.findViewById(R.id.imageview_knowledge_lecture).performClick();
        MoreFunctionTrainInfoListActivity lectures = open(MoreFunctionTrainInfoListActivity.class, next());
        assertEquals("知识讲座", text(lectures.getWindow().getDecorView(), R.id.textview_title));
        PullToRefreshListView list = lectures.findViewById(R.id.pull_refresh_list);
        await(() -> count(list) == 2);
        assertEquals("应急救护知识讲座", text(row(list, 0), R.id.textview_item_title));
        // Clicking the second lecture row starts the browser, whose loaded page URL is compared.
        row(list, 1).performClick();
        assertEquals("http://www.volunteer-service.example/files/train5.html",
                loadedUrl(open(MyBrowserAcitivty.class, next())));
    }
}
