/*
 * Base for screens that share stored login state and a global close signal. On creation it loads
 * three account and password pairs from SharedPreferencesSettings into public fields. It also
 * registers a receiver, so one BROADCAST_ACTION_FINISH broadcast finishes every live subclass
 * instance; onDestroy unregisters that receiver. showMessage gives subclasses a long Toast,
 * optionally showing an exception and stopping the title-bar progress indicator.
 */
package com.dream.ningbo81890;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.dream.ningbo81890.utils.SharedPreferencesSettings;

public class BaseActivity  extends Activity{
	public SharedPreferencesSettings preferencesSettings;
	public String account = "";// 账户
	public String password = "";// 密码
	public String accountLoveCompany = "";// 登录账户
	public String passwordLoveCompany = "";// 登录密码
	public String accountTeamManager = "";// 登录账户
	public String passwordTeamManager = "";// 登录密码
	public static String BROADCAST_ACTION_FINISH = MyApplication.PACKAGE_NAME + ".ACTION_FINISH";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(BROADCAST_ACTION_FINISH);  
		// Registered first, so a finish broadcast reaches this activity for its whole life until
		// onDestroy undoes it.
		registerReceiver(broadcastReceiverFinish, filter);
		preferencesSettings = new SharedPreferencesSettings(this);
		// Every lookup defaults to an empty string, so a missing key leaves the field empty rather
		// than null.
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		accountLoveCompany = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT_LOVE_COMPANY, "");
		passwordLoveCompany = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD_LOVE_COMPANY, "");
		accountTeamManager = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT_TEAM_MANAGER, "");
		passwordTeamManager = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD_TEAM_MANAGER, "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Kept in a try block because unregistering a receiver that is not registered throws
		// IllegalArgumentException, which would otherwise break teardown.
		try {
			if (broadcastReceiverFinish != null) {
				unregisterReceiver(broadcastReceiverFinish);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * A non-null exception takes precedence, and its toString is shown instead of msg. Passing
	 * waiting=false also hides the title-bar indeterminate progress, so callers pass true while
	 * work is still pending.
	 */
	public void showMessage(String msg, Exception e, boolean waiting) {
		if (e == null) {
			showMessage(msg);
		} else {
			showMessage(e.toString());
		}
		if (!waiting) {
			setProgressBarIndeterminateVisibility(false);
		}
	}
	
	private BroadcastReceiver broadcastReceiverFinish=new BroadcastReceiver() {
		
		@Override
		 public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
