/*
 * Binds the views of VolunteerListVolunteerServerTimeListActivity to its fields through
 * ButterKnife's generated-injector pattern. inject looks up each view by id in the inflated layout
 * and casts it into the matching field, and reset nulls those same fields. inject has to run after
 * the layout is set, because each lookup searches it.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VolunteerListVolunteerServerTimeListActivity$$ViewInjector {

	/**
	 * findRequiredView fails when an id is absent from source and uses the quoted string to name
	 * the field it was meant for. The casts assume each id is a TextView or PullToRefreshListView
	 * in the layout.
	 */
	public static void inject(final ButterKnife.Finder finder, final VolunteerListVolunteerServerTimeListActivity target, final Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.textview_tab_month, "field 'tvTabMonth'");
		target.tvTabMonth = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
		target.tvBack = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
		
		view = finder.findRequiredView(source, R.id.pull_refresh_list_total, "field 'mPullRefreshListViewTotal'");
		target.mPullRefreshListViewTotal = (PullToRefreshListView) view;
		
		view = finder.findRequiredView(source, R.id.pull_refresh_list_month, "field 'mPullRefreshListViewMonth'");
		target.mPullRefreshListViewMonth = (PullToRefreshListView) view;
		
		
		
		view = finder.findRequiredView(source, R.id.textview_tab_total, "field 'tvTabTotal'");
		target.tvTabTotal = (TextView) view;
		
		
	}

	/**
	 * Clears exactly the six fields that inject sets, so the activity keeps no references to
	 * views.
	 */
	public static void reset(final VolunteerListVolunteerServerTimeListActivity target) {
		target.tvTabMonth = null;
		target.tvBack = null;
		target.tvTitle = null;
		target.mPullRefreshListViewTotal = null;
		target.mPullRefreshListViewMonth = null;
		target.tvTabTotal = null;
	}

}
