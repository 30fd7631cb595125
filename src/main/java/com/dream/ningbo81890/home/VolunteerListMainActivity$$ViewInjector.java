package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * This class is the generated view injector for {@link VolunteerListMainActivity}.
 */
public class VolunteerListMainActivity$$ViewInjector {
  /**
   * Injects the views onto the appropriate fields on the target object.
   *
   * @param finder the view finder used to inspect fields annotated with {@code @InjectView}.
   * @param target the target object onto which to inject the views.
   * @param source the finder root.
   */
  public static void inject(ButterKnife.Finder finder, VolunteerListMainActivity target, Object source) {
      // Each call below fails unless the layout contains that id. The text names the field in the
      // error message.
      View view;
    // Each lookup is followed by a cast to the type the matching field declares. If a layout id
    // refers to a different kind of view, the cast throws.
    view = finder.findRequiredView(source, R.id.imageview_volunteer, "field 'ivVolunteer'");
    target.ivVolunteer = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_famous, "field 'tvTabFamous'");
    target.tvTabFamous = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_volunteer, "field 'llVolunteer'");
    target.llVolunteer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_team, "field 'ivTeam'");
    target.ivTeam = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_volunteer, "field 'tvTabVolunteer'");
    target.tvTabVolunteer = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_mrt, "field 'llMrt'");
    target.llMrt = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
  }

  /**
   * Resets the injected views on the target object to null.
   */
  public static void reset(VolunteerListMainActivity target) {
    target.ivVolunteer = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.tvTabFamous = null;
    target.llVolunteer = null;
    target.tvBack = null;
    target.ivTeam = null;
    target.tvSearch = null;
    target.tvTabVolunteer = null;
    target.llMrt = null;
    target.etKeywords = null;
  }
}
