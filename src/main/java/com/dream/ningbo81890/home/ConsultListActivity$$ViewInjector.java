/*
 * Binds ConsultListActivity's view fields to views found by id and later clears those fields.
 * inject asks a ButterKnife finder to look up each id in a source object, casts the view to the
 * field's declared type and assigns it. reset sets the same seventeen fields back to null. inject
 * must run after the layout holding these ids exists, or the lookups fail.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Holds only static methods. The target's fields carry no access modifier, so code in this package
 * can assign them directly.
 */
public class ConsultListActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the field, so a missing id is reported
   * against that field instead of returning null. The cast after each call fails if the layout
   * uses a different widget type for that id. The lookups are independent of each other, so their
   * order does not change the result.
   */
  public static void inject(ButterKnife.Finder finder, final ConsultListActivity target, Object source) {
    View view;
    // The source is a plain Object so one method serves whatever the finder searches.
    // ConsultListActivity passes itself through ButterKnife.inject(this).
    view = finder.findRequiredView(source, R.id.textview_sex_male, "field 'tvSexMale'");
    target.tvSexMale = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_submit_consult, "field 'tvSubmitConsult'");
    target.tvSubmitConsult = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_ask_consult, "field 'llAskConsult'");
    target.llAskConsult = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_tab_consult, "field 'tvTabConsult'");
    target.tvTabConsult = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_tab_ask_consult, "field 'tvTabMyConsult'");
    target.tvTabMyConsult = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_search, "field 'llSearch'");
    target.llSearch = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_tab_normal_question, "field 'tvTabNormalQuestion'");
    target.tvTabNormalQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_consult, "field 'mPullRefreshListViewConsult'");
    target.mPullRefreshListViewConsult = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_normal_question, "field 'mPullRefreshListViewNormalQuestion'");
    target.mPullRefreshListViewNormalQuestion = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.edittext_detail, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_sex_female, "field 'tvSexFemale'");
    target.tvSexFemale = (TextView) view;
  }

  /**
   * Only the target's references are dropped. The views themselves are untouched, so listeners
   * already set on them stay attached.
   */
  public static void reset(ConsultListActivity target) {
    target.tvSexMale = null;
    target.etName = null;
    target.tvSubmitConsult = null;
    target.tvBack = null;
    target.llAskConsult = null;
    target.tvTabConsult = null;
    target.etPhone = null;
    target.tvTabMyConsult = null;
    target.tvTitle = null;
    target.llSearch = null;
    target.tvTabNormalQuestion = null;
    target.tvSearch = null;
    target.mPullRefreshListViewConsult = null;
    target.mPullRefreshListViewNormalQuestion = null;
    target.etContent = null;
    target.etKeywords = null;
    target.tvSexFemale = null;
  }
}
