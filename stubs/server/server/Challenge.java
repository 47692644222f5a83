// Server stand-in (no part of the app): the endpoints of the challenges (quizzes, lotteries, red packets, charity runs, team boosts).
// Operator data from seed-challenge.json: knowledge_days / knowledge_questions (quiz days and their questions),
// lottery_items (prizes: weight, num = stock, blank = "thanks for taking part"); challenge fields lottery_days, lottery_num (draws a person in the all-people lottery),
// money_min/money_max, medal_id, and for a charity run sport_id, target, day_money, sponsor, sponsor_img. Stored:
// knowledge_done, knowledge_answers, lottery_wins, red_packets, challenge_joins, boosts, donations. Check-ins are the
// user's posts. A challenge runs from start_time to end_time (yyyy.MM.dd).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import server.StubServer.Refuse;
import server.StubServer.Req;

import static server.StubServer.str;

final class Challenge {
    private Challenge() { }

    static final Random RANDOM = new Random();

    static void register(StubServer s) {
        // ---- Knowledge quiz (type 11) ----
        // knowledgeInfo: challenge_id -> {user_rank, list: one page per day; status 0 locked, 1 open, 2 done}.
        s.on("v5/challenge/knowledgeInfo", r -> {
            String cid = challenge(s, r).get("id").getAsString(), me = r.me().get("user_id").getAsString(), today = day(new Date());
            JsonObject d = new JsonObject(), rank = s.who(me, new JsonObject());
            List<JsonObject> all = rank(s, cid, null);
            rank.addProperty("rank", "0");
            rank.addProperty("allhit", "0");
            for (int i = 0; i < all.size(); i++)
                if (str(all.get(i), "user_id", "").equals(me)) { rank.addProperty("rank", String.valueOf(i + 1)); rank.add("allhit", all.get(i).get("allhit")); }
            d.add("user_rank", rank);
            JsonArray list = new JsonArray();
            for (JsonObject k : s.all("knowledge_days", "challenge_id", cid)) {
                String day = str(k, "day", "");
                JsonObject o = new JsonObject();
                for (String f : new String[]{"title", "content", "summary", "url"}) o.addProperty(f, str(k, f, ""));
                o.addProperty("id", day);
                o.addProperty("day", day);
                o.addProperty("challenge_id", cid);
                o.addProperty("unlock_day", day.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)", "$1-$2-$3"));
                o.addProperty("status", day.compareTo(today) > 0 ? "0" : done(s, cid, day, me) != null ? "2" : "1");
                JsonArray users = new JsonArray();
                for (JsonObject u : rank(s, cid, day)) users.add(u);
                o.addProperty("day_user_num", String.valueOf(users.size()));
                o.add("day_users", users);
                list.add(o);
            }
            d.add("list", list);
            return d;
        });
        // knowledgeEliteRank: challenge_id, start, limit -> [KnowledgeRankInfo] by all days' right answers.
        s.on("v5/challenge/knowledgeEliteRank", r -> StubServer.page(rank(s, challenge(s, r).get("id").getAsString(), null), r));
        // knowledgeDayRank: challenge_id, day, start, limit -> [KnowledgeRankInfo] of that day.
        s.on("v5/challenge/knowledgeDayRank", r -> StubServer.page(rank(s, challenge(s, r).get("id").getAsString(), r.need("day")), r));
        // knowledgeList: challenge_id, day -> [KnowledgeList]; user_answer_id marks the caller's answer once done.
        s.on("v5/challenge/knowledgeList", r -> {
            String cid = challenge(s, r).get("id").getAsString(), day = openDay(s, cid, r.need("day")), me = r.me().get("user_id").getAsString();
            JsonArray a = new JsonArray();
            for (JsonObject q : questions(s, cid, day)) {
                JsonObject o = new JsonObject(), mine = answer(s, cid, q, me);
                for (String f : new String[]{"id", "day", "title", "extend"}) o.addProperty(f, str(q, f, ""));
                JsonArray l = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("answers")) {
                    JsonObject x = e.getAsJsonObject().deepCopy();
                    x.addProperty("user_answer_id", mine != null && str(mine, "answer_id", "").equals(str(x, "answer_id", "")) ? str(x, "answer_id", "") : "");
                    l.add(x);
                }
                o.add("answer_list", l);
                a.add(o);
            }
            return a;
        });
        // finishKnowledge: challenge_id, knowledge_day, knowledge_data [{knowledge_id, answer_id, hit}] -> FinishKnowledgeInfo.
        s.on("v5/challenge/finishKnowledge", r -> {
            JsonObject c = challenge(s, r);
            String cid = c.get("id").getAsString(), day = openDay(s, cid, r.need("knowledge_day")), me = r.me().get("user_id").getAsString();
            if (ended(c)) throw new Refuse("活动已结束");
            if (done(s, cid, day, me) != null) throw new Refuse("今天的题目已经答过了");
            JsonArray data = JsonParser.parseString(r.need("knowledge_data")).getAsJsonArray();
            List<JsonObject> qs = questions(s, cid, day), picks = new ArrayList<>();
            int hit = 0;
            for (JsonObject q : qs) {
                JsonObject pick = null;
                for (JsonElement e : data)
                    if (str(e.getAsJsonObject(), "knowledge_id", "").equals(str(q, "id", ""))) pick = e.getAsJsonObject();
                if (pick == null) throw new Refuse("请回答全部题目");
                boolean right = false;
                for (JsonElement e : q.getAsJsonArray("answers"))
                    if (str(e.getAsJsonObject(), "answer_id", "").equals(str(pick, "answer_id", "-"))) right = str(e.getAsJsonObject(), "correct", "0").equals("1");
                hit += right ? 1 : 0;
                JsonObject p = row(cid, me);
                p.add("knowledge_id", q.get("id"));
                p.addProperty("answer_id", str(pick, "answer_id", ""));
                p.addProperty("hit", right ? "1" : "0");
                picks.add(p);
            }
            s.table("knowledge_answers").addAll(picks);
            JsonObject d = row(cid, me), o = new JsonObject();
            d.addProperty("day", day);
            d.addProperty("hit_num", String.valueOf(hit));
            s.table("knowledge_done").add(d);
            o.addProperty("challenge_id", cid);
            o.addProperty("knowledge_day", day);
            o.addProperty("hit_num", String.valueOf(hit));
            o.addProperty("knowledge_num", String.valueOf(qs.size()));
            JsonObject m = medal(s, c, me);
            String[] f = {"medal_id", "medal_id", "medal_name", "name", "medal_des", "des", "medal_pic", "pic_have"};
            for (int i = 0; i < f.length; i += 2) o.addProperty(f[i], m == null ? "" : str(m, f[i + 1], ""));
            return o;
        });

