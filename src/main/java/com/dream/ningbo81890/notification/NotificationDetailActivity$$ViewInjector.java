/*
 * Binds the five TextView fields of NotificationDetailActivity to views found by resource id in
 * source, and reset clears them to null again. It assigns the package-private fields directly, so
 * it has to live in the activity's package, and inject must run after the layout is set so the
 * lookups can find the views.
 */
package com.dream.ningbo81890.notification;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class NotificationDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.notification.NotificationDetailActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name appears in that
    // failure.
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.notification.NotificationDetailActivity target) {
    target.tvName = null;
    target.tvTitle = null;
    target.tvBack = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
