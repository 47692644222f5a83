// 21-day challenge: seven check-in days earn one draw; the draw picks a stored prize and the screen shows it;
// a second draw is refused; a refused draw leaves the button to tap again; without check-ins there is no draw; the seeded member of company 5 reaches a draw with
// today's check-in; the share picture reaches WeChat at the first tap; a draw left before its answer opens no dialog;
// failed loads end their spinners.
package com.ds.sm.challenge;

import com.ds.sm.activity.challenge.Detaile21DayActivtiy;
import com.ds.sm.dialog.Day21Dialog;
import com.ds.sm.dialog.Day21LotteryDialog;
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
public class Day21LotteryTest {
    final Driver d;

    public Day21LotteryTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    void open(String user) throws Exception {
        d.prefs("userid=" + user).open(Detaile21DayActivtiy.class.getName(), "id=1,title=21天运动挑战,sub_title=连续打卡21天赢抽奖,"
                + "start_time=2024.01.01,end_time=2099.12.31,rule_des=每天打卡一次,status=1");
    }

    /** Check-ins (posts) of user on the last n days. */
    static void checkins(Driver d, String user, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("user_friend_news_id", String.valueOf(100 + i));
            p.addProperty("user_id", user);
            p.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000 - i * 86400L));
            d.server.table("posts").add(p);
        }
    }

    @Test
    public void sevenDaysEarnADraw() throws Exception {
        checkins(d, "10001", 7);
        open("10001");
        assertEquals("运动手环", d.text("image1_tv"));
        assertEquals("累计打卡7天", d.text("lottery"));
        assertEquals("已获得1次抽奖机会,已使用0次", d.text("lottery_des"));
        d.click("draw_bt");
        assertEquals(1, d.server.table("lottery_wins").size());
        JsonObject won = d.server.table("lottery_wins").get(0);
        if (won.has("blank") && won.get("blank").getAsString().equals("1")) assertTrue(d.dialog() instanceof Day21LotteryDialog);
        else {
            assertTrue(d.dialog() instanceof Day21Dialog);
            assertEquals(won.get("prize").getAsString(), d.text("prize"));
        }
        d.back();
        assertEquals("已获得1次抽奖机会,已使用1次", d.text("lottery_des"));
        d.idle(2000).click("draw_bt");
        assertEquals("你没有抽奖机会了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.table("lottery_wins").size());
    }

    @Test
    public void todaysCheckinReachesADraw() throws Exception {
        d.prefs("userid=10005").open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("跳舞").clickText("3")
                .clickText("0").click("up_nopic").idle(1000);
        open("10005");
        assertEquals("累计打卡7天", d.text("lottery"));
        d.click("draw_bt");
        assertEquals(1, d.server.all("lottery_wins", "user_id", "10005").size());
    }

    @Test
    public void noCheckinNoDraw() throws Exception {
        open("10001");
        assertEquals("累计打卡0天", d.text("lottery"));
        d.click("draw_bt");
        assertEquals("你没有抽奖机会了", ShadowToast.getTextOfLatestToast());
        assertTrue(d.view("draw_bt").isEnabled());
        assertEquals(0, d.server.table("lottery_wins").size());
    }

    /** The share picture is composed before the dialog opens, so the first tap's share reaches WeChat. */
    @Test
    public void sharedAtTheFirstTap() throws Exception {
        d.prefs("userid=10001").open(Detaile21DayActivtiy.class.getName(), "id=1,title=21天运动挑战,sub_title=连续打卡21天赢抽奖,start_time=2024.01.01,end_time=2099.12.31,status=1,share_img=http://img.example:81/challenge/101.jpg");
        d.click("share_tv").click("weixin");
        assertNotNull(d.wechat.pending);
    }

    /** A draw answered after the screen is left opens no dialog over the gone screen. */
    @Test
    public void drawLeftBeforeItsAnswer() throws Exception {
        checkins(d, "10001", 7);
        open("10001");
        d.hold("v5/challenge/lottery").click("draw_bt").back().answer();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Failed loads end their spinners: the prizes' with the error shown, the counts' and the winners' on a pull. */
    @Test
    public void failedLoadsEndTheirSpinners() throws Exception {
        StubServer.Endpoint items = d.server.routes.get("v5/challenge/lotteryItem"), num = d.server.routes.get("v5/challenge/lotteryNum");
        d.server.on("v5/challenge/lotteryItem", r -> { throw new RuntimeException("down"); });
        open("10001");
        assertFalse(d.spinning());
        assertTrue(d.screen().contains("请求出错"));
        d.server.on("v5/challenge/lotteryItem", items);
        open("10001");
        d.server.on("v5/challenge/lotteryNum", r -> { throw new RuntimeException("down"); });
        d.pull("pullToRefreshScrollView");
        assertFalse(((PullToRefreshBase<?>) d.view("pullToRefreshScrollView")).isRefreshing());
        d.server.on("v5/challenge/lotteryNum", num);
        d.server.on("v5/challenge/challengeWinnerList", r -> { throw new RuntimeException("down"); });
        d.pull("pullToRefreshScrollView");
        assertFalse(((PullToRefreshBase<?>) d.view("pullToRefreshScrollView")).isRefreshing());
    }
}
