/*
 * Binds the claim screen's seven view fields from the layout by resource id, casting each one to
 * EditText or TextView, and clears them again in reset.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TinyWishClaimActivity$$ViewInjector {
  /**
   * Each view is looked up through the ButterKnife finder on source. The quoted text names the
   * field in the finder's error if that id is absent, so a layout missing any of these ids fails
   * here.
   */
  public static void inject(ButterKnife.Finder finder, final TinyWishClaimActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_remark, "field 'etRemark'");
    target.etRemark = (EditText)view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText)view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView)view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView)view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText)view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView)view;
    view = finder.findRequiredView(source, R.id.edittext_idcard, "field 'etIdcard'");
    target.etIdcard = (EditText)view;
  }

  /**
   * Sets every bound field to null so the activity no longer holds its views.
   */
  public static void reset(TinyWishClaimActivity target) {
    target.etRemark = null;
    target.etName = null;
    target.tvBack = null;
    target.tvSubmit = null;
    target.etPhone = null;
    target.tvTitle = null;
    target.etIdcard = null;
  }
}
