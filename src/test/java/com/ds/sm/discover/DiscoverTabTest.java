// Discover tab: a challenge row opens its screen with the row's extras; the newest feed likes a post and opens
// an article that is liked once; an empty following feed shows its empty state, and a followed user's post once pulled.
package com.ds.sm.discover;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.activity.DetaileArticleActivity;
import com.ds.sm.activity.challenge.Detaile21DayActivtiy;
import com.ds.sm.activity.challenge.fragment.ChallengeFragment;
import com.ds.sm.driver.Driver;
import com.ds.sm.entity.ChallengeInfo;
import com.ds.sm.fragment.DynamicFollowFragment;
import com.ds.sm.fragment.DynamicNewestFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    final Driver d;

    /**
     * As in the rank tests, login_gold is set to "0" before the tab activity opens.
     */
    public DiscoverTabTest() throws Exception { d = new Driver(); d.server.app.addProperty("login_gold", "0"); }

    @After
    public void stop() { d.stop(); }

    View page(Class<?> c) throws Exception {
        // The tab activity opens only on the first call. Later calls reuse the current activity,
        // so that activity must be a FragmentActivity hosting the page.
        if (d.current() == null) d.prefs("userid=10001").open("com.ds.sm.MTabActivity", "").clickText("发现");
        // The method returns the view of the first attached fragment of the class. isInstance lets
        // a subclass match too.
        for (Fragment f : ((FragmentActivity) d.current()).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + c);
    }

    @Test
    public void challengeRowOpensItsScreen() throws Exception {
        ListView lv = ((PullToRefreshListView) page(ChallengeFragment.class).findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The list holds two challenges besides its header rows.
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
        // The adapter's positions include the header, so position 2 is the second challenge, whose
        // status is "0".
        assertEquals("0", ((ChallengeInfo) lv.getAdapter().getItem(2)).status);
        // Child 1 at position 1 is the first challenge. Its status "1" reaches the new screen,
        // unlike the second row's "0".
        lv.performItemClick(lv.getChildAt(1), 1, 0); // position 0 is the list's loading header
        d.settle();
        Activity a = d.current();
        assertEquals(Detaile21DayActivtiy.class, a.getClass());
        assertEquals("1", a.getIntent().getStringExtra("id"));
        assertEquals("1", a.getIntent().getStringExtra("status"));
        assertEquals("21天运动挑战", d.text("header_tv_title"));
        assertEquals("2024.01.01-2099.12.31", d.text("time"));
    }

    @Test
    public void likePostAndArticle() throws Exception {
        page(DynamicNewestFragment.class);
        d.clickText("最新").click("prise_RL");
        // Exactly one praise row exists for post 1.
        assertEquals(1, d.server.all("praises", "friend_news_id", "1").size());
        assertEquals("1", d.text("prise_tv"));
        d.clickText("最新").clickText("坚持跑步的十个理由");
        assertEquals(DetaileArticleActivity.class, d.current().getClass());
        d.click("like");
        assertEquals(1, d.server.table("article_likes").size());
        assertEquals(d.app.getString(R.string.favour_add) + "+1", ShadowToast.getTextOfLatestToast());
        // The article is reopened and liked again. This time the toast reports it is already
        // liked, and the server still holds one like.
        d.click("iv_back").clickText("坚持跑步的十个理由").click("like");
        assertEquals(d.app.getString(R.string.favoured), ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.table("article_likes").size());
    }

    @Test
    public void followingFeedListsAFollowedUsersPost() throws Exception {
        page(DynamicFollowFragment.class);
        // The caller follows 10002 through the avatar on the newest feed, confirms, and returns to
        // the tab.
        d.clickText("最新").click("head_iv_RL").click("attend_bt").clickText(d.app.getString(R.string.yes)).back();
        // The pull refreshes the following feed, which first loaded while the caller followed
        // nobody.
        d.clickText("我的关注").pull("pullToRefreshScrollView");
        assertEquals(1, ((ListView) page(DynamicFollowFragment.class).findViewById(R.id.dyn_lv)).getAdapter().getCount());
    }

    @Test
    public void emptyFollowingFeedShowsItsEmptyState() throws Exception {
        View p = page(DynamicFollowFragment.class);
        // The empty-state image is visible while the list holds no row.
        assertEquals(View.VISIBLE, p.findViewById(R.id.null_iv).getVisibility());
        assertEquals(0, ((ListView) p.findViewById(R.id.dyn_lv)).getAdapter().getCount());
    }

    @Test
    public void failedFollowingFeedEndsItsSpinner() throws Exception {
        // The following feed's request fails on every call.
        d.server.on("v5/social/attentionShare", r -> { throw new RuntimeException("down"); });
        View p = page(DynamicFollowFragment.class);
        // The static spinning check looks at this page's own progress layout.
        assertFalse(Driver.spinning(p.findViewById(R.id.id_stickynavlayout_progressLayout)));
        assertEquals(View.VISIBLE, p.findViewById(R.id.null_iv).getVisibility());
    }
}
