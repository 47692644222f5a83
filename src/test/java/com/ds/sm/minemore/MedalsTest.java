// Medals: the user's medals of all there are, the categories as tabs, a category's medals, a held medal's dialog
// with the date it was won and a share button that offers its picture; a medal not yet won says so without one.
package com.ds.sm.minemore;

import android.view.View;

import com.ds.sm.R;
import com.ds.sm.activity.mine.MineMedalsActivity;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MedalsTest {
    final Driver d;

    public MedalsTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void heldAndMissingMedals() throws Exception {
        MineMore.mineTab(d).click("test_rl");
        assertTrue(d.current() instanceof MineMedalsActivity);
        assertEquals("1 / 5", d.text("user_medal"));
        assertTrue(d.screen().contains("\"运动勋章\"") && d.screen().contains("\"社交勋章\""));
        MineMore.medal(d, "健走达人");
        assertEquals("健走达人", d.text("medal_name"));
        assertEquals("2024.05.20 " + d.app.getString(R.string.achieve_success), d.text("time_tv"));
        assertEquals(View.VISIBLE, d.view("button_tv").getVisibility());
        d.click("dissmiss_RL");
        MineMore.medal(d, "跑步新星");
        assertEquals("跑步新星", d.text("medal_name"));
        assertEquals(d.app.getString(R.string.achieve_noget), d.text("time_tv"));
        d.click("dissmiss_RL");
        MineMore.medal(d, "健走达人");
        d.click("button_tv");
        assertTrue(d.dialog() instanceof ShareDialog);
    }
}
