// Company rankings: the vigour card opens this week's ranking of the company's members (from their check-ins);
// the caller, without check-ins this week, is not ranked. Steps and fans rank every member; the daily vigour
// standard counts today's and 7-day runs; the older rank pages open a period's ranking; a like given this week on an
// older post counts in this week's likes.
package com.ds.sm.company;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileRankActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.entity.RankInfo;
import com.ds.sm.fragment.RankWeekFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
    /**
     * Every test builds its own driver, which holds the stub server, the app under test and the
     * screen helpers, and the After method stops it.
     */
    final Driver d;

    /**
     * The server's app record gets login_gold "0" before any screen opens. The Discover tests and
     * the user-search helper do the same whenever they pass through the tab activity.
     */
    public RankTest() throws Exception { d = new Driver(); d.server.app.addProperty("login_gold", "0"); }

    /**
     * JUnit runs this after each test, whether the test passed or failed, so the server and app
     * the driver started never reach the next test.
     */
    @After public void stop() { d.stop(); }

    /** A post of user 10002 with 37 vigour this week, then the company tab's weekly vigour ranking. */
    private void openWeeklyVigourRankWithAPost() throws Exception {
        // The post is stamped with StubServer.now(), which places it in the current week that the
        // weekly ranking covers.
        JsonObject p = new JsonObject();
        p.addProperty("user_friend_news_id", "9");
        p.addProperty("user_id", "10002");
        p.addProperty("vigor", "37");
        p.addProperty("add_time", String.valueOf(StubServer.now()));
        d.server.table("posts").add(p);
        // The caller is 10001, who has no post of their own. Of the company's two members, only
        // 10002 has vigour this week.
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "").clickText(d.app.getString(R.string.company));
        // The rank entry on the company tab opens the rank menu first, and its vigour icon then
        // opens the weekly ranking.
        d.click("company_rank_rl").click("iv_fragment_rankofcompany_active");
    }

    @Test public void weeklyVigourRank() throws Exception {
        openWeeklyVigourRankWithAPost();
        assertTrue(d.current() instanceof DetaileRankActivity);
        String s = d.screen();
        // Values are matched with their quotes because the screen dump prints each text in quotes.
        // This way "37" cannot match inside a longer text such as "137".
        assertTrue(s.contains("\"跑步达人\"") && s.contains("\"37\""));
        // The no-rank notice appears here because the caller has no check-in this week.
        assertTrue(s.contains(d.app.getString(R.string.no_sbang)));
    }

    /** HomePageRankActivity, as the older company tab opened it: a page's period row opens that period's ranking. */
    @Test public void rankPagesOpenTheirPeriod() throws Exception {
        // The screen is opened directly by class name, with company_id=4 passed as an extra
        // instead of arriving from the tab.
        d.prefs("userid=10001").open("com.ds.sm.activity.homepage.HomePageRankActivity", "company_id=4");
        d.click("month");
        assertTrue(d.current() instanceof DetaileRankActivity);
        // The month row puts rank_time 2 on the intent. The default of 0 makes the test fail if
        // the extra is missing.
        assertEquals(2, d.current().getIntent().getIntExtra("rank_time", 0));
        assertEquals(d.app.getString(R.string.vigour_rank), d.text("title_name"));
    }

    @Test public void stepAndFansRankEveryMember() throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("user_friend_news_id", "9");
        p.addProperty("user_id", "10002");
        // 12000 steps are shown as "1.2" followed by the wan_step unit, that is 12000 / 10000 =
        // 1.2.
        p.addProperty("steps", "12000");
        p.addProperty("add_time", String.valueOf(StubServer.now()));
        d.server.table("posts").add(p);
        JsonObject f = new JsonObject();
        // User 10002 follows 10001, so the caller has exactly one fan.
        f.addProperty("user_id", "10002");
        f.addProperty("attention_user_id", "10001");
        f.addProperty("add_time", String.valueOf(StubServer.now()));
        d.server.table("follows").add(f);
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "").clickText(d.app.getString(R.string.company));
        d.click("company_rank_rl").click("iv_fragment_rankofcompany_step");
        String s = d.screen();
        assertTrue(s.contains("\"1.2\"") && s.contains("\"" + d.app.getString(R.string.wan_step) + "\""));
        // Unlike the vigour ranking, the step ranking lists a member who has zero steps.
        assertFalse(s.contains(d.app.getString(R.string.no_sbang))); // the caller, with no steps, still ranks (2nd)
        d.back().click("iv_fragment_rankofcompany_fans");
        s = d.screen();
        // The fans ranking shows the caller's nickname with the count 1 that comes from the single
        // follows row.
        assertTrue(s.contains("\"体验用户\"") && s.contains("\"1\""));
    }

    /**
     * This test gives 10002 one post a day for seven days. Today's post has 8 vigour, each of the
     * six earlier days has 10, and each day is 86400 seconds earlier than the next.
     */
    @Test public void dailyVigourStandard() throws Exception {
        for (int i = 0; i < 7; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("user_friend_news_id", String.valueOf(20 + i));
            p.addProperty("user_id", "10002");
            p.addProperty("vigor", i == 0 ? "8" : "10");
            p.addProperty("add_time", String.valueOf(StubServer.now() - i * 86400L));
            d.server.table("posts").add(p);
        }
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "").clickText(d.app.getString(R.string.company));
        // The count of "1" at 8 vigour, and of "0" once today's post drops to 6, shows that the
        // daily standard lies above 6 and at most 8.
        assertEquals(String.format(d.app.getString(R.string.today_up_standard_num), "1"), d.text("tv_company_upStandards_num"));
        d.click("rl_company_everyday_vitality_container");
        String s = d.screen();
        assertTrue(s.contains("\"跑步达人\"") && s.contains("\"×1\""));
        // The look-all entry opens today's full list, whose header starts with the
        // today_upstandard title.
        d.clickText(d.app.getString(R.string.look_all)); // today's whole list
        assertTrue(d.text("header_tv_title").startsWith(d.app.getString(R.string.today_upstandard)) && d.screen().contains("\"跑步达人\""));
        d.back();
        // The server's row for today's post is edited before the tab loads again, so the next
        // fetch sees 6 vigour.
        d.server.find("posts", "user_friend_news_id", "20").addProperty("vigor", "6"); // today below the standard
        // The first back leaves the detail screen and the second returns to the company tab.
        // Reopening the container then fetches the count again.
        d.back().click("rl_company_everyday_vitality_container");
        assertTrue(d.screen().contains("\"0 " + d.app.getString(R.string.person) + "\""));
    }

    @Test public void likeOnAnOlderPostCountsThisWeek() throws Exception {
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "").clickText("发现").clickText("最新").click("prise_RL"); // the seed's post of 2024
        d.clickText(d.app.getString(R.string.company)).click("company_rank_rl").click("iv_fragment_rankofcompany_favor");
        String s = d.screen();
        // Prefixing the view id and class ties each value to its own column, so the "1" must come
        // from the complete field.
        assertTrue(s.contains("nickname_tv AppCompatTextView \"跑步达人\"") && s.contains("complete AppCompatTextView \"1\""));
    }

    /** The caller's own row fails to load: the ranking list still comes. */
    @Test public void rankListShownWhenOwnRowFails() throws Exception {
        // The original endpoint is kept before it is replaced, so every request except the failing
        // one is still answered as before.
        StubServer.Endpoint rank = d.server.routes.get("v5/rank/userRank");
        // Only a request with allrank "0" fails, which is the caller's own row according to the
        // Javadoc above. All other rank requests pass through to the saved endpoint.
        d.server.on("v5/rank/userRank", r -> { if (r.s("allrank").equals("0")) throw new RuntimeException("down"); return rank.answer(r); });
        openWeeklyVigourRankWithAPost();
        // The activity hosts more than one fragment, so the loop looks for the week page by its
        // type.
        for (Fragment f : ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments())
            if (f instanceof RankWeekFragment) {
                ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
                // The pull-to-refresh header makes the ListView wrap its adapter in a
                // HeaderViewListAdapter. Item 0 of the wrapped adapter is therefore the first
                // ranked member, not the header.
                assertEquals("跑步达人", ((RankInfo) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getItem(0)).nickname);
                return;
            }
        // The test only reaches this line when no RankWeekFragment is attached.
        throw new AssertionError("no week page");
    }
}
