// Server stand-in (no part of the app): the older generation's index.php/i/ endpoints of its knowledge base, body
// test result, tasks, challenges and charts. Operator data in seed-legacy-tasks.json: "kb_categories" (parent_id "0"
// for the first level) and "kb_articles".
package server;

import com.google.gson.JsonObject;

import java.util.List;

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
    }
}
