package com.dream.ningbo81890.net;

import android.text.TextUtils;

import com.dream.ningbo81890.utils.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;

import org.json.JSONObject;

/**
 * Static gateway to a single server script. Every endpoint is BASE_URL plus a query that selects
 * "optype". The other fields go as extra query fields (get) or as a form body (post). Nothing is
 * returned; each method passes the outcome to the AsyncHttpResponseHandler it was given.
 */
public class HttpUtils {

    /**
     * There is no "?" here; getAbsoluteUrl appends the caller's string as is, so each relative url
     * must begin with "?optype=".
     */
    public static final String BASE_URL = "http://www.volunteer-service.example/Api/AppServer.aspx"; //得到链接地址
    /* 爱心企业下单短信列表 */
    public static final String URL_LOVE_COMPANY_ORDER_NOTICE = "http://www.volunteer-service.example/MobilePage/EnterpriseServiceNotice.aspx";

    private static final SyncHttpClient syncHttpClient = new SyncHttpClient();
    private static PersistentCookieStore myCookieStore = null;

    static {
        syncHttpClient.setConnectTimeout(5000);
        syncHttpClient.setResponseTimeout(10000);
        syncHttpClient.setTimeout(10000);
    }

    /**
     * 每次请求都新建一个同步客户端
     */
    private static AsyncHttpClient getSyncHttpClientInstance() {
        // A new SyncHttpClient is built for every request, so no cookies, headers or other client
        // state carry over from one call to the next. SyncHttpClient runs the request on the
        // calling thread and calls the handler before it returns. Every public method here
        // therefore blocks until a response arrives or a timeout fires, and must not be called on
        // the Android main thread. Both timeouts are in milliseconds: 5000 to connect and 10000
        // waiting for the response.
        SyncHttpClient syncHttpClient = new SyncHttpClient();
        syncHttpClient.setConnectTimeout(5000);
        syncHttpClient.setResponseTimeout(10000);
        syncHttpClient.setTimeout(10000);
        return syncHttpClient;
    }

