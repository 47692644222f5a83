// The older body-test result: the latest test on the server shown (score, date, advice) and kept, tested again through
// the register wizard; none yet.
package com.ds.sm.legacy;

import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyBodyTestTest {
    final Driver d;

    public LegacyBodyTestTest() throws Exception { d = new Driver(); d.prefs("userId=10001,totalid=1"); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void resultShown() throws Exception {
        JsonObject t = new JsonObject();
        t.addProperty("id", "1");
        t.addProperty("user_id", "10001");
        String[] v = {"50", "70", "80", "60", "90", "40"};
        for (int i = 0; i < 6; i++) t.addProperty("value" + (i + 1), v[i]);
        t.addProperty("total", "65.0");
        t.addProperty("share_title", "我的体能测试得分");
        t.addProperty("share_des", "快来测测你的体能");
        t.addProperty("add_date", "2026-03-02");
        d.server.table("body_results").add(t);
        d.open("com.ds.sm.activity.AnthropometerActivity", "");
        assertEquals("65", d.text("ht_test_value"));
        assertEquals("2026-03-02", d.text("ht_test_timeValue"));
        // strength is the mean of the fourth and fifth values, cardio the sixth
        assertTrue(d.text("test_content"), d.text("test_content").startsWith("力量较强,心肺很弱,柔韧一般,平衡较差,核心较强;"));
        assertEquals("65", SPUtils.get(d.app, "total", ""));
        d.click("header_tv_flag");
        assertEquals("快来测测你的体能", d.text("result_content"));
        // test again: through the wizard, whose stamina step loads the test's videos
        d.back().click("test_bt");
        assertTrue(d.current() instanceof com.ds.sm.register.RegisterActivity);
    }

    @Test
    public void noResultYet() throws Exception {
        d.open("com.ds.sm.activity.AnthropometerActivity", "");
        assertEquals("暂无体测记录", ShadowToast.getTextOfLatestToast());
    }
}
