// Sport check-in: the feed's check-in button -> sport -> HomePageCheckinActivity's grid -> 30 minutes of dance
// uploaded without a photo: the result card with the vigour by the sport's rule, the post in the newest feed; a 6 km run
// rewarded by its rule, its gold in the gold history; today's steps synchronised from the store and checked in (with a picture too; fewer
// than 5000 are not), and steps the phone counted; a run pulled from a bound RunKeeper (none without one: entered by
// hand), and offered at the next start while not checked in; meditation's music downloaded and played (left during the
// download, nothing plays); a sport already done today is refused.
package com.ds.sm.checkin;

import android.Manifest;
import android.view.View;

import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.homepage.HomePageCheckMuseActivity;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.dialog.TipsSyncDialog;
import com.ds.sm.service.SportMusicService;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit builds a new instance per test method, so each test runs on a fresh Driver and fresh
 * server tables.
 */
@RunWith(RobolectricTestRunner.class)
public class SportCheckinTest {
    final Driver d;

    public SportCheckinTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void danceIsCheckedIn() throws Exception {
        // The tab screen is opened with login_gold set to "0" in the server's app data.
        d.server.app.addProperty("login_gold", "0");
        d.prefs("userid=10001").open("com.ds.sm.MTabActivity", "").clickText("发现").clickText("我的关注").click("actions").dialogButton("check_sport_iv");
        // The digits 3 then 0 make the duration that the post records as "30"; up_nopic uploads
        // without a photo, and idle(1000) gives the upload time to finish.
        d.clickText("跳舞").clickText("3").clickText("0").click("up_nopic").idle(1000);
        JsonObject p = d.server.post("57");
        // Dance is posted as sport_id 10, the same id sportDoneTodayIsRefused seeds for its dance
        // post.
        assertEquals("10", p.get("sport_id").getAsString());
        assertEquals("30", p.get("duration").getAsString());
        assertTrue(d.dialog() instanceof CheckSuccessDialog1);
        assertEquals("+3", d.text("vigor_tv"));
        // The user's stored vigour is exactly the +3 just shown, so here the reward is all the
        // vigour the user has.
        assertEquals("3", d.server.user("10001").get("vigor").getAsString());
        d.dialog().dismiss();
        assertTrue(d.screen().contains("sport_number AppCompatTextView \"30分钟\""));
    }

