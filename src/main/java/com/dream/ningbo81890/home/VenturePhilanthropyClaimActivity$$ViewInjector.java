/*
 * Binds the claim screen's seven views into the activity's fields. Each id is looked up in the
 * source and cast to a TextView or EditText, and reset sets the same seven fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class VenturePhilanthropyClaimActivity$$ViewInjector {
  /**
   * Each findRequiredView fails with its quoted description when the id is not in source, so the
   * activity's layout must be set before this runs.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.VenturePhilanthropyClaimActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_money, "field 'etMoney'");
    target.etMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_name_label, "field 'tvNameLabel'");
    target.tvNameLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
  }

  public static void reset(com.dream.ningbo81890.home.VenturePhilanthropyClaimActivity target) {
    target.tvTitle = null;
    target.tvSubmit = null;
    target.tvName = null;
    target.etMoney = null;
    target.tvNameLabel = null;
    target.tvBack = null;
    target.etPhone = null;
  }
}
