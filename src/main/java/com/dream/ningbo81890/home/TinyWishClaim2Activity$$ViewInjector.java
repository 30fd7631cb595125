/*
 * Binds the five views of the claim screen to the activity's fields by resource id, and reset
 * nulls them again. inject casts each view it finds to the field's type. findRequiredView fails
 * with a message naming the field, such as "field 'etPhone'", when source lacks that id, so all
 * five ids must exist.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

// Generated code from Butter Knife. Do not modify!
public class TinyWishClaim2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TinyWishClaim2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.home.TinyWishClaim2Activity target) {
    // Setting every bound field back to null drops the activity's references to the views.
    target.tvTitle = null;
    target.etPhone = null;
    target.tvSubmit = null;
    target.tvName = null;
    target.tvBack = null;
  }
}
