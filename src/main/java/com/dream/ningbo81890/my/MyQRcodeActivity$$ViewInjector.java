/*
 * Binds the three views that MyQRcodeActivity uses from its inflated layout into the activity's
 * fields by id, and clears them again. ButterKnife.inject(this) in the activity reaches inject.
 * findRequiredView fails with the quoted field description when an id is absent from the layout.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class MyQRcodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.MyQRcodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_qrcode, "field 'ivQrcode'");
    target.ivQrcode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Sets each bound field back to null so the activity no longer holds those views. Listeners
   * already attached to the views are left as they are.
   */
  public static void reset(com.dream.ningbo81890.my.MyQRcodeActivity target) {
    target.mTextViewBack = null;
    target.ivQrcode = null;
    target.tvTitle = null;
  }
}
