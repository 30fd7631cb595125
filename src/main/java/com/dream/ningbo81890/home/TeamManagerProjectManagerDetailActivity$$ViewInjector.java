/*
 * Binds the detail activity's eighteen view fields to views found in a layout source, and clears
 * them again. inject looks up each id through the ButterKnife finder and casts the result to the
 * field's declared widget type. Each lookup passes the field name, which goes into the error text
 * if the view is missing. reset sets the same eighteen fields back to null.
 * ButterKnife.inject(this) in the activity's onCreate reaches inject, right after setContentView,
 * so every field is set before initViews uses it.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TeamManagerProjectManagerDetailActivity$$ViewInjector
{
  /**
   * findRequiredView fails when a view id is missing from the source rather than leaving the field
   * null. Each view is then cast to the exact type of its field, so a layout widget of a different
   * class fails here at inject time.
   */
  public static void inject(ButterKnife.Finder finder, TeamManagerProjectManagerDetailActivity target, Object source)
  {
    View viewSpinnerEva = finder.findRequiredView(source, R.id.spinner_eva, "field 'spinnerEva'");
    target.spinnerEva = (Spinner) viewSpinnerEva;
    View viewDetail = finder.findRequiredView(source, R.id.linearlayout_detail, "field 'llDetail'");
    target.llDetail = (LinearLayout) viewDetail;
    View viewStartTime = finder.findRequiredView(source, R.id.textview_start_time, "field 'mTextViewStartTime'");
    target.mTextViewStartTime = (TextView) viewStartTime;
    View viewTitle = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) viewTitle;
    View viewTabDetail = finder.findRequiredView(source, R.id.textview_tab_detail, "field 'tvTabDetail'");
    target.tvTabDetail = (TextView) viewTabDetail;
    View viewVolunteerServiceTime = finder.findRequiredView(source, R.id.textview_volunteer_service_time, "field 'tvVolunteerServiceTime'");
    target.tvVolunteerServiceTime = (TextView) viewVolunteerServiceTime;
    View viewSearch = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) viewSearch;
    View viewNums = finder.findRequiredView(source, R.id.textview_nums, "field 'tvNums'");
    target.tvNums = (TextView) viewNums;
    View viewJoin = finder.findRequiredView(source, R.id.linearlayout_join, "field 'llJoin'");
    target.llJoin = (LinearLayout) viewJoin;
    View viewTabJoin = finder.findRequiredView(source, R.id.textview_tab_join, "field 'tvTabJoin'");
    target.tvTabJoin = (TextView) viewTabJoin;
    View viewTime = finder.findRequiredView(source, R.id.textview_time, "field 'tvTime'");
    target.tvTime = (TextView) viewTime;
    View viewName = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) viewName;
    View viewKeywords = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) viewKeywords;
    View viewAreacode = finder.findRequiredView(source, R.id.textview_areacode, "field 'tvAreacode'");
    target.tvAreacode = (TextView) viewAreacode;
    View viewBack = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) viewBack;
    View viewEndTime = finder.findRequiredView(source, R.id.textview_end_time, "field 'mTextViewEndTime'");
    target.mTextViewEndTime = (TextView) viewEndTime;
    View viewAddress = finder.findRequiredView(source, R.id.textview_address, "field 'tvAddress'");
    target.tvAddress = (TextView) viewAddress;
    View viewAppeals = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
    target.mPullRefreshListViewAppeals = (PullToRefreshListView) viewAppeals;
  }

  /**
   * Nulls exactly the fields that inject sets, so the activity holds no references to the old view
   * tree. Any new field added to inject needs a matching line here.
   */
  public static void reset(TeamManagerProjectManagerDetailActivity target)
  {
    target.spinnerEva = null;
    target.llDetail = null;
    target.mTextViewStartTime = null;
    target.tvTitle = null;
    target.tvTabDetail = null;
    target.tvVolunteerServiceTime = null;
    target.tvSearch = null;
    target.tvNums = null;
    target.llJoin = null;
    target.tvTabJoin = null;
    target.tvTime = null;
    target.tvName = null;
    target.etKeywords = null;
    target.tvAreacode = null;
    target.mTextViewBack = null;
    target.mTextViewEndTime = null;
    target.tvAddress = null;
    target.mPullRefreshListViewAppeals = null;
  }
}
