/*
 * Exercises ConsultListActivity, and the detail screens it opens, against the replacement server's
 * consults and questions rows. The screen is reached in two ways: through MainActivity's more
 * popup, which shows the public list, or with INTENT_KEY_FROM set to 1, which shows the saved
 * account's own consults. login() only saves an account and password in preferences, so the screen
 * must check them with the server itself, and a wrong password must show up as an error toast.
 * Lists, detail fields and toasts are all awaited, since each comes back from a worker thread.
 */
package com.dream.ningbo81890.home;

import static com.dream.ningbo81890.home.VoluntarySchoolMainActivityTest.more;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import apiserver.ApiServer;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ConsultListActivityTest extends AppTest {

    private static void login(String account, String password) {
        // Writes through the application context, so any activity built afterwards reads the same
        // preferences.
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
        prefs.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
    }

    private static ConsultListActivity fromMorePopup() {
        // more(), from VoluntarySchoolMainActivityTest, is expected to leave the started intent
        // for next(); open then asserts that it names ConsultListActivity.
        more(R.id.textview_my_ask);
        return open(ConsultListActivity.class, next());
    }

    /** As PersonCenterActivity starts "my consults" (its entry 6). */
    private static ConsultListActivity myConsults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultListActivity.class);
        intent.putExtra(ConsultListActivity.INTENT_KEY_FROM, 1);
        return open(ConsultListActivity.class, intent);
    }

    private static String submit(Activity a) {
        // Clears the toast record first, so the await sees only the toast that this click raises
        // and not one left by an earlier submit.
        ShadowToast.reset();
        a.findViewById(R.id.textview_submit_consult).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void publicListOpensAConsultsDetail() {
        ConsultListActivity screen = fromMorePopup();
        assertEquals("我要咨询", text(screen.getWindow().getDecorView(), R.id.textview_title));
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list_consult);
        // Three public consults are expected; row 1 is the second of them.
        await(() -> count(list) == 3);
        assertEquals("如何加入志愿服务队？", text(row(list, 1), R.id.textview_item_question));
        assertEquals("在团队介绍中选择服务队申请加入。", text(row(list, 1), R.id.textview_item_answer));

        row(list, 1).performClick();
        // The detail fields fill only after the detail's own request answers, so the name is
        // polled before the fields are checked.
        ConsultDetailActivity detail = open(ConsultDetailActivity.class, next());
        await(() -> text(detail.getWindow().getDecorView(), R.id.textview_name).length() > 0);
        assertEquals("李四", text(detail.getWindow().getDecorView(), R.id.textview_name));
        assertEquals("2024-05-12 09:20", text(detail.getWindow().getDecorView(), R.id.textview_time_question));
        assertEquals("2024-05-12 14:00", text(detail.getWindow().getDecorView(), R.id.textview_time_answer));
        assertEquals("如何加入志愿服务队？", text(detail.getWindow().getDecorView(), R.id.textview_question));
    }

    @Test
    public void askedQuestionShowsInMyConsults() {
        login("zhangsan", "123456");
        ConsultListActivity screen = fromMorePopup();
        screen.findViewById(R.id.textview_tab_ask_consult).performClick();
        // Validation runs in the order name, phone, detail: each submit adds one more field and
        // expects the toast for the next one still missing.
        assertEquals("请输入姓名", submit(screen));
        type(screen, R.id.edittext_name, "张三");
        assertEquals("请输入联系方式", submit(screen));
        type(screen, R.id.edittext_phone, "13800000001");
        assertEquals("请输入咨询内容", submit(screen));
        type(screen, R.id.edittext_detail, "志愿服务证明怎么开？");
        // The female option chosen here is what the stored row's sex must read.
        screen.findViewById(R.id.textview_sex_female).performClick();
        assertEquals("提交成功，请等待回复", submit(screen));
        // A successful submit clears the detail field.
        await(() -> text(screen.getWindow().getDecorView(), R.id.edittext_detail).isEmpty());
        // The new consult is expected at index 0 of the server's rows, and its username is the
        // saved account rather than the typed name.
        Map<String, Object> stored = ApiServer.rows("consults").get(0);
        assertEquals("zhangsan 女 13800000001", stored.get("username") + " " + stored.get("sex") + " " + stored.get("linkphone"));

        ConsultListActivity mine = myConsults();
        assertEquals("我的咨询", text(mine.getWindow().getDecorView(), R.id.textview_title));
        PullToRefreshListView list = mine.findViewById(R.id.pull_refresh_list_consult);
        // Two rows: the question just asked, listed first, and one the server already holds for
        // this account.
        await(() -> count(list) == 2);
        assertEquals("志愿服务证明怎么开？", text(row(list, 0), R.id.textview_item_question));
        assertEquals("服务时长多久能记录？", text(row(list, 1), R.id.textview_item_question));
    }

    @Test
    public void guestQuestionJoinsThePublicListAndMyConsultsNeedTheRightPassword() {
        ConsultListActivity screen = fromMorePopup();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list_consult);
        await(() -> count(list) == 3);
        screen.findViewById(R.id.textview_tab_ask_consult).performClick();
        type(screen, R.id.edittext_name, "游客");
        type(screen, R.id.edittext_phone, "13900000009");
        type(screen, R.id.edittext_detail, "周末有什么活动？");
        assertEquals("提交成功，请等待回复", submit(screen));
        screen.findViewById(R.id.textview_tab_consult).performClick();
        // Reads the pull listener by reflection and calls it directly, as AppTest.pullDown does,
        // to reload the first page.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(list, "mOnRefreshListener2");
        pull.onPullDownToRefresh(list);
        // The guest's question brings the public list to four rows and shows at the top.
        await(() -> count(list) == 4);
        assertEquals("周末有什么活动？", text(row(list, 0), R.id.textview_item_question));

        // With a wrong saved password, loading my consults must raise the server's error toast and
        // leave the list empty.
        login("zhangsan", "wrong");
        ShadowToast.reset();
        ConsultListActivity mine = myConsults();
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list_consult)));
    }

    @Test
    public void faqSearchOpensAnAnswer() {
        ConsultListActivity screen = fromMorePopup();
        screen.findViewById(R.id.textview_tab_normal_question).performClick();
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_list_normal_question);
        await(() -> count(list) == 3);
        // Searching 密码 narrows the three questions to one.
        type(screen, R.id.edittext_keywords, "密码");
        screen.findViewById(R.id.textview_search).performClick();
        await(() -> count(list) == 1);
        row(list, 0).performClick();
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, next());
        await(() -> text(detail.getWindow().getDecorView(), R.id.textview_answer).length() > 0);
        assertEquals("忘记密码怎么办？", text(detail.getWindow().getDecorView(), R.id.textview_question));
        assertEquals("在登录页点击忘记密码，用手机号找回。", text(detail.getWindow().getDecorView(), R.id.textview_answer));
    }
}
