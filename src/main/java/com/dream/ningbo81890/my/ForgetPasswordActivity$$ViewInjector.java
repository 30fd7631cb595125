/*
 * Binds the mobile-number box, title, submit and back views of the screen that submits a number to
 * HttpUtils.findPassword, and clears them in reset.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class ForgetPasswordActivity$$ViewInjector {
  /**
   * Each view is required: a missing ID makes findRequiredView throw with the field name, and a
   * wrong widget type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final ForgetPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_mobile, "field 'etMobile'");
    target.etMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  /**
   * Nulls the four fields set by inject.
   */
  public static void reset(ForgetPasswordActivity target) {
    target.etMobile = null;
    target.tvTitle = null;
    target.tvSubmit = null;
    target.tvBack = null;
  }
}
