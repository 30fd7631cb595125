/*
 * Binds the eight view fields of MyProjectListActivity to views found in a source by resource id,
 * and clears them again. ButterKnife finds this class by its name suffix when the activity calls
 * ButterKnife.inject(this).
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyProjectListActivity$$ViewInjector {
  /**
   * findRequiredView throws if the id is absent from the source, and the quoted field name becomes
   * part of that error message, so a layout change is reported at injection time instead of as a
   * later null view.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.MyProjectListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_start_time, "field 'mTextViewStartTime'");
    target.mTextViewStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_eva, "field 'spinnerEva'");
    target.spinnerEva = (Spinner) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_end_time, "field 'mTextViewEndTime'");
    target.mTextViewEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    // The cast fails with ClassCastException if the layout puts a different view type under this
    // id.
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
  }

  /**
   * Nulls the same eight fields that inject sets, so the activity keeps no view references once
   * this runs.
   */
  public static void reset(com.dream.ningbo81890.my.MyProjectListActivity target) {
    target.tvTitle = null;
    target.mTextViewStartTime = null;
    target.spinnerEva = null;
    target.etKeywords = null;
    target.mTextViewEndTime = null;
    target.tvSearch = null;
    target.mPullRefreshListViewAppeals = null;
    target.mTextViewBack = null;
  }
}
