/*
 * Shows a three-tab news screen where each tab has its own pull-to-refresh list, page counter and
 * backing list, and the type string "1", "2" or "3" selects the tab. Tab clicks, searches and pull
 * gestures start a GetNewsListThread. That thread requests one page from HttpUtils, appends parsed
 * NewsModel items to the matching list on the UI thread, and posts progress, toast and refresh
 * messages to myHandler. On REFRESH_VIEW, myHandler attaches a MyAdapter to any list that has none
 * and ends every pull-to-refresh animation. Tapping a row opens MyBrowserAcitivty with the item's
 * title and url.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.NewsModel;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 新闻资讯列表界面
 */
public class NewsListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for myHandler; GetNewsListThread posts them from its background thread so that
	 * all view and dialog work happens on the UI thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * These fields are filled by ButterKnife.inject in onCreate and are null before that call.
	 */
	@InjectView(R.id.textview_tab_zhongxin)
	TextView tvTabZhongxin;
	@InjectView(R.id.textview_tab_zhuzhi)
	TextView tvTabZhuzhi;
	@InjectView(R.id.textview_tab_jiceng)
	TextView tvTabJiceng;
	@InjectView(R.id.pull_refresh_list_zhongxin)
	PullToRefreshListView mPullRefreshListViewZhongxin;
	@InjectView(R.id.pull_refresh_list_zhuzhi)
	PullToRefreshListView mPullRefreshListViewZhuzhi;
	@InjectView(R.id.pull_refresh_list_jiceng)
	PullToRefreshListView mPullRefreshListViewJiceng;

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;
	@InjectView(R.id.textview_search)
	TextView tvSearch;

	/**
	 * Only one dialog is kept, and a new show request dismisses the previous one first.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * A null adapter means REFRESH_VIEW will create and attach a fresh one; the pull-down and
	 * search paths set these to null on purpose.
	 */
	private MyAdapter adapterZhongxin;
	private MyAdapter adapterJiceng;
	private MyAdapter adapterZhuzhi;
	/**
	 * Each list is created once and shared by reference with its adapter, so appending to it and
	 * notifying is enough to update the screen.
	 */
	private List<NewsModel> mListZhongxin;
	private List<NewsModel> mListJiceng;
	private List<NewsModel> mListZhuzhi;
	/**
	 * Next page to request per tab; reset to MyApplication.DEFAULT_PAGE_START on pull-down or
	 * search, and advanced by one only when a page returns at least one item.
	 */
	private int pageZhongxin;
	private int pageJiceng;
	private int pageZhuzhi;
	/**
	 * Tab selector: "1" is the zhongxin list, "2" jiceng and "3" zhuzhi.
	 */
	private String type;
	/**
	 * Search text sent with every request; an empty string is sent until a search is made.
	 */
	private String keyWords;

	public NewsListActivity() {
		super();
		mListZhongxin = new ArrayList<NewsModel>();
		mListJiceng = new ArrayList<NewsModel>();
		mListZhuzhi = new ArrayList<NewsModel>();
		pageZhongxin = MyApplication.DEFAULT_PAGE_START;
		pageJiceng = MyApplication.DEFAULT_PAGE_START;
		pageZhuzhi = MyApplication.DEFAULT_PAGE_START;
		type = "1";
		keyWords = "";
	}

	/**
	 * Only the zhongxin list is left visible, which matches the initial type "1", so the first
	 * thread loads the first page of that tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_activity);
		ButterKnife.inject(this);
		initViews();

		mPullRefreshListViewJiceng.setVisibility(View.GONE);
		mPullRefreshListViewZhuzhi.setVisibility(View.GONE);
		new GetNewsListThread().start();
	}

	/**
	 * The three pull listeners differ only in which list, adapter and page counter they touch.
	 */
	private void initViews() {
		tvTitle.setText("新闻资讯");
		tvBack.setOnClickListener(this);
		tvTabZhongxin.setOnClickListener(this);
		tvTabJiceng.setOnClickListener(this);
		tvTabZhuzhi.setOnClickListener(this);
		tvSearch.setOnClickListener(this);

		// BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
		// next page.
		mPullRefreshListViewZhongxin.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewZhongxin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// The thread uses the current type, which matches this list because tab clicks change
			// the visible list and type together.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				mListZhongxin.clear();
				// The adapter is notified before being detached so the list shows empty at once;
				// setting it to null makes the next REFRESH_VIEW attach a new adapter.
				if (adapterZhongxin != null) {
					adapterZhongxin.notifyDataSetChanged();
					adapterZhongxin = null;
					mPullRefreshListViewZhongxin.setAdapter(null);
				}
				pageZhongxin = MyApplication.DEFAULT_PAGE_START;
				new GetNewsListThread().start();
			}

			// Loads the page in pageZhongxin without clearing, so results are appended; if the
			// last page was empty the counter did not move and the same page is asked for again.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				new GetNewsListThread().start();
			}
		});

		// Same reload and append behaviour as the zhongxin list, applied to the jiceng list,
		// adapter and counter.
		mPullRefreshListViewJiceng.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewJiceng.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				mListJiceng.clear();
				if (adapterJiceng != null) {
					adapterJiceng.notifyDataSetChanged();
					adapterJiceng = null;
					mPullRefreshListViewJiceng.setAdapter(null);
				}
				pageJiceng = MyApplication.DEFAULT_PAGE_START;
				new GetNewsListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				new GetNewsListThread().start();
			}
		});

		// Same reload and append behaviour, applied to the zhuzhi list, adapter and counter.
		mPullRefreshListViewZhuzhi.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewZhuzhi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				mListZhuzhi.clear();
				if (adapterZhuzhi != null) {
					adapterZhuzhi.notifyDataSetChanged();
					adapterZhuzhi = null;
					mPullRefreshListViewZhuzhi.setAdapter(null);
				}
				pageZhuzhi = MyApplication.DEFAULT_PAGE_START;
				new GetNewsListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				new GetNewsListThread().start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.textview_search:
					// keyWords is read when the request is built rather than captured by the
					// thread, so it affects later pulls and tab loads too.
					keyWords = etKeywords.getText().toString().trim();
					// Only the current tab is cleared and reset; the other tabs keep results
					// fetched with the previous keywords until they are refreshed.
					if ("1".equalsIgnoreCase(type)) {
						pageZhongxin = MyApplication.DEFAULT_PAGE_START;
						mListZhongxin.clear();
						if (adapterZhongxin != null) {
							adapterZhongxin.notifyDataSetChanged();
							adapterZhongxin = null;
							mPullRefreshListViewZhongxin.setAdapter(null);
						}
					} else if ("2".equalsIgnoreCase(type)) {
						pageJiceng = MyApplication.DEFAULT_PAGE_START;
						mListJiceng.clear();
						if (adapterJiceng != null) {
							adapterJiceng.notifyDataSetChanged();
							adapterJiceng = null;
							mPullRefreshListViewJiceng.setAdapter(null);
						}
					} else if ("3".equalsIgnoreCase(type)) {
						pageZhuzhi = MyApplication.DEFAULT_PAGE_START;
						mListZhuzhi.clear();
						if (adapterZhuzhi != null) {
							adapterZhuzhi.notifyDataSetChanged();
							adapterZhuzhi = null;
							mPullRefreshListViewZhuzhi.setAdapter(null);
						}
					}
					new GetNewsListThread().start();
					break;
				case R.id.textview_tab_zhongxin:
					// resetTab hides all three lists and blackens all labels, and then only the
					// chosen tab is highlighted and shown.
					resetTab();
					tvTabZhongxin.setTextColor(getResources().getColor(R.color.red_tab));
					mPullRefreshListViewZhongxin.setVisibility(View.VISIBLE);
					// type must be set before the thread is constructed, because GetNewsListThread
					// copies it in its field initializer.
					type = "1";
					// Switching to a tab that already has items shows them without a new request.
					if (mListZhongxin == null || mListZhongxin.size() < 1) {
						new GetNewsListThread().start();
					}
					break;
				case R.id.textview_tab_jiceng:
					resetTab();
					tvTabJiceng.setTextColor(getResources().getColor(R.color.red_tab));
					mPullRefreshListViewJiceng.setVisibility(View.VISIBLE);
					type = "2";
					if (mListJiceng == null || mListJiceng.size() < 1) {
						new GetNewsListThread().start();
					}
					break;
				case R.id.textview_tab_zhuzhi:
					resetTab();
					tvTabZhuzhi.setTextColor(getResources().getColor(R.color.red_tab));
					mPullRefreshListViewZhuzhi.setVisibility(View.VISIBLE);
					type = "3";
					if (mListZhuzhi == null || mListZhuzhi.size() < 1) {
						new GetNewsListThread().start();
					}
					break;
				case R.id.textview_back:
					finish();
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts all tabs into the unselected state; callers must then select one tab, or no list stays
	 * visible.
	 */
	private void resetTab() {
		tvTabZhongxin.setTextColor(getResources().getColor(R.color.black));
		tvTabJiceng.setTextColor(getResources().getColor(R.color.black));
		tvTabZhuzhi.setTextColor(getResources().getColor(R.color.black));
		mPullRefreshListViewZhongxin.setVisibility(View.GONE);
		mPullRefreshListViewJiceng.setVisibility(View.GONE);
		mPullRefreshListViewZhuzhi.setVisibility(View.GONE);
	}

	/**
	 * Loads one page for the tab selected by type and posts progress, toast and refresh messages
	 * to myHandler. It keeps the type that was selected when it was created, so a tab switch
	 * during loading doesn't change which list the result is added to.
	 */
	private class GetNewsListThread extends Thread {
		private final String type = NewsListActivity.this.type;

		@Override
		public void run() {
			super.run();
			// The dialog is shown first, so every path below ends with DISMISS_PROGRESS_DIALOG to
			// close it.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			try {
				// If the status check itself throws, the exception is only printed and the request
				// still goes ahead.
				boolean connected = Utils.getNetWorkStatus(NewsListActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					// REFRESH_VIEW is still sent when offline so a pull gesture's spinner is
					// stopped and adapters get attached.
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// success and message are activity fields shared with the response callbacks
				// below; success is cleared so a result from an earlier thread is not reused.
				success = false;
				// Defaults to the zhongxin counter, so a type other than "2" or "3" reads page 1's
				// counter.
				int page = pageZhongxin;
				if ("2".equalsIgnoreCase(type)) {
					page = pageJiceng;
				} else if ("3".equalsIgnoreCase(type)) {
					page = pageZhuzhi;
				}
				HttpUtils.getNewsListByPage(type, page, keyWords, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								// A status of "1" marks success; any other status turns the
								// response's message into the toast text.
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									// An absent, empty or literal "null" showlist skips parsing,
									// but success stays true, so no toast appears and the page
									// counter does not move.
									if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
										final List<NewsModel> mListTmp = JSON.parseArray(showList, NewsModel.class);
										if (mListTmp != null && mListTmp.size() > 0) {
											if ("1".equalsIgnoreCase(type)) {
												// Lists are only changed on the UI thread, where the
												// adapters read them.
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														mListZhongxin.addAll(mListTmp);
														if (adapterZhongxin != null) {
															adapterZhongxin.notifyDataSetChanged();
														}
													}
												});
												// The counter advances here, right after the append
												// is posted, so the next pull-up asks for the
												// following page.
												pageZhongxin++;
											} else if ("2".equalsIgnoreCase(type)) {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														mListJiceng.addAll(mListTmp);
														if (adapterJiceng != null) {
															adapterJiceng.notifyDataSetChanged();
														}
													}
												});
												pageJiceng++;
											} else if ("3".equalsIgnoreCase(type)) {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														mListZhuzhi.addAll(mListTmp);
														if (adapterZhuzhi != null) {
															adapterZhuzhi.notifyDataSetChanged();
														}
													}
												});
												pageZhuzhi++;
											}
										}
									}
								} else {
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						// On failure success stays false, so the response text, which may be null,
						// becomes the toast message.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The toast text is whatever message holds at this point, set by a callback, by the
			// offline path, or by an earlier thread.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Refresh is sent before dismiss so the list is re-bound while the dialog still covers
			// it.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Presents a list it does not own, so changes made through the activity's list fields show up
	 * after notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<NewsModel> mListNews;

		public MyAdapter(List<NewsModel> mListNews) {
			this.mListNews = mListNews;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty, so getCount returns 0.
			return mListNews == null ? 0 : mListNews.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the NewsModel, so callers must index the list
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A recycled row is reused and only inflated when convertView is null.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_news, null);
			} else {
				view = convertView;
			}
			// Child views are looked up on every call because the holder is not stored on the row.
			HolderView holderView = new HolderView();
			holderView.mTextViewTitle = (TextView) view.findViewById(R.id.textview_item_title);
			holderView.mTextViewTime = (TextView) view.findViewById(R.id.textview_item_time);
			holderView.mTextViewViews = (TextView) view.findViewById(R.id.textview_item_views);
			try {
				// Any failure while binding is printed, and the row is returned with whatever text
				// it held before.
				final NewsModel newsModel = mListNews.get(position);
				holderView.mTextViewTitle.setText(newsModel.getTitle());
				holderView.mTextViewTime.setText(newsModel.getTime());
				holderView.mTextViewViews.setText(newsModel.getHits());

				// The listener captures this row's model, so a recycled row gets a new listener
				// that points at its new item.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent();
							intent.setClass(NewsListActivity.this, MyBrowserAcitivty.class);
							intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, newsModel.getTitle());
							intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, newsModel.getUrl());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

	}

	/**
	 * Holds the three text views of one row, filled in getView.
	 */
	private class HolderView {
		private TextView mTextViewTitle;
		private TextView mTextViewTime;
		private TextView mTextViewViews;
	}

	/**
	 * Created on the thread that constructs the activity, which is the UI thread, so every case
	 * below runs there.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// All three lists are processed whichever tab loaded, so each attaches its adapter
				// on the first refresh and each pull animation is ended.
				case REFRESH_VIEW:
					try {
						if (adapterZhongxin == null) {
							adapterZhongxin = new MyAdapter(mListZhongxin);
							mPullRefreshListViewZhongxin.setAdapter(adapterZhongxin);
						} else {
							adapterZhongxin.notifyDataSetChanged();
						}
						mPullRefreshListViewZhongxin.onRefreshComplete();

						if (adapterJiceng == null) {
							adapterJiceng = new MyAdapter(mListJiceng);
							mPullRefreshListViewJiceng.setAdapter(adapterJiceng);
						} else {
							adapterJiceng.notifyDataSetChanged();
						}
						mPullRefreshListViewJiceng.onRefreshComplete();

						if (adapterZhuzhi == null) {
							adapterZhuzhi = new MyAdapter(mListZhuzhi);
							mPullRefreshListViewZhuzhi.setAdapter(adapterZhuzhi);
						} else {
							adapterZhuzhi.notifyDataSetChanged();
						}
						mPullRefreshListViewZhuzhi.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// An existing dialog is dismissed and dropped first, so overlapping loads leave
				// only one dialog on screen.
				case SHOW_PROGRESS_DIALOG:
					try {
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						mProgressDialog = Utils.getProgressDialog(NewsListActivity.this, (String) msg.obj);
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DISMISS_PROGRESS_DIALOG:
					try {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// msg.obj.toString() throws when the message is null; the catch just prints it, so
				// no toast is shown.
				case SHOW_TOAST_MESSAGE:
					try {
						Utils.showToast(NewsListActivity.this, msg.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Written by the offline path and the response callbacks, and read by GetNewsListThread to
	 * decide whether to post a toast and what it says.
	 */
	String message = null;
	boolean success = false;
}
