/*
 * Shows the details of one company service record. onCreate inflates the layout, binds the views,
 * reads a CompanyServer from the intent, sets the title and back button, then starts a worker
 * thread that requests fuller details over HTTP. The thread never touches views itself. It posts
 * messages to myHandler, which shows the progress dialog and toasts, fills the text views from
 * loveCompany and dismisses the dialog. The thread and the HTTP callbacks share loveCompany,
 * message and success as plain fields.
 */
package com.dream.ningbo81890.home;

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
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.CompanyServer;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class CompanyServerTongjiDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * These are the message codes myHandler switches on. The worker thread sends them in the order
	 * show dialog, optional toast, refresh, dismiss.
	 */
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int REFRESH_VIEW = 1;

	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.textview_title)
	TextView	tvTitle;
	
	@InjectView(R.id.textview_servercontent)
	TextView mTextViewServerContent;   
	@InjectView(R.id.textview_volstar)
	TextView mTextViewVolstar;    
	@InjectView(R.id.textview_volname)
	TextView mTextViewVolname;    
	@InjectView(R.id.textview_rlmoney)
	TextView mTextViewRlmoney;   
	@InjectView(R.id.textview_servertime)
	TextView mTextViewServerTime;   
	@InjectView(R.id.textview_enterprisename)
	TextView mTextViewEnterprisename;   
	@InjectView(R.id.textview_pjtime)
	TextView mTextViewVolpjtime;   
	@InjectView(R.id.textview_zhmoney)
	TextView mTextViewZhmoney;   
	@InjectView(R.id.textview_workername)
	TextView mTextViewWorkername;   
	@InjectView(R.id.textview_discount)
	TextView mTextViewDiscount;   
	@InjectView(R.id.textview_yjmoney)
	TextView mTextViewYjmoney;  
	@InjectView(R.id.textview_servertype)
	TextView mTextViewServerType;
	@InjectView(R.id.textview_volpj)
    TextView mTextViewVolpj;

	public static String INTENT_KEY_LOVE_COMPANY = "love_company";
	private CompanyServer loveCompany;
	private ProgressDialog mProgressDialog;
	private Resources resources;

	/**
	 * The Handler is built on the main thread with that thread's looper, so every case may change
	 * views. Each case catches its own exceptions, so one failure does not stop the messages that
	 * follow.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// If loveCompany is null, the views keep their layout text.
					if (loveCompany != null) {
						// 刷新界面
						mTextViewEnterprisename.setText(loveCompany.getEnterprisename());
						mTextViewWorkername.setText(loveCompany.getWorkername());
						mTextViewVolstar.setText(loveCompany.getVolstar());
						mTextViewVolname.setText(loveCompany.getVolname());								
						mTextViewServerTime.setText(loveCompany.getTime());
						mTextViewServerContent.setText(loveCompany.getContent());
						mTextViewServerType.setText(loveCompany.getType());
						mTextViewYjmoney.setText(loveCompany.getYjmoney());
						mTextViewDiscount.setText(loveCompany.getDiscount());
						mTextViewZhmoney.setText(loveCompany.getZhmoney());
						mTextViewRlmoney.setText(loveCompany.getRlmoney());
						mTextViewVolpj.setText(loveCompany.getVolpj());
						mTextViewVolpjtime.setText(loveCompany.getPjtime());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any open dialog is dismissed and dropped before a new one is made, so only
					// one dialog is referenced at a time. msg.obj must be a String.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							CompanyServerTongjiDetailActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_TOAST_MESSAGE:
				try {
					// A null msg.obj throws here and ends in the catch, so no toast is shown.
					Utils.showToast(CompanyServerTongjiDetailActivity.this,
							msg.obj.toString());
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
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_server_tongji_detail_activity);
		ButterKnife.inject(this);

		resources = getResources();

		try {
			// A missing extra leaves loveCompany null, and so does a wrong type, whose cast
			// exception is caught. The request below then throws on getId(), and the exception's
			// message becomes the toast text.
			loveCompany = (CompanyServer) getIntent().getSerializableExtra(
					INTENT_KEY_LOVE_COMPANY);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
		new GetCompanyServerDetailThread().start();

	}

	private void initViews() {
		tvTitle.setText("服务详情");
        mTextViewBack.setOnClickListener(this);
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

	/**
	 * Runs off the main thread and reports to the UI only through myHandler.
	 */
	private class GetCompanyServerDetailThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			// The unknown-error text is the default toast text in case no later step replaces it.
			message = resources
					.getString(R.string.error_code_message_unknown);
			try {
				boolean hasNetWork = Utils
						.getNetWorkStatus(CompanyServerTongjiDetailActivity.this);
				// With no network, a connection-error toast and a dismiss are posted, and the
				// thread ends before any request is made.
				if (!hasNetWork) {
					message = resources.getString(R.string.connection_error);

					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Only a response with status "1" sets this to true.
				success = false;
				// The callbacks write loveCompany, success and message. The check below reads them
				// as they stand when this call returns.
				HttpUtils.getCompanyServerStatisticDetail(
								accountLoveCompany, passwordLoveCompany, loveCompany.getId(),
								new JsonHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											JSONObject response) {
										try {

											LogUtils.logHttpResponse("*****onSuccess="
															+ response.toString());
											if (response != null) {
												String status = response
														.optString("status");
												// The status is compared case-insensitively. On
												// success, showlist is parsed by fastjson as one
												// CompanyServer object. An empty showlist or the
												// literal text "null" keeps the record that came
												// from the intent.
												if ("1".equalsIgnoreCase(status)) {
													success = true;

													String showList = response
															.optString("showlist");
													if (!TextUtils
															.isEmpty(showList)
															&& !"null"
																	.equalsIgnoreCase(showList)) {
														CompanyServer tmp = JSON
																.parseObject(
																		showList,
																		CompanyServer.class);
														if (tmp != null) {
															loveCompany = tmp;
														}
													}
												} else {
													// For any other status, the server's message field
													// becomes the toast text.
													message = response
															.optString("message");
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											String responseString,
											Throwable throwable) {
										LogUtils.logDebug("*****onFaile="
												+ responseString);
										// The raw response body becomes the toast text.
										message = responseString;
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			// A toast is posted only when no status "1" response was recorded.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// REFRESH_VIEW is sent even after a failure, so the views show whatever loveCompany
			// holds. If nothing replaced it, that is the intent's record. The dismiss is queued
			// after the refresh, so the dialog closes once the views are filled.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * The worker thread and the response callbacks share these fields. message holds the text for
	 * the failure toast, and success records whether a status "1" response arrived.
	 */
	String message = null;
	boolean success = false;
}
