/*
 * Attaches the four views of the edit screen's layout to that activity's fields, and detaches them
 * again. inject looks up each view by id in source through the finder, casts it to the field's
 * type and stores it on target. reset sets the same four fields back to null.
 */
package com.dream.ningbo81890.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class PersonInfoChangeInputActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.my.PersonInfoChangeInputActivity target, Object source) {
    View view;
    // findRequiredView does not return null. The quoted text names the field in the error it
    // raises when the id is absent from source.
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_save, "field 'tvSave'");
    target.tvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(com.dream.ningbo81890.my.PersonInfoChangeInputActivity target) {
    target.tvBack = null;
    target.etName = null;
    target.tvSave = null;
    target.tvTitle = null;
  }
}
