// Quick log-in with a company code and an employee number or e-mail: a company without the service and an unknown
// employee are told apart; a known employee's first log-in makes the user and goes on to the profile.
package com.ds.sm.account;

import com.ds.sm.R;
import com.ds.sm.activity.login.MatrActivity;
import com.ds.sm.driver.Driver;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    final Driver d;

    public QuickLoginTest() throws Exception { d = new Driver(); }

    @After public void stop() { d.stop(); }

    @Test public void employeeLogsIn() throws Exception {
        d.open("com.ds.sm.activity.login.QuickActivity", "").idle(1100).click("share_bt"); // once its tip has faded in
        d.type("company_code_et", "100004").type("yuangong_et", "A001").click("Ok_bt");
        assertEquals(d.app.getString(R.string.company_not_start_quick_login_service), ShadowToast.getTextOfLatestToast());
        d.type("company_code_et", "100005").type("yuangong_et", "A009").click("Ok_bt");
        assertEquals(d.app.getString(R.string.emplyee_not_exist), ShadowToast.getTextOfLatestToast());
        d.type("yuangong_et", "zhang@factory.example").click("Ok_bt");
        assertTrue(d.current() instanceof MatrActivity);
        String id = (String) SPUtils.get(d.app, "userid", "");
        assertEquals("5", d.server.user(id).get("company_id").getAsString());
        assertEquals(id, d.server.find("employees", "cwid", "A003").get("user_id").getAsString());
    }
}
