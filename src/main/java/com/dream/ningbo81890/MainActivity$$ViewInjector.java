/*
 * Binds the five views MainActivity needs by resource id and clears them again. inject must run
 * after the activity's layout is set, because findRequiredView searches source and fails when an
 * id is absent. reset nulls the same five fields so the views can be released.
 */
package com.dream.ningbo81890;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector {
  /**
   * Each label string names the target field and appears only in the error raised when that view
   * is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_tab_my, "field 'ivTabMy'");
    target.ivTabMy = (ImageView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_contain, "field 'llContain'");
    target.llContain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.imageview_tab_more, "field 'ivTabMore'");
    target.ivTabMore = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_tab_notification, "field 'ivTabNotification'");
    target.ivTabNotification = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_tab_home, "field 'ivTabHome'");
    target.ivTabHome = (ImageView) view;
  }

  public static void reset(com.dream.ningbo81890.MainActivity target) {
    target.ivTabMy = null;
    target.llContain = null;
    target.ivTabMore = null;
    target.ivTabNotification = null;
    target.ivTabHome = null;
  }
}
