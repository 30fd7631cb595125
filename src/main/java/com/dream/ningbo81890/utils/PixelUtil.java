/*
 * Converts dp to pixels with the system display density, rounding to nearest, so it needs no
 * Context.
 */
package com.dream.ningbo81890.utils;

import android.content.res.Resources;

public class PixelUtil {

	/**
	 * dp转px，使用系统的屏幕密度，无需Context
	 */
	public static int dp2px(int dp) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
