/*
 * Binds the views of LoveCompanyMainActivity. inject finds six text views by id in the source and
 * stores each one in the matching activity field, and reset clears the same six fields to null so
 * the activity no longer holds them.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class LoveCompanyMainActivity$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails at that call with the quoted field name in its
   * message. The casts assume each id refers to a TextView in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final LoveCompanyMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_server_order_notify, "field 'tvServerOrderNotify'");
    target.tvServerOrderNotify = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_love_company_manager, "field 'tvLoveCompanyManager'");
    target.tvLoveCompanyManager = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_company_server_statistic, "field 'tvLoveCompanyServerStatic'");
    target.tvLoveCompanyServerStatic = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_love_company_query, "field 'tvLoveCompanyQuery'");
    target.tvLoveCompanyQuery = (TextView) view;
  }

  public static void reset(LoveCompanyMainActivity target) {
    target.tvServerOrderNotify = null;
    target.tvLoveCompanyManager = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvLoveCompanyServerStatic = null;
    target.tvLoveCompanyQuery = null;
  }
}
