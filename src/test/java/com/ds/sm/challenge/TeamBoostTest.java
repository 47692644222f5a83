// Team boost: boost a team once a day with the day's power; the team rank lists the booster; a second boost is refused;
// the challenge's points count the boosts.
package com.ds.sm.challenge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileLinGangActivity;
import com.ds.sm.activity.challenge.DetaileLinGangRankActivity;
import com.ds.sm.activity.challenge.fragment.ChallengeFragment;
import com.ds.sm.driver.Driver;
import com.ds.sm.entity.ChallengeInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test method gets a new instance, so each test gets a new Driver and empty boost data.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamBoostTest {
    final Driver d;

    /**
     * login_gold is set to "0" in the server's app data in the constructor, so both tests run with
     * it.
     */
    public TeamBoostTest() throws Exception { d = new Driver(); d.server.app.addProperty("login_gold", "0"); }

    @After
    public void stop() { d.stop(); }

    Driver open() throws Exception {
        // The extras carry is_boost=0 and user_power=20; 20 is exactly the rise of all_point, from
        // 0 to 20, in boostAddsToTheChallengesPoints.
        return d.prefs("userid=10005").open(DetaileLinGangActivity.class.getName(), "id=106,title=战队助力赛,join_num=2,total_power=0,"
                + "user_power=20,is_boost=0,project_link=,start_time=2024.01.01,end_time=2099.12.31,status=1");
    }

    @Test
    public void boostOnceADay() throws Exception {
        // One boost writes one row to boosts, and the rank row then names the team.
        open().click("zhu_li_tv").clickText("我要助力");
        assertEquals(1, d.server.table("boosts").size());
        assertEquals("飞鹰队", d.text("nickname_tv"));
        // Back on the detail screen, a second tap the same day is refused with a toast.
        d.back().click("zhu_li_tv");
        assertEquals("每天只能助力一次，明天再来吧", ShadowToast.getTextOfLatestToast());
        d.click("view_RL");
        assertTrue(d.current() instanceof DetaileLinGangRankActivity);
        assertTrue(d.screen(), d.screen().contains("制造小王"));
        d.back().back();
        // The screen is opened afresh and its extras still say is_boost=0, yet the boost is
        // refused and the table stays at one row, so the refusal comes from the server's record,
        // not from the extras.
        open().click("zhu_li_tv").clickText("我要助力");
        assertEquals("每天只能助力一次，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.table("boosts").size());
    }

    /** The Discover list's row carries the power boosted so far (all_point). */
    @Test
    public void boostAddsToTheChallengesPoints() throws Exception {
        // Starts from the tab screen by class name and switches to the Discover tab.
        d.prefs("userid=10005").open("com.ds.sm.MTabActivity", "").clickText("发现");
        row("106");
        // The expected text ends with a space, as the row shows it.
        assertEquals("0 ", d.text("all_point"));
        // iv_back leaves the detail screen, so that row() can open it again from the list and read
        // the updated points.
        d.click("zhu_li_tv").clickText("我要助力").back().click("iv_back");
        row("106");
        assertEquals("20 ", d.text("all_point"));
    }

    /** Opens the Discover challenge list's row of this challenge. */
    void row(String id) throws Exception {
        // lv stays null if no ChallengeFragment is found, and the loop below then throws a
        // NullPointerException.
        ListView lv = null;
        // If several ChallengeFragments are attached, the last one in the manager's list is used.
        for (Fragment f : ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments())
            if (f instanceof ChallengeFragment) lv = ((PullToRefreshListView) f.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Rows whose item is not a ChallengeInfo are skipped, and every row with the matching id
        // is clicked.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof ChallengeInfo && ((ChallengeInfo) lv.getAdapter().getItem(i)).id.equals(id)) lv.performItemClick(null, i, 0);
        d.settle();
        // After settle() the detail screen must be current, so the assertion fails if no row
        // matched the id.
        assertTrue(d.current() instanceof DetaileLinGangActivity);
    }
}
