// Message centre: another user's comment, like and follow (seeded, from 10002 on 10001's post) reach the caller's
// lists (the caller's own like does not); a comment row opens the post; clearing empties a list; system notices show
// unread until opened; a user without messages sees the empty state.
package com.ds.sm.home;

import android.view.View;
import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.activity.DetaileAppNoticeActivity;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.homepage.HomePageCommentLikeActivity;
import com.ds.sm.activity.homepage.HomePageFansActivity;
import com.ds.sm.activity.homepage.HomePageSystemMsgActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each test method runs on a new instance, so the seeded like, the caller set through prefs and
 * the Driver's server tables start fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    final Driver d;

    public MessagesTest() throws Exception {
        d = new Driver();
        // A like on post 50, stored with add_time in whole epoch seconds (milliseconds divided by
        // 1000). The Like list still shows exactly one row in likesAndFans, so this row by the
        // caller is not among them.
        add(d, "praises", "friend_news_id", "50", "user_id", "10001", "add_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * kv is read as alternating name and value pairs, each stored as a string property of one new
     * row. An odd count throws ArrayIndexOutOfBoundsException on the last kv[i + 1]. Other tests
     * in the package seed rows through this method.
     */
    static void add(Driver d, String table, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        d.server.table(table).add(o);
    }

    static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)); }

    @After
    public void stop() { d.stop(); }

    /**
     * The adapter's count includes the list's header and footer views, so they are subtracted to
     * leave only data rows. For example, a count of 3 with one header and one footer gives 1.
     */
    int rows() {
        ListView lv = ((PullToRefreshListView) d.view("pullToRefreshListView")).getRefreshableView();
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void commentOpensThePostAndClearEmptiesTheList() throws Exception {
        // The TAG extra picks which list the shared screen shows: Comment here, Like in
        // likesAndFans.
        d.prefs("userid=10001").open(HomePageCommentLikeActivity.class.getName(), "TAG=Comment");
        assertEquals(1, rows());
        assertEquals("跑步达人", d.text("nickname_tv"));
        assertEquals("真棒，一起加油", d.text("comment_tv"));
        // The comment row opens the post it belongs to, carrying the post's id "50" as the
        // friend_news_id extra.
        d.clickText("真棒，一起加油");
        assertTrue(d.current() instanceof DetaileDynamicActivity);
        assertEquals("50", d.current().getIntent().getStringExtra("friend_news_id"));
        // Clearing runs back on the list screen. Once the list is empty, the no_message toast and
        // the null_iv image both show.
        d.back().click("clear_tv");
        assertEquals(d.app.getString(R.string.no_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, d.view("null_iv").getVisibility());
    }

    @Test
    public void likesAndFans() throws Exception {
        d.prefs("userid=10001").open(HomePageCommentLikeActivity.class.getName(), "TAG=Like");
        assertEquals(1, rows());
        assertEquals("周末去爬山了", d.text("reply_tv"));
        d.back().open(HomePageFansActivity.class.getName(), "");
        assertEquals(1, rows());
        assertEquals("跑步达人", d.text("nickname_tv"));
    }

    @Test
    public void noticeIsReadOnceOpened() throws Exception {
        d.prefs("userid=10001").open(HomePageSystemMsgActivity.class.getName(), "");
        assertEquals(2, rows());
        // flg is the unread marker; at least one of the two notices shows it before any is opened.
        assertEquals(View.VISIBLE, d.view("flg").getVisibility());
        d.clickText("五月健步走活动");
        assertTrue(d.current() instanceof DetaileAppNoticeActivity);
        // Opening a notice stores exactly one read row for the caller.
        assertEquals(1, d.server.all("notice_reads", "user_id", "10001").size());
        d.back();
        // After back, the marker is INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, d.current().findViewById(R.id.flg).getVisibility());
        d.click("clear_tv");
        assertEquals(0, rows());
    }

    @Test
    public void noMessagesShowsTheEmptyState() throws Exception {
        // User 10002 has no messages, so loading the Comment list shows the empty image and the
        // no_message toast together.
        d.prefs("userid=10002").open(HomePageCommentLikeActivity.class.getName(), "TAG=Comment");
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, d.view("null_iv").getVisibility());
        assertEquals(d.app.getString(R.string.no_message), ShadowToast.getTextOfLatestToast());
    }

    /** The notices failing to load: the page's spinner stops. */
    @Test
    public void noticesFailing() throws Exception {
        // The handler throws, so the notice request fails; the spinner must still stop.
        d.server.on("v5/msg/appNoticeList", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(HomePageSystemMsgActivity.class.getName(), "");
        assertFalse(d.spinning());
    }
}
