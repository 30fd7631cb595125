/*
 * Shows a full-width, bottom-anchored wheel of strings that the launching intent supplies, and
 * returns the picked string as the activity result. onCreate stores the intent's list in a static
 * list and then posts SHOW_HOSPITALS to the handler, which binds the adapter and preselects the
 * static index. The adapter, the handler and the thread class all read or write that same static
 * list. Cancel finishes with no result, while next puts the wheel's current string under the extra
 * key with RESULT_OK.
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

public class HospitalPickerCustomActivity extends Activity implements View.OnClickListener {

	private static final int SHOW_HOSPITALS = 1;

	private static final int SHOW_PROGRESS_DIALOG = 2;

	private static final int DISMISS_PROGRESS_DIALOG = 3;

	private static final int SHOW_TOAST_MESSAGE = 4;

	private TextView tvCancel;

	private TextView tvNext;

	public static String INTENT_KEY_EXTRA = "extra";

	public static String INTENT_KEY_HOSPITAL = "hospital";

	private String selectedHospital;

	private AbstractWheel hospitalWheel;

	private boolean scrolling = false;

	/**
	 * This list is static and shared by the adapter, the handler and the thread. onCreate replaces
	 * it with the intent's list, which may be null, and in that case getItemsCount reports 0.
	 */
	public static List<String> mListHospital = new ArrayList<String>();

	/**
	 * Static and never changed here, so every opening starts at index 0; a value beyond the list
	 * makes the get in SHOW_HOSPITALS throw, and that exception is only printed.
	 */
	public static int mActiveCountry = 0;

	private ProgressDialog mProgressDialog;

	/**
	 * The handler is built when the activity is constructed, on the main thread, so its messages
	 * run there and a worker thread can drive dialogs and the wheel through it.
	 */
	private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_HOSPITALS:
				try {
					hospitalWheel = (AbstractWheel) findViewById(R.id.country);
					hospitalWheel.setVisibleItems(3);

					hospitalWheel.setViewAdapter(new HospitalAdapter(HospitalPickerCustomActivity.this));

					LogUtils.logDebug("***country--select--" + mActiveCountry);

					hospitalWheel.setCurrentItem(mActiveCountry);

					// Throws on a null or empty list; the catch leaves selectedHospital unset while
					// the wheel still shows no items.
					selectedHospital = mListHospital.get(mActiveCountry);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped before a new one is built from
					// the message text, so only one progress dialog is on screen at a time.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(HospitalPickerCustomActivity.this, (String) msg.obj);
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
					// A null msg.obj throws here, for example when the text came from an exception
					// whose message is null; the throw is caught, so no toast appears.
					Utils.showToast(HospitalPickerCustomActivity.this, msg.obj.toString());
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.age_picker_custom_activity);

		// Bottom gravity together with a width equal to the display width makes the activity sit
		// as a sheet along the bottom of the screen.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.width = display.getWidth();

		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = display.getWidth();
		dialogWindow.setAttributes(params);

		tvCancel = (TextView) findViewById(R.id.textview_cancel);
		tvNext = (TextView) findViewById(R.id.textview_next);

		tvCancel.setOnClickListener(this);
		tvNext.setOnClickListener(this);

		mListHospital = getIntent().getStringArrayListExtra(INTENT_KEY_HOSPITAL);
		// The wheel is bound by a posted message, which runs after onCreate returns and reads the
		// list just stored.
		myHandler.sendEmptyMessage(SHOW_HOSPITALS);

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_cancel:
				finish();
				break;

			case R.id.textview_next:
				Intent intent = new Intent();
				// This reads the wheel's current position rather than selectedHospital, so a
				// scrolled choice is returned. If the list or wheel is null it throws, the throw
				// is caught, and the activity stays open with no result set.
				intent.putExtra(INTENT_KEY_EXTRA, mListHospital.get(hospitalWheel.getCurrentItem()));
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

	/**
	 * Adapter for the hospital list
	 */
	private class HospitalAdapter extends AbstractWheelTextAdapter {

		protected HospitalAdapter(Context context) {
			// Each row is inflated from the item layout, and its text goes into the view with the
			// country_name id.
			super(context, R.layout.country_item, NO_RESOURCE);

			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// A null list counts as empty, so the wheel can be bound before any data exists.
			return mListHospital == null ? 0 : mListHospital.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return mListHospital.get(index);
		}
	}

	private class GetOpenRegionThread extends Thread {

		@Override
		public void run() {
			super.run();
			// run executes off the main thread, so every UI change is sent as a handler message.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			boolean isSuccess = false;
			String message = getString(R.string.error_code_message_unknown);

			try {
				int age = 1;
				int maxAge = 120;
				// The loop appends, without clearing, the 120 strings "1" through "120" to
				// whatever list is already there.
				for (int i = age; i <= maxAge; i++) {
					mListHospital.add(i + "");
				}
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			if (isSuccess)
				myHandler.sendEmptyMessage(SHOW_HOSPITALS);
			else {
				Message msgFailure = new Message();
				msgFailure.what = SHOW_TOAST_MESSAGE;
				msgFailure.obj = message;
				myHandler.sendMessage(msgFailure);
			}
			// Dismiss is sent last, so it is handled after the rebind or the toast message queued
			// above.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

		}
	}
}
