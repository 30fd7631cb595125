/*
 * Shows one common question and its answer. onCreate binds the views and takes a QuestionModel
 * from the intent extra. If a model arrived, it starts a worker thread that shows a progress
 * dialog, checks the network and asks HttpUtils for the detail by the model's id. The worker and
 * the HTTP callbacks never touch views: they set the shared questionModel, message and success
 * fields and post codes to myHandler, which updates the screen on the main thread. Each run ends
 * by posting REFRESH_VIEW, then DISMISS_PROGRESS_DIALOG.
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
import com.dream.ningbo81890.model.QuestionModel;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class QuestionDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These are the message codes the worker thread posts to myHandler, and handleMessage
	 * dispatches on msg.what.
	 */
	private static final int REFRESH_VIEW = 1;

	private static final int SHOW_PROGRESS_DIALOG = 2;

	private static final int DISMISS_PROGRESS_DIALOG = 3;

	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Callers store a Serializable QuestionModel under this key; onCreate reads it back.
	 */
	public static String INTENT_KEY_QUESTION = "question";

	// progress dialog
	private ProgressDialog mProgressDialog;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.textview_back)
	TextView tvBack;

	private QuestionModel questionModel;

	@InjectView(R.id.textview_question)
	TextView tvQuestion;

	@InjectView(R.id.textview_answer)
	TextView tvAnswer;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the Activity, the main
	 * thread, so the view updates below are allowed even when posted from the worker.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped first, so only one is ever on
					// screen; msg.obj must be the dialog's String text.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							QuestionDetailActivity.this, (String) msg.obj);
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
					// A null msg.obj makes toString throw; the catch swallows it, so no toast
					// appears.
					Utils.showToast(QuestionDetailActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_VIEW:
				try {
					// Empty text, or the literal word null in any case, is shown as blank; for
					// example an answer of "NULL" becomes "".
					if (questionModel != null) {
						String tmp = questionModel.getQuestion();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvQuestion.setText(tmp);
						
						tmp = questionModel.getAnswer();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvAnswer.setText(tmp);
					}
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
		setContentView(R.layout.question_detail_activity);
		// The views must be injected before initViews, which calls setText and setOnClickListener
		// on the injected fields.
		ButterKnife.inject(this);
		initViews();
		try {
			// A missing extra, or one of another type (the ClassCastException is swallowed),
			// leaves questionModel null, so no request is made and both texts stay as the layout
			// set them.
			questionModel = (QuestionModel) getIntent()
					.getSerializableExtra(
							INTENT_KEY_QUESTION);
		} catch (Exception e) {
		}
		if (questionModel != null) {
			new GetQuesionDetailThread().start();
		}
	}

	private void initViews() {
		tvTitle.setText("常见问题详情");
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
	 * These fields are written by the worker thread and by the HTTP callbacks, and read by the
	 * worker after the request call returns.
	 */
	String message = null;
	boolean success = false;

	private class GetQuesionDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The progress dialog is posted first, so it shows before the network check and the
			// request.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			try {
				boolean connected = Utils.getNetWorkStatus(QuestionDetailActivity.this);
				// When offline, the connection error is toasted and the passed-in model is still
				// shown, then the dialog is closed and no request is sent.
				if (!connected) {
					message = getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// success is reset before each request, so only a status "1" reply from this
				// request can set it.
				success = false;
				HttpUtils.getNormalErrorDetail((questionModel.getId()),
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess="
											+ response.toString());
									if (response != null) {
										String status = response
												.optString("status");
										// The whole response object is handed to fastjson, so
										// QuestionModel fields are matched against the top-level
										// keys. If parsing yields null, the passed-in model is
										// kept.
										if ("1".equalsIgnoreCase(status)) {
											success = true;
											String result = response.toString();
											if (TextUtils.isEmpty(result) == false
													&& "null"
															.equalsIgnoreCase(result) == false) {
												QuestionModel tmp = JSON
														.parseObject(
																result,
																QuestionModel.class);
												if (tmp != null) {
													questionModel = tmp;
												}
											}
										} else {
											// optString gives an empty string when the key is
											// absent, so an unsuccessful reply without a message
											// toasts an empty text.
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
									Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile="
										+ responseString);
								// The raw failure body becomes the toast text and may be null; in
								// that case the toast case in the handler shows nothing.
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any outcome other than a status "1" reply toasts whatever text message holds at this
			// point.
			if (success == false) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// The view is refreshed before the dialog is dismissed on this path as well as on the
			// offline path.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	};

}
