/*
 * Shows one team member's details, lets the viewer approve or reject that member's join or exit
 * request, and reports the outcome to the calling activity. onCreate reads a TeamManagerMember
 * from the intent and starts a worker thread that fetches fresh details. Three worker threads
 * (load, join and exit) never touch views directly. They post message codes to myHandler, which
 * runs on the main thread and does all progress-dialog, toast and view work. The workers and the
 * HTTP callbacks share the message and success fields. A successful join or exit finishes the
 * screen with RESULT_OK.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.TeamManagerMember;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.ImageLoadListenerUtils;
import com.dream.ningbo81890.utils.ImageLoadOptions;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

public class TeamManagerMemberDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key. Callers must put a Serializable TeamManagerMember under it.
	 */
	public static String INTENT_KEY_TEAM_MANAGER_MEMBER = "team_manager_member";
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.imageview_avatar)
	ImageView ivAvatar;
	@InjectView(R.id.textview_name)
	TextView tvName;
	@InjectView(R.id.textview_code)
	TextView tvCode;
	@InjectView(R.id.ratingbar_star)
	RatingBar rbStar;
	@InjectView(R.id.textview_areacode)
	TextView tvAreacode;
	@InjectView(R.id.textview_phone)
	TextView tvPhone;
	@InjectView(R.id.textview_mobile)
	TextView tvMobile;
	@InjectView(R.id.textview_server_time)
	TextView tvServerTime;
	@InjectView(R.id.textview_server_times)
	TextView tvServerTimes;
	@InjectView(R.id.textview_join_agree)
	TextView tvJoinAgree;
	@InjectView(R.id.textview_join_not_agree)
	TextView tvJoinNotAgree;
	@InjectView(R.id.textview_exit_agree)
	TextView tvExitAgree;
	@InjectView(R.id.textview_exit_not_agree)
	TextView tvExitNotAgree;

	/**
	 * What codes for myHandler. Workers send them, and handleMessage switches on them, so each
	 * value must stay distinct.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int JOIN_SUCCESS = 5;
	private static final int EXIT_SUCCESS = 6;

	/**
	 * Only one dialog is kept at a time. SHOW_PROGRESS_DIALOG dismisses and replaces any earlier
	 * one.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Starts as the intent's copy. The load thread swaps in the parsed server copy, and
	 * REFRESH_VIEW renders whichever is current.
	 */
	private TeamManagerMember teamManagerMember;
	/**
	 * Becomes RESULT_OK only on JOIN_SUCCESS or EXIT_SUCCESS. The back button finishes without
	 * calling setResult.
	 */
	private int resultCode = RESULT_CANCELED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_member_detail_activity);
		// Must run before initViews, which dereferences the injected fields.
		ButterKnife.inject(this);
		initViews();
		// A missing or wrongly typed extra leaves teamManagerMember null. REFRESH_VIEW then draws
		// nothing.
		try {
			teamManagerMember = (TeamManagerMember) getIntent().getSerializableExtra(INTENT_KEY_TEAM_MANAGER_MEMBER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new GetMemberDetailThread().start();
		// All four action buttons start hidden. REFRESH_VIEW shows each pair only when the
		// member's flag is "Y".
		tvJoinAgree.setVisibility(View.GONE);
		tvJoinNotAgree.setVisibility(View.GONE);
		tvExitAgree.setVisibility(View.GONE);
		tvExitNotAgree.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Redraws from the current member each time the screen returns to the foreground.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		// Fixed title text. Back and the four action buttons all route to onClick.
		tvTitle.setText("成员详情");
		tvBack.setOnClickListener(this);
		tvJoinAgree.setOnClickListener(this);
		tvJoinNotAgree.setOnClickListener(this);
		tvExitAgree.setOnClickListener(this);
		tvExitNotAgree.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created on the main thread, so every case below may touch views. Messages run in the order
	 * they were sent: a worker's toast, then refresh, then dismiss.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					if (null != teamManagerMember) {
						String tmp = teamManagerMember.getName();
						// Empty values and the literal text "null" (any case) both display as
						// blank. The same rule repeats for each text field below.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvName.setText(tmp);
						tmp = teamManagerMember.getVolcode();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvCode.setText(tmp);
						tmp = teamManagerMember.getAreacode();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvAreacode.setText(tmp);
						tmp = teamManagerMember.getLinkphone();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvPhone.setText(tmp);
						tmp = teamManagerMember.getMobile();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvMobile.setText(tmp);
						tmp = teamManagerMember.getServicetimes();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvServerTime.setText(tmp);
						tmp = teamManagerMember.getServicecount();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvServerTimes.setText(tmp);
						tmp = teamManagerMember.getServicetimes();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvServerTime.setText(tmp);
						tmp = teamManagerMember.getServicestar();
						// A missing star value becomes "0", so the bar shows no stars. A
						// non-numeric value makes parseFloat throw, and the outer catch then skips
						// the button and avatar updates that follow.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "0";
						}
						rbStar.setRating(Float.parseFloat(tmp));
						tmp = teamManagerMember.getJrbutton();
						// Only "Y" (any case) shows the join approve/reject pair. Null or any
						// other value hides it.
						if ("Y".equalsIgnoreCase(tmp)) {
							tvJoinAgree.setVisibility(View.VISIBLE);
							tvJoinNotAgree.setVisibility(View.VISIBLE);
						} else {
							tvJoinAgree.setVisibility(View.GONE);
							tvJoinNotAgree.setVisibility(View.GONE);
						}
						tmp = teamManagerMember.getTcbutton();
						if ("Y".equalsIgnoreCase(tmp)) {
							tvExitAgree.setVisibility(View.VISIBLE);
							tvExitNotAgree.setVisibility(View.VISIBLE);
						} else {
							tvExitAgree.setVisibility(View.GONE);
							tvExitNotAgree.setVisibility(View.GONE);
						}

						String avatar = teamManagerMember.getPic();
						// With no usable URL, the default avatar is set directly. Otherwise
						// ImageLoader loads the URL and uses the same drawable as its placeholder.
						if (TextUtils.isEmpty(avatar) || "null".equalsIgnoreCase(avatar)) {
							ivAvatar.setImageResource(R.drawable.avatar_yello);
						} else {
							ImageLoader.getInstance().displayImage(avatar, ivAvatar, ImageLoadOptions.getOptions(R.drawable.avatar_yello),
									ImageLoadListenerUtils.getImageLoadingListener());
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// A dialog still on screen is dismissed first, so repeated loads never stack
					// dialogs.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					// The dialog text arrives in msg.obj as a String.
					mProgressDialog = Utils.getProgressDialog(TeamManagerMemberDetailActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (null != mProgressDialog && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// msg.obj must be non-null. A null message throws here and is only printed.
					Utils.showToast(TeamManagerMemberDetailActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case JOIN_SUCCESS:
				try {
					tvJoinAgree.setVisibility(View.GONE);
					tvJoinNotAgree.setVisibility(View.GONE);
					// Hiding the buttons first keeps the pair out of reach until finish takes
					// effect. RESULT_OK tells the caller that the member's status changed.
					resultCode = RESULT_OK;
					setResult(resultCode);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case EXIT_SUCCESS:
				try {
					tvExitAgree.setVisibility(View.GONE);
					tvExitNotAgree.setVisibility(View.GONE);
					resultCode = RESULT_OK;
					setResult(resultCode);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_join_agree:
				new JoinThread("Y").start();
				break;
			case R.id.textview_join_not_agree:
				new JoinThread("N").start();
				break;

			case R.id.textview_exit_agree:
				new ExitThread("Y").start();
				break;
			case R.id.textview_exit_not_agree:
				new ExitThread("N").start();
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
	 * Shared by whichever worker thread runs and by its HTTP callbacks. Each worker resets both
	 * before its request.
	 */
	String message = null;
	boolean success = false;

	/**
	 * Shows a progress dialog, checks connectivity, and requests the member's details. It then
	 * posts a toast on failure, followed by refresh and dismiss.
	 */
	private class GetMemberDetailThread extends Thread {

		@Override
		public void run() {
			super.run();
			{
				Message msg = new Message();
				msg.what = SHOW_PROGRESS_DIALOG;
				msg.obj = getString(R.string.progress_message_get_data);
				myHandler.sendMessage(msg);

			}
			// Fallback text, replaced by a connection error, a server message, a failure body or
			// an exception message.
			message = getString(R.string.error_code_message_unknown);
			try {
				boolean connected = Utils.getNetWorkStatus(TeamManagerMemberDetailActivity.this);
				// Offline, the request is skipped. Refresh still runs so that the intent's data is
				// shown.
				if (false == connected) {

					message = getString(R.string.connection_error);
					{
						Message msg = new Message();
						msg.what = SHOW_TOAST_MESSAGE;
						msg.obj = message;
						myHandler.sendMessage(msg);
					}
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				success = false;
				// A null teamManagerMember makes getId throw here. The catch stores the
				// exception's message for the toast.
				HttpUtils.getTeamManagerMemberDetail(accountTeamManager, passwordTeamManager, teamManagerMember.getId(),
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
									if (response != null) {
										String status = response.optString("status");
										// Only status "1" counts as success. Any other status
										// keeps the server's message for the toast.
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											TeamManagerMember userTmp = JSON.parseObject(response.toString(),
													TeamManagerMember.class);
											if (null != userTmp) {
												// The parsed copy gets the known id, so later join
												// and exit requests still send it.
												userTmp.setId(teamManagerMember.getId());
												teamManagerMember = userTmp;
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
							public void onFailure(int statusCode, Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile=" + responseString);
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			// The toast shows only when the load did not succeed. Refresh and dismiss are sent
			// either way.
			if (false == success) {
				{
					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
				}
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Sends the approve or reject decision on the member's join request. On success it posts
	 * JOIN_SUCCESS, which closes the screen.
	 */
	private class JoinThread extends Thread {
		public JoinThread(String aggree) {
			this.aggree = aggree;
		}

		String aggree = "";

		@Override
		public void run() {
			super.run();
			{
				Message msg = new Message();
				msg.what = SHOW_PROGRESS_DIALOG;
				msg.obj = getString(R.string.progress_message_set_data);
				myHandler.sendMessage(msg);

			}
			message = getString(R.string.error_code_message_unknown);
			try {
				boolean connected = Utils.getNetWorkStatus(TeamManagerMemberDetailActivity.this);
				if (false == connected) {

					message = getString(R.string.connection_error);
					{
						Message msg = new Message();
						msg.what = SHOW_TOAST_MESSAGE;
						msg.obj = message;
						myHandler.sendMessage(msg);
					}
					// Offline, only the dialog is dismissed. There is no refresh, so the buttons
					// stay visible for a retry.
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				success = false;
				HttpUtils.getTeamManagerAddCheck(accountTeamManager, passwordTeamManager, teamManagerMember.getId(),
						aggree, new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
									if (response != null) {
										String status = response.optString("status");
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											message = response.optString("message");
										} else {
											message = response.optString("message");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile=" + responseString);
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			{
				// The toast is sent on success as well, showing the server's message.
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// JOIN_SUCCESS is queued after the toast and before the dismiss, so the toast is shown
			// before finish.
			if (true == success) {
				myHandler.sendEmptyMessage(JOIN_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Same flow as JoinThread, but for the exit request. Success posts EXIT_SUCCESS.
	 */
	private class ExitThread extends Thread {
		public ExitThread(String aggree) {
			this.aggree = aggree;
		}

		String aggree = "";

		@Override
		public void run() {
			super.run();
			{
				Message msg = new Message();
				msg.what = SHOW_PROGRESS_DIALOG;
				msg.obj = getString(R.string.progress_message_set_data);
				myHandler.sendMessage(msg);

			}
			message = getString(R.string.error_code_message_unknown);
			try {
				boolean connected = Utils.getNetWorkStatus(TeamManagerMemberDetailActivity.this);
				if (false == connected) {

					message = getString(R.string.connection_error);
					{
						Message msg = new Message();
						msg.what = SHOW_TOAST_MESSAGE;
						msg.obj = message;
						myHandler.sendMessage(msg);
					}
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				success = false;
				// aggree is passed through unchanged, "Y" or "N" as set by onClick.
				HttpUtils.getTeamManagerExitCheck(accountTeamManager, passwordTeamManager, teamManagerMember.getId(),
						aggree, new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
									if (response != null) {
										String status = response.optString("status");
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											message = response.optString("message");
										} else {
											message = response.optString("message");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile=" + responseString);
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			{
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			if (true == success) {
				// EXIT_SUCCESS hides the exit pair and finishes with RESULT_OK.
				myHandler.sendEmptyMessage(EXIT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 returning RESULT_OK triggers a redraw. Every other code is ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					myHandler.sendEmptyMessage(REFRESH_VIEW);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}
}
