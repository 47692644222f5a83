// Desk workout: the home tab's workout card asks for storage, then opens the first plan with its video facts,
// finishers and the recommended courses, one of which opens with its actions; its video downloads (after the mobile-data question) and plays
// to its end, and the finish card's check-in is published, rewarded with the plan's vigour, counted and listed; in the full list a locked plan only shows a toast.
package com.ds.sm.home;

import android.support.v7.widget.RecyclerView;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.homepage.fragment.DetaileTrainningFragment;
import com.ds.sm.activity.homepage.fragment530.DetailWorkoutActivity;
import com.ds.sm.activity.homepage.fragment530.WorkoutVideoPlay;
import com.ds.sm.AppDirConstants;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeskWorkoutTest {
    final Driver d;

    public DeskWorkoutTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    Driver home() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        return d.prefs("userid=10001").open(MTabActivity.class.getName(), "");
    }

    @Test
    public void cardOpensThePlan() throws Exception {
        MessagesTest.add(d, "station_finishes", "station_plan_id", "1", "user_id", "10002", "finish_day", "2024-06-01");
        home().click("workout_image_bg");
        assertEquals(d.app.getString(R.string.request_permission_success_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MTabActivity);
        d.click("workout_image_bg");
        assertTrue(d.current() instanceof DetailWorkoutActivity);
        assertEquals("1", d.current().getIntent().getStringExtra("id"));
        assertEquals("5", d.text("time_tv"));
        assertEquals("25", d.text("cal_tv"));
        assertEquals("1", d.text("tv_completed"));
        assertEquals(1, ((RecyclerView) d.view("recommend_recyclerview")).getAdapter().getItemCount());
        d.click("layout");
        assertTrue(d.current() instanceof DetaileTrainningFragment);
        assertEquals("2个动作", d.text("action_num"));
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // the finish card is captured as on the screen
    public void videoPlaysToItsEndAndIsCheckedIn() throws Exception {
        d.prefs("userid=10001").open(DetailWorkoutActivity.class.getName(), "id=1,plan_name=工位肩颈放松");
        d.click("play_image").click("play_image").click("out_tv");
        assertTrue(d.current() instanceof WorkoutVideoPlay);
        assertTrue(new File(AppDirConstants.CACHE_APP_WORKOUR_DIR + "1/station1.mp4").length() > 0);
        d.idle(2000).click("checkin_card").idle(1000);
        assertTrue(d.current() instanceof CheckinNewActivity);
        d.click("check_tv");
        assertEquals(1, d.server.all("station_finishes", "user_id", "10001").size());
        assertTrue(d.current() instanceof DetailWorkoutActivity);
        assertTrue(d.dialog() instanceof CheckSuccessDialog1);
        assertEquals("+2", d.text("vigor_tv")); // the plan's own vigour and gold
        assertEquals("+1", d.text("point_tv"));
        assertEquals("1", d.text("tv_completed"));
        assertEquals(1, ((android.widget.ListView) d.view("lisview")).getAdapter().getCount()); // the check-in listed under the plan
    }

    @Test
    public void lockedPlanOnlyToasts() throws Exception {
        home().click("workout_all_RL");
        assertTrue(d.current() instanceof ShowActivity);
        d.clickText("工位腰背舒展");
        assertEquals("工位健身企业客户，才可以使用此同步课程", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof ShowActivity);
    }

    /** The plan failing to load, a tap on play (the download confirmed) does nothing instead of crashing. */
    @Test
    public void playBeforeThePlanLoads() throws Exception {
        d.server.on("v5/plan/stationPlanInfo", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(DetailWorkoutActivity.class.getName(), "id=1,plan_name=工位肩颈放松");
        d.click("play_image").click("play_image").click("out_tv");
        assertTrue(d.current() instanceof DetailWorkoutActivity);
    }

    /** The video's download failing, back leaves the plan instead of asking to cancel a download. */
    @Test
    public void failedDownloadLetsBackLeave() throws Exception {
        d.server.on("video/station1.mp4", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(DetailWorkoutActivity.class.getName(), "id=1,plan_name=工位肩颈放松");
        android.app.Activity plan = d.current();
        d.click("play_image").click("play_image").click("out_tv").back();
        assertTrue(plan.isFinishing());
    }

    /** The finishers' list failing to load stops its spinner. */
    @Test
    public void failedFinishersStopTheSpinner() throws Exception {
        d.server.on("v5/plan/userPlanFinishList", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(DetailWorkoutActivity.class.getName(), "id=1,plan_name=工位肩颈放松");
        d.click("rl_everyday_vitality_container");
        assertTrue(d.current() instanceof ShowActivity);
        assertFalse(d.spinning());
    }
}
