/*
 * Copies the activity's view references out of an inflated layout and clears them again. inject
 * asks the finder for each view by resource id under source, casts it to the field's widget type
 * and stores it on target. reset sets the same eighteen fields back to null. inject must run after
 * the layout is in place, which the activity ensures by calling ButterKnife.inject right after
 * setContentView.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class LoveCompanyManagerActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the target field, which ButterKnife puts
   * in the error it raises when the id is not in the layout, so a missing view fails here rather
   * than later as a null field. The casts assume the layout declares each id with the matching
   * widget class; any other class throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final LoveCompanyManagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_enterprisename, "field 'mTextViewEnterprisename'");
    target.mTextViewEnterprisename = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_discount, "field 'spinnerDiscount'");
    target.spinnerDiscount = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_add_zh, "field 'mTextViewAddZh'");
    target.mTextViewAddZh = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_workername, "field 'mTextViewWorkername'");
    target.mTextViewWorkername = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_volname, "field 'mTextViewVolname'");
    target.mTextViewVolname = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_server_type, "field 'spinnerType'");
    target.spinnerType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_volstar, "field 'mTextViewVolstar'");
    target.mTextViewVolstar = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_qiuzhu, "field 'mLayoutHelp'");
    target.mLayoutHelp = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_qiuzhu_time, "field 'mTextViewHelpTime'");
    target.mTextViewHelpTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_qiuzhu_phone, "field 'mTextViewHelpPhone'");
    target.mTextViewHelpPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_qiuzhu_content, "field 'mTextViewHelpContent'");
    target.mTextViewHelpContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_servercontent, "field 'mEditTextServerContent'");
    target.mEditTextServerContent = (EditText) view;
    // The description strings carry the field names exactly as declared, tvTitle and
    // spinnerDiscount included, so an error message points at the right field.
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_rlmoney, "field 'mTextViewRlmoney'");
    target.mTextViewRlmoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_zhmoney, "field 'mTextViewZhmoney'");
    target.mTextViewZhmoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_yjmoney, "field 'mEditTextYjmoney'");
    target.mEditTextYjmoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_scan_qr, "field 'mTextViewScanQr'");
    target.mTextViewScanQr = (TextView) view;
  }

  /**
   * Clears every reference that inject sets, one assignment per lookup, so the activity stops
   * holding the views once the layout is released; no view methods are called here.
   */
  public static void reset(LoveCompanyManagerActivity target) {
    target.mTextViewEnterprisename = null;
    target.spinnerDiscount = null;
    target.mTextViewAddZh = null;
    target.mTextViewWorkername = null;
    target.mTextViewVolname = null;
    target.mTextViewBack = null;
    target.spinnerType = null;
    target.mTextViewVolstar = null;
    target.mLayoutHelp = null;
    target.mTextViewHelpTime = null;
    target.mTextViewHelpPhone = null;
    target.mTextViewHelpContent = null;
    target.mEditTextServerContent = null;
    target.tvTitle = null;
    target.mTextViewRlmoney = null;
    target.mTextViewZhmoney = null;
    target.mEditTextYjmoney = null;
    target.mTextViewScanQr = null;
  }
}
