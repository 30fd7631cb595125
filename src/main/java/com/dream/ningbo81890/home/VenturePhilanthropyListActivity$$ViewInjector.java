/*
 * Binds seven widgets of the project list screen to the activity's fields and clears them again.
 * inject looks up each view by resource id in source through the finder and casts it to the
 * field's type, and reset sets the same seven fields back to null. ButterKnife.inject in the
 * activity's onCreate leads here, so the fields are usable only after that call.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VenturePhilanthropyListActivity$$ViewInjector {
  /**
   * Each lookup passes a field description along with the id, which ButterKnife uses in its error
   * when a required view is absent. The cast that follows fails if the layout holds another widget
   * type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final VenturePhilanthropyListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_state, "field 'spinnerState'");
    target.spinnerState = (Spinner) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_range, "field 'spinnerRange'");
    target.spinnerRange = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
  }

  /**
   * This clears exactly the fields inject set, so views found by inject are no longer reachable
   * through the activity afterwards.
   */
  public static void reset(VenturePhilanthropyListActivity target) {
    target.spinnerState = null;
    target.etKeywords = null;
    target.tvSearch = null;
    target.mPullRefreshListViewAppeals = null;
    target.tvTitle = null;
    target.spinnerRange = null;
    target.mTextViewBack = null;
  }
}
