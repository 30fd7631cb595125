/*
 * Fills the view fields of TabMy2Activity from the views in source, looked up by layout id, and
 * clears them again in reset. TabMy2Activity reaches inject through ButterKnife.inject(this) right
 * after setContentView, so every field is set before initViews and the handler touch them.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TabMy2Activity$$ViewInjector {
  /**
   * Each findRequiredView looks up one id in source and fails with the quoted description if that
   * id is absent, so a layout missing any of these ids stops injection. The casts must match the
   * real widget types, or they throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final TabMy2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_card, "field 'tvCard'");
    target.tvCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_activity_num, "field 'tvActivityNum'");
    target.tvActivityNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_user_name, "field 'tvUsername'");
    target.tvUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_true_name, "field 'tvTruename'");
    target.tvTruename = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_add_team, "field 'tvAddTeam'");
    target.tvAddTeam = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_server_time, "field 'tvServerTime'");
    target.tvServerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sex, "field 'tvSex'");
    target.tvSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_user_info, "field 'llUserInfo'");
    target.llUserInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_login, "field 'tvLogin'");
    target.tvLogin = (TextView) view;
  }

  /**
   * Sets to null the same thirteen fields that inject assigns, so the activity no longer holds its
   * views.
   */
  public static void reset(TabMy2Activity target) {
    target.tvCard = null;
    target.tvNum = null;
    target.ivAvatar = null;
    target.tvPhone = null;
    target.tvActivityNum = null;
    target.tvUsername = null;
    target.tvTruename = null;
    target.tvAddTeam = null;
    target.tvTitle = null;
    target.tvServerTime = null;
    target.tvSex = null;
    target.llUserInfo = null;
    target.tvLogin = null;
  }
}
