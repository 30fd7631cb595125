/*
 * Shows a bottom-anchored, full-width picker with three wheels for year, month and day, and
 * returns the chosen date to the caller as a "year|month|day" string. The three value lists and
 * the selected indices are static, so they are built once per process and shared by every instance
 * of the screen. If any list is empty, onCreate starts BuildDateListsThread to fill them;
 * otherwise it posts DATE_LISTS_READY at once. Either way, the wheels are set up in myHandler on
 * the UI thread. Scrolling the year or month wheel calls onYearChanged or rebuildDays, which
 * refill the shared day list and reset the day wheel.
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
import com.dream.ningbo81890.utils.LogUtils;
import com.dream.ningbo81890.utils.TimeUtil;
import com.dream.ningbo81890.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 修改生日的时间框设置页面
 */
public class BirthdayPickerCustomActivity extends Activity implements View.OnClickListener {
    /**
     * 意图附加数据的 KEY
     */
    public static String INTENT_KEY_EXTRA = "extra";

    // 弹出 ProgressDialog
    private static final int SHOW_PROGRESS_DIALOG = 2;
    // 隐藏 ProgressDialog
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    // 弹出 Toast 消息
    private static final int SHOW_TOAST_MESSAGE = 4;
    // 年月日数据已准备好
    private static final int DATE_LISTS_READY = 1;

    /**
     * Default year index; the year list starts at 1960, so index 20 preselects 1980. This index
     * must stay below the size of mListYear or mListYear.get(mActiveCountry) throws, both in
     * BuildDateListsThread and in the DATE_LISTS_READY case.
     */
    public static int mActiveCountry = 20;
    /**
     * Index of the selected month in mListMonty, so 0 means "1". rebuildDays sets it, and
     * DATE_LISTS_READY uses it to preselect the month wheel.
     */
    public static int mActiveCity = 0;
    /**
     * Index of the selected day in mListDay. It is reset to 0 whenever the day list is rebuilt,
     * and the day wheel's change listener updates it.
     */
    public static int mActiveArea = 0;
    /**
     * The adapters read these lists live rather than copying them, so any change to a list shows
     * on the next redraw of its wheel.
     */
    public static List<String> mListYear = new ArrayList<String>();
    public static List<String> mListMonty = new ArrayList<String>();
    /**
     * Filled in place: rebuildDays and BuildDateListsThread clear it and add the days again,
     * rather than replacing the list object.
     */
    public static List<String> mListDay = new ArrayList<String>();
    private AbstractWheel yearWheel;
    private AbstractWheel monthWheel;
    private AbstractWheel dayWheel;
    private TextView tvCancel;
    private TextView tvNext;
    private ProgressDialog mProgressDialog;
    /**
     * One flag is shared by the year and month scroll listeners. While it is true, onChanged
     * callbacks are ignored, and the rebuild runs once from onScrollingFinished.
     */
    private boolean scrolling = false;
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;

