/*
 * Binds the donation form's widgets into PublicWelfareCrowdFundingClaimActivity's fields and
 * releases them.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PublicWelfareCrowdFundingClaimActivity$$ViewInjector {
  /**
   * Looks up the title, back and submit views, the three text inputs and the spinner by id, and
   * casts each into its field. findRequiredView reports the quoted field name when an id is
   * missing. A view of a different type makes the cast throw.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareCrowdFundingClaimActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_money, "field 'etMoney'");
    target.etMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spinnerType'");
    target.spinnerType = (Spinner) view;
  }

  /**
   * Sets every field bound by inject back to null, dropping the references to the views.
   */
  public static void reset(com.dream.ningbo81890.home.PublicWelfareCrowdFundingClaimActivity target) {
    target.tvTitle = null;
    target.tvBack = null;
    target.tvSubmit = null;
    target.etName = null;
    target.etPhone = null;
    target.etMoney = null;
    target.spinnerType = null;
  }
}
