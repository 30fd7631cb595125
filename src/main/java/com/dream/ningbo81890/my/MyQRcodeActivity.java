/*
 * Shows the QR code image held on MyApplication.user, with a title and a back button that closes
 * the screen. All view work goes through myHandler, which runs on the thread that builds the
 * activity and handles four message codes: load the QR image, show one progress dialog, dismiss
 * it, and show a toast. onCreate inflates and binds the views and sets the title and back click.
 * It then queues a single REFRESH_VIEW, so the image loads once the handler processes it. An empty
 * or literal "null" QR address leaves the placeholder drawable in place.
 */
package com.dream.ningbo81890.my;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Team;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.ImageLoadListenerUtils;
import com.dream.ningbo81890.utils.ImageLoadOptions;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyQRcodeActivity extends BaseActivity implements View.OnClickListener {

    //******************Static******************
    private static final int REFRESH_VIEW = 1;


    /**
     * Message codes for myHandler; senders pass them as msg.what and handleMessage switches on
     * them.
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;

    private static final int DISMISS_PROGRESS_DIALOG = 3;

    /**
     * 显示提示信息Toast
     */
    private static final int SHOW_TOAST_MESSAGE = 4;

    //******************Locals******************
    private ProgressDialog mProgressDialog;
    /**
     * Cached in onCreate for string lookups outside the view code.
     */
    private Resources resources;

    //******************Client******************
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;
    @InjectView(R.id.imageview_qrcode)
    ImageView ivQrcode;
    @InjectView(R.id.textview_title)
    TextView tvTitle;


    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
     * activity, and every case below runs there.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // If MyApplication.user is null, this call throws; the catch prints the
                        // trace and the image view keeps whatever it already shows.
                        String qrcodeUrl = MyApplication.user.getQrcode();

                        // A server value of "null" in any letter case is treated like an empty
                        // address, so the placeholder drawable is shown instead of a load being
                        // attempted.
                        if (TextUtils.isEmpty(qrcodeUrl) || "null".equalsIgnoreCase(qrcodeUrl)) {
                            ivQrcode.setImageResource(R.drawable.translate);
                        } else {
                            // R.drawable.translate is also passed to ImageLoadOptions.getOptions,
                            // alongside the shared loading listener from ImageLoadListenerUtils.
                            ImageLoader.getInstance().displayImage(qrcodeUrl, ivQrcode, ImageLoadOptions.getOptions(R.drawable.translate), ImageLoadListenerUtils.getImageLoadingListener());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Dismisses and drops any earlier dialog before creating a new one, so
                        // only one dialog is tracked and a second SHOW never leaves an orphan on
                        // screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String. Any other type throws a ClassCastException
                        // that the catch swallows, and by then the old dialog is already gone, so
                        // no dialog is shown.
                        mProgressDialog = Utils.getProgressDialog(MyQRcodeActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only dismisses; the reference stays until the next SHOW_PROGRESS_DIALOG
                        // replaces it. A DISMISS that arrives before any SHOW does nothing.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null msg.obj makes toString throw; the catch swallows it, so no toast
                        // appears.
                        Utils.showToast(MyQRcodeActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    String message = null;
    boolean success = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before ButterKnife.inject, because the injector looks the
        // views up in the inflated layout. initViews then relies on those fields being non-null.
        setContentView(R.layout.my_qrcode_activity);
        ButterKnife.inject(this);
        resources = getResources();
        initViews();
        // Queued rather than run directly, so the image load happens in handleMessage after
        // onCreate returns.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets a fixed title text and routes back-button clicks to onClick.
     */
    private void initViews() {
        tvTitle.setText("我的二维码");
        mTextViewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    // The back text view is the only id acted on; clicks on any other view fall
                    // through to default and do nothing.
                    finish();
                    break;


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class GetTeamListThread extends Thread {
        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(MyQRcodeActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = false;

                final AsyncHttpResponseHandler mAsyncHttpResponseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        message = responseString;

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {

                            LogUtils.logHttpResponse("*****onSuccess="
                                    + response.toString());

                            if (response != null) {
                                String status = response.optString("status");
                                //1为成功
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;

                                    String showList = response.optString("showlist");

                                    if (TextUtils.isEmpty(showList) || "null".equalsIgnoreCase(showList)) {


                                    } else {
                                        List<Team> mListTmp = JSON.parseArray(showList, Team.class);
                                        if (mListTmp != null) {
                                            mListTmp.size();
                                        }
                                    }
                                } else {
                                    message = response.optString("message");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };

                HttpUtils.getMyTeamListByPage(account, password, 1, "", mAsyncHttpResponseHandler);

            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }


            if (!success) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }


}
