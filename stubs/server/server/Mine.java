// Server stand-in (no part of the app): the endpoints of the Mine tab: profile, weight and the tiles it opens. A weight
// set in the profile is a weighing (table weights); the seeded accounts' weighings are in seed-mine.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Mine {
    private Mine() { }

    static final List<String> EDIT = Arrays.asList("nickname", "realname", "signature", "gender", "birthday", "height", "weight",
            "uflag", "recent_goal", "contact_phone", "company_email", "contact_address", "detail_address");

    static void register(StubServer s) {
        s.on("v5/user/userSportItem", r -> sportItems(s, r));
        s.on("v5/user/editUserInfo", r -> editUserInfo(s, r));
        s.on("v5/user/editUserPicture", r -> {
            JsonObject u = r.me();
            u.addProperty("picture", r.keep("file", "http://api.example:81/upload/head_" + StubServer.str(u, "user_id", "") + "_" + StubServer.now() + ".jpg"));
            return new StubServer.Msg("头像修改成功", "");
        });
        s.on("v5/home/weightHistory", r -> weightHistory(s, r));
        s.on("v5/home/recordWeight", r -> {
            JsonObject u = r.me();
            float w = number(r.need("weight"), 20, 300, "体重数据有误");
            weigh(s, u, w, r.s("bmi"));
            u.addProperty("weight", r.s("weight"));
            return new StubServer.Msg("记录成功", "");
        });
    }

    /** user/userSportItem: the caller's check-ins (posts other than photo shares) by sport, most first -> [SportsDataInfo]. */
    static Object sportItems(StubServer s, StubServer.Req r) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject p : s.all("posts", "user_id", r.me().get("user_id").getAsString())) {
            String id = StubServer.str(p, "sport_id", "0");
            if (id.equals("36") || id.equals("0")) continue;
            JsonObject o = m.computeIfAbsent(id, k -> new JsonObject());
            o.addProperty("sport_id", id);
            o.addProperty("item", StubServer.str(p, "sport_title", ""));
            o.addProperty("sport_num", String.valueOf(Long.parseLong(StubServer.str(o, "sport_num", "0")) + 1));
        }
        List<JsonObject> l = new ArrayList<>(m.values());
        l.sort((a, b) -> Long.compare(Long.parseLong(b.get("sport_num").getAsString()), Long.parseLong(a.get("sport_num").getAsString())));
        return l;
    }

    /** user/editUserInfo: any of EDIT for client_user_id; a filled profile ends the first-login state. */
    static Object editUserInfo(StubServer s, StubServer.Req r) {
        JsonObject u = r.me();
        Map<String, String> v = new LinkedHashMap<>();
        for (String k : EDIT) if (r.p.containsKey(k)) v.put(k, r.s(k).trim());
        if (v.isEmpty()) throw new StubServer.Refuse("没有要修改的资料");
        for (Map.Entry<String, String> e : v.entrySet()) {
            String k = e.getKey(), x = e.getValue();
            if (k.equals("nickname") && (x.isEmpty() || x.length() > 20)) throw new StubServer.Refuse("昵称长度应为1-20个字");
            if (k.equals("gender") && !x.equals("1") && !x.equals("2")) throw new StubServer.Refuse("性别有误");
            if (k.equals("height")) number(x, 50, 250, "身高数据有误");
            if (k.equals("weight")) number(x, 20, 300, "体重数据有误");
            if (k.equals("birthday")) number(x.matches("\\d{4}") ? x : "", 1900, Integer.parseInt(StubServer.today().substring(0, 4)), "出生年份有误");
            if (k.equals("company_email") && !x.matches("[^@\\s]+@[^@\\s]+")) throw new StubServer.Refuse("邮箱格式有误");
            if (k.equals("contact_phone") && !x.matches("[0-9+\\-]{7,20}")) throw new StubServer.Refuse("联系电话有误");
            if (k.equals("contact_address") && !x.matches("\\d+,\\d+,\\d+")) throw new StubServer.Refuse("地区有误");
        }
        for (Map.Entry<String, String> e : v.entrySet()) u.addProperty(e.getKey(), e.getValue());
        if (v.containsKey("weight")) weigh(s, u, Float.parseFloat(v.get("weight")), "");
        boolean done = true;
        for (String k : new String[]{"nickname", "gender", "birthday", "height", "weight"}) done &= !StubServer.str(u, k, "").isEmpty();
        if (done) u.addProperty("is_first_login", "0");
        return new StubServer.Msg("修改成功", "");
    }

    static float number(String x, float min, float max, String refuse) {
        try {
            float f = Float.parseFloat(x);
            if (f >= min && f <= max) return f;
        } catch (NumberFormatException ignored) { }
        throw new StubServer.Refuse(refuse);
    }

    static String day(long t) { return new SimpleDateFormat("yyyyMMdd").format(new Date(t)); }

    /** Today's weighing of user u (table weights: user_id, day yyyyMMdd, weight, bmi), replacing one of the same day. */
    static void weigh(StubServer s, JsonObject u, float w, String bmi) {
        String id = StubServer.str(u, "user_id", ""), today = day(System.currentTimeMillis());
        if (bmi.isEmpty()) {
            float h = 0;
            try { h = Float.parseFloat(StubServer.str(u, "height", "0")) / 100; } catch (NumberFormatException ignored) { }
            bmi = h > 0 ? String.format(Locale.ROOT, "%.1f", w / h / h) : "0";
        }
        for (JsonObject o : s.all("weights", "user_id", id)) if (StubServer.str(o, "day", "").equals(today)) s.table("weights").remove(o);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("day", today);
        o.addProperty("weight", String.format(Locale.ROOT, "%.1f", w));
        o.addProperty("bmi", bmi);
        s.table("weights").add(o);
    }

    /** home/weightHistory: the last seven weighings (oldest first) and the change since a week, month and year ago. */
    static Object weightHistory(StubServer s, StubServer.Req r) {
        List<JsonObject> l = s.all("weights", "user_id", r.me().get("user_id").getAsString());
        l.sort((a, b) -> a.get("day").getAsString().compareTo(b.get("day").getAsString()));
        JsonObject d = new JsonObject();
        long now = System.currentTimeMillis(), dayMs = 86400000L;
        String[] keys = {"week_diff", "month_diff", "year_diff"};
        long[] back = {7, 30, 365};
        for (int i = 0; i < 3; i++) d.addProperty(keys[i], diff(l, day(now - back[i] * dayMs)));
        JsonArray h = new JsonArray();
        for (JsonObject o : l.subList(Math.max(0, l.size() - 7), l.size())) {
            JsonObject e = new JsonObject();
            for (String k : new String[]{"day", "weight", "bmi"}) e.add(k, o.get(k));
            h.add(e);
        }
        d.add("history", h);
        return d;
    }

    /** Latest weight minus the last one on or before since (else the first after it); "0" without a change. */
    static String diff(List<JsonObject> l, String since) {
        if (l.size() < 2) return "0";
        JsonElement base = l.get(0).get("weight");
        for (JsonObject o : l) if (o.get("day").getAsString().compareTo(since) <= 0) base = o.get("weight");
        float d = Float.parseFloat(l.get(l.size() - 1).get("weight").getAsString()) - base.getAsFloat();
        return Math.abs(d) < 0.05 ? "0" : String.format(Locale.ROOT, "%.1f", d);
    }
}
