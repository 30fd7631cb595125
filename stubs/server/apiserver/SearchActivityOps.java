package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 志愿活动 (home/SearchActivity*): the activity list HDLB, the nearby list FJHD, and joining an activity as a
 * registered (ZYZBM) or a temporary (LS) volunteer. Activities are the shared `projects` rows; a join adds a row to the
 * shared `joins` table (a temporary volunteer's row has no username), so WDXM and XMCYZ list it.
 */
class SearchActivityOps {

    /** FJHD lists the activities within this distance of the position, nearest first. */
    static final double NEARBY_KM = 10;

    static void register() {
        ApiServer.PAGES.put("project", SearchActivityOps::page);
        ApiServer.OPS.put("HDLB", SearchActivityOps::list);
        ApiServer.OPS.put("FJHD", SearchActivityOps::nearby);
        ApiServer.OPS.put("ZYZBM", SearchActivityOps::join);
        ApiServer.OPS.put("LS", SearchActivityOps::joinTmp);
    }

    // 活动列表 HDLB: title contains key; status (JTBM 06), area (WXYDQ) equal; range (JTBM 07, km) from lat/lng if known
    static JSONObject list(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        String range = p.get("range");
        for (JSONObject r : ApiServer.find("projects", p, "projecttitle", "status", "area")) {
            if (!ApiServer.empty(range) && !ApiServer.empty(p.get("lat")) && !ApiServer.empty(p.get("lng"))
                    && km(p, r) > Double.parseDouble(range)) continue;
            rows.add(activity(r));
        }
        return ApiServer.list(rows, p);
    }

    // 附近活动 FJHD: the activities within NEARBY_KM of lat/lng, nearest first
    static JSONObject nearby(Map<String, String> p) {
        if (ApiServer.empty(p.get("lat")) || ApiServer.empty(p.get("lng"))) return ApiServer.fail("未获取到您的位置");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : ApiServer.table("projects")) {
            if (km(p, r) <= NEARBY_KM) rows.add(activity(r));
        }
        rows.sort(Comparator.comparingDouble(r -> km(p, r)));
        return ApiServer.list(rows, p);
    }

    // 注册志愿者报名 ZYZBM: username, pw, pid, time
    static JSONObject join(Map<String, String> p) {
        JSONObject u = ApiServer.user(p);
        if (u == null) return ApiServer.fail("用户名或密码错误");
        String error = joinable(p.get("pid"));
        if (error != null) return ApiServer.fail(error);
        for (JSONObject j : ApiServer.table("joins")) {
            if (p.get("pid").equals(j.getString("projectid")) && u.getString("username").equals(j.getString("username"))) {
                return ApiServer.fail("您已报名该活动");
            }
        }
        addJoin(p.get("pid"), u.getString("username"), u.getString("name"), u.getString("volcode"), p.get("time"));
        return ApiServer.ok("报名成功");
    }

    // 临时志愿者报名 LS: pid in the query, lsdata = {idcard, name, sex, linkphone, mobile, workplace, time}
    static JSONObject joinTmp(Map<String, String> p) {
        String error = joinable(p.get("pid"));
        if (error != null) return ApiServer.fail(error);
        JSONObject d = JSON.parseObject(p.get("lsdata"));
        if (d == null || ApiServer.empty(d.getString("idcard")) || ApiServer.empty(d.getString("name"))
                || ApiServer.empty(d.getString("mobile"))) return ApiServer.fail("请填写身份证号码、姓名和手机号");
        for (JSONObject j : ApiServer.table("joins")) {
            if (p.get("pid").equals(j.getString("projectid")) && d.getString("idcard").equals(j.getString("idcard"))) {
                return ApiServer.fail("该身份证号码已报名该活动");
            }
        }
        addJoin(p.get("pid"), "", d.getString("name"), "", d.getString("time"))
                .fluentPut("idcard", d.getString("idcard")).fluentPut("sex", d.getString("sex"))
                .fluentPut("linkphone", d.getString("linkphone")).fluentPut("mobile", d.getString("mobile"))
                .fluentPut("workplace", d.getString("workplace"));
        return ApiServer.ok("报名成功，请按时参加活动");
    }

    /** Why the project pid can't be joined, or null. */
    static String joinable(String pid) {
        JSONObject project = ApiServer.row("projects", "projectid", pid);
        if (project == null) return "活动不存在";
        return "Y".equalsIgnoreCase(project.getString("button")) ? null : "该活动已停止报名";
    }

    static JSONObject addJoin(String pid, String username, String volname, String volcode, String time) {
        int id = 0;
        for (JSONObject j : ApiServer.table("joins")) id = Math.max(id, Integer.parseInt(j.getString("id")));
        JSONObject j = new JSONObject(true).fluentPut("id", String.valueOf(id + 1)).fluentPut("projectid", pid)
                .fluentPut("username", username).fluentPut("volname", volname).fluentPut("volcode", volcode)
                .fluentPut("time", time == null ? "" : time).fluentPut("stime", "").fluentPut("etime", "")
                .fluentPut("servicetimes", "0").fluentPut("ifvolpj", "").fluentPut("volpjcontent", "")
                .fluentPut("ifteampj", "").fluentPut("teampjcontent", "");
        ApiServer.table("joins").add(j);
        return j;
    }

    /** A project row as the app's SearchActivity; its detail page is files/project<projectid>.html (made by page) unless the row has a url. */
    static JSONObject activity(JSONObject r) {
        JSONObject a = new JSONObject(true);
        for (String f : new String[]{"projectid", "projecttitle", "projecttime", "phone", "projectaddress", "areacode",
                "button", "lat", "lng"}) {
            a.put(f, r.getString(f));
        }
        String url = r.getString("url");
        a.put("url", ApiServer.empty(url) ? "http://" + ApiServer.HOST + "/files/project" + r.getString("projectid") + ".html" : url);
        return a;
    }

    /** The detail page of a project row, seeded or published by FBXM (null for none). */
    static String page(String id) {
        return ApiServer.rowPage(ApiServer.row("projects", "projectid", id), "projecttitle", "时间：", "projecttime",
                "地点：", "projectaddress", "组织者：", "areacode", "联系人：", "linkname", "电话：", "phone", "招募人数：", "volnum");
    }

    /** Distance in km between p's lat/lng and the row's (haversine). */
    static double km(Map<String, String> p, JSONObject r) {
        double la1 = Math.toRadians(Double.parseDouble(p.get("lat"))), la2 = Math.toRadians(r.getDoubleValue("lat"));
        double dLa = la2 - la1, dLo = Math.toRadians(r.getDoubleValue("lng") - Double.parseDouble(p.get("lng")));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
