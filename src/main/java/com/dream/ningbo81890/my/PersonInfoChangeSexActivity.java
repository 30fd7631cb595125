/*
 * Lets the user pick one of two sex options and sends the change to the server. onCreate reads the
 * current value and type from the intent, remembers the value as serverValue, and checks the
 * matching row by simulating a click on it. Tapping a row swaps the check icons and sets value. OK
 * closes at once when value still equals serverValue; otherwise an UpdateUserInfoThread uploads
 * type and value and reports through myHandler on the main thread. On success value returns to the
 * caller under INTENT_KEY_RESULT with RESULT_OK.
 */
package com.dream.ningbo81890.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PersonInfoChangeSexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared with the caller: the current value and type arrive under the first two,
     * and the chosen value is returned under INTENT_KEY_RESULT.
     */
    public static String INTENT_KEY_TYPE = "type";
    public static String INTENT_KEY_VALUE = "value";
    public static String INTENT_KEY_RESULT = "result";


    private static final int REFRESH_VIEW = 0x01;

    /**
     * Codes the worker thread sends to myHandler.
     */
    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_TOAST_MESSAGE = 0x04;
    private static final int UPDATE_SUCCESS = 0x05;

    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.imageview_male)
    ImageView ivMale;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.imageview_female)
    ImageView ivFemale;
    @InjectView(R.id.linearlayout_female)
    LinearLayout llFemale;
    @InjectView(R.id.textview_ok)
    TextView tvOk;
    @InjectView(R.id.linearlayout_male)
    LinearLayout llMale;


    private ProgressDialog mProgressDialog;

    private String type = "";
    private String value = "";

    /**
     * Built on the main thread while the activity is constructed, so worker messages are handled
     * where dialogs and finish may be used. Each case catches its own exceptions.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Closes and drops any earlier dialog before showing a new one.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(PersonInfoChangeSexActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Does nothing when no dialog exists or it is already closed.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case SHOW_TOAST_MESSAGE:
                    try {
                        // If msg.obj is null, toString throws, and the catch means no toast is
                        // shown.
                        Utils.showToast(PersonInfoChangeSexActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case UPDATE_SUCCESS:
                    try {
                        // Returns the chosen value and closes. The DISMISS_PROGRESS_DIALOG queued
                        // after this message is still handled.
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_KEY_RESULT, value);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * The value the caller sent, compared on OK to skip an upload when nothing changed. It stays
     * empty when the caller sent no usable value.
     */
    private String serverValue = "";

    /**
     * Written by UpdateUserInfoThread and its response callbacks, then read by the same thread to
     * pick the message to send.
     */
    String message = null;
    boolean success = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_change_sex_activity);
        ButterKnife.inject(this);
        // initViews must run before the intent is read, so the row listeners are attached when
        // performClick fires below.
        initViews();

        try {
            value = getIntent().getStringExtra(INTENT_KEY_VALUE);
            type = getIntent().getStringExtra(INTENT_KEY_TYPE);

            // An empty or "null" value leaves both rows unchecked. Any other value becomes
            // serverValue, but only the two option texts check a row.
            if (!(TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value))) {
                serverValue = value;
                if ("男".equalsIgnoreCase(value)) {
                    // performClick goes through onClick, which sets the icon and reassigns value
                    // to the same text.
                    llMale.performClick();
                } else if ("女".equalsIgnoreCase(value)) {
                    llFemale.performClick();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void initViews() {
        tvTitle.setText("性别");
        tvBack.setOnClickListener(this);
        llMale.setOnClickListener(this);
        llFemale.setOnClickListener(this);
        tvOk.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.textview_ok:

                    // Case-insensitive compare with the starting value. For example, starting at
                    // "男" and tapping that row again closes without setResult, so the caller gets
                    // RESULT_CANCELED.
                    if (value.equalsIgnoreCase(serverValue)) {
                        finish();
                        return;
                    }

                    new UpdateUserInfoThread().start();

                    break;

                case R.id.linearlayout_male:
                    // Both icons are turned off first, so only the tapped row shows as checked.
                    resetChoose();
                    ivMale.setImageResource(R.drawable.radio_blue_check_on);
                    value = "男";
                    break;

                case R.id.linearlayout_female:
                    resetChoose();
                    ivFemale.setImageResource(R.drawable.radio_blue_check_on);
                    value = "女";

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
     * Sets both icons to the unchecked image; each row handler then checks its own.
     */
    private void resetChoose() {
        ivMale.setImageResource(R.drawable.radio_blue_check_off);
        ivFemale.setImageResource(R.drawable.radio_blue_check_off);
    }

    /**
     * Uploads type and value once and reports through myHandler: progress first, then a toast or
     * UPDATE_SUCCESS, then dismissal.
     */
    private class UpdateUserInfoThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = getString(R.string.error_code_message_unknown);
            try {
                // With no network it toasts, closes the dialog and ends without calling the
                // server. A throw from the check still lets the upload run.
                boolean connected = Utils.getNetWorkStatus(PersonInfoChangeSexActivity.this);
                if (!connected) {
                    message = getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = false;
                // A status of "1" sets success, any other status keeps the server's message, and a
                // failure keeps the raw response text.
                HttpUtils.changeUserInfo(account, password, type, value, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");

                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;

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
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }

            // The shared fields are read right after changeUserInfo returns, so only callback
            // results set by then count. Otherwise the default unknown-error text is toasted.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            } else {
                myHandler.sendEmptyMessage(UPDATE_SUCCESS);

            }
            // Sent after both outcomes, so the dialog always closes once the server has been
            // called.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
