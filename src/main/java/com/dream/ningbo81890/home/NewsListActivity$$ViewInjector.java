/*
 * Binds the ten view fields of NewsListActivity to views found by id, and clears them again. The
 * inject method looks up each id in the given source through the ButterKnife finder and casts the
 * result to the field's declared type; reset sets the same ten fields back to null.
 */
package com.dream.ningbo81890.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.ningbo81890.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NewsListActivity$$ViewInjector {
  /**
   * Each lookup is a required view, so the finder handles an id that is absent from the inflated
   * layout instead of leaving the field null. The quoted field name is the description passed
   * along with the lookup, and each cast must match the view class in the layout.
   */
  public static void inject(ButterKnife.Finder finder, NewsListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_keywords, "field 'etKeywords'");
    target.etKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_jiceng, "field 'mPullRefreshListViewJiceng'");
    target.mPullRefreshListViewJiceng = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_zhuzhi, "field 'tvTabZhuzhi'");
    target.tvTabZhuzhi = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_jiceng, "field 'tvTabJiceng'");
    target.tvTabJiceng = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_zhuzhi, "field 'mPullRefreshListViewZhuzhi'");
    target.mPullRefreshListViewZhuzhi = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_zhongxin, "field 'tvTabZhongxin'");
    target.tvTabZhongxin = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_zhongxin, "field 'mPullRefreshListViewZhongxin'");
    target.mPullRefreshListViewZhongxin = (PullToRefreshListView) view;
  }

  /**
   * Clears exactly the fields that inject assigned, dropping the activity's references to its
   * views.
   */
  public static void reset(NewsListActivity target) {
    target.tvSearch = null;
    target.etKeywords = null;
    target.tvBack = null;
    target.mPullRefreshListViewJiceng = null;
    target.tvTabZhuzhi = null;
    target.tvTabJiceng = null;
    target.tvTitle = null;
    target.mPullRefreshListViewZhuzhi = null;
    target.tvTabZhongxin = null;
    target.mPullRefreshListViewZhongxin = null;
  }
}
