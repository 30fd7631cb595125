/*
 * Presents a menu screen whose entries each start another activity, and the back label finishes
 * this one. Two entries open the same manager login screen and differ only in the INTENT_FROM
 * value they pass, 0 or 1. Another entry opens the in-app browser on a fixed notice page with a
 * fixed title. myHandler shows or dismisses a progress dialog and shows toasts on the main thread.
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
import com.dream.ningbo81890.MyBrowserAcitivty;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.Utils;

public class LoveCompanyMainActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.textview_server_order_notify)
	TextView tvServerOrderNotify;
	@InjectView(R.id.textview_love_company_manager)
	TextView tvLoveCompanyManager;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_company_server_statistic)
	TextView tvLoveCompanyServerStatic;
	@InjectView(R.id.textview_love_company_query)
	TextView tvLoveCompanyQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_company_main_activity);
		ButterKnife.inject(this);
		initViews();
	}

	/**
	 * Every menu entry and the back label share this activity as their listener, so onClick
	 * dispatches on the tapped view's id.
	 */
	private void initViews() {
		tvTitle.setText("爱心服务企业");
		tvBack.setOnClickListener(this);
		tvLoveCompanyQuery.setOnClickListener(this);
		tvLoveCompanyManager.setOnClickListener(this);
		tvLoveCompanyServerStatic.setOnClickListener(this);
		tvServerOrderNotify.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any exception from starting an activity is caught and printed, which leaves the user on
		// this screen.
		try {
			switch (v.getId()) {
			case R.id.textview_love_company_query: {
				Intent intent = new Intent();
				intent.setClass(LoveCompanyMainActivity.this,
						LoveCompanyQueryListActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.textview_love_company_manager: {
				Intent intent = new Intent();
				intent.setClass(LoveCompanyMainActivity.this,
						LoveCompanyManagerLoginActivity.class);
				// The login screen receives 0 from this entry and 1 from the statistics entry.
				// This extra is the only difference between the two launches.
				intent.putExtra(LoveCompanyManagerLoginActivity.INTENT_FROM, 0);
				startActivity(intent);
			}
				break;
			case R.id.textview_company_server_statistic: {
				Intent intent = new Intent();
				intent.setClass(LoveCompanyMainActivity.this,
						LoveCompanyManagerLoginActivity.class);
				intent.putExtra(LoveCompanyManagerLoginActivity.INTENT_FROM, 1);
				startActivity(intent);
			}
				break;
			case R.id.textview_server_order_notify: {
				Intent intent = new Intent();
				intent.setClass(LoveCompanyMainActivity.this,
						MyBrowserAcitivty.class);
				// The title and address are passed as extras under MyBrowserAcitivty's keys, so
				// the page shown is fixed here and not read from any setting.
				intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "服务下单须知");
				intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL,
						"http://www.service-portal.example/MobilePage/EnterpriseServiceNotice.aspx");
				startActivity(intent);
			}
				break;
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// An earlier dialog still on screen is dismissed and dropped before a new one is built
			// with the text from msg.obj, so the old dialog is not left behind.
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							LoveCompanyMainActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// The reference is kept after dismissal, and the next show replaces it.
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
					Utils.showToast(LoveCompanyMainActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private ProgressDialog mProgressDialog;
}
