package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush client SDK's JPushInterface (no registry serves that SDK).
 * 没有推送服务器：init 时生成一个注册 id，记下最后一次的别名和标签，setAliasAndTags 立即以 code 0 回调。
 */
public class JPushInterface {
	private static String sRegistrationId = "";
	private static String sAlias;
	private static Set<String> sTags;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		if (sRegistrationId.length() == 0) {
			sRegistrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		}
	}

	public static String getRegistrationID(Context context) {
		return sRegistrationId;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		sAlias = alias;
		sTags = tags;
		// Answers at once with code 0, whereas the JPush SDK calls back later, once its servers
		// reply.
		callback.gotResult(0, alias, tags);
	}

	/** 最后一次设置的别名（供测试读取） */
	public static String getAlias() {
		return sAlias;
	}

	/** 最后一次设置的标签（供测试读取） */
	public static Set<String> getTags() {
		return sTags;
	}
}
