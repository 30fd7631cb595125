/*
 * Collects Android helpers: network and screen queries, dialog and toast builders, version lookup,
 * intents that install an APK or open the dialer, a blocking HTTP file download, and float
 * rounding. All methods are static and independent; the only state is the storage path, computed
 * when the class loads. Several catch exceptions and print the stack trace, so callers get a
 * default value or no effect instead of an error.
 */
package com.dream.ningbo81890.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {
	/**
	 * 图片、安装包保存目录（以分隔符结尾，文件名直接拼在后面）
	 */
	public static String IMAGES_SAVE_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/Ningbo81890/Images/";

	/**
	 * 网络是否连接
	 */
	public static boolean getNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Builds (does not show) an indeterminate, non-cancelable progress dialog.
	 */
	public static ProgressDialog getProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage(message);
		return dialog;
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void logDebug(String strlog) {
		Log.d("NingBo81890", strlog);
	}

	/**
	 * 屏幕宽高：[0]宽，[1]高
	 */
	public static int[] getWidthHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 窗口高宽：[0]高，[1]宽
	 */
	public static int[] getWindowHeightAndWeidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(dm);
		// Reads metrics from the default display rather than resources, and returns height first,
		// the reverse of getWidthHeight.
		return new int[] { dm.heightPixels, dm.widthPixels };
	}

	/**
	 * 当前安装的版本名，取不到时返回""
	 */
	public static String getAPKVersionName(Context context) {
		String versionName = "";
		try {
			// A failed lookup leaves the empty string set above, so callers cannot tell a failure
			// from a blank version name.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 打开系统安装界面安装apk
	 */
	public static void installAPK(Context context, String path) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Any exception from here, such as no activity able to handle the intent, is caught
			// and printed, so the call then does nothing.
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads url to dir + fileName on the calling thread and returns when done. Progress goes to
	 * callBack after every block (total is the Content-Length, -1 if unknown). On failure the
	 * partial file is deleted.
	 */
	public static void downloadBIN(String url, String dir, String fileName, DownloadCallBackInterface callBack) {
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		// Built before the request so the catch block can delete it.
		File file = new File(dir, fileName);
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
			HttpEntity entity = httpResponse.getEntity();
			long totalSize = entity.getContentLength();
			is = entity.getContent();

			// Creates the directory and any missing parents; the result is not checked, so a
			// failure surfaces as an exception from FileOutputStream.
			new File(dir).mkdirs();
			fileOutputStream = new FileOutputStream(file);
			byte buffer[] = new byte[4096];
			int bytesRead = -1;
			long downloaded = 0;
			while ((bytesRead = is.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, bytesRead);
				// Running total: three full reads report 4096, 8192 and 12288; the last read may
				// be shorter.
				downloaded += bytesRead;
				if (callBack != null) {
					callBack.callBack(downloaded, totalSize);
				}
			}
			fileOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Closed and nulled before the delete, so the handle is released first and the finally
			// block does not close it again.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
					fileOutputStream = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (file.exists()) {
				file.delete();
			}
		} finally {
			try {
				// Runs on success and on failure, closing whatever is still open.
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打开拨号界面并填入号码
	 */
	public static void dialNumber(Context context, String number) {
		try {
			// ACTION_DIAL only fills in the dialer and places no call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 四舍五入保留scale位小数，如 getFloatAccuracy(8.456f, 2) = 8.46
	 */
	public static float getFloatAccuracy(float value, int scale) {
		// Float.toString gives the shortest decimal for the float, so 8.455f becomes "8.455" and
		// rounds up to 8.46, whereas the float's exact binary value would round to 8.45.
		return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
