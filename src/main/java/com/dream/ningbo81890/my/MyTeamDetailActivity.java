/*
 * Shows one team's details and its evaluations, and lets the user apply to join or quit the team.
 * onCreate reads a Team from the launching intent, wires clicks, hides the join and quit buttons
 * and the evaluation list, then starts GetTeamDetailThread. Three worker threads (detail, join,
 * quit) call HttpUtils and post message codes to myHandler, which makes every view change:
 * progress dialog, toasts, field text and button visibility. The threads share the outer message
 * and success fields with their HTTP callbacks. The detail fetch also replaces team and
 * mListTeamAppraise, which REFRESH_VIEW and the adapters then read.
 */
package com.dream.ningbo81890.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.EvaluationType;
import com.dream.ningbo81890.model.Team;
import com.dream.ningbo81890.model.TeamAppraise;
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
 * 基本信息 评价
 */
public class MyTeamDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Cached in onCreate so the worker threads can load string resources without calling
	 * getResources themselves.
	 */
	private Resources resources;

	/**
	 * These view fields are filled by ButterKnife.inject in onCreate, so they are null until that
	 * call.
	 */
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_nums)
	TextView tvNums;
	@InjectView(R.id.textview_area)
	TextView tvArea;
	@InjectView(R.id.textview_team_name)
	TextView tvTeamName;
	@InjectView(R.id.textview_exit_team)
	TextView tvExitTeam;
	@InjectView(R.id.textview_type)
	TextView tvType;
	@InjectView(R.id.textview_level)
	TextView tvLevel;
	@InjectView(R.id.ratingbar_level)
	RatingBar rbLevel;
	@InjectView(R.id.textview_linkphone)
	TextView tvLinkphone;
	@InjectView(R.id.textview_linkman)
	TextView tvLinkMan;
	@InjectView(R.id.textview_intro)
	TextView tvIntro;
	@InjectView(R.id.textview_join)
	TextView tvJoin;

	@InjectView(R.id.textview_tab_detail)
	TextView tvTabDetail;
	@InjectView(R.id.textview_tab_eva)
	TextView tvTabEva;
	@InjectView(R.id.scrollview_detail)
	ScrollView svDetail;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListViewEva;

	/**
	 * Created on the first REFRESH_VIEW, which is also when the list gets its adapter.
	 */
	private EvaluationAdapter evaluationAdapter;

	/**
	 * Holds at most one dialog; SHOW_PROGRESS_DIALOG drops any earlier one before creating
	 * another.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Key under which the caller must put a Serializable Team extra.
	 */
	public static String INTENT_KEY_TEAM = "team";
	/**
	 * Starts as the intent's copy and is replaced by the server's copy after a successful fetch,
	 * keeping the intent's id.
	 */
	private Team team;
	/**
	 * Starts empty and is replaced by the fetched team's appraisal list, which may be null; both
	 * adapter counts treat null as zero rows.
	 */
	private List<TeamAppraise> mListTeamAppraise = new ArrayList<TeamAppraise>();

	/**
	 * Message codes that the worker threads send to myHandler; each case in handleMessage handles
	 * one code.
	 */
	private static final int REFRESH_VIEW = 0X01;
	private static final int SHOW_PROGRESS_DIALOG = 0X02;
	private static final int DISMISS_PROGRESS_DIALOG = 0X03;
	private static final int SHOW_TOAST_MESSAGE = 0X04;
	private static final int JOIN_TEAM_SUCCESS = 0X05;
	private static final int QUIT_TEAM_SUCCESS = 0X06;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. handleMessage therefore runs on the UI thread, which is why the worker
	 * threads post codes here instead of touching views.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				// Each text field shows blank when its value is empty or the literal string
				// "null", so a missing value never shows as "null".
				try {
					// 基本信息
					if (team != null) {
						String tmp = team.getTeamname();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvTeamName.setText(tmp);

						tmp = team.getStype();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}

						tvType.setText(tmp);

						tmp = team.getAreacode();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}

						tvArea.setText(tmp);

						tmp = team.getVolcount();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}

						tvNums.setText(tmp);

						tmp = team.getLinkname();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}

						tvLinkMan.setText(tmp);

						tmp = team.getLinkphone();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}

						tvLinkphone.setText(tmp);

						tmp = team.getStype();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}

						tvType.setText(tmp);

						// A star value of "0" shows the text label instead of the rating bar. Any
						// other value is parsed as a float, so "3.5" gives three and a half stars.
						// A non-numeric value throws into the catch below, and the rest of this
						// refresh is skipped.
						tmp = team.getSstar();

						if ("0".equalsIgnoreCase(tmp)) {
							tvLevel.setVisibility(View.VISIBLE);
							rbLevel.setVisibility(View.GONE);
						} else {
							tvLevel.setVisibility(View.GONE);
							rbLevel.setVisibility(View.VISIBLE);

							rbLevel.setRating(Float.parseFloat(tmp));
						}

						tmp = team.getTeamintro();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}

						tvIntro.setText(tmp);

						// A missing status becomes "2", which matches neither branch below, so
						// both buttons stay hidden.
						tmp = team.getMystatus();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "2";
						}

						// Both buttons are hidden first so that a refresh leaves at most one of
						// them visible.
						tvJoin.setVisibility(View.GONE);
						tvExitTeam.setVisibility(View.GONE);
						/*
						 * 1----已参与，显示退出； 3----显示加入； 其他----都不显示
						 */
						if ("1".equalsIgnoreCase(tmp)) {
							tvExitTeam.setVisibility(View.VISIBLE);
						} else if ("3".equalsIgnoreCase(tmp)) {
							tvJoin.setVisibility(View.VISIBLE);
						}
					}
					// evaluation
					if (mListTeamAppraise != null && !mListTeamAppraise.isEmpty()) {
						Utils.logDebug("*****eva size=" + mListTeamAppraise.size()
								+ ",vol name="
								+ mListTeamAppraise.get(0).getVolname());
					}
					// The adapter reads mListTeamAppraise on every call, so notifyDataSetChanged
					// is enough to pick up a list that was replaced by the fetch.
					if (evaluationAdapter == null) {
						evaluationAdapter = new EvaluationAdapter();
						mPullRefreshListViewEva.setAdapter(evaluationAdapter);
					} else {
						evaluationAdapter.notifyDataSetChanged();
					}

					// Clears any refresh indicator. Pull gestures are disabled in initViews, so
					// this only resets state.
					mPullRefreshListViewEva.onRefreshComplete();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			// Dismisses and drops any existing dialog first, so repeated requests never stack
			// dialogs. It then shows a new one with the text passed in msg.obj.
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							MyTeamDetailActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Dismisses only a dialog that is showing. The reference is kept, and the next
			// SHOW_PROGRESS_DIALOG replaces it.
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// If msg.obj is null, toString throws and the catch drops the toast silently.
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(MyTeamDetailActivity.this, msg.obj
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// A successful join or quit only hides both buttons. The team is not fetched again, so
			// the status text is not refreshed.
			case JOIN_TEAM_SUCCESS:
				try {
					tvJoin.setVisibility(View.GONE);
					tvExitTeam.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case QUIT_TEAM_SUCCESS:
				try {
					tvJoin.setVisibility(View.GONE);
					tvExitTeam.setVisibility(View.GONE);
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
	 * The order matters. The layout is set before inject so the ids resolve, inject runs before
	 * initViews because it fills the fields, and team is read before the fetch thread starts
	 * because that thread uses team.getId().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_team_detail_activity);

		ButterKnife.inject(this);

		resources = getResources();
		try {
			// If the extra is missing, team stays null. The fetch's team.getId() then throws
			// inside that thread's try, which shows the unknown-error toast, and REFRESH_VIEW
			// skips the basic-info block.
			team = (Team) getIntent().getSerializableExtra(INTENT_KEY_TEAM);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();

		tvJoin.setVisibility(View.GONE);
		tvExitTeam.setVisibility(View.GONE);
		// The evaluation list stays hidden until its tab is chosen.
		mPullRefreshListViewEva.setVisibility(View.GONE);

		new GetTeamDetailThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		tvTitle.setText("团队详情");

		mTextViewBack.setOnClickListener(this);
		tvJoin.setOnClickListener(this);
		tvExitTeam.setOnClickListener(this);

		tvTabDetail.setOnClickListener(this);
		tvTabEva.setOnClickListener(this);

		// Pull gestures are disabled, and the listener below only logs.
		mPullRefreshListViewEva.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListViewEva
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
					}
				});
	}

	/**
	 * Join and quit each ask for confirmation first. Only the positive button starts a request
	 * thread; the null negative listener just closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_join:
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("您确定要申请加入该团队吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										new JoinTeamThread().start();
									}
								}).setNegativeButton("取消", null).create()
						.show();
				break;
			// Both tab handlers first call resetTab, which greys both tabs and hides both panes.
			// They then mark their own tab red and show its pane, so exactly one pane is visible.
			case R.id.textview_tab_detail:
				resetTab();
				tvTabDetail.setTextColor(getResources().getColor(R.color.red));
				svDetail.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_tab_eva:
				resetTab();
				tvTabEva.setTextColor(getResources().getColor(R.color.red));
				mPullRefreshListViewEva.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_exit_team:
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("您确定要申请退出该团队吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										new QuitTeamThread().start();
									}
								}).setNegativeButton("取消", null).create()
						.show();
				break;
			case R.id.textview_back:
				finish();
				break;
			default:
				break;
			}

		} catch (

		Exception e)

		{
			e.printStackTrace();
		}
	}

	/**
	 * Puts both tab labels back to black and hides both content panes.
	 */
	private void resetTab() {
		tvTabDetail.setTextColor(getResources().getColor(R.color.black));
		tvTabEva.setTextColor(getResources().getColor(R.color.black));

		svDetail.setVisibility(View.GONE);
		mPullRefreshListViewEva.setVisibility(View.GONE);
	}

	/**
	 * Sends SHOW_PROGRESS_DIALOG, checks the network, and requests the team detail. It then sends
	 * an error toast if the request failed, and always sends REFRESH_VIEW followed by
	 * DISMISS_PROGRESS_DIALOG; the handler processes them in that order.
	 */
	private class GetTeamDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);

			myHandler.sendMessage(msg);

			// Cleared so that text from an earlier request cannot be shown for this one.
			message = null;

			try {
				// When offline, the thread toasts the connection error and still refreshes, so the
				// intent's team data is drawn, then returns. An exception from the check itself
				// falls through to the request.
				boolean connected = Utils.getNetWorkStatus(MyTeamDetailActivity.this);
				if (!connected) {

					message = resources.getString(R.string.connection_error);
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
				// Reset before the call. Only a callback with status "1" sets it back to true.
				success = false;
				HttpUtils.getMyTeamDetail(account, password, team.getId(),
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

										// The whole response is parsed as a Team with fastjson.
										// The parsed object's id is then replaced with the id that
										// was sent in the request, and its appraisal list becomes
										// the list the adapter shows.
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											// 获取团队信息
											String responseText = response
													.toString();
											if (!TextUtils.isEmpty(responseText)
													&& !"null"
															.equalsIgnoreCase(responseText)) {
												Team tmpTeam = JSON.parseObject(
														responseText, Team.class);
												if (tmpTeam != null) {
													String id = team.getId();
													team = tmpTeam;
													team.setId(id);
													mListTeamAppraise = team
															.getTeamappraise();
												}
											}

										} else {
											// On a status other than "1", the server's message
											// field becomes the toast text.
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
								// On HTTP failure, the raw response body becomes the toast text;
								// it may be null, in which case the toast is dropped.
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources
						.getString(R.string.error_code_message_unknown);
			}
			// A toast is shown only when the request did not succeed.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Shared by all three worker threads and their callbacks, and read after each HttpUtils call.
	 * A request started while another runs overwrites them.
	 */
	String message = null;
	boolean success = false;

	/**
	 * Same steps as the detail fetch, but it calls applyJoinTeam and never sends REFRESH_VIEW. The
	 * server's message is toasted whether or not the request succeeds.
	 */
	private class JoinTeamThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);

			myHandler.sendMessage(msg);

			message = null;

			try {
				boolean connected = Utils.getNetWorkStatus(MyTeamDetailActivity.this);
				if (!connected) {

					message = resources.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					// Offline, the thread returns without JOIN_TEAM_SUCCESS, so the join button
					// stays visible.
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;
				HttpUtils.applyJoinTeam(account, password, team.getId(),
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

										if ("1".equalsIgnoreCase(status)) {
											success = true;
											message = response
													.optString("message");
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
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources
						.getString(R.string.error_code_message_unknown);
			}

			// The toast is always sent here. On success it carries the server's message, which may
			// be empty text.
			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);

			// JOIN_TEAM_SUCCESS is sent only when status was "1", so the buttons are hidden only
			// after an accepted request.
			if (success) {
				myHandler.sendEmptyMessage(JOIN_TEAM_SUCCESS);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Mirrors JoinTeamThread, but calls quitTeam and sends QUIT_TEAM_SUCCESS.
	 */
	private class QuitTeamThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);

			myHandler.sendMessage(msg);

			message = null;

			try {
				boolean connected = Utils.getNetWorkStatus(MyTeamDetailActivity.this);
				if (!connected) {

					message = resources.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				success = false;
				HttpUtils.quitTeam(account, password, team.getId(),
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

										if ("1".equalsIgnoreCase(status)) {
											success = true;
											message = response
													.optString("message");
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
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources
						.getString(R.string.error_code_message_unknown);
			}

			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);

			if (success) {
				myHandler.sendEmptyMessage(QUIT_TEAM_SUCCESS);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Shows one row per entry in mListTeamAppraise. getItem and getItemId both return the
	 * position, not the appraisal.
	 */
	private class EvaluationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListTeamAppraise == null ? 0 : mListTeamAppraise.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			HolderView holderView;
			// A recycled row is reused, but its child views are looked up again on every call,
			// because the new HolderView is never stored on the row.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						R.layout.list_item_my_team_detail_eva, null);
			} else {
				view = convertView;
			}

			holderView = new HolderView();
			holderView.mImageViewAvatar = (ImageView) view
					.findViewById(R.id.item_imageview_avatar);
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.item_textview_name);
			holderView.mTextViewTime = (TextView) view
					.findViewById(R.id.item_textview_time);
			holderView.mTextViewTitle = (TextView) view
					.findViewById(R.id.item_textview_title);
			holderView.mTextViewEva = (TextView) view
					.findViewById(R.id.item_textview_eva);
			holderView.mGridViewEva = (GridView) view
					.findViewById(R.id.item_gridview_eva);

			try {
				// If binding throws, the catch leaves a recycled row showing whatever the previous
				// appraisal put there.
				TeamAppraise teamAppraise = mListTeamAppraise.get(position);
				holderView.mTextViewName.setText(teamAppraise.getVolname());
				holderView.mTextViewTitle.setText(teamAppraise
						.getProjecttitle());
				holderView.mTextViewTime.setText(teamAppraise.getPjtime());
				holderView.mTextViewEva.setText(teamAppraise.getPjcontent());

				// Each row gets a nested grid of ratings. hadEva is true, so those rating bars are
				// display-only.
				List<EvaluationType> mListEva = teamAppraise.getShowlist();
				holderView.mGridViewEva
						.setAdapter(new EvaluationItemAdapter(true, mListEva));

				// An empty or "null" avatar URL shows the default drawable. That drawable is also
				// the loader's placeholder for real URLs.
				String avatar = teamAppraise.getVolpic();
				if (!TextUtils.isEmpty(avatar)
						&& !"null".equalsIgnoreCase(avatar)) {
					ImageLoader.getInstance().displayImage(avatar,
							holderView.mImageViewAvatar,
							ImageLoadOptions.getOptions(R.drawable.avatar_yello),
							ImageLoadListenerUtils.getImageLoadingListener());
				} else {
					holderView.mImageViewAvatar
							.setImageResource(R.drawable.avatar_yello);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	private class HolderView {
		private TextView mTextViewTime;
		private TextView mTextViewEva;
		private TextView mTextViewName;
		private TextView mTextViewTitle;
		private ImageView mImageViewAvatar;
		private GridView mGridViewEva;
	}

	/**
	 * Lists one name and rating pair per EvaluationType. hadEva decides whether the rating bars
	 * are indicators (true) or editable (false).
	 */
	private class EvaluationItemAdapter extends BaseAdapter {

		boolean hadEva = false;
		List<EvaluationType> mListEva;

		public EvaluationItemAdapter(boolean hadEva,
				List<EvaluationType> mListEva) {
			this.hadEva = hadEva;
			this.mListEva = mListEva;
		}

		@Override
		public int getCount() {
			return mListEva == null ? 0 : mListEva.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			HolderViewEva holderView;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						R.layout.list_item_my_team_detail_eva_item, null);
			} else {
				view = convertView;
			}

			holderView = new HolderViewEva();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.item_textview_name);
			holderView.mRatingBarValue = (RatingBar) view
					.findViewById(R.id.item_ratingbar_value);

			try {
				EvaluationType evaluationType = mListEva.get(position);
				holderView.mTextViewName.setText(evaluationType.getType());
				// The code string is parsed as the star count, so "4" shows four stars. A
				// non-numeric code throws, and the catch skips the indicator setting for that row.
				holderView.mRatingBarValue.setRating(Float
						.parseFloat(evaluationType.getCode()));

				if (hadEva) {
					holderView.mRatingBarValue.setIsIndicator(true);
				} else {
					holderView.mRatingBarValue.setIsIndicator(false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	private class HolderViewEva {
		private TextView mTextViewName;
		private RatingBar mRatingBarValue;
	}
}
