/*
 * Fills the four view fields of SearchActivityRegisterVolunteerJoinActivity by looking up each
 * view id in source through the ButterKnife finder and casting the result to the field's widget
 * type. reset sets the same four fields back to null so the activity stops holding its views.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class SearchActivityRegisterVolunteerJoinActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.SearchActivityRegisterVolunteerJoinActivity target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails, and the quoted text names the field in its
    // error.
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_time, "field 'etTime'");
    target.etTime = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.home.SearchActivityRegisterVolunteerJoinActivity target) {
    target.tvSubmit = null;
    target.etTime = null;
    target.tvBack = null;
    target.tvTitle = null;
  }
}
