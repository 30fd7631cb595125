/*
 * Collects a volunteer clothing application (purpose, quantity, pickup time, phone) and posts it
 * to the server. Clicks drive the screen: back finishes the activity, the time field opens a
 * picker whose result is formatted into tvTime, and submit checks the four inputs before starting
 * a background thread. That thread runs the network check and the request but touches no views; it
 * sends numbered messages to myHandler, which shows or hides the progress dialog, shows toasts and
 * clears the form on the main thread. The shared fields message and success carry the outcome from
 * the HTTP callback back to the thread.
 */
package com.dream.ningbo81890.home;

import android.annotation.SuppressLint;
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
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.TimeUtil;
import com.dream.ningbo81890.utils.Utils;
import com.dream.ningbo81890.wheel.FullTimePickerCustomActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoreFunctionApplyVolunteersClothingActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.textview_back) TextView tvBack;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_time) TextView tvTime;
	@InjectView(R.id.edittext_number) EditText etNumber;
	@InjectView(R.id.edittext_use) EditText etUse;
	@InjectView(R.id.edittext_phone) EditText etPhone;
	@InjectView(R.id.textview_submit) TextView tvSubmit;
	
	/**
	 * These hold the trimmed inputs read on each submit and are passed to the request, so every
	 * submit overwrites them.
	 */
	private String use = "";
	private String number = "";
	private String phone = "";
	
	private String time = "";
	
	public static String INTENT_KEY_FROM = "from";
	  
	private ProgressDialog mProgressDialog;

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SUBMIT_SUCCESS = 5;

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views; msg.what selects the action.
	 */
	private Handler myHandler = new Handler() {
		  @SuppressLint("HandlerLeak")
		@Override
		  public void handleMessage(Message msg) {
			  switch (msg.what) {
			  case SHOW_PROGRESS_DIALOG:// 显示ProgressDialog
				  // Any earlier dialog is dismissed and dropped first, so at most one progress
				  // dialog from this handler is showing; msg.obj must be the String to display.
				  try {
					  if(mProgressDialog != null){
						  if(mProgressDialog.isShowing()){
							  mProgressDialog.dismiss();							  
						  }
						  mProgressDialog = null;
					  }
					  mProgressDialog = Utils.getProgressDialog(MoreFunctionApplyVolunteersClothingActivity.this, (String)msg.obj);
					  mProgressDialog.show();
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			      break;
			  case DISMISS_PROGRESS_DIALOG:// 取消ProgressDialog
				  try {
					  if(mProgressDialog != null && mProgressDialog.isShowing()){
						  mProgressDialog.dismiss();						  
					  }
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			      break;
			  case SHOW_TOAST_MESSAGE:
				  try {
					  // If msg.obj is null, toString throws, the catch prints the trace, and no
					  // toast appears.
					  Utils.showToast(MoreFunctionApplyVolunteersClothingActivity.this, msg.obj.toString());
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			      break;	
			  case SUBMIT_SUCCESS:
				  try {
					  // Empties the four inputs after a successful submit so the form is ready for
					  // a new application.
					  etUse.setText("");
					  etPhone.setText("");
					  tvTime.setText("");
					  etNumber.setText("");
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			      break;	
			  default:
			      break;
			  }
		  }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_function_apply_volunteers_clothing_activity);
		ButterKnife.inject(this);
		initViews();
	}

	private void initViews(){
		tvTitle.setText("申请志愿者服装");

		tvBack.setOnClickListener(this);
		tvTime.setOnClickListener(this);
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
			case R.id.textview_time:// 选择时间
				Intent mIntent = new Intent();
				mIntent.setClass(MoreFunctionApplyVolunteersClothingActivity.this, FullTimePickerCustomActivity.class);
				// Request code 1 is the one onActivityResult matches to read the picked time.
				startActivityForResult(mIntent, 1);
				break;
			case R.id.textview_submit:
				use = etUse.getText().toString().trim();
				phone = etPhone.getText().toString().trim();
				number = etNumber.getText().toString().trim();
				// time is read from tvTime, so it has a value only after a picker result has
				// filled that text view.
				time = tvTime.getText().toString().trim();
				
				// Fields are checked in the order purpose, quantity, time, phone; only the first
				// empty one is reported, and nothing is sent until all four have text.
				if(TextUtils.isEmpty(use)){
					Utils.showToast(MoreFunctionApplyVolunteersClothingActivity.this, "请输入服裝用途");				
				}else if(TextUtils.isEmpty(number)){
					Utils.showToast(MoreFunctionApplyVolunteersClothingActivity.this, "请输入申请数量");				
				}
				else if(TextUtils.isEmpty(time)){
					Utils.showToast(MoreFunctionApplyVolunteersClothingActivity.this, "请选择预约领取时间");				
				}
				else if(TextUtils.isEmpty(phone)){
					Utils.showToast(MoreFunctionApplyVolunteersClothingActivity.this, "请输入联系电话");				
				}else{
					new SubmitClothingApplyThread().start();					
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					// The picker returns milliseconds, with the current time used if the extra is
					// absent, and the pattern keeps minute precision. A null data throws here and
					// is caught, leaving the old time in place.
					time = TimeUtil.longToString(data.getLongExtra(FullTimePickerCustomActivity.INTENT_KEY_EXTRA,System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
					tvTime.setText(time);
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
	 * The background thread and the HTTP callbacks write these, and the thread then reads them to
	 * build the toast and to decide whether to clear the form.
	 */
	String message = null;
	boolean success = false;
	
	/** 提交申请线程 */
	private class SubmitClothingApplyThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message mMessage = new Message();
			mMessage.what = SHOW_PROGRESS_DIALOG;
			mMessage.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(mMessage);
			try {
				// When offline, the user gets the connection error toast and the dialog closes
				// before returning; if the check itself throws, the request is still attempted.
				boolean connected = Utils.getNetWorkStatus(MoreFunctionApplyVolunteersClothingActivity.this);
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
				// Reset so that a success from an earlier submit cannot clear the form for this
				// one.
				success = false;
				HttpUtils.submitApplyVolunteersClothing(accountTeamManager, passwordTeamManager, use, number, time, phone, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess="+response.toString());
							if (response != null) {
								String status = response.optString("status");
								// Status "1", compared ignoring case, marks success; the server's
								// message field is shown either way.
								if("1".equalsIgnoreCase(status)){
									success = true;
									message = response.optString("message");
								}else{
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile="+responseString);
						message = responseString;
					}
					});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// message and success are read as soon as the request call returns, so the toast and
			// the form reset reflect whatever the callback had set by then.
			Message msg3 = new Message();
			msg3.what = SHOW_TOAST_MESSAGE;
			msg3.obj = message;
			myHandler.sendMessage(msg3);
			
			// The handler processes messages in send order: the toast, then the form reset on
			// success, then the dialog dismissal.
			if(success){										
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			
			// 隐藏等待框
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);			
		}	
	}
}
