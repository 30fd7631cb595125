/*
 * Binds the activity's three view fields to the views with matching ids found in a source, and
 * reset clears them again. inject looks each id up through the finder, passing a description that
 * names the field, and casts the found view to that field's type.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TeamManagerNotificationListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TeamManagerNotificationListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Nulls the same three fields that inject fills, so the activity drops its view references.
   */
  public static void reset(com.dream.ningbo81890.home.TeamManagerNotificationListActivity target) {
    target.mPullRefreshListViewAppeals = null;
    target.tvBack = null;
    target.tvTitle = null;
  }
}
