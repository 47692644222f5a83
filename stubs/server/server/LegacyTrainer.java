// Server stand-in (no part of the app): the older generation's 7-minute trainer (index.php/i/ptrainer/*): the sessions'
// list and its search by tag (the tags), a session's details with its actions and finish log, a session finished with how it felt, its share, the caller's sessions, free plans and invitations, the sessions' video names, and the finishers of a session or the joiners of a streak challenge (i/activity/activityUserList with sportid; LegacyTasks keeps the joins).
// Operator data in seed-trainer.json: "ptrainers" (the 7-minute sessions, each with its "action_list"), "ptrainer_tags", "free_ptrainers". Kept:
// "ptrainer_finishes" (also the charts' finish log, LegacyTasks), "ptrainer_shares", "ptrainer_invites".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static server.StubServer.str;

final class LegacyTrainer {
    private LegacyTrainer() { }

    static void register(StubServer s) {
        s.on("i/ptrainer/finishPtrainer/", r -> {
            JsonObject u = r.me(), p = ptrainer(s, r.need("ptrainer_id"));
            if (!r.s("feel").matches("[123]")) throw new StubServer.Refuse("请选择完成7分钟的感受");
            JsonObject f = new JsonObject();
            f.addProperty("user_id", str(u, "user_id", ""));
            f.addProperty("ptrainer_id", str(p, "id", ""));
            f.addProperty("feel", r.s("feel"));
            f.addProperty("add_time", String.valueOf(StubServer.now()));
            // as the charts' finish log reads it (LegacyTasks)
            f.addProperty("content", str(p, "title", ""));
            f.addProperty("target", str(p, "watch_time", ""));
            f.addProperty("finish_status", "1");
            s.table("ptrainer_finishes").add(f);
            return new StubServer.Msg("恭喜完成" + str(p, "title", ""), null);
        });
        s.on("i/ptrainer/shareFinishPtrainer/", r -> {
            JsonObject u = r.me(), p = ptrainer(s, r.need("ptrainer_id"));
            boolean done = false;
            for (JsonObject f : s.all("ptrainer_finishes", "user_id", str(u, "user_id", "")))
                done |= str(f, "ptrainer_id", "").equals(str(p, "id", ""));
            if (!done) throw new StubServer.Refuse("尚未完成该训练");
            JsonObject sh = new JsonObject();
            sh.addProperty("user_id", str(u, "user_id", ""));
            sh.addProperty("ptrainer_id", str(p, "id", ""));
            sh.addProperty("add_time", String.valueOf(StubServer.now()));
            s.table("ptrainer_shares").add(sh);
            return null;
        });
        s.on("i/ptrainer/ptrainerSearchTag", r -> {
            r.me();
            return s.table("ptrainer_tags");
        });
        s.on("i/ptrainer/sevenMinutePtrainerList", r -> {
            r.me();
            return sevens(s, s.table("ptrainers"));
        });
        // the sessions of a tag, by its name; none is an empty list
        s.on("i/ptrainer/ptrainerSearchList", r -> {
            r.me();
            return sevens(s, s.all("ptrainers", "tag_name", r.need("tag_name")));
        });
        // the sessions the caller finished
        s.on("i/ptrainer/user7MinutePtrainer/", r -> {
            List<JsonObject> mine = new java.util.ArrayList<>();
            for (JsonObject f : s.all("ptrainer_finishes", "user_id", str(r.me(), "user_id", ""))) {
                JsonObject p = ptrainer(s, str(f, "ptrainer_id", ""));
                if (!mine.contains(p)) mine.add(p);
            }
            return sevens(s, mine);
        });
        // the free trainer plans the caller may invite to, and an invitation (once a plan and session)
        s.on("i/ptrainer/freePtrainerList/", r -> {
            r.me();
            return s.table("free_ptrainers");
        });
        s.on("i/ptrainer/invitePtrainer/", r -> {
            String me = str(r.me(), "user_id", ""), plan = r.need("ptrainer_id"), sport = r.s("sportid");
            if (s.find("free_ptrainers", "id", plan) == null) throw new StubServer.Refuse("计划不存在");
            for (JsonObject i : s.all("ptrainer_invites", "user_id", me))
                if (str(i, "ptrainer_id", "").equals(plan) && str(i, "sportid", "").equals(sport)) throw new StubServer.Refuse("已经邀请过了");
            JsonObject i = new JsonObject();
            i.addProperty("user_id", me);
            i.addProperty("ptrainer_id", plan);
            i.addProperty("sportid", sport);
            i.addProperty("add_time", String.valueOf(StubServer.now()));
            s.table("ptrainer_invites").add(i);
            return new StubServer.Msg("邀请已发送", null);
        });
        // the sessions whose videos a phone may keep: name and the videos' name prefix
        s.on("i/ptrainer/deletePtrainerQuestList", r -> {
            r.me();
            JsonArray a = new JsonArray();
            for (JsonObject p : s.table("ptrainers")) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(p, "title", ""));
                o.addProperty("video_name_prefix", str(p, "video_name_prefix", ""));
                a.add(o);
            }
            return a;
        });
        // who finished a session or joined a challenge, the latest first
        s.on("i/activity/activityUserList/", r -> {
            r.me();
            List<JsonObject> l = s.all("ptrainer_finishes", "ptrainer_id", r.need("sportid"));
            l.addAll(s.all("challenge_joins", "sportid", r.need("sportid")));
            return finishers(s, l, "id", "add_date");
        });
        // a session's details, its actions (seed "action_list") and its finish log, as an array of one
        s.on("i/ptrainer/sevenMinutePtrainerInfoAndActionList", r -> {
            r.me();
            JsonObject p = ptrainer(s, r.need("child_quest_id")).deepCopy();
            p.add("finish_log", finishers(s, s.all("ptrainer_finishes", "ptrainer_id", str(p, "id", "")), "user_id", "finish_time"));
            p.addProperty("finish_num", String.valueOf(p.getAsJsonArray("finish_log").size()));
            JsonArray a = new JsonArray();
            a.add(p);
            return a;
        });
    }

    /** Sessions as the 7-minute lists read them, each with how many people finished it. */
    static JsonArray sevens(StubServer s, List<JsonObject> ps) {
        JsonArray a = new JsonArray();
        for (JsonObject p : ps) {
            JsonObject o = new JsonObject();
            o.addProperty("ptrainer_quest_id", str(p, "id", ""));
            o.addProperty("quest_name", str(p, "title", ""));
            o.addProperty("des", str(p, "trainer", "") + " " + str(p, "watch_time", ""));
            o.addProperty("image", str(p, "image", ""));
            o.addProperty("finish_num", String.valueOf(finishers(s, s.all("ptrainer_finishes", "ptrainer_id", str(p, "id", "")), "id", "add_date").size()));
            a.add(o);
        }
        return a;
    }

    /** Who finished a session or joined a challenge, each person once at the latest time, the latest first, under the
     *  caller's names for the user's id and the time. */
    static JsonArray finishers(StubServer s, List<JsonObject> l, String idKey, String timeKey) {
        JsonArray a = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = l.size() - 1; i >= 0; i--) {
            if (!seen.add(str(l.get(i), "user_id", ""))) continue;
            JsonObject f = l.get(i), u = s.user(str(f, "user_id", "")), j = new JsonObject();
            j.addProperty(idKey, str(u, "user_id", ""));
            j.addProperty("nickname", str(u, "nickname", ""));
            j.addProperty("picture", s.picture(u));
            j.addProperty(timeKey, StubServer.date(f, "yyyy-MM-dd HH:mm"));
            a.add(j);
        }
        return a;
    }

    static JsonObject ptrainer(StubServer s, String id) {
        JsonObject p = s.find("ptrainers", "id", id);
        if (p == null) throw new StubServer.Refuse("训练不存在");
        return p;
    }
}
