package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 爱心企业: service types (lctypes, codes 3/6/9 chars), companies (with their manager's login), a company's own
 * service types (servicetypes), discounts by volunteer star (discounts), volunteers' open help requests (helps,
 * status "0" open / "1" done) and the service records the managers store (records).
 * A scanned volunteer id (vid) is the volunteer's volcode in users.
 */
class LoveCompanyOps {

    static void register() {
        // 服务类别 FWLX: level 1 = 3-char codes; level 2/3 = the children of code
        ApiServer.OPS.put("FWLX", p -> {
            int len = 3 * Integer.parseInt(p.get("type"));
            String parent = p.get("code") == null ? "" : p.get("code");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : ApiServer.table("lctypes")) {
                if (t.getString("code").length() == len && t.getString("code").startsWith(parent)) out.add(t);
            }
            return ApiServer.list(out, null);
        });
        ApiServer.OPS.put("FWLXLB", p -> ApiServer.list(ApiServer.find("lctypes", p, "type"), p));
        // 爱心企业列表 AX: name contains key; one of the company's service codes lies under code
        ApiServer.OPS.put("AX", p -> {
            List<JSONObject> out = new ArrayList<>();
            String code = p.get("code") == null ? "" : p.get("code");
            for (JSONObject c : ApiServer.find("companies", p, "name")) {
                for (String own : c.getString("codes").split(",")) {
                    if (own.startsWith(code)) {
                        out.add(company(c));
                        break;
                    }
                }
            }
            return ApiServer.list(out, p);
        });
        ApiServer.OPS.put("AXDT", p -> {
            JSONObject c = ApiServer.row("companies", "id", p.get("eid"));
            return c == null ? ApiServer.fail("企业不存在")
                    : ApiServer.ok("获取成功").fluentPut("tag", c.getString("tag")).fluentPut("showlist", company(c));
        });
        ApiServer.OPS.put("ASIN", p -> {
            JSONObject c = manager(p);
            return c == null ? ApiServer.fail("用户名或密码错误")
                    : ApiServer.ok("登录成功").fluentPut("enterprisename", c.getString("name"))
                            .fluentPut("workername", c.getString("workername"));
        });
        ApiServer.OPS.put("ST", p -> withManager(p, c -> ApiServer.list(rows("servicetypes", c), null)));
        ApiServer.OPS.put("READ", p -> withManager(p, c -> {
            JSONObject v = ApiServer.row("users", "volcode", p.get("vid"));
            if (v == null) return ApiServer.fail("没有编号为" + p.get("vid") + "的志愿者");
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject h : rows("helps", c)) {
                if (h.getString("vid").equals(p.get("vid")) && "0".equals(h.getString("status"))) open.add(h);
            }
            if (open.size() > 1) return ApiServer.ok("请选择求助记录").fluentPut("tag", "3").fluentPut("showlist", open);
            return discountInfo(c, v, open.isEmpty() ? null : open.get(0));
        }));
        ApiServer.OPS.put("READD", p -> withManager(p, c -> {
            JSONObject h = ApiServer.row("helps", "transactionid", p.get("tid"));
            if (h == null || !c.getString("id").equals(h.getString("eid"))) return ApiServer.fail("求助记录不存在");
            return discountInfo(c, ApiServer.row("users", "volcode", h.getString("vid")), h);
        }));
        // 提交服务记录 RECORD: stores the record, closes the help request it answers
        ApiServer.OPS.put("RECORD", p -> withManager(p, c -> {
            JSONObject v = ApiServer.row("users", "volcode", p.get("vid"));
            if (v == null) return ApiServer.fail("没有编号为" + p.get("vid") + "的志愿者");
            JSONObject d = null;
            for (JSONObject x : discounts(c, v)) {
                if (x.getString("code").equals(p.get("discount"))) d = x;
            }
            if (d == null) return ApiServer.fail("该志愿者不能享受此折扣");
            BigDecimal money = new BigDecimal(p.get("money"));
            BigDecimal zh = money.multiply(new BigDecimal(d.getString("code"))).divide(BigDecimal.TEN).setScale(2, BigDecimal.ROUND_HALF_UP);
            List<JSONObject> records = ApiServer.table("records");
            records.add(new JSONObject(true).fluentPut("id", String.valueOf(records.size() + 1))
                    .fluentPut("eid", c.getString("id")).fluentPut("worker", c.getString("username"))
                    .fluentPut("vid", p.get("vid")).fluentPut("volname", v.getString("name"))
                    .fluentPut("volstar", v.getString("servicestar")).fluentPut("type", p.get("type"))
                    .fluentPut("content", p.get("content")).fluentPut("yjmoney", p.get("money"))
                    .fluentPut("discount", d.getString("name")).fluentPut("zhmoney", plain(zh))
                    .fluentPut("rlmoney", plain(money.subtract(zh)))
                    .fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                    .fluentPut("volpj", "").fluentPut("pjtime", "").fluentPut("tid", p.get("tid")));
            JSONObject h = ApiServer.row("helps", "transactionid", p.get("tid"));
            if (h != null) h.put("status", "1");
            return ApiServer.ok("服务记录已保存");
        }));
        // 服务统计 REP: the company's records from stime to etime (yyyy-M-d, either may be empty) of type
        ApiServer.OPS.put("REP", p -> withManager(p, c -> {
            List<JSONObject> out = new ArrayList<>();
            BigDecimal yj = BigDecimal.ZERO, rl = BigDecimal.ZERO;
            for (JSONObject r : rows("records", c)) {
                String day = day(r.getString("time"));
                if (!ApiServer.empty(p.get("stime")) && day.compareTo(day(p.get("stime"))) < 0) continue;
                if (!ApiServer.empty(p.get("etime")) && day.compareTo(day(p.get("etime"))) > 0) continue;
                if (!ApiServer.empty(p.get("type")) && !p.get("type").equals(r.getString("type"))) continue;
                out.add(new JSONObject(true).fluentPut("id", r.getString("id")).fluentPut("time", r.getString("time"))
                        .fluentPut("type", typeName(c, r.getString("type"))).fluentPut("content", r.getString("content")));
                yj = yj.add(new BigDecimal(r.getString("yjmoney")));
                rl = rl.add(new BigDecimal(r.getString("rlmoney")));
            }
            return ApiServer.list(out, null).fluentPut("report",
                    "共" + out.size() + "次服务，原价合计" + plain(yj) + "元，让利合计" + plain(rl) + "元");
        }));
        ApiServer.OPS.put("RDET", p -> withManager(p, c -> {
            JSONObject r = ApiServer.row("records", "id", p.get("id"));
            if (r == null || !c.getString("id").equals(r.getString("eid"))) return ApiServer.fail("记录不存在");
            JSONObject d = new JSONObject(true).fluentPutAll(r).fluentPut("type", typeName(c, r.getString("type")))
                    .fluentPut("enterprisename", c.getString("name")).fluentPut("workername", c.getString("workername"));
            return ApiServer.ok("获取成功").fluentPut("showlist", d);
        }));
    }

    /** A company as the app reads it: without its manager's login and service codes. */
    static JSONObject company(JSONObject c) {
        JSONObject o = new JSONObject(true).fluentPutAll(c);
        o.remove("username");
        o.remove("password");
        o.remove("codes");
        return o;
    }

    /** The company whose manager login p.username / MD5 p.pw gives, else null. */
    static JSONObject manager(Map<String, String> p) {
        JSONObject c = ApiServer.row("companies", "username", p.get("username"));
        return c != null && ApiServer.md5(c.getString("password")).equals(p.get("pw")) ? c : null;
    }

    static JSONObject withManager(Map<String, String> p, java.util.function.Function<JSONObject, JSONObject> f) {
        JSONObject c = manager(p);
        return c == null ? ApiServer.fail("请重新登录") : f.apply(c);
    }

    /** The rows of a table that belong to company c (field eid). */
    static List<JSONObject> rows(String table, JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : ApiServer.table(table)) {
            if (c.getString("id").equals(r.getString("eid"))) out.add(r);
        }
        return out;
    }

    /** The company's discounts that the volunteer's star reaches. */
    static List<JSONObject> discounts(JSONObject c, JSONObject v) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : rows("discounts", c)) {
            if (Integer.parseInt(d.getString("star")) <= Integer.parseInt(v.getString("servicestar"))) out.add(d);
        }
        return out;
    }

    /** READ/READD's answer: tag "2" with the help request h, tag "1" without one. */
    static JSONObject discountInfo(JSONObject c, JSONObject v, JSONObject h) {
        JSONObject r = ApiServer.ok("获取成功").fluentPut("tag", h == null ? "1" : "2")
                .fluentPut("volname", v.getString("name")).fluentPut("volstar", v.getString("servicestar"))
                .fluentPut("discountlist", discounts(c, v));
        if (h != null) {
            r.fluentPut("transactionid", h.getString("transactionid")).fluentPut("helptime", h.getString("helptime"))
                    .fluentPut("helpcontent", h.getString("helpcontent")).fluentPut("called", h.getString("called"))
                    .fluentPut("servicetype", h.getString("servicetype"));
        }
        return r;
    }

    static String typeName(JSONObject c, String code) {
        for (JSONObject t : rows("servicetypes", c)) {
            if (t.getString("code").equals(code)) return t.getString("type");
        }
        return code;
    }

    /** 190.00 -> "190", 127.50 -> "127.5" */
    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /** "2024-5-9" or "2024-05-09 10:00" -> "2024-05-09", for comparing days. */
    static String day(String s) {
        String[] d = s.split(" ")[0].split("-");
        return String.format("%s-%02d-%02d", d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]));
    }
}
