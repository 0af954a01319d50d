/*
 * A stand-in for the app's backend, written from the app's own calls: one HTTP server that ignores the host and
 * routes on the path after "mobile_app/" (also /picupload/, /national_brand/, the course site's /?syjson=, /ip, and its own
 * /img/ for uploaded images and /page/ for the data file's pages).
 * Users' content lives in Store (in memory, per instance); the server's own content comes from stubs/server/data.json.
 * Run: StubServer.start(port) in tests, or main(port) from the command line.
 */
package com.belraRex.newsagency.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject data;
    final Store store;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        store = new Store(this);
        http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** While set, the server asks every client to upgrade: each app endpoint answers this code (304, or 305 forced). */
    public volatile String upgradeCode;

    /** The id of the user with this phone, who is signed up first if new. */
    public synchronized String user(String phone) {
        Store.Rec u = store.find(store.users, "phone", phone);
        return (u == null ? store.newUser(phone) : u).s("USER_ID");
    }

    /** A published work of this user with one picture; returns its id. */
    public synchronized String work(String userId, String title) {
        Store.Rec a = store.upsert(new HashMap<>(), store.users.get(userId), "work");
        return a.with("st", "published", "zmanager_title", title, "content", "<p><img src=\"{base}/img/s1.png\"/></p>",
                "zmanager_column10", "{base}/img/s1.png").s("zmanager_id");
    }

    /** A circle this user created (and so belongs to); returns its id. */
    public synchronized String circle(String userId, String title) {
        Store.Rec c = store.circle(title, userId);
        Store.members(c).put(userId, 2);
        return c.s("id");
    }

    /** Calls an app endpoint (the path after mobile_app/) as the app would, e.g. to set up data in a test; the reply as JSON. */
    public synchronized String call(String path, String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return GSON.toJson(store.call(path, p, null));
    }

    public synchronized String lastSmsCode(String phone) {
        return store.sms.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on port " + s.port());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Map<String, String> p = new HashMap<>();
            byte[] file = readParams(ex, p);
            out = route(ex.getRequestURI().getPath(), p, file, ex.getRemoteAddress().getAddress().getHostAddress());
            if (out == null) {
                status = 404;
                out = fail("404", "no such endpoint");
            }
            if (!(out instanceof byte[] || out instanceof String)) out = GSON.toJson(out);
        } catch (Store.Fail f) {
            out = GSON.toJson(fail("400", f.getMessage()));
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(fail("500", String.valueOf(e)));
        }
        byte[] body;
        String type = "image/jpeg";
        if (out instanceof byte[]) body = (byte[]) out;
        else {
            String s = (String) out;
            type = (s.startsWith("<") ? "text/html" : s.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8";
            body = s.replace("{base}", "http://" + ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object route(String path, Map<String, String> p, byte[] file, String caller) {
        String lower = path.toLowerCase();
        int i = lower.indexOf("mobile_app/");
        if (lower.equals("/ip")) return caller;
        if (lower.startsWith("/page/")) return html(path.substring(6));
        if (lower.startsWith("/img/")) return store.image(path.substring(5).replaceAll("\\..*", ""));
        if (i >= 0 && upgradeCode != null) return fail(upgradeCode, "请升级到最新版本");
        if (i >= 0) return store.call(path.substring(i + 11), p, file);
        if (lower.startsWith("/picupload/") || lower.startsWith("/national_brand/")) return store.call(path.substring(1), p, file);
        if (p.containsKey("syjson")) return course(p);
        return null;
    }

    private static byte[] readParams(HttpExchange ex, Map<String, String> p) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String raw = new String(bo.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!ct.startsWith("multipart/")) {
            String body = new String(bo.toByteArray(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else form(body, p);
            return null;
        }
        byte[] file = null;
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) file = value.getBytes(StandardCharsets.ISO_8859_1);
            else p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return file;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e < 0) p.put(URLDecoder.decode(kv, "UTF-8"), "");
            else p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    /** The course site: {result, reason, data}; a page past the last answers result "fail". */
    private Object course(Map<String, String> p) {
        boolean banner = "get_imglist".equals(p.get("syjson"));
        List<Object> list = pick(banner ? "courseBanners" : "courses", "categoryid", p.get("categoryid"));
        if (!banner) list = slice(list, p, 10);
        if (list.isEmpty() && !banner) return map("result", "fail", "reason", "没有数据", "data", null);
        return map("result", "suc", "reason", "", "data", list);
    }

    // ---- envelope and helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return map("code", "200", "msg", "成功", "count", 0, "pageNum", 0, "data", data);
    }

    static Map<String, Object> fail(String code, String msg) {
        return map("code", code, "msg", msg, "count", 0, "pageNum", 0, "data", null);
    }

    /** One page of a list in the envelope: count = all items, pageNum = total pages. */
    static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int rows = num(p.get("rows"), 10);
        Map<String, Object> m = ok(slice(all, p, rows));
        m.put("count", all.size());
        m.put("pageNum", (all.size() + rows - 1) / rows);
        return m;
    }

    static <T> List<T> slice(List<T> all, Map<String, String> p, int rows) {
        int from = Math.max(0, (num(p.get("page"), 1) - 1) * rows);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Items of a data.json section, those whose field equals value (all when value is null). */
    List<Object> pick(String section, String field, String value) {
        List<Object> out = new ArrayList<>();
        JsonElement sec = data.get(section);
        if (sec != null) for (JsonElement e : sec.getAsJsonArray()) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (value == null || f != null && f.getAsString().equals(value)) out.add(e);
        }
        return out;
    }

    List<Object> all(String section) {
        return pick(section, null, null);
    }

    String text(String key) {
        return data.get(key).getAsString();
    }

    /** An HTML page from data.json "pages", with {name} placeholders filled in. */
    String html(String page, Object... kv) {
        JsonElement e = data.getAsJsonObject("pages").get(page);
        if (e == null) return null;
        String s = e.getAsString();
        for (int i = 0; i < kv.length; i += 2) s = s.replace("{" + kv[i] + "}", String.valueOf(kv[i + 1]));
        return s;
    }

    static JsonArray array(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (Exception e) {
            return new JsonArray();
        }
    }
}
