// Server stand-in (no part of the app): the endpoints of the Company tab (company, notices, staff, rankings, activities, teams, gym, clubs).
// Operator data in seed-company.json: "company_activities" (a company's activity cards: table_type 1 challenge from
// the table "challenges", 2 team PK (the row itself, with "teams"), 3 sign-up from "signups"; label_id is the category
// of "activity_labels"), "signups" (dates yyyy.MM.dd; signup_type 1 asks the "fields"), "company_admins", "memberships"
// (companies a user has joined besides the current one), "gyms" (a company with one has fitness_center 1), "clubs" (and Club's endpoints).
// "gym_courses", "event_categories" and "event_types" (the first event's choices after creating a company).
// Kept: "notices", "signup_users", "team_users" (and the teams an admin edits), "gym_cards", "gym_checkins", "gym_bookings", "club_users".
// Rankings add up check-ins.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.StubServer.str;

final class Company {
    private Company() { }

    static void register(StubServer s) {
        s.on("v5/company/companyActivity", r -> { List<JsonObject> l = acts(s, r, "0"); return l.subList(0, Math.min(10, l.size())); });
        s.on("v5/company/activityCategory", r -> s.table("activity_labels"));
        s.on("v5/company/companyActivityList", r -> StubServer.page(acts(s, r, r.need("label_id")), r));
        s.on("v5/company/updateUserCwid", r -> {
            JsonObject u = r.me(), d = new JsonObject();
            String cid = company(s, r), cwid = r.need("cwid");
            JsonObject e = null;
            for (JsonObject o : s.all("employees", "company_id", cid)) if (str(o, "cwid", "").equals(cwid)) e = o;
            boolean ok = e != null && str(e, "user_id", str(u, "user_id", "")).equals(str(u, "user_id", ""));
            if (ok) { e.add("user_id", u.get("user_id")); u.addProperty("cwid", cwid); }
            d.addProperty("status", ok ? "1" : "-8");
            return d;
        });
        // ---- notices (type 0 company, 1 a club's) ----
        s.on("v5/company/noticeList", r -> {
            String cid = company(s, r), club = r.s("type").equals("1") ? r.need("club_id") : "0", me = r.s("client_user_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : s.table("notices")) {
                if (!str(n, "company_id", "").equals(cid) || !str(n, "club_id", "0").equals(club)) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "club_id"}) o.add(k, n.get(k));
                o.add("base64_content", n.get("content"));
                o.addProperty("add_date", StubServer.date(n, "yyyy-MM-dd HH:mm"));
                o.addProperty("allow_delete", admin(s, cid, me) || str(n, "user_id", "").equals(me) ? "1" : "0");
                o.add("notice_image", n.getAsJsonArray("images"));
                out.add(0, o);
            }
            return StubServer.page(out, r);
        });
        s.on("v5/company/editNotice", r -> {
            String cid = company(s, r), club = r.s("club_id").isEmpty() ? "0" : r.s("club_id"), me = r.s("client_user_id");
            if (!admin(s, cid, me) && (club.equals("0") || !clubAdmin(s, club, me))) throw new StubServer.Refuse("只有管理员可以发布通知");
            if (r.need("title").trim().isEmpty() || r.need("content").trim().isEmpty()) throw new StubServer.Refuse("请输入标题和内容");
            JsonObject n = new JsonObject();
            n.addProperty("id", s.nextId("notices", "id"));
            n.addProperty("company_id", cid);
            n.addProperty("club_id", club);
            n.addProperty("user_id", me);
            n.addProperty("title", r.s("title"));
            n.addProperty("content", r.s("content"));
            n.addProperty("add_time", String.valueOf(StubServer.now()));
            n.add("images", new JsonArray());
            s.table("notices").add(n);
            JsonObject d = new JsonObject();
            d.add("notice_id", n.get("id"));
            return d;
        });
        s.on("v5/company/uploadNoticeImage", r -> {
            JsonObject n = s.find("notices", "id", r.need("notice_id"));
            if (n == null || !str(n, "user_id", "").equals(r.s("client_user_id"))) throw new StubServer.Refuse("通知不存在");
            JsonArray a = n.getAsJsonArray("images");
            if (a.size() >= 4) throw new StubServer.Refuse("最多4张图片");
            JsonObject i = new JsonObject();
            i.addProperty("id", String.valueOf(a.size() + 1));
            i.addProperty("notice_image", "http://img.example/notice/" + n.get("id").getAsString() + "/" + r.need("file"));
            i.add("thumb_url", i.get("notice_image"));
            a.add(i);
            return "";
        });
        s.on("v5/company/delNotice", r -> {
            JsonObject n = s.find("notices", "id", r.need("notice_id"));
            if (n == null) throw new StubServer.Refuse("该通知已删除");
            String me = r.s("client_user_id");
            if (!admin(s, str(n, "company_id", ""), me) && !str(n, "user_id", "").equals(me)) throw new StubServer.Refuse("没有删除权限");
            s.table("notices").remove(n);
            return "";
        });
        // ---- staff ----
        s.on("v5/company/staff", r -> {
            String cid = company(s, r), k = r.s("searchkey").toLowerCase();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : s.all("users", "company_id", cid))
                if (k.isEmpty() || str(u, "nickname", "").toLowerCase().contains(k) || str(u, "realname", "").toLowerCase().contains(k)) {
                    JsonObject o = s.who(str(u, "user_id", ""), new JsonObject());
                    o.add("id", o.get("user_id"));
                    l.add(o);
                }
            if (!k.isEmpty() && l.isEmpty()) throw new StubServer.Refuse("没有找到该成员");
            JsonObject d = new JsonObject();
            d.addProperty("all_staff", String.valueOf(s.all("users", "company_id", cid).size()));
            d.add("stafflist", new com.google.gson.Gson().toJsonTree(StubServer.page(l, r)));
            return d;
        });
        // ---- sign-up activities ----
        s.on("v5/company/companySignupInfo", r -> {
            JsonObject a = signup(s, r), d = new JsonObject();
            for (String k : new String[]{"title", "sub_title", "img", "start_time", "end_time", "signup_start", "signup_end", "content",
                    "location", "activity_time", "max_user", "signup_type"}) d.addProperty(k, str(a, k, ""));
            List<JsonObject> joined = s.all("signup_users", "signup_id", str(a, "signup_id", ""));
            d.addProperty("status", status(a));
            d.addProperty("is_signup", signed(s, a, r.s("client_user_id")) != null ? "1" : "0");
            d.addProperty("join_num", String.valueOf(joined.size()));
            d.addProperty("user_qr_code", "");
            JsonArray l = new JsonArray();
            for (JsonObject j : joined) { JsonObject o = new JsonObject(); o.add("picture", s.userInfoOf(s.user(str(j, "user_id", ""))).get("picture")); l.add(o); }
            d.add("join_user_list", l);
            return d;
        });
        s.on("v5/company/signField", r -> signup(s, r).has("fields") ? signup(s, r).get("fields") : new JsonArray());
        s.on("v5/company/addUserSignup", r -> {
            JsonObject a = signup(s, r), d = new JsonObject();
            String me = r.me().get("user_id").getAsString(), st;
            if (signed(s, a, me) != null) st = "-1";
            else if (!status(a).equals("1")) st = "-4";
            else if (s.all("signup_users", "signup_id", str(a, "signup_id", "")).size() >= Integer.parseInt(str(a, "max_user", "999999"))) st = "-2";
            else {
                JsonObject j = new JsonObject();
                j.add("signup_id", a.get("signup_id"));
                j.addProperty("user_id", me);
                j.addProperty("add_time", String.valueOf(StubServer.now()));
                if (a.has("fields")) for (JsonElement f : a.getAsJsonArray("fields")) {
                    String k = f.getAsJsonObject().get("field_value").getAsString();
                    if (r.s(k).trim().isEmpty()) throw new StubServer.Refuse("请输入" + f.getAsJsonObject().get("field_name").getAsString());
                    j.addProperty(k, r.s(k));
                }
                s.table("signup_users").add(j);
                st = "1";
            }
            d.addProperty("status", st);
            return d;
        });
        s.on("v5/company/delUserSignup", r -> {
            JsonObject a = signup(s, r), j = signed(s, a, r.s("client_user_id")), d = new JsonObject();
            String end = day(str(a, "cancel_end", str(a, "signup_end", "")));
            d.addProperty("status", j == null ? "-2" : today().compareTo(end) > 0 ? "-1" : "1");
            if (d.get("status").getAsString().equals("1")) s.table("signup_users").remove(j);
            return d;
        });
        s.on("v5/company/signupUserList", r -> {
            List<JsonObject> joined = s.all("signup_users", "signup_id", str(signup(s, r), "signup_id", "")), l = new ArrayList<>();
            for (JsonObject j : joined) {
                JsonObject o = s.who(str(j, "user_id", ""), new JsonObject());
                o.addProperty("add_date", StubServer.date(j, "yyyy-MM-dd HH:mm"));
                l.add(0, o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("join_num", String.valueOf(joined.size()));
            d.add("list", new com.google.gson.Gson().toJsonTree(StubServer.page(l, r)));
            return d;
        });
        // ---- rankings: rank_type vigor|step|run|praise|fans, rank_time 1 week 2 month 3 year 0 all; allrank 0 = my own row ----
        s.on("v5/rank/userRank", r -> rank(s, r, s.all("users", "company_id", company(s, r))));
        // ---- daily vigour standard: a day whose check-ins give STANDARD vigour or more; each 7 / 21 such days in a row
        // count once ----
        s.on("v5/company/vigorStandard", r -> {
            JsonObject d = new JsonObject();
            for (String n : new String[]{"0", "7", "21"}) {
                List<JsonObject> l = standard(s, company(s, r), n);
                d.addProperty((n.equals("0") ? "today" : "day" + n) + "_standard_user_num", String.valueOf(l.size()));
                d.add((n.equals("0") ? "today" : "day" + n) + "_standard_list", new com.google.gson.Gson().toJsonTree(l.subList(0, Math.min(3, l.size()))));
            }
            return d;
        });
        s.on("v5/company/vigorStandardList", r -> {
            String n = r.s("time_type");
            if (!n.equals("0") && !n.equals("7") && !n.equals("21")) throw new StubServer.Refuse("缺少参数 time_type");
            JsonObject d = new JsonObject();
            d.add("list", new com.google.gson.Gson().toJsonTree(StubServer.page(standard(s, company(s, r), n), r)));
            return d;
        });
        // ---- team PK events ("company_activities" rows of table_type 2; "teams": team_id, event_id, team_name, label,
        // unit, team_review 1 = joining needs the admin, admin_id; kept: "team_users" team_id, event_id, user_id, status 1 in / 2 applied) ----
        s.on("v5/event/eventTeamList", r -> {
            JsonObject ev = event(s, r), d = new JsonObject();
            String me = r.s("client_user_id");
            JsonObject mine = teamOf(s, str(ev, "activity_id", ""), me);
            JsonArray l = new JsonArray();
            for (JsonObject t : s.all("teams", "event_id", str(ev, "activity_id", ""))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"team_id", "team_name", "label", "unit"}) o.addProperty(k, str(t, k, ""));
                o.addProperty("team_review", str(t, "team_review", "0"));
                List<JsonObject> in = members(s, t, "1");
                double sum = 0;
                for (JsonObject m : in) sum += total(s, str(m, "user_id", ""), "vigor", start(ev));
                o.addProperty("team_users", String.valueOf(in.size()));
                o.addProperty("avg_value", in.isEmpty() ? "0" : String.valueOf(Math.round(sum / in.size())));
                o.addProperty("is_join", mine != null && str(mine, "team_id", "").equals(str(t, "team_id", "")) ? "1" : "0");
                l.add(o);
            }
            d.addProperty("user_is_join", mine == null ? "0" : str(mine, "status", "1"));
            d.add("list", l);
            return d;
        });
        s.on("v5/rank/teamUserRanking", r -> {
            JsonObject ev = event(s, r), t = team(s, r), d = new JsonObject();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : members(s, t, "1")) {
                JsonObject o = s.who(str(m, "user_id", ""), new JsonObject());
                double v = total(s, str(m, "user_id", ""), "vigor", start(ev));
                o.addProperty("complete", String.valueOf((long) v));
                o.addProperty("unit", str(t, "unit", ""));
                l.add(o);
            }
            l.sort((a, b) -> Long.compare(b.get("complete").getAsLong(), a.get("complete").getAsLong()));
            d.addProperty("teamAdmin", str(t, "admin_id", "").equals(r.s("client_user_id")) ? "1" : "0");
            d.addProperty("apply_num", members(s, t, "2").size());
            d.addProperty("team_user_num", l.size());
            d.addProperty("daily_punch", 0);
            d.add("rank_list", new com.google.gson.Gson().toJsonTree(StubServer.page(l, r)));
            return d;
        });
        s.on("v5/rank/eventUserRanking", r -> {
            JsonObject ev = event(s, r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.all("team_users", "event_id", str(ev, "activity_id", ""))) {
                if (!str(m, "status", "").equals("1")) continue;
                JsonObject o = s.who(str(m, "user_id", ""), new JsonObject());
                o.addProperty("complete", String.valueOf((long) total(s, str(m, "user_id", ""), "vigor", start(ev))));
                o.addProperty("unit", "");
                l.add(o);
            }
            l.sort((a, b) -> Long.compare(b.get("complete").getAsLong(), a.get("complete").getAsLong()));
            return StubServer.page(l, r);
        });
        s.on("v5/event/joinOrSignOutUser", r -> {
            JsonObject ev = event(s, r), t = team(s, r), d = new JsonObject();
            String me = r.me().get("user_id").getAsString();
            JsonObject m = teamOf(s, str(ev, "activity_id", ""), me);
            if (m != null && !str(m, "team_id", "").equals(str(t, "team_id", ""))) throw new StubServer.Refuse("您已加入其他团队");
            if (m != null) { s.table("team_users").remove(m); d.addProperty("status", "0"); return d; }
            if (str(ev, "end_time", "").length() > 0 && today().compareTo(day(str(ev, "end_time", ""))) > 0) throw new StubServer.Refuse("赛事已结束");
            m = new JsonObject();
            m.add("team_id", t.get("team_id"));
            m.add("event_id", ev.get("activity_id"));
            m.addProperty("user_id", me);
            m.addProperty("status", str(t, "team_review", "0").equals("1") ? "2" : "1");
            s.table("team_users").add(m);
            d.add("status", m.get("status"));
            return d;
        });
        // ---- a team's admin (its admin_id or a company admin): members, applications, review switch, today's check-ins,
        // staff moved in; a company admin edits the teams and the event's text ----
        s.on("v5/event/teamUsers", r -> staff(s, members(s, team(s, r), "1"), r));
        s.on("v5/event/applyTeamUsers", r -> staff(s, members(s, team(s, r), "2"), r));
        s.on("v5/event/teamDailyPunchUser", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : members(s, team(s, r), "1"))
                for (JsonObject p : s.all("posts", "user_id", str(m, "user_id", ""))) if (StubServer.date(p, "yyyyMMdd").equals(today())) { l.add(m); break; }
            return staff(s, l, r);
        });
        s.on("v5/event/removeOrPassTeam", r -> {
            JsonObject t = teamAdmin(s, r, team(s, r)), m = null;
            for (JsonObject o : s.all("team_users", "team_id", str(t, "team_id", ""))) if (str(o, "user_id", "").equals(r.need("to_user_id"))) m = o;
            if (m == null) throw new StubServer.Refuse("该成员不在团队中");
            if (r.s("status").equals("1")) m.addProperty("status", "1"); else s.table("team_users").remove(m);
            return "";
        });
        s.on("v5/event/openReview", r -> {
            JsonObject t = s.find("teams", "team_id", r.need("team_id")), d = new JsonObject();
            if (t == null) throw new StubServer.Refuse("该团队不存在");
            r.p.put("event_id", str(t, "event_id", ""));
            teamAdmin(s, r, t).addProperty("team_review", str(t, "team_review", "0").equals("1") ? "0" : "1");
            d.add("review", t.get("team_review"));
            return d;
        });
        s.on("v5/event/staffManagerList", r -> {
            JsonObject t = team(s, r), d = new JsonObject();
            String cid = company(s, r), k = r.s("searchkey").toLowerCase();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : s.all("users", "company_id", cid)) {
                if (!k.isEmpty() && !str(u, "nickname", "").toLowerCase().contains(k) && !str(u, "realname", "").toLowerCase().contains(k)) continue;
                JsonObject o = s.who(str(u, "user_id", ""), new JsonObject()), m = teamOf(s, str(t, "event_id", ""), str(u, "user_id", ""));
                o.add("id", o.get("user_id"));
                boolean mine = m != null && str(m, "team_id", "").equals(str(t, "team_id", ""));
                o.addProperty("in_my_team", mine && str(m, "status", "").equals("1") ? "1" : "0");
                o.addProperty("in_other_team", m != null && !mine ? "1" : "0");
                l.add(o);
            }
            d.addProperty("all_staff", String.valueOf(s.all("users", "company_id", cid).size()));
            d.add("stafflist", new com.google.gson.Gson().toJsonTree(StubServer.page(l, r)));
            return d;
        });
        s.on("v5/event/moveUserTeam", r -> {
            JsonObject t = teamAdmin(s, r, team(s, r)), d = new JsonObject();
            for (JsonElement e : com.google.gson.JsonParser.parseString(r.need("user_arr")).getAsJsonArray()) {
                String id = s.user(e.getAsString()).get("user_id").getAsString();
                JsonObject m = teamOf(s, str(t, "event_id", ""), id);
                if (m == null) s.table("team_users").add(m = new JsonObject());
                m.add("team_id", t.get("team_id"));
                m.add("event_id", t.get("event_id"));
                m.addProperty("user_id", id);
                m.addProperty("status", "1");
            }
            d.addProperty("status", "1");
            return d;
        });
        s.on("v5/event/eventTeamManageList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : s.all("teams", "event_id", str(event(s, r), "activity_id", ""))) {
                JsonObject o = new JsonObject();
                o.add("team_id", t.get("team_id"));
                o.add("team_name", t.get("team_name"));
                a.add(o);
            }
            return a;
        });
        s.on("v5/event/editTeam", r -> {
            JsonObject ev = eventAdmin(s, r);
            List<String> names = new ArrayList<>();
            JsonArray arr = com.google.gson.JsonParser.parseString(r.need("team_arr")).getAsJsonArray();
            for (JsonElement e : arr) {
                String n = str(e.getAsJsonObject(), "team_name", "").trim();
                if (n.isEmpty() || names.contains(n)) throw new StubServer.Refuse("团队名为空或重复");
                names.add(n);
            }
            for (JsonElement e : arr) {
                JsonObject o = e.getAsJsonObject(), t = s.find("teams", "team_id", str(o, "team_id", "0"));
                if (t == null || !str(t, "event_id", "").equals(str(ev, "activity_id", ""))) {
                    t = new JsonObject();
                    t.addProperty("team_id", s.nextId("teams", "team_id"));
                    t.add("event_id", ev.get("activity_id"));
                    t.addProperty("label", "人均活力值");
                    t.addProperty("unit", "");
                    t.addProperty("team_review", "0");
                    t.addProperty("admin_id", r.s("client_user_id"));
                    s.table("teams").add(t);
                }
                t.addProperty("team_name", str(o, "team_name", "").trim());
            }
            return "";
        });
        s.on("v5/event/delTeam", r -> {
            eventAdmin(s, r);
            JsonObject t = team(s, r);
            s.table("team_users").removeAll(s.all("team_users", "team_id", str(t, "team_id", "")));
            s.table("teams").remove(t);
            return "";
        });
        s.on("v5/event/updateTeamContent", r -> {
            if (r.need("content").trim().isEmpty()) throw new StubServer.Refuse("请输入赛事说明");
            eventAdmin(s, r).addProperty("content", r.s("content"));
            return "";
        });
        // ---- past results: each month before this one in which the event's members got vigour, newest first, its teams
        // by their members' average; a month's members by their vigour (all of the event, or one team's) ----
        s.on("v5/event/eventLog", r -> {
            JsonObject ev = event(s, r);
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(Math.max(start(ev), 0) * 1000);
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            long now = since("2") * 1000, end = start(ev, "end_time") * 1000 + 86400000L;
            List<JsonObject> out = new ArrayList<>();
            for (; c.getTimeInMillis() < now && c.getTimeInMillis() < end; c.add(java.util.Calendar.MONTH, 1)) {
                int y = c.get(java.util.Calendar.YEAR), mo = c.get(java.util.Calendar.MONTH) + 1;
                List<JsonObject> l = new ArrayList<>();
                double any = 0;
                for (JsonObject t : s.all("teams", "event_id", str(ev, "activity_id", ""))) {
                    List<JsonObject> in = members(s, t, "1");
                    double sum = 0;
                    for (JsonObject m : in) sum += month(s, str(m, "user_id", ""), y, mo);
                    any += sum;
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"team_id", "team_name", "label", "unit"}) o.addProperty(k, str(t, k, ""));
                    o.addProperty("complete", String.valueOf(in.isEmpty() ? 0 : Math.round(sum / in.size())));
                    l.add(o);
                }
                if (any == 0) continue;
                l.sort((a, b) -> Long.compare(b.get("complete").getAsLong(), a.get("complete").getAsLong()));
                JsonObject o = new JsonObject();
                o.addProperty("year", String.valueOf(y));
                o.addProperty("month", String.valueOf(mo));
                o.add("list", new com.google.gson.Gson().toJsonTree(l));
                out.add(0, o);
            }
            return StubServer.page(out, r);
        });
        s.on("v5/event/eventUserLog", r -> {
            JsonObject ev = event(s, r);
            int y = Integer.parseInt(r.need("year")), mo = Integer.parseInt(r.need("month"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.all("team_users", "event_id", str(ev, "activity_id", ""))) {
                if (!str(m, "status", "").equals("1") || !r.s("team_id").isEmpty() && !str(m, "team_id", "").equals(r.s("team_id"))) continue;
                JsonObject o = s.who(str(m, "user_id", ""), new JsonObject()), t = s.find("teams", "team_id", str(m, "team_id", ""));
                o.add("team_id", m.get("team_id"));
                o.addProperty("complete", String.valueOf(Math.round(month(s, str(m, "user_id", ""), y, mo))));
                o.addProperty("unit", t == null ? "" : str(t, "unit", ""));
                o.addProperty("event_type", str(ev, "event_type", "5"));
                l.add(o);
            }
            l.sort((a, b) -> Long.compare(b.get("complete").getAsLong(), a.get("complete").getAsLong()));
            return StubServer.page(l, r);
        });
        // ---- the older event list (CompanyEventActivtiy): the company's team PK events, type 1 running, 2 not started, 0 over ----
        s.on("v5/event/eventList", r -> {
            String type = r.need("type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.all("company_activities", "company_id", company(s, r))) {
                if (!str(c, "table_type", "").equals("2")) continue;
                String st = today().compareTo(day(str(c, "start_time", ""))) < 0 ? "2" : today().compareTo(day(str(c, "end_time", "99999999"))) > 0 ? "0" : "1";
                if (!st.equals(type)) continue;
                JsonObject o = new JsonObject();
                o.add("id", c.get("activity_id"));
                for (String k : new String[]{"title", "content"}) o.addProperty(k, str(c, k, ""));
                o.addProperty("event_img", str(c, "img", ""));
                o.addProperty("start_date", str(c, "start_time", ""));
                o.addProperty("end_date", str(c, "end_time", ""));
                l.add(o);
            }
            return StubServer.page(l, r);
        });
        // ---- a company's application to use the app (CompanyApplyforActivity), kept in "company_applies" for the operator ----
        s.on("v5/company/enterprise_apply", r -> {
            JsonObject a = new JsonObject();
            for (String k : new String[]{"name", "company_name", "phone"}) a.addProperty(k, r.need(k).trim());
            a.addProperty("note", r.s("note"));
            a.addProperty("user_id", r.s("client_user_id"));
            a.addProperty("add_time", String.valueOf(StubServer.now()));
            s.table("company_applies").add(a);
            System.err.println("[stub] company application " + a);
            return "";
        });
        // ---- find a company: searchkey in its name -> [CompanySearchInfo]; type is how it is joined (2 employee no., 3 e-mail) ----
        s.on("v5/company/searchCompany", r -> {
            String k = r.need("searchkey").toLowerCase();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.table("companies")) {
                if (!str(c, "company_name", "").toLowerCase().contains(k)) continue;
                JsonObject o = new JsonObject();
                o.add("id", c.get("company_id"));
                o.add("company_name", c.get("company_name"));
                o.addProperty("app_image", str(c, "company_image", ""));
                o.addProperty("type", str(c, "join_status", "1"));
                o.addProperty("message", str(c, "join_status", "").equals("2") ? "请输入您的工号" : "");
                l.add(o);
            }
            return StubServer.page(l, r);
        });
        // ---- the company gym ("gyms": company_id, checkin_code, max_cards, sport_data; "gym_courses"; kept: "gym_cards"
        // company_id, user_id, end (yyyyMMdd), card_coin, fitness_coin, "gym_checkins" company_id, user_id, day) ----
        for (JsonObject g : s.table("gyms")) { JsonObject c = s.find("companies", "company_id", str(g, "company_id", "")); if (c != null) c.addProperty("fitness_center", "1"); }
        s.on("v5/fitness/fitnessHome", r -> {
            JsonObject g = gym(s, r), card = card(s, r), d = new JsonObject();
            List<JsonObject> ins = s.all("gym_checkins", "company_id", str(g, "company_id", ""));
            int todays = 0;
            for (JsonObject i : ins) if (str(i, "day", "").equals(today())) todays++;
            d.addProperty("fitness_card", card == null ? "-1" : today().compareTo(str(card, "end", "")) > 0 ? "0" : "1");
            d.addProperty("job_number", str(r.me(), "cwid", ""));
            d.addProperty("card_realname", str(r.me(), "realname", ""));
            d.addProperty("today_check_number", String.valueOf(todays));
            d.addProperty("all_check_number", String.valueOf(ins.size()));
            d.add("sport_data", g.has("sport_data") ? g.get("sport_data") : new JsonObject());
            return d;
        });
        s.on("v5/fitness/getFitnessCardSimple", r -> {
            JsonObject g = gym(s, r), d = new JsonObject();
            String cid = str(g, "company_id", "");
            if (card(s, r) != null) d.addProperty("status", "-2");
            else if (s.all("gym_cards", "company_id", cid).size() >= Integer.parseInt(str(g, "max_cards", "999999"))) d.addProperty("status", "-3");
            else {
                JsonObject c = new JsonObject();
                c.addProperty("company_id", cid);
                c.addProperty("user_id", r.s("client_user_id"));
                c.addProperty("end", String.valueOf(Integer.parseInt(today()) + 10000));
                s.table("gym_cards").add(c);
                d.addProperty("status", "1");
            }
            return d;
        });
        s.on("v5/fitness/fitnessCheckIn", r -> {
            JsonObject g = gym(s, r), card = card(s, r);
            if (!r.need("checkin_code").equals(str(g, "checkin_code", ""))) throw new StubServer.Refuse("无效的签到码");
            if (card == null || today().compareTo(str(card, "end", "")) > 0) throw new StubServer.Refuse("健身卡无效");
            for (JsonObject i : s.all("gym_checkins", "user_id", r.s("client_user_id"))) if (str(i, "day", "").equals(today())) throw new StubServer.Refuse("今天已签到");
            JsonObject i = new JsonObject();
            i.add("company_id", g.get("company_id"));
            i.addProperty("user_id", r.s("client_user_id"));
            i.addProperty("day", today());
            s.table("gym_checkins").add(i);
            return new StubServer.Msg("签到成功", "");
        });
        s.on("v5/fitness/fitnessCourseList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.all("gym_courses", "company_id", str(gym(s, r), "company_id", ""))) l.add(course(s, c, r.s("client_user_id")));
            return StubServer.page(l, r);
        });
        // ---- courses (a course's status: 1 open for booking, 2 not yet, 3 booking closed, 4 over, 5 cancelled); kept:
        // "gym_bookings" booked_id, course_id, user_id, add_time ----
        s.on("v5/fitness/fitnessCourseInfo", r -> {
            JsonArray a = new JsonArray();
            a.add(course(s, course(s, r, r.need("timetable_id")), r.s("client_user_id")));
            return a;
        });
        s.on("v5/fitness/bookingCourse", r -> {
            JsonObject g = gym(s, r), card = card(s, r), c = s.find("gym_courses", "id", r.need("timetable_id"));
            String me = r.s("client_user_id");
            if (c == null || !str(c, "company_id", "").equals(str(g, "company_id", ""))) return "-1";
            if (card == null) return "-2";
            if (today().compareTo(str(card, "end", "")) > 0) return "-3";
            if (!str(c, "status", "").equals("1")) return str(c, "status", "");
            if (booking(s, c, me) != null) return "0";
            if (s.all("gym_bookings", "course_id", str(c, "id", "")).size() >= Integer.parseInt(str(c, "max_booking_people", "999999"))) return "7";
            JsonObject b = new JsonObject();
            b.addProperty("booked_id", s.nextId("gym_bookings", "booked_id"));
            b.add("course_id", c.get("id"));
            b.addProperty("user_id", me);
            b.addProperty("add_time", String.valueOf(StubServer.now()));
            s.table("gym_bookings").add(b);
            return "1";
        });
        s.on("v5/fitness/cancelBooked", r -> {
            JsonObject b = s.find("gym_bookings", "booked_id", r.need("booked_id"));
            if (b == null || !str(b, "user_id", "").equals(r.s("client_user_id"))) throw new StubServer.Refuse("预约不存在");
            JsonObject c = s.find("gym_courses", "id", str(b, "course_id", ""));
            if (c != null && !str(c, "status", "").equals("1")) throw new StubServer.Refuse("预约已截止，不能取消");
            s.table("gym_bookings").remove(b);
            return "";
        });
        s.on("v5/fitness/fitnessBookedUserList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s.all("gym_bookings", "course_id", str(course(s, r, r.need("timetable_id")), "id", ""))) {
                JsonObject o = s.who(str(b, "user_id", ""), new JsonObject());
                o.addProperty("add_date", StubServer.date(b, "yyyy-MM-dd HH:mm"));
                l.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", new com.google.gson.Gson().toJsonTree(StubServer.page(l, r)));
            return d;
        });
        // booking_type 0: booked courses still to come, 1: courses over
        s.on("v5/fitness/myfitnessCourse", r -> {
            String cid = str(gym(s, r), "company_id", ""), me = r.s("client_user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s.all("gym_bookings", "user_id", me)) {
                JsonObject c = s.find("gym_courses", "id", str(b, "course_id", ""));
                if (c == null || !str(c, "company_id", "").equals(cid) || str(c, "status", "").equals("4") != r.s("booking_type").equals("1")) continue;
                JsonObject o = new JsonObject();
                o.add("id", b.get("booked_id"));
                for (String k : new String[]{"course_name", "trainer_name", "course_price"}) o.addProperty(k, str(c, k, ""));
                o.addProperty("course_time", str(c, "course_datetime", ""));
                o.addProperty("cancel_booked", str(c, "status", "").equals("1") ? "1" : "2");
                l.add(0, o);
            }
            return StubServer.page(l, r);
        });
        s.on("v5/fitness/myFitnessCard", r -> {
            JsonObject g = gym(s, r), card = card(s, r), u = r.me(), o = new JsonObject();
            if (card == null) throw new StubServer.Refuse("你还没有领取健身卡");
            String me = str(u, "user_id", ""), sport = str(g.getAsJsonObject("sport_data"), "sport_id", "");
            int booked = 0, finished = 0;
            for (JsonObject b : s.all("gym_bookings", "user_id", me)) {
                JsonObject c = s.find("gym_courses", "id", str(b, "course_id", ""));
                if (c != null && str(c, "status", "").equals("4")) finished++; else if (c != null) booked++;
            }
            long minutes = 0;
            for (JsonObject p : s.all("posts", "user_id", me)) if (str(p, "sport_id", "").equals(sport)) minutes += StubServer.num(new String[]{str(p, "duration", "0")}, 0);
            o.addProperty("card_number", String.format("%04d%06d", Integer.parseInt(str(g, "company_id", "0")), Integer.parseInt(me)));
            o.addProperty("name", str(u, "realname", "").isEmpty() ? str(u, "nickname", "") : str(u, "realname", ""));
            o.addProperty("card_coin", str(card, "card_coin", "0"));
            o.addProperty("fitness_coin", str(card, "fitness_coin", "0"));
            o.addProperty("total_checkin", String.valueOf(s.all("gym_checkins", "user_id", me).size()));
            o.addProperty("total_time", String.valueOf(minutes));
            String end = str(card, "end", "");
            o.addProperty("expiration_date", end.length() == 8 ? end.substring(0, 4) + "-" + end.substring(4, 6) + "-" + end.substring(6) : end);
            o.addProperty("booked", String.valueOf(booked));
            o.addProperty("finished", String.valueOf(finished));
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        });
        // the gym's posts: check-ins of its sport by the company's members (share_type 0, the home strip, only those with pictures)
        s.on("v5/fitness/fitnessShare", r -> {
            JsonObject g = gym(s, r);
            String sport = str(g.getAsJsonObject("sport_data"), "sport_id", ""), cid = str(g, "company_id", ""), me = r.s("client_user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.posts()) {
                if (!str(p, "sport_id", "").equals(sport) || !str(s.user(str(p, "user_id", "")), "company_id", "").equals(cid)) continue;
                if (r.s("share_type").equals("0") && (!p.has("image_list") || p.getAsJsonArray("image_list").size() == 0)) continue;
                l.add(s.postOf(p, me));
            }
            return StubServer.page(l, r);
        });
        s.on("v5/fitness/fitnessActiveUserList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : s.all("users", "company_id", str(gym(s, r), "company_id", ""))) {
                int n = s.all("gym_checkins", "user_id", str(u, "user_id", "")).size();
                if (n == 0) continue;
                JsonObject o = s.who(str(u, "user_id", ""), new JsonObject());
                o.addProperty("checkin_num", String.valueOf(n));
                l.add(o);
            }
            l.sort((a, b) -> b.get("checkin_num").getAsInt() - a.get("checkin_num").getAsInt());
            return StubServer.page(l, r);
        });
        // ---- clubs ("clubs": club_id, company_id, club_name, club_logo, des, groupid, review 1 = joining needs the admin,
        // admin_id; "club_users": club_id, user_id, status 1 applied / 2 member, apply; "club_activities") ----
        s.on("v5/club/clubList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.all("clubs", "company_id", company(s, r))) l.add(club(s, c, r.s("client_user_id")));
            return StubServer.page(l, r);
        });
        s.on("v5/club/myClub", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.all("clubs", "company_id", company(s, r))) {
                JsonObject o = club(s, c, r.s("client_user_id"));
                if (o.get("is_join").getAsString().equals("2")) l.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("club_num", String.valueOf(l.size()));
            d.add("my_club_list", new com.google.gson.Gson().toJsonTree(StubServer.page(l, r)));
            return d;
        });
        s.on("v5/club/joinOrSignOutClub", r -> {
            JsonObject c = clubOf(s, r), m = member(s, str(c, "club_id", ""), r.s("client_user_id")), d = new JsonObject();
            if (m != null) {
                if (str(c, "admin_id", "").equals(r.s("client_user_id"))) throw new StubServer.Refuse("创建者不能退出俱乐部");
                s.table("club_users").remove(m);
                d.addProperty("status", "0");
                return d;
            }
            m = new JsonObject();
            m.add("club_id", c.get("club_id"));
            m.add("user_id", r.me().get("user_id"));
            m.addProperty("status", str(c, "review", "0").equals("1") ? "1" : "2");
            m.addProperty("apply", r.s("target"));
            s.table("club_users").add(m);
            d.add("status", m.get("status"));
            return d;
        });
        s.on("v5/club/clubShare", r -> {
            String id = str(clubOf(s, r), "club_id", ""), me = r.s("client_user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.posts()) if (str(p, "club_id", "").equals(id)) l.add(s.postOf(p, me));
            return StubServer.page(l, r);
        });
        s.on("v5/club/clubDayPunch", r -> {
            String id = str(clubOf(s, r), "club_id", ""), me = r.s("client_user_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.all("club_users", "club_id", id)) {
                if (!str(m, "status", "").equals("2")) continue;
                JsonArray imgs = new JsonArray();
                List<String> sport = new ArrayList<>(), food = new ArrayList<>();
                for (JsonObject p : s.all("posts", "user_id", str(m, "user_id", ""))) {
                    String club = str(p, "club_id", ""); // a check-in outside any club keeps club_id "": it counts too
                    if (!StubServer.date(p, "yyyyMMdd").equals(today()) || !(club.isEmpty() || club.equals(id))) continue;
                    String sid = str(p, "sport_id", ""), t = str(p, "sport_title", "");
                    if (sid.matches("4[567]")) food.add(t);
                    else if (!sid.equals("36")) sport.add((t + " " + str(p, "day_record", "")).trim());
                    JsonObject i = new JsonObject(), v = s.postOf(p, me);
                    for (String k : new String[]{"is_praise", "praise_num", "reply_num", "user_id"}) i.add(k, v.get(k));
                    i.addProperty("friend_news_id", str(p, "user_friend_news_id", ""));
                    i.addProperty("sport_item", str(p, "sport_title", ""));
                    JsonArray pics = p.has("image_list") ? p.getAsJsonArray("image_list") : new JsonArray();
                    i.addProperty("url", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "zheng_url", "") : str(p, "v4_small_icon", ""));
                    imgs.add(i);
                }
                if (imgs.size() == 0) continue;
                JsonObject o = s.who(str(m, "user_id", ""), new JsonObject());
                // the day's check-ins: meals (sports 45-47) as food, the others (photo shares aside) as sport
                o.addProperty("sport_daka", sport.isEmpty() ? "" : "运动：" + String.join("、", sport));
                o.addProperty("food_daka", food.isEmpty() ? "" : "饮食：" + String.join("、", food));
                boolean fed = false;
                for (JsonObject f : s.all("club_feedbacks", "club_id", id)) fed |= str(f, "to_user_id", "").equals(str(m, "user_id", "")) && str(f, "day", "").equals(today());
                o.addProperty("finish_feedback", fed ? "1" : "0");
                o.add("image_list", imgs);
                l.add(o);
            }
            return StubServer.page(l, r);
        });
        s.on("v5/msg/clubNoticeNum", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("club_notice_num", String.valueOf(s.all("notices", "club_id", str(clubOf(s, r), "club_id", "")).size()));
            return d;
        });
        s.on("v5/ease/sendDefaultMsg", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : s.table("club_default_msgs")) a.add(m.get("text"));
            return a;
        });
        // ---- create a company: the phone's SMS code is checked; a taken name answers status -2; the creator joins
        // it and is its admin; its code is 6 random digits ----
        s.on("v5/company/addCompanyCode", r -> {
            JsonObject u = r.me(), d = new JsonObject();
            String name = r.need("company_name").trim();
            for (String k : new String[]{"contact_name", "phone", "area", "scale"}) r.need(k);
            if (s.find("companies", "company_name", name) != null) { d.addProperty("status", "-2"); return d; }
            Account.check(s, r.s("phone"), r.s("access_key"));
            String code;
            do code = String.valueOf(100000 + Account.RND.nextInt(900000)); while (s.find("companies", "company_code", code) != null);
            JsonObject c = new JsonObject();
            c.addProperty("company_id", s.nextId("companies", "company_id"));
            c.addProperty("company_name", name);
            c.addProperty("company_code", code);
            c.addProperty("certified", "1");
            for (String k : new String[]{"contact_name", "phone", "area", "scale", "note"}) c.addProperty(k, r.s(k));
            c.addProperty("company_image", r.s("file"));
            s.table("companies").add(c);
            Account.join(u, c);
            JsonObject a = new JsonObject();
            a.add("company_id", c.get("company_id"));
            a.add("user_id", u.get("user_id"));
            s.table("company_admins").add(a);
            d.addProperty("status", "1");
            d.addProperty("company_code", code);
            return d;
        });
        // ---- the first event after creating a company: a category ("event_categories") -> a type ("event_types", free 1;
        // others are locked) -> team names and period (unix s) -> a team PK event of the caller's company with those teams ----
        s.on("v5/event/eventCategory", r -> s.table("event_categories"));
        s.on("v5/event/eventTypeList", r -> s.all("event_types", "category_id", r.need("category_id")));
        s.on("v5/event/addTeam", r -> {
            String cid = company(s, r), me = r.s("client_user_id");
            if (!admin(s, cid, me)) throw new StubServer.Refuse("只有管理员可以创建赛事");
            JsonObject t = s.find("event_types", "id", r.need("type_id"));
            if (t == null) throw new StubServer.Refuse("赛事类型不存在");
            if (!str(t, "free", "0").equals("1")) throw new StubServer.Refuse("该赛事类型未开通");
            List<String> names = new ArrayList<>();
            for (JsonElement e : com.google.gson.JsonParser.parseString(r.need("team_arr")).getAsJsonArray()) {
                String n = e.getAsString().trim();
                if (n.isEmpty() || names.contains(n)) throw new StubServer.Refuse("团队名为空或重复");
                names.add(n);
            }
            if (names.size() < 2 || names.size() > 10) throw new StubServer.Refuse("团队数为2到10个");
            long from = Long.parseLong(r.need("start_time")), to = Long.parseLong(r.need("end_time"));
            if (to < from) throw new StubServer.Refuse("开始时间必须早于结束时间");
            long id = 0;
            for (JsonObject c : s.table("company_activities")) if (str(c, "table_type", "").equals("2")) id = Math.max(id, Long.parseLong(str(c, "activity_id", "0")));
            JsonObject ev = new JsonObject();
            ev.addProperty("company_id", cid);
            ev.addProperty("table_type", "2");
            ev.addProperty("activity_id", String.valueOf(id + 1));
            JsonObject pk = s.find("activity_labels", "name", "pk");
            ev.addProperty("label_id", pk == null ? "0" : str(pk, "id", "0"));
            ev.addProperty("label_name", pk == null ? "" : str(pk, "label_name", ""));
            ev.addProperty("label_color", pk == null ? "" : str(pk, "label_color", ""));
            ev.addProperty("time_type", "1");
            ev.add("title", t.get("type_name"));
            ev.add("sub_title", t.get("type_brief"));
            ev.add("content", t.get("type_brief"));
            ev.addProperty("img", str(t, "img", ""));
            SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
            ev.addProperty("start_time", f.format(new Date(from * 1000)));
            ev.addProperty("end_time", f.format(new Date(to * 1000)));
            s.table("company_activities").add(ev);
            for (String n : names) {
                JsonObject m = new JsonObject();
                m.addProperty("team_id", s.nextId("teams", "team_id"));
                m.add("event_id", ev.get("activity_id"));
                m.addProperty("team_name", n);
                m.addProperty("label", "人均活力值");
                m.addProperty("unit", "");
                m.addProperty("team_review", "0");
                m.addProperty("admin_id", me);
                s.table("teams").add(m);
            }
            return "";
        });
        // ---- switch / leave company ----
        s.on("v5/company/myCompany", r -> {
            JsonArray a = new JsonArray();
            String cur = str(r.me(), "company_id", "");
            for (String id : joined(s, r.me())) {
                JsonObject c = s.find("companies", "company_id", id), o = new JsonObject();
                if (c == null) continue;
                for (String k : new String[]{"company_id", "company_name", "company_code"}) o.addProperty(k, str(c, k, ""));
                o.addProperty("app_image", str(c, "company_image", ""));
                o.addProperty("is_active", id.equals(cur) ? "1" : "2");
                a.add(o);
            }
            return a;
        });
        s.on("v5/company/changeCompany", r -> {
            JsonObject u = r.me();
            String id = r.need("company_id");
            if (!joined(s, u).contains(id)) throw new StubServer.Refuse("您尚未加入该企业");
            u.addProperty("company_id", id);
            return "";
        });
        s.on("v5/user/removeCompanyCode", r -> {
            JsonObject u = r.me();
            String id = r.need("company_id");
            List<String> l = joined(s, u);
            if (!l.contains(id)) throw new StubServer.Refuse("您尚未加入该企业");
            for (JsonObject m : s.all("memberships", "user_id", str(u, "user_id", ""))) if (str(m, "company_id", "").equals(id)) s.table("memberships").remove(m);
            if (id.equals(str(u, "company_id", ""))) {
                l.remove(id);
                if (l.isEmpty()) u.remove("company_id"); else u.addProperty("company_id", l.get(0));
            }
            return "";
        });
        Club.register(s);
    }

    /** The companies a user has joined: the memberships and the current one (which is kept as a membership). */
    static List<String> joined(StubServer s, JsonObject u) {
        String me = str(u, "user_id", ""), cur = str(u, "company_id", "");
        List<String> l = new ArrayList<>();
        if (!cur.isEmpty() && !cur.equals("0")) {
            boolean has = false;
            for (JsonObject m : s.all("memberships", "user_id", me)) has |= str(m, "company_id", "").equals(cur);
            if (!has) { JsonObject m = new JsonObject(); m.addProperty("user_id", me); m.addProperty("company_id", cur); s.table("memberships").add(m); }
        }
        for (JsonObject m : s.all("memberships", "user_id", me)) if (!l.contains(str(m, "company_id", ""))) l.add(str(m, "company_id", ""));
        return l;
    }

    /** The caller's company id; refused when the caller has none. */
    static String company(StubServer s, StubServer.Req r) {
        String c = str(r.me(), "company_id", "");
        if (c.isEmpty() || c.equals("0")) throw new StubServer.Refuse("您尚未加入企业");
        return c;
    }

    static boolean admin(StubServer s, String company, String user) {
        for (JsonObject a : s.all("company_admins", "company_id", company)) if (str(a, "user_id", "").equals(user)) return true;
        return false;
    }

    static boolean clubAdmin(StubServer s, String club, String user) {
        JsonObject c = s.find("clubs", "club_id", club);
        return c != null && str(c, "admin_id", "").equals(user);
    }

    static String today() { return new SimpleDateFormat("yyyyMMdd").format(new Date()); }
    static String day(String d) { return d.replaceAll("\\D", ""); }

    /** A sign-up's state: 2 not started, 1 open, 0 over. */
    static String status(JsonObject a) {
        String t = today();
        return t.compareTo(day(str(a, "signup_start", ""))) < 0 ? "2" : t.compareTo(day(str(a, "signup_end", ""))) > 0 ? "0" : "1";
    }

    static JsonObject signup(StubServer s, StubServer.Req r) {
        JsonObject a = s.find("signups", "signup_id", r.need("signup_id"));
        if (a == null || !str(a, "company_id", "").equals(company(s, r))) throw new StubServer.Refuse("该活动不存在");
        return a;
    }

    static JsonObject signed(StubServer s, JsonObject a, String user) {
        for (JsonObject j : s.all("signup_users", "signup_id", str(a, "signup_id", ""))) if (str(j, "user_id", "").equals(user)) return j;
        return null;
    }

    /** The caller's company's activity cards of one category ("0" all), as CompanyHomeLatestActInfo. */
    static List<JsonObject> acts(StubServer s, StubServer.Req r, String label) {
        String cid = company(s, r), me = r.s("client_user_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.all("company_activities", "company_id", cid)) {
            if (!label.equals("0") && !str(c, "label_id", "").equals(label)) continue;
            String type = str(c, "table_type", "1"), id = str(c, "activity_id", "");
            JsonObject src = type.equals("3") ? s.find("signups", "signup_id", id) : type.equals("1") ? s.find("challenges", "id", id) : c;
            if (src == null) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "sub_title", "img", "content", "start_time", "end_time", "challenge_type", "rule_des",
                    "show_schedule", "role_type", "is_boost", "share_img", "punch_share_img", "sub_title_en", "challenge_link", "join_num"})
                o.addProperty(k, str(src, k, str(c, k, "")));
            for (String k : new String[]{"table_type", "label_id", "label_name", "label_color", "time_type"}) o.addProperty(k, str(c, k, ""));
            o.addProperty("activity_id", id);
            o.addProperty("status", "0");
            o.addProperty("overdue", day(str(src, "end_time", "")).compareTo(today()) < 0 ? "1" : "0");
            if (type.equals("3")) {
                o.addProperty("join_num", String.valueOf(s.all("signup_users", "signup_id", id).size()));
                o.addProperty("status", signed(s, src, me) != null ? "1" : "0");
            } else if (type.equals("2")) {
                int n = 0;
                for (JsonObject m : s.all("team_users", "event_id", id)) if (str(m, "status", "").equals("1")) n++;
                o.addProperty("join_num", String.valueOf(n));
                o.addProperty("status", teamOf(s, id, me) != null ? "1" : "0");
            }
            out.add(o);
        }
        return out;
    }
    /** A day's vigour that reaches the daily standard ("每天7点活力值"). */
    static final int STANDARD = 7;

    /** The company's members who reached the standard today (n "0", with today's sport icons) or STANDARD days in a row n
     * times over (n "7" / "21", standard_timesN = how many such runs), most first. */
    static List<JsonObject> standard(StubServer s, String cid, String n) {
        List<JsonObject> out = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        for (JsonObject u : s.all("users", "company_id", cid)) {
            String id = str(u, "user_id", "");
            java.util.TreeMap<String, Double> days = new java.util.TreeMap<>();
            JsonArray icons = new JsonArray();
            for (JsonObject p : s.all("posts", "user_id", id)) {
                String day = StubServer.date(p, "yyyyMMdd");
                try { days.merge(day, Double.parseDouble(str(p, "vigor", "0")), Double::sum); } catch (NumberFormatException ignored) { }
                if (day.equals(today()) && !str(p, "v4_small_icon", "").isEmpty()) icons.add(str(p, "v4_small_icon", ""));
            }
            JsonObject o = s.who(id, new JsonObject());
            if (n.equals("0")) {
                if (days.getOrDefault(today(), 0.0) < STANDARD) continue;
                o.add("sport_items", icons);
                out.add(o);
                continue;
            }
            int len = Integer.parseInt(n), run = 0, times = 0;
            long prev = 0;
            for (java.util.Map.Entry<String, Double> e : days.entrySet()) {
                if (e.getValue() < STANDARD) continue;
                long t;
                try { t = f.parse(e.getKey()).getTime() / 86400000L; } catch (Exception x) { continue; }
                run = t - prev <= 1 && run > 0 ? run + 1 : 1;
                prev = t;
                if (run % len == 0) times++;
            }
            if (times == 0) continue;
            o.addProperty("standard_times" + n, String.valueOf(times));
            out.add(o);
        }
        if (!n.equals("0")) out.sort((a, b) -> b.get("standard_times" + n).getAsInt() - a.get("standard_times" + n).getAsInt());
        return out;
    }

    /** The period's start (unix s) for rank_time. */
    static long since(String t) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        if (t.equals("1")) c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
        else if (t.equals("2")) c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        else if (t.equals("3")) c.set(java.util.Calendar.DAY_OF_YEAR, 1);
        else return 0;
        return c.getTimeInMillis() / 1000;
    }

    /** A user's total of one rank type since a time: vigor, steps, run kilometres of check-ins; likes received; fans. */
    static double total(StubServer s, String user, String type, long from) {
        double sum = 0;
        if (type.equals("fans")) {
            for (JsonObject f : s.all("follows", "attention_user_id", user)) if (Long.parseLong(str(f, "add_time", "0")) >= from) sum++;
            return sum;
        }
        for (JsonObject p : s.all("posts", "user_id", user)) {
            if (type.equals("praise")) { // a like counts by its own time, whenever the post was made
                for (JsonObject x : s.all("praises", "friend_news_id", str(p, "user_friend_news_id", ""))) if (Long.parseLong(str(x, "add_time", "0")) >= from) sum++;
                continue;
            }
            if (Long.parseLong(str(p, "add_time", "0")) < from) continue;
            try { sum += Double.parseDouble(str(p, type.equals("vigor") ? "vigor" : type.equals("step") ? "steps" : "kilometre", "0")); } catch (NumberFormatException ignored) { }
        }
        return sum;
    }

    /** Ranked members (total > 0, best first) as RankInfo; allrank 0 answers the caller's own row (rank_id absent when unranked). */
    static Object rank(StubServer s, StubServer.Req r, List<JsonObject> members) {
        String type = r.need("rank_type"), me = r.s("client_user_id");
        long from = since(r.s("rank_time"));
        List<JsonObject> l = new ArrayList<>();
        JsonObject mine = null;
        for (JsonObject u : members) {
            String id = str(u, "user_id", "");
            double t = total(s, id, type, from);
            JsonObject o = s.who(id, new JsonObject());
            o.addProperty("complete", t == Math.floor(t) ? String.valueOf((long) t) : String.format("%.2f", t));
            o.addProperty("sum", t);
            if (id.equals(me)) mine = o;
            if (t > 0 || type.equals("step") || type.equals("fans")) l.add(o); // every member has steps and fans, none yet counts 0
        }
        l.sort((a, b) -> Double.compare(b.get("sum").getAsDouble(), a.get("sum").getAsDouble()));
        for (int i = 0; i < l.size(); i++) { l.get(i).addProperty("rank_id", String.valueOf(i + 1)); l.get(i).remove("sum"); }
        if (r.s("allrank").equals("0")) {
            if (mine == null) { mine = s.who(me, new JsonObject()); mine.addProperty("complete", "0"); }
            mine.remove("sum");
            return mine;
        }
        return StubServer.page(l, r);
    }
    static JsonObject event(StubServer s, StubServer.Req r) {
        String id = r.need("event_id"), cid = company(s, r);
        for (JsonObject c : s.all("company_activities", "activity_id", id))
            if (str(c, "table_type", "").equals("2") && str(c, "company_id", "").equals(cid)) return c;
        throw new StubServer.Refuse("该赛事不存在");
    }

    static JsonObject team(StubServer s, StubServer.Req r) {
        JsonObject t = s.find("teams", "team_id", r.need("team_id"));
        if (t == null || !str(t, "event_id", "").equals(r.s("event_id"))) throw new StubServer.Refuse("该团队不存在");
        return t;
    }

    static List<JsonObject> members(StubServer s, JsonObject t, String status) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : s.all("team_users", "team_id", str(t, "team_id", ""))) if (str(m, "status", "").equals(status)) l.add(m);
        return l;
    }

    static JsonObject teamOf(StubServer s, String event, String user) {
        for (JsonObject m : s.all("team_users", "event_id", event)) if (str(m, "user_id", "").equals(user)) return m;
        return null;
    }

    /** An event's start (unix s) from its start_time yyyy.MM.dd. */
    static long start(JsonObject ev) { return start(ev, "start_time"); }
    static long start(JsonObject ev, String k) {
        try { return new SimpleDateFormat("yyyyMMdd").parse(day(str(ev, k, ""))).getTime() / 1000; } catch (Exception e) { return k.equals("end_time") ? Long.MAX_VALUE / 2000 : 0; }
    }

    /** A user's vigour of one month (1-12). */
    static double month(StubServer s, String user, int y, int mo) {
        double sum = 0;
        for (JsonObject p : s.all("posts", "user_id", user))
            if (StubServer.date(p, "yyyy-M").equals(y + "-" + mo)) try { sum += Double.parseDouble(str(p, "vigor", "0")); } catch (NumberFormatException ignored) { }
        return sum;
    }

    /** Team members as StaffInfo, a page of them. */
    static List<JsonObject> staff(StubServer s, List<JsonObject> members, StubServer.Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : members) { JsonObject o = s.who(str(m, "user_id", ""), new JsonObject()); o.add("id", o.get("user_id")); l.add(o); }
        return StubServer.page(l, r);
    }

    /** The team, when the caller is its admin or a company admin. */
    static JsonObject teamAdmin(StubServer s, StubServer.Req r, JsonObject t) {
        String me = r.s("client_user_id");
        if (!str(t, "admin_id", "").equals(me) && !admin(s, company(s, r), me)) throw new StubServer.Refuse("只有团队管理员可以操作");
        return t;
    }

    /** The event, when the caller is a company admin. */
    static JsonObject eventAdmin(StubServer s, StubServer.Req r) {
        JsonObject ev = event(s, r);
        if (!admin(s, company(s, r), r.s("client_user_id"))) throw new StubServer.Refuse("只有管理员可以编辑赛事");
        return ev;
    }
    static JsonObject gym(StubServer s, StubServer.Req r) {
        JsonObject g = s.find("gyms", "company_id", company(s, r));
        if (g == null) throw new StubServer.Refuse("企业健身中心未开放");
        return g;
    }

    static JsonObject card(StubServer s, StubServer.Req r) {
        for (JsonObject c : s.all("gym_cards", "user_id", r.s("client_user_id"))) if (str(c, "company_id", "").equals(str(r.me(), "company_id", ""))) return c;
        return null;
    }
    static JsonObject course(StubServer s, StubServer.Req r, String id) {
        JsonObject c = s.find("gym_courses", "id", id);
        if (c == null || !str(c, "company_id", "").equals(str(gym(s, r), "company_id", ""))) throw new StubServer.Refuse("课程不存在");
        return c;
    }

    static JsonObject booking(StubServer s, JsonObject c, String user) {
        for (JsonObject b : s.all("gym_bookings", "course_id", str(c, "id", ""))) if (str(b, "user_id", "").equals(user)) return b;
        return null;
    }

    /** A course as RecentCourseInfo and CourseDetailInfo read it, seen by user me (booked_id "0" when not booked). */
    static JsonObject course(StubServer s, JsonObject c, String me) {
        JsonObject o = new JsonObject(), b = booking(s, c, me);
        for (String k : new String[]{"id", "course_name", "course_img", "course_datetime", "trainer_name", "status", "max_booking_people",
                "course_price", "summary", "content"}) o.addProperty(k, str(c, k, ""));
        JsonArray users = new JsonArray();
        for (JsonObject u : s.all("gym_bookings", "course_id", str(c, "id", ""))) users.add(s.who(str(u, "user_id", ""), new JsonObject()));
        o.addProperty("booking_people", String.valueOf(users.size()));
        o.add("booked_users", users);
        o.addProperty("booked_id", b == null ? "0" : str(b, "booked_id", "0"));
        o.addProperty("isBooked", b == null ? "0" : "1");
        return o;
    }

    static JsonObject clubOf(StubServer s, StubServer.Req r) {
        JsonObject c = s.find("clubs", "club_id", r.need("club_id"));
        if (c == null || !str(c, "company_id", "").equals(company(s, r))) throw new StubServer.Refuse("该俱乐部不存在");
        return c;
    }

    static JsonObject member(StubServer s, String club, String user) {
        for (JsonObject m : s.all("club_users", "club_id", club)) if (str(m, "user_id", "").equals(user)) return m;
        return null;
    }

    /** A club as ClubAllInfo, seen by user me (is_join 0 / 1 applied / 2 member). */
    static JsonObject club(StubServer s, JsonObject c, String me) {
        String id = str(c, "club_id", "");
        JsonObject o = new JsonObject(), m = member(s, id, me);
        o.addProperty("id", id);
        for (String k : new String[]{"club_logo", "club_name", "des", "groupid"}) o.addProperty(k, str(c, k, ""));
        o.addProperty("review", str(c, "review", "0"));
        o.addProperty("isClubAdmin", str(c, "admin_id", "").equals(me) ? "1" : "0");
        int n = 0;
        for (JsonObject u : s.all("club_users", "club_id", id)) if (str(u, "status", "").equals("2")) n++;
        o.addProperty("club_user_num", String.valueOf(n));
        o.addProperty("activity_num", String.valueOf(s.all("club_activities", "club_id", id).size()));
        o.addProperty("is_join", m == null ? "0" : str(m, "status", "2"));
        return o;
    }
}
