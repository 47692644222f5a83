// Stand-in for the app's server (paths index.php/v5/<module>/<action>, index.php/i/..., pay/...): a small JDK HTTP
// server on 127.0.0.1 that the app reaches through the JVM's HTTP proxy settings, routing on the path whatever the
// host. It keeps what the app sends in memory (tables of JSON objects); operator data (company, first account, app
// version) comes from stubs/server/seed.json. Answers are {"code":"1"|"0","message":..,"data":..} (a refusal the app
// handles apart carries its own code); a GET of a picture, video, GIF or sound that the store names (a seed's URL, a
// post's photo, an avatar) is answered with the upload kept under that path or a small placeholder of its kind.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class StubServer {
    /** One endpoint: returns the "data" of a success answer (or a Raw answer), or throws Refuse for a code "0" answer. */
    public interface Endpoint { Object answer(Req r) throws Exception; }

    public static class Refuse extends RuntimeException {
        final String code;
        public Refuse(String m) { this("0", m); }
        /** A refusal with a code of its own that the caller handles (e.g. "-2"). */
        public Refuse(String code, String m) { super(m); this.code = code; }
    }

    /** A success answer with its own message. */
    public static class Msg { final String m; final Object d; public Msg(String m, Object d) { this.m = m; this.d = d; } }

    /** An answer in another service's own shape, sent as it is (WeChat's OAuth). */
    public static class Raw { final JsonObject o; public Raw(JsonObject o) { this.o = o; } }

    /** A web page of another service (a data source's sign-in page), with the cookie it sets (or null). */
    public static class Page { final String html, cookie; public Page(String html, String cookie) { this.html = html; this.cookie = cookie; } }

    /** A request's parameters: query, form fields, and the top-level fields of the JSON in "data". */
    public class Req {
        public final Map<String, String> p;
        /** The bytes of the file parts of a multipart request, by field name. */
        public final Map<String, byte[]> files = new HashMap<>();
        Req(Map<String, String> p) { this.p = p; }
        public String s(String k) { String v = p.get(k); return v == null ? "" : v; }
        public String need(String k) { String v = s(k); if (v.isEmpty()) throw new Refuse("缺少参数 " + k); return v; }
        /** Keeps the file part's bytes as the upload at url (served back on a GET); returns url. */
        public String keep(String field, String url) {
            need(field);
            if (files.containsKey(field)) uploads.put(url.replaceFirst("^\\w+://[^/]+/", ""), files.get(field));
            return url;
        }
        /** The calling user (client_user_id). */
        public JsonObject me() { return user(s("client_user_id")); }
    }

    public final Map<String, Endpoint> routes = new HashMap<>();
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final JsonObject app;
    /** The pictures the app uploaded, by path after the host. */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    public final AtomicInteger busy = new AtomicInteger();
    public volatile long events;
    private HttpServer http;

    public StubServer() {
        JsonObject seed = loadSeed();
        List<JsonObject> seeds = new ArrayList<>();
        seeds.add(seed);
        // each area's operator data may stand in a file of its own beside the seed: seed-<area>.json
        File[] more = new File(System.getProperty("stub.seed", "stubs/server/seed.json")).getAbsoluteFile().getParentFile()
                .listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        if (more != null) for (File m : more) seeds.add(readSeed(m));
        for (JsonObject s : seeds)
            for (Map.Entry<String, JsonElement> e : s.entrySet())
                if (e.getValue().isJsonArray()) for (JsonElement o : e.getValue().getAsJsonArray()) table(e.getKey()).add(o.getAsJsonObject());
        app = seed.has("app") ? seed.getAsJsonObject("app") : new JsonObject();
        on("v5/login/phoneLogin", this::phoneLogin);
        on("v5/user/userInfo", this::userInfo);
        on("v5/home/switchLanguage", this::switchLanguage);
        on("v5/home/compareVersion", this::compareVersion);
        on("v5/social/shareFullInfo", this::shareFullInfo);
        on("v5/social/replyList", this::replyList);
        on("v5/social/replyUserShare", this::replyUserShare);
        on("v5/social/praiseList", this::praiseList);
        on("v5/social/praiseUserShare", this::praiseUserShare);
        on("v5/social/deleteShare", this::deleteShare);
        on("v5/social/shareReport", this::shareReport);
        on("v5/social/allShareImage", this::allShareImage);
        on("v5/social/latestShare", r -> feed(r, null));
        on("v5/social/attentionShare", r -> feed(r, "attention"));
        on("v5/company/companyShare", r -> feed(r, "company"));
        on("v5/social/attendOrDeleteUser", this::attendOrDeleteUser);
        on("v5/user/userHomePage", this::userHomePage);
        on("v5/user/myShare", this::myShare);
        on("v5/user/myMedal", this::myMedal);
        on("v5/user/attentionUserList", r -> followList(r, "user_id", "attention_user_id"));
        on("v5/user/fansUserList", r -> followList(r, "attention_user_id", "user_id"));
        on("v5/home/appUserSearch", this::appUserSearch);
        Account.register(this);
        Mine.register(this);
        Discover.register(this);
        Home.register(this);
        Checkin.register(this);
        Training.register(this);
        Challenge.register(this);
        Company.register(this);
        MineMore.register(this);
        Weixin.register(this);
        Legacy.register(this);
        LegacyTrainer.register(this);
        LegacyPay.register(this);
        LegacyTasks.register(this);
    }

    // ---- store helpers ----
    public void on(String path, Endpoint e) { routes.put(path, e); }
    public List<JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }
    public JsonObject find(String table, String key, String value) {
        for (JsonObject o : table(table)) if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        return null;
    }
    public List<JsonObject> all(String table, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : table(table)) if (str(o, key, "").equals(value)) l.add(o);
        return l;
    }
    /** The start/limit slice of a list. */
    public static <T> List<T> page(List<T> l, Req r) {
        int a = (int) Math.min(l.size(), num(new String[]{r.s("start")}, 0));
        long lim = r.s("limit").isEmpty() ? l.size() : num(new String[]{r.s("limit")}, 0);
        return new ArrayList<>(l.subList(a, (int) Math.min(l.size(), a + lim)));
    }
    public static long now() { return System.currentTimeMillis() / 1000; }
    public static String date(JsonObject o, String fmt) { return new SimpleDateFormat(fmt).format(new Date(Long.parseLong(str(o, "add_time", "0")) * 1000)); }
    public String nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : table(table)) try { max = Math.max(max, Long.parseLong(o.get(key).getAsString())); } catch (Exception ignored) { }
        return String.valueOf(max + 1);
    }
    public JsonObject user(String id) {
        JsonObject u = find("users", "user_id", id);
        if (u == null) throw new Refuse("用户不存在");
        return u;
    }
    public static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }
    static String str(JsonObject o, String k, String def) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def; }

    // ---- endpoints ----
    /** LoginActivity: phone + password -> {user_id}. */
    Object phoneLogin(Req r) {
        JsonObject u = find("users", "phone", r.need("phone"));
        if (u == null) throw new Refuse("该手机号尚未注册");
        if (!str(u, "password", "").equals(r.s("password"))) throw new Refuse("密码错误");
        JsonObject d = new JsonObject();
        d.addProperty("user_id", str(u, "user_id", ""));
        return d;
    }

    static final String[] ZERO = {"balance", "vigor", "point", "fans", "attention_num", "runkeeper", "xiaomi", "fitbit",
            "codoon", "garmin", "super_admin", "uflag", "is_first_login", "is_bind_weixin"};
    static final String[] TEXT = {"nickname", "picture", "realname", "gender", "birthday", "height", "weight", "signature"};

    /** A user as entity.UserInfo reads it (all fields strings, none null). */
    public JsonObject userInfoOf(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : ZERO) o.addProperty(k, str(u, k, "0"));
        for (String k : TEXT) o.addProperty(k, str(u, k, ""));
        o.addProperty("picture", picture(u));
        o.addProperty("vigor_level", str(u, "vigor_level", "1"));
        o.addProperty("recent_goal", str(u, "recent_goal", "维持体重")); // the goal chosen in the diet profile, else the app's own default
        String id = str(u, "user_id", "");
        o.addProperty("fans", String.valueOf(all("follows", "attention_user_id", id).size()));
        o.addProperty("attention_num", String.valueOf(all("follows", "user_id", id).size()));
        // the medals there are, and the user's (MineMedalsActivity shows "user_medal_num / medal_num")
        o.addProperty("medal_num", String.valueOf(table("medals").size()));
        o.addProperty("user_medal_num", String.valueOf(all("user_medals", "user_id", id).size()));
        o.addProperty("is_bind_phone", str(u, "phone", "").isEmpty() ? "0" : "1");
        o.addProperty("ease_id", "sample_" + str(u, "user_id", ""));
        JsonObject c = find("companies", "company_id", str(u, "company_id", ""));
        o.addProperty("isCertifiedCompany", c == null ? "-1" : str(c, "certified", "0"));
        o.addProperty("company_name", c == null ? "" : str(c, "company_name", ""));
        // the user's own contact (delivery) fields, written by the profile and the exchange-address screens
        for (String k : new String[]{"contact_phone", "company_email", "contact_address", "detail_address"}) o.addProperty(k, str(u, k, ""));
        return o;
    }

    /** The user's picture: the uploaded one, else the server's default avatar (the seed's app default_avatar). */
    public String picture(JsonObject u) { return str(u, "picture", "").isEmpty() ? str(app, "default_avatar", "") : str(u, "picture", ""); }

    /** user/userInfo: the caller's own data, or to_user_id's -> [UserInfo]. */
    Object userInfo(Req r) {
        JsonObject u = r.s("to_user_id").isEmpty() ? r.me() : user(r.s("to_user_id"));
        JsonArray a = new JsonArray();
        a.add(userInfoOf(u));
        return a;
    }

    /** home/switchLanguage: language zh|en for client_user_id. */
    Object switchLanguage(Req r) {
        String l = r.need("language");
        if (!l.equals("zh") && !l.equals("en")) throw new Refuse("不支持的语言");
        r.me().addProperty("language", l);
        return "";
    }

    /** home/compareVersion: maintenance switch, update level, device sync tips (what a bound device synchronised today
     *  and no check-in used), daily login gold. */
    Object compareVersion(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("status", app.has("status") ? app.get("status").getAsInt() : 0);
        d.addProperty("notice", str(app, "notice", ""));
        String cur = r.s("current_version");
        int v = cur.isEmpty() || cmp(cur, str(app, "latest_version", "0")) >= 0 ? 1 : cmp(cur, str(app, "min_version", "0")) < 0 ? 3 : 2;
        d.addProperty("version", v);
        d.addProperty("content", str(app, "content", ""));
        JsonArray sync = new JsonArray(), gold = new JsonArray();
        JsonObject u = find("users", "user_id", r.s("client_user_id"));
        int pts = Integer.parseInt(str(app, "login_gold", "0"));
        if (u != null && pts > 0 && !today().equals(str(u, "login_gold_day", ""))) {
            u.addProperty("login_gold_day", today());
            u.addProperty("point", String.valueOf(Long.parseLong(str(u, "point", "0")) + pts));
            MineMore.add(this, "point_log", str(u, "user_id", ""), "point", String.valueOf(pts), "1", "每日登录");
            JsonObject g = new JsonObject();
            g.addProperty("point", String.valueOf(pts));
            gold.add(g);
        }
        if (u != null) sync = Checkin.pulled(this, str(u, "user_id", ""));
        d.add("sync", sync);
        d.add("loginGold", gold);
        return d;
    }

    static int cmp(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(num(x, i), num(y, i));
            if (c != 0) return c;
        }
        return 0;
    }
    static long num(String[] s, int i) { try { return i < s.length ? Long.parseLong(s[i].replaceAll("\\D", "")) : 0; } catch (Exception e) { return 0; } }

    // ---- posts, comments, likes, follows, medals (tables posts, replies, praises, follows, reports, medals,
    // user_medals). A post: user_friend_news_id, user_id, content (Base64), tag_id, tag_name, sport_id (36 = photo
    // share), sport_title, share_id, total_card, day_record, vigor, source, v4_small_icon, add_time (unix s),
    // image_list [{zheng_url, pic_height}] ----
    public JsonObject post(String id) { return find("posts", "user_friend_news_id", id); }

    /** A user's name, picture, level and company mark, as the feed and list entities read them. */
    JsonObject who(String userId, JsonObject o) {
        JsonObject u = userInfoOf(user(userId));
        o.addProperty("user_id", userId);
        for (String k : new String[]{"nickname", "picture", "realname", "vigor_level", "isCertifiedCompany"}) o.add(k, u.get(k));
        return o;
    }

    /** A post as entity.ShareFullInfo, DynamicInfo and ShareInfo read it, seen by user me. */
    JsonObject postOf(JsonObject p, String me) {
        String id = str(p, "user_friend_news_id", "");
        JsonObject o = who(str(p, "user_id", ""), new JsonObject());
        o.addProperty("id", id);
        o.addProperty("user_friend_news_id", id);
        for (String k : new String[]{"content", "tag_name", "sport_title", "v4_small_icon", "day_record"}) o.addProperty(k, str(p, k, ""));
        for (String k : new String[]{"tag_id", "sport_id", "share_id", "source", "total_card", "vigor"}) o.addProperty(k, str(p, k, "0"));
        o.addProperty("add_date", date(p, "yyyy-MM-dd HH:mm"));
        List<JsonObject> pr = all("praises", "friend_news_id", id);
        o.addProperty("praise_num", String.valueOf(pr.size()));
        o.addProperty("reply_num", String.valueOf(all("replies", "friend_news_id", id).size()));
        boolean mine = false;
        JsonArray users = new JsonArray();
        for (int i = pr.size() - 1; i >= 0; i--) {
            if (str(pr.get(i), "user_id", "").equals(me)) mine = true;
            if (users.size() < 5) users.add(praiseOf(pr.get(i)));
        }
        o.addProperty("is_praise", mine ? "1" : "0");
        o.add("praise_users", users);
        o.add("image_list", p.has("image_list") ? p.get("image_list") : new JsonArray());
        o.add("plan_action", new JsonArray());
        return o;
    }

    JsonObject praiseOf(JsonObject pr) {
        JsonObject o = who(str(pr, "user_id", ""), new JsonObject());
        o.addProperty("add_date", date(pr, "yyyy-MM-dd HH:mm"));
        return o;
    }

    /** Posts, newest first. */
    List<JsonObject> posts() {
        List<JsonObject> l = new ArrayList<>(table("posts"));
        l.sort((a, b) -> Long.compare(Long.parseLong(str(b, "add_time", "0")), Long.parseLong(str(a, "add_time", "0"))));
        return l;
    }

    /** social/shareFullInfo: friend_news_id -> [ShareFullInfo], [] once deleted. */
    Object shareFullInfo(Req r) {
        JsonArray a = new JsonArray();
        JsonObject p = post(r.s("friend_news_id"));
        if (p == null) return a;
        JsonObject o = postOf(p, r.s("client_user_id"));
        o.add("image_list", pictures(p, r.s("pic_width")));
        a.add(o);
        return a;
    }

    /** A post's pictures with pic_height, the height that fits the picture to width (as stored where it can't be read). */
    JsonArray pictures(JsonObject p, String width) {
        JsonArray a = new JsonArray();
        for (JsonElement e : p.has("image_list") ? p.getAsJsonArray("image_list") : new JsonArray()) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            try {
                BufferedImage b = ImageIO.read(new java.io.ByteArrayInputStream(media(str(i, "zheng_url", "").replaceFirst("^\\w+://[^/]+/", ""))));
                i.addProperty("pic_height", String.valueOf(Long.parseLong(width) * b.getHeight() / b.getWidth()));
            } catch (Exception ignored) { }
            a.add(i);
        }
        return a;
    }

    /** social/replyList: friend_news_id, start, limit -> [ReplyInfo], newest first. */
    Object replyList(Req r) {
        List<JsonObject> l = all("replies", "friend_news_id", r.s("friend_news_id")), out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) {
            JsonObject e = l.get(i), o = who(str(e, "user_id", ""), new JsonObject());
            o.addProperty("reply_id", str(e, "reply_id", ""));
            o.addProperty("content", str(e, "content", ""));
            o.addProperty("add_date", date(e, "yyyy-MM-dd HH:mm"));
            JsonObject to = find("replies", "reply_id", str(e, "to_reply_id", ""));
            if (to != null) {
                o.addProperty("to_reply_id", str(to, "reply_id", ""));
                o.addProperty("to_reply_content", str(to, "content", ""));
                o.add("reply_name", userInfoOf(user(str(to, "user_id", ""))).get("nickname"));
            }
            out.add(o);
        }
        return page(out, r);
    }

    /** social/replyUserShare: user_friend_news_id, content (Base64), to_reply_user_id/to_reply_id for a reply. */
    Object replyUserShare(Req r) {
        String id = r.need("user_friend_news_id"), c = r.need("content");
        if (post(id) == null) throw new Refuse("该动态已删除");
        JsonObject to = r.s("to_reply_id").isEmpty() ? null : find("replies", "reply_id", r.s("to_reply_id"));
        if (!r.s("to_reply_id").isEmpty() && (to == null || !id.equals(str(to, "friend_news_id", "")))) throw new Refuse("该评论已删除");
        JsonObject e = new JsonObject();
        e.addProperty("reply_id", nextId("replies", "reply_id"));
        e.addProperty("friend_news_id", id);
        e.addProperty("user_id", r.me().get("user_id").getAsString());
        e.addProperty("content", c);
        e.addProperty("to_reply_id", r.s("to_reply_id"));
        e.addProperty("add_time", String.valueOf(now()));
        table("replies").add(e);
        return "";
    }

    /** social/praiseList: friend_news_id, start, limit -> [PraiseUsersInfo], newest first. */
    Object praiseList(Req r) {
        List<JsonObject> l = all("praises", "friend_news_id", r.s("friend_news_id")), out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--) out.add(praiseOf(l.get(i)));
        return page(out, r);
    }

    /** social/praiseUserShare: user_friend_news_id; likes, or takes the like back. */
    Object praiseUserShare(Req r) {
        String id = r.need("user_friend_news_id"), me = r.me().get("user_id").getAsString();
        if (post(id) == null) throw new Refuse("该动态已删除");
        for (JsonObject e : all("praises", "friend_news_id", id))
            if (str(e, "user_id", "").equals(me)) { table("praises").remove(e); return ""; }
        JsonObject e = new JsonObject();
        e.addProperty("friend_news_id", id);
        e.addProperty("user_id", me);
        e.addProperty("add_time", String.valueOf(now()));
        table("praises").add(e);
        return "";
    }

    /** social/deleteShare: friend_news_id of client_user_id's own post; its comments and likes go with it. */
    Object deleteShare(Req r) {
        JsonObject p = post(r.need("friend_news_id"));
        if (p == null) throw new Refuse("该动态已删除");
        if (!str(p, "user_id", "").equals(r.s("client_user_id"))) throw new Refuse("只能删除自己的动态");
        table("posts").remove(p);
        table("replies").removeAll(all("replies", "friend_news_id", r.s("friend_news_id")));
        table("praises").removeAll(all("praises", "friend_news_id", r.s("friend_news_id")));
        return "";
    }

    /** social/shareReport: share_id, share_user_id, report_content. */
    Object shareReport(Req r) {
        if (find("posts", "share_id", r.s("share_id")) == null) throw new Refuse("该动态已删除");
        JsonObject e = new JsonObject();
        for (String k : new String[]{"client_user_id", "share_id", "share_user_id"}) e.addProperty(k, r.s(k));
        e.addProperty("report_content", r.need("report_content"));
        table("reports").add(e);
        return "";
    }

    /** social/allShareImage: share_id -> [ShareImageInfo] of that post. */
    Object allShareImage(Req r) {
        JsonArray a = new JsonArray();
        JsonObject p = find("posts", "share_id", r.need("share_id"));
        if (p != null) for (JsonElement e : pictures(p, r.s("pic_width"))) {
            JsonObject i = new JsonObject();
            i.add("thumb_url", e.getAsJsonObject().get("zheng_url"));
            i.add("pic_height", e.getAsJsonObject().get("pic_height"));
            a.add(i);
        }
        return a;
    }

    /** latestShare / attentionShare (followed users) / companyShare (the caller's company): [DynamicInfo], by tag_id if given. */
    Object feed(Req r, String which) {
        String me = r.s("client_user_id"), tag = r.s("tag_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts()) {
            String uid = str(p, "user_id", "");
            if (!tag.isEmpty() && !tag.equals(str(p, "tag_id", "0"))) continue;
            if ("attention".equals(which) && !follows(me, uid)) continue;
            if ("company".equals(which) && !str(r.me(), "company_id", "-").equals(str(user(uid), "company_id", ""))) continue;
            out.add(postOf(p, me));
        }
        return page(out, r);
    }

    boolean follows(String a, String b) {
        for (JsonObject f : all("follows", "user_id", a)) if (str(f, "attention_user_id", "").equals(b)) return true;
        return false;
    }

    /** social/attendOrDeleteUser: attention_user_id; follows, or unfollows. */
    Object attendOrDeleteUser(Req r) {
        String me = r.me().get("user_id").getAsString(), to = str(user(r.need("attention_user_id")), "user_id", "");
        if (me.equals(to)) throw new Refuse("不能关注自己");
        for (JsonObject f : all("follows", "user_id", me))
            if (str(f, "attention_user_id", "").equals(to)) { table("follows").remove(f); return ""; }
        JsonObject f = new JsonObject();
        f.addProperty("user_id", me);
        f.addProperty("attention_user_id", to);
        f.addProperty("add_time", String.valueOf(now()));
        table("follows").add(f);
        return "";
    }

    /** user/userHomePage: to_user_id -> is_attention, company, this week's vigor per day and posts by day, medals. */
    Object userHomePage(Req r) {
        String to = r.need("to_user_id");
        JsonObject u = userInfoOf(user(to)), d = new JsonObject();
        d.addProperty("is_attention", follows(r.s("client_user_id"), to) ? "1" : "0");
        d.add("company", u.get("company_name"));
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        long mon = c.getTimeInMillis() / 1000;
        JsonArray vigor = new JsonArray(), share = new JsonArray();
        for (int i = 0; i < 7; i++) {
            long day = mon + i * 86400L;
            JsonObject v = new JsonObject(), s = new JsonObject();
            JsonArray l = new JsonArray();
            long sum = 0;
            for (JsonObject p : all("posts", "user_id", to)) {
                long t = Long.parseLong(str(p, "add_time", "0"));
                if (t < day || t >= day + 86400) continue;
                sum += num(new String[]{str(p, "vigor", "0")}, 0);
                JsonObject w = postOf(p, r.s("client_user_id"));
                w.addProperty("friend_news_id", str(p, "user_friend_news_id", ""));
                w.addProperty("share_user_id", to);
                l.add(w);
            }
            v.addProperty("day", String.valueOf(day));
            v.addProperty("total_vigor", String.valueOf(sum));
            vigor.add(v);
            if (l.size() == 0) continue;
            s.addProperty("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day * 1000)));
            s.add("list", l);
            share.add(s);
        }
        d.add("week_vigor", vigor);
        d.add("share", share);
        JsonArray medal = new JsonArray();
        for (JsonElement m : (JsonArray) myMedal(r)) medal.add(m.getAsJsonObject().get("pic_have"));
        d.add("medal", medal);
        d.addProperty("medal_num", String.valueOf(medal.size()));
        return d;
    }

    /** user/myShare: to_user_id's posts grouped by day (day = unix s), newest first; start/limit count days. */
    Object myShare(Req r) {
        String to = r.need("to_user_id");
        LinkedHashMap<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject p : posts()) {
            if (!str(p, "user_id", "").equals(to)) continue;
            String day = String.valueOf(java.sql.Date.valueOf(date(p, "yyyy-MM-dd")).getTime() / 1000);
            days.computeIfAbsent(day, k -> new JsonArray()).add(postOf(p, r.s("client_user_id")));
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("day", e.getKey());
            o.add("list", e.getValue());
            out.add(o);
        }
        return page(out, r);
    }

    /** user/myMedal: to_user_id -> [MyMedal] (medal from the seed's medals, add_date from user_medals). */
    Object myMedal(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject um : page(all("user_medals", "user_id", r.need("to_user_id")), r)) {
            JsonObject m = find("medals", "medal_id", str(um, "medal_id", "")), o = new JsonObject();
            if (m == null) continue;
            for (String k : new String[]{"name", "pic_have", "des"}) o.addProperty(k, str(m, k, ""));
            o.addProperty("add_date", str(um, "add_date", today()));
            a.add(o);
        }
        return a;
    }

    /** user/attentionUserList and fansUserList: to_user_id's follows (key -> other) as [FowFans]. */
    Object followList(Req r, String key, String other) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : all("follows", key, r.need("to_user_id"))) {
            String uid = str(f, other, "");
            JsonObject o = who(uid, new JsonObject());
            o.addProperty("add_date", date(f, "yyyy-MM-dd"));
            o.addProperty("is_friend", follows(r.s("client_user_id"), uid) ? "1" : "0");
            out.add(0, o);
        }
        return page(out, r);
    }

    /** home/appUserSearch: searchkey in a nickname or real name -> [StaffInfo]. */
    Object appUserSearch(Req r) {
        String k = r.need("searchkey").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : table("users"))
            if (str(u, "nickname", "").toLowerCase().contains(k) || str(u, "realname", "").toLowerCase().contains(k)) {
                JsonObject o = who(str(u, "user_id", ""), new JsonObject());
                o.add("id", o.get("user_id"));
                out.add(o);
            }
        List<JsonObject> l = page(out, r);
        return l.isEmpty() ? new Msg("没有找到相关用户", l) : l;
    }

    // ---- HTTP ----
    public int start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() { if (http != null) http.stop(0); http = null; }

    /** Text parts as fields; a file part's field holds its file name, and its bytes go to files. */
    static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int cut = part.indexOf("\r\n\r\n");
            if (cut < 0) continue;
            String head = part.substring(0, cut), value = part.substring(cut + 4).replaceFirst("\r\n$", "");
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            boolean file = fn.find();
            p.put(n.group(1), file ? fn.group(1) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (file) files.put(n.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    void handle(HttpExchange x) {
        busy.incrementAndGet();
        events++;
        try {
            String key = x.getRequestURI().getPath().replaceFirst("^/+(index\\.php/)?", "");
            Req req = new Req(new LinkedHashMap<>());
            Map<String, String> p = req.p;
            form(x.getRequestURI().getRawQuery(), p);
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(x.getRequestBody());
            if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
            else if (ct.startsWith("multipart/form-data")) multipart(body, ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), p, req.files);
            if (p.containsKey("data")) try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(p.get("data")).getAsJsonObject().entrySet())
                    p.putIfAbsent(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } catch (Exception ignored) { }
            Endpoint e = routes.get(key);
            Page html = e == null && key.endsWith(".html") ? page(key) : null; // an article's or a challenge's page that the store names
            if (html != null) e = r -> html;
            // a picture, video, GIF or sound that the store names (a seed's URL or the path after its host, as the older
            // trainer's action_video_url after the app's video host): the upload kept there or a small placeholder
            byte[] media = e == null && "GET".equals(x.getRequestMethod()) ? media(key) : null;
            if (media != null) {
                String type = key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".mp3") ? "audio/mpeg"
                        : key.endsWith(".apk") ? "application/vnd.android.package-archive" : URLConnection.guessContentTypeFromName(key);
                System.err.println("[stub] " + key + " -> 200 " + type + " " + media.length + " bytes");
                x.getResponseHeaders().set("Content-Type", type);
                x.sendResponseHeaders(200, media.length);
                try (OutputStream o = x.getResponseBody()) { o.write(media); }
                return;
            }
            int status = 200;
            JsonObject out = new JsonObject();
            Page page = null;
            if (e == null) {
                status = 404;
                out.addProperty("code", "0");
                out.addProperty("message", "no endpoint " + key);
            } else synchronized (this) {
                try {
                    Object data = e.answer(req);
                    if (data instanceof Page) page = (Page) data;
                    else if (data instanceof Raw) out = ((Raw) data).o;
                    else {
                        String msg = "success";
                        if (data instanceof Msg) { msg = ((Msg) data).m; data = ((Msg) data).d; }
                        out.addProperty("code", "1");
                        out.addProperty("message", msg);
                        out.add("data", new Gson().toJsonTree(data == null ? "" : data));
                    }
                } catch (Refuse f) {
                    out.addProperty("code", f.code);
                    out.addProperty("message", f.getMessage());
                    out.addProperty("data", "");
                }
            }
            String s = page != null ? page.html : out.toString();
            System.err.println("[stub] " + key + " " + p.getOrDefault("data", "") + " -> " + status + " " + (s.length() > 300 ? s.substring(0, 300) + "..." : s));
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            if (page != null && page.cookie != null) x.getResponseHeaders().add("Set-Cookie", page.cookie);
            x.getResponseHeaders().set("Content-Type", page != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            x.sendResponseHeaders(status, b.length);
            try (OutputStream o = x.getResponseBody()) { o.write(b); }
        } catch (Throwable t) {
            t.printStackTrace();
            try { x.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            x.close();
            events++;
            busy.decrementAndGet();
        }
    }

    /** A page the store names (a knowledge-base article's link_url, a challenge's challenge_link, ...): the title and
     *  texts of the row that names it, as a plain page; null when none names it. */
    synchronized Page page(String path) {
        for (List<JsonObject> t : tables.values()) for (JsonObject o : t) {
            JsonObject h = holder(o, path);
            if (h == null) continue;
            String title = str(h, "title", str(h, "plan_name", "")), html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>";
            for (String k : new String[]{"sub_title", "brief", "summary", "des", "rule_des"}) if (h.has(k)) html += "<p>" + str(h, k, "") + "</p>";
            if (h.has("start_time")) html += "<p>" + str(h, "start_time", "") + " - " + str(h, "end_time", "") + "</p>";
            return new Page(html + "</body></html>", null);
        }
        return null;
    }

    /** The object (o or one inside it) with a value that is this path (see names). */
    static JsonObject holder(JsonObject o, String path) {
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            if (f.getValue().isJsonPrimitive() && names(f.getValue(), path)) return o;
            if (f.getValue().isJsonArray()) for (JsonElement a : f.getValue().getAsJsonArray()) {
                JsonObject h = a.isJsonObject() ? holder(a.getAsJsonObject(), path) : null;
                if (h != null) return h;
            }
        }
        return null;
    }

    /** The body of a medium at this path: an upload kept there, else, when the store names it, a placeholder of its kind. */
    byte[] media(String path) throws Exception {
        if (uploads.containsKey(path)) return uploads.get(path);
        String ext = path.replaceFirst(".*\\.", "").toLowerCase();
        if (!ext.matches("jpe?g|png|gif|mp4|mp3|apk") || !named(path)) return null;
        if (ext.matches("mp4|mp3")) return new byte[4096];
        if (ext.equals("apk")) return new byte[]{0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; // an empty zip
        BufferedImage i = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = i.createGraphics();
        g.setColor(new Color(0x9E9E9E));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(i, ext.startsWith("jp") ? "jpeg" : ext, b);
        return b.toByteArray();
    }

    /** Whether a value in the tables or the app's settings is this path, as it is, as a URL on any host, or as the path's
     *  last part (the older trainer's pictures, named in its seed and asked for under the video host's image/). */
    synchronized boolean named(String path) {
        if (names(app, path)) return true;
        for (List<JsonObject> t : tables.values()) for (JsonObject o : t) if (names(o, path)) return true;
        return false;
    }

    static boolean names(JsonElement e, String path) {
        if (e.isJsonObject()) { for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) if (names(f.getValue(), path)) return true; }
        else if (e.isJsonArray()) { for (JsonElement a : e.getAsJsonArray()) if (names(a, path)) return true; }
        else if (e.isJsonPrimitive()) return e.getAsString().equals(path) || e.getAsString().replaceFirst("^\\w+://[^/]+/", "").equals(path)
                || e.getAsString().equals(path.replaceFirst(".*/", ""));
        return false;
    }

    static void form(String s, Map<String, String> p) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static JsonObject readSeed(File f) {
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) { throw new RuntimeException("seed: " + f + ": " + e, e); }
    }

    static JsonObject loadSeed() {
        try {
            File f = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
            InputStream in = f.exists() ? Files.newInputStream(f.toPath()) : StubServer.class.getResourceAsStream("/seed.json");
            if (in == null) return new JsonObject();
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
        } catch (Exception e) { throw new RuntimeException("seed: " + e, e); }
    }

    /** Runs the server alone: java server.StubServer [port]; point an HTTP proxy setting at it. */
    public static void main(String[] a) throws Exception {
        int port = new StubServer().start(a.length > 0 ? Integer.parseInt(a[0]) : 8088);
        System.out.println("stub server: HTTP proxy 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
