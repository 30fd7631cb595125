/*
 * Registers the team manager optypes. All of them except TZXQ go through withTeam, which finds the
 * teams row by username and compares the MD5 of its stored password with pw. Handlers change the
 * shared in-memory tables in place: check-out in clock adds the hours to the joins row, the
 * volunteer's users row and the teams row; review changes a members row's status or removes the
 * row; publish appends a projects row numbered one past the largest projectid. Like PersonOps,
 * this wraps the TZXQ handler present when register runs, so the order of the register calls
 * decides which notice table is tried first.
 */
package apiserver;

import static apiserver.ApiServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Team manager's optypes (服务计时 / 团队管理): login by the teams row's username/password, the team's projects and
 * their joiners (joins), check-in/out, members (members: status "0" applied to join, "1" member, "2" applied to
 * leave), team notifications (teamnotices) and clothing requests (clothes).
 */
class TeamOps {

    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register() {
        OPS.put("TDDL", p -> withTeam(p, t -> ok("登录成功").fluentPutAll(t).fluentPut("password", null)
                .fluentPut("volcount", PersonOps.team(t).getString("volcount"))));
        OPS.put("TDZX", p -> withTeam(p, t -> ok("退出成功")));
        OPS.put("TDXG", p -> withTeam(p, t -> update(t, p)));
        OPS.put("FBXM", p -> withTeam(p, t -> publish(t, JSON.parseObject(p.get("data")))));
        OPS.put("XMGL", p -> withTeam(p, t -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : find("projects", p, "projecttitle")) {
                if (r.getString("teamid").equals(t.getString("teamid"))) {
                    out.add(new JSONObject(true).fluentPutAll(r).fluentPut("status", label("06", r.getString("status"))));
                }
            }
            return list(out, p);
        }));
        OPS.put("XMXQ", p -> withTeam(p, t -> project(t, p.get("id")) == null ? fail("项目不存在")
                : new JSONObject(true).fluentPutAll(project(t, p.get("id"))).fluentPutAll(ok("获取成功"))));
        OPS.put("XMCYZ", p -> withTeam(p, t -> joiners(t, JSON.parseObject(p.get("data")))));
        OPS.put("CYZXQ", p -> withTeam(p, t -> join(t, p.get("id")) == null ? fail("参与记录不存在")
                : evaluation(ok("获取成功"), join(t, p.get("id")))));
        OPS.put("TDPJ", p -> withTeam(p, t -> evaluate(t, JSON.parseObject(p.get("data")))));
        OPS.put("QD", p -> withTeam(p, t -> clock(t, p, false)));
        OPS.put("JS", p -> withTeam(p, t -> clock(t, p, true)));
        OPS.put("TDCY", p -> withTeam(p, t -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : members(t, p.get("status"))) {
                JSONObject u = row("users", "username", m.getString("username"));
                if (!empty(p.get("key")) && !u.getString("name").contains(p.get("key"))) continue;
                if (!empty(p.get("star")) && !p.get("star").equals(u.getString("servicestar"))) continue;
                out.add(new JSONObject(true).fluentPut("id", m.getString("id")).fluentPut("name", u.getString("name"))
                        .fluentPut("volcode", u.getString("volcode")).fluentPut("status", label("04", m.getString("status"))));
            }
            return list(out, p);
        }));
        OPS.put("CYXQ", p -> withTeam(p, t -> {
            JSONObject m = member(t, p.get("id"));
            if (m == null) return fail("成员不存在");
            JSONObject r = ok("获取成功").fluentPutAll(row("users", "username", m.getString("username")));
            r.remove("password");
            return r.fluentPut("id", m.getString("id")).fluentPut("linkphone", r.getString("mobile"))
                    .fluentPut("jrbutton", "0".equals(m.getString("status")) ? "Y" : "N")
                    .fluentPut("tcbutton", "2".equals(m.getString("status")) ? "Y" : "N");
        }));
        // 加入审核: 同意成为成员，不同意删除申请；退出审核: 同意删除成员，不同意仍为成员
        OPS.put("JRSH", p -> withTeam(p, t -> review(t, p, "0", "1")));
        OPS.put("TCSH", p -> withTeam(p, t -> review(t, p, "2", null)));
        OPS.put("TDTZ", p -> withTeam(p, t -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject n : table("teamnotices")) {
                if (n.getString("teamid").equals(t.getString("teamid"))) out.add(n);
            }
            return list(out, p);
        }));
        OPS.put("TDSCTZ", p -> withTeam(p, t -> {
            JSONObject n = row("teamnotices", "id", p.get("id"));
            if (n == null || !n.getString("teamid").equals(t.getString("teamid"))) return fail("通知不存在");
            table("teamnotices").remove(n);
            return ok("删除成功");
        }));
        Function<Map<String, String>, JSONObject> notice = OPS.get("TZXQ");
        OPS.put("TZXQ", p -> row("teamnotices", "id", p.get("id")) != null
                ? detail("teamnotices", "id", p.get("id"), null) : notice.apply(p));
        OPS.put("SQFZ", p -> withTeam(p, t -> {
            table("clothes").add(JSON.parseObject(p.get("data")).fluentPut("teamid", t.getString("teamid")));
            return ok("申请已提交");
        }));
    }

    /** Runs op with the teams row whose username and MD5(password) match, else the login failure. */
    static JSONObject withTeam(Map<String, String> p, Function<JSONObject, JSONObject> op) {
        JSONObject t = row("teams", "username", p.get("username"));
        if (t == null || !md5(t.getString("password")).equals(p.get("pw"))) return fail("用户名或密码错误");
        return op.apply(t);
    }

    static String label(String code, String value) {
        for (JSONObject c : codes(code)) {
            if (c.getString("code").equals(value)) return c.getString("type");
        }
        return value;
    }

    /** TDXG: type "1" name (not where admintype is "1"), "2" link man, "3" link phone, "4" address. */
    static JSONObject update(JSONObject t, Map<String, String> p) {
        String field = Map.of("1", "teamname", "2", "linkname", "3", "linkphone", "4", "teamaddress").get(p.get("type"));
        if (field == null || empty(p.get("value"))) return fail("修改内容不能为空");
        if ("1".equals(p.get("type")) && "1".equals(t.getString("admintype"))) return fail("无权修改团队名称");
        t.put(field, p.get("value"));
        return ok("修改成功");
    }

    static JSONObject project(JSONObject t, String id) {
        JSONObject r = row("projects", "projectid", id);
        return r != null && r.getString("teamid").equals(t.getString("teamid")) ? r : null;
    }

    /** The joins row of id, if its project is the team's. */
    static JSONObject join(JSONObject t, String id) {
        JSONObject j = row("joins", "id", id);
        return j != null && project(t, j.getString("projectid")) != null ? j : null;
    }

    static JSONObject member(JSONObject t, String id) {
        JSONObject m = row("members", "id", id);
        return m != null && m.getString("teamid").equals(t.getString("teamid")) ? m : null;
    }

    static List<JSONObject> members(JSONObject t, String status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : table("members")) {
            if (m.getString("teamid").equals(t.getString("teamid")) && (empty(status) || status.equals(m.getString("status")))) {
                out.add(m);
            }
        }
        return out;
    }

    static JSONObject publish(JSONObject t, JSONObject d) {
        int id = 0;
        for (JSONObject r : table("projects")) id = Math.max(id, Integer.parseInt(r.getString("projectid")));
        String area = "";
        for (JSONObject a : table("areas")) {
            if (a.getString("type").equals(t.getString("areacode"))) area = a.getString("code");
        }
        table("projects").add(new JSONObject(true).fluentPutAll(d).fluentPut("projectid", String.valueOf(id + 1))
                .fluentPut("teamid", t.getString("teamid")).fluentPut("status", "1").fluentPut("area", area)
                .fluentPut("projecttime", d.getString("starttime") + " 至 " + d.getString("endtime"))
                .fluentPut("projectaddress", d.getString("address")).fluentPut("phone", d.getString("linkphone"))
                .fluentPut("volnum", d.getString("zmrs")).fluentPut("lat", d.getString("latY"))
                .fluentPut("lng", d.getString("lngX")).fluentPut("button", "Y"));
        return ok("发布成功");
    }

    /** XMCYZ: the project's joins, by volunteer name/code, check-in date range (yyyy-M-d) and team rating Y/N. */
    static JSONObject joiners(JSONObject t, JSONObject d) {
        if (project(t, d.getString("id")) == null) return fail("项目不存在");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-M-d");
        String key = d.getString("key"), from = d.getString("stime"), to = d.getString("etime"), pj = d.getString("pj");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject j : table("joins")) {
            if (!j.getString("projectid").equals(d.getString("id"))) continue;
            if (!empty(key) && !(j.getString("volname") + j.getString("volcode")).contains(key)) continue;
            String ifpj = "Y".equals(j.getString("ifteampj")) ? "Y" : "N";
            if (!empty(pj) && !pj.equals(ifpj)) continue;
            if (!empty(from) || !empty(to)) {
                if (empty(j.getString("stime"))) continue;
                LocalDate in = LocalDate.parse(j.getString("stime").substring(0, 10));
                if (!empty(from) && in.isBefore(LocalDate.parse(from, day))) continue;
                if (!empty(to) && in.isAfter(LocalDate.parse(to, day))) continue;
            }
            out.add(new JSONObject(true).fluentPutAll(j).fluentPut("ifpj", ifpj));
        }
        return list(out, Map.of("page", d.getString("page")));
    }

    static JSONObject evaluate(JSONObject t, JSONObject d) {
        JSONObject j = join(t, d.getString("id"));
        if (j == null) return fail("参与记录不存在");
        if (empty(d.getString("content"))) return fail("请输入评价内容");
        j.fluentPut("ifteampj", "Y").fluentPut("teampjcontent", d.getString("content"));
        return evaluation(ok("评价成功"), j);
    }

    /** A joins row's evaluations; a rating not given yet is "N" (the screen reads "" as given). */
    static JSONObject evaluation(JSONObject r, JSONObject j) {
        return r.fluentPutAll(j).fluentPut("ifvolpj", "Y".equals(j.getString("ifvolpj")) ? "Y" : "N")
                .fluentPut("ifteampj", "Y".equals(j.getString("ifteampj")) ? "Y" : "N");
    }

    /** QD (check-in) / JS (check-out, with service text fw and satisfaction myd) of the volunteer vid (volcode). */
    static JSONObject clock(JSONObject t, Map<String, String> p, boolean out) {
        if (project(t, p.get("pid")) == null) return fail("项目不存在");
        JSONObject u = row("users", "volcode", p.get("vid"));
        if (u == null) return fail("二维码不是志愿者二维码");
        JSONObject j = null;
        for (JSONObject r : table("joins")) {
            if (r.getString("projectid").equals(p.get("pid")) && r.getString("username").equals(u.getString("username"))) j = r;
        }
        if (j == null) return fail(u.getString("name") + "未报名此项目");
        String now = LocalDateTime.now().format(MINUTES);
        JSONObject r = ok(out ? "签退成功" : "签到成功");
        if (out) {
            if (empty(j.getString("stime"))) return fail(u.getString("name") + "尚未签到");
            long min = Duration.between(LocalDateTime.parse(j.getString("stime"), MINUTES),
                    LocalDateTime.parse(now, MINUTES)).toMinutes();
            double hours = Math.round(min / 6.0) / 10.0;
            j.fluentPut("etime", now).fluentPut("servicetimes", String.valueOf(hours))
                    .fluentPut("fw", p.get("fw")).fluentPut("myd", p.get("myd"));
            // the volunteer's totals (ZYZ, CYXQ) and the team's (TDDL) take the time, the volunteer's count one more
            u.fluentPut("servicetimes", plus(u.getString("servicetimes"), hours))
                    .put("servicecount", String.valueOf(u.getIntValue("servicecount") + 1));
            t.put("servicetimes", plus(t.getString("servicetimes"), hours));
            r.put("jstime", now);
        } else {
            j.fluentPut("stime", now).fluentPut("etime", "");
        }
        return r.fluentPut("qdtime", j.getString("stime")).fluentPut("volname", j.getString("volname"))
                .fluentPut("volcode", j.getString("volcode"));
    }

    /** A total of hours (text, empty for none) with hours added, without trailing zeros. */
    static String plus(String total, double hours) {
        return new BigDecimal(empty(total) ? "0" : total).add(BigDecimal.valueOf(hours)).stripTrailingZeros().toPlainString();
    }

    /** JRSH / TCSH on a member in status from: agree "Y" sets status yes (null: removes), "N" does the other. */
    static JSONObject review(JSONObject t, Map<String, String> p, String from, String yes) {
        JSONObject m = member(t, p.get("id"));
        if (m == null || !from.equals(m.getString("status"))) return fail("没有待审核的申请");
        String to = "Y".equals(p.get("agree")) ? yes : (yes == null ? "1" : null);
        if (to == null) table("members").remove(m);
        else m.put("status", to);
        return ok("审核成功");
    }
}
