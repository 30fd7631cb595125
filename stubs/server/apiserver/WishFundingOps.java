package apiserver;

import static apiserver.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 微心愿 (WXY*), 公益众筹 (GYZC*) and 公益创投 (GYCT*): rows of units, wishes, funds and ventures; claims, donations
 * and subscriptions are kept in wishclaims, donations and ventureclaims and change the rows they are for; each row's
 * page (files/wish<id>.html, fund<id>.html, venture<id>.html) is made from it.
 */
class WishFundingOps {

    static void register() {
        PAGES.put("wish", id -> rowPage(row("wishes", "id", id), "wish", "心愿人：", "xyr", "发起人：", "fqr",
                "截止时间：", "endtime", "状态：", "status"));
        PAGES.put("fund", id -> rowPage(row("funds", "id", id), "title", "目标金额（元）：", "target",
                "已筹金额（元）：", "raised", "筹款进度：", "ckjd", "捐款人数：", "jkrs"));
        PAGES.put("venture", id -> rowPage(row("ventures", "id", id), "projectname", "发起方：", "fqr", "申请额度：", "amount",
                "已认购（元）：", "raised", "截止时间：", "endtime", "状态：", "status"));
        OPS.put("WXYDW", p -> list(find("units", p, null, "area"), null));
        OPS.put("WXY", p -> list(filter("wishes", p, "wish", "status", "state", "area", "area", "unit", "unit"), p));
        OPS.put("WXYXQ", p -> page("wishes", p, "心愿不存在"));
        OPS.put("WXYRLNEW", p -> claimWish(p, p.get("name")));
        OPS.put("WXYRL", p -> {
            JSONObject u = user(p);
            return u == null ? fail("用户名或密码错误") : claimWish(p, u.getString("name"));
        });
        OPS.put("GYZC", p -> list(find("funds", p, "title", "type", "status"), p));
        OPS.put("GYZCXQ", p -> page("funds", p, "众筹项目不存在"));
        OPS.put("GYZCJK", WishFundingOps::donate);
        OPS.put("GYCT", p -> list(filter("ventures", p, "projectname", "status", "state", "amount", "amountcode"), p));
        OPS.put("GYCTXQ", p -> page("ventures", p, "创投项目不存在"));
        OPS.put("GYCT_ZYZ", p -> {
            JSONObject u = user(p);
            return u == null ? fail("用户名或密码错误") : subscribe(p, "1", u.getString("name"));
        });
        OPS.put("GYCT_TD", p -> {
            JSONObject t = row("teams", "username", p.get("username"));
            boolean in = t != null && md5(t.getString("password")).equals(p.get("pw"));
            return in ? subscribe(p, "2", t.getString("teamname")) : fail("用户名或密码错误");
        });
    }

    /** A detail answer: the row's page (url) and whether it takes a claim (button "Y"); the row's own status stays out. */
    static JSONObject page(String name, Map<String, String> p, String missing) {
        JSONObject r = row(name, "id", p.get("id"));
        return r == null ? fail(missing) : ok("获取成功").fluentPut("url", r.get("url")).fluentPut("button", r.get("button"));
    }

    /** Rows whose keyField contains p.key and, for each (param, field) pair, whose field equals p's non-empty param. */
    static List<JSONObject> filter(String name, Map<String, String> p, String keyField, String... pairs) {
        List<JSONObject> out = new ArrayList<>();
        rows:
        for (JSONObject r : find(name, p, keyField)) {
            for (int i = 0; i < pairs.length; i += 2) {
                String v = p.get(pairs[i]);
                if (!empty(v) && !v.equals(r.getString(pairs[i + 1]))) continue rows;
            }
            out.add(r);
        }
        return out;
    }

    static double amount(Map<String, String> p) {
        try {
            return Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // 认领心愿 (WXYRLNEW by name/phone/idcard, WXYRL as a volunteer): the wish becomes 已认领 (JTBM 08 "2")
    static JSONObject claimWish(Map<String, String> p, String name) {
        JSONObject w = row("wishes", "id", p.get("id"));
        if (w == null) return fail("心愿不存在");
        if (!"Y".equals(w.getString("button"))) return fail("该心愿已被认领");
        w.fluentPut("state", "2").fluentPut("status", codes("08").get(1).getString("type")).put("button", "N");
        table("wishclaims").add(new JSONObject(true).fluentPut("id", w.getString("id")).fluentPut("name", name)
                .fluentPut("username", p.get("username")).fluentPut("linkphone", p.get("linkphone"))
                .fluentPut("idcard", p.get("idcard")).fluentPut("remark", p.get("remark")));
        return ok("认领成功，工作人员会尽快与您联系");
    }

    // 众筹捐款 GYZCJK: adds to the fund's total and donor count; a fund that reaches its target ends ("99")
    static JSONObject donate(Map<String, String> p) {
        JSONObject f = row("funds", "id", p.get("id"));
        if (f == null) return fail("众筹项目不存在");
        if (!"Y".equals(f.getString("button"))) return fail("该项目筹款已结束");
        double amount = amount(p);
        if (amount <= 0) return fail("请输入正确的捐款金额");
        double raised = f.getDoubleValue("raised") + amount, target = f.getDoubleValue("target");
        f.fluentPut("raised", raised).fluentPut("jkrs", String.valueOf(f.getIntValue("jkrs") + 1))
                .put("ckjd", (int) Math.min(100, raised * 100 / target) + "%");
        if (raised >= target) f.fluentPut("status", "99").put("button", "N");
        table("donations").add(new JSONObject(true).fluentPut("id", f.getString("id")).fluentPut("name", p.get("name"))
                .fluentPut("linkphone", p.get("linkphone")).fluentPut("amount", p.get("amount"))
                .fluentPut("paytype", p.get("paytype")));
        return ok("捐款成功，感谢您的爱心");
    }

    // 创投认购 GYCT_ZYZ (role 1) / GYCT_TD (role 2): a venture whose target is reached ends (JTBM 09 "2")
    static JSONObject subscribe(Map<String, String> p, String role, String name) {
        JSONObject v = row("ventures", "id", p.get("id"));
        if (v == null) return fail("创投项目不存在");
        if (!"Y".equals(v.getString("button"))) return fail("该项目认购已结束");
        double amount = amount(p);
        if (amount <= 0) return fail("请输入正确的认购金额");
        double raised = v.getDoubleValue("raised") + amount;
        v.put("raised", raised);
        if (raised >= v.getDoubleValue("target")) {
            v.fluentPut("state", "2").fluentPut("status", codes("09").get(1).getString("type")).put("button", "N");
        }
        table("ventureclaims").add(new JSONObject(true).fluentPut("id", v.getString("id")).fluentPut("role", role)
                .fluentPut("username", p.get("username")).fluentPut("name", name)
                .fluentPut("amount", p.get("amount")).fluentPut("linkphone", p.get("linkphone")));
        return ok("认购成功，感谢您的支持");
    }
}
