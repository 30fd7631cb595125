/*
 * Shows a searchable, paged list of teams and opens a detail screen for a tapped row. onCreate, a
 * pull gesture or the search button each start a GetTeamListThread. The thread posts progress,
 * toast and refresh messages to myHandler and asks HttpUtils for one page, using the shared page
 * and keyWords fields. Parsed teams are appended to mListTeam on the UI thread, and TeamAdapter
 * reads that list directly. Pulling down or searching clears the list, drops the adapter and
 * resets page, while pulling up keeps all three and asks for the next page.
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
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Team;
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

public class JoinTeamListActivity extends BaseActivity implements View.OnClickListener {
	public static String INTENT_KEY_RESULT = "result";

	@InjectView(R.id.textview_search)
	TextView tvSearch;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.pull_refresh_list_appeals)
	PullToRefreshListView mPullRefreshListViewAppeals;
	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;

	private TeamAdapter adapter;
	private List<Team> mListTeam = new ArrayList<Team>();
	/**
	 * Next page to request. Pull-down and search reset it to the start value, and it advances only
	 * after a response that held at least one team.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	private Resources resources;
	/**
	 * Search keyword sent with every page request. It stays empty until the search button is
	 * tapped, and later pulls keep whatever was last searched.
	 */
	private String keyWords = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_team_list_activity);
		ButterKnife.inject(this);
		resources = getResources();
		initViews();
		// Loads the first page at once. No adapter exists yet, so the list stays blank until the
		// thread's REFRESH_VIEW message creates one.
		new GetTeamListThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		tvTitle.setText("团队介绍");
		mTextViewBack.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewAppeals
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListTeam.clear();
						// The adapter is notified before it is dropped so the list view sees the
						// now empty list. Clearing the adapter makes myHandler create and attach a
						// new one on the next REFRESH_VIEW.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
							adapter = null;
							mPullRefreshListViewAppeals.setAdapter(null);
						}
						page = MyApplication.DEFAULT_PAGE_START;
						new GetTeamListThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						// page and mListTeam are kept, so this requests the page after the last
						// non-empty one and appends its teams.
						new GetTeamListThread().start();
					}
				});
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_search: {
				// The trimmed text replaces keyWords, and the same reset as pull-down follows so
				// results for the previous keyword do not mix with the new ones.
				keyWords = etKeywords.getText().toString().trim();
				mListTeam.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(null);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetTeamListThread().start();
			}
				break;
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class TeamAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListTeam == null ? 0 : mListTeam.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) JoinTeamListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_join_team, null);
			}

			// A new HolderView is built and every child is looked up again on each call, even when
			// convertView is reused, because the holder is never stored on the row.
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.item_textview_name);
			holderView.mTextViewType = (TextView) view
					.findViewById(R.id.item_textview_type);
			holderView.mTextViewArea = (TextView) view
					.findViewById(R.id.item_textview_area);
			holderView.mTextViewLevel = (TextView) view
					.findViewById(R.id.item_textview_level);
			holderView.mRatingBarBarLevel = (RatingBar) view
					.findViewById(R.id.ratingbar_item_level);

			try {
				Team team = mListTeam.get(position);
				holderView.mTextViewName.setText(team.getTeamname());
				holderView.mTextViewType.setText(team.getStype());
				holderView.mTextViewArea.setText(team.getAreacode());
				// A star value of "0" shows the text label in place of the rating bar. Any other
				// value is parsed as a float, so "3" gives 3.0 stars. A null or non-numeric value
				// throws into the catch below before the click listener is set.
				String tmp = team.getSstar();
				if ("0".equalsIgnoreCase(tmp)) {
					holderView.mTextViewLevel.setVisibility(View.VISIBLE);
					holderView.mRatingBarBarLevel.setVisibility(View.GONE);
				} else {
					holderView.mTextViewLevel.setVisibility(View.GONE);
					holderView.mRatingBarBarLevel.setVisibility(View.VISIBLE);
					holderView.mRatingBarBarLevel.setRating(Float
							.parseFloat(tmp));
				}

				// position is captured here, but the team is read from mListTeam only when the row
				// is tapped, then passed to the detail screen under INTENT_KEY_TEAM.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(JoinTeamListActivity.this,
									JoinTeamDetailActivity.class);
							intent.putExtra(
									JoinTeamDetailActivity.INTENT_KEY_TEAM,
									mListTeam.get(position));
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

	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewType;
		private TextView mTextViewArea;
		private TextView mTextViewLevel;
		private RatingBar mRatingBarBarLevel;
	}

	/**
	 * Created on the main thread, so UI changes from GetTeamListThread are posted here (list
	 * changes through runOnUiThread) instead of run on the worker.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The adapter is created lazily on the first refresh after a reset and is only
					// notified otherwise. onRefreshComplete then ends any pull animation.
					if (JoinTeamListActivity.this.adapter == null) {
						JoinTeamListActivity.this.adapter = new TeamAdapter();
						JoinTeamListActivity.this.mPullRefreshListViewAppeals
								.setAdapter(JoinTeamListActivity.this.adapter);
					} else {
						JoinTeamListActivity.this.adapter
								.notifyDataSetChanged();
					}
					JoinTeamListActivity.this.mPullRefreshListViewAppeals
							.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// A dialog still on screen is dismissed before a new one is built from
					// msg.obj, so repeated loads do not stack dialogs.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							JoinTeamListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(JoinTeamListActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * Shared by the worker thread and the HTTP callbacks. message holds the text to toast on
	 * failure, and success records whether the server answered with status "1".
	 */
	String message = null;
	boolean success = false;

	private class GetTeamListThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;
			try {
				boolean connected = Utils.getNetWorkStatus(JoinTeamListActivity.this);
				if (!connected) {
					message = resources.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					JoinTeamListActivity.this.myHandler.sendMessage(msg2);
					// Ends the pull-to-refresh animation even when nothing was loaded.
					JoinTeamListActivity.this.myHandler.sendEmptyMessage(REFRESH_VIEW);
					JoinTeamListActivity.this.myHandler
							.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				success = false;
				// Requests the current page with the current keyword. The callbacks below update
				// success, message and page.
				HttpUtils.getTeamListByPage(page, keyWords, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess="
									+ response.toString());
							if (response != null) {
								// Only status "1" counts as success. Any other status keeps
								// success false and takes the server's message for the toast.
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									// An empty showlist or the literal "null" still counts as
									// success, but it adds no teams and leaves page unchanged, so
									// a later pull-up asks for the same page again.
									if (!TextUtils.isEmpty(showList)
											&& !"null".equalsIgnoreCase(showList)) {
										final List<Team> mListTmp = JSON.parseArray(
												showList, Team.class);
										if (null != mListTmp
												&& mListTmp.size() > 0) {
											// The list is changed on the UI thread because the
											// adapter reads it there. page is advanced here at
											// once, without waiting for the runnable to run.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													mListTeam.addAll(mListTmp);
													if (adapter != null) {
														adapter.notifyDataSetChanged();
													}
												}
											});
											page++;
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
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						message = responseString;
					}
				});
				} catch (Exception e) {
				e.printStackTrace();
				message = resources
						.getString(R.string.error_code_message_unknown);
			}
			// This reads success as it stands when getTeamListByPage returns, so it reflects the
			// response only if a callback has already run by then.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				JoinTeamListActivity.this.myHandler.sendMessage(msg2);
			}
			// Sent after both success and failure so the pull animation ends and, after a reset,
			// an adapter is attached even to an empty list.
			JoinTeamListActivity.this.myHandler.sendEmptyMessage(REFRESH_VIEW);
			JoinTeamListActivity.this.myHandler
					.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private ProgressDialog mProgressDialog;
}
