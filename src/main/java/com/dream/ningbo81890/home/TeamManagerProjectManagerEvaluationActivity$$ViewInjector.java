/*
 * Binds and unbinds the evaluation screen's views. inject looks up each required view in source by
 * its resource id and casts it into the matching field of the activity, and reset sets those same
 * eleven fields back to null. The two methods list the same fields, so a field added to one
 * belongs in the other.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TeamManagerProjectManagerEvaluationActivity$$ViewInjector {
  /**
   * findRequiredView throws when source has no view with that id, and the quoted field name goes
   * into that error. Each cast must match the widget type in the layout, or a ClassCastException
   * is thrown here before the remaining fields are bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TeamManagerProjectManagerEvaluationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_eva_me, "field 'tvEvaMe'");
    target.tvEvaMe = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva_team_had, "field 'llEvaTeamHad'");
    target.llEvaTeamHad = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva_vol_had, "field 'llEvaVolHad'");
    target.llEvaVolHad = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_eva_team, "field 'tvEvaTeam'");
    target.tvEvaTeam = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview_eva_had, "field 'lvEvaHad'");
    target.lvEvaHad = (ListView) view;
    view = finder.findRequiredView(source, R.id.edittext_eva_team, "field 'etEvaTeam'");
    target.etEvaTeam = (EditText) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva_team_no, "field 'llEvaTeamNo'");
    target.llEvaTeamNo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva_vol_no, "field 'llEvaVolNo'");
    target.llEvaVolNo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_eva, "field 'tvEva'");
    target.tvEva = (TextView) view;
  }

  /**
   * Clears only the field references that inject set. Listeners and the state of the views
   * themselves are left as they are.
   */
  public static void reset(com.dream.ningbo81890.home.TeamManagerProjectManagerEvaluationActivity target) {
    target.tvEvaMe = null;
    target.llEvaTeamHad = null;
    target.tvTitle = null;
    target.llEvaVolHad = null;
    target.tvEvaTeam = null;
    target.lvEvaHad = null;
    target.etEvaTeam = null;
    target.llEvaTeamNo = null;
    target.llEvaVolNo = null;
    target.mTextViewBack = null;
    target.tvEva = null;
  }
}
