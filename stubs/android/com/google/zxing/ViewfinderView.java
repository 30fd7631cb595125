package com.google.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dream.ningbo81890.R;

/**
 * Stand-in for the scanner screen's viewfinder overlay (part of the app's own scanner, not of the
 * zxing library): 在预览上画半透明遮罩，中间留一个方框。
 */
public class ViewfinderView extends View {
	private final Paint mPaint = new Paint();
	private final int mMaskColor;
	private final int mFrameColor;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaskColor = getResources().getColor(R.color.viewfinder_mask);
		mFrameColor = getResources().getColor(R.color.viewfinder_frame);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int side = Math.min(w, h) * 3 / 5;
		int left = (w - side) / 2;
		int top = (h - side) / 2;
		int right = left + side;
		int bottom = top + side;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mMaskColor);
		canvas.drawRect(0, 0, w, top, mPaint);
		canvas.drawRect(0, top, left, bottom, mPaint);
		canvas.drawRect(right, top, w, bottom, mPaint);
		canvas.drawRect(0, bottom, w, h, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
		mPaint.setColor(mFrameColor);
		canvas.drawRect(left, top, right, bottom, mPaint);
	}
}
