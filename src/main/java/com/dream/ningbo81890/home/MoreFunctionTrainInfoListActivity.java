/*
 * Shows a paged, searchable list of training items of one type, fetched from the server; tapping a
 * row opens its page in an in-app browser. onCreate reads the type, sets the title and starts a
 * GetNewsListThread, and pull-down, pull-up and search each start another thread. Each thread
 * posts dialog, toast and refresh messages to myHandler, while parsed items are appended to
 * mListTrain on the UI thread. The UI thread, the worker threads and the HTTP callbacks share
 * mListTrain, page, keyWords, type, message and success.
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
 * 继续教育列表显示页面
 * 
 */
public class MoreFunctionTrainInfoListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key read in onCreate to choose the list type.
	 */
	public static String INTENT_KEY_TYPE = "type";

	/**
	 * Message codes for myHandler, one for each UI action a worker thread asks for.
	 */
	private static final int REFRESH_VIEW = 0x1;
	private static final int SHOW_PROGRESS_DIALOG = 0x2;
	private static final int DISMISS_PROGRESS_DIALOG = 0x3;
	private static final int SHOW_TOAST_MESSAGE = 0x4;
	/**
	 * Backing list for the rows; the adapter holds this same instance, so clearing or appending
	 * here changes the rows after notifyDataSetChanged.
	 */
	private List<NewsModel> mListTrain = new ArrayList<NewsModel>();
	/**
	 * Null until the first REFRESH_VIEW, and set back to null on pull-down and search so the next
	 * refresh builds a new adapter.
	 */
	private TrainInfoAdapter trainInfoAdapter;

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	@InjectView(R.id.textview_back)
	TextView tvBack;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;

	@InjectView(R.id.textview_search)
	TextView tvSearch;

	/** 加载进度框 */
	private ProgressDialog mProgressDialog;

	/**
	 * Next page to request; reset to DEFAULT_PAGE_START on pull-down and search, and raised by one
	 * only after a non-empty page is parsed, e.g. start, then start+1 after one page of items.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;

	/**
	 * Sent with every request; empty until a search, and kept for later page loads.
	 */
	private String keyWords = "";

	private String type = "1";// 1、规章；2、讲座

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Builds the adapter over mListTrain the first time, otherwise just notifies it;
			// onRefreshComplete ends the pull indicator in both cases.
			case REFRESH_VIEW:
				try {
					if (trainInfoAdapter == null) {
						trainInfoAdapter = new TrainInfoAdapter(mListTrain);
						mPullRefreshListView.setAdapter(trainInfoAdapter);
					} else {
						trainInfoAdapter.notifyDataSetChanged();
					}
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_PROGRESS_DIALOG:
				// Any current dialog is dismissed and dropped first, so only one is kept in
				// mProgressDialog; msg.obj must be the message text.
				try {
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(MoreFunctionTrainInfoListActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case DISMISS_PROGRESS_DIALOG:
				try {
					// Only hides the dialog; the reference stays until the next
					// SHOW_PROGRESS_DIALOG replaces it.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(MoreFunctionTrainInfoListActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_function_train_info_list_activity);
		// Must follow setContentView so the annotated views can be found in the inflated layout.
		ButterKnife.inject(this);
		try {
			type = getIntent().getStringExtra(INTENT_KEY_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing or empty extra, or a literal "null" in any case, falls back to "1".
		if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
			type = "1";
		}

		// initViews sets a default title first and the check below replaces it: type "2" shows
		// 知识讲座, and any other value such as "3" shows 规章制度 while "3" is still sent in requests.
		initViews();
		if ("2".equalsIgnoreCase(type)) {
			tvTitle.setText("知识讲座");
		} else {
			tvTitle.setText("规章制度");
		}
		new GetNewsListThread().start();
	}

	private void initViews() {
		tvTitle.setText("志愿学堂");
		tvBack.setOnClickListener(this);
		tvSearch.setOnClickListener(this);

		// BOTH turns on pull-down, which reloads from the first page, and pull-up, which loads the
		// next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				// Clears the items and discards the adapter so the next REFRESH_VIEW attaches a
				// new one, then restarts from the first page.
				mListTrain.clear();
				if (trainInfoAdapter != null) {
					trainInfoAdapter.notifyDataSetChanged();
					trainInfoAdapter = null;
					mPullRefreshListView.setAdapter(null);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetNewsListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				// Requests the page after the last non-empty one, using the current keywords and
				// type.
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
			case R.id.textview_back:
				finish();
				break;

			case R.id.textview_search:
				// Trimmed text; an empty box sends an empty keyword.
				keyWords = etKeywords.getText().toString().trim();
				page = MyApplication.DEFAULT_PAGE_START;

				// Same reset as pull-down, followed by one fetch with the new keyword.
				mListTrain.clear();
				if (trainInfoAdapter != null) {
					trainInfoAdapter.notifyDataSetChanged();
					trainInfoAdapter = null;
					mPullRefreshListView.setAdapter(null);
				}
				new GetNewsListThread().start();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared with the worker threads and HTTP callbacks: message holds the toast text for a
	 * failure, and success is set by a response with status "1".
	 */
	String message = null;
	boolean success = false;

	/**
	 * Renders one row per entry of the list it is given, which is mListTrain.
	 */
	private class TrainInfoAdapter extends BaseAdapter {

		private List<NewsModel> mListNews;

		public TrainInfoAdapter(List<NewsModel> mListNews) {
			this.mListNews = mListNews;
		}

		@Override
		public int getCount() {
			return mListNews == null ? 0 : mListNews.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the item; rows read their items straight from
			// mListNews.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A row is inflated only when no recycled view is given; the three text views are
			// looked up again on every call.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.list_item_news, null);
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewTitle = (TextView) view.findViewById(R.id.textview_item_title);
			holderView.mTextViewTime = (TextView) view.findViewById(R.id.textview_item_time);
			holderView.mTextViewViews = (TextView) view.findViewById(R.id.textview_item_views);
			try {
				// If the lookup or a setText throws, the exception is printed and the row is
				// returned with whatever text it already had.
				final NewsModel newsModel = mListNews.get(position);
				holderView.mTextViewTitle.setText(newsModel.getTitle());
				holderView.mTextViewTime.setText(newsModel.getTime());
				holderView.mTextViewViews.setText(newsModel.getHits());

				// Every bind sets a new listener that captures this row's item, so a recycled row
				// opens its current item's URL and title in MyBrowserAcitivty.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(MoreFunctionTrainInfoListActivity.this, MyBrowserAcitivty.class);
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
	 * Holds one row's three text views; getView makes a new one on each call and does not keep it.
	 */
	private class HolderView {
		private TextView mTextViewTitle;
		private TextView mTextViewTime;
		private TextView mTextViewViews;
	}

	/**
	 * Runs one page request off the UI thread; every view change goes through myHandler or
	 * runOnUiThread so it happens on the main thread.
	 */
	private class GetNewsListThread extends Thread {
		@Override
		public void run() {
			super.run();

			// The dialog is requested first so it shows on both the offline path and the request
			// path.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			try {
				// When offline, shows the connection error, still refreshes the list and hides the
				// dialog, then stops without sending a request.
				boolean connected = Utils.getNetWorkStatus(MoreFunctionTrainInfoListActivity.this);
				if (!connected) {// 检查网络
					message = getString(R.string.connection_error);

					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Reset before each request, so a failed or non-"1" response leaves it false and
				// brings up the toast below.
				success = false;
				HttpUtils.getTrainInfoListByPage(page, keyWords, type, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								// Only status "1" counts as success; any other status stores the
								// server's message for the toast.
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									// An empty or literal "null" showlist still counts as success
									// but adds no items, so page does not advance.
									if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
										final List<NewsModel> mListTmp = JSON.parseArray(showList, NewsModel.class);
										if (mListTmp != null && mListTmp.size() > 0) {
											// Appends on the UI thread to the list the adapter
											// holds; with no adapter yet, REFRESH_VIEW creates one
											// over this same list.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													mListTrain.addAll(mListTmp);
													if (trainInfoAdapter != null) {
														trainInfoAdapter.notifyDataSetChanged();
													}
												}
											});
											// Advanced right after the append is posted, so the
											// next pull-up asks for the following page.
											page = page + 1;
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
						// The raw response body becomes the toast text.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The success check runs after the callbacks, which run inside the request call;
			// a toast is shown here unless the request succeeded.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			// Sent on every path that reaches this point, success or not, so the pull indicator
			// and the dialog are both ended.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

}
