/*
 * Base activity that closes itself on logout or cancel-login broadcasts. It extends Activity
 * directly, so it has none of BaseActivity's loaded credentials or finish broadcast. onCreate
 * registers one receiver for ACTION_LOGOUT and one for ACTION_CANCEL_LOGIN, either of which
 * finishes the activity, and onDestroy unregisters both. onResume and onPause forward the
 * lifecycle to JPush, and preferencesSettings gives subclasses the stored settings.
 */
package com.dream.ningbo81890;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dream.ningbo81890.utils.SharedPreferencesSettings;

@SuppressLint("NewApi")
public class BaseRequestLoginActivity extends Activity{
	public static String ACTION_LOGOUT = BaseRequestLoginActivity.class.getPackage().getName()+".Logout";
	public static String ACTION_CANCEL_LOGIN = BaseRequestLoginActivity.class.getPackage().getName()+".CANCEL_LOGIN";
	public SharedPreferencesSettings preferencesSettings;
	public static final int REQUESTCODE_LOGIN = 0x1111;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(ACTION_LOGOUT);  
	    registerReceiver(broadcastReceiverLogout, filter);
	    IntentFilter filter2 = new IntentFilter(ACTION_CANCEL_LOGIN);  
	    registerReceiver(broadcastReceiverCancelLogin, filter2);
		// Created after registration, so subclasses can read settings once super.onCreate returns.
		preferencesSettings = new SharedPreferencesSettings(this);
	}

	private BroadcastReceiver broadcastReceiverLogout = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The action is checked again even though the filter admits only ACTION_LOGOUT,
				// and anything else is ignored.
				if (ACTION_LOGOUT.equals(intent.getAction())) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private BroadcastReceiver broadcastReceiverCancelLogin = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (ACTION_CANCEL_LOGIN.equals(intent.getAction())) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below, so the push SDK sees when this activity enters
		// and leaves the foreground.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are registered in onCreate and must be unregistered here, or the activity
		// would leak them.
		if (broadcastReceiverLogout != null) {
			unregisterReceiver(broadcastReceiverLogout);
		}
		if (broadcastReceiverCancelLogin != null) {
			unregisterReceiver(broadcastReceiverCancelLogin);
		}
	}

}
