/*
 * Shows a sign-up form for a welfare bus entry passed in through the intent, and submits the name,
 * phone and id-card number to the server. onCreate reads the WelfareBus extra and wires the back
 * and apply views to onClick. The apply branch trims and checks the three inputs, stores them in
 * fields and starts SubmitApplyThread. That thread never touches views itself; it posts what-codes
 * to myHandler, which shows or dismisses the progress dialog, shows toasts, and on APPLY_SUCCESS
 * returns RESULT_OK and finishes. The thread, its response callbacks and the handler share the
 * message and success fields.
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
import com.dream.ningbo81890.model.WelfareBus;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublicWelfareBusApplyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The caller puts the serialized WelfareBus under this key, and onCreate reads it back from
	 * the intent.
	 */
	public static String INTENT_KEY_WELFARE_MARKET = "welfare_market";
	
	/**
	 * These are message what-codes handled by myHandler; REFRESH_VIEW is accepted there but does
	 * nothing.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private Resources resources;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	
	@InjectView(R.id.edittext_name)
	EditText etName;
	@InjectView(R.id.edittext_phone)
	EditText etPhone;
	@InjectView(R.id.edittext_idcard)
	EditText etIdcard;
	
	@InjectView(R.id.textview_apply)
	TextView tvApply;
	/**
	 * This is another what-code for myHandler, kept apart from the values 1 to 4 above.
	 */
	private static final int APPLY_SUCCESS = 10;
	
	private WelfareBus welfareBus;
	/**
	 * These start as empty strings and are overwritten on each apply click, before the thread that
	 * reads them starts.
	 */
	private String name = "";
	private String phone = "";
	private String idcard = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_welfare_bus_apply_activity);
		ButterKnife.inject(this);
		resources = getResources();
		try{
			// A missing extra leaves welfareBus null, and a wrong type throws an exception that
			// the catch below swallows. In both cases the submit thread's getXcid call throws, and
			// its catch sets the unknown-error message.
			welfareBus = (WelfareBus)getIntent().getSerializableExtra(INTENT_KEY_WELFARE_MARKET);
		}catch(Exception e){
			e.printStackTrace();
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		tvTitle.setText("我要报名");
	
		mTextViewBack.setOnClickListener(this);
		tvApply.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_apply:
				// These fields are read later by SubmitApplyThread. They are trimmed, so input made
				// only of whitespace counts as empty.
				name = etName.getText().toString().trim();
				phone = etPhone.getText().toString().trim();
				idcard = etIdcard.getText().toString().trim();
				// The checks run in the order name, phone, id card. The first empty field shows
				// its toast and breaks out of the switch, so one prompt appears per click and no
				// thread starts.
				if(TextUtils.isEmpty(name)){
					Utils.showToast(this, "请输入联系姓名！");
					break;
				}
				if(TextUtils.isEmpty(phone)){
					Utils.showToast(this, "请输入联系电话！");
					break;
				}
				if(TextUtils.isEmpty(idcard)){
					Utils.showToast(this, "请输入身份证号！");
					break;
				}
				// A new thread is started on every click that passes all three checks.
				new SubmitApplyThread().start();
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
		if(RESULT_OK == resultCode) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}
	
	
	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there, where dialogs, toasts and finish can be called.
	 */
	private Handler myHandler = new Handler() {  
        // 复写handleMessage()方法，处理来自于子线程的Message  
        @Override  
        public void handleMessage(Message msg) {  
        	switch(msg.what){
        	case REFRESH_VIEW:
        		break;
        	case SHOW_TOAST_MESSAGE:
        		try{
        			// When no message was set, msg.obj is null and toString throws; the catch
        			// swallows this and no toast is shown.
        			Utils.showToast(PublicWelfareBusApplyActivity.this, msg.obj.toString());
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        		break;
        	case SHOW_PROGRESS_DIALOG:
        		try{
        			// Any dialog left over from an earlier submit is dismissed and dropped before
        			// a new one is built with the text in msg.obj.
        			if(mProgressDialog != null){
                		if(mProgressDialog.isShowing()){
                			mProgressDialog.dismiss();
                		}
                		mProgressDialog = null;
                	}
        			mProgressDialog = Utils.getProgressDialog(PublicWelfareBusApplyActivity.this, (String)msg.obj);
    				mProgressDialog.show();
        		}catch(Exception e){
        			e.printStackTrace();
        		}
    			break;
        	case DISMISS_PROGRESS_DIALOG:
        		try{
        			if(mProgressDialog != null && mProgressDialog.isShowing()){
        				mProgressDialog.dismiss();
        			}
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        		break;
        	case APPLY_SUCCESS:
        		try{
        			// Sets RESULT_OK so the caller learns the application went through, then
        			// closes the screen.
        			setResult(RESULT_OK);
        			finish();
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        		break;
        	default:
        		break;
        	}
        } 
	}; 
	
	private ProgressDialog mProgressDialog;
	/**
	 * message holds the toast text, and success decides whether APPLY_SUCCESS is posted. Both are
	 * written by the thread and its callbacks and read when the thread posts its final messages.
	 */
	String message = null;
	boolean success = false;
	//提交报名
	private class SubmitApplyThread extends Thread{
		@Override
		public void run() {
			super.run();
			//显示进度条
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;
			//网络状态
			try{
				boolean hasNetwork = Utils.getNetWorkStatus(PublicWelfareBusApplyActivity.this);
				// With no network, the thread posts the error toast, the no-op refresh and the
				// dismiss, then returns before any request is made.
				if(!hasNetwork){
					message = resources.getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return ;
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			//请求数据
			try {
				success = false;
				// Sends the bus's Xcid with the three checked inputs; the anonymous handler's
				// callbacks set message and success from the reply.
				HttpUtils.applyPublicWelfareMarket(welfareBus.getXcid() , name , phone , idcard , new JsonHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if(response != null){
								String status = response.optString("status");
								// A reply counts as success only when its status field equals "1".
								// In both branches the reply's message field becomes the toast
								// text.
								if("1".equalsIgnoreCase(status)){
									success = true;
									message = response.optString("message");
								}else{
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// If reading the reply throws, the toast falls back to the generic
							// unknown-error string.
							message = getString(R.string.error_code_message_unknown);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						message = responseString;
						// The raw response text is replaced by the generic unknown-error string,
						// so the toast does not show the failure body.
						message = getString(R.string.error_code_message_unknown);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}
			//显示信息
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			if(success){
				myHandler.sendEmptyMessage(APPLY_SUCCESS);
			}
			//关闭进度条
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
