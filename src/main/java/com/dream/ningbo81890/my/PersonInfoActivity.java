/*
 * Shows the logged-in user's profile details from the shared MyApplication.user object and lets
 * the user open edit screens for five of them. onCreate binds the views, starts a
 * GetUserInfoThread when the cached user lacks a usable username, and posts a refresh. The
 * background thread reloads the user through HttpUtils.getLoginVolunteer and reports back only by
 * posting messages to myHandler. The handler shows or hides the progress dialog, shows toasts and
 * refills the text views. Returning from an edit screen with RESULT_OK starts the thread again,
 * and the fields message and success carry results from the response callbacks back to the thread.
 */
package com.dream.ningbo81890.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.Utils;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for myHandler; the handler switch and every send must use these same values,
     * and any other value falls through the switch and is ignored.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    @InjectView(R.id.textview_true_name)
    TextView tvTruename;
    @InjectView(R.id.textview_card)
    TextView tvCard;
    @InjectView(R.id.textview_sex)
    TextView tvSex;
    @InjectView(R.id.textview_email)
    TextView tvEmail;
    @InjectView(R.id.textview_area)
    TextView tvArea;
    @InjectView(R.id.textview_user_name)
    TextView tvUsername;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_num)
    TextView tvNum;
    @InjectView(R.id.textview_phone)
    TextView tvPhone;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    /**
     * Holds at most one dialog: SHOW_PROGRESS_DIALOG dismisses and drops any earlier one before
     * creating a new one, while DISMISS_PROGRESS_DIALOG hides it but keeps the reference.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created during activity construction with no Looper argument, so it is bound to the main
     * thread that builds the activity. This is what lets GetUserInfoThread reach views and dialogs
     * through messages alone, and messages are handled in the order they are sent.
     */
    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case REFRESH_VIEW:
                    try {
                        // Nothing is drawn unless a user is logged in and MyApplication.user is
                        // set; otherwise the views keep their previous text.
                        if (Utils.isLogined(PersonInfoActivity.this) && null != MyApplication.user) {
                            // Every value goes through the same rule: empty, null, or the literal
                            // text "null" in any case becomes "". For example, a sex of "NULL"
                            // from the server shows as a blank field rather than the word.
                            String tmp = MyApplication.user.getUsername();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvUsername.setText(tmp);
                            // The getter-to-view pairing does not follow the names: getAreacode
                            // fills tvArea, getVolcode fills tvNum, getName fills tvTruename and
                            // getIdcardnum fills tvCard.
                            tmp = MyApplication.user.getAreacode();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }

                            tvArea.setText(tmp);
                            tmp = MyApplication.user.getVolcode();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvNum.setText(tmp);
                            tmp = MyApplication.user.getName();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvTruename.setText(tmp);
                            tmp = MyApplication.user.getSex();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvSex.setText(tmp);
                            tmp = MyApplication.user.getIdcardnum();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvCard.setText(tmp);
                            tmp = MyApplication.user.getMobile();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvPhone.setText(tmp);
                            tmp = MyApplication.user.getEmail();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvEmail.setText(tmp);

                        }
                    } catch (Exception e) {
                        // An exception from any getter or setText is only printed, so the fields
                        // after it stay unfilled for this refresh.
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // An earlier dialog is dismissed first, so two dialogs never stack and a
                        // still-showing one is not left without a reference.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be the String text for the dialog; any other type fails the
                        // cast, is caught below, and no dialog is shown.
                        mProgressDialog = com.dream.ningbo81890.utils.Utils.getProgressDialog(PersonInfoActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try{
                        // Checks both null and showing, so a dismiss posted when no dialog exists,
                        // or posted twice in a row, does nothing.
                        if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                            mProgressDialog.dismiss();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try{
                        // If msg.obj is null, toString throws; the exception is caught and
                        // printed, and no toast appears.
                        com.dream.ningbo81890.utils.Utils.showToast(PersonInfoActivity.this,msg.obj.toString());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        };
    };
    /**
     * Shared with GetUserInfoThread and its response callbacks. message holds the text to toast
     * when a load fails, and success records whether the server answered with status "1". Each run
     * resets both before it uses them.
     */
    String message=null;
    boolean success=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_activity);
        ButterKnife.inject(this);
        initViews();
        try {
            // The server is asked only when a login exists but the cached user is missing or its
            // username is empty or "null". A user that has a username is shown from memory without
            // any request.
            if (Utils.isLogined(this) && (null == MyApplication.user || TextUtils.isEmpty(MyApplication.user.getUsername())
                    || "null".equalsIgnoreCase(MyApplication.user.getUsername()))) {
                new GetUserInfoThread().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted whether or not a fetch was started, so a cached user appears at once; the thread
        // posts its own refresh when it finishes.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化视图控件
     */
    private void initViews(){
        // Only these five fields and the back button react to taps; the username, area and number
        // fields are shown read-only.
        tvTitle.setText("我的资料");
        tvBack.setOnClickListener(this);
        tvTruename.setOnClickListener(this);
        tvCard.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        tvSex.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try{
            switch(v.getId()){
                case R.id.textview_true_name:{
                    Intent intent=new Intent();
                    intent.setClass(this, PersonInfoChangeInputActivity.class);
                    intent.putExtra(PersonInfoChangeInputActivity.INTENT_KEY_TYPE,"1");
                    intent.putExtra(PersonInfoChangeInputActivity.INTENT_KEY_VALUE,tvTruename.getText().toString());
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.textview_sex:{
                    Intent intent=new Intent();
                    intent.setClass(this, PersonInfoChangeSexActivity.class);
                    intent.putExtra(PersonInfoChangeSexActivity.INTENT_KEY_TYPE,"2");
                    intent.putExtra(PersonInfoChangeSexActivity.INTENT_KEY_VALUE,tvSex.getText().toString());
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.textview_card:{
                    Intent intent=new Intent();
                    intent.setClass(this, PersonInfoChangeInputActivity.class);
                    intent.putExtra(PersonInfoChangeInputActivity.INTENT_KEY_TYPE,"3");
                    intent.putExtra(PersonInfoChangeInputActivity.INTENT_KEY_VALUE,tvCard.getText().toString());
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.textview_phone:{
                    Intent intent=new Intent();
                    intent.setClass(this, PersonInfoChangeInputActivity.class);
                    intent.putExtra(PersonInfoChangeInputActivity.INTENT_KEY_TYPE,"4");
                    intent.putExtra(PersonInfoChangeInputActivity.INTENT_KEY_VALUE,tvPhone.getText().toString());
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.textview_email:{
                    Intent intent=new Intent();
                    intent.setClass(this, PersonInfoChangeInputActivity.class);
                    intent.putExtra(PersonInfoChangeInputActivity.INTENT_KEY_TYPE,"5");
                    intent.putExtra(PersonInfoChangeInputActivity.INTENT_KEY_VALUE,tvEmail.getText().toString());
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.textview_back:
                    finish();
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any edit screen that returns RESULT_OK with request code 1 triggers a full reload of the
        // user rather than updating one field here; any other result changes nothing.
        if(Activity.RESULT_OK==resultCode){
            switch(requestCode){
                case 1:
                    try {
                        new GetUserInfoThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * Loads the user on its own thread and reaches the UI only through myHandler. A new instance
     * is started for each request.
     */
    private class GetUserInfoThread extends Thread {

        public void run() {
            super.run();
            // The progress dialog is requested first, so it is up before any network wait. Each
            // path below ends by posting DISMISS_PROGRESS_DIALOG.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Default text for the failure toast, replaced by a more specific one when the cause
            // is known.
            message = getString(R.string.error_code_message_unknown);

            try {
                // With no network, the user gets the connection-error toast, the dialog closes and
                // the thread stops without a refresh. If the check itself throws, the request is
                // attempted anyway.
                boolean networkAvailable = com.dream.ningbo81890.utils.Utils.getNetWorkStatus(PersonInfoActivity.this);
                if (!networkAvailable) {
                    message = getString(R.string.connection_error);
                    Message msg1 = new Message();
                    msg1.what = SHOW_TOAST_MESSAGE;
                    msg1.obj = message;
                    myHandler.sendMessage(msg1);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                success=false;
                // Calls HttpUtils.getLoginVolunteer with the account and password fields and "2"
                // as given. The handler below decides the outcome only by writing success and
                // message.
                HttpUtils.getLoginVolunteer(account, password, "2", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (null != response) {
                                String status = response.optString("status");
                                // Only status "1" counts as success. In that case the account and
                                // password are saved, the whole response is parsed into a User,
                                // and a non-null result replaces MyApplication.user while the raw
                                // JSON is cached under KEY_USER_INFO. Any other status copies the
                                // response's "message" text for the toast, and optString gives ""
                                // when that key is absent.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
                                    preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
                                    User userTmp = JSON.parseObject(response.toString(), User.class);
                                    if (null != userTmp) {
                                        MyApplication.user = userTmp;
                                        preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, response.toString());
                                    }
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
                        // A failed call makes the raw response text the toast message.
                        message=responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // If the call itself throws, the exception's message becomes the toast text.
                message = e.getMessage();
            }
            // Reads success as it stands when getLoginVolunteer has returned; while it is false,
            // the last recorded message is toasted.
            if(!success){
                Message msg1 = new Message();
                msg1.what = SHOW_TOAST_MESSAGE;
                msg1.obj = message;
                myHandler.sendMessage(msg1);
            }

            // Refresh is sent before dismiss, so the fields are refilled while the dialog still
            // covers them. The refresh also runs after a failure and then redraws from whatever
            // user is in memory.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }
}
