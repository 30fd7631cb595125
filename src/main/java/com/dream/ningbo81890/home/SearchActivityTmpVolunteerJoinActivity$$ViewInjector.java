/*
 * Binds the eleven view fields of SearchActivityTmpVolunteerJoinActivity to views in its layout,
 * and clears them again. inject looks up each view by resource id through the ButterKnife finder
 * and casts it to the field's widget type. reset sets those same fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class SearchActivityTmpVolunteerJoinActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a view missing from the layout makes it throw, and the
   * quoted field name shows up in the error. When called through ButterKnife.inject(this), the
   * source is the activity itself. A cast that does not match the widget type in the layout throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final SearchActivityTmpVolunteerJoinActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sex_male, "field 'tvSexMale'");
    target.tvSexMale = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_idcard, "field 'etIdcard'");
    target.etIdcard = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_time, "field 'etTime'");
    target.etTime = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_workplace, "field 'etWorkplace'");
    target.etWorkplace = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_mobile, "field 'etMobile'");
    target.etMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_sex_female, "field 'tvSexFemale'");
    target.tvSexFemale = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, so the target keeps no view references
   * afterwards. Any field added to inject needs a matching line here.
   */
  public static void reset(SearchActivityTmpVolunteerJoinActivity target) {
    target.tvSubmit = null;
    target.tvTitle = null;
    target.tvSexMale = null;
    target.etIdcard = null;
    target.etTime = null;
    target.tvBack = null;
    target.etPhone = null;
    target.etWorkplace = null;
    target.etName = null;
    target.etMobile = null;
    target.tvSexFemale = null;
  }
}
