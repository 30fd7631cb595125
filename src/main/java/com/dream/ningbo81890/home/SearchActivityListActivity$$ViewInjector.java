/*
 * Binds the views of SearchActivityListActivity. inject looks up each required view by id in the
 * given source, casts it and stores it in the matching package-private field, and reset sets those
 * same nine fields back to null so the activity stops holding its views.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchActivityListActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose last argument names the field in the error
   * raised when the id is not in the layout. The cast assumes the view at that id has the field's
   * type, so a layout mismatch fails here with a ClassCastException. The activity's own code never
   * sees a half-bound state.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.SearchActivityListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.spinner_area, "field 'spinnerArea'");
    target.spinnerArea = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_state, "field 'spinnerState'");
    target.spinnerState = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_range, "field 'spinnerRange'");
    target.spinnerRange = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject sets, in the same order. Non-view state of the activity,
   * such as its adapters and lists, is left untouched.
   */
  public static void reset(com.dream.ningbo81890.home.SearchActivityListActivity target) {
    target.etKeywords = null;
    target.mPullRefreshListViewAppeals = null;
    target.spinnerArea = null;
    target.spinnerState = null;
    target.tvSearch = null;
    target.mTextViewBack = null;
    target.spinnerRange = null;
    target.tvTitle = null;
    target.tvNext = null;
  }
}
