/*
 * Shows a pull-to-refresh list of Famous items that are fetched page by page, with a search box
 * that restarts the list from the first page for the typed keywords. Each fetch starts a new
 * GetFamousListThread. The thread posts a progress dialog through myHandler, checks connectivity,
 * calls HttpUtils.getFamousListByPage with the current page and keyWords, and then posts an
 * optional toast, REFRESH_VIEW and DISMISS_PROGRESS_DIALOG. Parsed rows are appended to
 * mListFamous on the UI thread, and page moves forward after each non-empty page. A pull-down and
 * a search both run the same reset: clear the list, drop the adapter and set page back to the
 * start, so the next REFRESH_VIEW attaches a fresh adapter.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Famous;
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

/**
 * Screen with a pull-to-refresh list of Famous entries loaded page by page on a background thread.
 * All UI changes go through myHandler or runOnUiThread so they run on the main thread.
 */
public class VolunteerListMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife.inject(this) in onCreate, so these views stay null until that call
     * returns and must not be touched earlier.
     */
    @InjectView(R.id.imageview_volunteer)
    ImageView ivVolunteer;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    @InjectView(R.id.textview_tab_famous)
    TextView tvTabFamous;
    @InjectView(R.id.linearlayout_volunteer)
    LinearLayout llVolunteer;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.imageview_team)
    ImageView ivTeam;
    @InjectView(R.id.textview_search)
    TextView tvSearch;
    @InjectView(R.id.textview_tab_volunteer)
    TextView tvTabVolunteer;
    @InjectView(R.id.linearlayout_mrt)
    LinearLayout llMrt;
    @InjectView(R.id.edittext_keywords)
    EditText etKeywords;

    /**
     * The same list object is handed to MyAdapter, so clear() and addAll() here change what the
     * adapter shows once notifyDataSetChanged runs.
     */
    private List<Famous> mListFamous = new ArrayList<Famous>();
    /**
     * Null means no adapter is attached. REFRESH_VIEW then creates one over mListFamous, and the
     * reset paths set this back to null.
     */
    private MyAdapter adapter;
    private ProgressDialog mProgressDialog;
    /**
     * Page number for the next request. It goes back to DEFAULT_PAGE_START on pull-down and
     * search, and only grows after a page returns at least one row, so after an empty page the
     * next pull-up asks for that same page again.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    private String type = "1";
    /**
     * Sent with every page request. It stays empty until the search button stores the trimmed text
     * of etKeywords.
     */
    private String keyWords = "";

    /**
     * The what codes that myHandler switches on; the worker thread uses them to ask for UI work.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because the injector looks each id up
        // in the inflated view tree.
        setContentView(R.layout.volunteer_list_main_activity);
        ButterKnife.inject(this);
        initViews();
        // Starts with the search panel hidden. Nothing is fetched here: the first request comes
        // from a pull, a search, or the famous tab while the list is empty.
        llMrt.setVisibility(View.GONE);
    }


    private void initViews() {
        tvTitle.setText("志愿榜");
        tvBack.setOnClickListener(this);
        tvTabVolunteer.setOnClickListener(this);
        tvTabFamous.setOnClickListener(this);
        ivVolunteer.setOnClickListener(this);
        ivTeam.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // BOTH enables the pull-down handler, which restarts the list, and the pull-up handler,
        // which loads the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // The list is emptied and the adapter notified before it is detached, so the
                // ListView drops its old rows. With adapter null, the next REFRESH_VIEW builds a
                // new one.
                mListFamous.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    mPullRefreshListView.setAdapter(null);
                }
                // Resets the page so the thread asks for the first page again.
                page = MyApplication.DEFAULT_PAGE_START;
                new GetFamousListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // Requests the current page with the current keyWords. Nothing is cleared, so the
                // new rows are appended after the existing ones.
                new GetFamousListThread().start();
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
                case R.id.textview_search:
                    // Stored before the thread starts so the thread's request carries the new
                    // keyword, then the list is reset the same way as on pull-down.
                    keyWords = etKeywords.getText().toString().trim();
                    mListFamous.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        adapter = null;
                        mPullRefreshListView.setAdapter(null);
                    }
                    page = MyApplication.DEFAULT_PAGE_START;
                    new GetFamousListThread().start();
                    break;
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_tab_volunteer:
                    // Both tabs are set back to black with both panels hidden, then only the
                    // clicked tab is highlighted and its panel shown.
                    resetTab();
                    tvTabVolunteer.setTextColor(getResources().getColor(R.color.red_tab));
                    llVolunteer.setVisibility(View.VISIBLE);
                    break;
                case R.id.textview_tab_famous:
                    resetTab();
                    tvTabFamous.setTextColor(getResources().getColor(R.color.red_tab));
                    llMrt.setVisibility(View.VISIBLE);
                    type = "1";
                    // Fetches only when the list has no rows. With rows already loaded, the tab
                    // just switches panels.
                    if ((mListFamous != null) && (mListFamous.size() >= 1)) {

                    } else {
                        new GetFamousListThread().start();
                    }
                    break;
                case R.id.imageview_team:
                    // The sort-choose screen reads the from extra: 1 opens the team lists there,
                    // and any other value, such as the 2 below, opens the volunteer lists.
                    Intent intent = new Intent();
                    intent.setClass(this, VolunteerListSortChooseActivity.class);
                    intent.putExtra(VolunteerListSortChooseActivity.INTENT_KEY_FROM, 1);
                    startActivity(intent);
                    break;
                case R.id.imageview_volunteer:
                    Intent volunteerIntent = new Intent();
                    volunteerIntent.setClass(this, VolunteerListSortChooseActivity.class);
                    volunteerIntent.putExtra(VolunteerListSortChooseActivity.INTENT_KEY_FROM, 2);
                    startActivity(volunteerIntent);
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while handling a click is printed here and not rethrown.
            e.printStackTrace();
        }
    }

    private void resetTab() {
        tvTabVolunteer.setTextColor(getResources().getColor(R.color.black));
        tvTabFamous.setTextColor(getResources().getColor(R.color.black));
        llVolunteer.setVisibility(View.GONE);
        llMrt.setVisibility(View.GONE);
    }

    /**
     * The handler is created on the main thread, so handleMessage runs there. The worker thread
     * posts UI changes here (list changes go through runOnUiThread) instead of touching views itself.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // After a reset the adapter is null, so a new one is attached; otherwise
                        // the existing one is notified. onRefreshComplete ends the pull indicator
                        // in both cases, and every path through the thread's run sends
                        // REFRESH_VIEW.
                        if (adapter == null) {
                            adapter = new MyAdapter(mListFamous);
                            mPullRefreshListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A dialog that is still open is dismissed and dropped before the new one
                        // is made. Overlapping fetches therefore leave only the newest dialog
                        // referenced and showing.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(VolunteerListMainActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only dismisses; the reference is kept until the next
                        // SHOW_PROGRESS_DIALOG replaces it.
                        if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // If obj is null, toString throws, the catch absorbs it and no toast is
                        // shown.
                        Utils.showToast(VolunteerListMainActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * A new holder is made in every getView call and is not stored on the row, so findViewById
     * runs on each bind.
     */
    private class HolderView {
        private TextView mTextViewTitle;
    }

    private class MyAdapter extends BaseAdapter {
        private List<Famous> mListFamous;

        public MyAdapter(List<Famous> mListFamous) {
            this.mListFamous = mListFamous;
        }

        @Override
        public int getCount() {
            return mListFamous == null ? 0 : mListFamous.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Famous item; getView reads rows straight
            // from the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when one is given, otherwise inflates a new one with no
            // parent.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_volunteer_list_main, null);
            }

            HolderView holderView = new HolderView();
            holderView.mTextViewTitle = (TextView) view.findViewById(R.id.textview_item_title);

            try {
                // If get or setText throws, the catch leaves a recycled row showing its previous
                // text and click listener.
                final Famous famous = mListFamous.get(position);
                holderView.mTextViewTitle.setText(famous.getTitle());
                // A new listener is set on each bind so it captures this row's Famous, and it
                // opens MyBrowserAcitivty with that item's title and url.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(VolunteerListMainActivity.this, MyBrowserAcitivty.class);
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, famous.getTitle());
                            intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, famous.getUrl());
                            startActivity(intent);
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
     * Written by the worker thread and the HTTP callback, then read after the request returns.
     * These fields are shared across all GetFamousListThread runs.
     */
    String message = null;
    /**
     * Set to false before each request and true only when the response status is "1". While it is
     * false, step 3 toasts whatever message holds.
     */
    boolean success = false;
    private class GetFamousListThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Posted first so the dialog appears before the connectivity check and the request.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            //1.check connection
            try {
                // When offline, the thread toasts, ends the pull state, hides the dialog and
                // returns without making a request.
                boolean connected = Utils.getNetWorkStatus(VolunteerListMainActivity.this);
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


            //2.get data from net
            try {
                // Cleared before the call so a true value left by an earlier run does not suppress
                // this run's error toast.
                success = false;
                HttpUtils.getFamousListByPage(page, keyWords, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                // A status of "1" counts as success even when showlist is empty or
                                // the text "null". In that case no rows are added and page stays
                                // the same.
                                String status = response.optString("status");
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String showList = response.optString("showlist");
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        // fastjson parses the showlist JSON array into Famous
                                        // objects.
                                        final List<Famous> mListTmp = JSON.parseArray(showList, Famous.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // The list is changed only on the main thread, where
                                            // the adapter reads it.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListFamous.addAll(mListTmp);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            // Runs on the callback's thread right after the
                                            // runnable is posted, without waiting for the rows to
                                            // be added.
                                            page++;
                                        }
                                    }
                                } else {
                                    // When status is not "1", the server's message becomes the
                                    // toast text and success stays false.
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
                        // The failure body becomes the toast text, and success stays false, so
                        // step 3 shows it.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            //3.check if data error
            if (!success) {
                Message msg3 = new Message();
                msg3.what = SHOW_TOAST_MESSAGE;
                msg3.obj = message;
                myHandler.sendMessage(msg3);
            }
            // Sent whether or not the request succeeded, so the pull indicator and the dialog are
            // always cleared.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
