/*
 * Wraps one Android SharedPreferences file, chosen by name or by the default DATA_NAME, behind
 * typed get and set overloads, and holds the key-name constants that callers pass as
 * preferenceKey. Every setter writes through the single Editor created in the constructor and
 * commits at once, returning commit's boolean. Serializable values take their own path: Java
 * serialization to bytes, then Base64 to text, stored as an ordinary String entry.
 * getPreferenceValueSerializable reverses those steps and returns null when any step fails.
 */
package com.dream.ningbo81890.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;

/**
 * The key constants are public static but not final, so any code can reassign one and change which
 * entry every later read or write uses.
 */
public class SharedPreferencesSettings {
	/**
	 * Obtained once per instance and reused by every setter, so each put is immediately followed
	 * by commit to keep edits from piling up in it.
	 */
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPreferences;
	
	/**
	 * 保存在手机里面的文件名
	 */
	public static String DATA_NAME = "MyPrefsFile";
	/**
	 * 账号
	 */
	public static String KEY_ACCOUNT = "account";
	/**
	 * 密码
	 */
	public static String KEY_PASSWORD = "password";
	/**
	 * access token
	 */
	public static String KEY_ACCESSTOKEN = "access_token";
	
	/**
	 * 有一种爱叫物业账号
	 */
	public static String KEY_ACCOUNT_LOVE_COMPANY = "account_love_company";
	/**
	 * 有一种爱叫物业密码
	 */
	public static String KEY_PASSWORD_LOVE_COMPANY = "password_love_company";
	
	/**
	 * 有一种爱叫团队账号
	 */
	public static String KEY_ACCOUNT_TEAM_MANAGER = "account_team_manager";
	/**
	 * 有一种爱叫团队密码
	 */
	public static String KEY_PASSWORD_TEAM_MANAGER = "password_team_manager";
	
	/**
	 * 小区名称
	 */
	public static String KEY_COMMUNITY_NAME = "community_name";
	/**
	 * 物业内所有参与人员账号
	 */
	public static String KEY_USER_INFO = "user_info";
	/**
	 * 团队所有参与人员账号
	 */
	public static String KEY_USER_INFO_TEAM_MANAGER = "user_info_team_manager";
	/**
	 * 保存验证码（手机号码）
	 */
	public static String KEY_SMS_VERICODE = "sms_vericode";
	/**
	 * 选中的地域
	 */
	public static String KEY_REGION = "region";
	/**
	 * 选中的地域:省
	 */
	public static String KEY_PROVINCE = "province";
	/**
	 * 选中的地域:市
	 */
	public static String KEY_CITY = "city";
	/**
	 * 是否是首次启动该软件
	 */
	public static String KEY_IS_FIRST_START = "is_first_start";
	

	/**
	 * 用于保存手机缓存的商品分类列表
	 */
	public static String KEY_GOODS_CATEGORY = "goods_category";
	
	/**
	 * 首页广告页面选到的分类id
	 */
	public static String KEY_GOODS_CATEGORY_AD = "goods_category_AD";
	
	/**
	 * 保存的该地区的经纬度
	 */
	public static String KEY_LNG = "lng";
	/**
	 * 保存的该地区的经纬度
	 */
	public static String KEY_LAT = "lat";
	
	/**
	 * 从网络加载的该地区的经纬度
	 */
	public static String KEY_LNG_NETWORK = "lng_network";
	/**
	 * 从网络加载的该地区的经纬度
	 */
	public static String KEY_LAT_NETWORK = "lat_network";
	
	/**
	 * 关注
	 */
	public static String KEY_FOLLOWS = "follows";
	

	/**
	 * 保存企业的分类
	 */
	public static String KEY_COMPANY_TYPE_LIST = "company_type_list";
	
	/**
	 * 点击下载apk版本id
	 */
	public static String KEY_APK_DOWNLOAD_ID = "download_id";
	
	
	/**
	 * 关闭推送消息
	 */
	public static String KEY_SETTINGS_PUSH_MESSAGE = "setting_push_message";
	
	/**
	 * 编译标识
	 */
	public static String KEY_BUILD = "build";
	
	/**
	 * 周边商铺餐厅分类
	 */
	public static String KEY_STORE_CATEGORY_RESTAURANT = "store_category_restaurant";
	/**
	 * 店铺经理页面选取的分类
	 */
	public static String KEY_RESTAURANT_MANAGER_CATEGORY = "restaurant_manager_category";
	
	/**
	 * 商场id
	 */
	public static String KEY_SHOPPING_ID = "shopping_id";
	
