// The older generation's "Mine" pages: a profile edit saved (on the server, in the user v5 reads too) and shown
// again; settings (from Mine): the account, and log-out back to the older log-in screen.
package com.ds.sm.legacy;

import android.widget.NumberPicker;

import com.ds.sm.MineActiity;
import com.ds.sm.activity.LoginActivity;
import com.ds.sm.activity.SetPersonalInformationActivity;
import com.ds.sm.activity.SettingActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.wechatpay.MyCountActivity;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyMineTest {
    /**
     * Each test gets its own Driver with prefs seeding user 10001 as a 175 cm, 70 kg male profile,
     * so the edit screen has known values to start from.
     */
    final Driver d;

    public LegacyMineTest() throws Exception { d = new Driver(); d.prefs("userId=10001,nickname=体验用户,height=175,weight=70,sex=1"); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void profileEditSavedAndShown() throws Exception {
        // The edit screen starts from the seeded height, so it shows 175cm before anything
        // changes.
        d.open("com.ds.sm.MineActiity", "").click("head_view");
        assertTrue(d.current() instanceof SetPersonalInformationActivity);
        assertEquals("175cm", d.text("edit_uesr_height1"));
        // Tapping linear_height opens the picker; setting picker_number to 180 and confirming with
        // picker_ok replaces the seeded 175, and header_tv_flag saves and returns to the Mine
        // screen.
        d.type("edit_uesr_name", "晨跑达人").click("linear_height");
        ((NumberPicker) d.view("picker_number")).setValue(180);
        d.click("picker_ok").click("header_tv_flag");
        assertTrue(d.current() instanceof MineActiity);
        assertEquals("晨跑达人", d.text("tv_setting_nick"));
        // The test checks the server's record through userInfoOf, not just the screen, so it
        // proves the edit was sent and not only shown.
        JsonObject u = d.server.userInfoOf(d.server.user("10001"));
        assertEquals("晨跑达人", u.get("nickname").getAsString());
        assertEquals("180", u.get("height").getAsString());
        // the sex shown (male) is the one saved
        assertEquals("1", u.get("gender").getAsString());
        // Reopening the editor shows 180cm rather than the seeded 175cm, so the saved values are
        // what gets loaded back.
        d.click("head_view");
        assertEquals("180cm", d.text("edit_uesr_height1"));
        assertEquals("晨跑达人", d.text("edit_uesr_name"));
    }

    @Test
    public void settingsAccountThenLogOut() throws Exception {
        d.open("com.ds.sm.MineActiity", "").click("rl_my_setting");
        assertTrue(d.current() instanceof SettingActivity);
        d.click("rl_my_account");
        assertTrue(d.current() instanceof MyCountActivity);
        assertEquals("余额 50.00 元", d.text("tv_money"));
        // back() returns from the account screen to settings, and log-out only leads to the login
        // screen after confirm_ok is pressed.
        d.back().click("rl_logout").click("confirm_ok");
        assertTrue(d.current() instanceof LoginActivity);
        // The default passed to SPUtils.get is "0", so this passes when the stored id is gone or
        // has been reset to "0" by log-out.
        assertEquals("0", SPUtils.get(d.app, "userId", "0"));
    }
}
