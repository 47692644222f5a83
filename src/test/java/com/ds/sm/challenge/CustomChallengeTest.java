// Custom web challenge: opening it shows the challenge page and joins the user once; its header offers a share.
package com.ds.sm.challenge;

import com.ds.sm.activity.challenge.DetaileCustomActivtiy;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomChallengeTest {
    final Driver d;

    public CustomChallengeTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void openingJoinsOnce() throws Exception {
        // The same extras are used for both openings, so the second one is the same challenge,
        // 104.
        String extras = "id=104,title=健步走大赛,sub_title=组队健步走,sub_title_en=Walking race,"
                + "challenge_link=http://web.example/challenge/104.html,show_schedule=0,status=1";
        d.prefs("userid=10005").open(DetaileCustomActivtiy.class.getName(), extras);
        // header_tv_flag in the header is the share entry that the challenge offers.
        assertTrue(d.screen().contains("header_tv_flag"));
        // The first opening records exactly one join for user 10005.
        assertEquals(1, d.server.all("challenge_joins", "user_id", "10005").size());
        d.back().open(DetaileCustomActivtiy.class.getName(), extras);
        // Reopening must not add a row, so the whole table still holds exactly one join.
        assertEquals(1, d.server.table("challenge_joins").size());
    }
}
