/*
 * Binds the role chooser's four TextViews into the activity's fields by id, and reset sets the
 * same four fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class VenturePhilanthropyClaimRoleChooseActivity$$ViewInjector {
  /**
   * Each findRequiredView fails with its quoted field description when the id is not in source, so
   * the layout must be set first.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.VenturePhilanthropyClaimRoleChooseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_volunteer, "field 'tvVolunteer'");
    target.tvVolunteer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_team, "field 'tvTeam'");
    target.tvTeam = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.home.VenturePhilanthropyClaimRoleChooseActivity target) {
    target.tvVolunteer = null;
    target.tvTitle = null;
    target.tvTeam = null;
    target.tvBack = null;
  }
}
