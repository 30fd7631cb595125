/*
 * Shows a small dialog with a personal entry and a team entry, each leading either to its center
 * screen or to its login screen. During onCreate the dialog inflates its layout, binds the two
 * labels and relabels each one that has a stored login. A click checks the login state again,
 * starts the matching activity from the host activity and closes the dialog. setActivity must be
 * called before any click, because onClick and the progress dialog in myHandler both use that
 * activity. myHandler lets other threads request a progress dialog or a toast by sending it
 * messages.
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

import com.dream.ningbo81890.home.TeamManagerCenterActivity;
import com.dream.ningbo81890.home.TeamManagerLoginActivity;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.my.PersonCenterActivity;

public class TabMyDialog extends AlertDialog implements View.OnClickListener {
    
    /**
     * Values of Message.what that myHandler switches on; a value with no case of its own reaches
     * default and is ignored.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Root of the inflated layout; it stays null until onCreate runs.
     */
    LinearLayout mainLayout = null;



    private TextView tvPerson, tvTeam;

    /**
     * Context given to the constructor; onCreate uses it for the login checks and myHandler uses
     * it for toasts.
     */
    private Context context;
    public TabMyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TabMyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    private ProgressBar progressBar;
    
    /**
     * Host activity that starts the target screens and receives the login results; it stays null
     * until setActivity is called.
     */
    private Activity activity;
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout params passed to setContentView decide the
        // wrap-content size.
        mainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.tab_my_dialog, null);
        setContentView(mainLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT));
        initViews();
        // A label changes only when its login check passes, otherwise it keeps the layout's text;
        // an exception is printed so the dialog still shows.
        try {
            if (Utils.isLogined(context)) {
                tvPerson.setText("个人中心");
            }
            if (Utils.isLoginedTeamManager(context)) {
                tvTeam.setText("团队管理");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }
    
    
    /**
     * Must run after setContentView, because findViewById looks only inside the content already
     * set.
     */
    private void initViews() {
        tvPerson = (TextView) findViewById(R.id.textview_person);
        tvTeam = (TextView) findViewById(R.id.textview_team);

        tvPerson.setOnClickListener(this);
        tvTeam.setOnClickListener(this);

    }


    /**
     * The no-argument Handler takes the looper of the thread that built the dialog, so its cases
     * run there even when messages come from worker threads.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        
                        // Any earlier progress dialog is closed and dropped before a new one is
                        // made, so only one is tracked at a time; msg.obj must be a String.
                        if (mProgressDialog != null) {
                            if(mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                            
                        }
                        // Uses the Utils class in the utils package, not the same-package Utils
                        // that does the login checks.
                        mProgressDialog = com.dream.ningbo81890.utils.Utils.getProgressDialog(activity, (String)msg.obj);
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
                        
                        // msg.obj may be any object because toString supplies the text; a null obj
                        // throws, and the catch prints it.
                        com.dream.ningbo81890.utils.Utils.showToast(context, msg.obj.toString());
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        };

    };
    private ProgressDialog mProgressDialog;
    
    @Override
    public void onClick(View v) {
        try {
            // A single Intent is filled in by whichever branch runs.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.textview_team:
                    // A stored team-manager login opens the center directly; otherwise the login
                    // screen opens for a result, and request code 12 comes back to the activity's
                    // onActivityResult.
                    if (Utils.isLoginedTeamManager(activity)) {
                        intent.setClass(activity, TeamManagerCenterActivity.class);
                        activity.startActivity(intent);
                    }else {
                        intent.setClass(activity, TeamManagerLoginActivity.class);
                        activity.startActivityForResult(intent, 12);
                    }
                    // The dialog closes after either screen starts, so it does not stay on top of
                    // the new screen.
                    dismiss();
                    break;

                case R.id.textview_person:
                    // Same routing for the personal entry, with request code 11 for the login
                    // result.
                    if (Utils.isLogined(activity)) {
                        intent.setClass(activity, PersonCenterActivity.class);
                        activity.startActivity(intent);
                    }else {
                        intent.setClass(activity, LoginActivity.class);
                        activity.startActivityForResult(intent, 11);
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
}
