/*
 * Edits one text item of the user's profile and sends the new value to the server. The caller puts
 * a type code and the current value in the intent, and onCreate reads them. A REFRESH_VIEW message
 * then picks the title and fills the edit box. Pressing save trims the input and checks it for
 * that type, then an UpdateUserInfoThread posts progress, toast and result messages to myHandler,
 * which runs them on the main thread. On success the saved value goes back to the caller under
 * INTENT_KEY_RESULT with RESULT_OK.
 */
package com.dream.ningbo81890.my;

import android.app.ProgressDialog;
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
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonInfoChangeInputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared with the caller: type and value arrive under the first two, and the saved
     * value is returned under INTENT_KEY_RESULT.
     */
    public static String INTENT_KEY_TYPE = "type";
    public static String INTENT_KEY_VALUE = "value";
    public static String INTENT_KEY_RESULT = "result";


    /**
     * Message codes for myHandler. onCreate and onActivityResult send REFRESH_VIEW, and the worker
     * thread sends the other four.
     */
    private static final int REFRESH_VIEW = 0x01;

    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_TOAST_MESSAGE = 0x04;
    private static final int UPDATE_SUCCESS = 0x05;

    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.edittext_name)
    EditText etName;
    @InjectView(R.id.textview_save)
    TextView tvSave;
    @InjectView(R.id.textview_title)
    TextView tvTitle;


    private ProgressDialog mProgressDialog;

    /**
     * type holds a numeric code as text, with 1, 3, 4 and 5 handled. value is first the caller's
     * text and is later replaced by the trimmed input on save.
     */
    private String type = "";
    private String value = "";

    /**
     * Built while the activity is constructed on the main thread, so messages sent from
     * UpdateUserInfoThread are handled there, where views and dialogs may be touched. Each case
     * catches its own exceptions, so one failing message does not stop later ones.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        String txt = "";
                        // Maps the code to a title: 1 name, 3 ID number, 4 phone, 5 e-mail. Any
                        // other number leaves the title empty. A non-numeric type throws here and
                        // is caught below, which skips both setText calls.
                        switch (Integer.parseInt(type)) {
                            case 1:
                                txt = "姓名";
                                break;

                            case 3:
                                txt = "证件号";
                                break;

                            case 4:
                                txt = "手机号";
                                break;
                            case 5:
                                txt = "E-mail";
                                break;
                        }

                        tvTitle.setText(txt);
                        etName.setText(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Closes and drops any dialog still open, so repeated uploads do not stack
                        // dialogs.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String here; the worker passes the progress text
                        // resource.
                        mProgressDialog = Utils.getProgressDialog(PersonInfoChangeInputActivity.this, (String) msg.obj);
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
                        // If msg.obj is null, toString throws and the catch means no toast is
                        // shown.
                        Utils.showToast(PersonInfoChangeInputActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case UPDATE_SUCCESS:
                    try {
                        // Returns the value that onClick stored as trimmed input, then closes the
                        // screen. The DISMISS_PROGRESS_DIALOG queued after this message is still
                        // handled.
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_KEY_RESULT, value);
                        setResult(RESULT_OK, intent);
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by UpdateUserInfoThread and its response callbacks. success marks that the server
     * accepted the change, and message holds the text to toast otherwise.
     */
    String message = null;
    boolean success = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_change_input_activity);
        ButterKnife.inject(this);
        initViews();

        try {
            // Either extra may be absent. A missing type is repaired below, while value may stay
            // null.
            type = getIntent().getStringExtra(INTENT_KEY_TYPE);
            value = getIntent().getStringExtra(INTENT_KEY_VALUE);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // A missing type, or the literal text "null", falls back to 1, so the screen defaults to
        // name editing.
        if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
            type = "1";
        }

        // Sets title and text through the handler, the same path onActivityResult uses.
        myHandler.sendEmptyMessage(REFRESH_VIEW);


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaves the title empty until REFRESH_VIEW sets it, and sends back and save clicks to
     * onClick.
     */
    private void initViews() {
        tvTitle.setText("");
        tvBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.textview_save:
                    // Stores the trimmed input in value before the checks, so the thread uploads
                    // the trimmed text and UPDATE_SUCCESS returns it.
                    value = etName.getText().toString().trim();

                    // Each handled type rejects empty input and the literal "null" with a toast
                    // and returns before any upload. A type with no case goes straight to the
                    // upload.
                    switch (Integer.parseInt(type)) {
                        case 1:
                            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                                Utils.showToast(this, "请输入姓名");
                                return;
                            }

                            break;

                        case 3:
                            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                                Utils.showToast(this, "请输入证件号");
                                return;
                            }

                            break;

                        case 4:
                            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                                Utils.showToast(this, "请输入手机号");
                                return;
                            }
                            // Only length is checked: a 10-character entry such as "1234567890" is
                            // rejected, while 11 or more characters pass whatever they are.
                            if (value.length() < 11) {
                                Utils.showToast(this, "手机号不正确");
                                return;
                            }
                            break;
                        case 5:
                            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                                Utils.showToast(this, "请输入E-mail");
                                return;
                            }
                            // One "@" anywhere is enough: "a@b" passes and "ab" is rejected.
                            if (!value.contains("@")) {
                                Utils.showToast(this, "邮箱格式不正确");
                                return;
                            }
                            break;

                    }

                    // The network call runs off the main thread, and its outcome comes back only
                    // through myHandler.
                    new UpdateUserInfoThread().start();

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
        // Refreshes title and text when a screen started with request code 0x01 returns RESULT_OK;
        // any other code or result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0x01:

                        try {

                            myHandler.sendEmptyMessage(REFRESH_VIEW);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                break;
        }
    }


    /**
     * Uploads type and value once and reports through myHandler in order: progress dialog first,
     * then either a toast or UPDATE_SUCCESS, then dismissal.
     */
    private class UpdateUserInfoThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Default error text, kept unless a later step replaces it.
            message = getString(R.string.error_code_message_unknown);
            try {
                // With no network it toasts the connection error, closes the dialog and ends
                // without calling the server. If the status check itself throws, the upload is
                // still attempted.
                boolean connected = Utils.getNetWorkStatus(PersonInfoChangeInputActivity.this);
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
                // account and password are not declared in this class and come from its
                // superclasses. The callbacks write the shared fields: a status of "1" sets
                // success, any other status keeps the server's message, and a failure keeps the
                // raw response text.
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
                // A throw from the call itself replaces the default text with the exception's
                // message.
                e.printStackTrace();
                message = e.getMessage();
            }

            // success and message are read as soon as changeUserInfo returns, so only values the
            // callbacks set by then count. Otherwise the default unknown-error text is toasted.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            } else {
                myHandler.sendEmptyMessage(UPDATE_SUCCESS);

            }
            // Sent after both outcomes, so the dialog closes whether the upload succeeded or not.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