        // ---- 21-day challenge lottery (type 3), prizes and winners shared with the lucky day ----
        // lotteryItem: challenge_id -> [LotteryInfo] (the screen shows eight).
        s.on("v5/challenge/lotteryItem", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject i : s.all("lottery_items", "challenge_id", challenge(s, r).get("id").getAsString())) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "prize", "prize_img"}) o.addProperty(f, str(i, f, ""));
                a.add(o);
            }
            return a;
        });
        // lotteryNum: challenge_id -> complete (days checked in within the challenge), lottery_num (one per
        // lottery_days days, 7 unless the challenge says), lottery_num_used.
        s.on("v5/challenge/lotteryNum", r -> {
            JsonObject c = challenge(s, r), d = new JsonObject();
            String me = r.me().get("user_id").getAsString();
            int days = checkinDays(s, c, me);
            d.addProperty("complete", String.valueOf(days));
            d.addProperty("lottery_num", String.valueOf(days / Integer.parseInt(str(c, "lottery_days", "7"))));
            d.addProperty("lottery_num_used", String.valueOf(wins(s, c, me).size()));
            return d;
        });
        // lottery (and welfareLottery): challenge_id -> {status 1, prize, winner_id, prize_img, lottery_item_id}; status -1 not started,
        // -2 ended, -3 no draw earned, -4 all draws used, -5 no prize left.
        s.on("v5/challenge/lottery", r -> draw(s, r, false));
        // ---- Lucky day (type 7): a draw per lottery_days check-in days; sport_num = days towards the next (0-3) ----
        s.on("v5/challenge/welfareLottery", r -> draw(s, r, false));
        // ---- All-people lottery (type 9): sunShineLottery draws as lottery; each user has the challenge's
        // lottery_num draws (1 unless it says), no check-in needed ----
        s.on("v5/challenge/sunShineLottery", r -> draw(s, r, true));
        s.on("v5/challenge/welfareLotteryNum", r -> {
            JsonObject c = challenge(s, r), d = new JsonObject();
            String me = r.me().get("user_id").getAsString();
            int per = Integer.parseInt(str(c, "lottery_days", "7"));
            d.addProperty("sport_num", String.valueOf(Math.min(per, Math.max(0, checkinDays(s, c, me) - per * wins(s, c, me).size()))));
            return d;
        });
        s.on("v5/challenge/redPacketsInfo", r -> redPacket(s, r, false));
        s.on("v5/challenge/redPackets", r -> redPacket(s, r, true));
        // challengeMoneyRank: challenge_id, today_rank (1 today, else all days), start, limit -> [RedRankInfo].
        s.on("v5/challenge/challengeMoneyRank", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.all("red_packets", "challenge_id", challenge(s, r).get("id").getAsString())) {
                if (r.s("today_rank").equals("1") && !str(p, "day", "").equals(StubServer.today())) continue;
                JsonObject o = null;
                for (JsonObject x : out) if (str(x, "user_id", "").equals(str(p, "user_id", ""))) o = x;
                if (o == null) { out.add(o = s.who(str(p, "user_id", ""), new JsonObject())); o.addProperty("total_money", "0.00"); }
                o.addProperty("total_money", String.format("%.2f", Double.parseDouble(str(o, "total_money", "0")) + Double.parseDouble(str(p, "money", "0"))));
                o.addProperty("add_date", str(p, "day", ""));
            }
            out.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "total_money", "0")), Double.parseDouble(str(a, "total_money", "0"))));
            return StubServer.page(out, r);
        });
        // ---- Custom web challenge: joinChallenge: challenge_id; a user joins once ----
        s.on("v5/challenge/joinChallenge", r -> {
            String cid = challenge(s, r).get("id").getAsString(), me = r.me().get("user_id").getAsString();
            for (JsonObject j : s.all("challenge_joins", "challenge_id", cid)) if (str(j, "user_id", "").equals(me)) return "";
            s.table("challenge_joins").add(row(cid, me));
            return "";
        });
        // challengeWinnerList: challenge_id, start, limit -> [WinnerInfo], newest first, blanks left out.
        s.on("v5/challenge/challengeWinnerList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : s.all("lottery_wins", "challenge_id", challenge(s, r).get("id").getAsString())) {
                if (str(w, "blank", "").equals("1")) continue;
                JsonObject o = s.who(str(w, "user_id", ""), new JsonObject());
                o.add("prize", w.get("prize"));
                o.addProperty("add_date", StubServer.date(w, "yyyy-MM-dd HH:mm"));
                out.add(0, o);
            }
            return StubServer.page(out, r);
        });
        boost(s);
        food(s);
        donate(s);
    }

    // ---- Diet quiz (type 6): the days and questions of knowledge_days / knowledge_questions, answered through
    // knowledgeList / finishKnowledge as in the knowledge quiz. Day status 0 locked (its date to come), 1 open, 2 done ----
    static void food(StubServer s) {
        // knowledgeDay: challenge_id, start, limit -> {knowledge_num (questions answered), knowledge_hit_num (right), list [KnowledgeDay]}.
        s.on("v5/challenge/knowledgeDay", r -> {
            String cid = challenge(s, r).get("id").getAsString(), me = r.me().get("user_id").getAsString(), today = day(new Date());
            JsonObject d = new JsonObject();
            int num = 0, hit = 0;
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject k : s.all("knowledge_days", "challenge_id", cid)) {
                String day = str(k, "day", "");
                JsonObject o = new JsonObject(), done = done(s, cid, day, me);
                o.addProperty("id", day);
                o.addProperty("day", day);
                o.addProperty("showday", day.replaceFirst("\\d{4}(\\d\\d)(\\d\\d)", "$1-$2"));
                o.addProperty("status", day.compareTo(today) > 0 ? "0" : done != null ? "2" : "1");
                if (done != null) { num += questions(s, cid, day).size(); hit += Integer.parseInt(str(done, "hit_num", "0")); }
                days.add(o);
            }
            d.addProperty("knowledge_num", String.valueOf(num));
            d.addProperty("knowledge_hit_num", String.valueOf(hit));
            JsonArray list = new JsonArray();
            for (JsonObject o : StubServer.page(days, r)) list.add(o);
            d.add("list", list);
            return d;
        });
        // knowledgeRank: challenge_id, start, limit -> [KnowledgeRankInfo] by all days' right answers.
        s.on("v5/challenge/knowledgeRank", r -> StubServer.page(rank(s, challenge(s, r).get("id").getAsString(), null), r));
    }

    // ---- Run / walk for charity (type 1): a user who has reached the challenge's target today (steps, or
    // kilometres when sport_id is 4, from today's check-ins) donates them once a day; the sponsor gives day_money
    // yuan for it. Stored in donations. donateRun status 1 done, -1 donated today, -2 target not reached, 0 not running ----
    static void donate(StubServer s) {
        s.on("v5/challenge/runDonationUserInfo", r -> {
            JsonObject c = challenge(s, r), d = new JsonObject(), mine = donatedToday(s, c, r.me());
            String me = r.me().get("user_id").getAsString(), today = amount(s, c, me);
            d.addProperty("status", !started(c) ? "-1" : ended(c) ? "-2" : "1");
            d.addProperty("total_complete", total(donations(s, c, me, null), c));
            d.addProperty("today_complete", today);
            d.addProperty("is_donate", mine == null ? "0" : "1");
            d.addProperty("today_donate_complete", mine == null ? "0" : str(mine, "complete", "0"));
            d.addProperty("show_donate", Double.parseDouble(today) >= Double.parseDouble(str(c, "target", "0")) ? "1" : "0");
            d.addProperty("today_donate", str(c, "day_money", "0"));
            return d;
        });
        s.on("v5/challenge/donateRun", r -> {
            JsonObject c = challenge(s, r), me = r.me(), d = new JsonObject();
            String uid = me.get("user_id").getAsString(), today = amount(s, c, uid);
            String st = !started(c) || ended(c) ? "0" : donatedToday(s, c, me) != null ? "-1"
                    : Double.parseDouble(today) < Double.parseDouble(str(c, "target", "0")) ? "-2" : "1";
            d.addProperty("status", st);
            if (!st.equals("1")) return d;
            JsonObject o = row(c.get("id").getAsString(), uid);
            o.addProperty("donate_id", s.nextId("donations", "donate_id"));
            o.addProperty("company_id", str(me, "company_id", ""));
            o.addProperty("day", StubServer.today());
            o.addProperty("complete", today);
            o.addProperty("money", str(c, "day_money", "0"));
            s.table("donations").add(o);
            d.add("donate_id", o.get("donate_id"));
            for (String f : new String[]{"medal_pic", "medal_name", "medal_des"}) d.addProperty(f, "");
            d.addProperty("medal_id", "0");
            return d;
        });
        // donateShareInfo: donate_id -> DonateShareInfo (the donor's and the donor's company's totals; company steps in 10,000s).
        s.on("v5/challenge/donateShareInfo", r -> {
            JsonObject o = s.find("donations", "donate_id", r.need("donate_id")), d = new JsonObject();
            if (o == null) throw new Refuse("捐赠不存在");
            JsonObject c = s.find("challenges", "id", str(o, "challenge_id", "")), co = s.find("companies", "company_id", str(o, "company_id", "-"));
            List<JsonObject> mine = donations(s, c, str(o, "user_id", ""), null), company = donations(s, c, null, str(o, "company_id", "-"));
            boolean km = str(c, "sport_id", "").equals("4");
            String user = total(mine, c), all = total(company, c);
            d.addProperty("sponsor", str(c, "sponsor", ""));
            d.addProperty("sponsor_img", str(c, "sponsor_img", ""));
            d.addProperty("donate_days", String.valueOf(mine.size()));
            d.addProperty("user_total_kilometers", km ? user : "0");
            d.addProperty("user_total_steps", km ? "0" : user);
            d.addProperty("company_total_kilometers", km ? all : "0");
            d.addProperty("company_total_steps", km ? "0" : String.format("%.1f", Long.parseLong(all) / 10000.0));
            d.addProperty("user_total_donate_money", money(mine));
            d.addProperty("kilometers", km ? str(o, "complete", "0") : "0");
            d.addProperty("steps", km ? "0" : str(o, "complete", "0"));
            d.addProperty("company_name", co == null ? "" : str(co, "company_name", ""));
            return d;
        });
        // runDonationUserRank / runDonationCompanyRank (company_id): challenge_id, today_rank (1 today), start, limit -> [DonationUser].
        s.on("v5/challenge/runDonationUserRank", r -> StubServer.page(donors(s, r, null), r));
        s.on("v5/challenge/runDonationCompanyRank", r -> StubServer.page(donors(s, r, r.need("company_id")), r));
        // runDonationRank: challenge_id, today_rank, start, limit -> [DonationCompany] by total donated, most first.
        s.on("v5/challenge/runDonationRank", r -> {
            JsonObject c = challenge(s, r);
            List<JsonObject> out = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JsonObject o : s.all("donations", "challenge_id", c.get("id").getAsString())) {
                String id = str(o, "company_id", "");
                if (!seen.add(id)) continue;
                List<JsonObject> l = today(donations(s, c, null, id), r);
                if (l.isEmpty()) continue;
                JsonObject co = s.find("companies", "company_id", id), x = new JsonObject();
                Set<String> users = new HashSet<>();
                for (JsonObject y : l) users.add(str(y, "user_id", ""));
                x.addProperty("company_id", id);
                x.addProperty("company_name", co == null ? "" : str(co, "company_name", ""));
                x.addProperty("company_icon", co == null ? "" : str(co, "company_image", ""));
                x.addProperty("join_num", String.valueOf(users.size()));
                x.addProperty("total_complete", total(l, c));
                x.addProperty("total_donate", money(l));
                out.add(x);
            }
            out.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "total_complete", "0")), Double.parseDouble(str(a, "total_complete", "0"))));
            return StubServer.page(out, r);
        });
        // runDonationUserHistory: challenge_id, start, limit -> [DonationUserHistory], newest first.
        s.on("v5/challenge/runDonationUserHistory", r -> {
            JsonObject c = challenge(s, r);
            boolean km = str(c, "sport_id", "").equals("4");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : donations(s, c, r.me().get("user_id").getAsString(), null)) {
                JsonObject x = new JsonObject();
                x.addProperty("steps", km ? "0" : str(o, "complete", "0"));
                x.addProperty("kilometers", km ? str(o, "complete", "0") : "0");
                x.addProperty("complete", str(o, "complete", "0"));
                x.addProperty("donate_money", str(o, "money", "0"));
                x.addProperty("add_date", str(o, "day", ""));
                out.add(0, x);
            }
            return StubServer.page(out, r);
        });
    }

    /** Today's steps (kilometres when the challenge's sport_id is 4) of the user's check-ins. */
    static String amount(StubServer s, JsonObject c, String me) {
        boolean km = str(c, "sport_id", "").equals("4");
        double n = 0;
        for (JsonObject p : s.all("posts", "user_id", me)) {
            if (!StubServer.date(p, "yyyy-MM-dd").equals(StubServer.today()) || km && !str(p, "sport_id", "").equals("4")) continue;
            try { n += Double.parseDouble(str(p, km ? "kilometre" : "steps", "0")); } catch (NumberFormatException ignored) { }
        }
        return km ? String.format("%.2f", n) : String.valueOf((long) n);
    }

    /** A challenge's donations of one user or of one company's users. */
    static List<JsonObject> donations(StubServer s, JsonObject c, String user, String company) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.all("donations", "challenge_id", c.get("id").getAsString()))
            if ((user == null || str(o, "user_id", "").equals(user)) && (company == null || str(o, "company_id", "").equals(company))) l.add(o);
        return l;
    }

    static JsonObject donatedToday(StubServer s, JsonObject c, JsonObject me) {
        for (JsonObject o : donations(s, c, me.get("user_id").getAsString(), null)) if (str(o, "day", "").equals(StubServer.today())) return o;
        return null;
    }

    static List<JsonObject> today(List<JsonObject> l, Req r) {
        if (!r.s("today_rank").equals("1")) return l;
        List<JsonObject> t = new ArrayList<>();
        for (JsonObject o : l) if (str(o, "day", "").equals(StubServer.today())) t.add(o);
        return t;
    }

    /** The donated steps (whole) or kilometres (two places) of donations. */
    static String total(List<JsonObject> l, JsonObject c) {
        double n = 0;
        for (JsonObject o : l) n += Double.parseDouble(str(o, "complete", "0"));
        return str(c, "sport_id", "").equals("4") ? String.format("%.2f", n) : String.valueOf((long) n);
    }

    static String money(List<JsonObject> l) {
        double n = 0;
        for (JsonObject o : l) n += Double.parseDouble(str(o, "money", "0"));
        return String.format("%.2f", n);
    }

    /** Donors of a challenge (of one company), by total donated, most first, as DonationUser. */
    static List<JsonObject> donors(StubServer s, Req r, String company) {
        JsonObject c = challenge(s, r);
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject o : today(donations(s, c, null, company), r)) {
            if (!seen.add(str(o, "user_id", ""))) continue;
            List<JsonObject> l = today(donations(s, c, str(o, "user_id", ""), null), r);
            JsonObject x = s.who(str(o, "user_id", ""), new JsonObject());
            x.addProperty("total_complete", total(l, c));
            x.addProperty("total_donate", money(l));
            out.add(x);
        }
        out.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "total_complete", "0")), Double.parseDouble(str(a, "total_complete", "0"))));
        return out;
    }

    /** The stored totals a challenge row of the lists shows: the power boosted (type 10), the money donated (type 1). */
    static void totals(StubServer s, JsonObject c, JsonObject o) {
        String cid = str(c, "id", "");
        int power = 0;
        for (JsonObject b : s.all("boosts", "challenge_id", cid)) power += Integer.parseInt(str(b, "power", "0"));
        if (str(c, "challenge_type", "").equals("10")) o.addProperty("total_power", String.valueOf(power));
        if (str(c, "challenge_type", "").equals("1")) o.addProperty("total_donate", money(s.all("donations", "challenge_id", cid)));
    }

    // ---- Team boost (type 10): teams from challenge_teams; a user boosts one team a day with the challenge's
    // user_power (stored in boosts). clickBoost status 0 no such team, -1 not started, -2 ended, -3 no power, -4 boosted today ----
    static void boost(StubServer s) {
        // challengeTeam: challenge_id, start, limit -> [TeamlgInfo] by total_power, most first.
        s.on("v5/challenge/challengeTeam", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : s.all("challenge_teams", "challenge_id", challenge(s, r).get("id").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id", ""));
                o.addProperty("name", str(t, "name", ""));
                List<JsonObject> all = boosts(s, str(t, "id", ""), false), today = boosts(s, str(t, "id", ""), true);
                o.addProperty("power_num", String.valueOf(all.size()));
                o.addProperty("today_power", String.valueOf(sum(today)));
                o.addProperty("total_power", String.valueOf(sum(all)));
                out.add(o);
            }
            out.sort((a, b) -> Integer.parseInt(str(b, "total_power", "0")) - Integer.parseInt(str(a, "total_power", "0")));
            return StubServer.page(out, r);
        });
        s.on("v5/challenge/clickBoost", r -> {
            JsonObject t = s.find("challenge_teams", "id", r.need("challenge_team_id")), d = new JsonObject();
            JsonObject c = t == null ? null : s.find("challenges", "id", str(t, "challenge_id", "-"));
            String me = r.me().get("user_id").getAsString();
            int power = c == null ? 0 : Integer.parseInt(str(c, "user_power", "0")), st = c == null ? 0 : !started(c) ? -1 : ended(c) ? -2 : power == 0 ? -3 : 1;
            for (JsonObject b : s.all("boosts", "user_id", me))
                if (st == 1 && str(b, "challenge_id", "").equals(str(c, "id", "")) && str(b, "day", "").equals(StubServer.today())) st = -4;
            if (st == 1) {
                JsonObject b = row(str(c, "id", ""), me);
                b.add("challenge_team_id", t.get("id"));
                b.addProperty("day", StubServer.today());
                b.addProperty("power", String.valueOf(power));
                s.table("boosts").add(b);
            }
            d.addProperty("status", String.valueOf(st));
            return d;
        });
        // challengePowerRank: challenge_team_id, today_rank (1 today, else all days), start, limit -> [PowerRankInfo].
        s.on("v5/challenge/challengePowerRank", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : boosts(s, r.need("challenge_team_id"), r.s("today_rank").equals("1"))) {
                JsonObject o = null;
                for (JsonObject x : out) if (str(x, "user_id", "").equals(str(b, "user_id", ""))) o = x;
                if (o == null) { out.add(o = s.who(str(b, "user_id", ""), new JsonObject())); o.addProperty("total_power", "0"); }
                o.addProperty("total_power", String.valueOf(Integer.parseInt(str(o, "total_power", "0")) + Integer.parseInt(str(b, "power", "0"))));
            }
            out.sort((a, b) -> Integer.parseInt(str(b, "total_power", "0")) - Integer.parseInt(str(a, "total_power", "0")));
            return StubServer.page(out, r);
        });
    }

    static List<JsonObject> boosts(StubServer s, String team, boolean today) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : s.all("boosts", "challenge_team_id", team)) if (!today || str(b, "day", "").equals(StubServer.today())) l.add(b);
        return l;
    }

    static int sum(List<JsonObject> l) {
        int n = 0;
        for (JsonObject b : l) n += Integer.parseInt(str(b, "power", "0"));
        return n;
    }

    // ---- Red packet (type 2): a user who checked in today (a photo share is no check-in) opens one red packet a
    // day (money_min..money_max yuan, into the wallet balance and its cash_log); status -1 not reached today, -2 reached and not
    // opened, 1 opened ----
    static JsonObject redPacket(StubServer s, Req r, boolean open) {
        JsonObject c = challenge(s, r), me = r.me(), d = new JsonObject(), p = null;
        String uid = me.get("user_id").getAsString(), cid = c.get("id").getAsString(), today = StubServer.today();
        for (JsonObject x : s.all("red_packets", "challenge_id", cid)) if (str(x, "user_id", "").equals(uid) && str(x, "day", "").equals(today)) p = x;
        boolean reached = false;
        for (JsonObject x : s.all("posts", "user_id", uid)) reached |= !str(x, "sport_id", "").equals("36") && StubServer.date(x, "yyyy-MM-dd").equals(today);
        if (open && p == null && reached) {
            if (!started(c) || ended(c)) throw new Refuse("活动不在进行中");
            double lo = Double.parseDouble(str(c, "money_min", "0.1")), hi = Double.parseDouble(str(c, "money_max", "1"));
            p = row(cid, uid);
            p.addProperty("money_id", s.nextId("red_packets", "money_id"));
            p.addProperty("day", today);
            p.addProperty("money", String.format("%.2f", lo + RANDOM.nextDouble() * (hi - lo)));
            s.table("red_packets").add(p);
            me.addProperty("balance", String.format("%.2f", Double.parseDouble(str(me, "balance", "0")) + Double.parseDouble(str(p, "money", "0"))));
            MineMore.add(s, "cash_log", uid, "money", str(p, "money", ""), "1", str(c, "title", "")).addProperty("status", "1");
        }
        d.addProperty("punch_share_img", str(c, "punch_share_img", ""));
        d.addProperty("money_id", p == null ? "" : str(p, "money_id", ""));
        d.addProperty("money", p == null ? "0" : str(p, "money", ""));
        d.addProperty("status", p != null ? "1" : reached ? "-2" : "-1");
        return d;
    }

    // ---- helpers ----
    /** A draw: status 1 with the prize picked at random by weight from those left (stored in lottery_wins); all:
     *  every user has lottery_num draws, else one per lottery_days check-in days. */
    static JsonObject draw(StubServer s, Req r, boolean all) {
        JsonObject c = challenge(s, r), d = new JsonObject();
        String me = r.me().get("user_id").getAsString(), cid = c.get("id").getAsString();
        int earned = all ? Integer.parseInt(str(c, "lottery_num", "1")) : checkinDays(s, c, me) / Integer.parseInt(str(c, "lottery_days", "7"));
        List<JsonObject> left = new ArrayList<>();
        int total = 0;
        for (JsonObject i : s.all("lottery_items", "challenge_id", cid))
            if (!i.has("num") || s.all("lottery_wins", "lottery_item_id", str(i, "id", "")).size() < i.get("num").getAsInt()) {
                left.add(i);
                total += Integer.parseInt(str(i, "weight", "1"));
            }
        int status = !started(c) ? -1 : ended(c) ? -2 : earned == 0 ? -3 : wins(s, c, me).size() >= earned ? -4 : total == 0 ? -5 : 1;
        d.addProperty("status", String.valueOf(status));
        if (status != 1) return d;
        int x = RANDOM.nextInt(total);
        JsonObject won = left.get(0);
        for (JsonObject i : left) if ((x -= Integer.parseInt(str(i, "weight", "1"))) < 0) { won = i; break; }
        JsonObject w = row(cid, me);
        w.addProperty("winner_id", s.nextId("lottery_wins", "winner_id"));
        w.addProperty("lottery_item_id", str(won, "id", ""));
        for (String f : new String[]{"prize", "prize_img", "blank"}) w.addProperty(f, str(won, f, ""));
        s.table("lottery_wins").add(w);
        for (String f : new String[]{"winner_id", "prize", "prize_img"}) d.add(f, w.get(f));
        d.addProperty("lottery_item_id", Integer.parseInt(str(won, "id", "0")));
        return d;
    }

    static JsonObject challenge(StubServer s, Req r) {
        JsonObject c = s.find("challenges", "id", r.need("challenge_id"));
        if (c == null) throw new Refuse("挑战不存在");
        return c;
    }

    static String day(Date d) { return new SimpleDateFormat("yyyyMMdd").format(d); }
    static String dot(String yyyyMMdd) { return yyyyMMdd.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)", "$1.$2.$3"); }
    static boolean started(JsonObject c) { return dot(day(new Date())).compareTo(str(c, "start_time", "")) >= 0; }
    static boolean ended(JsonObject c) { return dot(day(new Date())).compareTo(str(c, "end_time", "9999")) > 0; }

    static JsonObject row(String cid, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("challenge_id", cid);
        o.addProperty("user_id", me);
        o.addProperty("add_time", String.valueOf(StubServer.now()));
        return o;
    }

    static String openDay(StubServer s, String cid, String day) {
        boolean known = false;
        for (JsonObject k : s.all("knowledge_days", "challenge_id", cid)) known |= str(k, "day", "").equals(day);
        if (!known) throw new Refuse("没有这一天的题目");
        if (day.compareTo(day(new Date())) > 0) throw new Refuse("此任务尚未解锁");
        return day;
    }

    static List<JsonObject> questions(StubServer s, String cid, String day) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : s.all("knowledge_questions", "challenge_id", cid)) if (str(q, "day", "").equals(day)) l.add(q);
        return l;
    }

    static JsonObject answer(StubServer s, String cid, JsonObject q, String me) {
        for (JsonObject a : s.all("knowledge_answers", "knowledge_id", str(q, "id", "")))
            if (str(a, "user_id", "").equals(me) && str(a, "challenge_id", "").equals(cid)) return a;
        return null;
    }

    static JsonObject done(StubServer s, String cid, String day, String me) {
        for (JsonObject d : s.all("knowledge_done", "challenge_id", cid))
            if (str(d, "day", "").equals(day) && str(d, "user_id", "").equals(me)) return d;
        return null;
    }

    /** Users by right answers (allhit), most first; day null = all days. */
    static List<JsonObject> rank(StubServer s, String cid, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : s.all("knowledge_done", "challenge_id", cid)) {
            if (day != null && !str(d, "day", "").equals(day)) continue;
            JsonObject o = null;
            for (JsonObject x : out) if (str(x, "user_id", "").equals(str(d, "user_id", ""))) o = x;
            if (o == null) { out.add(o = s.who(str(d, "user_id", ""), new JsonObject())); o.addProperty("allhit", "0"); }
            o.addProperty("allhit", String.valueOf(Integer.parseInt(str(o, "allhit", "0")) + Integer.parseInt(str(d, "hit_num", "0"))));
        }
        out.sort((a, b) -> Integer.parseInt(str(b, "allhit", "0")) - Integer.parseInt(str(a, "allhit", "0")));
        return out;
    }

    /** The challenge's medal (medal_id) once the user has done every day; awarded once. */
    static JsonObject medal(StubServer s, JsonObject c, String me) {
        JsonObject m = s.find("medals", "medal_id", str(c, "medal_id", "-"));
        String cid = c.get("id").getAsString();
        if (m == null) return null;
        for (JsonObject k : s.all("knowledge_days", "challenge_id", cid)) if (done(s, cid, str(k, "day", ""), me) == null) return null;
        for (JsonObject um : s.all("user_medals", "user_id", me)) if (str(um, "medal_id", "").equals(str(m, "medal_id", ""))) return null;
        JsonObject um = new JsonObject();
        um.addProperty("user_id", me);
        um.add("medal_id", m.get("medal_id"));
        um.addProperty("add_date", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
        s.table("user_medals").add(um);
        return m;
    }

    /** Days within the challenge on which the user checked in (photo shares, sport 36, left out). */
    static int checkinDays(StubServer s, JsonObject c, String me) {
        Set<String> days = new HashSet<>();
        for (JsonObject p : s.all("posts", "user_id", me)) {
            String d = StubServer.date(p, "yyyy.MM.dd");
            if (str(p, "sport_id", "").equals("36")) continue;
            if (d.compareTo(str(c, "start_time", "")) >= 0 && d.compareTo(str(c, "end_time", "9999")) <= 0) days.add(d);
        }
        return days.size();
    }

    static List<JsonObject> wins(StubServer s, JsonObject c, String me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : s.all("lottery_wins", "challenge_id", c.get("id").getAsString())) if (str(w, "user_id", "").equals(me)) l.add(w);
        return l;
    }
}
