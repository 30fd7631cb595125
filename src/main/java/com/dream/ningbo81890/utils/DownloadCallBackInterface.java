/*
 * Callback that receives a download's bytes so far and total size.
 */
package com.dream.ningbo81890.utils;

public interface DownloadCallBackInterface {
	public void callBack(final long downloaded, final long totalSize);
}//end of DownloadCallBackInterface
