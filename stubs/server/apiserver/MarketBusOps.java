package apiserver;

import static apiserver.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 公益集市 (table market; purchases in marketorders) and 公益巴士 (table bustrips: each bus's trips by busid; sign-ups in
 * busapplies, offers of help in busproviders; a trip's page, files/bus<xcid>.html, is made from its row).
 */
class MarketBusOps {

    static void register() {
        PAGES.put("bus", id -> rowPage(row("bustrips", "xcid", id), "title", "报名截止：", "endtime", "名额：", "count",
                "状态：", "status"));
        OPS.put("GYJS", MarketBusOps::marketList);
        OPS.put("GYJSXQ", p -> marketDetail(p.get("id")));
        OPS.put("GYJSGM", MarketBusOps::buy);
        OPS.put("GYBS", MarketBusOps::busList);
        OPS.put("GYBSXQ", MarketBusOps::tripDetail);
        OPS.put("GYBSXC", MarketBusOps::history);
        OPS.put("GYBSBM", MarketBusOps::apply);
        OPS.put("GYBSTG", MarketBusOps::provide);
    }

    // 集市列表: key in title, type = JTBM 11 code, order = JTBM 12 code (1 price ascending, 2 stock descending)
    static JSONObject marketList(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : find("market", p, "title")) {
            if (empty(p.get("type")) || p.get("type").equals(r.getString("typecode"))) rows.add(r);
        }
        if ("1".equals(p.get("order"))) rows.sort(Comparator.comparingDouble(r -> r.getDoubleValue("price")));
        if ("2".equals(p.get("order"))) rows.sort(Comparator.comparingInt(r -> -r.getIntValue("stock")));
        return list(rows, p);
    }

    // 集市详情: the row, button "Y" (buy) while in stock
    static JSONObject marketDetail(String id) {
        JSONObject r = detail("market", "id", id, "商品不存在");
        return r.fluentPut("button", r.getIntValue("stock") > 0 ? "Y" : "N");
    }

    // 购买: lowers the stock and records the order
    static JSONObject buy(Map<String, String> p) {
        JSONObject r = row("market", "id", p.get("id"));
        if (r == null) return fail("商品不存在");
        int count = empty(p.get("count")) ? 0 : Integer.parseInt(p.get("count"));
        if (count < 1) return fail("请输入购买数量");
        if (count > r.getIntValue("stock")) return fail("库存不足");
        r.put("stock", String.valueOf(r.getIntValue("stock") - count));
        add("marketorders", new JSONObject(true).fluentPut("goodsid", r.getString("id")).fluentPut("name", p.get("name"))
                .fluentPut("linkphone", p.get("linkphone")).fluentPut("count", String.valueOf(count)));
        return ok("购买成功");
    }

    // 巴士列表: each bus (busid) once, with its latest trip (xcid) and the sign-ups so far (ybm); key in title
    static JSONObject busList(Map<String, String> p) {
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        for (JSONObject t : table("bustrips")) {
            JSONObject l = latest.get(t.getString("busid"));
            if (l == null || t.getString("endtime").compareTo(l.getString("endtime")) > 0) latest.put(t.getString("busid"), t);
        }
        List<JSONObject> rows = new ArrayList<>();
        String key = p.get("key");
        for (JSONObject t : latest.values()) {
            if (!empty(key) && !t.getString("title").contains(key)) continue;
            rows.add(new JSONObject(true).fluentPutAll(t).fluentPut("ybm", String.valueOf(applies(t))));
        }
        return list(rows, p);
    }

    // 行程详情: its page url, button "Y" while signing up is open and seats are left
    static JSONObject tripDetail(Map<String, String> p) {
        JSONObject t = row("bustrips", "xcid", p.get("xcid"));
        if (t == null) return fail("行程不存在");
        return ok("获取成功").fluentPut("url", t.getString("url")).fluentPut("button", open(t) ? "Y" : "N");
    }

    // 历史行程: the bus's trips before its latest, newest first
    static JSONObject history(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : table("bustrips")) {
            if (t.getString("busid").equals(p.get("busid"))) rows.add(t);
        }
        rows.sort(Comparator.comparing((JSONObject t) -> t.getString("endtime")).reversed());
        return list(rows.isEmpty() ? rows : rows.subList(1, rows.size()), p);
    }

    // 报名
    static JSONObject apply(Map<String, String> p) {
        JSONObject t = row("bustrips", "xcid", p.get("xcid"));
        if (t == null) return fail("行程不存在");
        if (!open(t)) return fail("该行程已停止报名");
        add("busapplies", new JSONObject(true).fluentPut("xcid", t.getString("xcid")).fluentPut("name", p.get("name"))
                .fluentPut("linkphone", p.get("linkphone")).fluentPut("idcard", p.get("idcard")));
        return ok("报名成功");
    }

    // 我要提供: resource = JTBM 13 code (岗位)
    static JSONObject provide(Map<String, String> p) {
        for (JSONObject c : codes("13")) {
            if (c.getString("code").equals(p.get("resource"))) {
                add("busproviders", new JSONObject(true).fluentPut("name", p.get("name")).fluentPut("linkphone", p.get("linkphone"))
                        .fluentPut("resource", c.getString("code")).fluentPut("post", c.getString("type")));
                return ok("提交成功，感谢您的支持");
            }
        }
        return fail("请选择岗位");
    }

    static boolean open(JSONObject trip) {
        return "报名中".equals(trip.getString("status")) && applies(trip) < trip.getIntValue("count");
    }

    static int applies(JSONObject trip) {
        return find("busapplies", Map.of("xcid", trip.getString("xcid")), null, "xcid").size();
    }

    static void add(String table, JSONObject r) {
        table(table).add(r.fluentPut("id", String.valueOf(table(table).size() + 1)));
    }
}
