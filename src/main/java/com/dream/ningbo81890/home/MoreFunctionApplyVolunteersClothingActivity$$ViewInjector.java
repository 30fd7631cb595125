/*
 * Binds the seven views of the volunteer clothing form onto the activity's fields, and clears them
 * again. inject looks each one up by layout id through the finder and casts it to the field's
 * widget type. reset sets the same seven fields to null, so they must not be used again until
 * inject runs.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class MoreFunctionApplyVolunteersClothingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.MoreFunctionApplyVolunteersClothingActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_use, "field 'etUse'");
    target.etUse = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_number, "field 'etNumber'");
    target.etNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.home.MoreFunctionApplyVolunteersClothingActivity target) {
    target.tvSubmit = null;
    target.etPhone = null;
    target.etUse = null;
    target.tvBack = null;
    target.etNumber = null;
    target.tvTime = null;
    target.tvTitle = null;
  }
}
