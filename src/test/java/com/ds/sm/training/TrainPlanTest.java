// Training plan: Mine > plans > add: choose a type and a plan, start today, mark an action done; give up, then
// evaluate, then open and remove it from the history; a second plan while one runs is refused; an empty history; a plan
// just started is shared by a user who uploaded no picture (the card waits for the avatar: the server's default one);
// a failed action's progress ends with a message, and one answered after its screen is left is taken quietly; the plan
// list leaves the event bus with its screen.
package com.ds.sm.training;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RatingBar;

import com.ds.sm.activity.homepage.DetaileTrainPlanActivtiy;
import com.ds.sm.activity.homepage.HomePageTrainPlanActivity;
import com.ds.sm.activity.homepage.ShareTrainPlanActivtiy;
import com.ds.sm.activity.mine.MinePlanActivity;
import com.ds.sm.dialog.DetaileTrainPlanDialog;
import com.ds.sm.dialog.EvaluateTrainDialog;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.dialog.TrainPlanDialog;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tests here change d.server's tables. running() seeds a plan so a test can start mid-plan, and
 * plan() reads back the first plan row.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainPlanTest {
    final Driver d;

    public TrainPlanTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * Returns the first user_plans row. Every test that calls this has exactly one plan row on the
     * server.
     */
    JsonObject plan() { return d.server.table("user_plans").get(0); }

    /** A running plan 1 of user 10001 that started today. */
    void running() {
        // Status "0" with an empty finished array marks a plan with nothing done yet; a start of
        // today makes today its first day.
        JsonObject u = new JsonObject();
        u.addProperty("train_user_plan_id", "7");
        u.addProperty("user_id", "10001");
        u.addProperty("train_plan_id", "1");
        u.addProperty("start", LocalDate.now().toString());
        u.addProperty("status", "0");
        u.add("finished", new JsonArray());
        d.server.table("user_plans").add(u);
    }

    /** The plan's pictures not listed (the server failing): the download that 开始训练 offers ends nothing. */
    @Test
    public void downloadOfferedBeforeThePicturesAreListed() throws Exception {
        running();
        // Listing the plan's pictures fails, so the download offered after two taps on start has
        // nothing to fetch, and the detail screen stays.
        d.server.on("v5/plan/train_gifs", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(DetaileTrainPlanActivtiy.class.getName(), "train_user_plan_id=7,train_plan_id=1");
        d.click("start_train_tv").click("start_train_tv").clickText(d.app.getString(com.ds.sm.R.string.download1));
        assertTrue(d.current() instanceof DetaileTrainPlanActivtiy);
    }

    /** One picture failing to download, the others are still fetched and the download ends. */
    @Test
    public void failedPictureDownloadGoesOnToTheNext() throws Exception {
        running();
        // Only this one picture's request throws. idle(1000) lets the other downloads run, and the
        // latest toast is still download_finish.
        d.server.on("train/jumping_jack.gif", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(DetaileTrainPlanActivtiy.class.getName(), "train_user_plan_id=7,train_plan_id=1");
        d.click("start_train_tv").click("start_train_tv").clickText(d.app.getString(com.ds.sm.R.string.download1)).idle(1000);
        assertEquals(d.app.getString(com.ds.sm.R.string.download_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosePlanStartTodayAndFinishAnAction() throws Exception {
        // With old_train=1 and no plan yet, both the add button and the empty image show.
        d.prefs("userid=10001,old_train=1").open(MinePlanActivity.class.getName(), "");
        assertEquals(View.VISIBLE, d.view("add_train").getVisibility());
        assertEquals(View.VISIBLE, d.view("null_iv").getVisibility());
        d.click("add_train");
        assertTrue(d.current() instanceof HomePageTrainPlanActivity);
        // The plan chooser opens with a TrainPlanDialog, which dialog_Rl closes.
        assertTrue(d.dialog() instanceof TrainPlanDialog);
        d.dialogButton("dialog_Rl");
        d.clickText("减脂塑形").click("next_text");
        d.clickText("三天燃脂入门").click("next_text");
        d.clickText(d.app.getString(com.ds.sm.R.string.today_start));
        assertEquals("三天燃脂入门", d.text("plan_name"));
        // A three-day plan started today spans today to today plus two days: one started on the
        // 1st ends on the 3rd.
        assertEquals(LocalDate.now() + " ~ " + LocalDate.now().plusDays(2), d.text("plan_intro"));
        d.dialogButton("finish_tv");
        assertTrue(d.current() instanceof DetaileTrainPlanActivtiy);
        // The new plan reads day 1 of 3. The short idle lets its action list appear.
        assertEquals("第1天 / 共3天", d.text("train_des_tv"));
        assertTrue(d.idle(100).screen().contains("action_name AppCompatTextView \"开合跳\""));
        // Marking the first action done stores "1:1" in finished and raises vigor to 2. The
        // completion reads 25% afterwards.
        d.click("finish_RL");
        assertTrue(d.screen().contains("获得2活力值"));
        assertEquals("[\"1:1\"]", plan().get("finished").toString());
        assertEquals("2", d.server.user("10001").get("vigor").getAsString());
        assertEquals("完成 25%", d.text("train_compelte_tv"));
    }

    @Test
    public void planSharedByAUserWithoutAPicture() throws Exception {
        // Logs in from the splash screen with the second phone number, passing the privacy notice
        // and skipping the next step.
        d.open("com.ds.sm.activity.login.SplashActivity", "");
        d.click("bt_card_update").type("phone_no_et", "13800000002").type("password_et", "123456").click("login_bt").click("skip_text");
        d.open(MinePlanActivity.class.getName(), "").click("add_train").dialogButton("dialog_Rl");
        d.clickText("减脂塑形").click("next_text").clickText("三天燃脂入门").click("next_text");
        // After starting today, the share button in the dialog opens the share card screen.
        d.clickText(d.app.getString(com.ds.sm.R.string.today_start)).dialogButton("share_friends_tv");
        assertTrue(d.current() instanceof ShareTrainPlanActivtiy);
        d.click("share_tv").click("share_tv"); // storage for the feed's copy first
        assertTrue(d.dialog() instanceof ShareDialog);
    }

    @Test
    public void giveUpThenEvaluate() throws Exception {
        running();
        d.prefs("userid=10001").open(MinePlanActivity.class.getName(), "");
        assertEquals("三天燃脂入门", d.text("train_name_tv"));
        d.click("train_RL").click("ib_notification");
        // Giving up is confirmed with out_tv. It sets status 2 and shows the plan dialog, whose
        // share button leads to the evaluate dialog.
        d.clickText(d.app.getString(com.ds.sm.R.string.giveup_train_plan));
        d.dialogButton("out_tv");
        assertEquals("2", plan().get("status").getAsString());
        assertTrue(d.dialog() instanceof DetaileTrainPlanDialog);
        d.dialogButton("share_bt");
        assertTrue(d.dialog() instanceof EvaluateTrainDialog);
        d.dialogButton("start_train_tv");
        assertTrue(d.screen().contains(d.app.getString(com.ds.sm.R.string.training_program)));
        // Effect 2, ease 1, four stars and a text are submitted. The plan's status becomes 3 and
        // evaluate_star becomes 4.
        d.dialogButton("effect_2").dialogButton("easy_1");
        ((RatingBar) d.view("ratingBar")).setRating(4);
        d.type("content_tv", "很有效").dialogButton("start_train_tv");
        assertEquals("3", plan().get("status").getAsString());
        assertEquals("4", plan().get("evaluate_star").getAsString());
        assertTrue(d.screen().contains(d.app.getString(com.ds.sm.R.string.tran_commented)));
        // Back on Mine plans, the add button shows again and the ended plan stays in the history
        // at 0%.
        d.dialogButton("share_bt").back();
        assertTrue(d.current() instanceof MinePlanActivity);
        assertEquals(View.VISIBLE, d.view("add_train").getVisibility());
        assertEquals("0%", d.text("compelte_tv"));
        // Opening the history entry passes train_user_plan_id 7 to the detail screen, which shows
        // the plan dialog again.
        d.click("train_layout");
        assertTrue(d.current() instanceof DetaileTrainPlanActivtiy);
        assertEquals("7", d.current().getIntent().getStringExtra("train_user_plan_id"));
        assertTrue(d.dialog() instanceof DetaileTrainPlanDialog);
        // After the dialog closes, a swipe on the entry reveals the remove option, and removing it
        // deletes the server row.
        d.dialogButton("share_bt").back().swipe("train_layout").click("layout_liner").clickText(d.app.getString(com.ds.sm.R.string.remove));
        assertTrue(d.server.table("user_plans").isEmpty());
    }

    @Test
    public void secondPlanWhileOneRunsIsRefused() throws Exception {
        running();
        // Plan 1 is running, so choosing 五天上肢力量 in category 2 to start tomorrow is refused with a
        // toast, and the server keeps its one plan row.
        d.prefs("userid=10001,old_train=0").open(HomePageTrainPlanActivity.class.getName(), "id=2,title=增肌力量,TAG=addtrain");
        d.clickText("五天上肢力量").click("next_text");
        d.clickText(d.app.getString(com.ds.sm.R.string.tomorrow_start));
        assertTrue(d.screen().contains("toast: 你已有进行中的训练计划，请先放弃当前计划"));
        assertEquals(1, d.server.table("user_plans").size());
    }

    /** The history failing to load: the loading spinner ends. */
    @Test
    public void historyFailureEndsTheSpinner() throws Exception {
        // The history request fails; only the spinner's end is checked.
        d.server.on("v5/plan/userTrainPlanHistory", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(MinePlanActivity.class.getName(), "");
        assertFalse(d.spinning());
    }

    /** Marking an action done while the server fails: the progress ends and says so. */
    @Test
    public void failedActionEndsTheProgress() throws Exception {
        running();
        d.server.on("v5/plan/finishTrainAction", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(DetaileTrainPlanActivtiy.class.getName(), "train_user_plan_id=7,train_plan_id=1");
        d.click("finish_RL");
        // The progress dialog is gone, and the data_error toast shows.
        assertFalse(d.dialog() instanceof ProgressDialog);
        assertEquals(d.app.getString(com.ds.sm.R.string.data_error), ShadowToast.getTextOfLatestToast());
    }

    /** A done action answered after its screen is left is taken quietly. */
    @Test
    public void actionLeftBeforeItsAnswer() throws Exception {
        running();
        d.prefs("userid=10001").open(DetaileTrainPlanActivtiy.class.getName(), "train_user_plan_id=7,train_plan_id=1");
        // hold keeps the finish request unanswered while two backs leave the detail screen. answer
        // then delivers it, and the server still records the finished action.
        d.hold("v5/plan/finishTrainAction").click("finish_RL").back().back().answer();
        assertTrue(d.server.find("user_plans", "train_user_plan_id", "7").getAsJsonArray("finished").size() > 0);
    }

    @Test
    public void planListLeavesTheBusWithItsScreen() throws Exception {
        d.prefs("userid=10001,old_train=0").open(HomePageTrainPlanActivity.class.getName(), "id=2,title=增肌力量,TAG=addtrain");
        // Reads the private trainContentCard field by reflection, so the card object can be
        // checked against the default EventBus after the screen is left.
        java.lang.reflect.Field f = HomePageTrainPlanActivity.class.getDeclaredField("trainContentCard");
        f.setAccessible(true);
        Object card = f.get(d.current());
        d.back();
        assertFalse(EventBus.getDefault().isRegistered(card));
    }
}
