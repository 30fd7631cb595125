/*
 * Copies ten views of PersonCenterActivity's layout into the matching fields and clears them
 * again. inject looks up each view ID through the Finder in source and casts it to the field's
 * widget type, and reset sets the same fields back to null.
 */
package com.dream.ningbo81890.my;

import android.view.View;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PersonCenterActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an ID missing from source makes ButterKnife fail with
   * the quoted field name in its message rather than leaving the field null. A view of the wrong
   * class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.PersonCenterActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.ratingbar_star, "field 'rbStar'");
    target.rbStar = (android.widget.RatingBar) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.textview_next_level, "field 'tvNextLevel'");
    target.tvNextLevel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_dangyuan, "field 'ivDangyuan'");
    target.ivDangyuan = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_avatar, "field 'ivAvatar'");
    target.ivAvatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_logout, "field 'tvLogout'");
    target.tvLogout = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_server_time, "field 'tvServerTime'");
    target.tvServerTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_user_name, "field 'tvUsername'");
    target.tvUsername = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (android.widget.TextView) view;
  }

  /**
   * After reset the activity's view fields hold null until inject runs again.
   */
  public static void reset(com.dream.ningbo81890.my.PersonCenterActivity target) {
    target.rbStar = null;
    target.gridView = null;
    target.tvNextLevel = null;
    target.ivDangyuan = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvLogout = null;
    target.tvServerTime = null;
    target.tvUsername = null;
    target.tvBack = null;
  }
}
