/*
 * A form screen that signs the user up as a temporary volunteer for the activity object passed in
 * the launching intent. onCreate binds the views and reads that object. Tapping the two sex
 * buttons toggles their styling and the chosen value. Tapping submit copies the text fields into
 * member strings, checks the required ones, and starts a worker thread. The thread posts messages
 * to a Handler on the main thread to show progress, report a missing connection, and finally show
 * a success or failure dialog. It sends the form values through HttpUtils and collects the outcome
 * in the shared success and message fields. Confirming the success dialog sets RESULT_OK and
 * closes the screen.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.dream.ningbo81890.model.SearchActivity;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class SearchActivityTmpVolunteerJoinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller puts the serialized SearchActivity; onCreate reads
     * it back.
     */
    public static String INTENT_KEY_SEARCH_ACTIVITY = "search_activity";

    /**
     * The generated injector assigns these fields directly from the same package, so none of them
     * may be private.
     */
    @InjectView(R.id.textview_submit)
    TextView tvSubmit;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_sex_male)
    TextView tvSexMale;
    @InjectView(R.id.edittext_idcard)
    EditText etIdcard;
    @InjectView(R.id.edittext_time)
    EditText etTime;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.edittext_phone)
    EditText etPhone;
    @InjectView(R.id.edittext_workplace)
    EditText etWorkplace;
    @InjectView(R.id.edittext_name)
    EditText etName;
    @InjectView(R.id.edittext_mobile)
    EditText etMobile;
    @InjectView(R.id.textview_sex_female)
    TextView tvSexFemale;

    /**
     * Cached in onCreate so the worker thread can look up its string resources.
     */
    private Resources resources;
    /**
     * Stays null if the extra is absent or is not a SearchActivity; the worker thread reads its
     * project id.
     */
    private SearchActivity searchActivity;
    /**
     * Form values, copied from the text fields on submit and read later by the worker thread.
     */
    private String time="";
    private String idcard="";
    private String name="";
    /**
     * Starts as the value the male button sets, so a submit made without tapping either sex button
     * sends this value.
     */
    private String sex="男";
    private String mobile="";
    private String phone="";
    private String workplace="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_tmp_volunteer_join_activity);
        // Must run before initViews, which dereferences the bound views.
        ButterKnife.inject(this);// 注入所有field
        resources = getResources();
        initViews();
        // Any exception from the extra lookup or the cast is swallowed, which leaves
        // searchActivity null.
        try {
            searchActivity = (SearchActivity) getIntent().getSerializableExtra(INTENT_KEY_SEARCH_ACTIVITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the title text and routes all four clickable views to onClick.
     */
    private void initViews() {
        tvTitle.setText("我是临时志愿者");
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvSexMale.setOnClickListener(this);
        tvSexFemale.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            // Every branch runs inside one try, so any exception is printed and the tap is
            // otherwise ignored.
            switch (v.getId()) {
                case R.id.textview_submit:
                    // All six fields are read and trimmed before validation, so the thread always
                    // sees the current input. Whitespace-only input counts as empty.
                    idcard = etIdcard.getText().toString().trim();
                    name = etName.getText().toString().trim();
                    phone = etPhone.getText().toString().trim();
                    mobile = etMobile.getText().toString().trim();
                    workplace = etWorkplace.getText().toString().trim();
                    time = etTime.getText().toString().trim();
                    // Checks run in order: id card, name, sex, mobile. Only the first missing
                    // value is reported, so leaving both id card and name blank shows only the id
                    // card toast. Phone, workplace and time are optional.
                    if (TextUtils.isEmpty(idcard)) {
                        Utils.showToast(this, "请输入身份证号码");
                    } else if (TextUtils.isEmpty(name)) {
                        Utils.showToast(this, "请输入姓名");
                    } else if (TextUtils.isEmpty(sex)) {
                        Utils.showToast(this, "请输入性别");
                    } else if (TextUtils.isEmpty(mobile)) {
                        Utils.showToast(this, "请输入手机号");
                    } else {
                        // Each valid submit starts a new thread, so a second tap while a request
                        // runs starts another one.
                        new JoinActivityThread().start();
                    }
                    break;
                // Swaps the highlight colors and backgrounds between the two sex buttons and
                // records the chosen value.
                case R.id.textview_sex_male:
                    tvSexMale.setTextColor(getResources().getColor(R.color.white));
                    tvSexFemale.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    tvSexMale.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvSexFemale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    sex="男";
                    break;
                case R.id.textview_sex_female:
                    tvSexMale.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    tvSexFemale.setTextColor(getResources().getColor(R.color.white));
                    tvSexMale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvSexFemale.setBackgroundResource(R.drawable.btn_yellow_corner);
                    sex="女";
                    break;
                // Closes the screen without setting a result.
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
     * Message codes handled by myHandler. The worker thread posts them so that every dialog and
     * toast runs on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    private static final int JOIN_SUCCESS = 10;

    private static final int SHOW_DIALOG_JOIN_SUCCESS = 11;
    private static final int SHOW_DIALOG_JOIN_FAIL = 12;

    /**
     * Only read and written inside myHandler, so it is only touched on the main thread.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Created with the default constructor during activity construction, so it is bound to the
     * main thread's looper.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Ends the screen with RESULT_OK, skipping any dialog.
                case JOIN_SUCCESS:
                    try {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    // Dismisses and drops any existing dialog first, so repeated submits never
                    // stack progress dialogs. msg.obj carries the dialog text.
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(SearchActivityTmpVolunteerJoinActivity.this,
                                (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only dismisses a showing dialog; the reference is kept until the next
                        // SHOW_PROGRESS_DIALOG replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(SearchActivityTmpVolunteerJoinActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_DIALOG_JOIN_SUCCESS:
                    // The dialog cannot be cancelled, so the user has to press the button, which
                    // sets RESULT_OK and finishes.
                    try {
                        String message = msg.obj.toString();
                        if (TextUtils.isEmpty(message))
                            message = "";

                        new AlertDialog.Builder(SearchActivityTmpVolunteerJoinActivity.this).setTitle("提示").setMessage(message)
                                .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    setResult(Activity.RESULT_OK);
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
                case SHOW_DIALOG_JOIN_FAIL:
                    try {
                        // A null or empty message becomes an empty string. Pressing the button
                        // only closes the dialog, so the form stays open for editing and
                        // resubmitting.
                        String message = (String) msg.obj;
                        if (TextUtils.isEmpty(message))
                            message = "";

                        new AlertDialog.Builder(SearchActivityTmpVolunteerJoinActivity.this).setTitle("提示").setMessage(message)
                                .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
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
            }
        }
    };

    /**
     * Shared between the worker thread and the response callbacks: the callbacks write these
     * fields, and the thread reads them after the request call returns.
     */
    String message = null;
    boolean success = false;

    /**
     * Runs the submit: show progress, check the network, send the request, then post a result
     * dialog and dismiss the progress dialog.
     */
    private class JoinActivityThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg);

            message = null;
            try {
                // When offline, the thread shows a toast, dismisses the progress dialog and
                // returns without sending anything. An exception from the check itself is
                // swallowed and the request still goes ahead.
                boolean connected = Utils.getNetWorkStatus(SearchActivityTmpVolunteerJoinActivity.this);
                if (connected == false) {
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
                // Reset before every request so that an earlier success does not carry over into
                // this attempt.
                success = false;
                // Arguments follow HttpUtils' order: project id, id card, name, sex, phone,
                // mobile, workplace, time. If no SearchActivity was passed, getProjectid throws,
                // and the catch below puts the unknown-error text into message for the failure
                // dialog.
                HttpUtils.tmpVolunteerJoinVolunteerActivity(searchActivity.getProjectid(),
                        idcard,name, sex,phone, mobile,workplace, time,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                                    if (response != null) {
                                        // Only a status string equal to "1" (case ignored) counts
                                        // as success. For example, {"status":"1","message":"ok"}
                                        // sets success to true and message to "ok". Any other
                                        // status keeps success false but still takes the server
                                        // message.
                                        String status = response.optString("status");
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
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                LogUtils.logDebug("*****onFaile=" + responseString);
                                message = responseString;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // Chooses the dialog from success. A null message shows as an empty failure dialog.
            if (success) {
                Message msg2 = new Message();
                msg2.what = SHOW_DIALOG_JOIN_SUCCESS;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_DIALOG_JOIN_FAIL;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            // Queued after the result message. The handler processes messages in order, so the
            // progress dialog closes right after the result dialog appears.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
