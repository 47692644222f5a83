// Weight: the profile's weight is a weighing, so the screen asks for today's; recording a new weight (BMI from the
// height) shows it with the change, and the store keeps it; a weight set in the profile is today's weighing; a zero
// weight is refused and nothing is kept.
package com.ds.sm.mine;

import android.view.View;

import com.ds.sm.MTabActivity;
import com.ds.sm.activity.mine.MineRecordWeightActivity;
import com.ds.sm.activity.mine.MineWeightActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeightTest {
    final Driver d;

    public WeightTest() throws Exception { d = new Driver(); d.server.app.addProperty("login_gold", "0"); }

    @After
    public void stop() { d.stop(); }

    /** The seed's weighing of the profile's 70 kg: the screen asks for today's and "record" starts from it. */
    void record() throws Exception {
        d.prefs("userid=10001,height=175").open(MineWeightActivity.class.getName(), "");
        assertEquals("70.0", d.text("weight_Num"));
        assertEquals(View.VISIBLE, d.view("recordWeight_bt").getVisibility());
        d.click("recordWeight_bt");
        assertTrue(d.current() instanceof MineRecordWeightActivity);
        assertEquals("70.0", d.text("KG"));
    }

    @Test
    public void profileWeightIsTodaysWeighIn() throws Exception {
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "int:CurrentItem=3").click("modify_data").click("weigt_RL");
        MineTest.drag(d.view("tuneWheel"), -20 * 8 * d.app.getResources().getDisplayMetrics().density);
        d.click("sure_bt");
        assertEquals("72.0kg", d.text("wheigt"));
        d.open(MineWeightActivity.class.getName(), "");
        assertEquals("72.0", d.text("weight_Num"));
        assertEquals("2.0", d.text("week_num"));
        assertEquals(View.GONE, d.current().findViewById(com.ds.sm.R.id.recordWeight_bt).getVisibility());
    }

    @Test
    public void recordsTheWeightShown() throws Exception {
        d.prefs("userid=10001,height=175").open(MTabActivity.class.getName(), "int:CurrentItem=3").click("golds_RL").click("recordWeight_bt");
        assertEquals("70.0", d.text("KG"));
        d.click("sure");
        assertEquals("70.0", d.server.user("10001").get("weight").getAsString());
        assertEquals("22.9", d.server.all("weights", "user_id", "10001").get(1).get("bmi").getAsString());
    }

    @Test
    public void recordShowsTheNewWeight() throws Exception {
        record();
        float tick = 8 * d.app.getResources().getDisplayMetrics().density;
        MineTest.drag(d.view("weight_tw"), -15 * tick);
        assertEquals("71.5", d.text("KG"));
        assertEquals("23.3", d.text("BMI"));
        d.click("sure");
        assertTrue(d.current() instanceof MineWeightActivity);
        assertEquals("71.5", d.text("weight_Num"));
        assertEquals("BMI  23.3", d.text("BMI"));
        assertEquals("1.5", d.text("week_num"));
        assertEquals(View.GONE, d.current().findViewById(com.ds.sm.R.id.recordWeight_bt).getVisibility());
        assertEquals(2, d.server.all("weights", "user_id", "10001").size());
        assertEquals("71.5", d.server.user("10001").get("weight").getAsString());
    }

    /** From the Mine tab: the weight picked on the record screen is the one recorded. */
    @Test
    public void pickedWeightIsRecorded() throws Exception {
        d.prefs("userid=10001,height=175").open(MTabActivity.class.getName(), "int:CurrentItem=3").click("golds_RL")
                .click("recordWeight_bt").pick("weight_tw", "68.5");
        assertEquals("68.5", d.text("KG"));
        d.click("sure");
        assertEquals("68.5", d.text("weight_Num"));
        assertEquals("68.5", d.server.user("10001").get("weight").getAsString());
    }

    @Test
    public void zeroWeightIsRefused() throws Exception {
        record();
        MineTest.drag(d.view("weight_tw"), 100000);
        assertEquals("0.0", d.text("KG"));
        d.click("sure");
        assertTrue(d.current() instanceof MineRecordWeightActivity);
        assertEquals(1, d.server.all("weights", "user_id", "10001").size());
    }

    /** The last weighing with a tenth: the record screen starts at it. */
    @Test
    public void recordStartsAtTheTenth() throws Exception {
        d.prefs("userid=10001,height=175").open(MineRecordWeightActivity.class.getName(), "weight=70.5");
        assertEquals("70.5", d.text("KG"));
    }

    /** The history failing to load: the screen says so in place of the loading spinner. */
    @Test
    public void historyFailureIsShown() throws Exception {
        d.server.on("v5/home/weightHistory", r -> { throw new RuntimeException("down"); });
        d.prefs("userid=10001").open(MineWeightActivity.class.getName(), "");
        assertTrue(d.screen().contains("\"" + d.app.getString(com.ds.sm.R.string.data_failed) + "\""));
    }
}
