/*
 * Binds the login screen's two input boxes and three text views to the activity's fields by
 * resource id, and nulls them again in reset; ButterKnife.inject(this) in the activity's onCreate
 * runs inject after setContentView.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

/** Generated class from Butter Knife. Do not modify! */
public class LoveCompanyManagerLoginActivity$$ViewInjector {
  /**
   * Each view is found in source through finder and cast to its field's type; findRequiredView
   * fails with the quoted field name when an id is not in the layout, so all five ids must exist
   * there.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.LoveCompanyManagerLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_account, "field 'etAccount'");
    target.etAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_login, "field 'tvLogin'");
    target.tvLogin = (TextView) view;
  }

  /**
   * Clears the same five fields so the activity no longer holds the views.
   */
  public static void reset(com.dream.ningbo81890.home.LoveCompanyManagerLoginActivity target) {
    target.etPassword = null;
    target.etAccount = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvLogin = null;
  }
}
