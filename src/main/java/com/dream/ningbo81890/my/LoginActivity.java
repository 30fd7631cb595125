/*
 * Shows a login form, checks that the account and password are filled in, and logs in on a
 * background thread through HttpUtils. The thread reaches the UI only by posting messages to
 * myHandler. The handler shows or dismisses the progress dialog and shows toasts. On success it
 * broadcasts the push tag to MainActivity, returns RESULT_OK and closes the screen. The thread,
 * its HTTP callbacks and the handler share message, success, jgTag, iAccount and iPassword.
 */
package com.dream.ningbo81890.my;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These are the message codes for myHandler, and each one picks a UI action to run there.
	 */
	private static final int LOGIN_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int FINISH_ACTIVITY = 5;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_forget_password) TextView tvForgetPassword;
	@InjectView(R.id.edittext_account) EditText etAccount;
	@InjectView(R.id.textview_register) TextView tvRegister;
	@InjectView(R.id.edittext_password) EditText etPassword;
	@InjectView(R.id.textview_login) TextView tvLogin;
	@InjectView(R.id.textview_back) TextView tvBack;
	private Resources resources;
	private String iAccount = "";
	private String iPassword = "";
	private String jgTag = "";
    private ProgressDialog mProgressDialog;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, which here is the
     * activity's main thread, so handleMessage can touch views and dialogs.
     */
    private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case LOGIN_SUCCESS:
					try {
						// The broadcast is skipped when the tag is empty or is the literal text
						// "null". optString returns an empty string for a missing key.
						if (!TextUtils.isEmpty(jgTag) && !"null".equalsIgnoreCase(jgTag)){
							// 发送广播，通知MainActivity设置极光TAG
							Intent intent = new Intent();   
							intent.putExtra(MainActivity.INTENT_KEY_TAG, jgTag);
							intent.setAction(MainActivity.ACTION_SET_TAG);   
							sendBroadcast(intent);
						}
						// RESULT_OK tells the activity that started this screen that login
						// succeeded.
						setResult(RESULT_OK);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				case SHOW_PROGRESS_DIALOG:
					try 
					{
						// Any earlier dialog is dismissed and dropped first, so two progress
						// dialogs are never stacked.
						if(mProgressDialog!=null)
						{
							if(mProgressDialog.isShowing())
							{
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						// msg.obj must be a String here. Any other type fails the cast and is
						// caught below.
						mProgressDialog = Utils.getProgressDialog(LoginActivity.this, (String)msg.obj);
				    	mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				case DISMISS_PROGRESS_DIALOG:
					try 
					{
						if (mProgressDialog != null) 
						{
							if (mProgressDialog.isShowing()) 
							{
								mProgressDialog.dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				case SHOW_TOAST_MESSAGE:
					try 
					{
						Utils.showToast(LoginActivity.this, msg.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				case FINISH_ACTIVITY:
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			}
		}
    };

    /**
     * message starts as the generic unknown-error text in LoginThread. Later it is overwritten by
     * connection, server or failure text, and whatever it holds when run ends becomes the toast.
     */
    String message = null;
    boolean success = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
        // This must follow setContentView, because the injector looks up the ids in the inflated
        // layout.
        ButterKnife.inject(this);
        resources = getResources();
        
        initViews();

        // 自动填写账号密码
        etAccount.setText(account);
        etPassword.setText(password);
	}

	private void initViews() {
		tvTitle.setText("登录");
		tvLogin.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvForgetPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.textview_register:					
					Intent intent = new Intent();
					intent.setClass(this, RegisterActivity.class);
					startActivity(intent);
				break;
				case R.id.textview_login:
					// The input is copied into fields on the main thread so LoginThread and its
					// callback can read it later.
					iAccount = etAccount.getText().toString();
					iPassword = etPassword.getText().toString();
					
					// break leaves the switch before a thread starts. For example, a blank account
					// shows "请输入账号" and sends no request.
					if(TextUtils.isEmpty(iAccount)){
						Utils.showToast(LoginActivity.this, "请输入账号");
						break;
					}
					if(TextUtils.isEmpty(iPassword)){
						Utils.showToast(LoginActivity.this, "请输入密码");
						break;
					}
					// Each valid tap starts a new LoginThread.
					new LoginThread().start();
				break;
				case R.id.textview_forget_password:					
					Intent intent2 = new Intent();
					intent2.setClass(this, ForgetPasswordActivity.class);
					startActivity(intent2);
				break;
				case R.id.textview_back:
					finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	* 私有内部线程，登录线程
	*/
	private class LoginThread extends Thread{
		@Override
		public void run() {
			super.run();
			// The progress dialog is queued first, so it appears before any toast or result
			// message from this run.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = resources.getString(R.string.error_code_message_unknown);
			try {
				// 检查网络连接
				boolean result = Utils.getNetWorkStatus(LoginActivity.this);
				// With no connection, this shows the connection error, dismisses the dialog and
				// returns without sending a request.
				if (!result) 
				{
					message = resources.getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {				
				// This is reset on every attempt so that a success flag from an earlier login
				// cannot carry over.
				success = false;
				HttpUtils.getLoginVolunteer(iAccount, iPassword, "1", new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess="+response.toString());
							if (response != null) {
								String status = response.optString("status");
								// Only status "1" counts as success. The credentials and the raw
								// response are then saved, jgTag is kept for the broadcast, and
								// the parsed User becomes MyApplication.user.
								if("1".equalsIgnoreCase(status)) {
									success = true;
									preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, iAccount);
									preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, iPassword);
									jgTag = response.optString("jgTag");									
									User userTmp = JSON.parseObject(response.toString(), User.class);
									if (userTmp != null) {
										MyApplication.user = userTmp;
										preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, response.toString());
									}
								}
								else {
									// If the server sends no message key, optString yields an
									// empty string and the toast is blank.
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
						LogUtils.logDebug("*****onFaile="+responseString);
						// The failure response text replaces the default message.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			// success and message are read as they stand when the thread reaches this line, not
			// when the HTTP callback fires.
			if(success){
				myHandler.sendEmptyMessage(LOGIN_SUCCESS);
			}
			else 
			{
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// The dismiss is queued after the result message, so the handler runs it after
			// finish() or after the toast.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
