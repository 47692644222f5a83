// Find and join a company (from the Company tab of a user without one): search by name (no match says so), open the company and join with its code and an
// employee number (an unknown one is refused); the Company tab then opens.
package com.ds.sm.company;

import android.view.KeyEvent;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.company.CompanySerchActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each test method gets its own instance and Driver, with the server's login_gold app property set
 * to "0".
 */
@RunWith(RobolectricTestRunner.class)
public class FindCompanyTest {
    final Driver d;

    public FindCompanyTest() throws Exception { d = new Driver(); d.server.app.addProperty("login_gold", "0"); }

    @After public void stop() { d.stop(); }

    /**
     * Types the keyword and sends an Enter key-down to the search field, which starts the search,
     * then lets the page settle before results are read.
     */
    void search(String k) throws Exception {
        d.type("companyname_et_search", k).view("companyname_et_search").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        d.settle();
    }

    @Test public void searchAndJoin() throws Exception {
        // Removing 10002's company and setting isCertifiedCompany to -1 makes the Company tab
        // offer the apply path, where search_RL leads to the search screen.
        d.server.user("10002").remove("company_id");
        d.prefs("userid=10002,isCertifiedCompany=-1").open(MTabActivity.class.getName(), "").clickText(d.app.getString(R.string.company));
        d.click("apply_for").click("search_RL");
        assertTrue(d.current() instanceof CompanySerchActivity);
        search("没有这家");
        assertEquals(d.app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        search("制造");
        d.clickText("示例制造有限公司");
        assertTrue(d.current() instanceof ShowActivity);
        d.type("code_et", "100005").type("yuangong_et", "B007").click("bd_tv");
        // The unknown employee number is refused in a dialog's message rather than a toast, and
        // the dialog is dismissed before the retry.
        assertEquals(d.app.getString(R.string.com_nocwid), d.text("message")); // answer -8
        d.dialogButton("dissmiss").type("yuangong_et", "A001").click("bd_tv");
        // With a known employee number the app goes back to the main tabs, and the server records
        // company 5 for the user.
        assertTrue(d.current() instanceof MTabActivity);
        assertEquals("5", d.server.user("10002").get("company_id").getAsString());
    }

    @Test public void searchWithoutMatchClearsEarlierResults() throws Exception {
        d.prefs("userid=10002").open(CompanySerchActivity.class.getName(), "");
        search("制造");
        assertTrue(d.screen().contains("示例制造有限公司"));
        // A search without a match must also clear the list from the earlier search, not only show
        // the no_data toast.
        search("没有这家");
        assertEquals(d.app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertFalse(d.screen().contains("示例制造有限公司"));
    }
}
