/*
 * Shows a searchable, paged list of projects that a status spinner and an amount spinner filter.
 * onCreate starts two GetServerTypeThread runs that fill the spinners' option lists. Once the
 * status spinner is built, the first GetVenturesThread fetches the first page. Worker threads post
 * messages to myHandler, which shows or dismisses the progress dialog, shows toasts and rebuilds
 * the list or spinners, while list rows are appended on the UI thread. Search, pull-down and the
 * first status load clear the rows, drop the adapter and reset page before fetching, and pull-up
 * fetches the next page with the current filters.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.ServerType;
import com.dream.ningbo81890.model.VenturePhilanthropy;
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

public class VenturePhilanthropyListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the msg.what codes handled by myHandler. Values 1 to 4 serve both worker threads.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * GetServerTypeThread posts one of these for type "1" or "2", and each builds or refreshes the
     * matching spinner.
     */
    private static final int REFRESH_SERVE_TYPE_1_VIEW = 10;
    private static final int REFRESH_SERVE_TYPE_2_VIEW = 11;

    public static String INTENT_KEY_RESULT = "result";

    @InjectView(R.id.spinner_state) Spinner spinnerState;
    @InjectView(R.id.edittext_keywords) EditText etKeywords;
    @InjectView(R.id.textview_search) TextView tvSearch;
    @InjectView(R.id.pull_refresh_list_appeals) PullToRefreshListView mPullRefreshListViewAppeals;
    @InjectView(R.id.textview_title) TextView tvTitle;
    @InjectView(R.id.spinner_range) Spinner spinnerRange;
    @InjectView(R.id.textview_back) TextView mTextViewBack;

    private ProgressDialog mProgressDialog;
    /**
     * This is null until the first REFRESH_VIEW creates it. Each list reset sets it back to null,
     * so the next REFRESH_VIEW attaches a fresh adapter.
     */
    private VentureAdapter adapter;

    /**
     * These are the rows VentureAdapter shows. Appends happen on the UI thread, and clears happen
     * on search, pull-down and the first status load.
     */
    private List<VenturePhilanthropy> mListVenture = new ArrayList<VenturePhilanthropy>();

    /**
     * This is the next page to request. It goes up by one only when a response carries rows, and
     * GetVenturesThread also reads it to tell whether any rows have arrived.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    /**
     * These filters go with every list request and stay empty strings until a search or a spinner
     * choice sets them. keyWords changes only when search is tapped.
     */
    private String keyWords = "";
    private String state = "";
    private String amount = "";

    private Resources resources;

    /**
     * Entry i of the labels is the type text of entry i of the options, so a spinner position
     * indexes both lists. The ArrayAdapter shows the label list itself, so clearing or adding to
     * it shows after a notify.
     */
    private List<ServerType> mListStateOptions = new ArrayList<ServerType>();
    private List<String> mListStateLabels = new ArrayList<String>();
    private ArrayAdapter stateAdapter;

    private List<ServerType> mListAmountOptions = new ArrayList<ServerType>();
    private List<String> mListAmountLabels = new ArrayList<String>();
    private ArrayAdapter amountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before inject, because inject finds the widgets inside it.
        setContentView(R.layout.venture_philanthropy_list_activity);
        ButterKnife.inject(this);

        // The worker threads read their progress and error strings from this.
        resources = getResources();

        initViews();

        // Both spinner loads start at once and neither waits for the other. The list is not
        // fetched here; the first fetch comes from the REFRESH_SERVE_TYPE_1_VIEW branch.
        new GetServerTypeThread("1").start();
        new GetServerTypeThread("2").start();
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
        tvTitle.setText("公益创投");
        mTextViewBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // BOTH enables pull-down, which reloads from the first page, and pull-up, which loads the
        // next page.
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");

                // Clearing the rows and detaching the adapter makes the next REFRESH_VIEW attach a
                // new adapter over the empty list before rows come back.
                mListVenture.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new GetVenturesThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // Rows and page are kept, so this asks for the page after the last one that
                // returned rows. If a page comes back empty, page does not move and the next pull
                // asks for the same page again.
                new GetVenturesThread().start();
            }
        });
    }

    /**
     * This is created with the activity on the UI thread and so runs there. Every view and dialog
     * change requested by the worker threads passes through it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The first result after a reset attaches a new adapter, and later results
                        // only notify it. In both cases onRefreshComplete ends the pull indicator,
                        // including after an offline attempt.
                        if (adapter == null) {
                            adapter = new VentureAdapter();
                            mPullRefreshListViewAppeals.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        mPullRefreshListViewAppeals.onRefreshComplete();

                        // A spinner list with fewer than 2 entries holds only its placeholder,
                        // which means its options never arrived, so each list refresh retries that
                        // load.
                        if (mListStateOptions.size() < 2) {
                            new GetServerTypeThread("1").start();
                        }

                        if (mListAmountOptions.size() < 2) {
                            new GetServerTypeThread("2").start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and replaced, so when several threads
                        // run only the latest dialog is kept. msg.obj carries its text.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        mProgressDialog = Utils.getProgressDialog(VenturePhilanthropyListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only dismisses. The reference is kept so the next SHOW_PROGRESS_DIALOG
                        // can replace it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // When message was never set, msg.obj is null and toString throws. The
                        // catch below takes that, and no toast shows.
                        Utils.showToast(VenturePhilanthropyListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SERVE_TYPE_1_VIEW:
                    try {
                        if (stateAdapter == null) {
                            // The adapter wraps mListStateLabels itself, so later changes to that
                            // list appear through notifyDataSetChanged.
                            stateAdapter = new ArrayAdapter<String>(VenturePhilanthropyListActivity.this, android.R.layout.simple_spinner_item, mListStateLabels);
                            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerState.setAdapter(stateAdapter);

                            // With server options present, index 1 is the default. For example,
                            // labels [placeholder, A, B] select A, and state takes A's code. With
                            // only the placeholder, state gets its empty code.
                            if (mListStateLabels.size() > 1) {
                                spinnerState.setSelection(1, false);
                                state = mListStateOptions.get(1).getCode();
                            } else {
                                spinnerState.setSelection(0, false);
                                state = mListStateOptions.get(0).getCode();
                            }

                            spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    // The position maps straight into mListStateOptions because
                                    // labels and objects share indexes.
                                    state = mListStateOptions.get(position).getCode();
                                }
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            // The first list request starts only once the status spinner
                            // exists. This way it already carries the default state code. Later
                            // rebuilds of the list only notify the adapter and do not trigger
                            // another fetch.
                            // Rows loaded before these options came (a pull after opening offline) are
                            // dropped, so this first load starts again from the first page.
                            mListVenture.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter = null;
                                mPullRefreshListViewAppeals.setAdapter(null);
                            }
                            page = MyApplication.DEFAULT_PAGE_START;
                            new GetVenturesThread().start();
                        } else {
                            // Later messages for this spinner, such as retries from REFRESH_VIEW,
                            // only refresh the labels and start no fetch.
                            stateAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SERVE_TYPE_2_VIEW:
                    try {
                        if (amountAdapter == null) {
                            amountAdapter = new ArrayAdapter<String>(VenturePhilanthropyListActivity.this, android.R.layout.simple_spinner_item, mListAmountLabels);
                            amountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerRange.setAdapter(amountAdapter);

                            // Position 0 is the placeholder with an empty code, so amount stays ""
                            // until the user picks an option.
                            spinnerRange.setSelection(0, false);
                            spinnerRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    // The amount filter is read by the next GetVenturesThread.
                                    // Changing it does not reload the list until a search or pull.
                                    amount = mListAmountOptions.get(position).getCode();
                                }
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        } else {
                            // This only refreshes the shown labels; amount keeps the code chosen
                            // before.
                            amountAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_search:
                    // Only the keyword is read here. state and amount already hold the spinners'
                    // current codes.
                    keyWords = etKeywords.getText().toString().trim();

                    // This is the same reset as pull-down, so the search results start from the
                    // first page in a fresh adapter.
                    mListVenture.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        adapter = null;
                        mPullRefreshListViewAppeals.setAdapter(null);
                    }
                    page = MyApplication.DEFAULT_PAGE_START;
                    new GetVenturesThread().start();
                    break;
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 操作成功
        if (RESULT_OK == resultCode) {
            // Every request code falls to default, so a result changes nothing on this screen.
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    /**
     * These fields are shared by every GetVenturesThread and GetServerTypeThread. Each run resets
     * them and then writes the outcome, so the last writer decides the toast text.
     */
    String message = null;
    boolean success = false;

    /**
     * Fetches one page of projects using the current page, keyWords, state and amount. It sends
     * SHOW_PROGRESS_DIALOG first and ends with REFRESH_VIEW then DISMISS_PROGRESS_DIALOG, on the
     * offline path too, so the pull indicator and the dialog are always cleared.
     */
    private class GetVenturesThread extends Thread {
        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;

            try {
                // If the network check throws, the exception is only printed and the request goes
                // ahead.
                boolean connected = Utils.getNetWorkStatus(VenturePhilanthropyListActivity.this);
                if (connected == false) {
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
                // This is reset before the request. Only onSuccess with status "1" sets it back to
                // true.
                success = false;
                HttpUtils.getVenturePhilanthropyListByPage(page, keyWords, state, amount, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess=" + response.toString());

                                    if (response != null) {
                                        String status = response.optString("status");

                                        if ("1".equalsIgnoreCase(status)) {
                                            success = true;

                                            String showList = response.optString("showlist");
                                            // An empty showlist, or the text "null" in any letter
                                            // case, counts as no rows. page then does not move and
                                            // message stays as it was.
                                            if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                                final List<VenturePhilanthropy> mListTmp = JSON.parseArray(showList, VenturePhilanthropy.class);
                                                if (mListTmp != null && mListTmp.size() > 0) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Rows are appended on the UI thread, where the
                                                            // adapter reads mListVenture.
                                                            mListVenture.addAll(mListTmp);
                                                            if (adapter != null) {
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });

                                                    // For example, starting from DEFAULT_PAGE_START, a
                                                    // page with rows moves page to DEFAULT_PAGE_START +
                                                    // 1. The toast check below then sees success with a
                                                    // moved page and stays silent.
                                                    page = page + 1;//Increase page
                                                } else {
                                                    // Status "1" with no rows keeps the server's message
                                                    // as the toast text.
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
                                // The raw response text becomes the toast text.
                                message = responseString;
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
                // A call that throws before any response gets the generic unknown-error text.
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // The toast appears on failure, or on success when the list is still empty. A
            // successful load that has rows stays silent. The rows are added on the UI thread, so an
            // empty list is told by page, which moves only when rows come.
            if (!success || (success && page == MyApplication.DEFAULT_PAGE_START)) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // REFRESH_VIEW goes first, so the list and pull indicator update before the dialog is
            // dismissed.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    //Get server types for the spinners
    private class GetServerTypeThread extends Thread {
        /**
         * type picks the target lists. code is the code-list id sent to getStaticCodeList, set in
         * run from type.
         */
        String type = "";
        String code = "";
        public GetServerTypeThread(String type) {
            this.type = type;
        }
        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;

            try {
                boolean connected = Utils.getNetWorkStatus(VenturePhilanthropyListActivity.this);
                if (connected == false) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    // This path posts no spinner refresh, so that spinner stays unbuilt. For
                    // status the list is then not fetched until a pull's REFRESH_VIEW sees fewer
                    // than 2 options and retries this load.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("1".equalsIgnoreCase(type)) {
                code = "09";//项目状态
                // Posted to the UI thread because the spinner adapter reads these lists. Clearing
                // first makes a retry rebuild the lists rather than add a second set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListStateOptions.clear();
                        mListStateLabels.clear();

                        // The placeholder has an empty code and sits at index 0 of both the object list
                        // and the label list. This keeps spinner positions identical to indexes in
                        // mListStateOptions.
                        ServerType serverType = new ServerType();
                        serverType.setType("项目状态");
                        serverType.setCode("");
                        mListStateOptions.add(serverType);
                        mListStateLabels.add(serverType.getType());
                        if (stateAdapter != null) {
                            stateAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if ("2".equalsIgnoreCase(type)) {
                code = "10";//申请额度
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListAmountOptions.clear();
                        mListAmountLabels.clear();

                        // This is the same placeholder scheme for the amount lists. Position n in the
                        // spinner is mListAmountOptions at index n.
                        ServerType serverType = new ServerType();
                        serverType.setType("申请额度");
                        serverType.setCode("");
                        mListAmountOptions.add(serverType);
                        mListAmountLabels.add(serverType.getType());
                        if (amountAdapter != null) {
                            amountAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            try {
                // This is reset here as in GetVenturesThread, and only status "1" sets it true.
                success = false;
                HttpUtils.getStaticCodeList(code, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());

                            if (response != null) {
                                String status = response.optString("status");

                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;

                                    String showList = response.optString("showlist");
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<ServerType> mListTmp = JSON.parseArray(showList, ServerType.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // Options are appended after the placeholder, so real
                                            // entries start at index 1. Labels are added in the
                                            // same order as options to keep indexes aligned.
                                            if ("1".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mListStateOptions.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListStateLabels.add(serverType.getType());
                                                        }
                                                        if (stateAdapter != null) {
                                                            stateAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            } else if ("2".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mListAmountOptions.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListAmountLabels.add(serverType.getType());
                                                        }
                                                        if (amountAdapter != null) {
                                                            amountAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } else {
                                    // A status other than "1" keeps the server's message for the
                                    // toast below.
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

            // Unlike the list thread, a status "1" response with no options shows no toast.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // The refresh is posted even after a failure, so the spinner is still built. For
            // example, after a failure the labels are [placeholder], selection 0 gives state "",
            // and the first list fetch still runs.
            if ("1".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
            } else if ("2".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
            }

            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Shows mListVenture, one row per project. The count follows the list's size, so clearing the
     * list and notifying empties the screen.
     */
    private class VentureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListVenture == null ? 0 : mListVenture.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position, not the project. Callers read mListVenture directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Views scrolled off screen are reused. New ones are inflated with no parent.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_venture_philanthropy, null);
            }

            // A new HolderView is filled on every call and not stored on the view, so each call
            // looks the five TextViews up again.
            HolderView holderView = new HolderView();

            holderView.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
            holderView.mTextViewEndTime = (TextView) view.findViewById(R.id.item_textview_end_time);
            holderView.mTextViewMoney = (TextView) view.findViewById(R.id.item_textview_money);
            holderView.mTextViewFqr = (TextView) view.findViewById(R.id.item_textview_fqr);
            holderView.mTextViewState = (TextView) view.findViewById(R.id.item_textview_state);

            try {
                // If position is past the end of the list, this throws and the catch returns the
                // view with the content of its last use.
                VenturePhilanthropy project = mListVenture.get(position);

                holderView.mTextViewName.setText(project.getProjectname());
                holderView.mTextViewEndTime.setText(project.getEndtime());
                holderView.mTextViewMoney.setText(project.getAmount());
                holderView.mTextViewFqr.setText(project.getFqr());
                holderView.mTextViewState.setText(project.getStatus());

                // The listener is replaced on each bind and reads mListVenture at click time. If
                // the list was cleared in between, get throws and the catch drops the click.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(VenturePhilanthropyListActivity.this, VenturePhilanthropyDetailActivity.class);
                            intent.putExtra(VenturePhilanthropyDetailActivity.INTENT_KEY_VENTURE_PHILANTHROPY, mListVenture.get(position));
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
     * Holds the five text views of one row. getView fills it on every call.
     */
    private class HolderView {
        private TextView mTextViewName;
        private TextView mTextViewEndTime;
        private TextView mTextViewMoney;
        private TextView mTextViewFqr;
        private TextView mTextViewState;
    }
}
