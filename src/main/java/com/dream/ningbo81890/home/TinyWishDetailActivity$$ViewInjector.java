/*
 * Binds the detail screen's submit and back text views, its title and its WebView from the layout
 * by id, and sets them to null in reset.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TinyWishDetailActivity$$ViewInjector {
  /**
   * The back view is stored in mTextViewBack. Each lookup names its field for the finder's error
   * when an id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final TinyWishDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView)view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView)view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView)view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView)view;
  }

  public static void reset(TinyWishDetailActivity target) {
    target.tvSubmit = null;
    target.webView = null;
    target.tvTitle = null;
    target.mTextViewBack = null;
  }
}
