// The older streak challenges: one opened from the activity list, joined with a day's verification code (a code typed
// again differently is not sent) and its streak and joiners seen, then again from the reloaded list; the list kept
// for a start without network.
package com.ds.sm.legacy;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ds.sm.activity.ContinuousActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyChallengeTest {
    final Driver d;

    public LegacyChallengeTest() throws Exception { d = new Driver(); d.prefs("userId=10001"); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void streakJoinedAndDaySubmitted() throws Exception {
        d.open("com.ds.sm.activity.TaskActivity", "").clickText("21天跑步打卡");
        assertTrue(d.current() instanceof ContinuousActivity);
        assertEquals("未参加", d.text("start_time"));
        d.click("sport_status").type("confirm_input", "2580").type("confirm_input2", "2581").dialogButton("confirm_ok");
        assertEquals("您输入的信息不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(d.server.table("challenge_joins").isEmpty());
        d.type("confirm_input2", "2580").dialogButton("confirm_ok");
        assertEquals("连续完成1天", d.text("start_time"));
        assertEquals("进行中", d.text("sport_status"));
        assertTrue(d.screen().contains(d.server.user("10001").get("nickname").getAsString()));
        // the list reloaded on the way back: the challenge opens joined
        d.back().clickText("21天跑步打卡");
        assertEquals("连续完成1天", d.text("start_time"));
    }

    @Test
    public void listFromCacheWithoutNetwork() throws Exception {
        d.open("com.ds.sm.activity.TaskActivity", "").back();
        shadowOf((ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        System.setProperty("http.proxyPort", "1");
        d.open("com.ds.sm.activity.TaskActivity", "");
        assertEquals(d.app.getString(com.ds.sm.R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen().contains("21天跑步打卡"));
    }
}
