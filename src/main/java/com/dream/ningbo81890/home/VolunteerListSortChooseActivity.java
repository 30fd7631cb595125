/*
 * Offers two ranking choices, for either teams or volunteers, depending on the from extra set by
 * the caller. onCreate reads from with a default of 1 and sets the team title for 1 and the
 * volunteer title for any other value. Tapping the time view opens the matching team or volunteer
 * list activity with INTENT_TYPE "1", and tapping the times view opens it with "2".
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.Utils;

public class VolunteerListSortChooseActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_time)
    TextView tvTime;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_times)
    TextView tvTimes;

    private ProgressDialog mProgressDialog;

    /**
     * Key of the int extra that picks the team lists (1) or the volunteer lists (any other value).
     * VolunteerListMainActivity sends 1 or 2.
     */
    public static String INTENT_KEY_FROM = "from";
    /**
     * Stays 1 if the extra is absent or reading it throws, which selects the team screens.
     */
    private int from = 1;

    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.volunteer_list_sort_choose_activity);
        ButterKnife.inject(this);
        try {
            from = getIntent().getIntExtra(INTENT_KEY_FROM, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews blanks the title, so the real title must be set after this call or it would be
        // overwritten.
        initViews();
        if (1 == from) {
            tvTitle.setText("志愿团队排行榜");
        } else {
            tvTitle.setText("志愿者排行榜");
        }
    }


    private void initViews() {
        tvTitle.setText("");
        tvBack.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvTimes.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Picks the team or volunteer list from from and always sends type "1" for this
                // view.
                case R.id.textview_time:
                    Intent intent = new Intent();
                    if (1 == from) {
                        intent.setClass(this, VolunteerListTeamServerTimeListActivity.class);
                        intent.putExtra(VolunteerListTeamServerTimeListActivity.INTENT_TYPE, "1");
                        startActivity(intent);
                    } else {
                        intent.setClass(this, VolunteerListVolunteerServerTimeListActivity.class);
                        intent.putExtra(VolunteerListVolunteerServerTimeListActivity.INTENT_TYPE, "1");
                        startActivity(intent);
                    }
                    break;
                case R.id.textview_back:
                    finish();
                    break;
                // The same routing as the time view, but with type "2".
                case R.id.textview_times:
                    Intent countIntent = new Intent();
                    if (1 == from) {
                        countIntent.setClass(this, VolunteerListTeamServerTimeListActivity.class);
                        countIntent.putExtra(VolunteerListTeamServerTimeListActivity.INTENT_TYPE, "2");
                        startActivity(countIntent);
                    } else {
                        countIntent.setClass(this, VolunteerListVolunteerServerTimeListActivity.class);
                        countIntent.putExtra(VolunteerListVolunteerServerTimeListActivity.INTENT_TYPE, "2");
                        startActivity(countIntent);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread, so its messages run there. A new SHOW_PROGRESS_DIALOG dismisses
     * any dialog still showing before making another, and a null obj in SHOW_TOAST_MESSAGE is
     * absorbed by the catch.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(VolunteerListSortChooseActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(VolunteerListSortChooseActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
