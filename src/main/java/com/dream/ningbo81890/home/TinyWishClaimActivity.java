/*
 * Collects a claimant's name, phone, ID number and optional remark for the TinyWish passed in the
 * launching intent, then submits them on a worker thread. onClick validates the input and stores
 * it in fields. SubmitClaimThread then reads those fields and the wish id, and calls
 * HttpUtils.tinyWishClaimNew. The thread reports back only by posting what-codes to myHandler,
 * which runs the progress dialog, toasts and result dialogs on the thread that created the
 * activity. Confirming the success dialog returns RESULT_OK to the caller and closes the screen.
 */
package com.dream.ningbo81890.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.TinyWish;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我要认领
 *
 */
public class TinyWishClaimActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key under which the launching intent carries the serialized TinyWish. The detail
	 * screen writes the intent with this same constant.
	 */
	public static String INTENT_KEY_TINY_WISH="tiny_wish";
	/**
	 * Message codes handled by myHandler. Worker threads post these so that dialog, toast and
	 * finish calls run on the handler's thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SUBMIT_SUCCESS = 5;
	private static final int SHOW_DIALOG_SUBMIT_SUCCESS = 10;
	private static final int SHOW_DIALOG_SUBMIT_FAIL = 11;

	@InjectView(R.id.edittext_remark)
	EditText etRemark;

	@InjectView(R.id.edittext_name)
	EditText etName;

	@InjectView(R.id.textview_back)
	TextView tvBack;

	@InjectView(R.id.textview_submit)
	TextView tvSubmit;

	@InjectView(R.id.edittext_phone)
	EditText etPhone;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.edittext_idcard)
	EditText etIdcard;

	private ProgressDialog mProgressDialog;

	/**
	 * Trimmed form values. onClick fills them before SubmitClaimThread starts, and the thread
	 * reads them for the request.
	 */
	private String name="";
	private String idcard="";
	private String phone="";
	private String remark="";

	/**
	 * The wish being claimed, whose id is sent with the claim. It stays null if the extra is
	 * missing or cannot be cast.
	 */
	private TinyWish tinyWish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiny_wish_claim_activity);
		ButterKnife.inject(this);

		try{
			tinyWish=(TinyWish)getIntent().getSerializableExtra(TinyWishClaimActivity.INTENT_KEY_TINY_WISH);
		}catch (Exception e){
			e.printStackTrace();
		}

		initViews();
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		tvTitle.setText("我要认领");

		tvBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.textview_submit:
					// Inputs are trimmed, so text made only of spaces counts as empty. For
					// example, "  abc " is stored as "abc".
					name=etName.getText().toString().trim();
					phone=etPhone.getText().toString().trim();
					idcard=etIdcard.getText().toString().trim();
					remark=etRemark.getText().toString().trim();

					// Checks run in the order name, phone, ID number and stop at the first empty
					// one, so only one toast shows. Remark may stay empty.
					if(TextUtils.isEmpty(name)){
						Utils.showToast(this, "请输入联系人姓名");
						return;
					}
					if(TextUtils.isEmpty(phone)){
						Utils.showToast(this, "请输入联系电话");
						return;
					}
					if(TextUtils.isEmpty(idcard)){
						Utils.showToast(this, "请输入身份证号码");
						return;
					}

					// Each valid tap starts a new thread. The fields are set before start, which
					// the thread relies on.
					new SubmitClaimThread().start();

					break;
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

		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				default:
					break;
			}
		}
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_VIEW:
					try {

						if (MyApplication.user != null) {
							String tmp = MyApplication.user.getName();
							if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case SHOW_PROGRESS_DIALOG://显示进度对话框
					try {
						// Any dialog still open is dismissed and dropped first, so repeated posts
						// do not stack progress dialogs.
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}

						mProgressDialog = Utils.getProgressDialog(TinyWishClaimActivity.this, (String) msg.obj);
						mProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DISMISS_PROGRESS_DIALOG://退出进度对话框
					try {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE://显示吐司信息
					try {
						Utils.showToast(TinyWishClaimActivity.this, msg.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SUBMIT_SUCCESS:
					try {
						etPhone.setText("");
						setResult(RESULT_OK);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case SHOW_DIALOG_SUBMIT_SUCCESS://显示提交成功提示
					try {
						String content = msg.obj.toString();
						if(TextUtils.isEmpty(content)){
							content="";
						}
						// The dialog cannot be cancelled, so the only way out is the button. The
						// button returns RESULT_OK and finishes, and the detail screen reacts to
						// that result by fetching the wish again.
						new AlertDialog.Builder(TinyWishClaimActivity.this)
								.setTitle("提示").setMessage(content)
								.setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {
											dialog.dismiss();
											setResult(RESULT_OK);
											finish();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).create().show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_DIALOG_SUBMIT_FAIL://显示提交失败提示
					try {
						String content = msg.obj.toString();
						if(TextUtils.isEmpty(content)){
							content="";
						}
						// The failure dialog only closes itself and leaves the form filled, so the
						// user can edit the values and submit again.
						new AlertDialog.Builder(TinyWishClaimActivity.this)
								.setTitle("提示").setMessage(content)
								.setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).create().show();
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
	 * Shared between SubmitClaimThread and its HTTP callbacks. message holds the text for the
	 * result dialog, and success picks which dialog is shown.
	 */
	String message=null;
	boolean success=false;

	//提交认领
	private class SubmitClaimThread extends Thread {
		/**
		 * Posts show-progress, checks the network, sends the claim, then posts a result dialog
		 * followed by dismiss. myHandler handles these in the order they were posted.
		 */
		public void run() {
			super.run();

			Message msg=new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);


			//1、检测是否有网络
			try {
				boolean isNetWorkExist = Utils.getNetWorkStatus(TinyWishClaimActivity.this);
				// With no network, it toasts the connection error, closes the progress dialog and
				// returns without a result dialog. If the check itself throws, the request is
				// still attempted.
				if (!isNetWorkExist) {
					message = getString(R.string.connection_error);
					Message msg3 = new Message();
					msg3.what = SHOW_TOAST_MESSAGE;
					msg3.obj = message;
					myHandler.sendMessage(msg3);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			//2、连接网络
			try {
				// Reset so that a value left from an earlier submit cannot choose the success
				// dialog.
				success=false;

				HttpUtils.tinyWishClaimNew(tinyWish.getId(),name,phone,idcard,remark,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
							if (response != null) {
								String status = response.optString("status");
								// Status "1", compared ignoring case, marks success. In both
								// branches the server's message field becomes the dialog text, and
								// optString gives an empty string when that field is absent.
								if ("1".equalsIgnoreCase(status)) {
									success=true;

									message = response.optString("message");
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
						LogUtils.logDebug("*****onFaile="+responseString);
						// On HTTP failure, the raw response text becomes the failure dialog's
						// message.
						message = responseString;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (success) {
				Message msg3 = new Message();
				msg3.what = SHOW_DIALOG_SUBMIT_SUCCESS;
				msg3.obj = message;
				myHandler.sendMessage(msg3);
			} else {
				Message msg2 = new Message();
				msg2.what = SHOW_DIALOG_SUBMIT_FAIL;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}

			// Posted after the result dialog, so the progress dialog is closed once the outcome
			// has been queued.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
