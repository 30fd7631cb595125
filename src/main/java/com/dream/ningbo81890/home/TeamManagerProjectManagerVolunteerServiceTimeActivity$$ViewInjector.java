/*
 * Binds the twelve view fields of the volunteer service timing activity to views looked up by
 * resource id, and clears them again. inject takes the activity as target, plus a finder and
 * source that locate the views. reset nulls the same twelve fields, so the two methods must stay
 * in step whenever a bound field is added or removed.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

// Generated code from Butter Knife. Do not modify!
public class TeamManagerProjectManagerVolunteerServiceTimeActivity$$ViewInjector {
  /**
   * Looks each view up with findRequiredView, passing the field description that its error message
   * uses when the id is absent. It then casts the view to the field's declared type, so a view of
   * the wrong kind fails at that cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TeamManagerProjectManagerVolunteerServiceTimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_volunteer_nums, "field 'tvVolunteerNums'");
    target.tvVolunteerNums = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_service_end, "field 'tvServiceEnd'");
    target.tvServiceEnd = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_detail, "field 'llDetail'");
    target.llDetail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.spinner_myd, "field 'spinnerMyd'");
    target.spinnerMyd = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_end_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_start_time, "field 'tvStartTime'");
    target.tvStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_service_start, "field 'tvServiceStart'");
    target.tvServiceStart = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_volunteer_name, "field 'tvVolunteerName'");
    target.tvVolunteerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_service, "field 'etService'");
    target.etService = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds its views. The views
   * themselves are left untouched.
   */
  public static void reset(com.dream.ningbo81890.home.TeamManagerProjectManagerVolunteerServiceTimeActivity target) {
    target.tvVolunteerNums = null;
    target.tvServiceEnd = null;
    target.llDetail = null;
    target.spinnerMyd = null;
    target.tvEndTime = null;
    target.mTextViewBack = null;
    target.tvStartTime = null;
    target.tvServiceStart = null;
    target.tvVolunteerName = null;
    target.etService = null;
    target.tvName = null;
    target.tvTitle = null;
  }
}
