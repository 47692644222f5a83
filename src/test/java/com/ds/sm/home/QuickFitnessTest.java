// Quick fitness: the home tab's quick-fitness list opens a plan's actions, an action shows its guide with the
// count of finishers (check-ins with its sport), the ranking lists them best first and shows the caller as not
// ranked; a count typed on the keypad (none typed is too few) is checked in from the result card; a locked plan only
// shows a toast.
package com.ds.sm.home;

import android.Manifest;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.homepage.fragment530.DetailFastBodyAction;
import com.ds.sm.activity.homepage.fragment530.FastBodyCheckinShowActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickFitnessTest {
    final Driver d;

    public QuickFitnessTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    Driver plans() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        return d.prefs("userid=10001").open(MTabActivity.class.getName(), "").click("body_fast_all_RL");
    }

    @Test
    public void actionGuideAndRanking() throws Exception {
        MessagesTest.add(d, "posts", "user_friend_news_id", "4", "user_id", "10002", "sport_id", "60", "num", "30",
                "add_time", String.valueOf(System.currentTimeMillis() / 1000));
        plans().clickText("俯卧撑挑战");
        assertTrue(d.screen().contains("1人次已完成"));
        shadowOf(d.current()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.click("linear");
        assertTrue(d.current() instanceof DetailFastBodyAction);
        assertEquals("胸部、手臂", d.text("buwei_des_tv"));
        assertEquals("1", d.text("tv_completed"));
        assertEquals("打卡", d.text("check_tv"));
        d.click("rl_everyday_vitality_container");
        assertTrue(d.current() instanceof ShowActivity);
        assertTrue(d.screen().contains("跑步达人"));
        assertTrue(d.screen().contains("未上榜"));
    }

    @Test
    public void countedCheckinUploaded() throws Exception {
        plans().clickText("俯卧撑挑战");
        shadowOf(d.current()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        d.click("linear").click("check_tv").click("check_tv");
        assertTrue(d.screen().contains("做这么少，都不好意思说自己练过！"));
        d.dialogButton("取消");
        assertTrue(d.current() instanceof DetailFastBodyAction);
        d.click("check_tv").clickText("3").clickText("0");
        assertEquals("30", d.text("num_Km"));
        d.click("check_tv");
        assertTrue(d.current() instanceof FastBodyCheckinShowActivity);
        d.click("check_tv").idle(100); // the card is captured 50 ms after the tap
        assertEquals("30", d.server.find("posts", "sport_id", "60").get("num").getAsString());
        assertTrue(d.current() instanceof DetailFastBodyAction);
        assertEquals("1", d.text("tv_completed"));
    }

    @Test
    public void lockedPlanOnlyToasts() throws Exception {
        plans().clickText("核心进阶");
        assertEquals(d.app.getString(R.string.home_locked_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof ShowActivity);
        assertTrue(d.screen().contains("俯卧撑挑战"));
    }

    /** The action's ranking failing to load stops its spinner. */
    @Test
    public void failedRankingStopsTheSpinner() throws Exception {
        d.server.on("v5/plan/fastPlanActionRank", r -> { throw new RuntimeException("down"); });
        plans().clickText("俯卧撑挑战");
        shadowOf(d.current()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.click("linear").click("rl_everyday_vitality_container");
        assertTrue(d.current() instanceof ShowActivity);
        assertFalse(d.spinning());
    }

    /** The action's GIF failing to download, back leaves the action instead of asking to cancel a download. */
    @Test
    public void failedGifDownloadLetsBackLeave() throws Exception {
        d.server.find("fast_actions", "id", "1").addProperty("action_pic", "http://img.example:81/fast/push_up.gif");
        d.server.on("fast/push_up.gif", r -> { throw new RuntimeException("down"); });
        plans().clickText("俯卧撑挑战");
        shadowOf(d.current()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.click("linear");
        android.app.Activity action = d.current();
        d.click("down_ImageRL").click("out_tv").back();
        assertTrue(action.isFinishing());
    }
}
