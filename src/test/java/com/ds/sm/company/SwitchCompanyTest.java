// Switch and leave a company: my companies, switching to another one, leaving one.
package com.ds.sm.company;

import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyChangeActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwitchCompanyTest {
    final Driver d;

    public SwitchCompanyTest() throws Exception { d = new Driver(); }

    @After public void stop() { d.stop(); }

    @Test public void switchAndLeave() throws Exception {
        d.prefs("userid=10001").open(CompanyChangeActivity.class.getName(), "");
        // The caller's list of companies shows the current company and the one it switches to.
        assertTrue(d.screen().contains("示例科技有限公司"));
        d.clickText("示例制造有限公司");
        assertEquals(d.app.getString(R.string.handle_success), ShadowToast.getTextOfLatestToast());
        // The switch is written to the server, which now holds company 5 as the caller's company.
        assertEquals("5", d.server.user("10001").get("company_id").getAsString());
        // The screen is reopened so its list reflects the switch. Its change row then leads to the
        // delete icon.
        d.open(CompanyChangeActivity.class.getName(), "").click("change_RL").click("delete_image");
        d.dialogButton(d.app.getString(R.string.delete));
        // Leaving company 5 sets the caller back to company 4 and removes company 5 from the list.
        assertEquals("4", d.server.user("10001").get("company_id").getAsString());
        assertFalse(d.screen().contains("示例制造有限公司"));
    }
}
