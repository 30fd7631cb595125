/*
 * Screen where a volunteer types an available time and asks to join the project passed in the
 * launching intent. Submitting checks the trimmed text, then starts a worker thread. That thread
 * checks the network and calls HttpUtils with the project id and time. It then posts messages to
 * myHandler, which shows or hides a progress dialog, shows a toast, or opens a result alert. The
 * thread and its response callbacks share the message and success fields. Pressing the button on
 * the success alert returns RESULT_OK and closes the screen.
 */
package com.dream.ningbo81890.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.SearchActivity;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

public class SearchActivityRegisterVolunteerJoinActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * Extra key under which the launcher must put the serialized SearchActivity that onCreate
	 * reads.
	 */
	public static String INTENT_KEY_SEARCH_ACTIVITY = "search_activity";

	@InjectView(R.id.textview_submit)
	TextView tvSubmit;
	@InjectView(R.id.edittext_time)
	EditText etTime;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;

	private Resources resources;
	private ProgressDialog mProgressDialog;
	/**
	 * These are the msg.what codes that myHandler switches on.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int JOIN_SUCCESS = 10;
	private static final int SHOW_DIALOG_JOIN_SUCCESS = 11;
	private static final int SHOW_DIALOG_JOIN_FAIL = 12;
	private SearchActivity searchActivity;
	/**
	 * Trimmed text from etTime, set on each submit and sent by the worker thread as the join time.
	 */
	private String time = "";

	/**
	 * Created with the activity on the main thread, so worker threads post UI work here instead of
	 * touching views directly.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case DISMISS_PROGRESS_DIALOG:
				try {
					if ((mProgressDialog != null)
							&& mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:

				// Any earlier progress dialog is dismissed and dropped before a new one is built
				// with msg.obj as its text, so repeated shows leave one dialog on screen.
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							SearchActivityRegisterVolunteerJoinActivity.this,
							(String) msg.obj);
					mProgressDialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:

				try {
					Utils.showToast(
							SearchActivityRegisterVolunteerJoinActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Reports RESULT_OK to the caller and closes without showing a dialog.
			case JOIN_SUCCESS:

				try {
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_DIALOG_JOIN_SUCCESS:
				try {
					String message = msg.obj.toString();
					if (TextUtils.isEmpty(message)) {
						message = "";
					}
					// Cannot be cancelled, so the user must press the button; that click returns
					// RESULT_OK and finishes the screen.
					new AlertDialog.Builder(
							SearchActivityRegisterVolunteerJoinActivity.this)
							.setTitle("提示").setMessage(message)
							.setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										dialog.dismiss();
										setResult(RESULT_OK);
										finish();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_DIALOG_JOIN_FAIL:
				try {
					// The cast keeps a null obj, and TextUtils.isEmpty turns it into an empty
					// message.
					String message = (String) msg.obj;
					if (TextUtils.isEmpty(message)) {
						message = "";
					}
					// The fail alert only closes itself and leaves the user on the form to try
					// again.
					new AlertDialog.Builder(
							SearchActivityRegisterVolunteerJoinActivity.this)
							.setTitle("提示").setMessage(message)
							.setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_register_volunteer_join_activity);
		ButterKnife.inject(this);
		resources = getResources();
		initViews();
		try {
			// If the extra is absent, searchActivity stays null, and the submit thread's request
			// then throws and reports the unknown-error text.
			searchActivity = (SearchActivity) getIntent()
					.getSerializableExtra(INTENT_KEY_SEARCH_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		tvTitle.setText("我是注册志愿者");
		tvBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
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
			case R.id.textview_submit:
				// Input such as "   " trims to empty, so it only shows a toast; otherwise each
				// click starts a new worker thread.
				time = etTime.getText().toString().trim();
				if (TextUtils.isEmpty(time)) {
					Utils.showToast(this, "请输入可参加时间");
				} else {
					new JoinActivityThread().start();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by JoinActivityThread and its response callbacks: message carries the text for the
	 * result alert, and success picks which alert is shown.
	 */
	String message = null;
	boolean success = false;

	private class JoinActivityThread extends Thread {
		public void run() {
			super.run();
			// The progress dialog is requested first, so it is up while the network check and
			// request run.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			// Cleared so text from an earlier attempt is not shown again.
			message = null;

			try {
				// With no network, it posts a toast and hides the progress dialog, then returns
				// before any request or result alert.
				boolean connected = Utils.getNetWorkStatus(SearchActivityRegisterVolunteerJoinActivity.this);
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
				// Reset for each attempt, so only this request's callback can set it true.
				success = false;
				HttpUtils.volunteerJoinVolunteerActivity(account, password,
						searchActivity.getProjectid(), time,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(
									int statusCode,
									org.apache.http.Header[] headers,
									org.json.JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());
									if (response != null) {
										String status = response
												.optString("status");
										// A status of "1", matched case-insensitively, means the
										// join succeeded; both branches take the server's message
										// field, so {"status":"1","message":"ok"} gives success
										// true and message "ok".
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
									org.apache.http.Header[] headers,
									String responseString, Throwable throwable) {
								LogUtils.logDebug("*****onFaile="
										+ responseString);
								// On an HTTP failure, the raw response body becomes the alert
								// text.
								message = responseString;
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the call falls back to the generic unknown-error text, and
				// success stays false.
				message = resources
						.getString(R.string.error_code_message_unknown);
			}

			// The result alert is chosen from success as it stands when the request call returns.
			if (success) {
				Message msg2 = new Message();
				msg2.what = SHOW_DIALOG_JOIN_SUCCESS;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			} else {
				Message msg2 = new Message();
				msg2.what = SHOW_DIALOG_JOIN_FAIL;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			
			// Posted after the result message; the handler processes messages in order, so the
			// alert is shown and then the progress dialog closes.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
