// Server stand-in (no part of the app): the endpoints of sport and photo check-ins. Operator data from
// seed-checkin.json: sports (the check-in grid; grid "0" keeps a sport out of it, unit names its record, vigor and
// point are its rewards: vigor for each "per" units of the record where it has one, as its vigor_des tells; music the
// tracks that meditation, sport 39, plays), levels (vigor needed per level), tags (topics), medals with punch_times (awarded at that
// many check-ins). A check-in is a post (see StubServer's posts) with duration/kilometre/num/steps as sent; a finished
// 7-minute course or desk workout is kept first (course_finishes, station_finishes, which Home and Training read); its
// check-in, and a new-style course's (whose finish it keeps), sends the course's or plan's own id as sport_id.
// Records to check in from (table synced: user_id, sport_id, day, source, name, total_length, total_time, total_cal,
// upload_time) come from the app's step uploads and a bound RunKeeper account (seed runkeeper_activities).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Checkin {
    private Checkin() { }

    static final String URL = "http://api.example:81/upload/share_";

    static void register(StubServer s) {
        s.on("v5/punch/sportItems", r -> sportItems(s, r));
        s.on("v5/punch/shareContent", r -> shareContent(s, r));
        s.on("v5/punch/uploadShareImage", r -> {
            JsonObject p = s.find("posts", "share_id", r.need("share_id"));
            if (p == null || !StubServer.str(p, "user_id", "").equals(r.s("client_user_id"))) throw new StubServer.Refuse("分享不存在");
            if (!p.has("image_list")) p.add("image_list", new JsonArray());
            JsonArray l = p.getAsJsonArray("image_list");
            JsonObject i = new JsonObject();
            i.addProperty("zheng_url", r.keep("file", URL + r.s("share_id") + "_" + l.size() + ".jpg"));
            i.addProperty("pic_height", "0");
            l.add(i);
            return "";
        });
        s.on("v5/punch/update_ihuoli_steps", r -> {
            JsonObject u = r.me();
            long steps = StubServer.num(new String[]{r.need("steps")}, 0);
            if (!r.s("steps").matches("\\d+") || steps > 100000) throw new StubServer.Refuse("步数有误");
            JsonObject o = null;
            for (JsonObject x : synced(s, StubServer.str(u, "user_id", ""), "6")) if (StubServer.str(x, "source", "").equals("android")) o = x;
            if (o == null) {
                s.table("synced").add(o = new JsonObject());
                o.addProperty("id", s.nextId("synced", "id"));
                o.add("user_id", u.get("user_id"));
                o.addProperty("sport_id", "6");
                o.addProperty("source", "android");
                o.addProperty("name", "智能计算");
                o.addProperty("day", StubServer.today());
            }
            o.addProperty("total_length", String.valueOf(steps));
            o.addProperty("total_cal", r.s("cal_value"));
            o.addProperty("upload_time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()));
            return "";
        });
        s.on("v5/punch/update_steps", s.routes.get("v5/punch/update_ihuoli_steps")); // the same upload from the photo check-in
        // synchronous: today's records of the sport that the app or a bound device uploaded and no check-in used yet
        s.on("v5/punch/synchronous", r -> {
            String me = StubServer.str(r.me(), "user_id", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : synced(s, me, r.need("sport_id"))) {
                JsonObject e = new JsonObject();
                for (String k : new String[]{"id", "source", "name", "pic", "total_time", "total_length", "total_cal", "upload_time"}) e.addProperty(k, StubServer.str(o, k, ""));
                out.add(e);
            }
            return out;
        });
        // runkeeper/runkeeperDataV4: pulls the bound RunKeeper account's activities (seed "runkeeper_activities") not yet pulled
        s.on("runkeeper/runkeeperDataV4", r -> {
            JsonObject u = r.me();
            if (!StubServer.str(u, "runkeeper", "0").equals("1")) throw new StubServer.Refuse("未绑定RunKeeper");
            for (JsonObject a : s.all("runkeeper_activities", "user_id", StubServer.str(u, "user_id", ""))) {
                if (a.has("pulled")) continue;
                a.addProperty("pulled", "1");
                JsonObject o = a.deepCopy();
                o.addProperty("id", s.nextId("synced", "id"));
                o.addProperty("source", "runkeeper");
                o.addProperty("name", "RunKeeper");
                o.addProperty("day", StubServer.today());
                s.table("synced").add(o);
            }
            return "";
        });
        // ptrainer/finishPtrainer and plan/finishStationPlan: a finished 7-minute course or desk workout (course_finishes,
        // station_finishes: the id, user_id, finish_day), before its check-in is posted
        s.on("v5/ptrainer/finishPtrainer", r -> {
            Home.seven(s, r);
            return finish(s, "course_finishes", "ptrainer_quest_id", r);
        });
        s.on("v5/plan/finishStationPlan", r -> {
            JsonObject p = s.find("station_plans", "id", r.need("station_plan_id"));
            if (p == null || StubServer.str(p, "free", "1").equals("0")) throw new StubServer.Refuse("该计划不存在");
            return finish(s, "station_finishes", "station_plan_id", r);
        });
        s.on("v5/punch/tagList", r -> StubServer.page(s.table("tags"), r));
        s.on("v5/punch/searchTag", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : s.table("tags")) if (StubServer.str(t, "tag_name", "").contains(r.need("tag_name"))) l.add(t);
            return StubServer.page(l, r);
        });
        s.on("v5/punch/addTag", r -> {
            String n = r.need("tag_name").trim();
            if (n.length() < 2) throw new StubServer.Refuse("话题至少两个字");
            if (s.find("tags", "tag_name", n) != null) throw new StubServer.Refuse("话题已存在");
            JsonObject t = new JsonObject();
            t.addProperty("tag_id", s.nextId("tags", "tag_id"));
            t.addProperty("tag_name", n);
            s.table("tags").add(t);
            return t.get("tag_id").getAsString();
        });
    }

    /** Keeps today's finish of the caller's course or plan (key, as the request names it) in table. */
    static Object finish(StubServer s, String table, String key, StubServer.Req r) {
        JsonObject f = new JsonObject();
        f.addProperty(key, r.s(key));
        f.add("user_id", r.me().get("user_id"));
        f.addProperty("finish_day", StubServer.today());
        s.table(table).add(f);
        return "";
    }

    /** A finished course's or plan's check-in (its own id as sport_id): the desk workout's or 7-minute course's finish of
     *  today that the caller kept before and no check-in used, else a new-style course, whose finish is kept here; its
     *  row (vigor, point, title or plan_name) copied with key, the post's field that planShareList / ptrainerShareList read. */
    static JsonObject finished(StubServer s, String me, String id) {
        String[][] ts = {{"station_finishes", "station_plan_id", "station_plans", "id"}, {"course_finishes", "ptrainer_quest_id", "seven_courses", "ptrainer_quest_id"}};
        for (String[] t : ts) for (JsonObject f : s.all(t[0], t[1], id))
            if (me.equals(StubServer.str(f, "user_id", "")) && StubServer.today().equals(StubServer.str(f, "finish_day", "")) && !f.has("posted")) {
                f.addProperty("posted", "1");
                JsonObject c = s.find(t[2], t[3], id).deepCopy();
                c.addProperty("key", t[1]);
                return c;
            }
        JsonObject c = s.find("train_courses", "ptrainer_quest_id", id);
        if (c == null) return null;
        JsonObject f = new JsonObject();
        f.addProperty("ptrainer_quest_id", id);
        f.addProperty("user_id", me);
        f.addProperty("finish_day", StubServer.today());
        f.addProperty("posted", "1");
        s.table("course_finishes").add(f);
        c = c.deepCopy();
        c.addProperty("key", "train_plan_id");
        return c;
    }

    /** The user's posts of one sport (null: all check-ins, photo shares left out), optionally only today's. */
    static List<JsonObject> done(StubServer s, String user, String sport, boolean today) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.all("posts", "user_id", user)) {
            String id = StubServer.str(p, "sport_id", "0");
            if (sport == null ? id.equals("36") : !id.equals(sport)) continue;
            if (!today || StubServer.today().equals(StubServer.date(p, "yyyy-MM-dd"))) l.add(p);
        }
        return l;
    }

    /** The user's records of a sport synchronised today (table synced) that no check-in used (a post's source_id). */
    static List<JsonObject> synced(StubServer s, String user, String sport) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.all("synced", "user_id", user)) {
            if (!StubServer.str(o, "sport_id", "").equals(sport) || !StubServer.today().equals(StubServer.str(o, "day", ""))) continue;
            boolean used = false;
            for (JsonObject p : done(s, user, sport, false)) used |= StubServer.str(o, "id", "").equals(StubServer.str(p, "source_id", ""));
            if (!used) l.add(o);
        }
        return l;
    }

    /** The vigour a record of the sport earns: its vigor for each "per" units where it has a rule, else its vigor. */
    static String vigor(JsonObject sp, String record) {
        String v = StubServer.str(sp, "vigor", "0");
        if (!sp.has("per") || record.isEmpty()) return v;
        return String.valueOf((long) (Double.parseDouble(record) / Double.parseDouble(StubServer.str(sp, "per", "1"))) * Long.parseLong(v));
    }

    /** What a bound device synchronised today and no check-in used, for sports not checked in today, as TipsSync. */
    static JsonArray pulled(StubServer s, String user) {
        JsonArray a = new JsonArray();
        for (JsonObject sp : s.table("sports")) {
            String id = StubServer.str(sp, "sport_id", "");
            if (!done(s, user, id, true).isEmpty()) continue;
            for (JsonObject o : synced(s, user, id)) {
                if (StubServer.str(o, "source", "").equals("android")) continue;
                JsonObject t = new JsonObject();
                for (String k : new String[]{"id", "source", "name", "total_time", "total_length", "total_cal", "upload_time"}) t.addProperty(k, StubServer.str(o, k, ""));
                for (String k : new String[]{"sport_id", "item", "v4_sport_icon", "v4_small_icon"}) t.addProperty(k, StubServer.str(sp, k, ""));
                t.addProperty("sport_num", String.valueOf(done(s, user, id, false).size() + 1));
                t.addProperty("vigor", vigor(sp, StubServer.str(o, "total_length", "")));
                a.add(t);
            }
        }
        return a;
    }

    /** Minutes of timed sports the user recorded today. */
    static long minutes(StubServer s, String user) {
        long m = 0;
        for (JsonObject p : done(s, user, null, true))
            if ("分钟".equals(StubServer.str(p, "unit", ""))) m += StubServer.num(new String[]{StubServer.str(p, "duration", "0")}, 0);
        return m;
    }

    /** punch/sportItems: the grid of sports -> [SportInfo]; is_punch 1 = done today, 2 = two hours of timed sport today. */
    static Object sportItems(StubServer s, StubServer.Req r) {
        String me = r.me().get("user_id").getAsString();
        long min = minutes(s, me);
        JsonArray a = new JsonArray();
        for (JsonObject sp : s.table("sports")) {
            if ("0".equals(StubServer.str(sp, "grid", "1"))) continue;
            String id = StubServer.str(sp, "sport_id", "");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"sport_id", "item", "vigor_des", "summary", "v4_sport_icon", "v4_small_icon", "tips"}) o.addProperty(k, StubServer.str(sp, k, ""));
            o.addProperty("config", StubServer.str(sp, "config", "0"));
            o.addProperty("sport_num", String.valueOf(done(s, me, id, false).size() + 1));
            o.addProperty("is_punch", !done(s, me, id, true).isEmpty() ? "1" : "分钟".equals(StubServer.str(sp, "unit", "")) && min >= 120 ? "2" : "0");
            o.addProperty("all_durations", String.valueOf(min));
            o.addProperty("day_max_record", "0");
            o.addProperty("day_max_users", "0");
            o.add("music", sp.has("music") ? sp.get("music") : new JsonArray());
            a.add(o);
        }
        return a;
    }

    /** punch/shareContent: a check-in or share (CheckUpteInfo's fields, content in Base64) -> CheckReturnInfo. */
    static Object shareContent(StubServer s, StubServer.Req r) {
        JsonObject u = r.me();
        String me = u.get("user_id").getAsString(), sport = r.need("sport_id");
        JsonObject sp = s.find("sports", "sport_id", sport), c = sp == null ? finished(s, me, sport) : null;
        boolean grid = sp != null && !"0".equals(StubServer.str(sp, "grid", "1"));
        if (sport.equals("36") && r.s("content").isEmpty() && "0".equals(r.s("has_picture"))) throw new StubServer.Refuse("请上传图片");
        if (grid && !done(s, me, sport, true).isEmpty()) throw new StubServer.Refuse("今天已经打过卡了");
        String unit = sp == null ? "" : StubServer.str(sp, "unit", ""), record = "";
        for (String k : new String[]{"kilometre", "num", "steps", "duration"})
            if (!r.s(k).isEmpty() && !r.s(k).equals("0")) { record = r.s(k); break; }
        if (grid && unit.equals("分钟") && minutes(s, me) + StubServer.num(new String[]{r.s("duration")}, 0) > 120)
            throw new StubServer.Refuse("小主，今天忙坏了吧？每天累计运动2小时就够了！");
        JsonObject t = s.find("tags", "tag_id", r.s("tag_id"));
        JsonObject p = new JsonObject();
        String id = s.nextId("posts", "user_friend_news_id");
        p.addProperty("user_friend_news_id", id);
        p.addProperty("share_id", id);
        p.addProperty("user_id", me);
        for (String k : new String[]{"content", "duration", "kilometre", "num", "steps", "cal_value", "club_id", "challenge_id", "source_id"}) p.addProperty(k, r.s(k));
        p.addProperty("sport_id", sport);
        p.addProperty("tag_id", t == null ? "0" : r.s("tag_id"));
        p.addProperty("tag_name", t == null ? "" : StubServer.str(t, "tag_name", ""));
        p.addProperty("sport_title", c != null ? StubServer.str(c, "title", StubServer.str(c, "plan_name", "")) : sp == null ? r.s("name") : StubServer.str(sp, "item", ""));
        if (c != null) p.addProperty(c.get("key").getAsString(), sport);
        p.addProperty("v4_small_icon", sp == null ? "" : StubServer.str(sp, "v4_small_icon", ""));
        p.addProperty("unit", unit);
        p.addProperty("day_record", record.isEmpty() ? "" : record + unit);
        p.addProperty("source", r.s("source_id").isEmpty() || r.s("source_id").equals("0") ? "0" : r.s("name"));
        JsonObject by = sp != null ? sp : c != null ? c : new JsonObject();
        String vigor = StubServer.str(by, "vigor", "0"), point = StubServer.str(by, "point", "0");
        if (sp != null) vigor = vigor(sp, record);
        p.addProperty("vigor", vigor);
        p.addProperty("add_time", String.valueOf(StubServer.now()));
        int times = done(s, me, sport, false).size() + 1;
        p.addProperty("total_card", String.valueOf(times));
        p.add("image_list", new JsonArray());
        s.table("posts").add(p);

        // rewards: vigor and gold, level, a medal for the n-th check-in
        long total = Long.parseLong(StubServer.str(u, "vigor", "0")) + Long.parseLong(vigor);
        int old = Integer.parseInt(StubServer.str(u, "vigor_level", "1")), level = old;
        long next = 0;
        for (JsonObject l : s.table("levels")) {
            int n = Integer.parseInt(StubServer.str(l, "level", "1"));
            long need = Long.parseLong(StubServer.str(l, "vigor", "0"));
            if (need <= total) level = Math.max(level, n);
        }
        for (JsonObject l : s.table("levels")) if (Integer.parseInt(StubServer.str(l, "level", "1")) == level + 1) next = Long.parseLong(StubServer.str(l, "vigor", "0"));
        u.addProperty("vigor", String.valueOf(total));
        u.addProperty("vigor_level", String.valueOf(level));
        u.addProperty("point", String.valueOf(Long.parseLong(StubServer.str(u, "point", "0")) + Long.parseLong(point)));
        if (!point.equals("0")) MineMore.add(s, "point_log", me, "point", point, "1", "打卡：" + p.get("sport_title").getAsString());
        int punches = done(s, me, null, false).size();
        JsonObject d = new JsonObject(), medal = null;
        if (!sport.equals("36")) for (JsonObject m : s.table("medals"))
            if (String.valueOf(punches).equals(StubServer.str(m, "punch_times", "")) && s.all("user_medals", "user_id", me).stream()
                    .noneMatch(x -> StubServer.str(x, "medal_id", "").equals(StubServer.str(m, "medal_id", "")))) medal = m;
        if (medal != null) {
            JsonObject um = new JsonObject();
            um.addProperty("user_id", me);
            um.addProperty("medal_id", StubServer.str(medal, "medal_id", ""));
            um.addProperty("add_date", StubServer.date(p, "yyyy.MM.dd"));
            s.table("user_medals").add(um);
        }
        d.addProperty("share_id", id);
        d.addProperty("sport_id", sport);
        d.addProperty("vigor", vigor);
        d.addProperty("point", point);
        d.addProperty("unit", unit);
        d.addProperty("level", String.valueOf(level));
        d.addProperty("is_upgrade", level > old ? "1" : "0");
        d.addProperty("total_vigor", String.valueOf(total));
        d.addProperty("now_level_vigor", String.valueOf(total));
        d.addProperty("next_level_vigor", String.valueOf(Math.max(next, total)));
        d.addProperty("medal_name", medal == null ? "" : StubServer.str(medal, "name", ""));
        d.addProperty("medal_pic", medal == null ? "" : StubServer.str(medal, "pic_have", ""));
        d.addProperty("medal_des", medal == null ? "" : StubServer.str(medal, "des", ""));
        d.addProperty("punch_times", String.valueOf(punches));
        d.addProperty("sport_times", String.valueOf(times));
        d.addProperty("add_time", StubServer.date(p, "yyyy-MM-dd"));
        d.addProperty("challenge_id", r.s("challenge_id").isEmpty() ? "0" : r.s("challenge_id"));
        d.addProperty("company_id", StubServer.str(u, "company_id", "0"));
        d.addProperty("default_punch_img", "");
        d.addProperty("lottery_status", "0");
        d.addProperty("lottery_type", "");
        return d;
    }
}
