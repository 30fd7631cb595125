/*
 * Binds the six view fields of TeamManagerProjectManagerListActivity: inject looks up each id
 * through the ButterKnife finder on the given source and casts the view into the matching field,
 * and reset sets the same fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TeamManagerProjectManagerListActivity$$ViewInjector {
  /**
   * The quoted text passed with each id is the field description that findRequiredView puts in its
   * error when the layout lacks that view, and each cast fails if a different widget type sits
   * under the id.
   */
  public static void inject(ButterKnife.Finder finder, TeamManagerProjectManagerListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(TeamManagerProjectManagerListActivity target) {
    target.etKeywords = null;
    target.tvNext = null;
    target.mPullRefreshListViewAppeals = null;
    target.tvSearch = null;
    target.mTextViewBack = null;
    target.tvTitle = null;
  }
}
