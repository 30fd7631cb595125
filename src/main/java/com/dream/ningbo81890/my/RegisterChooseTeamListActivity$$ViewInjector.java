/*
 * Binds the five widgets that RegisterChooseTeamListActivity needs, taking them from a view source
 * and clearing them again. inject looks up each id through the finder as a required view and casts
 * it to the field's widget type. reset sets the same five fields back to null.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RegisterChooseTeamListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.RegisterChooseTeamListActivity target, Object source) {
    View view;
    // The quoted field name is passed with each lookup so a missing view can be reported against
    // the field it was meant for.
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
  }

  public static void reset(com.dream.ningbo81890.my.RegisterChooseTeamListActivity target) {
    target.mTextViewBack = null;
    target.mPullRefreshListViewAppeals = null;
    target.tvSearch = null;
    target.tvTitle = null;
    target.etKeywords = null;
  }
}
