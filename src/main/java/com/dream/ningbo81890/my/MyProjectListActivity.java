/*
 * Shows a paged list of projects filtered by keyword, start and end date, and an evaluated yes/no
 * choice. A search tap, a spinner change or a pull-down all follow the same steps: clear
 * mListProject, drop the adapter, reset page, and start a GetProjectListThread. A pull-up starts
 * the thread with the current page so the next page is added on. The thread posts dialog, toast
 * and refresh messages to myHandler, and its HTTP response handler adds rows on the UI thread and
 * advances page. The filter strings, page, success and message are shared by the click handlers,
 * the worker thread and the response callbacks.
 */
package com.dream.ningbo81890.my;

import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Project;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyProjectListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message what codes; each selects one case in myHandler.handleMessage.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;


	public static String INTENT_KEY_RESULT = "result";

	private ProgressDialog mProgressDialog;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_start_time)
	TextView mTextViewStartTime;
	@InjectView(R.id.spinner_eva)
	Spinner spinnerEva;
	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;
	@InjectView(R.id.textview_end_time)
	TextView mTextViewEndTime;
	@InjectView(R.id.textview_search)
	TextView tvSearch;

	@InjectView(R.id.pull_refresh_list_appeals)
	PullToRefreshListView mPullRefreshListViewAppeals;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;

	/**
	 * Backing rows for ProjectAdapter: cleared when a new query starts, added to one page at a
	 * time.
	 */
	private List<Project> mListProject = new ArrayList<>();
	private Resources resources;
	private ProjectAdapter adapter;
	/**
	 * Next page to request. It is reset to DEFAULT_PAGE_START for a new query and incremented only
	 * when a response brings at least one row, so a pull-up after an empty page asks for the same
	 * page again.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;

	private DatePickerDialog datePickerDialogStart;
	private DatePickerDialog datePickerDialogEnd;
	/**
	 * Today's date, taken in onCreate (month is 0-based, as Calendar returns it), and used as the
	 * starting date of both pickers.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_project_list_activity);
		ButterKnife.inject(this);
		resources = getResources();

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		// Must come after the date fields are set, because initViews builds the date pickers from
		// year, monthOfYear and dayOfMonth.
		initViews();
		new GetProjectListThread().start();

		try{
			ServerType serverType = new ServerType();
			// The first entry is the prompt "whether evaluated", with an empty code, so choosing
			// it sets pj back to ""; "是"/"否" carry the codes "Y" and "N".
			serverType.setType("是否已评价");
			serverType.setCode("");
			mListEva.add(serverType);
			mListEvaStr.add(serverType.getType());
			ServerType serverTypeY = new ServerType();
			serverTypeY.setType("是");
			serverTypeY.setCode("Y");
			mListEva.add(serverTypeY);
			mListEvaStr.add(serverTypeY.getType());
			ServerType serverTypeN = new ServerType();
			serverTypeN.setType("否");
			serverTypeN.setCode("N");
			mListEva.add(serverTypeN);
			mListEvaStr.add(serverTypeN.getType());
			// mListEvaStr holds the labels in the same order as mListEva, so one spinner position
			// indexes both lists.
			ArrayAdapter adapterEva = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mListEvaStr);
			adapterEva.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerEva.setAdapter(adapterEva);
			spinnerEva.setSelection(0, false);
			spinnerEva.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
					// Example: position 1 gives pj "Y" for the next request.
					pj = mListEva.get(position).getCode();

					// The adapter is notified while the list is empty before being detached, so
					// the ListView never keeps a stale count; the next REFRESH_VIEW then attaches
					// a fresh adapter.
					mListProject.clear();
					if(adapter != null){
						adapter.notifyDataSetChanged();
						adapter = null;
						mPullRefreshListViewAppeals.setAdapter(null);
					}
					page = MyApplication.DEFAULT_PAGE_START;
					new GetProjectListThread().start();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

		} catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Created on the main thread, so UI changes from GetProjectListThread are sent here as messages
	 * (its row appends go through runOnUiThread) rather than done on the worker.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_VIEW:
					try {
						// The adapter is null after any reset, so the first refresh of a new query
						// attaches a new one; later pages only notify.
						if (adapter == null) {
							adapter = new ProjectAdapter();
							mPullRefreshListViewAppeals.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// Runs after every thread run, including offline and failed ones, so the
						// pull indicator always stops.
						mPullRefreshListViewAppeals.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_PROGRESS_DIALOG:
					try {
						// Any earlier dialog is dismissed before a new one is made, so overlapping
						// loads do not stack dialogs; the field keeps only the latest.
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						mProgressDialog = Utils.getProgressDialog(MyProjectListActivity.this, (String) msg.obj);
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DISMISS_PROGRESS_DIALOG:
					try {
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE:
					try {
						// A null obj makes toString throw here; the catch swallows it and no toast
						// appears.
						Utils.showToast(MyProjectListActivity.this, msg.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}

	};

	private void initViews() {
		tvTitle.setText("我的项目");
		mTextViewBack.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		// BOTH turns on pull-down (reload from the first page) and pull-up (load the next page).
		mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				mListProject.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
					adapter = null;
					mPullRefreshListViewAppeals.setAdapter(null);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetProjectListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps both the list and page, so the results are added below the existing rows.
				Utils.logDebug("*******pull down to refresh---add");
				new GetProjectListThread().start();
			}
		});

		mTextViewStartTime.setOnClickListener(this);
		mTextViewEndTime.setOnClickListener(this);

		datePickerDialogStart = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				try {
					// monthOfYear is 0-based, hence the +1; no zero padding is added, so month
					// index 0 and day 7 give "-1-7" after the year. Setting a date only stores it;
					// the list reloads on the next search, pull or spinner change.
					stime = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					mTextViewStartTime.setText(stime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, year, monthOfYear, dayOfMonth);

		datePickerDialogEnd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				try {
					etime = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					mTextViewEndTime.setText(etime);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, year, monthOfYear, dayOfMonth);
	}

	/**
	 * Filter values sent with every request: keyWords changes only on a search tap, stime and
	 * etime through the pickers, and pj through the spinner.
	 */
	private String keyWords = "";
	private String stime = "";
	private String etime = "";
	private String pj = "";

	private List<ServerType> mListEva = new ArrayList<>();
	private List<String> mListEvaStr = new ArrayList<>();

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.textview_search:
					// Text typed into the field is used only once search is tapped.
					keyWords = etKeywords.getText().toString().trim();

					mListProject.clear();
					if(adapter != null){
						adapter.notifyDataSetChanged();
						adapter = null;
						mPullRefreshListViewAppeals.setAdapter(null);
					}
					page = MyApplication.DEFAULT_PAGE_START;
					new GetProjectListThread().start();
					break;
				case R.id.textview_start_time:
					if (datePickerDialogStart != null) {
						datePickerDialogStart.show();
					}
					break;
				case R.id.textview_end_time:
					if (datePickerDialogEnd != null) {
						datePickerDialogEnd.show();
					}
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

	/**
	 * Rows come from mListProject, which changes only on the UI thread, so the count always matches
	 * the list at the time of the call.
	 */
	private class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListProject == null ? 0 : mListProject.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Project; the row click reads mListProject directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused; only a missing one is inflated, with no parent.
			if (null == convertView) {
				LayoutInflater mInflater = (LayoutInflater) MyProjectListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.list_item_my_project, null);
			}
			// Child views are looked up again on every call, since the holder is not stored on the
			// view.
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) convertView.findViewById(R.id.item_textview_name);
			holderView.mTextViewServerTime = (TextView) convertView.findViewById(R.id.item_textview_server_time);
			holderView.mTextViewPj = (TextView) convertView.findViewById(R.id.item_textview_pj);

			try {
				Project project = mListProject.get(position);
				holderView.mTextViewName.setText(project.getProjecttitle());
				holderView.mTextViewServerTime.setText(project.getServicetimes());
				holderView.mTextViewPj.setText(project.getIfpj());

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(MyProjectListActivity.this, MyProjectDetailActivity.class);
							// The project at the position captured at bind time is passed as an
							// extra; this overload compiles only because Project is Serializable
							// or Parcelable.
							intent.putExtra(MyProjectDetailActivity.INTENT_KEY_PROJECT, mListProject.get(position));
							startActivity(intent);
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

	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewServerTime;
		private TextView mTextViewPj;
	}

	/**
	 * These are instance fields so the anonymous response handler can assign them. Each run resets
	 * them before it reads them.
	 */
	String message = null;
	boolean success = false;
	private class GetProjectListThread extends Thread {

		@Override
		public void run() {
			super.run();
			// run executes on a worker thread, so the dialog is shown through myHandler.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			message = null;
			try {
				boolean connected = Utils.getNetWorkStatus(MyProjectListActivity.this);
				// When offline, the thread toasts, ends the pull indicator, dismisses the dialog
				// and returns without sending a request.
				if (!connected) {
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
				// The response handler writes success, message and page (mListProject is appended on
				// the UI thread); they are read right after this call on this thread, so they only
				// reflect the response if the request completes before returning.
				HttpUtils.getMyProjectListByPage(account, password, page, keyWords, stime, etime, pj, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");

								// Status "1" means success; any other status leaves success false
								// and takes the server's message for the toast.
								if ("1".equalsIgnoreCase(status)) {
									success = true;
									String showList = response.optString("showlist");
									// An empty showlist or the literal "null" adds no rows and
									// leaves page unchanged, and because success is true, no toast
									// appears.
									if(!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)){
										final List<Project> mListTmp = JSON.parseArray(showList, Project.class);
										if (mListTmp != null && mListTmp.size() > 0) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													mListProject.addAll(mListTmp);
													if (adapter != null) {
														adapter.notifyDataSetChanged();
													}
												}
											});
											// Incremented on the callback's thread right after the
											// append is posted, not when that append runs.
											page++;
										}
									}

								} else {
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
						// The raw response body becomes the toast text.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// Used when the request call itself throws.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			// Both messages are always sent, and the handler runs them in this order: refresh the
			// list, then hide the dialog.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
