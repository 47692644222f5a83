// Server stand-in (no part of the app): the endpoints of training plans, courses and body tests.
// Operator data (seed-training.json): plan_types, train_plans (days: action ids per day), train_actions,
// fitness_groups (the questionnaire). Kept: user_plans (a user's plan: start day, status, finished "day:action"),
// fitness (questionnaire results).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static server.StubServer.str;

final class Training {
    private Training() { }

    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(StubServer s) {
        // ---- Training plan ----
        s.on("v5/plan/planType", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : s.table("plan_types")) {
                JsonObject o = t.deepCopy();
                int n = 0;
                for (JsonObject p : s.table("user_plans")) if (str(plan(s, str(p, "train_plan_id", "")), "type_id", "").equals(str(t, "id", ""))) n++;
                o.addProperty("join_num", String.valueOf(n));
                a.add(o);
            }
            return a;
        });
        s.on("v5/plan/trainPlan", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : s.all("train_plans", "type_id", r.need("type_id"))) {
                JsonObject o = new JsonObject();
                o.add("id", p.get("train_plan_id"));
                o.add("plan_name", p.get("plan_name"));
                o.add("plan_intro", p.get("plan_intro"));
                a.add(o);
            }
            return a;
        });
        s.on("v5/plan/addTrainPlan", r -> {
            JsonObject p = plan(s, r.need("train_plan_id")), me = r.me();
            if (p == null) throw new StubServer.Refuse("训练计划不存在");
            if (active(s, me) != null) throw new StubServer.Refuse("你已有进行中的训练计划，请先放弃当前计划");
            LocalDate start = LocalDate.now().plusDays("1".equals(r.s("today")) ? 0 : 1);
            JsonObject u = new JsonObject();
            u.addProperty("train_user_plan_id", s.nextId("user_plans", "train_user_plan_id"));
            u.add("user_id", me.get("user_id"));
            u.add("train_plan_id", p.get("train_plan_id"));
            u.addProperty("start", start.toString());
            u.addProperty("status", "0");
            u.addProperty("evaluate_star", "0");
            u.add("finished", new JsonArray());
            s.table("user_plans").add(u);
            JsonObject d = new JsonObject();
            d.add("train_plan_id", p.get("train_plan_id"));
            d.add("train_user_plan_id", u.get("train_user_plan_id"));
            d.addProperty("label", start + " ~ " + start.plusDays(days(p).size() - 1));
            return d;
        });
        s.on("v5/plan/trainPlanInfo", r -> {
            JsonObject u = mine(s, r), p = plan(s, str(u, "train_plan_id", "")), t = card(s, u), d = new JsonObject();
            t.addProperty("download_size", str(p, "download_size", "0M"));
            t.addProperty("evaluate_star", Integer.parseInt(str(u, "evaluate_star", "0")));
            d.add("train_plan", t);
            JsonArray cal = new JsonArray();
            List<JsonArray> days = days(p);
            LocalDate start = LocalDate.parse(str(u, "start", ""));
            for (int i = 0; i < days.size(); i++) {
                LocalDate day = start.plusDays(i);
                JsonObject c = new JsonObject();
                c.addProperty("date", String.format(Locale.ROOT, "%02d.%02d", day.getMonthValue(), day.getDayOfMonth()));
                c.addProperty("istoday", day.equals(LocalDate.now()) ? "1" : "0");
                c.addProperty("action_day", String.valueOf(i + 1));
                c.addProperty("weekday", WEEK[day.getDayOfWeek().getValue() - 1]);
                c.addProperty("trainday", days.get(i).size() > 0 ? "1" : "0");
                cal.add(c);
            }
            d.add("train_calendar", cal);
            return d;
        });
        s.on("v5/plan/train_gifs", r -> {
            JsonArray a = new JsonArray();
            JsonObject p = plan(s, r.need("train_plan_id"));
            if (p == null) throw new StubServer.Refuse("训练计划不存在");
            for (JsonArray day : days(p)) for (JsonElement id : day) a.add(s.find("train_actions", "action_id", id.getAsString()).get("action_pic"));
            return a;
        });
        s.on("v5/plan/train_action_list", r -> {
            JsonObject u = mine(s, r), d = new JsonObject(), p = plan(s, str(u, "train_plan_id", ""));
            int day = Integer.parseInt(r.need("train_day"));
            List<JsonArray> days = days(p);
            if (day < 1 || day > days.size()) throw new StubServer.Refuse("没有这一天的训练");
            boolean later = LocalDate.parse(str(u, "start", "")).plusDays(day - 1).isAfter(LocalDate.now());
            JsonArray a = new JsonArray();
            for (JsonElement id : days.get(day - 1)) {
                JsonObject o = s.find("train_actions", "action_id", id.getAsString()).deepCopy();
                o.addProperty("day", String.valueOf(day));
                o.addProperty("locked", later ? "1" : "0");
                o.addProperty("finished", done(u, day + ":" + id.getAsString()) ? "1" : "0");
                a.add(o);
            }
            d.add("action_list", a);
            d.add("train_article", days.get(day - 1).size() > 0 && p.has("articles") ? p.get("articles") : new JsonArray());
            return d;
        });
        s.on("v5/plan/finishTrainAction", r -> {
            JsonObject u = mine(s, r), p = plan(s, str(u, "train_plan_id", ""));
            String st = status(s, u);
            if (!st.equals("0") && !st.equals("1")) throw new StubServer.Refuse("该训练计划已结束");
            int day = (int) (LocalDate.now().toEpochDay() - LocalDate.parse(str(u, "start", "")).toEpochDay()) + 1;
            List<JsonArray> days = days(p);
            if (r.s("train_action_ids").trim().isEmpty()) throw new StubServer.Refuse("没有要完成的动作");
            int n = 0;
            for (String id : r.s("train_action_ids").split(",")) {
                if (day < 1 || day > days.size() || !days.get(day - 1).toString().contains("\"" + id.trim() + "\""))
                    throw new StubServer.Refuse("只能完成今天的训练动作");
            }
            JsonArray f = u.getAsJsonArray("finished");
            for (String id : r.s("train_action_ids").split(",")) {
                String k = day + ":" + id.trim();
                if (!done(u, k)) { f.add(k); n++; }
            }
            JsonObject me = r.me(), d = new JsonObject();
            me.addProperty("vigor", String.valueOf(Long.parseLong(str(me, "vigor", "0")) + 2L * n));
            d.addProperty("status", n > 0 ? "1" : "0");
            d.addProperty("vigor", String.valueOf(2 * n));
            return d;
        });
        s.on("v5/plan/giveUpTrainPlan", r -> {
            JsonObject u = mine(s, r);
            String st = status(s, u);
            if (!st.equals("0") && !st.equals("1")) throw new StubServer.Refuse("该训练计划已结束");
            u.addProperty("status", "2");
            JsonObject d = new JsonObject();
            d.addProperty("status", "1");
            return d;
        });
        s.on("v5/plan/evaluateTrain", r -> {
            JsonObject u = mine(s, r);
            String st = status(s, u);
            if (st.equals("3")) throw new StubServer.Refuse("你已评价过该训练计划");
            if (!st.equals("2")) throw new StubServer.Refuse("训练计划结束后才能评价");
            for (String k : new String[]{"evaluate_effect", "evaluate_easy", "evaluate_star"}) {
                int v = (int) StubServer.num(new String[]{r.s(k)}, 0);
                if (v < 1 || v > (k.equals("evaluate_star") ? 5 : 3)) throw new StubServer.Refuse("请完成评价");
                u.addProperty(k, String.valueOf(v));
            }
            u.addProperty("evaluate_content", r.s("evaluate_content"));
            u.addProperty("status", "3");
            return new StubServer.Msg("评价成功", "");
        });
        s.on("v5/plan/userTrainPlanHistory", r -> {
            JsonObject me = r.me(), a = active(s, me), d = new JsonObject(), cur;
            if (a == null) { cur = new JsonObject(); cur.addProperty("train_user_plan_id", "0"); } else cur = card(s, a);
            d.add("current_plan", cur);
            List<JsonObject> h = new ArrayList<>();
            for (JsonObject u : s.all("user_plans", "user_id", str(me, "user_id", ""))) {
                if (u == a) continue;
                JsonObject p = plan(s, str(u, "train_plan_id", "")), o = new JsonObject();
                LocalDate start = LocalDate.parse(str(u, "start", ""));
                o.add("user_plan_id", u.get("train_user_plan_id"));
                o.add("train_plan_id", u.get("train_plan_id"));
                o.add("plan_name", p.get("plan_name"));
                o.addProperty("progress", progress(s, u) + "%");
                o.addProperty("finished_action", String.valueOf(u.getAsJsonArray("finished").size()));
                o.addProperty("action_num", String.valueOf(total(p)));
                o.addProperty("evaluate_star", str(u, "evaluate_star", "0"));
                o.addProperty("start_day", start.toString());
                o.addProperty("end_day", start.plusDays(days(p).size() - 1).toString());
                h.add(0, o);
            }
            JsonArray l = new JsonArray();
            for (JsonObject o : StubServer.page(h, r)) l.add(o);
            d.add("history_plan", l);
            return d;
        });
        s.on("v5/plan/delUserTrainPlan", r -> {
            s.table("user_plans").remove(mine(s, r));
            return new StubServer.Msg("删除成功", "");
        });

        offline(s);
        course(s);

        // ---- Video-guided test: six items (body_tests) scored 0-100 within their range ----
        s.on("v5/home/bodyTest", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("filesize", "12.6M");
            JsonArray a = new JsonArray();
            for (JsonObject t : s.table("body_tests")) a.add(t);
            d.add("list", a);
            return d;
        });
        s.on("v5/home/finishBodyTest", r -> {
            String[] v = r.need("body_test_values").split("\\|");
            List<JsonObject> items = s.table("body_tests");
            if (v.length != items.size()) throw new StubServer.Refuse("测试数据不完整");
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId("body_results", "id"));
            t.add("user_id", r.me().get("user_id"));
            int sum = 0;
            for (int i = 0; i < v.length; i++) {
                float min = items.get(i).get("min_value").getAsFloat(), max = items.get(i).get("max_value").getAsFloat();
                float x = num(v[i].trim(), -1000, 100000, "测试数据有误");
                int sc = Math.round(Math.max(0, Math.min(100, (x - min) * 100 / (max - min))));
                sum += sc;
                t.addProperty("value" + (i + 1), String.valueOf(sc));
            }
            t.addProperty("total", String.format(Locale.ROOT, "%.1f", sum / (float) v.length));
            t.addProperty("share_title", "我的体能测试得分");
            t.addProperty("share_des", "快来测测你的体能");
            t.addProperty("share_url", "http://api.example:81/share/bodytest/" + t.get("id").getAsString());
            t.addProperty("add_date", StubServer.today());
            s.table("body_results").add(t);
            JsonObject d = new JsonObject();
            d.add("body_test_id", t.get("id"));
            return d;
        });
        s.on("v5/home/bodyTestResult", r -> {
            JsonObject t = s.find("body_results", "id", r.need("body_test_id"));
            if (t == null || !str(t, "user_id", "").equals(str(r.me(), "user_id", ""))) throw new StubServer.Refuse("测试记录不存在");
            JsonArray a = new JsonArray();
            a.add(t);
            return a;
        });
        s.on("v5/home/bodyTestResultLog", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : s.all("body_results", "user_id", str(r.me(), "user_id", ""))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "total", "add_date"}) o.add(k, t.get(k));
                l.add(0, o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("day", l.isEmpty() ? "0" : String.valueOf(LocalDate.now().toEpochDay() - LocalDate.parse(str(l.get(0), "add_date", "")).toEpochDay()));
            JsonArray a = new JsonArray();
            for (JsonObject o : StubServer.page(l, r)) a.add(o);
            d.add("list", a);
            return d;
        });

        // ---- Questionnaire ----
        s.on("v5/fitness/fitnessType", r -> s.table("fitness_types"));
        s.on("v5/fitness/fitnessQuestion", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : s.table("fitness_groups")) {
                JsonObject o = g.deepCopy();
                o.addProperty("nums", String.valueOf(g.getAsJsonArray("question").size()));
                a.add(o);
            }
            return a;
        });
        s.on("v5/fitness/fitnessAnswer", r -> fitnessAnswer(s, r));
        s.on("v5/fitness/fitnessHistory", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : s.all("fitness", "user_id", str(r.me(), "user_id", ""))) {
                JsonObject o = new JsonObject();
                o.add("id", f.get("id"));
                o.add("basic_target", f.get("bmi_result"));
                for (String k : new String[]{"health_risk", "emotion", "life_habit", "add_date"}) o.add(k, f.get(k));
                l.add(0, o);
            }
            return StubServer.page(l, r);
        });
        s.on("v5/fitness/fitnessInfo", r -> {
            JsonObject f = s.find("fitness", "id", r.need("fitness_id"));
            if (f == null || !str(f, "user_id", "").equals(str(r.me(), "user_id", ""))) throw new StubServer.Refuse("评测记录不存在");
            JsonArray a = new JsonArray();
            JsonObject o = f.deepCopy();
            o.remove("user_id");
            a.add(o);
            return a;
        });
    }

    /** Operator reports (line_reports) a user adds by number (user_reports: user_id, fitness_id). */
    static void offline(StubServer s) {
        s.on("v5/fitness/lineFitnessList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : s.all("user_reports", "user_id", str(r.me(), "user_id", ""))) {
                JsonObject f = s.find("line_reports", "id", str(u, "fitness_id", "")), o = new JsonObject();
                for (String k : new String[]{"id", "fitness_number", "report_date"}) o.add(k, f.get(k));
                l.add(0, o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("report_num", String.valueOf(l.size()));
            JsonArray a = new JsonArray();
            for (JsonObject o : StubServer.page(l, r)) a.add(o);
            d.add("list", a);
            return d;
        });
        s.on("v5/fitness/addLineFitnessReport", r -> {
            JsonObject f = s.find("line_reports", "fitness_number", r.need("fitness_number").trim()), d = new JsonObject();
            String me = str(r.me(), "user_id", "");
            if (f == null) d.addProperty("status", "0");
            else if (report(s, me, str(f, "id", "")) != null) d.addProperty("status", "-1");
            else {
                JsonObject u = new JsonObject();
                u.addProperty("user_id", me);
                u.add("fitness_id", f.get("id"));
                s.table("user_reports").add(u);
                d.addProperty("status", "1");
            }
            return d;
        });
        s.on("v5/fitness/delLineFitness", r -> {
            JsonObject u = report(s, str(r.me(), "user_id", ""), r.need("fitness_id"));
            if (u == null) throw new StubServer.Refuse("报告不存在");
            s.table("user_reports").remove(u);
            return "";
        });
        s.on("v5/fitness/lineFitnessInfo", r -> {
            if (report(s, str(r.me(), "user_id", ""), r.need("fitness_id")) == null) throw new StubServer.Refuse("报告不存在");
            JsonObject f = s.find("line_reports", "id", r.s("fitness_id")).deepCopy();
            f.remove("recommend_train_plan_id");
            JsonArray a = new JsonArray();
            a.add(f);
            return a;
        });
        s.on("v5/fitness/lineRecommendPlanInfo", r -> {
            if (report(s, str(r.me(), "user_id", ""), r.need("fitness_id")) == null) throw new StubServer.Refuse("报告不存在");
            JsonObject p = plan(s, str(s.find("line_reports", "id", r.s("fitness_id")), "recommend_train_plan_id", "")), a = active(s, r.me()), d = new JsonObject();
            d.add("recommend_train_plan_id", p.get("train_plan_id"));
            for (String k : new String[]{"plan_name", "plan_intro", "cover"}) d.add(k, p.get(k));
            d.addProperty("current_train_user_plan_id", a == null ? "0" : str(a, "train_user_plan_id", ""));
            d.addProperty("is_same_plan", a != null && str(a, "train_plan_id", "").equals(str(p, "train_plan_id", "")) ? "1" : "0");
            return d;
        });
    }

    /** New-style courses (train_courses); joins kept in course_joins; finishers read from course_finishes. */
    static void course(StubServer s) {
        s.on("v5/plan/train_action_list_v5", r -> {
            JsonObject c = s.find("train_courses", "ptrainer_quest_id", r.need("train_plan_id")), d = new JsonObject();
            if (c == null) throw new StubServer.Refuse("课程不存在");
            int dur = 0;
            for (JsonElement a : c.getAsJsonArray("actions")) dur += a.getAsJsonObject().get("duration").getAsInt();
            d.addProperty("action_num", String.valueOf(c.getAsJsonArray("actions").size()));
            for (String k : new String[]{"cal", "vigor", "point"}) d.add(k, c.get(k));
            d.addProperty("duration", dur);
            List<JsonObject> f = finishers(s, r.s("train_plan_id"));
            d.addProperty("finish_user_num", f.size());
            JsonArray l = new JsonArray();
            for (JsonObject o : f.subList(0, Math.min(4, f.size()))) l.add(o);
            d.add("finish_users_list", l);
            d.add("action_list", c.get("actions"));
            return d;
        });
        s.on("v5/plan/addTrainPlanV5", r -> {
            String id = r.need("train_plan_id"), me = str(r.me(), "user_id", "");
            if (s.find("train_courses", "ptrainer_quest_id", id) == null) throw new StubServer.Refuse("课程不存在");
            for (JsonObject j : s.all("course_joins", "user_id", me)) if (str(j, "train_plan_id", "").equals(id)) throw new StubServer.Refuse("该课程已在我的训练中");
            JsonObject j = new JsonObject(), d = new JsonObject();
            j.addProperty("collect_quest_id", s.nextId("course_joins", "collect_quest_id"));
            j.addProperty("user_id", me);
            j.addProperty("train_plan_id", id);
            s.table("course_joins").add(j);
            d.add("collect_quest_id", j.get("collect_quest_id"));
            return d;
        });
        s.on("v5/plan/delUserTrainPlanV5", r -> {
            JsonObject j = s.find("course_joins", "collect_quest_id", r.need("collect_quest_id"));
            if (j == null || !str(j, "user_id", "").equals(str(r.me(), "user_id", ""))) throw new StubServer.Refuse("该课程不在我的训练中");
            s.table("course_joins").remove(j);
            return "";
        });
        // ---- My training and the catalogue ----
        s.on("v5/plan/userCurrentTrainPlan", r -> {
            JsonObject a = active(s, r.me()), d;
            if (a == null) { d = new JsonObject(); d.addProperty("is_end", "1"); return d; }
            d = card(s, a);
            d.addProperty("is_end", "0");
            d.addProperty("download_size", str(plan(s, str(a, "train_plan_id", "")), "download_size", "0M"));
            return d;
        });
        s.on("v5/plan/userTrainPlanList", r -> {
            String me = str(r.me(), "user_id", "");
            List<JsonObject> j = s.all("course_joins", "user_id", me), l = new ArrayList<>();
            j.sort((a, b) -> Long.compare(Long.parseLong(str(b, "top", "0")), Long.parseLong(str(a, "top", "0"))));
            for (JsonObject o : j) l.add(courseInfo(s, s.find("train_courses", "ptrainer_quest_id", str(o, "train_plan_id", "")), me));
            return StubServer.page(l, r);
        });
        s.on("v5/plan/topTrainPlan", r -> {
            JsonObject j = s.find("course_joins", "collect_quest_id", r.need("collect_quest_id"));
            if (j == null || !str(j, "user_id", "").equals(str(r.me(), "user_id", ""))) throw new StubServer.Refuse("该课程不在我的训练中");
            j.addProperty("top", String.valueOf(System.nanoTime()));
            return "";
        });
        s.on("v5/plan/planTypeV5", r -> s.table("course_categories"));
        s.on("v5/plan/trainRecommendList", r -> {
            String type = r.s("type_id"), me = str(r.me(), "user_id", "");
            List<JsonObject> l = new ArrayList<>();
            if (!type.equals("11")) for (JsonObject c : s.table("train_courses"))
                if (type.equals("0") || type.equals(str(c, "type_id", ""))) l.add(courseInfo(s, c, me));
            if (type.equals("0") || type.equals("11")) for (JsonObject t : s.table("plan_types")) {
                JsonObject o = new JsonObject();
                o.add("id", t.get("id"));
                o.add("title", t.get("name"));
                o.add("image_url", t.get("img"));
                o.addProperty("type", "训练计划");
                o.addProperty("type_id", "11");
                int n = 0;
                for (JsonObject u : s.table("user_plans")) if (str(plan(s, str(u, "train_plan_id", "")), "type_id", "").equals(str(t, "id", ""))) n++;
                o.addProperty("all_finish_times", String.valueOf(n));
                l.add(o);
            }
            return StubServer.page(l, r);
        });
        s.on("v5/plan/userPlanFinishList", r -> StubServer.page(finishers(s, r.need("train_plan_id")), r));
        // shared with the desk workouts (Home): the check-ins after a course or a desk workout (Checkin.finished)
        if (!s.routes.containsKey("v5/plan/planShareList")) s.on("v5/plan/planShareList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.posts())
                if (r.s("train_plan_id").equals(str(p, "train_plan_id", str(p, "station_plan_id", "-")))) l.add(s.postOf(p, r.s("client_user_id")));
            return StubServer.page(l, r);
        });
    }

    /** A course as TrainPlanInfo, with the caller's join and finishes. */
    static JsonObject courseInfo(StubServer s, JsonObject c, String me) {
        JsonObject o = new JsonObject(), j = null;
        String id = str(c, "ptrainer_quest_id", "");
        for (String k : new String[]{"title", "plan_intro", "type", "type_id", "image_url", "cover", "kaluli", "free", "filesize", "video_size"}) o.add(k, c.get(k));
        o.addProperty("id", id);
        o.addProperty("ptrainer_quest_id", id);
        for (JsonObject x : s.all("course_joins", "user_id", me)) if (str(x, "train_plan_id", "").equals(id)) j = x;
        o.addProperty("is_collect", j == null ? "0" : "1");
        o.addProperty("collect_quest_id", j == null ? "0" : str(j, "collect_quest_id", "0"));
        List<JsonObject> f = s.all("course_finishes", "ptrainer_quest_id", id);
        o.addProperty("join_num", String.valueOf(s.all("course_joins", "train_plan_id", id).size()));
        o.addProperty("all_finish_times", String.valueOf(f.size()));
        java.util.Set<String> days = new java.util.HashSet<>();
        int n = 0;
        for (JsonObject x : f) if (str(x, "user_id", "").equals(me)) { n++; days.add(str(x, "finish_day", "")); }
        o.addProperty("finish_times", String.valueOf(n));
        o.addProperty("finish_day", String.valueOf(days.size()));
        o.addProperty("today_finished", days.contains(StubServer.today()) ? "1" : "0");
        return o;
    }

    /** A course's finishers, most finishes first, as TrainingFinishUser. */
    static List<JsonObject> finishers(StubServer s, String id) {
        java.util.Map<String, JsonObject> m = new java.util.LinkedHashMap<>();
        for (JsonObject f : s.all("course_finishes", "ptrainer_quest_id", id)) {
            JsonObject o = m.get(str(f, "user_id", ""));
            if (o == null) {
                o = s.who(str(f, "user_id", ""), new JsonObject());
                o.addProperty("finish_times", "0");
                o.addProperty("unit", "次");
                m.put(str(f, "user_id", ""), o);
            }
            o.addProperty("finish_times", String.valueOf(Integer.parseInt(o.get("finish_times").getAsString()) + 1));
            o.addProperty("finish_day", str(f, "finish_day", StubServer.today()));
        }
        List<JsonObject> l = new ArrayList<>(m.values());
        l.sort((a, b) -> Integer.parseInt(b.get("finish_times").getAsString()) - Integer.parseInt(a.get("finish_times").getAsString()));
        for (int i = 0; i < l.size(); i++) {
            l.get(i).addProperty("rank", String.valueOf(i + 1));
            l.get(i).add("complete", l.get(i).get("finish_times"));
        }
        return l;
    }

    static JsonObject report(StubServer s, String user, String id) {
        for (JsonObject u : s.all("user_reports", "user_id", user)) if (str(u, "fitness_id", "").equals(id)) return u;
        return null;
    }

    static JsonObject plan(StubServer s, String id) { return s.find("train_plans", "train_plan_id", id); }

    static List<JsonArray> days(JsonObject p) {
        List<JsonArray> l = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("days")) l.add(e.getAsJsonArray());
        return l;
    }

    static boolean done(JsonObject u, String dayAction) {
        for (JsonElement e : u.getAsJsonArray("finished")) if (e.getAsString().equals(dayAction)) return true;
        return false;
    }

    static float num(String x, float min, float max, String refuse) {
        try { float f = Float.parseFloat(x); if (f >= min && f <= max) return f; } catch (NumberFormatException ignored) { }
        throw new StubServer.Refuse(refuse);
    }

    static int total(JsonObject p) { int n = 0; for (JsonArray d : days(p)) n += d.size(); return n; }

    /** The caller's plan train_user_plan_id. */
    static JsonObject mine(StubServer s, StubServer.Req r) {
        JsonObject u = s.find("user_plans", "train_user_plan_id", r.need("train_user_plan_id"));
        if (u == null || !str(u, "user_id", "").equals(str(r.me(), "user_id", ""))) throw new StubServer.Refuse("训练计划不存在");
        return u;
    }

    /** 0 in progress, 1 today's actions done, 2 ended (given up or past its last day), 3 ended and evaluated. */
    static String status(StubServer s, JsonObject u) {
        String st = str(u, "status", "0");
        if (st.equals("2") || st.equals("3")) return st;
        JsonObject p = plan(s, str(u, "train_plan_id", ""));
        List<JsonArray> days = days(p);
        int day = (int) (LocalDate.now().toEpochDay() - LocalDate.parse(str(u, "start", "")).toEpochDay()) + 1;
        if (day > days.size()) { u.addProperty("status", "2"); return "2"; }
        if (day < 1 || days.get(day - 1).size() == 0) return "0";
        for (JsonElement id : days.get(day - 1)) if (!done(u, day + ":" + id.getAsString())) return "0";
        return "1";
    }

    static JsonObject active(StubServer s, JsonObject me) {
        for (JsonObject u : s.all("user_plans", "user_id", str(me, "user_id", ""))) {
            String st = status(s, u);
            if (st.equals("0") || st.equals("1")) return u;
        }
        return null;
    }

    static int progress(StubServer s, JsonObject u) {
        int t = total(plan(s, str(u, "train_plan_id", "")));
        return t == 0 ? 0 : u.getAsJsonArray("finished").size() * 100 / t;
    }

    /** A plan's card: name, tip, progress, cover, status. */
    static JsonObject card(StubServer s, JsonObject u) {
        JsonObject p = plan(s, str(u, "train_plan_id", "")), o = new JsonObject();
        int n = days(p).size(), day = (int) (LocalDate.now().toEpochDay() - LocalDate.parse(str(u, "start", "")).toEpochDay()) + 1;
        o.add("train_user_plan_id", u.get("train_user_plan_id"));
        o.add("train_plan_id", u.get("train_plan_id"));
        o.addProperty("plan_status", status(s, u));
        o.add("plan_name", p.get("plan_name"));
        o.addProperty("tip", day < 1 ? "明天开始训练，共" + n + "天" : day > n ? "共" + n + "天，已结束" : "第" + day + "天 / 共" + n + "天");
        o.addProperty("progress", progress(s, u));
        o.add("cover", p.get("cover"));
        return o;
    }

    /** fitness/fitnessAnswer: question_answer = [{question_type 1, sex, year, height, weight, waist, hipline, body_fat}, {question_id, answer, question_type}...]. */
    static Object fitnessAnswer(StubServer s, StubServer.Req r) {
        JsonArray a;
        try { a = JsonParser.parseString(r.need("question_answer")).getAsJsonArray(); } catch (RuntimeException e) { throw new StubServer.Refuse("答案格式有误"); }
        JsonObject b = a.get(0).getAsJsonObject(), me = r.me();
        float h = num(str(b, "height", ""), 50, 250, "身高数据有误") / 100, w = num(str(b, "weight", ""), 20, 300, "体重数据有误");
        float waist = num(str(b, "waist", ""), 30, 200, "腰围数据有误"), hip = num(str(b, "hipline", ""), 30, 200, "臀围数据有误");
        float fat = num(str(b, "body_fat", ""), 1, 80, "体脂率数据有误");
        num(str(b, "year", ""), 1900, LocalDate.now().getYear(), "出生年份有误");
        boolean male = !"女".equals(str(b, "sex", "")) && !"Female".equals(str(b, "sex", ""));
        int[] yes = new int[5];
        List<String> risks = new ArrayList<>();
        for (JsonObject g : s.table("fitness_groups"))
            for (JsonElement e : g.getAsJsonArray("question")) {
                JsonObject q = e.getAsJsonObject();
                int t = Integer.parseInt(str(q, "question_type", "1"));
                if (t == 1) continue;
                String ans = null;
                for (JsonElement x : a) if (str(x.getAsJsonObject(), "question_id", "").equals(str(q, "id", ""))) ans = str(x.getAsJsonObject(), "answer", "");
                if (!"0".equals(ans) && !"1".equals(ans)) throw new StubServer.Refuse("请回答全部问题");
                if (ans.equals("1")) { yes[t]++; if (t == 2) risks.add(str(q, "title", "").replaceAll("^您(是否)?|[？?]$", "")); }
            }
        float bmi = w / h / h, whr = waist / hip;
        JsonObject f = new JsonObject();
        f.addProperty("id", s.nextId("fitness", "id"));
        f.add("user_id", me.get("user_id"));
        f.addProperty("bmi", String.format(Locale.ROOT, "%.1f", bmi));
        f.addProperty("bmi_result", bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖");
        f.addProperty("waist_hip_ratio", String.format(Locale.ROOT, "%.2f", whr));
        f.addProperty("waist_hip_ratio_result", whr >= (male ? 0.95 : 0.85) ? "高风险" : whr >= (male ? 0.9 : 0.8) ? "中风险" : "低风险");
        f.addProperty("body_fat", String.valueOf((int) fat));
        float[] cut = male ? new float[]{25, 18, 14, 6} : new float[]{32, 25, 21, 14};
        f.addProperty("body_fat_result", fat >= cut[0] ? "肥胖" : fat >= cut[1] ? "一般" : fat >= cut[2] ? "健康" : fat >= cut[3] ? "运动员" : "偏瘦");
        f.addProperty("health_risk", yes[2] == 0 ? "正常" : yes[2] == 1 ? "低危" : "高危");
        f.addProperty("health_risk_factor", risks.isEmpty() ? "无" : String.join("、", risks));
        f.addProperty("emotion", yes[3] == 0 ? "压力较小" : yes[3] == 1 ? "压力适中" : "压力较大");
        f.addProperty("emotion_status", yes[3] == 0 ? "情绪状态良好" : "近期有一定压力");
        f.addProperty("emotion_suggestion", yes[3] == 0 ? "保持规律运动" : "建议每周三次有氧运动，保证睡眠");
        f.addProperty("life_habit", yes[4] == 0 ? "良好" : yes[4] == 1 ? "一般" : "差");
        f.addProperty("life_habit_status", yes[4] == 0 ? "生活习惯健康" : "存在久坐或熬夜等习惯");
        f.addProperty("life_habit_suggestion", yes[4] == 0 ? "继续保持" : "每小时起身活动，减少熬夜");
        f.addProperty("add_date", StubServer.today());
        s.table("fitness").add(f);
        JsonObject d = new JsonObject();
        d.add("fitness_id", f.get("id"));
        return d;
    }
}
