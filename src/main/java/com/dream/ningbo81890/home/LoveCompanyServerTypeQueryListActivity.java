/*
 * Shows a paged, keyword-filtered list of service types and hands the one the user taps back to
 * the calling activity as an OK result. Each load runs on a new GetServerTypeListThread, which
 * asks HttpUtils for the current page and keyword. Parsed rows are appended to mListServerType on
 * the UI thread, and page advances after each non-empty page. UI work goes through myHandler in a
 * fixed order: show the progress dialog, an optional toast, refresh the list, then dismiss the
 * dialog. Pull-down and the search button both clear the list, drop the adapter and reset page
 * before reloading; pull-up just loads the next page.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.MyApplication;
import com.dream.ningbo81890.R;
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

public class LoveCompanyServerTypeQueryListActivity extends Activity
        implements View.OnClickListener {
	
	@InjectView(R.id.textview_search)
	TextView tvSearch;
	@InjectView(R.id.textview_back)
	TextView mTextViewBack;
	@InjectView(R.id.edittext_keywords)
	EditText etKeywords;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	
    /**
     * Extra key under which the tapped ServerType is put in the result intent passed to setResult.
     */
    public static String INTENT_KEY_RESULT = "result";
    
    /**
     * Message codes handled by myHandler; the worker thread sends them in an order that opens the
     * dialog before the list refresh and closes it after.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    
    @InjectView(R.id.pull_refresh_list_appeals)
    PullToRefreshListView mPullRefreshListViewAppeals;
    /**
     * Null until the first REFRESH_VIEW, and set back to null whenever the list is cleared, so the
     * next refresh builds and attaches a fresh adapter.
     */
    private ServerTypeAdapter serverTypeAdapter;
    /**
     * Backing rows for the adapter; rows are appended only on the UI thread and the list is
     * cleared before a reload.
     */
    private List<ServerType> mListServerType = new ArrayList<ServerType>();
    private ProgressDialog mProgressDialog;
    private Resources resources;
    /**
     * Page the next request asks for; it rises only after a page returns at least one row, so a
     * pull-up after an empty page asks for the same page again. For example, after two non-empty
     * loads it is DEFAULT_PAGE_START + 2.
     */
    private int page = MyApplication.DEFAULT_PAGE_START;
    /**
     * Search filter sent with every request; it stays empty until the search button sets it and is
     * kept across pull-down refreshes.
     */
    private String keyWords = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.love_company_server_type_query_list_activity);
        ButterKnife.inject(this);
        resources = getResources();
        initViews();

        // The first page is loaded right after the views are bound. Loading happens off the main
        // thread, and every UI change goes back through myHandler or runOnUiThread.
        new GetServerTypeListThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void initViews() {
    	tvTitle.setText("服务类型列表");
    	mTextViewBack.setOnClickListener(this);
    	tvSearch.setOnClickListener(this);
        // BOTH enables pulling down and pulling up, which lead to onPullDownToRefresh and
        // onPullUpToRefresh below.
        mPullRefreshListViewAppeals.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListViewAppeals
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        Utils.logDebug("*******pull down to refresh---clear");
                        // Starts over from the first page with the current keyword; the adapter is
                        // dropped so REFRESH_VIEW re-creates it.
                        mListServerType.clear();
                        if (serverTypeAdapter != null) {
                            serverTypeAdapter.notifyDataSetChanged();
                            serverTypeAdapter = null;
                            mPullRefreshListViewAppeals.setAdapter(null);
                        }
                        page = MyApplication.DEFAULT_PAGE_START;
                        new GetServerTypeListThread().start();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        Utils.logDebug("*******pull down to refresh---add");
                        // Keeps the list and page as they are, so the newly loaded page is
                        // appended to what is already shown.
                        new GetServerTypeListThread().start();
                    }

                });
    }
    
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.textview_search:
            	// The trimmed text becomes the filter for this load and all later ones; an empty
            	// box gives an empty filter.
            	keyWords = etKeywords.getText().toString().trim();
            	// Same reset as pull-down, so results for the new keyword replace the old list
            	// instead of being appended to it.
            	mListServerType.clear();
                if (serverTypeAdapter != null) {
                    serverTypeAdapter.notifyDataSetChanged();
                    serverTypeAdapter = null;
                    mPullRefreshListViewAppeals.setAdapter(null);
                }
                page = MyApplication.DEFAULT_PAGE_START;
                new GetServerTypeListThread().start();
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

    private class HolderView {
        private TextView mTextViewName;
    }
    
    /**
     * Reads mListServerType directly, so it should be notified only on the UI thread after that
     * list changes.
     */
    private class ServerTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListServerType == null ? 0 : mListServerType.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row; the click handler takes the ServerType
            // from mListServerType instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused, and a new row is inflated only when none is passed in.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) LoveCompanyServerTypeQueryListActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(
                        R.layout.list_item_love_company_server_type_query, null);
            }
            // The holder is rebuilt on every call and serves only to find the name view.
            HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) view
                    .findViewById(R.id.item_textview_name);
            try {
            	final ServerType serverType = mListServerType.get(position);
                // show content
            	holderView.mTextViewName.setText(serverType.getType());
            	// Each bind replaces the row's click listener, so a recycled row returns the item
            	// at its current position. Tapping sets RESULT_OK with that ServerType under
            	// INTENT_KEY_RESULT and closes the activity.
            	view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_KEY_RESULT, mListServerType.get(position));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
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
    
    private class GetServerTypeListThread extends Thread {

        @Override
        public void run() {
            // Each load starts by posting the progress dialog with the loading text.
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // message and success are shared fields, cleared at the start of each load and filled
            // in by the branches below or by the response callbacks.
            message = null;
            try {
                boolean hasNetwork = Utils
                        .getNetWorkStatus(LoveCompanyServerTypeQueryListActivity.this);
                // With no network the request is skipped, but the toast, REFRESH_VIEW and dismiss
                // are still sent, so the pull indicator stops and the dialog closes. An exception
                // from the network check is only printed, and the request goes ahead.
                if (!hasNetwork) {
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
                success = false;
                HttpUtils.getLoveCompanyServerTypeQueryByPage(page, keyWords,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                    JSONObject response) {
                                try {
                                    LogUtils.logHttpResponse("*****onSuccess="
                                            + response.toString());
                                    if (response != null) {
                                        // Only a status of 1 (compared case-insensitively) counts
                                        // as success; any other status leaves success false and
                                        // takes the server's message field as the toast text.
                                        String status = response.optString("status");
                                        if ("1"
                                                .equalsIgnoreCase(status)) {
                                            success = true;
                                            String showList = response
                                                    .optString("showlist");
                                            // An empty showlist or the text null means there are
                                            // no rows; success stays true, nothing is added and
                                            // page is not advanced.
                                            if (!TextUtils.isEmpty(showList)
                                                    && !"null"
                                                            .equalsIgnoreCase(showList)) {
                                                final List<ServerType> mListTmp = JSON.parseArray(
                                                        showList,
                                                        ServerType.class);
                                                if (mListTmp != null
                                                        && mListTmp.size() > 0) {
                                                    // Rows are added on the UI thread because the
                                                    // adapter reads the list there; page is advanced on
                                                    // the callback's own thread right after the post.
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            mListServerType
                                                                    .addAll(mListTmp);
                                                            if (serverTypeAdapter != null) {
                                                                serverTypeAdapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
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
                            public void onFailure(int statusCode, Header[] headers,
                                    String responseString, Throwable throwable) {
                                LogUtils.logDebug("*****onFaile=" + responseString);
                                // The raw response body becomes the toast text for this load.
                                message = responseString;
                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while starting the request falls back to the generic unknown-error
                // text.
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // A toast is sent only if success is still false at this point, carrying whichever
            // message the failing branch set; a null message shows no toast, because toString in
            // SHOW_TOAST_MESSAGE throws and the exception is caught.
            if (!success) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            // Sent on both outcomes so the list redraws and both the pull indicator and the dialog
            // finish.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }
    
    String message = null;
    boolean success = false;

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * touch views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_VIEW:
                try {
                    // On the first load, or the first after a reset, this builds and attaches the
                    // adapter; otherwise it just redraws the rows.
                    if (serverTypeAdapter == null) {
                        serverTypeAdapter = new ServerTypeAdapter();
                        mPullRefreshListViewAppeals.setAdapter(serverTypeAdapter);
                    } else {
                        serverTypeAdapter.notifyDataSetChanged();
                    }
                    // Ends the pull-to-refresh animation that either pull direction started.
                    mPullRefreshListViewAppeals.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_PROGRESS_DIALOG:
                try {
                    // Any dialog still held is dismissed and replaced, so at most one is showing.
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = null;
                    }
                    mProgressDialog = Utils.getProgressDialog(LoveCompanyServerTypeQueryListActivity.this,
                            (String) msg.obj);
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DISMISS_PROGRESS_DIALOG:
                try {
                    // Only hides the dialog; the reference stays until the next
                    // SHOW_PROGRESS_DIALOG replaces it.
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
                    Utils.showToast(LoveCompanyServerTypeQueryListActivity.this, msg.obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }
    };
    
}
