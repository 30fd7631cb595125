/*
 * Shows one public welfare bus item in a web view, fetching its details on a background thread and
 * touching the UI only through a handler. onCreate reads the WelfareBus from the intent, sets up
 * the views, then starts GetBusDetailThread. That thread posts a progress dialog, checks the
 * network, requests the detail by the item's Xcid and writes the returned url and button flag back
 * onto that same WelfareBus. The handler then loads the url and shows a sign-up label when the
 * flag is Y. Tapping that label opens the apply screen, and an OK result from it starts the fetch
 * again.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.WelfareBus;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublicWelfareBusDetailHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the message codes for myHandler. REFRESH_VIEW (1) is also the request code for the
     * apply screen, and the handler has no case for it, so sending it as a message does nothing.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = REFRESH_VIEW + 1;
    private static final int DISMISS_PROGRESS_DIALOG = SHOW_PROGRESS_DIALOG + 1;
    private static final int SHOW_TOAST_MESSAGE = DISMISS_PROGRESS_DIALOG + 1;
    private static final int REFRESH_WEBVIEW = SHOW_TOAST_MESSAGE + 1;
    
    /**
     * Extra key under which the caller passes the Serializable WelfareBus.
     */
    public static String INTENT_KEY_WELFARE_MARKET = "welfare_market";
    
    @InjectView(R.id.textview_title) TextView tvTitle;
    @InjectView(R.id.webview_detail) WebView wvDetail;
    @InjectView(R.id.textview_back) TextView tvBack;
    @InjectView(R.id.textview_next) TextView tvNext;
    
    /**
     * Only one dialog is held at a time: SHOW replaces any current one and DISMISS closes it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages sent from GetBusDetailThread are handled there, where views may be changed.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The null and isShowing checks let a dismiss arrive safely when no dialog
                        // was ever shown.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // An earlier dialog is closed first, so a second fetch, such as after
                        // returning from the apply screen, does not stack two dialogs.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj carries the dialog text as a String.
                        mProgressDialog = Utils.getProgressDialog(PublicWelfareBusDetailHistoryActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(PublicWelfareBusDetailHistoryActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_WEBVIEW:
                    try {
                        if (welfareBus != null) {
                            String tmp = welfareBus.getUrl();
                            // An empty url or the literal text null in any letter case counts as
                            // no url, and the web view keeps what it already shows.
                            if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
                                wvDetail.loadUrl(tmp);
                            }
                            
                            tmp = welfareBus.getButton();
                            // A missing or null flag becomes N, so only Y in any case shows the
                            // sign-up label. For example, y shows it, while an empty value clears
                            // the label.
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "N";
                            }
                            if ("Y".equalsIgnoreCase(tmp)) {
                                tvNext.setText("我要报名");
                            } else {
                                tvNext.setText("");
                            }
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
     * Error text written by the worker thread and its HTTP callbacks. Its latest value is what the
     * failure toast shows.
     */
    String message = null;    
    
    /**
     * Set from the intent in onCreate. The fetch writes url and button into this same object,
     * which is also handed to the apply screen.
     */
    private WelfareBus welfareBus;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_welfare_bus_detail_history_activity);
        ButterKnife.inject(this);
        
        try {
            // If the extra is missing or the cast fails, welfareBus is left null, and the
            // REFRESH_WEBVIEW case then skips every view update.
            welfareBus = (WelfareBus) this.getIntent().getSerializableExtra(INTENT_KEY_WELFARE_MARKET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        initViews();
        
        // The fetch starts only after the views are injected, because its messages update wvDetail
        // and tvNext.
        new GetBusDetailThread().start();
    }
    
    private void initViews() {
        tvTitle.setText("公益巴士详情");
        // The label stays empty until the fetch reports the button flag.
        tvNext.setText("");
        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Reset to false before each request and set true by onSuccess only when status is 1. It is
     * read after the request call to decide whether to toast message.
     */
    boolean success = false;

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    this.finish();
                    break;
                case R.id.textview_next:
                    Intent intent = new Intent();
                    // The WelfareBus goes out under the apply screen's own key. REFRESH_VIEW as
                    // the request code routes its result back to onActivityResult.
                    intent.setClass(this, PublicWelfareBusApplyActivity.class);
                    intent.putExtra(PublicWelfareBusApplyActivity.INTENT_KEY_WELFARE_MARKET, welfareBus);
                    this.startActivityForResult(intent, REFRESH_VIEW);
                    break;
                
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result reloads the detail, so the url and flag can pick up changes made on
        // the apply screen. A cancelled result leaves the page as it is.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REFRESH_VIEW:
                    try {
                        new GetBusDetailThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    private class GetBusDetailThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The dialog request is sent first, so it is queued ahead of every later message from
            // this thread.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = PublicWelfareBusDetailHistoryActivity.this.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            
            try {
                boolean connected = Utils.getNetWorkStatus(PublicWelfareBusDetailHistoryActivity.this);
                // When offline, the toast, a no-op REFRESH_VIEW and the dismiss are queued in that
                // order, and the thread returns before any request or web view refresh.
                if (!connected) {
                    message = getString(R.string.connection_error);
                    Message errorMsg = new Message();
                    errorMsg.what = SHOW_TOAST_MESSAGE;
                    errorMsg.obj = message;
                    myHandler.sendMessage(errorMsg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            
            try {
                success = false;
                // The request is keyed by the item's Xcid. Its results are stored back into
                // welfareBus rather than returned.
                HttpUtils.getPublicWelfareBusDetail(welfareBus.getXcid(),
                        new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                                    if (response != null) {
                                        String status = response.optString("status");
                                        // A status of 1 means success. Any other status keeps the
                                        // server's message for the toast.
                                        if ("1".equalsIgnoreCase(status)) {
                                            success = true;
                                            
                                            welfareBus.setUrl(response.optString("url"));
                                            welfareBus.setButton(response.optString("button"));
                                        } else {
                                            message = response.optString("message");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString,
                                    Throwable throwable) {
                                LogUtils.logDebug("*****onFaile=" + responseString);
                                // Failed requests report a generic error string instead of the
                                // response text.
                                message = getString(R.string.error_code_message_unknown);
                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.error_code_message_unknown);
            }
            
            // REFRESH_WEBVIEW and the dismiss follow whether or not success is set. On failure the
            // web view is refreshed from whatever url welfareBus already held.
            if (!success) {
                Message errorMsg = new Message();
                errorMsg.what = SHOW_TOAST_MESSAGE;
                errorMsg.obj = message;
                myHandler.sendMessage(errorMsg);
            }
            myHandler.sendEmptyMessage(REFRESH_WEBVIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
        
    }
}
