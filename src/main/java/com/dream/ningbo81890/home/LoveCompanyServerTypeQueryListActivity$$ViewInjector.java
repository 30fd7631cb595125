/*
 * Binds the five widget fields of the service-type list activity to their views and later clears
 * them. inject looks each id up in source through the finder, which requires the view to be
 * present, and casts it to the field's type; reset sets the same fields to null so the activity no
 * longer holds the views.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LoveCompanyServerTypeQueryListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoveCompanyServerTypeQueryListActivity target, Object source) {
    View view;
    // The quoted text names the field, and the finder uses it to describe the failure when the id
    // is not found.
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
  }

  public static void reset(LoveCompanyServerTypeQueryListActivity target) {
    target.tvSearch = null;
    target.mTextViewBack = null;
    target.etKeywords = null;
    target.tvTitle = null;
    target.mPullRefreshListViewAppeals = null;
  }
}