    /**
     * Sends a GET in which params become extra query fields after optype. RequestParams ignores
     * null values, so a null argument to any wrapper below leaves that field out of the request
     * instead of sending it empty. A null params object is also accepted and only skips the debug
     * line.
     */
    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        if (params != null) {
            LogUtils.logDebug("***params->" + params.toString());
        }
        getSyncHttpClientInstance().get(getAbsoluteUrl(url), params,
                responseHandler);
    }

    /**
     * Same request as the three-argument get but with no fields beyond optype and no params
     * logging.
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        getSyncHttpClientInstance().get(getAbsoluteUrl(url), responseHandler);
    }

    /**
     * Sends a POST in which params form the request body. Fields already written into the relative
     * url stay in the query string; for several callers these are optype, username and pw.
     */
    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        if (params != null) {
            LogUtils.logDebug("***params->" + params.toString());
        }
        getSyncHttpClientInstance().post(getAbsoluteUrl(url), params,
                responseHandler);
    }

    /**
     * Plain concatenation; no separator or encoding is added. Example: "?optype=UP" becomes
     * BASE_URL + "?optype=UP". When get also receives RequestParams, the client joins them to this
     * existing query with "&", e.g. "...AppServer.aspx?optype=ZXXQ&id=12".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        LogUtils.logDebug("***url=" + BASE_URL + relativeUrl);
        return BASE_URL + relativeUrl;
    }

    /**
     * 版本检测
     *
     * @param responseHandler
     */
    public static void getServerAppVersion(
            AsyncHttpResponseHandler responseHandler) {
        // Takes no fields, so the get overload without params is used and only the url is logged.
        HttpUtils.get("?optype=UP", responseHandler);
    }

    /**
     * 发现获取新闻列表
     * Type:0=政策法规 1=文明家庭 2=党建帮扶  3=慈善公益 4=创文惠民
     *
     * @param responseHandler
     */
    public static void getNewsListByPage(String type, int page, String key,
                                         AsyncHttpResponseHandler responseHandler) {
        // type is one of the codes in the javadoc, sent as a string; page is added as an int and
        // goes out as its decimal text, e.g. "page=3".
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("page", page);
        params.put("key", key);
        HttpUtils.get("?optype=NEWS", params, responseHandler);
    }

    /**
     * 咨询列表获取
     *
     * @param responseHandler
     */
    public static void getConsultListByPage(int page, String key,
                                            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        // No credentials are sent; compare getMyConsultByPage, which adds them under the same
        // optype.
        HttpUtils.get("?optype=ZXLB", params, responseHandler);
    }

    /**
     * 咨询详情
     *
     * @param id
     * @param responseHandler
     */
    public static void getConsultDetail(String id,
                                        AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils.get("?optype=ZXXQ", params, responseHandler);
    }

    /**
     * 提交问题
     *
     * @param username
     * @param pw
     * @param name
     * @param sex
     * @param linkphone
     * @param content
     * @param responseHandler
     */
    public static void submitConsult(String username, String pw, String name,
                                     String sex, String linkphone, String content,
                                     AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        // pw passes through Utils.getMD5 before sending, as in most calls here that take
        // credentials, so callers hand in the value before that step.
        params.put("pw", Utils.getMD5(pw));
        params.put("name", name);
        params.put("sex", sex);
        params.put("linkphone", linkphone);
        params.put("content", content);
        HttpUtils.get("?optype=WYZX", params, responseHandler);
    }

    /**
     * 常见错误
     *
     * @param page
     * @param key
     * @param responseHandler
     */
    public static void getNormalErrorListByPage(int page, String key,
                                                AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        HttpUtils.get("?optype=FAQ", params, responseHandler);
    }

    /**
     * 常见错误详情
     *
     * @param id
     * @param responseHandler
     */
    public static void getNormalErrorDetail(String id,
                                            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils.get("?optype=FAQXQ", params, responseHandler);
    }

    /**
     * 服务类别获取
     *
     * @param type            1=精神慰藉 2=生活援助 3=生活服务 4=文化教育 5=医疗健身 6=志愿服务 7=其他
     * @param code            当Type为6时才需要传，0时固定传 其他传code
     * @param responseHandler
     */
    public static void getLoveCompanyServerTypeList(String type, String code,
                                                    AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // Omits "code" when it is null, empty, or the literal text "null" in any letter case,
        // which is what String.valueOf gives for a null reference. The server then receives no
        // code field at all, not an empty or bogus one.
        if (!TextUtils.isEmpty(code) && !"null".equalsIgnoreCase(code)) {
            params.put("code", code);
        }
        HttpUtils.get("?optype=FWLX", params, responseHandler);
    }

    /**
     * 服务列表
     *
     * @param page            页码
     * @param key             关键字
     * @param responseHandler
     */
    public static void getLoveCompanyServerTypeQueryByPage(int page,
                                                           String key, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        HttpUtils.get("?optype=FWLXLB", params, responseHandler);
    }

    /**
     * 爱心企业列表
     *
     * @param page            页码
     * @param key             关键字
     * @param code            类别
     * @param responseHandler
     */
    public static void getLoveCompanyListByPage(
            int page,
            String key,
            String code,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        params.put("code", code);
        HttpUtils.get("?optype=AX", params, responseHandler);
    }

    /**
     * 爱心企业详情
     *
     * @param id
     * @param responseHandler
     */
    public static void getLoveCompanyDetail(String id,
                                            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The server reads this id from the field "eid", not "id" as in the other detail calls.
        params.put("eid", id);
        HttpUtils.get("?optype=AXDT", params, responseHandler);
    }

    /**
     * 爱心企业管理员登录
     *
     * @param username
     * @param pw
     * @param responseHandler
     */
    public static void loveCompanyManagerLogin(
            String username, String pw, AsyncHttpResponseHandler responseHandler) {
        // Login is a plain GET with username and hashed pw as query fields; success or failure
        // shows only in the response passed to the handler.
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        HttpUtils.get("?optype=ASIN", params, responseHandler);
    }

    /**
     * 服务类别获取
     * 爱心管理员-获取服务类别
     *
     * @param username
     * @param pw
     * @param responseHandler
     */
    public static void getServiceTypeList(
            String username, String pw, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        HttpUtils.get("?optype=ST", params, responseHandler);
    }

    /**
     * 获取服务类别优惠信息
     *
     * @param username
     * @param pw
     * @param vid
     * @param responseHandler
     */
    public static void getDiscountInfo(
            String username, String pw, String vid, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("vid", vid);
        HttpUtils.get("?optype=READ", params, responseHandler);
    }

    /**
     * 获取服务类别下的二级信息
     *
     * @param username
     * @param pw
     * @param tid
     * @param responseHandler
     */
    public static void getDiscountInfoSecond(
            String username, String pw, String tid, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("tid", tid);
        HttpUtils.get("?optype=READD", params, responseHandler);
    }

    /**
     * 提交服务记录
     *
     * @param username
     * @param pw
     * @param type
     * @param content
     * @param money
     * @param discount
     * @param vid
     * @param tid
     * @param responseHandler
     */
    public static void submitDiscountRecord(
            String username,
            String pw,
            String type,
            String content,
            String money,
            String discount,
            String vid,
            String tid,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("type", type);
        params.put("content", content);
        params.put("money", money);
        params.put("discount", discount);
        params.put("vid", vid);
        params.put("tid", tid);
        HttpUtils.get("?optype=RECORD", params, responseHandler);
    }

    /**
     * 获取企业服务统计列表
     *
     * @param username
     * @param pw
     * @param starttime
     * @param endtime
     * @param type
     * @param responseHandler
     */
    public static void getCompanyServerStatisticList(
            String username,
            String pw,
            String starttime,
            String endtime,
            String type,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("type", type);
        // starttime and endtime are sent as "stime" and "etime"; the order of puts has no effect
        // on the request.
        params.put("stime", starttime);
        params.put("etime", endtime);
        HttpUtils.get("?optype=REP", params, responseHandler);
    }

    /**
     * 获取企业服务统计详情
     *
     * @param username
     * @param pw
     * @param id
     * @param responseHandler
     */
    public static void getCompanyServerStatisticDetail(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=RDET", params, responseHandler);
    }

    /**
     * 志愿者登录
     *
     * @param username
     * @param pw
     * @param type
     * @param responseHandler
     */
    public static void getLoginVolunteer(
            String username,
            String pw,
            String type,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("type", type);
        HttpUtils.get("?optype=ZYZ", params, responseHandler);
    }

    /**
     * 志愿者注销
     *
     * @param username
     * @param pw
     * @param responseHandler
     */
    public static void getLogoutVolunteer(
            String username, String pw, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        HttpUtils.get("?optype=ZYZZX", params, responseHandler);
    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param responseHandler
     */
    public static void findPassword(
            String mobile, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        HttpUtils.get("?optype=ZHMM", params, responseHandler);
    }

    /**
     * 获取街道组成志愿者注册信息
     *
     * @param code            当code为0时获取所有街道 ，否则获取下属所有二级街道或者社区
     * @param responseHandler
     */
    public static void getStaticCodeList(
            String code, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        HttpUtils.get("?optype=JTBM", params, responseHandler);
    }

    /**
     * 获取所属社区
     *
     * @param type            0为获取所有 1为获取01志愿组成下属二级街道
     * @param code            当type为1时为参数值
     * @param responseHandler
     */
    public static void getAreaListInRegister(
            String type, String code, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // Both fields are always added, although the javadoc says code only matters when type is
        // 1; a null code is simply dropped.
        params.put("code", code);
        HttpUtils.get("?optype=SSSQ", params, responseHandler);
    }

    /**
     * 获取红帆团队列表返回给移动端
     *
     * @param page            页码
     * @param keywords        关键字查询
     * @param responseHandler
     */
    public static void getTeamListByPageInRegister(
            int page,
            String keywords,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", keywords);
        HttpUtils.get("?optype=SSTD", params, responseHandler);
    }

    /**
     * 志愿者注册
     *
     * @param username
     * @param pw
     * @param name
     * @param zzmm
     * @param zjType
     * @param zjCode
     * @param mobile
     * @param areacode
     * @param teamcode
     * @param zjz
     * @param qsz
     * @param responseHandler
     */
    public static void registerVolunteer(
            String username,
            String pw,
            String name,
            String zzmm,
            String zjType,
            String zjCode,
            String mobile,
            String areacode,
            String teamcode,
            String zjz,
            String qsz,
            AsyncHttpResponseHandler responseHandler) {
        // The whole registration form travels as one JSON string in the "data" form field.
        // org.json removes a key whose value is null, so a null argument leaves that key out of
        // the JSON. zjType and zjCode are sent under the keys "zjlx" and "zjhm". Unlike the other
        // calls that take credentials, pw is put into the JSON as given, not through Utils.getMD5.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("pw", pw);
            jsonObject.put("name", name);
            jsonObject.put("zzmm", zzmm);
            jsonObject.put("zjlx", zjType);
            jsonObject.put("zjhm", zjCode);
            jsonObject.put("mobile", mobile);
            jsonObject.put("areacode", areacode);
            jsonObject.put("teamcode", teamcode);
            jsonObject.put("zjz", zjz);
            jsonObject.put("qsz", qsz);
        } catch (Exception e) {
            // The request is posted even if filling the JSON fails, and then carries only the keys
            // added before the failure.
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("data", jsonObject.toString());
        HttpUtils.post("?optype=REG", params, responseHandler);
    }

    /**
     * 志愿者获取所属项目信息
     *
     * @param username
     * @param pw
     * @param page            页码
     * @param keyWords        关键字
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @param pj              是否评价 0 为全部，1为已评价，2为未评价
     * @param responseHandler
     */
    public static void getMyProjectListByPage(
            String username,
            String pw,
            int page,
            String keyWords,
            String startTime,
            String endTime,
            String pj,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("page", page);
        params.put("key", keyWords);
        params.put("stime", startTime);
        params.put("etime", endTime);
        params.put("pj", pj);
        HttpUtils.get("?optype=WDXM", params, responseHandler);
    }

    /**
     * 志愿者我的项目详情
     *
     * @param username
     * @param pw
     * @param id
     * @param responseHandler
     */
    public static void getMyProjectDetail(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=WDXMXQ", params, responseHandler);
    }

    /**
     * 志愿者项目评价填写
     *
     * @param username
     * @param pw
     * @param data            参与项目填写评价  JSON
     * @param responseHandler
     */
    public static void submitMyProjectVolEvalation(
            String username,
            String pw,
            String data,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("data", data);
        // Credentials ride in the query string while the evaluation travels in the body as "data".
        // data is passed through unchanged, so the caller must build the JSON itself.
        HttpUtils.post("?optype=VOLPJ&username=" + username + "&pw=" + Utils.getMD5(pw),
                params, responseHandler);
    }

    /**
     * 志愿者我的团队信息
     *
     * @param username
     * @param pw
     * @param page            页码
     * @param keyWords        关键字
     * @param responseHandler
     */
    public static void getMyTeamListByPage(
            String username,
            String pw,
            int page,
            String keyWords,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("page", page);
        params.put("key", keyWords);
        HttpUtils.get("?optype=WDTD", params, responseHandler);
    }

    /**
     * 志愿者我的团队详情
     *
     * @param username
     * @param pw
     * @param id               团队id
     * @param responseHandler
     */
    public static void getMyTeamDetail(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=WDTDXQ", params, responseHandler);
    }

    /**
     * 志愿者申请加入团队
     *
     * @param username
     * @param pw
     * @param id               团队id
     * @param responseHandler
     */
    public static void applyJoinTeam(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=SQJR", params, responseHandler);
    }

    /**
     * 志愿者退出团队
     *
     * @param username
     * @param pw
     * @param id               团队id
     * @param responseHandler
     */
    public static void quitTeam(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=TCTD", params, responseHandler);
    }

    /**
     * 志愿者信息修改
     *
     * @param username
     * @param pw
     * @param type            1姓名 2电话 3籍贯 4地址 5密码
     * @param value           要修改的值
     * @param responseHandler
     */
    public static void changeUserInfo(
            String username,
            String pw,
            String type,
            String value,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("type", type);
        // value is sent as given for every type, including type 5 (password).
        params.put("value", value);
        HttpUtils.get("?optype=ZYZXG", params, responseHandler);
    }

    /**
     * 个人中心密码修改
     *
     * @param username
     * @param pw
     * @param oldpw
     * @param newpw
     * @param responseHandler
     */
    public static void changePassword(
            String username,
            String pw,
            String oldpw,
            String newpw,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        // Only pw goes through Utils.getMD5; oldpw and newpw are sent exactly as passed in.
        params.put("oldpw", oldpw);
        params.put("newpw", newpw);
        HttpUtils.get("?optype=XGMM", params, responseHandler);
    }

    /**
     * 证件申请
     *
     * @param username        志愿者用户名
     * @param pw              密码
     * @param code            申请证件类型
     * @param remark          申请原因
     * @param responseHandler
     */
    public static void applyCode(
            String username,
            String pw,
            String code,
            String remark,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("code", code);
        params.put("remark", remark);
        HttpUtils.get("?optype=ZJSQ", params, responseHandler);
    }

    /**
     * 文件上传
     *
     * @param type            1=文件服务器上传 2=文件本地上传
     * @param name            文件名
     * @param filePath        上传文件路径
     * @param responseHandler
     */
    public static void uploadFile(String type, String name, String filePath, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        try {
            // RequestParams throws FileNotFoundException when filePath does not name an existing
            // file. It is caught here, and the POST still goes out with no "source" part.
            params.put("source", new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // type and name travel in the query string as given; only the file goes in the body.
        HttpUtils.post("?optype=WJSC&type=" + type + "&name=" + name, params, responseHandler);
    }

    /**
     * 获取我发起的咨询列表
     *
     * @param username
     * @param pw
     * @param page
     * @param keyWords
     * @param responseHandler
     */
    public static void getMyConsultByPage(
            String username,
            String pw,
            int page,
            String keyWords,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("page", page);
        params.put("key", keyWords);
        // Uses the same optype ZXLB as getConsultListByPage; the added username and pw are the
        // only difference between the two requests.
        HttpUtils.get("?optype=ZXLB", params, responseHandler);
    }

    /**
     * 团队风采
     * 获取团队列表
     *
     * @param page            页码
     * @param keyWorks        关键词
     * @param responseHandler
     */
    public static void getTeamListByPage(
            int page,
            String keyWorks,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", keyWorks);
        HttpUtils.get("?optype=TSTD", params, responseHandler);
    }

    /**
     * 获取团队详情
     *
     * @param id
     * @param responseHandler
     */
    public static void getTeamDetail(
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils.get("?optype=TSTDXQ", params, responseHandler);
    }

    /**
     * 团队管理员登录接口
     *
     * @param username
     * @param pw
     * @param type            1-未绑定设备 2-绑定设备 默认2
     * @param responseHandler
     */
    public static void teamManagerLogin(
            String username,
            String pw,
            String type,
            AsyncHttpResponseHandler responseHandler) {
        // No default is filled in. A caller that wants the documented default 2 must pass "2"; a
        // null type is left out of the request.
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("type", type);
        HttpUtils.get("?optype=TDDL", params, responseHandler);
    }

    /**
     * 团队管理员注销
     *
     * @param username
     * @param pw
     * @param responseHandler
     */
    public static void teamManagerLogout(
            String username,
            String pw,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        HttpUtils.get("?optype=TDZX", params, responseHandler);
    }

    /**
     * 团队管理员发布项目信息
     *
     * @param username
     * @param pw
     * @param voltype        项目所属类别
     * @param cqhd           参与活动是否需要通过报名
     * @param sfzm           参与活动是否需要提供证明
     * @param xybx           是否需要提供信用报告
     * @param zjjj           自荐简介
     * @param cqzm           参加活动是否收费
     * @param endsigntime    报名结束时间
     * @param zmrs           可参与总人数
     * @param linkphone      联系电话
     * @param linkname       联系人姓名
     * @param projecttitle   活动标题
     * @param starttime      活动开始时间
     * @param endtime        活动结束时间
     * @param address        活动地点
     * @param areacode       活动地点所属地域编码
     * @param intro          项目简介
     * @param lngx
     * @param laty
     * @param responseHandler
     */
    public static void teamManagerPublishProject(
            String username,
            String pw,
            String voltype,
            String cqhd,
            String sfzm,
            String xybx,
            String zjjj,
            String cqzm,
            String endsigntime,
            String zmrs,
            String linkphone,
            String linkname,
            String projecttitle,
            String starttime,
            String endtime,
            String address,
            String areacode,
            String intro,
            String lngx,
            String laty,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Project fields go into one JSON object in the "data" body field; username and the hashed
        // pw go in the query string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("voltype", voltype);
            jsonObject.put("cqhd", cqhd);
            jsonObject.put("sfzm", sfzm);
            jsonObject.put("xybx", xybx);
            jsonObject.put("zjjj", zjjj);
            jsonObject.put("cqzm", cqzm);
            jsonObject.put("endsigntime", endsigntime);
            jsonObject.put("zmrs", zmrs);
            jsonObject.put("linkphone", linkphone);
            jsonObject.put("linkname", linkname);
            jsonObject.put("projecttitle", projecttitle);
            jsonObject.put("starttime", starttime);
            jsonObject.put("endtime", endtime);
            jsonObject.put("address", address);
            jsonObject.put("areacode", areacode);
            jsonObject.put("intro", intro);
            // The JSON keys are "lngX" and "latY", capitalised unlike the parameters lngx and
            // laty. Changing either spelling changes the field the server receives.
            jsonObject.put("lngX", lngx);
            jsonObject.put("latY", laty);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("data", jsonObject.toString());
        HttpUtils.post("?optype=FBXM"
                + "&username=" + username + "&pw=" + Utils.getMD5(pw), params, responseHandler);
    }

    /**
     * 团队管理员项目管理列表
     *
     * @param username
     * @param pw
     * @param page
     * @param keyWord
     * @param responseHandler
     */
    public static void getTeamManagerProjectManagerListByPage(
            String username,
            String pw,
            int page,
            String keyWord,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("page", page);
        params.put("key", keyWord);
        HttpUtils.get("?optype=XMGL", params, responseHandler);
    }

    /**
     * 获取项目详情
     *
     * @param username
     * @param pw
     * @param id
     * @param responseHandler
     */
    public static void getTeamManagerProjectManagerDetail(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=XMXQ", params, responseHandler);
    }

    /**
     * 志愿者服务签到
     *
     * @param username
     * @param pw
     * @param pid             项目记录号
     * @param vid             志愿者编号
     * @param responseHandler
     */
    public static void getTeamManagerVolunteerServiceTimeQD(
            String username,
            String pw,
            String pid,
            String vid,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("pid", pid);
        params.put("vid", vid);
        HttpUtils.get("?optype=QD", params, responseHandler);
    }

    /**
     * 志愿者服务结束
     *
     * @param username
     * @param pw
     * @param pid             项目记录号
     * @param vid             志愿者编号
     * @param fw              服务评定
     * @param myd             满意度
     * @param responseHandler
     */
    public static void getTeamManagerVolunteerServiceTimeJS(
            String username,
            String pw,
            String pid,
            String vid,
            String fw,
            String myd,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("pid", pid);
        params.put("vid", vid);
        params.put("fw", fw);
        params.put("myd", myd);
        HttpUtils.get("?optype=JS", params, responseHandler);
    }

    /**
     * 获取项目报名或者参与者列表
     *
     * @param username
     * @param pw
     * @param id              项目Id 必填
     * @param page            页码 必填
     * @param key             关键词 非必填
     * @param stime           开始时间 非必填
     * @param etime           结束时间
     * @param pj              是否评价 0全部 1已评 2 未评 必填
     * @param responseHandler
     */
    public static void getTeamManagerProjectJoinMemberList(
            String username,
            String pw,
            String id,
            int page,
            String key,
            String stime,
            String etime,
            String pj,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // page goes into the JSON as a number, e.g. "page":2, while every other field is a
            // string. For this endpoint the filters live in the JSON body, not in query fields.
            jsonObject.put("page", page);
            jsonObject.put("key", key);
            jsonObject.put("stime", stime);
            jsonObject.put("etime", etime);
            jsonObject.put("pj", pj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("data", jsonObject.toString());
        HttpUtils.post("?optype=XMCYZ"
                + "&username=" + username + "&pw=" + Utils.getMD5(pw), params, responseHandler);
    }

    /**
     * 志愿者评价详情
     *
     * @param username
     * @param pw
     * @param id
     * @param responseHandler
     */
    public static void getTeamManagerProjectJoinMemberEvaluation(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=CYZXQ", params, responseHandler);
    }

    /**
     * 团队评价
     *
     * @param username
     * @param pw
     * @param id              项目Id
     * @param content         评价内容的JSON对象
     * @param responseHandler
     */
    public static void submitTeamManagerTeamEvaluation(
            String username,
            String pw,
            String id,
            String content,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // content is stored as a string value, so a JSON object passed in arrives escaped
            // inside "data". Example: content {"a":1} with id "5" gives
            // {"id":"5","content":"{\"a\":1}"}.
            jsonObject.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("data", jsonObject.toString());
        HttpUtils.post("?optype=TDPJ"
                + "&username=" + username + "&pw=" + Utils.getMD5(pw), params, responseHandler);
    }

    /**
     * 团队修改接口
     *
     * @param username
     * @param pw
     * @param type            编码值
     * @param value           值（userName，mobile，area，address，startTime，endTime，intro，longtitude，latitude）
     * @param responseHandler
     */
    public static void updateTeamManagerInfo(
            String username,
            String pw,
            String type,
            String value,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("type", type);
        params.put("value", value);
        HttpUtils.get("?optype=TDXG", params, responseHandler);
    }

    /**
     * 团队成员列表
     *
     * @param username
     * @param pw
     * @param page            页码
     * @param keyword         关键字
     * @param status          状态（1在线 2不在线） 默认0
     * @param star            星级（0  0星  1一星  2二星  3三星  4四星）默认0
     * @param responseHandler
     */
    public static void getTeamManagerMemberListByPage(
            String username,
            String pw,
            int page,
            String keyword,
            String status,
            String star,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("page", page);
        params.put("key", keyword);
        // The javadoc gives 0 as the default for status and star, but nothing here supplies it.
        // Callers must pass "0" themselves, since a null is dropped from the request.
        params.put("status", status);
        params.put("star", star);
        HttpUtils.get("?optype=TDCY", params, responseHandler);
    }

    /**
     * 志愿者信息
     *
     * @param username
     * @param pw
     * @param id
     * @param responseHandler
     */
    public static void getTeamManagerMemberDetail(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=CYXQ", params, responseHandler);
    }

    /**
     * 加入审核
     *
     * @param username
     * @param pw
     * @param id
     * @param agree           "Y"同意申请，"否"不同意申请
     * @param responseHandler
     */
    public static void getTeamManagerAddCheck(
            String username,
            String pw,
            String id,
            String agree,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        params.put("agree", agree);
        // Identical fields to getTeamManagerExitCheck; only the optype JRSH versus TCSH selects
        // join or exit review.
        HttpUtils.get("?optype=JRSH", params, responseHandler);
    }

    /**
     * 退出审核
     *
     * @param username
     * @param pw
     * @param id
     * @param agree           "Y"同意申请，"否"不同意申请
     * @param responseHandler
     */
    public static void getTeamManagerExitCheck(
            String username,
            String pw,
            String id,
            String agree,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        params.put("agree", agree);
        HttpUtils.get("?optype=TCSH", params, responseHandler);
    }

    /**
     * 搜索活动列表
     *
     * @param page            页码
     * @param key             关键字
     * @param status          0：全部 1:报名中 2:进行中 3：已结束
     * @param range           范围(1：附近 2：热门 3：全市)
     * @param lng             经度
     * @param lat             纬度
     * @param area            区号码 如果不需要地域查询则填写“000000”
     * @param responseHandler
     */
    public static void getSearchActivityListByPage(
            int page,
            String key,
            String status,
            String range,
            String lng,
            String lat,
            String area,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        params.put("status", status);
        params.put("range", range);
        params.put("lng", lng);
        params.put("lat", lat);
        // The "000000" value for no area filter must come from the caller; a null area is left
        // out, not converted.
        params.put("area", area);
        HttpUtils.get("?optype=HDLB", params, responseHandler);
    }

    /**
     * 获取附近活动列表
     *
     * @param page            页码
     * @param lng             经度
     * @param lat             纬度
     * @param responseHandler
     */
    public static void getSearchActivityNearbyListByPage(
            int page,
            String lng,
            String lat,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("lng", lng);
        params.put("lat", lat);
        HttpUtils.get("?optype=FJHD", params, responseHandler);
    }

    /**
     * 志愿者报名
     *
     * @param username
     * @param pw
     * @param pid             项目ID
     * @param time            报名时间 格式 yyyy-MM-dd HH:mm:ss
     * @param responseHandler
     */
    public static void volunteerJoinVolunteerActivity(
            String username,
            String pw,
            String pid,
            String time,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("pid", pid);
        params.put("time", time);
        HttpUtils.get("?optype=ZYZBM", params, responseHandler);
    }

    /**
     * 临时志愿者登记报名
     *
     * @param pid             项目ID
     * @param idcard          身份证号
     * @param name            姓名
     * @param sex             性别 0：男 1：女
     * @param phone           电话
     * @param mobile          手机号码
     * @param workplace       单位名称
     * @param time            报名时间 格式 yyyy-MM-dd HH:mm:ss
     * @param responseHandler
     */
    public static void tmpVolunteerJoinVolunteerActivity(
            String pid,
            String idcard,
            String name,
            String sex,
            String phone,
            String mobile,
            String workplace,
            String time,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idcard", idcard);
            jsonObject.put("name", name);
            jsonObject.put("sex", sex);
            // The phone argument is stored under "linkphone", apart from "mobile"; swapping the
            // two arguments swaps the fields.
            jsonObject.put("linkphone", phone);
            jsonObject.put("mobile", mobile);
            jsonObject.put("workplace", workplace);
            jsonObject.put("time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This endpoint reads its JSON from "lsdata", not "data", and takes no credentials; pid
        // travels in the query string.
        params.put("lsdata", jsonObject.toString());
        HttpUtils.post("?optype=LS&pid=" + pid, params, responseHandler);
    }

    /**
     * 申请志愿者服装
     *
     * @param username
     * @param pw
     * @param use             用途
     * @param number          申请数量
     * @param time            领取时间
     * @param phone           联系电话
     * @param responseHandler
     */
    public static void submitApplyVolunteersClothing(
            String username,
            String pw,
            String use,
            String number,
            String time,
            String phone,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // Parameter names differ from the JSON keys: use becomes "reason", number becomes
            // "applycount", time becomes "gettime" and phone becomes "linkphone". All values stay
            // strings, so number is sent as text such as "3".
            jsonObject.put("reason", use);
            jsonObject.put("applycount", number);
            jsonObject.put("gettime", time);
            jsonObject.put("linkphone", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("data", jsonObject.toString());
        HttpUtils.post("?optype=SQFZ"
                + "&username=" + username + "&pw=" + Utils.getMD5(pw), params, responseHandler);
    }

    /**
     * 申请志愿者服务证明
     *
     * @param username
     * @param pw
     * @param stime           开始时间
     * @param etime           结束时间
     * @param email           邮箱
     * @param remark          备注
     * @param responseHandler
     */
    public static void submitApplyServiceCertificate(
            String username,
            String pw,
            String stime,
            String etime,
            String email,
            String remark,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // stime, etime, email and remark go into the "data" JSON under their own names; the
        // credentials go in the query string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stime", stime);
            jsonObject.put("etime", etime);
            jsonObject.put("email", email);
            jsonObject.put("remark", remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("data", jsonObject.toString());
        HttpUtils.post("?optype=SQZM"
                + "&username=" + username + "&pw=" + Utils.getMD5(pw), params, responseHandler);
    }

    /**
     * 培训信息列表
     *
     * @param page            页码
     * @param key             关键字
     * @param type            0全部 1未开始 2 进行中 3已结束
     * @param responseHandler
     */
    public static void getTrainInfoListByPage(
            int page,
            String key,
            String type,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        params.put("type", type);
        HttpUtils.get("?optype=PXXX", params, responseHandler);
    }

    /**
     * 首页热门通知
     *
     * @param page            页码
     * @param responseHandler
     */
    public static void getNotifyHomeListByPage(
            int page,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        HttpUtils.get("?optype=SYRTZ", params, responseHandler);
    }

    /**
     * 个人中心通知列表
     *
     * @param username
     * @param pw
     * @param page            页码
     * @param responseHandler
     */
    public static void getNotifyPersonCenterListByPage(
            String username,
            String pw,
            int page,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("page", page);
        HttpUtils.get("?optype=ZYZTZ", params, responseHandler);
    }

    /**
     * 团队通知列表
     *
     * @param username
     * @param pw
     * @param page            页码
     * @param responseHandler
     */
    public static void getNotifyTeamManagerListByPage(
            String username,
            String pw,
            int page,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("page", page);
        HttpUtils.get("?optype=TDTZ", params, responseHandler);
    }

    /**
     * 通知详情
     *
     * @param id
     * @param responseHandler
     */
    public static void getNotifyDetail(
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils.get("?optype=TZXQ", params, responseHandler);
    }

    /**
     * 个人中心删除通知
     *
     * @param username
     * @param pw
     * @param id        记录号
     * @param responseHandler
     */
    public static void delateNotifyPersonCenter(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=ZYZSCTZ", params, responseHandler);
    }

    /**
     * 团队工作台删除通知
     *
     * @param username
     * @param pw
     * @param id        记录号
     * @param responseHandler
     */
    public static void delateNotifyTeamManager(
            String username,
            String pw,
            String id,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        HttpUtils.get("?optype=TDSCTZ", params, responseHandler);
    }

    /**
     * 获取微心愿地区列表
     *
     * @param responseHandler
     */
    public static void getTinyWishAreaList(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The empty RequestParams adds nothing beyond optype; it only routes the call through the
        // get overload that takes params.
        HttpUtils.get("?optype=WXYDQ", params, responseHandler);
    }

    /**
     * 获取微心愿服务一线列表
     *
     * @param area
     * @param responseHandler
     */
    public static void getTinyWishWorkList(String area, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("area", area);
        HttpUtils.get("?optype=WXYDW", params, responseHandler);
    }

    /**
     * 微心愿列表
     *
     * @param page            页码
     * @param key             关键字
     * @param status          0：全部 1：进行中 2 ：匹配中 3：调查中  4：完成   5：终止
     * @param area            所属区域(多个区域请用;分隔 比如“320204;320205;320206”)不需要可以传入空字符串
     * @param unit            所属单位（服务一线ID）
     * @param responseHandler
     */
    public static void getTinyWishListByPage(
            int page,
            String key,
            String status,
            String area,
            String unit,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        params.put("status", status);
        params.put("area", area);
        params.put("unit", unit);
        HttpUtils.get("?optype=WXY", params, responseHandler);
    }

    /**
     * 微心愿详情展示
     *
     * @param id
     * @param responseHandler
     */
    public static void getTinyWishDetail(String id, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils.get("?optype=WXYXQ", params, responseHandler);
    }

    /**
     * 领取心愿
     *
     * @param username
     * @param pw
     * @param id
     * @param linkphone
     * @param responseHandler
     */
    public static void tinyWishClaim(
            String username,
            String pw,
            String id,
            String linkphone,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        params.put("linkphone", linkphone);
        HttpUtils.get("?optype=WXYRL", params, responseHandler);
    }

    /**
     * 未登录领取心愿
     *
     * @param id
     * @param name
     * @param linkphone
     * @param idcard
     * @param remark
     * @param responseHandler
     */
    public static void tinyWishClaimNew(
            String id,
            String name,
            String linkphone,
            String idcard,
            String remark,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // This is the variant without a login: no username or pw is sent, and the claimant is
        // identified only by name, idcard and linkphone.
        params.put("name", name);
        params.put("idcard", idcard);
        params.put("id", id);
        params.put("linkphone", linkphone);
        params.put("remark", remark);
        HttpUtils.get("?optype=WXYRLNEW", params, responseHandler);
    }

    /**
     * 慧善 列表
     *
     * @param page            页码
     * @param key             关键字
     * @param status          0 全部 1 进行中 2 匹配中 3 调查中 4完成
     * @param amount          默认全部为0 七档 1,2,3,4,5,6,7 中的任意选项串
     * @param responseHandler
     */
    public static void getVenturePhilanthropyListByPage(
            int page,
            String key,
            String status,
            String amount,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        params.put("status", status);
        params.put("amount", amount);
        HttpUtils.get("?optype=GYCT", params, responseHandler);
    }

    /**
     * 慧善 详情
     *
     * @param id
     * @param responseHandler
     */
    public static void getVenturePhilanthropyDetail(String id, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils.get("?optype=GYCTXQ", params, responseHandler);
    }

    /**
     * 志愿者领取(慧善)
     *
     * @param username   (必填)
     * @param pw         (必填)
     * @param id         (必填)
     * @param amount     （必填） 七档 1,2,3,4,5,6,7
     * @param linkphone  联系电话
     * @param responseHandler
     */
    public static void venturePhilanthropyVolunteerClaim(
            String username,
            String pw,
            String id,
            String amount,
            String linkphone,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        params.put("amount", amount);
        params.put("linkphone", linkphone);
        HttpUtils.get("?optype=GYCT_ZYZ", params, responseHandler);
    }

    /**
     * 团队领取(慧善)
     *
     * @param username   (必填)
     * @param pw         (必填)
     * @param id         (必填)
     * @param amount     （必填） 七档 1,2,3,4,5,6,7
     * @param linkphone 联系电话
     * @param responseHandler
     */
    public static void venturePhilanthropyTeamClaim(
            String username,
            String pw,
            String id,
            String amount,
            String linkphone,
            AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("pw", Utils.getMD5(pw));
        params.put("id", id);
        params.put("amount", amount);
        params.put("linkphone", linkphone);
        // Identical fields to the volunteer claim; only the optype GYCT_TD versus GYCT_ZYZ decides
        // whether the claim counts for a team or a volunteer.
        HttpUtils.get("?optype=GYCT_TD", params, responseHandler);
    }

    /**
     * 市民荣誉向阳榜列表
     *
     * @param page            页码
     * @param keyword         关键字
     * @param responseHandler
     */
    public static void getFamousListByPage(int page, String keyword, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", keyword);
        HttpUtils.get("?optype=MRT", params, responseHandler);
    }

    /**
     * 志愿者荣誉榜（志愿者排行榜）
     *
     * @param page            页码
     * @param type            （1星星  2积分  3公益时）
     * @param isAll           是否全部数据 0 不是 （按照型星,点赞,积分）,1 是（按照型星）
     * @param responseHandler
     */
    public static void getVolunteerListByPage(int page, String type, String isAll, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type", type);
        // The server field is the lowercase "isall", whatever the camel-case parameter name.
        params.put("isall", isAll);
        HttpUtils.get("?optype=ZYZPH", params, responseHandler);
    }

    /**
     * 志愿者荣誉榜（团队排行榜）
     *
     * @param page            页码
     * @param type            （1型星  2公益时）
     * @param isAll           是否全部数据 0 不是 （按照型星,公益时）,1 是（按照型星）
     * @param responseHandler
     */
    public static void getVolunteerListTeamByPage(int page, String type,
                                                  String isAll, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type", type);
        params.put("isall", isAll);
        // Same field names as the volunteer ranking; only the optype TDPH differs.
        HttpUtils.get("?optype=TDPH", params, responseHandler);
    }

    /**
     * 首页顶部广告图请求
     *
     * @param type            0 正式 1测试,默认为0
     * @param responseHandler
     */
    public static void getHomeTopAd(String type, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        HttpUtils.get("?optype=SYTP", params, responseHandler);
    }

    /**
     * 公益交易列表
     *
     * @param page            页码
     * @param key             关键词
     * @param type            类别  （全部传入空字符串，开始组合值）
     * @param order           排序  (1最新  2 好评  3 热销)
     * @param responseHandler
     */
    public static void getPublicWelfareMarketListByPage(int page, String key,
                                                        String type, String order, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        // An empty string is still sent, as "type=", which the javadoc gives as the "all" choice;
        // a null would drop the field instead.
        params.put("type", type);
        params.put("order", order);
        HttpUtils.get("?optype=GYJS", params, responseHandler);
    }

    /**
     * 公益交易详情
     *
     * @param id              公益交易记录号
     * @param responseHandler
     */
    public static void getPublicWelfareMarketDetail(String id, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils.get("?optype=GYJSXQ", params, responseHandler);
    }

    /**
     * 购买接口
     *
     * @param id              市场记录号
     * @param name            名字
     * @param linkphone       电话
     * @param count           购买数量
     * @param responseHandler
     */
    public static void buyPublicWelfareMarket(String id, String name, String linkphone, String count, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("name", name);
        params.put("linkphone", linkphone);
        params.put("count", count);
        HttpUtils.get("?optype=GYJSGM", params, responseHandler);
    }

    /**
     * 公益汇聚列表
     *
     * @param page            页
     * @param key             关键词
     * @param responseHandler
     */
    public static void getPublicWelfareBusListByPage(int page, String key, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        HttpUtils.get("?optype=GYBS", params, responseHandler);
    }

    /**
     * 公益汇聚详情
     *
     * @param id              最新车子的XCid
     * @param responseHandler
     */
    public static void getPublicWelfareBusDetail(String id, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The id argument is sent under the field name "xcid".
        params.put("xcid", id);
        HttpUtils.get("?optype=GYBSXQ", params, responseHandler);
    }

    /**
     * 公益历史汇聚详情
     *
     * @param busid           幸运车Id
     * @param page            页数
     * @param responseHandler
     */
    public static void getPublicWelfareBusHistoryListByPage(int page, String busid, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("busid", busid);
        HttpUtils.get("?optype=GYBSXC", params, responseHandler);
    }

    /**
     * 申请公益汇聚接口
     *
     * @param name            姓名
     * @param linkphone       电话
     * @param resource        幸运车资源描述
     * @param responseHandler
     */
    public static void providerPublicWelfareBus(String name, String linkphone, String resource, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("linkphone", linkphone);
        params.put("resource", resource);
        HttpUtils.get("?optype=GYBSTG", params, responseHandler);
    }

    /**
     * 申报爱心使者接口
     *
     * @param xcid            XCID
     * @param name            姓名
     * @param linkphone       电话
     * @param idcard          身份证
     * @param responseHandler
     */
    public static void applyPublicWelfareMarket(String xcid, String name, String linkphone, String idcard, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("xcid", xcid);
        params.put("name", name);
        params.put("linkphone", linkphone);
        params.put("idcard", idcard);
        HttpUtils.get("?optype=GYBSBM", params, responseHandler);
    }

    /**
     * 公益众筹列表
     *
     * @param page            页数
     * @param key             关键词
     * @param type            类别 1民生 2环保 3教育 4健康 5心情 6救助
     * @param status          状态 0 在线 1 离线 全部为空字符串 2正式 3非真实
     * @param responseHandler
     */
    public static void getPublicWelfareCrowdFundingListByPage(int page, String key, String type, String status, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("key", key);
        params.put("type", type);
        // As with type above, an empty status string selects all entries, and it differs from
        // passing null.
        params.put("status", status);
        HttpUtils.get("?optype=GYZC", params, responseHandler);
    }

    /**
     * 众筹交易详情
     *
     * @param id
     * @param responseHandler
     */
    public static void getPublicWelfareCrowdFundingDetail(String id, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils.get("?optype=GYZCXQ", params, responseHandler);
    }

    /**
     * 众筹交易借款接口
     *
     * @param id              公益众筹记录号
     * @param name            募捐人姓名
     * @param phone           联系电话
     * @param amount          交易金额
     * @param payType         支付方式 0 微信（支付宝） 1 支行转账 2 现金
     * @param responseHandler
     */
    public static void claimPublicWelfareCrowdFunding(String id, String name, String phone, String amount, String payType, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("name", name);
        // phone goes out as "linkphone" and payType as "paytype"; amount stays the caller's
        // string, with no numeric check here.
        params.put("linkphone", phone);
        params.put("amount", amount);
        params.put("paytype", payType);
        HttpUtils.get("?optype=GYZCJK", params, responseHandler);
    }
}
