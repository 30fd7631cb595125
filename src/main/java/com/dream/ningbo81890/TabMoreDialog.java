/*
 * Dialog with three text entries, one each for the volunteer list, consultations and the voluntary
 * school. A tap opens that screen and closes the dialog. The layout is inflated and the listeners
 * are attached in onCreate. onClick starts activities through the Activity given to setActivity,
 * so callers set it before a tap; if it is missing, the call throws and the catch logs it. A
 * main-thread Handler handles progress-dialog and toast messages with the same codes the
 * activities use.
 */
package com.dream.ningbo81890;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dream.ningbo81890.home.ConsultListActivity;
import com.dream.ningbo81890.home.VoluntarySchoolMainActivity;
import com.dream.ningbo81890.home.VolunteerListMainActivity;
import com.dream.ningbo81890.utils.Utils;

public class TabMoreDialog extends AlertDialog implements View.OnClickListener {
    LinearLayout mainLayout = null;
    private Context context;
    private Activity activity;
    private TextView tvVolunteer, tvMyAsk, tvVoluntarySchool;
    private ProgressBar progressBar;
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    public TabMoreDialog(Context context) {
        super(context);
        // Kept for toasts, which use this context; the progress dialog uses the activity instead.
        this.context = context;
    }

    public TabMoreDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent. setContentView then supplies WRAP_CONTENT for both width and
        // height.
        mainLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.tab_more_dialog, null);
        this.setContentView(mainLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        // findViewById finds these views only after setContentView, which is why onCreate calls
        // initViews last.
        tvVolunteer = (TextView) findViewById(R.id.textview_volunteer);
        tvMyAsk = (TextView) findViewById(R.id.textview_my_ask);
        tvVoluntarySchool = (TextView) findViewById(R.id.textview_voluntary_school);

        tvVolunteer.setOnClickListener(this);
        tvMyAsk.setOnClickListener(this);
        tvVoluntarySchool.setOnClickListener(this);
    }

    private ProgressDialog mProgressDialog;
    /**
     * Runs on the thread that built the dialog. SHOW_PROGRESS_DIALOG keeps at most one dialog by
     * dismissing the old one first.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                try {
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    mProgressDialog = Utils.getProgressDialog(activity, (String) msg.obj);
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DISMISS_PROGRESS_DIALOG:
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TOAST_MESSAGE:
                try {
                    Utils.showToast(context, msg.obj.toString());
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
            // One Intent is filled in by whichever case matches. Ids not listed match no case, and
            // the tap does nothing.
            Intent intent = new Intent();
            switch (v.getId()) {
            case R.id.textview_volunteer:
                intent.setClass(activity, VolunteerListMainActivity.class);
                activity.startActivity(intent);
                // The dialog closes only after startActivity has been called. If the start throws,
                // the dialog stays open and the error is logged.
                this.dismiss();
                break;
            case R.id.textview_my_ask:
                intent.setClass(activity, ConsultListActivity.class);
                activity.startActivity(intent);
                this.dismiss();
                break;
            case R.id.textview_voluntary_school:
                intent.setClass(activity, VoluntarySchoolMainActivity.class);
                activity.startActivity(intent);
                this.dismiss();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
