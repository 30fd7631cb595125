/*
 * Binds the eight widget fields of TinyWishListActivity to views found by id in the given source,
 * and clears them again. ButterKnife.inject on the activity leads here, so the layout must already
 * be set when inject runs. reset undoes the binding by nulling the same fields.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TinyWishListActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which fails when the id is absent from source;
     * the quoted text names the field in that failure. Each cast assumes the layout's view type
     * matches the field type.
     */
    public static void inject(ButterKnife.Finder finder, final com.dream.ningbo81890.home.TinyWishListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
        target.tvSearch = (TextView) view;
        view = finder.findRequiredView(source, R.id.textview_back, "field 'mTextViewBack'");
        target.mTextViewBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.pull_refresh_list_appeals, "field 'mPullRefreshListViewAppeals'");
        target.mPullRefreshListViewAppeals = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.textview_unit, "field 'tvUnit'");
        target.tvUnit = (TextView) view;
        view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
        target.etKeywords = (EditText) view;
        view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.spinner_state, "field 'spinnerState'");
        target.spinnerState = (Spinner) view;
        view = finder.findRequiredView(source, R.id.spinner_area, "field 'spinnerArea'");
        target.spinnerArea = (Spinner) view;
    }

    /**
     * Nulls exactly the fields that inject set, so the activity holds no widget references after
     * the views are unbound.
     */
    public static void reset(com.dream.ningbo81890.home.TinyWishListActivity target) {
        target.tvSearch = null;
        target.mTextViewBack = null;
        target.mPullRefreshListViewAppeals = null;
        target.tvUnit = null;
        target.etKeywords = null;
        target.tvTitle = null;
        target.spinnerState = null;
        target.spinnerArea = null;
    }
}
