/*
 * Shows a paged, searchable list of teams in a pull-to-refresh list and opens a team's detail
 * screen when a row is tapped. Each load runs in a new GetTeamListThread, which asks HttpUtils for
 * one page using page and keyWords. A successful, non-empty page is appended to mListTeam on the
 * UI thread and advances page. Views change only through myHandler messages: show and dismiss the
 * progress dialog, show toasts, and REFRESH_VIEW, which attaches a new TeamAdapter or notifies the
 * current one and ends the pull indicator. Pull-down and search clear the list, drop the adapter
 * and reset page before loading, while pull-up loads the page that page currently points to.
 */
package com.dream.ningbo81890.my;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.Team;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyTeamListActivity extends BaseActivity implements View.OnClickListener {

    //******************Static******************
    private static final int REFRESH_VIEW = 1;


    /**
     * Message codes for myHandler, sent as msg.what by GetTeamListThread.
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;

    private static final int DISMISS_PROGRESS_DIALOG = 3;

    /**
     * 显示提示信息Toast
     */
    private static final int SHOW_TOAST_MESSAGE = 4;

    public static String INTENT_KEY_RESULT = "result";

    //******************Locals******************
    private ProgressDialog mProgressDialog;
    /**
     * Null on first load and after each pull-down or search reset; REFRESH_VIEW creates it again
     * when needed.
     */
    private TeamAdapter adapter;
    private Resources resources;

    /**
     * Rows shown by TeamAdapter; pages are appended in load order and cleared on pull-down or
     * search.
     */
    private List<Team> mListTeam = new ArrayList<Team>();
    /**
     * Next page number to request. It advances by one only after a page returns at least one team.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    /**
     * Search filter sent with every request; empty until the search button is tapped.
     */
    private String keyWords = "";

    //******************Client******************
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_search)
    TextView tvSearch;
    @InjectView(R.id.edittext_keywords)
    EditText etKeywords;
    @InjectView(R.id.pull_refresh_list_appeals)
    PullToRefreshListView mPullRefreshListViewAppeals;

    /**
     * Runs on the thread that created the activity. Every view change, including the list adapter,
     * happens on this thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // Creating the adapter here lets a reset elsewhere just null it; the new
                        // adapter reads mListTeam as it stands when it is created.
                        if (adapter == null) {
                            adapter = new TeamAdapter();
                            mPullRefreshListViewAppeals.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Ends the pull-to-refresh animation. REFRESH_VIEW is sent after every
                        // load, failures included, so a pull always stops spinning.
                        mPullRefreshListViewAppeals.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Dismisses and forgets any earlier dialog first, so overlapping loads
                        // never leave a dialog on screen that is no longer tracked.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String; any other type throws, the catch swallows it,
                        // and no dialog is shown.
                        mProgressDialog = Utils.getProgressDialog(MyTeamListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only dismisses; the next SHOW replaces the reference.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null msg.obj throws in toString and is swallowed, so no toast appears.
                        Utils.showToast(MyTeamListActivity.this, msg.obj.toString());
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
        // The layout must be set before ButterKnife.inject so the injector can find the views, and
        // initViews needs them bound.
        setContentView(R.layout.my_team_list_activity);
        ButterKnife.inject(this);
        resources = getResources();
        initViews();
        // The first load starts from DEFAULT_PAGE_START with an empty keyword.
        new GetTeamListThread().start();
    }

    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        tvTitle.setText("我的团队");
        mTextViewBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);


        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);

        mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // The list is cleared and the old adapter notified before it is detached. Nulling
                // adapter makes the next REFRESH_VIEW build and attach a new one.
                mListTeam.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }
                // For example, if DEFAULT_PAGE_START were 1 and three non-empty pages had loaded,
                // page would be 4; this puts it back to 1. keyWords is kept, so the reload uses
                // the current filter.
                page = MyApplication.DEFAULT_PAGE_START;
                new GetTeamListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // There is no reset here: the request uses page, which already points past the
                // last non-empty page loaded, and its rows are appended.
                new GetTeamListThread().start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_search:
                    // The trimmed text stays in keyWords, so later pull-up and pull-down loads
                    // keep using this filter until search is tapped again.
                    keyWords = etKeywords.getText().toString().trim();
                    mListTeam.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        // The same reset as pull-down, so the new search starts from the first
                        // page on an empty list.
                        adapter = null;
                        mPullRefreshListViewAppeals.setAdapter(null);
                    }
                    page = MyApplication.DEFAULT_PAGE_START;
                    new GetTeamListThread().start();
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

    /**
     * Reads rows straight from mListTeam. Changes to the list reach the screen through
     * notifyDataSetChanged or through a new adapter.
     */
    private class TeamAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListTeam == null ? 0 : mListTeam.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Team; getView looks rows up in mListTeam by
            // index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused; only a missing one is inflated from
            // list_item_my_team.
            if (view == null) {
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_item_my_team, null);
            }
            // A new holder is filled on every call and nothing is stored on the row view, so the
            // three lookups repeat for each bind.
            HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) view
                    .findViewById(R.id.item_textview_name);
            holderView.mTextViewState = (TextView) view
                    .findViewById(R.id.item_textview_state);
            holderView.mTextViewArea = (TextView) view
                    .findViewById(R.id.item_textview_area);

            try {
                Team team = mListTeam.get(position);
                holderView.mTextViewName
                        .setText(team.getTeamname());
                holderView.mTextViewState.setText(team.getStatus());
                holderView.mTextViewArea.setText(team.getAreacode());

                // position is captured when the row is bound, and the Team is read again from
                // mListTeam when the row is clicked. The Team goes in as an extra, so it must be
                // Serializable or Parcelable to match a putExtra overload.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(MyTeamListActivity.this, MyTeamDetailActivity.class);
                            intent.putExtra(MyTeamDetailActivity.INTENT_KEY_TEAM, mListTeam.get(position));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                // If position is out of range or a setter throws, the row is still returned. It is
                // left with any earlier texts and listener it had when recycled.
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Holds the three text views of one row while getView fills them.
     */
    private class HolderView {
        private TextView mTextViewName;
        private TextView mTextViewState;
        private TextView mTextViewArea;
    }

    private class GetTeamListThread extends Thread {
        @Override
        public void run() {
            super.run();

            // The dialog is requested first. myHandler processes messages in the order they are
            // sent, so the dismiss sent at the end follows it.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(MyTeamListActivity.this);
                // With no network the request is skipped. The toast, refresh and dismiss are sent
                // here because the return bypasses the tail below. If the check itself throws, the
                // catch lets the request go ahead.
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
                // Cleared before each request so that an earlier load's success does not suppress
                // this load's failure toast.
                success = false;

                // The callbacks change page, message and success from the response callback, with
                // no synchronization. mListTeam is appended on the UI thread.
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

                                    // An empty or literal "null" showlist is a successful response
                                    // with no rows: nothing is appended and page stays, so the
                                    // next pull-up asks for the same page.
                                    if (TextUtils.isEmpty(showList) || "null".equalsIgnoreCase(showList)) {


                                    } else {
                                        // fastjson maps each object in showlist to a Team. A parse
                                        // error is caught below, which leaves success true with
                                        // nothing appended.
                                        final List<Team> mListTmp = JSON.parseArray(showList, Team.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // The append is posted to the UI thread because
                                            // mListTeam backs the adapter. If adapter is null at
                                            // that moment, the rows appear when REFRESH_VIEW
                                            // creates one.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListTeam.addAll(mListTmp);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            // This is reached only for a non-empty page. For
                                            // example, a successful page 2 with 10 teams makes the
                                            // next request ask for page 3.
                                            page++;
                                        }
                                    }
                                } else {
                                    // For a status other than "1", the server's message becomes
                                    // the toast text. optString returns an empty string if the key
                                    // is absent.
                                    message = response.optString("message");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };

                // Sends the current page and keyWords. The response is delivered to the handler
                // above.
                HttpUtils.getMyTeamListByPage(account, password, page, keyWords, mAsyncHttpResponseHandler);

            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }


            // success and message are read as they stand once getMyTeamListByPage returns. A
            // failure with no message posts a null obj, which SHOW_TOAST_MESSAGE drops without a
            // toast.
            if (!success) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            // Sent on this path whatever the outcome, so the adapter exists even for an empty list
            // and the pull indicator is ended.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }


}
