/*
 * Bottom-anchored, full-width picker holding a wheel of the age strings "1" to "120"; Cancel
 * finishes without a result, Next returns the chosen string under INTENT_KEY_EXTRA with RESULT_OK.
 * The list is a static field filled once by a background thread, which never touches views and
 * instead posts messages to myHandler to show a progress dialog, signal that the list is ready or
 * failed, and dismiss the dialog. On the ready message the handler builds the wheel and preselects
 * index mActiveCountry.
 */
package com.dream.ningbo81890.wheel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AgePickerCustomActivity extends Activity implements OnClickListener {

	public static String INTENT_KEY_EXTRA = "extra";

	private AbstractWheel ageWheel;

	private String selectedAge;
	
	/**
	 * Static, so it stays filled for the life of the process and later launches skip the build
	 * thread.
	 */
	public static List<String> mListYear = new ArrayList<String>();  
	
	private boolean scrolling = false;
	
	private TextView tvCancel, tvNext;
	
	private ProgressDialog mProgressDialog;

	/** 1 成功 */
	private static final int AGE_LIST_READY = 1;
	/** 2 显示dialog */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	/** 3 隐藏dialog */
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	/** 4 Toast提示 */
	private static final int SHOW_TOAST_MESSAGE = 4;
	
	/**
	 * Index into mListYear, not an age: 24 selects "25", because the list starts at "1".
	 */
	public static int mActiveCountry = 24;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.age_picker_custom_activity);
		
		Window dialogWindow = this.getWindow(); 
	    dialogWindow.setGravity(Gravity.BOTTOM);
	    WindowManager m = getWindowManager();  
	    Display d = m.getDefaultDisplay();  
	    android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); 
	    p.width = d.getWidth();  
	    // Stretches the window to the display's width; together with bottom gravity this makes the
	    // activity sit at the foot of the screen.
	    WindowManager.LayoutParams param = dialogWindow.getAttributes(); 
	    param.width = d.getWidth();
	    dialogWindow.setAttributes(param);
	    
		tvCancel = (TextView) findViewById(R.id.textview_cancel);
		tvNext = (TextView) findViewById(R.id.textview_next);
		
		tvCancel.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		
		/** 获取年龄列表 */
		if (mListYear != null && mListYear.size() >= 1) {
			// The list is already there, so the wheel is built directly; the message is queued and
			// handled after onCreate returns.
			myHandler.sendEmptyMessage(AGE_LIST_READY);
		} else {
			new BuildAgeListThread().start();
		}
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there, which lets the
	 * build thread drive views only by posting messages.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AGE_LIST_READY:
				try {
					ageWheel = (AbstractWheel) findViewById(R.id.country);
					ageWheel.setVisibleItems(3);
					ageWheel.setViewAdapter(new AgeAdapter(AgePickerCustomActivity.this));
					
					LogUtils.logDebug("***country--select--" + mActiveCountry);
					ageWheel.setCurrentItem(mActiveCountry);
					// Throws if mActiveCountry is not below the list size; the catch leaves
					// selectedAge unset.
					selectedAge = mListYear.get(mActiveCountry);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// Any previous dialog is closed and dropped so a second SHOW message
						// cannot leave an orphaned dialog on screen.
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(AgePickerCustomActivity.this, (String) msg.obj);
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
					Utils.showToast(AgePickerCustomActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 生成年龄列表（1-120）的线程
	 */
	private class BuildAgeListThread extends Thread {
		
		@Override
		public void run() {
			super.run();
			// The dialog request is queued before the list is filled, so it is shown before
			// AGE_LIST_READY is handled.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			String message = getString(R.string.error_code_message_unknown);
			boolean isSuccess = true;
			try {
				int startAge = 1;
				int endAge = 120;
				// Appends 120 entries, "1" through "120", so index i holds age i + 1.
				for (int i = startAge; i <= endAge; i++) {
					mListYear.add(i + "");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
				message = e.getMessage();
			}
			if (isSuccess) {
				myHandler.sendEmptyMessage(AGE_LIST_READY);
			} else {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// Sent after the ready or toast message on the same queue, so the dialog closes only
			// after the wheel is set up or the error shown.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * 年龄列表的适配器
	 */
	private class AgeAdapter extends AbstractWheelTextAdapter {
		
		protected AgeAdapter(Context context) {
			super(context, R.layout.country_item, NO_RESOURCE);

			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// An empty or null list gives a count of 0, so the wheel shows nothing rather than
			// failing.
			return mListYear == null ? 0 : mListYear.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mListYear.get(index);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_cancel:
				// Finishing without setResult leaves the caller with RESULT_CANCELED and no extra.
				finish();
				break;
			case R.id.textview_next:
				Intent intent = new Intent();
				// If the wheel was never built, ageWheel is null; the exception is caught, and the
				// activity stays open with no result set.
				intent.putExtra(INTENT_KEY_EXTRA, mListYear.get(ageWheel.getCurrentItem()));
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
