/*
 * Gallery subclass for use inside a vertically scrolling parent: it records where a touch starts,
 * takes over the gesture only when horizontal travel is more than twice vertical travel, and turns
 * every fling into a single one-item step instead of a momentum scroll.
 */
package com.dream.ningbo81890.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 放入ScrollView中Gallery可以fling
 */
public class GalleryInScroll extends Gallery {
    
    private float gTouchStartX, gTouchStartY;

    public GalleryInScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GalleryInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryInScroll(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            gTouchStartX = ev.getX();
            gTouchStartY = ev.getY();
            
            // Feeds the down event to the Gallery's own touch handling now, because once this view
            // intercepts, its onTouchEvent sees only the events that follow.
            super.onTouchEvent(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            // Example: 30px across and 10px down gives 30 > 20, so intercept; 30px across and 20px
            // down gives 30 > 40 false, and the child keeps the events.
            float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
            float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);
            // 横向滑动明显时拦截事件
            if (touchDistancesX > touchDistancesY * 2) {
                intercept = true;
            } else {
                intercept = false;
            }
            break;
        default:
            break;
        }
        
        return intercept;
    }
    
    @Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
            float velocityY) {  
    	// A finger moving right steps to the previous item, moving left to the next; velocity is
    	// ignored.
    	if (e2.getX() > e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
        return false;  
    }
    
}
