/*
 * Binds each of the publish-project activity's 27 view fields to the view with the matching layout
 * id, and clears the same fields again. inject must run after the activity's layout is set,
 * because the finder looks the ids up in the source object. In this activity, source is the
 * activity itself, since its onCreate calls ButterKnife.inject(this) right after setContentView.
 * reset is the counterpart: it sets to null every field that inject assigned.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TeamManagerPublishProjectActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an id missing from the layout raises an error instead of
   * leaving a null field. The quoted text names the field in that error. The lookups are
   * independent, so their order does not matter. Each result is cast to the field's declared type,
   * so a layout view of an incompatible class fails at that cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TeamManagerPublishProjectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_linkphone, "field 'etLinkphone'");
    target.etLinkphone = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_sfzm_n, "field 'tvSfzmN'");
    target.tvSfzmN = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_members, "field 'etMembers'");
    target.etMembers = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_linkname, "field 'etLinkname'");
    target.etLinkname = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_xybx_n, "field 'tvXybxN'");
    target.tvXybxN = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_address, "field 'etAddress'");
    target.etAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_xybx_y, "field 'tvXybxY'");
    target.tvXybxY = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sfzm_y, "field 'tvSfzmY'");
    target.tvSfzmY = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cqzm_y, "field 'tvCqzmY'");
    target.tvCqzmY = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_end_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cqhd_n, "field 'tvCqhdN'");
    target.tvCqhdN = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cqhd_y, "field 'tvCqhdY'");
    target.tvCqhdY = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_intro, "field 'etIntro'");
    target.etIntro = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_publish, "field 'tvPublish'");
    target.tvPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_zjjj_y, "field 'tvZjjjY'");
    target.tvZjjjY = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_organize, "field 'etOrganize'");
    target.etOrganize = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_jz_time, "field 'tvJzTime'");
    target.tvJzTime = (TextView) view;
    // spinnerType is the only Spinner here. The activity attaches its adapter and selection
    // listener later, once the type list has loaded, not during injection.
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spinnerType'");
    target.spinnerType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_zjjj_n, "field 'tvZjjjN'");
    target.tvZjjjN = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_position, "field 'tvPosition'");
    target.tvPosition = (TextView) view;
    // llSfzmModel is the panel that the activity shows or hides when the sfzm Y/N pair is tapped.
    view = finder.findRequiredView(source, R.id.linearlayout_sfzm_model, "field 'llSfzmModel'");
    target.llSfzmModel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_start_time, "field 'tvStartTime'");
    target.tvStartTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_position, "field 'ivPosition'");
    target.ivPosition = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edittext_activity_title, "field 'etActivityTitle'");
    target.etActivityTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_cqzm_n, "field 'tvCqzmN'");
    target.tvCqzmN = (TextView) view;
  }

  /**
   * reset nulls the same 27 fields that inject assigned, so the activity stops holding references
   * to its views. Any code that touches these fields after reset would dereference null.
   */
  public static void reset(com.dream.ningbo81890.home.TeamManagerPublishProjectActivity target) {
    target.etLinkphone = null;
    target.tvSfzmN = null;
    target.etMembers = null;
    target.etLinkname = null;
    target.tvXybxN = null;
    target.etAddress = null;
    target.tvXybxY = null;
    target.tvSfzmY = null;
    target.tvCqzmY = null;
    target.tvEndTime = null;
    target.tvCqhdN = null;
    target.tvTitle = null;
    target.tvCqhdY = null;
    target.etIntro = null;
    target.tvPublish = null;
    target.tvZjjjY = null;
    target.etOrganize = null;
    target.tvJzTime = null;
    target.spinnerType = null;
    target.tvZjjjN = null;
    target.tvPosition = null;
    target.llSfzmModel = null;
    target.mTextViewBack = null;
    target.tvStartTime = null;
    target.ivPosition = null;
    target.etActivityTitle = null;
    target.tvCqzmN = null;
  }
}
