// Staff directory: the company's members and their count; search by name (at least two characters; no match
// is refused) and open a member's page.
package com.ds.sm.company;

import android.view.KeyEvent;

import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyStaffesActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    final Driver d;

    public StaffTest() throws Exception { d = new Driver(); }

    @After public void stop() { d.stop(); }

    void search(String k) throws Exception {
        // A key-down Enter event is dispatched on the search view itself, standing in for the
        // keyboard's search action. The settle call then lets the request and its toast land
        // before the caller asserts.
        d.type("search", k).view("search").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        d.settle();
    }

    @Test public void listAndSearch() throws Exception {
        d.prefs("userid=10001").open(CompanyStaffesActivity.class.getName(), "");
        // The count is 2 because the company's members are the caller 10001 and user 10002.
        assertEquals("2" + d.app.getString(R.string.person), d.text("all_person"));
        search("跑");
        // A one-character key is refused with this toast before any match is reported.
        assertEquals(d.app.getString(R.string.input_2num_or_more), ShadowToast.getTextOfLatestToast());
        search("没有这人");
        assertEquals("没有找到该成员", ShadowToast.getTextOfLatestToast());
        // Two characters taken from the start of 10002's nickname are enough to find them.
        search("跑步");
        d.clickText("跑步达人");
        assertTrue(d.current() instanceof MinePersonInfoActivity);
        // The member's page receives the user id as a string extra.
        assertEquals("10002", d.current().getIntent().getStringExtra("userid"));
    }
}
