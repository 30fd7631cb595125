/*
 * Lets a logged-in volunteer or team manager subscribe an amount of money to one venture
 * philanthropy item, giving a contact phone. onCreate reads the role and the item from the intent.
 * On submit, a background thread checks the network and calls the volunteer or the team claim
 * endpoint for that role. The thread changes the UI only by posting myHandler messages, which show
 * or dismiss the progress dialog, toast the result, and on success clear the inputs and finish
 * with RESULT_OK.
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

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.TeamManager;
import com.dream.ningbo81890.model.VenturePhilanthropy;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class VenturePhilanthropyClaimActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Extra keys that onCreate reads and the role chooser fills; INTENT_KEY_FROM holds 1 for a
	 * volunteer and 2 for a team manager.
	 */
	public static String INTENT_KEY_VENTURE_PHILANTHROPY = "venture_philanthropy";
	public static String INTENT_KEY_FROM = "from";
	
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SUBMIT_SUCCESS = 5;
	
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_submit)
	TextView tvSubmit;
	@InjectView(R.id.textview_name)
	TextView tvName;
	@InjectView(R.id.edittext_money)
	EditText etMoney;
	@InjectView(R.id.textview_name_label)
	TextView tvNameLabel;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	
	@InjectView(R.id.edittext_phone)
	EditText etPhone;
	
	private String name = "";
	private String money = "";
	private String phone = "";

	private ProgressDialog mProgressDialog;

	/**
	 * Set from INTENT_KEY_FROM in onCreate and left at 1 when the extra is missing; it picks both
	 * the name label and which claim endpoint is called.
	 */
	private int from = 1;// 1-志愿者/2-团队
	
	/**
	 * Built with the activity, so handleMessage runs on the UI thread; SubmitClaimThread posts
	 * here instead of touching views itself.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The label and the name source are picked by separate tests. A from of 2 gets
					// the team label and the team name, and 1 gets the personal label and the
					// user's name. Any other value, such as 3, gets the personal label but the
					// team name.
					if(2 == from){
						tvNameLabel.setText("团队名称");		
					}else{
						tvNameLabel.setText("姓名");
					}
					
					if(1 == from){
						if (null != MyApplication.user) {
							String tmp = MyApplication.user.getName();
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
								tmp = "";
							}
							tvName.setText(tmp);
						}
					}else{
						// The team manager is kept as JSON in preferences. A null parse result
						// leaves the name view as it was, and a parse exception is caught below.
						// Blank names and the text null are shown as empty.
						TeamManager teamManager = JSON.parseObject(preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO_TEAM_MANAGER, ""), TeamManager.class);
						 if(teamManager != null){
							 String tmp = teamManager.getTeamname();
							 if(TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)){
								 tmp = "";
							 }
							 tvName.setText(tmp);
						 }
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try{
					// Any earlier dialog is dismissed and dropped first, so only one dialog is
					// held; msg.obj must be the String to show.
					if(mProgressDialog != null)
					{
						if(mProgressDialog.isShowing())
						{
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
			    	
			    	mProgressDialog = Utils.getProgressDialog(
			    			VenturePhilanthropyClaimActivity.this, (String)msg.obj);
			    	mProgressDialog.show();
			    }catch(Exception e)
			    {
			    	e.printStackTrace();
			    }
				break;
			case DISMISS_PROGRESS_DIALOG:
				try
			    {
			    	if(mProgressDialog != null && mProgressDialog.isShowing())
					{
						mProgressDialog.dismiss();
					}
			    }catch(Exception e)
			    {
			    	e.printStackTrace();
			    }
				break;

			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(VenturePhilanthropyClaimActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SUBMIT_SUCCESS:
				try {
					// 清空数据
					etMoney.setText("");
					etPhone.setText("");
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private VenturePhilanthropy venturePhilanthropy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before ButterKnife.inject, which finds the annotated ids in
		// this layout, and inject must come before initViews, which uses the injected fields.
		setContentView(R.layout.venture_philanthropy_claim_activity);
		ButterKnife.inject(this);

		try {
			from = getIntent().getIntExtra(INTENT_KEY_FROM,
					1);
			// Stays null when the extra is absent; it is next read when the claim request is
			// built.
			venturePhilanthropy = (VenturePhilanthropy)getIntent().getSerializableExtra(INTENT_KEY_VENTURE_PHILANTHROPY);
            
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		
		// Sent after from is read, so the refresh picks the right label and name.
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		tvTitle.setText("我要认购");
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
			case R.id.textview_submit:
				// Both inputs are trimmed and checked in order, money first, so input of only
				// spaces counts as empty. Only emptiness is checked, and any other text is sent as
				// typed after trimming.
				phone = etPhone.getText().toString().trim();
				money = etMoney.getText().toString().trim();
				if(TextUtils.isEmpty(money)){
					Utils.showToast(this, "请输入认购金额");
					break;
				}
				if(TextUtils.isEmpty(phone)){
					Utils.showToast(this, "请输入联系方式");
					break;
				}
				new SubmitClaimThread().start();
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
		// No request code is handled, so any result that reaches this screen is ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}
	
	/**
	 * Shared with the response callbacks: the callbacks write these fields, and the thread reads
	 * them afterwards to decide what to toast and whether to finish.
	 */
	String message = null;
	boolean success = false;
	private class SubmitClaimThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The dialog is asked for before the network check, so the offline branch dismisses it
			// itself before it returns.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);
			try {
				boolean connected = Utils.getNetWorkStatus(VenturePhilanthropyClaimActivity.this);
				if(!connected){
					message = getString(R.string.connection_error);
					Message msg1 = new Message();
					msg1.what = SHOW_TOAST_MESSAGE;
					msg1.obj = message;
					myHandler.sendMessage(msg1);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
				
			} catch (Exception e) {
				// If the connectivity check throws, the error is only logged and the submission
				// goes ahead.
				e.printStackTrace();
			}
			
			try{
				// Reset on every submission so that an earlier success cannot finish the screen.
				success = false;
				
				// Volunteers send the account and password credentials and team managers send the
				// team manager ones; both send the item id, the money and the phone.
				if(1 == from){
					HttpUtils.venturePhilanthropyVolunteerClaim(account, password, venturePhilanthropy.getId(), money, phone, new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								LogUtils.logHttpResponse("*****onSuccess="
										+ response.toString());
								if (response != null) {
									String status = response
											.optString("status");
									// Only a status of 1 sets success; the server's message field
									// is kept either way, and optString gives an empty string when
									// it is missing.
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
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							LogUtils.logDebug("*****onFaile=" + responseString);
							// On failure the raw response text becomes the message to toast.
							message = responseString;
						}
					});
				}else{
					HttpUtils.venturePhilanthropyTeamClaim(accountTeamManager, passwordTeamManager, venturePhilanthropy.getId(), money, phone, new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								LogUtils.logHttpResponse("*****onSuccess="
										+ response.toString());
								if (response != null) {
									String status = response
											.optString("status");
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
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							LogUtils.logDebug("*****onFaile=" + responseString);
							message = responseString;
						}
					});
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// The handler processes these in the order they are sent: the toast first, then
			// SUBMIT_SUCCESS when success is set, then the dialog dismissal.
			Message msg1 = new Message();
			msg1.what = SHOW_TOAST_MESSAGE;
			msg1.obj = message;
			myHandler.sendMessage(msg1);
			if(success){
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}
}
