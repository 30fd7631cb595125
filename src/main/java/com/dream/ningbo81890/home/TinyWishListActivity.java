/*
 * Drives a screen whose list is fed from the server one page per request, with state and area
 * spinners, a keyword box and a unit picker supplying the codes sent with each request. At startup
 * two worker threads load the state and area options. When the state options arrive, the handler
 * builds the state spinner, picks a default state and starts the first list fetch. Each fetch
 * appends one page to mListTinyWish and moves page forward, while search, pull-down and that first
 * state setup clear the list and reset page first. The threads share the message and success
 * fields, and the adapter draws rows straight from mListTinyWish.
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
import com.dream.ningbo81890.model.TinyWish;
import com.dream.ningbo81890.model.UnitChild;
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
 * Screen that lists tiny wishes, page by page, filtered by keyword, state, area and unit. Worker
 * threads fetch data and post what-codes to myHandler, which does the view work on the main
 * thread; list changes and their notifies run there through runOnUiThread.
 */
public class TinyWishListActivity extends BaseActivity implements View.OnClickListener {
    public static String INTENT_KEY_RESULT = "result";
    @InjectView(R.id.textview_search)
    TextView tvSearch;
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;
    @InjectView(R.id.pull_refresh_list_appeals)
    PullToRefreshListView mPullRefreshListViewAppeals;
    @InjectView(R.id.textview_unit)
    TextView tvUnit;
    @InjectView(R.id.edittext_keywords)
    EditText etKeywords;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.spinner_state)
    Spinner spinnerState;
    @InjectView(R.id.spinner_area)
    Spinner spinnerArea;

    private Resources resources;
    /**
     * Rows in load order. The list is cleared before each fresh load and appended to on the main
     * thread, and the adapter reads it directly rather than keeping a copy.
     */
    private List<TinyWish> mListTinyWish = new ArrayList<>();
    /**
     * At most one dialog is held at a time. SHOW_PROGRESS_DIALOG replaces it, and
     * DISMISS_PROGRESS_DIALOG closes it but keeps the reference.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Message codes for myHandler. SHOW_PROGRESS_DIALOG and SHOW_TOAST_MESSAGE carry their text in
     * msg.obj; the others carry nothing.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private TinyWishAdapter adapter;
    /**
     * Next page to request. It is reset to DEFAULT_PAGE_START before a fresh load and raised by
     * one only when a reply holds rows, so an empty reply leaves the same page to be asked for
     * again.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    /**
     * The four filter values go with every page request. All start as the empty string, which is
     * also the code of each spinner's placeholder entry.
     */
    private String keyWords = "";//搜索关键词
    private String state = "";//状态code
    private String area = "";//地区code
    private String unit = "";//单位code
    /**
     * Sent once an options load ends: 10 after the state options and 11 after the area options.
     */
    private static final int REFRESH_SERVE_TYPE_1_VIEW = 10;
    private static final int REFRESH_SERVE_TYPE_2_VIEW = 11;
    private static final int REFRESH_SERVE_TYPE_3_VIEW = 12;
    /**
     * The options and labels lists run in parallel: the label at index i is the type of the option
     * at index i, and a spinner position indexes both. Index 0 is a placeholder with an empty
     * code, added before the server options, so a size below 2 means no server option has loaded
     * yet.
     */
    private List<ServerType> mListStateOptions = new ArrayList<>();
    private List<String> mListStateLabels = new ArrayList<>();

    private List<ServerType> mListAreaOptions = new ArrayList<>();
    private List<String> mListAreaLabels = new ArrayList<>();
    /**
     * Each adapter is created on the first options message for its spinner and only notified after
     * that, so the spinner setup and its listener run once.
     */
    private ArrayAdapter stateAdapter;
    private ArrayAdapter areaAdapter;

    /**
     * View changes pass through this handler (list changes through runOnUiThread) so that worker
     * threads never touch widgets directly. Each case catches its own exceptions, so a failed step
     * only logs and the handler keeps running.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The first refresh after a reset builds and attaches a new adapter. The
                        // adapter reads mListTinyWish itself, so rows appended while it was null
                        // show up at once.
                        if (adapter == null) {
                            adapter = new TinyWishAdapter();
                            mPullRefreshListViewAppeals.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Stops the pull indicator. The offline and failed fetch paths send
                        // REFRESH_VIEW too, so the indicator stops after those as well.
                        mPullRefreshListViewAppeals.onRefreshComplete();

                        // Every list refresh retries an options load that has not filled its list.
                        // This covers opening offline, where both threads return before even
                        // adding the placeholder and their lists stay empty.
                        if (mListStateOptions.size() < 2) {
                            new GetServerTypeThread("1").start();
                        }
                        if (mListAreaOptions.size() < 2) {
                            new GetAreaThread().start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still showing is dropped before a new one is made, so
                        // overlapping threads leave only one dialog referenced. Because each
                        // DISMISS closes whichever dialog is current, the dialog can close while
                        // another thread is still loading.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String. Every sender in this class passes the same
                        // progress resource string.
                        mProgressDialog = Utils.getProgressDialog(TinyWishListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // The text is whatever the sender stored in message: the server's message
                        // field, the raw failure body, or a resource string.
                        Utils.showToast(TinyWishListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SERVE_TYPE_1_VIEW:
                    try {
                        // The first state message builds the spinner and starts the first list
                        // load. Later ones come from retries after the labels list was refilled in
                        // place, so they only notify the adapter.
                        if (stateAdapter == null) {
                            stateAdapter = new ArrayAdapter<>(TinyWishListActivity.this, android.R.layout.simple_spinner_item, mListStateLabels);
                            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerState.setAdapter(stateAdapter);
                            // Picks the first server option when any loaded, otherwise the
                            // placeholder, and sets state to match so the first fetch uses it.
                            // Example: labels [placeholder, A, B] selects position 1 and sends A's
                            // code; labels [placeholder] selects 0 and the empty code.
                            if (mListStateLabels.size() > 1) {
                                spinnerState.setSelection(1, false);
                                state = mListStateOptions.get(1).getCode();
                            } else {
                                spinnerState.setSelection(0, false);
                                state = mListStateOptions.get(0).getCode();
                            }
                            // Later picks only record the code. The list reloads on search or
                            // pull, not on selection.
                            spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    state = mListStateOptions.get(position).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            // Rows loaded before these options came (a pull after opening offline) are
                            // dropped, so this first load starts again from the first page.
                            mListTinyWish.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter = null;
                                mPullRefreshListViewAppeals.setAdapter(null);
                            }
                            page = MyApplication.DEFAULT_PAGE_START;
                            // Apart from pulls and search, this is the only place a list load
                            // starts, so the list stays empty until the state options message
                            // arrives.
                            new GetTinyWishesThread().start();
                        } else {
                            stateAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SERVE_TYPE_2_VIEW:
                    try {
                        if (areaAdapter == null) {
                            areaAdapter = new ArrayAdapter<>(TinyWishListActivity.this, android.R.layout.simple_spinner_item, mListAreaLabels);
                            areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerArea.setAdapter(areaAdapter);
                            // Starts on the placeholder, whose code is empty, so no area filter
                            // applies until the user picks an entry.
                            spinnerArea.setSelection(0, false);
                            spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    // The new code is stored only when it differs. As with the
                                    // state spinner, a change does not reload the list, but the
                                    // current area is handed to the unit picker.
                                    if (area.equals(mListAreaOptions.get(position).getCode())) {
                                        //no change
                                    } else {
                                        area = mListAreaOptions.get(position).getCode();
                                        if (!TextUtils.isEmpty(area)) {
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            areaAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Shared by every worker thread and its HTTP callbacks. Each run clears message, sets success
     * to false before its request and reads both afterwards to decide on a toast, so threads
     * running at the same time write the same two fields.
     */
    String message = null;
    boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the layout must be set before injection, and initViews uses the
        // injected fields.
        setContentView(R.layout.tiny_wish_list_activity);
        ButterKnife.inject(this);
        resources = getResources();
        initViews();

        // No list load starts here; it begins when REFRESH_SERVE_TYPE_1_VIEW sets up the state
        // spinner.
        new GetServerTypeThread("1").start();
        new GetAreaThread().start();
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
        tvTitle.setText("微心愿");
        mTextViewBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvUnit.setOnClickListener(this);
        findViewById(R.id.textview_next).setOnClickListener(this);
        // BOTH turns on both gestures: pull-down reloads from the first page and pull-up fetches
        // the next page.
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");

                // Clearing the list, dropping the adapter and resetting page together restart
                // paging, and REFRESH_VIEW then attaches a fresh adapter. Search and the first
                // state setup repeat these same steps.
                mListTinyWish.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new GetTinyWishesThread().start();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");

                // Requests the current page value, which the last page that returned rows already
                // advanced, and appends the result to what is shown.
                new GetTinyWishesThread().start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_next:
                    Intent intent = new Intent();
                    intent.setClass(TinyWishListActivity.this, SearchActivityNearbyListActivity.class);
                    intent.putExtra(SearchActivityNearbyListActivity.INTENT_KEY_FROM,1);
                    startActivity(intent);
                    break;

                case R.id.textview_search://按条件搜索
                    // The keyword box is read only here, so typed text has no effect until search
                    // is tapped. The state, area and unit as last chosen go with the request.
                    keyWords = etKeywords.getText().toString().trim();
                    mListTinyWish.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        adapter = null;
                        mPullRefreshListViewAppeals.setAdapter(null);
                    }
                    page = MyApplication.DEFAULT_PAGE_START;
                    new GetTinyWishesThread().start();
                    break;
                case R.id.textview_unit:
                    intent = new Intent();
                    intent.setClass(this, TinyWishUnitFilterActivity.class);
                    // Hands over the current area code. The chosen unit comes back in
                    // onActivityResult under request code 1.
                    intent.putExtra(TinyWishUnitFilterActivity.INTENT_KEY_AREA, area);
                    startActivityForResult(intent, 1);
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
        // A cancelled result keeps the previous unit. If the data intent is missing, the exception
        // is thrown inside the try and only logged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        UnitChild selectedUnit = (UnitChild) data.getSerializableExtra(TinyWishUnitFilterActivity.INTENT_KEY_RESULT);
                        if (selectedUnit != null) {
                            // Only records the unit code and shows its type as the label; the list
                            // picks the new unit up on the next search or pull.
                            unit = selectedUnit.getCode();
                            tvUnit.setText(selectedUnit.getType());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Fetches one page of wishes using the current page and filters, and appends the results to
     * mListTinyWish. The list is never replaced here, so callers must clear it first to start over.
     */
    private class GetTinyWishesThread extends Thread {
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;
            try {
                // When offline, the thread still sends REFRESH_VIEW so a pull's indicator stops,
                // then returns before any request. If the check itself throws, the exception is
                // logged and the request goes ahead.
                boolean connected = Utils.getNetWorkStatus(TinyWishListActivity.this);
                if (!connected) {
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
                success = false;
                // The page number and all four filters are sent as they stand when this line runs.
                HttpUtils.getTinyWishListByPage(page, keyWords, state, area, unit, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // Status "1" marks success. Any other status takes the server's
                                // message field as the toast text.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String showList = response.optString("showlist");
                                    // showlist arrives as a JSON string. An empty value or the
                                    // text null counts as no rows and leaves page and message as
                                    // they were.
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<TinyWish> mListTmp = JSON.parseArray(showList, TinyWish.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // Rows are appended on the main thread because the
                                            // adapter reads the same list. If the adapter was
                                            // dropped for a reset, REFRESH_VIEW builds a new one
                                            // later.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListTinyWish.addAll(mListTmp);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            // Raised on the callback's thread, not in the
                                            // runnable, so page moves as soon as rows arrive.
                                            // Example with start S: a first page with rows leaves
                                            // S+1 and fails the toast check below; an empty first
                                            // page leaves S and toasts the server message; an
                                            // empty later page leaves a value above S and shows
                                            // nothing.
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
                        // The raw response body becomes the toast text.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Only an exception thrown by the call itself reaches this catch, because both
                // callbacks catch their own.
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // A toast is shown on failure or when nothing has loaded yet (told by page, which moves
            // only when rows come, as the rows are added on the UI thread). message may still be
            // null here, and SHOW_TOAST_MESSAGE calls toString on it, which fails inside its own
            // catch.
            if (!success || (success && page == MyApplication.DEFAULT_PAGE_START)) {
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
     * Loads the options for one static code type. Only type "1" is handled: it requests code list
     * "08" and fills the state lists. Any other type makes the request with an empty code, fills
     * no list and sends no spinner refresh.
     */
    private class GetServerTypeThread extends Thread {
        /**
         * type picks which lists get filled; code is the list requested, set from type inside run.
         */
        String type = "";
        String code = "";

        public GetServerTypeThread(String type) {
            this.type = type;
        }

        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(TinyWishListActivity.this);
                // Offline, the thread returns before the placeholder is added and before
                // REFRESH_SERVE_TYPE_1_VIEW is sent. The options list stays empty, so the next
                // REFRESH_VIEW retries the load.
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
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

            if ("1".equalsIgnoreCase(type)) {
                code = "08";
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Both lists are reset to the lone placeholder before the request, so a
                        // retry replaces the old options instead of adding them a second time.
                        mListStateOptions.clear();
                        mListStateLabels.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("状态");
                        serverType.setCode("");
                        mListStateOptions.add(serverType);
                        mListStateLabels.add(serverType.getType());
                        if (stateAdapter != null) {
                            stateAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            try {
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
                                        // fastjson parses the items into ServerType objects. Each
                                        // item's type becomes the spinner label and its code
                                        // becomes the filter value.
                                        final List<ServerType> mListTmp = JSON.parseArray(showList, ServerType.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            if ("1".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // Options and labels are appended in the same order,
                                                        // which keeps their indexes matched for the spinner
                                                        // listener.
                                                        mListStateOptions.addAll(mListTmp);
                                                        //增加状态文本集合
                                                        for (ServerType serverType : mListTmp) {
                                                            mListStateLabels.add(serverType.getType());
                                                        }
                                                        if (stateAdapter != null) {
                                                            stateAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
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
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // Unlike the list fetch, a successful reply with no rows gives no toast here.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            //刷新UI
            if ("1".equalsIgnoreCase(type)) {
                // Only type "1" triggers the state spinner setup and, through it, the first list
                // load.
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Loads the area options the same way the state options are loaded, through its own request
     * with no code. When online, it ends by sending REFRESH_SERVE_TYPE_2_VIEW.
     */
    private class GetAreaThread extends Thread {
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(TinyWishListActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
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

            // The same reset to a lone placeholder with an empty code; that empty code is the area
            // sent while position 0 is selected.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mListAreaOptions.clear();
                    mListAreaLabels.clear();
                    ServerType serverType = new ServerType();
                    serverType.setType("地区");
                    serverType.setCode("");
                    mListAreaOptions.add(serverType);
                    mListAreaLabels.add(serverType.getType());
                    if (areaAdapter != null) {
                        areaAdapter.notifyDataSetChanged();
                    }
                }
            });
            try {
                success = false;
                HttpUtils.getTinyWishAreaList(new JsonHttpResponseHandler() {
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
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Appended in pairs, as with the state lists, so a
                                                    // spinner position maps to the matching option.
                                                    mListAreaOptions.addAll(mListTmp);
                                                    for (ServerType serverType : mListTmp) {
                                                        {
                                                            mListAreaLabels.add(serverType.getType());
                                                        }
                                                    }
                                                    if (areaAdapter != null) {
                                                        areaAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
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
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            //刷新UI
            myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Row widgets for one list item. A new holder is built on every getView call and is not stored
     * on the row, so the five lookups run each time.
     */
    private class HolderView {
        private TextView mTextViewName;
        private TextView mTextViewEndTime;
        private TextView mTextViewXyr;
        private TextView mTextViewFqr;
        private TextView mTextViewState;
    }

    private class TinyWishAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count follows mListTinyWish directly, so the list must be cleared or appended on
            // the main thread or followed by a notify.
            return mListTinyWish == null ? 0 : mListTinyWish.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the TinyWish. Callers read mListTinyWish directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift whenever the list is cleared and reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                // Inflates with no parent, so the root layout params in the row XML are not
                // applied. Recycled rows skip this step and are rebound below.
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_item_tiny_wish, null);
            }
            HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
            holderView.mTextViewEndTime = (TextView) view.findViewById(R.id.item_textview_end_time);
            holderView.mTextViewXyr = (TextView) view.findViewById(R.id.item_textview_xyr);
            holderView.mTextViewFqr = (TextView) view.findViewById(R.id.item_textview_fqr);
            holderView.mTextViewState = (TextView) view.findViewById(R.id.item_textview_state);
            try {
                // A position past the end of the list throws here and is only logged, so a
                // recycled row keeps the text it showed before.
                TinyWish tinyWish = mListTinyWish.get(position);
                holderView.mTextViewName.setText(tinyWish.getWish());
                holderView.mTextViewEndTime.setText(tinyWish.getEndtime());
                holderView.mTextViewXyr.setText(tinyWish.getXyr());
                holderView.mTextViewFqr.setText(tinyWish.getFqr());
                holderView.mTextViewState.setText(tinyWish.getStatus());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(TinyWishListActivity.this, TinyWishDetailActivity.class);
                            // The wish is read from the list when the row is tapped, not when it
                            // was bound, and it goes to the detail screen as an extra.
                            intent.putExtra(TinyWishDetailActivity.INTENT_KEY_TINY_WISH, mListTinyWish.get(position));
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
}
