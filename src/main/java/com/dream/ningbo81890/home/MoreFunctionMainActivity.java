/*
 * Shows a menu of four more-options entries and routes each click to its screen. onCreate sets the
 * layout, injects the views and then wires the back button and every entry to onClick; this has to
 * come after injection, because the fields are null before it. The clothing and service
 * certificate entries open only for a logged-in user and send everyone else to LoginActivity.
 * Training info and nearby activities open for anyone.
 */
package com.dream.ningbo81890.home;

import android.annotation.SuppressLint;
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
import com.dream.ningbo81890.my.LoginActivity;
import com.dream.ningbo81890.utils.Utils;

public class MoreFunctionMainActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.textview_back) TextView tvBack;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_apply_service_certificate) TextView tvApplyServiceCertificate;
	@InjectView(R.id.textview_apply_volunteers_clothing) TextView tvApplyVolunteersClothing;
	@InjectView(R.id.textview_train_info) TextView tvTrainInfo;
	@InjectView(R.id.textview_nearby_activity) TextView tvNearbyActivity;
	
	private ProgressDialog mProgressDialog;

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private Handler myHandler = new Handler() {
		  @SuppressLint("HandlerLeak")
		@Override
		  public void handleMessage(Message msg) {
			  switch (msg.what) {
			  case SHOW_PROGRESS_DIALOG:// 显示ProgressDialog
				  try {
					  if(mProgressDialog != null){
						  if(mProgressDialog.isShowing()){
							  mProgressDialog.dismiss();							  
						  }
						  mProgressDialog = null;
					  }
					  // Dismisses any previous dialog before building a new one so only one is
					  // showing; msg.obj must be a String.
					  mProgressDialog = Utils.getProgressDialog(MoreFunctionMainActivity.this, (String)msg.obj);
					  mProgressDialog.show();
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			      break;
			  case DISMISS_PROGRESS_DIALOG:// 取消ProgressDialog
				  try {
					  if(mProgressDialog != null && mProgressDialog.isShowing()){
						  mProgressDialog.dismiss();						  
					  }
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			      break;
			  case SHOW_TOAST_MESSAGE:
				  try {
					  // A null msg.obj throws in toString and is caught, so no toast appears.
					  Utils.showToast(MoreFunctionMainActivity.this, msg.obj.toString());
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
			      break;			  
			  default:
			      break;
			  }
		  }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_function_main_activity);
		ButterKnife.inject(this);
		initViews();
	}

	private void initViews(){
		tvTitle.setText("更多选项");

		tvBack.setOnClickListener(this);
		tvApplyVolunteersClothing.setOnClickListener(this);
		tvApplyServiceCertificate.setOnClickListener(this);
		tvTrainInfo.setOnClickListener(this);
		tvNearbyActivity.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any exception while starting a screen is caught and printed, so a failed click leaves
		// the user on this menu.
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_apply_volunteers_clothing:
				// Login is checked on every click, and LoginActivity is started without a result,
				// so a user who logs in must tap the entry again to reach the form.
				if(com.dream.ningbo81890.Utils.isLogined(this)){//已登录
					Intent mIntent  = new Intent(); 
					mIntent.setClass(MoreFunctionMainActivity.this, MoreFunctionApplyVolunteersClothingActivity.class);  
					this.startActivity(mIntent);
				}else{
					Intent mIntent = new Intent();
					mIntent.setClass(MoreFunctionMainActivity.this, LoginActivity.class);
					startActivity(mIntent);
				}
				break;
			case R.id.textview_apply_service_certificate:
				if(com.dream.ningbo81890.Utils.isLogined(this)){//已登录
					Intent mIntent  = new Intent(); 
					mIntent.setClass(MoreFunctionMainActivity.this, MoreFunctionApplyServiceCertificateActivity.class);  
					this.startActivity(mIntent);
				}else{
					Intent mIntent = new Intent();
					mIntent.setClass(MoreFunctionMainActivity.this, LoginActivity.class);
					startActivity(mIntent);
				}
				break;
			case R.id.textview_train_info:
				Intent mIntent  = new Intent(); 
				mIntent.setClass(MoreFunctionMainActivity.this, MoreFunctionTrainInfoListActivity.class);  
				this.startActivity(mIntent);
				break;
			case R.id.textview_nearby_activity:
				Intent mIntent1  = new Intent(); 
				mIntent1.setClass(MoreFunctionMainActivity.this, SearchActivityNearbyListActivity.class);  
				// Passes 2 under SearchActivityNearbyListActivity.INTENT_KEY_FROM for that screen
				// to read.
				mIntent1.putExtra(SearchActivityNearbyListActivity.INTENT_KEY_FROM,2);
				this.startActivity(mIntent1);
				break;	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
