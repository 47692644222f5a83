// Server stand-in (no part of the app): the older generation's index.php/i/ endpoints (tourist log-in, user info,
// goals, pop-up, register wizard and stamina test, the older "Mine" pages and profile, system notices, feedback,
// company code), answering from the same users table as the v5 ones (a profile edited here is the one v5
// user/userInfo returns; a withdrawal account given there is the wallet's pay_accounts). Operator data in
// seed-legacy.json: "pop" (the text shown after the goals are chosen), "system_notices"; the stamina test's videos and
// scoring are Training's body_tests. Kept: "feedbacks".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static server.StubServer.str;

final class Legacy {
    private Legacy() { }

    static void register(StubServer s) {
        // a new tourist account for this device
        s.on("i/user/quickLogin", r -> {
            JsonObject u = new JsonObject(), d = new JsonObject();
            String id = s.nextId("users", "user_id");
            u.addProperty("user_id", id);
            u.addProperty("nickname", "游客" + id);
            u.addProperty("device", r.need("device"));
            u.addProperty("add_time", String.valueOf(StubServer.now()));
            s.table("users").add(u);
            d.addProperty("user_id", id);
            return d;
        });
        s.on("i/user/userInfo/", r -> mine(s, r.me()));
        // the older "Mine" page: the user, the days with check-ins of the last 7, the latest body test, the calories and
        // number of the caller's trainer finishes (LegacyTrainer's ptrainer_finishes), the vigor value, the trainer's
        // sessions as tasks (status 1: the caller finished it)
        s.on("i/user/userInfoNew/", r -> {
            JsonObject u = r.me(), d = new JsonObject(), t = bodyTest(s, u);
            String id = str(u, "user_id", "");
            Set<String> days = new HashSet<>();
            long since = StubServer.now() - 7 * 86400, kcal = 0, n = 0;
            for (JsonObject p : s.all("posts", "user_id", id))
                if (Long.parseLong(str(p, "add_time", "0")) >= since) days.add(StubServer.date(p, "yyyy-MM-dd"));
            JsonArray tasks = new JsonArray();
            List<JsonObject> finishes = s.all("ptrainer_finishes", "user_id", id);
            for (JsonObject p : s.table("ptrainers")) {
                int k = 0;
                for (JsonObject f : finishes) if (str(f, "ptrainer_id", "").equals(str(p, "id", ""))) k++;
                n += k;
                kcal += k * Long.parseLong(str(p, "kaluli", "0"));
                JsonObject o = new JsonObject();
                o.add("title", p.get("title"));
                o.add("kaluli", p.get("kaluli"));
                o.add("ptrainer_quest_id", p.get("id"));
                o.addProperty("status", k > 0 ? "1" : "0");
                tasks.add(o);
            }
            d.add("user", mine(s, u));
            d.addProperty("days", String.valueOf(days.size()));
            d.addProperty("max_days", "7");
            d.add("total_id", t.get("body_test_id"));
            d.add("total_value", t.get("body_test_total"));
            d.addProperty("calorie", String.valueOf(kcal));
            d.addProperty("finish_times", String.valueOf(n));
            d.addProperty("vip", str(u, "vip", "0"));
            d.addProperty("feat", str(u, "vigor", "0"));
            d.add("action_types", tasks);
            return d;
        });
        s.on("i/home/bodyTest/", r -> bodyTest(s, r.me()));
        s.on("i/user/userVigorValue/", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("vigor_value", str(r.me(), "vigor", "0"));
            return d;
        });
        s.on("i/user/editUserInfo/", r -> {
            JsonObject u = r.me();
            String name = r.s("nickname").trim(), h = r.s("height"), w = r.s("weight"), b = r.s("birthday");
            if (name.isEmpty() && r.p.containsKey("nickname")) throw new StubServer.Refuse("请输入昵称");
            if (!h.isEmpty() && !h.matches("\\d{2,3}")) throw new StubServer.Refuse("身高有误");
            if (!w.isEmpty() && !w.matches("\\d{2,3}(\\.\\d+)?")) throw new StubServer.Refuse("体重有误");
            if (!b.isEmpty() && !b.matches("\\d{8}")) throw new StubServer.Refuse("生日有误");
            if (!name.isEmpty()) u.addProperty("nickname", name);
            if (r.s("gender").matches("[01]")) u.addProperty("gender", r.s("gender"));
            if (!h.isEmpty()) u.addProperty("height", h);
            if (!w.isEmpty()) u.addProperty("weight", w);
            if (!w.isEmpty()) Mine.weigh(s, u, Float.parseFloat(w), ""); // the weight given is a weighing, as in v5
            if (!b.isEmpty()) u.addProperty("birthday", b);
            if (r.p.containsKey("pay_account")) payAccount(s, str(u, "user_id", ""), r.s("pay_account").trim());
            return mine(s, u);
        });
        // the register wizard's stamina assessment (push-ups, level 1-3) gives the test videos (Training's body_tests)
        s.on("i/home/bodyTest", r -> {
            String level = r.need("stamina");
            if (!level.matches("[123]")) throw new StubServer.Refuse("请选择一项");
            r.me().addProperty("stamina", level);
            JsonArray videos = new JsonArray();
            for (JsonObject t : s.table("body_tests")) {
                JsonObject v = new JsonObject();
                v.add("video_name", t.get("video_name"));
                v.add("video_url", t.get("video_url"));
                videos.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("videos", videos);
            return d;
        });
        // the six counts, scored as the v5 body test scores them
        s.on("i/home/finishBodyTest/", r -> {
            s.routes.get("v5/home/finishBodyTest").answer(r);
            return bodyTest(s, r.me());
        });
        s.on("i/home/skipBodyTest/", r -> {
            r.me().addProperty("body_test_skipped", "1");
            return "";
        });
        // the picture is kept where the older screens look for it: img host's user/<user id>/<name>
        s.on("i/user/editUserPicture/", r -> {
            String name = "head_" + StubServer.now() + ".png";
            r.me().addProperty("picture", r.keep("picture", "http://img.fitness.example/user/" + str(r.me(), "user_id", "") + "/" + name));
            JsonObject d = new JsonObject();
            d.addProperty("picture", name);
            return d;
        });
        s.on("i/user/userChoosePurpose", r -> {
            String p = r.need("purpose");
            if (!p.matches("[1-6](,[1-6])*")) throw new StubServer.Refuse("请选择目标");
            r.me().addProperty("purpose", p);
            return "";
        });
        s.on("i/home/pop", r -> {
            r.me();
            JsonObject d = new JsonObject();
            d.addProperty("content", s.table("pop").isEmpty() ? "" : str(s.table("pop").get(0), "content", ""));
            return d;
        });
        s.on("i/user/feedback", r -> {
            String content = r.s("content").trim();
            if (content.isEmpty()) throw new StubServer.Refuse("请输入反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("user_id", str(r.me(), "user_id", ""));
            f.addProperty("content", content);
            f.addProperty("contact", r.s("contact"));
            f.addProperty("add_time", String.valueOf(StubServer.now()));
            s.table("feedbacks").add(f);
            return "";
        });
        // operator notices, newest first, as the notice rows read them (content in Base64, nothing to delete)
        s.on("i/home/systemNotice", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : s.table("system_notices")) {
                JsonObject o = new JsonObject();
                o.add("id", n.get("id"));
                o.add("title", n.get("title"));
                o.addProperty("base64_content", Base64.getEncoder().encodeToString(str(n, "content", "").getBytes(StandardCharsets.UTF_8)));
                o.addProperty("add_date", str(n, "add_date", ""));
                o.addProperty("allow_delete", "0");
                o.add("notice_image", new JsonArray());
                out.add(0, o);
            }
            return StubServer.page(out, r);
        });
        // the old API's codes: "s" bound; refusals e001 no such code, e002 already bound to it, e003 not certified
        s.on("i/user/bindCompany", r -> {
            JsonObject u = r.me(), c = s.find("companies", "company_code", r.need("corpcode"));
            if (c == null) throw new StubServer.Refuse("e001");
            if (str(c, "company_id", "").equals(str(u, "company_id", ""))) throw new StubServer.Refuse("e002");
            if (!str(c, "certified", "0").equals("1")) throw new StubServer.Refuse("e003");
            u.add("company_id", c.get("company_id"));
            return "s";
        });
    }

    /** The user's latest body test (Training's body_results): body_test_id, body_test_total ("0" for none). */
    static JsonObject bodyTest(StubServer s, JsonObject u) {
        JsonObject t = null, d = new JsonObject();
        for (JsonObject o : s.all("body_results", "user_id", str(u, "user_id", ""))) t = o;
        d.addProperty("body_test_id", t == null ? "" : str(t, "id", ""));
        d.addProperty("body_test_total", t == null ? "0" : str(t, "total", "0"));
        return d;
    }

    /** A user as entity.Mine reads it: every figure a string, age from the birth year. */
    static JsonObject mine(StubServer s, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"nickname", "gender", "birthday", "height", "weight"}) o.addProperty(k, str(u, k, ""));
        o.addProperty("picture", s.picture(u));
        o.addProperty("vigor_value", str(u, "vigor", "0"));
        String b = str(u, "birthday", "");
        o.addProperty("age", b.length() >= 4 && b.substring(0, 4).matches("\\d{4}")
                ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(b.substring(0, 4))) : "");
        return o;
    }

    /** The withdrawal account (the wallet's pay_accounts, as v5 addUserPayAccount checks it), its real name kept. */
    static void payAccount(StubServer s, String id, String acc) {
        if (!acc.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.Refuse("支付宝账号格式有误");
        JsonObject a = s.find("pay_accounts", "user_id", id);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("user_id", id);
            a.addProperty("realname", "");
            s.table("pay_accounts").add(a);
        }
        a.addProperty("pay_account", acc);
    }
}
