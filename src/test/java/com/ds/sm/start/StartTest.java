package com.ds.sm.start;

import com.ds.sm.MTabActivity;
import com.ds.sm.activity.login.LoginActivity;
import com.ds.sm.driver.Driver;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher routes a new user to the log-in screen; a phone log-in against the stand-in reaches the tabs; the language chosen there stays. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Driver d;

    @Before public void setUp() throws Exception {
        d = new Driver();
        d.open("com.ds.sm.activity.login.SplashActivity", "");
        assertTrue(d.current() instanceof LoginActivity);
        d.click("bt_card_update"); // the privacy notice
    }

    @After public void tearDown() { d.stop(); }

    @Test public void phoneLoginOpensTheTabsWithTheServersUser() throws Exception {
        d.type("phone_no_et", "13800000001").type("password_et", "123456").click("login_bt");
        assertTrue(d.current() instanceof MTabActivity);
        assertEquals("10001", SPUtils.get(d.app, "userid", "0"));
        // the profile that came back is what the app keeps
        assertEquals(d.server.user("10001").get("nickname").getAsString(), SPUtils.get(d.app, "nickname", ""));
    }

    @Test public void chosenChineseStaysAfterTheRestart() throws Exception {
        assertEquals("English", d.text("tv_value")); // the phone's language
        d.click("tv_value").click("tv_lang");
        assertTrue(d.current() instanceof LoginActivity);
        assertEquals("中文", d.text("tv_value"));
        assertEquals("登录", d.text("login_bt"));
    }

    @Test public void wrongPasswordIsRefusedAndStaysOnLogin() throws Exception {
        d.type("phone_no_et", "13800000001").type("password_et", "654321").click("login_bt");
        assertTrue(d.current() instanceof LoginActivity);
        assertEquals("0", SPUtils.get(d.app, "userid", "0"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
