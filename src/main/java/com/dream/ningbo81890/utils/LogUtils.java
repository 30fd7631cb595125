/*
 * Sends debug lines to Log.d under one fixed tag, and server responses under that tag plus a
 * suffix.
 */
package com.dream.ningbo81890.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "NingBo81890";

	public static void logDebug(String strlog) {
		Log.d(TAG, strlog);
	}

	/**
	 * 打印服务器返回的数据
	 */
	public static void logHttpResponse(String strlog) {
		Log.d(TAG + "-http", strlog);
	}
}
