// Vigour level: my level and total vigour, and the vigour each level needs; weekly report: the web report of
// the logged-in user, and its share asks for WeChat on a phone without it.
package com.ds.sm.minemore;

import android.webkit.WebView;

import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.mine.MineVigorLevelActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.driver.WeChat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VigourTest {
    final Driver d;

    public VigourTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void levelTable() throws Exception {
        // A user at level 2 with 80 vigour; the table must still show the rows above that level.
        d.server.user("10001").addProperty("vigor", "80");
        d.server.user("10001").addProperty("vigor_level", "2");
        MineMore.mineTab(d).click("vigor_rl");
        assertTrue(d.current() instanceof MineVigorLevelActivity);
        assertEquals("2", d.text("vigor_tv"));
        assertEquals(d.app.getString(R.string.homepage_all_vigor) + "80", d.text("vigor"));
        // screen() dumps each view as its id, class and quoted text. Level 3's row must read 150,
        // with the trailing space that the item text carries.
        String s = d.screen();
        assertTrue(s, s.contains("rank AppCompatTextView \"3\"") && s.contains("level_tv AppCompatTextView \"150 \""));
    }

    @Test
    public void weeklyReport() throws Exception {
        MineMore.mineTab(d).click("health_weekly");
        assertTrue(d.current() instanceof ShowActivity);
        // The report address carries the logged-in user's id and the app as its source.
        assertEquals("http://i.app.example:81/statics/report/?id=10001&source=app",
                shadowOf((WebView) d.view("webview_mine_weekvigour")).getLastLoadedUrl());
        ((ShowActivity) d.current()).headShow.getRightTab().performClick();
        // WeChat is removed from the phone only after the report loaded, so the share finds it
        // missing.
        shadowOf(d.app.getPackageManager()).removePackage(WeChat.PKG);
        // The panel's WeChat button then toasts the check-WeChat message instead of sharing.
        d.idle(0).click("weixin");
        assertEquals(d.app.getString(R.string.check_weixin), ShadowToast.getTextOfLatestToast());
    }

    /** The level table failing to load: the loading spinner ends. */
    @Test
    public void levelTableFailureEndsTheSpinner() throws Exception {
        // Throwing from the level-table handler makes the load fail.
        d.server.on("v5/user/vigorLevel", r -> { throw new RuntimeException("down"); });
        MineMore.mineTab(d).click("vigor_rl");
        assertFalse(d.spinning());
    }

    @Test
    public void weeklyReportSharesWithoutAnAvatar() throws Exception {
        // With both the user's picture and the app's default avatar blanked, the share must still
        // hand a message to WeChat.
        d.server.user("10001").addProperty("picture", "");
        d.server.app.addProperty("default_avatar", "");
        MineMore.mineTab(d).click("health_weekly");
        ((ShowActivity) d.current()).headShow.getRightTab().performClick();
        d.idle(0).click("weixin");
        assertNotNull(d.wechat.pending);
    }
}
