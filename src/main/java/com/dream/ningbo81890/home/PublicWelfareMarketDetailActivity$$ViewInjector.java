/*
 * Binds the market detail screen's views for ButterKnife. inject looks up each layout id in source
 * through the Finder and casts the view into the matching field of the activity. reset nulls those
 * same eighteen fields. The fields are assigned directly from this class, so they must stay
 * non-private in the activity, and inject needs the layout to be set first.
 */
package com.dream.ningbo81890.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PublicWelfareMarketDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView fails with the quoted field description when its id is absent from
   * source, so a layout missing any one of these ids stops injection at that lookup instead of
   * leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PublicWelfareMarketDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_tab_team, "field 'tvTabTeam'");
    target.tvTabTeam = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_team_intro, "field 'tvTeamIntro'");
    target.tvTeamIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_use_intro, "field 'tvUseIntro'");
    target.tvUseIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_store, "field 'tvTabStore'");
    target.tvTabStore = (TextView) view;
    // This lookup and the llPoint one are the only casts to types other than TextView; each cast
    // must match the declared field type in the activity.
    view = finder.findRequiredView(source, R.id.viewpage_top_ad, "field 'vpTopAd'");
    target.vpTopAd = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.textview_inventory, "field 'tvInventory'");
    target.tvInventory = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_contact, "field 'tvContact'");
    target.tvContact = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearylayout_point, "field 'llPoint'");
    target.llPoint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_apply, "field 'tvApply'");
    target.tvApply = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_use, "field 'tvTabUse'");
    target.tvTabUse = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_store_intro, "field 'tvStoreIntro'");
    target.tvStoreIntro = (TextView) view;
  }

  /**
   * Drops every reference inject set, so the target no longer holds views from its layout; any
   * field added to inject has to be cleared here too.
   */
  public static void reset(com.dream.ningbo81890.home.PublicWelfareMarketDetailActivity target) {
    target.tvTabTeam = null;
    target.tvAddress = null;
    target.tvTeamIntro = null;
    target.tvUseIntro = null;
    target.tvTabStore = null;
    target.vpTopAd = null;
    target.tvInventory = null;
    target.tvPhone = null;
    target.tvContact = null;
    target.llPoint = null;
    target.tvName = null;
    target.tvApply = null;
    target.tvTitle = null;
    target.tvTabUse = null;
    target.tvPrice = null;
    target.tvBack = null;
    target.tvType = null;
    target.tvStoreIntro = null;
  }
}
