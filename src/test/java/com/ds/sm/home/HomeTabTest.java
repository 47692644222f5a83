// Home dashboard and article feed: the rails, diet range, daily card, workout card and banner come from the
// stand-in; a locked quick-fitness plan only shows a toast; "all articles" lists every article and a row opens it,
// where a like is kept once; without articles the feed shows its empty state; without a diet profile or a banner
// those cards stay empty.
package com.ds.sm.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.homepage.fragment530.HomePageDetaileArticle;
import com.ds.sm.driver.Driver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each test gets its own instance and Driver, stopped after it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    final Driver d;

    public HomeTabTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * Signs in as the given user id and opens the tab screen with no extras.
     */
    Driver home(String user) throws Exception {
        d.server.app.addProperty("login_gold", "0");
        return d.prefs("userid=" + user).open(MTabActivity.class.getName(), "");
    }

    RecyclerView rail(String id) { return (RecyclerView) d.view(id); }

    @Test
    public void dashboardShowsTheRails() throws Exception {
        home("10001");
        // Removes the unit text and splits on " - ", so "1600 - 1800" gives a width of 200.
        String[] cal = d.text("diet_cal_tv").replace(d.app.getString(R.string.qian_ka), "").split(" - ");
        assertEquals(200, Integer.parseInt(cal[1]) - Integer.parseInt(cal[0]));
        assertEquals("运动是最好的投资", d.text("daily_summary_tv"));
        assertEquals("工位肩颈放松", d.text("workout_sub_tv"));
        assertEquals(View.VISIBLE, d.current().findViewById(R.id.banner_RL).getVisibility());
        assertEquals(2, rail("sevenmin_recyclerview").getAdapter().getItemCount());
        assertEquals(3, rail("xiaoming_recyclerview").getAdapter().getItemCount());
        RecyclerView fast = rail("body_fast_recyclerview");
        assertEquals(2, fast.getAdapter().getItemCount());
        // Scrolling and settling first lays out position 1, because
        // findViewHolderForAdapterPosition gives null for a position not laid out.
        fast.scrollToPosition(1);
        d.settle();
        // The second quick-fitness plan is locked: tapping it only toasts, and the tab screen
        // stays.
        fast.findViewHolderForAdapterPosition(1).itemView.performClick();
        d.settle();
        assertEquals(d.app.getString(R.string.home_locked_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MTabActivity);
    }

    @Test
    public void articleFeedOpensAnArticle() throws Exception {
        home("10001").click("xiaoming_all_RL");
        assertTrue(d.current() instanceof ShowActivity);
        ListView lv = ((PullToRefreshListView) d.view("lv_fragment_ordered_person")).getRefreshableView();
        // The pull-to-refresh list's adapter counts its header and footer views too, so they are
        // taken off to count article rows.
        assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        d.clickText("早餐吃什么");
        assertTrue(d.current() instanceof HomePageDetaileArticle);
        assertEquals("12", d.current().getIntent().getStringExtra("elite_id"));
        d.click("like");
        assertEquals(1, d.server.all("article_likes", "elite_id", "12").size());
        // Back, open the same article and like it again: the app answers with the already-liked
        // toast.
        d.click("iv_back").clickText("早餐吃什么").click("like");
        assertEquals(d.app.getString(R.string.favoured), ShadowToast.getTextOfLatestToast());
        // Counts the whole likes table, so a second row under any article id would fail.
        assertEquals(1, d.server.table("article_likes").size());
    }

    @Test
    public void emptyFeedAndCards() throws Exception {
        d.server.table("articles").clear();
        d.server.table("advs").clear();
        // Without a height the dashboard has no diet range, so its text stays empty.
        d.server.user("10002").remove("height"); // no diet range without a height
        home("10002");
        assertEquals("", d.text("diet_cal_tv"));
        assertEquals(View.GONE, d.current().findViewById(R.id.banner_RL).getVisibility());
        d.click("xiaoming_all_RL");
        // With no articles, the list screen shows its empty-state image.
        assertEquals(View.VISIBLE, d.view("null_iv").getVisibility());
    }
}
