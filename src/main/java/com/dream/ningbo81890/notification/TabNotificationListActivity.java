/*
 * Shows a paged list of notifications fetched from the server and opens a detail screen when a row
 * is tapped. A background GetNotificationListThread requests the current page, appends any rows on
 * the UI thread and advances page. It then posts messages to myHandler, which toasts, refreshes
 * the list and closes the progress dialog. Pulling down clears the list and restarts from the
 * first page, and pulling up fetches the next page. The REFRESH_VIEW message creates the adapter
 * when none exists, and a pull-down drops it, so it is null until a fetch completes.
 */
package com.dream.ningbo81890.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.NotificationModel;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提示消息主类
 * 获取消息内容
 */
public class TabNotificationListActivity extends Activity implements View.OnClickListener{
	public static String INTENT_KEY_RESULT = "result";
	
	/**
	 * Assigned by the generated injector during onCreate, which is why this field and the list
	 * field below are not private.
	 */
	@InjectView(R.id.textview_title) TextView tvTitle;
	
	@InjectView(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListViewAppeals;
	/**
	 * Null until the first REFRESH_VIEW message and again after a pull-down; the handler uses this
	 * to decide whether to build a new adapter or only notify the existing one.
	 */
	private NotificationAdapter adapter;
	
	/**
	 * Read by the adapter on the UI thread, where each page fetched by GetNotificationListThread is
	 * appended; it is never reassigned, so the null checks elsewhere never fire.
	 */
	private List<NotificationModel> mListNotification = new ArrayList<NotificationModel>();
	/**
	 * Next page to request. It is advanced by one only after a page that has at least one row, and
	 * it is reset on pull-down. For example, with a start of 1, one non-empty page makes it 2 and
	 * an empty page leaves it at 1.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	
	private ProgressDialog mProgressDialog; 
	private Resources resources;
	
	/**
	 * Message codes for myHandler. The worker sends them in the order show dialog, optional toast,
	 * refresh, dismiss.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
			
	/**
	 * View and dialog work is routed through this handler (list rows through runOnUiThread) so the
	 * worker thread never touches views directly.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try{
					// The first refresh attaches a new adapter; later refreshes only notify it.
					if(adapter == null){
						adapter = new NotificationAdapter();
						mPullRefreshListViewAppeals.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					
					// Ends the pull indicator in both directions. The worker also sends
					// REFRESH_VIEW on its no-network path, so the indicator stops there too.
					mPullRefreshListViewAppeals.onRefreshComplete();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Replaces any dialog still on screen, so overlapping fetches leave only one
					// dialog referenced for DISMISS_PROGRESS_DIALOG.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(TabNotificationListActivity.this, (String)msg.obj);
					mProgressDialog.show();
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try{
					Utils.showToast(TabNotificationListActivity.this, msg.obj.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
			}//end of switch
	    };
	};
	
	/**
	 * Shared with the worker thread and its response callbacks: message holds the toast text, and
	 * success records whether the server answered with status 1. Each fetch resets both before
	 * using them.
	 */
	String message = null;
	boolean success = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_notification_list_activity);
		
		// Must come after setContentView so the injected ids exist in the inflated layout.
		ButterKnife.inject(this);
		
		resources = getResources();
		
