/*
 * Binds the activity's three view fields from the layout. inject looks up each required view by id
 * and casts it to its field's type. reset sets the same fields back to null.
 */
package com.dream.ningbo81890;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAnswerListActivity$$ViewInjector {
  public static void inject(Finder finder, final com.dream.ningbo81890.MyAnswerListActivity target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.MyAnswerListActivity target) {
    target.tvBack = null;
    target.mPullRefreshListView = null;
    target.tvTitle = null;
  }
}
