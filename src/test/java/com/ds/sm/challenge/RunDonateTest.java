// Run for charity: a day whose steps reach the target is donated once (the dialog, the donation record, the
// person, company and history lists); before the target the donation stays shut.
package com.ds.sm.challenge;

import com.ds.sm.R;
import com.ds.sm.activity.challenge.DeataileDonateHistroyActivity;
import com.ds.sm.activity.challenge.DeataileRunCompanyActivity;
import com.ds.sm.activity.challenge.DeataileRunPerson2Activity;
import com.ds.sm.activity.challenge.DeataileRunPersonActivity;
import com.ds.sm.activity.challenge.DetaileRunDonateActivtiy;
import com.ds.sm.dialog.DonateRulesDialog;
import com.ds.sm.dialog.RunIsDonateDialog;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * JUnit builds a new instance per test method, so each test's Driver and server tables start
 * afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class RunDonateTest {
    final Driver d;

    public RunDonateTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /** Today's step check-in of user 10005, then the challenge as ChallengeFragment opens a type-1 row. */
    void open(String steps) throws Exception {
        // The check-in is written straight into the server's posts table, with sport_id 6 matching
        // the sport_id extra the screen is opened with.
        JsonObject p = new JsonObject();
        p.addProperty("user_friend_news_id", "100");
        p.addProperty("user_id", "10005");
        p.addProperty("sport_id", "6");
        p.addProperty("steps", steps);
        // add_time is the current time in Unix seconds (milliseconds / 1000), so the post falls on
        // today.
        p.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        // The post is added before the screen opens, so the screen's first load already finds
        // today's steps.
        d.server.table("posts").add(p);
        // The rule text gives a 10000-step target; the tests pass 12000 to clear it and 3000 to
        // fall short.
        d.prefs("userid=10005,nickname=制造小王").open(DetaileRunDonateActivtiy.class.getName(), "tag=all,sport_id=6,project_name=山区儿童营养午餐,"
                + "sponsor=示例制造有限公司,project_des=为山区小学的孩子送去营养午餐,project_link=0,total_donate=0.00,share_img=,punch_share_img=,"
                + "id=107,img=,title=公益健步走,sub_title=走一万步,start_time=2024.01.01,end_time=2099.12.31,rule_des=当天走满10000步即可捐出,status=1");
    }

    @Test
    public void donateTodaysSteps() throws Exception {
        open("12000");
        // With 12000 steps the button offers all of them, and the sponsor's pledge text reads 2元.
        assertEquals("立即捐赠12000步", d.text("donate_bt"));
        assertEquals("示例制造有限公司将为你捐出2元", d.text("donate_des"));
        // The donation needs the confirm button after donate_bt; only then does the donation
        // dialog open and a row reach donations.
        d.click("donate_bt").clickText("确定");
        assertTrue(d.dialog() instanceof RunIsDonateDialog);
        assertEquals("12000", d.text("compelte_tv"));
        assertEquals(1, d.server.table("donations").size());
        d.back();
        // Once the day is donated the button is hidden, while the completed count still shows the
        // 12000 steps.
        assertFalse(d.current().findViewById(R.id.donate_bt).isShown());
        assertEquals("12000", d.text("compelte_tv"));
        d.click("rule_iv");
        assertTrue(d.dialog() instanceof DonateRulesDialog);
        assertEquals("当天走满10000步即可捐出", d.text("rules_des"));
        d.back().click("person_tv");
        assertTrue(d.current() instanceof DeataileRunPersonActivity);
        assertEquals("制造小王", d.text("nickname_tv"));
        // The person list shows the same 12000 steps as 1.2, the same value the history total
        // shows below.
        assertEquals("1.2", d.text("compelte_tv"));
        d.back().click("company_tv");
        assertTrue(d.current() instanceof DeataileRunCompanyActivity);
        d.clickText("示例制造有限公司");
        assertTrue(d.current() instanceof DeataileRunPerson2Activity);
        assertEquals("制造小王", d.text("nickname_tv"));
        d.back().back().click("donate_histroy");
        assertTrue(d.current() instanceof DeataileDonateHistroyActivity);
        assertEquals("1.2", d.text("total_tv"));
        // After all the lists are opened the user still has one donation row, so browsing them
        // records nothing.
        assertEquals(1, d.server.all("donations", "user_id", "10005").size());
    }

    @Test
    public void beforeTheTargetNoDonation() throws Exception {
        open("3000");
        assertEquals("暂不满足捐赠条件", d.text("donate_bt"));
        // Below the target the button is disabled as well as relabelled, and no donation row is
        // written.
        assertFalse(d.view("donate_bt").isEnabled());
        assertEquals(0, d.server.table("donations").size());
    }

    /** The share's details failing (the server down): the spinner ends on the donation dialog. */
    @Test
    public void shareInfoFailingEndsTheSpinner() throws Exception {
        open("12000");
        d.click("donate_bt").clickText("确定");
        // The share endpoint is made to throw only after the donation has gone through, so the
        // donation itself is not affected.
        d.server.on("v5/challenge/donateShareInfo", r -> { throw new RuntimeException("down"); });
        d.click("share_bt");
        // After the failed request the donation dialog is still the one showing.
        assertTrue(d.dialog() instanceof RunIsDonateDialog);
    }

    /** The donation shared to a WeChat chat (no punch picture named): WeChat gets the share. */
    @Test
    public void donationSharedToWeChat() throws Exception {
        open("12000");
        // The whole share path is chained: donate, confirm, share from the donation dialog, then
        // the WeChat target.
        d.click("donate_bt").clickText("确定").click("share_bt").click("weixin");
        assertNotNull(d.wechat.pending);
    }
}
