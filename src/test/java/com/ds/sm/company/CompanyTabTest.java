// The Company tab: company card, latest activities and company posts; a user without a company binds a code
// (an unknown code is refused); a company that asks for employee numbers asks for one (an unknown one is refused).
package com.ds.sm.company;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test method gets its own instance and Driver; the server's app property login_gold is set
 * to "0" before any page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyTabTest {
    final Driver d;

    public CompanyTabTest() throws Exception { d = new Driver(); d.server.app.addProperty("login_gold", "0"); }

    @After public void stop() { d.stop(); }

    /**
     * Opens the main tabs as user 10001 and switches to the Company tab by its label, returning
     * the driver for chaining.
     */
    Driver tab() throws Exception { return d.prefs("userid=10001").open(MTabActivity.class.getName(), "").clickText(d.app.getString(R.string.company)); }

    @Test public void homeShowsCompanyActivitiesAndPosts() throws Exception {
        tab();
        assertEquals("示例科技有限公司", d.text("company_name"));
        assertEquals("周末徒步", d.text("tv_company_recent_title"));
        assertTrue(d.screen().contains("羽毛球赛") && d.screen().contains("跑步达人"));
        // Tapping the recent-activity header opens that activity's detail page with the same
        // title.
        d.click("rl_head_container");
        assertTrue(d.current() instanceof ShowActivity);
        assertEquals("周末徒步", d.text("tv_fragment_act_regist_title"));
    }

    @Test public void noCompanyBindsByCode() throws Exception {
        // With no company on the server and isCertifiedCompany set to -1, the tab shows the
        // bind-by-code form.
        d.server.user("10001").remove("company_id");
        d.prefs("isCertifiedCompany=-1");
        tab();
        d.type("code_et", "999999").click("bd_tv");
        assertEquals(d.app.getString(R.string.com_nobd), ShadowToast.getTextOfLatestToast());
        // After an idle of 1100 ms, the known code 100004 binds, and the tab then shows the
        // company card.
        d.idle(1100).type("code_et", "100004").click("bd_tv");
        assertEquals(d.app.getString(R.string.com_seuff), ShadowToast.getTextOfLatestToast());
        assertEquals("示例科技有限公司", d.text("company_name"));
    }

    @Test public void employeeNumberAsked() throws Exception {
        // Company 5 asks for an employee number. The unknown A009 is refused, while A002 is
        // accepted and stored on the user as cwid.
        d.server.user("10001").addProperty("company_id", "5");
        tab();
        assertEquals("示例制造有限公司", d.text("view_code_name"));
        d.type("job_number", "A009").click("view_code_sure_tv");
        assertEquals(d.app.getString(R.string.com_nocwid), ShadowToast.getTextOfLatestToast());
        d.type("job_number", "A002").click("view_code_sure_tv");
        assertEquals("示例制造有限公司", d.text("company_name"));
        assertEquals("A002", d.server.user("10001").get("cwid").getAsString());
    }
}
