/*
 * Shows a paged list of welfare bus items from the server and reloads it after a search, a
 * pull-down or an OK return from the provider screen. Each load starts a new
 * GetWelfareBusListThread, which reads page and keyWords and asks HttpUtils for one page. When
 * rows come back, it appends them on the UI thread and advances page. The thread then posts toast,
 * REFRESH_VIEW and dismiss messages to myHandler, which lazily builds a WelfareBusAdapter over
 * mListWelfareBus. Every reload path first clears the list, drops the adapter and resets page
 * before starting a thread.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.WelfareBus;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.ImageLoadListenerUtils;
import com.dream.ningbo81890.utils.ImageLoadOptions;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Screen that lists welfare bus entries page by page, with pull-down reload, pull-up append,
 * keyword search and a link to the provider screen. Network work runs on plain threads, and every
 * UI change goes through myHandler or runOnUiThread.
 */
public class PublicWelfareBusListActivity extends BaseActivity implements
		View.OnClickListener {

	public static String INTENT_KEY_RESULT = "result";
	/**
	 * Backing list for the adapter. Rows are appended only on the UI thread and cleared by each
	 * reload path, so its size is the number of rows loaded since the last reset.
	 */
	private List<WelfareBus> mListWelfareBus = new ArrayList<WelfareBus>();
	/**
	 * Null until the first REFRESH_VIEW after a reset. Reload paths null it so that the next
	 * refresh builds and sets a fresh adapter.
	 */
	private WelfareBusAdapter adapter;
	@InjectView(R.id.pull_refresh_list_appeals)
	PullToRefreshListView mPullRefreshListViewAppeals;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.textview_search)
	TextView tvSearch;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_next)
	TextView tvNext;
	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;

	/**
	 * what codes for myHandler, sent by the load thread. SHOW_PROGRESS_DIALOG and
	 * SHOW_TOAST_MESSAGE carry their text in obj.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private ProgressDialog mProgressDialog;
	private Resources resources;

	/**
	 * Next page to request. It starts at DEFAULT_PAGE_START, moves up by one only after a response
	 * that brought rows, and goes back to the start on every reload.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Search keyword sent with every request. It is empty until a search, and pull-down and
	 * pull-up keep it, so they reload or extend the last search's results.
	 */
	private String keyWords = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_welfare_bus_list_activity);
		ButterKnife.inject(this);
		resources = getResources();
		initViews();
		// The first page loads as soon as the views are bound. GetWelfareBusListThread reads the injected
		// views through the handler, so this must come after ButterKnife.inject.
		new GetWelfareBusListThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sets the title and right-hand button texts, wires the three clickable header views to
	 * onClick and enables both pull directions on the list.
	 */
	private void initViews() {

		tvTitle.setText("公益巴士");
		tvNext.setText("我要提供");

		mTextViewBack.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		tvSearch.setOnClickListener(this);

		// BOTH lets the list fire both pull-down (reload from the start page) and pull-up (fetch
		// the next page) to the listener below.
		mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewAppeals
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// Clearing and notifying first empties the rows at once. Then the adapter
						// is detached and nulled, so REFRESH_VIEW installs a new one when the
						// reload ends.
						mListWelfareBus.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
							adapter = null;
							mPullRefreshListViewAppeals.setAdapter(adapter);
						}
						page = MyApplication.DEFAULT_PAGE_START;
						new GetWelfareBusListThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						// Keeps list and page as they are, so the thread requests the current page
						// and appends. For example, after two filled pages from start S it asks
						// for S+2.
						new GetWelfareBusListThread().start();
					}
				});
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_search:
				// Stores the trimmed keyword before resetting, so the new load and all later pulls
				// filter by it. An empty box searches with no keyword.
				keyWords = etKeywords.getText().toString().trim();
				mListWelfareBus.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(adapter);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetWelfareBusListThread().start();
				break;
			case R.id.textview_next:
				Intent intent = new Intent();
				intent.setClass(this, PublicWelfareBusProviderActivity.class);
				// Request code 1 is what onActivityResult matches to reload the list after the
				// provider screen closes.
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reloads. Any other result leaves list, page and keyword unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					mListWelfareBus.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						adapter = null;
						mPullRefreshListViewAppeals.setAdapter(adapter);
					}
					page = MyApplication.DEFAULT_PAGE_START;
					new GetWelfareBusListThread().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// After a reset the adapter is null, so the first refresh creates and sets it,
					// and later refreshes only notify. onRefreshComplete ends the pull indicator
					// in both cases.
					if (adapter == null) {
						adapter = new WelfareBusAdapter();
						mPullRefreshListViewAppeals.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					mPullRefreshListViewAppeals.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// A dialog still open from an earlier load is dismissed and dropped first, so
					// overlapping loads keep just one dialog in this field.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							PublicWelfareBusListActivity.this,
							(String) msg.obj);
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
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(PublicWelfareBusListActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Loads one page into mListWelfareBus. It writes the shared fields message and success and then
	 * posts toast, refresh and dismiss to the handler in that order.
	 */
	private class GetWelfareBusListThread extends Thread {

		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			// message is cleared at the start of each load so text from a previous run is not
			// reused. It and success are shared with the HTTP callback below.
			message = null;

			try {
				// Without a network it toasts the connection error and still sends REFRESH_VIEW
				// and dismiss before returning, so the pull indicator and dialog end. If the
				// status check throws, the request goes ahead.
				boolean connected = Utils.getNetWorkStatus(PublicWelfareBusListActivity.this);
				if (!connected) {// 没有网络
					message = resources
							.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				// success stays false unless the callback sees status "1".
				success = false;
				HttpUtils.getPublicWelfareBusListByPage(page, keyWords,
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());
									if (response != null) {
										String status = response
												.optString("status");
										// Worked case with page at S: status "1" and a showlist of
										// 10 items sets success, queues the 10 rows for the UI
										// thread and moves page to S+1. Status "1" with an empty
										// or "null" showlist sets success but leaves page at S.
										// Any other status keeps success false and takes the
										// server's message.
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											String showList = response
													.optString("showlist");
											if (!TextUtils.isEmpty(showList)
													&& !("null"
															.equalsIgnoreCase(showList))) {
												final List<WelfareBus> mListTmp = JSON
														.parseArray(showList,
																WelfareBus.class);
												if (null != mListTmp
														&& mListTmp.size() > 0) {
													// Rows are added on the UI thread because the
													// adapter reads mListWelfareBus there. page is
													// raised right after posting, before the rows land.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															mListWelfareBus
																	.addAll(mListTmp);
															if (adapter != null) {
																adapter.notifyDataSetChanged();
															}
														}
													});
													page++;
												} else {
													message = response
															.optString("message");
												}
											}
										} else {
											message = response
													.optString("message");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									// A parse or other error inside the callback replaces message
									// with the generic unknown-error text.
									message = getString(R.string.error_code_message_unknown);
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile="
										+ responseString);
								message = responseString;
								message = getString(R.string.error_code_message_unknown);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources
						.getString(R.string.error_code_message_unknown);
			}

			// Shows a toast when the load failed or when the list is still empty after a
			// successful load. The rows are added on the UI thread, so an empty list is told
			// by page, which moves only when rows come.
			if (!success
					|| (success && page == MyApplication.DEFAULT_PAGE_START)) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// REFRESH_VIEW is sent after every finished load, empty or not, so the adapter is in
			// place and the pull indicator stops. Dismiss follows it.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Shared between GetWelfareBusListThread and its response callback. message holds the text to
	 * toast, and success tells whether the last response had status "1".
	 */
	String message = null;
	boolean success = false;

	private class WelfareBusAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts the rows in mListWelfareBus, giving 0 when the list is null.
			return (mListWelfareBus == null) ? 0 : mListWelfareBus.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position instead of the WelfareBus. Callers that need the item read
			// mListWelfareBus directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// convertView is reused only to skip inflating. The row's child views are looked up
			// again on every call, and the HolderView is not stored on the view.
			View view = convertView;
			if (view == null) {
				LayoutInflater mInflater = (LayoutInflater) PublicWelfareBusListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.list_item_public_welfare_bus,
						null);
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.item_textview_name);
			holderView.mTextViewNumTotal = (TextView) view
					.findViewById(R.id.textview_item_num_total);
			holderView.mTextViewState = (TextView) view
					.findViewById(R.id.item_textview_state);
			holderView.mTextViewNumHad = (TextView) view
					.findViewById(R.id.item_textview_num_had);
			holderView.mImageViewPic = (ImageView) view
					.findViewById(R.id.imageview_item_pic);

			try {
				// An exception while filling the row is caught, and the view is returned as it is.
				WelfareBus welfareBus = mListWelfareBus.get(position);
				holderView.mTextViewName.setText(welfareBus.getTitle());
				holderView.mTextViewNumTotal.setText(welfareBus.getCount());
				holderView.mTextViewState.setText(welfareBus.getStatus());
				holderView.mTextViewNumHad.setText(welfareBus.getYbm());

				String picUrl = welfareBus.getPic();
				// Empty or literal "null" picture values show the default icon, which also
				// replaces any image left on a recycled row. Other values load through
				// ImageLoader, with the default icon passed to the options.
				if (!TextUtils.isEmpty(picUrl)
						&& !("null".equalsIgnoreCase(picUrl))) {
					ImageLoader.getInstance().displayImage(picUrl,
							holderView.mImageViewPic,
							ImageLoadOptions
									.getOptions(R.drawable.icon_welfare_default),
							ImageLoadListenerUtils.getImageLoadingListener());
				} else {
					holderView.mImageViewPic
							.setImageResource(R.drawable.icon_welfare_default);
				}

				// The listener captures position and reads the list at click time, passing that
				// WelfareBus to the detail screen as an extra.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(
									PublicWelfareBusListActivity.this,
									PublicWelfareBusDetailActivity.class);
							intent.putExtra(
									PublicWelfareBusDetailActivity.INTENT_KEY_WELFARE_MARKET,
									mListWelfareBus.get(position));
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
	 * Per-row view references, built fresh on each getView call.
	 */
	private class HolderView {
		private ImageView mImageViewPic;
		private TextView mTextViewName;
		private TextView mTextViewNumTotal;
		private TextView mTextViewState;
		private TextView mTextViewNumHad;
	}
}
