// Company notices: an admin (known to the company tab from companyBaseInfo) writes one with a picture (title and
// text are required; the upload service posts it) and deletes it; a member reads them but may neither write nor delete.
package com.ds.sm.company;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.AddNoticeActivity;
import com.ds.sm.activity.company.CompanyNoticeActivity;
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
public class NoticeTest {
    final Driver d;

    public NoticeTest() throws Exception { d = new Driver(); d.server.app.addProperty("login_gold", "0"); }

    @After public void stop() { d.stop(); }

    @Test public void adminWritesAndDeletes() throws Exception {
        // the company tab learns from companyBaseInfo that 10001 is an admin of the company
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "").clickText(d.app.getString(R.string.company)).click("tz_RL");
        assertTrue(d.screen().contains("元旦放假一天"));
        d.click("add_notice");
        assertTrue(d.current() instanceof AddNoticeActivity);
        d.type("zheti_txt", "体检通知").click("check_tv");
        assertEquals(d.app.getString(R.string.please_input_title_and_content), ShadowToast.getTextOfLatestToast());
        d.click("item_grid_image").click("item_grid_image").clickText("所有图片"); // the first tap asks for the permissions
        d.type("share_txt", "周五全员体检").click("check_tv");
        assertTrue(d.current() instanceof CompanyNoticeActivity);
        assertEquals(1, d.server.find("notices", "title", "体检通知").getAsJsonArray("images").size());
        assertTrue(d.screen().contains("周五全员体检") && d.screen().contains("one_image"));
        d.click("delete").dialogButton(d.app.getString(R.string.sure));
        assertEquals(d.app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.table("notices").size());
        assertFalse(d.screen().contains("周五全员体检"));
    }

    @Test public void memberOnlyReads() throws Exception {
        d.prefs("userid=10002,isAppAdmin=0").open(CompanyNoticeActivity.class.getName(), "");
        String s = d.screen();
        assertTrue(s.contains("元旦放假通知"));
        assertFalse(s.contains("add_notice") || s.contains(" delete "));
    }
}
