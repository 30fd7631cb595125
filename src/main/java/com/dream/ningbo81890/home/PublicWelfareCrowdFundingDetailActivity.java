/*
 * Shows one crowdfunding item's detail page in a WebView and offers a submit button that leads to
 * the claim screen. The item arrives serialized in the launching intent. onCreate configures the
 * views, hides the submit button and starts GetDetailThread. That thread fetches the item's URL
 * and button flag through HttpUtils, writes them back into the item, and posts messages to
 * myHandler. The handler then loads the URL, shows or hides the button, and closes the progress
 * dialog on the main thread. A RESULT_OK return from the claim screen starts the same fetch again.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class PublicWelfareCrowdFundingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for Message.what. Worker threads send these to myHandler so that every dialog, toast
     * and view change runs on the main thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_submit)
    TextView tvSubmit;
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;
    @InjectView(R.id.webView)
    WebView webView;

    /**
     * Stays null if the extra is missing or is not a PublicWelfareCrowdFund, because the cast
     * failure is caught in onCreate. GetDetailThread then fails on getId and reports the
     * unknown-error message.
     */
    private PublicWelfareCrowdFund publicWelfareCrowdFund;
    public static String INTENT_KEY_VENTURE_PHILANTHROPY = "venture_philanthropy";
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_welfare_crowd_funding_detail_activity);
        ButterKnife.inject(this);

        try {
            publicWelfareCrowdFund = (PublicWelfareCrowdFund) getIntent()
                    .getSerializableExtra(INTENT_KEY_VENTURE_PHILANTHROPY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        // Stays hidden until REFRESH_VIEW finds the button flag "Y" on the item.
        tvSubmit.setVisibility(View.GONE);
        // The network request runs off the main thread; its results reach the UI only through
        // myHandler messages.
        new GetDetailThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        tvTitle.setText("公益众筹详情");
        mTextViewBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // An initial scale of 90 means pages open at 90 percent of their size.
        webView.setInitialScale(90);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Created without a Looper argument during activity construction, so it binds to the main
     * thread's queue. Messages are handled in the order they were sent.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_VIEW:
                try {
                    if (publicWelfareCrowdFund != null) {
                        String tmp = publicWelfareCrowdFund.getUrl();
                        // Skips an empty URL and the literal text "null", so neither one is passed
                        // to loadUrl.
                        if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
                            webView.loadUrl(tmp);
                        }
                        
                        tmp = publicWelfareCrowdFund.getButton();
                        // The comparison ignores case, so "y" also shows the button. Any other
                        // value, including empty, hides it.
                        if("Y".equalsIgnoreCase(tmp)) {
                            tvSubmit.setVisibility(View.VISIBLE);
                        } else {
                            tvSubmit.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case SHOW_PROGRESS_DIALOG:
                try {
                    // Closes and drops any earlier dialog before making a new one, so only one is
                    // referenced at a time. msg.obj must be a String here.
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = null;
                    }

                    mProgressDialog = Utils.getProgressDialog(PublicWelfareCrowdFundingDetailActivity.this, (String) msg.obj);
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DISMISS_PROGRESS_DIALOG:
                try {
                    // Only dismisses the dialog; the field keeps the instance until the next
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
                    // If msg.obj is null, toString throws and the catch swallows it, so no toast
                    // appears.
                    Utils.showToast(PublicWelfareCrowdFundingDetailActivity.this, msg.obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.textview_submit:
                Intent intent = new Intent();
                intent.setClass(PublicWelfareCrowdFundingDetailActivity.this,
                        PublicWelfareCrowdFundingClaimActivity.class);
                // Hands the same item object to the claim screen under that screen's own extra
                // key.
                intent.putExtra(PublicWelfareCrowdFundingClaimActivity.INTENT_KEY_VENTURE_PHILANTHROPY,
                        publicWelfareCrowdFund);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any load in progress before destroy, so the WebView is released together with the
        // activity.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 1, the claim screen, triggers a refetch, so the page
        // and button state reflect the claim.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
            case 1:
                try {
                    new GetDetailThread().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Written by GetDetailThread and by its response callbacks without synchronization; each run
     * resets message first and resets success before the request.
     */
    String message = null;
    boolean success = false;

    /**
     * Sends SHOW_PROGRESS_DIALOG first. On every path that returns normally it ends with
     * REFRESH_VIEW and then DISMISS_PROGRESS_DIALOG, so the view refreshes before the dialog
     * closes.
     */
    private class GetDetailThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;
            try {
                // If the status check throws, the exception is logged and the request goes ahead
                // as if connected.
                boolean connected = Utils.getNetWorkStatus(PublicWelfareCrowdFundingDetailActivity.this);
                if (!connected) {
                    message = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);

                    // REFRESH_VIEW is still sent, so a URL the item already carried from the
                    // intent is loaded even without a connection. The return then skips the
                    // request.
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                success = false;
                // A null item makes getId throw; the catch below turns that into the unknown-error
                // message.
                HttpUtils.getPublicWelfareCrowdFundingDetail(publicWelfareCrowdFund.getId(),
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                                    if (response != null) {
                                        String status = response.optString("status");
                                        // A status of "1" marks success. The returned url and
                                        // button values overwrite the item's fields, and
                                        // REFRESH_VIEW reads them from there.
                                        if ("1".equalsIgnoreCase(status)) {
                                            success = true;
                                            publicWelfareCrowdFund.setUrl(response.optString("url"));
                                            publicWelfareCrowdFund.setButton(response.optString("button"));
                                        } else {
                                            // A non-success status keeps the server's own message
                                            // text for the toast.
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
                                // The raw response body becomes the toast text, and it may be
                                // null.
                                message = responseString;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.error_code_message_unknown);
            }

            // A toast is sent only if success is still false when the request call returns;
            // message is whatever the callbacks or the catch left in it.
            if (!success) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            // REFRESH_VIEW is queued before DISMISS_PROGRESS_DIALOG, so the URL load starts before
            // the dialog closes.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
