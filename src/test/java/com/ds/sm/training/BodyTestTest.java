// Video-guided physical test: types > physical test: no history yet, the six test items and the video download
// prompt; the test screen (opened with the item list its caller passes) takes a value per item, the result and the
// history entry. Playback itself is not decoded here.
package com.ds.sm.training;

import android.Manifest;
import android.content.Intent;

import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomePageReadyBodyActivity;
import com.ds.sm.activity.homepage.HomePageTestBodyActivity;
import com.ds.sm.activity.homepage.HomePageNewTestBodyActivity;
import com.ds.sm.activity.homepage.HomePageTestResultActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.entity.ReadyBody;
import com.ds.sm.video.TestVideoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BodyTestTest {
    final Driver d;

    public BodyTestTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void testItemsValuesAndResult() throws Exception {
        d.prefs("userid=10001,gender=1,birthday=1990,height=175,weight=70").open(HomePageNewTestBodyActivity.class.getName(), "");
        d.clickText("体能测试");
        assertTrue(d.current() instanceof HomePageTestBodyActivity);
        // With no earlier test, the counter reads zero days.
        assertEquals("距上次测试已过0天", d.text("tv_num"));
        d.click("test_bt");
        assertTrue(d.current() instanceof HomePageReadyBodyActivity);
        // The ready screen lists six test items, with 俯卧撑 among them in the screen dump.
        assertTrue(d.screen().contains("tile AppCompatTextView \"俯卧撑\""));
        assertEquals(6, ((android.widget.ListView) d.view("listview")).getCount());
        // Storage is granted before the bottom bar is tapped. After the tap, the screen shows the
        // download prompt carrying the 12.6M size.
        shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(d.click("bottomBar").screen().contains("(12.6M)"));

        // Gson turns the server's body_tests rows into ReadyBody objects by serialising them and
        // parsing them back. The test screen is then opened with that typed list under
        // action_list.
        ArrayList<ReadyBody> items = new Gson().fromJson(new Gson().toJson(d.server.table("body_tests")), new TypeToken<ArrayList<ReadyBody>>() { }.getType());
        d.open(new Intent(d.app, TestVideoActivity.class).putExtra("action_list", items));
        // Each of the six items takes a value from the right button and is confirmed with sure_tv;
        // after the sixth, the result screen opens.
        for (int i = 0; i < 6; i++) d.click("right").click("sure_tv");
        assertTrue(d.current() instanceof HomePageTestResultActivity);
        // The first body_results row holds the submitted values. The screen's score is its total
        // rounded by Math.round, so a total of 59.6 would show 60.
        JsonObject r = d.server.table("body_results").get(0);
        assertEquals("100", r.get("value1").getAsString());
        assertEquals(String.valueOf(Math.round(r.get("total").getAsFloat())), d.text("score"));
        assertEquals(d.app.getString(R.string.body_test_60), d.text("test_content"));
    }

    /** The test items failing to load: the download asked for then does nothing. */
    @Test
    public void downloadBeforeTheItems() throws Exception {
        // The item list request fails, so the ready screen has no items when the download is
        // chosen.
        d.server.on("v5/home/bodyTest", r -> { throw new RuntimeException("down"); });
        shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.prefs("userid=10001,gender=1,birthday=1990,height=175,weight=70").open(HomePageReadyBodyActivity.class.getName(), "");
        // Choosing the download leaves the ready screen as the current activity.
        d.click("bottomBar").clickText(d.app.getString(R.string.download1));
        assertTrue(d.current() instanceof HomePageReadyBodyActivity);
    }
}
