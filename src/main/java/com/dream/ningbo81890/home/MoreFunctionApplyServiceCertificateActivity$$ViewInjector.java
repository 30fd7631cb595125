/*
 * Binds the eight view fields of the service-certificate activity to views looked up through a
 * ButterKnife.Finder, and clears them again. inject must run once the layout with these ids is in
 * place. reset sets each of the same fields back to null so the activity stops holding the views.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class MoreFunctionApplyServiceCertificateActivity$$ViewInjector {
  /**
   * findRequiredView takes the description string for its error when an id is not found. Each
   * result is cast to the field's type, so a layout view of another class throws
   * ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.MoreFunctionApplyServiceCertificateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_start_time, "field 'tvStartTime'");
    target.tvStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_email, "field 'etEmail'");
    target.etEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_remark, "field 'etRemark'");
    target.etRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_end_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, in the same order.
   */
  public static void reset(com.dream.ningbo81890.home.MoreFunctionApplyServiceCertificateActivity target) {
    target.tvStartTime = null;
    target.etEmail = null;
    target.tvName = null;
    target.etRemark = null;
    target.tvSubmit = null;
    target.tvTitle = null;
    target.tvEndTime = null;
    target.tvBack = null;
  }
}
