/*
 * Binds the views of JoinTeamListActivity. inject looks up five views by id in the given source
 * and casts each one into the matching activity field, and reset sets the same five fields back to
 * null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class JoinTeamListActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids stops injection at that call
   * with the quoted field name in the error; each cast assumes the id refers to a view of that
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final JoinTeamListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
  }

  public static void reset(JoinTeamListActivity target) {
    target.tvSearch = null;
    target.mTextViewBack = null;
    target.tvTitle = null;
    target.mPullRefreshListViewAppeals = null;
    target.etKeywords = null;
  }
}
