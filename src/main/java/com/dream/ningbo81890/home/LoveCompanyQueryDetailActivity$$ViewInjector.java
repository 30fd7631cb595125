/*
 * Binds the detail activity's view fields to views in its inflated layout and later clears them.
 * inject looks each id up through the ButterKnife Finder from the given source, casts the view to
 * TextView or LinearLayout, and stores it in the matching package-private field of the target.
 * reset sets those same fields back to null. The two methods therefore have to stay in step
 * whenever a field is added to or removed from the activity.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class LoveCompanyQueryDetailActivity$$ViewInjector {
  /**
   * findRequiredView reports a missing id as an error rather than handing back null, and its last
   * argument names the field for that error text. The cast after each lookup throws
   * ClassCastException if the layout puts a different widget type under that id, so the field
   * types here must match the layout.
   */
  public static void inject(ButterKnife.Finder finder, final LoveCompanyQueryDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_startwo, "field 'mTextViewStartwo'");
    target.mTextViewStartwo = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_starsix, "field 'mTextViewStarsix'");
    target.mTextViewStarsix = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_linkphone, "field 'mTextViewLinkPhone'");
    target.mTextViewLinkPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_serverintro, "field 'mTextViewServerIntro'");
    target.mTextViewServerIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'mTextViewAddress'");
    target.mTextViewAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_volunteer_title, "field 'mTextViewVolunteerTitle'");
    target.mTextViewVolunteerTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_call_company, "field 'tvCallCompany'");
    target.tvCallCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_starthree, "field 'mTextViewStarthree'");
    target.mTextViewStarthree = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_starfive, "field 'mTextViewStarfive'");
    target.mTextViewStarfive = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_starfour, "field 'mTextViewStarfour'");
    target.mTextViewStarfour = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_intro, "field 'mTextViewIntro'");
    target.mTextViewIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_starone, "field 'mTextViewStarone'");
    target.mTextViewStarone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_linkman, "field 'mTextViewLinkMan'");
    target.mTextViewLinkMan = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_starseven, "field 'tvStarserven'");
    target.tvStarserven = (TextView) view;
    // This is the row the activity hides or shows depending on the company tag, so it is bound as
    // a LinearLayout rather than a TextView.
    view = finder.findRequiredView(source, R.id.linearlayout_startsix, "field 'mLinearLayoutStarsix'");
    target.mLinearLayoutStarsix = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_join, "field 'mTextViewJoin'");
    target.mTextViewJoin = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_call_81890, "field 'tvCall81890'");
    target.tvCall81890 = (TextView) view;
  }

  /**
   * Drops every view reference that inject assigned, so the activity no longer holds onto views
   * from its layout once this runs.
   */
  public static void reset(LoveCompanyQueryDetailActivity target) {
    target.mTextViewStartwo = null;
    target.mTextViewBack = null;
    target.mTextViewStarsix = null;
    target.mTextViewLinkPhone = null;
    target.mTextViewServerIntro = null;
    target.mTextViewAddress = null;
    target.mTextViewVolunteerTitle = null;
    target.tvCallCompany = null;
    target.mTextViewStarthree = null;
    target.tvTitle = null;
    target.mTextViewStarfive = null;
    target.mTextViewStarfour = null;
    target.mTextViewIntro = null;
    target.mTextViewStarone = null;
    target.mTextViewLinkMan = null;
    target.tvStarserven = null;
    target.mLinearLayoutStarsix = null;
    target.mTextViewJoin = null;
    target.tvCall81890 = null;
  }
}
