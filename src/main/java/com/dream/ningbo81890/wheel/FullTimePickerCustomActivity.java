/*
 * Shows a bottom-docked picker with year, month, day, hour and minute wheels and returns the
 * choice as epoch milliseconds through setResult. onCreate starts a worker thread that fills the
 * lists and then posts messages to the main-thread handler, which shows a progress dialog, builds
 * the wheels preset to now, and dismisses the dialog. updateDays rebuilds the day wheel when year
 * or month changes. Cancel finishes without setting a result.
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
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.dream.ningbo81890.R;
import com.dream.ningbo81890.utils.TimeUtil;
import com.dream.ningbo81890.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日时分选择框，返回所选时间的毫秒数（long）
 */
public class FullTimePickerCustomActivity extends Activity implements View.OnClickListener {

	/**
	 * Key under which the chosen time is put as a long extra.
	 */
	public static String INTENT_KEY_EXTRA = "extra";

	/**
	 * Handler message codes; the worker sends them in the order show, success, dismiss.
	 */
	private static final int GET_DATA_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1 in Calendar.
	 */
	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Filled by GetDataThread off the main thread and read only after GET_DATA_SUCCESS arrives.
	 */
	private List<String> mListYear = new ArrayList<String>();
	private List<String> mListMonth = new ArrayList<String>();
	private List<String> mListHour = new ArrayList<String>();
	private List<String> mListMin = new ArrayList<String>();

