/*
 * Builds requests for the case server's single endpoint, where an optype query value picks the
 * operation: login, version check, summary counts, list and detail queries for several case
 * categories and announcements, and submissions that post a JSON record for a pending case. Every
 * request method except getAPKVersion puts user and the Utils.getMD5 form of the password into the
 * query string. Each one then hands the URL to JsonParseToString and returns its String response
 * unchanged. No state is kept between calls.
 */
package com.dream.ningbo81890.net;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**接口调用类。
 */
public class WrapperInterFace {
	/**
	 * Every request URL starts with this address, and the operation and its arguments follow as a
	 * query string beginning with ?.
	 */
	public static final String BASE_URL = "http://case-server.example:81/Api/AppBmServer.aspx";
	
	/**登录验证，返回服务器响应
	 */
	public static String login(String user, String password) throws JSONException {
		
		// user is appended as given and only the password passes through Utils.getMD5; for user a
		// the URL ends ?optype=SIN&user=a&pw= followed by the getMD5 result.
		String configURL = BASE_URL +"?optype=SIN&user="+user+"&pw="+Utils.getMD5(password);
        return JsonParseToString.getStingWebServiceGet(configURL);
       	
	}
	
	public static String getAPKVersion() throws JSONException, ConnectTimeoutException {
		// The only request that carries no credentials.
		String configURL = BASE_URL +"?optype=UP";
        return JsonParseToString.getStingWebServiceGet(configURL);
       	
	}
	
	
	public static String getSummeryCount(String username, String password) throws JSONException {
		String configURL = BASE_URL +"?optype=CT&user="+username+"&pw="+Utils.getMD5(password);
        return JsonParseToString.getStingWebServiceGet(configURL);
       	
	}
	
	/**获取登陆人的未接收案件列表 */
	public static String getWeijieshouCaseList(String ad, String pw, String tranid, String csqk, String page) throws JSONException{
		String configURL=null;
		
		// TextUtils.isEmpty treats null and "" alike, so either one leaves the tranid parameter
		// out entirely; csqk and page are always sent.
		if(TextUtils.isEmpty(tranid)){
			configURL = BASE_URL +"?optype=WJSQEY&user="+ad+"&pw="+Utils.getMD5(pw)+"&csqk="+csqk+"&page="+page;
		}else{
			configURL = BASE_URL +"?optype=WJSQEY&user="+ad+"&pw="+Utils.getMD5(pw)+"&tranid="+tranid+"&csqk="+csqk+"&page="+page;
		}
		return JsonParseToString.getStingWebServiceGet(configURL);
 	}
	/**获取未接收案件详情 */
	public static String getWeijieshouCaseDetail(String ad, String pw, String id) throws JSONException{
		String configURL = BASE_URL +"?optype=WJSDEL&user="+ad+"&pw="+Utils.getMD5(pw)+"&tranid="+id;
		return JsonParseToString.getStingWebServiceGet(configURL);
 	}
	/**获取登陆人的待办案件列表 */
	public static String getDaibanCaseList(String ad, String pw, String cardType, String cardNo, String csqk, String jzsj, String page) throws JSONException{
		String configURL =null;
		// An empty or null cardNo drops the value parameter. Otherwise only cardNo is URL-encoded,
		// e.g. "AB 12" becomes value=AB+12, while the other arguments are appended as given.
		if(TextUtils.isEmpty(cardNo)){
			configURL = BASE_URL +"?optype=DBQEY&user="+ad+"&pw="+Utils.getMD5(pw)+"&type="+cardType+"&csqk="+csqk+"&jzsj="+jzsj+"&page="+page;
		}else{
			configURL = BASE_URL +"?optype=DBQEY&user="+ad+"&pw="+Utils.getMD5(pw)+"&type="+cardType+"&value="+encodeValue(cardNo)+"&csqk="+csqk+"&jzsj="+jzsj+"&page="+page;
		}
		return JsonParseToString.getStingWebServiceGet(configURL);
 	}
	/**获取待办案件详情 */
	public static String getDaibanCaseDetail(String ad, String pw, String id) throws JSONException{
		String configURL = BASE_URL +"?optype=DBDEL&user="+ad+"&pw="+Utils.getMD5(pw)+"&tranid="+id;
		return JsonParseToString.getStingWebServiceGet(configURL);
 	}
	/**提交待办案件的办结信息 */
	public static String setDaibanCaseBanjie(String username, String password, String tranid,
			String name, String phone, String sresultText, String applyerAdvance) throws JSONException {
		
 		// org.json removes a key whose value is null, so a null argument leaves that field out of
 		// the submitted JSON instead of sending null.
 		JSONObject jsonObject = new JSONObject();  
 		jsonObject.put("tranid", tranid);
 		jsonObject.put("lname", name);
 		jsonObject.put("lphone", phone);
 		jsonObject.put("result", sresultText);
 		jsonObject.put("myd", applyerAdvance);
 		
 		HashMap<String, String> mHashMap = new HashMap<String, String> ();  
 	    // The whole record travels as one form field, sdata, holding the JSON text such as
 	    // {"tranid":"T1","lname":"n",...}, while the credentials stay in the URL.
 	    mHashMap.put("sdata", jsonObject.toString());    // 提交的数据量  
 		
		String configURL = BASE_URL +"?optype=BJ&user="+username+"&pw="+Utils.getMD5(password);
        // Unlike the queries, submissions go through the POST helper along with the form map.
        return JsonParseToString.getStingWebServicePost(configURL,mHashMap);
       	
	}
	/**获取案件的历史退回信息 */
	public static String getHistoryHuituiCaseInfo(String ad, String pw, String id) throws JSONException {
		
		String configURL = BASE_URL +"?optype=GETTL&user="+ad+"&pw="+Utils.getMD5(pw)+"&tranid="+id;
		return JsonParseToString.getStingWebServiceGet(configURL);
	 	
	}
	
