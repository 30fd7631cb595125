/*
 * Binds the six view fields of PublicWelfareBusDetailActivity to their layout views and clears
 * them again. inject looks up each id in source through the ButterKnife finder and casts the
 * result to the field's type. reset sets the same six fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PublicWelfareBusDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareBusDetailActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from source,
    // so injection stops at the first absent view.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_scrollview, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = (com.handmark.pulltorefresh.library.PullToRefreshScrollView) view;
    view = finder.findRequiredView(source, R.id.webview_detail, "field 'wvDetail'");
    target.wvDetail = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_history, "field 'elvHistory'");
    target.elvHistory = (com.dream.ningbo81890.view.ExpandListView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (android.widget.TextView) view;
  }

  /**
   * reset nulls exactly the fields inject set, so the target no longer holds the views.
   */
  public static void reset(com.dream.ningbo81890.home.PublicWelfareBusDetailActivity target) {
    target.tvTitle = null;
    target.pullToRefreshScrollView = null;
    target.wvDetail = null;
    target.elvHistory = null;
    target.tvBack = null;
    target.tvNext = null;
  }
}
