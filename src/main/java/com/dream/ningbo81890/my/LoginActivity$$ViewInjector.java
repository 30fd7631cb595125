/*
 * Connects the seven views of the login layout to LoginActivity's fields, and later clears them.
 * inject looks up each id through the ButterKnife finder on the given source and casts the result
 * to TextView or EditText. reset sets the same seven fields back to null.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_forget_password, "field 'tvForgetPassword'");
    target.tvForgetPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_account, "field 'etAccount'");
    target.etAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_register, "field 'tvRegister'");
    target.tvRegister = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_login, "field 'tvLogin'");
    target.tvLogin = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  /**
   * After this runs, any use of these fields throws NullPointerException.
   */
  public static void reset(LoginActivity target) {
    target.tvTitle = null;
    target.tvForgetPassword = null;
    target.etAccount = null;
    target.tvRegister = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.tvBack = null;
  }
}
