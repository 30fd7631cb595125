/*
 * Binds the six views of the password-change screen to the activity's fields by resource ID, and
 * clears those fields again in reset.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class ChangePasswordActivity$$ViewInjector {
  /**
   * ButterKnife.inject reaches this method. source is the view hierarchy to search. Each lookup is
   * required, so a missing ID makes findRequiredView throw with the quoted field name in its
   * message. A widget of a different type under the same ID fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_password_1, "field 'etPassword1'");
    target.etPassword1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_password_2, "field 'etPassword2'");
    target.etPassword2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_password_old, "field 'etPasswordOld'");
    target.etPasswordOld = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the activity stops holding the views.
   */
  public static void reset(ChangePasswordActivity target) {
    target.etPassword1 = null;
    target.tvBack = null;
    target.etPassword2 = null;
    target.etPasswordOld = null;
    target.tvTitle = null;
    target.tvSubmit = null;
  }
}
