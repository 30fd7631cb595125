/*
 * Takes the mobile number a user typed and submits it through HttpUtils.findPassword on a
 * background thread. onClick validates on the UI thread. ForgetPasswordThread posts codes to
 * myHandler to show and hide a progress dialog and to show toasts, and a success code finishes the
 * activity with RESULT_OK. The thread and its response callback share state only through the
 * message and success fields. Unlike the change-password screen, nothing is written to
 * preferences.
 */
package com.dream.ningbo81890.my;

import android.app.ProgressDialog;
import android.content.res.Resources;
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
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * what codes for myHandler; the values match those in ChangePasswordActivity but are private
     * here, so this handler sees only its own codes.
     */
    private static final int FIND_PASSWORD_SUCCESS = 0x01;
    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_TOAST_MESSAGE = 0x04;
    private Resources resources;
    private ProgressDialog mProgressDialog;

    @InjectView(R.id.edittext_mobile)
    EditText etMobile;

    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_submit)
    TextView tvSubmit;

    /**
     * Snapshot of the mobile box taken on submit; the thread sends this value.
     */
    private String mobile = "";

    /**
     * Bound to the main looper because the field is initialized while the activity is constructed,
     * so all dialog and toast work happens there.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // msg.obj must be non-null; otherwise toString throws, the catch logs it and no
                // toast shows.
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(ForgetPasswordActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case FIND_PASSWORD_SUCCESS:
                    try {
                        // The caller receives RESULT_OK, then the screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Replaces any existing dialog rather than stacking a second one.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            mProgressDialog = null;
                        }

                        mProgressDialog = Utils.getProgressDialog(ForgetPasswordActivity.this,
                                (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Does nothing when no dialog exists or it is already hidden.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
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

    /**
     * Written by the thread and the HTTP callbacks; read when the thread posts its closing toast
     * and decides whether to finish.
     */
    String message = null;
    boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        // Runs after setContentView so the IDs resolve in the inflated layout.
        ButterKnife.inject(this);
        resources = getResources();
        initViews();
    }

    private void initViews() {
        tvTitle.setText("\u627e\u56de\u5bc6\u7801");
        // Submit and back share this activity as listener; onClick branches on the view ID.
        tvSubmit.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {

                case R.id.textview_submit:
                    // An empty number stops here with a toast and no request. Any non-empty text
                    // is sent as typed, with no format check.
                    mobile = etMobile.getText().toString();

                    if (TextUtils.isEmpty(mobile)) {
                        Utils.showToast(this, "\u8bf7\u8f93\u5165\u6ce8\u518c\u65f6\u7684\u624b\u673a\u53f7\u7801");
                    } else {
                        // A new thread starts on each accepted tap.
                        new ForgetPasswordThread().start();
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
     * 提交找回密码请求.
     */
    private class ForgetPasswordThread extends Thread {

        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            // The dialog text comes from the same progress resource the change-password screen
            // uses.
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Fallback toast text, used if neither a callback nor an exception replaces it.
            message = resources.getString(R.string.error_code_message_unknown);

            // 检查网络情况
            try {
                boolean isNetworkAvailable = Utils.getNetWorkStatus(ForgetPasswordActivity.this);

                // Without a network, the thread toasts the connection error, hides the dialog and
                // returns before any request. If the check itself throws, the exception is logged
                // and the request goes ahead.
                if (!isNetworkAvailable) {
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
                // Cleared before each request so only this run's callback can set it.
                success = false;

                HttpUtils.findPassword(mobile, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        try {
                            LogUtils.logHttpResponse("*****onSuccess="
                                    + response.toString());

                            if (response != null) {
                                String status = response.optString("status");

                                // Status "1" marks success. A response with status "1" sets
                                // success true, while "0" or a missing status leaves it false.
                                // Either way the server's message text is kept for the toast.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;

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
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        // A failed request shows the raw response body as the toast text.
                        message = responseString;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown by findPassword replaces the toast text with its message.
                message = e.getMessage();
            }

            // Final sequence: toast the current message, post FIND_PASSWORD_SUCCESS if success is
            // set, then dismiss the dialog.
            msg = new Message();
            msg.what = SHOW_TOAST_MESSAGE;
            msg.obj = message;
            myHandler.sendMessage(msg);

            if (success) {
                myHandler.sendEmptyMessage(FIND_PASSWORD_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
