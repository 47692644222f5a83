// The older generation's log-in: a tourist log-in reaches the goals screen; the goals chosen are saved and lead,
// through the pop-up, to the current tabs, which know the user; a WeChat log-in through the WeChat app (the seed's
// bound account) reaches the tabs as that user; after a WeChat log-in given up, the Mine page's banner binds WeChat to
// the account (not a log-in), and the page then shows no banner.
package com.ds.sm.legacy;

import com.ds.sm.MTabActivity;
import com.ds.sm.activity.SelectPurposeActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {
    final Driver d;

    public LegacyLoginTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void touristLoginThenGoals() throws Exception {
        d.open("com.ds.sm.activity.LoginActivity", "").click("tourist_login");
        assertTrue(d.current() instanceof SelectPurposeActivity);
        String id = (String) SPUtils.get(d.app, "userId", "0");
        JsonObject u = d.server.user(id);
        assertEquals("游客" + id, SPUtils.get(d.app, "nickname", ""));
        d.clickText("增肌").click("select_purpose_ok");
        assertEquals("1,2", u.get("purpose").getAsString());
        assertEquals("目标已保存，开始你的第一次训练吧！", d.text("confirm_message"));
        d.click("confirm_ok");
        assertTrue(d.current() instanceof MTabActivity);
        assertEquals("vip", SPUtils.get(d.app, "isvip", ""));
        // the current tabs know the tourist: their Mine tab shows the account the server keeps for that id
        d.back().clickText("我的");
        assertEquals("游客" + id, d.text("name"));
    }

    @Test
    public void wechatLoginThroughTheWeChatApp() throws Exception {
        d.open("com.ds.sm.activity.LoginActivity", "").click("wechat_login").run("wechat ok");
        assertTrue(d.current() instanceof MTabActivity);
        assertEquals("10001", SPUtils.get(d.app, "userId", "0"));
    }

    @Test
    public void bannerBindsAfterAWechatLoginGivenUp() throws Exception {
        d.open("com.ds.sm.activity.LoginActivity", "").click("wechat_login").run("wechat cancel");
        d.click("tourist_login");
        String id = (String) SPUtils.get(d.app, "userId", "0");
        d.open("com.ds.sm.MineUpdataActivity", "").clickText("绑定微信，数据不丢失").run("wechat ok o_wx_new");
        assertEquals(id, SPUtils.get(d.app, "userId", "0"));
        assertEquals("u_wx_new", d.server.user(id).get("unionid").getAsString());
        d.open("com.ds.sm.MineUpdataActivity", "");
        assertFalse(d.screen().contains("绑定微信，数据不丢失"));
    }
}
