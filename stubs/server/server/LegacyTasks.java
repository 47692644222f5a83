// Server stand-in (no part of the app): the older generation's index.php/i/ endpoints of its knowledge base, body
// test result, the trainer's participation charts and the streak challenges (the activity list, a day's verification
// code). Operator data in seed-legacy-tasks.json: "kb_categories" (parent_id "0" for the first level), "kb_articles",
// "ptrainer_statistics" (the chart's title), "streak_challenges" (with each one's "verify_code"). Kept:
// "challenge_joins" (a joiner's streak: continue_num and the last day submitted). The finished sessions it charts
// are LegacyTrainer's "ptrainer_finishes"; the body test's records are Training's body_results.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static server.StubServer.str;

final class LegacyTasks {
    private LegacyTasks() { }

    static void register(StubServer s) {
        // the knowledge base: the categories under a parent ("0": the first level), the articles of a category
        s.on("i/article/articleCategoryList", r -> {
            r.me();
            return StubServer.page(s.all("kb_categories", "parent_id", r.need("parent_id")), r);
        });
        s.on("i/article/articleList", r -> {
            r.me();
            List<JsonObject> l = s.all("kb_articles", "category_id", r.need("category_id"));
            return StubServer.page(l, r);
        });
        // the latest body test of the caller (v5 finishBodyTest's record): its values as decimal strings, its date in
        // seconds
        s.on("i/home/bodyTestResult/", r -> {
            JsonObject t = null, d = new JsonObject();
            for (JsonObject o : s.all("body_results", "user_id", str(r.me(), "user_id", ""))) t = o;
            if (t == null) throw new StubServer.Refuse("暂无体测记录");
            d.addProperty("total", String.format(Locale.ROOT, "%.1f", Float.parseFloat(str(t, "total", "0"))));
            for (int i = 1; i <= 6; i++) d.addProperty("value" + i, String.format(Locale.ROOT, "%.1f", Float.parseFloat(str(t, "value" + i, "0"))));
            for (String k : new String[]{"share_title", "share_des", "share_url"}) d.addProperty(k, str(t, k, ""));
            d.addProperty("add_date", String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(str(t, "add_date", StubServer.today())).getTime() / 1000));
            return d;
        });
        // the trainer's finished sessions of the caller (LegacyTrainer's ptrainer_finishes: user_id, add_time in seconds,
        // content, target, finish_status): counted by month for the participation chart (numbers, as it plots them; none:
        // this month's 0), listed for the finish log (of the month given as yyyyMM)
        s.on("i/user/userPtrainerStatistics/", r -> {
            Map<String, Integer> months = new TreeMap<>();
            List<JsonObject> logs = s.all("ptrainer_finishes", "user_id", str(r.me(), "user_id", ""));
            for (JsonObject l : logs) months.merge(StubServer.date(l, "yyyy-MM"), 1, Integer::sum);
            if (months.isEmpty()) months.put(StubServer.today().substring(0, 7), 0);
            JsonObject d = new JsonObject(), counts = new JsonObject();
            for (Map.Entry<String, Integer> e : months.entrySet()) counts.addProperty(e.getKey(), e.getValue());
            d.addProperty("title", s.table("ptrainer_statistics").isEmpty() ? "" : str(s.table("ptrainer_statistics").get(0), "title", ""));
            d.addProperty("total_num", String.valueOf(logs.size()));
            d.add("finish_logs", counts);
            return d;
        });
        s.on("i/user/userPtrainerFinishLog/", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : s.all("ptrainer_finishes", "user_id", str(r.me(), "user_id", ""))) {
                if (!r.s("month").isEmpty() && !StubServer.date(l, "yyyyMM").equals(r.s("month"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("day", StubServer.date(l, "yyyy-MM-dd"));
                o.addProperty("time", StubServer.date(l, "HH:mm"));
                for (String k : new String[]{"content", "target", "finish_status"}) o.addProperty(k, str(l, k, ""));
                out.add(0, o);
            }
            return out;
        });
        // the challenges as the caller sees them: the operator's fields (not the code), the joiners' and finishers'
        // numbers, the caller's streak and state (user_status 0 not joined, 1 going, 2 done)
        s.on("i/activity/activityList/", r -> {
            String me = str(r.me(), "user_id", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.table("streak_challenges")) {
                JsonObject o = c.deepCopy(), mine = null;
                o.remove("verify_code");
                int total = Integer.parseInt(str(c, "total_continue_num", "0")), done = 0;
                List<JsonObject> joins = s.all("challenge_joins", "sportid", str(c, "id", ""));
                for (JsonObject j : joins) {
                    if (str(j, "user_id", "").equals(me)) mine = j;
                    if (Integer.parseInt(str(j, "continue_num", "0")) >= total) done++;
                }
                int days = mine == null ? 0 : Integer.parseInt(str(mine, "continue_num", "0"));
                o.addProperty("join_user_num", String.valueOf(joins.size()));
                o.addProperty("finish_user_num", String.valueOf(done));
                o.addProperty("continue_num", String.valueOf(days));
                o.addProperty("is_join", mine == null ? "0" : "1");
                o.addProperty("user_status", mine == null ? "0" : days >= total ? "2" : "1");
                out.add(o);
            }
            return out;
        });
        // a day of a going streak challenge, proved by its verification code: the first joins the caller; a day
        // after the last raises the streak, a later one starts it again at 1; one a day
        s.on("i/activity/submitVerification/", r -> {
            String me = str(r.me(), "user_id", "");
            JsonObject c = s.find("streak_challenges", "id", r.need("sportid")), mine = null;
            if (c == null) throw new StubServer.Refuse("活动不存在");
            if ("2".equals(str(c, "type", ""))) throw new StubServer.Refuse("参加奖金池挑战需先开通账户");
            if (!"2".equals(str(c, "status", ""))) throw new StubServer.Refuse("活动不在进行中");
            if (!str(c, "verify_code", "").equals(r.need("reverifycode"))) throw new StubServer.Refuse("核实码不正确");
            for (JsonObject j : s.all("challenge_joins", "sportid", str(c, "id", ""))) if (str(j, "user_id", "").equals(me)) mine = j;
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("user_id", me);
                mine.addProperty("sportid", str(c, "id", ""));
                mine.addProperty("continue_num", "0");
                mine.addProperty("add_time", String.valueOf(StubServer.now()));
                s.table("challenge_joins").add(mine);
            }
            String today = StubServer.today(), last = str(mine, "last_day", "");
            int days = Integer.parseInt(str(mine, "continue_num", "0"));
            if (today.equals(last)) throw new StubServer.Refuse("今天已经提交过了");
            if (days >= Integer.parseInt(str(c, "total_continue_num", "0"))) throw new StubServer.Refuse("挑战已完成");
            String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            days = last.isEmpty() || last.equals(yesterday) ? days + 1 : 1;
            mine.addProperty("continue_num", String.valueOf(days));
            mine.addProperty("last_day", today);
            return new StubServer.Msg("已连续完成" + days + "天", null);
        });
    }
}
