// The older generation's account screens: feedback sent (an empty one is not), a company code bound (a wrong one
// and one already bound are refused), the system notices read, the
// feedback conversation.
package com.ds.sm.legacy;

import com.ds.sm.activity.CompanyCodeActivity;
import com.ds.sm.activity.FeedBackActivity;
import com.ds.sm.driver.Driver;
import com.hyphenate.easeui.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {
    final Driver d;

    /**
     * The screens in this package read the user from the "userId" pref, while the home tests set
     * "userid".
     */
    public LegacyAccountTest() throws Exception { d = new Driver(); d.prefs("userId=10001"); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void feedbackSent() throws Exception {
        // Committing with no text must show the toast and write no feedback row.
        d.open("com.ds.sm.activity.FeedBackActivity", "").click("btn_commit");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(d.server.table("feedbacks").isEmpty());
        // The second field carries a contact number. After a successful commit the feedback screen
        // closes.
        d.type("feed_msg", "希望增加夜间模式").type("et_choose", "13800000001").click("btn_commit");
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间模式", d.server.table("feedbacks").get(0).get("content").getAsString());
        assertEquals("10001", d.server.table("feedbacks").get(0).get("user_id").getAsString());
        assertTrue(!(d.current() instanceof FeedBackActivity));
    }

    @Test
    public void companyCodeBound() throws Exception {
        // The three codes run in this order: unknown, already bound, then new. The screen stays
        // open after each refusal but closes on success, so the successful code has to come last.
        d.open("com.ds.sm.activity.CompanyCodeActivity", "").type("et_code", "999999").click("btn_accert");
        assertEquals("企业认证码不存在", ShadowToast.getTextOfLatestToast());
        d.type("et_code", "100004").click("btn_accert");
        assertEquals("您已绑定该企业", ShadowToast.getTextOfLatestToast());
        d.type("et_code", "100005").click("btn_accert");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // A successful binding sets the user's company_id on the server and stores "hideok" under
        // the "hide" pref.
        assertEquals("5", d.server.user("10001").get("company_id").getAsString());
        assertEquals("hideok", SPUtils.get(d.app, "hide", ""));
        assertTrue(!(d.current() instanceof CompanyCodeActivity));
    }

    @Test
    public void noticesRead() throws Exception {
        d.open("com.ds.sm.activity.SystemNoticeActivity", "");
        assertEquals("系统通知", d.text("title_content"));
        assertEquals("新版本上线", d.text("nickname_tv"));
        assertEquals("体测和训练计划已更新。", d.text("mody_tv"));
        // Two notices are listed; the title and body checked above belong to one of them.
        assertEquals(2, ((android.widget.ListView) d.view("lv_sys_notifaction")).getAdapter().getCount());
    }

    @Test
    public void feedbackConversation() throws Exception {
        d.open("com.ds.sm.activity.CustomActivity", "");
        // The conversation opens with one greeting reply. Sending adds the user's reply as the
        // second item, at index 1, with status STATUS_SENT.
        assertEquals("您好,我的产品经理,欢迎您给我们提产品的使用感受和建议!", d.text("fb_reply_content"));
        d.type("fb_send_content", "打卡页面打不开").click("fb_send_btn");
        android.widget.ListView list = (android.widget.ListView) d.view("fb_reply_list");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("打卡页面打不开", ((com.umeng.fb.model.Reply) list.getAdapter().getItem(1)).content);
        assertEquals(com.umeng.fb.model.Reply.STATUS_SENT, ((com.umeng.fb.model.Reply) list.getAdapter().getItem(1)).status);
    }
}