    /**
     * This handler is created on the main thread. BuildDateListsThread only posts messages here, so
     * every dialog, toast and wheel change runs on the UI thread.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG: // 显示 ProgressDialog
                    try {
                        // Drops any earlier dialog before making a new one, so that
                        // mProgressDialog only ever refers to the dialog currently on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(
                                BirthdayPickerCustomActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG: // 隐藏 ProgressDialog
                    try {
                        // Only dismisses a dialog that is showing. The reference is kept, so a
                        // later SHOW message still finds and replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE: // 弹出 Toast
                    try {
                        Utils.showToast(BirthdayPickerCustomActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DATE_LISTS_READY:
                    try {
                        // The layout ids country, city and area hold the year, month and day
                        // wheels respectively.
                        yearWheel = (AbstractWheel) findViewById(R.id.country);
                        yearWheel.setVisibleItems(3);// 设置显示数目
                        yearWheel.setViewAdapter(new YearAdapter(BirthdayPickerCustomActivity.this));
                        monthWheel = (AbstractWheel) findViewById(R.id.city);
                        monthWheel.setVisibleItems(5);// 设置显示数目
                        monthWheel.setViewAdapter(new MonthAdapter(BirthdayPickerCustomActivity.this));
                        dayWheel = (AbstractWheel) findViewById(R.id.area);
                        dayWheel.setVisibleItems(5);// 设置显示数目
                        dayWheel.setViewAdapter(new DayAdapter(BirthdayPickerCustomActivity.this));

                        // A non-scroll change on the year wheel (scrolling false) records the new
                        // year and rebuilds the days straight away.
                        OnWheelChangedListener listener = new OnWheelChangedListener() {
                            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                                if (!scrolling) {
                                    LogUtils.logDebug("***country--onChanged--" + newValue);
                                    onYearChanged(monthWheel, newValue);
                                }
                            }
                        };
                        // During a drag, the work is deferred until the wheel stops, then
                        // onYearChanged runs once with the final position.
                        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
                            public void onScrollingStarted(AbstractWheel wheel) {
                                scrolling = true;
                            }

                            public void onScrollingFinished(AbstractWheel wheel) {
                                scrolling = false;
                                LogUtils.logDebug("***country--onScrollingFinished--"
                                        + yearWheel.getCurrentItem());
                                onYearChanged(monthWheel, yearWheel.getCurrentItem());
                            }
                        };
                        yearWheel.addChangingListener(listener);
                        yearWheel.addScrollingListener(scrolledListener);
                        // A month change rebuilds the day list, because the number of days depends
                        // on the selected year and month.
                        OnWheelChangedListener listener2 = new OnWheelChangedListener() {
                            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                                if (!scrolling) {
                                    rebuildDays(dayWheel, newValue);
                                }
                            }
                        };
                        OnWheelScrollListener scrolledListener2 = new OnWheelScrollListener() {
                            public void onScrollingStarted(AbstractWheel wheel) {
                                scrolling = true;
                            }

                            public void onScrollingFinished(AbstractWheel wheel) {
                                scrolling = false;
                                rebuildDays(dayWheel, monthWheel.getCurrentItem());
                            }
                        };
                        monthWheel.addChangingListener(listener2);
                        monthWheel.addScrollingListener(scrolledListener2);
                        OnWheelChangedListener listener3 = new OnWheelChangedListener() {
                            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                                if (!scrolling) {
                                    // Only records the day index; a day change affects no other
                                    // wheel.
                                    mActiveArea = newValue;
                                }
                            }
                        };
                        dayWheel.addChangingListener(listener3);
                        LogUtils.logDebug("***country--select--" + mActiveCountry + ",city select="
                                + mActiveCity + ",area select=" + mActiveArea);
                        // Restores the positions last recorded by the listeners in this process,
                        // even if that earlier picker was cancelled. On first use these are the
                        // defaults: year index 20, month "1" and day "1".
                        yearWheel.setCurrentItem(mActiveCountry);
                        monthWheel.setCurrentItem(mActiveCity);
                        dayWheel.setCurrentItem(mActiveArea);
                        // These indices must fall within the lists, or get throws and the
                        // exception is caught and printed. The wheels are already set up by this
                        // point.
                        selectedYear = mListYear.get(mActiveCountry);
                        selectedMonth = mListMonty.get(mActiveCity);
                        selectedDay = mListDay.get(mActiveArea);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_picker_custom_activity);

        // Anchors the window to the bottom of the screen and sets its width to the display width,
        // so the picker spans the screen like a bottom sheet.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = d.getWidth(); // 宽度
        dialogWindow.setAttributes(lp);

        tvCancel = (TextView) findViewById(R.id.textview_cancel);
        tvNext = (TextView) findViewById(R.id.textview_next);
        tvCancel.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        // 年月日数据为空时先生成数据
        if (mListYear == null || mListYear.size() < 1 || mListMonty == null
                || mListMonty.size() < 1 || mListDay == null || mListDay.size() < 1) {
            // The lists are filled off the UI thread. The thread then posts DATE_LISTS_READY,
            // which performs the wheel setup.
            new BuildDateListsThread().start();
        } else {
            // The lists already exist, but setup still goes through the handler, so the wheels are
            // set up the same way on both paths.
            myHandler.sendEmptyMessage(DATE_LISTS_READY);
        }
    }

    /**
     * 年份变化时更新选择并刷新日期列表
     * 
     * @param monthWheel
     * @param index
     */
    private void onYearChanged(AbstractWheel monthWheel, int index) {
        try {
            LogUtils.logDebug("***update cities--index=" + index);
            // Records the new year index and resets the day index to 0. selectedMonth is read from
            // the stored month index, not from the wheel.
            mActiveCountry = index;
            mActiveArea = 0;
            selectedYear = mListYear.get(mActiveCountry);
            selectedMonth = mListMonty.get(mActiveCity);
            // The day count depends on the year (for example, February in leap years), so the days
            // are rebuilt for the month the wheel currently shows.
            rebuildDays(dayWheel, monthWheel.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按当前年月刷新日期列表
     * 
     * @param dayWheel
     * @param index
     */
    private void rebuildDays(AbstractWheel dayWheel, int index) {
        try {
            // The index argument is only stored here. The day count below is worked out from the
            // wheels' current items, not from this argument.
            mActiveCity = index;
            mActiveArea = 0;
            selectedYear = mListYear.get(mActiveCountry);
            // Empties the shared day list before refilling it. The old DayAdapter reads the same
            // list, so it would show the new contents too.
            mListDay.clear();

            // The year and month list entries are decimal strings, so parseInt yields the numbers.
            // For example, if year "1980" and month "2" are selected and getDaysOfMonth returns
            // 29, the list becomes "1" to "29".
            int days = TimeUtil.getDaysOfMonth(Integer.parseInt(mListYear.get(yearWheel
                    .getCurrentItem())), Integer
                    .parseInt(mListMonty.get(monthWheel.getCurrentItem())));
            for (int i = 1; i <= days; i++) {
                mListDay.add(i + "");
            }

            // Assumes getDaysOfMonth returned at least 1. With an empty list, get(0) throws and
            // the exception is caught below.
            selectedDay = mListDay.get(0);
            // A fresh adapter makes the wheel pick up the new item count, and the wheel is then
            // moved back to the first day.
            dayWheel.setViewAdapter(new DayAdapter(BirthdayPickerCustomActivity.this));
            dayWheel.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_cancel:
                    // Finishes without calling setResult, so the caller gets the Activity default
                    // result, RESULT_CANCELED, and no extra.
                    finish();
                    break;
                case R.id.textview_next:
                    Intent intent = new Intent();
                    // The result is read from the wheels' current items, not from the selected*
                    // fields. For example, index 20 for the year, 4 for the month and 11 for the
                    // day gives "1980|5|12" under INTENT_KEY_EXTRA.
                    intent.putExtra(INTENT_KEY_EXTRA, mListYear.get(yearWheel.getCurrentItem()) + "|"
                            + mListMonty.get(monthWheel.getCurrentItem()) + "|"
                            + mListDay.get(dayWheel.getCurrentItem()));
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
     * 年份适配器
     */
    private class YearAdapter extends AbstractWheelTextAdapter {
        protected YearAdapter(Context context) {
            // The year, month and day adapters all use the same row layout and text view. They
            // differ only in which static list they read.
            super(context, R.layout.country_item, NO_RESOURCE);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // Returns 0 for a null list, so the wheel shows nothing rather than failing on size().
            if (mListYear == null) {
                return 0;
            } else {
                return mListYear.size();
            }
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mListYear.get(index);
        }
    }

    /**
     * 月份适配器
     */
    private class MonthAdapter extends AbstractWheelTextAdapter {
        protected MonthAdapter(Context context) {
            super(context, R.layout.country_item, NO_RESOURCE);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            if (mListMonty == null) {
                return 0;
            } else {
                return mListMonty.size();
            }
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mListMonty.get(index);
        }
    }

    /**
     * 日期适配器
     */
    private class DayAdapter extends AbstractWheelTextAdapter {
        protected DayAdapter(Context context) {
            super(context, R.layout.country_item, NO_RESOURCE);
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            if (mListDay == null) {
                return 0;
            } else {
                return mListDay.size();
            }
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mListDay.get(index);
        }
    }

    /**
     * 生成年、月、日列表数据
     */
    private class BuildDateListsThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Queues the loading dialog first, so it is shown before the later READY or toast
            // messages that this thread posts.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            // 判断结果
            boolean result = false;
            String errorMessage = getString(R.string.error_code_message_unknown);

            try {
                // Years run from 1960 up to and including the current calendar year. For example,
                // if the current year is 2000, the list holds 41 entries, "1960" to "2000".
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                for (int i = 1960; i <= currentYear; i++) {
                    mListYear.add(i + "");
                }
                for (int i = 1; i <= 12; i++) {
                    mListMonty.add(i + "");
                }
                // Only the day list is cleared before filling. The year and month lists are
                // appended to as they stand.
                mListDay.clear();

                // The initial day list uses the default year index and passes month argument 0 to
                // getDaysOfMonth. The month wheel's value is not used at this point.
                int days = TimeUtil.getDaysOfMonth(Integer.parseInt(mListYear.get(mActiveCountry)),
                        0);
                for (int i = 1; i <= days; i++) {
                    mListDay.add(i + "");
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
            // Messages are handled in the order they are sent. So the wheels are set up, or the
            // error toast is shown, before the following DISMISS message closes the loading
            // dialog.
            if (result) {
                myHandler.sendEmptyMessage(DATE_LISTS_READY);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = errorMessage;
                myHandler.sendMessage(msg2);
            }
            // 隐藏 ProgressDialog
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
