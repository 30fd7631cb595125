/*
 * Binds the six view fields of PublicWelfareBusProviderActivity to their layout views and clears
 * them again. inject looks up each id in the source through the ButterKnife finder and casts the
 * result to the field's type; reset sets the same six fields to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.dream.ningbo81890.view.ExpandGridView;

public class PublicWelfareBusProviderActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is not found, and the quoted field name goes into its error
   * message; the casts assume the layout declares matching view types.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareBusProviderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_apply, "field 'tvApply'");
    target.tvApply = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridview_dep, "field 'gvDep'");
    target.gvDep = (ExpandGridView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigned, so the activity stops holding the views.
   */
  public static void reset(com.dream.ningbo81890.home.PublicWelfareBusProviderActivity target) {
    target.etPhone = null;
    target.etName = null;
    target.tvApply = null;
    target.tvTitle = null;
    target.gvDep = null;
    target.mTextViewBack = null;
  }
}
