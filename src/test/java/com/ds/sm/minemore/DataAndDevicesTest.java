// Sports data: my check-ins per sport with their records summed (an empty state without any), the week/year/total
// charts and the run records figured from them, shared to WeChat on a photo from the gallery (cropped); devices: a bound
// data source shows connected and can be unbound (the store keeps it), unbinding one the store has not bound (a stale flag) is refused;
// RunKeeper binds through its sign-in page's redirect.
package com.ds.sm.minemore;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.mine.DetaileConnectActivity;
import com.ds.sm.activity.mine.MineConnectUnbActivity;
import com.ds.sm.activity.mine.MineManagerActivity;
import com.ds.sm.activity.mine.MineRunActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataAndDevicesTest {
    final Driver d;

    public DataAndDevicesTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    void run(String km) {
        JsonObject p = d.server.post("1").deepCopy();
        p.addProperty("user_friend_news_id", d.server.nextId("posts", "user_friend_news_id"));
        p.addProperty("user_id", "10001");
        p.addProperty("sport_id", "4");
        p.addProperty("kilometre", km);
        p.addProperty("duration", "20");
        p.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        d.server.table("posts").add(p);
    }

    @Test
    public void sportsDataPerSport() throws Exception {
        run("3");
        run("2.5");
        MineMore.mineTab(d).click("personinfo_RL");
        assertTrue(d.current() instanceof ShowActivity);
        assertEquals("跑步", d.text("tv_item_name"));
        assertEquals("5.5", d.text("tv_item_num"));
        assertEquals("公里", d.text("tv_item_unit"));
        assertEquals(d.app.getString(R.string.total_check_times, "2"), d.text("tv_item_times"));
    }

    @Test
    public void sportChartsFromCheckIns() throws Exception {
        run("3");
        run("2.5");
        MineMore.mineTab(d).click("personinfo_RL").clickText("跑步");
        assertEquals(d.app.getString(R.string.this_week), d.text("tv_title"));
        assertEquals("5.5", d.text("tv_total"));
        assertEquals("40:00", d.text("tv_item_num1"));
        d.click("rb_year");
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), d.text("tv_title"));
        assertEquals("5.5", d.text("tv_total"));
        d.click("rb_total").click("tv_title");
        assertTrue(d.current() instanceof MineRunActivity);
        assertEquals("5.5", d.text("total_tv"));
        assertEquals("5.5" + d.app.getString(R.string.homepage_km_ut), d.text("week_run"));
    }

    /** A photo in the gallery, cropped on uCrop's screen and shared on the sports data to a WeChat chat. uCrop's crop task
     *  fails on Robolectric's bitmaps, so the test answers for it as it would (the picture at the output, RESULT_OK); the
     *  crop's result reaches the data screen that started it from the closing picker, which opens the share page. The
     *  stand-in serves no avatar, so the avatar is a picture on the phone. */
    @Test
    public void sportsDataSharedWithAPhoto() throws Exception {
        run("3");
        Uri photo = d.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream o = d.app.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        MineMore.mineTab(d).click("personinfo_RL").clickText("跑步").click("header_tv_flag").dialogButton("从相册选择");
        d.click("header_tv_flag").dialogButton("从相册选择").item("gridview", 1);
        Activity crop = d.current();
        Uri out = crop.getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(new File(crop.getIntent().<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI).getPath()).toPath(), new File(out.getPath()).toPath());
        crop.setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        d.prefs("picture=" + out.getPath());
        crop.finish();
        d.settle();
        assertEquals("3", d.text("tv_num"));
        d.click("weixin");
        assertNotNull(d.wechat.pending);
    }

    @Test
    public void noSportsData() throws Exception {
        MineMore.mineTab(d).click("personinfo_RL");
        assertEquals(View.VISIBLE, d.view("null_iv").getVisibility());
    }

    @Test
    public void unbindCodoon() throws Exception {
        d.server.user("10001").addProperty("codoon", "1");
        MineMore.mineTab(d).click("bind_RL");
        assertTrue(d.current() instanceof MineManagerActivity);
        assertEquals(View.VISIBLE, d.view("is_connect_codoon").getVisibility());
        d.click("codoon_RL");
        assertTrue(d.current() instanceof MineConnectUnbActivity);
        d.click("sure_bt");
        assertEquals(d.app.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MineManagerActivity);
        assertEquals(View.VISIBLE, d.view("add_connect_codoon").getVisibility());
        assertEquals("0", d.server.user("10001").get("codoon").getAsString());
    }

    @Test
    public void unbindNotBoundIsRefused() throws Exception {
        d.prefs("userid=10001,garmin=1").open(MineManagerActivity.class.getName(), "").click("garmin_RL").click("sure_bt");
        assertEquals("未绑定该设备", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MineConnectUnbActivity);
    }

    /** RunKeeper's sign-in page redirects back with a code: the account is bound, shows connected, and its runs pull. */
    @Test
    public void runkeeperBoundThroughItsRedirect() throws Exception {
        MineMore.mineTab(d).click("bind_RL").click("runkeeper_RL").click("sure_bt");
        assertTrue(d.current() instanceof DetaileConnectActivity);
        d.click("bt_update").web("http://runkeeper.vendor.example/index.php/runkeeper/notification?code=rk_1");
        assertEquals(d.app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof MineManagerActivity);
        assertEquals(View.VISIBLE, d.view("is_connect_runkeeper").getVisibility());
        assertEquals("1", d.server.user("10001").get("runkeeper").getAsString());
        d.open("com.ds.sm.activity.homepage.HomePageCheckinActivity", "").clickText("跑步");
        assertEquals("runkeeper", d.server.all("synced", "user_id", "10001").get(0).get("source").getAsString());
    }

    /** The run's charts seen first: the next sport's week chart shows its own check-ins, not the run's. */
    @Test
    public void nextSportsWeekChart() throws Exception {
        run("5.5");
        JsonObject p = d.server.post("1").deepCopy();
        p.addProperty("user_friend_news_id", d.server.nextId("posts", "user_friend_news_id"));
        p.addProperty("user_id", "10001");
        p.addProperty("sport_id", "10");
        p.addProperty("sport_title", "跳舞");
        p.remove("kilometre");
        p.addProperty("duration", "7");
        p.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        d.server.table("posts").add(p);
        MineMore.mineTab(d).click("personinfo_RL").clickText("跑步").back().clickText("跳舞");
        View chart = d.view("barchart");
        float x = chart.getWidth() * (LocalDate.now().getDayOfWeek().getValue() - 0.5f) / 7;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("7", d.text("tv_total"));
        assertEquals("7", ShadowToast.getTextOfLatestToast());
    }

    /** The sports data failing at first (the server down): the loading spinner ends. */
    @Test
    public void sportsDataFailingEndsTheSpinner() throws Exception {
        d.server.on("v5/user/userSportData", r -> { throw new RuntimeException("down"); });
        MineMore.mineTab(d).click("personinfo_RL");
        assertFalse(d.spinning());
    }
}
