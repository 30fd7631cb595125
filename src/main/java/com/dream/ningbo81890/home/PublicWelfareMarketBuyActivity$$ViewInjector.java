/*
 * Binds the buy screen's phone and name input fields and its six text views (count, apply, back,
 * plus, minus, title) to the activity's fields by resource id, and nulls them again in reset.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PublicWelfareMarketBuyActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name when an id is missing from source, so every
   * field is non-null after a normal return. The casts require the layout to use EditText or
   * TextView at those ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareMarketBuyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_apply, "field 'tvApply'");
    target.tvApply = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_add, "field 'tvAdd'");
    target.tvAdd = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_min, "field 'tvMin'");
    target.tvMin = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Clears every bound reference, so the activity no longer holds views once unbound.
   */
  public static void reset(com.dream.ningbo81890.home.PublicWelfareMarketBuyActivity target) {
    target.etPhone = null;
    target.etName = null;
    target.tvNum = null;
    target.tvApply = null;
    target.mTextViewBack = null;
    target.tvAdd = null;
    target.tvMin = null;
    target.tvTitle = null;
  }
}
