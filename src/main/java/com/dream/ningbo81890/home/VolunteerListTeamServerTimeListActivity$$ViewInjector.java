/*
 * Binds the six views of the ranked-list screen into the activity's fields and clears them again.
 * inject looks up each id in source through the finder and casts the result to the field's widget
 * type. reset sets the same six fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VolunteerListTeamServerTimeListActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose third argument names the field in the error raised
   * when the id is absent from source. Each cast assumes the layout uses the matching widget
   * class.
   */
  public static void inject(ButterKnife.Finder finder, final VolunteerListTeamServerTimeListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_month, "field 'mPullRefreshListViewMonth'");
    target.mPullRefreshListViewMonth = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_total, "field 'tvTabTotal'");
    target.tvTabTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_month, "field 'tvTabMonth'");
    target.tvTabMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_total, "field 'mPullRefreshListViewTotal'");
    target.mPullRefreshListViewTotal = (PullToRefreshListView) view;
  }

  /**
   * Drops the activity's references to these six views. It touches no other field.
   */
  public static void reset(VolunteerListTeamServerTimeListActivity target) {
    target.mPullRefreshListViewMonth = null;
    target.tvTitle = null;
    target.tvTabTotal = null;
    target.tvTabMonth = null;
    target.tvBack = null;
    target.mPullRefreshListViewTotal = null;
  }
}
