// Server stand-in (no part of the app): the endpoints of the Discover tab (challenges, articles). Challenges and
// articles are operator data from the seed (keys "challenges", "articles"); article views and likes are stored
// (tables article_views, article_likes).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

final class Discover {
    private Discover() { }

    static final String[] CHALLENGE = {"img", "challenge_type", "title", "sub_title", "sub_title_en", "start_time",
            "end_time", "show_schedule", "sponsor", "sponsor_link", "project_name", "project_link", "challenge_link",
            "total_power", "total_donate", "user_power", "rule_des", "project_des", "punch_share_img", "share_img",
            "sport_id", "role_type", "join_num", "is_boost"};

    static void register(StubServer s) {
        // challenge/challengeList: start, limit -> [ChallengeInfo] open to everyone or to the caller's company;
        // status 2 not started, 1 running, 0 ended (start_time/end_time as yyyy.MM.dd).
        s.on("v5/challenge/challengeList", r -> {
            String co = StubServer.str(r.me(), "company_id", "-"), day = new SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.table("challenges")) {
                if (!StubServer.str(c, "company_id", co).equals(co)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", StubServer.str(c, "id", ""));
                for (String k : CHALLENGE) o.addProperty(k, StubServer.str(c, k, ""));
                Challenge.totals(s, c, o);
                String a = StubServer.str(c, "start_time", ""), b = StubServer.str(c, "end_time", "");
                o.addProperty("status", day.compareTo(a) < 0 ? "2" : day.compareTo(b) > 0 ? "0" : "1");
                out.add(o);
            }
            return StubServer.page(out, r);
        });
        // social/elite: start, limit, is_hot -> [EliteInfo].
        s.on("v5/social/elite", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : s.table("articles"))
                if (!r.s("is_hot").equals("1") || StubServer.str(e, "is_hot", "0").equals("1")) out.add(article(s, e, r.me()));
            return StubServer.page(out, r);
        });
        // social/eliteInfo: elite_id -> [EliteDetaile]; the caller's first view counts once in hits.
        s.on("v5/social/eliteInfo", r -> {
            JsonObject e = find(s, r), me = r.me();
            if (liked(s, "article_views", e, me) == null) s.table("article_views").add(mark(e, me));
            JsonArray a = new JsonArray();
            a.add(article(s, e, me));
            return a;
        });
        // social/eliteParise: elite_id; a like counts once.
        s.on("v5/social/eliteParise", r -> {
            JsonObject e = find(s, r), me = r.me();
            if (liked(s, "article_likes", e, me) != null) throw new StubServer.Refuse("你已经赞过了");
            s.table("article_likes").add(mark(e, me));
            return "";
        });
    }

    static JsonObject find(StubServer s, StubServer.Req r) {
        JsonObject e = s.find("articles", "elite_id", r.need("elite_id"));
        if (e == null) throw new StubServer.Refuse("文章不存在");
        return e;
    }

    static JsonObject mark(JsonObject e, JsonObject me) {
        JsonObject o = new JsonObject();
        o.add("elite_id", e.get("elite_id"));
        o.add("user_id", me.get("user_id"));
        o.addProperty("add_time", String.valueOf(StubServer.now()));
        return o;
    }

    static JsonObject liked(StubServer s, String table, JsonObject e, JsonObject me) {
        for (JsonObject o : s.all(table, "elite_id", e.get("elite_id").getAsString()))
            if (o.get("user_id").equals(me.get("user_id"))) return o;
        return null;
    }

    /** An article as EliteInfo and EliteDetaile read it. */
    static JsonObject article(StubServer s, JsonObject e, JsonObject me) {
        JsonObject o = new JsonObject();
        String id = StubServer.str(e, "elite_id", "");
        for (String k : new String[]{"title", "elite_url", "source", "name", "pic", "des", "brief", "side_pic", "user_id"})
            o.addProperty(k, StubServer.str(e, k, ""));
        o.addProperty("id", id);
        o.addProperty("elite_id", id);
        o.addProperty("hits", String.valueOf(Long.parseLong(StubServer.str(e, "hits", "0")) + s.all("article_views", "elite_id", id).size()));
        o.addProperty("parise_num", String.valueOf(s.all("article_likes", "elite_id", id).size()));
        o.addProperty("is_parise", liked(s, "article_likes", e, me) == null ? "0" : "1");
        return o;
    }
}
