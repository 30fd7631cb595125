/*
 * Shows a menu screen with a back button and two images, each of which opens
 * MoreFunctionTrainInfoListActivity with a different type code. onCreate binds the views and sends
 * all three clicks to the single onClick, which branches on the view id. myHandler shows or
 * replaces a progress dialog, dismisses it, or shows a toast, depending on the message code it
 * receives.
 */
package com.dream.ningbo81890.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.ningbo81890.BaseActivity;
import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.Utils;

public class VoluntarySchoolMainActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes understood by myHandler; REFRESH_VIEW has no case in its switch, so the
	 * handler ignores it.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private ProgressDialog mProgressDialog;
	@InjectView(R.id.imageview_rules_regulations)
	ImageView ivRulesRegulations;
	@InjectView(R.id.imageview_knowledge_lecture)
	ImageView ivKnowledgeLecture;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_back)
	TextView tvBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voluntary_school_main_activity);
		ButterKnife.inject(this);

		initViews();
	}

	/**
	 * All three clickable views share this activity as their listener, so onClick tells them apart
	 * by id.
	 */
	private void initViews() {
		tvTitle.setText("志愿学堂");
		// register listener
		tvBack.setOnClickListener(this);
		ivRulesRegulations.setOnClickListener(this);
		ivKnowledgeLecture.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				// back
				this.finish();
				break;
			// The same list activity serves both images, told apart by the type extra: "1" for
			// this image and "2" for the knowledge-lecture image.
			case R.id.imageview_rules_regulations: {
				// 规章制度
				Intent intent = new Intent();
				intent.setClass(VoluntarySchoolMainActivity.this,
						MoreFunctionTrainInfoListActivity.class);
				intent.putExtra(
						MoreFunctionTrainInfoListActivity.INTENT_KEY_TYPE, "1");
				startActivity(intent);
			}
				break;
			case R.id.imageview_knowledge_lecture: {
				// 知识讲座
				Intent intent = new Intent();
				intent.setClass(VoluntarySchoolMainActivity.this,
						MoreFunctionTrainInfoListActivity.class);
				intent.putExtra(
						MoreFunctionTrainInfoListActivity.INTENT_KEY_TYPE, "2");
				startActivity(intent);
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case (SHOW_PROGRESS_DIALOG):
				try {
					// Any dialog still showing is dismissed and dropped first, so a new
					// SHOW_PROGRESS_DIALOG replaces it.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							VoluntarySchoolMainActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case (DISMISS_PROGRESS_DIALOG):
				try {
					if (null != mProgressDialog && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case (SHOW_TOAST_MESSAGE):
				try {
					// msg.obj must be non-null; a null object throws inside the try and no toast
					// appears.
					Utils.showToast(VoluntarySchoolMainActivity.this,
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

}
