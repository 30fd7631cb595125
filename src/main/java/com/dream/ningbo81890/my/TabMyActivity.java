/*
 * Shows a window anchored to the bottom of the screen, one third of the display wide, holding two
 * text labels whose text changes when the user is logged in or is a team manager. Dialog and toast
 * requests run through myHandler, keyed by the message codes below. The progress dialog field is
 * shared by those messages, so at most one dialog is open at a time. onCreate must inject the
 * views before initViews and the label updates, because both use the injected fields.
 */
package com.dream.ningbo81890.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.Utils;

public class TabMyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes matched against msg.what in myHandler; REFRESH_VIEW is sent from onResume and
     * onActivityResult.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Written only by the handler: each show request replaces it, and each dismiss request closes
     * it.
     */
    private ProgressDialog mProgressDialog;

    @InjectView(R.id.textview_team)
    TextView tvTeam;
    @InjectView(R.id.textview_person)
    TextView tvPerson;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages run on the main thread and may touch views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Closes and drops any earlier dialog first, so a second show request
                        // never stacks two dialogs.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String or null; any other type throws
                        // ClassCastException, which the catch below logs.
                        mProgressDialog = Utils.getProgressDialog(TabMyActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // The reference is kept after dismissing, and the next show request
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
                        // A null msg.obj throws NullPointerException here, which is caught and
                        // logged.
                        Utils.showToast(TabMyActivity.this, msg.obj.toString());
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
        setContentView(R.layout.tab_my_activity);
        // Must run before initViews, since tvPerson and tvTeam are null until injected.
        ButterKnife.inject(this);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams param = dialogWindow.getAttributes();
        // For example, a display 1080 px wide gives a window 360 px wide.
        param.width = d.getWidth() / 3;
        dialogWindow.setAttributes(param);

        initViews();
        try {
            // Failures in the login checks are caught, so the activity still opens with the
            // layout's default label text.
            if (com.dream.ningbo81890.Utils.isLogined(this)) {
                tvPerson.setText("个人中心");
            }
            if (com.dream.ningbo81890.Utils.isLoginedTeamManager(this)) {
                tvTeam.setText("团队管理");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            myHandler.sendEmptyMessage(REFRESH_VIEW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        tvPerson.setOnClickListener(this);
        tvTeam.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request code 1 sends the refresh message; cancelled results
        // and other codes are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        myHandler.sendEmptyMessage(REFRESH_VIEW);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
