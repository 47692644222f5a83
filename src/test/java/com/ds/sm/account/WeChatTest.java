// Log in with WeChat (a new WeChat account signs up into the first-login wizard, a known one reaches the tabs, a
// cancelled authorisation stays on the log-in screen), binding WeChat from the settings (and force-binding an account
// that another user holds), and sharing a post to WeChat, all through the WeChat app stand-in (Driver.wechat).
package com.ds.sm.account;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.login.LoginActivity;
import com.ds.sm.activity.login.MatrActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    final Driver d;

    /**
     * JUnit builds a new instance for each test method, so every test gets its own Driver, and
     * stop() ends it.
     */
    public WeChatTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * Leaves the WeChat authorisation waiting, so each caller finishes it with a "wechat ok" or
     * "wechat cancel" step.
     */
    Driver login() throws Exception {
        return d.open("com.ds.sm.activity.login.SplashActivity", "").click("bt_card_update").click("weChat_iv");
    }

    Driver settings(String me) throws Exception {
        d.server.app.addProperty("login_gold", "0");
        // Opens the tabs at item 3 for the given user in company 4, where head_setting leads to
        // the settings screen.
        d.prefs("userid=" + me + ",company_id=4").open(MTabActivity.class.getName(), "int:CurrentItem=3").click("head_setting");
        assertTrue(d.current() instanceof ShowActivity);
        // Returns the driver after the bind row is tapped, so the caller chains the authorisation
        // answer.
        return d.click("rl_mine_bind_wechat");
    }

    @Test
    public void newAccountSignsUpIntoTheWizard() throws Exception {
        // The id o_wx_new belongs to no user, and the server records it under unionid u_wx_new.
        login().run("wechat ok o_wx_new");
        assertTrue(d.current() instanceof MatrActivity);
        JsonObject u = d.server.find("users", "unionid", "u_wx_new");
        assertEquals("微信新朋友", u.get("nickname").getAsString());
        // A new WeChat user is created with is_first_login "1", which is why the wizard opens.
        assertEquals("1", u.get("is_first_login").getAsString());
        assertEquals(u.get("user_id").getAsString(), SPUtils.get(d.app, "userid", "0"));
    }

    @Test
    public void knownAccountReachesTheTabs() throws Exception {
        // The user count is taken beforehand to prove that a known account creates no new row.
        int users = d.server.table("users").size();
        login().run("wechat ok o_wx_10001");
        assertTrue(d.current() instanceof MTabActivity);
        assertEquals("10001", SPUtils.get(d.app, "userid", "0"));
        assertEquals(users, d.server.table("users").size());
    }

    @Test
    public void cancelledAuthorisationStaysOnLogin() throws Exception {
        login().run("wechat cancel");
        assertTrue(d.current() instanceof LoginActivity);
        assertNull(d.dialog());
        assertEquals("0", SPUtils.get(d.app, "userid", "0"));
        // With the authorisation cancelled, no token may have been stored at all.
        assertTrue(d.server.table("wx_tokens").isEmpty());
    }

    @Test
    public void bindFromSettings() throws Exception {
        settings("10002").run("wechat ok o_wx_new");
        // The bind writes both the unionid and the is_bind_weixin flag on user 10002.
        assertEquals("u_wx_new", d.server.user("10002").get("unionid").getAsString());
        assertEquals("1", d.server.user("10002").get("is_bind_weixin").getAsString());
        assertEquals(d.app.getString(R.string.binded), d.text("tv_fragment_mine_setting_bindwechat_status"));
    }

    @Test
    public void forceBindAnAccountAnotherUserHolds() throws Exception {
        // o_wx_10001 already belongs to user 10001, so the plain bind is refused and 10002 stays
        // unbound.
        settings("10002").run("wechat ok o_wx_10001");
        assertFalse(d.server.user("10002").has("unionid"));
        d.clickText("强制绑定").run("wechat ok");
        // The force-bind moves the unionid to 10002 and clears both the unionid and the bind flag
        // on 10001.
        assertEquals("u_wx_10001", d.server.user("10002").get("unionid").getAsString());
        assertFalse(d.server.user("10001").has("unionid"));
        assertEquals("0", d.server.user("10001").get("is_bind_weixin").getAsString());
        assertEquals(d.app.getString(R.string.binded), d.text("tv_fragment_mine_setting_bindwechat_status"));
    }

    @Test
    public void sharePost() throws Exception {
        // The post detail opens as user 10001, viewing post 1 by user 10002.
        d.prefs("userid=10001").open("com.ds.sm.activity.DetaileDynamicActivity", "friend_news_id=1,to_user_id=10002,is_praise=0,reply_num=0,TAG=newest");
        d.click("share_RL").click("weixin").run("wechat cancel");
        // A cancelled share must show no toast at all, neither success nor error.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The second share target, weixin_squre, succeeds and shows the share_sussces toast.
        d.click("share_RL").click("weixin_squre").run("wechat ok");
        assertEquals(d.app.getString(R.string.share_sussces), ShadowToast.getTextOfLatestToast());
    }
}
