/*
 * Registers the volunteer optypes in the shared OPS map. Every handler except TSTD, TSTDXQ and
 * TZXQ first resolves the user through withUser and fails with the login message when no user
 * matches. Handlers read and change ApiServer's in-memory tables (joins, members, volnotices,
 * certificates) in place, so a rating, join request or quit changes the rows that the team-side
 * handlers read later. register reads the TZXQ handler already in OPS and calls it as a fallback,
 * so that handler must be registered before this runs.
 */
package apiserver;

import static apiserver.ApiServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A volunteer's own things: projects joined and their rating (joins), teams (members: status "0" applied to join,
 * "1" member, "2" applied to leave), personal notifications (volnotices) and service certificate requests.
 */
class PersonOps {

    static final String LOGIN = "请先登录";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register() {
        OPS.put("WDXM", p -> withUser(p, u -> myProjects(u, p)));
        OPS.put("WDXMXQ", p -> withUser(p, u -> myProject(u, p)));
        OPS.put("VOLPJ", p -> withUser(p, u -> rate(u, JSON.parseObject(p.get("data")))));
        OPS.put("WDTD", p -> withUser(p, u -> myTeams(u, p)));
        OPS.put("WDTDXQ", p -> withUser(p, u -> myTeam(u, p.get("id"))));
        OPS.put("SQJR", p -> withUser(p, u -> join(u, p.get("id"))));
        OPS.put("TCTD", p -> withUser(p, u -> quit(u, p.get("id"))));
        OPS.put("TSTD", p -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : find("teams", p, "teamname")) out.add(team(t));
            return list(out, p);
        });
        OPS.put("TSTDXQ", p -> {
            JSONObject t = row("teams", "teamid", p.get("id"));
            return t == null ? fail("团队不存在") : ok("获取成功").fluentPut("showlist", team(t));
        });
        OPS.put("ZYZTZ", p -> withUser(p, u -> list(find("volnotices", p, null, "username"), p)));
        OPS.put("ZYZSCTZ", p -> withUser(p, u -> {
            JSONObject n = mine("volnotices", p.get("id"), u);
            if (n == null) return fail("通知不存在");
            table("volnotices").remove(n);
            return ok("删除成功");
        }));
        // a personal notification's detail, else the public ones'
        Function<Map<String, String>, JSONObject> notices = OPS.get("TZXQ");
        OPS.put("TZXQ", p -> row("volnotices", "id", p.get("id")) != null
                ? detail("volnotices", "id", p.get("id"), null) : notices.apply(p));
        OPS.put("SQZM", p -> withUser(p, u -> certificate(u, JSON.parseObject(p.get("data")))));
    }

    static JSONObject withUser(Map<String, String> p, Function<JSONObject, JSONObject> op) {
        JSONObject u = user(p);
        return u == null ? fail(LOGIN) : op.apply(u);
    }

    /** The row of a table with this id that belongs to the user, else null. */
    static JSONObject mine(String table, String id, JSONObject u) {
        JSONObject r = row(table, "id", id);
        return r != null && u.getString("username").equals(r.getString("username")) ? r : null;
    }

    static boolean rated(JSONObject join) {
        return "Y".equals(join.getString("ifvolpj"));
    }

    /** 我的项目: the user's joins by project title (key), project start day within stime..etime, rated (pj Y/N). */
    static JSONObject myProjects(JSONObject u, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        String key = p.get("key"), pj = p.get("pj");
        for (JSONObject j : table("joins")) {
            JSONObject pr = row("projects", "projectid", j.getString("projectid"));
            if (pr == null || !u.getString("username").equals(j.getString("username"))) continue;
            LocalDate day = LocalDate.parse(pr.getString("starttime").substring(0, 10));
            if (!empty(key) && !pr.getString("projecttitle").contains(key)) continue;
            if (!empty(p.get("stime")) && day.isBefore(LocalDate.parse(p.get("stime"), DAY))) continue;
            if (!empty(p.get("etime")) && day.isAfter(LocalDate.parse(p.get("etime"), DAY))) continue;
            if (!empty(pj) && rated(j) != "Y".equals(pj)) continue;
            out.add(new JSONObject(true).fluentPut("id", j.getString("id"))
                    .fluentPut("projecttitle", pr.getString("projecttitle"))
                    .fluentPut("servicetimes", j.getString("servicetimes"))
                    .fluentPut("ifpj", rated(j) ? "已评价" : "未评价"));
        }
        return list(out, p);
    }

    /** 我的项目详情: the project with the user's check-in/out and both ratings; unrated: the criteria to rate. */
    static JSONObject myProject(JSONObject u, Map<String, String> p) {
        JSONObject j = mine("joins", p.get("id"), u);
        if (j == null) return fail("项目不存在");
        JSONObject pr = row("projects", "projectid", j.getString("projectid"));
        JSONObject r = ok("获取成功");
        for (String f : new String[] {"projecttitle", "areacode", "projecttime", "address", "volnum"}) {
            r.put(f, pr.getString(f));
        }
        for (String f : new String[] {"stime", "etime", "servicetimes", "volpjcontent", "teampjcontent"}) {
            r.put(f, j.getString(f));
        }
        r.put("ifvolpj", rated(j) ? "Y" : "N");
        r.put("ifteampj", "Y".equals(j.getString("ifteampj")) ? "Y" : "N");
        r.put("volpjlist", rated(j) ? j.getJSONArray("volpjlist") : table("pjtypes"));
        return r;
    }

    /** VOLPJ data {id, content, showlist:[{code: criterion, type: score}]}: kept as volpjlist [{type: criterion, code: score}]. */
    static JSONObject rate(JSONObject u, JSONObject data) {
        JSONObject j = mine("joins", data.getString("id"), u);
        if (j == null) return fail("项目不存在");
        if (rated(j)) return fail("您已评价过该项目");
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("showlist")) {
            JSONObject s = (JSONObject) o;
            list.add(new JSONObject(true).fluentPut("type", row("pjtypes", "code", s.getString("code")).getString("type"))
                    .fluentPut("code", s.getString("type")));
        }
        j.put("ifvolpj", "Y");
        j.put("volpjcontent", data.getString("content"));
        j.put("volpjlist", list);
        j.put("pjtime", LocalDateTime.now().format(MINUTE));
        return ok("评价成功");
    }

    /** A team row as the app may see it (no manager login), with its member count. */
    static JSONObject team(JSONObject t) {
        JSONObject r = new JSONObject(true);
        r.putAll(t);
        r.remove("username");
        r.remove("password");
        int n = 0;
        for (JSONObject m : table("members")) {
            if (t.getString("teamid").equals(m.getString("teamid")) && !"0".equals(m.getString("status"))) n++;
        }
        return r.fluentPut("volcount", String.valueOf(n));
    }

    static JSONObject member(JSONObject u, String teamid) {
        for (JSONObject m : table("members")) {
            if (m.getString("teamid").equals(teamid) && m.getString("username").equals(u.getString("username"))) return m;
        }
        return null;
    }

    /** 我的团队: the teams the user belongs to or applied to, status as JTBM 04's label. */
    static JSONObject myTeams(JSONObject u, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : find("members", p, null, "username")) {
            JSONObject t = row("teams", "teamid", m.getString("teamid"));
            if (!empty(p.get("key")) && !t.getString("teamname").contains(p.get("key"))) continue;
            String status = m.getString("status");
            for (JSONObject c : codes("04")) {
                if (c.getString("code").equals(status)) status = c.getString("type");
            }
            out.add(new JSONObject(true).fluentPut("id", t.getString("teamid")).fluentPut("teamname", t.getString("teamname"))
                    .fluentPut("status", status).fluentPut("areacode", t.getString("areacode")));
        }
        return list(out, p);
    }

    /**
     * 我的团队详情: mystatus "1" (member or applying: may quit), "3" (not in it: may join), "2" (applied to leave);
     * teamappraise = the volunteers' ratings of the team's projects.
     */
    static JSONObject myTeam(JSONObject u, String id) {
        JSONObject t = row("teams", "teamid", id);
        if (t == null) return fail("团队不存在");
        JSONObject m = member(u, id);
        String my = m == null ? "3" : "2".equals(m.getString("status")) ? "2" : "1";
        JSONArray appraise = new JSONArray();
        for (JSONObject j : table("joins")) {
            JSONObject pr = row("projects", "projectid", j.getString("projectid"));
            if (!rated(j) || pr == null || !id.equals(pr.getString("teamid"))) continue;
            JSONObject v = row("users", "username", j.getString("username"));
            appraise.add(new JSONObject(true).fluentPut("volpic", v == null ? "" : v.getString("pic"))
                    .fluentPut("volname", j.getString("volname")).fluentPut("projecttitle", pr.getString("projecttitle"))
                    .fluentPut("pjcontent", j.getString("volpjcontent")).fluentPut("pjtime", j.getString("pjtime"))
                    .fluentPut("showlist", j.getJSONArray("volpjlist")));
        }
        return ok("获取成功").fluentPutAll(team(t)).fluentPut("mystatus", my).fluentPut("teamappraise", appraise);
    }

    /** 申请加入: a members row with status "0" for the team manager to approve. */
    static JSONObject join(JSONObject u, String id) {
        if (row("teams", "teamid", id) == null) return fail("团队不存在");
        JSONObject m = member(u, id);
        if (m != null) return fail("0".equals(m.getString("status")) ? "您已申请加入该团队，请等待审核" : "您已是该团队成员");
        int next = 0;
        for (JSONObject r : table("members")) next = Math.max(next, r.getIntValue("id"));
        table("members").add(new JSONObject(true).fluentPut("id", String.valueOf(next + 1)).fluentPut("teamid", id)
                .fluentPut("username", u.getString("username")).fluentPut("status", "0"));
        return ok("申请已提交，请等待团队审核");
    }

    /** 退出团队: an application is withdrawn; a member applies to leave (status "2") for the team manager to approve. */
    static JSONObject quit(JSONObject u, String id) {
        JSONObject m = member(u, id);
        if (m == null) return fail("您不是该团队成员");
        switch (m.getString("status")) {
            case "0":
                table("members").remove(m);
                return ok("已撤回加入申请");
            case "1":
                m.put("status", "2");
                return ok("退出申请已提交，请等待团队审核");
            default:
                return fail("您已申请退出，请等待审核");
        }
    }

    /** 申请服务证明 data {stime, etime, email, remark}: kept in certificates. */
    static JSONObject certificate(JSONObject u, JSONObject data) {
        if (data.getString("stime").compareTo(data.getString("etime")) > 0) return fail("开始时间不能晚于结束时间");
        table("certificates").add(new JSONObject(true).fluentPut("username", u.getString("username"))
                .fluentPut("name", u.getString("name")).fluentPutAll(data)
                .fluentPut("time", LocalDateTime.now().format(MINUTE)));
        return ok("申请已提交，证明将发送至您的邮箱");
    }
}
