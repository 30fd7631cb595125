/*
 * Shows one consultation's question, answer, asker name and both times. onCreate takes a
 * ConsultModel from the intent and, if there is one, starts a worker thread. The thread checks the
 * network, requests the detail by id and, when the reply's status is "1", replaces consultModel
 * with the parsed reply. Every UI change goes through myHandler as a numbered message: show
 * progress, toast, refresh the fields, dismiss progress. consultModel, message and success are
 * shared between the worker, its HTTP callback and the handler.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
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
import com.dream.ningbo81890.model.ConsultModel;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 咨询-详情
 *
 */
public class ConsultDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Extra key under which callers pass the serializable ConsultModel.
	 */
	public static String INTENT_KEY_CONSULT = "consult";
	private ConsultModel consultModel;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_name)
	TextView tvName;
	@InjectView(R.id.textview_question)
	TextView tvQuestion;
	@InjectView(R.id.textview_answer)
	TextView tvAnswer;
	@InjectView(R.id.textview_time_question)
	TextView tvTimeQuestion;
	@InjectView(R.id.textview_time_answer)
	TextView tvTimeAnser;
	private ProgressDialog mProgressDialog;
	/**
	 * Message codes that myHandler switches on.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_detail_activity);
		ButterKnife.inject(this);
		initViews();
		// A missing or wrong-typed extra leaves consultModel null, so no request starts and the
		// fields keep their layout text.
		try {
			consultModel = (ConsultModel) getIntent().getSerializableExtra(
					INTENT_KEY_CONSULT);
		} catch (Exception e) {
		}
		if (consultModel != null) {
			new GetQuesionDetailThread().start();
		}

	}

	private void initViews() {
		tvTitle.setText("咨询详情");
		tvBack.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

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
	 * 界面管理
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					if (consultModel != null) {
						String tmp = consultModel.getHelpcontent();

						// Empty text, or the literal text "null" in any case, is shown blank; for
						// example, "NULL" from the server becomes "".
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvQuestion.setText(tmp);

						tmp = consultModel.getReplycontent();

						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvAnswer.setText(tmp);
						tmp = consultModel.getName();

						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvName.setText(tmp);

						tmp = consultModel.getHelptime();

						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvTimeQuestion.setText(tmp);

						tmp = consultModel.getReplytime();

						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvTimeAnser.setText(tmp);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped first, so repeated show messages
					// do not stack dialogs.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							ConsultDetailActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null
							&& mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// A null obj throws inside the try, so no toast appears and only a stack trace
					// is printed.
					Utils.showToast(
							ConsultDetailActivity.this,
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

	/**
	 * Written by the worker and its callback, then read by the worker to decide whether to toast.
	 */
	String message = null;
	boolean success = false;

	/**
	 * 获取数据
	 *
	 */
	private class GetQuesionDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			try {
				boolean connected = Utils
						.getNetWorkStatus(ConsultDetailActivity.this);

				// Without a network, the worker shows the connection error, refreshes from the
				// intent's model and dismisses the dialog, then returns without a request.
				if (!connected) {
					message = getString(R.string.connection_error);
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

				// Cleared before each request so only this request's callback can set it.
				success = false;
				HttpUtils.getConsultDetail(
						consultModel.getId(),
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

								try {
									LogUtils
											.logHttpResponse("*****onSuccess="
													+ response.toString());
									// The whole reply is parsed as a ConsultModel, and the current
									// model is replaced only when parsing gives a non-null object.
									if (response != null) {
										String status = response.optString("status");
										if ("1".equalsIgnoreCase(status)) {

											success = true;

											String result = response.toString();
											if (!TextUtils.isEmpty(result)
													&& !"null".equalsIgnoreCase(result)) {
												ConsultModel tmp = JSON
														.parseObject(result,
																ConsultModel.class);
												if (tmp != null) {
													consultModel = tmp;
												}

											}

										} else {
											// The server's message is kept for the toast shown at
											// the end of run.
											message = response.optString("message");

										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {

								LogUtils.logDebug("*****onFaile="
										+ responseString);
								message = responseString;

							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// success and message are read as soon as getConsultDetail returns, so they reflect
			// only what the callback has set by then.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Messages from one thread to one handler run in send order, so any toast comes first,
			// then the refresh, then the dismiss.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
