// Company gym: claim a membership card, then check in with the gym's code (a wrong code and a second check-in
// the same day are refused); an expired card cannot check in. A course is booked (a full one is refused) and the
// card lists it; the gym's home shows its members' gym posts.
package com.ds.sm.company;

import android.Manifest;

import com.ds.sm.R;
import com.ds.sm.activity.FitnessCaptureActivity;
import com.ds.sm.activity.company.FitnessCenterOpenActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test method gets a fresh instance and Driver.
 */
@RunWith(RobolectricTestRunner.class)
public class GymTest {
    final Driver d;

    /**
     * CAMERA is granted up front because check-in opens the capture screen.
     */
    public GymTest() throws Exception { d = new Driver(); shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA); }

    @After public void stop() { d.stop(); }

    /**
     * Taps check-in, expects the capture screen, and enters the code by hand in code_et instead of
     * scanning it.
     */
    void scan(String code) throws Exception {
        d.click("checkin_tv");
        assertTrue(d.current() instanceof FitnessCaptureActivity);
        d.type("code_et", code).click("sure_bt");
    }

    @Test public void claimCardAndCheckIn() throws Exception {
        d.prefs("userid=10001").open(FitnessCenterOpenActivity.class.getName(), "");
        // Without a card the button offers to claim one. After the claim it offers check-in
        // instead.
        assertEquals(d.app.getString(R.string.get_card), d.text("checkin_tv"));
        d.click("checkin_tv");
        assertEquals("领卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(d.app.getString(R.string.check), d.text("checkin_tv"));
        scan("WRONG");
        assertEquals("无效的签到码", ShadowToast.getTextOfLatestToast());
        // The right code checks in, and today's count becomes 1.
        scan("GYM-4-2024");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", d.text("today_num"));
        // Reopening the page and checking in again on the same day is refused.
        d.open(FitnessCenterOpenActivity.class.getName(), "");
        scan("GYM-4-2024");
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test public void bookCourseThenCardListsIt() throws Exception {
        // Seeds a card for user 10001 at gym company 4. Its yyyyMMdd end value is expected on the
        // card page in yyyy-MM-dd form, as checked at the end of this test.
        JsonObject c = new JsonObject();
        c.addProperty("company_id", "4");
        c.addProperty("user_id", "10001");
        c.addProperty("end", "20991231");
        d.server.table("gym_cards").add(c);
        // A post by user 10002 is stamped with the server's current time, and the gym's home is
        // expected to list it, which the assertion on the quoted post text checks.
        JsonObject p = JsonParser.parseString("{user_friend_news_id: '9', user_id: '10002', sport_id: '20', content: '57uD6IW/5pel', add_time: '"
                + StubServer.now() + "', image_list: [{zheng_url: '', pic_height: '100'}]}").getAsJsonObject();
        d.server.table("posts").add(p);
        d.prefs("userid=10001").open(FitnessCenterOpenActivity.class.getName(), "");
        assertTrue(d.screen().contains("\"练腿日\"")); // the gym's posts
        d.click("coures_all_tv").clickText("动感单车 | 王教练");
        assertEquals(d.app.getString(R.string.order_immediate), d.text("tv_fragment_course_detail_order"));
        d.click("tv_fragment_course_detail_order").dialogButton(d.app.getString(R.string.sure));
        assertEquals(d.app.getString(R.string.order_success), ShadowToast.getTextOfLatestToast());
        assertEquals(d.app.getString(R.string.order_cancel), d.text("tv_fragment_course_detail_order"));
        // After the booking, the course's booked count reads 1 and the button switches to cancel.
        assertEquals("1", d.text("tv_fragment_course_detail_order_person"));
        // A booking of the second course is refused with the order_person_full toast.
        d.back().clickText("普拉提 | 李教练").click("tv_fragment_course_detail_order").dialogButton(d.app.getString(R.string.sure));
        assertEquals(d.app.getString(R.string.order_person_full), ShadowToast.getTextOfLatestToast());
        d.back().back().click("checkin_card_tv");
        // The card page lists the booked course with its price of 10 fitness coins.
        assertTrue(d.screen().contains("动感单车 | 王教练 | 10" + d.app.getString(R.string.fitness_coin)));
        assertEquals("2099-12-31", d.text("date_tv").replace(d.app.getString(R.string.valid_date), "").trim());
    }

    @Test public void expiredCardRefused() throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("company_id", "4");
        c.addProperty("user_id", "10001");
        // A card whose end value lies in the past makes the first tap on checkin_tv show the
        // overdue toast instead of claiming or checking in.
        c.addProperty("end", "20240101");
        d.server.table("gym_cards").add(c);
        d.prefs("userid=10001").open(FitnessCenterOpenActivity.class.getName(), "").click("checkin_tv");
        assertEquals(d.app.getString(R.string.fitnesscenteropenactivity_card_overdue_tips), ShadowToast.getTextOfLatestToast());
    }
}
