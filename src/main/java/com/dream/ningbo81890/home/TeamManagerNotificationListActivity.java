/*
 * Runs a paged notification list for a team manager, where two worker threads do the network calls
 * and report back through four message codes. onCreate builds the handler, sets up the views and
 * starts the first load. A load thread and a delete thread share the list, the page counter, the
 * pending delete index and a message/success pair. Each thread sends SHOW_PROGRESS_DIALOG first,
 * then checks connectivity and calls HttpUtils with the manager's credentials. It ends with an
 * optional toast followed by DISMISS_PROGRESS_DIALOG. A delete only works on the row whose index
 * was stored in positionDel before its thread starts.
 */
package com.dream.ningbo81890.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.dream.ningbo81890.model.NotificationModel;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.notification.NotificationDetailActivity;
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
 * Lists notifications page by page with pull-to-refresh, and deletes one after a long-press
 * confirmation. All network work runs on background threads, which post to myHandler (list changes
 * go through runOnUiThread) so every view and dialog change happens on the main thread.
 */
public class TeamManagerNotificationListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListViewAppeals;

    /**
     * Only one dialog is referenced at a time; SHOW_PROGRESS_DIALOG replaces any earlier one
     * before creating its own.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Codes handled by myHandler on the main thread; worker threads send these instead of touching
     * views directly.
     */
    private static final int REFRESH_VIEW = 1;//更新视图
    private static final int SHOW_PROGRESS_DIALOG = 2;//显示进度条
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4; //toast

    private Handler myHandler;

    /**
     * Backs the adapter and holds every page loaded since the last pull-down; it is changed only
     * on the main thread, through runOnUiThread or the pull-down listener.
     */
    private List<NotificationModel> mListNotification;

    private NotificationAdapter adapter;

    /**
     * Cached so the worker threads can read string resources for dialog and toast text.
     */
    private Resources resources;

    /**
     * Next page number to request. It is reset to DEFAULT_PAGE_START on pull-down and advanced
     * after each non-empty page, so after two non-empty loads it is DEFAULT_PAGE_START + 2.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;

    /**
     * Index of the row confirmed for deletion, or -1 when none is pending;
     * DeleteNotificationThread reads it to pick the notification id.
     */
    private int positionDel = -1;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_notification_list_activity);
        // Must follow setContentView, since the injected views are looked up in the layout that
        // call inflates; the three fields stay null until then.
        ButterKnife.inject(this);

        resources = getResources();

        mListNotification = new ArrayList<NotificationModel>();

        // Created on the main thread in onCreate, so handleMessage runs there and may change views
        // and dialogs.
        myHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REFRESH_VIEW:
                        try {
                            // The first refresh builds and attaches the adapter, and later ones
                            // only notify it. After a pull-down sets adapter to null, the next
                            // refresh builds a fresh one.
                            if (adapter == null) {
                                adapter = new NotificationAdapter();
                                mPullRefreshListViewAppeals.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Ends the pull indicator; the initial load and the offline path also
                            // reach here, where the call only closes an indicator if one is
                            // showing.
                            mPullRefreshListViewAppeals.onRefreshComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case SHOW_PROGRESS_DIALOG:
                        try {
                            // Dismisses and drops any earlier dialog so back-to-back loads do not
                            // stack dialogs; msg.obj carries the text to show.
                            if (mProgressDialog != null) {
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                mProgressDialog = null;
                            }
                            mProgressDialog = Utils.getProgressDialog(TeamManagerNotificationListActivity.this, (String) msg.obj);
                            mProgressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case DISMISS_PROGRESS_DIALOG:
                        try {
                            // Hides the dialog but keeps the reference; the next
                            // SHOW_PROGRESS_DIALOG replaces it.
                            if (mProgressDialog != null && mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case SHOW_TOAST_MESSAGE:
                        try {
                            // When msg.obj is null, toString throws and the catch swallows it, so
                            // no toast appears.
                            Utils.showToast(TeamManagerNotificationListActivity.this, msg.obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };

        initViews();

        // Started after initViews so the list already has its mode and refresh listener when
        // results arrive.
        new GetNotificationListThread().start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        tvTitle.setText("通知中心");
        tvBack.setOnClickListener(this);

        // BOTH enables pull-down, which reloads from the first page, and pull-up, which appends
        // the next page.
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                Utils.logDebug("*******pull down to refresh---clear");
                // Clears the data, detaches the adapter and resets the page, so the restarted load
                // rebuilds the list from the first page.
                mListNotification.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new GetNotificationListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                Utils.logDebug("*******pull down to refresh---add");
                // Keeps the list and the page counter, so this request fetches the page after the
                // last non-empty one.
                new GetNotificationListThread().start();
            }
        });

    }

    @Override
    public void onClick(View v) {
        try {
            // Only the back button is wired to this listener; it closes the screen.
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class NotificationAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Row count follows the shared list directly, so each notifyDataSetChanged reflects
            // its current size.
            return mListNotification == null ? 0 : mListNotification.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself rather than the model; rows read their data straight from
            // mListNotification.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates a new one without a parent
            // otherwise.
            if (convertView == null) {
                convertView = ((LayoutInflater) TeamManagerNotificationListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_item_person_notification, null);
            }
            // A new holder is built and both views are looked up again on every bind; the holder
            // is not stored on the row.
            final HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) convertView
                    .findViewById(R.id.item_textview_name);
            holderView.mTextViewTime = (TextView) convertView
                    .findViewById(R.id.item_textview_time);

            try {
                // Both listeners capture position. The click handlers read the list at
                // that index when they fire, so they depend on the list not having shifted since
                // this row was bound.
                final NotificationModel notificationModel = mListNotification.get(position);

                holderView.mTextViewName.setText(notificationModel.getTitle());
                holderView.mTextViewTime.setText(notificationModel.getTime());

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(TeamManagerNotificationListActivity
                                    .this, NotificationDetailActivity.class);
                            // Hands the notification at this row's index to the detail screen
                            // under its intent key.
                            intent.putExtra(NotificationDetailActivity.INTENT_KEY_NOTIFICATION, mListNotification.get(position));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            new AlertDialog.Builder(TeamManagerNotificationListActivity.this)
                                    .setTitle("提示").setMessage("确定要删除此条通知吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Stored before the thread starts, because
                                            // DeleteNotificationThread reads positionDel rather
                                            // than taking the index as an argument.
                                            positionDel = position;
                                            new DeleteNotificationThread().start();
                                        }
                                    }).setNegativeButton("取消", null).create().show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The long press is consumed, so lifting the finger does not also open the notification.
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Shared by both worker threads and their response callbacks. After the request call, run
     * reads success to decide whether to show message as a toast.
     */
    String message = null;
    boolean success = false;

    /**
     * Loads the page held in page and appends its items to the list.
     */
    private class GetNotificationListThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Cleared so a message from an earlier request is not shown again.
            message = null;

            try {
                // When offline, run shows the connection error, sends REFRESH_VIEW to end any pull
                // indicator, dismisses the dialog and returns without a request.
                boolean connected = Utils.getNetWorkStatus(TeamManagerNotificationListActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    Message myMsg = new Message();
                    myMsg.what = SHOW_TOAST_MESSAGE;
                    myMsg.obj = message;
                    myHandler.sendMessage(myMsg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = false;
                // accountTeamManager and passwordTeamManager are inherited fields; the current
                // page number selects which slice the server returns.
                HttpUtils.getNotifyTeamManagerListByPage(accountTeamManager, passwordTeamManager, page, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String resultStatus = response.optString("status");
                                // Status "1" marks success; any other status keeps success false
                                // and takes the server's message for the toast.
                                if ("1".equalsIgnoreCase(resultStatus)) {
                                    success = true;
                                    String dataString = response.optString("showlist");
                                    // An empty showlist or the literal text "null" counts as no
                                    // data. success stays true, so no toast is shown and page is
                                    // not advanced.
                                    if (!TextUtils.isEmpty(dataString) && !"null".equalsIgnoreCase(dataString)) {
                                        final List<NotificationModel> mListTmp = JSON.parseArray(dataString, NotificationModel.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // The append is posted to the main thread because the
                                            // list backs the adapter, which may only change there.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListNotification.addAll(mListTmp);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            // Advances only after a non-empty page. If page 1
                                            // returns items, the next pull-up asks for page 2; an
                                            // empty result leaves page as it is, so the same page
                                            // is asked for again.
                                            page++;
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
                        // The raw response text becomes the toast text.
                        message = responseString;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // A failure inside the request call falls back to a generic unknown-error text.
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // Toasts only when success is still false; REFRESH_VIEW and DISMISS_PROGRESS_DIALOG
            // are queued in both cases, in that order.
            if (!success) {
                Message myMsg = new Message();
                myMsg.what = SHOW_TOAST_MESSAGE;
                myMsg.obj = message;
                myHandler.sendMessage(myMsg);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }

    /**
     * Deletes the notification at positionDel on the server and then removes that row from the
     * list.
     */
    private class DeleteNotificationThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;

            try {
                boolean connected = Utils.getNetWorkStatus(TeamManagerNotificationListActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    Message myMsg = new Message();
                    myMsg.what = SHOW_TOAST_MESSAGE;
                    myMsg.obj = message;
                    myHandler.sendMessage(myMsg);
                    // Unlike the load path, the offline path here sends no REFRESH_VIEW, so the
                    // list is left untouched.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = false;
                // The id comes from the list entry at positionDel, which must still be a valid
                // index when this runs.
                HttpUtils.delateNotifyTeamManager(accountTeamManager, passwordTeamManager, mListNotification.get(positionDel).getId(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String resultStatus = response.optString("status");
                                if ("1".equalsIgnoreCase(resultStatus)) {
                                    success = true;
                                    // Copied into a local because positionDel is reset to -1 just
                                    // below. The posted removal may run after that reset, so it
                                    // uses the copy: with row 3 confirmed, position stays 3 even
                                    // once positionDel is -1.
                                    final int position = positionDel;
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            mListNotification.remove(position);
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    positionDel = -1;
                                    // The server's reply text is stored, but with success true no
                                    // toast shows it.
                                    message = response.optString("message");
                                } else {
                                    // This text is shown as a toast after the call, because
                                    // success stays false.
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
                        message = responseString;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
            if (!success) {
                Message myMsg = new Message();
                myMsg.what = SHOW_TOAST_MESSAGE;
                myMsg.obj = message;
                myHandler.sendMessage(myMsg);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }

    /**
     * Holds the title and time views of one row for the duration of a single getView call.
     */
    private class HolderView {
        private TextView mTextViewName;
        private TextView mTextViewTime;
    }


}
