/*
 * Binds each of the seven view fields of PublicWelfareCrowdFundingListActivity to the view found
 * under its layout id, and reset clears them again.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicWelfareCrowdFundingListActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which takes a field description for its error when
   * the id is missing. The view is then cast to the field's declared type, so a layout view of a
   * different class fails at the cast. source is the object the finder searches.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareCrowdFundingListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.spinner_range, "field 'spinnerRange'");
    target.spinnerRange = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_state, "field 'spinnerState'");
    target.spinnerState = (Spinner) view;
  }

  /**
   * Puts every field that inject set back to null, so the activity no longer holds those views;
   * inject must run again before they are used.
   */
  public static void reset(com.dream.ningbo81890.home.PublicWelfareCrowdFundingListActivity target) {
    target.mTextViewBack = null;
    target.mPullRefreshListViewAppeals = null;
    target.tvSearch = null;
    target.tvTitle = null;
    target.etKeywords = null;
    target.spinnerRange = null;
    target.spinnerState = null;
  }
}
