/*
 * Shows a list of company service statistics for the start time, end time and type passed in the
 * launching intent, together with a report text. onCreate binds the views, reads the three extras
 * and starts GetCompanyServerListThread. That thread checks the network, calls
 * HttpUtils.getCompanyServerStatisticList, and posts integer-coded messages to myHandler, which
 * shows and dismisses the progress dialog, shows toasts, and attaches or refreshes
 * CompanyServerAdapter. Parsed rows are appended to mListCompanyServer on the UI thread, and the
 * adapter reads them from there directly. The thread and its response callback share report, page,
 * message and success through fields of the activity.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.CompanyServer;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CompanyServerTongjiListActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Extra keys the launching intent uses for the query's start time, end time and type; onCreate
     * turns a missing or empty extra into "".
     */
    public static String INTENT_KEY_START_TIME = "start_time";
    public static String INTENT_KEY_END_TIME = "end_time";
    public static String INTENT_KEY_TYPE = "type";

    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.pull_refresh_list_appeals)
    PullToRefreshListView mPullRefreshListViewAppeals;
    @InjectView(R.id.textview_report)
    TextView mTextViewReport;
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;

    /**
     * Rows shown by the list. They are appended only on the UI thread by the response callback and
     * cleared on pull down, and CompanyServerAdapter reads them on every getCount and getView.
     */
    private List<CompanyServer> mListCompanyServer = new ArrayList<CompanyServer>();
    /**
     * Report text from the last successful response, copied into mTextViewReport on each
     * REFRESH_VIEW; it stays "" until a response supplies one.
     */
    private String report = "";


    private Resources resources;
    private ProgressDialog mProgressDialog;
    private CompanyServerAdapter companyServerAdapter;

    /**
     * Counts fetched batches. It starts at 1, is set to MyApplication.DEFAULT_PAGE_START on pull
     * down, and goes up by one for each non-empty batch, so two non-empty responses starting from
     * 1 leave it at 3.
     */
    private int page = 1;
    private String startTime = "";
    private String endTime = "";
    private String type = "";

    /**
     * Values of Message.what that myHandler dispatches on.
     */
    private final static int REFRESH_VIEW = 1;
    private final static int SHOW_PROGRESS_DIALOG = 2;
    private final static int DISMISS_PROGRESS_DIALOG = 3;
    private final static int SHOW_TOAST_MESSAGE = 4;

    /**
     * Every UI change posted by GetCompanyServerListThread goes through this handler (list rows
     * through runOnUiThread) so that it runs on the thread that created the handler. Each case
     * swallows its own exceptions, so one failed message does not stop the later ones.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case REFRESH_VIEW:
                    try {
                        // The adapter is created on the first refresh and again after a pull down
                        // has set it to null; in every other case the existing adapter is only
                        // notified.
                        if(companyServerAdapter == null){
                            companyServerAdapter = new CompanyServerAdapter();
                            mPullRefreshListViewAppeals.setAdapter(companyServerAdapter);
                        }else{
                            companyServerAdapter.notifyDataSetChanged();
                        }

                        // Ends the pull-to-refresh indicator whether or not new rows arrived.
                        mPullRefreshListViewAppeals.onRefreshComplete();

                        mTextViewReport.setText(report);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Dismisses and drops any earlier dialog first, so a second fetch replaces
                        // the old dialog instead of leaving it on screen; the new dialog's text
                        // comes from msg.obj.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(CompanyServerTongjiListActivity.this,
                                (String) msg.obj);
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
                        // A null msg.obj makes toString throw; the exception is caught, so no
                        // toast is shown.
                        Utils.showToast(CompanyServerTongjiListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.company_server_tongji_list_activity);
        // Must run before initViews, which uses the injected fields.
        ButterKnife.inject(this);
        resources = this.getResources();
        initViews();

        try {
            Intent myIntent = getIntent();

            startTime = myIntent.getStringExtra(INTENT_KEY_START_TIME);
            endTime = myIntent.getStringExtra(INTENT_KEY_END_TIME);
            type = myIntent.getStringExtra(INTENT_KEY_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turns absent extras into "", so the request is built with non-null strings.
        if (TextUtils.isEmpty(startTime)) {
            startTime = "";
        }
        if (TextUtils.isEmpty(endTime)) {
            endTime = "";
        }
        if (TextUtils.isEmpty(type)) {
            type = "";
        }

        // Starts the first fetch off the UI thread.
        new GetCompanyServerListThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {

        tvTitle.setText("企业服务列表");

        mTextViewBack.setOnClickListener(this);


        // With the mode DISABLED the user cannot pull the list; the listener below defines what a
        // pull down and a pull up would do.
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // Pull down clears the rows and the report, detaches the adapter so the next
                // REFRESH_VIEW builds a fresh one, and resets page before fetching again.
                mListCompanyServer.clear();
                report = "";
                if(companyServerAdapter != null){
                    companyServerAdapter.notifyDataSetChanged();
                    companyServerAdapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new GetCompanyServerListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // Pull up keeps the existing rows; the response callback appends the next batch to
                // them.
                new GetCompanyServerListThread().start();
            }
        });

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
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

    private class CompanyServerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListCompanyServer == null ? 0 :mListCompanyServer.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself instead of the row; the click handler reads the row from
            // mListCompanyServer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View mView = convertView;

            if (mView == null) {
                LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = mLayoutInflater.inflate(R.layout.list_item_company_server_tongji, null);
            }


            // A new holder is filled on every call and not stored on the view, so findViewById
            // runs each time a row is bound.
            HolderView holderView = new HolderView();
            holderView.mTextViewTime = (TextView) mView.findViewById(R.id.item_textview_time);
            holderView.mTextViewType = (TextView) mView.findViewById(R.id.item_textview_type);
            holderView.mTextViewContent = (TextView) mView.findViewById(R.id.item_textview_content);

            try {
                CompanyServer companyServer = mListCompanyServer.get(position);

                holderView.mTextViewTime.setText(companyServer.getTime());
                holderView.mTextViewType.setText(companyServer.getType());
                holderView.mTextViewContent.setText(companyServer.getContent());

                // Tapping a row opens CompanyServerTongjiDetailActivity with that row's
                // CompanyServer as the extra under INTENT_KEY_LOVE_COMPANY.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent=new Intent();
                            intent.setClass(CompanyServerTongjiListActivity.this, CompanyServerTongjiDetailActivity.class);
                            intent.putExtra(CompanyServerTongjiDetailActivity.INTENT_KEY_LOVE_COMPANY,mListCompanyServer.get(position));

                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return mView;
        }
    }

    private class HolderView {
        private TextView mTextViewTime;
        private TextView mTextViewType;
        private TextView mTextViewContent;
    }

    private class GetCompanyServerListThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Messages are queued in order: the progress dialog first, then any toast, then
            // REFRESH_VIEW and DISMISS_PROGRESS_DIALOG last, and the handler processes them in
            // that sequence.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Clears the previous fetch's error text before this fetch sets its own.
            message = null;

            try {
                boolean hasNetwork = Utils.getNetWorkStatus(CompanyServerTongjiListActivity.this);
                // Without a network the thread still refreshes the view and dismisses the dialog
                // before it returns, so neither the refresh indicator nor the dialog is left
                // showing.
                if (!hasNetwork) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The response callback below writes success and message; they start as false and
                // null for each fetch.
                success = false;
                HttpUtils.getCompanyServerStatisticList(accountLoveCompany, passwordLoveCompany, startTime, endTime, type,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess=" + response.toString());

                                    if (response != null) {
                                        String status = response.optString("status");

                                        // Only status "1", compared ignoring case, counts as
                                        // success; any other status stores the server's "message"
                                        // text instead.
                                        if ("1".equalsIgnoreCase(status)) {
                                            success = true;

                                            String show_list = response.optString("showlist");
                                            // An empty showlist, or the literal text "null", adds
                                            // no rows and leaves page unchanged; otherwise it is
                                            // parsed as a JSON array of CompanyServer.
                                            if (!TextUtils.isEmpty(show_list) && !"null".equalsIgnoreCase(show_list)) {
                                                final List<CompanyServer>  mListTmp = JSON.parseArray(show_list, CompanyServer.class);
                                                if (mListTmp != null && mListTmp.size() > 0) {
                                                    // The list is changed on the UI thread because the
                                                    // adapter reads it there. If no adapter exists yet,
                                                    // the rows wait in the list until REFRESH_VIEW
                                                    // creates one.
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            mListCompanyServer.addAll(mListTmp);
                                                            if (companyServerAdapter != null) {
                                                                companyServerAdapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
                                                    page += 1;
                                                }
                                            }

                                            // The report is read on every status-"1" response,
                                            // including one that carries no rows.
                                            report = response.optString("report");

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
                                // A failed request leaves success false and stores the response
                                // text as message.
                                message = responseString;
                            }
                        });

            } catch (Exception e) {
                // Only an exception thrown by the request call itself ends up here; it shows a
                // generic unknown-error toast, and the final refresh and dismiss still follow.
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // Sent after the request call returns, on every path except the early no-network
            // return, which sends its own pair.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }

    /**
     * Outcome of the latest fetch, shared by GetCompanyServerListThread and its response callback.
     */
    String message = null;
    boolean success = false;
}
