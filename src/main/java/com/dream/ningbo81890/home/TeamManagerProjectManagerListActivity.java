/*
 * Shows a paged, keyword-searchable list of team manager projects loaded from the server. onCreate
 * injects the views, wires their listeners and starts a GetProjectsThread, which posts a progress
 * dialog, checks the network and requests the current page with the stored credentials and
 * keywords. Parsed rows are appended to mListProject on the UI thread and page advances, after
 * which the thread posts a toast on failure, REFRESH_VIEW and a dismiss. Pull-down, search and a
 * RESULT_OK return from the publish screen all clear the list, detach the adapter and reset page
 * before loading again, while pull-up keeps page so the next page is fetched.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.TeamManagerProject;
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

public class TeamManagerProjectManagerListActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * What-codes posted to myHandler; they only need to differ from each other.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private Resources resources;

	public static String INTENT_KEY_RESULT = "result";

	/** 项目列表 */
	@InjectView(R.id.pull_refresh_list_appeals)
	PullToRefreshListView mPullRefreshListViewAppeals;
	/** 添加按钮 */
	@InjectView(R.id.textview_next)
	TextView tvNext;
	/** 返回按钮 */
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	/** 标题 */
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	/** 搜索按钮 */
	@InjectView(R.id.textview_search)
	TextView tvSearch;
	/** 关键词搜索输入框 */
	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;

	/** 项目列表adapter */
	private ProjectAdapter adapter;
	/** 存储项目的多条数据 */
	private List<TeamManagerProject> mListProject = new ArrayList<TeamManagerProject>();

	/** 进度框 */
	private ProgressDialog mProgressDialog;

	/** 页码 */
	private int page = MyApplication.DEFAULT_PAGE_START;

	/** 关键词 */
	private String keyWords = "";

	/**
	 * Widget updates funnel through this handler, so GetProjectsThread can request UI changes from a
	 * background thread by posting what-codes here. Its row appends, with their notify, go through
	 * runOnUiThread.
	 */
	private Handler myHandler = new Handler() {
		// Each case has its own try, so a failing widget call is only logged and later messages
		// are still handled.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The adapter is created lazily, so after a reset sets it to null the next
					// refresh attaches a fresh adapter instead of notifying a detached one.
					if (adapter == null) {
						adapter = new ProjectAdapter();
						mPullRefreshListViewAppeals.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Ends the pull indicator; a load therefore always has to post REFRESH_VIEW,
					// even when it fails.
					mPullRefreshListViewAppeals.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped first, so overlapping loads
					// leave one dialog on screen; msg.obj must be a String.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							TeamManagerProjectManagerListActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// The reference is kept after dismiss; the next SHOW_PROGRESS_DIALOG replaces
					// it.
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
					// When msg.obj is null, toString throws and the catch logs it, so no toast is
					// shown.
					Utils.showToast(TeamManagerProjectManagerListActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Shared with every GetProjectsThread and the HTTP callbacks without synchronization;
	 * overlapping loads can overwrite each other's result.
	 */
	String message = null;
	/**
	 * Cleared before each request and set to true only when the server answers with status "1";
	 * while false, the thread toasts whatever message holds.
	 */
	boolean success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_project_manager_list_activity);
		// Must run before initViews, which uses the injected fields, and resources must be set
		// before the thread starts because the thread reads it.
		ButterKnife.inject(this);
		resources = getResources();
		initViews();
		new GetProjectsThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		tvTitle.setText("项目管理");

		// Empty text plus a left drawable makes the add button show only its icon.
		tvNext.setText("");
		tvNext.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.icon_add), null, null, null);

		tvNext.setOnClickListener(this);
		mTextViewBack.setOnClickListener(this);
		tvSearch.setOnClickListener(this);

		// BOTH enables pull-down (reload from the first page) and pull-up (next page).
		mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewAppeals
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// Clears the rows, detaches the adapter and resets page so the reload
						// starts again from DEFAULT_PAGE_START.
						mListProject.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
							adapter = null;
							mPullRefreshListViewAppeals.setAdapter(adapter);
						}
						page = MyApplication.DEFAULT_PAGE_START;
						new GetProjectsThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						// page is not reset here; it was advanced only after a non-empty result,
						// so if the last load returned no rows the same page is requested again.
						new GetProjectsThread().start();
					}
				});

	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_search:
				// The trimmed keyword is stored and sent with every later request, including
				// pull-up loads, until another search or a publish result changes it.
				keyWords = etKeywords.getText().toString().trim();

				mListProject.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(adapter);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetProjectsThread().start();

				break;
			// Opens the publish screen with from value 1 and request code 1, which
			// onActivityResult matches to reload the list.
			case R.id.textview_next:
				Intent intent = new Intent();
				intent.setClass(TeamManagerProjectManagerListActivity.this,
						TeamManagerPublishProjectActivity.class);
				intent.putExtra(TeamManagerPublishProjectActivity.INTENT_KEY_FROM, 1);
				startActivityForResult(intent, 1);
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		// Cancelled or other non-OK results leave the list as it is.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		case 1:
			try {
				// Re-reads the keyword box, so the reload uses its current text even if search was
				// never pressed.
				keyWords = etKeywords.getText().toString().trim();

				mListProject.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(adapter);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetProjectsThread().start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private class GetProjectsThread extends Thread {
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Cleared so a toast from this load cannot reuse an earlier load's message.
			message = null;
			try {
				// With no network the thread toasts, ends the pull indicator, dismisses the dialog
				// and returns without a request; if the check itself throws, the request goes
				// ahead.
				boolean network = Utils.getNetWorkStatus(TeamManagerProjectManagerListActivity.this);
				if (!network) {
					message = resources
							.getString(R.string.connection_error);
					Message msgTmp = new Message();
					msgTmp.what = SHOW_TOAST_MESSAGE;
					msgTmp.obj = message;
					myHandler.sendMessage(msgTmp);

					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;
				// Sends the team manager credentials, the current page and keyWords; the handler
				// below fills success, message, mListProject and page.
				HttpUtils.getTeamManagerProjectManagerListByPage(
						accountTeamManager, passwordTeamManager, page, keyWords,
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
										// Only status "1" counts as success; any other status puts
										// the server's message text into message.
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											String showList = response
													.optString("showlist");
											// An empty showlist or the literal text "null" still
											// counts as success but adds no rows and leaves page
											// unchanged.
											if (!TextUtils.isEmpty(showList)
													&& !"null"
															.equalsIgnoreCase(showList)) {
												final List<TeamManagerProject> mListTmp = JSON
														.parseArray(
																showList,
																TeamManagerProject.class);
												if (mListTmp != null
														&& mListTmp.size() > 0) {
													// Rows are added on the UI thread because the
													// adapter reads mListProject there.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															mListProject.addAll(mListTmp);
															if (adapter != null) {
																adapter.notifyDataSetChanged();
															}
														}
													});
													// Advances only when rows arrived; for example,
													// starting from DEFAULT_PAGE_START, one non-empty
													// response makes the next pull-up ask for
													// DEFAULT_PAGE_START + 1.
													page++;
												}
											}
										} else {
											message = response
													.optString("message");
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
								LogUtils.logDebug("*****onFaile="
										+ responseString);
								// The failure body becomes the toast text.
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				// If starting the request throws, a generic unknown-error message is used instead.
				message = resources
						.getString(R.string.error_code_message_unknown);
			}

			if (!success) {
				Message msgTmp = new Message();
				msgTmp.what = SHOW_TOAST_MESSAGE;
				msgTmp.obj = message;
				myHandler.sendMessage(msgTmp);
			}
			// The handler processes messages in order, so the list refreshes before the dialog is
			// dismissed.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Holds the five row text views; a new one is built on each getView and not kept as a view
	 * tag.
	 */
	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewTime;
		private TextView mTextViewState;
		private TextView mTextViewAddress;
		private TextView mTextViewAreacode;
	}

	private class ProjectAdapter extends BaseAdapter {

		public int getCount() {
			return (mListProject == null) ? 0 : mListProject.size();
		}

		/**
		 * Returns the position rather than the item; getView reads mListProject directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is reused only to skip inflating; the row's text views are looked up again
		 * on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater
						.inflate(
								R.layout.list_item_team_manager_project_manager,
								null);
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.item_textview_name);
			holderView.mTextViewTime = (TextView) view
					.findViewById(R.id.item_textview_time);
			holderView.mTextViewState = (TextView) view
					.findViewById(R.id.item_textview_state);
			holderView.mTextViewAddress = (TextView) view
					.findViewById(R.id.item_textview_address);
			holderView.mTextViewAreacode = (TextView) view
					.findViewById(R.id.item_textview_areacode);

			// If position is out of range, the exception is logged and the recycled view comes
			// back with its old content.
			try {
				TeamManagerProject teamManagerProject = mListProject
						.get(position);
				holderView.mTextViewName.setText(teamManagerProject
						.getProjecttitle());
				holderView.mTextViewTime.setText(teamManagerProject
						.getProjecttime());
				holderView.mTextViewState.setText(teamManagerProject.getStatus());
				holderView.mTextViewAddress.setText(teamManagerProject.getProjectaddress());
				holderView.mTextViewAreacode.setText(teamManagerProject.getAreacode());
				// The listener is set again on each bind and reads mListProject when clicked, so
				// the detail screen receives the project at that position at that moment.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(
									TeamManagerProjectManagerListActivity.this,
									TeamManagerProjectManagerDetailActivity.class);
							intent.putExtra(
									TeamManagerProjectManagerDetailActivity.INTENT_KEY_TEAM_MANAGER_PROJECT,
									mListProject
											.get(position));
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
}
