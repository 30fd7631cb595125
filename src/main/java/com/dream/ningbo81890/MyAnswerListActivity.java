/*
 * Shows the user's answers in a pull-to-refresh list. GetAnswersThread runs in the background and
 * only posts messages to myHandler. The handler runs on the UI thread, where it shows or dismisses
 * the progress dialog, shows toasts and refreshes the list. The adapter holds the same list object
 * as mListAnswer, so the screen changes by editing that list and then sending REFRESH_VIEW.
 * onCreate must call ButterKnife.inject before initViews, because initViews uses the injected
 * fields.
 */
package com.dream.ningbo81890;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.model.Answer;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回答
 */
public class MyAnswerListActivity extends BaseActivity implements
		OnClickListener {

	@InjectView(R.id.textview_back)
	TextView tvBack;

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	/**
	 * Created on the first REFRESH_VIEW and null until then.
	 */
	private MyAdapter myAdapter;

	/**
	 * Backs the adapter directly, so edits appear once REFRESH_VIEW calls notifyDataSetChanged.
	 */
	private List<Answer> mListAnswer = new ArrayList<Answer>();

	// 第几页
	private int page = 1;

	private ProgressDialog mProgressDialog;
	/**
	 * Message codes for myHandler. GetAnswersThread sends them in the order: show dialog, toast,
	 * refresh, dismiss dialog.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Handler created on the main thread, so every message below runs on the UI thread;
	 * GetAnswersThread posts here instead of touching views directly.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:// 刷新Listview
				try {
					// The first refresh attaches the adapter. Later refreshes only notify it,
					// because it already reads mListAnswer.
					if (myAdapter == null) {
						myAdapter = new MyAdapter(mListAnswer);
						mPullRefreshListView.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}
					// refresh complete
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// 显示进度条,注意进度条与线程要分开
					if (mProgressDialog != null) {
						// Any earlier dialog is dismissed and dropped before a new one is built,
						// so repeated SHOW messages leave one dialog on screen; msg.obj carries
						// its text.
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							MyAnswerListActivity.this, (String) msg.obj);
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
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(MyAnswerListActivity.this,
							msg.obj.toString());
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
		setContentView(R.layout.my_answer_list_activity);
		ButterKnife.inject(this);
		initViews();

		// Adds one new Answer so the list starts with a single row. The REFRESH_VIEW sent next
		// creates the adapter and attaches it.
		mListAnswer.add(new Answer());
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		tvTitle.setText("我的回答");

		tvBack.setOnClickListener(this);

		// 设置下拉刷新事件
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// 每次数据集合置零
						mListAnswer.clear();
						// Pull-down clears the list and restarts at page 1, so the loaded rows
						// replace the old ones instead of being appended.
						page = 1;
						new GetAnswersThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						// Pull-up keeps the current rows and page value and starts another load
						// thread.
						new GetAnswersThread().start();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// 返回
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

	/**
	 * Reports only through myHandler messages and never touches views itself. When the network is
	 * down it sends the connection-error toast, a refresh and a dismiss, then returns. Otherwise
	 * it falls through to the same toast, refresh and dismiss sequence at the end.
	 */
	private class GetAnswersThread extends Thread {
		@Override
		public void run() {
			super.run();
			// 在子线程中显示进度条
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			// The dialog text travels in msg.obj and is read by the SHOW_PROGRESS_DIALOG case of
			// the handler.
			msg.obj = MyAnswerListActivity.this
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			String str_show_message = null;
			// Nothing in this method sets it to true, so the toast below is sent on every path
			// that reaches it.
			boolean init_success_flag = false;
			try {
				boolean networkUp = Utils
						.getNetWorkStatus(MyAnswerListActivity.this);
				if (!networkUp) {
					str_show_message = getString(R.string.connection_error);
					// 显示提示信息
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = str_show_message;
					myHandler.sendMessage(msg2);
					// 刷新UI
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					// 去掉进度条
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				// An exception from the network check is logged, and the thread goes on to the
				// common ending below.
				e.printStackTrace();
			}

			if (!init_success_flag) {
				// 显示提示信息
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = str_show_message;
				myHandler.sendMessage(msg2);
			}
			// 刷新UI
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			// 去掉进度条
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Reads rows straight from the list it is given; a null list makes getCount return 0.
	 */
	private class MyAdapter extends BaseAdapter {

		private List<Answer> mListAnswer;

		public MyAdapter(List<Answer> mListAnswer) {
			super();
			this.mListAnswer = mListAnswer;
		}

		@Override
		public int getCount() {
			return mListAnswer == null ? 0 : mListAnswer.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the Answer at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView = null;

			View view = null;
			// A recycled row view is reused as it is; a new row is inflated only when convertView
			// is null.
			if (convertView != null)
				view = convertView;
			else
				view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.list_item_my_answer, null);

			// The holder is rebuilt and its views are looked up by id on every call; it is not
			// stored on the row.
			holderView = new HolderView();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.textview_item_name);
			holderView.mTextViewTime = (TextView) view
					.findViewById(R.id.textview_item_time);
			holderView.mTextViewContent = (TextView) view
					.findViewById(R.id.textview_item_question);
			holderView.mImageViewAdopt = (ImageView) view
					.findViewById(R.id.imageview_item_adopt);

			// An out-of-range position or a missing view throws inside this try and is logged. The
			// row is then returned with whatever text it already had.
			try {
				Answer answer = mListAnswer.get(position);
				holderView.mTextViewName.setText(answer.getTitle());
				holderView.mTextViewTime.setText(answer.getFstime());
				holderView.mTextViewContent.setText(answer.getGcontent());

				// Each bind sets a fresh click listener on the row, replacing the one left from
				// the view's previous position.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							startActivity(intent);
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

	}

	/**
	 * Per-row view references. mImageViewAdopt is looked up, but getView never sets it.
	 */
	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewTime;
		private TextView mTextViewContent;
		private ImageView mImageViewAdopt;
	}

}
