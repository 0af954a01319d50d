package com.belraRex.newsagency.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import static com.belraRex.newsagency.stubserver.StubServer.*;

/** The server's in-memory store and one handler per endpoint family. */
class Store {
    static class Rec extends LinkedHashMap<String, Object> {
        String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        Rec with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
            return this;
        }

        int n(String k) {
            return num(s(k), 0);
        }
    }

    /** A refused request: answered as {code:"400", msg}. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final String[] PUB = {"zmanager_id", "zmanager_user_id", "zmanager_title", "zmanager_column10",
            "zmanager_updatetime", "zmanager_reject_cause", "source", "type", "thumb_up_for", "pageview"};
    static final String[] WORK = {"describe", "content", "templateId", "circleIds", "privilegeId", "original",
            "isShow", "classify", "position", "coordinate", "imgAttributes", "headPic", "source"};
    final StubServer srv;
    final Map<String, String> sms = new HashMap<>();
    final Set<String> codes = new HashSet<>(), praises = new HashSet<>(), collects = new LinkedHashSet<>(),
            follows = new LinkedHashSet<>(), shields = new HashSet<>();
    final Map<String, String> devices = new HashMap<>();
    final Map<String, Rec> users = new LinkedHashMap<>(), articles = new LinkedHashMap<>(),
            circles = new LinkedHashMap<>(), images = new LinkedHashMap<>(), albums = new LinkedHashMap<>();
    final Map<String, Map<String, String>> previews = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Rec> comments = new ArrayList<>(), msgs = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, List<String>> history = new HashMap<>();
    final Map<String, Integer> hot = new HashMap<>();
    final Random rnd = new Random();
    int seq = 100;

    Store(StubServer srv) {
        this.srv = srv;
        for (Object o : srv.all("circles")) {
            Rec c = circle(js(o, "title"), "0");
            for (Map.Entry<String, JsonElement> e : ((JsonObject) o).entrySet()) c.put(e.getKey(), e.getValue().getAsString());
        }
    }

    Object call(String path, Map<String, String> p, byte[] file) {
        if (path.matches(".*/id/[^/]+/?")) p.put("id", path.replaceAll(".*/id/([^/]+)/?$", "$1"));
        path = path.replaceAll("/id/[^/]+/?$", "");
        String full = path.toLowerCase().replaceAll("/+$", ""), fam = full.replaceAll("/.*", ""), k = full.replaceAll(".*?([^/]+/[^/]+)$", "$1");
        if (full.contains("search/")) return search(k, p);
        switch (fam) {
            case "base": return base(k, p);
            case "user": return user(k, p);
            case "article": return article(k, p);
            case "praise": case "collect": case "comment": case "index": return social(k, p);
            case "concern": return concern(k, p);
            case "circle": return circle(k, p);
            case "message": return message(k, p);
            case "gallery": case "picupload": case "photo": return upload(k, p, file);
            case "template": return template(k, p);
            default: return misc(k, p);
        }
    }

    // ---- helpers ----

    String id() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> done(String msg) {
        Map<String, Object> m = ok(null);
        m.put("msg", msg);
        return m;
    }

    static String g(Map<String, String> p, String k) {
        return p.getOrDefault(k, "");
    }

    static boolean in(String csv, String id) {
        return ("," + csv + ",").contains("," + id + ",");
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    Rec me(Map<String, String> p) {
        Rec u = users.get(p.get("userId"));
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    Rec find(Map<String, Rec> m, String field, String value) {
        for (Rec r : m.values()) if (r.s(field).equals(value) && !value.isEmpty()) return r;
        return null;
    }

    Rec article(Map<String, String> p) {
        Rec a = articles.get(p.get("contentId"));
        if (a == null) throw new Fail("作品不存在");
        return a;
    }

    boolean useCode(String phone, String code) {
        return code != null && codes.remove(phone + ":" + code.trim());
    }

    void msg(String to, String from, String um, String type, String title, String text, String contentId) {
        if (!to.equals(from)) msgs.add(new Rec().with("id", id(), "userId", to, "um_type", um, "msg_title", title, "msg_content", text,
                "create_time", now(), "read_status", "0", "sys_msg_address", "", "app_list_img", "", "msg_type", type, "content_id", contentId));
    }

    void key(Map<String, String> p, String v) {
        if (v == null || v.trim().isEmpty() || num(p.get("page"), 1) > 1) return;
        hot.merge(v.trim(), 1, Integer::sum);
        List<String> h = history.computeIfAbsent(g(p, "userId"), x -> new ArrayList<>());
        h.remove(v.trim());
        h.add(0, v.trim());
        if (h.size() > 10) h.remove(10);
    }

    // ---- A. auth ----

    Rec newUser(String phone) {
        Rec u = new Rec().with("USER_ID", id(), "phone", phone, "pass", "", "nickName", "用户" + seq, "description", "",
                "card_no", "", "card_type", "", "key", "");
        for (Map.Entry<String, JsonElement> e : srv.data.getAsJsonObject("userDefaults").entrySet()) u.put(e.getKey(), e.getValue().getAsString());
        JsonObject staff = srv.data.getAsJsonObject("staff").getAsJsonObject(String.valueOf(phone));
        if (staff != null) for (Map.Entry<String, JsonElement> e : staff.entrySet()) u.put(e.getKey(), e.getValue().getAsString());
        users.put(u.s("USER_ID"), u);
        return u;
    }

    Map<String, Object> session(Rec u) {
        u.put("key", UUID.randomUUID().toString().replace("-", ""));
        return ok(map("USER_ID", u.s("USER_ID"), "KEY", u.s("key"), "NICKNAME", u.s("nickName"), "CIRCLE_FLAG", u.n("circle"),
                "AUDIT_FLAG", u.n("audit"), "SYS_AUD_FLAG", u.n("sys")));
    }

    Object base(String k, Map<String, String> p) {
        String acc = p.getOrDefault("account", g(p, "phone")).trim();
        switch (k) {
            case "beforehand/predistributionid":
                return ok(map("USER_ID", devices.computeIfAbsent(g(p, "token"), t -> id())));
            case "base/sendcodevalidbytoken":
                if (!acc.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
                if (!md5((acc.substring(0, 5) + g(p, "token") + acc.substring(5)).getBytes(StandardCharsets.UTF_8)).equals(p.get("checksum")))
                    throw new Fail("校验失败");
                String code = String.format("%06d", rnd.nextInt(1000000));
                sms.put(acc, code);
                codes.add(acc + ":" + code);
                // No SMS is sent from this stub. The code is only printed to the console, and
                // logins can use it from the codes set.
                System.out.println("sms code for " + acc + ": " + code);
                return done("验证码已发送");
            case "logon/register":
                if (acc.isEmpty() || g(p, "pass").isEmpty()) throw new Fail("请填写账号和密码");
                if (find(users, "account", acc) != null || find(users, "phone", acc) != null) throw new Fail("该账号已注册");
                return session(newUser(null).with("account", acc, "pass", p.get("pass"), "nickName", p.getOrDefault("nickname", "用户" + seq)));
            case "logon/login":
                Rec u;
                if ("2".equals(p.get("type"))) {
                    u = find(users, "wx", acc);
                    if (u == null) {
                        u = newUser(null);
                        u.with("wx", acc, "nickName", p.getOrDefault("nickname", u.s("nickName")), "headPic", p.getOrDefault("headerImg", u.s("headPic")));
                    }
                } else if ("3".equals(p.get("type"))) {
                    if (!useCode(acc, p.get("pass"))) throw new Fail("验证码错误");
                    u = find(users, "phone", acc);
                    if (u == null) u = newUser(acc);
                } else {
                    u = find(users, "phone", acc);
                    if (u == null) u = find(users, "account", acc);
                    if (u == null) u = users.get(acc);
                    if (u == null || u.s("pass").isEmpty() || !u.s("pass").equals(p.get("pass"))) throw new Fail("账号或密码错误");
                }
                return session(u);
            case "logon/logout":
                me(p).put("key", "");
                return done("已退出");
        }
        return null;
    }

    // ---- B. user, settings and article lists ----

    Object user(String k, Map<String, String> p) {
        String uid = g(p, "userId");
        switch (k) {
            case "user/info":
                Rec s = users.get(p.getOrDefault("seeUserId", uid));
                if (s == null) throw new Fail("用户不存在");
                String sid = s.s("USER_ID");
                int fans = 0, concern = 0, collect = 0;
                for (String f : follows) {
                    if (f.endsWith(">" + sid)) fans++;
                    if (f.startsWith(sid + ">")) concern++;
                }
                for (String c : collects) if (c.startsWith(sid + ":")) collect++;
                return ok(map("phone", s.s("phone"), "nickName", s.s("nickName"), "headPic", s.s("headPic"), "backgroundPic", s.s("backgroundPic"),
                        "cameraLevel", s.s("cameraLevel"), "concern", concern, "fans", fans, "collect", collect, "credit", s.s("credit"),
                        "description", s.s("description"), "shareUrl", "{base}/mobile_app/template/Template/user?userId=" + sid,
                        "isConcern", follows.contains(uid + ">" + sid) ? 1 : 0, "card_no", s.s("card_no"), "card_type", s.s("card_type").isEmpty() ? null : s.s("card_type"),
                        "username", s.get("realName"), "email", s.get("email"), "address", s.get("address")));
            case "user/modifyinfo":
                String f = map("PIC_URL", "headPic", "HEAD_PIC", "backgroundPic", "NICKNAME", "nickName", "DESCRIPTION", "description")
                        .getOrDefault(p.get("item"), "").toString();
                if (f.isEmpty()) throw new Fail("无效的修改项");
                me(p).put(f, g(p, "value"));
                return done("修改成功");
            case "settings/getcartype":
                return ok(srv.all("cardTypes"));
            case "settings/modifyrealinfo":
                if (g(p, "name").isEmpty() || g(p, "idnum").isEmpty()) throw new Fail("请填写完整");
                me(p).with("realName", p.get("name"), "card_type", p.get("cardType"), "card_no", p.get("idnum"));
                return done("认证成功");
            case "settings/getuseragreement":
                return ok(map("url", srv.text("agreement")));
            case "settings/bindingphone":
                Rec u = me(p), o = find(users, "phone", g(p, "phone"));
                if (o != null && o != u) throw new Fail("该手机号已被绑定");
                if (!useCode(g(p, "phone"), p.get("code"))) throw new Fail("验证码错误");
                u.put("phone", p.get("phone"));
                return done("绑定成功");
            case "user/myarticles":
                String t = p.getOrDefault("type", "1"), want = t.equals("2") ? "draft" : t.equals("3") ? "recycled" : "";
                return page(rows(uid, a -> a.s("zmanager_user_id").equals(uid) && (t.equals("4") ? a.s("kind").equals("match") && !a.s("st").equals("recycled")
                        : !a.s("kind").equals("match") && (want.isEmpty() ? !a.s("st").equals("draft") && !a.s("st").equals("recycled") : a.s("st").equals(want)))), p);
            case "user/userarticle":
                return page(rows(uid, a -> a.s("zmanager_user_id").equals(p.get("orderUserId")) && a.s("st").equals("published")), p);
            case "user/listauditarticle":
            case "user/listsysauditarticle":
                String st = k.endsWith("sysauditarticle") ? "sysreview" : "review";
                return page(rows(uid, a -> a.s("st").equals(st) && (a.s("lock").isEmpty() || a.s("lock").equals(uid))), p);
        }
        return null;
    }

    List<Object> rows(String viewer, Predicate<Rec> f) {
        List<Object> out = new ArrayList<>();
        for (Rec a : articles.values()) if (f.test(a)) out.add(row(a, viewer));
        Collections.reverse(out);
        return out;
    }

    Map<String, Object> row(Rec a, String viewer) {
        String id = a.s("zmanager_id");
        Rec w = users.getOrDefault(a.s("zmanager_user_id"), new Rec());
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : PUB) m.put(f, a.s(f));
        int n = 0;
        for (Rec c : comments) if (c.s("contentId").equals(id)) n++;
        String st = a.s(a.s("st").equals("recycled") ? "prev" : "st");
        m.put("zmanager_status", st.equals("published") ? "1" : st.equals("rejected") ? "-1" : "0");
        m.putAll(map("isPraise", praises.contains(viewer + ":" + id) ? "1" : "0", "isCollect", collects.contains(viewer + ":" + id) ? "1" : "0",
                "comments_number", String.valueOf(n), "nickname", w.s("nickName"), "pic_url", w.s("headPic")));
        return m;
    }

    boolean visible(Rec a, String viewer) {
        return a.s("st").equals("published") && !a.s("kind").equals("match") && !shields.contains(viewer + ":" + a.s("zmanager_id"));
    }

    // ---- C. articles ----

    Rec upsert(Map<String, String> p, Rec owner, String kind) {
        Rec a = articles.get(g(p, "contentId"));
        if (a != null && !a.s("zmanager_user_id").equals(owner.s("USER_ID"))) throw new Fail("不能操作他人的作品");
        if (a == null) {
            String id = id();
            a = new Rec().with("zmanager_id", id, "zmanager_user_id", owner.s("USER_ID"), "source", "0", "type", "2", "kind", kind,
                    "thumb_up_for", 0, "pageview", 0, "lock", "", "zmanager_reject_cause", "");
            articles.put(id, a);
        }
        a.with("st", "2".equals(p.get("type")) ? "review" : "draft", "zmanager_updatetime", String.valueOf(System.currentTimeMillis() / 1000));
        return a;
    }

    static String urls(String imgAttributes) {
        List<String> u = new ArrayList<>();
        for (JsonElement e : array(imgAttributes)) if (e.isJsonObject() && e.getAsJsonObject().has("url")) u.add(e.getAsJsonObject().get("url").getAsString());
        return String.join(",", u);
    }

    void work(Rec a, Map<String, String> q) {
        for (String f : WORK) if (q.containsKey(f)) a.put(f, q.get(f));
        if (q.containsKey("headTitle")) a.put("zmanager_title", q.get("headTitle"));
        if (q.containsKey("imgAttributes")) a.put("zmanager_column10", urls(q.get("imgAttributes")));
    }

    Object article(String k, Map<String, String> p) {
        Rec a, u;
        switch (k) {
            case "article/addcontent":
            case "article/updatecontent":
                a = upsert(p, me(p), "dyn");
                String title = "";
                for (JsonElement e : array(p.get("data"))) {
                    JsonObject d = array("[" + e.getAsString() + "]").get(0).getAsJsonObject();
                    for (String f : new String[]{"headTitle", "inputContent"}) if (title.isEmpty() && d.has(f)) title = d.get(f).getAsString();
                }
                a.with("data", p.get("data"), "zmanager_title", title, "zmanager_column10", p.get("picUrls"), "templateId", p.get("templateId"));
                if (p.containsKey("circleIds")) a.put("circleIds", p.get("circleIds"));
                return done("2".equals(p.get("type")) ? "发布成功，等待审核" : "已存入草稿箱");
            case "article/twoaddcontent":
                Map<String, String> q = new HashMap<>(p);
                if (!g(p, "preId").isEmpty()) {
                    if (!previews.containsKey(p.get("preId"))) throw new Fail("预览已失效");
                    q = new HashMap<>(previews.get(p.get("preId")));
                    q.putAll(p);
                }
                work(upsert(q, me(p), "work"), q);
                return done("2".equals(p.get("type")) ? "发布成功，等待审核" : "已存入草稿箱");
            case "article/getcontent":
                a = article(p);
                List<Object> cs = new ArrayList<>();
                for (Rec c : circles.values()) if (in(a.s("circleIds"), c.s("id"))) cs.add(map("id", c.s("id"), "title", c.s("title")));
                return ok(map("content", a.s(a.s("kind").equals("dyn") ? "data" : "content"), "imgAttributes", a.s("imgAttributes"),
                        "title", a.s("zmanager_title"), "describe", a.s("describe"), "templateId", a.s("templateId"), "privilegeId", a.s("privilegeId"),
                        "position", a.s("position"), "coordinate", a.s("coordinate"), "headPic", a.s("headPic"), "classify", a.s("classify"),
                        "original", a.s("original"), "isShow", a.s("isShow"), "circleNameTwo", cs));
            case "article/delarticle":
                a = own(p);
                if (a.s("st").equals("draft") || a.s("st").equals("recycled")) articles.remove(a.s("zmanager_id"));
                else a.with("prev", a.get("st"), "st", "recycled");
                return done("删除成功");
            case "article/recoverarticle":
                a = own(p);
                if (!a.s("st").equals("recycled")) throw new Fail("作品不在回收站");
                a.put("st", "draft");
                return done("恢复成功");
            case "article/sharearticle":
                a = article(p);
                for (String c : g(p, "circleIds").split(","))
                    if (circles.containsKey(c) && !in(a.s("circleIds"), c)) a.put("circleIds", a.s("circleIds").isEmpty() ? c : a.s("circleIds") + "," + c);
                return done("分享成功");
            case "article/lockarticle":
                article(p).put("lock", "true".equals(p.get("lock")) ? g(p, "userId") : "");
                return done("成功");
            case "article/pageview":
                a = article(p);
                a.put("pageview", a.n("pageview") + 1);
                return ok(map("PAGEVIEW", a.n("pageview")));
            case "article/contenthtmlurl":
                return ok(map("url", "{base}/mobile_app/template/Template/article?id=" + article(p).s("zmanager_id") + "&userId=" + g(p, "userId")));
            case "article/contenttemplate":
                return ok(srv.all("templates"));
            case "article/submitpreview":
                me(p);
                String pid = id();
                previews.put(pid, new HashMap<>(p));
                return ok(map("id", pid));
            case "article/sysauditarticle":
                a = article(p);
                if (me(p).n("sys") != 1) throw new Fail("没有复审权限");
                work(a, p);
                return done("修改成功");
            case "article/classify":
                return page(srv.all("categories"), p);
            case "article/privilege":
                return ok(srv.all("permissions"));
            case "article/tags":
                List<Object> tags = new ArrayList<>();
                for (Object t : srv.all("tags"))
                    if (js(t, "name").contains(g(p, "tagName"))) tags.add(t);
                return page(tags, p);
            case "article/bgpic":
                return ok(srv.all("papers"));
            case "article/auditarticle":
            case "article/auditsysarticle":
                boolean sys = k.endsWith("sysarticle");
                a = article(p);
                u = me(p);
                if (u.n(sys ? "sys" : "audit") != 1) throw new Fail("没有审核权限");
                if (!a.s("st").equals(sys ? "sysreview" : "review")) throw new Fail("该作品不在待审核状态");
                if (!a.s("lock").isEmpty() && !a.s("lock").equals(u.s("USER_ID"))) throw new Fail("该作品正在被他人审核");
                String r = g(p, "result");
                a.with("st", r.equals("0") ? "rejected" : r.equals("2") && !sys ? "sysreview" : "published", "lock", "",
                        "zmanager_reject_cause", r.equals("0") ? g(p, "content") : "");
                if (sys || !r.equals("2")) msg(a.s("zmanager_user_id"), "", "3", "6", "审核通知", "您的作品《" + a.s("zmanager_title") + "》" +
                        (r.equals("0") ? "未通过审核：" + g(p, "content") : "已通过审核"), a.s("zmanager_id"));
                return done("审核完成");
        }
        return null;
    }

    Rec own(Map<String, String> p) {
        Rec a = article(p);
        if (!a.s("zmanager_user_id").equals(me(p).s("USER_ID"))) throw new Fail("不能操作他人的作品");
        return a;
    }

    // ---- D. search ----

    boolean match(Rec a, String v) {
        return a.s("zmanager_title").contains(v) || a.s("describe").contains(v);
    }

    Object search(String k, Map<String, String> p) {
        String uid = g(p, "userId"), v = p.getOrDefault(k.startsWith("search") ? "searchValue" : "value", "").trim();
        switch (k) {
            case "search/search":
                key(p, v);
                return page(rows(uid, a -> visible(a, uid) && match(a, v)), p);
            case "search/searchid":
                Rec a = articles.get(p.get("id"));
                List<Object> one = new ArrayList<>();
                if (a != null) one.add(row(a, uid));
                return ok(one);
            case "fsearch/search":
                key(p, v);
                List<Object> arts = rows(uid, x -> visible(x, uid) && match(x, v)), us = new ArrayList<>(), cs = new ArrayList<>();
                for (Rec u : users.values()) if (u.s("nickName").contains(v)) us.add(person(u, uid, false, 0));
                for (Rec c : circles.values()) if (c.s("title").contains(v)) cs.add(circleRow(c, uid));
                String t = p.getOrDefault("type", "1");
                if (t.equals("1")) return ok(map("users", slice(us, p, 3), "circles", slice(cs, p, 3), "articles", slice(arts, p, 3)));
                return page(t.equals("2") ? arts : t.equals("3") ? us : cs, p);
            case "fsearch/getsearchkeys":
                List<String> h = new ArrayList<>(hot.keySet());
                h.sort((x, y) -> hot.get(y) - hot.get(x));
                return ok(map("hotKeys", new ArrayList<>(h.subList(0, Math.min(10, h.size()))), "historyKeys", history.getOrDefault(uid, new ArrayList<>())));
            case "fsearch/clearsearchkeys":
                history.remove(uid);
                return done("已清空");
        }
        return null;
    }

    // ---- E. praise, collect, comment, report ----

    Object social(String k, Map<String, String> p) {
        String uid = g(p, "userId");
        Rec a;
        switch (k) {
            case "praise/praise":
            case "praise/unfollow":
            case "collect/collect":
            case "collect/unfollow":
                me(p);
                a = article(p);
                boolean on = !k.endsWith("unfollow"), praise = k.startsWith("praise");
                Set<String> set = praise ? praises : collects;
                String key = uid + ":" + a.s("zmanager_id");
                if (on ? !set.add(key) : !set.remove(key)) throw new Fail(on ? "已经操作过了" : "尚未操作");
                if (praise) a.put("thumb_up_for", a.n("thumb_up_for") + (on ? 1 : -1));
                if (praise && on) msg(a.s("zmanager_user_id"), uid, "1", "1", "点赞", me(p).s("nickName") + " 赞了您的作品", a.s("zmanager_id"));
                return done(on ? (praise ? "点赞成功" : "收藏成功") : "已取消");
            case "collect/mycollect":
                List<Object> out = new ArrayList<>();
                for (String c : collects) {
                    a = articles.get(c.substring(c.indexOf(':') + 1));
                    if (c.startsWith(uid + ":") && a != null) out.add(0, row(a, uid));
                }
                return page(out, p);
            case "comment/comment":
                a = article(p);
                if (g(p, "content").trim().isEmpty()) throw new Fail("评论内容不能为空");
                Rec c = new Rec().with("id", id(), "contentId", a.s("zmanager_id"), "userId", me(p).s("USER_ID"), "content", p.get("content"), "time", now());
                c.put("replies", new ArrayList<Rec>());
                comments.add(c);
                msg(a.s("zmanager_user_id"), uid, "1", "4", "评论", me(p).s("nickName") + "：" + p.get("content"), a.s("zmanager_id"));
                Map<String, Object> m = ok(map("id", c.s("id"), "time", c.s("time")));
                m.put("msg", "评论成功");
                return m;
            case "comment/reply":
                Rec to = null;
                for (Rec x : comments) if (x.s("id").equals(p.get("commentId"))) to = x;
                if (to == null) throw new Fail("评论不存在");
                if (g(p, "content").trim().isEmpty()) throw new Fail("回复内容不能为空");
                String by = g(p, "byUserId");
                Rec r = new Rec().with("userId", me(p).s("USER_ID"), "byUserId", by, "content", p.get("content"), "time", now());
                @SuppressWarnings("unchecked") List<Rec> rs = (List<Rec>) to.get("replies");
                rs.add(r);
                msg(by.isEmpty() ? to.s("userId") : by, uid, "1", "5", "回复", me(p).s("nickName") + "：" + p.get("content"), to.s("contentId"));
                return done("回复成功");
            case "index/whistleblowing":
                me(p);
                reports.add(new Rec().with("contentId", p.get("contentId"), "userId", uid, "content", p.get("content"), "wbUserId", p.get("wbUserId"), "time", now()));
                return done("举报成功");
            case "index/shield":
                me(p);
                shields.add(uid + ":" + g(p, "contentId"));
                return done("已屏蔽");
            case "index/getevent":
                List<Object> ev = new ArrayList<>();
                for (String name : p.keySet()) ev.addAll(srv.pick("events", "a_param", name));
                return ok(map("js_value", GSON.toJson(ev)));
        }
        return null;
    }

    // ---- F. follow ----

    Map<String, Object> person(Rec u, String viewer, boolean fanList, Object type) {
        String id = u.s("USER_ID");
        boolean mine = follows.contains(viewer + ">" + id), back = follows.contains(id + ">" + viewer);
        int arts = 0, fans = 0;
        for (Rec a : articles.values()) if (a.s("zmanager_user_id").equals(id) && a.s("st").equals("published")) arts++;
        for (String f : follows) if (f.endsWith(">" + id)) fans++;
        return map("type", type, "USER_ID", id, "NICKNAME", u.s("nickName"), "PIC_URL", u.s("headPic"), "DESCRIPTION", u.s("description"),
                "concern", mine && back ? "1" : fanList ? "0" : mine ? "0" : "-1", "isConcern", mine ? 1 : 0, "articles", arts, "fans", fans);
    }

    Object concern(String k, Map<String, String> p) {
        String uid = g(p, "userId"), by = g(p, "byUserId");
        List<Object> out = new ArrayList<>();
        switch (k) {
            case "concern/concern":
                Rec u = me(p);
                if (!users.containsKey(by) || by.equals(uid)) throw new Fail("无法关注该用户");
                if (!follows.add(uid + ">" + by)) throw new Fail("已经关注过了");
                msg(by, uid, "2", "2", "关注", u.s("nickName") + " 关注了您", uid);
                return done("关注成功");
            case "concern/unfollow":
                if (!follows.remove(uid + ">" + by)) throw new Fail("尚未关注");
                return done("已取消关注");
            case "concern/myconcern":
            case "concern/myfans":
                boolean fans = k.endsWith("myfans");
                for (String f : follows) {
                    String[] ab = f.split(">");
                    if (ab[fans ? 1 : 0].equals(uid)) out.add(0, person(users.get(ab[fans ? 0 : 1]), uid, fans, 0));
                }
                return page(out, p);
            case "concern/judgeconcern":
                return ok(map("isConcern", follows.contains(uid + ">" + by) ? 1 : 0));
        }
        return null;
    }

    // ---- G. circles ----

    Rec circle(String title, String creator) {
        String id = id();
        Rec c = new Rec().with("id", id, "title", title, "title_img", "", "description", "", "default_flag", "0", "status", "0",
                "create_user_id", creator, "backup2", "{base}/mobile_app/template/Template/circle?circleId=" + id);
        c.put("members", new LinkedHashMap<String, Integer>());
        circles.put(id, c);
        return c;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Integer> members(Rec c) {
        return (Map<String, Integer>) c.get("members");
    }

    Map<String, Object> circleRow(Rec c, String viewer) {
        int n = 0;
        for (Rec a : articles.values()) if (in(a.s("circleIds"), c.s("id")) && a.s("st").equals("published")) n++;
        return map("id", c.s("id"), "title", c.s("title"), "title_img", c.s("title_img"), "description", c.s("description"),
                "default_flag", c.s("default_flag"), "status", c.s("status"), "isJoin", members(c).containsKey(viewer) ? "1" : "0",
                "member_num", members(c).size(), "article_num", n);
    }

    Object circle(String k, Map<String, String> p) {
        String uid = g(p, "userId");
        Rec c = circles.get(g(p, "circleId"));
        if (c == null && k.matches(".*/(circlelistdetail|circlearticle|joincircle|quitcircle|circleusermore|updatecirclemanager)"))
            throw new Fail("圈子不存在");
        List<Object> out = new ArrayList<>();
        switch (k) {
            case "circle/advertise":
                return ok(srv.pick("ads", "type", p.get("type")));
            case "circle/auditflag":
                Rec u = me(p);
                return ok(map("audit", u.n("audit"), "SYS_AUD_FLAG", u.n("sys"), "circle", u.n("circle")));
            case "circle/mycircle":
            case "circle/circlerecommend":
            case "circle/mycirclemore":
            case "circle/mycreatecircle":
                for (Rec x : circles.values()) {
                    boolean join = members(x).containsKey(uid);
                    if (k.endsWith("mycircle") ? join || x.s("default_flag").equals("1") : k.endsWith("recommend") ? !join
                            : k.endsWith("more") ? join : x.s("create_user_id").equals(uid)) out.add(circleRow(x, uid));
                }
                return page(out, p);
            case "circle/lastestnews":
                return page(rows(uid, a -> visible(a, uid)), p);
            case "circle/circlearticle":
                // a circle lists its posts open to comments as status "3" (FriendsDetailActivity's check)
                out = rows(uid, a -> visible(a, uid) && in(a.s("circleIds"), c.s("id")));
                for (Object r : out) ((Map<String, Object>) r).put("zmanager_status", "3");
                return page(out, p);
            case "circle/circlelistdetail":
                int heat = 0;
                for (Rec a : articles.values()) if (in(a.s("circleIds"), c.s("id"))) heat += a.n("pageview") + a.n("thumb_up_for");
                for (String m : members(c).keySet()) if (out.size() < 5) out.add(map("PIC_URL", users.get(m).s("headPic")));
                return ok(map("title", c.s("title"), "title_img", c.s("title_img"), "description", c.s("description"), "backup2", c.s("backup2"),
                        "create_user_id", c.s("create_user_id"), "in_circle", members(c).containsKey(uid) ? 1 : 0, "head_image", out,
                        "redu", heat, "userNum", members(c).size()));
            case "circle/joincircle":
                me(p);
                if (members(c).putIfAbsent(uid, 0) != null) throw new Fail("已经加入该圈子");
                return done("加入成功");
            case "circle/quitcircle":
                if (Integer.valueOf(2).equals(members(c).get(uid))) throw new Fail("圈主不能退出圈子");
                if (members(c).remove(uid) == null) throw new Fail("尚未加入该圈子");
                return done("已退出圈子");
            case "circle/circleusermore":
                for (Map.Entry<String, Integer> e : members(c).entrySet()) out.add(person(users.get(e.getKey()), uid, false, e.getValue()));
                out.sort((x, y) -> (Integer) ((Map<?, ?>) y).get("type") - (Integer) ((Map<?, ?>) x).get("type"));
                return page(out, p);
            case "circle/updatecirclemanager":
                Integer role = members(c).get(uid);
                if (role == null || role == 2) throw new Fail("该用户不能设为管理员");
                members(c).put(uid, "1".equals(p.get("type")) ? 1 : 0);
                return done("设置成功");
            case "circle/createcircle":
                Rec owner = users.get(g(p, "createUserId"));
                if (owner == null) throw new Fail("请先登录");
                if (g(p, "title").trim().isEmpty()) throw new Fail("请填写圈子名称");
                if (find(circles, "title", p.get("title").trim()) != null) throw new Fail("圈子名称已存在");
                Rec n = circle(p.get("title").trim(), owner.s("USER_ID")).with("description", p.get("description"), "title_img", p.get("titleImg"));
                members(n).put(owner.s("USER_ID"), 2);
                return done("创建成功");
            case "circle/specialcolumn":
                return ok(one("columns", "id", p.get("id")));
        }
        return null;
    }

    // ---- H. messages ----

    Object message(String k, Map<String, String> p) {
        String uid = g(p, "userId");
        List<Object> out = new ArrayList<>();
        List<Object> sys = new ArrayList<>();
        for (Object o : srv.all("sysMessages"))
            if (num(js(o, "id"), 0) > num(p.get("sysId"), 0)) sys.add(0, o);
        switch (k) {
            case "message/meslist":
                me(p);
                for (Object o : srv.all("msgCategories")) {
                    JsonObject cat = (JsonObject) o;
                    String um = cat.get("um_type").getAsString(), text = "", time = "";
                    int unread = 0;
                    if (um.equals("0")) {
                        unread = sys.size();
                        if (unread > 0) {
                            text = js(sys.get(0), "msg_content");
                            time = js(sys.get(0), "create_time");
                        }
                    } else for (Rec m : msgs)
                        if (m.s("userId").equals(uid) && m.s("um_type").equals(um)) {
                            if (m.s("read_status").equals("0")) unread++;
                            text = m.s("msg_content");
                            time = m.s("create_time");
                        }
                    out.add(map("title", cat.get("title").getAsString(), "um_type", um, "count", unread, "msg_content", text,
                            "create_time", time, "app_list_img", cat.get("app_list_img").getAsString()));
                }
                return ok(out);
            case "message/sysmeslist":
                if (sys.isEmpty()) return fail("201", "没有新消息");
                return page(sys, p);
            case "message/busmeslist":
                for (Rec m : msgs) if (m.s("userId").equals(uid) && m.s("um_type").equals(p.get("type"))) out.add(0, m);
                return page(out, p);
            case "message/batchdelbus":
                me(p);
                msgs.removeIf(m -> m.s("userId").equals(uid) && in(g(p, "busId"), m.s("id")));
                return done("删除成功");
            case "message/batchreadbus":
                for (Rec m : msgs)
                    if (m.s("userId").equals(uid) && ("1".equals(p.get("type")) ? in(g(p, "umType"), m.s("um_type"))
                            : in(g(p, "busId"), m.s("id")))) m.put("read_status", "1");
                return done("成功");
        }
        return null;
    }

    // ---- I/J. uploads, picture hub, contest ----

    byte[] image(String id) {
        return id.startsWith("s") ? java.util.Base64.getDecoder().decode(srv.text("placeholderPng")) : files.get(id);
    }

    Object upload(String k, Map<String, String> p, byte[] file) {
        String uid = g(p, "userId");
        List<Object> out = new ArrayList<>();
        switch (k) {
            case "gallery/saveimage":
            case "pfile/getpicuploadresult":
                me(p);
                if (file == null || file.length == 0) throw new Fail("没有收到图片");
                String id = id(), cid = g(p, "classifyId");
                files.put(id, file);
                images.put(id, new Rec().with("image_id", id, "image_url", "{base}/img/" + id + ".jpg", "md5", md5(file), "userId", uid,
                        "classifyId", albums.containsKey(cid) ? cid : "0"));
                return ok(map("url", "{base}/img/" + id + ".jpg", "imgId", id));
            case "pfile/getpicuploadflag":
                me(p);
                Rec img = find(images, "md5", g(p, "md5"));
                return map("code", "200", "message", img == null ? "" : "图片已存在", "url", img == null ? "" : img.s("image_url"),
                        "picKey", img == null ? "k" + id() : "", "imgId", img == null ? null : img.s("image_id"));
            case "gallery/showclassify":
                List<Rec> als = new ArrayList<>(albums.values());
                als.add(0, new Rec().with("id", "0", "title", "默认相册", "userId", uid));
                for (Rec al : als)
                    if (al.s("userId").equals(uid)) {
                        List<Rec> pics = new ArrayList<>();
                        for (Rec i : images.values()) if (i.s("classifyId").equals(al.s("id")) && i.s("userId").equals(uid)) pics.add(i);
                        out.add(map("id", al.n("id"), "title", al.s("title"), "num", pics.size(), "image_url", pics.isEmpty() ? "" : pics.get(pics.size() - 1).s("image_url")));
                    }
                return ok(out);
            case "gallery/createclassify":
                me(p);
                if (g(p, "classifyName").trim().isEmpty()) throw new Fail("请填写相册名称");
                String aid = id();
                albums.put(aid, new Rec().with("id", aid, "title", p.get("classifyName").trim(), "userId", uid));
                return ok(aid);
            case "gallery/deleteclassify":
                albums.keySet().removeIf(x -> in(g(p, "classifyId"), x));
                images.values().removeIf(i -> in(g(p, "classifyId"), i.s("classifyId")));
                files.keySet().retainAll(images.keySet());
                return done("删除成功");
            case "gallery/showclassifyimage":
                for (Rec i : images.values())
                    if (i.s("classifyId").equals(p.get("classifyId")) && i.s("userId").equals(uid)) out.add(map("image_id", i.s("image_id"), "image_url", i.s("image_url")));
                return ok(out);
            case "gallery/changeimageclassify":
                if (!albums.containsKey(g(p, "classifyId"))) throw new Fail("相册不存在");
                for (Rec i : images.values()) if (in(g(p, "imageId"), i.s("image_id"))) i.put("classifyId", p.get("classifyId"));
                return done("移动成功");
            case "gallery/deleteclassifyimage":
                images.keySet().removeIf(x -> in(g(p, "imageId"), x));
                files.keySet().retainAll(images.keySet());
                return done("删除成功");
            case "photo/upload":
                Rec u = users.get(g(p, "userid"));
                if (u == null) throw new Fail("请先登录");
                Map<String, String> q = new HashMap<>(p);
                q.put("type", "2");
                Rec a = upsert(q, u, "match").with("zmanager_title", p.get("title"), "describe", p.get("description"), "imgAttributes", p.get("imginfo"),
                        "zmanager_column10", urls(p.get("imginfo")));
                for (String f : Arrays.asList("idcard", "author", "email", "address", "shottime")) a.put(f, p.getOrDefault(f, ""));
                u.with("email", p.get("email"), "address", p.get("address"));
                return done("提交成功");
        }
        return null;
    }

    // ---- template pages ----

    String body(Rec a) {
        if (a.s("kind").equals("work")) return a.s("content");
        StringBuilder b = new StringBuilder();
        if (a.s("kind").equals("match")) {
            for (JsonElement e : array(a.s("imgAttributes")))
                b.append("<p><img src=\"").append(e.getAsJsonObject().get("url").getAsString()).append("\"/><br/>")
                        .append(esc(e.getAsJsonObject().has("sm") ? e.getAsJsonObject().get("sm").getAsString() : "")).append("</p>");
            return b.toString();
        }
        for (JsonElement e : array(a.s("data"))) {
            JsonObject d = array("[" + e.getAsString() + "]").get(0).getAsJsonObject();
            if (d.has("picUrl") && !d.get("picUrl").getAsString().isEmpty()) b.append("<p><img src=\"").append(d.get("picUrl").getAsString()).append("\"/></p>");
            if (d.has("inputContent") && !d.get("inputContent").getAsString().isEmpty()) b.append("<p>").append(esc(d.get("inputContent").getAsString())).append("</p>");
        }
        return b.toString();
    }

    Object one(String section, String field, String value) {
        List<Object> l = srv.pick(section, field, value);
        if (l.isEmpty()) throw new Fail("内容不存在");
        return l.get(0);
    }

    static String js(Object o, String k) {
        return ((JsonObject) o).get(k).getAsString();
    }

    String nick(String uid) {
        return esc(users.getOrDefault(uid, new Rec()).s("nickName"));
    }

    Object template(String k, Map<String, String> p) {
        String name = k.replaceAll(".*/", "");
        if (name.equals("user") || name.equals("circle")) {
            Rec r = name.equals("user") ? users.get(g(p, "userId")) : circles.get(g(p, "circleId"));
            if (r == null) throw new Fail("不存在");
            return srv.html("article", "title", esc(r.s(name.equals("user") ? "nickName" : "title")), "author", "", "time", "", "body", esc(r.s("description")), "comments", "");
        }
        if (name.equals("preview")) {
            Map<String, String> q = previews.get(g(p, "id"));
            if (q == null) throw new Fail("预览不存在");
            q.put("templateId", g(p, "tId"));
            q.remove("headPic");
            for (JsonElement e : array(g(q, "imgAttributes")))
                if (e.isJsonObject() && e.getAsJsonObject().has("url") && e.getAsJsonObject().get("id").getAsString().equals(p.get("picId")))
                    q.put("headPic", e.getAsJsonObject().get("url").getAsString());
            List<Object> t = srv.pick("templates", "TEMPLET_ID", p.get("tId"));
            return srv.html("preview", "title", esc(g(q, "headTitle")), "template", t.isEmpty() ? "" : js(t.get(0), "TEMPLET_NAME"),
                    "cover", q.containsKey("headPic") ? "<img src=\"" + g(q, "headPic") + "\"/>" : "", "describe", esc(g(q, "describe")), "body", g(q, "content"));
        }
        if (name.equals("audit")) {
            Rec u = find(users, "key", g(p, "token"));
            if (u == null || u.n("audit") + u.n("sys") == 0) throw new Fail("没有审核权限");
        } else if (!name.equals("article")) return null;
        Rec a = articles.get(g(p, "id"));
        if (a == null) throw new Fail("作品不存在");
        StringBuilder cs = new StringBuilder();
        for (Rec c : comments)
            if (c.s("contentId").equals(a.s("zmanager_id"))) {
                cs.append("<li>").append(nick(c.s("userId"))).append("：").append(esc(c.s("content")));
                @SuppressWarnings("unchecked") List<Rec> rs = (List<Rec>) c.get("replies");
                for (Rec r : rs) cs.append("<br/>").append(nick(r.s("userId"))).append(" 回复 ")
                        .append(nick(r.s("byUserId").isEmpty() ? c.s("userId") : r.s("byUserId"))).append("：").append(esc(r.s("content")));
                cs.append("</li>");
            }
        return srv.html("article", "title", esc(a.s("zmanager_title")), "author", nick(a.s("zmanager_user_id")),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(a.s("zmanager_updatetime"), 0) * 1000L)), "body", body(a), "comments", cs);
    }

    // ---- K. discovery content ----

    Object misc(String k, Map<String, String> p) {
        switch (k) {
            case "recommend/recommend":
                return ok(srv.data.get("recommend"));
            case "activity/activity":
                List<Object> out = new ArrayList<>();
                for (Object o : srv.all("activities"))
                    if (js(o, "title").contains(g(p, "keyword"))) out.add(o);
                return ok(out);
            case "index/share":
                List<Object> sh = srv.pick("national", "id", g(p, "id"));
                return ok(sh.isEmpty() ? null : sh.get(0));
            case "video/video":
                return page(srv.all("videos"), p);
            case "video/currentvideo":
                return ok(one("videos", "id", p.get("videoId")));
            case "colligate/tag":
                return ok(srv.pick("nationalTags", "column", p.get("zmanagerId")));
            case "colligate/getcolumncolligatebyid":
                List<Object> items = new ArrayList<>();
                for (Object o : srv.pick("national", "column", p.get("zmanagerId")))
                    if (!"1".equals(p.get("model")) || js(o, "tag").equals(p.get("type"))) items.add(o);
                Map<String, Object> m = page(items, p);
                m.put("pages", m.get("pageNum"));
                return m;
        }
        return null;
    }
}
