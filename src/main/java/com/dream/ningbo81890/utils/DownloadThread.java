/*
 * Downloads a URL to a file under Utils.IMAGES_SAVE_PATH and broadcasts DOWNLOAD_SUCCESSFUL_ACTION
 * when the copy finishes. run does this on the thread's own thread, and downloadFile does it on
 * the caller's thread. Both first claim the URL in the shared mListDownloadUrls list and hold a
 * screen wake lock while copying. On an exception they delete the partial file and remove the URL
 * so it can be tried again. A URL that downloaded successfully stays in the list, so later
 * requests for it return at once.
 */
package com.dream.ningbo81890.utils;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadThread extends Thread {
	/**
	 * Action of the broadcast sent after each successful download; it carries no extras.
	 */
	public static String DOWNLOAD_SUCCESSFUL_ACTION = "com.android.dream.ibooloo.download_end";
	
	private String imageUrl = "";
	private String fileName = "";
	private Context mContext = null;
	
	/**
	 * Static URL list shared by every instance and by downloadFile; it keeps the same URL from
	 * being fetched twice. Access is guarded by synchronizing on the list.
	 */
	public static List<String> mListDownloadUrls = new ArrayList<String>(); 
	
	/**
	 * fileNameStr is appended directly to IMAGES_SAVE_PATH, so that path must end with a separator
	 * for the file to land inside the directory.
	 */
	public DownloadThread(Context context, String url, String fileNameStr){
		mContext = context;
		imageUrl = url;
		fileName = fileNameStr;
	}
	
	@Override
	public void run() {
		super.run();
		
		// Checks and adds in one synchronized block, so two threads cannot both claim the same
		// URL.
		synchronized (mListDownloadUrls) {
			if(mListDownloadUrls.contains(imageUrl)){
				return;
			}else{
				mListDownloadUrls.add(imageUrl);
			}
		}
		
		//加锁
		PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);  
		PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,  
				"download book");
		// Not reference counted, so the single release at the end frees the lock.
		mWakeLock.setReferenceCounted(false);   
		mWakeLock.acquire(); 
		
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		
		try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(imageUrl);
            httpget.setHeader("Accept", "application/json");
    		httpget.setHeader("Content-Type", "application/x-www-form-urlencoded");
            HttpResponse httpResponse = httpclient.execute(httpget);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // A non-2xx status throws, which sends control to the catch that deletes the file and
            // frees the URL.
            if (statusCode < 200 || statusCode >= 300) {
            	throw new IOException("HTTP status " + statusCode);
            }
            HttpEntity entity = httpResponse.getEntity();
            is = entity.getContent();
            
            if(is != null){
            	File savePath = new File(Utils.IMAGES_SAVE_PATH);
            	// mkdirs creates any missing parent folders and does nothing when they already
            	// exist.
            	savePath.mkdirs();
            	
            	File imageFile = new File(Utils.IMAGES_SAVE_PATH + fileName);
            	fileOutputStream = new FileOutputStream(imageFile);

            	byte buffer[] = new byte[1024];
            	int bytesRead = -1;
	
            	while ((bytesRead = is.read(buffer)) != -1) {
            		fileOutputStream.write(buffer, 0, bytesRead);
            	}
            }
            
            // If the entity gave no stream, fileOutputStream is still null, so this call throws
            // and the download is handled as failed.
            fileOutputStream.flush();
            
          //download end broadcast
      		Intent mIntent = new Intent();
      		mIntent.setAction(DOWNLOAD_SUCCESSFUL_ACTION);
      		// Sent only after the whole body has been written and flushed.
      		mContext.sendBroadcast(mIntent);
        } catch (Exception e) {
        	e.printStackTrace();
        	
        	File imageFile = new File(Utils.IMAGES_SAVE_PATH + fileName);
        	// Removes a partly written file so a later attempt starts clean.
        	if(imageFile.exists()){
        		imageFile.delete();
        	}
        	
        	synchronized (mListDownloadUrls) {
        		// Freeing the URL lets a later call retry it.
        		mListDownloadUrls.remove(imageUrl);
        	}
        }finally{
        	if (fileOutputStream != null) {  
            	try {  
            		fileOutputStream.close();  
            	} catch (IOException e) {  
            		e.printStackTrace(); 
            	}  
            }  
        }
		
		// Released after the finally block, once the file is closed.
		if(mWakeLock != null){
			mWakeLock.release();
		}
	}//end of run
	
	/**
	 * Takes the same steps as run, but on the calling thread and without the extra request
	 * headers. It also logs the running byte count against the content length.
	 */
	public static void downloadFile(Context mContext, String url, String filePath){
		synchronized (mListDownloadUrls) {
			if(mListDownloadUrls.contains(url)){
				return;
			}else{
				mListDownloadUrls.add(url);
			}
		}
		
		//加锁
		PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);  
		PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,  
				"download book");
		mWakeLock.setReferenceCounted(false);   
		mWakeLock.acquire(); 
		
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			HttpResponse httpResponse = httpclient.execute(httpget);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				throw new IOException("HTTP status " + statusCode);
			}
			HttpEntity entity = httpResponse.getEntity();
			// getContentLength is negative when the server sends no length, and the log then shows
			// that negative total.
			long totalSize = entity.getContentLength();
			is = entity.getContent();

			if(is != null){
				File savePath = new File(Utils.IMAGES_SAVE_PATH);
				savePath.mkdirs();

				File imageFile = new File(Utils.IMAGES_SAVE_PATH + filePath);
				fileOutputStream = new FileOutputStream(imageFile);

				byte buffer[] = new byte[1024];
				int bytesRead = -1;
				int downloaded = 0;

				while ((bytesRead = is.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, bytesRead);

					// Running total of bytes written. For example, after three full 1024-byte
					// reads and one read of 200, it holds 3272.
					downloaded += bytesRead;
					
					Utils.logDebug("***downloaded=" + downloaded + "/" + totalSize);
				}
			}

			fileOutputStream.flush();

			//download end broadcast
			Intent mIntent = new Intent();
			mIntent.setAction(DOWNLOAD_SUCCESSFUL_ACTION);
			mContext.sendBroadcast(mIntent);
		} catch (Exception e) {
			e.printStackTrace();

			File imageFile = new File(Utils.IMAGES_SAVE_PATH + filePath);
			if(imageFile.exists()){
				imageFile.delete();
			}

			synchronized (mListDownloadUrls) {
				mListDownloadUrls.remove(url);
			}
		}finally{
			if (fileOutputStream != null) {  
				try {  
					fileOutputStream.close();  
				} catch (IOException e) {  
					e.printStackTrace(); 
				}  
			}  
		}

		if(mWakeLock != null){
			mWakeLock.release();
		}
	}//end of downloadFile
}//end of DownloadThread
