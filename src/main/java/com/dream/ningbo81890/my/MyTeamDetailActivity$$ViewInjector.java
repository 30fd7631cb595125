/*
 * Binds seventeen views of MyTeamDetailActivity by resource id, and clears those references again.
 * inject looks up each id in source through the finder and casts the result into the matching
 * package-private field of target. reset sets the same seventeen fields to null, so target no
 * longer holds any view. inject must run after the layout exists, because every lookup is a
 * required one.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyTeamDetailActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose quoted string names the field in the error raised
   * when source has no view with that id. Each cast fails with a ClassCastException if the layout
   * gives that id a widget of another type. One local is reused for every lookup, since each view
   * is stored in its field right away.
   */
  public static void inject(ButterKnife.Finder finder, final MyTeamDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_intro, "field 'tvIntro'");
    target.tvIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.scrollview_detail, "field 'svDetail'");
    target.svDetail = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListViewEva'");
    target.mPullRefreshListViewEva = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_nums, "field 'tvNums'");
    target.tvNums = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_join, "field 'tvJoin'");
    target.tvJoin = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'tvArea'");
    target.tvArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_exit_team, "field 'tvExitTeam'");
    target.tvExitTeam = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_team_name, "field 'tvTeamName'");
    target.tvTeamName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar_level, "field 'rbLevel'");
    target.rbLevel = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.textview_level, "field 'tvLevel'");
    target.tvLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_detail, "field 'tvTabDetail'");
    target.tvTabDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_linkphone, "field 'tvLinkphone'");
    target.tvLinkphone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_eva, "field 'tvTabEva'");
    target.tvTabEva = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_linkman, "field 'tvLinkMan'");
    target.tvLinkMan = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns. The order of the assignments does not matter.
   */
  public static void reset(MyTeamDetailActivity target) {
    target.tvIntro = null;
    target.svDetail = null;
    target.mPullRefreshListViewEva = null;
    target.tvNums = null;
    target.tvJoin = null;
    target.tvArea = null;
    target.mTextViewBack = null;
    target.tvTitle = null;
    target.tvExitTeam = null;
    target.tvTeamName = null;
    target.tvType = null;
    target.rbLevel = null;
    target.tvLevel = null;
    target.tvTabDetail = null;
    target.tvLinkphone = null;
    target.tvTabEva = null;
    target.tvLinkMan = null;
  }
}
