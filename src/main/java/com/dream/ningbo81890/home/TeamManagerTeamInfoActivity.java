/*
 * Shows a team record's name, code, service time, count, contact, phone, address and star level,
 * and lets the user edit four of those fields on a separate screen. onCreate binds the views,
 * takes the record from TeamManagerCenterActivity.teamManager and posts REFRESH_VIEW. Clicks on
 * editable fields start TeamManagerTeamInfoChangeActivity for a result. A RESULT_OK return starts
 * GetTeamManagerInfoThread, which requests the record again and writes the shared team, message
 * and success fields. All screen changes, including the progress dialog and toasts, go through
 * myHandler messages rather than direct calls from the worker.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.TeamManager;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class TeamManagerTeamInfoActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.textview_team_name)
	TextView tvTeamName;
	@InjectView(R.id.textview_code)
	TextView tvCode;
	@InjectView(R.id.textview_server_time)
	TextView tvServerTime;
	@InjectView(R.id.textview_nums)
	TextView tvNums;
	@InjectView(R.id.textview_linkman)
	TextView tvLinkMan;
	@InjectView(R.id.textview_linkphone)
	TextView tvLinkphone;
	@InjectView(R.id.textview_address)
	TextView tvAddress;
	@InjectView(R.id.textview_level)
	TextView tvLevel;
	@InjectView(R.id.ratingbar_level)
	RatingBar rbLevel;

	/**
	 * Record shown on screen; taken from TeamManagerCenterActivity.teamManager in onCreate and
	 * replaced, together with that static field, when a reload succeeds.
	 */
	private TeamManager team = null;

	private Resources resources = null;

	/**
	 * Message codes for myHandler; REFRESH_VIEW also serves as the request code for the edit
	 * screen and is checked again in onActivityResult.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int JOIN_TEAM_SUCCESS = 5;// 加入团队成功
	private static final int QUIT_TEAM_SUCCESS = 6;// 退出团队成功
	private ProgressDialog mProgressDialog;
	/**
	 * Built on the thread that constructs the activity, so handleMessage runs there and does all
	 * view updates; the worker thread only posts messages to it.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					if (team != null) {

						String tmp = team.getTeamname();
						// Blank values and the literal text "null" in any case both show as an
						// empty field, so a team name of "NULL" displays nothing.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvTeamName.setText(tmp);

						tmp = team.getTeamcode();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvCode.setText(tmp);

						tmp = team.getServicetimes();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvServerTime.setText(tmp);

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

						tmp = team.getTeamaddress();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvAddress.setText(tmp);

						// A star value of "0" shows the text label instead of the rating bar. Any
						// other value is parsed as a float, so "3.5" shows three and a half stars.
						// A null or non-numeric value throws, is caught below, and skips the
						// admin-type step.
						tmp = team.getServicestar();
						if ("0".equalsIgnoreCase(tmp)) {
							tvLevel.setVisibility(View.VISIBLE);
							rbLevel.setVisibility(View.GONE);
						} else {
							tvLevel.setVisibility(View.GONE);
							rbLevel.setVisibility(View.VISIBLE);
							rbLevel.setRating(Float.parseFloat(tmp));
						}

						// For admin type "1" the team name loses its drawables, matching onClick,
						// which opens no editor for the name for that type.
						if ("1".equalsIgnoreCase(team.getAdmintype())) {
							tvTeamName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:// 等待更新命令
				// 加载框
				try {
					// Any earlier dialog is dismissed and dropped first, so only one is on screen.
					if (mProgressDialog != null) {
						// 保证只有1个progressdialog对话框
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					// msg.obj carries the dialog text as a String.
					mProgressDialog = Utils.getProgressDialog(TeamManagerTeamInfoActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:// 隐藏等待更新dialog
				try {
					// Does nothing when no dialog exists or it is already hidden.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:// 显示toast信息
				try {
					Utils.showToast(TeamManagerTeamInfoActivity.this, msg.obj.toString());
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
	 * Shared by the worker thread and the HTTP callbacks: message holds the text for the failure
	 * toast, and success records whether the last response had status "1".
	 */
	String message = null;
	boolean success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_team_info_activity);
		ButterKnife.inject(this);
		resources = getResources();
		initViews();

		// The record comes from a static field on TeamManagerCenterActivity rather than the
		// intent, so that activity must have set it first; REFRESH_VIEW then fills the views.
		team = TeamManagerCenterActivity.teamManager;
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews()
	{
		//头部初始化
		tvTitle.setText("团队信息");
		mTextViewBack.setOnClickListener(this);
		tvTeamName.setOnClickListener(this);
		tvLinkMan.setOnClickListener(this);
		tvLinkphone.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = null;
			// Each editable field opens TeamManagerTeamInfoChangeActivity with the field's current
			// text and a type code: "1" for the team name view, "2" for link man, "3" for link
			// phone, "4" for address. Exceptions, such as a null team, are caught and logged.
			switch (v.getId()) {
			case R.id.textview_team_name:
				{
					// For admin type "1" the click on the team name is ignored.
					if (!"1".equalsIgnoreCase(team.getAdmintype())) {
						intent = new Intent();
						intent.setClass(TeamManagerTeamInfoActivity.this, TeamManagerTeamInfoChangeActivity.class);
						intent.putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_TYPE, "1");
						intent.putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_VALUE, tvTeamName.getText().toString().trim());
						startActivityForResult(intent, REFRESH_VIEW);
					}
				}
				break;
			case R.id.textview_linkman:
				{
					intent = new Intent();
					intent.setClass(TeamManagerTeamInfoActivity.this, TeamManagerTeamInfoChangeActivity.class);
					intent.putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_TYPE, "2");
					intent.putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_VALUE, tvLinkMan.getText().toString().trim());
					startActivityForResult(intent, REFRESH_VIEW);
				}
				break;
			case R.id.textview_linkphone:
				{

					intent = new Intent();
					intent.setClass(TeamManagerTeamInfoActivity.this, TeamManagerTeamInfoChangeActivity.class);
					intent.putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_TYPE, "3");
					intent.putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_VALUE, tvLinkphone.getText().toString().trim());
					startActivityForResult(intent, REFRESH_VIEW);
				}
				break;

			case R.id.textview_address:
				{
					intent = new Intent();
					intent.setClass(TeamManagerTeamInfoActivity.this, TeamManagerTeamInfoChangeActivity.class);
					intent.putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_TYPE, "4");
					intent.putExtra(TeamManagerTeamInfoChangeActivity.INTENT_KEY_VALUE, tvAddress.getText().toString().trim());
					startActivityForResult(intent, REFRESH_VIEW);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from a request made with REFRESH_VIEW starts a reload; a
		// cancelled edit leaves the screen as it is.
		if (RESULT_OK == resultCode) {// 信息修改成功后刷新数据
			switch (requestCode) {
			case REFRESH_VIEW:
				try {
					new GetTeamManagerInfoThread().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @Description: 获取团队信息
	 */
	private class GetTeamManagerInfoThread extends Thread {
		@Override
		public void run() {
			super.run();

			// 显示加载提示
			Message msg = new Message();
			// Shows the loading dialog before any network work.
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// 1.检查网络
			message = null;
			try {
				boolean isNetworkAvailable = Utils.getNetWorkStatus(TeamManagerTeamInfoActivity.this);
				// With no network the thread posts the toast, a refresh with the current record
				// and the dialog dismissal, in that order, then stops without a request.
				if (!isNetworkAvailable) {
					message = resources.getString(R.string.connection_error);
					// 发送消息，显示toast信息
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

			// 2. 请求团队信息
			try {
				success = false;
				// Reloads the record through the login call with the stored account and password
				// and a mode argument of "2"; the callbacks only write the shared fields, which
				// the posts below then read.
				HttpUtils.teamManagerLogin(accountTeamManager, passwordTeamManager, "2", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								// Status "1" marks success; the whole response is parsed as a
								// TeamManager and stored both in team and in the static field that
								// onCreate reads.
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									TeamManager teamManager = JSON.parseObject(response.toString(), TeamManager.class);
									if (teamManager != null) {
										TeamManagerCenterActivity.teamManager = teamManager;
										team = teamManager;
									}
								} else {
									// Otherwise the server's message text becomes the toast text.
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
						message = responseString;
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
				// If the request call itself throws, a generic error string becomes the toast
				// text.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			// While success is still false, a toast carrying the current message is posted.
			if (!success) {
				// 发送消息，显示toast信息
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Both outcomes end with a refresh and then a dismissal, so the dialog shown at the
			// start of run is closed either way.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
