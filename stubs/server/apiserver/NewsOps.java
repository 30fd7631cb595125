package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** News, volunteer school, hall of fame (their pages made from the rows), rankings, consults and FAQ. */
class NewsOps {

    static void register() {
        ApiServer.PAGES.put("news", id -> ApiServer.rowPage(ApiServer.row("news", "id", id), "title", "发布时间：", "time", "", "content"));
        ApiServer.PAGES.put("train", id -> ApiServer.rowPage(ApiServer.row("trains", "id", id), "title", "发布时间：", "time", "", "content"));
        ApiServer.PAGES.put("famous", id -> ApiServer.rowPage(ApiServer.row("famous", "id", id), "title", "", "content"));
        ApiServer.OPS.put("NEWS", p -> ApiServer.list(ApiServer.find("news", p, "title", "type"), p));
        ApiServer.OPS.put("PXXX", p -> ApiServer.list(ApiServer.find("trains", p, "title", "type"), p));
        ApiServer.OPS.put("MRT", p -> ApiServer.list(ApiServer.find("famous", p, "title"), p));
        ApiServer.OPS.put("TDPH", p -> rank(ApiServer.table("teams"), "teamid", "teamname", p));
        ApiServer.OPS.put("ZYZPH", p -> rank(ApiServer.table("users"), "username", "name", p));
        ApiServer.OPS.put("ZXLB", NewsOps::consults);
        ApiServer.OPS.put("ZXXQ", p -> ApiServer.detail("consults", "id", p.get("id"), "咨询不存在"));
        ApiServer.OPS.put("WYZX", NewsOps::ask);
        ApiServer.OPS.put("FAQ", p -> ApiServer.list(ApiServer.find("faqs", p, "question"), p));
        ApiServer.OPS.put("FAQXQ", p -> ApiServer.detail("faqs", "id", p.get("id"), "问题不存在"));
    }

    /**
     * Rankings TDPH / ZYZPH: type "1" service time, "2" service count; isall "Y" in total, "N" this month. The
     * figures are the row's own (servicetimes, servicecount) or its rankfigures row's, highest first.
     */
    static JSONObject rank(List<JSONObject> rows, String idField, String nameField, Map<String, String> p) {
        String field = ("N".equals(p.get("isall")) ? "month" : "service") + ("2".equals(p.get("type")) ? "count" : "times");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            JSONObject f = ApiServer.row("rankfigures", idField, r.getString(idField));
            String v = f != null && f.containsKey(field) ? f.getString(field) : r.getString(field);
            out.add(new JSONObject(true).fluentPut("name", r.getString(nameField))
                    .fluentPut("value", v == null ? "0" : v).fluentPut("isdy", r.getString("isdy")));
        }
        out.sort((a, b) -> Double.compare(Double.parseDouble(b.getString("value")), Double.parseDouble(a.getString("value"))));
        for (int i = 0; i < out.size(); i++) out.get(i).put("rank", String.valueOf(i + 1));
        return ApiServer.list(out, p);
    }

    /** ZXLB: the public consults, or with username and pw the volunteer's own (id, question, reply; ZXXQ has the rest). */
    static JSONObject consults(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject u = ApiServer.user(p);
        if (p.containsKey("username") && u == null) return ApiServer.fail("用户名或密码错误");
        for (JSONObject r : ApiServer.find("consults", p, "helpcontent")) {
            if (u != null && !u.getString("username").equals(r.getString("username"))) continue;
            rows.add(new JSONObject(true).fluentPut("id", r.get("id")).fluentPut("helpcontent", r.get("helpcontent"))
                    .fluentPut("replycontent", r.get("replycontent")));
        }
        return ApiServer.list(rows, p);
    }

    /** WYZX: a new consult, newest first; a guest sends an empty username. */
    static JSONObject ask(Map<String, String> p) {
        String username = p.get("username") == null ? "" : p.get("username");
        if (!username.isEmpty() && ApiServer.user(p) == null) return ApiServer.fail("用户名或密码错误");
        List<JSONObject> rows = ApiServer.table("consults");
        int id = 0;
        for (JSONObject r : rows) id = Math.max(id, Integer.parseInt(r.getString("id")));
        rows.add(0, new JSONObject(true).fluentPut("id", String.valueOf(id + 1)).fluentPut("username", username)
                .fluentPut("name", p.get("name")).fluentPut("sex", p.get("sex")).fluentPut("linkphone", p.get("linkphone"))
                .fluentPut("helpcontent", p.get("content"))
                .fluentPut("helptime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .fluentPut("replycontent", "").fluentPut("replytime", ""));
        return ApiServer.ok("提交成功，请等待回复");
    }
}
