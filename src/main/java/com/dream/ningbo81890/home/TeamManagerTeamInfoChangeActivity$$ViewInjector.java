/*
 * Binds the four views of the team-info edit screen onto the activity's fields, and clears them
 * again. inject looks up each view by its resource id in the given source and casts it to the
 * field's widget type. reset sets the same four fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

// Generated code from Butter Knife. Do not modify!
public class TeamManagerTeamInfoChangeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TeamManagerTeamInfoChangeActivity target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field, such as "field 'tvBack'", when
    // source has no view with that id, so binding stops at the first missing id.
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_save, "field 'tvSave'");
    target.tvSave = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.home.TeamManagerTeamInfoChangeActivity target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.etName = null;
    target.tvSave = null;
  }
}
