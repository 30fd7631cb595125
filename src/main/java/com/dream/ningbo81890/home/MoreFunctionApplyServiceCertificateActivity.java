/*
 * A screen where the logged-in user asks for a service certificate covering a chosen time span, to
 * be sent to an email address. Start and end times come back from a time-picker activity through
 * onActivityResult. The submit click validates the inputs into fields and starts a background
 * thread. That thread reaches the UI only through myHandler messages: it shows and dismisses the
 * progress dialog, toasts the server or error message, and clears the form on success. The fields
 * message and success carry the outcome from the HTTP callback to the thread.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.TimeUtil;
import com.dream.ningbo81890.utils.Utils;
import com.dream.ningbo81890.wheel.FullTimePickerCustomActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoreFunctionApplyServiceCertificateActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.textview_start_time)
	TextView tvStartTime;
	@InjectView(R.id.edittext_email)
	EditText etEmail;
	@InjectView(R.id.textview_name)
	TextView tvName;
	@InjectView(R.id.edittext_remark)
	EditText etRemark;
	@InjectView(R.id.textview_submit)
	TextView tvSubmit;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_end_time)
	TextView tvEndTime;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	
	/**
	 * Hold the trimmed inputs read on the last submit click, or the time last picked. The submit
	 * thread reads them when building the request.
	 */
	private String email = "";
	private String remark = "";
	private String stime = "";
	private String etime = "";
	
	/**
	 * Message codes for myHandler; each value selects one case in handleMessage.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SUBMIT_SUCCESS = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_function_apply_service_certificate_activity);
		// inject must follow setContentView so the ids resolve. The REFRESH_VIEW message then
		// fills in the user's name when the handler runs.
		ButterKnife.inject(this);
		initViews();
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		this.tvTitle.setText("申请服务证明");
		this.tvBack.setOnClickListener(this);
		this.tvStartTime.setOnClickListener(this);
		this.tvEndTime.setOnClickListener(this);
		this.tvSubmit.setOnClickListener(this);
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
				this.finish();
				break;
			// Request codes 1 and 2 tell onActivityResult which TextView receives the picked time.
			case R.id.textview_start_time:
				Intent startIntent = new Intent();
				startIntent.setClass(this, FullTimePickerCustomActivity.class);
				this.startActivityForResult(startIntent, 1);
				break;
			case R.id.textview_end_time:
				Intent endIntent = new Intent();
				endIntent.setClass(this, FullTimePickerCustomActivity.class);
				this.startActivityForResult(endIntent, 2);
				break;
			case R.id.textview_submit:
				// Checks run in this order: start time, end time, email, then an "@" test. The
				// first failing check shows its toast, and break leaves the switch without
				// starting the thread. The remark may be empty.
				email = this.etEmail.getText().toString().trim();
				remark = this.etRemark.getText().toString().trim();
				stime = this.tvStartTime.getText().toString().trim();
				etime = this.tvEndTime.getText().toString().trim();
				if(TextUtils.isEmpty(stime)){
					Utils.showToast(this, "请选择开始时间");
					break;
				}
				if(TextUtils.isEmpty(etime)){
					Utils.showToast(this, "请选择结束时间");
					break;
				}
				if (TextUtils.isEmpty(email)) {
					Utils.showToast(this, "请输入接收证明邮箱");
					break;
				}
				if(!email.contains("@")){
					Utils.showToast(this, "邮箱格式不对");
					break;
				}
				new SubmitServiceCertificateThread().start();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as backing out of the picker, leaves both times
		// unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					// The picker returns epoch milliseconds under INTENT_KEY_EXTRA, and the
					// current time is used when the extra is absent. The value is formatted to the
					// minute as year-month-day hour:minute.
					stime = TimeUtil.longToString(data.getLongExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA, System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
					tvStartTime.setText(stime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					etime = TimeUtil.longToString(data.getLongExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA, System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
					tvEndTime.setText(etime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Created on the activity's main thread, so each case runs on the UI thread; the worker thread
	 * posts here instead of touching views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					if (MyApplication.user != null) {
						String tmp = MyApplication.user.getName();
						// A name that is empty or the literal text "null", in any letter case, is
						// shown as an empty string.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvName.setText(tmp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// An earlier dialog is dismissed and dropped first, so a repeated submit does
					// not leave an older dialog on screen.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					// msg.obj must be a String; the thread passes the progress text resource.
					mProgressDialog = Utils.getProgressDialog(MoreFunctionApplyServiceCertificateActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(MoreFunctionApplyServiceCertificateActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SUBMIT_SUCCESS:
				try {
					// Clears the inputs after a successful submit; the name view is left as it is.
					etEmail.setText("");
					tvStartTime.setText("");
					tvEndTime.setText("");
					etRemark.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};
	private ProgressDialog mProgressDialog;

	/**
	 * run shows the progress dialog, checks connectivity, and calls the submit API. It then posts
	 * the toast, the optional form clear and the dismiss, in that order.
	 */
	private class SubmitServiceCertificateThread extends Thread {

		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			try {
				// If the connectivity check throws, the exception is printed and the request still
				// goes ahead.
				boolean connected = Utils.getNetWorkStatus(MoreFunctionApplyServiceCertificateActivity.this);
				if (!connected) {
					message = getString(R.string.connection_error);
					Message msg1 = new Message();
					msg1.what = SHOW_TOAST_MESSAGE;
					msg1.obj = message;
					myHandler.sendMessage(msg1);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Reset before each request, so an earlier success does not clear the form again.
				success = false;
				HttpUtils.submitApplyServiceCertificate(account, password, stime, etime, email, remark, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status"); // 1 成功
								// A status of "1" marks success. In both branches the server's
								// "message" field becomes the toast text.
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
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						// On failure the raw response text becomes the toast text, and success
						// stays false.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reads whatever message and success hold at this point. message starts as null and
			// keeps its value from earlier submits.
			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);
			if (success) {
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Shared between the submit thread and the response callbacks to carry the outcome to the
	 * toast step.
	 */
	String message = null;
	boolean success = false;
}
