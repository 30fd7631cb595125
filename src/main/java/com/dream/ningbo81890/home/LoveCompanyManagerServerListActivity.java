/*
 * Shows a list of HelpInfo items handed over in the starting intent and returns the one the user
 * taps as this activity's result. onCreate reads the list and posts REFRESH_VIEW, whose handler
 * creates the adapter the first time and only notifies it later. GetHelpInfoListThread instances
 * reach the UI only through myHandler messages, while the adapter reads mListHelpInfo directly, so
 * the list is shared between them. A result under request code 1 that carries a "result" string is
 * shown as a toast.
 */
package com.dream.ningbo81890.home;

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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.HelpInfo;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 爱心企业员工管理-待完成服务列表
 */
public class LoveCompanyManagerServerListActivity extends BaseActivity
		implements View.OnClickListener {
	/**************************Handler***************************/
	private static final int REFRESH_VIEW = 1;
	/**
	 * What-codes for myHandler; REFRESH_VIEW must differ from all of them.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	/***************************UI********************************/
	private ProgressDialog mProgressDialog;
	@InjectView(R.id.textview_back) TextView mTextViewBack;
	@InjectView(R.id.pull_refresh_list_appeals) PullToRefreshListView mPullRefreshListViewAppeals;
	@InjectView(R.id.textview_title) TextView tvTitle;
	
	/**************************Class*****************************/
	private Resources resources;
	/**
	 * Null until the first REFRESH_VIEW creates and attaches it.
	 */
	private HelpInfoAdapter helpInfoAdapter;
	/**************************ArrayList**************************/
	private ArrayList<HelpInfo> mListHelpInfo = new ArrayList<HelpInfo>();
	/**************************String*****************************/
	public static String INTENT_KEY_HELPINFOS = "heloinfos";
	/**
	 * Key for the tapped HelpInfo in the result intent; INTENT_KEY_HELPINFOS is the key the caller
	 * uses for the whole list.
	 */
	public static String INTENT_KEY_HELPINFO = "heloinfo";
	/**************************int*********************************/
	private int page = MyApplication.DEFAULT_PAGE_START;
	
	/*************************Handler*******************************/
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The first refresh attaches the adapter and later ones notify it;
					// onRefreshComplete runs each time, so a pull always leaves its refreshing
					// state.
					if (helpInfoAdapter == null) {
						helpInfoAdapter = new HelpInfoAdapter();
						mPullRefreshListViewAppeals.setAdapter(helpInfoAdapter);
					} else {
						helpInfoAdapter.notifyDataSetChanged();
					}
					mPullRefreshListViewAppeals.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog that is still open is dismissed and dropped, so a new one
					// replaces it; msg.obj must be a String.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							LoveCompanyManagerServerListActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(LoveCompanyManagerServerListActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_company_manager_server_list_activity);
		ButterKnife.inject(this);
		resources = getResources();
		initViews();
		try {
			// Replaces the empty list and becomes null when the extra is missing, in which case
			// getCount reports zero rows.
			mListHelpInfo = getIntent().getParcelableArrayListExtra(INTENT_KEY_HELPINFOS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted rather than run in place, so the first attach goes through the same handler step
		// as every later refresh.
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/****************************Views***********************************/
	private void initViews() {
		tvTitle.setText("待完成服务列表");
		mTextViewBack.setOnClickListener(this);
		// Pulling is disabled in both directions, so the listener below only runs if the mode is
		// changed.
		mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListViewAppeals
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// A pull down starts over by emptying the list and resetting page before
						// the thread runs; a pull up keeps both.
						mListHelpInfo.clear();
						page = MyApplication.DEFAULT_PAGE_START;
						new GetHelpInfoListThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetHelpInfoListThread().start();
					}
				});
	}

	/**
	 * Holds one row's three text views; a new one is built on each getView call and is not stored
	 * on the row.
	 */
	private class HolderView {
		private TextView mTextViewTime, mTextViewPhone, mTextViewContent;
	}

	private class HelpInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, for example when the intent had no list.
			return mListHelpInfo == null ? 0 : mListHelpInfo.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the HelpInfo, so a caller of getItem gets an
			// Integer index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row passed back for reuse is kept; only new rows are inflated, and they are
			// inflated without a parent.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(
								R.layout.list_item_love_company_manager_server,
								null);
			}
			// The text views are looked up again on every call, whether or not the row is reused.
			HolderView holderView = new HolderView();
			holderView.mTextViewTime = (TextView) convertView
					.findViewById(R.id.item_textview_time);
			holderView.mTextViewPhone = (TextView) convertView
					.findViewById(R.id.item_textview_phone);
			holderView.mTextViewContent = (TextView) convertView
					.findViewById(R.id.item_textview_content);
			try {
				HelpInfo helpInfo = mListHelpInfo.get(position);
				holderView.mTextViewTime.setText(helpInfo.getTime());
				holderView.mTextViewPhone.setText(helpInfo.getPhone());
				holderView.mTextViewContent.setText(helpInfo.getContent());
				// Each bind sets a fresh listener, so a reused row returns the item at its current
				// position: tapping row 3 puts mListHelpInfo.get(3) under INTENT_KEY_HELPINFO with
				// RESULT_OK and closes the screen.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.putExtra(INTENT_KEY_HELPINFO, mListHelpInfo.get(position));
							setResult(RESULT_OK, intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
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
		if (resultCode == RESULT_OK) {
            // Only request code 1 is handled; a missing or empty result string shows the retry
            // text, and any other text is shown as it is.
            if (requestCode == 1) {
                String result = data.getExtras().getString("result");
                if(TextUtils.isEmpty(result)){
                    Toast.makeText(LoveCompanyManagerServerListActivity.this, R.string.scan_retry, Toast.LENGTH_LONG).show();
                }else{
                	Toast.makeText(LoveCompanyManagerServerListActivity.this, result, Toast.LENGTH_LONG).show();
                }
            }
        }
	}
	
	/**************************Threads**************************/
	private class GetHelpInfoListThread extends Thread {

		public GetHelpInfoListThread() {
		}

		@Override
		public void run() {
			super.run();
			// Shows the dialog first; on both the offline and online paths it ends by posting
			// REFRESH_VIEW and then DISMISS_PROGRESS_DIALOG, so the list's refreshing state is
			// completed.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			try {
				boolean connected = Utils
						.getNetWorkStatus(LoveCompanyManagerServerListActivity.this);
				// Offline: toast, refresh, dismiss, in that order, then return; an exception from
				// the check is logged and the code goes on as if online.
				if (!connected) {
					String message = resources
							.getString(R.string.connection_error);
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
			// No new data is added here, so this refresh redraws mListHelpInfo as it stands, which
			// after a pull down is empty.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
