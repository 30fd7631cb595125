/*
 * A screen where the user picks a start date, an end date and a service type, then opens
 * CompanyServerTongjiListActivity with those three values. onCreate starts GetServerTypeThread,
 * which fetches the service types. The thread fills two parallel lists, with a placeholder at
 * index 0, and reports back only through myHandler messages. The handler shows progress, shows
 * toasts and builds the spinner on the main thread. The date listeners, the spinner listener and
 * the query click share the startTime, endTime and type fields.
 */
package com.dream.ningbo81890.home;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CompanyServerTongjiSetActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message what codes handled by myHandler. The worker thread sends them so dialogs, toasts and
	 * the adapter are touched only on the main thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int FINISH = 11;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;

	@InjectView(R.id.edittext_start_time)
	TextView mEditTextStartTime;

	@InjectView(R.id.edittext_end_time)
	TextView mEditTextEndTime;

	@InjectView(R.id.textview_query)
	TextView mTextViewLoveCompanyTongjiQuery;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.spinner_server_type)
	Spinner spinnerType;

	private Resources resources;
	private ProgressDialog mProgressDialog;

	/**
	 * The date fields hold year, one-based month and day joined by hyphens, with no zero padding,
	 * and stay empty until a date is picked. type holds the selected item's code; the
	 * placeholder's code is empty.
	 */
	private String startTime = "";
	private String endTime = "";
	private String type = "";

	/**
	 * Kept in step: entry i of the string list is the label of entry i of the object list. This
	 * lets a spinner position index both lists.
	 */
	private List<ServerType> mListServerType = new ArrayList<ServerType>();
	private List<String> mListServerTypeStr = new ArrayList<String>();

	private DatePickerDialog datePickerDialogStart;
	private DatePickerDialog datePickerDialogEnd;
	/**
	 * Today's date; it is used only as the initial selection of both pickers.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_server_tongji_set_activity);
		ButterKnife.inject(this);
		resources = getResources();
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so it is passed
		// unchanged.
		monthOfYear = cal.get(Calendar.MONTH);
		dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		initViews();
		new GetServerTypeThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化显示控件
	 */
	private void initViews() {
		tvTitle.setText("企业服务统计");
		mTextViewLoveCompanyTongjiQuery.setOnClickListener(this);
		mTextViewBack.setOnClickListener(this);
		mEditTextStartTime.setOnClickListener(this);
		mEditTextEndTime.setOnClickListener(this);
		datePickerDialogStart = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						try {
							// The picker's month is zero-based, hence the +1. Month 0 and day 5
							// give year-1-5.
							startTime = new StringBuilder().append(year)
									.append("-").append(monthOfYear + 1)
									.append("-").append(dayOfMonth).toString();
							mEditTextStartTime.setText(startTime);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, year, monthOfYear, dayOfMonth);
		datePickerDialogEnd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						try {
							endTime = new StringBuilder().append(year)
									.append("-").append(monthOfYear + 1)
									.append("-").append(dayOfMonth).toString();
							mEditTextEndTime.setText(endTime);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onClick(View v) {
		try {
			Intent mIntent = new Intent();
			switch (v.getId()) {
			case R.id.edittext_start_time:
				if (datePickerDialogStart != null) {
					datePickerDialogStart.show();
				}
				break;
			case R.id.edittext_end_time:
				if (datePickerDialogEnd != null) {
					datePickerDialogEnd.show();
				}
				break;
			case R.id.textview_query:
				// The date text is compared with month and day padded to two digits, so it orders
				// like the calendar. An empty start sorts before any end date.
				if (startTime.replaceAll("-(\\d)(?!\\d)", "-0$1").compareTo(endTime.replaceAll("-(\\d)(?!\\d)", "-0$1")) > 0) {
					Utils.showToast(this, "起始时间不能早于结束时间");
				} else {
					// Empty dates or an empty type are passed on as empty strings under the list
					// screen's intent keys.
					mIntent.setClass(this,
							CompanyServerTongjiListActivity.class);
					mIntent.putExtra(
							CompanyServerTongjiListActivity.INTENT_KEY_START_TIME,
							startTime);
					mIntent.putExtra(
							CompanyServerTongjiListActivity.INTENT_KEY_END_TIME,
							endTime);
					mIntent.putExtra(
							CompanyServerTongjiListActivity.INTENT_KEY_TYPE,
							type);
					startActivity(mIntent);
				}
				break;
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with no Looper during field initialisation on the main thread, so handleMessage runs
	 * there. Each case catches its own exceptions.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					System.out.println("***type size="
							+ mListServerTypeStr.size());
					// The adapter wraps mListServerTypeStr itself. On the no-network path the
					// thread returns before touching the lists, so they stay as they were; on the
					// first load they are empty.
					ArrayAdapter<String> adapterP = new ArrayAdapter<String>(
							CompanyServerTongjiSetActivity.this,
							android.R.layout.simple_spinner_item,
							mListServerTypeStr);
					adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerType.setAdapter(adapterP);
					spinnerType
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									// arg2 is the spinner position. Because both lists were filled
									// in the same order, it picks the matching code; position 0
									// yields the placeholder's empty code.
									type = mListServerType.get(arg2).getCode();
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped first, so at most one progress
					// dialog from this handler is on screen.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							CompanyServerTongjiSetActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// The reference is kept here; the next SHOW_PROGRESS_DIALOG replaces it.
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
					Utils.showToast(CompanyServerTongjiSetActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case FINISH:
				finish();
				break;
			}
		};
	};

	private class GetServerTypeThread extends Thread {
		public void run() {
			super.run();
			// The progress dialog is requested before any network work, and every path below ends
			// by sending DISMISS_PROGRESS_DIALOG.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			// Cleared so that a previous run's error text is not shown again.
			message = null;
			try {
				boolean connected = Utils.getNetWorkStatus(CompanyServerTongjiSetActivity.this);
				// When offline, it sends a toast, refresh and dismiss, then returns without
				// changing the lists. If the check itself throws, the exception is only printed
				// and loading continues.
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
			// Both lists are cleared before the placeholder is added, so index 0 is the
			// placeholder and the two lists stay aligned.
			mListServerType.clear();
			mListServerTypeStr.clear();
			
			ServerType placeholderType = new ServerType();
			placeholderType.setType("请选择服务类");
			placeholderType.setCode("");
			mListServerType.add(placeholderType);
			mListServerTypeStr.add(placeholderType.getType());
			try {
				// Only the onSuccess branch with status "1" sets this to true. Any other outcome
				// leads to the toast below.
				success = false;
				HttpUtils.getServiceTypeList(accountLoveCompany,
						passwordLoveCompany, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());
									if (response != null) {
										String status = response
												.optString("status");
										// status is compared as text, so "1" is accepted but a
										// different value such as "0" stores the server's message.
										if ("1"
												.equalsIgnoreCase(status)) {
											success = true;
											String showList = response
													.optString("showlist");

											// An absent showlist, or the literal text null, leaves
											// only the placeholder; otherwise fastjson parses it
											// into ServerType entries appended after index 0.
											if (!TextUtils.isEmpty(showList)
													&& !"null".equalsIgnoreCase(showList)) {
												List<ServerType> mListTmp = JSON
														.parseArray(
																showList,
																ServerType.class);
												if (mListTmp != null
														&& mListTmp.size() > 0) {
													mListServerType
															.addAll(mListTmp);
													for (ServerType serverType : mListTmp) {
														mListServerTypeStr
																.add(serverType
																		.getType());
													}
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
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile="
										+ responseString);
								// The failure response text becomes the toast message.
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				// An exception thrown by the request call is reported with the generic
				// unknown-error text.
				message = resources
						.getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Sent after any toast so the spinner is built next, then the dialog is closed. The
			// handler processes the messages in the order sent.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Written by the worker thread and the response callbacks, then read by the worker thread to
	 * decide whether to toast.
	 */
	String message = null;
	boolean success = false;
}
