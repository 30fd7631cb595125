/*
 * Shows a paged, pull-to-refresh list of welfare market items fetched with a keyword, a type code
 * and an order code, plus two spinners whose entries also come from the server. The work runs on
 * plain Threads that post Handler messages (progress dialog, toast, list refresh, spinner refresh)
 * and runOnUiThread blocks, so view and list changes go through the main thread. onCreate starts
 * three threads at once: GetServerTypeThread for list "1" (spinnerType), GetServerTypeThread for
 * list "2" (spinnerOrder), and GetWelfareMarketListThread for the first page. A search or a
 * pull-down clears the items, drops the adapter and resets page before loading again, while a
 * pull-up loads the next page. All threads write the same message and success fields and share one
 * progress dialog.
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
import android.widget.ImageView;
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
import com.dream.ningbo81890.model.WelfareMarket;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.ImageLoadListenerUtils;
import com.dream.ningbo81890.utils.ImageLoadOptions;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PublicWelfareMarketListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message codes handled by myHandler; the background threads post these instead of touching
     * views themselves.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Codes 10 and 11 build or refresh spinnerType (list 1) and spinnerOrder (list 2).
     */
    private static final int REFRESH_SERVE_TYPE_1_VIEW = 10;
    private static final int REFRESH_SERVE_TYPE_2_VIEW = 11;

    @InjectView(R.id.textview_back)
    TextView mTextViewBack;

    /**
     * This spinner shows the sort list (list 2). Its selection sets order.
     */
    @InjectView(R.id.spinner_target)
    Spinner spinnerOrder;
    /**
     * Shows list 1 from GetServerTypeThread; its selection sets type, the code sent with each item
     * request.
     */
    @InjectView(R.id.spinner_state_1)
    Spinner spinnerType;

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.pull_refresh_list_appeals)
    PullToRefreshListView mPullRefreshListViewAppeals;

    @InjectView(R.id.edittext_keywords)
    EditText etKeywords;

    @InjectView(R.id.textview_search)
    TextView tvSearch;

    /**
     * Null until the first REFRESH_VIEW; search and pull-down set it back to null so the next
     * REFRESH_VIEW attaches a fresh adapter.
     */
    private WelfareMarketAdapter adapter;

    /**
     * One dialog shared by all threads; SHOW_PROGRESS_DIALOG replaces it and
     * DISMISS_PROGRESS_DIALOG only hides it.
     */
    private ProgressDialog mProgressDialog;

    public static String INTENT_KEY_RESULT = "result";
    private Resources resources;

    /**
     * Rows read by WelfareMarketAdapter; items are appended on the main thread and cleared on
     * search or pull-down.
     */
    private List<WelfareMarket> mListWelfareMarket = new ArrayList<WelfareMarket>();

    /**
     * Page sent with the next item request; starts at MyApplication.DEFAULT_PAGE_START and rises
     * by one per non-empty page, so a pull-up asks for the page after the last one that returned
     * items.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;

    // 关键字
    private String keyWords = "";
    //服务类型代码
    private String type = "";
    //排序代码
    private String order = "";

    /**
     * Parallel lists for spinnerType: ServerType objects here, their display names in
     * mListServerTypeStr1 at the same positions, so one spinner position indexes both; index 0 is
     * the placeholder that GetServerTypeThread adds.
     */
    private List<ServerType> mListServerType1 = new ArrayList<ServerType>();
    private List<String> mListServerTypeStr1 = new ArrayList<String>();
    /**
     * Wraps mListServerTypeStr1 itself, so adding to that list and calling notifyDataSetChanged
     * updates the spinner.
     */
    private ArrayAdapter adapter1;
    /**
     * Same pairing for spinnerOrder, filled from list 2.
     */
    private List<ServerType> mListServerType2 = new ArrayList<ServerType>();
    private List<String> mListServerTypeStr2 = new ArrayList<String>();
    private ArrayAdapter adapter2;

    /**
     * Created with the activity on the main thread, so handleMessage runs there; each case catches
     * and logs its own exceptions.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The first load attaches a new adapter; later loads only notify, since
                        // the adapter reads mListWelfareMarket directly.
                        if (adapter == null) {
                            adapter = new WelfareMarketAdapter();
                            mPullRefreshListViewAppeals.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        // Ends the pull indicator whether or not data arrived.
                        mPullRefreshListViewAppeals.onRefreshComplete();

                        // A size of 0 or 1 means at most the placeholder is present, so each list
                        // refresh retries the type load; e.g. after an offline start
                        // mListServerType1 is empty and the next refresh starts
                        // GetServerTypeThread("1").
                        if (mListServerType1.size()<2) {
                            new GetServerTypeThread("1").start();
                        }
                        if (mListServerType2.size()<2) {
                            new GetServerTypeThread("2").start();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still up is dismissed and dropped first, so at most one
                        // exists and it shows the latest text from msg.obj.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(PublicWelfareMarketListActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Hides without clearing the field; the next SHOW_PROGRESS_DIALOG replaces
                        // it.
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
                        // msg.obj can be null here (see the toast condition in the threads);
                        // toString then throws, the catch logs it and no toast appears.
                        Utils.showToast(PublicWelfareMarketListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SERVE_TYPE_1_VIEW:
                    try {
                        // Adapter and listener are set up once, on the first refresh for list 1;
                        // later refreshes only notify.
                        if (adapter1 == null) {
                            adapter1 = new ArrayAdapter<String>(PublicWelfareMarketListActivity.this, android.R.layout.simple_spinner_item,
                                    mListServerTypeStr1);
                            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerType.setAdapter(adapter1);
                            // The selection is set before the listener is attached.
                            spinnerType.setSelection(0, false);
                            spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Positions match because both lists receive the same entries
                                    // in the same order; position 0 is the placeholder whose code
                                    // is the empty string, the same as type's initial value. Only
                                    // type changes here; items reload at the next search or pull.
                                    type = mListServerType1.get(position).getCode();
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } else {
                            adapter1.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case REFRESH_SERVE_TYPE_2_VIEW:
                    try {
                        if (adapter2 == null) {
                            // Same scheme as list 1, but wrapping mListServerTypeStr2 and bound to
                            // spinnerOrder.
                            adapter2 = new ArrayAdapter<String>(PublicWelfareMarketListActivity.this, android.R.layout.simple_spinner_item,
                                    mListServerTypeStr2);
                            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerOrder.setAdapter(adapter2);
                            spinnerOrder.setSelection(0, false);
                            spinnerOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // As with type: position 0 sets order back to the empty code,
                                    // any other position takes the code of the matching list-2
                                    // entry, used from the next request on.
                                    order = mListServerType2.get(position).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } else {
                            adapter2.notifyDataSetChanged();
                        }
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
        setContentView(R.layout.public_welfare_market_list_activity);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // initViews and the threads below use these fields.
        ButterKnife.inject(this);
        resources = this.getResources();

        initViews();

        // These three threads run at the same time, and each one writes the shared message and
        // success fields and posts its own dialog show and dismiss.
        new GetServerTypeThread("1").start();
        new GetServerTypeThread("2").start();
        new GetWelfareMarketListThread().start();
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
        tvTitle.setText("公益集市");
        mTextViewBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // BOTH enables pull-down (restart at the first page) and pull-up (next page).
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // Clears the rows before reloading; the adapter is detached and dropped so
                // REFRESH_VIEW creates and attaches a new one when the first page arrives.
                mListWelfareMarket.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }

                // Reset before the thread starts, because the thread reads page when it sends the
                // request.
                page = MyApplication.DEFAULT_PAGE_START;
                new GetWelfareMarketListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // No reset here: page already points past the last non-empty page, so this fetches
                // the next one and appends it.
                new GetWelfareMarketListThread().start();
            }
        });

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_search:
                    // Only the keywords are read here; type and order keep whatever the spinners
                    // last set. The rest repeats the pull-down reset so the search starts from the
                    // first page with an empty list.
                    keyWords = etKeywords.getText().toString().trim();
                    mListWelfareMarket.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        adapter = null;
                        mPullRefreshListViewAppeals.setAdapter(null);
                    }
                    page = MyApplication.DEFAULT_PAGE_START;
                    new GetWelfareMarketListThread().start();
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
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

            }
        }
    }

    /**
     * Holds one row's views; getView builds a new one on each call and does not store it on the
     * row view.
     */
    private class HolderView {
        private TextView mTextViewName;

        private TextView mTextViewPrice;
        private TextView mTextViewInventory;
        private TextView mTextViewType;

        private ImageView mImageViewPic;
    }

    /**
     * Reads mListWelfareMarket directly, so notifyDataSetChanged is enough after that list
     * changes.
     */
    private class WelfareMarketAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListWelfareMarket == null ? 0 : mListWelfareMarket.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the WelfareMarket; the click handler below reads
            // mListWelfareMarket instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when given one, otherwise inflates the item layout with no
            // parent.
            if (convertView == null) {
                view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_public_welfare_market, null);
            } else {
                view = convertView;
            }
            HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
            holderView.mTextViewPrice = (TextView) view.findViewById(R.id.textview_item_price);
            holderView.mTextViewInventory = (TextView) view.findViewById(R.id.item_textview_inventory);
            holderView.mTextViewType = (TextView) view.findViewById(R.id.item_textview_type);
            holderView.mImageViewPic = (ImageView) view.findViewById(R.id.imageview_item_pic);

            try {
                WelfareMarket welfareMarket = mListWelfareMarket.get(position);
                holderView.mTextViewName.setText(welfareMarket.getTitle());
                holderView.mTextViewPrice.setText(welfareMarket.getPrice());
                holderView.mTextViewInventory.setText(welfareMarket.getStock());
                holderView.mTextViewType.setText(welfareMarket.getType());

                String picUrl = welfareMarket.getPic();
                // An empty url or the literal text null, in any case, falls back to the default
                // icon; otherwise the loader gets options built from that same icon. The else
                // branch also resets recycled rows that may still show an earlier item's picture.
                if (!TextUtils.isEmpty(picUrl) && !"null".equalsIgnoreCase(picUrl)) {
                    ImageLoader.getInstance().displayImage(picUrl, holderView.mImageViewPic
                            , ImageLoadOptions.getOptions(R.drawable.icon_welfare_default), ImageLoadListenerUtils.getImageLoadingListener());
                }else {
                    holderView.mImageViewPic.setImageResource(R.drawable.icon_welfare_default);
                }

                // A new listener is set on each bind, so a recycled row opens the item at its
                // current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(PublicWelfareMarketListActivity.this, PublicWelfareMarketDetailActivity.class);
                            // The item is read from the list at click time, using the position
                            // captured when the row was bound.
                            intent.putExtra(PublicWelfareMarketDetailActivity.INTENT_KEY_WELFARE_MARKET, mListWelfareMarket.get(position));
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
     * Fields shared by GetWelfareMarketListThread and GetServerTypeThread. Each thread resets them before
     * its request and reads them afterwards to decide on the toast.
     */
    String message = null;
    boolean success = false;

    /**
     * Loads the page for the current page, keyWords, type and order and appends the items; the
     * flow is show dialog, network check, request, toast if needed, list refresh, dismiss.
     */
    private class GetWelfareMarketListThread extends Thread {

        @Override
        public void run() {
            super.run();

            // 显示进度框
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;

            try {
                // 如果网络不可用则直接提示网络不可用并返回
                boolean connected = Utils.getNetWorkStatus(PublicWelfareMarketListActivity.this);
                // Offline: toast the connection error, still post REFRESH_VIEW so the pull
                // indicator ends and the type-list retry check runs, then dismiss and return
                // without a request.
                if (!connected) {
                    // 提示网络不可用
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);

                    // 刷新布局
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    // 取消进度框
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                success = false;
                // The request uses these fields as they are when this line runs; the handler's
                // callbacks set success, message and page, which the checks after this call read.
                HttpUtils.getPublicWelfareMarketListByPage(page, keyWords, type, order, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            // A null response already throws at the log line above and ends in the
                            // catch with the unknown-error text.
                            if (response != null) {
                                String status = response.optString("status");
                                // Status 1 marks success even when showlist is empty or the
                                // literal null; message then stays null, and on the first page the
                                // toast gets a null text.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String showList = response.optString("showlist");
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<WelfareMarket> mListTmp = JSON.parseArray(showList, WelfareMarket.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            // Items are added on the main thread, where the
                                            // adapter reads them; page moves on at once on this
                                            // thread, before that addAll runs.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mListWelfareMarket.addAll(mListTmp);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                            page++;
                                        }else {
                                            // An empty array on success leaves page unchanged and
                                            // keeps the server's message for the toast; e.g. a
                                            // search with no matches on the first page shows that
                                            // message.
                                            message = response.optString("message");
                                        }
                                    }
                                }else {
                                    message = response.optString("message");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // success may already be true here, e.g. when showlist is not a JSON
                            // array of items, so the toast then depends only on page.
                            message = getString(R.string.error_code_message_unknown);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        message = responseString;
                        // The second assignment replaces the response body, so onFailure always
                        // leaves the generic unknown-error text.
                        message = getString(R.string.error_code_message_unknown);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // A toast is shown on failure, and also on success when nothing at all has been
            // loaded. On failure, message may still be null. The items are added on the UI
            // thread, so an empty list is told by page, which moves only when items come.
            if (!success || (success && page == MyApplication.DEFAULT_PAGE_START)) {
                // E.g. with DEFAULT_PAGE_START as S: a first load with 10 items makes page S+1 and
                // shows no toast; a later pull-up that returns an empty list keeps page at S+1
                // with success true, so no toast either.
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // 刷新布局
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            // 取消进度框
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Loads one code list for a spinner: type "1" requests code 11 and fills list 1, type "2"
     * requests code 12 and fills list 2; any other value sends an empty code and changes no list.
     */
    private class GetServerTypeThread extends Thread {
        /**
         * Shadows the activity's type filter: inside this class, type names which list to load,
         * not the filter sent with item requests.
         */
        String type = "";
        /**
         * Server code for the list; stays empty unless type is "1" or "2".
         */
        String code = "";

        public GetServerTypeThread(String type) {
            this.type = type;
        }

        @Override
        public void run() {
            super.run();

            // 显示进度框
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;

            try {
                // 如果网络不可用则直接提示网络不可用并返回
                boolean connected = Utils.getNetWorkStatus(PublicWelfareMarketListActivity.this);
                // Offline: toast and dismiss only; no spinner refresh is posted and the
                // placeholder is never added, so REFRESH_VIEW sees the short list and retries this
                // load.
                if (!connected) {
                    // 提示网络不可用
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);

                    // 取消进度框
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Before the request the list is reset on the main thread to just the placeholder with
            // an empty code, so a retry does not duplicate entries and position 0 maps to the
            // empty code.
            if ("1".equalsIgnoreCase(type)) {          //类型
                code = "11";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListServerType1.clear();
                        mListServerTypeStr1.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("类型");
                        serverType.setCode("");
                        mListServerType1.add(serverType);
                        mListServerTypeStr1.add(serverType.getType());
                        if (adapter1 != null) {
                            adapter1.notifyDataSetChanged();
                        }
                    }
                });
            }else if ("2".equalsIgnoreCase(type)) {    //排序
                code = "12";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListServerType2.clear();
                        mListServerTypeStr2.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("排序");
                        serverType.setCode("");
                        mListServerType2.add(serverType);
                        mListServerTypeStr2.add(serverType.getType());
                        if (adapter2 != null) {
                            adapter2.notifyDataSetChanged();
                        }
                    }
                });
            }

            // The placeholder runnable was posted before this request, so server entries land
            // after it on the main thread, keeping both parallel lists aligned from index 1.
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
                                    // Unlike the item list, success here never produces a toast,
                                    // whether or not any entries come back.
                                    success = true;
                                    String showList = response.optString("showlist");
                                    if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                        final List<ServerType> mListTmp = JSON.parseArray(showList, ServerType.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            if ("1".equalsIgnoreCase(GetServerTypeThread.this.type)) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mListServerType1.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListServerTypeStr1.add(serverType.getType());
                                                        }
                                                        if (adapter1 != null) {
                                                            adapter1.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }else if ("2".equalsIgnoreCase(GetServerTypeThread.this.type)) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mListServerType2.addAll(mListTmp);
                                                        for (ServerType serverType : mListTmp) {
                                                            mListServerTypeStr2.add(serverType.getType());
                                                        }
                                                        if (adapter2 != null) {
                                                            adapter2.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }else {
                                    message = response.optString("message");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            message = getString(R.string.error_code_message_unknown);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        message = responseString;
                        message = getString(R.string.error_code_message_unknown);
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

            // Builds the spinner's adapter on first use; entries appended later by the posted
            // runnables show through notifyDataSetChanged on that adapter.
            if ("1".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
            }else if ("2".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
            }

            // 取消进度框
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
