// User homepage: follow a user and see the follower count and both lists change; from the Discover tab, find a
// user by part of the name (the keyboard's Enter searches) and open their homepage, their posts and medals, and a
// search with no match.
package com.ds.sm.discover;

import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.driver.Driver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {
    /**
     * The screens are named by class name as strings and opened that way.
     */
    static final String HOME = "com.ds.sm.activity.mine.MinePersonInfoActivity", LIST = "com.ds.sm.activity.mine.MineFowFansActivity";
    final Driver d;

    public UserHomeTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * The count leaves out the pull-to-refresh header rows.
     */
    int rows(int id) {
        ListView l = ((PullToRefreshListView) d.current().findViewById(id)).getRefreshableView();
        return l.getAdapter().getCount() - l.getHeaderViewsCount();
    }

    @Test
    public void follow() throws Exception {
        d.prefs("userid=10001").open(HOME, "userid=10002");
        // 10002 has no fans before the caller follows them.
        assertEquals("0", d.text("fans"));
        d.click("attend_bt").clickText(d.app.getString(R.string.yes));
        assertEquals(d.app.getString(R.string.has_focus), d.text("attend_bt"));
        d.click("fans_RL");
        // 10002's fans list holds exactly one row, the caller.
        assertEquals(1, rows(R.id.pullToRefreshListView));
        assertTrue(d.screen().contains("\"体验用户\""));
        // The homepage is reopened so the fan count loads again, now as 1.
        d.open(HOME, "userid=10002");
        assertEquals("1", d.text("fans"));
        // The caller's own follow list holds 10002.
        d.open(LIST, "TAG=follow,to_user_id=10001");
        assertEquals(1, rows(R.id.pullToRefreshListView));
        assertTrue(d.screen().contains("\"跑步达人\""));
    }

    Driver search(String key) throws Exception {
        d.server.app.addProperty("login_gold", "0");
        d.prefs("userid=10001").open("com.ds.sm.MTabActivity", "").clickText("发现").click("search_person_RL");
        // The key is typed into the search box and sent with Enter.
        return d.type("search", key).enter("search");
    }

    @Test
    public void searchByPartOfName() throws Exception {
        search("跑步");
        // "跑步" matches one user, 10002.
        assertEquals(1, rows(R.id.search_staff_ListView));
        d.clickText("跑步达人");
        assertEquals(HOME, d.current().getClass().getName());
        assertEquals("10002", d.current().getIntent().getStringExtra("userid"));
        d.click("all_dy");
        assertEquals("com.ds.sm.activity.mine.DeatailePersonDyamActivity", d.current().getClass().getName());
        // The posts screen shows 10002's seeded post.
        assertTrue(d.screen().contains("\"今天跑了5公里，继续加油！\""));
        // Going back returns to the homepage, and its medal count opens the medals screen.
        d.back().click("medal_num");
        assertEquals("com.ds.sm.activity.mine.DeatailePersonMedalActivity", d.current().getClass().getName());
    }

    @Test
    public void searchWithNoMatch() throws Exception {
        search("无此人");
        // No row is listed when the search has no match.
        assertEquals(0, rows(R.id.search_staff_ListView));
        assertEquals("没有找到相关用户", ShadowToast.getTextOfLatestToast());
    }

    /** The profile failing to load: the page says so in place of the loading spinner. */
    @Test
    public void profileFailureIsShown() throws Exception {
        d.server.on("v5/user/userInfo", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(HOME, "userid=10002");
        // The data_failed text appears on screen in place of the profile.
        assertTrue(d.screen().contains("\"" + d.app.getString(R.string.data_failed) + "\""));
    }

    @Test
    public void failedPostsStopTheSpinner() throws Exception {
        // The user's posts request fails on every call.
        d.server.on("v5/user/myShare", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(HOME, "userid=10002").click("all_dy");
        assertEquals("com.ds.sm.activity.mine.DeatailePersonDyamActivity", d.current().getClass().getName());
        assertFalse(d.spinning());
    }

    @Test
    public void failedMedalsStopTheSpinner() throws Exception {
        // The user's medals request fails on every call.
        d.server.on("v5/user/myMedal", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(HOME, "userid=10002").click("medal_num");
        assertEquals("com.ds.sm.activity.mine.DeatailePersonMedalActivity", d.current().getClass().getName());
        assertFalse(d.spinning());
    }
}
