/*
 * Shows a donation form for one crowdfunding item passed in the launching Intent and checks that
 * name, phone and amount are filled. It then submits them with the chosen payment type on a
 * background thread. SubmitThread reaches the UI only through myHandler: a progress dialog, then
 * either a connection-error toast or a result dialog, then a dismiss. The request callbacks write
 * the shared fields success and message, which the thread reads after the HttpUtils call returns
 * to choose the success or failure dialog. Confirming the success dialog sets RESULT_OK and
 * finishes.
 */
package com.dream.ningbo81890.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.PublicWelfareCrowdFund;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 公益众筹 我要捐款
 */
public class PublicWelfareCrowdFundingClaimActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key that should hold a PublicWelfareCrowdFund; its id is sent with the
	 * donation.
	 */
	public static String INTENT_KEY_VENTURE_PHILANTHROPY = "venture_philanthropy";

	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SHOW_DIALOG_SUBMIT_SUCCESS = 10;
	private static final int SHOW_DIALOG_SUBMIT_FAIL = 11;

	/** 支付方式，下标即 paytype：0 微信（支付宝） 1 支行转账 2 现金 */
	private static final String[] PAY_TYPES = { "微信（支付宝）", "支行转账", "现金" };

	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_submit)
	TextView tvSubmit;
	@InjectView(R.id.edittext_name)
	EditText etName;
	@InjectView(R.id.edittext_phone)
	EditText etPhone;
	@InjectView(R.id.edittext_money)
	EditText etMoney;
	@InjectView(R.id.spinner_type)
	Spinner spinnerType;

	/**
	 * Copied from the form in onClick before SubmitThread starts, then read by that thread.
	 */
	private String name = "";
	private String phone = "";
	private String money = "";
	/**
	 * Defaults to "0", the first PAY_TYPES entry, and onClick overwrites it on every submit.
	 */
	private String payType = "0";

	private ProgressDialog mProgressDialog;

	private PublicWelfareCrowdFund publicWelfareCrowdFund;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_welfare_crowd_funding_claim_activity);
		ButterKnife.inject(this);

		try {
			// A missing extra leaves the field null, and a value of another type throws here, is
			// caught and also leaves it null. In either case getId() in SubmitThread throws, its
			// catch prints it, and the failure dialog shows the unknown-error text.
			publicWelfareCrowdFund = (PublicWelfareCrowdFund) getIntent()
					.getSerializableExtra(INTENT_KEY_VENTURE_PHILANTHROPY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	private void initViews() {
		tvTitle.setText("我要捐款");
		tvBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);

		// Spinner entries come straight from PAY_TYPES, so the selected position maps to the
		// paytype code.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, PAY_TYPES);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_submit:
				name = etName.getText().toString().trim();
				phone = etPhone.getText().toString().trim();
				money = etMoney.getText().toString().trim();
				payType = String.valueOf(spinnerType.getSelectedItemPosition());
				// Checks run in the order name, phone, amount; only the first empty field is
				// reported and nothing is sent.
				if (TextUtils.isEmpty(name)) {
					Utils.showToast(this, "请输入姓名");
					break;
				}
				if (TextUtils.isEmpty(phone)) {
					Utils.showToast(this, "请输入联系电话");
					break;
				}
				if (TextUtils.isEmpty(money)) {
					Utils.showToast(this, "请输入捐款金额");
					break;
				}
				new SubmitThread().start();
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

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				try {
					// An earlier dialog is dismissed and dropped before a new one is shown, so at
					// most one progress dialog is tracked.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							PublicWelfareCrowdFundingClaimActivity.this, (String) msg.obj);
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
					Utils.showToast(PublicWelfareCrowdFundingClaimActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_DIALOG_SUBMIT_SUCCESS:
			case SHOW_DIALOG_SUBMIT_FAIL:
				try {
					// 成功时点确定返回 RESULT_OK，详情页据此刷新
					final boolean ok = msg.what == SHOW_DIALOG_SUBMIT_SUCCESS;
					// The dialog cannot be cancelled, so the user must press OK; on failure that
					// only closes it and the form stays open for another try.
					new AlertDialog.Builder(PublicWelfareCrowdFundingClaimActivity.this)
							.setTitle("提示").setMessage(msg.obj == null ? "" : msg.obj.toString())
							.setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if (ok) {
										setResult(RESULT_OK);
										finish();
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
	 * Shared between SubmitThread and its response callbacks; reset before each request.
	 */
	String message = null;
	boolean success = false;

	// 提交捐款
	private class SubmitThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);
			try {
				// With no connection, the thread shows the toast, dismisses progress and returns
				// without sending a request.
				if (!Utils.getNetWorkStatus(PublicWelfareCrowdFundingClaimActivity.this)) {
					Message msg1 = new Message();
					msg1.what = SHOW_TOAST_MESSAGE;
					msg1.obj = getString(R.string.connection_error);
					myHandler.sendMessage(msg1);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Resets the outcome so a previous submit's result is not reused; unless a
				// callback changes them, the failure dialog shows the unknown-error text.
				success = false;
				message = getString(R.string.error_code_message_unknown);
				HttpUtils.claimPublicWelfareCrowdFunding(publicWelfareCrowdFund.getId(), name, phone,
						money, payType, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
									// Only a status of "1", compared case-insensitively, counts as
									// success; a missing status gives "" and fails. A missing
									// message gives "", which replaces the default text.
									success = "1".equalsIgnoreCase(response.optString("status"));
									message = response.optString("message");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString,
									Throwable throwable) {
								LogUtils.logDebug("*****onFaile=" + responseString);
								// On failure the raw response text becomes the dialog message, and
								// success stays false.
								message = responseString;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg2 = new Message();
			// The result dialog is posted before the dismiss, and both are handled in that order
			// on the main thread.
			msg2.what = success ? SHOW_DIALOG_SUBMIT_SUCCESS : SHOW_DIALOG_SUBMIT_FAIL;
			msg2.obj = message;
			myHandler.sendMessage(msg2);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
