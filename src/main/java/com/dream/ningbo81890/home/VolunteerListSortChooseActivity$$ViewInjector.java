package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

/**
 * This class is the generated view injector for {@link VolunteerListSortChooseActivity}.
 */
public class VolunteerListSortChooseActivity$$ViewInjector {
  /**
   * Injects the views onto the appropriate fields on the target object.
   *
   * @param finder the view finder used to inspect fields annotated with {@code @InjectView}.
   * @param target the target object onto which to inject the views.
   * @param source the finder root.
   */
  public static void inject(ButterKnife.Finder finder, VolunteerListSortChooseActivity target, Object source) {
      // Every view is required. A missing id in the layout makes injection fail with the quoted
      // field name.
      View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_times, "field 'tvTimes'");
    target.tvTimes = (TextView) view;
  }

  /**
   * Resets the injected views on the target object to null.
   */
  public static void reset(VolunteerListSortChooseActivity target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvBack = null;
    target.tvTimes = null;
  }
}
