// E8 company gym: claim a membership card, then check in with the gym's code (a wrong code and a second check-in
// the same day are refused); an expired card cannot check in.
package com.ds.sm.company;

import android.Manifest;

import com.ds.sm.R;
import com.ds.sm.activity.FitnessCaptureActivity;
import com.ds.sm.activity.company.FitnessCenterOpenActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GymTest {
    final Driver d;

    public GymTest() throws Exception { d = new Driver(); shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA); }

    @After public void stop() { d.stop(); }

    void scan(String code) throws Exception {
        d.click("checkin_tv");
        assertTrue(d.current() instanceof FitnessCaptureActivity);
        d.type("code_et", code).click("sure_bt");
    }

    @Test public void claimCardAndCheckIn() throws Exception {
        d.prefs("userid=10001").open(FitnessCenterOpenActivity.class.getName(), "");
        assertEquals(d.app.getString(R.string.get_card), d.text("checkin_tv"));
        d.click("checkin_tv");
        assertEquals("领卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(d.app.getString(R.string.check), d.text("checkin_tv"));
        scan("WRONG");
        assertEquals("无效的签到码", ShadowToast.getTextOfLatestToast());
        scan("GYM-4-2024");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", d.text("today_num"));
        d.open(FitnessCenterOpenActivity.class.getName(), "");
        scan("GYM-4-2024");
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test public void expiredCardRefused() throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("company_id", "4");
        c.addProperty("user_id", "10001");
        c.addProperty("end", "20240101");
        d.server.table("gym_cards").add(c);
        d.prefs("userid=10001").open(FitnessCenterOpenActivity.class.getName(), "").click("checkin_tv");
        assertEquals(d.app.getString(R.string.fitnesscenteropenactivity_card_overdue_tips), ShadowToast.getTextOfLatestToast());
    }
}
