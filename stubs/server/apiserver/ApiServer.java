package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server (http://www.volunteer-service.example/Api/AppServer.aspx) on port 80 of the address
 * that the hosts file (-Djdk.net.hosts.file, stubs/server/hosts) gives its name, and for the case server
 * (http://case-server.example:81/Api/AppBmServer.aspx) on port 81 of its address.
 * Rows come from stubs/server/data.json (held in memory; writes change only memory), files from stubs/server/files/.
 * An optype is one handler in OPS: params (query + urlencoded or multipart body) -> JSON answer.
 */
public class ApiServer {

    static final String HOST = "www.volunteer-service.example";
    // the case server (net/WrapperInterFace), on port 81
    static final String CASE_HOST = "case-server.example";
    static final Path DIR = Paths.get("stubs/server");
    static final int PAGE_SIZE = 5;
    // One server per JVM even when several class loaders (Robolectric sandboxes) load this class
    static final String KEY = "apiserver.reset";
    static final Map<String, Function<Map<String, String>, JSONObject>> OPS = new HashMap<>();
    static JSONObject db;
    /** Uploaded files (multipart posts) by the name they are served under. */
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    // pages made from rows: files/<name><id>.html is PAGES.get(name).apply(id) where no such file is stored
    static final Map<String, Function<String, String>> PAGES = new HashMap<>();

    static {
        OPS.put("UP", p -> ok("获取成功").fluentPutAll(table("app").get(0)));
        OPS.put("ZYZ", ApiServer::login);
        OPS.put("SYTP", p -> list(find("ads", p, null, "type"), null));
        OPS.put("SYRTZ", p -> list(find("notices", p, "title"), p));
        OPS.put("TZXQ", p -> detail("notices", "id", p.get("id"), "通知不存在"));
        // 静态代码表 JTBM: the rows of data.json's codes[code]
        OPS.put("JTBM", p -> list(codes(p.get("code")), null));
        OPS.put("WXYDQ", p -> list(table("areas"), null));
        NewsOps.register();
        MarketBusOps.register();
        LoveCompanyOps.register();
        WishFundingOps.register();
        SearchActivityOps.register();
        PersonOps.register();
        AccountOps.register();
        TeamOps.register();
    }

    // 志愿者登录 ZYZ: whole User at top level, never the stored password
    static JSONObject login(Map<String, String> p) {
        JSONObject u = user(p);
        if (u == null) return fail("用户名或密码错误");
        JSONObject r = ok("登录成功").fluentPutAll(u);
        r.remove("password");
        return r;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) != null) return;
            try {
                load();
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "apiserver");
                    t.setDaemon(true);
                    return t;
                }));
                s.createContext("/Api/AppServer.aspx", ApiServer::api);
                s.createContext("/files/", ApiServer::file);
                // pages of www.service-portal.example (same address in the hosts file), e.g. the order notice
                s.createContext("/MobilePage/", ApiServer::file);
                HttpServer c = HttpServer.create(new InetSocketAddress(InetAddress.getByName(CASE_HOST), 81), 0);
                c.setExecutor(s.getExecutor());
                c.createContext("/Api/AppBmServer.aspx", ApiServer::caseApi);
                // the dispatcher threads take their daemon flag from the thread that starts them
                Thread t = new Thread(() -> {
                    s.start();
                    c.start();
                });
                t.setDaemon(true);
                t.start();
                t.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(KEY, (Runnable) ApiServer::load);
        }
    }

    /** Reloads every row from data.json. */
    public static void reset() {
        start();
        ((Runnable) System.getProperties().get(KEY)).run();
    }

    /** The live rows of a table of the running server, whichever class loader started it (for tests' setup). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(String table) {
        start();
        return (List<Map<String, Object>>) ((Map<String, Object>) System.getProperties().get(KEY + ".db")).get(table);
    }

    static synchronized void load() {
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
            System.getProperties().put(KEY + ".db", db);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(ex.getRequestMethod()) && ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        } else if ("POST".equals(ex.getRequestMethod()) && ct != null && ct.startsWith("multipart/form-data")) {
            multipart(ex.getRequestBody().readAllBytes(), ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), p);
        }
        Function<Map<String, String>, JSONObject> op = OPS.get(p.get("optype"));
        JSONObject r;
        synchronized (ApiServer.class) {
            r = op == null ? fail("未知的接口: " + p.get("optype")) : op.apply(p);
        }
        send(ex, 200, "application/json; charset=utf-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The case server: UP answers the stored regions (CountryPickerCustomActivity), status 0 meaning success. */
    static void caseApi(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        JSONObject r = new JSONObject(true);
        synchronized (ApiServer.class) {
            if ("UP".equals(p.get("optype"))) {
                r.fluentPut("status", 0).fluentPut("result", table("caseregions"));
            } else {
                r.fluentPut("status", 1).fluentPut("error", "未知的接口: " + p.get("optype"));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange ex) throws IOException {
        Path f = DIR.resolve("files").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
        byte[] up = UPLOADS.get(f.getFileName().toString());
        if (up != null) {
            send(ex, 200, "image/jpeg", up);
            return;
        }
        if (!Files.isRegularFile(f)) {
            String page = page(f.getFileName().toString());
            if (page == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String n = f.toString();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg"
                : n.endsWith(".html") || n.endsWith(".aspx") ? "text/html; charset=utf-8"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    static synchronized String page(String file) {
        Matcher m = Pattern.compile("(\\D+)(\\d+)\\.html").matcher(file);
        return m.matches() && PAGES.containsKey(m.group(1)) ? PAGES.get(m.group(1)).apply(m.group(2)) : null;
    }

        static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * multipart/form-data: text parts go into p; each file part is kept in UPLOADS (served under /files/ like
     * stubs/server/files) under a new name, which goes into p under the part's name.
     */
    static void multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(body, delim, 0), next; i >= 0 && body.length > i + delim.length + 1
                && body[i + delim.length] != '-'; i = next) {
            int start = i + delim.length + 2, head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            next = indexOf(body, delim, head);
            if (head < 0 || next < 0) return;
            String h = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(h, "name"), file = attr(h, "filename");
            if (file == null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                String stored = "upload" + (UPLOADS.size() + 1) + "_" + Paths.get(file).getFileName();
                UPLOADS.put(stored, data);
                p.put(name, stored);
            }
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- shared helpers for handlers ----

    /**
     * A page made from a row (PAGES): its title, then a line for each label and field of the row, numbers without
     * trailing zeros; null for no row.
     */
    static String rowPage(JSONObject r, String titleField, String... labelsAndFields) {
        if (r == null) return null;
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(r.getString(titleField)).append("</title></head>\n<body><h1>").append(r.getString(titleField))
                .append("</h1>\n");
        for (int i = 0; i < labelsAndFields.length; i += 2) {
            Object v = r.get(labelsAndFields[i + 1]);
            b.append("<p>").append(labelsAndFields[i])
                    .append(v instanceof Number ? new BigDecimal(v.toString()).stripTrailingZeros().toPlainString() : v)
                    .append("</p>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    /** The URL at which the server serves a file of stubs/server/files or an upload. */
    static String fileUrl(String name) {
        return "http://" + HOST + "/files/" + name;
    }

    static JSONObject ok(String message) {
        return new JSONObject(true).fluentPut("status", "1").fluentPut("message", message);
    }

    static JSONObject fail(String message) {
        return new JSONObject(true).fluentPut("status", "0").fluentPut("message", message);
    }

    /** The live rows of a table (adding or changing them changes later reads). */
    @SuppressWarnings("unchecked")
    static List<JSONObject> table(String name) {
        return (List<JSONObject>) (List<?>) db.getJSONArray(name);
    }

    /** The rows of one code list of data.json's codes (JTBM), empty for an unknown code. */
    @SuppressWarnings("unchecked")
    static List<JSONObject> codes(String code) {
        List<?> rows = db.getJSONObject("codes").getJSONArray(code);
        return rows == null ? new ArrayList<>() : (List<JSONObject>) rows;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Rows of a table: keyField contains p.key (if given), each eqField equals p's value (if given). */
    static List<JSONObject> find(String name, Map<String, String> p, String keyField, String... eqFields) {
        List<JSONObject> out = new ArrayList<>();
        String key = p.get("key");
        rows:
        for (JSONObject r : table(name)) {
            if (keyField != null && !empty(key) && !String.valueOf(r.getString(keyField)).contains(key)) continue;
            for (String f : eqFields) {
                if (!empty(p.get(f)) && !p.get(f).equals(r.getString(f))) continue rows;
            }
            out.add(r);
        }
        return out;
    }

    /** List answer: the rows in showlist, the page p.page (from 1) of them when p is given. */
    static JSONObject list(List<JSONObject> rows, Map<String, String> p) {
        if (p != null) {
            int page = empty(p.get("page")) ? 1 : Math.max(1, Integer.parseInt(p.get("page")));
            int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
            rows = rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
        }
        return ok(rows.isEmpty() ? "暂无数据" : "获取成功").fluentPut("showlist", rows);
    }

    static JSONObject row(String name, String field, String value) {
        for (JSONObject r : table(name)) {
            if (value != null && value.equals(r.getString(field))) return r;
        }
        return null;
    }

    /** Detail answer: the row's fields at top level. */
    static JSONObject detail(String name, String field, String value, String missing) {
        JSONObject r = row(name, field, value);
        return r == null ? fail(missing) : ok("获取成功").fluentPutAll(r);
    }

    /** The users row whose username and MD5(password) match p.username / p.pw, else null. */
    static JSONObject user(Map<String, String> p) {
        JSONObject u = row("users", "username", p.get("username"));
        return u != null && md5(u.getString("password")).equals(p.get("pw")) ? u : null;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
