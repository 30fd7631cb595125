package com.dream.ningbo81890.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader display options; the drawable given is shown while loading, for an empty
 * url and when loading fails.
 */
public class ImageLoadOptions {

	public static DisplayImageOptions getOptions(int defaultRes) {
		return builder(defaultRes).build();
	}

	/**
	 * 图片拉伸填满控件
	 */
	public static DisplayImageOptions getOptionsFill(int defaultRes) {
		return builder(defaultRes).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	private static DisplayImageOptions.Builder builder(int defaultRes) {
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. A 100x100 image takes
		// 20,000 bytes instead of 40,000, but transparent areas lose their transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
}
