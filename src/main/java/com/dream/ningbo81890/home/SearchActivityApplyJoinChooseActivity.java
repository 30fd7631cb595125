/*
 * Lets the user choose how to join an event, taking the SearchActivity to join from the intent
 * extra. The registered-volunteer option first checks login and sends users who are not logged in
 * to LoginActivity. Otherwise it opens the registered-volunteer join screen, and the
 * temporary-volunteer option opens its own join screen without a check. Both join screens get the
 * same SearchActivity and are started for a result with code REFRESH_VIEW. When either returns
 * RESULT_OK, this chooser finishes too.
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
import com.dream.ningbo81890.model.SearchActivity;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.utils.Utils;

public class SearchActivityApplyJoinChooseActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * REFRESH_VIEW also serves as the request code for both join screens, and onActivityResult
	 * matches on it.
	 */
	private static final int REFRESH_VIEW = 1;

	private static final int SHOW_PROGRESS_DIALOG = 2;

	private static final int DISMISS_PROGRESS_DIALOG = 3;

	private static final int SHOW_TOAST_MESSAGE = 4;

	public static String INTENT_KEY_SEARCH_ACTIVITY = "search_activity";

	// progress dialog
	private ProgressDialog mProgressDialog;

	/**
	 * Shows or replaces the progress dialog and shows toasts on the main thread; REFRESH_VIEW has
	 * no case here and falls to default.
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
					mProgressDialog = Utils.getProgressDialog(
							SearchActivityApplyJoinChooseActivity.this,
							(String) msg.obj);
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
					Utils.showToast(SearchActivityApplyJoinChooseActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@InjectView(R.id.textview_back)
	TextView tvBack;

	@InjectView(R.id.textview_tmp_volunteer)
	TextView tvTmpVolunteer;

	@InjectView(R.id.textview_register_volunteer)
	TextView tvRegisterVolunteer;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	private SearchActivity searchActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_apply_join_choose_activity);
		ButterKnife.inject(this);
		initViews();
		try {
			// If the extra is absent, searchActivity stays null and null is what the join screens
			// receive.
			searchActivity = (SearchActivity) getIntent().getSerializableExtra(
					INTENT_KEY_SEARCH_ACTIVITY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		tvTitle.setText("申请参加");
		tvBack.setOnClickListener(this);
		tvRegisterVolunteer.setOnClickListener(this);
		tvTmpVolunteer.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_register_volunteer:
				// The login check uses the Utils class in the root package, not the imported
				// utils.Utils.
				if (com.dream.ningbo81890.Utils.isLogined(this)) {
					Intent intent = new Intent();
					intent.setClass(this,
							SearchActivityRegisterVolunteerJoinActivity.class);
					intent.putExtra(
							SearchActivityRegisterVolunteerJoinActivity.INTENT_KEY_SEARCH_ACTIVITY,
							searchActivity);
					// Started for a result so that onActivityResult can close this chooser when
					// the join succeeds.
					startActivityForResult(intent, REFRESH_VIEW);
				} else {
					// Login is opened without a result, so after logging in the user is back here
					// and must tap the option again.
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.textview_tmp_volunteer:
				// Temporary volunteers can join without logging in.
				Intent intent = new Intent();
				intent.setClass(this,
						SearchActivityTmpVolunteerJoinActivity.class);
				intent.putExtra(
						SearchActivityTmpVolunteerJoinActivity.INTENT_KEY_SEARCH_ACTIVITY,
						searchActivity);
				startActivityForResult(intent, REFRESH_VIEW);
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
		// Only RESULT_OK for request code REFRESH_VIEW closes the chooser; a cancelled join leaves
		// it open so the user can pick again.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REFRESH_VIEW:
				try {
					finish();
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
