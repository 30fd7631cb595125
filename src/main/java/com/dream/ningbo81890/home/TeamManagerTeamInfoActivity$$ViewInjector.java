/*
 * Binds the view fields of TeamManagerTeamInfoActivity to its layout and clears them again. inject
 * looks up each view by resource id through the finder, where source is the object whose views are
 * searched. It casts each view to TextView or RatingBar and stores it in the matching
 * package-private field on the target. reset sets those same eleven fields back to null. inject
 * must run after the layout is set, since every lookup is a required one.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TeamManagerTeamInfoActivity$$ViewInjector {
  /**
   * The third argument of each lookup names the field, so a missing view can be reported against
   * the field it was meant for; a view of the wrong type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TeamManagerTeamInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_code, "field 'tvCode'");
    target.tvCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_linkphone, "field 'tvLinkphone'");
    target.tvLinkphone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_server_time, "field 'tvServerTime'");
    target.tvServerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_level, "field 'tvLevel'");
    target.tvLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_linkman, "field 'tvLinkMan'");
    target.tvLinkMan = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_team_name, "field 'tvTeamName'");
    target.tvTeamName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_nums, "field 'tvNums'");
    target.tvNums = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar_level, "field 'rbLevel'");
    target.rbLevel = (RatingBar) view;
  }

  /**
   * Clears exactly the eleven fields that inject assigns, leaving the target without view
   * references until inject runs again.
   */
  public static void reset(com.dream.ningbo81890.home.TeamManagerTeamInfoActivity target) {
    target.tvCode = null;
    target.tvLinkphone = null;
    target.tvServerTime = null;
    target.mTextViewBack = null;
    target.tvLevel = null;
    target.tvTitle = null;
    target.tvLinkMan = null;
    target.tvTeamName = null;
    target.tvNums = null;
    target.tvAddress = null;
    target.rbLevel = null;
  }
}
