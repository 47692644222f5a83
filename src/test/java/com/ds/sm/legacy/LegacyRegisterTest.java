// The older generation's register wizard: sex, height, weight and age saved to the profile, the stamina assessment
// and test scored; or the test skipped.
package com.ds.sm.legacy;

import android.widget.NumberPicker;

import com.ds.sm.MTabActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.register.StaminaConclusionStep;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyRegisterTest {
    final Driver d;

    public LegacyRegisterTest() throws Exception { d = new Driver(); d.prefs("userId=10001"); }

    @After
    public void stop() { d.stop(); }

    /**
     * Sets a NumberPicker's value directly, without scrolling, so the next step reads the chosen
     * number.
     */
    void pick(String id, int value) { ((NumberPicker) d.view(id)).setValue(value); }

    @Test
    public void stepsSavedAndTestScored() throws Exception {
        // Each value is picked before reg_btn_next. All four are on the server once the age step
        // is passed, before the stamina assessment begins.
        d.open("com.ds.sm.register.RegisterActivity", "").click("reg_sex_woman");
        pick("reg_height", 165);
        d.click("reg_btn_next");
        pick("reg_weight", 55);
        d.click("reg_btn_next");
        pick("reg_age", 30);
        d.click("reg_btn_next");
        JsonObject u = d.server.user("10001");
        // The woman button is saved as gender "0".
        assertEquals("0", u.get("gender").getAsString());
        assertEquals("165", u.get("height").getAsString());
        assertEquals("55", u.get("weight").getAsString());
        // Only an age is picked, so the birthday is built as (current year − age) followed by
        // 0101; a current year Y with age 30 gives Y−30 then 0101.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 30) + "0101", u.get("birthday").getAsString());
        // Next with no stamina option chosen is refused by toast. Choosing the middle option is
        // saved as stamina "2".
        d.click("reg_btn_next");
        assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());
        d.click("reg_stamina_mid").click("reg_btn_next");
        assertTrue(d.current() instanceof StaminaConclusionStep);
        assertEquals("2", u.get("stamina").getAsString());
        // The test has six rounds, each entered as a count of 30 and advanced with htv_start_next.
        // After the sixth, the main tabs open and one body_results row holds six fields whose
        // names start with "value".
        for (int i = 0; i < 6; i++) d.type("test_count", "30").click("htv_start_next");
        assertTrue(d.current() instanceof MTabActivity);
        JsonObject result = d.server.all("body_results", "user_id", "10001").get(0);
        assertEquals(6, result.entrySet().stream().filter(e -> e.getKey().startsWith("value")).count());
    }

    @Test
    public void testSkipped() throws Exception {
        // Pressing next on the first step with nothing chosen leads straight to the main tabs and
        // flags the user body_test_skipped.
        d.open("com.ds.sm.register.RegisterActivity", "").click("reg_btn_next");
        assertTrue(d.current() instanceof MTabActivity);
        assertEquals("1", d.server.user("10001").get("body_test_skipped").getAsString());
    }
}
