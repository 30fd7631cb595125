package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Volunteer account: register (with its lists and uploads), logout, passwords, profile changes. */
class AccountOps {

    static void register() {
        ApiServer.OPS.put("ZYZZX", p -> ApiServer.user(p) == null ? ApiServer.fail("用户名或密码错误") : ApiServer.ok("退出成功"));
        ApiServer.OPS.put("ZHMM", AccountOps::findPassword);
        ApiServer.OPS.put("SSSQ", AccountOps::areas);
        ApiServer.OPS.put("SSTD", p -> ApiServer.list(teams(ApiServer.find("teams", p, "teamname")), p));
        ApiServer.OPS.put("WJSC", p -> ApiServer.empty(p.get("source")) ? ApiServer.fail("请选择要上传的文件")
                : ApiServer.ok(ApiServer.fileUrl(p.get("source"))));
        ApiServer.OPS.put("REG", AccountOps::registerVolunteer);
        ApiServer.OPS.put("ZYZXG", AccountOps::change);
        ApiServer.OPS.put("XGMM", AccountOps::changePassword);
    }

    // 找回密码 ZHMM: the password goes by SMS (kept in the sms table) to the registered mobile
    static JSONObject findPassword(Map<String, String> p) {
        JSONObject u = ApiServer.row("users", "mobile", p.get("mobile"));
        if (u == null) return ApiServer.fail("该手机号码未注册");
        ApiServer.table("sms").add(new JSONObject(true).fluentPut("mobile", u.getString("mobile"))
                .fluentPut("content", "您的志愿者账号" + u.getString("username") + "的密码为" + u.getString("password")));
        return ApiServer.ok("密码已发送至您的手机，请注意查收");
    }

    // 所属社区 SSSQ: type 1 the districts (areas), type 2 / 3 the streets / communities (regions) under code
    static JSONObject areas(Map<String, String> p) {
        if ("1".equals(p.get("type"))) return ApiServer.list(ApiServer.table("areas"), null);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : ApiServer.table("regions")) {
            if (r.getString("parent").equals(p.get("code"))) out.add(r);
        }
        return ApiServer.list(out, null);
    }

    /** Team rows without their manager's login. */
    static List<JSONObject> teams(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            JSONObject t = (JSONObject) r.clone();
            t.remove("username");
            t.remove("password");
            out.add(t);
        }
        return out;
    }

    /** Name of a code in areas or regions ("" if none). */
    static String areaName(String code) {
        JSONObject r = ApiServer.row("regions", "code", code);
        if (r == null) r = ApiServer.row("areas", "code", code);
        return r == null ? "" : r.getString("type");
    }

    // 注册 REG: data = {username, pw (plain), name, zzmm, zjlx, zjhm, mobile, areacode (community), teamcode, zjz, qsz}
    static JSONObject registerVolunteer(Map<String, String> p) {
        JSONObject d = JSON.parseObject(p.get("data"));
        if (d == null || ApiServer.empty(d.getString("username")) || ApiServer.empty(d.getString("pw"))) {
            return ApiServer.fail("请输入用户名和密码");
        }
        if (ApiServer.row("users", "username", d.getString("username")) != null) return ApiServer.fail("用户名已存在");
        JSONObject sq = ApiServer.row("regions", "code", d.getString("areacode"));
        if (sq == null) return ApiServer.fail("请选择社区");
        String jd = sq.getString("parent");
        List<JSONObject> users = ApiServer.table("users");
        JSONObject u = new JSONObject(true).fluentPut("username", d.getString("username"))
                .fluentPut("password", d.getString("pw")).fluentPut("name", d.getString("name")).fluentPut("sex", "")
                .fluentPut("idcardnum", d.getString("zjhm")).fluentPut("mobile", d.getString("mobile")).fluentPut("email", "")
                .fluentPut("areacode", areaName(ApiServer.row("regions", "code", jd).getString("parent")) + areaName(jd)
                        + sq.getString("type"))
                .fluentPut("volcode", String.format("V%04d", users.size() + 1)).fluentPut("pic", "")
                .fluentPut("qrcode", ApiServer.fileUrl("qrcode.png")).fluentPut("servicetimes", "0")
                .fluentPut("servicecount", "0").fluentPut("servicestar", "0").fluentPut("nextstar", "2")
                .fluentPut("isdy", "1".equals(d.getString("zzmm")) ? "Y" : "N").fluentPut("inteam", "")
                .fluentPut("jgTag", "vol_" + d.getString("username")).fluentPut("zzmm", d.getString("zzmm"))
                .fluentPut("zjlx", d.getString("zjlx")).fluentPut("zjz", file(d.getString("zjz")))
                .fluentPut("qsz", file(d.getString("qsz")));
        users.add(u);
        // the chosen team gets the new volunteer's application to join
        JSONObject team = ApiServer.row("teams", "teamcode", d.getString("teamcode"));
        if (team != null) {
            List<JSONObject> members = ApiServer.table("members");
            members.add(new JSONObject(true).fluentPut("id", String.valueOf(members.size() + 1))
                    .fluentPut("teamid", team.getString("teamid")).fluentPut("username", u.getString("username"))
                    .fluentPut("status", "0"));
        }
        return ApiServer.ok("注册成功");
    }

    /** An uploaded file's URL from the name the app sends ("" for none). */
    static String file(String name) {
        return ApiServer.empty(name) ? "" : ApiServer.fileUrl(name);
    }

    static final String[] FIELDS = {"name", "sex", "idcardnum", "mobile", "email", "pic"};

    // 修改资料 ZYZXG: type 1 name, 2 sex, 3 ID number, 4 mobile, 5 e-mail, 6 avatar (an uploaded file's name)
    static JSONObject change(Map<String, String> p) {
        JSONObject u = ApiServer.user(p);
        if (u == null) return ApiServer.fail("用户名或密码错误");
        int type = "123456".indexOf(String.valueOf(p.get("type")));
        if (type < 0 || String.valueOf(p.get("type")).length() != 1) return ApiServer.fail("修改类型错误");
        String value = p.get("value") == null ? "" : p.get("value");
        u.put(FIELDS[type], type == 5 ? file(value) : value);
        return ApiServer.ok("修改成功");
    }

    // 修改密码 XGMM: oldpw / newpw in plain text
    static JSONObject changePassword(Map<String, String> p) {
        JSONObject u = ApiServer.user(p);
        if (u == null) return ApiServer.fail("用户名或密码错误");
        if (!u.getString("password").equals(p.get("oldpw"))) return ApiServer.fail("原密码不正确");
        if (ApiServer.empty(p.get("newpw"))) return ApiServer.fail("请输入新密码");
        u.put("password", p.get("newpw"));
        return ApiServer.ok("密码修改成功");
    }
}
