// Red packet: after today's check-in the red packet opens once, the money goes to the wallet and the ranks;
// without a check-in today (a photo share is none) the packet stays shut; the packet opened from its tab and left before
// the server answers takes the late answer quietly.
package com.ds.sm.challenge;

import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileRedPacketActivtiy;
import com.ds.sm.dialog.RedPacketDialog;
import com.ds.sm.dialog.RedPacketOpenDialog;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    final Driver d;

    public RedPacketTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    void open() throws Exception {
        d.prefs("userid=10005,nickname=制造小王").open(DetaileRedPacketActivtiy.class.getName(), "id=103,title=运动红包,sub_title=打卡领红包,"
                + "start_time=2024.01.01,end_time=2099.12.31,status=1");
    }

    @Test
    public void openTodaysRedPacket() throws Exception {
        Day21LotteryTest.checkins(d, "10005", 1);
        open();
        assertTrue(d.dialog() instanceof RedPacketDialog);
        assertEquals(d.app.getString(R.string.today_reached), d.text("tps"));
        d.dialogButton("open_tv");
        assertTrue(d.dialog() instanceof RedPacketOpenDialog);
        JsonObject p = d.server.table("red_packets").get(0);
        String money = p.get("money").getAsString();
        assertEquals(money, d.text("complete"));
        assertEquals(money, d.server.user("10005").get("balance").getAsString());
        d.back().back();
        open();
        assertEquals(null, d.dialog());
        assertEquals(1, d.server.table("red_packets").size());
    }

    @Test
    public void noCheckinNoRedPacket() throws Exception {
        Day21LotteryTest.checkins(d, "10005", 1);
        d.server.table("posts").get(d.server.table("posts").size() - 1).addProperty("sport_id", "36");
        open();
        assertEquals(d.app.getString(R.string.today_not_reached), d.text("tps"));
        d.dialogButton("open_tv");
        assertEquals(0, d.server.table("red_packets").size());
    }

    /** The opened packet shared to a WeChat chat at the first tap: WeChat gets the share. */
    @Test
    public void openedPacketSharedAtTheFirstTap() throws Exception {
        Day21LotteryTest.checkins(d, "10005", 1);
        open();
        d.dialogButton("open_tv").dialogButton("share").click("weixin");
        assertNotNull(d.wechat.pending);
    }

    @Test
    public void openedFromItsTabAndLeft() throws Exception {
        Day21LotteryTest.checkins(d, "10005", 1);
        open();
        d.back().swipe("viewpager");
        d.server.on("v5/challenge/redPackets", r -> { throw new RuntimeException("down"); });
        d.hold("v5/challenge/redPackets").click("open_layout").back().back().answer();
        assertEquals(null, d.current());
    }
}
