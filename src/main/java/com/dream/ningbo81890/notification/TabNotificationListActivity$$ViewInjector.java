/*
 * Binds the activity's title text view and pull-to-refresh list to their layout views by id, and
 * reset clears both fields again. ButterKnife's findRequiredView throws if either view is missing,
 * and its message names the field that could not be bound.
 */
package com.dream.ningbo81890.notification;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TabNotificationListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TabNotificationListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
  }

  public static void reset(TabNotificationListActivity target) {
    target.tvTitle = null;
    target.mPullRefreshListViewAppeals = null;
  }
}
