// Register by phone + the SMS code from the phone's inbox (a wrong code and a used phone are refused), reset a
// forgotten password and log in with the new one, the first-login profile wizard (from the start: an avatar from the
// camera and a picked height).
package com.ds.sm.account;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.login.ForgotActivity;
import com.ds.sm.activity.login.LoginActivity;
import com.ds.sm.activity.login.MatrActivity;
import com.ds.sm.activity.login.PhysicalActivity;
import com.ds.sm.activity.login.RegisterActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each test starts on the log-in screen, reached from the splash screen through bt_card_update.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    Driver d;

    @Before public void setUp() throws Exception {
        d = new Driver();
        d.open("com.ds.sm.activity.login.SplashActivity", "").click("bt_card_update");
    }

    @After public void tearDown() { d.stop(); }

    /** Asks for a code for phone; the one the phone received. */
    String code(String phone) throws Exception {
        // This needs the current screen to have phone_no_et and code_tv; the check_messge toast
        // confirms the request went out before the inbox is read.
        d.type("phone_no_et", phone).click("code_tv");
        assertEquals(d.app.getString(R.string.check_messge), ShadowToast.getTextOfLatestToast());
        return d.sms(phone);
    }

    @Test public void registerWithSmsCodeOpensTheProfileWizard() throws Exception {
        d.click("register_tv").type("phone_no_et", "13900000001").click("code_tv");
        // The braces are filled in with the code that 13900000001 received, so registration uses
        // the real code.
        d.run("type code_et {sms 13900000001}; type password_et abc123; click register_bt");
        assertTrue(d.current() instanceof MatrActivity);
        JsonObject u = d.server.find("users", "phone", "13900000001");
        // The server keeps the password exactly as it was typed.
        assertEquals("abc123", u.get("password").getAsString());
        // The default "0" is a String, so get returns the stored id as a String, which can compare
        // directly with getAsString; a missing userid fails the test.
        assertEquals(u.get("user_id").getAsString(), SPUtils.get(d.app, "userid", "0"));
    }

    @Test public void wrongCodeAndUsedPhoneAreRefused() throws Exception {
        d.click("register_tv");
        // A real code is requested first, so 000000 is checked as a wrong code against one that
        // exists.
        code("13900000002");
        d.type("code_et", "000000").type("password_et", "abc123").click("register_bt");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // 13800000001 already belongs to an existing user, so the same form is refused for a used
        // phone.
        d.type("phone_no_et", "13800000001").click("register_bt");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof RegisterActivity);
        // Neither refusal may leave a user behind for the phone the code was sent to.
        assertNull(d.server.find("users", "phone", "13900000002"));
    }

    @Test public void resetPasswordWithSmsCodeThenLogIn() throws Exception {
        d.click("password_ret");
        // The real code is kept so that it can be used after the wrong one has failed.
        String code = code("13800000001");
        d.type("code_et", "000000").type("password_et", "newpass1").click("Ok_bt");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof ForgotActivity);
        // password_et still holds newpass1 from the failed attempt, so only the code changes here.
        d.type("code_et", code).click("Ok_bt");
        assertEquals(d.app.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof LoginActivity);
        // User 10001 owns phone 13800000001, so the reset must land on that record.
        assertEquals("newpass1", d.server.user("10001").get("password").getAsString());
        d.type("phone_no_et", "13800000001").type("password_et", "newpass1").click("login_bt");
        // The new password logs in and goes straight to the tabs rather than to the wizard.
        assertTrue(d.current() instanceof MTabActivity);
    }

    @Test public void profileWizardSavesNicknameAndBodyThenOpensCompanyStep() throws Exception {
        // Setting is_first_login to "1" makes log-in open the profile wizard for an existing user.
        d.server.user("10002").addProperty("is_first_login", "1");
        d.prefs("userid=10002").open("com.ds.sm.activity.login.MatrActivity", "");
        // An empty nickname is refused at the first step.
        d.type("nickname_et", "").click("next_bt");
        assertEquals(d.app.getString(R.string.check_nickname), ShadowToast.getTextOfLatestToast());
        // The first next_bt saves the nickname; the second passes the body step without changes,
        // which saves the default height of 170.
        d.type("nickname_et", "新朋友").click("next_bt").click("next_bt");
        assertTrue(d.current() instanceof PhysicalActivity);
        JsonObject u = d.server.user("10002");
        assertEquals("新朋友", u.get("nickname").getAsString());
        assertEquals("170", u.get("height").getAsString());
        // Finishing the wizard clears the first-login flag and also copies the nickname into
        // prefs.
        assertEquals("0", u.get("is_first_login").getAsString());
        assertEquals("新朋友", SPUtils.get(d.app, "nickname", ""));
    }

    /**
     * From the start: a new account's wizard takes an avatar from the camera (once allowed), cropped, and a picked height.
     * The crop draws the picture: native graphics, as the start command runs.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) public void wizardTakesCameraAvatarAndPickedHeight() throws Exception {
        d.click("register_tv").type("phone_no_et", "13900000003").click("code_tv");
        // This registers a new phone, which lands in the wizard with no avatar.
        d.run("type code_et {sms 13900000003}; type password_et abc123; click register_bt");
        String photo = d.app.getString(R.string.photo_reg);
        // As the test's note says, the camera is used only once allowed, so the avatar pick is
        // repeated and only the second one reaches the crop. The chain then enters the nickname.
        d.click("head_Rl").clickText(photo).click("head_Rl").clickText(photo).click("menu_crop").type("nickname_et", "新朋友")
                .click("next_bt").pick("height_tw", "182").click("next_bt");
        assertTrue(d.current() instanceof PhysicalActivity);
        JsonObject u = d.server.find("users", "phone", "13900000003");
        assertEquals("182", u.get("height").getAsString());
        // The uploaded avatar is stored under the server's /upload/head_ path.
        assertTrue(u.get("picture").getAsString().contains("/upload/head_"));
    }

    @Test public void failedLanguageSwitchAfterRegisteringClosesTheSpinner() throws Exception {
        // Only the language-switch call fails; registration itself still goes through.
        d.server.on("v5/home/switchLanguage", r -> { throw new RuntimeException("down"); });
        d.click("register_tv").type("phone_no_et", "13900000004").click("code_tv");
        d.run("type code_et {sms 13900000004}; type password_et abc123; click register_bt");
        assertEquals(d.app.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        // No dialog may remain open after the failure, so the progress spinner must be closed by
        // the error path.
        assertNull(d.dialog());
    }
}
