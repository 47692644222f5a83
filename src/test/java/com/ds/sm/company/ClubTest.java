// Clubs: no clubs of my own yet; all clubs -> a club page -> apply with a note: an open club takes me at once
// (then it is among my clubs and its group chat opens), one that reviews members takes an application; its admin
// lists the members and passes the application; a member's meal check-in from the club page shows under the day's check-ins,
// and its details left before the server answers take the late answer quietly;
// a club activity's page leads to its participants.
package com.ds.sm.company;

import com.ds.sm.R;
import com.ds.sm.activity.company.ClubApplyJionActivity;
import com.ds.sm.activity.company.CompanyClubActivity;
import com.ds.sm.activity.company.CompanyClubEventNewActivity;
import com.ds.sm.activity.company.CompanyClubPersonActivity;
import com.ds.sm.activity.company.DetaileClubEventActivtiy;
import com.ds.sm.activity.company.DetaileClubEventJoinActivtiy;
import com.ds.sm.activity.company.DetaileClubActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.util.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import easeui.chat.huanxin.ui.EaChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * JUnit creates one instance per test method, so each test gets a fresh Driver.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {
    final Driver d;

    public ClubTest() throws Exception { d = new Driver(); }

    @After public void stop() { d.stop(); }

    /**
     * Opens the named club from the all-clubs list, checks that its button offers to apply, then
     * submits a note. The toast that follows tells the two cases apart: has_joined for an open
     * club and wait_for_check for one that reviews its members.
     */
    void apply(String club) throws Exception {
        d.clickText(club);
        assertTrue(d.current() instanceof DetaileClubActivity);
        assertEquals(d.app.getString(R.string.apply_for_join), d.text("sure_bt"));
        d.click("sure_bt");
        assertTrue(d.current() instanceof ClubApplyJionActivity);
        d.type("name", "我也想参加").click("tv_sure");
    }

    @Test public void joinClubs() throws Exception {
        d.prefs("userid=10001").open(CompanyClubActivity.class.getName(), "");
        // num_tv counts the user's own clubs. It reads 0 here and 1 at the end, after one open
        // club was joined and one application is pending, so a pending application is not counted.
        assertEquals("0", d.text("num_tv"));
        d.click("all_RL");
        apply("跑步俱乐部");
        assertEquals(d.app.getString(R.string.has_joined), ShadowToast.getTextOfLatestToast());
        assertEquals("跑步俱乐部互动群", d.text("xunly_name_tv"));
        d.click("group_chat_rl");
        assertTrue(d.current() instanceof EaChatActivity);
        // The group chat is opened with the club's group id passed as the "userId" extra.
        assertEquals("club1", d.current().getIntent().getStringExtra("userId"));
        d.back().back();
        apply("羽毛球俱乐部");
        assertEquals(d.app.getString(R.string.wait_for_check), ShadowToast.getTextOfLatestToast());
        // The application note is kept on the user's club_users row.
        assertEquals("我也想参加", d.server.find("club_users", "apply", "我也想参加").get("apply").getAsString());
        d.back().back();
        assertTrue(d.current() instanceof CompanyClubActivity);
        assertEquals("1", d.text("num_tv"));
    }

    @Test public void adminPassesApplication() throws Exception {
        // Seeds a pending application with status "1" for user 10001 in club 2. Admin 10002 passes
        // it, which turns the status into "2", and the pending count shown drops from 1 to 0.
        d.server.table("club_users").add(com.google.gson.JsonParser.parseString("{\"club_id\":\"2\",\"user_id\":\"10001\",\"status\":\"1\"}").getAsJsonObject());
        d.prefs("userid=10002").open(CompanyClubActivity.class.getName(), "").click("all_RL").clickText("羽毛球俱乐部").click("num_tv");
        assertTrue(d.current() instanceof CompanyClubPersonActivity);
        assertTrue(d.screen().contains("跑步达人"));
        assertEquals(String.format(d.app.getString(R.string.apply_person_num), "1"), d.text("cygl_chid_tv"));
        // Opens member management, then the application row, then taps the pass button.
        d.click("GL_RL").click("RL_delete").clickText(d.app.getString(R.string.pass));
        assertEquals("2", d.server.find("club_users", "user_id", "10001").get("status").getAsString());
        d.back();
        assertEquals(String.format(d.app.getString(R.string.apply_person_num), "0"), d.text("cygl_chid_tv"));
    }

    @Test public void mealCheckinShowsInTheDay() throws Exception {
        d.prefs("userid=10002,uflag=1").open(CompanyClubActivity.class.getName(), "").click("all_RL").clickText("跑步俱乐部");
        // Chooses lunch as the meal and takes a picture from the album. The check-in is then
        // expected to show the lunch label in food_tv.
        d.click("sure_bt").dialogButton("lunch_RL").dialogButton("lunch_RL").clickText("所有图片").click("check_tv"); // storage and camera first
        assertEquals("饮食：午餐", d.text("food_tv"));
        // The BMI details request is held, its page left and the answer released late, and the
        // club page must still be the current screen.
        d.back().hold("v5/club/clubUserBMI").click("views_details").back().answer(); // the success dialog first
        assertTrue(d.current() instanceof DetaileClubActivity);
    }

    @Test public void mealCheckinWithoutCalorieRange() throws Exception {
        // Removing the user's height is expected to leave the check-in flow unchanged: the same
        // steps still produce the lunch label.
        d.server.find("users", "user_id", "10002").remove("height"); // diet/userCal refuses: no meal flags yet
        d.prefs("userid=10002,uflag=1").open(CompanyClubActivity.class.getName(), "").click("all_RL").clickText("跑步俱乐部");
        d.click("sure_bt").dialogButton("lunch_RL").dialogButton("lunch_RL").clickText("所有图片").click("check_tv");
        assertEquals("饮食：午餐", d.text("food_tv"));
    }

    @Test public void activityParticipants() throws Exception {
        // Seeds an activity of club 1, created by 10002, with start_time and end_time in Unix
        // seconds and the end after the start, plus 10002 as its only participant.
        d.server.table("club_activities").add(com.google.gson.JsonParser.parseString("{\"id\":\"1\",\"club_id\":\"1\",\"user_id\":\"10002\",\"activity_name\":\"夜跑\","
                + "\"des\":\"每周三夜跑\",\"place\":\"奥森公园\",\"cover_picture\":\"http://img.example/club/a1.jpg\",\"start_time\":\"1717200000\",\"end_time\":\"4102444800\"}").getAsJsonObject());
        d.server.table("club_activity_users").add(com.google.gson.JsonParser.parseString("{\"activity_id\":\"1\",\"user_id\":\"10002\"}").getAsJsonObject());
        d.prefs("userid=10002").open(DetaileClubEventActivtiy.class.getName(), "id=1").click("head_view_RL"); // below the screen-wide cover
        assertTrue(d.current() instanceof DetaileClubEventJoinActivtiy);
        // The participant's nickname shows in quotes in the screen dump.
        assertTrue(d.screen().contains("\"跑步达人\""));
    }

    /** The crop draws the picture: native graphics, as the start command runs. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) public void newActivityKeepsShownStartTime() throws Exception {
        // Opens the new-activity form for club 1 and fills in its name and description.
        d.prefs("userid=10002").open(CompanyClubEventNewActivity.class.getName(), "club_id=1").type("event_name", "晨跑").type("event_des", "每周六晨跑");
        // The first image tap gets past the permission prompt, the second picks from the album,
        // and the crop is then confirmed.
        d.click("image").clickText("从相册选择").click("image").clickText("从相册选择").click("menu_crop"); // storage first
        d.click("address_RL").type("name", "奥森公园").click("tv_sure");
        // The start time is picked and confirmed once. A second pick is then cancelled, so the
        // shown start time must stay at the confirmed value.
        d.click("start_time_RL").pick("id_city", "02").click("tv_confirm");
        d.click("start_time_RL").pick("id_city", "05").click("tv_cancel");
        String shown = d.text("event_start_time");
        d.click("end_time_RL").pick("id_city", "10").click("tv_confirm").click("setup_tv");
        // The stored start_time must equal DateUtils.getTime of the text still on screen, so the
        // cancelled pick must not reach what is sent.
        assertEquals(String.valueOf(DateUtils.getTime(shown)), d.server.find("club_activities", "activity_name", "晨跑").get("start_time").getAsString());
    }
}
