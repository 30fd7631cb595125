/*
 * Shows a paged, searchable list of team members and opens a detail screen for a tapped row.
 * onCreate starts two threads that fill the state and star spinner options and one that fetches
 * the first page. Each worker thread posts progress, toast and refresh messages to myHandler,
 * which makes all dialog, adapter and spinner changes. A search tap, a pull-down or an OK result
 * from the detail screen clears the rows and restarts at the first page, while a pull-up fetches
 * the next page. The worker threads share the message and success fields.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.model.TeamManagerMember;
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
 * Screen listing team members, filtered by keyword and two spinners (state and star), loaded page
 * by page with pull-to-refresh in both directions. Network work runs on plain threads, and every
 * view change is posted to myHandler, except new member rows, added through runOnUiThread.
 */
public class TeamManagerMemberListActivity extends BaseActivity implements View.OnClickListener {
	public static String INTENT_KEY_RESULT = "result";
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.textview_search)
	TextView tvSearch;
	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;
	@InjectView(R.id.pull_refresh_list_appeals)
	PullToRefreshListView mPullRefreshListViewAppeals;
	@InjectView(R.id.spinner_state)
	Spinner spinnerState;
	@InjectView(R.id.spinner_star)
	Spinner spinnerStar;
	/**
	 * Null until the first REFRESH_VIEW; every reset path sets it back to null so the next
	 * REFRESH_VIEW attaches a fresh adapter.
	 */
	private MemberAdapter adapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Rows in display order: appended on the UI thread after each fetched page, and cleared before
	 * any reload.
	 */
	private List<TeamManagerMember> mListMember = new ArrayList<TeamManagerMember>();
	/**
	 * Next page to request. It moves forward by one only when a fetch returns rows, so an empty
	 * page leaves it in place for the next pull-up.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	private Resources resources;
	/**
	 * Filters sent with every member request. keyWords changes only on a search tap, state and
	 * star follow the spinners, and the empty string is what the placeholder entries supply.
	 */
	private String keyWords = "";
	private String state = "";
	private String star = "";

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	/**
	 * Handler codes that rebuild the state spinner (10) and the star spinner (11).
	 */
	private static final int REFRESH_SERVE_TYPE_1_VIEW = 10;
	private static final int REFRESH_SERVE_TYPE_2_VIEW = 11;
	private ArrayAdapter stateAdapter, starAdapter;
	/**
	 * Each options list and its labels list are index-aligned: the same position holds a
	 * ServerType and its type text, with the placeholder at 0, so a spinner position can index the
	 * options list.
	 */
	private List<ServerType> mListStateOptions = new ArrayList<ServerType>();
	private List<String> mListStateLabels = new ArrayList<String>();
	private List<ServerType> mListStarOptions = new ArrayList<ServerType>();
	private List<String> mListStarLabels = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_member_list_activity);
		ButterKnife.inject(this);
		this.resources = this.getResources();
		this.initViews();
		// Type "1" fills the state spinner and "2" the star spinner. These three threads run
		// concurrently, and each one shows and later dismisses the shared progress dialog.
		new GetServerTypeThread("1").start();
		new GetServerTypeThread("2").start();
		new GetMembersThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		this.tvTitle.setText("团队成员");
		this.mTextViewBack.setOnClickListener(this);
		this.tvSearch.setOnClickListener(this);
		// BOTH enables both gestures: pulling down reloads from the first page, and pulling up
		// requests whatever page currently holds.
		this.mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
		this.mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				// The notify tells the list view the data is empty before it loses its adapter.
				// With adapter null, the next REFRESH_VIEW creates and attaches a new one.
				mListMember.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(null);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetMembersThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				// No reset here: the thread uses the current page, which the last fetch that
				// returned rows has already advanced.
				new GetMembersThread().start();
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_search:
				// The keyword is read only here, so text typed without tapping search is not sent
				// by later pulls.
				this.keyWords = this.etKeywords.getText().toString().trim();
				this.mListMember.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
					this.mPullRefreshListViewAppeals.setAdapter(null);
				}
				this.page = MyApplication.DEFAULT_PAGE_START;
				new GetMembersThread().start();
				break;
			case R.id.textview_back:
				this.finish();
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
		// Request code 1 is the one a row uses to open the detail screen. An OK result reloads
		// from the first page, the same reset as a search.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					this.mListMember.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						adapter = null;
						this.mPullRefreshListViewAppeals.setAdapter(null);
					}
					this.page = MyApplication.DEFAULT_PAGE_START;
					new GetMembersThread().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	private class MemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListMember == null ? 0 : mListMember.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the member at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// A recycled row is reused; otherwise a new row is inflated with no parent.
			if (convertView == null)
				view = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.list_item_team_manager_member, null);
			else
				view = convertView;
			// The holder is rebuilt on each call and not stored on the view, so all three lookups
			// run every time a row is bound.
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
			holderView.mTextViewCode = (TextView) view.findViewById(R.id.item_textview_code);
			holderView.mTextViewState = (TextView) view.findViewById(R.id.item_textview_state);
			try {
				TeamManagerMember member = mListMember.get(position);
				holderView.mTextViewName.setText(member.getName());
				holderView.mTextViewCode.setText(member.getVolcode());
				holderView.mTextViewState.setText(member.getStatus());
				// The listener is replaced on each bind, so a recycled row opens the member at its
				// current position, not the one it showed before.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(TeamManagerMemberListActivity.this, TeamManagerMemberDetailActivity.class);
							// Passing the member object as an extra requires TeamManagerMember to
							// be Serializable or Parcelable.
							intent.putExtra(TeamManagerMemberDetailActivity.INTENT_KEY_TEAM_MANAGER_MEMBER, mListMember.get(position));
							startActivityForResult(intent, 1);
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
		private TextView mTextViewCode;
		private TextView mTextViewState;
	}

	/**
	 * Fetches one page of members for the current page number and filters. It ends by posting
	 * REFRESH_VIEW and DISMISS_PROGRESS_DIALOG, so the pull indicator stops and the dialog closes
	 * whether or not the fetch worked.
	 */
	private class GetMembersThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			// Cleared so that a failure toast shows only this run's text. The field is shared with
			// the other worker threads.
			message = null;
			try {
				boolean isNetworkAvailable = Utils.getNetWorkStatus(TeamManagerMemberListActivity.this);
				// With no network, the run shows a toast, completes the refresh and closes the
				// dialog, then returns without contacting the server.
				if (!isNetworkAvailable) {
					message = resources.getString(R.string.connection_error);
					Message errorMsg = new Message();
					errorMsg.what = SHOW_TOAST_MESSAGE;
					errorMsg.obj = TeamManagerMemberListActivity.this.message;
					myHandler.sendMessage(errorMsg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				// Only an onSuccess with status "1" sets this to true. Any other outcome shows
				// whatever message holds as a toast.
				success = false;
				HttpUtils.getTeamManagerMemberListByPage(accountTeamManager, passwordTeamManager, page, keyWords, state, star, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								// Any status other than "1" takes the server's message field as
								// the toast text.
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									// An empty showlist, or the literal text "null", means no
									// rows, and the page number then stays the same.
									if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
										final List<TeamManagerMember> mListTmp = JSON.parseArray(showList, TeamManagerMember.class);
										if (mListTmp != null && mListTmp.size() > 0) {
											// The append is queued to the UI thread because
											// mListMember backs the adapter that the list view
											// reads.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													mListMember.addAll(mListTmp);
													if (adapter != null) {
														adapter.notifyDataSetChanged();
													}
												}
											});
											// Advanced on the callback, apart from the queued
											// append. For example, if page is 3 and rows come
											// back, the next pull-up asks for page 4.
											page = page + 1;
										}
									}
								} else
									message = response.optString("message");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						// The raw response body becomes the toast text, because success stays
						// false.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// An exception while making the request leaves success false and replaces message
				// with a generic error string.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				Message errorMsg = new Message();
				errorMsg.what = SHOW_TOAST_MESSAGE;
				errorMsg.obj = TeamManagerMemberListActivity.this.message;
				myHandler.sendMessage(errorMsg);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Loads the options for one spinner: type "1" requests code list "04" into the state lists,
	 * and type "2" requests "05" into the star lists. Any other type sends an empty code and
	 * refreshes neither spinner.
	 */
	private class GetServerTypeThread extends Thread {

		public GetServerTypeThread(String type) {
			super();
			this.type = type;
		}

		/**
		 * type chooses which spinner is filled; run sets code from it.
		 */
		String type = "";
		String code = "";

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			message = null;
			try {
				boolean isNetworkAvailable = Utils.getNetWorkStatus(TeamManagerMemberListActivity.this);
				if (!isNetworkAvailable) {
					message = resources.getString(R.string.connection_error);
					Message errorMsg = new Message();
					errorMsg.what = SHOW_TOAST_MESSAGE;
					errorMsg.obj = TeamManagerMemberListActivity.this.message;
					myHandler.sendMessage(errorMsg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ServerType serverType;
			if ("1".equalsIgnoreCase(type)) {
				code = "04";
				// Both lists are emptied and restarted with a placeholder whose code is empty, so
				// choosing position 0 removes this filter from the next request.
				mListStateOptions.clear();
				mListStateLabels.clear();
				serverType = new ServerType();
				serverType.setType("审核状态");
				serverType.setCode("");
				mListStateOptions.add(serverType);
				mListStateLabels.add(serverType.getType());
			} else if ("2".equalsIgnoreCase(type)) {
				code = "05";
				mListStarOptions.clear();
				mListStarLabels.clear();
				serverType = new ServerType();
				serverType.setType("志愿星级");
				serverType.setCode("");
				mListStarOptions.add(serverType);
				mListStarLabels.add(serverType.getType());
			}
			try {
				success = false;
				HttpUtils.getStaticCodeList(code, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
										List<ServerType> mListTmp = JSON.parseArray(showList, ServerType.class);
										if (mListTmp != null && mListTmp.size() > 0) {
											// Server entries follow the placeholder in the same
											// order in both lists, keeping them index-aligned. For
											// example, two entries land at positions 1 and 2 in
											// each list.
											if ("1".equalsIgnoreCase(type)) {
												mListStateOptions.addAll(mListTmp);
												for (ServerType serverType : mListTmp) {
													mListStateLabels.add(serverType.getType());
												}
											} else if ("2".equalsIgnoreCase(type)) {
												mListStarOptions.addAll(mListTmp);
												for (ServerType serverType : mListTmp) {
													mListStarLabels.add(serverType.getType());
												}
											}
										}
									}
								} else
									message = response.optString("message");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				Message errorMsg = new Message();
				errorMsg.what = SHOW_TOAST_MESSAGE;
				errorMsg.obj = TeamManagerMemberListActivity.this.message;
				myHandler.sendMessage(errorMsg);
			}
			// The spinner refresh is posted even after a failed request, so the spinner still
			// shows the placeholder. The no-network path returns before reaching this.
			if ("1".equalsIgnoreCase(type)) {
				myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
			} else if ("2".equalsIgnoreCase(type)) {
				myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Shared by every worker thread: message holds the latest error text for the toast, and
	 * success holds the outcome of the latest request.
	 */
	String message = null;
	boolean success;

	/**
	 * Built during activity construction on the UI thread, so every case below runs there and may
	 * change views.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The first REFRESH_VIEW after a reset attaches a new adapter, and later ones
					// only notify it. onRefreshComplete ends the pull animation either way.
					if (adapter == null) {
						adapter = new MemberAdapter();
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
					// A new dialog replaces any current one, so with several threads running only
					// the latest is on screen, and the next DISMISS closes it.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(TeamManagerMemberListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(TeamManagerMemberListActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_SERVE_TYPE_1_VIEW:
				try {
					// The adapter is built once over mListStateLabels, which GetServerTypeThread
					// clears and refills in place, so a later load only needs a notify.
					if (stateAdapter == null) {
						stateAdapter = new ArrayAdapter(TeamManagerMemberListActivity.this, android.R.layout.simple_spinner_item, mListStateLabels);
						stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerState.setAdapter(stateAdapter);
						// Position 0 is the placeholder. The selection is set before the listener
						// below is attached.
						spinnerState.setSelection(0, false);
						spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								// Position indexes mListStateOptions, which lines up with the label
								// list because both start with the placeholder.
								state = mListStateOptions.get(position).getCode();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					} else
						stateAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_SERVE_TYPE_2_VIEW:
				try {
					if (starAdapter == null) {
						starAdapter = new ArrayAdapter(TeamManagerMemberListActivity.this, android.R.layout.simple_spinner_item, mListStarLabels);
						starAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerStar.setAdapter(starAdapter);
						spinnerStar.setSelection(0, false);
						spinnerStar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								// Same index rule as the state spinner. The chosen code is only
								// stored, so it takes effect on the next search or pull, not at
								// once.
								star = mListStarOptions.get(position).getCode();
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					} else
						starAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
