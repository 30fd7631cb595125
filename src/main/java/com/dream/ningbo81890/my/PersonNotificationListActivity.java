/*
 * Shows notifications in a pull-to-refresh list, loading them page by page with the account and
 * password. A tapped row opens in the detail screen, and a long-pressed row is deleted after
 * confirmation. Fetching and deleting run on worker threads that report back through myHandler's
 * four message codes, which drive the progress dialog, toasts and list refresh on the main thread.
 * Both threads share the message and success fields, while page and positionDel carry the paging
 * cursor and the chosen row between the UI and the threads. The adapter reads mListNotification
 * directly, so each change to that list is made on the main thread and followed by
 * notifyDataSetChanged.
 */
package com.dream.ningbo81890.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.NotificationModel;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.notification.NotificationDetailActivity;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonNotificationListActivity extends BaseActivity implements View.OnClickListener{
	
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListViewAppeals;

	@InjectView(R.id.textview_title)
	TextView tvTitle;
	
	@InjectView(R.id.textview_back)
	TextView tvBack;
	
	private Resources resources;
	private ProgressDialog mProgressDialog;
	/**
	 * Backing data for the adapter: cleared on pull-down, appended to after each non-empty page,
	 * and shrunk by one on a successful delete.
	 */
	private List<NotificationModel> mListNotification = new ArrayList<NotificationModel>();
	private NotificationAdapter adapter;
	/**
	 * Next page to request. It is reset to MyApplication.DEFAULT_PAGE_START on pull-down and
	 * advanced by one only when a page returns at least one item, so an empty page is requested
	 * again on the next pull-up.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Row index confirmed in the delete dialog and read by DeleteNotificationThread; -1 means
	 * none, and it returns to -1 after a successful delete.
	 */
	private int positionDel = -1;
	
	/**
	 * Message codes for myHandler, which performs on the main thread each UI step the worker
	 * threads request.
	 */
	private final static int REFRESH_VIEW = 1;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SHOW_TOAST_MESSAGE = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_notification_list_activity);
		ButterKnife.inject(this);
		resources = this.getResources();
		initViews();
		// The first page loads as soon as the screen is built, and its REFRESH_VIEW message
		// creates the adapter.
		new GetNotificationListThread().start();//获取通知
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews() {
		tvTitle.setText("通知中心");
		tvBack.setOnClickListener(this);
		// BOTH enables pull-down to reload from the first page and pull-up to append the next
		// page.
		mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewAppeals
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// Clearing the list, dropping the adapter and resetting page makes the
						// reload start from an empty screen; the next REFRESH_VIEW builds a fresh
						// adapter and attaches it.
						mListNotification.clear();
						if(adapter != null) {
							adapter.notifyDataSetChanged();
							adapter = null;
							mPullRefreshListViewAppeals.setAdapter(null);
						}
						page = MyApplication.DEFAULT_PAGE_START;
						
						new GetNotificationListThread().start();//获取通知
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");

						// Pull-up keeps the current list and page, so the thread requests the page
						// after the last non-empty one and appends it.
						new GetNotificationListThread().start();//获取通知
					}
				});
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				this.finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Row view lookups for one list item; built anew on every getView call and not stored on the
	 * row.
	 */
	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewTime;
	}
	
	private class NotificationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListNotification == null ? 0 : mListNotification.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the model; the row listeners read
			// mListNotification directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; only a null convertView is inflated from
			// list_item_person_notification.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) PersonNotificationListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_person_notification, null);
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView)convertView.findViewById(R.id.item_textview_name);
			holderView.mTextViewTime = (TextView)convertView.findViewById(R.id.item_textview_time);
			try {
				NotificationModel notificationModel = mListNotification.get(position);
				holderView.mTextViewName.setText(notificationModel.getTitle());
				holderView.mTextViewTime.setText(notificationModel.getTime());
				
				// The listener captures this position and reads the model at tap time, passing it
				// to NotificationDetailActivity as the INTENT_KEY_NOTIFICATION extra.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(PersonNotificationListActivity.this, NotificationDetailActivity.class);
							intent.putExtra(NotificationDetailActivity.INTENT_KEY_NOTIFICATION,mListNotification.get(position));
							PersonNotificationListActivity.this.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						try {
							AlertDialog.Builder builder = new AlertDialog.Builder(PersonNotificationListActivity.this).setTitle("提示").setMessage("确定要删除此条通知吗？").setPositiveButton("确定", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Stores the confirmed row for the delete thread, which reads
									// it when building the request.
									positionDel = position;
									new DeleteNotificationThread().start();
								}
							}).setNegativeButton("取消", null);
							builder.create().show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The long press is consumed, so lifting the finger does not also open the notification.
						return true;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}
	
	/**
	 * Shared by both worker threads and their response callbacks: message holds the text for the
	 * failure toast, and success decides whether that toast is sent.
	 */
	String message = null;
	boolean success = false;
	
	/**个人中心获取通知*/
	private class GetNotificationListThread extends Thread {

		@Override
		public void run() {
			// Every UI change is posted to myHandler, or to runOnUiThread for the list rows, because
			// this runs off the main thread.
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			// The dialog text travels in msg.obj to the SHOW_PROGRESS_DIALOG case.
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			message = null;
			try {
				// Without a network the thread toasts the connection error and sends REFRESH_VIEW,
				// so the pull indicator stops and the adapter exists. It then dismisses the dialog
				// and returns without making a request.
				if (Utils.getNetWorkStatus(PersonNotificationListActivity.this) == false) {
					message = resources.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				
				success = false;
				HttpUtils.getNotifyPersonCenterListByPage(account, password, page,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess="+response.toString());
									if(response != null){
										String status = response.optString("status");
										// Status "1", compared ignoring case, marks success; any
										// other status keeps the server's message for the toast.
										if("1".equalsIgnoreCase(status)){
											success = true;
											
											String showList = response.optString("showlist");
											// An empty showlist or the literal text "null" still
											// counts as success but adds no rows, so page does not
											// advance.
											if (!TextUtils.isEmpty(showList)
													&& !"null".equalsIgnoreCase(showList)) {
												// fastjson maps the showlist JSON array onto
												// NotificationModel objects.
												final List<NotificationModel> mListTmp = JSON.parseArray(showList, NotificationModel.class);
												if (mListTmp != null && mListTmp.size() > 0) {
													// The append is posted to the main thread because
													// the adapter reads the list there. page is
													// incremented on the callback's own thread; for
													// example, with page at n, a non-empty result moves
													// the next request to n+1.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {
															mListNotification.addAll(mListTmp);
															if (adapter != null) {
																adapter.notifyDataSetChanged();
															}
														}
													});
													page++;
												}
											}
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
								// The raw failure body becomes the toast text.
								message = responseString;
							}
						});
				
			} catch (Exception e) {
				e.printStackTrace();
				// An exception from the request call replaces any message with the generic
				// unknown-error text.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			// The toast is sent only when success is still false at this point; either way, the
			// list is refreshed and the dialog closed.
			if(!success){
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**个人中心删除通知*/
	private class DeleteNotificationThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			// Clears any message left from an earlier run, so the toast reflects only this delete.
			message = null;
			try {
				if (Utils.getNetWorkStatus(PersonNotificationListActivity.this) == false) {
					message = resources.getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					// Offline, the delete thread toasts and closes the dialog but sends no
					// REFRESH_VIEW, leaving the list as it is.
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				
				success = false;
				// Sends the id of the model at positionDel, so that row must still be at that
				// index when this line runs.
				HttpUtils.delateNotifyPersonCenter(account, password, mListNotification.get(positionDel).getId(),
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess="+response.toString());
									if(response != null){
										String status = response.optString("status");
										if("1".equalsIgnoreCase(status)){
											success = true;
											// positionDel is copied before being reset to -1
											// below, because the posted runnable runs later on the
											// main thread and must still remove the confirmed row.
											final int position = positionDel;
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													mListNotification.remove(position);
													if (adapter != null) {
														adapter.notifyDataSetChanged();
													}
												}
											});
											positionDel = -1;
											// The server's message is stored here too, but the
											// toast at the end is sent only when success is false.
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
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			if(!success){
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Created with the activity, this handler delivers to the main thread and turns each message
	 * code into a UI step. Each case catches its own exceptions, so one failed step does not stop
	 * later messages.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case REFRESH_VIEW:
				try {
					// The first REFRESH_VIEW after start or after a pull-down creates and attaches
					// the adapter; later ones only notify it.
					if (adapter == null) {
						adapter = new NotificationAdapter();
						mPullRefreshListViewAppeals.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Ends the pull gesture's refreshing state whether or not data arrived.
					mPullRefreshListViewAppeals.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still open is dismissed first, so at most one progress dialog
					// exists; for example, a pull-up during a load replaces the old dialog.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							PersonNotificationListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case DISMISS_PROGRESS_DIALOG:
				try {
					// The dialog is dismissed but the reference is kept; the next
					// SHOW_PROGRESS_DIALOG discards it.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_TOAST_MESSAGE:
				try {
					// msg.obj carries the text set by the thread that sent the message.
					Utils.showToast(PersonNotificationListActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
}
