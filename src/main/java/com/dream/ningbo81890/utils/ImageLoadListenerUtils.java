/*
 * Supplies Universal Image Loader listeners that fade an image in only the first time its URI
 * finishes loading, and log failed loads. Every listener shares one synchronized set of URIs that
 * have been shown, so each URI fades once across all views.
 */
package com.dream.ningbo81890.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImageLoadListenerUtils {

	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * 图片第一次显示时淡入，加载失败时打印日志
	 */
	public static ImageLoadingListener getImageLoadingListener() {
		return new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Set.add returns false for a URI that is already present, so repeat loads skip
				// the fade; nothing here ever clears the set.
				if (loadedImage != null && view != null && displayedImages.add(imageUri)) {
					FadeInBitmapDisplayer.animate(view, 500);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				LogUtils.logDebug("*****image load failed " + imageUri + " " + failReason.getType());
			}
		};
	}
}
