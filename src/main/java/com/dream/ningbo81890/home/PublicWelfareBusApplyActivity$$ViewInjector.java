/*
 * Binds the six views of the welfare-bus apply screen to the activity's fields by resource id, and
 * clears them again. inject looks up each view with findRequiredView, passing a text naming the
 * field for its error, and casts the view to the field's type. reset sets the same six fields back
 * to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PublicWelfareBusApplyActivity$$ViewInjector {
  /**
   * Each cast matches the widget type declared on the activity field. If a layout gives one of
   * these ids to a different kind of widget, a ClassCastException is thrown here.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareBusApplyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_apply, "field 'tvApply'");
    target.tvApply = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_idcard, "field 'etIdcard'");
    target.etIdcard = (EditText) view;
  }

  public static void reset(com.dream.ningbo81890.home.PublicWelfareBusApplyActivity target) {
    target.tvTitle = null;
    target.mTextViewBack = null;
    target.etName = null;
    target.etPhone = null;
    target.tvApply = null;
    target.etIdcard = null;
  }
}
