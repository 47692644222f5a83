// The older knowledge base: an article reached through its category and sub-category; no network.
package com.ds.sm.legacy;

import com.ds.sm.activity.N3RepositoryActivity;
import com.ds.sm.activity.WebViewActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyKnowledgeTest {
    final Driver d;

    /**
     * Each test gets a new Driver, with the caller set through the "userId" pref.
     */
    public LegacyKnowledgeTest() throws Exception { d = new Driver(); d.prefs("userId=10001"); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void articleThroughCategoryAndSubCategory() throws Exception {
        // Each click moves one level deeper: first the category list, then the sub-category, then
        // the article list.
        d.open("com.ds.sm.activity.N1RepositoryActivity", "").clickText("运动知识").clickText("跑步");
        assertTrue(d.current() instanceof N3RepositoryActivity);
        d.clickText("如何选择跑鞋");
        assertTrue(d.current() instanceof WebViewActivity);
        // The article opens in the web view, with its address passed as the "url" extra.
        assertEquals("http://api.fitness.example:81/article/run-shoes.html", d.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void noNetwork() throws Exception {
        // The property is set before the screen opens so that its first request already fails. The
        // test expects that failure to show as the check_network toast.
        System.setProperty("http.proxyPort", "1");
        d.open("com.ds.sm.activity.N1RepositoryActivity", "");
        assertEquals(d.app.getString(com.ds.sm.R.string.check_network), ShadowToast.getTextOfLatestToast());
    }
}
