// Server stand-in (no part of the app): the endpoints of the Mine tab tiles (vigour, medals, sports data, wallet, gold, devices, settings).
// Tables: medal_categories and goods (seed); cash_log and point_log (user_id, type, money|point, source, status, add_time),
// pay_accounts (user_id, realname, pay_account), exchange_log (user_id, exchange_id, exchange_product, exchange_coin,
// user_note, add_time). A user's balance and gold (point) start as the sums of the seed's logs where it has entries.
// No money moves: a withdrawal waits (status 2) with its amount held from the balance.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static server.StubServer.str;

final class MineMore {
    private MineMore() { }

    static void register(StubServer s) {
        for (JsonObject u : s.table("users")) {
            String id = str(u, "user_id", "");
            if (!u.has("balance") && !s.all("cash_log", "user_id", id).isEmpty()) u.addProperty("balance", money(sum(s, "cash_log", id, "money", "9")));
            if (!u.has("point") && !s.all("point_log", "user_id", id).isEmpty()) u.addProperty("point", String.valueOf((long) sum(s, "point_log", id, "point", "0")));
        }
        // Vigour levels: the vigour each level needs (Checkin's table levels), lowest first
        s.on("v5/user/vigorLevel", r -> {
            r.me();
            List<JsonObject> l = new ArrayList<>(s.table("levels"));
            l.sort((a, b) -> Integer.parseInt(str(a, "level", "0")) - Integer.parseInt(str(b, "level", "0")));
            return l;
        });
        // Medals: categories, and a category's medals lit where the user holds them
        s.on("v5/user/medalCategory", r -> s.table("medal_categories"));
        s.on("v5/user/medalList", r -> {
            String me = str(r.me(), "user_id", ""), cat = r.need("category_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.table("medals")) {
                if (!str(m, "category_id", "1").equals(cat)) continue;
                JsonObject held = null, o = new JsonObject();
                for (JsonObject um : s.all("user_medals", "user_id", me)) if (str(um, "medal_id", "").equals(str(m, "medal_id", ""))) held = um;
                o.add("id", m.get("medal_id"));
                o.addProperty("pic", str(m, held == null ? "pic" : "pic_have", ""));
                for (String k : new String[]{"name", "des", "des_en"}) o.addProperty(k, str(m, k, ""));
                o.addProperty("is_have", held == null ? "0" : "1");
                o.addProperty("add_date", held == null ? "" : str(held, "add_date", ""));
                out.add(o);
            }
            return out;
        });
        // Sports data: the caller's check-ins (posts but photo shares) per sport, most first, with their records summed
        s.on("v5/user/userSportData", r -> {
            java.util.Map<String, JsonObject> m = new java.util.LinkedHashMap<>();
            for (JsonObject p : s.all("posts", "user_id", str(r.me(), "user_id", ""))) {
                String id = str(p, "sport_id", "0");
                if (id.equals("36") || id.equals("0")) continue;
                JsonObject sp = s.find("sports", "sport_id", id), o = m.get(id);
                if (o == null) {
                    m.put(id, o = new JsonObject());
                    o.addProperty("sport_id", id);
                    o.addProperty("item", str(p, "sport_title", ""));
                    o.addProperty("unit", sp == null ? str(p, "unit", "") : str(sp, "unit", ""));
                    o.addProperty("v4_sport_icon", sp == null ? "" : str(sp, "v4_sport_icon", ""));
                    o.addProperty("type", sp == null ? "0" : str(sp, "type", str(sp, "config", "0")));
                }
                o.addProperty("sport_num", String.valueOf(Long.parseLong(str(o, "sport_num", "0")) + 1));
                double c = Double.parseDouble(str(o, "complete", "0")) + record(p);
                o.addProperty("complete", c == Math.rint(c) ? String.valueOf((long) c) : String.format(Locale.ROOT, "%.1f", c));
            }
            List<JsonObject> l = new ArrayList<>(m.values());
            l.sort((a, b) -> Long.compare(Long.parseLong(str(b, "sport_num", "0")), Long.parseLong(str(a, "sport_num", "0"))));
            return StubServer.page(l, r);
        });
        s.on("v5/sport/sportChart", r -> SportData.chart(s, r));
        s.on("v5/sport/sportRecordList", r -> SportData.records(s, r));
        s.on("v5/user/userRunRecord", r -> SportData.runs(s, r));
        s.on("v5/sport/activityWeekly", r -> SportData.weekly(s, r));
        // the older 7-minute course screens: the caller's courses (Home's course_collects), the seed's "seven_types" and
        // the 7-minute courses of one (course_type; "0" all)
        s.on("v5/ptrainer/my7minutePtrainer", r -> {
            List<JsonObject> l = new ArrayList<>();
            String me = str(r.me(), "user_id", "");
            for (JsonObject c : s.all("course_collects", "user_id", me)) {
                JsonObject o = s.find("seven_courses", "ptrainer_quest_id", str(c, "ptrainer_quest_id", ""));
                if (o != null) l.add(0, Home.course(s, o, me));
            }
            return StubServer.page(l, r);
        });
        s.on("v5/ptrainer/ptrainerType", r -> s.table("seven_types"));
        s.on("v5/ptrainer/ptrainerList", r -> {
            List<JsonObject> l = new ArrayList<>();
            String t = r.need("course_type"), me = str(r.me(), "user_id", "");
            for (JsonObject c : s.table("seven_courses")) if (t.equals("0") || str(c, "course_type", "").equals(t)) l.add(Home.course(s, c, me));
            return StubServer.page(l, r);
        });
        // The questions and answers of "faqs" (seed), in their order
        s.on("v5/user/faq", r -> StubServer.page(s.table("faqs"), r));
        // Devices: a data source's sign-in page ends in a redirect that hands the app a code, which binds it (its flag
        // in userInfo; a bound RunKeeper's activities are then pulled, see Checkin); Huami's sign-in hands the app an access
        // token (accessToken), Garmin's an oauth_verifier; unbind clears the flag
        String[][] binds = {{"bind/bindThirdDeviceV5", "codoon"}, {"fitbit/bindFitbitDeviceV4", "fitbit"},
                {"runkeeper/bindRunkeeperDeviceV4", "runkeeper"}, {"garmin/bindGarminDeviceV5", "garmin"}, {"huami/bindXiaomiDevice", "xiaomi"}};
        for (String[] b : binds) s.on(b[0], r -> {
            JsonObject u = r.me();
            r.need(b[1].equals("garmin") ? "oauth_verifier" : b[1].equals("xiaomi") ? "accessToken" : "code");
            u.addProperty(b[1], "1");
            return new StubServer.Msg("绑定成功", "");
        });
        // Garmin's sign-in (OAuth 1) as pages: generate_oauth_url opens a session (the cookie the bind sends back) and shows
        // the sign-in, whose link goes to getCode with a request token and its verifier
        s.on("garmin/generate_oauth_url", r -> {
            String t = java.util.UUID.randomUUID().toString(), v = java.util.UUID.randomUUID().toString().substring(0, 8);
            return new StubServer.Page("<html><body><a href=\"https://garmin.vendor.example/index.php/garmin/getCode?oauth_token=" + t
                    + "&oauth_verifier=" + v + "\">Garmin Connect 授权</a></body></html>", "PHPSESSID=" + java.util.UUID.randomUUID() + "; Path=/");
        });
        s.on("garmin/getCode", r -> new StubServer.Page("<html><body>授权成功</body></html>", null));
        s.on("runkeeper/notification", r -> new StubServer.Page("<html><body>RunKeeper 授权成功</body></html>", null)); // after its sign-in
        // The weekly report (statics/report/?id=user): the user's check-ins of this week (from Monday), their vigor
        s.on("statics/report/", r -> {
            JsonObject u = s.user(r.need("id"));
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
            String mon = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), rows = "";
            long n = 0, vigor = 0;
            for (JsonObject p : s.all("posts", "user_id", str(u, "user_id", ""))) {
                if (StubServer.date(p, "yyyy-MM-dd").compareTo(mon) < 0) continue;
                n++;
                vigor += StubServer.num(new String[]{str(p, "vigor", "0")}, 0);
                rows += "<li>" + StubServer.date(p, "MM-dd") + " " + str(p, "sport_title", "") + " +" + str(p, "vigor", "0") + "</li>";
            }
            return new StubServer.Page("<html><body><h1>" + str(u, "nickname", "") + "的活力周报</h1><p>" + mon + " 起打卡" + n + "次，获得活力"
                    + vigor + "</p><ul>" + rows + "</ul></body></html>", null);
        });
        s.on("v5/user/unbunding", r -> {
            JsonObject u = r.me();
            String dev = r.need("device");
            if (!java.util.Arrays.asList("xiaomi", "codoon", "runkeeper", "fitbit", "garmin").contains(dev)) throw new StubServer.Refuse("不支持的设备");
            if (!str(u, dev, "0").equals("1")) throw new StubServer.Refuse("未绑定该设备");
            u.addProperty(dev, "0");
            return new StubServer.Msg("解绑成功", "");
        });
        // Wallet
        s.on("v5/pcenter/cashDetail", r -> log(s, r, "cash_log", "money", "tips", "type", "source", "status"));
        s.on("v5/pcenter/pointDetail", r -> log(s, r, "point_log", "point", "type", "source"));
        s.on("v5/pcenter/userPayAccount", r -> s.all("pay_accounts", "user_id", str(r.me(), "user_id", "")));
        s.on("v5/pcenter/addUserPayAccount", r -> {
            String id = str(r.me(), "user_id", ""), acc = r.need("pay_account").trim(), name = r.need("realname").trim();
            if (!acc.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StubServer.Refuse("支付宝账号格式有误");
            s.table("pay_accounts").removeAll(s.all("pay_accounts", "user_id", id));
            JsonObject a = new JsonObject();
            a.addProperty("user_id", id);
            a.addProperty("realname", name);
            a.addProperty("pay_account", acc);
            s.table("pay_accounts").add(a);
            return new StubServer.Msg("保存成功", "");
        });
        s.on("v5/pcenter/applyToCash", r -> {
            JsonObject u = r.me();
            String id = str(u, "user_id", "");
            if (s.all("pay_accounts", "user_id", id).isEmpty()) throw new StubServer.Refuse("请先填写支付宝信息");
            double m = Mine.number(r.need("money"), 0.01f, Float.MAX_VALUE, "提现金额有误"), bal = Double.parseDouble(str(u, "balance", "0"));
            JsonObject c = s.find("companies", "company_id", str(u, "company_id", ""));
            double limit = c == null ? 0 : Double.parseDouble(str(c, "withdraw_limit", "0"));
            if (m < limit) throw new StubServer.Refuse("提现金额不满" + limit + "元");
            if (m > bal + 1e-9) throw new StubServer.Refuse("余额不足");
            u.addProperty("balance", money(bal - m));
            add(s, "cash_log", id, "money", money(m), "9", "提现到支付宝").addProperty("status", "2");
            return new StubServer.Msg("提现申请已提交", "");
        });
        // Gold for goods / lottery
        s.on("v5/pcenter/exchangeList", r -> {
            String cid = str(r.me(), "company_id", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : s.table("goods")) {
                if (!str(g, "company_id", "0").equals("0") && !str(g, "company_id", "").equals(cid)) continue;
                JsonObject o = g.deepCopy();
                o.addProperty("status", stock(g) == 0 ? "0" : "1");
                o.addProperty("end_time", Long.parseLong(str(g, "end_time", "0")));
                o.remove("stock");
                o.remove("win_rate");
                out.add(o);
            }
            return StubServer.page(out, r);
        });
        s.on("v5/pcenter/pointExchange", r -> spend(s, r, false));
        s.on("v5/pcenter/pointLottery", r -> spend(s, r, true));
        s.on("v5/pcenter/exchangeLogList", r -> log(s, r, "exchange_log", "exchange_coin", "exchange_product"));
        // Settings: bind / unbind a phone (codes from login/smsVerification, see Account)
        s.on("v5/user/bindPhone", r -> {
            JsonObject u = r.me();
            String phone = r.need("phone"), pw = r.need("password");
            if (!phone.matches("1\\d{10}")) throw new StubServer.Refuse("手机号格式不正确");
            if (pw.length() < 6) throw new StubServer.Refuse("密码至少6位");
            JsonObject other = s.find("users", "phone", phone);
            if (other == u) throw new StubServer.Refuse("已绑定该手机号");
            JsonObject sent = s.find("sms", "to", phone);
            if (sent == null || !str(sent, "code", "").equals(r.s("validkey"))) throw new StubServer.Refuse("验证码错误");
            // -2: the number is another account's; the app asks and sends again with force_change 1 (the code stays valid)
            if (other != null && !r.s("force_change").equals("1")) throw new StubServer.Refuse("-2", "该手机号已被其他账号绑定");
            Account.check(s, phone, r.s("validkey"));
            if (other != null) other.remove("phone");
            u.addProperty("phone", phone);
            u.addProperty("password", pw);
            return new StubServer.Msg("绑定成功", "");
        });
        // clear cache: the courses whose downloaded videos start with a known name (video_name_prefix)
        s.on("v5/ptrainer/deletePtrainerQuestList", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.table("seven_courses")) {
                if (str(c, "video_name_prefix", "").isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.add("name", c.get("title"));
                o.add("video_name_prefix", c.get("video_name_prefix"));
                out.add(o);
            }
            return out;
        });
        s.on("v5/user/unbindPhone", r -> {
            JsonObject u = r.me();
            if (str(u, "phone", "").isEmpty()) throw new StubServer.Refuse("未绑定手机号");
            if (!str(u, "is_bind_weixin", "0").equals("1")) throw new StubServer.Refuse("请先绑定微信，否则将无法登录");
            u.remove("phone");
            return new StubServer.Msg("解绑成功", "");
        });
    }

    /** A check-in's record: its kilometres, count, steps or minutes, whichever it carries. */
    static double record(JsonObject p) {
        for (String k : new String[]{"kilometre", "num", "steps", "duration"})
            if (!str(p, k, "").isEmpty() && !str(p, k, "").equals("0")) return Double.parseDouble(str(p, k, "0"));
        return 0;
    }

    static String money(double m) { return String.format(Locale.ROOT, "%.2f", m); }

    /** A user's total in a log: entries of type minus count negative. */
    static double sum(StubServer s, String table, String user, String key, String minus) {
        double t = 0;
        for (JsonObject o : s.all(table, "user_id", user)) t += (str(o, "type", "").equals(minus) ? -1 : 1) * Double.parseDouble(str(o, key, "0"));
        return t;
    }

    /** The caller's entries of a log, newest first, with add_date. */
    static Object log(StubServer s, StubServer.Req r, String table, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.all(table, "user_id", str(r.me(), "user_id", ""))) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, str(e, k, ""));
            o.addProperty("add_date", StubServer.date(e, "yyyy-MM-dd HH:mm"));
            out.add(0, o);
        }
        return StubServer.page(out, r);
    }

    static JsonObject add(StubServer s, String table, String user, String key, String value, String type, String source) {
        JsonObject e = new JsonObject();
        e.addProperty("user_id", user);
        e.addProperty(key, value);
        e.addProperty("type", type);
        e.addProperty("source", source);
        e.addProperty("add_time", String.valueOf(StubServer.now()));
        s.table(table).add(e);
        return e;
    }

    static int stock(JsonObject g) { return Integer.parseInt(str(g, "stock", "0")); }

    /** pointExchange / pointLottery: exchange_id, user_note -> {status}: 1 done (won), -1 ended, -2 sold out (no win),
     *  -3 too little gold, -4 this user's exchange_times used up. The gold goes either way in a lottery. */
    static Object spend(StubServer s, StubServer.Req r, boolean lottery) {
        JsonObject u = r.me(), g = s.find("goods", "id", r.need("exchange_id")), d = new JsonObject();
        if (g == null) throw new StubServer.Refuse("商品不存在");
        String id = str(u, "user_id", "");
        long end = Long.parseLong(str(g, "end_time", "0")), coin = Long.parseLong(str(g, "coin", "0")), pts = Long.parseLong(str(u, "point", "0"));
        int times = 0, max = Integer.parseInt(str(g, "exchange_times", "0"));
        for (JsonObject e : s.all("exchange_log", "user_id", id)) if (str(e, "exchange_id", "").equals(str(g, "id", ""))) times++;
        String st = end != 0 && StubServer.now() > end ? "-1" : !lottery && stock(g) == 0 ? "-2" : pts < coin ? "-3"
                : !lottery && max > 0 && times >= max ? "-4" : "1";
        if (st.equals("1")) {
            u.addProperty("point", String.valueOf(pts - coin));
            add(s, "point_log", id, "point", String.valueOf(coin), "0", (lottery ? "抽奖：" : "兑换：") + str(g, "product_title", ""));
            if (lottery && (stock(g) == 0 || Account.RND.nextInt(100) >= Integer.parseInt(str(g, "win_rate", "0")))) st = "-2";
            else {
                g.addProperty("stock", String.valueOf(stock(g) - 1));
                JsonObject e = add(s, "exchange_log", id, "exchange_coin", String.valueOf(coin), lottery ? "2" : "1", "");
                e.add("exchange_id", g.get("id"));
                e.add("exchange_product", g.get("product_title"));
                e.addProperty("user_note", r.s("user_note"));
            }
        }
        d.addProperty("status", st);
        return d;
    }
}
