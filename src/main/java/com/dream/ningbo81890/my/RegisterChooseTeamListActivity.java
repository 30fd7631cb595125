/*
 * Shows a searchable, paged list of teams fetched from the server, and returns the team the user
 * taps to the calling activity as a RESULT_OK intent extra. Each load starts a GetTeamListThread,
 * which sends the current page and keyword through HttpUtils; a load begins on create, on search,
 * on pull-down and on pull-up. A non-empty page is appended to mListTeam on the UI thread, and
 * page then moves on. The worker reports to myHandler, which shows and dismisses the progress
 * dialog, shows toasts, and creates or refreshes the adapter. Search and pull-down empty the list
 * and restart from DEFAULT_PAGE_START, while pull-up only asks for the next page.
 */
package com.dream.ningbo81890.my;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Team;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 注册的时候选择所属团队
 */
public class RegisterChooseTeamListActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * These stay null until ButterKnife.inject in onCreate fills them from the layout.
	 */
	@InjectView(R.id.textview_back)TextView mTextViewBack;
	@InjectView(R.id.pull_refresh_list_appeals)PullToRefreshListView mPullRefreshListViewAppeals;
	@InjectView(R.id.textview_search)TextView tvSearch;
	@InjectView(R.id.textview_title)TextView tvTitle;
	@InjectView(R.id.edittext_keywords)EditText etKeywords;
	
	/**
	 * Message codes handled by myHandler on the main thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	
	private Resources resources;
	private ProgressDialog mProgressDialog;
	private TeamAdapter adapter;
	
	/**
	 * The caller reads the chosen Team from the result intent under this key.
	 */
	public static String INTENT_KEY_RESULT = "result";
	
	/**
	 * Rows read by TeamAdapter; emptied on search and pull-down, appended to by each load that
	 * returns a non-empty page.
	 */
	private List<Team> mListTeam = new ArrayList<Team>();
	/**
	 * Next page to request; it is reset to DEFAULT_PAGE_START on a fresh search or pull-down and
	 * incremented only after a non-empty page arrives.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Sent with every request; it changes only when search is tapped, so pull actions reuse the
	 * last searched keyword.
	 */
	private String keyWords = ""; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_choose_team_list_activity);
		
		// Must follow setContentView, because the injected views have to exist before initViews
		// uses them.
		ButterKnife.inject(this);
		
		resources = this.getResources();
		
		initViews();
		
		// First load: page DEFAULT_PAGE_START with an empty keyword.
		new GetTeamListThread().start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews() {
		tvTitle.setText("请选择团队");
		
		mTextViewBack.setOnClickListener(this);
		
		tvSearch.setOnClickListener(this);
		
		// BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
		mPullRefreshListViewAppeals.setMode(Mode.BOTH);
		mPullRefreshListViewAppeals.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				// Dropping the adapter here makes the next REFRESH_VIEW build and attach a new
				// one.
				mListTeam.clear();
				if(adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(null);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetTeamListThread().start();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page and keyWords are left as they are, so this fetches the page after the last
				// non-empty one.
				Utils.logDebug("*******pull down to refresh---add");
				new GetTeamListThread().start();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.textview_search:
					// The keyword is read only on this tap; editing the field without tapping
					// search does not change later requests.
					keyWords = etKeywords.getText().toString().trim();
					mListTeam.clear();
					// Same reset as pull-down, so results start again from the first page for the
					// new keyword.
					if(adapter != null) {
						adapter.notifyDataSetChanged();
						adapter = null;
						mPullRefreshListViewAppeals.setAdapter(null);
					}
					page = MyApplication.DEFAULT_PAGE_START;
					new GetTeamListThread().start();
					break;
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
	
	private class TeamAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListTeam == null ? 0 : mListTeam.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Team; the row click handler reads mListTeam
			// itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent, so the row is built without layout params from the
				// list.
				view = mInflater.inflate(R.layout.list_item_register_choose_team, null);
			}else {
				view = convertView;
			}
			
			// A new holder is built and every lookup is repeated on each call, even for a recycled
			// row.
			HolderView holder = new HolderView();
			holder.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
			holder.mTextViewLinkman = (TextView) view.findViewById(R.id.item_textview_linkman);
			holder.mTextViewPhone = (TextView) view.findViewById(R.id.item_textview_phone);
		
			try {
				final Team team = mListTeam.get(position);
				
				holder.mTextViewName.setText(team.getTeamname());
				holder.mTextViewLinkman.setText(team.getLinkname());
				holder.mTextViewPhone.setText(team.getLinkphone());
				
				// The listener is set again on every bind, so a recycled row returns the team at
				// its current position.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							// The chosen Team is returned to the caller under INTENT_KEY_RESULT.
							intent.putExtra(INTENT_KEY_RESULT, mListTeam.get(position));
							setResult(RESULT_OK, intent);
							RegisterChooseTeamListActivity.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return view;
		}
		
		private class HolderView {
			private TextView mTextViewName;
			private TextView mTextViewLinkman;
			private TextView mTextViewPhone;
		}
	}
	
	/**
	 * Each load runs on its own thread; posting to myHandler, and runOnUiThread for the list rows,
	 * are the only ways it touches the UI.
	 */
	private class GetTeamListThread extends Thread {

		@Override
		public void run() {
			super.run();
			
			// The dialog is requested first, and every path below ends by sending REFRESH_VIEW and
			// then DISMISS_PROGRESS_DIALOG, which stops the pull indicator and hides the dialog.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			// Clears any error text left over from an earlier load.
			message = null;
			
			try {
				boolean hasNetwork = Utils.getNetWorkStatus(RegisterChooseTeamListActivity.this);
				if(!hasNetwork) {
					// With no network the worker shows a toast, finishes the refresh and returns
					// without sending a request.
					message = resources.getString(R.string.connection_error);
					Message toastMsg = new Message();
					toastMsg.what = SHOW_TOAST_MESSAGE;
					toastMsg.obj = message;
					myHandler.sendMessage(toastMsg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Cleared before the request; only a response whose status is "1" sets it again.
				success = false;
				HttpUtils.getTeamListByPageInRegister(page, keyWords, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if(response != null) {
								String status = response.optString("status");
								// Any status other than "1" keeps the server's message for the
								// failure toast below.
								if("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									// The server may send an empty string or the literal text
									// "null" when there are no rows.
									if(!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
										final List<Team> mListTmp = JSON.parseArray(showList, Team.class);
										if(mListTmp != null && mListTmp.size() > 0) {
											// The list is changed on the UI thread because the
											// adapter reads it there.
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													mListTeam.addAll(mListTmp);
													if (adapter != null) {
														adapter.notifyDataSetChanged();
													}
												}
											});
											// If page starts at p, the first non-empty load leaves
											// it at p+1. An empty page leaves it unchanged, so the
											// next pull-up asks for the same page again.
											page ++;
										}
									}
								}else {
									message = response.optString("message");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						LogUtils.logDebug("*****onFaile=" + responseString);
						// The raw failure body becomes the toast text.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// A thrown request falls back to the generic unknown-error string.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			// If the load was not a success, the stored message is shown as a toast.
			if(!success) {
				Message toastMsg = new Message();
				toastMsg.what = SHOW_TOAST_MESSAGE;
				toastMsg.obj = message;
				myHandler.sendMessage(toastMsg);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Shared by the worker thread and the response callbacks; each load overwrites them.
	 */
	String message = null;
	boolean success = false;
	/**
	 * Runs on the main thread, so view and dialog work from GetTeamListThread is posted here as
	 * messages (its row appends go through runOnUiThread).
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_VIEW:
					try {
						// The first refresh after start or a reset creates and attaches the
						// adapter; later refreshes only notify it.
						if(adapter == null) {
							adapter = new TeamAdapter();
							mPullRefreshListViewAppeals.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}
						// Stops the pull-to-refresh indicator, whether the load came from a pull
						// or not.
						mPullRefreshListViewAppeals.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_PROGRESS_DIALOG:
					try {
						// Any dialog still on screen is dismissed first, so overlapping loads do
						// not stack dialogs.
						if(mProgressDialog != null) {
							if(mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						mProgressDialog = Utils.getProgressDialog(RegisterChooseTeamListActivity.this, (String)msg.obj);
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DISMISS_PROGRESS_DIALOG:
					try {
						// Only the most recently shown dialog is dismissed.
						if(mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE:
					try {
						// The message text from the worker is shown as a toast.
						Utils.showToast(RegisterChooseTeamListActivity.this, msg.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		};
	};
}
