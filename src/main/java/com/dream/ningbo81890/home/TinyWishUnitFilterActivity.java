/*
 * Shows a centred, dialog-sized window with two lists: parent entries and the children of the
 * selected parent. The tapped child goes back to the caller as the result. onCreate sizes the
 * window, reads the area extra and starts a worker thread that fills mListParent from an HTTP
 * request. The worker never touches views. It posts numbered messages to myHandler, which shows
 * and hides the progress dialog, shows toasts, and creates or refreshes the adapters. Tapping a
 * parent swaps mListChild to that parent's children; tapping a child sets RESULT_OK with it and
 * finishes.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.UnitChild;
import com.dream.ningbo81890.model.UnitParent;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TinyWishUnitFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the caller passes the area string that is sent with the request.
     */
    public static String INTENT_KEY_AREA = "area";

    /**
     * Area sent with the request; onCreate turns a missing value or a "null" value into an empty
     * string.
     */
    private String area = "";

    public static String INTENT_KEY_RESULT = "result";

    @InjectView(R.id.listview_parent)
    ListView lvParent;

    @InjectView(R.id.listview_child)
    ListView lvChild;

    private ParentAdapter parentAdapter;

    private ChildAdapter childAdapter;

    /**
     * Parent entries shown in lvParent. GetUnitThread fills this list and ParentAdapter reads it,
     * and each entry carries its own child list.
     */
    private List<UnitParent> mListParent = new ArrayList<UnitParent>();

    /**
     * Children currently shown in lvChild. On each selection it is reassigned to whatever the
     * chosen parent's getList returns, and ChildAdapter reads that list.
     */
    private List<UnitChild> mListChild = new ArrayList<UnitChild>();

    /**
     * Message codes handled by myHandler. The worker thread sends them so that all view and dialog
     * work runs on the handler's thread.
     */
    private static final int REFRESH_VIEW = 1;

    private static final int SHOW_PROGRESS_DIALOG = 2;

    private static final int DISMISS_PROGRESS_DIALOG = 3;

    private static final int SHOW_TOAST_MESSAGE = 4;

    private static final int REFRESH_CHILD_VIEW = 5;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiny_wish_unit_filter_activity);
        ButterKnife.inject(this);
        // The window is centred and sized to a fraction of the display; for example, a 1080x1920
        // display gives 720x1440, and integer division truncates.
        Window dialogWindow = getWindow();
        //窗口居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.width = display.getWidth() * 2 / 3;// 宽度设置为屏幕的2/3
        params.height = display.getHeight() * 3 / 4; // 高度设置为屏幕的3/4
        dialogWindow.setAttributes(params);
        initViews();

        // A missing extra yields null. The check below turns that, or a literal "null" in any
        // letter case, into an empty area.
        try {
            area = getIntent().getStringExtra(INTENT_KEY_AREA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(area) || "null".equalsIgnoreCase(area)) {
            area = "";
        }

        // Loading runs off the main thread, and its results reach the views only through
        // myHandler.
        new GetUnitThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK rebuilds the lists from the current data; any other
        // result is ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        myHandler.sendEmptyMessage(REFRESH_VIEW);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread constructing the
     * activity, the main thread. All view and dialog changes go through here.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The adapter is created on the first refresh and only notified after
                        // that.
                        if (parentAdapter == null) {
                            parentAdapter = new ParentAdapter();
                            lvParent.setAdapter(parentAdapter);
                        } else {
                            parentAdapter.notifyDataSetChanged();
                        }
                        // After a refresh the child list resets to the first parent's children.
                        // The worker adds a placeholder parent before loading, so index 0 exists
                        // after a load; an empty list throws here and the catch absorbs it.
                        mListChild = mListParent.get(0).getList();
                        myHandler.sendEmptyMessage(REFRESH_CHILD_VIEW);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still showing is dismissed before a new one is made, so at
                        // most one progress dialog exists at a time.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(TinyWishUnitFilterActivity.this, (String) msg.obj);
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
                        // A null msg.obj throws on toString, and the catch then drops the toast.
                        Utils.showToast(TinyWishUnitFilterActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_CHILD_VIEW:
                    try {
                        if (childAdapter == null) {
                            childAdapter = new ChildAdapter();
                            lvChild.setAdapter(childAdapter);
                        } else {
                            childAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    //父类
    private class ParentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListParent == null ? 0 : mListParent.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entry; rows read mListParent directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A row is inflated only when no recycled view is given. The name view is looked up
            // again on every bind, because the holder is not stored on the view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_tiny_wish_unit, null);
            } else {
                view = convertView;
            }
            HolderView hv = new HolderView();
            hv.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
            try {
                final UnitParent unitParent = mListParent.get(position);
                hv.mTextViewName.setText(unitParent.getType());
                // Clicking a parent points mListChild at that parent's children and asks the
                // handler to refresh lvChild.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // position is captured for this bind only. A recycled row gets a new
                            // listener on its next getView.
                            mListChild = mListParent.get(position).getList();
                            myHandler.sendEmptyMessage(REFRESH_CHILD_VIEW);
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

    //子类
    private class ChildAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListChild == null ? 0 : mListChild.size();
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
            View view = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_tiny_wish_unit, null);
            } else {
                view = convertView;
            }
            HolderView hv = new HolderView();
            hv.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
            try {
                final UnitChild unitChild = mListChild.get(position);
                hv.mTextViewName.setText(unitChild.getType());
                // Clicking a child ends the activity with RESULT_OK and that child as the result.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            // The chosen UnitChild goes back to the caller under
                            // INTENT_KEY_RESULT.
                            intent.putExtra(INTENT_KEY_RESULT, mListChild.get(position));
                            TinyWishUnitFilterActivity.this.setResult(RESULT_OK, intent);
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

    /**
     * Holds a row's name view for a single bind.
     */
    private class HolderView {

        private TextView mTextViewName;

    }

    /**
     * Loads the unit list and reports through myHandler in this order: progress dialog, optional
     * toast, list refresh, dismissal. Messages sent from one thread are handled in the order they
     * were sent.
     */
    private class GetUnitThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Reset so that error text from an earlier run is not shown again.
            message = null;
            try {
                //判断网络
                boolean hasNet = Utils.getNetWorkStatus(TinyWishUnitFilterActivity.this);
                if (!hasNet) {
                    message = getString(R.string.connection_error);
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
            // Both lists are cleared, and the parent list restarts with one placeholder parent
            // whose only child is a matching placeholder with an empty code. The parent list
            // therefore holds at least one entry when REFRESH_VIEW reads index 0.
            mListParent.clear();
            mListChild.clear();
            UnitParent placeholderParent = new UnitParent();
            placeholderParent.setType("单位");
            placeholderParent.setCode("");
            List<UnitChild> placeholderChildren = new ArrayList<UnitChild>();
            UnitChild placeholderChild = new UnitChild();
            placeholderChild.setType("单位");
            placeholderChild.setCode("");
            placeholderChildren.add(placeholderChild);
            placeholderParent.setList(placeholderChildren);
            mListParent.add(placeholderParent);

            try {
                // success is cleared before the request; only onSuccess with status "1" sets it.
                success = false;
                HttpUtils.getTinyWishWorkList(area, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String statusStr = response.optString("status");
                                if ("1".equalsIgnoreCase(statusStr)) {//请求成功
                                    success = true;
                                    String resultValue = response.optString("showlist");
                                    // Entries parsed by fastjson from the showlist JSON array are
                                    // appended after the placeholder. An empty value, a "null"
                                    // value or an empty array adds nothing but still counts as
                                    // success.
                                    if (!TextUtils.isEmpty(resultValue) && !"null".equalsIgnoreCase(resultValue)) {
                                        //将数组json字符串转换成list
                                        List<UnitParent> mListTmp = JSON.parseArray(resultValue, UnitParent.class);
                                        if (mListTmp != null && mListTmp.size() > 0) {
                                            mListParent.addAll(mListTmp);
                                        }
                                    }
                                } else {//请求失败
                                    // On any other status, the server's message becomes the toast
                                    // text.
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
                        // On HTTP failure, the raw response string becomes the toast text.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while issuing the request sets a generic error text.
                message = getString(R.string.error_code_message_unknown);
            }

            // A toast with message is queued whenever success is still false at this point.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // The lists are refreshed even on failure, so the placeholder entry still shows.
            // Closing the dialog comes last.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * State shared between GetUnitThread and the response callbacks: the toast text, and whether
     * the server reported status "1".
     */
    String message = null;
    boolean success = false;

}