	/**
	 * 圈圈区域
	 */
	public static String KEY_CIRCLE_SET_DISTRICT_ID = "circle_set_district_id";
	public static String KEY_CIRCLE_SET_DISTRICT_NAME = "circle_set_district_name";
	
	
	/**
	 * 圈圈商场
	 */
	public static String KEY_CIRCLE_SET_SHOPPING_ID = "circle_set_shopping_id";
	public static String KEY_CIRCLE_SET_SHOPPING_NAME = "circle_set_shopping_name";

	
	/**
	 * Instances opened with the same name read and write the same underlying preference data.
	 */
	public SharedPreferencesSettings(Context context, String preferenceDataName) {
		mPreferences = context.getSharedPreferences(preferenceDataName, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}
	
	/**
	 * DATA_NAME is read when the object is built, so reassigning it later does not move existing
	 * instances to another file.
	 */
	public SharedPreferencesSettings(Context context) {
		mPreferences = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}
	
	/**
	 * 获取String类型的值
	 * @param preferenceKey 对应的key
	 * @param defValue 如果找不到key，返回的默认值
	 */
	public String getPreferenceValue(String preferenceKey, String defValue) {
		return mPreferences.getString(preferenceKey, defValue);
	}
	
	/**
	 * 获取Int类型的值
	 * @param preferenceKey 对应的key
	 * @param defValue 如果找不到key，返回的默认值
	 */
	public int getPreferenceValue(String preferenceKey, int defValue) {
		// As with every typed getter here, a value stored under the key with a different type
		// makes SharedPreferences throw ClassCastException instead of returning defValue.
		return mPreferences.getInt(preferenceKey, defValue);
	}
	
	/**
	 * 获取float类型的值
	 * @param preferenceKey 对应的key
	 * @param defValue 如果找不到key，返回的默认值
	 */
	public float getPreferenceValue(String preferenceKey, float defValue) {
		return mPreferences.getFloat(preferenceKey, defValue);
	}
	
	/**
	 * 获取long类型的值
	 * @param preferenceKey 对应的key
	 * @param defValue 如果找不到key，返回的默认值
	 */
	public long getPreferenceValue(String preferenceKey, long defValue) {
		return mPreferences.getLong(preferenceKey, defValue);
	}
	
	/**
	 * 获取boolean类型的值
	 * @param preferenceKey 对应的key
	 * @param defValue 如果找不到key，返回的默认值
	 */
	public boolean getPreferenceValue(String preferenceKey, boolean defValue) {
		return mPreferences.getBoolean(preferenceKey, defValue);
	}
	
	/**
	 * 获取序列化类型的值
	 * @param preferenceKey 对应的key
	 * @param defValue 如果找不到key，使用的默认Base64字符串
	 * @return 反序列化的对象，失败时返回null
	 */
	public Serializable getPreferenceValueSerializable(String preferenceKey, String defValue) {
		// Stays null unless every step below succeeds, so bad Base64, a non-serialized stream or a
		// missing class all come back as null.
		Serializable value = null;
		try {
			// defValue is decoded exactly like a stored value, so it must itself be Base64 of a
			// serialized object; a null default makes getBytes throw, which is caught, and null is
			// returned.
			String tmpSaveBase64 = mPreferences.getString(preferenceKey, defValue);
			byte[] base64Bytes = Base64.decodeBase64(tmpSaveBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			value = (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 保存String类型的数据到SharedPreferences中
	 * @param preferenceKey 对应的key
	 * @param value 要保存的值
	 */
	public boolean setPreferenceValue(String preferenceKey, String value) {
		// commit writes to disk synchronously on the calling thread and returns false if the write
		// failed.
		return mEditor.putString(preferenceKey, value).commit();
	}

	/**
	 * 保存Int类型的数据到SharedPreferences中
	 * @param preferenceKey 对应的key
	 * @param value 要保存的值
	 */
	public boolean setPreferenceValue(String preferenceKey, int value) {
		return mEditor.putInt(preferenceKey, value).commit();
	}
	
	/**
	 * 保存boolean类型的数据到SharedPreferences中
	 * @param preferenceKey 对应的key
	 * @param value 要保存的值
	 */
	public boolean setPreferenceValue(String preferenceKey, boolean value) {
		return mEditor.putBoolean(preferenceKey, value).commit();
	}

	/**
	 * 保存float类型的数据到SharedPreferences中
	 * @param preferenceKey 对应的key
	 * @param value 要保存的值
	 */
	public boolean setPreferenceValue(String preferenceKey, float value) {
		return mEditor.putFloat(preferenceKey, value).commit();
	}

	/**
	 * 保存long类型的数据到SharedPreferences中
	 * @param preferenceKey 对应的key
	 * @param value 要保存的值
	 */
	public boolean setPreferenceValue(String preferenceKey, long value) {
		return mEditor.putLong(preferenceKey, value).commit();
	}
	
	/**
	 * 保存序列化类型的数据到SharedPreferences中（Base64编码）
	 * @param preferenceKey 对应的key
	 * @param serializable 要保存的值
	 */
	public boolean setPreferenceValue(String preferenceKey, Serializable serializable) {
		// Stays false if serialization throws, for example NotSerializableException from a
		// non-serializable field, and in that case nothing is written.
		boolean isSuccess = false;
		String objectBase64 = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(serializable);
			// Base64 output is plain ASCII, so turning it into a String with the default charset
			// cannot alter the bytes.
			objectBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
			isSuccess = mEditor.putString(preferenceKey, objectBase64).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

}
