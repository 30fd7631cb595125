/*
 * Fills and clears the four TextView fields of the apply-join chooser: the temporary volunteer and
 * registered volunteer options, the back button and the title. inject finds each view by id
 * through the ButterKnife Finder and casts it into the target's field, and reset nulls them again.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class SearchActivityApplyJoinChooseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.SearchActivityApplyJoinChooseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_tmp_volunteer, "field 'tvTmpVolunteer'");
    target.tvTmpVolunteer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_register_volunteer, "field 'tvRegisterVolunteer'");
    target.tvRegisterVolunteer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.home.SearchActivityApplyJoinChooseActivity target) {
    target.tvTmpVolunteer = null;
    target.tvRegisterVolunteer = null;
    target.tvBack = null;
    target.tvTitle = null;
  }
}