		initViews();
	}//end of onCreate
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only while the list is empty, so coming back from the detail screen keeps the
		// loaded rows and the current page.
		if(mListNotification == null || mListNotification.size() < 1){
			new GetNotificationListThread().start();
		}
	}
	
	private void initViews(){
		// BOTH enables pull-down and pull-up, which are routed to the two OnRefreshListener2
		// callbacks below.
		mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				// Clearing and then notifying lets the attached list view drop its rows before the
				// adapter is detached. A later REFRESH_VIEW builds a new adapter.
				mListNotification.clear();
				
				if(adapter != null){
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(null);
				}
				
				// Restarts paging so the fetch below asks for the first page again.
				page = MyApplication.DEFAULT_PAGE_START;
				
				new GetNotificationListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				// Uses the current page, which already points past the last page that returned
				// rows.
				new GetNotificationListThread().start();
			}
				
		});
	}//end of initViews
	
	@Override
	public void onClick(View v) {
		try{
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
	}//end of onClick
	
	private class NotificationAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return (mListNotification == null) ? 0 : mListNotification.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the model; rows read mListNotification directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View mView = convertView;
			// Inflates only when no recycled row is given. A recycled row keeps its old click
			// listener until the listener is replaced below.
			if (mView == null) {
				LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mView = mInflater.inflate(R.layout.list_item_tab_notification, null);
			}
			
			// A new holder is built on every call and not stored on the view, so both findViewById
			// lookups run each time.
			HolderView mHolderView = new HolderView();
			mHolderView.mTextViewName = (TextView)mView.findViewById(R.id.item_textview_name);
			mHolderView.mTextViewTime = (TextView)mView.findViewById(R.id.item_textview_time);
			
			try{
				// Any exception here, such as a position past the list size, is caught, and the
				// row is returned without new text or listener.
				NotificationModel mNotificationModel = mListNotification.get(position);
				mHolderView.mTextViewName.setText(mNotificationModel.getTitle());
				mHolderView.mTextViewTime.setText(mNotificationModel.getTime());
				
				mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							Intent mIntent = new Intent();
							mIntent.setClass(TabNotificationListActivity.this, NotificationDetailActivity.class);
							// Reads the list by position at click time, so the detail screen gets
							// whichever row sits there when it is tapped.
							mIntent.putExtra(NotificationDetailActivity.INTENT_KEY_NOTIFICATION, mListNotification.get(position));
							startActivity(mIntent);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return mView;
		}
	}//end of NotificationAdapter
	
	private class HolderView{
		private TextView mTextViewName;
		private TextView mTextViewTime;
	}//end of HolderView
	
	private class GetNotificationListThread extends Thread{
		@Override
		public void run() {
			super.run();
			
			Message msg = new Message();
			// Shows the loading dialog through the handler before any network work, because this
			// code runs off the UI thread.
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			message = null;
			
			try{
				// With no network, the request is skipped and page stays unchanged. The toast,
				// refresh and dismiss messages are sent at once.
				boolean connected = Utils.getNetWorkStatus(TabNotificationListActivity.this);
				if (!connected) {
					message = resources.getString(R.string.connection_error);
					
					Message mMessage = new Message();
					mMessage.what = SHOW_TOAST_MESSAGE;
					mMessage.obj = message;
					myHandler.sendMessage(mMessage);
					
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try {
				success = false;
				// Requests the current page. The callbacks below set success and message, and they
				// advance page when the page has rows.
				HttpUtils.getNotifyHomeListByPage(page, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							
							if (response != null){
								String status = response.optString("status");
								// Only status 1 counts as success. Any other status keeps the
								// server's message for the toast.
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									message = response.optString("message");
									
									String showList = response.optString("showlist");
									// An empty showlist or the literal text null means no rows, so
									// page does not move.
									if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
										final List<NotificationModel> mListTmp = JSON.parseArray(showList, NotificationModel.class);
										
										if (mListTmp != null && mListTmp.size() > 0) {
											// The list is changed only on the UI thread, where the
											// adapter reads it.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													mListNotification.addAll(mListTmp);
													if (adapter != null) {
														adapter.notifyDataSetChanged();
													}
												}
											});
											// page moves forward right away, while the rows are
											// appended later on the UI thread.
											page = page + 1;
										}
									}
								} else {
									message = response.optString("message");
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						// The raw response text becomes the toast text.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// An exception from starting the request falls back to a generic error message.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			// A toast appears on failure, and also on success when the list is still empty. The rows
			// are added on the UI thread, so an empty list is told by page, which moves only when
			// rows come and is reset whenever the list is cleared.
			if(!success || page == MyApplication.DEFAULT_PAGE_START){
				Message mMessage = new Message();
				mMessage.what = SHOW_TOAST_MESSAGE;
				mMessage.obj = message;
				myHandler.sendMessage(mMessage);
			}
			
			// Refresh is sent before dismiss, so the list is already updated when the dialog
			// closes.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}//end of run
	}//end of GetNotificationListThread
}//end of TabNotificationListActivity
