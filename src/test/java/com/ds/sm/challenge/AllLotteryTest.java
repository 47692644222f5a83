// C9 all-people lottery: the screen shows the row's extras; its winner list shows a stored win, or the empty image.
package com.ds.sm.challenge;

import android.view.View;

import com.ds.sm.activity.challenge.Detaile21DayWinnerActivtiy;
import com.ds.sm.activity.challenge.DetaileAllLotteryDayActivtiy;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AllLotteryTest {
    final Driver d;

    public AllLotteryTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    void open() throws Exception {
        d.prefs("userid=10005").open(DetaileAllLotteryDayActivtiy.class.getName(), "id=105,title=全民抽奖,sub_title=人人有机会,"
                + "start_time=2024.01.01,end_time=2099.12.31,rule_des=活动结束后抽出幸运者,show_schedule=0,status=1");
        assertEquals("全民抽奖", d.text("header_tv_title"));
        d.click("winner_tv");
        assertTrue(d.current() instanceof Detaile21DayWinnerActivtiy);
    }

    @Test
    public void winnerListShowsTheWin() throws Exception {
        JsonObject w = new JsonObject();
        w.addProperty("challenge_id", "105");
        w.addProperty("user_id", "10005");
        w.addProperty("prize", "运动手环");
        w.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        d.server.table("lottery_wins").add(w);
        open();
        d.clickText("运动手环");
    }

    @Test
    public void noWinnersShowsEmpty() throws Exception {
        open();
        assertEquals(View.VISIBLE, d.view("null_iv").getVisibility());
    }
}
