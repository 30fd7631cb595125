package com.dream.ningbo81890.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dream.ningbo81890.AppTest;
import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyProjectListActivityTest extends AppTest {

    @Test
    public void listsAndFilters() {
        PersonTests.login("zhangsan", "123456");
        MyProjectListActivity screen = Robolectric.buildActivity(MyProjectListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list_appeals)).getRefreshableView();
        await(() -> PersonTests.count(list) == 2);
        Thread.yield();
        await(() -> true);
        assertEquals(2, PersonTests.count(list));
        ((Spinner) screen.findViewById(R.id.spinner_eva)).setSelection(2);
        await(() -> PersonTests.count(list) == 1);
        assertEquals("天一广场文明引导", PersonTests.text(list, 0, R.id.item_textview_name));
        assertEquals("未评价", PersonTests.text(list, 0, R.id.item_textview_pj));
    }
}
