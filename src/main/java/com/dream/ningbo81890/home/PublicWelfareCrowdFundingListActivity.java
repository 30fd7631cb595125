/*
 * Shows a paged, searchable list of public-welfare crowdfunding entries with two filter spinners.
 * Data is loaded on worker threads, and every view change goes through myHandler on the main
 * thread. onCreate fills spinnerRange from three local entries and starts a GetServerTypeThread
 * for the category list; the first time that list is bound to spinnerState, the first
 * GetCrowdFundListThread runs. Pull-down, search and that first binding clear the rows and reset
 * page, while pull-up asks for the next page. Each list thread sends page, keyWords, type and
 * state, appends rows on the UI thread, and ends by posting REFRESH_VIEW and
 * DISMISS_PROGRESS_DIALOG.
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
import com.dream.ningbo81890.model.PublicWelfareCrowdFund;
import com.dream.ningbo81890.model.ServerType;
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

/**
 * 公益众筹列表页
 */
public class PublicWelfareCrowdFundingListActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;
    @InjectView(R.id.pull_refresh_list_appeals)
    PullToRefreshListView mPullRefreshListViewAppeals;
    @InjectView(R.id.textview_search)
    TextView tvSearch;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.edittext_keywords)
    EditText etKeywords;
    @InjectView(R.id.spinner_range)
    Spinner spinnerRange;
    @InjectView(R.id.spinner_state)
    Spinner spinnerState;
    /**
     * Backing list read by CrowdFundAdapter. It is cleared only in UI callbacks and handler cases
     * and appended to only through runOnUiThread, so it changes only on the main thread.
     */
    private List<PublicWelfareCrowdFund> mListCrowdFund = new ArrayList<PublicWelfareCrowdFund>();
    /**
     * Null means the next REFRESH_VIEW builds a fresh CrowdFundAdapter and sets it on the list.
     */
    private CrowdFundAdapter adapter;
    private Resources resources;
    private ProgressDialog mProgressDialog;
    public static String INTENT_KEY_RESULT = "result";
    /**
     * Message codes handled by myHandler; worker threads send these instead of touching views
     * themselves.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Bind the category lists to their spinners on the first arrival and only redraw them
     * afterwards.
     */
    private static final int REFRESH_SERVE_TYPE_1_VIEW = 10;
    private static final int REFRESH_SERVE_TYPE_2_VIEW = 11;
    /**
     * Page number sent with the next list request. It goes up by one after each reply that carries
     * rows, and goes back to DEFAULT_PAGE_START on pull-down, on search and on the first category
     * binding. For example, a start S followed by two pull-ups that both return rows leaves S+2.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    private String keyWords = "";
    /**
     * Filter codes sent with each list request: type comes from spinnerState through
     * mListServerType1, state from spinnerRange through mListServerType2. Both start empty.
     */
    private String type = "";
    private String state = "";
    /**
     * mListServerType1 and mListServerTypeStr1 are kept index-aligned: the label at position i
     * belongs to the entry at i, so a spinner position maps straight back to its code.
     */
    private List<ServerType> mListServerType1 = new ArrayList<ServerType>();
    private List<String> mListServerTypeStr1 = new ArrayList<String>();
    private ArrayAdapter adapter1;
    /**
     * Same index alignment as list 1, for spinnerRange.
     */
    private List<ServerType> mListServerType2 = new ArrayList<ServerType>();
    private List<String> mListServerTypeStr2 = new ArrayList<String>();
    private ArrayAdapter adapter2;

    /**
     * Built with the activity on the main thread, so every case runs there. Each case catches its
     * own exceptions, so one failing message does not stop the ones after it.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // A null adapter, on first load or after a reset, gets a new
                        // CrowdFundAdapter; otherwise only a data change is signalled.
                        if (adapter == null) {
                            adapter = new CrowdFundAdapter();
                            mPullRefreshListViewAppeals.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Ends the pull indicator whether or not any rows arrived, including after
                        // the offline path.
                        mPullRefreshListViewAppeals.onRefreshComplete();

                        // A category list holding only its placeholder (size below 2) is fetched
                        // again on each list refresh, so a failed category fetch is retried on the
                        // next pull or search.
                        if (mListServerType1.size() < 2) {
                            new GetServerTypeThread("1").start();
                        }
                        if (mListServerType2.size() < 2) {
                            new GetServerTypeThread("2").start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and dropped first, so overlapping
                        // list and category threads leave only one progress dialog on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(PublicWelfareCrowdFundingListActivity.this, (String) msg.obj);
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
                        // With a null msg.obj the toString call throws, the catch swallows it, and
                        // no toast appears.
                        Utils.showToast(PublicWelfareCrowdFundingListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SERVE_TYPE_1_VIEW:
                    try {
                        // The first arrival binds list 1 to spinnerState. The ArrayAdapter wraps
                        // mListServerTypeStr1 itself, so labels appended later appear after
                        // notifyDataSetChanged.
                        if (adapter1 == null) {
                            adapter1 = new ArrayAdapter(PublicWelfareCrowdFundingListActivity.this, android.R.layout.simple_spinner_item, mListServerTypeStr1);
                            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerState.setAdapter(adapter1);
                            // Entry 0 is selected before the listener is attached, so type is set
                            // directly from entry 0. That entry is the "类别" placeholder with an
                            // empty code, posted earlier by the same GetServerTypeThread.
                            spinnerState.setSelection(0, false);
                            type = mListServerType1.get(0).getCode();
                            spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    // The position indexes both aligned lists, so the chosen label
                                    // maps to its code. The new type is used only by the next list
                                    // request; nothing reloads here.
                                    type = mListServerType1.get(position).getCode();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }

                            });
                            // The first list load waits for the type 1 categories, so type has a
                            // defined value before the first request; later arrivals only refresh
                            // the spinner.
                            // Rows loaded before these options came (a pull after opening offline) are
                            // dropped, so this first load starts again from the first page.
                            mListCrowdFund.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                adapter = null;
                                mPullRefreshListViewAppeals.setAdapter(null);
                            }
                            page = MyApplication.DEFAULT_PAGE_START;
                            new GetCrowdFundListThread().start();
                        } else {
                            // Later type-1 results only redraw the spinner; the list is not
                            // reloaded and type keeps its value.
                            adapter1.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_SERVE_TYPE_2_VIEW:
                    try {
                        if (adapter2 == null) {
                            // spinnerRange is bound once, from the entries built in onCreate.
                            // Unlike list 1, no list load starts here, and state stays empty until
                            // the user picks an entry.
                            adapter2 = new ArrayAdapter(PublicWelfareCrowdFundingListActivity.this, android.R.layout.simple_spinner_item, mListServerTypeStr2);
                            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerRange.setAdapter(adapter2);
                            spinnerRange.setSelection(0, false);
                            spinnerRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    // With the onCreate entries, position 1 sets state to "0" and
                                    // position 2 sets it to "99"; position 0 sets it back to
                                    // empty.
                                    state = mListServerType2.get(position).getCode();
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
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_welfare_crowd_funding_list_activity);
        // Fills the @InjectView fields through the generated injector; this must come before
        // initViews, which uses them.
        ButterKnife.inject(this);
        resources = getResources();
        initViews();
        // Only the category list is fetched here; its first REFRESH_SERVE_TYPE_1_VIEW starts the
        // first list load.
        new GetServerTypeThread("1").start();
        // Each label and its entry go into both lists at the same index. The first entry's empty
        // code matches state's initial value.
        mListServerType2.clear();
        mListServerTypeStr2.clear();
        ServerType serverType = new ServerType();
        serverType.setType("状态");
        serverType.setCode("");
        mListServerType2.add(serverType);
        mListServerTypeStr2.add(serverType.getType());

        serverType = new ServerType();
        serverType.setType("筹款中");
        serverType.setCode("0");
        mListServerType2.add(serverType);
        mListServerTypeStr2.add(serverType.getType());

        serverType = new ServerType();
        serverType.setType("筹款结束");
        serverType.setCode("99");
        mListServerType2.add(serverType);
        mListServerTypeStr2.add(serverType.getType());
        // The handler runs this after onCreate returns, binding spinnerRange to the three entries
        // just built.
        myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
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
        // 设置标题
        tvTitle.setText("公益众筹");
        mTextViewBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListViewAppeals.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // Clears the rows and drops the adapter so the next REFRESH_VIEW builds a new one.
                // page is reset before the thread starts, so the request asks for the first page.
                mListCrowdFund.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new GetCrowdFundListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // page is left as the last reply with rows set it, so a failed pull-up asks for
                // the same page again.
                new GetCrowdFundListThread().start();
            }

        });
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_search:
                    // Keywords are read only here, so editing the box changes nothing until search
                    // is tapped. Spinner choices also take effect on the next request, not when
                    // picked.
                    keyWords = etKeywords.getText().toString().trim();
                    mListCrowdFund.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        adapter = null;
                        mPullRefreshListViewAppeals.setAdapter(null);
                    }
                    page = MyApplication.DEFAULT_PAGE_START;
                    new GetCrowdFundListThread().start();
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
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    private class CrowdFundAdapter extends BaseAdapter {

        public CrowdFundAdapter() {
        }

        @Override
        public int getCount() {
            return mListCrowdFund == null ? 0 : mListCrowdFund.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row; rows are read from mListCrowdFund
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            View view = convertView;
            // A recycled row keeps its views, but they are looked up again on every call, because
            // HolderView is never stored on the view.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_public_welfare_crowd_funding, null);
            }
            HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) view
                    .findViewById(R.id.item_textview_name);
            holderView.mTextViewCkjd = (TextView) view
                    .findViewById(R.id.textview_item_ckjd);
            holderView.mTextViewJkrs = (TextView) view
                    .findViewById(R.id.item_textview_jkrs);
            holderView.mImageViewPic = (ImageView) view.findViewById(R.id.imageview_item_pic);
            holderView.mTextViewState = (TextView) view.findViewById(R.id.item_textview_state);
            try {
                // Any failure while binding is caught and the view is still returned, possibly
                // still showing a previous row's values.
                PublicWelfareCrowdFund crowdFund = mListCrowdFund.get(position);
                holderView.mTextViewName.setText(crowdFund.getTitle());
                holderView.mTextViewCkjd.setText(crowdFund.getCkjd());
                holderView.mTextViewJkrs.setText(crowdFund.getJkrs());
                String s = crowdFund.getStatus();
                // Only status "0" shows 筹款中; every other value, null included, shows 筹款结束.
                if ("0".equalsIgnoreCase(s)) {
                    s = "筹款中";
                } else {
                    s = "筹款结束";
                }
                holderView.mTextViewState.setText(s);
                String picUrl = crowdFund.getPic();
                // An empty value or the literal text "null" counts as no picture and shows the
                // default icon. Otherwise the loader is given that same icon through
                // ImageLoadOptions.
                if (!TextUtils.isEmpty(picUrl) && !"null".equalsIgnoreCase(picUrl))
                    ImageLoader.getInstance().displayImage(picUrl, holderView.mImageViewPic,
                            ImageLoadOptions.getOptions(R.drawable.icon_crowd_fund),
                            ImageLoadListenerUtils.getImageLoadingListener());
                else
                    holderView.mImageViewPic.setImageResource(R.drawable.icon_crowd_fund);
                // A new listener is set on each bind. It reads mListCrowdFund at click time and
                // passes that row to the detail screen under its intent key.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(PublicWelfareCrowdFundingListActivity.this, PublicWelfareCrowdFundingDetailActivity.class);
                            intent.putExtra(PublicWelfareCrowdFundingDetailActivity.INTENT_KEY_VENTURE_PHILANTHROPY, mListCrowdFund.get(position));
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
     * Groups the row's views inside a single getView call only.
     */
    private class HolderView {
        private TextView mTextViewName;
        private TextView mTextViewCkjd;
        private TextView mTextViewJkrs;
        private ImageView mImageViewPic;
        private TextView mTextViewState;

    }

    /**
     * Shared by both worker thread classes. Each run clears message at its start and success
     * before its request, and reads both afterwards to decide whether to toast.
     */
    String message = null;
    boolean success = false;

    //公益众筹列表
    private class GetCrowdFundListThread extends Thread {

        @Override
        public void run() {
            super.run();
            android.os.Message msg = new android.os.Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;
            try {
                // If the network check itself throws, the exception is only printed and the
                // request is still tried.
                boolean isNetWorkAvailable = Utils.getNetWorkStatus(PublicWelfareCrowdFundingListActivity.this);
                if (!isNetWorkAvailable) {
                    message = resources.getString(R.string.connection_error);
                    msg = new android.os.Message();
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

            // 如果有网络则去网络获取
            try {
                success = false;

                // The callbacks update the shared success and message fields and page, which the
                // code after this call reads.
                HttpUtils.getPublicWelfareCrowdFundingListByPage(page, keyWords, type, state, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (null != response) {
                                String status = response.optString("status");
                                // Status "1" counts as success. A success with an empty showlist,
                                // or with the literal text "null", adds no rows and leaves page
                                // unchanged.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String showList = response.optString("showlist");
                                    if (TextUtils.isEmpty(showList) || "null".equalsIgnoreCase(showList)) {
                                        return;
                                    }
                                    final List<PublicWelfareCrowdFund> mListTmp = JSON.parseArray(showList,
                                            PublicWelfareCrowdFund.class);
                                    if (null != mListTmp && mListTmp.size() > 0) {
                                        // Appends to the list the adapter is showing, on the main
                                        // thread, and tells the adapter there.
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                mListCrowdFund.addAll(mListTmp);
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                        // Advances as soon as the rows are posted, so the next
                                        // pull-up asks for the following page; from S, a reply
                                        // with rows leaves S+1.
                                        page = page + 1;
                                    } else {
                                        message = response.optString("message");
                                    }
                                } else {
                                    // 失败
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
                // Gives the toast a text when the request call itself throws.
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // An empty list after a successful reply also toasts, using whatever message the
            // server sent with the empty page, which may be null. The rows are added on the UI
            // thread, so an empty list is told by page, which moves only when rows come.
            if (!success || (success && page == MyApplication.DEFAULT_PAGE_START)) {
                msg = new android.os.Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }

    /**
     * Loads one category list, selected by "1" (mListServerType1, spinnerState) or "2"
     * (mListServerType2, spinnerRange). It posts a placeholder, appends the server entries, then
     * sends its REFRESH_SERVE_TYPE message. The offline path returns before the placeholder and
     * before that message, so spinnerState and the first list load wait for a later retry.
     */
    private class GetServerTypeThread extends Thread {
        /**
         * This type holds the selector "1" or "2" and hides the activity's type filter inside the
         * thread. code is the value sent to getStaticCodeList and stays empty for any other
         * selector.
         */
        String type = "";
        String code = "";

        public GetServerTypeThread(String type) {
            this.type = type;
        }

        @Override
        public void run() {
            super.run();
            android.os.Message msg = new android.os.Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;
            try {
                boolean isNetWorkAvailable = Utils.getNetWorkStatus(PublicWelfareCrowdFundingListActivity.this);
                if (!isNetWorkAvailable) {
                    message = resources.getString(R.string.connection_error);
                    msg = new android.os.Message();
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
                code = "14";
                // The reset to one placeholder is posted to the UI thread before the request, so
                // entries appended later land after it and index 0 stays the placeholder.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListServerType1.clear();
                        mListServerTypeStr1.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("类别");
                        serverType.setCode("");
                        mListServerType1.add(serverType);
                        mListServerTypeStr1.add(serverType.getType());
                        if (adapter1 != null) {
                            adapter1.notifyDataSetChanged();
                        }
                    }
                });
            } else if ("2".equalsIgnoreCase(type)) {
                code = "10";
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListServerType2.clear();
                        mListServerTypeStr2.clear();
                        ServerType serverType = new ServerType();
                        serverType.setType("申请额度");
                        serverType.setCode("");
                        mListServerType2.add(serverType);
                        mListServerTypeStr2.add(serverType.getType());
                        if (adapter2 != null) {
                            adapter2.notifyDataSetChanged();
                        }
                    }
                });
            }
            // 如果有网络则去网络获取
            try {
                success = false;

                HttpUtils.getStaticCodeList(code, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (null != response) {
                                String status = response.optString("status");
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String showList = response.optString("showlist");
                                    // An empty showlist still counts as success, so no toast
                                    // appears, but the list keeps only its placeholder and the
                                    // next REFRESH_VIEW asks again.
                                    if (TextUtils.isEmpty(showList) || "null".equalsIgnoreCase(showList)) {
                                        return;
                                    }
                                    final List<ServerType> mListTmp = JSON.parseArray(showList,
                                            ServerType.class);
                                    if (null != mListTmp && mListTmp.size() > 0) {
                                        if ("1".equalsIgnoreCase(type)) {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListServerType1.addAll(mListTmp);
                                                    for (ServerType s : mListTmp) {
                                                        mListServerTypeStr1.add(s.getType());
                                                    }
                                                    if (adapter1 != null) {
                                                        adapter1.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        } else if ("2".equalsIgnoreCase(type)) {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListServerType2.addAll(mListTmp);
                                                    for (ServerType s : mListTmp) {
                                                        mListServerTypeStr2.add(s.getType());
                                                    }
                                                    if (adapter2 != null) {
                                                        adapter2.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // 失败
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

            // Toasts only on failure; unlike the list thread, an empty result is silent.
            if (!success) {
                msg = new android.os.Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // Sent even after a failure, so spinnerState is still bound with just its placeholder
            // and the first list load still starts.
            if ("1".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_1_VIEW);
            } else if ("2".equalsIgnoreCase(type)) {
                myHandler.sendEmptyMessage(REFRESH_SERVE_TYPE_2_VIEW);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }
}
