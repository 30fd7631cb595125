/*
 * Binds six view fields of CompanyServerTongjiSetActivity to views looked up by id in a source,
 * and later clears them. inject must run after the layout exists, and reset undoes the same six
 * assignments.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;

public class CompanyServerTongjiSetActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which throws if the id is absent. The quoted
     * field name is used in that error. Both date fields are cast to TextView, so any TextView
     * subclass in the layout fits.
     */
    public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.CompanyServerTongjiSetActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
        target.mTextViewBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.edittext_end_time, "field 'mEditTextEndTime'");
        target.mEditTextEndTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_query, "field 'mTextViewLoveCompanyTongjiQuery'");
        target.mTextViewLoveCompanyTongjiQuery = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.spinner_server_type, "field 'spinnerType'");
        target.spinnerType = (Spinner) view;
        view = finder.findRequiredView(source, R.id.edittext_start_time, "field 'mEditTextStartTime'");
        target.mEditTextStartTime = (TextView) view;
    }

    /**
     * Nulls every field that inject set, so the activity no longer holds the views.
     */
    public static void reset(com.dream.ningbo81890.home.CompanyServerTongjiSetActivity target) {
        target.mTextViewBack = null;
        target.mEditTextEndTime = null;
        target.mTextViewLoveCompanyTongjiQuery = null;
        target.tvTitle = null;
        target.spinnerType = null;
        target.mEditTextStartTime = null;
    }
}
