/*
 * Binds the activity's view fields to views looked up by id in a source object, and clears them
 * again. inject fetches each required view through the Finder and casts it to the field's type.
 * reset sets the same twelve fields back to null. inject has to run after the layout holding these
 * ids exists, or the lookups fail.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class JoinTeamDetailActivity$$ViewInjector {
  /**
   * Each lookup is required, and the quoted string names the field, so a missing id can be
   * reported against that field. Each cast assumes the layout uses that widget type for the id,
   * for example a RatingBar at ratingbar_level.
   */
  public static void inject(ButterKnife.Finder finder, final JoinTeamDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_join, "field 'tvJoin'");
    target.tvJoin = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_intro, "field 'tvIntro'");
    target.tvIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_linkman, "field 'tvLinkMan'");
    target.tvLinkMan = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_nums, "field 'tvNums'");
    target.tvNums = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar_level, "field 'rbLevel'");
    target.rbLevel = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.textview_team_name, "field 'tvTeamName'");
    target.tvTeamName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_linkphone, "field 'tvLinkphone'");
    target.tvLinkphone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_level, "field 'tvLevel'");
    target.tvLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'tvArea'");
    target.tvArea = (TextView) view;
  }

  /**
   * Nulls the same twelve fields that inject filled, so the target no longer holds references to
   * the views.
   */
  public static void reset(JoinTeamDetailActivity target) {
    target.tvJoin = null;
    target.tvIntro = null;
    target.tvLinkMan = null;
    target.tvNums = null;
    target.tvType = null;
    target.rbLevel = null;
    target.tvTeamName = null;
    target.mTextViewBack = null;
    target.tvLinkphone = null;
    target.tvLevel = null;
    target.tvTitle = null;
    target.tvArea = null;
  }
}
