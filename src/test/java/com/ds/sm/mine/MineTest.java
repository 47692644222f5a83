// Mine tab: profile header and top sports from the stand-in (shown once a refresh finds some); edit profile: nickname, gender and area reach the
// store and the screen, an empty nickname is not sent, a height the server refuses is not kept.
package com.ds.sm.mine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MineModifyInfoActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    final Driver d;

    /**
     * login_gold "0" keeps the daily gold dialog from opening over the Mine tab in every test
     * here.
     */
    public MineTest() throws Exception {
        d = new Driver();
        d.server.app.addProperty("login_gold", "0");
    }

    @After
    public void stop() { d.stop(); }

    /**
     * User 10001's server record, which the tests compare against what the screens show.
     */
    JsonObject me() { return d.server.user("10001"); }

    @Test
    public void mineTabShowsProfileAndTopSports() throws Exception {
        // CurrentItem=3 opens the tabs on Mine. With no posts for the user yet, the sports
        // container starts out GONE.
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "int:CurrentItem=3");
        assertEquals(View.GONE, d.current().findViewById(R.id.ll_userSport_container).getVisibility());
        // A post is made by copying post "1" and giving it a new id and this user, so a refresh
        // finds one sport for the user.
        JsonObject p = d.server.post("1").deepCopy();
        p.addProperty("user_friend_news_id", "2");
        p.addProperty("user_id", "10001");
        d.server.table("posts").add(p);
        // Pulling to refresh reloads the tab with one sport, running with count 1. The first tile
        // shows, and the second becomes INVISIBLE, keeping its space in the layout.
        d.pull("pullToRefreshScrollView");
        assertEquals(View.VISIBLE, d.current().findViewById(R.id.ll_userSport_container).getVisibility());
        assertEquals("体验用户", d.text("name"));
        assertEquals("跑步", d.text("tv_mine0_item1_pro"));
        assertEquals("1", d.text("tv_mine0_item1_num"));
        assertEquals(View.VISIBLE, d.view("rl_mine_good1").getVisibility());
        assertEquals(View.INVISIBLE, d.current().findViewById(R.id.rl_mine_good2).getVisibility());
    }

    /** The Mine tab, then its "edit profile" tile. */
    void edit() throws Exception {
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "int:CurrentItem=3").click("modify_data");
        assertTrue(d.current() instanceof MineModifyInfoActivity);
    }

    @Test
    public void editNicknameGenderAndArea() throws Exception {
        edit();
        // tv_sure sends the name; the screen and the server both hold it, followed by the success
        // toast.
        d.click("nickname_RL").type("name", "新昵称").click("tv_sure");
        assertEquals("新昵称", d.text("name"));
        assertEquals("新昵称", me().get("nickname").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Female is picked by its string-resource text and saved as gender "2".
        d.click("sex_RL").clickText(d.app.getString(R.string.female));
        assertEquals(d.app.getString(R.string.female), d.text("sex"));
        assertEquals("2", me().get("gender").getAsString());
        // Confirming the area picker unchanged shows the three names and saves the three codes,
        // comma-joined, to the server.
        d.click("area_RL").click("tv_confirm");
        assertEquals("北京市 北京市 东城区", d.text("area"));
        assertEquals("110000,110100,110101", me().get("contact_address").getAsString());
        // After back, the Mine tab shows the new nickname, and contact_address has also been
        // written to prefs.
        d.back();
        assertTrue(d.current() instanceof MTabActivity);
        assertEquals("新昵称", d.text("name"));
        assertEquals("110000,110100,110101", SPUtils.get(d.app, "contact_address", ""));
    }

    @Test
    public void emptyNicknameIsNotSent() throws Exception {
        edit();
        // A single space counts as empty: the check_nickname toast shows and the server keeps the
        // old nickname.
        d.click("nickname_RL").type("name", " ").click("tv_sure");
        assertEquals(d.app.getString(R.string.check_nickname), ShadowToast.getTextOfLatestToast());
        assertEquals("体验用户", me().get("nickname").getAsString());
    }

    @Test
    public void refusedHeightIsNotKept() throws Exception {
        edit();
        d.click("heigt_RL");
        // A 5000-pixel drag moves the wheel far enough that the server refuses the height; the
        // screen and the server both keep 175.
        drag(d.view("tuneWheel"), 5000);
        d.click("sure_bt");
        assertEquals("身高数据有误", ShadowToast.getTextOfLatestToast());
        assertEquals("175cm", d.text("heigt"));
        assertEquals("175", me().get("height").getAsString());
    }

    /** Drags a TuneWheel by dx pixels, slowly (no fling). */
    static void drag(View v, float dx) {
        // All three events share one down time. The move comes 2000 ms after it and the up 4000 ms
        // after it, at the same x as the move, so nothing is left to carry the wheel on after
        // release.
        long t = SystemClock.uptimeMillis();
        float x = 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }
}
