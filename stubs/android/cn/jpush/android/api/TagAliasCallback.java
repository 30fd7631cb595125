package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush client SDK's TagAliasCallback (no registry serves that SDK).
 * 设置别名和标签的结果回调，code 0 表示成功。
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
