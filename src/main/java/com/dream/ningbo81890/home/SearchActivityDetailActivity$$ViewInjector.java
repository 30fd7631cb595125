/*
 * Fills and clears the title, back button, WebView and submit button fields of the event detail
 * screen. inject finds each view by id through the ButterKnife Finder and casts it into the
 * matching field, and reset sets every field back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class SearchActivityDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.SearchActivityDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.home.SearchActivityDetailActivity target) {
    target.tvTitle = null;
    target.mTextViewBack = null;
    target.webView = null;
    target.tvSubmit = null;
  }
}
