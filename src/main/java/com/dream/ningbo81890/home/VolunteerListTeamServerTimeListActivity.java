/*
 * Shows two paged ranked lists of service records, a total list and a monthly list, behind two
 * tabs, with a title chosen by the intent's type. Each load runs on a GetRankingListThread, which
 * reads the current tab's isAll flag and page counter and calls HttpUtils. On a good reply it
 * appends parsed ServerTime rows to mListTotal or mListMonth and advances that tab's page. The
 * thread reports back only by posting messages to myHandler, which shows or hides the progress
 * dialog, shows toasts and creates or refreshes both adapters. Pull-down clears a tab and resets
 * its page; pull-up loads that tab's next page.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerTime;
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

public class VolunteerListTeamServerTimeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate. Its value picks the title and is sent to the server as
     * type.
     */
    public static String INTENT_TYPE = "type";

    @InjectView(R.id.pull_refresh_list_total)
    PullToRefreshListView mPullRefreshListViewTotal;
    @InjectView(R.id.pull_refresh_list_month)
    PullToRefreshListView mPullRefreshListViewMonth;
    /**
     * Created lazily by REFRESH_VIEW and set to null again on pull-down, so a non-null adapter is
     * one attached to its list view.
     */
    private MyAdapter adapterTotal;
    private MyAdapter adapterMonth;
    /**
     * The adapters hold these exact list objects, so rows added here show up after
     * notifyDataSetChanged. Rows are appended only on the UI thread.
     */
    private List<ServerTime> mListTotal = new ArrayList<ServerTime>();
    private List<ServerTime> mListMonth = new ArrayList<ServerTime>();

    /**
     * Next page to request for each tab; it advances only after a non-empty page arrives. Example:
     * starting at DEFAULT_PAGE_START, one successful load moves it to DEFAULT_PAGE_START + 1. An
     * empty reply leaves it unchanged, so the next pull-up asks for the same page again.
     */
    private int pageTotal = MyApplication.DEFAULT_PAGE_START;
    private int pageMonth = MyApplication.DEFAULT_PAGE_START;
    //页面打开类型：1-服务时长，2-服务次数
    private String type = "1";
    /**
     * Y selects the total tab and N the month tab. The value is sent to the server and captured by
     * each new GetRankingListThread.
     */
    private String isAll = "Y";

    /**
     * Message codes for myHandler. obj carries the dialog text for SHOW_PROGRESS_DIALOG and the
     * toast text for SHOW_TOAST_MESSAGE.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    private ProgressDialog mProgressDialog;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_tab_total)
    TextView tvTabTotal;
    @InjectView(R.id.textview_tab_month)
    TextView tvTabMonth;
    @InjectView(R.id.textview_back)
    TextView tvBack;

    /**
     * Every UI change goes through this handler (list rows through runOnUiThread), because
     * GetRankingListThread runs off the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    // Both lists are handled on every refresh, whichever tab loaded, so both pull
                    // spinners stop. A null adapter, after the first load or after a pull-down, is
                    // rebuilt around the same backing list.
                    try {
                        if (adapterTotal == null) {
                            adapterTotal = new MyAdapter(mListTotal);
                            mPullRefreshListViewTotal.setAdapter(adapterTotal);
                        } else {
                            adapterTotal.notifyDataSetChanged();
                        }
                        mPullRefreshListViewTotal.onRefreshComplete();
                        if (adapterMonth == null) {
                            adapterMonth = new MyAdapter(mListMonth);
                            mPullRefreshListViewMonth.setAdapter(adapterMonth);
                        } else {
                            adapterMonth.notifyDataSetChanged();
                        }
                        mPullRefreshListViewMonth.onRefreshComplete();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A dialog still open from an earlier load is dismissed first, so
                        // overlapping threads leave one dialog rather than stacking them.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        //show progress dialog
                        mProgressDialog = Utils.getProgressDialog(VolunteerListTeamServerTimeListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Leaves mProgressDialog set; the next SHOW_PROGRESS_DIALOG replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(VolunteerListTeamServerTimeListActivity.this, msg.obj.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volunteer_list_team_server_time_list_activity);
        ButterKnife.inject(this);
        try {
            // A missing extra gives null. Both null and the literal text null fall back to type 1
            // below.
            type = getIntent().getStringExtra(INTENT_TYPE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(type) || "null".equalsIgnoreCase(type)) {
            type = "1";
        }
        initViews();

        // Only the total list starts visible, matching the initial isAll of Y, so the first thread
        // loads the total tab.
        mPullRefreshListViewMonth.setVisibility(View.GONE);
        new GetRankingListThread().start();
    }

    private void initViews() {
        if ("2".equalsIgnoreCase(type)) {
            tvTitle.setText("服务次数");
        } else {
            tvTitle.setText("服务时长");
        }
        tvBack.setOnClickListener(this);
        tvTabTotal.setOnClickListener(this);
        tvTabMonth.setOnClickListener(this);
        // BOTH enables pull-down and pull-up on this list; the listener below handles each
        // gesture.
        mPullRefreshListViewTotal.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListViewTotal.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // Clearing the list and detaching the adapter makes the next REFRESH_VIEW build a
                // fresh adapter. Resetting the page makes the reload start from the first page.
                mListTotal.clear();
                if (adapterTotal != null) {
                    adapterTotal.notifyDataSetChanged();
                    adapterTotal = null;
                    mPullRefreshListViewTotal.setAdapter(null);
                }
                pageTotal = MyApplication.DEFAULT_PAGE_START;


                new GetRankingListThread().start();
            }

            // Loads the next page without clearing, since pageTotal already points past the last
            // page received.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                new GetRankingListThread().start();
            }
        });


        mPullRefreshListViewMonth.setMode(PullToRefreshBase.Mode.BOTH);
        // Same handling as the total list, but on mListMonth, adapterMonth and pageMonth. The
        // thread picks the month page because isAll is N while this list is shown.
        mPullRefreshListViewMonth.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                mListMonth.clear();
                if (adapterMonth != null) {
                    adapterMonth.notifyDataSetChanged();
                    adapterMonth = null;
                    mPullRefreshListViewMonth.setAdapter(null);
                }
                pageMonth = MyApplication.DEFAULT_PAGE_START;

                new GetRankingListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                new GetRankingListThread().start();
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

                case R.id.textview_tab_total:
                    resetTab();
                    tvTabTotal.setTextColor(getResources().getColor(R.color.red_tab));
                    mPullRefreshListViewTotal.setVisibility(View.VISIBLE);
                    isAll = "Y";
                    // Switching tabs keeps rows already loaded and their page counters. A request
                    // is sent only when this tab has no rows yet.
                    if (mListTotal == null || mListTotal.size() < 1) {
                        new GetRankingListThread().start();
                    }
                    break;

                case R.id.textview_tab_month:
                    resetTab();
                    tvTabMonth.setTextColor(getResources().getColor(R.color.red_tab));
                    mPullRefreshListViewMonth.setVisibility(View.VISIBLE);
                    isAll = "N";
                    if (mListMonth == null || mListMonth.size() < 1) {
                        new GetRankingListThread().start();
                    }
                    break;


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns both tab labels black and hides both lists; the callers then highlight and show the
     * chosen one.
     */
    private void resetTab() {
        tvTabTotal.setTextColor(getResources().getColor(R.color.black));
        tvTabMonth.setTextColor(getResources().getColor(R.color.black));
        mPullRefreshListViewTotal.setVisibility(View.GONE);
        mPullRefreshListViewMonth.setVisibility(View.GONE);
    }


    private class GetRankingListThread extends Thread {
        /**
         * Snapshot of the activity's flag taken at construction. The response callback reads this
         * copy, so rows go to the list of the tab that started the request, even if the user
         * switches tabs in the meantime.
         */
        private final String isAll = VolunteerListTeamServerTimeListActivity.this.isAll;

        @Override
        public void run() {
            super.run();
            // The progress dialog is requested before any check, so every exit below also sends
            // DISMISS_PROGRESS_DIALOG.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            try {
                boolean connected = Utils.getNetWorkStatus(VolunteerListTeamServerTimeListActivity.this);
                // When offline, REFRESH_VIEW is still sent so a pull gesture's spinner stops, and
                // the thread ends without a request. If the status check itself throws, the
                // request is tried anyway.
                if (!connected) {
                    message = getString(R.string.connection_error);
                    Message msg1 = new Message();
                    msg1.what = SHOW_TOAST_MESSAGE;
                    msg1.obj = message;
                    myHandler.sendMessage(msg1);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // success and message are activity fields shared by every load thread. They are
                // reset here and set only from the response callbacks.
                success = false;
                // The page is chosen before the request is sent, from the tab that was active when
                // this thread was created.
                int page = pageTotal;
                if ("N".equalsIgnoreCase(isAll)) {
                    page = pageMonth;
                }
                HttpUtils.getVolunteerListTeamByPage(page, type, isAll, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // Only status 1 counts as success. Any other status copies the
                                // server's message into message for the toast.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String showList = response.optString("showlist");
                                    // An empty or literal null showlist still counts as success,
                                    // but it adds no rows and leaves the page counter unchanged.
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<ServerTime> mListTmp = JSON.parseArray(showList, ServerTime.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            if ("Y".equalsIgnoreCase(isAll)) {
                                                // The append runs on the UI thread because the
                                                // adapter reads this list there. The page counter is
                                                // bumped directly in the callback.
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mListTotal.addAll(mListTmp);
                                                        if (adapterTotal != null) {
                                                            adapterTotal.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                                pageTotal = pageTotal + 1;
                                            } else if ("N".equalsIgnoreCase(isAll)) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        mListMonth.addAll(mListTmp);
                                                        if (adapterMonth != null) {
                                                            adapterMonth.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                                pageMonth = pageMonth + 1;
                                            }
                                        }
                                    }
                                } else {
                                    message = response.optString("message");
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        // The raw response text becomes the toast text.
                        message = responseString;
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Shows message as a toast whenever success was not set. Both lists are then refreshed
            // and the dialog is closed in either case.
            if (!success) {
                Message msg1 = new Message();
                msg1.what = SHOW_TOAST_MESSAGE;
                msg1.obj = message;
                myHandler.sendMessage(msg1);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


    String message = null;
    boolean success = false;

    private class MyAdapter extends BaseAdapter {
        private List<ServerTime> mListServerTime;

        public MyAdapter(List<ServerTime> mListServerTimeTmp) {
            mListServerTime = mListServerTimeTmp;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mListServerTime == null ? 0 : mListServerTime.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) VolunteerListTeamServerTimeListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item_volunteer_list_team_server_time, null);
            }
            // Views are looked up again on every call, so a recycled row is fully rewritten below.
            HolderView holderView = new HolderView();
            holderView.mTextViewTitle = (TextView) convertView.findViewById(R.id.textview_item_title);
            holderView.mTextViewTime = (TextView) convertView.findViewById(R.id.textview_item_time);
            holderView.mTextViewNo = (TextView) convertView.findViewById(R.id.textview_item_no);
            holderView.mImageViewDy = (ImageView) convertView.findViewById(R.id.imageview_item_dy);
            try {
                final ServerTime serverTime = mListServerTime.get(position);
                holderView.mTextViewTitle.setText(serverTime.getName());
                holderView.mTextViewTime.setText(serverTime.getValue());
                // The image is visible only when isdy is Y, in any letter case. Both branches set
                // visibility so a recycled row does not keep its earlier state.
                String isDy = serverTime.getIsdy();
                if (!TextUtils.isEmpty(isDy) && "Y".equalsIgnoreCase(isDy)) {
                    holderView.mImageViewDy.setVisibility(View.VISIBLE);
                } else {
                    holderView.mImageViewDy.setVisibility(View.GONE);
                }
                // The number shown is the server's rank, but the highlight depends on list
                // position. Rows 0 to 2 get white text on the red background; every later row gets
                // black text on gray.
                holderView.mTextViewNo.setText(serverTime.getRank());
                if (position < 3) {
                    holderView.mTextViewNo.setTextColor(getResources().getColor(R.color.white));
                    holderView.mTextViewNo.setBackgroundResource(R.drawable.btn_red_corner);
                } else {
                    holderView.mTextViewNo.setTextColor(getResources().getColor(R.color.black));
                    holderView.mTextViewNo.setBackgroundResource(R.drawable.btn_gray_corner);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (Exception ex) {
                // A failure while binding is only printed, and the row view is still returned.
                ex.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Holder for the four widgets of one row, filled in getView.
     */
    private class HolderView {
        private TextView mTextViewTitle;
        private TextView mTextViewTime;
        private TextView mTextViewNo;
        private ImageView mImageViewDy;
    }


}
