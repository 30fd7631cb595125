/*
 * A drag here moves one item per row height at once, whereas the library's vertical wheel also
 * flings and settles with animation.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for android-spinnerwheel's WheelVerticalView (no registry serves that library):
 * 布局中使用的具体滚轮。竖向拖动每过一行高度，当前项移动一格；拖动开始/结束时通知 scrolling listeners。
 */
public class WheelVerticalView extends AbstractWheel {
	private float mLastY;
	private boolean mScrolling;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling) {
				mScrolling = true;
				notifyScrollingStarted();
			}
			// 手指上移，后面的项上来
			int rowHeight = Math.max(1, getHeight() / Math.max(1, getChildCount()));
			int steps = (int) ((mLastY - event.getY()) / rowHeight);
			if (steps != 0) {
				mLastY -= steps * rowHeight;
				setCurrentItem(Math.max(0, Math.min(getItemsCount() - 1, getCurrentItem() + steps)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {
				mScrolling = false;
				notifyScrollingFinished();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
