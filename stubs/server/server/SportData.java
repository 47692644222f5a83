// Server stand-in (no part of the app): the sports data charts of the Mine tab, figured from the caller's
// check-ins in the store (posts, see Checkin): per week (days 1-7 from Monday), month (days 01-31), year (months
// 01-12) and in total (by year), the record list of a sport, the run records, and the week's vigour for the weekly report's share.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StubServer.str;

final class SportData {
    private SportData() { }

    static String fmt(double d) { return d == 0 ? "0" : BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }
    static double num(JsonObject p, String k) { try { return Double.parseDouble(str(p, k, "0")); } catch (NumberFormatException e) { return 0; } }
    static Date when(JsonObject p) { return new Date(Long.parseLong(str(p, "add_time", "0")) * 1000); }
    static String at(JsonObject p, String fmt) { return new SimpleDateFormat(fmt).format(when(p)); }

    /** The caller's check-ins of sport_id, oldest first. */
    static List<JsonObject> posts(StubServer s, StubServer.Req r) {
        String sport = r.need("sport_id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : s.all("posts", "user_id", str(r.me(), "user_id", ""))) if (str(p, "sport_id", "").equals(sport)) l.add(p);
        l.sort((a, b) -> Long.compare(when(a).getTime(), when(b).getTime()));
        return l;
    }

    /** One period's figures (the screens label max_cal as the calories in total) and its bars by key. */
    static JsonObject period(List<JsonObject> l, String key) {
        double complete = 0, time = 0, km = 0, max = 0, cal = 0;
        Map<String, double[]> bars = new LinkedHashMap<>();
        for (JsonObject p : l) {
            double rec = MineMore.record(p);
            complete += rec;
            time += num(p, "duration");
            km += num(p, "kilometre");
            max = Math.max(max, rec);
            cal += num(p, "cal_value");
            String k = key.equals("E") ? String.valueOf((when(p).getDay() + 6) % 7 + 1) : at(p, key);
            double[] b = bars.computeIfAbsent(k, x -> new double[3]);
            b[0] += rec;
            b[1] += num(p, "cal_value");
            b[2]++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_complete", fmt(complete));
        o.addProperty("total_punch", String.valueOf(l.size()));
        o.addProperty("total_time", fmt(time));
        o.addProperty("total_km", fmt(km));
        o.addProperty("max_val", fmt(max));
        o.addProperty("max_cal", fmt(cal));
        JsonArray a = new JsonArray();
        for (Map.Entry<String, double[]> e : bars.entrySet()) {
            JsonObject b = new JsonObject();
            b.addProperty("day", e.getKey());
            b.addProperty("all_complete", fmt(e.getValue()[0]));
            b.addProperty("all_cal", fmt(e.getValue()[1]));
            b.addProperty("all_punch", String.valueOf((long) e.getValue()[2]));
            a.add(b);
        }
        o.add("list", a);
        return o;
    }

    /** The weekly report's share: the caller's vigour of this week (from Monday) and the line of "vigor_tips" (seed) for it, the one
     * with the highest "min" that the week reaches. */
    static JsonObject weekly(StubServer s, StubServer.Req r) {
        JsonObject u = r.me(), d = new JsonObject();
        Calendar c = start(System.currentTimeMillis(), Calendar.WEEK_OF_YEAR), end = (Calendar) c.clone();
        end.add(Calendar.DATE, 6);
        double v = 0, best = -1;
        for (JsonObject p : s.all("posts", "user_id", str(u, "user_id", ""))) if (when(p).getTime() >= c.getTimeInMillis()) v += num(p, "vigor");
        String tip = "";
        for (JsonObject t : s.table("vigor_tips")) if (num(t, "min") <= v && num(t, "min") > best) { best = num(t, "min"); tip = str(t, "tips", ""); }
        SimpleDateFormat f = new SimpleDateFormat("MM.dd");
        d.addProperty("nickname", str(u, "nickname", ""));
        d.addProperty("date_range", f.format(c.getTime()) + "-" + f.format(end.getTime()));
        d.addProperty("total_vigor", fmt(v));
        d.addProperty("vigor_tips", tip);
        return d;
    }

    /** The start of the period (field WEEK_OF_YEAR, MONTH or YEAR) holding t. */
    static Calendar start(long t, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.WEEK_OF_YEAR) c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        else c.set(Calendar.DATE, 1);
        if (field == Calendar.YEAR) c.set(Calendar.MONTH, 0);
        return c;
    }

    /** The periods from the first check-in's to today's, each with its figures; title names it (yyyyMMdd range, yyyy.MM, yyyy). */
    static JsonArray periods(List<JsonObject> l, int field, String key) {
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis();
        Calendar c = start(l.isEmpty() ? now : when(l.get(0)).getTime(), field);
        while (c.getTimeInMillis() <= now) {
            Calendar next = (Calendar) c.clone();
            next.add(field, 1);
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject p : l) if (when(p).getTime() >= c.getTimeInMillis() && when(p).getTime() < next.getTimeInMillis()) in.add(p);
            JsonObject o = period(in, key);
            if (field == Calendar.WEEK_OF_YEAR) {
                o.addProperty("start_day", new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
                o.addProperty("end_day", new SimpleDateFormat("yyyyMMdd").format(new Date(next.getTimeInMillis() - 1)));
            } else if (field == Calendar.MONTH) o.addProperty("month", new SimpleDateFormat("yyyy.MM").format(c.getTime()));
            else o.addProperty("year", new SimpleDateFormat("yyyy").format(c.getTime()));
            a.add(o);
            c = next;
        }
        return a;
    }

    /** sport/sportChart: sport_id -> {week, month, year, total_data} (MineSportsDataDetailInfo's data). */
    static Object chart(StubServer s, StubServer.Req r) {
        List<JsonObject> l = posts(s, r);
        JsonObject d = new JsonObject();
        d.addProperty("share_default_img", "");
        d.add("week", periods(l, Calendar.WEEK_OF_YEAR, "E"));
        d.add("month", periods(l, Calendar.MONTH, "dd"));
        d.add("year", periods(l, Calendar.YEAR, "MM"));
        JsonArray total = new JsonArray();
        total.add(period(l, "yyyy"));
        d.add("total_data", total);
        return d;
    }

    /** sport/sportRecordList: sport_id, start, limit -> the check-ins newest first as [MineSportDataRecordInfo]. */
    static Object records(StubServer s, StubServer.Req r) {
        List<JsonObject> l = posts(s, r), out = new ArrayList<>();
        JsonObject sp = s.find("sports", "sport_id", r.s("sport_id"));
        Locale lang = "en".equals(str(r.me(), "language", "zh")) ? Locale.ENGLISH : Locale.CHINA;
        for (JsonObject p : l) {
            JsonObject o = new JsonObject();
            o.addProperty("day", at(p, "yyyy-MM-dd"));
            o.addProperty("week", new SimpleDateFormat("EEEE", lang).format(when(p)));
            o.addProperty("total_time", fmt(num(p, "duration")));
            o.addProperty("complete", fmt(MineMore.record(p)));
            o.addProperty("unit", sp == null ? str(p, "unit", "") : str(sp, "unit", ""));
            o.addProperty("source", str(p, "source", "0").equals("0") ? "" : str(p, "source", ""));
            out.add(0, o);
        }
        return StubServer.page(out, r);
    }

    /** user/userRunRecord: start, limit (months) -> this week's, month's, year's and all kilometres run, and the runs by month. */
    static Object runs(StubServer s, StubServer.Req r) {
        r.p.put("sport_id", "4");
        List<JsonObject> l = posts(s, r);
        JsonObject d = new JsonObject();
        long now = System.currentTimeMillis();
        String[] keys = {"week", "month", "year"};
        int[] fields = {Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        for (int i = 0; i < 3; i++) {
            double km = 0;
            for (JsonObject p : l) if (when(p).getTime() >= start(now, fields[i]).getTimeInMillis()) km += num(p, "kilometre");
            d.addProperty(keys[i], fmt(km));
        }
        double all = 0;
        LinkedHashMap<String, JsonObject> months = new LinkedHashMap<>();
        for (int i = l.size() - 1; i >= 0; i--) {
            JsonObject p = l.get(i), m = months.get(at(p, "yyyyMM"));
            if (m == null) {
                months.put(at(p, "yyyyMM"), m = new JsonObject());
                m.addProperty("month", String.valueOf(Integer.parseInt(at(p, "M"))));
                m.addProperty("total_run", "0");
                m.add("list", new JsonArray());
            }
            double km = num(p, "kilometre"), min = num(p, "duration");
            all += km;
            m.addProperty("total_run", fmt(num(m, "total_run") + km));
            JsonObject o = new JsonObject();
            o.addProperty("id", str(p, "user_friend_news_id", ""));
            o.addProperty("add_date", at(p, "MM-dd HH:mm"));
            o.addProperty("complete", fmt(km));
            o.addProperty("total_time", String.valueOf((long) (min * 60)));
            o.addProperty("source", str(p, "source", "0").equals("0") ? "" : str(p, "source", ""));
            o.addProperty("pace", km > 0 ? (float) (min / km) : 0f);
            m.getAsJsonArray("list").add(o);
        }
        d.addProperty("total_run", fmt(all));
        d.add("history", new com.google.gson.Gson().toJsonTree(StubServer.page(new ArrayList<>(months.values()), r)));
        return d;
    }
}
