package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stands in for the app's server (http://www.volunteer-service.example/Api/AppServer.aspx) on port 80 of the address
 * that the hosts file (-Djdk.net.hosts.file, stubs/server/hosts) gives its name.
 * Rows come from stubs/server/data.json (held in memory; writes change only memory), files from stubs/server/files/.
 * An optype is one handler in OPS: params (query + urlencoded body) -> JSON answer.
 */
public class ApiServer {

    static final String HOST = "www.volunteer-service.example";
    static final Path DIR = Paths.get("stubs/server");
    static final int PAGE_SIZE = 5;
    // One server per JVM even when several class loaders (Robolectric sandboxes) load this class
    static final String KEY = "apiserver.reset";
    static final Map<String, Function<Map<String, String>, JSONObject>> OPS = new HashMap<>();
    static JSONObject db;

    static {
        OPS.put("UP", p -> ok("获取成功").fluentPutAll(table("app").get(0)));
        OPS.put("ZYZ", ApiServer::login);
        OPS.put("SYTP", p -> list(find("ads", p, null, "type"), null));
        OPS.put("SYRTZ", p -> list(find("notices", p, "title"), p));
        OPS.put("TZXQ", p -> detail("notices", "id", p.get("id"), "通知不存在"));
        // 静态代码表 JTBM: the rows of data.json's codes[code]
        OPS.put("JTBM", p -> list(codes(p.get("code")), null));
        OPS.put("WXYDQ", p -> list(table("areas"), null));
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
                // the dispatcher thread takes its daemon flag from the thread that starts it
                Thread t = new Thread(s::start);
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
        }
        Function<Map<String, String>, JSONObject> op = OPS.get(p.get("optype"));
        JSONObject r;
        synchronized (ApiServer.class) {
            r = op == null ? fail("未知的接口: " + p.get("optype")) : op.apply(p);
        }
        send(ex, 200, "application/json; charset=utf-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange ex) throws IOException {
        Path f = DIR.resolve("files").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.toString();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg"
                : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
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

    // ---- shared helpers for handlers ----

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

    /** (L) answer: the rows in showlist, the page p.page (from 1) of them when p is given. */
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

    /** (W) answer: the row's fields at top level. */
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
