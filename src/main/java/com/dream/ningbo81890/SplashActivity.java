/*
 * Entry screen that either logs in with saved credentials or waits, then opens MainActivity.
 * onCreate reads the stored account and password. If either is empty, it posts GO_MAIN after 3000
 * ms; otherwise it starts LoginThread, which checks the network and sends the volunteer login
 * request. Worker code never touches views. It posts to myHandler, which shows or dismisses a
 * progress dialog, shows a toast and starts the next activity. The response callbacks write
 * message and success, and LoginThread reads them to choose between LOGIN_SUCCESS and a toast
 * followed by GO_MAIN.
 */
package com.dream.ningbo81890;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.SharedPreferencesSettings;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class SplashActivity extends Activity{
    
    private static final int LOGIN_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int GO_MAIN = 5;
    private ProgressDialog mProgressDialog;
    private SharedPreferencesSettings preferencesSettings;
    private String account = "";
    private String password = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splach_activity);
       
        preferencesSettings  = new SharedPreferencesSettings(this);
        
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
        
        // log in automatically when credentials were saved, otherwise continue after a delay
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
            myHandler.sendEmptyMessageDelayed(GO_MAIN, 3000);
        else
            new LoginThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the JPush SDK. onPause forwards the matching pause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(SplashActivity.this);
    }

    @Override  
    public void onBackPressed() {  
      super.onBackPressed();  
    }
    
    private class LoginThread extends Thread {
        @Override
        public void run() {
            super.run();
            
            // The dialog request is posted first, so it appears before the network check and the
            // request.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Default error text. It is kept if neither callback nor an exception sets another
            // message.
            message = getString(R.string.error_unknow);

            try {
                boolean isConnected = Utils.getNetWorkStatus(SplashActivity.this);
                // With no network, the toast, GO_MAIN and DISMISS messages are posted in that
                // order and the thread returns without sending the request.
                if (isConnected == false) {                                  
                    message = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(GO_MAIN);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {               
                // Reset before the request so that a true value from an earlier run is not reused.
                success = false;
                HttpUtils.getLoginVolunteer(account, password, "2", new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {                        
                        try {    
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if(response != null) {
                                String status = response.optString("status");
                                // A status of "1", compared without case, counts as success. Any
                                // other status copies the response's message into the toast text.
                                if("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
                                    preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
                                    
                                    // The whole response is parsed into User with fastjson and
                                    // kept in MyApplication.user. The same JSON string is saved
                                    // under KEY_USER_INFO.
                                    User userTmp = com.alibaba.fastjson.JSON.parseObject(response.toString(), User.class);
                                    if(userTmp != null) {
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
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable){
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        // The failure's response text becomes the toast message.
                        message = responseString;
                    }
                }); 
            } catch(Exception e) {
                e.printStackTrace();
                // An exception thrown while sending the request puts its message into the toast
                // text.
                message = e.getMessage();
            }
                   
            // Success posts LOGIN_SUCCESS alone. Otherwise a toast is posted, then GO_MAIN.
            // DISMISS_PROGRESS_DIALOG is posted last on both paths.
            if(success){
               myHandler.sendEmptyMessage(LOGIN_SUCCESS);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
                myHandler.sendEmptyMessage(GO_MAIN);                
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
    
    /**
     * Written by the response callbacks and read by LoginThread after getLoginVolunteer returns.
     */
    String message = null;
    boolean success = false;    
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Intent intent;
                switch(msg.what) {
                case LOGIN_SUCCESS:                   
                    intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        // Any earlier dialog is dismissed first, so this screen holds at most one
                        // dialog. Utils builds the new one with the text from msg.obj.
                        mProgressDialog = Utils.getProgressDialog(SplashActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:                    
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) 
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // msg.obj.toString throws when obj is null. The catch then skips the toast
                        // and logs the error.
                        Utils.showToast(SplashActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GO_MAIN:                   
                    intent = new Intent();
                    // KEY_IS_FIRST_START defaults to true when it was never written. Both branches
                    // target MainActivity, and this activity then finishes.
                    boolean isFirstStart = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_IS_FIRST_START, true);
                    if(isFirstStart) {
                        intent.setClass(SplashActivity.this, MainActivity.class);
                    } else {
                        intent.setClass(SplashActivity.this, MainActivity.class);
                    }                        
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
