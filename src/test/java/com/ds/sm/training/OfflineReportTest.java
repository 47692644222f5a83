// Offline body test reports: add by number (unknown and repeated numbers refused), the report and its
// recommended plan started today, removing a report.
package com.ds.sm.training;

import android.view.View;

import com.ds.sm.R;
import com.ds.sm.activity.homepage.DetaileTestOfflineActivity;
import com.ds.sm.activity.homepage.DetaileTrainPlanActivtiy;
import com.ds.sm.activity.homepage.HomePageTestOfflineActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineReportTest {
    final Driver d;

    public OfflineReportTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * Checks the screen dump for a toast line carrying the text of the given string resource.
     */
    boolean toast(int id) { return d.screen().contains("toast: " + d.app.getString(id)); }

    /**
     * Types a report number and taps add; the caller checks the toast this produces.
     */
    void add(String number) throws Exception { d.type("number_et", number).click("add_bt"); }

    @Test
    public void addReportAndStartItsPlan() throws Exception {
        d.prefs("userid=10001").open(HomePageTestOfflineActivity.class.getName(), "");
        // The user has no reports yet, so the empty tip shows.
        assertEquals(View.VISIBLE, d.view("null_tips").getVisibility());
        // TC0000 is unknown and refused. TC20261001 is then added as the only report, and adding
        // it a second time is refused as already added.
        add("TC0000");
        assertTrue(toast(R.string.code_not_exist));
        add("TC20261001");
        assertTrue(toast(R.string.add_success));
        assertEquals("共1份体测报告", d.text("all__news"));
        assertEquals("TC20261001", d.text("number_tv"));
        add("TC20261001");
        assertTrue(toast(R.string.has_added_the_report));
        d.click("layout_rl");
        assertTrue(d.current() instanceof DetaileTestOfflineActivity);
        // The report's detail shows its owner, a BMI of 22.9 and the recommended plan, with its
        // button carrying the add label.
        assertEquals("体验用户", d.text("name_tv"));
        assertEquals("BMI  22.9", d.text("bmi_data"));
        assertEquals("七天腰腹塑形", d.text("train_name_tv"));
        assertEquals(d.app.getString(R.string.add), d.text("add_train_tv"));
        // Starting today creates a user_plans row for plan 2 and opens the plan's detail. Back on
        // the report, the button then reads com_start.
        d.click("add_train_tv").clickText(d.app.getString(R.string.today_start));
        assertTrue(d.current() instanceof DetaileTrainPlanActivtiy);
        assertEquals("七天腰腹塑形", d.text("train_name_tv"));
        assertEquals("2", d.server.table("user_plans").get(0).get("train_plan_id").getAsString());
        d.back();
        assertEquals(d.app.getString(R.string.com_start), d.text("add_train_tv"));
    }

    @Test
    public void removeReport() throws Exception {
        // Links report 301 to user 10001 on the server before the list opens, so there is one
        // entry to remove.
        d.server.table("user_reports").add(com.google.gson.JsonParser.parseString("{\"user_id\":\"10001\",\"fitness_id\":\"301\"}").getAsJsonObject());
        d.prefs("userid=10001").open(HomePageTestOfflineActivity.class.getName(), "");
        // The swipe reveals the delete button, and the dialog's remove confirms. The server row
        // goes and the empty tip returns.
        d.swipe("layout_rl").click("RL_delete").clickText(d.app.getString(R.string.remove));
        assertTrue(toast(R.string.remove_success));
        assertTrue(d.server.table("user_reports").isEmpty());
        assertEquals(View.VISIBLE, d.view("null_tips").getVisibility());
    }
}
