/*
 * Binds the five views that MyTeamListActivity uses from its inflated layout into the activity's
 * fields by id, and clears them again. ButterKnife.inject(this) in the activity reaches inject.
 * findRequiredView fails with the quoted field description if any of the ids is missing, so every
 * id must exist in my_team_list_activity.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyTeamListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.MyTeamListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    // Cast to the pull-to-refresh list type, so the view with this id in the layout must be a
    // PullToRefreshListView or the cast throws.
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
  }

  /**
   * Nulls every bound field so the activity releases its views. Listeners already set on them,
   * such as the refresh listener, are not removed.
   */
  public static void reset(com.dream.ningbo81890.my.MyTeamListActivity target) {
    target.tvTitle = null;
    target.etKeywords = null;
    target.tvSearch = null;
    target.mPullRefreshListViewAppeals = null;
    target.mTextViewBack = null;
  }
}
