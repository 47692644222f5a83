// All-people lottery: from the Discover challenge list, one draw a person (sunShineLottery) wins a seeded prize,
// which the winner list shows; a second draw is refused; with no winners the list shows the empty image.
package com.ds.sm.challenge;

import android.view.View;

import com.ds.sm.activity.challenge.Detaile21DayWinnerActivtiy;
import com.ds.sm.activity.challenge.DetaileAllLotteryDayActivtiy;
import com.ds.sm.dialog.Day21Dialog;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test method gets a new instance and so a fresh Driver, which stop() ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AllLotteryTest {
    final Driver d;

    public AllLotteryTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void oneDrawWinsAPrize() throws Exception {
        // With the blank items removed, every remaining item is a prize, so the draw must open
        // Day21Dialog rather than the no-prize dialog.
        d.server.table("lottery_items").removeIf(i -> i.has("blank"));
        d.server.app.addProperty("login_gold", "0");
        d.prefs("userid=10005").open("com.ds.sm.MTabActivity", "").clickText("发现").clickText("全民抽奖").click("draw_bt");
        assertTrue(d.dialog() instanceof Day21Dialog);
        // The prize is read from the server's record of the win, so the screen is checked against
        // what was actually stored.
        String prize = d.server.all("lottery_wins", "user_id", "10005").get(0).get("prize").getAsString();
        assertEquals(prize, d.text("prize"));
        // Closing the dialog and waiting lets the second tap reach the server, which refuses it.
        d.back().idle(2000).click("draw_bt");
        assertEquals("你没有抽奖机会了", ShadowToast.getTextOfLatestToast());
        // The refused draw must not add a second win.
        assertEquals(1, d.server.table("lottery_wins").size());
        d.click("winner_tv");
        assertTrue(d.current() instanceof Detaile21DayWinnerActivtiy);
        // Prizes that contain a "." get the yuan suffix appended, as the list displays them; for
        // example, "8.8" becomes "8.8" followed by the yuan string.
        d.clickText(prize.contains(".") ? prize + d.app.getString(com.ds.sm.R.string.yuan) : prize);
    }

    @Test
    public void noWinnersShowsEmpty() throws Exception {
        // The challenge is opened directly with its extras, and user 10005 has no win for
        // challenge 105 here.
        d.prefs("userid=10005").open(DetaileAllLotteryDayActivtiy.class.getName(), "id=105,title=全民抽奖,sub_title=人人有机会,"
                + "start_time=2024.01.01,end_time=2099.12.31,rule_des=每人一次抽奖机会,show_schedule=0,status=1");
        d.click("winner_tv");
        assertTrue(d.current() instanceof Detaile21DayWinnerActivtiy);
        // null_iv is the empty-list image, and it is visible only when there are no winners.
        assertEquals(View.VISIBLE, d.view("null_iv").getVisibility());
    }
}
