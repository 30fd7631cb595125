/*
 * Lets the signed-in user claim a tiny wish by submitting a contact phone number; the wish comes
 * in as a serialized TinyWish under "tiny_wish". onCreate reads the wish and wires up the back and
 * submit buttons, and REFRESH_VIEW shows the current user's name. Tapping submit reads the trimmed
 * phone and starts SubmitClaimThread, which posts progress, toast and SUBMIT_SUCCESS messages to
 * myHandler. The fields success and message are shared with the response callbacks. On
 * SUBMIT_SUCCESS the activity clears the phone box, sets RESULT_OK and finishes.
 */
package com.dream.ningbo81890.home;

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
import com.dream.ningbo81890.model.TinyWish;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我要认领
 * @ClassName TinyWishClaim2Activity
 */
public class TinyWishClaim2Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Codes the worker thread sends to myHandler, so dialogs, toasts and view changes run on the
	 * handler's thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SUBMIT_SUCCESS = 5;

	public static String INTENT_KEY_TINY_WISH = "tiny_wish";
	
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.edittext_phone)
	EditText etPhone;
	@InjectView(R.id.textview_submit)
	TextView tvSubmit;
	
	@InjectView(R.id.textview_name)
	TextView tvName;
	
	@InjectView(R.id.textview_back)
	TextView tvBack;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Read once in onCreate; its id is the only part of the wish sent with the claim.
	 */
	private TinyWish tinyWish;
	
	private String name = "";
	private String number = "";
	/**
	 * Holds the trimmed text from the phone box, and the worker thread sends this value.
	 */
	private String phone = "";
	
	private String time = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiny_wish_claim_activity);
		ButterKnife.inject(this);
		
		try {
			tinyWish = (TinyWish) getIntent().getSerializableExtra(INTENT_KEY_TINY_WISH);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
		
		// Posted so the user's name is set after onCreate returns.
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		
		tvTitle.setText("我要认领");
		tvBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case REFRESH_VIEW:

				try {
					
					// 姓名
					if (null != MyApplication.user) {
						// Runs only when MyApplication.user is set; an empty name or the literal
						// "null" is shown as blank.
						String tmp = MyApplication.user.getName();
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

					// Any earlier dialog is dismissed and dropped first, so only one progress
					// dialog is kept.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					mProgressDialog = Utils.getProgressDialog(
							TinyWishClaim2Activity.this, (String) msg.obj);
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

					Utils.showToast(TinyWishClaim2Activity.this, msg.obj.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case SUBMIT_SUCCESS:

				try {

					// The box is cleared before the result is set; the caller gets only RESULT_OK,
					// with no data.
					etPhone.setText("");
					
					setResult(RESULT_OK);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			case R.id.textview_submit:
				
				phone = etPhone.getText().toString().trim();
				
				// Only an empty phone is rejected; there is no format check.
				if (TextUtils.isEmpty(phone)) {
					Utils.showToast(TinyWishClaim2Activity.this, "请输入联系方式");
					return;
				}
				
				new SubmitClaimThread().start();
				
				break;
			case R.id.textview_back:
				finish();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// No request code has a case, so results from started activities have no effect.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			default:
				break;
			}

		}

	}

	/**
	 * message is shown as a toast after the request, and success additionally triggers
	 * SUBMIT_SUCCESS.
	 */
	String message = null;
	boolean success = false;

	private class SubmitClaimThread extends Thread {

		@Override
		public void run() {

			super.run();

			{
				Message msg = new Message();
				msg.what = SHOW_PROGRESS_DIALOG;
				msg.obj = getString(R.string.progress_message_set_data);
				myHandler.sendMessage(msg);
			}

			try {
				// 获取网络状态
				boolean connected = Utils.getNetWorkStatus(TinyWishClaim2Activity.this);
				// With no network, the thread shows the connection error, dismisses the dialog and
				// returns without sending a request.
				if (!connected) {// 无网络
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

				// 响应返回
				JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());

							if (null != response) {

								// Status "1" means success; in both branches the server's
								// "message" becomes the toast text, so a successful claim also
								// shows the server's wording.
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {// 成功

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
						// On an HTTP failure the raw response body becomes the toast text.
						message = responseString;
					}
				};
				// account and password are inherited credentials; the claim sends the wish id and
				// the phone number.
				HttpUtils.tinyWishClaim(account,
						  password,
						  tinyWish.getId(),
						  phone, responseHandler);

			} catch (Exception e) {
				e.printStackTrace();
			}

			{
				// This toast is sent whether or not the claim succeeded, using the text message
				// holds at this point.
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}

			// SUBMIT_SUCCESS is queued after the toast, so the toast is posted before the screen
			// finishes.
			if (success) {
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

}
