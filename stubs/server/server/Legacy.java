// Server stand-in (no part of the app): the older generation's index.php/i/ endpoints (tourist log-in, user info,
// goals, pop-up, system notices, feedback, company code), answering from the same users table as the v5 ones. Operator data in
// seed-legacy.json: "pop" (the text shown after the goals are chosen), "system_notices". Kept: "feedbacks".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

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
        s.on("i/user/userInfo/", r -> mine(r.me()));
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

    /** A user as entity.Mine reads it: every figure a string, age from the birth year. */
    static JsonObject mine(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"nickname", "picture", "gender", "birthday", "height", "weight"}) o.addProperty(k, str(u, k, ""));
        o.addProperty("vigor_value", str(u, "vigor", "0"));
        String b = str(u, "birthday", "");
        o.addProperty("age", b.length() >= 4 && b.substring(0, 4).matches("\\d{4}")
                ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(b.substring(0, 4))) : "");
        return o;
    }
}
