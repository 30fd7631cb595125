/*
 * Binds the two TextView fields of TabMyActivity to their layout views by id, and clears them
 * again in reset.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TabMyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.TabMyActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.textview_team, "field 'tvTeam'");
    target.tvTeam = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_person, "field 'tvPerson'");
    target.tvPerson = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.my.TabMyActivity target) {
    target.tvTeam = null;
    target.tvPerson = null;
  }
}
