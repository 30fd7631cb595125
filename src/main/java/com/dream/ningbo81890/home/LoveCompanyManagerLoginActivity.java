/*
 * Logs a company manager in. onCreate fills the account and password boxes from inherited values,
 * and a login tap checks both boxes before starting a LoginThread. The thread never touches views:
 * it posts what-codes to myHandler, which shows or dismisses the progress dialog, shows toasts or
 * opens the next screen. The thread and its HTTP callbacks share iAccount, iPassword, message,
 * success and companyServer. On success the typed credentials are saved to preferences, and the
 * value of from picks the next screen.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.CompanyServer;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 爱心企业员工管理用户登录
 */
public class LoveCompanyManagerLoginActivity extends BaseActivity implements
		View.OnClickListener {

	/**********************Handler************************/
	private static final int LOGIN_SUCCESS = 1;
	/**
	 * handleMessage dispatches on these codes and LOGIN_SUCCESS alone, so all five must stay
	 * distinct.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int FINISH_ACTIVITY = 5;
	/**********************UI**********************/
	private ProgressDialog mProgressDialog;
	@InjectView(R.id.edittext_account) EditText etAccount;
	@InjectView(R.id.edittext_password) EditText etPassword;
	
	@InjectView(R.id.textview_back) TextView tvBack;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_login) TextView tvLogin;
	
	/***********************int************************/
	private int from = 0;
	/***********************String*********************/
	public static String INTENT_FROM = "from";
	/**********************Class***********************/
	private Resources resources;
	/**********************String***********************/
	private String iAccount = "",iPassword = "";
	/**
	 * Filled from the login response and passed to LoveCompanyManagerActivity; it is created once,
	 * so a key missing from a later response leaves the earlier value in place.
	 */
	private CompanyServer companyServer = new CompanyServer();
	/**********************Handler**********************/
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that built this Handler, the one that creates the activity, so
			// every dialog, toast and screen change happens here instead of in LoginThread.
			switch (msg.what) {
			case LOGIN_SUCCESS:
				try {
					Intent intent = new Intent();
					// A from of 0 opens LoveCompanyManagerActivity with companyServer attached,
					// and any other value opens CompanyServerTongjiSetActivity with no extras;
					// this screen stays open in both cases.
					if(from == 0){
						intent.setClass(LoveCompanyManagerLoginActivity.this,LoveCompanyManagerActivity.class);
						intent.putExtra(LoveCompanyManagerActivity.INTENT_KEY_COMPANY_SERVER, companyServer);
					}else{					
						intent.setClass(LoveCompanyManagerLoginActivity.this,CompanyServerTongjiSetActivity.class);
					}
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// A dialog that is still open is dismissed and dropped first, so a second
					// request replaces it rather than stacking; msg.obj must be the String text.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(LoveCompanyManagerLoginActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// A null or already hidden dialog is left alone; the object is kept until the
					// next SHOW_PROGRESS_DIALOG discards it.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(LoveCompanyManagerLoginActivity.this, msg.obj.toString());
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_company_manager_login_activity);
		ButterKnife.inject(this);
		try {
			// Stays 0 when the extra is absent, which leads to the manager screen after login.
			from = getIntent().getIntExtra(INTENT_FROM, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		resources = getResources();
		initViews();
		// accountLoveCompany and passwordLoveCompany are not declared here, so they are inherited
		// from BaseActivity; they prefill both boxes before the user types.
		etAccount.setText(accountLoveCompany);
		etPassword.setText(passwordLoveCompany);
	}
	
	/************************Views************************************/
	
	private void initViews() {
		tvTitle.setText("登录");
		tvLogin.setOnClickListener(this);
		tvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.textview_login:
				// Copied to fields because LoginThread and its callbacks read them later; the
				// account is checked before the password, so at most one toast appears.
				iAccount = etAccount.getText().toString();
				iPassword = etPassword.getText().toString();
				if(TextUtils.isEmpty(iAccount)){
					Utils.showToast(this, "请输入账号");
				}else if(TextUtils.isEmpty(iPassword)){
					Utils.showToast(this, "请输入密码");
				}else{
					// Each valid tap starts its own thread.
					new LoginThread().start();
				}
				break;
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/****************************Threads*******************************/
	
	String message = null;
	/**
	 * Written by LoginThread and the HTTP callbacks, and read at the end of run to choose between
	 * LOGIN_SUCCESS and a toast.
	 */
	boolean success = false;
	private class LoginThread extends Thread{
		
		public LoginThread(){
		}
		
		@Override
		public void run() {
			super.run();
			// Order: show the dialog, check the network, call the server, post LOGIN_SUCCESS or a
			// toast, and dismiss last.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			// Default error text, kept when no later step replaces message.
			message = resources.getString(R.string.error_code_message_unknown);
			try {
				boolean connected = Utils.getNetWorkStatus(LoveCompanyManagerLoginActivity.this);
				// When offline, the toast is posted before the dismiss and run returns without
				// calling the server; an exception from the check itself is only logged and login
				// goes ahead.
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
				// Reset so that a success from an earlier run does not count for this one.
				success = false;
				HttpUtils.loveCompanyManagerLogin(iAccount, iPassword, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess="+response.toString());
							if(response != null){
								String status = response.optString("status");
								// optString gives an empty string for a missing status, so only a
								// status of "1", in any letter case, counts; the credentials saved
								// are the typed ones, not values from the response.
								if("1".equalsIgnoreCase(status)){//登录成功
									success = true;
									preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT_LOVE_COMPANY, iAccount);
									preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD_LOVE_COMPANY, iPassword);
									if(response.has("enterprisename")){
										companyServer.setEnterprisename(response.getString("enterprisename"));
									}
									if(response.has("workername")){
										companyServer.setWorkername(response.getString("workername"));
									}
								}else{
									// The server's message replaces the default; a missing key
									// gives an empty toast text.
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile="+responseString);
						// The raw failure body becomes the toast text.
						message = responseString;
					}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			// Decided from success and message as they stand when loveCompanyManagerLogin returns:
			// true posts LOGIN_SUCCESS, otherwise the current message is toasted.
			if(success){
				myHandler.sendEmptyMessage(LOGIN_SUCCESS);
			}else{
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Sent last so the dialog closes after the next screen is requested or the toast is
			// shown; the handler takes messages in the order they were sent.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
