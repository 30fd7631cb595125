/*
 * Displays one company record passed in through the launching Intent, refreshes it from the server
 * on a worker thread, and lets the user dial numbers taken from it. onCreate reads the serialized
 * LoveCompany, binds the views and starts GetLoveCompanyDetailThread. That thread posts messages
 * to myHandler, which on the main thread shows or dismisses the progress dialog, shows toasts, and
 * copies loveCompany's fields into the views. The thread and the response callbacks share state
 * through the loveCompany, message and success fields. Most steps catch and print exceptions
 * instead of passing them on.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.LoveCompany;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述：爱心企业查询详情
 */
public class LoveCompanyQueryDetailActivity extends
        Activity implements View.OnClickListener {

    /**
     * Extra key under which the caller puts a Serializable LoveCompany; onCreate reads it back
     * with the same key.
     */
    public static String INTENT_KEY_LOVE_COMPANY = "love_company";

    @InjectView(R.id.textview_startwo)
    TextView mTextViewStartwo;

    @InjectView(R.id.textview_back)
    TextView mTextViewBack;

    @InjectView(R.id.textview_starsix)
    TextView mTextViewStarsix;

    @InjectView(R.id.textview_linkphone)
    TextView mTextViewLinkPhone;

    @InjectView(R.id.textview_serverintro)
    TextView mTextViewServerIntro;

    @InjectView(R.id.textview_address)
    TextView mTextViewAddress;

    @InjectView(R.id.textview_volunteer_title)
    TextView mTextViewVolunteerTitle;

    @InjectView(R.id.textview_call_company)
    TextView tvCallCompany;

    @InjectView(R.id.textview_starthree)
    TextView mTextViewStarthree;

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.textview_starfive)
    TextView mTextViewStarfive;

    @InjectView(R.id.textview_starfour)
    TextView mTextViewStarfour;

    @InjectView(R.id.textview_intro)
    TextView mTextViewIntro;

    @InjectView(R.id.textview_starone)
    TextView mTextViewStarone;

    @InjectView(R.id.textview_linkman)
    TextView mTextViewLinkMan;

    @InjectView(R.id.textview_starseven)
    TextView tvStarserven;

    /**
     * Row hidden when the server tag is N and shown otherwise, set in the REFRESH_VIEW branch.
     */
    @InjectView(R.id.linearlayout_startsix)
    LinearLayout mLinearLayoutStarsix;

    @InjectView(R.id.textview_join)
    TextView mTextViewJoin;

    @InjectView(R.id.textview_call_81890)
    TextView tvCall81890;

    /**
     * Cached in onCreate before the worker thread starts, because the thread reads its message
     * strings from it.
     */
    private Resources resources;

    /**
     * Starts as the object from the Intent and is replaced by the server copy only when the
     * response carries a usable showlist; the handler and the click handlers both read it.
     */
    private LoveCompany loveCompany;

    /**
     * The field initializer runs while the activity is constructed on the main thread, so this
     * Handler is tied to the main looper. Messages sent from the worker thread are therefore
     * processed on the UI thread, where touching views and dialogs is allowed.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        if (loveCompany != null) {
                            String tmp = loveCompany.getName();
                            // Empty names and the literal text "null" in any letter case are both
                            // shown as an empty string.
                            if (TextUtils.isEmpty(tmp)
                                    || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            mTextViewVolunteerTitle.setText(tmp);

                            mTextViewStarone.setText(loveCompany.getStarone());
                            mTextViewStarthree.setText(loveCompany.getStarthree());
                            mTextViewStartwo.setText(loveCompany.getStartwo());
                            mTextViewStarfour.setText(loveCompany.getStarfour());
                            mTextViewStarfive.setText(loveCompany.getStarfive());
                            mTextViewStarsix.setText(loveCompany.getStarsix());
                            tvStarserven.setText(loveCompany.getStarseven());

                            mTextViewLinkMan.setText(loveCompany.getLinkname());

                            // Fall back to the contact's phone when the company phone is missing
                            tmp = loveCompany.getPhone();
                            // Example: phone "null" with linkphone "12345" shows 12345; if both
                            // are empty or "null", the field shows an empty string.
                            if (TextUtils.isEmpty(tmp)
                                    || "null".equalsIgnoreCase(tmp)) {
                                tmp = loveCompany.getLinkphone();
                                if (TextUtils.isEmpty(tmp)
                                        || "null".equalsIgnoreCase(tmp)) {
                                    tmp = "";
                                }
                            }

                            mTextViewLinkPhone.setText(tmp);

                            mTextViewAddress.setText(loveCompany.getAddress());


                            mTextViewServerIntro.setText(loveCompany.getServiceintro());

                            // Html.fromHtml renders the markup in the enterprise intro as styled
                            // text instead of showing raw tags.
                            mTextViewIntro.setText(Html.fromHtml(loveCompany.getEnterpriseintro()));

                            // The comparison ignores case, so "n" also hides the row; any other
                            // value, including an empty tag, shows it.
                            if ("N".equalsIgnoreCase(loveCompany.getTag())) {
                                mLinearLayoutStarsix.setVisibility(View.GONE);
                            } else {
                                mLinearLayoutStarsix.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Any dialog already open is dismissed and dropped first, so repeated show
                // messages leave only one dialog on screen; msg.obj carries its text.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        mProgressDialog = Utils.getProgressDialog(LoveCompanyQueryDetailActivity.this,
                                (String) msg.obj);

                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The reference is kept after dismissing, so a later show message still
                        // finds it and replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // msg.obj must be non-null; a null one makes toString throw, and the toast
                        // is skipped with the exception printed.
                        Utils.showToast(LoveCompanyQueryDetailActivity.this,
                                msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private ProgressDialog mProgressDialog;

    /**
     * Message codes switched on in myHandler; the values only need to be distinct from one
     * another.
     */
    private static final int REFRESH_VIEW = 1;

    private static final int SHOW_PROGRESS_DIALOG = 2;

    private static final int DISMISS_PROGRESS_DIALOG = 3;

    private static final int SHOW_TOAST_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_company_query_detail_activity);
        // Must follow setContentView, because the injector looks the views up in the layout just
        // inflated.
        ButterKnife.inject(this);

        resources = getResources();

        try {
            // A missing extra leaves loveCompany null, which the refresh branch checks before
            // using it.
            loveCompany = (LoveCompany) getIntent().getSerializableExtra(INTENT_KEY_LOVE_COMPANY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();

        // Started only after initViews, so every bound view is in place before the first message
        // reaches the handler.
        new GetLoveCompanyDetailThread().start();
    }

    private void initViews() {
        tvTitle.setText("爱心企业详情");

        mTextViewJoin.setOnClickListener(this);
        mTextViewBack.setOnClickListener(this);
        tvCall81890.setOnClickListener(this);
        tvCallCompany.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_join: {
                    Intent intent = new Intent();
                    startActivity(intent);
                }
                break;
                case R.id.textview_call_81890: {
                    // Dials only when the number is non-empty and not the text "null"; otherwise
                    // the tap does nothing.
                    String phone81890 = loveCompany.getPhone81890();
                    if (!TextUtils.isEmpty(phone81890) && !"null".equalsIgnoreCase(phone81890)) {
                        Utils.dialNumber(this, phone81890);
                    }
                }
                break;
                case R.id.textview_call_company: {
                    // Uses the same fallback as the displayed number: company phone first, then
                    // the contact's phone, and no call when both are missing.
                    String phone = loveCompany.getPhone();
                    if (TextUtils.isEmpty(phone) || "null".equalsIgnoreCase(phone)) {
                        phone = loveCompany.getLinkphone();
                    }

                    if (!TextUtils.isEmpty(phone) && !"null".equalsIgnoreCase(phone)) {
                        Utils.dialNumber(this, phone);
                    }
                }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 1 with RESULT_OK, toasting the "result" extra, or the
        // scan_retry string when that extra is empty.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String result = data.getExtras().getString("result");
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(this, R.string.scan_retry, Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs in this order: show the dialog, check the network, request the detail, toast on
     * failure, then refresh the views and dismiss the dialog.
     */
    private class GetLoveCompanyDetailThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Default text for the failure toast, kept unless a later step stores a more specific
            // message.
            message = resources
                    .getString(R.string.error_code_message_unknown);

            try {
                boolean connected = Utils.getNetWorkStatus(LoveCompanyQueryDetailActivity.this);
                // With no network the thread toasts the connection error, dismisses the dialog and
                // returns, so REFRESH_VIEW is never sent on this path.
                if (!connected) {
                    message = resources
                            .getString(R.string.connection_error);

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
                // Reset before the request; only onSuccess with status "1" sets it to true.
                success = false;
                HttpUtils.getLoveCompanyDetail(loveCompany.getId(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());

                            if (response != null) {
                                String status = response.optString("status");
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;

                                    String showList = response.optString("showlist");

                                    // The current loveCompany is kept when showlist is empty, the
                                    // text "null", or parses to null.
                                    if (!TextUtils.isEmpty(showList) &&
                                            !"null".equalsIgnoreCase(showList)) {
                                        LoveCompany tmp = JSON.parseObject(showList, LoveCompany.class);
                                        if (tmp != null) {
                                            loveCompany = tmp;
                                        }
                                    }

                                    // The tag is stored on whichever object loveCompany now holds,
                                    // and the refresh step reads it to decide the row's
                                    // visibility.
                                    loveCompany.setTag(response.optString("tag"));
                                } else {
                                    // The server's own message replaces the default text used in
                                    // the failure toast.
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
                        // The response body becomes the toast text for the failure check below.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }

            // The failure toast is queued before the refresh, and the refresh still runs
            // afterwards, so the views then show whatever loveCompany holds, such as the copy from
            // the Intent.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Written by the worker thread and the response callbacks, and read by the thread once the
     * request call returns.
     */
    String message = null;
    boolean success = false;
}
