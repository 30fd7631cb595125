/*
 * Binds the list activity's six view fields from the inflated layout and clears them again. inject
 * looks each view up by id through the ButterKnife finder and casts it to the field's type. reset
 * sets the same fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicWelfareBusListActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id stops injection with the quoted field description. A
   * view of another type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareBusListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
  }

  /**
   * Mirrors inject field for field, so no view reference from the bound layout stays on the
   * activity after reset.
   */
  public static void reset(com.dream.ningbo81890.home.PublicWelfareBusListActivity target) {
    target.mPullRefreshListViewAppeals = null;
    target.mTextViewBack = null;
    target.tvSearch = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.etKeywords = null;
  }
}
