/*
 * Binds sixteen widgets from a layout into fields of RegisterActivity and later clears them.
 * inject looks up each widget by resource id through the ButterKnife Finder, casts it to the
 * field's type and assigns it. reset nulls the same fields. inject must run once the layout is
 * present in source; reset ends the time when those fields can be used.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class RegisterActivity$$ViewInjector {
  /**
   * findRequiredView throws, naming the field in its message, when an id is missing, so a normal
   * return leaves every field non-null; a failure partway leaves earlier fields already assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.RegisterActivity target, Object source) {
    // One local is reused for every lookup, since each result is cast and stored right away.
    View view;
    view = finder.findRequiredView(source, R.id.edittext_mobile, "field 'etMobile'");
    // The cast throws ClassCastException if the layout element with this id is not an EditText;
    // each cast below works the same way.
    target.etMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.spinner_sq, "field 'spinnerSq'");
    target.spinnerSq = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_zj_type, "field 'spinnerZjType'");
    target.spinnerZjType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.edittext_idcard, "field 'etIdcard'");
    target.etIdcard = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_register, "field 'tvRegister'");
    target.tvRegister = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_qsz, "field 'ivQsz'");
    target.ivQsz = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edittext_account, "field 'etAccount'");
    target.etAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_team, "field 'tvTeam'");
    target.tvTeam = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.spinner_qx, "field 'spinnerQx'");
    target.spinnerQx = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_jd, "field 'spinnerJd'");
    target.spinnerJd = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_zzmm, "field 'spinnerZzmm'");
    target.spinnerZzmm = (Spinner) view;
    view = finder.findRequiredView(source, R.id.imageview_zjz, "field 'ivZjz'");
    target.ivZjz = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Sets to null exactly the sixteen fields that inject assigns, so the target stops holding the
   * views; later reads of these fields get null.
   */
  public static void reset(com.dream.ningbo81890.my.RegisterActivity target) {
    target.etMobile = null;
    target.spinnerSq = null;
    target.spinnerZjType = null;
    target.etIdcard = null;
    target.tvBack = null;
    target.tvRegister = null;
    target.ivQsz = null;
    target.etAccount = null;
    target.etPassword = null;
    target.tvTeam = null;
    target.etName = null;
    target.spinnerQx = null;
    target.spinnerJd = null;
    target.spinnerZzmm = null;
    target.ivZjz = null;
    target.tvTitle = null;
  }
}
