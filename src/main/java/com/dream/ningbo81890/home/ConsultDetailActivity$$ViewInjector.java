/*
 * Attaches the seven TextView fields of ConsultDetailActivity to views found by id in a given
 * source, and clears those fields again.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class ConsultDetailActivity$$ViewInjector {
  /**
   * Each lookup is required, so ButterKnife fails on any id absent from the source; the quoted
   * field name is the label it uses in that error. The cast to TextView assumes each id is a
   * TextView in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final ConsultDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_time_answer, "field 'tvTimeAnser'");
    target.tvTimeAnser = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time_question, "field 'tvTimeQuestion'");
    target.tvTimeQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_question, "field 'tvQuestion'");
    target.tvQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answer, "field 'tvAnswer'");
    target.tvAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
  }

  /**
   * Nulls the same seven fields that inject sets, so the activity stops holding references to
   * those views.
   */
  public static void reset(ConsultDetailActivity target) {
    target.tvTimeAnser = null;
    target.tvTimeQuestion = null;
    target.tvQuestion = null;
    target.tvBack = null;
    target.tvAnswer = null;
    target.tvTitle = null;
    target.tvName = null;
  }
}
