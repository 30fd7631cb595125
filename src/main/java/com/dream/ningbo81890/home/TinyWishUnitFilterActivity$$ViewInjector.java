/*
 * Binds the activity's two list views from the inflated layout, and clears them again. inject
 * looks up each id as a required view and casts it to a ListView; reset sets both fields back to
 * null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TinyWishUnitFilterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TinyWishUnitFilterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_child, "field 'lvChild'");
    target.lvChild = (ListView) view;
    view = finder.findRequiredView(source, R.id.listview_parent, "field 'lvParent'");
    target.lvParent = (ListView) view;
  }

  public static void reset(com.dream.ningbo81890.home.TinyWishUnitFilterActivity target) {
    target.lvChild = null;
    target.lvParent = null;
  }
}
