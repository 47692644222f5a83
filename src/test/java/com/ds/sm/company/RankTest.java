// E5 company rankings: the vigour card opens this week's ranking of the company's members (from their check-ins);
// the caller, without check-ins this week, is not ranked.
package com.ds.sm.company;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileRankActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
    final Driver d;

    public RankTest() throws Exception { d = new Driver(); d.server.app.addProperty("login_gold", "0"); }

    @After public void stop() { d.stop(); }

    @Test public void weeklyVigourRank() throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("user_friend_news_id", "9");
        p.addProperty("user_id", "10002");
        p.addProperty("vigor", "37");
        p.addProperty("add_time", String.valueOf(StubServer.now()));
        d.server.table("posts").add(p);
        d.prefs("userid=10001").open(MTabActivity.class.getName(), "").clickText(d.app.getString(R.string.company));
        d.click("company_rank_rl").click("iv_fragment_rankofcompany_active");
        assertTrue(d.current() instanceof DetaileRankActivity);
        String s = d.screen();
        assertTrue(s.contains("\"跑步达人\"") && s.contains("\"37\""));
        assertTrue(s.contains(d.app.getString(R.string.no_sbang)));
    }
}
