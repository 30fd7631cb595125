/*
 * Binds the six views of the more-options menu onto the activity's fields, and clears them again.
 * inject finds each view by layout id through the finder and casts it to TextView;
 * findRequiredView fails, naming the quoted field, if an id is absent. reset sets all six fields
 * back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class MoreFunctionMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.MoreFunctionMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_apply_service_certificate, "field 'tvApplyServiceCertificate'");
    target.tvApplyServiceCertificate = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_apply_volunteers_clothing, "field 'tvApplyVolunteersClothing'");
    target.tvApplyVolunteersClothing = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_train_info, "field 'tvTrainInfo'");
    target.tvTrainInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_nearby_activity, "field 'tvNearbyActivity'");
    target.tvNearbyActivity = (TextView) view;
  }

  /**
   * After reset, the fields stay null until inject runs again, so any click wiring that relies on
   * them must not run in between.
   */
  public static void reset(com.dream.ningbo81890.home.MoreFunctionMainActivity target) {
    target.tvTitle = null;
    target.tvBack = null;
    target.tvApplyServiceCertificate = null;
    target.tvApplyVolunteersClothing = null;
    target.tvTrainInfo = null;
    target.tvNearbyActivity = null;
  }
}
