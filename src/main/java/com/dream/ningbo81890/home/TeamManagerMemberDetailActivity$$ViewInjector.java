/*
 * Binds the views of TeamManagerMemberDetailActivity to its fields and later clears them. inject
 * looks up fifteen views by resource id through the supplied ButterKnife Finder, casts each one
 * and stores it on the target. reset sets the same fifteen fields back to null. ButterKnife calls
 * inject when the activity calls ButterKnife.inject(this). The ids and casts must match the
 * @InjectView declarations on the activity's fields.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class TeamManagerMemberDetailActivity$$ViewInjector {
  /**
   * source is what the Finder searches for views. For an activity, that is the activity itself.
   * The one local view is reused for each lookup and then cast to the field's declared type. A
   * wrong widget type in the layout fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TeamManagerMemberDetailActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout. The quoted field description
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.textview_mobile, "field 'tvMobile'");
    target.tvMobile = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_server_times, "field 'tvServerTimes'");
    target.tvServerTimes = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_exit_not_agree, "field 'tvExitNotAgree'");
    target.tvExitNotAgree = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_join_not_agree, "field 'tvJoinNotAgree'");
    target.tvJoinNotAgree = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_areacode, "field 'tvAreacode'");
    target.tvAreacode = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_join_agree, "field 'tvJoinAgree'");
    target.tvJoinAgree = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar_star, "field 'rbStar'");
    target.rbStar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.textview_exit_agree, "field 'tvExitAgree'");
    target.tvExitAgree = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_server_time, "field 'tvServerTime'");
    target.tvServerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_code, "field 'tvCode'");
    target.tvCode = (TextView) view;
  }

  /**
   * Nulling the fields drops the target's references to its views, so they are not held after the
   * layout is gone. The field list mirrors the one in inject.
   */
  public static void reset(com.dream.ningbo81890.home.TeamManagerMemberDetailActivity target) {
    target.tvMobile = null;
    target.tvServerTimes = null;
    target.tvPhone = null;
    target.tvExitNotAgree = null;
    target.tvJoinNotAgree = null;
    target.tvBack = null;
    target.ivAvatar = null;
    target.tvAreacode = null;
    target.tvName = null;
    target.tvJoinAgree = null;
    target.tvTitle = null;
    target.rbStar = null;
    target.tvExitAgree = null;
    target.tvServerTime = null;
    target.tvCode = null;
  }
}
