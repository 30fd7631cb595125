/*
 * Team manager login screen that checks the entered account and password, sends them to the server
 * on a background thread and closes with RESULT_OK when the server accepts them. LoginThread
 * reports progress, errors and success by posting message codes to myHandler, which does all
 * dialog, toast and finish work. The response callback and the thread share the fields success,
 * message and jgTag. On success the callback saves the credentials and response in preferences,
 * and the handler broadcasts jgTag to MainActivity before finishing.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.dream.ningbo81890.MainActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.CompanyServer;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class TeamManagerLoginActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.textview_login)
    TextView tvLogin;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.edittext_password)
    EditText etPassword;
    @InjectView(R.id.edittext_account)
    EditText etAccount;
    private static final int LOGIN_SUCCESS = 1;//登录成功
    private static final int SHOW_PROGRESS_DIALOG = 2;//显示加载对话框
    private static final int DISMISS_PROGRESS_DIALOG = 3;//关闭加载对话框
    private static final int SHOW_TOAST_MESSAGE = 4;//显示提示信息
    private static final int FINISH_ACTIVITY = 5;//关闭页面
    /**
     * Copied from the input fields on each login click, then read by LoginThread and the response
     * callback and saved to preferences on success.
     */
    private String iAccount = "", iPassword = "";
    private CompanyServer companyServer = new CompanyServer();
    private ProgressDialog mProgressDialog;
    /**
     * Set from the response's "jgTag" on success and broadcast by the LOGIN_SUCCESS case when it
     * is neither empty nor the text "null".
     */
    private String jgTag = "";
    private Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_login_activity);
        ButterKnife.inject(this);
        resources = getResources();
        initViews();
        // Prefills the form from fields inherited from the base activity, so a saved account and
        // password show again on return.
        etAccount.setText(accountTeamManager);
        etPassword.setText(passwordTeamManager);
    }

    private void initViews() {
        tvTitle.setText("登录");
        tvLogin.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_login:
                    iAccount = etAccount.getText().toString();
                    iPassword = etPassword.getText().toString();
                    // The account is checked before the password, so with both empty only the
                    // account prompt appears; the request starts only when both are non-empty, and
                    // each such click starts its own LoginThread.
                    if (TextUtils.isEmpty(iAccount)) {
                        Utils.showToast(this, "请输入账号");
                    } else if (TextUtils.isEmpty(iPassword)) {
                        Utils.showToast(this, "请输入密码");
                    } else {
                        new LoginThread().start();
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
     * Created during field initialisation, so it handles messages on the thread that builds the
     * activity; LoginThread posts its UI work here rather than touching views itself.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    //登录成功
                    try {
                        //发广播设置激光推送的tag
                        if (!TextUtils.isEmpty(jgTag) && !"null".equalsIgnoreCase(jgTag)) {
                            Intent intent = new Intent();
                            intent.putExtra(MainActivity.INTENT_KEY_TAG, jgTag);
                            intent.setAction(MainActivity.ACTION_SET_TAG);
                            sendBroadcast(intent);
                        }
                        // RESULT_OK lets the activity that started this screen know the login
                        // succeeded.
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    //关闭加载对话框
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    //显示加载对话框
                    try {
                        // Any earlier dialog is dismissed and dropped first, so only one progress
                        // dialog is on screen at a time; msg.obj must be the String to display.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(TeamManagerLoginActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    //显示提示信息
                    try {
                        // If msg.obj is null, toString throws inside this try, the exception is
                        // only printed and no toast is shown.
                        Utils.showToast(TeamManagerLoginActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FINISH_ACTIVITY:
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Shared between LoginThread and its response callbacks: success marks an accepted login and
     * message holds the text for the failure toast.
     */
    String message = null;
    boolean success = false;

    //执行登录的线程
    private class LoginThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The progress dialog is requested before the network check, so every exit from run
            // also posts DISMISS_PROGRESS_DIALOG.
            android.os.Message msg = new android.os.Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            //检查网络连接
            message = resources.getString(R.string.error_code_message_unknown);
            try {
                // An exception from the network check is only printed and the request still goes
                // ahead.
                boolean isNetWorkAvailable = Utils.getNetWorkStatus(TeamManagerLoginActivity.this);
                // When offline, the toast and dismiss messages are posted and the request is
                // skipped entirely.
                if (!isNetWorkAvailable) {
                    message = resources.getString(R.string.connection_error);
                    android.os.Message msg2 = new android.os.Message();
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
                // Cleared before each request so an earlier successful attempt does not carry
                // over.
                success=false;
                HttpUtils.teamManagerLogin(iAccount, iPassword, "1", new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // Only a status equal to "1", ignoring case, counts as success;
                                // then the account, password and full response JSON are stored
                                // under the team manager keys.
                                if ("1".equalsIgnoreCase(status)) {
                                    success=true;
                                    preferencesSettings.setPreferenceValue(
                                            SharedPreferencesSettings.KEY_ACCOUNT_TEAM_MANAGER, iAccount);
                                    preferencesSettings.setPreferenceValue(
                                            SharedPreferencesSettings.KEY_PASSWORD_TEAM_MANAGER, iPassword);
                                    preferencesSettings.setPreferenceValue(
                                            SharedPreferencesSettings.KEY_USER_INFO_TEAM_MANAGER, response.toString());
                                    jgTag = response.optString("jgTag");//激光推送的tag，不为空，则用广播传递tag
                                } else {
                                    // For any other status the server's own message text becomes
                                    // the failure toast.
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
                        // The response body of the failed request becomes the toast text, and it
                        // may be null.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }

            // Chooses between closing via LOGIN_SUCCESS and showing the current message as a
            // toast, based on the success flag.
            if (success) {
                myHandler.sendEmptyMessage(LOGIN_SUCCESS);
            } else {
                android.os.Message mesage = new android.os.Message();
                mesage.what = SHOW_TOAST_MESSAGE;
                mesage.obj = TeamManagerLoginActivity.this.message;
                myHandler.sendMessage(mesage);
            }
            // The dismiss is posted on both branches, after the success or toast message.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
