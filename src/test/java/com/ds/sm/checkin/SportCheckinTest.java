// K1 sport check-in: the feed's check-in button -> sport -> HomePageCheckinActivity's grid -> 30 minutes of dance
// uploaded without a photo: the result card, the post in the newest feed; a sport already done today is refused.
package com.ds.sm.checkin;

import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SportCheckinTest {
    final Driver d;

    public SportCheckinTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void danceIsCheckedIn() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        d.prefs("userid=10001").open("com.ds.sm.MTabActivity", "").clickText("发现").click("actions").dialogButton("check_sport_iv");
        d.clickText("跳舞").clickText("3").clickText("0").click("up_nopic").idle(1000);
        JsonObject p = d.server.post("2");
        assertEquals("10", p.get("sport_id").getAsString());
        assertEquals("30", p.get("duration").getAsString());
        assertTrue(d.dialog() instanceof CheckSuccessDialog1);
        assertEquals("+8", d.text("vigor_tv"));
        assertEquals("8", d.server.user("10001").get("vigor").getAsString());
        d.dialog().dismiss();
        assertTrue(d.screen().contains("sport_number AppCompatTextView \"30分钟\""));
    }

    @Test
    public void sportDoneTodayIsRefused() throws Exception {
        JsonObject p = new JsonObject();
        for (String kv : new String[]{"user_friend_news_id=2", "user_id=10001", "sport_id=10", "duration=20", "unit=分钟"})
            p.addProperty(kv.split("=")[0], kv.split("=")[1]);
        p.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        d.server.table("posts").add(p);
        d.prefs("userid=10001").open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("跳舞");
        assertEquals(d.app.getString(com.ds.sm.R.string.homepagecheckinactivity_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("com.ds.sm.activity.homepage.HomePageCheckinActivity", d.current().getClass().getName());
    }
}
