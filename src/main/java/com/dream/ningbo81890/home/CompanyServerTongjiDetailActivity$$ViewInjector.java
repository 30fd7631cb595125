/*
 * Binds each view field of the detail activity to its view in a source object through
 * ButterKnife's Finder, and clears those fields again. inject looks up fifteen views by resource
 * id and casts each one to TextView before storing it on the target. reset sets the same fifteen
 * fields to null, so the activity stops holding the views.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class CompanyServerTongjiDetailActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails when the id is not found in source. The quoted
   * field name is only the text used in that failure's message. Each cast assumes the id names a
   * TextView; any other view type would throw a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.CompanyServerTongjiDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_servercontent, "field 'mTextViewServerContent'");
    target.mTextViewServerContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_volstar, "field 'mTextViewVolstar'");
    target.mTextViewVolstar = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_volname, "field 'mTextViewVolname'");
    target.mTextViewVolname = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_rlmoney, "field 'mTextViewRlmoney'");
    target.mTextViewRlmoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_servertime, "field 'mTextViewServerTime'");
    target.mTextViewServerTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_enterprisename, "field 'mTextViewEnterprisename'");
    target.mTextViewEnterprisename = (android.widget.TextView) view;
    // The id here is textview_pjtime but the field is mTextViewVolpjtime. A layout change must
    // keep this id.
    view = finder.findRequiredView(source, R.id.textview_pjtime, "field 'mTextViewVolpjtime'");
    target.mTextViewVolpjtime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_zhmoney, "field 'mTextViewZhmoney'");
    target.mTextViewZhmoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_workername, "field 'mTextViewWorkername'");
    target.mTextViewWorkername = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_discount, "field 'mTextViewDiscount'");
    target.mTextViewDiscount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_yjmoney, "field 'mTextViewYjmoney'");
    target.mTextViewYjmoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_servertype, "field 'mTextViewServerType'");
    target.mTextViewServerType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_volpj, "field 'mTextViewVolpj'");
    target.mTextViewVolpj = (android.widget.TextView) view;
  }

  /**
   * reset clears exactly the fields that inject sets. A field added to inject needs a matching
   * null here, or the target keeps a reference to the old view.
   */
  public static void reset(com.dream.ningbo81890.home.CompanyServerTongjiDetailActivity target) {
    target.mTextViewServerContent = null;
    target.mTextViewVolstar = null;
    target.mTextViewVolname = null;
    target.mTextViewRlmoney = null;
    target.mTextViewServerTime = null;
    target.mTextViewEnterprisename = null;
    target.mTextViewVolpjtime = null;
    target.mTextViewZhmoney = null;
    target.mTextViewWorkername = null;
    target.mTextViewDiscount = null;
    target.mTextViewYjmoney = null;
    target.tvTitle = null;
    target.mTextViewBack = null;
    target.mTextViewServerType = null;
    target.mTextViewVolpj = null;
  }
}
