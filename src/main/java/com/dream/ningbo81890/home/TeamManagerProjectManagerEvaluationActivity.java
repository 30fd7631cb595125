/*
 * Shows and submits a team manager's written evaluation of a joiner passed in the intent. onCreate
 * starts a worker thread that fetches a Project record for that joiner through HttpUtils and
 * parses the JSON response. The worker then posts messages to myHandler, which shows and hides the
 * progress dialog, toasts errors, fills the text views, switches each "had"/"no" panel pair and
 * binds the rating list. The submit button starts a second worker that sends the EditText text. On
 * success that worker posts VOL_EVALUATION_SUBMIT_SUCCESS, which updates the local Project without
 * fetching it again. Both workers and their HTTP callbacks share the fields project, mListEva,
 * volEva, message and success with the handler.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.model.EvaluationType;
import com.dream.ningbo81890.model.Project;
import com.dream.ningbo81890.model.TeamManagerJoiner;
import com.dream.ningbo81890.net.HttpUtils;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 项目经理端-参加人对团队的评价
 */
public class TeamManagerProjectManagerEvaluationActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.textview_back)
    TextView mTextViewBack;

    /**
     * Intent extra key under which the caller puts a Serializable TeamManagerJoiner. Its id is
     * sent with both the fetch and the submit request.
     */
    public static String INTENT_KEY_JOINER = "joiner";
    private TeamManagerJoiner joiner;
    @InjectView(R.id.textview_title)
    TextView tvTitle;

    private Resources resources;
    /**
     * Values for Message.what that the worker threads send to myHandler, so that every view change
     * runs in handleMessage.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int VOL_EVALUATION_SUBMIT_SUCCESS = 5;
    @InjectView(R.id.linearlayout_eva_vol_had)
    LinearLayout llEvaVolHad;
    @InjectView(R.id.linearlayout_eva_team_had)
    LinearLayout llEvaTeamHad;
    @InjectView(R.id.textview_eva_team)
    TextView tvEvaTeam;
    @InjectView(R.id.textview_eva_me)
    TextView tvEvaMe;
    //评价对方
    @InjectView(R.id.listview_eva_had)
    ListView lvEvaHad;
    @InjectView(R.id.edittext_eva_team)
    EditText etEvaTeam;
    //没有评价对方
    @InjectView(R.id.linearlayout_eva_team_no)
    LinearLayout llEvaTeamNo;
    @InjectView(R.id.linearlayout_eva_vol_no)
    LinearLayout llEvaVolNo;

    @InjectView(R.id.textview_eva)
    TextView tvEva;

    /**
     * Replaced as a whole by the Project's volpjlist after a fetch or submit. The adapter reads
     * this field on every call, so after a replacement only notifyDataSetChanged is needed.
     */
    private List<EvaluationType> mListEva = new ArrayList<EvaluationType>();
    /**
     * Created on the first REFRESH_VIEW and reused afterwards. It is built with hadEva true, so
     * its rating bars are read-only.
     */
    private EvaluationAdapter adapterHad;
    /**
     * Stays null until a fetch succeeds and parses. Handler and click code that reads it sits
     * inside try blocks.
     */
    private Project project;//项目详情
    /**
     * Trimmed text from etEvaTeam, captured on the UI thread just before the submit thread starts.
     * The worker sends it, and the success message shows it.
     */
    private String volEva = "";
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_project_manager_evaluation_activity);
        ButterKnife.inject(this);
        resources = getResources();
        try {
            // If the extra is missing or is of another type, joiner stays null or the cast fails
            // and is caught. A null joiner later throws at joiner.getId() inside the worker's try,
            // which yields the unknown-error toast.
            joiner = (TeamManagerJoiner) getIntent().getSerializableExtra(INTENT_KEY_JOINER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();

        // Both pairs start in the "no evaluation" state until REFRESH_VIEW applies the server's
        // flags.
        llEvaTeamHad.setVisibility(View.GONE);
        llEvaTeamNo.setVisibility(View.VISIBLE);
        llEvaVolHad.setVisibility(View.GONE);
        llEvaVolNo.setVisibility(View.VISIBLE);

        //获取项目详情
        new GetProjectDetailThread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 设置内容
     */
    private void initViews() {
        tvTitle.setText("评价");
        mTextViewBack.setOnClickListener(this);
        tvEva.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch runs inside this try. For example, the tab branch with a null project
        // throws, the exception is printed, and the panels keep their current visibility.
        try {
            switch (v.getId()) {
                case R.id.textview_tab_eva:
                    String tmp = project.getIfvolpj();
                    // An empty flag or "Y" (any case) shows the "had" panel. Any other value, such
                    // as "N", shows the "no" panel. This is the same rule REFRESH_VIEW applies.
                    if (TextUtils.isEmpty(tmp) || "Y".equalsIgnoreCase(tmp)) {
                        llEvaVolHad.setVisibility(View.VISIBLE);
                        llEvaVolNo.setVisibility(View.GONE);
                    } else {
                        llEvaVolHad.setVisibility(View.GONE);
                        llEvaVolNo.setVisibility(View.VISIBLE);
                    }

                    tmp = project.getIfteampj();
                    if (TextUtils.isEmpty(tmp) || "Y".equalsIgnoreCase(tmp)) {
                        llEvaTeamHad.setVisibility(View.VISIBLE);
                        llEvaTeamNo.setVisibility(View.GONE);
                    } else {
                        llEvaTeamHad.setVisibility(View.GONE);
                        llEvaTeamNo.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.textview_eva:

                    // Read here on the UI thread, because the worker thread must not touch the
                    // EditText. The stored string is what the submit request sends.
                    volEva = etEvaTeam.getText().toString().trim();

                    //提交评价服务
                    new SubmitProjectEvaThread().start();

                    break;
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row per EvaluationType in mListEva. hadEva picks read-only rating bars with hidden
     * labels, or editable bars with visible labels.
     */
    private class EvaluationAdapter extends BaseAdapter {
        boolean hadEva = false;
        public EvaluationAdapter(boolean hadEva) {
            this.hadEva = hadEva;
        }
        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return mListEva == null ? 0 : mListEva.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the EvaluationType. Callers that need the item read
            // mListEva directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView. The HolderView is only a
            // local bundle of this row's three views.
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item_my_project_detail_eva, null);
            HolderView holderView = new HolderView();
            holderView.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
            holderView.mTextViewValue = (TextView) view.findViewById(R.id.item_textview_value);
            holderView.mRatingBarValue = (RatingBar) view.findViewById(R.id.item_ratingbar_value);
            try {
                final EvaluationType evaluationType = mListEva.get(position);
                holderView.mTextViewName.setText(evaluationType.getType());
                // The bar's rating comes from the type's code string parsed as a float. A
                // non-numeric code throws here, the exception is caught below, and the row is
                // returned with only its name set.
                holderView.mRatingBarValue.setRating(Float.parseFloat(evaluationType.getCode()));

                float value = evaluationType.getValue();
                // The value is truncated to an int, so 3.7 gives 3 and shows "较好". 0, negatives
                // and anything above 5 give an empty label.
                switch ((int)value) {
                    case 1:
                        holderView.mTextViewValue.setText("差");
                        break;
                    case 2:
                        holderView.mTextViewValue.setText("一般");
                        break;
                    case 3:
                        holderView.mTextViewValue.setText("较好");
                        break;
                    case 4:
                        holderView.mTextViewValue.setText("很好");
                        break;
                    case 5:
                        holderView.mTextViewValue.setText("非常好");
                        break;
                    default:
                        holderView.mTextViewValue.setText("");
                        break;
                }

                if (hadEva) {
                    holderView.mRatingBarValue.setIsIndicator(true);
                    // INVISIBLE rather than GONE keeps the label's space, so read-only and
                    // editable rows keep the same layout.
                    holderView.mTextViewValue.setVisibility(View.INVISIBLE);
                } else {
                    holderView.mRatingBarValue.setIsIndicator(false);
                    holderView.mTextViewValue.setVisibility(View.VISIBLE);
                }
                // The listener is attached after setRating, so filling the row does not fire it.
                // Only later changes to this bar reach it.
                holderView.mRatingBarValue.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        try {
                            LogUtils.logDebug("****change ratingbar position =" + position);
                            float tmpRating = rating;
                            // A rating of 0 is stored as 1. For example, dragging to zero saves
                            // value 1, and the redraw labels the row "差".
                            if (0 == rating) {
                                tmpRating = 1.0f;
                            }
                            final EvaluationType evaluationType = mListEva.get(position);
                            evaluationType.setValue(tmpRating);
                            // The rows are rebuilt so that the value label text matches the new
                            // value.
                            notifyDataSetChanged();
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

    private class HolderView {
        private TextView mTextViewName;
        private TextView mTextViewValue;
        private RatingBar mRatingBarValue;
    }

    /**
     * Created on the activity's thread, so handleMessage runs on the UI thread. Worker threads
     * send here, and each case catches its own exceptions.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        //设置详情
                        if (project != null) {
                            String tmp = project.getVolpjcontent();
                            // A missing value or the literal text "null" from the JSON is shown as
                            // an empty string.
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvEvaTeam.setText(tmp);

                            tmp = project.getTeampjcontent();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvEvaMe.setText(tmp);

                            tmp = project.getIfvolpj();
                            if (TextUtils.isEmpty(tmp) || "Y".equalsIgnoreCase(tmp)) {
                                llEvaVolHad.setVisibility(View.VISIBLE);
                                llEvaVolNo.setVisibility(View.GONE);
                            } else {
                                llEvaVolHad.setVisibility(View.GONE);
                                llEvaVolNo.setVisibility(View.VISIBLE);
                            }

                            tmp = project.getIfteampj();
                            if (TextUtils.isEmpty(tmp) || "Y".equalsIgnoreCase(tmp)) {
                                llEvaTeamHad.setVisibility(View.VISIBLE);
                                llEvaTeamNo.setVisibility(View.GONE);
                            } else {
                                llEvaTeamHad.setVisibility(View.GONE);
                                llEvaTeamNo.setVisibility(View.VISIBLE);
                            }
                        }
                        // The adapter is bound once. Later refreshes only notify it, and it then
                        // reads whatever list mListEva currently holds.
                        if (adapterHad == null) {
                            adapterHad = new EvaluationAdapter(true);
                            lvEvaHad.setAdapter(adapterHad);
                        } else {
                            adapterHad.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog already open is dismissed and dropped first, so at most one
                        // dialog is referenced at a time.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj carries the dialog text that the worker loaded from resources.
                        mProgressDialog = Utils.getProgressDialog(TeamManagerProjectManagerEvaluationActivity.this, (String) msg.obj);
                        mProgressDialog.show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The reference is kept after dismissal. The next SHOW_PROGRESS_DIALOG
                        // replaces it.
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null msg.obj throws on toString, which is caught, so no toast appears.
                        Utils.showToast(TeamManagerProjectManagerEvaluationActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case VOL_EVALUATION_SUBMIT_SUCCESS:
                    try {
                        //设置详情
                        project.setIfteampj("Y");
                        project.setTeampjcontent(volEva);

                        tvEvaMe.setText(volEva);

                        llEvaTeamHad.setVisibility(View.VISIBLE);
                        llEvaTeamNo.setVisibility(View.GONE);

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
     * Shared between the worker threads, their HTTP callbacks and the toast message. Each worker
     * resets them before its request.
     */
    String message = null;
    boolean success = false;

    //获取项目的详情
    private class GetProjectDetailThread extends Thread {

        @Override
        public void run() {
            // The show-dialog message is sent before any other message. The handler therefore
            // opens the dialog before it processes the later toast, refresh and dismiss messages
            // from this thread.
            super.run();
            //show progress dialog
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;
            try {
                // When offline, the worker sends a toast, then a refresh with whatever project is
                // held, then a dismiss, and returns without a request. An exception from the
                // status check is only printed, and the request still goes ahead.
                boolean connected = Utils.getNetWorkStatus(TeamManagerProjectManagerEvaluationActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    //on failure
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
                // Cleared before the request. Only a callback that sees status "1" sets it to
                // true.
                success = false;
                HttpUtils.getTeamManagerProjectJoinMemberEvaluation(accountTeamManager, passwordTeamManager, joiner.getId(), new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                // "1" counts as success. Any other status copies the response's
                                // "message" into the shared field for the toast.
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String responseText= response.toString();

                                    if (!TextUtils.isEmpty(responseText) && !"null".equalsIgnoreCase(responseText)) {
                                        // The whole response object is parsed as a Project, and
                                        // its volpjlist becomes the rating list shown by the
                                        // adapter.
                                        Project tmpPro = JSON.parseObject(responseText, Project.class);
                                        if (tmpPro != null) {
                                            project = tmpPro;
                                            //评价列表
                                            mListEva = project.getVolpjlist();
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

                    // When the response returned by REST has Http response code other than '200'
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logDebug("*****onFaile=" + responseString);
                        // A non-2xx reply makes the raw response body the toast text.
                        message = responseString;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A throw while issuing the request, for example when joiner is null, sets a
                // generic message. success stays false, so the toast is shown.
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // success and message are read as they stand once the HttpUtils call returns. The
            // refresh and dismiss that follow are sent whether or not it succeeded.
            if (!success) {
                //on failure
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            //refresh views
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    //提交项目评价
    private class SubmitProjectEvaThread extends Thread {

        @Override
        public void run() {
            // Same sequence as the fetch thread: dialog, network check, request, then a toast or
            // success message, then dismiss. It sends no REFRESH_VIEW after the request.
            super.run();
            //show progress dialog
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            message = null;
            try {
                boolean connected = Utils.getNetWorkStatus(TeamManagerProjectManagerEvaluationActivity.this);
                if (!connected) {
                    message = resources.getString(R.string.connection_error);
                    //on failure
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
                // Sends the joiner id and the text captured in volEva. The server's reply decides
                // success through the same "1" status check.
                HttpUtils.submitTeamManagerTeamEvaluation(accountTeamManager, passwordTeamManager, joiner.getId(), volEva, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            LogUtils.logHttpResponse("*****onSuccess=" + response.toString());
                            if (response != null) {
                                String status = response.optString("status");
                                if ("1".equalsIgnoreCase(status)) {
                                    success = true;
                                    String responseText= response.toString();

                                    if (!TextUtils.isEmpty(responseText) && !"null".equalsIgnoreCase(responseText)) {
                                        final Project tmpPro = JSON.parseObject(responseText, Project.class);
                                        if (tmpPro != null) {
                                            // The parsed reply replaces the project, but the id of
                                            // the previously loaded Project is copied back onto
                                            // it.
                                            String id = project.getId();
                                            project = tmpPro;
                                            project.setId(id);

                                            //评价列表
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    mListEva = tmpPro.getVolpjlist();
                                                    if (adapterHad != null) {
                                                        adapterHad.notifyDataSetChanged();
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

                    // When the response returned by REST has Http response code other than '200'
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
                //on failure
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            } else {
                // On success the handler updates the panels from volEva. On failure only the toast
                // is shown.
                myHandler.sendEmptyMessage(VOL_EVALUATION_SUBMIT_SUCCESS);
            }
            //dismiss progress dialog
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
