/*
 * Binds the search screen's widgets into PoiKeywordSearchActivity's fields and clears them again.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PoiKeywordSearchActivity$$ViewInjector {
  /**
   * Looks up each view by id in source and casts it into the matching target field.
   * findRequiredView reports the quoted field description when an id is absent. A layout view of
   * another type makes the cast throw.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.PoiKeywordSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview_parent, "field 'lvPoi'");
    target.lvPoi = (ListView) view;
  }

  /**
   * Nulls every field bound by inject, so the views are no longer referenced.
   */
  public static void reset(com.dream.ningbo81890.home.PoiKeywordSearchActivity target) {
    target.tvTitle = null;
    target.tvBack = null;
    target.etKeywords = null;
    target.tvSearch = null;
    target.lvPoi = null;
  }
}
