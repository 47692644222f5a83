// Server stand-in (no part of the app): the older generation's index.php/i/ endpoints of its knowledge base, body
// test result and the trainer's participation charts. Operator data in seed-legacy-tasks.json: "kb_categories"
// (parent_id "0" for the first level), "kb_articles", "ptrainer_statistics" (the chart's title). The
// finished sessions it charts are LegacyTrainer's "ptrainer_finishes"; the body test's records are Training's body_results.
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
        // content, target, finish_status): counted by month for the participation chart, listed for the finish log
        s.on("i/user/userPtrainerStatistics/", r -> {
            Map<String, Integer> months = new TreeMap<>();
            List<JsonObject> logs = s.all("ptrainer_finishes", "user_id", str(r.me(), "user_id", ""));
            for (JsonObject l : logs) months.merge(StubServer.date(l, "yyyy-MM"), 1, Integer::sum);
            JsonObject d = new JsonObject(), counts = new JsonObject();
            for (Map.Entry<String, Integer> e : months.entrySet()) counts.addProperty(e.getKey(), String.valueOf(e.getValue()));
            d.addProperty("title", s.table("ptrainer_statistics").isEmpty() ? "" : str(s.table("ptrainer_statistics").get(0), "title", ""));
            d.addProperty("total_num", String.valueOf(logs.size()));
            d.add("finish_logs", counts);
            return d;
        });
        s.on("i/user/userPtrainerFinishLog/", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : s.all("ptrainer_finishes", "user_id", str(r.me(), "user_id", ""))) {
                JsonObject o = new JsonObject();
                o.addProperty("day", StubServer.date(l, "yyyy-MM-dd"));
                o.addProperty("time", StubServer.date(l, "HH:mm"));
                for (String k : new String[]{"content", "target", "finish_status"}) o.addProperty(k, str(l, k, ""));
                out.add(0, o);
            }
            return out;
        });
}
}
