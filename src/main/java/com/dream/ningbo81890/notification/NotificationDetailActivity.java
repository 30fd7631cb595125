/*
 * Shows the details of one notification passed in through an Intent extra. onCreate binds the
 * views, reads the model and starts a worker thread, which posts numbered messages to a
 * main-thread Handler that does all dialog, toast and view work. The worker checks connectivity
 * and then calls HttpUtils.getNotifyDetail, whose callbacks write the shared fields success,
 * message and notificationModel. After that call returns, the worker reads those fields, toasts on
 * failure, and then posts a refresh followed by a dismiss.
 */
package com.dream.ningbo81890.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.NotificationModel;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class NotificationDetailActivity extends Activity implements View.OnClickListener{
	/**
	 * Message codes for myHandler. Each what value selects one branch of handleMessage, and
	 * unknown codes fall to default and are ignored.
	 */
	private static final int REFRESH_VIEW = 1;
	
	private static final int SHOW_PROGRESS_DIALOG = 2;
	
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	
	private static final int SHOW_TOAST_MESSAGE = 4;
	
	@InjectView(R.id.textview_name) TextView tvName;
	
	@InjectView(R.id.textview_title) TextView tvTitle;
	
	@InjectView(R.id.textview_back) TextView tvBack;
	
	@InjectView(R.id.textview_content) TextView tvContent;
	
	@InjectView(R.id.textview_time) TextView tvTime;
	
	public static  String INTENT_KEY_NOTIFICATION = "notification";

	private NotificationModel notificationModel;
	
	private ProgressDialog mProgressDialog;
	
	private Resources resources;
	
	/**
	 * The Handler is created while the Activity is constructed, so it binds to the main looper,
	 * and its branches run on the main thread where view and dialog calls belong.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped first, so at most one dialog is
					// referenced and a second SHOW message does not leave the first one on screen.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(NotificationDetailActivity.this, (String) msg.obj);
					mProgressDialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					
					if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_VIEW: //刷新界面
				try {
					
					if(notificationModel != null){
						String title = notificationModel.getTitle();
						// A blank value, or the literal text null in any case such as "NULL",
						// displays as empty. The title goes into tvName because tvTitle holds the
						// fixed heading set in initViews.
						if(TextUtils.isEmpty(title) || "null".equalsIgnoreCase(title)) title = "";
						tvName.setText(title);
						
						String content = notificationModel.getContent();
						if(TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content)) content = "";
						tvContent.setText(content);
						
						String time = notificationModel.getTime();	
						if(TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) time = "";
						
						tvTime.setText(time);
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			
			case SHOW_TOAST_MESSAGE:
				
				try {
					
					// A null msg.obj throws here and the exception is caught, so no toast appears
					// for a null message.
					Utils.showToast(NotificationDetailActivity.this, msg.obj.toString());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		};

	};
	/**
	 * Shared between the worker thread and the HTTP callbacks; run resets both before each
	 * request.
	 */
	String message = null;
	boolean success = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_detail_activity);
		ButterKnife.inject(this);
		
		resources = getResources();
		
		try {
			// A missing or wrongly typed extra leaves notificationModel null. The worker's later
			// getId call then throws inside its try, which turns into the unknown-error toast.
			notificationModel = (NotificationModel) this.getIntent().getSerializableExtra(INTENT_KEY_NOTIFICATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initViews();
		
		// Started last, because the thread reads notificationModel and its messages update the
		// bound views.
		new GetNotificationDetailThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void initViews() {
		tvTitle.setText("通知详情");
		tvBack.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		try {
			
			switch (v.getId()) {
			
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
	
    private class GetNotificationDetailThread extends Thread {
    	
        @Override
        public void run() {
            super.run();
            
    				// The dialog request is sent first, so it is queued ahead of the toast,
    				// refresh and dismiss messages that follow.
    				Message msg = new Message();
    				msg.what = SHOW_PROGRESS_DIALOG;
    				msg.obj = resources.getString(R.string.progress_message_get_data);
    				myHandler.sendMessage(msg);
    				boolean connected = false;
    				message = null;
    				try {
						// If the status check itself throws, the catch falls through and the
						// request is still attempted.
						connected = Utils.getNetWorkStatus(NotificationDetailActivity.this);
						if (!connected){ // 无网络连接
	                		message = resources.getString(R.string.connection_error);
	                		
	                		msg = new Message();
            				msg.what = SHOW_TOAST_MESSAGE;
            				msg.obj = message;
            				myHandler.sendMessage(msg);
	                		
	                		// Even offline the view is refreshed, showing whatever fields the
	                		// Intent model already carried.
	                		myHandler.sendEmptyMessage(REFRESH_VIEW);
	                		myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
	                		return;
	                	}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
    				
                	try {
                		success = false;
                		// The worker reads success and message right after getNotifyDetail
                		// returns, so the toast and refresh reflect whatever these callbacks had
                		// set by then.
                		HttpUtils.getNotifyDetail(notificationModel.getId(), new JsonHttpResponseHandler(){

            	        	@Override
            	        	public void onSuccess(int statusCode, Header[] headers,
            	        			JSONObject response) {
            	        		try {
            	        			LogUtils.logHttpResponse("*****onSuccess="+response.toString());
            	        			
            	        			if (response != null) {
    	        		                String status = response.optString("status");
    	        		                // Only status "1" counts as success; any other status
    	        		                // leaves success false, and its message is toasted below.
    	        		                if ("1".equalsIgnoreCase(status)) {
    	        		                	success = true;
    	        		                	message= response.optString("message");	        		                	
    	        		                	// The whole response is mapped onto a fresh model, and
    	        		                	// the Intent model's id is copied onto it before it
    	        		                	// replaces the old one.
    	        		                	NotificationModel tmp = JSON.parseObject(response.toString(), NotificationModel.class);
    	        		                	if(tmp != null){
    	        		                		tmp.setId(notificationModel.getId());
    	        		                		notificationModel = tmp;
    	        		                	}
    	        		                } else{
    	        		                	message= response
    	        		                			.optString("message");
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
            	        		message = responseString;
            	        	}
                        	
                        });
					} catch (Exception e) {
						e.printStackTrace();
						message = resources.getString(R.string.error_code_message_unknown);
					}
                	
                	// On success no toast is shown, even when the server sent a message.
                	if(!success){
                		msg = new Message();											
        				msg.what = SHOW_TOAST_MESSAGE;
        				msg.obj = message;
        				myHandler.sendMessage(msg);
        			
                		
                	}
            		// The refresh is queued before the dismiss, so the dialog stays up until the
            		// views have their new text.
            		myHandler.sendEmptyMessage(REFRESH_VIEW);
                  	myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
           
        }
    }
}
