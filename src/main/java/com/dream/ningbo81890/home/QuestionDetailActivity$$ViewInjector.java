/*
 * Fills and clears the four TextView fields of the question detail screen. inject looks each view
 * up by layout id through the ButterKnife Finder and casts it into the target's package-visible
 * field. reset sets the same fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class QuestionDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.QuestionDetailActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.textview_answer, "field 'tvAnswer'");
    target.tvAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_question, "field 'tvQuestion'");
    target.tvQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.home.QuestionDetailActivity target) {
    target.tvAnswer = null;
    target.tvBack = null;
    target.tvQuestion = null;
    target.tvTitle = null;
  }
}
