/*
 * Binds the ten TextView fields of PersonInfoActivity to views found by id, and clears them again.
 * inject looks up each id in source through the ButterKnife finder and casts the result to
 * TextView. reset sets the same ten fields to null. Both methods must stay in step with the field
 * list and the @InjectView annotations in the activity.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PersonInfoActivity$$ViewInjector {
  /**
   * The description string names the field in ButterKnife's error when a required view is missing.
   * Each found view is cast to TextView, so a view of another type at that id fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.PersonInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_true_name, "field 'tvTruename'");
    target.tvTruename = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_card, "field 'tvCard'");
    target.tvCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sex, "field 'tvSex'");
    target.tvSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_email, "field 'tvEmail'");
    target.tvEmail = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'tvArea'");
    target.tvArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_user_name, "field 'tvUsername'");
    target.tvUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject fills, dropping the activity's references to its views.
   */
  public static void reset(com.dream.ningbo81890.my.PersonInfoActivity target) {
    target.tvTruename = null;
    target.tvCard = null;
    target.tvSex = null;
    target.tvEmail = null;
    target.tvArea = null;
    target.tvUsername = null;
    target.tvBack = null;
    target.tvNum = null;
    target.tvPhone = null;
    target.tvTitle = null;
  }
}
