/*
 * Binds the seven view fields of PublicWelfareMarketListActivity: inject finds each one by id in
 * source through the Finder, casts it to the field's type and stores it on target, and reset sets
 * the same fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicWelfareMarketListActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is missing, and the quoted field
   * name goes into that failure's message. A view of the wrong class fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareMarketListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_target, "field 'spinnerOrder'");
    target.spinnerOrder = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_state_1, "field 'spinnerType'");
    target.spinnerType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
  }

  /**
   * Clears every reference that inject set, so target no longer holds the views.
   */
  public static void reset(com.dream.ningbo81890.home.PublicWelfareMarketListActivity target) {
    target.mTextViewBack = null;
    target.spinnerOrder = null;
    target.spinnerType = null;
    target.tvTitle = null;
    target.mPullRefreshListViewAppeals = null;
    target.etKeywords = null;
    target.tvSearch = null;
  }
}
