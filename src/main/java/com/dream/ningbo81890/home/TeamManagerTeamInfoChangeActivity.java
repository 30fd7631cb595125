/*
 * Lets a team manager edit one team-info field, chosen by the "type" extra, and send the new text
 * to the server. onCreate reads type and value from the launching intent, and the handler's
 * REFRESH_VIEW sets the title and prefills the edit box. Tapping save checks the trimmed text and
 * starts UpdateTeamInfoThread, which posts progress-dialog, toast or UPDATE_SUCCESS messages to
 * myHandler. On success the activity returns the saved text under INTENT_KEY_RESULT with RESULT_OK
 * and finishes. The fields message and success are shared by that thread and its response
 * callbacks.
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
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改团队信息
 */
public class TeamManagerTeamInfoChangeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra keys: "type" picks the field (1 name, 2 contact, 3 phone, 4 address, going by the
	 * titles below), "value" brings the current text in, and "result" carries the saved text back
	 * to the caller.
	 */
	public static String INTENT_KEY_TYPE = "type";
	public static String INTENT_KEY_VALUE = "value";
	public static String INTENT_KEY_RESULT = "result";
	
	/**
	 * Message codes for myHandler; the worker thread sends these so that all view and dialog work
	 * runs on the handler's thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int UPDATE_SUCCESS = 5;

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.edittext_name)
	EditText etName;
	@InjectView(R.id.textview_save)
	TextView tvSave;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * type is kept as a numeric string because both the title switch and the save check parse it
	 * with Integer.parseInt, and it is sent unchanged to the server.
	 */
	private String type = "";
	private String value = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_manager_team_info_change_activity);
		ButterKnife.inject(this);

		initViews();
		
		try {
			type = getIntent().getStringExtra(INTENT_KEY_TYPE);
			value = getIntent().getStringExtra(INTENT_KEY_VALUE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A missing type, or the literal text "null" in any case, falls back to "1", so the screen
		// then edits the team name.
		if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
			type = "1";
		}

		// Posted rather than run directly, so the title and text are filled in after onCreate
		// returns.
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		
		tvTitle.setText("");
		tvBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case REFRESH_VIEW:

				try {
					
					String title = "";
					// A type outside 1 to 4 leaves the title empty. A non-numeric type throws
					// here, and the catch then skips setting both the title and the text.
					switch (Integer.parseInt(type)) {
						case 1:
							title = "团队名称";
							break;
						case 2:
							title = "联系人";
							break;
						case 3:
							title = "联系电话";
							break;
						case 4:
							title = "团队地址";
							break;
						default:
							break;
					}
					
					tvTitle.setText(title);
					
					etName.setText(value);

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case SHOW_PROGRESS_DIALOG:

				try {

					// Any earlier dialog is dismissed and dropped first, so only one progress
					// dialog exists at a time.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					mProgressDialog = Utils.getProgressDialog(
							TeamManagerTeamInfoChangeActivity.this, (String) msg.obj);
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

					Utils.showToast(TeamManagerTeamInfoChangeActivity.this, msg.obj.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case UPDATE_SUCCESS:

				try {
					
					Intent intent = new Intent();
					// value holds the trimmed text last read in onClick, so the caller gets back
					// what was sent: "  Team A " returns as "Team A".
					intent.putExtra(INTENT_KEY_RESULT, value);
					setResult(RESULT_OK, intent);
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
			case R.id.textview_save:
				
				// The trimmed text replaces value before the check, so both the worker thread and
				// UPDATE_SUCCESS use this text.
				value = etName.getText().toString().trim();
				
				// For types 1 to 4, an empty text or the literal "null" shows a prompt and returns
				// without starting the thread; any other type skips the check.
				switch (Integer.parseInt(type)) {
				case 1:
					if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
						Utils.showToast(TeamManagerTeamInfoChangeActivity.this, "请输入团队名称");
						return;
					}
					break;
				case 2:
					if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
						Utils.showToast(TeamManagerTeamInfoChangeActivity.this, "请输入联系人");
						return;
					}
					break;
				case 3:
					if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
						Utils.showToast(TeamManagerTeamInfoChangeActivity.this, "请输入联系电话");
						return;
					}
					break;
				case 4:
					if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
						Utils.showToast(TeamManagerTeamInfoChangeActivity.this, "请输入团队地址");
						return;
					}
					break;
				default:
					break;
				}

				// Each tap starts a new thread; the request runs off the UI thread and reports
				// back only through myHandler.
				new UpdateTeamInfoThread().start();
				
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

		// Only request code 1 is handled, and it just reruns REFRESH_VIEW with the current type
		// and value.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			case 1:
				try {

					myHandler.sendEmptyMessage(REFRESH_VIEW);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}

	}

	/**
	 * message holds the text for the failure toast, and success decides between SHOW_TOAST_MESSAGE
	 * and UPDATE_SUCCESS.
	 */
	String message = null;
	boolean success = false;

	private class UpdateTeamInfoThread extends Thread {

		@Override
		public void run() {

			super.run();

			{
				// The progress dialog is requested first, and each path below ends by sending
				// DISMISS_PROGRESS_DIALOG.
				Message msg = new Message();
				msg.what = SHOW_PROGRESS_DIALOG;
				msg.obj = getString(R.string.progress_message_set_data);
				myHandler.sendMessage(msg);
			}

			// Default error text. It is replaced when there is no network, when the server returns
			// a status other than "1", on an HTTP failure, or when the request throws.
			message = getString(R.string.error_code_message_unknown);

			try {
				// 获取网络状态
				boolean connected = Utils.getNetWorkStatus(TeamManagerTeamInfoChangeActivity.this);
				// With no network, a toast is shown and the dialog dismissed before returning, so
				// no request is made. If the check itself throws, the request is still attempted.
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

								// The server signals success with status "1"; any other status
								// puts the server's "message" text into the toast.
								String status = response.optString("status");
								if ("1".equalsIgnoreCase(status)) {// 成功

									success = true;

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
				// accountTeamManager and passwordTeamManager are inherited credentials; they are
				// sent along with the type and the trimmed value.
				HttpUtils.updateTeamManagerInfo(accountTeamManager,
												passwordTeamManager,
												type,
												value, responseHandler);

			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			// The choice between the toast and UPDATE_SUCCESS uses the value success holds when
			// this line runs.
			if (!success) {
				
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
				
			} else {
				
				myHandler.sendEmptyMessage(UPDATE_SUCCESS);
			}
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

}
