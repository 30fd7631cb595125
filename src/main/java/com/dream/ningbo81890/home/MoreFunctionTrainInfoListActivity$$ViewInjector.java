/*
 * Binds the list screen's five annotated view fields to views found in a source object, and clears
 * them again. inject fills each field by id through the finder and casts the view to the field's
 * type, while reset sets the same five fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MoreFunctionTrainInfoListActivity$$ViewInjector {
  /**
   * The quoted field name is passed along with each id so ButterKnife can name the field when a
   * required view is not found.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.MoreFunctionTrainInfoListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
  }

  /**
   * Nulls exactly the fields inject assigned, so the activity stops holding the views.
   */
  public static void reset(com.dream.ningbo81890.home.MoreFunctionTrainInfoListActivity target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.etKeywords = null;
    target.tvSearch = null;
    target.mPullRefreshListView = null;
  }
}
