/*
 * Binds the four view fields of TabHomeActivity to their layout views and later clears them.
 * inject looks each id up through the ButterKnife finder in the given source and casts the result
 * to the field's type. If a view is missing, the quoted field name describes the failure.
 */
package com.dream.ningbo81890.home;

import android.view.View;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

/**
 * <p>Automatically generated file. Do not modify!
 */
public class TabHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TabHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.viewpage_guide, "field 'viewPagerAd'");
    target.viewPagerAd = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.linearylayout_point, "field 'llPoint'");
    target.llPoint = (android.widget.LinearLayout) view;
  }

  /**
   * Sets the same four fields back to null so the activity holds no view references after reset.
   */
  public static void reset(com.dream.ningbo81890.home.TabHomeActivity target) {
    target.gridView = null;
    target.viewPagerAd = null;
    target.tvTitle = null;
    target.llPoint = null;
  }
}