	/**
	 * Null until GET_DATA_SUCCESS is handled, so onClick and updateDays depend on that message
	 * having run.
	 */
	private AbstractWheel year, month, day, hour, mins;
	private TextView tvCancel, tvNext;
	private ProgressDialog mProgressDialog;
	/** 年、月滚动中不刷新日，停下后刷新一次 */
	private boolean scrolling = false;
	/** 打开时选中当前时间 */
	private Calendar now = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_time_picker_custom);

		// 贴底、占满屏宽
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = d.getWidth();
		dialogWindow.setAttributes(lp);

		tvCancel = (TextView) findViewById(R.id.textview_cancel);
		tvNext = (TextView) findViewById(R.id.textview_next);
		tvCancel.setOnClickListener(this);
		tvNext.setOnClickListener(this);

		new GetDataThread().start();
	}

	/**
	 * With no Looper argument, the Handler binds to the thread that creates the activity, the main
	 * thread, so handleMessage may touch views.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				try {
					year = initWheel(R.id.country, mListYear);
					month = initWheel(R.id.city, mListMonth);
					hour = initWheel(R.id.hour, mListHour);
					mins = initWheel(R.id.mins, mListMin);
					day = (AbstractWheel) findViewById(R.id.day);
					day.setVisibleItems(5);

					// The year list runs from five years before the current year to five after, so
					// indexOf finds the current year at index 5; the month list starts at "1" at
					// index 0, so the index equals Calendar.MONTH.
					year.setCurrentItem(mListYear.indexOf(now.get(Calendar.YEAR) + ""));
					month.setCurrentItem(now.get(Calendar.MONTH));
					hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
					mins.setCurrentItem(now.get(Calendar.MINUTE));
					// The day index is day of month minus one; updateDays clamps it to the month's
					// length.
					updateDays(now.get(Calendar.DAY_OF_MONTH) - 1);

					// 年、月变化时日数跟着变（2 月随年变）
					OnWheelChangedListener listener = new OnWheelChangedListener() {
						public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
							if (!scrolling) {
								// Passes the current day index, so the chosen day survives a year
								// or month change unless the new month is shorter.
								updateDays(day.getCurrentItem());
							}
						}
					};
					OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
						public void onScrollingStarted(AbstractWheel wheel) {
							scrolling = true;
						}

						public void onScrollingFinished(AbstractWheel wheel) {
							scrolling = false;
							updateDays(day.getCurrentItem());
						}
					};
					year.addChangingListener(listener);
					year.addScrollingListener(scrolledListener);
					month.addChangingListener(listener);
					month.addScrollingListener(scrolledListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Dismisses any dialog already showing, so a repeated show request does not
					// leave an earlier one on screen without a reference.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					mProgressDialog = Utils.getProgressDialog(FullTimePickerCustomActivity.this, (String) msg.obj);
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
			default:
				break;
			}
		}
	};

	private AbstractWheel initWheel(int id, List<String> list) {
		AbstractWheel wheel = (AbstractWheel) findViewById(id);
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(new TextAdapter(this, list));
		return wheel;
	}

	/**
	 * 按当前年月重建日列表，尽量保留原来选的日（超出当月天数时取最后一天）
	 */
	private void updateDays(int dayIndex) {
		// Month is read from the list text, 1 to 12, not from the index, because TimeUtil expects
		// a 1-based month.
		int y = Integer.parseInt(mListYear.get(year.getCurrentItem()));
		int m = Integer.parseInt(mListMonth.get(month.getCurrentItem()));
		int days = TimeUtil.getDaysOfMonth(y, m);
		day.setViewAdapter(new DayAdapter(this, y, m, days));
		// With the 31st selected, switching to a 30-day month gives min(30, 29) = 29, the 30th.
		day.setCurrentItem(Math.min(dayIndex, days - 1));
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_cancel:
				finish();
				break;
			case R.id.textview_next:
				Calendar c = Calendar.getInstance();
				c.clear();
				// Calendar months are 0-based, so the month index is passed as is while the day
				// index gets one added; clear() leaves seconds and milliseconds at 0.
				c.set(Integer.parseInt(mListYear.get(year.getCurrentItem())), month.getCurrentItem(),
						day.getCurrentItem() + 1, hour.getCurrentItem(), mins.getCurrentItem());
				Intent intent = new Intent();
				// The fields are read as local time in the default time zone, and getTimeInMillis
				// returns the matching epoch milliseconds.
				intent.putExtra(INTENT_KEY_EXTRA, c.getTimeInMillis());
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
	 * 年、月、时、分适配器
	 */
	private class TextAdapter extends AbstractWheelTextAdapter {
		private List<String> list;

		protected TextAdapter(Context context, List<String> list) {
			super(context, R.layout.country_item, NO_RESOURCE);
			setItemTextResource(R.id.country_name);
			this.list = list;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

	/**
	 * 日适配器：日期旁显示星期
	 */
	private class DayAdapter extends AbstractWheelTextAdapter {
		private int y, m, days;

		protected DayAdapter(Context context, int y, int m, int days) {
			super(context, R.layout.time_picker_custom_day, NO_RESOURCE);
			setItemTextResource(R.id.time2_monthday);
			this.y = y;
			this.m = m;
			this.days = days;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The base adapter fills in the day number; this override adds the weekday in a second
			// text view.
			View view = super.getItem(index, cachedView, parent);
			Calendar c = Calendar.getInstance();
			c.clear();
			// Month m is 1-based, hence m - 1; index 0 is day 1 of that month.
			c.set(y, m - 1, index + 1);
			((TextView) view.findViewById(R.id.time2_weekday))
					.setText(WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]);
			return view;
		}

		@Override
		public int getItemsCount() {
			return days;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return (index + 1) + "";
		}
	}

	/**
	 * 生成年（今年前后 5 年）、月、时、分列表
	 */
	private class GetDataThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Requested before the lists are built, so the dialog is on screen while the worker
			// runs.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Uses the same now as the handler, so the current year is always at index 5 of eleven
			// entries.
			int currentYear = now.get(Calendar.YEAR);
			for (int i = currentYear - 5; i <= currentYear + 5; i++) {
				mListYear.add(i + "");
			}
			for (int i = 1; i <= 12; i++) {
				mListMonth.add(i + "");
			}
			for (int i = 0; i < 24; i++) {
				mListHour.add(String.format("%02d", i));
			}
			for (int i = 0; i < 60; i++) {
				mListMin.add(String.format("%02d", i));
			}
			// Sent in this order so the main thread builds the wheels before it dismisses the
			// dialog.
			myHandler.sendEmptyMessage(GET_DATA_SUCCESS);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
