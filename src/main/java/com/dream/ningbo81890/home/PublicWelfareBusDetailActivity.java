/*
 * Shows one welfare bus trip, passed in as a serialized WelfareBus, as a web page with a paged
 * list of past trips below it. Worker threads check the network, call HttpUtils, and store results
 * in the shared welfareBus, mListHistory, page, message and success fields. They then post message
 * codes to myHandler, which updates the views. The detail request runs first, and its
 * REFRESH_WEBVIEW message loads the page URL, sets the button text and starts the first history
 * request while the list is empty. Pulling down reloads history from the start page, pulling up
 * appends the next page, and tapping a row opens that trip's history screen.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.WelfareBus;
import com.dream.ningbo81890.model.WelfareBusHistory;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.dream.ningbo81890.view.ExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublicWelfareBusDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the WelfareBus extra read in onCreate; callers put the Serializable trip under it.
     */
    public static String INTENT_KEY_WELFARE_MARKET = "welfare_market";

    /**
     * Message codes handled by myHandler. Each worker thread sends SHOW_PROGRESS_DIALOG first and
     * DISMISS_PROGRESS_DIALOG on every exit.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_WEBVIEW = 5;

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.pull_to_refresh_scrollview)
    PullToRefreshScrollView pullToRefreshScrollView;
    @InjectView(R.id.webview_detail)
    WebView wvDetail;
    @InjectView(R.id.pull_refresh_list_history)
    ExpandListView elvHistory;

    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_next)
    TextView tvNext;

    private ProgressDialog mProgressDialog;
    /**
     * The trip being shown. The detail request writes url and button into this same object, and
     * its busid keys the history request.
     */
    private WelfareBus welfareBus;
    /**
     * Rows shown by HistoryAdapter. It grows through addAll inside runOnUiThread and is emptied by
     * a pull down.
     */
    private List<WelfareBusHistory> mListHistory = new ArrayList<WelfareBusHistory>();
    /**
     * Null until the first REFRESH_VIEW. A pull down sets it back to null, so the next
     * REFRESH_VIEW attaches a fresh adapter.
     */
    private HistoryAdapter adapter;
    /**
     * Next history page to request. It is reset to DEFAULT_PAGE_START on pull down and raised by
     * one only after a non-empty page arrives.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;

    /**
     * Every UI change is posted here from the worker threads (history rows through runOnUiThread),
     * because views and dialogs may only be touched on the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A Handler built without a Looper binds to the main looper, where the activity is
            // constructed, so each case runs on the main thread. Every case catches its own
            // exceptions, so a failed view update is only logged.
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still referenced is dismissed and dropped before a new one is
                        // made, so a second SHOW while one is visible replaces the first instead
                        // of stacking a second dialog.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(PublicWelfareBusDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only the dialog currently referenced is dismissed. The field keeps the
                        // dismissed dialog until the next SHOW replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(PublicWelfareBusDetailActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_WEBVIEW:
                    try {
                        if (welfareBus != null) {
                            String tmp = welfareBus.getUrl();
                            // optString turns a JSON null into the text "null", so that text
                            // counts as no URL and the web view keeps what it already shows.
                            if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
                                wvDetail.loadUrl(tmp);
                            }
                            tmp = welfareBus.getButton();
                            // A missing button value is read as N. Only Y, in any letter case,
                            // shows the sign-up label, and any other value blanks tvNext.
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "N";
                            }
                            if ("Y".equalsIgnoreCase(tmp)) {
                                tvNext.setText("我要报名");
                            } else {
                                tvNext.setText("");
                            }
                        }
                        // The first history load starts here, after the detail result, and only
                        // while the list is empty. A detail reload after applying leaves rows that
                        // are already loaded alone.
                        if (mListHistory == null || mListHistory.size() < 1)
                            new GetHistoryListThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        // The first REFRESH_VIEW attaches the adapter and later ones only notify
                        // it. onRefreshComplete ends the pull indicator whether or not the request
                        // worked.
                        if (adapter == null) {
                            adapter = new HistoryAdapter();
                            elvHistory.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        pullToRefreshScrollView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_welfare_bus_detail_activity);

        // Injection must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.inject(this);
        try {
            // A wrong-typed extra throws on the cast, which is caught, and a missing extra leaves
            // welfareBus null. In either case the detail thread then fails at getXcid and shows
            // the unknown-error toast.
            welfareBus = (WelfareBus) getIntent().getSerializableExtra(INTENT_KEY_WELFARE_MARKET);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
        new GetBusDetailThread().start();
    }

    private void initViews() {
        tvTitle.setText("公益巴士详情");
        tvNext.setText("");
        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // BOTH enables pull down, which reloads from the start page, and pull up, which fetches
        // the next page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // Clearing the list, notifying and then detaching the adapter empties the view at
                // once. REFRESH_VIEW later builds a new adapter for the reloaded rows.
                mListHistory.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    elvHistory.setAdapter(null);
                }
                // page is reset before the thread starts, so its request asks for the start page
                // again.
                page = MyApplication.DEFAULT_PAGE_START;
                new GetHistoryListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull up appends the next page to mListHistory, keeping the rows already loaded.
                Utils.logDebug("*******pull down to refresh---add");
                new GetHistoryListThread().start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_next:
                    Intent intent = new Intent();
                    intent.setClass(this, PublicWelfareBusApplyActivity.class);
                    intent.putExtra(PublicWelfareBusApplyActivity.INTENT_KEY_WELFARE_MARKET, welfareBus);
                    // Request code 1 ties this launch to the reload in onActivityResult. The same
                    // trip object is passed on.
                    startActivityForResult(intent, 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 1 refetches the detail, which redraws the URL and
        // the button text. A cancelled return changes nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        new GetBusDetailThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Both worker threads and their response callbacks share these fields. success is cleared
     * before each request and set on status 1. message holds the toast text and keeps its previous
     * value on any path that does not set it.
     */
    String message = null;
    boolean success = false;

    /**
     * Fetches the trip's url and button by xcid into welfareBus. Unless the device is offline, it
     * then posts REFRESH_WEBVIEW and the dismiss message.
     */
    private class GetBusDetailThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            // The dialog is posted before the network check, and every exit path, the offline one
            // included, posts DISMISS_PROGRESS_DIALOG afterward.
            myHandler.sendMessage(msg);

            try {
                boolean connected = Utils.getNetWorkStatus(PublicWelfareBusDetailActivity.this);
                if (!connected) {
                    message = getString(R.string.connection_error);

                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    // When offline, REFRESH_VIEW ends any pull indicator. Returning here skips
                    // REFRESH_WEBVIEW, so no history load is started.
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = false;

                // If welfareBus is null, getXcid throws and the catch below supplies the
                // unknown-error message.
                HttpUtils.getPublicWelfareBusDetail(welfareBus.getXcid(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // Only status "1" counts as success. Any other status hands the
                                // server's message to the toast.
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
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        message = getString(R.string.error_code_message_unknown);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.error_code_message_unknown);
            }

            // success and message are read once the request call returns, so the toast shows
            // whatever message holds at that moment.
            if (!success) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }

            // REFRESH_WEBVIEW is sent even after a failure, so the web view and button are drawn
            // from whatever welfareBus already holds.
            myHandler.sendEmptyMessage(REFRESH_WEBVIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Fetches one page of history for welfareBus's busid and appends the results to mListHistory.
     */
    private class GetHistoryListThread extends Thread {
        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            try {
                boolean connected = Utils.getNetWorkStatus(PublicWelfareBusDetailActivity.this);
                if (!connected) {
                    message = getString(R.string.connection_error);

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
                // page is read when the request is built, so the number sent is the value before
                // any increment from this response.
                HttpUtils.getPublicWelfareBusHistoryListByPage(page, welfareBus.getBusid(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;

                                    String showList = response.optString("showlist");
                                    // Example: with page at the start value, a status 1 response
                                    // carrying three rows queues them for the main thread and
                                    // raises page by one, so the next pull up asks for the
                                    // following page. Status 1 with an empty or "null" showlist
                                    // sets success, leaves message alone and leaves page
                                    // unchanged.
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<WelfareBusHistory> mListTmp = JSON.parseArray(showList, WelfareBusHistory.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // Rows are added on the main thread, where the adapter
                                            // reads mListHistory. page, however, is raised on the
                                            // thread running this callback.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListHistory.addAll(mListTmp);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            page++;
                                        } else {
                                            message = response.optString("message");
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

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        message = getString(R.string.error_code_message_unknown);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.error_code_message_unknown);
            }

            if (!success) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }

            // REFRESH_VIEW is sent whether or not rows arrived. It ends the pull indicator and, on
            // first use, attaches the adapter.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class HistoryAdapter extends BaseAdapter {
        public int getCount() {
            // The count reads mListHistory directly, so notifyDataSetChanged after addAll or clear
            // is enough to redraw.
            return mListHistory == null ? 0 : mListHistory.size();
        }

        public Object getItem(int position) {
            // This returns the position, not the list item. Callers must read mListHistory
            // themselves.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled convertView is reused as it is; only a new row inflates the item layout.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) PublicWelfareBusDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_public_welfare_bus_history, null);
            }
            view = convertView;

            HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
            holderView.mTextViewTime = (TextView) view.findViewById(R.id.item_textview_time);

            try {
                // A position past the end of the list throws here and is caught, and the view is
                // returned without new text or listener.
                WelfareBusHistory history = mListHistory.get(position);
                holderView.mTextViewName.setText(history.getTitle());
                holderView.mTextViewTime.setText(history.getEndtime());

                // The click listener is replaced on every bind. Because it captures position, a
                // recycled view always opens its current row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            WelfareBusHistory history = mListHistory.get(position);
                            // Only xcid, title and endtime are copied into the new WelfareBus that
                            // is handed to the history screen.
                            WelfareBus welfareBus = new WelfareBus();
                            welfareBus.setXcid(history.getXcid());
                            welfareBus.setTitle(history.getTitle());
                            welfareBus.setEndtime(history.getEndtime());

                            Intent intent = new Intent();
                            intent.setClass(PublicWelfareBusDetailActivity.this, PublicWelfareBusDetailHistoryActivity.class);
                            intent.putExtra(PublicWelfareBusDetailHistoryActivity.INTENT_KEY_WELFARE_MARKET, welfareBus);
                            PublicWelfareBusDetailActivity.this.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    /**
     * Holds the two row text views filled in getView.
     */
    private class HolderView {
        private TextView mTextViewName;
        private TextView mTextViewTime;
    }
}
