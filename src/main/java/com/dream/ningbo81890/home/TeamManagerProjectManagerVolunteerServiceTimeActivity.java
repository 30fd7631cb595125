/*
 * Runs a volunteer service timing screen: the team manager scans a volunteer's QR code to sign
 * them in (签到) or out (签退) of the project passed in through the intent, and the returned times and
 * volunteer details are shown. onClick records the mode in scanMode and launches the scanner.
 * onActivityResult turns the scan into vid and starts the worker thread for that mode. Each worker
 * thread calls HttpUtils with the inherited manager credentials, fills the shared message, success
 * and result fields, and posts what codes to myHandler, which is the only place that updates the
 * views.
 */
package com.dream.ningbo81890.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.TeamManagerProject;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.google.zxing.CaptureActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 志愿者服务计时
 */
public class TeamManagerProjectManagerVolunteerServiceTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by the generated view injector during ButterKnife.inject in onCreate
     * and stay null until then, which is why initViews is called after that call.
     */
    @InjectView(R.id.linearlayout_detail)
    LinearLayout llDetail;
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_name)
    TextView tvName;
    @InjectView(R.id.edittext_service)
    EditText etService;
    @InjectView(R.id.spinner_myd)
    Spinner spinnerMyd;
    @InjectView(R.id.textview_service_start)
    TextView tvServiceStart;
    @InjectView(R.id.textview_service_end)
    TextView tvServiceEnd;
    @InjectView(R.id.textview_volunteer_name)
    TextView tvVolunteerName;
    @InjectView(R.id.textview_volunteer_nums)
    TextView tvVolunteerNums;
    @InjectView(R.id.textview_start_time)
    TextView tvStartTime;
    @InjectView(R.id.textview_end_time)
    TextView tvEndTime;

    /**
     * what codes handled by myHandler. The worker threads send them so that every UI change
     * happens on the main thread instead of on their own thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int QD_SUCCESS = 5;
    /**
     * Extra key under which the caller passes the TeamManagerProject. A missing extra leaves
     * teamManagerProject null.
     */
    public static String INTENT_KEY_TEAM_MANAGER_PROJECT = "team_manager_project";
    private TeamManagerProject teamManagerProject;
    private Resources resources;
    private ProgressDialog mProgressDialog;
    /**
     * Rating sent with sign-out. It starts as the first spinner option, which matches the
     * spinner's initial selection of index 0.
     */
    private String myd = "满意";//评价结果:满意 一般 不满意
    private String qdTime = "";//签到时间,qdtime 
    private String jsTime = "";//结束时间jstime 
    private String volName = "";//签到志愿者名字,volname
    private String volCode = "";//志愿者注册序号,volcode
    /**
     * Service item sent with sign-out. It is replaced by the trimmed edit text each time the end
     * button is tapped.
     */
    private String service = "志愿服务";
    /**
     * Volunteer id from the latest scan, sent with either request.
     */
    private String vid = "";
    private List<String> mListEvaStr = new ArrayList<String>();//评价选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_project_manager_volunteer_service_time_activity);
        ButterKnife.inject(this);
        resources = getResources();
        // A missing or wrong-typed extra is caught here and leaves teamManagerProject null.
        // REFRESH_VIEW then skips the name, and the worker threads reach getProjectid inside their
        // try blocks, which sends them to the unknown-error message.
        try {
            teamManagerProject = (TeamManagerProject) getIntent().getSerializableExtra(INTENT_KEY_TEAM_MANAGER_PROJECT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        try {
            mListEvaStr.add("满意");
            mListEvaStr.add("一般");
            mListEvaStr.add("不满意");
            // Options are added in the order 满意, 一般, 不满意, so a spinner position indexes straight
            // into mListEvaStr.
            ArrayAdapter<String> satisfactionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mListEvaStr);
            satisfactionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerMyd.setAdapter(satisfactionAdapter);
            // Passing false selects the default without animation. myd already holds this same
            // first option.
            spinnerMyd.setSelection(0, false);
            spinnerMyd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // arg2 is the selected position; for example, position 2 gives 不满意.
                    myd = mListEvaStr.get(arg2);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Queued through the handler, so tvName is set on the UI thread after onCreate returns.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the fixed title and routes taps on back, sign-in and sign-out to onClick.
     */
    private void initViews() {
        tvTitle.setText("志愿服务计时");
        mTextViewBack.setOnClickListener(this);
        tvServiceStart.setOnClickListener(this);
        tvServiceEnd.setOnClickListener(this);
    }

    /**
     * 1 means sign-in and 2 means sign-out. onClick sets it before launching the scanner, and
     * onActivityResult reads it to pick the thread. Both scans use request code 1, so this field
     * is what tells them apart.
     */
    private int scanMode = 1;

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_service_start:
                    scanMode = 1;
                    startActivityForResult(new Intent(
                            TeamManagerProjectManagerVolunteerServiceTimeActivity.this,
                            CaptureActivity.class), 1);
                    break;
                case R.id.textview_service_end:
                    scanMode = 2;
                    // Sign-out needs a service item. An empty entry shows a toast and returns
                    // without scanning.
                    service = etService.getText().toString().trim();
                    if (TextUtils.isEmpty(service)) {
                        Utils.showToast(TeamManagerProjectManagerVolunteerServiceTimeActivity.this, "请输入服务项目");
                        return;
                    }
                    startActivityForResult(new Intent(
                            TeamManagerProjectManagerVolunteerServiceTimeActivity.this,
                            CaptureActivity.class), 1);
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
        // Cancelled scans are ignored. Request code 1 is the only one this screen starts.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        // A null data or missing extras throws here and is caught below, so the
                        // user sees no message in that case.
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        if (TextUtils.isEmpty(result)) {
                            Utils.showToast(TeamManagerProjectManagerVolunteerServiceTimeActivity.this, resources.getString(R.string.scan_retry));
                        } else {
                            //此固定二维码对应vid=10042
                            if ("http://www.81890.gov.cn/leader/".equals(result)) {
                                vid = "10042";
                            } else {
                                // Keeps everything after the first ID=; for example, a result
                                // ending in ?ID=57 gives vid 57. If ID= is the last text, vid is
                                // empty and the rescan toast below is shown.
                                if (result.contains("ID=")) {
                                    vid = result.substring(result.indexOf("ID=") + 3);//只取出ID，去掉ID=
                                } else {//否则整个扫描结果作为vid
                                    vid = result;
                                }
                            }
                            // vid can only be empty through the ID= branch, because an empty
                            // result is handled above.
                            if (!TextUtils.isEmpty(vid)) {
                                Utils.logDebug("**scanner result=" + result);
                                if (1 == scanMode) {//签到
                                    new ServiceStartThread().start();
                                } else {//结束
                                    new ServiceEndThread().start();
                                }
                            } else {
                                Utils.showToast(TeamManagerProjectManagerVolunteerServiceTimeActivity.this, "二维码不对，请重新扫描");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it uses the main
     * looper. All view changes posted by the worker threads therefore run on the UI thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The literal text null from the server is shown as no project name.
                        if (teamManagerProject != null) {
                            String tmp = teamManagerProject.getProjecttitle();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvName.setText(tmp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and dropped first, so at most one
                        // progress dialog exists. msg.obj must be the message string.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(TeamManagerProjectManagerVolunteerServiceTimeActivity.this, (String) msg.obj);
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
                        // When msg.obj is null, toString throws and is caught, so no toast
                        // appears.
                        Utils.showToast(TeamManagerProjectManagerVolunteerServiceTimeActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case QD_SUCCESS:
                    try {
                        // Both sign-in and sign-out use this case. Sign-in never updates jsTime,
                        // so the end time shows whatever it last held, which starts as empty.
                        tvStartTime.setText(qdTime);
                        tvEndTime.setText(jsTime);
                        tvVolunteerName.setText(volName);
                        tvVolunteerNums.setText(volCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Result of the latest request. A worker thread and its response callbacks write these fields,
     * and that thread reads them when posting the toast and QD_SUCCESS.
     */
    String message = null;
    boolean success = false;

    //签到
    private class ServiceStartThread extends Thread {
        @Override
        public void run() {
            // Shows the progress dialog first. Both return paths below post
            // DISMISS_PROGRESS_DIALOG to close it.
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Clears the text from any earlier request, so a response that sets nothing yields a
            // null toast text.
            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(TeamManagerProjectManagerVolunteerServiceTimeActivity.this);
                // Without a network, the error is toasted and the thread returns before sending
                // any request. An exception from the check itself is only printed, and the request
                // is still tried.
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                success = false;
                // Sends the project id and the scanned vid along with the inherited manager
                // account and password. The callbacks fill message, success and the result fields.
                HttpUtils.getTeamManagerVolunteerServiceTimeQD(accountTeamManager, passwordTeamManager, teamManagerProject.getProjectid(), vid, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // Only status 1 counts as success. Each field is copied only when
                                // present, so a missing one keeps its earlier value.
                                if ("1".equalsIgnoreCase(status)) {//status code==1表示成功
                                    success = true;
                                    message = response.optString("message");
                                    if (response.has("qdtime")) {
                                        qdTime = response.getString("qdtime");
                                    }
                                    if (response.has("volname")) {
                                        volName = response.getString("volname");
                                    }
                                    if (response.has("volcode")) {
                                        volCode = response.getString("volcode");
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
                        // On failure, the raw response text becomes the toast text.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // The handler runs these in the order posted: toast, then the view update, then
            // dismiss. QD_SUCCESS is posted only when success is true at this point.
            Message msg2 = new Message();
            msg2.what = SHOW_TOAST_MESSAGE;
            msg2.obj = message;
            myHandler.sendMessage(msg2);
            if (success) {
                myHandler.sendEmptyMessage(QD_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    //签退
    private class ServiceEndThread extends Thread {
        /**
         * Same flow as ServiceStartThread, except the request also carries service and myd. On
         * success it copies jstime as well, so QD_SUCCESS then shows both times.
         */
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(TeamManagerProjectManagerVolunteerServiceTimeActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                success = false;
                // service and myd are read here from the values set in onClick and in the spinner
                // listener.
                HttpUtils.getTeamManagerVolunteerServiceTimeJS(accountTeamManager, passwordTeamManager, teamManagerProject.getProjectid(), vid, service, myd, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // Only status 1 counts as success. Fields missing from the
                                // response keep their earlier values.
                                if ("1".equalsIgnoreCase(status)) {//status code==1表示成功
                                    success = true;
                                    message = response.optString("message");
                                    if (response.has("qdtime")) {
                                        qdTime = response.getString("qdtime");
                                    }
                                    if (response.has("jstime")) {
                                        jsTime = response.getString("jstime");
                                    }
                                    if (response.has("volname")) {
                                        volName = response.getString("volname");
                                    }
                                    if (response.has("volcode")) {
                                        volCode = response.getString("volcode");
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
                        // The raw failure text is what the toast shows.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // Same posting order as sign-in: toast, then QD_SUCCESS on success, then dismiss.
            Message msg2 = new Message();
            msg2.what = SHOW_TOAST_MESSAGE;
            msg2.obj = message;
            myHandler.sendMessage(msg2);
            if (success) {
                myHandler.sendEmptyMessage(QD_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
