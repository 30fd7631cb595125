/*
 * Binds each view field of MyProjectDetailActivity to its view from a layout source, and clears
 * those fields again. inject looks up every id through the ButterKnife finder, casts the result to
 * the field's widget type and stores it on the target. reset sets the same 24 fields back to null.
 * inject must run after the layout exists, because a missing id fails the lookup. reset undoes it
 * so the activity no longer holds its views.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class MyProjectDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails on an id that is absent from source. The quoted third
   * argument names the field, so the error points at the binding that broke. The cast after each
   * lookup throws if the layout declares a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, MyProjectDetailActivity target, Object source) {
    View view;
    // The single local view is reused for every lookup, and each result is cast before the next
    // assignment overwrites it.
    view = finder.findRequiredView(source, R.id.textview_tab_eva, "field 'tvTabEva'");
    target.tvTabEva = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_detail, "field 'tvTabDetail'");
    target.tvTabDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_etime, "field 'tvEtime'");
    target.tvEtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva_team_no, "field 'llEvaTeamNo'");
    target.llEvaTeamNo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'tvArea'");
    target.tvArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_eva_me, "field 'tvEvaMe'");
    target.tvEvaMe = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_eva, "field 'tvEva'");
    target.tvEva = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_project_name, "field 'tvProjectName'");
    target.tvProjectName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_server_time, "field 'tvServerTime'");
    target.tvServerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview_eva_no, "field 'lvEvaNo'");
    target.lvEvaNo = (ListView) view;
    view = finder.findRequiredView(source, R.id.textview_nums, "field 'tvNums'");
    target.tvNums = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_stime, "field 'tvStime'");
    target.tvStime = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva_vol_no, "field 'llEvaVolNo'");
    target.llEvaVolNo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview_eva_had, "field 'lvEvaHad'");
    target.lvEvaHad = (ListView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva_team_had, "field 'llEvaTeamHad'");
    target.llEvaTeamHad = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_detail, "field 'llDetail'");
    target.llDetail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edittext_eva_team, "field 'etEvaTeam'");
    target.etEvaTeam = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_eva_team, "field 'tvEvaTeam'");
    target.tvEvaTeam = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva_vol_had, "field 'llEvaVolHad'");
    target.llEvaVolHad = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva, "field 'llEva'");
    target.llEva = (LinearLayout) view;
  }

  /**
   * Nulls each field that inject set, one for one, so a field added to inject needs a matching
   * line here too.
   */
  public static void reset(MyProjectDetailActivity target) {
    target.tvTabEva = null;
    target.tvAddress = null;
    target.tvTabDetail = null;
    target.tvEtime = null;
    target.llEvaTeamNo = null;
    target.tvArea = null;
    target.tvTitle = null;
    target.tvEvaMe = null;
    target.tvEva = null;
    target.tvProjectName = null;
    target.mTextViewBack = null;
    target.tvServerTime = null;
    target.tvTime = null;
    target.lvEvaNo = null;
    target.tvNums = null;
    target.tvStime = null;
    target.llEvaVolNo = null;
    target.lvEvaHad = null;
    target.llEvaTeamHad = null;
    target.llDetail = null;
    target.etEvaTeam = null;
    target.tvEvaTeam = null;
    target.llEvaVolHad = null;
    target.llEva = null;
  }
}
