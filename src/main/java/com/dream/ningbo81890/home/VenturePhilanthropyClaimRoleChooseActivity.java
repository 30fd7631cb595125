/*
 * Lets the user claim a venture philanthropy item either as a team manager or as a volunteer. Each
 * choice checks the matching login state. If logged in, it opens the claim screen for a result,
 * passing the role and the item; if not, it starts the matching login screen. When the claim
 * screen returns RESULT_OK, this screen gives RESULT_OK to its own caller and closes.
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
import com.dream.ningbo81890.model.VenturePhilanthropy;
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.utils.Utils;

public class VenturePhilanthropyClaimRoleChooseActivity extends BaseActivity
		implements View.OnClickListener {

	/**
	 * The item arrives under this key and is forwarded as it is to the claim screen, including
	 * null when the extra was absent.
	 */
	public static String INTENT_KEY_VENTURE_PHILANTHROPY = "venture_philanthropy";
	
	
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SUBMIT_SUCCESS = 5;
	@InjectView(R.id.textview_volunteer)
	TextView tvVolunteer;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_team)
	TextView tvTeam;
	@InjectView(R.id.textview_back)
	TextView tvBack;

	private ProgressDialog mProgressDialog;

	/**
	 * Acts only on the dialog and toast codes; every other what value falls to default and does
	 * nothing.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped before a new one is shown;
					// msg.obj must be the String to display.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					mProgressDialog = Utils
							.getProgressDialog(
									VenturePhilanthropyClaimRoleChooseActivity.this,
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
					Utils.showToast(
							VenturePhilanthropyClaimRoleChooseActivity.this,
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

	private VenturePhilanthropy venturePhilanthropy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venture_philanthropy_claim_role_choose_activity);
		// inject must follow setContentView because it finds the views in this layout.
		ButterKnife.inject(this);

		try {
			venturePhilanthropy = (VenturePhilanthropy)getIntent().getSerializableExtra(INTENT_KEY_VENTURE_PHILANTHROPY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
	}

	private void initViews() {
		tvTitle.setText("我要认购");
		tvBack.setOnClickListener(this);
		tvTeam.setOnClickListener(this);
		tvVolunteer.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// A logged-in team manager gets the claim screen with from set to 2 under request code
			// 1. Otherwise the team manager login screen is started without a result, so the user
			// has to tap again after logging in.
			case R.id.textview_team:// 团队管理员
				Intent intent = new Intent();
				if (com.dream.ningbo81890.Utils.isLoginedTeamManager(this)) {
					
					intent.setClass(this,
							VenturePhilanthropyClaimActivity.class);
					intent.putExtra(VenturePhilanthropyClaimActivity.INTENT_KEY_FROM,
							2);
					intent.putExtra(VenturePhilanthropyClaimActivity.INTENT_KEY_VENTURE_PHILANTHROPY, venturePhilanthropy);
					startActivityForResult(intent, 1);
				} else {
					intent.setClass(this, TeamManagerLoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.textview_volunteer:// 志愿者
				Intent volunteerIntent = new Intent();
				// The same flow applies to volunteers, with from set to 1 and the general login
				// screen.
				if (com.dream.ningbo81890.Utils.isLogined(this)) {
					volunteerIntent.setClass(this,
							VenturePhilanthropyClaimActivity.class);
					volunteerIntent.putExtra(VenturePhilanthropyClaimActivity.INTENT_KEY_FROM,
							1);
					volunteerIntent.putExtra(VenturePhilanthropyClaimActivity.INTENT_KEY_VENTURE_PHILANTHROPY, venturePhilanthropy);
					startActivityForResult(volunteerIntent, 1);
				} else {
					volunteerIntent.setClass(this, LoginActivity.class);
					startActivity(volunteerIntent);
				}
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
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// Request code 1 is the claim screen. Its RESULT_OK is passed up and this chooser
			// closes, so both screens leave together after a successful claim.
			case 1:
				try {
					setResult(RESULT_OK);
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
