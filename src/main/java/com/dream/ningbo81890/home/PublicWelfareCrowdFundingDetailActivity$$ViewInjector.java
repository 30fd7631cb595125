/*
 * Binds the crowdfunding detail screen's title, submit and back text views and its WebView to the
 * activity's fields by resource id, and nulls those fields again in reset.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PublicWelfareCrowdFundingDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView looks the id up in source. The quoted field name is only used in the
   * error raised when that view is absent, so every field is non-null after this returns.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareCrowdFundingDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(com.dream.ningbo81890.home.PublicWelfareCrowdFundingDetailActivity target) {
    target.tvTitle = null;
    target.tvSubmit = null;
    target.mTextViewBack = null;
    target.webView = null;
  }
}
