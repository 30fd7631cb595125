/*
 * Looks up the two menu images, the title and the back button of VoluntarySchoolMainActivity by
 * layout id and assigns them to its fields; reset sets the same four fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class VoluntarySchoolMainActivity$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails with the quoted field name rather than leaving
   * a null field.
   */
  public static void inject(ButterKnife.Finder finder, final VoluntarySchoolMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_rules_regulations, "field 'ivRulesRegulations'");
    target.ivRulesRegulations = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_knowledge_lecture, "field 'ivKnowledgeLecture'");
    target.ivKnowledgeLecture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  public static void reset(VoluntarySchoolMainActivity target) {
    target.ivRulesRegulations = null;
    target.ivKnowledgeLecture = null;
    target.tvTitle = null;
    target.tvBack = null;
  }
}
