/*
 * Attaches the seven views of the sex-choice screen's layout to that activity's fields, and
 * detaches them again. inject looks up each view by id in source through the finder, casts it to
 * the field's declared type (TextView, ImageView or LinearLayout) and stores it on target. reset
 * sets every one of those fields back to null.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PersonInfoChangeSexActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.PersonInfoChangeSexActivity target, Object source) {
    View view;
    // findRequiredView does not return null. The quoted text names the field in the error raised
    // when an id is missing.
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_male, "field 'ivMale'");
    target.ivMale = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_female, "field 'ivFemale'");
    target.ivFemale = (ImageView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_female, "field 'llFemale'");
    target.llFemale = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_ok, "field 'tvOk'");
    target.tvOk = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_male, "field 'llMale'");
    target.llMale = (LinearLayout) view;
  }

  /**
   * After this, touching any of these fields on target throws until inject runs again.
   */
  public static void reset(com.dream.ningbo81890.my.PersonInfoChangeSexActivity target) {
    target.tvBack = null;
    target.ivMale = null;
    target.tvTitle = null;
    target.ivFemale = null;
    target.llFemale = null;
    target.tvOk = null;
    target.llMale = null;
  }
}
