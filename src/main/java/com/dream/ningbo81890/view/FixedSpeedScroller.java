/*
 * A Scroller in which every scroll lasts mDuration milliseconds, 1500 by default, whatever
 * duration the caller asks for.
 */
package com.dream.ningbo81890.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * 滚动时间固定为mDuration的Scroller，替换ViewPager的mScroller以控制翻页速度
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is ignored; a setmDuration call affects only scrolls started
        // after it.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }
}
