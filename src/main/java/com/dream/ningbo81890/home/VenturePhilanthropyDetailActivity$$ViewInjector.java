/*
 * Looks up the back button, web view, title and submit views of VenturePhilanthropyDetailActivity
 * by layout id and stores each in the matching field; reset clears the same four fields so the
 * activity no longer holds the views.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class VenturePhilanthropyDetailActivity$$ViewInjector {
  /**
   * Each lookup is required, so ButterKnife fails with the quoted field name if an id is absent
   * from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final VenturePhilanthropyDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
  }

  public static void reset(VenturePhilanthropyDetailActivity target) {
    target.mTextViewBack = null;
    target.webView = null;
    target.tvTitle = null;
    target.tvSubmit = null;
  }
}
