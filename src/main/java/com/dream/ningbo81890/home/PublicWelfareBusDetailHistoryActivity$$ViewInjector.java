/*
 * Binds the detail screen's title text, web view, back and next views by resource ID, casting each
 * found view into the matching activity field. reset sets the same four fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PublicWelfareBusDetailHistoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicWelfareBusDetailHistoryActivity target, Object source) {
    View view;
    // Each lookup passes a description of the target field, which ButterKnife uses in its error
    // when the required view is missing from the layout.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview_detail, "field 'wvDetail'");
    target.wvDetail = (WebView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (TextView) view;
  }

  public static void reset(PublicWelfareBusDetailHistoryActivity target) {
    target.tvTitle = null;
    target.wvDetail = null;
    target.tvBack = null;
    target.tvNext = null;
  }
}
