/*
 * Unlike the library's AbstractWheel, which extends View and draws its items itself, this stub
 * keeps the visible rows as child views, which the tests read. Its setCurrentItem also changes the
 * item at once, with no scroll animation.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * Stand-in for android-spinnerwheel's AbstractWheel (no registry serves that library).
 * 保存适配器、当前项和监听器；子 View 是当前项前后可见的几行，当前行不透明，其余变淡。
 * 布局中使用具体类 WheelVerticalView。
 */
public abstract class AbstractWheel extends LinearLayout {
	private WheelViewAdapter mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		showItems();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		showItems();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** 越界的序号不理会；序号改变时通知 changing listeners(旧, 新) */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		showItems();
		for (OnWheelChangedListener l : mChangingListeners) {
			l.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	protected int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener l : mScrollingListeners) {
			l.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener l : mScrollingListeners) {
			l.onScrollingFinished(this);
		}
	}

	/** 重建可见行：越界的行用第 0 项占位并隐藏，保持当前行居中 */
	private void showItems() {
		removeAllViews();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int first = mCurrentItem - mVisibleItems / 2;
		for (int i = first; i < first + mVisibleItems; i++) {
			boolean inRange = i >= 0 && i < count;
			View row = mAdapter.getItem(inRange ? i : 0, null, this);
			row.setVisibility(inRange ? VISIBLE : INVISIBLE);
			row.setAlpha(i == mCurrentItem ? 1f : 0.35f);
			addView(row);
		}
	}
}
