/*
 * Shows a searchable, paged list of activities, filtered by three spinners for state, range and
 * area. On creation it starts background threads that load the spinner options and starts one
 * location fix. Each thread reports back through myHandler, which builds or refreshes the spinner
 * adapters and the list adapter on the UI thread. The first list query starts only when the state
 * options arrive; later queries come from the search button or a pull on the list. The fields
 * success, message and page carry each request's outcome from its HTTP callback back to the thread
 * that sent it, and every worker class shares them.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.SearchActivity;
import com.dream.ningbo81890.model.ServerType;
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
 * Serves as click listener for the title bar and search button, and as location listener. Location
 * results only fill lat and lng, which the list queries then send along with the filters.
 */
public class SearchActivityListActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    public static String INTENT_KEY_RESULT = "result";

    /**
     * Fields marked with InjectView are filled by ButterKnife.inject in onCreate. They are null
     * before that call and after the generated reset, so nothing may touch them earlier.
     */
    @InjectView(R.id.edittext_keywords)
    EditText etKeywords;
    @InjectView(R.id.pull_refresh_list_appeals)
    PullToRefreshListView mPullRefreshListViewAppeals;
    @InjectView(R.id.spinner_area)
    Spinner spinnerArea;
    @InjectView(R.id.spinner_state)
    Spinner spinnerState;
    @InjectView(R.id.textview_search)
    TextView tvSearch;

    @InjectView(R.id.textview_back)
    TextView mTextViewBack;
    /**
     * Created on the first REFRESH_VIEW message and set back to null whenever the rows are
     * cleared. A null adapter therefore means the list view currently has none attached, and the
     * next REFRESH_VIEW will attach a fresh one.
     */
    private ActivityAdapter adapter;
    @InjectView(R.id.spinner_range)
    Spinner spinnerRange;
    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.textview_next)
    TextView tvNext;
    /**
     * Each spinner adapter is built once, on the first matching REFRESH_SERVE_TYPE message. It
     * wraps the live label list itself, so later additions to that list need only
     * notifyDataSetChanged.
     */
    private ArrayAdapter stateAdapter;
    private ArrayAdapter rangeAdapter;
    private ArrayAdapter areaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_list_activity);

        // Must follow setContentView, since the views are looked up by id in the layout that call
        // inflates.
        ButterKnife.inject(this);

        // The worker threads read resources for their progress and error texts, so it must be set
        // before any of them starts.
        resources = getResources();

        // initViews wires the title bar and the pull listeners. It sets no list adapter;
        // REFRESH_VIEW attaches that later.
        initViews();

        // These three loads run in parallel with no fixed order between them. The list itself is
        // not queried here; the first query is started from the REFRESH_SERVE_TYPE_1_VIEW case
        // once the state options are in place.
        new GetAreaThread().start();
        new GetServerTypeThread("1").start();
        new GetServerTypeThread("2").start();

        // The list query reads lat and lng at the moment it is sent. A query sent before the first
        // fix arrives therefore carries the initial empty coordinates.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(false);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000L);

        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops updates and releases the location client, then drops both references. The null
        // check covers a client that was never created.
        super.onDestroy();
        if (null != locationClient) {
            locationClient.stopLocation();// 停止定位
            locationClient.onDestroy();// 销毁定位客户端
            locationClient = null;
            locationOption = null;
        }
    }


    /**
     * Sets the title texts, registers this activity for the three clickable views, and installs
     * the pull listeners that drive paging.
     */
    private void initViews() {
        // 标题栏
        tvTitle.setText("活动列表");
        tvNext.setText("附近的活动");
        tvNext.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.icon_nearby), null, null, null);
        tvNext.setOnClickListener(this);

        mTextViewBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // Mode BOTH enables both pull directions. They map to the two callbacks below: pulling
        // down reloads from the first page, and pulling up fetches the next page.
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);

        mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // The rows are cleared, then the adapter is notified while still attached, so the
                // list view sees an empty set. Only then is the adapter detached and nulled, so
                // the next REFRESH_VIEW builds and attaches a new one.
                mListActivity.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }
                // Resetting page goes together with clearing mListActivity. Pull-up keeps both, so
                // the next page is appended.
                page = MyApplication.DEFAULT_PAGE_START;
                new GetActivitiesThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // page is not reset here, so the query asks for the page after the last one that
                // returned rows. Because page only moves when rows arrive, repeating a pull after
                // an empty page asks for that same page again.
                new GetActivitiesThread().start();
            }
        });
    }

    /**
     * Handles clicks from the three views registered in initViews. Any exception is printed rather
     * than thrown, so a failed click does not crash the activity.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_next:
                    Intent intent = new Intent();
                    intent.setClass(this, SearchActivityNearbyListActivity.class);
                    intent.putExtra(SearchActivityNearbyListActivity.INTENT_KEY_FROM, 1);
                    startActivity(intent);
                    break;
                case R.id.textview_search:
                    // Only the keyword is captured at click time. state, range and area already
                    // hold the current codes, because each spinner listener writes its field on
                    // every selection.
                    keyWords = etKeywords.getText().toString().trim();

                    // Same reset as a pull-down: rows cleared, adapter dropped and page back to
                    // the start. Without it, the new keyword's results would be appended after the
                    // old ones.
                    mListActivity.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        adapter = null;
                        mPullRefreshListViewAppeals.setAdapter(null);
                    }
                    page = MyApplication.DEFAULT_PAGE_START;
                    new GetActivitiesThread().start();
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
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    /**
     * 活动列表适配器
     */
    private class ActivityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The null check is defensive, since mListActivity is created when the field is declared
            // and only ever cleared.
            return mListActivity == null ? 0 : mListActivity.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the item. Callers read mListActivity directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given. It then looks up the five text views
         * and fills them from the item at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_item_search_activity, null);
            }

            HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) convertView.findViewById(R.id.item_textview_name);
            holderView.mTextViewTime = (TextView) convertView.findViewById(R.id.item_textview_time);
            holderView.mTextViewPhone = (TextView) convertView.findViewById(R.id.item_textview_phone);
            holderView.mTextViewAddress = (TextView) convertView.findViewById(R.id.item_textview_address);
            holderView.mTextViewAreacode = (TextView) convertView.findViewById(R.id.item_textview_areacode);

            // Any failure while filling a row, such as a position past the end of the list, is
            // printed. The view is then returned with whatever text it already held.
            try {
                SearchActivity project = mListActivity.get(position);
                holderView.mTextViewName.setText(project.getProjecttitle());
                holderView.mTextViewTime.setText(project.getProjecttime());
                holderView.mTextViewPhone.setText(project.getPhone());
                holderView.mTextViewAddress.setText(project.getProjectaddress());
                holderView.mTextViewAreacode.setText(project.getAreacode());

                // A new listener is set each time the row is bound, so a recycled view opens the
                // item at its current position. The item is read from mListActivity again at click
                // time, not captured when the row was bound.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(SearchActivityListActivity.this, SearchActivityDetailActivity.class);
                            // Passes the SearchActivity object itself as an extra. For this
                            // putExtra overload to compile, the model type must be Serializable or
                            // Parcelable.
                            intent.putExtra(SearchActivityDetailActivity.INTENT_KEY_SEARCH_ACTIVITY, mListActivity.get(position));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Rows shown by the list. It is changed only on the UI thread: adds run through runOnUiThread,
     * and clears happen in click, pull and handler code. The adapter also reads it there.
     */
    private List<SearchActivity> mListActivity = new ArrayList<SearchActivity>();
    /**
     * Next page to request. It is reset to MyApplication.DEFAULT_PAGE_START with every clear and
     * raised by one for each response that carries rows. For example, after two non-empty pages
     * from the start it equals the start value plus two, and the next pull-up asks for that page.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    /**
     * Keyword sent with every query. It changes only when the search button is pressed, so text
     * typed but not searched does not affect pulls.
     */
    private String keyWords = "";

    private Resources resources;
    /**
     * Message codes handled by myHandler. REFRESH_SERVE_TYPE_1_VIEW, 2 and 3 belong to the state,
     * range and area spinners in that order.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_SERVE_TYPE_1_VIEW = 10;
    private static final int REFRESH_SERVE_TYPE_2_VIEW = 11;
    private static final int REFRESH_SERVE_TYPE_3_VIEW = 12;

    /**
     * At most one dialog is kept. A SHOW message dismisses and replaces the current one, and a
     * DISMISS message hides whichever one is current at that moment.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The default constructor binds this handler to the looper of the thread that builds the
     * activity, which is the main thread. So every case below runs on the UI thread, and the
     * worker threads only send it messages.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Attaches a new adapter when none is set, as after a clear, or notifies the
                // existing one. It then ends the pull animation whether or not rows arrived.
                case REFRESH_VIEW:
                    try {
                        if (adapter == null) {
                            adapter = new ActivityAdapter();
                            mPullRefreshListViewAppeals.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        mPullRefreshListViewAppeals.onRefreshComplete();

                        // A state or range list with fewer than two entries holds at most its
                        // placeholder, so its server items have not arrived, and each list refresh
                        // retries that load. For example, after a start without network both lists
                        // are empty, so the next list refresh starts a new request for each.
                        if (mListStateOptions.size() < 2) {
                            new GetServerTypeThread("1").start();
                        }
                        if (mListRangeOptions.size() < 2) {
                            new GetServerTypeThread("2").start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:// 显示进度条
                    try {
                        // The previous dialog is dismissed first, so a second SHOW does not leave
                        // an earlier dialog on screen with no reference to close it.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        // msg.obj carries the dialog text. Every sender in this class puts a
                        // String from resources there, which the cast relies on.
                        mProgressDialog = Utils.getProgressDialog(SearchActivityListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:// 取消进度条
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:// 显示提示消息
                    try {
                        // When msg.obj is null, as when a request ended without setting message,
                        // toString throws. The catch below then leaves the toast unshown.
                        Utils.showToast(SearchActivityListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SERVE_TYPE_1_VIEW: {
                    try {
                        if (stateAdapter == null) {
                            stateAdapter = new ArrayAdapter(SearchActivityListActivity.this, android.R.layout.simple_spinner_item, mListStateLabels);
                            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerState.setAdapter(stateAdapter);
                            // Index 1 is the first server item after the placeholder. With items
                            // loaded, the spinner preselects it and the first query is filtered by
                            // its code; with only the placeholder, index 0 gives the placeholder's
                            // empty code.
                            if (mListStateLabels.size() > 1) {
                                spinnerState.setSelection(1, false);
                                state = mListStateOptions.get(1).getCode();
                            } else {
                                spinnerState.setSelection(0, false);
                                state = mListStateOptions.get(0).getCode();
                            }
                            spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Position maps straight into mListStateOptions because
                                    // mListStateLabels is filled in the same order: the
                                    // placeholder first, then each server item.
                                    state = mListStateOptions.get(position).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // The first list load is started here, once the state options are
                            // ready and state is set, so the first query already carries a state
                            // filter. Later arrivals of this message only notify the adapter.
                            // Rows loaded before these options came (a pull after opening offline) are
                            // dropped, so this first load starts again from the first page.
                            mListActivity.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter = null;
                                mPullRefreshListViewAppeals.setAdapter(null);
                            }
                            page = MyApplication.DEFAULT_PAGE_START;
                            new GetActivitiesThread().start();
                        } else {
                            stateAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case REFRESH_SERVE_TYPE_2_VIEW: {
                    try {
                        if (rangeAdapter == null) {
                            rangeAdapter = new ArrayAdapter(SearchActivityListActivity.this, android.R.layout.simple_spinner_item, mListRangeLabels);
                            rangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerRange.setAdapter(rangeAdapter);
                            spinnerRange.setSelection(0, false);
                            // Same position-to-option mapping as the state spinner, since range
                            // labels and options are appended together. Unlike the state case, the
                            // first arrival here starts no list load and preselects the
                            // placeholder at index 0.
                            spinnerRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    range = mListRangeOptions.get(position).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            rangeAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case REFRESH_SERVE_TYPE_3_VIEW: {
                    try {
                        // Area follows the range pattern: built once on first arrival, preselected
                        // at the placeholder, and only notified on later arrivals.
                        if (areaAdapter == null) {
                            areaAdapter = new ArrayAdapter(SearchActivityListActivity.this, android.R.layout.simple_spinner_item, mListAreaLabels);
                            areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerArea.setAdapter(areaAdapter);
                            spinnerArea.setSelection(0, false);
                            spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    area = mListAreaOptions.get(position).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            areaAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by all three worker classes and written by their HTTP callbacks. Each run resets them
     * before its request and reads them after it to decide on a toast.
     */
    String message = null;
    boolean success = false;

    private void showLog(String log) {
        LogUtils.logDebug(log);
    }

    /**
     * Holds one row's five text views. getView fills a fresh instance on every call and does not
     * keep it on the row.
     */
    private class HolderView {
        private TextView mTextViewName;
        private TextView mTextViewTime;
        private TextView mTextViewPhone;
        private TextView mTextViewAddress;
        private TextView mTextViewAreacode;
    }

    /**
     * 获取列表
     */
    private class GetActivitiesThread extends Thread {

        /**
         * Runs one list request off the UI thread. It shows the progress dialog, stops early with
         * a toast if there is no network, and sends the query with the current page, keyword,
         * filters and coordinates. Then it posts, in order, a toast on failure, REFRESH_VIEW and a
         * dialog dismiss.
         */
        @Override
        public void run() {
            super.run();
            boolean b;
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // Cleared so that a later toast shows only text set during this request.
            message = null;

            // 网络不良时候的提示
            try {
                b = Utils.getNetWorkStatus(SearchActivityListActivity.this);
                if (!b) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    // REFRESH_VIEW is sent even without network, so a running pull animation ends.
                    // It also gives the state and range lists their retry check.
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                // If the network check itself throws, the request goes ahead anyway.
                e.printStackTrace();
            }

            try {
                success = false;
                // The callback sets success, message and page (the rows reach mListActivity on the
                // UI thread), and the checks below read them right after this call returns. That
                // only works if the handler runs before the call returns, so the order of these
                // steps must be kept.
                HttpUtils.getSearchActivityListByPage(page, keyWords, state, range, lng, lat, area, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());

                            if (response != null) {
                                String status = response.optString("status");
                                // Only status "1" counts as success. Any other status copies the
                                // server's message text for the toast.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;

                                    String showList = response.optString("showlist");

                                    // An empty showlist, or the literal text null, means no rows.
                                    // success stays true and page stays put, so the first-page
                                    // check below still posts a toast when page is at the start.
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<SearchActivity> mListTmp = com.alibaba.fastjson.JSON.parseArray(showList, SearchActivity.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // Rows are added on the UI thread, where the adapter
                                            // reads them. page is raised in the callback itself
                                            // without waiting for that add, so the page check
                                            // after the request sees the new value.
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListActivity.addAll(mListTmp);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            page++;
                                        } else {
                                            // A success with an empty array keeps success true but
                                            // sets message. The first-page check then shows it
                                            // when nothing has been loaded yet.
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
                        showLog("*****onFaile=" + responseString);
                        // On failure, message takes the raw response body, which may be null, and
                        // success stays false.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A request that throws keeps success false and sets a generic error text for the
                // toast.
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // A result counts as failed when the request did not succeed, or when it succeeded but
            // the list is still empty across all pages, so an empty first page also shows a toast.
            // The rows are added on the UI thread, so an empty list is told by page, which moves
            // only when rows come.
            if (!success || (success && page == MyApplication.DEFAULT_PAGE_START)) {// 请求失败
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // 刷新列表
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            // The dismiss is posted last. Messages are handled in order, so the dialog stays up
            // until the list refresh has run.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    // ///////////////////////////////index类型集合------------开始
    private List<ServerType> mListStateOptions = new ArrayList<ServerType>();
    /**
     * Each options list is paired with a labels list of the same order and length. Index 0 is a
     * placeholder with an empty code, followed by the server items in the order received. Spinners
     * show labels, and their listeners read codes at the same index.
     */
    private List<String> mListStateLabels = new ArrayList<String>();
    private List<ServerType> mListRangeOptions = new ArrayList<ServerType>();
    private List<String> mListRangeLabels = new ArrayList<String>();
    private List<ServerType> mListAreaOptions = new ArrayList<ServerType>();
    private List<String> mListAreaLabels = new ArrayList<String>();

    /**
     * Current filter codes sent with each list query. Each starts empty, the same code the
     * placeholder entries carry.
     */
    private String state = "";
    private String range = "";
    private String lng = "";//一开始定位后，期间都保存不变
    private String lat = "";
    private String area = "";

    /**
     * Loads one option list chosen by type: "1" fills the state lists using code "06", and "2"
     * fills the range lists using code "07". Any other type sends an empty code, changes no list
     * and posts no spinner refresh.
     */
    private class GetServerTypeThread extends Thread {
        String type = "";
        String code = "";

        public GetServerTypeThread(String type) {
            this.type = type;
        }

        @Override
        public void run() {
            super.run();
            boolean b;
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;

            // 网络不良时候的提示
            try {
                b = Utils.getNetWorkStatus(SearchActivityListActivity.this);
                if (!b) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    // Unlike the list thread, no spinner refresh is sent when offline, so the
                    // spinner adapter is not built. For the state list, that means no list load
                    // starts until a pull runs GetActivitiesThread, whose REFRESH_VIEW retries
                    // this load.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("1".equalsIgnoreCase(type)) {
                code = "06";
                // The list is reset to just its placeholder before the request, on the UI thread
                // where the spinner reads it. A retry therefore replaces the entries rather than
                // adding to them.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListStateOptions.clear();
                        mListStateLabels.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("活动状态");
                        serverType.setCode("");
                        mListStateOptions.add(serverType);
                        mListStateLabels.add(serverType.getType());
                        if (stateAdapter != null) {
                            stateAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if ("2".equalsIgnoreCase(type)) {
                code = "07";
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListRangeOptions.clear();
                        mListRangeLabels.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("范围");
                        serverType.setCode("");
                        mListRangeOptions.add(serverType);
                        mListRangeLabels.add(serverType.getType());
                        if (rangeAdapter != null) {
                            rangeAdapter.notifyDataSetChanged();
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
                                        final List<ServerType> mListTmp = com.alibaba.fastjson.JSON.parseArray(showList, ServerType.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // type is checked again inside the callback because
                                            // one callback class serves both option lists.
                                            if ("1".equalsIgnoreCase(type)) {
                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // Options and labels are appended in the same loop
                                                        // order, keeping index i of each list on the same
                                                        // item.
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
                                                        mListRangeOptions.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListRangeLabels.add(serverType.getType());
                                                        }
                                                        if (rangeAdapter != null) {
                                                            rangeAdapter.notifyDataSetChanged();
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
                        showLog("*****onFaile=" + responseString);
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // A failed load still posts its spinner refresh below, so the spinner is built with
            // whatever the lists hold. That is at least the placeholder, which was queued to the
            // UI thread ahead of the refresh.
            if (!success) {// 请求失败
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // 刷新下拉框
            if ("1".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
            } else if ("2".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Same flow as GetServerTypeThread, but for the area lists. It uses the area request and posts
     * REFRESH_SERVE_TYPE_3_VIEW when done.
     */
    private class GetAreaThread extends Thread {

        @Override
        public void run() {
            super.run();
            boolean b;
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;

            // 网络不良时候的提示
            try {
                b = Utils.getNetWorkStatus(SearchActivityListActivity.this);
                if (!b) {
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
                                        final List<ServerType> mListTmp = com.alibaba.fastjson.JSON.parseArray(showList, ServerType.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListAreaOptions.addAll(mListTmp);
                                                    for (ServerType serverType : mListTmp) {
                                                        mListAreaLabels.add(serverType.getType());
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
                        showLog("*****onFaile=" + responseString);
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }

            if (!success) {// 请求失败
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // The area spinner refresh is posted whether or not the request succeeded. The spinner
            // then shows at least the placeholder.
            myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_3_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
    // ///////////////////////////////index类型集合------------完毕

    private AMapLocationClient locationClient = null;
    /**
     * Both are created in onCreate and released and nulled in onDestroy.
     */
    private AMapLocationClientOption locationOption = null;

    /**
     * Called at the configured interval until the first fix with error code 0. That fix's
     * coordinates are saved, and updates stop, so later queries keep using the first position.
     * Failed fixes are only logged, and updates continue.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (null != amapLocation && amapLocation.getErrorCode() == 0) {
            // 定位成功，保存经纬度
            Utils.logDebug("***position-->lat=" + amapLocation.getLatitude() + ",lng="
                    + amapLocation.getLongitude() + "\n,detail=" + amapLocation.getAddress());

            // StringBuilder.append(double) gives the same text as String.valueOf, so a latitude of
            // 12.5 is stored as "12.5".
            lat = new StringBuilder().append(amapLocation.getLatitude()).toString();
            lng = new StringBuilder().append(amapLocation.getLongitude()).toString();

            // Stops updates after the first success. The client itself stays alive until onDestroy
            // destroys it.
            locationClient.stopLocation();//停止定位
        } else if (null != amapLocation) {
            // 显示错误信息ErrCode是错误码，errInfo是错误信息
            String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            Utils.logDebug(errText);
        }
    }
}
