/*
 * Binds the activity's annotated view fields to the views with matching IDs, and later clears
 * them. inject looks up each ID in source through the finder and casts the view to the field's
 * widget type. reset sets the same nine fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TeamManagerCenterActivity$$ViewInjector {
  /**
   * Every lookup is required, so an ID missing from source makes the finder report an error that
   * names the quoted field. Lookups follow the field declaration order.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TeamManagerCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_logout, "field 'tvLogout'");
    target.tvLogout = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.imageview_dangyuan, "field 'ivDangyuan'");
    target.ivDangyuan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_hello_msg, "field 'tvHelloMsg'");
    target.tvHelloMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'tvArea'");
    target.tvArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar_star, "field 'rbStar'");
    target.rbStar = (RatingBar) view;
  }

  /**
   * Leaves every injected field null, which is the same state as before inject ran.
   */
  public static void reset(com.dream.ningbo81890.home.TeamManagerCenterActivity target) {
    target.tvLogout = null;
    target.ivAvatar = null;
    target.gridView = null;
    target.ivDangyuan = null;
    target.tvTitle = null;
    target.tvHelloMsg = null;
    target.tvArea = null;
    target.tvBack = null;
    target.rbStar = null;
  }
}
