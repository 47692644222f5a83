// My training and the add-training catalogue (fragments hosted by the app's ShowActivity, which nothing opens
// with them now): the current plan card and my courses, leaving a course down to the empty state; the catalogue's
// categories, a course opening its detail, a plan category opening the plan chooser.
package com.ds.sm.training;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.homepage.HomePageTrainPlanActivity;
import com.ds.sm.activity.homepage.fragment.DetaileTrainningFragment;
import com.ds.sm.activity.homepage.fragment.HomePageAddTrainingFragment;
import com.ds.sm.activity.homepage.fragment.HomePageMyTrainingFragment;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTrainingTest {
    final Driver d;

    public MyTrainingTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    void show(Class<?> fragment, String id) throws Exception {
        Bundle b = new Bundle();
        b.putString("id", id);
        d.prefs("userid=10001").open(new Intent(d.app, ShowActivity.class).putExtra("title", "训练").putExtra("classname", fragment).putExtra("bundle", b));
    }

    @Test
    public void myPlanAndCoursesThenLeave() throws Exception {
        d.server.table("user_plans").add(JsonParser.parseString("{\"train_user_plan_id\":\"7\",\"user_id\":\"10001\",\"train_plan_id\":\"1\",\"start\":\""
                + LocalDate.now() + "\",\"status\":\"0\",\"finished\":[]}").getAsJsonObject());
        d.server.table("course_joins").add(JsonParser.parseString("{\"collect_quest_id\":\"1\",\"user_id\":\"10001\",\"train_plan_id\":\"101\"}").getAsJsonObject());
        show(HomePageMyTrainingFragment.class, "0");
        assertEquals("三天燃脂入门", d.text("train_name_tv"));
        assertEquals("完成 0%", d.text("train_compelte_tv"));
        assertEquals("晨间唤醒", d.text("plan_name"));
        d.swipe("sll_main").click("out_RL[2]"); // the course row's (swiped into sight), not the plan card's of the same id
        assertTrue(d.screen().contains("toast: " + d.app.getString(R.string.success_exit)));
        assertTrue(d.server.table("course_joins").isEmpty());
        assertEquals(View.VISIBLE, d.view("null_iv").getVisibility());
    }

    @Test
    public void catalogueOpensCourseAndPlanChooser() throws Exception {
        show(HomePageAddTrainingFragment.class, "0");
        assertTrue(d.screen().contains("plan_name AppCompatTextView \"新版课程\""));
        d.click("trainplan_iv");
        assertTrue(d.current() instanceof DetaileTrainningFragment);
        assertEquals("晨间唤醒", d.text("tv_nick"));
        d.back();
        d.clickText("训练计划");
        d.click("trainplan_iv");
        assertTrue(d.current() instanceof HomePageTrainPlanActivity);
        assertTrue(d.screen().contains("\"三天燃脂入门\""));
    }

    /** The current plan failing to load: the page's spinner stops. */
    @Test
    public void currentPlanFailing() throws Exception {
        d.server.on("v5/plan/userCurrentTrainPlan", r -> { throw new RuntimeException("down"); });
        show(HomePageMyTrainingFragment.class, "0");
        assertFalse(d.spinning());
    }
}
