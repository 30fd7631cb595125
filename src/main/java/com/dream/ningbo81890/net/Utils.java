/*
 * Shared helpers: logDebug writes to the Android log under tag NingBo81890 only while the public
 * DEBUG flag is true. getMD5 hashes a string and returns the digest as 32 lower-case hex
 * characters, or an empty string if hashing throws.
 */
package com.dream.ningbo81890.net;

import android.util.Log;

import java.security.MessageDigest;

public class Utils {
	public static boolean DEBUG = true;

	public static void logDebug(String strlog){
		try{
			if(DEBUG){
				Log.d("NingBo81890", strlog);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static String getMD5(String str_md5) {
		String strc = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str_md5.getBytes());
			byte[] bt = md.digest();
			strc = convertHashToString(bt);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strc;
	}

	// Lower-case hex, two digits per byte
	private static String convertHashToString(byte[] md5Bytes) {
		String returnVal = "";
		for (int i = 0; i < md5Bytes.length; i++) {
			// Adding 0x100 keeps a leading zero: byte 0x0a becomes 10a, then is cut to 0a.
			returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring( 1);
		}
		return returnVal;
	}
}
