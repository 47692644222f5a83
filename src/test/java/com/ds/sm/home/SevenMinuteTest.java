// H5 7-minute course: the home tab's rail opens a course with its actions and the caller's finishes; starting it
// adds the course to the caller's training and offers the video download; the last tile opens the description.
package com.ds.sm.home;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CourseDesActivity;
import com.ds.sm.activity.DetaileCourseActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SevenMinuteTest {
    final Driver d;

    public SevenMinuteTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void courseFromTheRail() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "");
        shadowOf(d.current()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((RecyclerView) d.view("sevenmin_recyclerview")).findViewHolderForAdapterPosition(0).itemView.performClick();
        d.settle();
        assertTrue(d.current() instanceof DetaileCourseActivity);
        assertEquals("1", d.current().getIntent().getStringExtra("ptrainer_quest_id"));
        assertEquals("我已完成0次", d.text("seven_num"));
        assertTrue(d.screen().contains("深蹲"));
        shadowOf(d.current()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        d.click("play_image");
        assertEquals(1, d.server.all("course_collects", "user_id", "10001").size());
        assertTrue(d.screen().contains("下载课程视频(5)"));
        d.dialogButton("取消");
        ((GridView) d.view("character_gv")).getChildAt(2).findViewById(R.id.actionRL).performClick();
        d.settle();
        assertTrue(d.current() instanceof CourseDesActivity);
        assertEquals("快速燃脂的七分钟训练", d.text("coures_des"));
    }
}