    @Test
    public void runIsRewardedByTheRule() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        d.prefs("userid=10001").open("com.ds.sm.MTabActivity", "").clickText("发现").clickText("我的关注").click("actions").dialogButton("check_sport_iv");
        d.clickText("跑步");
        // The rule is 2 vigour per kilometre, so the 6 km entered next gives 6 × 2 = 12, the +12
        // asserted below.
        assertEquals("跑步1公里得2活力值", d.text("checkin_Num"));
        // 6 is the distance; Time_layout opens the time entry, where 3 then 5 are typed.
        d.clickText("6").click("Time_layout").clickText("3").clickText("5").click("up_nopic").idle(1000);
        assertEquals("6", d.server.post("57").get("kilometre").getAsString());
        assertTrue(d.dialog() instanceof CheckSuccessDialog1);
        assertEquals("+12", d.text("vigor_tv"));
        // The last point_log row is the run's gold entry, worth 2, apart from the 12 vigour.
        JsonObject gold = d.server.table("point_log").get(d.server.table("point_log").size() - 1);
        assertEquals("2", gold.get("point").getAsString());
    }

    /** Today's steps as the app uploaded them earlier (table synced), then the grid's walking. */
    void steps(String n) throws Exception {
        // Builds the row the server's synced table holds for a step upload; the walking page reads
        // today's steps from it.
        JsonObject o = new JsonObject();
        // Each entry is split on "=" into key and value, so "name=智能计算" gives key name and value
        // 智能计算; only the text up to a second "=" would be kept as the value.
        for (String kv : new String[]{"id=1", "user_id=10001", "sport_id=6", "source=android", "name=智能计算", "total_cal=300", "upload_time=08:00"})
            o.addProperty(kv.split("=")[0], kv.split("=")[1]);
        o.addProperty("total_length", n);
        // The row is dated StubServer.today(), so it counts as today's steps.
        o.addProperty("day", StubServer.today());
        d.server.table("synced").add(o);
        d.prefs("userid=10001").open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("步行");
        // The synced count must appear as a view text, quoted as in the screen dump, before the
        // tests go on.
        assertTrue(d.screen().contains("\"" + n + "\""));
    }

    @Test
    public void stepsAreSynchronisedAndCheckedIn() throws Exception {
        // 8000 is above the 5000 threshold that fewerThan5000StepsAreNotCheckedIn tests.
        steps("8000");
        d.click("up_nopic");
        JsonObject p = d.server.post("57");
        assertEquals("6", p.get("sport_id").getAsString());
        assertEquals("8000", p.get("steps").getAsString());
        // source and source_id come from the synced row's name and id, 智能计算 and 1.
        assertEquals("智能计算", p.get("source").getAsString());
        assertEquals("1", p.get("source_id").getAsString());
    }

    /** From the tabs: the phone counts 8000 steps (the step service keeps them), and walking checks them in. */
    @Test
    public void countedStepsAreCheckedIn() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        // walk(8000) runs before Discover opens and no synced row is added, so the 8000 shown
        // comes from the phone's own count.
        d.prefs("userid=10001").open("com.ds.sm.MTabActivity", "").walk(8000).clickText("发现").clickText("我的关注").click("actions")
                .dialogButton("check_sport_iv").clickText("步行");
        assertTrue(d.screen().contains("\"8000\""));
        d.click("up_nopic");
        JsonObject p = d.server.post("57");
        assertEquals("6", p.get("sport_id").getAsString());
        assertEquals("8000", p.get("steps").getAsString());
    }

    /** Today's steps checked in with a picture: the picture is posted with them. */
    @Test
    public void stepsWithAPictureAreCheckedIn() throws Exception {
        steps("8000");
        // up_pic_RL is tapped twice because, as photoCheckinShowsInTheFeed asserts, the first tap
        // only reports the camera permission; the second opens the picker.
        d.click("up_pic_RL").click("up_pic_RL").clickText("所有图片").click("check_tv").idle(1000);
        JsonObject p = d.server.post("57");
        assertEquals("8000", p.get("steps").getAsString());
        assertEquals(1, p.getAsJsonArray("image_list").size());
    }

    @Test
    public void fewerThan5000StepsAreNotCheckedIn() throws Exception {
        // 3000 steps is under the threshold: a toast, and the posts table keeps its 8 rows.
        steps("3000");
        d.click("up_nopic");
        assertEquals(d.app.getString(com.ds.sm.R.string.homepagecheckchildactivity_tips11), ShadowToast.getTextOfLatestToast());
        assertEquals(8, d.server.table("posts").size());
    }

    @Test
    public void runPulledFromRunKeeper() throws Exception {
        d.prefs("userid=10001").open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("跑步");
        // Without RunKeeper bound the user has no synced rows, and sd_layout, the manual entry, is
        // visible.
        assertEquals(0, d.server.all("synced", "user_id", "10001").size());
        assertEquals(View.VISIBLE, d.view("sd_layout").getVisibility());
        d.back().back();
        // Binding is set on the server's user record; the visit right after it is needed, because
        // the run shows only on the visit after that.
        d.server.user("10001").addProperty("runkeeper", "1");
        d.open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("跑步").back().back();
        d.open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("跑步");
        assertTrue(d.screen().contains("\"5.2\"") && d.screen().contains("\"RunKeeper\""));
        d.click("up_nopic");
        JsonObject p = d.server.post("57");
        assertEquals("5.2", p.get("kilometre").getAsString());
        // 5.2 km and 32 minutes come from the stub server's run, not from anything typed.
        assertEquals("32", p.get("duration").getAsString());
    }

    @Test
    public void pulledRunIsOfferedAtStart() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        d.server.user("10001").addProperty("runkeeper", "1");
        // This visit pulls the run without checking it in, so the next start of the tab screen
        // offers it in TipsSyncDialog.
        d.prefs("userid=10001").open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("跑步").back().back();
        d.open("com.ds.sm.MTabActivity", "");
        assertTrue(d.dialog() instanceof TipsSyncDialog);
        assertEquals("跑步5.2" + d.app.getString(R.string.kilometer), d.text("item_tv"));
        d.idle(1100).click("check_bt"); // once it has faded in
        assertTrue(d.current() instanceof CheckinNewActivity);
        d.click("check_tv");
        assertEquals("5.2", d.server.post("57").get("kilometre").getAsString());
        // Once the run is checked in, a new start of the tab screen offers no sync dialog.
        d.open("com.ds.sm.MTabActivity", "");
        assertFalse(d.dialog() instanceof TipsSyncDialog);
    }

    @Test
    public void meditationMusicPlays() throws Exception {
        // The storage permission is granted up front through Robolectric's shadow of the
        // application.
        shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.prefs("userid=10001").open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("冥想").idle(1000);
        assertTrue(d.current() instanceof HomePageCheckMuseActivity);
        d.click("check_tv").click("out_tv").idle(1500);
        // The first started service must be SportMusicService, carrying a two-item music list.
        assertEquals(SportMusicService.class.getName(), d.startedServices.get(0).getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) d.startedServices.get(0).getSerializableExtra("PARAM_MUSIC_LIST")).size());
    }

    @Test
    public void meditationLeftWhileItsMusicDownloads() throws Exception {
        shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stub serves breath.mp3 with a short body, so the download can complete once it is
        // released.
        d.server.on("music/breath.mp3", r -> "breath");
        new java.io.File(com.ds.sm.AppDirConstants.CACHE_APP_MUSIC_DIR + "39/breath.mp3").delete(); // kept by an earlier run
        d.prefs("userid=10001").open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("冥想").idle(1000);
        // hold() keeps the download unanswered while the screen is left through head_rl and the
        // confirm button.
        d.hold("music/breath.mp3").click("check_tv").click("out_tv").click("head_rl").clickText(d.app.getString(R.string.sure));
        // The held answer is released only after the screen is gone, and idle(1500) gives any late
        // playback time to start.
        d.idle(500).answer().idle(1500);
        // No service was started, so the late download played nothing.
        assertTrue(d.startedServices.isEmpty());
    }

    @Test
    public void sportDoneTodayIsRefused() throws Exception {
        // A dance post (sport_id 10) stamped with the current time is seeded so that dance already
        // counts as done today.
        JsonObject p = new JsonObject();
        for (String kv : new String[]{"user_friend_news_id=2", "user_id=10001", "sport_id=10", "duration=20", "unit=分钟"})
            p.addProperty(kv.split("=")[0], kv.split("=")[1]);
        p.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        d.server.table("posts").add(p);
        d.prefs("userid=10001").open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("跳舞");
        assertEquals(d.app.getString(com.ds.sm.R.string.homepagecheckinactivity_tips), ShadowToast.getTextOfLatestToast());
        // After the refusal the check-in grid stays current, so no entry screen opened.
        assertEquals("com.ds.sm.activity.homepage.HomePageCheckinActivity", d.current().getClass().getName());
    }
}
