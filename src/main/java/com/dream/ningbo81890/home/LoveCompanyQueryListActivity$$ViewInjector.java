/*
 * Copies views out of the activity's inflated layout into its view fields and clears them again.
 * inject looks up each of nine ids through the ButterKnife finder and casts each result to its
 * field's widget type. reset sets the same nine fields back to null. The activity's onCreate calls
 * ButterKnife.inject after setContentView, so all nine fields are set before initViews uses them.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LoveCompanyQueryListActivity$$ViewInjector {
  /**
   * findRequiredView takes the lookup root, the id and a description naming the field. ButterKnife
   * reports that description if the id is absent from the layout, so a layout lacking any of these
   * ids fails here instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final LoveCompanyQueryListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.spinner_server_type_2, "field 'spinnerType2'");
    target.spinnerType2 = (Spinner) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_server_type_3, "field 'spinnerType3'");
    target.spinnerType3 = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type_query, "field 'tvTypeQuery'");
    target.tvTypeQuery = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_server_type_1, "field 'spinnerType1'");
    target.spinnerType1 = (Spinner) view;
  }

  /**
   * Nulls exactly the fields that inject fills, so any use of them after reset meets null rather
   * than a view from the old layout.
   */
  public static void reset(LoveCompanyQueryListActivity target) {
    target.etKeywords = null;
    target.spinnerType2 = null;
    target.mPullRefreshListViewAppeals = null;
    target.tvTitle = null;
    target.spinnerType3 = null;
    target.tvBack = null;
    target.tvTypeQuery = null;
    target.tvSearch = null;
    target.spinnerType1 = null;
  }
}
