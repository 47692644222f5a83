// The older trainer charts: the participation chart counts the stand-in's finished sessions by month; a month opens
// its own finish log; a user with none sees this month at 0.
package com.ds.sm.legacy;

import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.cartogram.MonthViewActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyChartTest {
    final Driver d;

    public LegacyChartTest() throws Exception { d = new Driver(); d.prefs("userId=10001"); }

    @After
    public void stop() { d.stop(); }

    /**
     * Parses the time in the JVM's default time zone and stores it as epoch seconds. Each row
     * belongs to user 10001 and has finish_status "1".
     */
    void session(String when, String content) throws Exception {
        JsonObject l = new JsonObject();
        l.addProperty("user_id", "10001");
        l.addProperty("add_time", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(when).getTime() / 1000));
        l.addProperty("content", content);
        l.addProperty("target", "7分钟燃脂");
        l.addProperty("finish_status", "1");
        d.server.table("ptrainer_finishes").add(l);
    }

    @Test
    public void monthsAndFinishLog() throws Exception {
        // Three finished sessions over two months: one in the earlier month and two in the later.
        // This gives a total of 3, two month rows, and a count of 2 for the later month.
        session("2026-02-03 07:30", "第1天");
        session("2026-03-02 07:30", "第2天");
        session("2026-03-05 08:10", "第3天");
        d.open("com.ds.sm.cartogram.PartakeActivity", "ptrainer_quest_id=1");
        assertEquals("私教训练统计", d.text("title_content"));
        assertEquals("3", d.text("tv_countX"));
        ListView months = (ListView) d.view("lv_part_suggest");
        assertEquals(2, months.getAdapter().getCount());
        assertTrue(d.screen().contains("\"" + d.app.getString(R.string.partake_month_count, "2") + "\""));
        d.clickText("2026-03");
        assertTrue(d.current() instanceof MonthViewActivity);
        assertEquals("3月份", d.text("title_content"));
        // The month view lists only its own month's sessions, so the earlier month's row is
        // absent.
        assertFalse(d.screen().contains("第1天")); // February's
        d.clickText("2026-03-05 08:10  第3天");
    }

    @Test
    public void noSessionsYet() throws Exception {
        d.open("com.ds.sm.cartogram.PartakeActivity", "ptrainer_quest_id=1");
        assertEquals("0", d.text("tv_countX"));
        // With no sessions, the current month still appears with a count of 0. That month comes
        // from the clock, so the expected text changes with the run date.
        assertTrue(d.screen().contains("\"" + new SimpleDateFormat("yyyy-MM").format(new java.util.Date()) + "\""));
        assertTrue(d.screen().contains("\"" + d.app.getString(R.string.partake_month_count, "0") + "\""));
    }

    /** A month whose log comes back empty at first: a later pull lists the session finished since. */
    @Test
    public void monthPulledAgainAfterAnEmptyLog() throws Exception {
        // The month view is opened straight from its extras, before the session exists, so its
        // first load is empty. The pull reloads the log and picks up the row added afterwards.
        d.open(MonthViewActivity.class.getName(), "counts=1,monthsub=2026-03,ptrainer_quest_id=1");
        session("2026-03-05 08:10", "第3天");
        d.pull("lv_sys_notifaction");
        assertTrue(d.screen().contains("2026-03-05 08:10  第3天"));
    }
}
