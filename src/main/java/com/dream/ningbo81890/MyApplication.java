/*
 * Runs once per process before any activity. It stores itself in the static mInstance, configures
 * the shared ImageLoader and starts the JPush SDK in debug mode, logging the registration id. The
 * static user and default paging values are global state shared across the app.
 */
package com.dream.ningbo81890;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.dream.ningbo81890.model.User;
import com.dream.ningbo81890.utils.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyApplication extends Application {

	public static MyApplication mInstance = null;

	public static User user = new User();

	public static String PACKAGE_NAME = MyApplication.class.getPackage()
			.getName();

	public static int DEFAULT_PAGE_COUNT = 10;
	public static int DEFAULT_PAGE_START = 1;

	@Override
	public void onCreate() {
		super.onCreate();

		mInstance = this;

		// 初始化图片框架
		initImageLoader(getApplicationContext());

		// 初始化推送sdk
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// 通过此方法可以取得RegistrationID,方便调试
		LogUtils.logDebug("***jpush register id="
				+ JPushInterface.getRegistrationID(this));

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return mInstance;
	}

	// 初始化图片框架
	public static void initImageLoader(Context context) {
		// The disk cache lives in the app's own cache directory under the path Ningbo81890/Cache.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"Ningbo81890/Cache");
		// Uses three loader threads and a weak-reference memory cache holding one size per image.
		// Disk files get MD5-hashed names, the disk cache has no size limit, and LIFO order loads
		// the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(3).threadPriority(3)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir)).writeDebugLogs()
				.build();

		// Must run before any display call on ImageLoader.getInstance() elsewhere.
		ImageLoader.getInstance().init(config);
	}

}
