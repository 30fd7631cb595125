/*
 * Collects a contact name, phone number and quantity to buy one welfare market item, which is
 * passed in serialized through the intent. The plus and minus controls change the quantity shown
 * in tvNum. Apply checks that name and phone are not blank, copies the inputs into fields, and
 * starts SubmitBuyThread. That thread sends the purchase through HttpUtils with the item id, name,
 * phone and quantity, then posts a toast, then APPLY_SUCCESS on success, then a dialog dismissal
 * to myHandler. APPLY_SUCCESS returns RESULT_OK to the caller and closes the screen.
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
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.WelfareMarket;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublicWelfareMarketBuyActivity extends BaseActivity implements View.OnClickListener {
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Handler code that finishes the screen with RESULT_OK after a successful purchase.
     */
    private static final int APPLY_SUCCESS = 10;

    @InjectView(R.id.edittext_phone)
    EditText etPhone;
    @InjectView(R.id.edittext_name)
    EditText etName;
    @InjectView(R.id.textview_num)
    TextView tvNum;
    @InjectView(R.id.textview_apply)
    TextView tvApply;
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;
    @InjectView(R.id.textview_add)
    TextView tvAdd;
    @InjectView(R.id.textview_min)
    TextView tvMin;
    @InjectView(R.id.textview_title)
    TextView tvTitle;


    public static String INTENT_KEY_WELFARE_MARKET = "welfare_market";
    private ProgressDialog mProgressDialog;
    /**
     * Cached in onCreate; SubmitBuyThread reads its progress and error strings from it.
     */
    private Resources resources;
    private WelfareMarket welfareMarket;
    
    /**
     * name, phone and num are captured from the views on apply and read by SubmitBuyThread. num
     * holds the decimal text of tvNum and starts at "1".
     */
    private String name = "";
    private String phone = "";
    private String num = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_welfare_market_buy_activity);
        ButterKnife.inject(this);
        resources = getResources();

        try {
            welfareMarket = (WelfareMarket) getIntent()
                    .getSerializableExtra(INTENT_KEY_WELFARE_MARKET);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        tvTitle.setText("购买");
        mTextViewBack.setOnClickListener(this);
        tvApply.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvMin.setOnClickListener(this);
    }

    /**
     * Created without a Looper argument during activity construction, so it handles messages on
     * the main thread in the order they were sent.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                try {
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = null;
                    }

                    mProgressDialog = Utils.getProgressDialog(PublicWelfareMarketBuyActivity.this, (String) msg.obj);
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DISMISS_PROGRESS_DIALOG:
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TOAST_MESSAGE:
                try {
                    Utils.showToast(PublicWelfareMarketBuyActivity.this, msg.obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                
            case APPLY_SUCCESS:
                try {
                    // setResult comes before finish, so the caller's onActivityResult receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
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
            case R.id.textview_apply:
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected below.
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                // The count is taken as the displayed text and sent as text, without being parsed
                // again here.
                num = tvNum.getText().toString();
                if(TextUtils.isEmpty(name)) {
                    Utils.showToast(PublicWelfareMarketBuyActivity.this, "请输入联系姓名！");
                    // break leaves the switch after the toast, so no request is started.
                    break;
                }
                if(TextUtils.isEmpty(phone)) {
                    Utils.showToast(PublicWelfareMarketBuyActivity.this, "请输入联系电话！");
                    break;
                }
                // The fields are set before the thread starts, so the thread sees the values just
                // validated.
                new SubmitBuyThread().start();
                break;
            case R.id.textview_min: {
                num = tvNum.getText().toString();
                // Text that is not a whole number makes parseInt throw; the outer catch swallows
                // it and the count stays unchanged.
                int count = Integer.parseInt(num);
                // Keeps the count at least 1: "3" becomes "2", while "1" stays "1".
                if(count > 1) {
                    count--;
                    num = count + "";
                    tvNum.setText(num);
                }
                break;
            }
            case R.id.textview_add: {
                num = tvNum.getText().toString();
                int count = Integer.parseInt(num);
                // There is no upper limit here; "5" becomes "6".
                count++;
                num = count + "";
                tvNum.setText(num);
                break;
            }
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
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
            default:
                break;
            }
        }
    }

    /**
     * Written by the worker thread and the response callbacks without synchronization. Each new
     * SubmitBuyThread resets them.
     */
    String message = null;
    boolean success = false;

    /**
     * Progress dialog first, then the connection check, then the request, then the result toast.
     * APPLY_SUCCESS is sent only when success is true, and the dismissal always comes last.
     */
    private class SubmitBuyThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(PublicWelfareMarketBuyActivity.this);
                // Without a connection, the error is toasted, the dialog is dismissed, and the
                // method returns before any request.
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
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                success = false;
                // A null item makes getId throw; the catch below sets the unknown-error text as
                // the toast message.
                HttpUtils.buyPublicWelfareMarket(welfareMarket.getId(), name, phone, num,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                                    if (response != null) {
                                        String status = response.optString("status");
                                        // Status "1" sets success. The server's message is kept in
                                        // both branches, so it is toasted whether or not the
                                        // purchase succeeded.
                                        if ("1".equalsIgnoreCase(status)) {
                                            success = true;
                                            message = response.optString("message");
                                        } else {
                                            message = response.optString("message");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    message = getString(R.string.error_code_message_unknown);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString,
                                    Throwable throwable) {
                                LogUtils.logDebug("*****onFaile=" + responseString);
                                message = responseString;
                                // The raw body assigned just above is replaced, so on failure the
                                // toast shows the generic unknown-error string.
                                message = getString(R.string.error_code_message_unknown);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // Sent on every path past the connection check. If message is null, the handler's
            // toString throws and no toast appears.
            Message msg2 = new Message();
            msg2.what = SHOW_TOAST_MESSAGE;
            msg2.obj = message;
            myHandler.sendMessage(msg2);
            
            if(success) {
                // Queued after the toast, so the message is shown before the screen returns
                // RESULT_OK and finishes.
                myHandler.sendEmptyMessage(APPLY_SUCCESS);
            }

            // Queued last, after any APPLY_SUCCESS, so the dialog is dismissed even after finish
            // has been called.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
