// Company activities: the category tabs and lists; a sign-up activity: sign up and cancel; a full activity and a
// cancel after the deadline are refused; a list or an activity left before the server answers takes the late answer
// quietly; a failed pull ends its refresh.
package com.ds.sm.company;

import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.company.AllActivitiesActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * JUnit builds a new instance for every test method, so each test drives its own Driver, created
 * in the constructor below and stopped after the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    final Driver d;

    public ActivitiesTest() throws Exception { d = new Driver(); }

    @After public void stop() { d.stop(); }

    /**
     * Logs in as user 10001 through the preferences, opens the activity list and taps the entry
     * whose label is "报名  " (with two spaces) followed by the title. It returns the driver so that
     * callers can chain further steps, as listsLeftBeforeTheirAnswer does.
     */
    Driver open(String title) throws Exception {
        d.prefs("userid=10001").open(AllActivitiesActivity.class.getName(), "");
        assertTrue(d.screen().contains("报名活动"));
        d.clickText("报名  " + title);
        assertTrue(d.current() instanceof ShowActivity);
        return d;
    }

    /**
     * Checks that the detail page's action button shows the expected label before it is pressed
     * and its dialog confirmed, so a test that means to sign up fails if the page offers a cancel
     * instead.
     */
    void confirm(String button) throws Exception {
        assertEquals(button, d.text("tv_fragment_course_detail_order"));
        d.click("tv_fragment_course_detail_order").dialogButton(d.app.getString(R.string.confirm));
    }

    @Test public void signUpAndCancel() throws Exception {
        open("周末徒步");
        confirm(d.app.getString(R.string.sign_up_immediate));
        assertEquals(d.app.getString(R.string.signup_success), ShadowToast.getTextOfLatestToast());
        // The count of signup_users rows for signup 1 goes from 1 after the sign-up to 0 after the
        // cancel below, which shows that the cancel removes the row.
        assertEquals(1, d.server.all("signup_users", "signup_id", "1").size());
        confirm(d.app.getString(R.string.cancel_signup));
        assertEquals(d.app.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.server.all("signup_users", "signup_id", "1").size());
    }

    @Test public void signUpWithFifteenDigitIdCard() throws Exception {
        JsonObject f = new JsonObject();
        f.addProperty("field_name", "身份证号");
        f.addProperty("field_value", "id_card");
        // Adding an ID-card field to signup 2's field list makes the form ask for an ID number, so
        // a third input is typed below, here with 15 digits.
        d.server.find("signups", "signup_id", "2").getAsJsonArray("fields").add(f);
        open("羽毛球赛").click("tv_fragment_course_detail_order");
        d.type("hint=请输入姓名", "张三").type("hint=请输入联系方式", "13800000001").type("hint=请输入身份证号", "110105491231002");
        confirm(d.app.getString(R.string.confirm_submit));
        assertEquals(d.app.getString(R.string.signup_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.all("signup_users", "signup_id", "2").size());
    }

    @Test public void fullActivityRefused() throws Exception {
        // Setting max_user to "0" leaves no free place, so the very first sign-up is refused with
        // the "full" toast.
        d.server.find("signups", "signup_id", "1").addProperty("max_user", "0");
        open("周末徒步");
        confirm(d.app.getString(R.string.sign_up_immediate));
        assertEquals(d.app.getString(R.string.activity_person_num_full), ShadowToast.getTextOfLatestToast());
    }

    @Test public void listsLeftBeforeTheirAnswer() throws Exception {
        // The list request is held while the page is left with back(). answer() then releases it,
        // so the answer reaches a page that is already gone and must be taken without a crash.
        d.hold("v5/company/companyActivityList").prefs("userid=10001").open(AllActivitiesActivity.class.getName(), "");
        d.back().answer();
        // The same is done for the participant list opened from the detail page, and the detail
        // page must still be the current screen afterwards.
        open("周末徒步").hold("v5/company/signupUserList").click("ll_act_regist_num").back().answer();
        assertTrue(d.current() instanceof ShowActivity);
        // This time the detail-info request is held across two back presses, and the activity list
        // is expected to be the screen that remains.
        d.back().hold("v5/company/companySignupInfo").clickText("报名  周末徒步").back().back().answer();
        assertTrue(d.current() instanceof AllActivitiesActivity);
    }

    @Test public void failedPullEndsItsRefresh() throws Exception {
        d.prefs("userid=10001").open(AllActivitiesActivity.class.getName(), "");
        // The handler throws for every list request, so the pull's request fails, and the view
        // must still leave its refreshing state.
        d.server.on("v5/company/companyActivityList", r -> { throw new RuntimeException("down"); });
        d.pull("lv_fragment_ordered_person");
        assertFalse(((PullToRefreshBase<?>) d.view("lv_fragment_ordered_person")).isRefreshing());
    }

    @Test public void cancelAfterDeadlineRefused() throws Exception {
        JsonObject j = new JsonObject();
        j.addProperty("signup_id", "2");
        j.addProperty("user_id", "10001");
        // A row for user 10001 in signup 2 makes the page offer a cancel. The refused cancel must
        // leave that row in place, so the count stays at 1.
        d.server.table("signup_users").add(j);
        open("羽毛球赛");
        confirm(d.app.getString(R.string.cancel_signup));
        assertEquals(d.app.getString(R.string.signup_time_overdue_not_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.all("signup_users", "signup_id", "2").size());
    }
}
