// Join a company after sign-up: a code that joins at once (an unknown code is refused), a code that asks for an
// employee number (an unknown one answers -8), and one that asks for a company e-mail with a code sent to it (an
// address outside the company's domain answers -7).
package com.ds.sm.account;

import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyVerifyCodeActivity;
import com.ds.sm.activity.login.WeChatBindActivity;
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

/**
 * Every test starts with user 10002 logged in through prefs, with no company, at the company-code
 * step that bodytest_bt leads to from PhysicalActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinCompanyTest {
    Driver d;

    @Before public void setUp() throws Exception {
        d = new Driver();
        // Dropping company_id first means company() reads "" until a join succeeds, so each later
        // equality proves that the join wrote it.
        d.server.user("10002").remove("company_id");
        d.prefs("userid=10002").open("com.ds.sm.activity.login.PhysicalActivity", "").click("bodytest_bt");
    }

    @After public void tearDown() { d.stop(); }

    /**
     * Returns "" when the user has no company_id; otherwise it returns the stored id as a string.
     */
    String company() { return d.server.user("10002").has("company_id") ? d.server.user("10002").get("company_id").getAsString() : ""; }

    @Test public void companyCodeJoinsAndUnknownCodeIsRefused() throws Exception {
        // 999999 matches no company, so the only result expected is the com_nobd toast.
        d.type("code_et", "999999").click("bd_tv");
        assertEquals(d.app.getString(R.string.com_nobd), ShadowToast.getTextOfLatestToast());
        d.idle(1100).type("code_et", "100004").click("bd_tv");
        assertTrue(d.current() instanceof WeChatBindActivity);
        // Code 100004 joins company 4 directly, with no further step, and marks the user as
        // certified in prefs.
        assertEquals("4", company());
        assertEquals("1", SPUtils.get(d.app, "isCertifiedCompany", ""));
    }

    @Test public void employeeNumberIsChecked() throws Exception {
        // Code 100005 belongs to company 5, which asks for an employee number on
        // CompanyVerifyCodeActivity and shows the company name there.
        d.type("code_et", "100005").click("bd_tv");
        assertTrue(d.current() instanceof CompanyVerifyCodeActivity);
        assertEquals("示例制造有限公司", d.text("name"));
        d.type("job_number", "A009").click("sure_tv");
        assertEquals(d.app.getString(R.string.com_nocwid), d.text("message")); // answer -8
        // The error dialog must be dismissed before the number can be retyped; A001 is a known
        // employee.
        d.dialogButton("dissmiss").idle(1100).type("job_number", "A001").click("sure_tv");
        assertTrue(d.current() instanceof WeChatBindActivity);
        assertEquals("5", company());
    }

    @Test public void companyEmailWithCode() throws Exception {
        d.type("code_et", "100006").click("bd_tv");
        // Requesting the code stores it in the server's sms table under the address, which is
        // where the next line reads it back.
        d.type("email_number", "me@consult.example").click("send_tv");
        String code = d.server.find("sms", "to", "me@consult.example").get("code").getAsString();
        // The code is valid, but mail.example lies outside the company's domain, so the server
        // refuses the address.
        d.type("email_number", "me@mail.example").type("code_tv", code).click("sure_tv");
        assertEquals(d.app.getString(R.string.com_vid_email), d.text("message")); // answer -7
        // The same code typed earlier is still in the field and now succeeds with the in-domain
        // address.
        d.dialogButton("dissmiss").idle(1100).type("email_number", "me@consult.example").click("sure_tv");
        assertTrue(d.current() instanceof WeChatBindActivity);
        assertEquals("6", company());
    }
}
