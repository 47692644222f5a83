// 7-minute course: the home tab's rail asks for storage, then opens a course with its actions and the caller's
// finishes; starting it adds the course to the caller's training and offers the video download; the last tile opens
// the description. A finished course's card opens its check-in, whose publishing keeps the finish.
package com.ds.sm.home;

import android.widget.GridView;
import android.widget.VideoView;

import com.ds.sm.AppDirConstants;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.CourseDesActivity;
import com.ds.sm.activity.DetaileCourseActivity;
import com.ds.sm.dialog.CheckCouresDialog;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SevenMinuteTest {
    final Driver d;

    public SevenMinuteTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    Driver course() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "").clickText("七分钟燃脂");
        assertEquals(d.app.getString(R.string.request_permission_success_tips), ShadowToast.getTextOfLatestToast());
        return d.clickText("七分钟燃脂");
    }

    @Test
    public void courseFromTheRail() throws Exception {
        course();
        assertTrue(d.current() instanceof DetaileCourseActivity);
        assertEquals("1", d.current().getIntent().getStringExtra("ptrainer_quest_id"));
        assertEquals("我已完成0次", d.text("seven_num"));
        assertTrue(d.screen().contains("深蹲"));
        d.click("play_image");
        assertEquals(1, d.server.all("course_collects", "user_id", "10001").size());
        assertTrue(d.screen().contains("下载课程视频(5)"));
        d.dialogButton("取消");
        ((GridView) d.view("character_gv")).getChildAt(2).findViewById(R.id.actionRL).performClick();
        d.settle();
        assertTrue(d.current() instanceof CourseDesActivity);
        assertEquals("快速燃脂的七分钟训练", d.text("coures_des"));
    }

    /** The course downloaded and played to its end, clip by clip from the first action's after the intro, then the finish
     *  card's check-in. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // the finish card is captured as on the screen
    public void finishedCourseIsCheckedIn() throws Exception {
        course().click("play_image").clickText("下载").idle(3000); // the intro, then the first action's clip
        assertTrue(shadowOf((VideoView) d.view("video_view")).getVideoPath().endsWith("/jump.mp4"));
        d.idle(3000).idle(3000); // the course's clips
        assertTrue(d.dialog() instanceof CheckCouresDialog);
        d.click("checkin_card").idle(1000);
        assertTrue(d.current() instanceof CheckinNewActivity);
        assertEquals("第1次打卡", d.text("sport_number"));
        d.click("check_tv");
        assertEquals(1, d.server.all("course_finishes", "user_id", "10001").size());
        assertTrue(d.current() instanceof DetaileCourseActivity);
        java.util.List<com.google.gson.JsonObject> posts = d.server.all("posts", "user_id", "10001");
        assertEquals("1", posts.get(posts.size() - 1).get("sport_id").getAsString());
    }

    /** The next clip, then the previous one: the first clip plays again. */
    @Test
    public void previousClipFromTheSecond() throws Exception {
        course().click("play_image").clickText("下载").idle(3000).click("right").click("left");
        assertTrue(shadowOf((VideoView) d.view("video_view")).getVideoPath().endsWith("/jump.mp4"));
        for (File f : new File(AppDirConstants.CACHE_APP_VIDEO_DIR).listFiles()) f.delete(); // the other tests download it anew
    }
}
