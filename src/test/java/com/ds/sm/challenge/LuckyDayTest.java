// Lucky day: three check-in days earn a draw; a won prize shows in the winner list and on the winners screen; a refused
// draw leaves the button to tap again; the share picture reaches WeChat at the first tap; a draw left before its answer
// opens no dialog; failed loads end their spinners.
package com.ds.sm.challenge;

import android.widget.ListView;

import com.ds.sm.activity.challenge.Detaile21DayWinnerActivtiy;
import com.ds.sm.activity.challenge.DetaileLuckyDayActivtiy;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LuckyDayTest {
    final Driver d;

    public LuckyDayTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void threeDaysEarnADraw() throws Exception {
        Day21LotteryTest.checkins(d, "10005", 3);
        d.prefs("userid=10005").open(DetaileLuckyDayActivtiy.class.getName(), "id=102,title=幸运运动日,sub_title=运动三天抽一次奖,"
                + "start_time=2024.01.01,end_time=2099.12.31,show_schedule=1,status=1");
        assertEquals("运动耳机", d.text("image1_tv"));
        d.click("draw_bt").back();
        JsonObject won = d.server.table("lottery_wins").get(0);
        boolean blank = won.get("blank").getAsString().equals("1");
        assertEquals(blank ? 0 : 1, ((ListView) d.view("listview")).getAdapter().getCount());
        d.idle(2000).click("draw_bt");
        assertEquals("你没有抽奖机会了", ShadowToast.getTextOfLatestToast());
        assertTrue(d.view("draw_bt").isEnabled());
        d.click("winner_tv");
        assertTrue(d.current() instanceof Detaile21DayWinnerActivtiy);
        String prize = won.get("prize").getAsString();
        if (!blank) d.clickText(prize.contains(".") ? prize + d.app.getString(com.ds.sm.R.string.yuan) : prize);
    }

    /** The share picture is composed before the dialog opens, so the first tap's share reaches WeChat. */
    @Test
    public void sharedAtTheFirstTap() throws Exception {
        d.prefs("userid=10001").open(DetaileLuckyDayActivtiy.class.getName(), "id=102,title=幸运运动日,sub_title=运动三天抽一次奖,start_time=2024.01.01,end_time=2099.12.31,show_schedule=1,status=1,share_img=http://img.example:81/challenge/101.jpg");
        d.click("share_tv").click("weixin");
        assertNotNull(d.wechat.pending);
    }

    /** A draw answered after the screen is left opens no dialog over the gone screen. */
    @Test
    public void drawLeftBeforeItsAnswer() throws Exception {
        Day21LotteryTest.checkins(d, "10005", 3);
        open();
        d.hold("v5/challenge/welfareLottery").click("draw_bt").back().answer();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Failed loads end their spinners: the prizes' with the error shown, the counts' and the winners' on a pull. */
    @Test
    public void failedLoadsEndTheirSpinners() throws Exception {
        StubServer.Endpoint items = d.server.routes.get("v5/challenge/lotteryItem"), num = d.server.routes.get("v5/challenge/welfareLotteryNum");
        d.server.on("v5/challenge/lotteryItem", r -> { throw new RuntimeException("down"); });
        open();
        assertFalse(d.spinning());
        assertTrue(d.screen().contains("请求出错"));
        d.server.on("v5/challenge/lotteryItem", items);
        open();
        d.server.on("v5/challenge/welfareLotteryNum", r -> { throw new RuntimeException("down"); });
        d.pull("pullToRefreshScrollView");
        assertFalse(((PullToRefreshBase<?>) d.view("pullToRefreshScrollView")).isRefreshing());
        d.server.on("v5/challenge/welfareLotteryNum", num);
        d.server.on("v5/challenge/challengeWinnerList", r -> { throw new RuntimeException("down"); });
        d.pull("pullToRefreshScrollView");
        assertFalse(((PullToRefreshBase<?>) d.view("pullToRefreshScrollView")).isRefreshing());
    }

    void open() throws Exception {
        d.prefs("userid=10005").open(DetaileLuckyDayActivtiy.class.getName(), "id=102,title=幸运运动日,sub_title=运动三天抽一次奖,"
                + "start_time=2024.01.01,end_time=2099.12.31,show_schedule=1,status=1");
    }
}
