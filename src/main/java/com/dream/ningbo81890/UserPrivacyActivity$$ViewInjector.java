/*
 * Binds the three TextViews of UserPrivacyActivity from a source view tree by id and clears them
 * again in reset.
 */
package com.dream.ningbo81890;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserPrivacyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.UserPrivacyActivity target, Object source) {
    
    View view;
    // findRequiredView fails with this field description when the id is not in the source.
    view = finder.findRequiredView(source, R.id.textview_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    
    
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    
  }

  /**
   * Nulls the three view references so the activity no longer holds its views.
   */
  public static void reset(com.dream.ningbo81890.UserPrivacyActivity target) {
    
    target.tvContent = null;
    
    target.tvTitle = null;
    
    target.tvBack = null;
    
  }
}
