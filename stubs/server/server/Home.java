// Server stand-in (no part of the app): the endpoints of the Home tab screens (daily card, diet, desk workout, quick fitness, 7-minute course, articles, messages).
// Operator data from stubs/server/seed-home.json: seven_courses, fast_plans, fast_actions, station_plans, daily_cards,
// advs, diet_plans, foods, food_articles, app_notices, and articles with a type_id (the Discover articles' table).
// Stored: msg_clears, notice_reads, app_shares, food_article_hits, course_collects. Read: posts (check-ins),
// course_finishes, station_finishes (written by the check-in side's finishPtrainer / finishStationPlan).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class Home {
    private Home() { }

    static final String[] COURSE = {"title", "title_en", "image_url", "kaluli", "join_num", "plan_intro", "plan_intro_en", "type",
            "type_id", "cover", "small_cover", "filesize", "video_size", "sort"};

    static void register(StubServer s) {
        // plan/sevenTrainingList: start, limit -> [TrainPlanInfo] with the caller's collect and finish marks.
        s.on("v5/plan/sevenTrainingList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.table("seven_courses")) out.add(course(s, c, r.me().get("user_id").getAsString()));
            return StubServer.page(out, r);
        });
        // plan/stationPlanInfo: station_plan_id -> {info: WorkoutInfo, finish_user_num, finish_users_list, recommend: the
        // new-style courses (Training's train_courses), which the recommendation opens}; finishes in station_finishes (station_plan_id, user_id, finish_day), a locked plan is refused.
        s.on("v5/plan/stationPlanInfo", r -> {
            String id = r.need("station_plan_id"), me = r.me().get("user_id").getAsString();
            JsonObject p = s.find("station_plans", "id", id), d = new JsonObject();
            if (p == null) throw new StubServer.Refuse("该计划不存在");
            if (StubServer.str(p, "free", "1").equals("0")) throw new StubServer.Refuse("该计划暂未开放");
            JsonObject info = copy(p, new String[]{"cal", "vigor", "action_id", "video_url", "action_cover"});
            info.addProperty("train_plan_id", id);
            info.addProperty("video_duration", Integer.parseInt(StubServer.str(p, "video_duration", "0")));
            info.addProperty("point", Integer.parseInt(StubServer.str(p, "point", "0")));
            List<JsonObject> fin = s.all("station_finishes", "station_plan_id", id);
            java.util.Map<String, Integer> users = new java.util.LinkedHashMap<>();
            for (int i = fin.size() - 1; i >= 0; i--) users.merge(StubServer.str(fin.get(i), "user_id", ""), 1, Integer::sum);
            info.addProperty("finish_times", users.getOrDefault(me, 0));
            d.add("info", info);
            d.addProperty("finish_user_num", users.size());
            JsonArray l = new JsonArray(), rec = new JsonArray();
            for (java.util.Map.Entry<String, Integer> u : users.entrySet()) {
                JsonObject o = s.who(u.getKey(), new JsonObject());
                o.addProperty("finish_times", String.valueOf(u.getValue()));
                l.add(o);
            }
            d.add("finish_users_list", l);
            for (JsonObject c : s.table("train_courses")) rec.add(Training.courseInfo(s, c, me));
            d.add("recommend", rec);
            return d;
        });
        // plan/fastPlanList and plan/stationPlanList: start, limit -> [StationPlanInfo{id, free, cover, plan_name}].
        s.on("v5/plan/fastPlanList", r -> plans(s, "fast_plans", r));
        s.on("v5/plan/stationPlanList", r -> plans(s, "station_plans", r));
        // article/articleList: type_id (none: all), start, limit -> [EliteInfo]; the articles' details and likes are Discover's.
        s.on("v5/article/articleList", r -> {
            String type = r.s("type_id").equals("null") ? "" : r.s("type_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : s.table("articles"))
                if (type.isEmpty() || type.equals(StubServer.str(e, "type_id", ""))) out.add(Discover.article(s, e, r.me()));
            return StubServer.page(out, r);
        });
        s.on("v5/diet/userCal", r -> userCal(s, r.me()));
        // home/appShare: today's card (its day, else the cards in turn by day of year) with the caller's company logo.
        s.on("v5/home/appShare", r -> {
            List<JsonObject> cards = s.table("daily_cards");
            if (cards.isEmpty()) throw new StubServer.Refuse("暂无分享内容");
            JsonObject c = s.find("daily_cards", "day", StubServer.today());
            if (c == null) c = cards.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % cards.size());
            JsonObject o = new JsonObject(), co = s.find("companies", "company_id", StubServer.str(r.me(), "company_id", "-"));
            o.addProperty("id", StubServer.str(c, "id", ""));
            for (String k : new String[]{"title", "share_img", "content", "signature"}) o.addProperty(k, StubServer.str(c, k, ""));
            o.addProperty("company_image", co == null ? "" : StubServer.str(co, "company_image", ""));
            return o;
        });
        // home/appShareNum: share_id of a card the caller shared; counted (table app_shares).
        s.on("v5/home/appShareNum", r -> {
            String id = r.need("share_id");
            if (s.find("daily_cards", "id", id) == null) throw new StubServer.Refuse("分享内容不存在");
            JsonObject o = new JsonObject();
            o.addProperty("share_id", id);
            o.addProperty("user_id", r.me().get("user_id").getAsString());
            o.addProperty("add_time", String.valueOf(StubServer.now()));
            s.table("app_shares").add(o);
            return "";
        });
        // home/adv: [Homeadv{url}] for everyone or the caller's company.
        s.on("v5/home/adv", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject v : forCompany(s, "advs", r.me())) {
                JsonObject o = new JsonObject();
                o.addProperty("url", StubServer.str(v, "url", ""));
                a.add(o);
            }
            return a;
        });
        messages(s);
        diet(s);
        fast(s);
        seven(s);
    }

    // ---- 7-minute course detail (seed seven_courses: actions [ActionListInfo with video_time], vigor, point, star
    // "5 numbers", des, watch_time, ptrainer_des); the caller's collects in course_collects ----
    static JsonObject seven(StubServer s, StubServer.Req r) {
        JsonObject c = s.find("seven_courses", "ptrainer_quest_id", r.need("ptrainer_quest_id"));
        if (c == null) throw new StubServer.Refuse("课程不存在");
        return c;
    }

    static void seven(StubServer s) {
        // ptrainer/ptrainerActionList: ptrainer_quest_id -> {total_video_time, finish_num (the caller's), vigor, point, action_list}.
        s.on("v5/ptrainer/ptrainerActionList", r -> {
            JsonObject c = seven(s, r), d = new JsonObject();
            JsonArray acts = c.has("actions") ? c.getAsJsonArray("actions") : new JsonArray();
            int total = 0;
            for (int i = 0; i < acts.size(); i++) total += Integer.parseInt(StubServer.str(acts.get(i).getAsJsonObject(), "video_time", "0"));
            d.addProperty("total_video_time", total);
            d.addProperty("finish_num", Integer.parseInt(course(s, c, r.me().get("user_id").getAsString()).get("finish_times").getAsString()));
            d.addProperty("vigor", Integer.parseInt(StubServer.str(c, "vigor", "0")));
            d.addProperty("point", Integer.parseInt(StubServer.str(c, "point", "0")));
            d.add("action_list", acts);
            return d;
        });
        // ptrainer/ptrainerInfo: ptrainer_quest_id -> [CourseDetaileInfo].
        s.on("v5/ptrainer/ptrainerInfo", r -> {
            JsonObject c = seven(s, r), o = copy(c, new String[]{"title", "watch_time", "star", "des", "kaluli", "ptrainer_des", "action_version", "show_type"});
            o.addProperty("id", StubServer.str(c, "ptrainer_quest_id", ""));
            o.addProperty("cal", String.valueOf(s.all("course_finishes", "ptrainer_quest_id", o.get("id").getAsString()).size()));
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        });
        // ptrainer/ptrainerShareList: ptrainer_quest_id, start, limit -> [DynamicInfo] of check-ins after the course.
        s.on("v5/ptrainer/ptrainerShareList", r -> {
            String id = StubServer.str(seven(s, r), "ptrainer_quest_id", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.posts()) if (StubServer.str(p, "ptrainer_quest_id", "").equals(id)) out.add(s.postOf(p, r.s("client_user_id")));
            return StubServer.page(out, r);
        });
        // ptrainer/addCourse: ptrainer_quest_id -> {collect_quest_id}; once per course.
        s.on("v5/ptrainer/addCourse", r -> {
            String id = StubServer.str(seven(s, r), "ptrainer_quest_id", ""), me = r.me().get("user_id").getAsString();
            if (mine(s, "course_collects", "ptrainer_quest_id", id, me) != null) throw new StubServer.Refuse("已添加该课程");
            JsonObject o = new JsonObject();
            o.addProperty("collect_quest_id", s.nextId("course_collects", "collect_quest_id"));
            o.addProperty("ptrainer_quest_id", id);
            o.addProperty("user_id", me);
            s.table("course_collects").add(o);
            JsonObject d = new JsonObject();
            d.add("collect_quest_id", o.get("collect_quest_id"));
            return d;
        });
        // ptrainer/deleteMyPtrainerQuest: collect_quest_id of the caller's own collect.
        s.on("v5/ptrainer/deleteMyPtrainerQuest", r -> {
            JsonObject o = s.find("course_collects", "collect_quest_id", r.need("collect_quest_id"));
            if (o == null || !StubServer.str(o, "user_id", "").equals(r.s("client_user_id"))) throw new StubServer.Refuse("该课程不在我的训练中");
            s.table("course_collects").remove(o);
            return "";
        });
    }

    // ---- quick fitness: actions (seed fast_actions: id, fast_plan_id, action_name, action_cover, action_pic, sport_id,
    // unit_type 1 count / else seconds, unit, input_min, input_max, cal_rule, vigor_des, v4_small_icon, train_part,
    // train_rate, main_point, effect); a finish is a check-in post with the action's sport_id (num or duration) ----
    static final String[] ACTION = {"id", "action_name", "action_cover", "action_pic", "sport_id", "vigor_des", "cal_rule",
            "v4_small_icon", "unit_type", "input_min", "input_max", "train_part", "train_rate", "main_point", "effect"};

    static List<JsonObject> finishes(StubServer s, String sport, boolean today) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.all("posts", "sport_id", sport))
            if (!today || StubServer.date(p, "yyyy-MM-dd").equals(StubServer.today())) out.add(p);
        return out;
    }

    /** Each user's best result (num, else duration) in the finishes, best first, as TrainingFinishUser with rank. */
    static List<JsonObject> ranking(StubServer s, List<JsonObject> fin, String unit) {
        java.util.Map<String, Double> best = new java.util.LinkedHashMap<>();
        java.util.Map<String, Integer> times = new java.util.HashMap<>();
        for (JsonObject p : fin) {
            String u = StubServer.str(p, "user_id", "");
            double v = StubServer.num(new String[]{StubServer.str(p, "num", "").isEmpty() ? StubServer.str(p, "duration", "0") : StubServer.str(p, "num", "0")}, 0);
            best.merge(u, v, Math::max);
            times.merge(u, 1, Integer::sum);
        }
        List<String> users = new ArrayList<>(best.keySet());
        users.sort((a, b) -> Double.compare(best.get(b), best.get(a)));
        List<JsonObject> out = new ArrayList<>();
        for (String u : users) {
            JsonObject o = s.who(u, new JsonObject());
            o.addProperty("rank", String.valueOf(out.size() + 1));
            o.addProperty("complete", String.valueOf(best.get(u).longValue()));
            o.addProperty("unit", unit);
            o.addProperty("finish_times", String.valueOf(times.get(u)));
            o.addProperty("finish_day", String.valueOf(times.get(u)));
            out.add(o);
        }
        return out;
    }

    static void fast(StubServer s) {
        // plan/fastPlanActionList: fast_plan_id -> [ActionListInfo]; a locked plan is refused.
        s.on("v5/plan/fastPlanActionList", r -> {
            JsonObject plan = s.find("fast_plans", "id", r.need("fast_plan_id"));
            if (plan == null) throw new StubServer.Refuse("该计划不存在");
            if (StubServer.str(plan, "free", "1").equals("0")) throw new StubServer.Refuse("该计划暂未开放");
            JsonArray a = new JsonArray();
            for (JsonObject f : s.all("fast_actions", "fast_plan_id", r.s("fast_plan_id"))) {
                JsonObject o = copy(f, new String[]{"id", "action_name", "action_cover", "action_pic"});
                o.addProperty("finished_num", String.valueOf(finishes(s, StubServer.str(f, "sport_id", "-"), false).size()));
                a.add(o);
            }
            return a;
        });
        // plan/fastPlanActionInfo: fast_plan_action_id -> the action with the caller's finish_times, finish_user_num and
        // finish_users_list (best first).
        s.on("v5/plan/fastPlanActionInfo", r -> {
            JsonObject f = s.find("fast_actions", "id", r.need("fast_plan_action_id"));
            if (f == null) throw new StubServer.Refuse("该动作不存在");
            JsonObject o = copy(f, ACTION);
            List<JsonObject> fin = finishes(s, StubServer.str(f, "sport_id", "-"), false), users = ranking(s, fin, StubServer.str(f, "unit", ""));
            int mine = 0;
            for (JsonObject p : fin) if (StubServer.str(p, "user_id", "").equals(r.s("client_user_id"))) mine++;
            o.addProperty("finish_times", String.valueOf(mine));
            o.addProperty("finish_user_num", String.valueOf(users.size()));
            JsonArray a = new JsonArray();
            for (JsonObject u : users) a.add(u);
            o.add("finish_users_list", a);
            return o;
        });
        // plan/fastPlanActionRank: action_sport_id, rank_type 0 today / 1 all time; allrank 1 -> [TrainingFinishUser] page,
        // allrank 0 -> the caller's own entry (rank "0" when not ranked).
        s.on("v5/plan/fastPlanActionRank", r -> {
            String sport = r.need("action_sport_id"), me = r.me().get("user_id").getAsString();
            JsonObject f = s.find("fast_actions", "sport_id", sport);
            if (f == null) throw new StubServer.Refuse("该动作不存在");
            List<JsonObject> rank = ranking(s, finishes(s, sport, r.s("rank_type").equals("0")), StubServer.str(f, "unit", ""));
            if (r.s("allrank").equals("1")) return StubServer.page(rank, r);
            for (JsonObject o : rank) if (StubServer.str(o, "user_id", "").equals(me)) return o;
            JsonObject o = s.who(me, new JsonObject());
            o.addProperty("rank", "0");
            o.addProperty("complete", "0");
            o.addProperty("unit", StubServer.str(f, "unit", ""));
            return o;
        });
    }

    // ---- diet: foods (seed foods: id, name, img, cal_tag, type 1-4, meals e.g. "123", calorie, carbohydrate, protein,
    // fat, gi, summary) and tips (seed food_articles: id, title, summary, img, url, hits, source, time_type) ----
    static final String[] FOOD = {"id", "name", "img", "type", "cal_tag"}, TIP = {"id", "title", "summary", "img", "url", "source"};

    static List<JsonObject> foods(StubServer s, String meal, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.table("foods"))
            if (StubServer.str(f, "meals", "123").contains(meal) && (type.isEmpty() || type.equals(StubServer.str(f, "type", "")))) out.add(copy(f, FOOD));
        return out;
    }

    static JsonObject copy(JsonObject f, String[] keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, StubServer.str(f, k, ""));
        return o;
    }

    static JsonObject tip(StubServer s, JsonObject a) {
        JsonObject o = copy(a, TIP);
        String id = StubServer.str(a, "id", "");
        o.addProperty("hits", String.valueOf(Long.parseLong(StubServer.str(a, "hits", "0")) + s.all("food_article_hits", "id", id).size()));
        return o;
    }

    static void diet(StubServer s) {
        // diet/foodSuggestion: time_type 1-3 (meal) -> FoodSuggest{type1..type4 (three each), food_article}.
        s.on("v5/diet/foodSuggestion", r -> {
            String meal = r.need("time_type");
            JsonObject o = new JsonObject(), art = null;
            for (int t = 1; t <= 4; t++) {
                JsonArray a = new JsonArray();
                for (JsonObject f : foods(s, meal, String.valueOf(t))) if (a.size() < 3) a.add(f);
                o.add("type" + t, a);
            }
            for (JsonObject a : s.table("food_articles")) if (art == null || StubServer.str(a, "time_type", "").equals(meal)) art = a;
            if (art == null || foods(s, meal, "").isEmpty()) throw new StubServer.Refuse("暂无饮食建议");
            o.add("food_article", tip(s, art));
            return o;
        });
        // diet/foodSuggestionList: time_type, food_type, start, limit -> [FoodInfo].
        s.on("v5/diet/foodSuggestionList", r -> StubServer.page(foods(s, r.need("time_type"), r.need("food_type")), r));
        // diet/foodInfo: food_id -> {img, calorie, carbohydrate, protein, fat, gi (number), summary}.
        s.on("v5/diet/foodInfo", r -> {
            JsonObject f = s.find("foods", "id", r.need("food_id"));
            if (f == null) throw new StubServer.Refuse("该食物不存在");
            JsonObject o = copy(f, new String[]{"img", "calorie", "carbohydrate", "protein", "fat", "summary"});
            o.addProperty("gi", Double.parseDouble(StubServer.str(f, "gi", "0")));
            return o;
        });
        // diet/foodArticle: start, limit -> [Article]; diet/foodArticleHit: id, counted (table food_article_hits).
        s.on("v5/diet/foodArticle", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.table("food_articles")) out.add(tip(s, a));
            return StubServer.page(out, r);
        });
        s.on("v5/diet/foodArticleHit", r -> {
            if (s.find("food_articles", "id", r.need("id")) == null) throw new StubServer.Refuse("文章不存在");
            JsonObject o = new JsonObject();
            o.addProperty("id", r.s("id"));
            o.addProperty("user_id", r.me().get("user_id").getAsString());
            s.table("food_article_hits").add(o);
            return "";
        });
        // diet/dietShare: time_type, start, limit -> [DynamicInfo] of that meal's check-ins (sport_id 44 + time_type), newest first.
        s.on("v5/diet/dietShare", r -> {
            String sport = String.valueOf(44 + Integer.parseInt(r.need("time_type"))), me = r.s("client_user_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.posts()) if (StubServer.str(p, "sport_id", "").equals(sport)) out.add(s.postOf(p, me));
            return StubServer.page(out, r);
        });
    }

    /** A 7-minute course as TrainPlanInfo with the caller's collect (course_collects) and finishes (course_finishes). */
    static JsonObject course(StubServer s, JsonObject c, String me) {
        String id = StubServer.str(c, "ptrainer_quest_id", "");
        JsonObject o = new JsonObject(), col = mine(s, "course_collects", "ptrainer_quest_id", id, me);
        o.addProperty("id", id);
        o.addProperty("ptrainer_quest_id", id);
        for (String k : COURSE) o.addProperty(k, StubServer.str(c, k, ""));
        o.addProperty("free", StubServer.str(c, "free", "1"));
        o.addProperty("is_collect", col == null ? "0" : "1");
        o.addProperty("collect_quest_id", col == null ? "0" : StubServer.str(col, "collect_quest_id", "0"));
        List<JsonObject> fin = s.all("course_finishes", "ptrainer_quest_id", id);
        int mineN = 0, today = 0;
        for (JsonObject f : fin) if (StubServer.str(f, "user_id", "").equals(me)) { mineN++; if (StubServer.today().equals(StubServer.str(f, "finish_day", ""))) today++; }
        o.addProperty("all_finish_times", String.valueOf(Long.parseLong(StubServer.str(c, "all_finish_times", "0")) + fin.size()));
        o.addProperty("finish_times", String.valueOf(mineN));
        o.addProperty("finish_day", String.valueOf(mineN));
        o.addProperty("today_finished", today > 0 ? "1" : "0");
        return o;
    }

    static Object plans(StubServer s, String table, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.table(table)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "cover", "plan_name"}) o.addProperty(k, StubServer.str(p, k, ""));
            o.addProperty("free", StubServer.str(p, "free", "1"));
            out.add(o);
        }
        return StubServer.page(out, r);
    }

    /** The row of table whose key is id and whose user_id is me. */
    static JsonObject mine(StubServer s, String table, String key, String id, String me) {
        for (JsonObject o : s.all(table, key, id)) if (StubServer.str(o, "user_id", "").equals(me)) return o;
        return null;
    }

    static List<JsonObject> forCompany(StubServer s, String table, JsonObject me) {
        String co = StubServer.str(me, "company_id", "-");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.table(table)) if (StubServer.str(o, "company_id", co).equals(co)) out.add(o);
        return out;
    }

    /** diet/userCal: the day's calorie range from the profile (Mifflin-St Jeor x 1.3, goal -/+300), whether the caller
     *  checked in each meal today and the number of its next check-in (posts with sport_id 45/46/47 for breakfast/lunch/dinner). */
    static Object userCal(StubServer s, JsonObject u) {
        double w, h;
        int year;
        try {
            w = Double.parseDouble(StubServer.str(u, "weight", ""));
            h = Double.parseDouble(StubServer.str(u, "height", ""));
            year = Integer.parseInt(StubServer.str(u, "birthday", "").replaceAll("^(\\d{4}).*", "$1"));
        } catch (NumberFormatException e) {
            throw new StubServer.Refuse("请先完善身高、体重和生日");
        }
        String goal = StubServer.str(u, "recent_goal", "");
        int type = goal.contains("减脂") || goal.contains("Lose") ? 1 : goal.contains("增肌") || goal.contains("Gain") ? 2 : 3;
        int age = Calendar.getInstance().get(Calendar.YEAR) - year;
        double bmr = 10 * w + 6.25 * h - 5 * age + ("2".equals(StubServer.str(u, "gender", "")) ? -161 : 5);
        int avg = (int) Math.round(bmr * 1.3) + (type == 1 ? -300 : type == 2 ? 300 : 0);
        JsonObject o = new JsonObject(), plan = s.find("diet_plans", "user_type", String.valueOf(type));
        o.addProperty("summary", plan == null ? "" : StubServer.str(plan, "summary", ""));
        o.addProperty("min_cal", String.valueOf(avg - 100));
        o.addProperty("max_cal", String.valueOf(avg + 100));
        o.addProperty("avg_cal", avg);
        o.addProperty("user_type", type);
        String me = StubServer.str(u, "user_id", "");
        String[] meals = {"breakfast", "lunch", "dinner"};
        for (int i = 0; i < 3; i++) {
            String meal = String.valueOf(45 + i);
            o.addProperty(meals[i] + "_is_punch", Checkin.done(s, me, meal, true).isEmpty() ? "0" : "1");
            o.addProperty(meals[i] + "_punch_num", String.valueOf(Checkin.done(s, me, meal, false).size() + 1));
        }
        return o;
    }

    // ---- message centre: comments (clear type 1), new fans (2), system notices (3), likes (4) on the caller's posts;
    // clearing hides what came until then ----
    static final String[] TYPES = {"1", "2", "3", "4"};

    static void messages(StubServer s) {
        s.on("v5/msg/clearMsg", r -> {
            String me = r.me().get("user_id").getAsString(), t = r.need("type");
            if (!java.util.Arrays.asList(TYPES).contains(t)) throw new StubServer.Refuse("参数错误");
            JsonObject c = cleared(s, me, t);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("user_id", me);
                c.addProperty("type", t);
                s.table("msg_clears").add(c);
            }
            c.addProperty("add_time", String.valueOf(StubServer.now()));
            return "";
        });
        // msg/replyList: comments by others on the caller's posts or replying to the caller -> [CommentLikeInfo], newest first.
        s.on("v5/msg/replyList", r -> {
            String me = r.me().get("user_id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : s.table("replies")) {
                JsonObject p = s.post(StubServer.str(e, "friend_news_id", "")), to = s.find("replies", "reply_id", StubServer.str(e, "to_reply_id", "-"));
                boolean forMe = p != null && (to == null ? StubServer.str(p, "user_id", "") : StubServer.str(to, "user_id", "")).equals(me);
                if (forMe && fresh(s, e, me, "1")) out.add(0, msgOf(s, e, p, StubServer.str(e, "content", "")));
            }
            return StubServer.page(out, r);
        });
        // msg/praiseList: likes by others on the caller's posts -> [CommentLikeInfo], newest first.
        s.on("v5/msg/praiseList", r -> {
            String me = r.me().get("user_id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : s.table("praises")) {
                JsonObject p = s.post(StubServer.str(e, "friend_news_id", ""));
                if (p != null && StubServer.str(p, "user_id", "").equals(me) && fresh(s, e, me, "4")) out.add(0, msgOf(s, e, p, ""));
            }
            return StubServer.page(out, r);
        });
        // msg/fansList: who started following the caller -> [FansInfo], newest first.
        s.on("v5/msg/fansList", r -> {
            String me = r.me().get("user_id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.all("follows", "attention_user_id", me))
                if (fresh(s, f, me, "2")) {
                    JsonObject o = s.who(StubServer.str(f, "user_id", ""), new JsonObject());
                    o.addProperty("add_date", StubServer.date(f, "yyyy-MM-dd HH:mm"));
                    out.add(0, o);
                }
            return StubServer.page(out, r);
        });
        // msg/appNoticeList: the operator's notices for everyone or the caller's company -> [appNotice], flag 1 = unread.
        s.on("v5/msg/appNoticeList", r -> {
            String me = r.me().get("user_id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : forCompany(s, "app_notices", r.me()))
                if (fresh(s, n, me, "3")) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "title", "content"}) o.addProperty(k, StubServer.str(n, k, ""));
                    o.addProperty("add_date", StubServer.date(n, "yyyy-MM-dd HH:mm"));
                    o.addProperty("flag", mine(s, "notice_reads", "notice_id", StubServer.str(n, "id", ""), me) == null ? "1" : "0");
                    out.add(0, o);
                }
            return StubServer.page(out, r);
        });
        // msg/appNoticeInfo: notice_id -> [NoticeInfo{id, content, hits}]; the caller has read it.
        s.on("v5/msg/appNoticeInfo", r -> {
            String me = r.me().get("user_id").getAsString(), id = r.need("notice_id");
            JsonObject n = s.find("app_notices", "id", id);
            if (n == null) throw new StubServer.Refuse("该通知不存在");
            if (mine(s, "notice_reads", "notice_id", id, me) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("notice_id", id);
                m.addProperty("user_id", me);
                s.table("notice_reads").add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("content", StubServer.str(n, "content", ""));
            o.addProperty("hits", String.valueOf(Long.parseLong(StubServer.str(n, "hits", "0")) + s.all("notice_reads", "notice_id", id).size()));
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        });
    }

    static JsonObject cleared(StubServer s, String me, String type) {
        for (JsonObject c : s.all("msg_clears", "user_id", me)) if (StubServer.str(c, "type", "").equals(type)) return c;
        return null;
    }

    /** Not the caller's own act, and after the caller last cleared this kind. */
    static boolean fresh(StubServer s, JsonObject e, String me, String type) {
        if (!type.equals("3") && StubServer.str(e, "user_id", "").equals(me)) return false;
        JsonObject c = cleared(s, me, type);
        return c == null || Long.parseLong(StubServer.str(e, "add_time", "0")) > Long.parseLong(StubServer.str(c, "add_time", "0"));
    }

    static JsonObject msgOf(StubServer s, JsonObject e, JsonObject p, String reply) {
        JsonObject o = s.who(StubServer.str(e, "user_id", ""), new JsonObject());
        o.addProperty("content", StubServer.str(p, "content", ""));
        o.addProperty("reply_content_base64", reply);
        o.addProperty("add_date", StubServer.date(e, "yyyy-MM-dd HH:mm"));
        o.addProperty("share_user_id", StubServer.str(p, "user_id", ""));
        o.addProperty("friend_news_id", StubServer.str(p, "user_friend_news_id", ""));
        return o;
    }
}
