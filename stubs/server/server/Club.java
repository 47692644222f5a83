// Server stand-in (no part of the app): a club's own endpoints: create one, its members and their
// applications (the review switch), its admin, its intro, its activities, a member's day and weight, the admin's
// feedback, its ranking and notices. Tables as Company's ("clubs", "club_users"); kept besides: "club_activities"
// (id, club_id, user_id, activity_name, des (Base64), place, start_time/end_time (unix s), cover_picture),
// "club_activity_users" (activity_id, user_id), "club_feedbacks" (club_id, user_id, to_user_id, content, day).
// A club's admin is its admin_id; a company admin may do what it does.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.StubServer.str;

final class Club {
    private Club() { }

    static void register(StubServer s) {
        s.on("v5/club/addClub", r -> {
            String cid = Company.company(s, r), name = r.need("club_name").trim();
            for (JsonObject c : s.all("clubs", "company_id", cid)) if (str(c, "club_name", "").equals(name)) throw new StubServer.Refuse("该俱乐部名称已存在");
            JsonObject c = new JsonObject(), m = new JsonObject(), d = new JsonObject();
            c.addProperty("club_id", s.nextId("clubs", "club_id"));
            c.addProperty("company_id", cid);
            c.addProperty("club_name", name);
            c.addProperty("des", r.s("club_des"));
            c.addProperty("start_time", r.s("start_time"));
            c.addProperty("end_time", r.s("end_time"));
            c.addProperty("groupid", "club" + c.get("club_id").getAsString());
            c.addProperty("review", "0");
            c.addProperty("admin_id", r.s("client_user_id"));
            s.table("clubs").add(c);
            m.add("club_id", c.get("club_id"));
            m.addProperty("user_id", r.s("client_user_id"));
            m.addProperty("status", "2");
            s.table("club_users").add(m);
            d.add("club_id", c.get("club_id"));
            return d;
        });
        s.on("v5/club/uploadClubImage", r -> {
            JsonObject c = admin(s, r);
            c.addProperty("club_logo", "http://img.example/club/" + str(c, "club_id", "") + "/" + r.need("file"));
            return "";
        });
        // members (status 2) with the number of applications; applications (status 1)
        s.on("v5/club/clubUsers", r -> {
            String id = str(Company.clubOf(s, r), "club_id", "");
            JsonObject d = new JsonObject();
            d.addProperty("apply_user_num", String.valueOf(users(s, id, "1").size()));
            d.add("list", new com.google.gson.Gson().toJsonTree(StubServer.page(users(s, id, "2"), r)));
            return d;
        });
        s.on("v5/club/applyClubUsers", r -> StubServer.page(users(s, str(Company.clubOf(s, r), "club_id", ""), "1"), r));
        s.on("v5/club/openClubReview", r -> {
            JsonObject c = admin(s, r), d = new JsonObject();
            c.addProperty("review", str(c, "review", "0").equals("1") ? "0" : "1");
            d.add("review", c.get("review"));
            return d;
        });
        // status 2 lets an applicant in, 0 turns an application down or removes a member
        s.on("v5/club/removeOrPassClub", r -> {
            JsonObject c = admin(s, r), m = Company.member(s, str(c, "club_id", ""), r.need("to_user_id"));
            if (m == null) throw new StubServer.Refuse("该成员不在俱乐部中");
            if (str(c, "admin_id", "").equals(r.s("to_user_id"))) throw new StubServer.Refuse("不能移除俱乐部创建者");
            if (r.s("status").equals("2")) m.addProperty("status", "2"); else s.table("club_users").remove(m);
            return "";
        });
        s.on("v5/club/clubManagerList", r -> {
            List<JsonObject> l = new ArrayList<>();
            l.add(s.who(str(Company.clubOf(s, r), "admin_id", ""), new JsonObject()));
            return StubServer.page(l, r);
        });
        s.on("v5/club/editClubDes", r -> {
            admin(s, r).addProperty("des", r.need("club_des"));
            return "";
        });
        // ---- activities: activity_status 0 open to join, 1 joined, 2 over ----
        s.on("v5/club/activityList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : s.all("club_activities", "club_id", str(Company.clubOf(s, r), "club_id", ""))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "activity_name", "cover_picture"}) o.addProperty(k, str(a, k, ""));
                o.add("small_cover_picture", o.get("cover_picture"));
                o.addProperty("start_time", time(a, "start_time"));
                o.addProperty("activity_join_num", String.valueOf(s.all("club_activity_users", "activity_id", str(a, "id", "")).size()));
                l.add(0, o);
            }
            return StubServer.page(l, r);
        });
        s.on("v5/club/activityInfo", r -> {
            JsonObject a = activity(s, r), o = new JsonObject();
            String id = str(a, "id", "");
            for (String k : new String[]{"id", "activity_name", "des", "place", "cover_picture"}) o.addProperty(k, str(a, k, ""));
            o.addProperty("activity_time", time(a, "start_time") + " - " + time(a, "end_time"));
            o.addProperty("activity_join_num", String.valueOf(s.all("club_activity_users", "activity_id", id).size()));
            o.addProperty("activity_status", joined(s, id, r.s("client_user_id")) != null ? "1"
                    : Long.parseLong(str(a, "end_time", "0")) < StubServer.now() ? "2" : "0");
            JsonArray l = new JsonArray();
            l.add(o);
            return l;
        });
        s.on("v5/club/activityUserList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject j : s.all("club_activity_users", "activity_id", str(activity(s, r), "id", ""))) l.add(s.who(str(j, "user_id", ""), new JsonObject()));
            return StubServer.page(l, r);
        });
        s.on("v5/club/joinActivity", r -> {
            JsonObject a = activity(s, r), c = s.find("clubs", "club_id", str(a, "club_id", ""));
            String me = r.s("client_user_id"), id = str(a, "id", "");
            JsonObject m = Company.member(s, str(c, "club_id", ""), me);
            if (m == null || !str(m, "status", "").equals("2")) throw new StubServer.Refuse("请先加入俱乐部");
            if (joined(s, id, me) != null) throw new StubServer.Refuse("您已报名该活动");
            if (Long.parseLong(str(a, "end_time", "0")) < StubServer.now()) throw new StubServer.Refuse("活动已结束");
            JsonObject j = new JsonObject();
            j.addProperty("activity_id", id);
            j.addProperty("user_id", me);
            s.table("club_activity_users").add(j);
            return "";
        });
        s.on("v5/club/addActivity", r -> {
            JsonObject c = admin(s, r), a = new JsonObject(), d = new JsonObject();
            a.addProperty("id", s.nextId("club_activities", "id"));
            a.add("club_id", c.get("club_id"));
            a.addProperty("user_id", r.s("client_user_id"));
            for (String k : new String[]{"activity_name", "des", "place"}) a.addProperty(k, r.need(k));
            long from = Long.parseLong(r.need("start_time")), to = Long.parseLong(r.need("end_time"));
            if (to < from) throw new StubServer.Refuse("开始时间必须早于截止时间");
            a.addProperty("start_time", String.valueOf(from));
            a.addProperty("end_time", String.valueOf(to));
            a.addProperty("cover_picture", "");
            s.table("club_activities").add(a);
            d.add("activity_id", a.get("id"));
            return d;
        });
        s.on("v5/club/uploadActivityImage", r -> {
            JsonObject a = activity(s, r);
            r.p.put("club_id", str(a, "club_id", ""));
            admin(s, r);
            a.addProperty("cover_picture", "http://img.example/club/activity/" + str(a, "id", "") + "/" + r.need("file"));
            return "";
        });
        s.on("v5/club/delActivity", r -> {
            admin(s, r);
            JsonObject a = activity(s, r);
            s.table("club_activity_users").removeAll(s.all("club_activity_users", "activity_id", str(a, "id", "")));
            s.table("club_activities").remove(a);
            return "";
        });
        // ---- a member's day: meal check-ins (sport_id 45-47) as food, the other check-ins as sport; weight from "weights" ----
        s.on("v5/club/userDayPunch", r -> {
            String to = s.user(r.need("to_user_id")).get("user_id").getAsString(), day = r.need("day").replaceAll("\\D", ""), me = r.s("client_user_id");
            JsonObject food = s.who(to, new JsonObject()), d = new JsonObject();
            JsonArray imgs = new JsonArray(), sport = new JsonArray();
            for (JsonObject p : s.all("posts", "user_id", to)) {
                if (!StubServer.date(p, "yyyyMMdd").equals(day)) continue;
                String sid = str(p, "sport_id", "");
                if (sid.equals("45") || sid.equals("46") || sid.equals("47")) {
                    JsonObject i = new JsonObject(), v = s.postOf(p, me);
                    for (String k : new String[]{"is_praise", "praise_num", "reply_num", "user_id"}) i.add(k, v.get(k));
                    i.addProperty("friend_news_id", str(p, "user_friend_news_id", ""));
                    i.addProperty("sport_item", str(p, "sport_title", ""));
                    JsonArray pics = p.has("image_list") ? p.getAsJsonArray("image_list") : new JsonArray();
                    i.addProperty("url", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "zheng_url", "") : str(p, "v4_small_icon", ""));
                    imgs.add(i);
                } else {
                    JsonObject w = new JsonObject();
                    for (String k : new String[]{"user_id", "vigor", "v4_small_icon", "sport_title", "day_record"}) w.addProperty(k, str(p, k, ""));
                    w.addProperty("friend_news_id", str(p, "user_friend_news_id", ""));
                    w.addProperty("share_user_id", to);
                    sport.add(w);
                }
            }
            food.add("image_list", imgs);
            JsonArray f = new JsonArray();
            if (imgs.size() > 0) f.add(food);
            d.add("food", f);
            d.add("sport", sport);
            return d;
        });
        // the first and the latest weighing (the same when there is one; 0 when none)
        s.on("v5/club/clubUserBMI", r -> {
            Company.clubOf(s, r);
            List<JsonObject> l = s.all("weights", "user_id", s.user(r.need("to_user_id")).get("user_id").getAsString());
            l.sort((a, b) -> str(a, "day", "").compareTo(str(b, "day", "")));
            JsonObject d = new JsonObject(), first = l.isEmpty() ? new JsonObject() : l.get(0), last = l.isEmpty() ? new JsonObject() : l.get(l.size() - 1);
            d.addProperty("pre_weight", Double.parseDouble(str(first, "weight", "0")));
            d.addProperty("pre_bmi", Double.parseDouble(str(first, "bmi", "0")));
            d.addProperty("current_weight", Double.parseDouble(str(last, "weight", "0")));
            d.addProperty("current_bmi", Double.parseDouble(str(last, "bmi", "0")));
            d.addProperty("line_report_id", "0");
            return d;
        });
        s.on("v5/ease/sendFeedback", r -> {
            JsonObject c = admin(s, r), f = new JsonObject(), d = new JsonObject();
            String to = r.need("to_user_id");
            if (r.need("content").trim().isEmpty()) throw new StubServer.Refuse("请输入反馈内容");
            if (Company.member(s, str(c, "club_id", ""), to) == null) throw new StubServer.Refuse("该成员不在俱乐部中");
            f.add("club_id", c.get("club_id"));
            f.addProperty("user_id", r.s("client_user_id"));
            f.addProperty("to_user_id", to);
            f.addProperty("content", r.s("content"));
            f.addProperty("day", Company.today());
            s.table("club_feedbacks").add(f);
            d.addProperty("status", "1");
            return d;
        });
        s.on("v5/rank/clubUserRank", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.all("club_users", "club_id", str(Company.clubOf(s, r), "club_id", "")))
                if (str(m, "status", "").equals("2")) l.add(s.user(str(m, "user_id", "")));
            return Company.rank(s, r, l);
        });
        // the older club notice screen: the company's list of the club's notices
        s.on("v5/club/noticeList", r -> { r.p.put("type", "1"); return s.routes.get("v5/company/noticeList").answer(r); });
    }

    /** A club's members of one status (1 applied, 2 member) as ClubManagerInfo. */
    static List<JsonObject> users(StubServer s, String club, String status) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : s.all("club_users", "club_id", club)) if (str(m, "status", "").equals(status)) l.add(s.who(str(m, "user_id", ""), new JsonObject()));
        return l;
    }

    /** The club, when the caller is its admin or a company admin. */
    static JsonObject admin(StubServer s, StubServer.Req r) {
        JsonObject c = Company.clubOf(s, r);
        String me = r.s("client_user_id");
        if (!str(c, "admin_id", "").equals(me) && !Company.admin(s, str(c, "company_id", ""), me)) throw new StubServer.Refuse("只有俱乐部管理员可以操作");
        return c;
    }

    static JsonObject activity(StubServer s, StubServer.Req r) {
        JsonObject a = s.find("club_activities", "id", r.need("activity_id"));
        if (a == null) throw new StubServer.Refuse("该活动不存在");
        return a;
    }

    static JsonObject joined(StubServer s, String activity, String user) {
        for (JsonObject j : s.all("club_activity_users", "activity_id", activity)) if (str(j, "user_id", "").equals(user)) return j;
        return null;
    }

    static String time(JsonObject a, String k) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(str(a, k, "0")) * 1000));
    }
}
