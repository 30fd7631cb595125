/*
 * Shows a volunteer ranking in two pull-to-refresh lists, one all-time tab and one monthly tab,
 * with the title picked by the type passed in the launching intent. Each fetch runs on a new
 * GetRankingListThread, which reads the current tab, requests that tab's next page and appends the
 * parsed ServerTime rows to that tab's list on the UI thread. It then advances the tab's page
 * counter. The thread drives the progress dialog, toasts and list refresh by posting codes to
 * myHandler, which is the only place the adapters are created. Tab clicks switch visibility and
 * the isAll flag, and fetch only when the chosen list is still empty.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerTime;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class VolunteerListVolunteerServerTimeListActivity extends BaseActivity implements OnClickListener {

	/**
	 * Extra key read in onCreate; its value is sent to the server as the ranking type and chooses
	 * the title.
	 */
	public static String INTENT_TYPE = "type";
	@InjectView(R.id.pull_refresh_list_month)
	PullToRefreshListView mPullRefreshListViewMonth;
	@InjectView(R.id.pull_refresh_list_total)
	PullToRefreshListView mPullRefreshListViewTotal;

	private ProgressDialog mProgressDialog;
	@InjectView(R.id.textview_tab_month)
	TextView tvTabMonth;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.textview_tab_total)
	TextView tvTabTotal;
	private MyAdapter adapterTotal;
	private MyAdapter adapterMonth;
	/**
	 * These lists are the same objects the adapters hold, so rows added here show after
	 * notifyDataSetChanged. They grow only through runOnUiThread and are emptied by pull-down.
	 */
	private List<ServerTime> mListTotal = new ArrayList<ServerTime>();
	private List<ServerTime> mListMonth = new ArrayList<ServerTime>();
	/**
	 * Next page to request for each tab. Pull-down resets it, and each successful non-empty page
	 * bumps it. Starting from DEFAULT_PAGE_START, two successful pull-ups leave pageTotal two
	 * above it.
	 */
	private int pageTotal = MyApplication.DEFAULT_PAGE_START, pageMonth = MyApplication.DEFAULT_PAGE_START;
	// type: "2"为服务次数，其他为服务时长；isAll: "Y"为全部，"N"为月度
	private String type = "1", isAll = "Y";

	/**
	 * msg.what codes handled by myHandler.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volunteer_list_volunteer_server_time_list_activity);
		// Must follow setContentView, since the injector looks the views up in the inflated
		// layout.
		ButterKnife.inject(this);
		try {
			type = getIntent().getStringExtra(INTENT_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getStringExtra gives null when the extra is absent. Null, empty or the literal text
		// "null" all fall back to "1", which is the duration ranking.
		if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
			type = "1";
		}
		initViews();
		// Only the total list starts visible, matching the default isAll "Y", so the first fetch
		// fills mListTotal.
		mPullRefreshListViewMonth.setVisibility(View.GONE);
		new GetRankingListThread().start();
	}

	private void initViews() {
		if ("2".equalsIgnoreCase(type)) {
			tvTitle.setText("服务次数");
		} else {
			tvTitle.setText("服务时长");
		}
		tvBack.setOnClickListener(this);
		tvTabTotal.setOnClickListener(this);
		tvTabMonth.setOnClickListener(this);
		
		// BOTH lets pull-down reload from the first page and pull-up append the next page.
		mPullRefreshListViewTotal.setMode(Mode.BOTH);
		mPullRefreshListViewTotal.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");

				// Dropping the adapter makes the next REFRESH_VIEW build a fresh one over the
				// cleared list. The page is reset so the fetch starts again from the first page.
				mListTotal.clear();
				if (adapterTotal != null) {
					adapterTotal.notifyDataSetChanged();
					adapterTotal = null;
					mPullRefreshListViewTotal.setAdapter(null);
				}
				pageTotal = MyApplication.DEFAULT_PAGE_START;
				new GetRankingListThread().start();

			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				// Pull-up keeps the list and the page, so the thread requests pageTotal and
				// appends after the existing rows.
				new GetRankingListThread().start();
			}

		});
		mPullRefreshListViewMonth.setMode(Mode.BOTH);
		mPullRefreshListViewMonth.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");

				mListMonth.clear();
				if (adapterMonth != null) {
					adapterMonth.notifyDataSetChanged();
					adapterMonth = null;
					mPullRefreshListViewMonth.setAdapter(null);
				}
				// Same reset as the total list, applied to the month list and pageMonth.
				pageMonth = MyApplication.DEFAULT_PAGE_START;
				new GetRankingListThread().start();

			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				new GetRankingListThread().start();
			}

		});

	}

	/**
	 * Every UI change from the worker thread passes through this handler (list rows through
	 * runOnUiThread), because views may only be touched on the main thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case DISMISS_PROGRESS_DIALOG:
				try {
					// Dismisses only when a dialog exists and is showing, so an extra dismiss code
					// does nothing.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped before a new one is made from
					// the text in msg.obj.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(VolunteerListVolunteerServerTimeListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(VolunteerListVolunteerServerTimeListActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REFRESH_VIEW:
				try {
					// Creates each adapter on first use, or again after pull-down set it to null,
					// and otherwise just notifies. onRefreshComplete is called on both lists so
					// whichever gesture started the fetch stops its indicator.
					if (adapterTotal == null) {
						adapterTotal = new MyAdapter(mListTotal);
						mPullRefreshListViewTotal.setAdapter(adapterTotal);
					} else {
						adapterTotal.notifyDataSetChanged();
					}
					mPullRefreshListViewTotal.onRefreshComplete();
					
					if (adapterMonth == null) {
						adapterMonth = new MyAdapter(mListMonth);
						mPullRefreshListViewMonth.setAdapter(adapterMonth);
					} else {
						adapterMonth.notifyDataSetChanged();
					}
					mPullRefreshListViewMonth.onRefreshComplete();
					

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
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shared by every GetRankingListThread; two fetches running at once write to the same fields.
	 */
	String message = null; // 请求网络时的错误信息
	boolean success = false; // 请求网络是否成功标识

	private class GetRankingListThread extends Thread {
		private final String isAll = VolunteerListVolunteerServerTimeListActivity.this.isAll;

		@Override
		public void run() {
			super.run();

			// The dialog is requested before the network check, and every exit below sends
			// DISMISS_PROGRESS_DIALOG to close it.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			try {
				boolean connected = Utils.getNetWorkStatus(VolunteerListVolunteerServerTimeListActivity.this);
				// When offline, it toasts the connection error and sends REFRESH_VIEW to end any
				// pull animation. It then closes the dialog and returns without a request.
				if (!connected) {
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
				// Reset on every run because the field is shared between runs. It becomes true
				// only when onSuccess sees status "1".
				success = false;
				int page = pageTotal;
				// isAll is the tab that was shown when this thread was created, so switching tabs
				// during a request still stores the page in this tab's list.
				if ("N".equalsIgnoreCase(isAll)) {
					page = pageMonth;
				}
				HttpUtils.getVolunteerListByPage(page, type, isAll, new JsonHttpResponseHandler() {
					// 返回正确数据
					@Override
					public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response == null) {
								return;
							}
							// A status of "1" means success. Any other status keeps the server's
							// message for the toast below.
							String status = response.optString("status");
							if ("1".equalsIgnoreCase(status)) {
								success = true;
								String showList = response.optString("showlist");
								// An empty or "null" showlist, or an empty parsed array, returns
								// before the page counter moves, so the next pull-up asks for the
								// same page again.
								if (TextUtils.isEmpty(showList) || "null".equalsIgnoreCase(showList)) {
									return;
								}
								final List<ServerTime> mListTmp = JSON.parseArray(showList, ServerTime.class);
								if (mListTmp == null || mListTmp.size() <= 0) {
									return;
								}
								if("Y".equalsIgnoreCase(isAll)){
									// The list is changed on the UI thread because the adapter
									// reads it there. The page counter, however, is bumped right
									// away on the callback's thread.
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											mListTotal.addAll(mListTmp);
											if (adapterTotal != null) {
												adapterTotal.notifyDataSetChanged();
											}
										}
									});
									pageTotal++;
								}else if("N".equalsIgnoreCase(isAll)){
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											mListMonth.addAll(mListTmp);
											if (adapterMonth != null) {
												adapterMonth.notifyDataSetChanged();
											}
										}
									});
									pageMonth++;
								}

							} else {
								message = response.optString("message");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// 请求网络错误
					@Override
					public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						// The failure body becomes the toast text.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 请求网络失败
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Sent on every path that reaches here, so the refresh indicator stops and the dialog
			// closes whatever the result.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

		}

	}

	/**
	 * Holds one tab's list by reference. getItem and getItemId both return the position, not the
	 * row.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<ServerTime> mListServerTime = null;

		public MyAdapter(final List<ServerTime> mListServerTime) {
			this.mListServerTime = mListServerTime;
		}

		@Override
		public int getCount() {
			return mListServerTime == null ? 0 : mListServerTime.size();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Inflates only when no recycled view is passed, and looks up the child views again on
			// every call.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.list_item_volunteer_list_volunteer_server_time, null);
			}
			final HolderView holderView = new HolderView();
			holderView.mTextViewTitle = (TextView) convertView.findViewById(R.id.textview_item_title);
			holderView.mTextViewTime = (TextView) convertView.findViewById(R.id.textview_item_time);
			holderView.mTextViewNo = (TextView) convertView.findViewById(R.id.textview_item_no);
			holderView.mImageViewDy = (ImageView) convertView.findViewById(R.id.imageview_item_dy);

			try {
				ServerTime serverTime = mListServerTime.get(position);

				holderView.mTextViewTitle.setText(serverTime.getName());
				holderView.mTextViewTime.setText(serverTime.getValue());
				String isDy = serverTime.getIsdy();
				// The icon shows only for "Y" in any case. Both states are set because a recycled
				// row may carry the other one.
				if (TextUtils.isEmpty(isDy) || !"Y".equalsIgnoreCase(isDy)) {
					holderView.mImageViewDy.setVisibility(View.GONE);
				} else {
					holderView.mImageViewDy.setVisibility(View.VISIBLE);
				}
				holderView.mTextViewNo.setText(serverTime.getRank());
				// The first three positions get white text on a red badge and the rest black on
				// gray. For example, position 2 is red and position 3 is gray. Both branches are
				// needed for recycled rows.
				if (position < 3) {
					holderView.mTextViewNo.setTextColor(getResources().getColor(R.color.white));
					holderView.mTextViewNo.setBackgroundResource(R.drawable.btn_red_corner);
				} else {
					holderView.mTextViewNo.setTextColor(getResources().getColor(R.color.black));
					holderView.mTextViewNo.setBackgroundResource(R.drawable.btn_gray_corner);
				}

				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * A fresh instance is built on each getView call and is never attached to the row view.
	 */
	private class HolderView {
		private TextView mTextViewTitle, mTextViewTime, mTextViewNo;
		private ImageView mImageViewDy;
	}

	@Override
	public void onClick(final View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_tab_total:
				resetTab();
				tvTabTotal.setTextColor(getResources().getColor(R.color.red_tab));
				mPullRefreshListViewTotal.setVisibility(View.VISIBLE);
				isAll = "Y";
				// Fetches only when the tab has no rows; otherwise the cached rows reappear. isAll
				// is set first so the new thread picks up this tab.
				if(mListTotal==null||mListTotal.size()<1){
					new GetRankingListThread().start();
				}
				break;
			case R.id.textview_tab_month:
				resetTab();
				tvTabMonth.setTextColor(getResources().getColor(R.color.red_tab));
				mPullRefreshListViewMonth.setVisibility(View.VISIBLE);
				isAll = "N";
				if(mListMonth==null||mListMonth.size()<1){
					new GetRankingListThread().start();
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blackens both tab labels and hides both lists. The caller then highlights and shows one.
	 */
	private void resetTab() {
		tvTabTotal.setTextColor(getResources().getColor(R.color.black));
		tvTabMonth.setTextColor(getResources().getColor(R.color.black));
		mPullRefreshListViewTotal.setVisibility(View.GONE);
		mPullRefreshListViewMonth.setVisibility(View.GONE);
	}

}
