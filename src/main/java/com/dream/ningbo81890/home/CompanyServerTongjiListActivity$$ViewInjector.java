/*
 * Binds the four views that CompanyServerTongjiListActivity reads by id into that activity's
 * fields, and clears them again. inject looks up each id in source through the finder and casts
 * the result to the field's type. findRequiredView is used for all four, so each of them must be
 * present in the layout.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CompanyServerTongjiListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CompanyServerTongjiListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_report, "field 'mTextViewReport'");
    target.mTextViewReport = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
  }

  /**
   * Sets the same four fields to null, so the activity stops holding the views once it has been
   * unbound.
   */
  public static void reset(CompanyServerTongjiListActivity target) {
    target.tvTitle = null;
    target.mPullRefreshListViewAppeals = null;
    target.mTextViewReport = null;
    target.mTextViewBack = null;
  }
}
