/*
 * Binds the three views of the notification list screen to the activity's fields, and clears them
 * again. inject looks up each view by id through the finder, which names the quoted field in its
 * error if the view is absent, and casts it to the field's type. reset sets the same three fields
 * back to null.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PersonNotificationListActivity$$ViewInjector
{
  public static void inject( butterknife.ButterKnife.Finder finder, PersonNotificationListActivity target, Object source )
  {
    View view = finder.findRequiredView( source, R.id.pull_refresh_list, "field 'mPullRefreshListViewAppeals'" );
    target.mPullRefreshListViewAppeals = ((PullToRefreshListView)view);
    View view1 = finder.findRequiredView( source, R.id.textview_title, "field 'tvTitle'" );
    target.tvTitle = ((TextView)view1);
    View view2 = finder.findRequiredView( source, R.id.textview_back, "field 'tvBack'" );
    target.tvBack = ((TextView)view2);
  }

  public static void reset(PersonNotificationListActivity target)
  {
    target.mPullRefreshListViewAppeals = null;
    target.tvTitle = null;
    target.tvBack = null;
  }
}
