/*
 * Binds the five views of the nearby-activities screen to the activity's fields and later clears
 * them. inject looks each view up by id through the Finder, which fails with the quoted field name
 * when a required view is absent, then casts it to the field's type; reset nulls the same five
 * fields.
 */
package com.dream.ningbo81890.home;

import android.view.View;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class SearchActivityNearbyListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.SearchActivityNearbyListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (com.amap.api.maps2d.MapView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
  }

  /**
   * Must clear exactly the fields inject sets, so a view added to one method needs adding to the
   * other.
   */
  public static void reset(com.dream.ningbo81890.home.SearchActivityNearbyListActivity target) {
    target.mPullRefreshListViewAppeals = null;
    target.mapView = null;
    target.mTextViewBack = null;
    target.tvNext = null;
    target.tvTitle = null;
  }
}
