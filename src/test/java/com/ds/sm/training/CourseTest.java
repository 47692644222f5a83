// New-style course, opened with the extras of the workout page's course card: summary and actions, join and leave
// "my training", a second join refused, the finishers list, an action's video (动作讲解) downloaded and paused; joined,
// downloaded and started at once, it follows its audio action by action to the finish card, and its GIF page in sight
// opens full screen. Playback (GIF/audio/video) is not decoded here.
package com.ds.sm.training;

import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.homepage.fragment.DetaileTrainningFragment;
import com.ds.sm.activity.homepage.fragment.GifsFullScreenActivity;
import com.ds.sm.activity.homepage.fragment.TrainVideoActivity;
import com.ds.sm.activity.homepage.fragment.VideoFullScreenAvtivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    final Driver d;

    public CourseTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    Driver open() throws Exception {
        return d.prefs("userid=10001").open(DetaileTrainningFragment.class.getName(), "title=晨间唤醒,join_num=10,finish_times=0,finish_day=0,"
                + "type=1,free=1,ptrainer_quest_id=101,collect_quest_id=0,cover=,is_collect=0,filesize=3M,video_size=5M,kaluli=45,plan_intro=唤醒身体");
    }

    boolean toast(String t) { return d.screen().contains("toast: " + t); }

    @Test
    public void joinAndLeaveMyTraining() throws Exception {
        open();
        assertEquals("2" + d.app.getString(R.string.action_num), d.text("action_num"));
        assertTrue(d.screen().contains("action_name TextView \"开合跳\""));
        d.click("ib_notification").clickText(d.app.getString(R.string.add_to_mytrain));
        assertTrue(toast(d.app.getString(R.string.add_success)));
        assertEquals("开始第1次训练", d.text("bottom_tv"));
        assertEquals("101", d.server.table("course_joins").get(0).get("train_plan_id").getAsString());
        d.click("ib_notification").clickText(d.app.getString(R.string.exit_train));
        assertTrue(toast(d.app.getString(R.string.success_exit)));
        assertTrue(d.server.table("course_joins").isEmpty());
    }

    @Test
    public void secondJoinRefusedAndFinishers() throws Exception {
        d.server.table("course_joins").add(JsonParser.parseString("{\"collect_quest_id\":\"1\",\"user_id\":\"10001\",\"train_plan_id\":\"101\"}").getAsJsonObject());
        open().click("ib_notification").clickText(d.app.getString(R.string.add_to_mytrain));
        assertTrue(toast("该课程已在我的训练中"));
        assertEquals("1", d.text("tv_completed"));
        d.click("rl_everyday_vitality_container");
        assertEquals("跑步达人", d.text("nickname_tv"));
    }

    @Test
    public void finishedThroughItsAudio() throws Exception {
        open().click("ib_notification").clickText(d.app.getString(R.string.add_to_mytrain));
        d.click("bottom_tv").click("bottom_tv").click("out_tv").clickText(d.app.getString(R.string.strat_train)); // storage asked first
        assertEquals("1/2", d.text("action_lenth"));
        d.idle(1000);
        assertEquals("2/2", d.text("action_lenth"));
        assertTrue(d.dialogs().isEmpty());
        d.idle(1000);
        assertEquals("1", d.text("finish_day_tv"));
        d.click("checkin_card").idle(1000);
        assertTrue(d.current() instanceof CheckinNewActivity);
    }

    @Test
    public void gifPageAndItsFullScreen() throws Exception {
        open().click("ib_notification").clickText(d.app.getString(R.string.add_to_mytrain));
        d.click("bottom_tv").click("bottom_tv").click("out_tv").clickText(d.app.getString(R.string.strat_train));
        d.swipe("pager").click("full_screen");
        assertTrue(d.current() instanceof GifsFullScreenActivity);
        for (File f : new File(AppDirConstants.CACHE_APP_TRAIN_DIR + "101_晨间唤醒").listFiles()) f.delete(); // the other tests download it anew
    }

    @Test
    public void actionVideo() throws Exception {
        open().clickText("动作讲解").clickText("动作讲解").dialogButton("out_tv"); // the first tap asks for storage
        assertTrue(d.current() instanceof TrainVideoActivity);
        assertEquals("开合跳", d.text("title_tv"));
        d.click("play_video_RL"); // the playing video pauses
        assertEquals(R.mipmap.train_video_play, shadowOf(((android.widget.ImageView) d.view("video_play")).getDrawable()).getCreatedFromResId());
    }

    /** A tap on the course's summary, above its shares, opens nothing. */
    @Test
    public void tapOnTheSummary() throws Exception {
        open().item("ptzlv_container", 2);
        assertTrue(d.current() instanceof DetaileTrainningFragment);
    }

    /** The course's actions failing to load: its menu opens nothing. */
    @Test
    public void menuBeforeTheActions() throws Exception {
        d.server.on("v5/plan/train_action_list_v5", r -> { throw new RuntimeException("down"); });
        open().click("ib_notification");
        assertTrue(d.current() instanceof DetaileTrainningFragment);
        assertTrue(d.dialogs().isEmpty());
    }

    /** An action's video opened full screen at its start plays there. */
    @Test
    public void actionVideoFullScreen() throws Exception {
        open().clickText("动作讲解").clickText("动作讲解").dialogButton("out_tv");
        d.click("video_finish");
        assertTrue(d.current() instanceof VideoFullScreenAvtivity);
        assertTrue(((android.widget.VideoView) d.view("sfv_video")).isPlaying());
    }
}