	/**
	 * tranid and yy are wrapped in sdata the same way as in setDaibanCaseBanjie, but sent under
	 * optype TH.
	 */
	public static String setDaibanCaseTuihui(String username, String password,
			String tranid, String yy) throws JSONException {
		
		JSONObject jsonObject = new JSONObject();  
 		jsonObject.put("tranid", tranid);
 		jsonObject.put("yy", yy);
 		
 		HashMap<String, String> mHashMap = new HashMap<String, String> ();  
 	    mHashMap.put("sdata", jsonObject.toString());    // 提交的数据量  
 		
		String configURL = BASE_URL +"?optype=TH&user="+username+"&pw="+Utils.getMD5(password);
        return JsonParseToString.getStingWebServicePost(configURL,mHashMap);
	}
	
	
	/**
	 * id goes into the JSON under the key tranid, next to adays, yqly and remark, and the request
	 * is sent under optype YQ.
	 */
	public static String setDaibanCaseYanqi(String username, String password,
			String id, String adays, String yqly, String remark) throws JSONException {

		JSONObject jsonObject = new JSONObject();  
 		jsonObject.put("tranid", id);
 		jsonObject.put("adays", adays);
 		jsonObject.put("yqly", yqly);
 		jsonObject.put("remark", remark);
 		HashMap<String, String> mHashMap = new HashMap<String, String> ();  
 	    mHashMap.put("sdata", jsonObject.toString());    // 提交的数据量  
 		
		String configURL = BASE_URL +"?optype=YQ&user="+username+"&pw="+Utils.getMD5(password);
        return JsonParseToString.getStingWebServicePost(configURL,mHashMap);
	}
	
	/**
	 * Here value is always present, even for an empty cardNo, which sends value= with nothing
	 * after it; only cardNo is encoded.
	 */
	public static String getBanjieCaseList(String ad, String pw, String cardType, String cardNo, String sfhf, String hfqk, String csqk, String sfbm, String cftb, String bmycp, String page) throws JSONException {
		String configURL = BASE_URL +"?optype=BJQEY&user="+ad+"&pw="+Utils.getMD5(pw)+"&type="+cardType+"&value="+encodeValue(cardNo)+"&sfhf="+sfhf+"&hfqk="+hfqk+"&csqk="+csqk+"&sfbm="+sfbm+"&cftb="+cftb+"&bmycp="+bmycp+"&page="+page;
        return JsonParseToString.getStingWebServiceGet(configURL);
	}
	public static String getBanjieCaseDetail(String ad, String pw, String id) throws JSONException {
		String configURL = BASE_URL +"?optype=BJDEL&user="+ad+"&pw="+Utils.getMD5(pw)+"&tranid="+id;
		return JsonParseToString.getStingWebServiceGet(configURL);
	}
	
	/**
	 * Like getBanjieCaseList, this always sends value, and only cardNo is encoded.
	 */
	public static String getXiebanCaseList(String ad, String pw, String cardType, String cardNo, String page) throws JSONException {
		String configURL = BASE_URL +"?optype=XBQEY&user="+ad+"&pw="+Utils.getMD5(pw)+"&type="+cardType+"&value="+encodeValue(cardNo)+"&page="+page;
        return JsonParseToString.getStingWebServiceGet(configURL);
	}
	public static String getXiebanCaseDetail(String ad, String pw, String tranid) throws JSONException {
		String configURL = BASE_URL +"?optype=XBDEL&user="+ad+"&pw="+Utils.getMD5(pw)+"&tranid="+tranid;
		return JsonParseToString.getStingWebServiceGet(configURL);
	}
	public static String getTuibanCaseList(String ad, String pw, String cardType, String cardNo, String page) throws JSONException {
		String configURL = BASE_URL +"?optype=TBQEY&user="+ad+"&pw="+Utils.getMD5(pw)+"&type="+cardType+"&value="+encodeValue(cardNo)+"&page="+page;
        return JsonParseToString.getStingWebServiceGet(configURL);
	}
	public static String getTuibanCaseDetail(String ad, String pw, String tranid) throws JSONException {
		String configURL = BASE_URL +"?optype=TBDEL&user="+ad+"&pw="+Utils.getMD5(pw)+"&tranid="+tranid;
		return JsonParseToString.getStingWebServiceGet(configURL);
	}
	public static String getSystemAnnouncementList(String ad, String pw, String page) throws JSONException {
		String configURL = BASE_URL +"?optype=GGQEY&user="+ad+"&pw="+Utils.getMD5(pw)+"&page="+page;
        return JsonParseToString.getStingWebServiceGet(configURL);
	}
	public static String getSystemAnnouncementDetail(String ad, String pw, String id) throws JSONException {
		// Announcement detail keys the record by id, not by the tranid parameter that the case
		// details use.
		String configURL = BASE_URL +"?optype=GGDEL&user="+ad+"&pw="+Utils.getMD5(pw)+"&id="+id;
		return JsonParseToString.getStingWebServiceGet(configURL);
	}

	/**
	 * Percent-encodes as UTF-8 form data, so spaces become + and non-ASCII characters become %XX
	 * byte sequences. null is returned as null, which string concatenation then writes as the text
	 * null. Every Java platform must support UTF-8, so the fallback to the raw value is not
	 * expected to run.
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
