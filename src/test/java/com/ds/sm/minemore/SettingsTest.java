// Settings: unbind the phone (a user bound to WeChat), bind another one with an SMS code (a number that another
// account holds is answered -2 and force-bound after the app asks; a wrong code is refused), switch the language (the app restarts through the splash, in English), open the privacy page (no share button), read the FAQ, log out (to the login screen); clear cached trainings.
package com.ds.sm.minemore;

import android.Manifest;

import com.ds.sm.AppDirConstants;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.challenge.DetaileCustomActivtiy;
import com.ds.sm.activity.login.LoginActivity;
import com.ds.sm.activity.mine.MineBindPhoneActivity;
import com.ds.sm.driver.Driver;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final Driver d;

    public SettingsTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * Opens settings from the Mine tab's header gear and checks that it landed on the host
     * activity. It returns the driver so calls can chain.
     */
    Driver settings() throws Exception {
        MineMore.mineTab(d).click("head_setting");
        assertTrue(d.current() instanceof ShowActivity);
        return d;
    }

    /**
     * Reads the user's phone from the server record and gives an empty string when the field is
     * absent, so an unbound phone compares as empty.
     */
    String phone() { return d.server.user("10001").has("phone") ? d.server.user("10001").get("phone").getAsString() : ""; }

    @Test
    public void unbindThenBindAnotherPhone() throws Exception {
        // The seed user is bound to WeChat, so the phone row offers to unbind and the unbind is
        // allowed.
        settings();
        assertEquals(d.app.getString(R.string.unbind), d.text("tv_fragment_mine_setting_bindphone_status"));
        d.click("rl_mine_bind_phone").clickText(d.app.getString(R.string.unbind));
        assertEquals(d.app.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        // The server drops the phone field, so phone() falls back to empty.
        assertEquals("", phone());
        d.click("rl_mine_bind_phone");
        assertTrue(d.current() instanceof MineBindPhoneActivity);
        d.type("phone_no_et", "13800000009").click("code_tv");
        // The code is read from the SMS the server recorded for that number, so the test needs no
        // fixed code.
        String code = d.server.find("sms", "to", "13800000009").get("code").getAsString();
        d.type("code_et", code).type("password_et", "654321").click("register_bt");
        assertTrue(d.current() instanceof ShowActivity);
        assertEquals("13800000009", phone());
        assertEquals(d.app.getString(R.string.unbind), d.text("tv_fragment_mine_setting_bindphone_status"));
    }

    /** Another account's phone: answer -2, the app asks, and its force-bind moves the number here; a wrong code is refused first. */
    @Test
    public void forceBindAnotherAccountsPhone() throws Exception {
        // With no phone on the account, the row leads straight to the bind screen instead of
        // offering to unbind.
        d.server.user("10001").remove("phone");
        settings().click("rl_mine_bind_phone");
        // A made-up code is refused before any binding is tried.
        d.type("phone_no_et", "13800000002").click("code_tv").type("code_et", "000000").type("password_et", "654321").click("register_bt");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The right code for a number that user 10002 holds gets the answer -2, which the app
        // turns into a force-bind prompt.
        d.type("code_et", d.server.find("sms", "to", "13800000002").get("code").getAsString()).click("register_bt");
        assertTrue(d.screen().contains("强制绑定"));
        // Until the user confirms, the number still belongs to the other account.
        assertEquals("13800000002", d.server.user("10002").get("phone").getAsString());
        d.clickText("强制绑定");
        assertTrue(d.current() instanceof ShowActivity);
        assertEquals("13800000002", phone());
        // Force-binding moves the number: this account now has it, and the other has no phone
        // field left.
        assertFalse(d.server.user("10002").has("phone"));
    }

    @Test
    public void unbindWithoutWechatIsRefused() throws Exception {
        // With WeChat unbound, removing the phone would leave no way to log in, so the unbind is
        // refused and the number stays.
        d.server.user("10001").addProperty("is_bind_weixin", "0");
        settings().click("rl_mine_bind_phone").clickText(d.app.getString(R.string.unbind));
        assertEquals("请先绑定微信，否则将无法登录", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", phone());
    }

    @Test
    public void switchLanguageRestarts() throws Exception {
        settings().click("rl_mine_language").clickText("English");
        // The choice is stored on the server as a language code and locally under the prefs key
        // "lange".
        assertEquals("en", d.server.user("10001").get("language").getAsString());
        assertEquals("English", SPUtils.get(d.app, "lange", ""));
        // After the restart the app is back on the tabs, now with English tab titles.
        assertTrue(d.current() instanceof MTabActivity);
        assertTrue(d.screen().contains("\"Discover\""));
    }

    @Test
    public void clearCachedTrainings() throws Exception {
        // One training folder is named with an id prefix and one workout video sits in its own
        // directory. The list below shows the folder by the part after the underscore and the
        // video under the workout group.
        File plan = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + "12_腹肌训练"), desk = new File(AppDirConstants.CACHE_APP_WORKOUR_DIR + "1.mp4");
        plan.mkdirs();
        desk.getParentFile().mkdirs();
        // Each file holds 2048 zero bytes.
        for (File f : new File[]{new File(plan, "a.mp4"), desk}) try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[2048]); }
        // Storage permissions are granted before the cache screen opens, since that screen reads
        // and deletes files in these external directories.
        shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        settings().click("rl_mine_cache_del");
        assertTrue(d.screen().contains("\"腹肌训练\"") && d.screen().contains("\"工位健身\""));
        // Selecting all and then deleting removes both the training folder and the video file.
        d.click("all_tv").click("delete_tv");
        assertEquals(d.app.getString(R.string.clean_cache_success), ShadowToast.getTextOfLatestToast());
        assertFalse(plan.exists() || desk.exists());
    }

    @Test
    public void privacyPageHasNoShare() throws Exception {
        settings().click("rl_pricacy");
        assertTrue(d.current() instanceof DetaileCustomActivtiy);
        // The screen dump lists view ids, so a missing share-button id means the header shows no
        // share action.
        assertFalse(d.screen().contains("header_tv_flag"));
    }

    @Test
    public void faqLists() throws Exception {
        settings().click("rl_mine_question");
        // Both a question and an answer text must appear in the screen dump.
        assertTrue(d.screen().contains("如何加入企业？"));
        assertTrue(d.screen().contains("请在手机设置中允许应用后台运行，并保持计步服务开启。"));
    }

    @Test
    public void logOut() throws Exception {
        settings().click("tv_fragment_mine_setting_loginout").clickText(d.app.getString(R.string.exit));
        assertTrue(d.current() instanceof LoginActivity);
        // The userid preference reads back as the default "0", so the login is cleared.
        assertEquals("0", SPUtils.get(d.app, "userid", "0"));
    }
}
