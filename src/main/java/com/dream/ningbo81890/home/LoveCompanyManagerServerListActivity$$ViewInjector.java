/*
 * Binds the title, the back view and the pull-to-refresh list of the server list screen to the
 * activity's fields by id, and reset nulls them again.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Generated class from Butter Knife. Do not modify! */
public class LoveCompanyManagerServerListActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name if an id is missing, and the list is cast to
   * PullToRefreshListView, so that layout element must be of that type.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.LoveCompanyManagerServerListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
  }

  public static void reset(com.dream.ningbo81890.home.LoveCompanyManagerServerListActivity target) {
    target.tvTitle = null;
    target.mTextViewBack = null;
    target.mPullRefreshListViewAppeals = null;
  }
}
