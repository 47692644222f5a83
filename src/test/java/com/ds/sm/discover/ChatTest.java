// Chat: from a user's homepage open the chat, send a message and see it; an empty message is refused.
package com.ds.sm.discover;

import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.driver.Driver;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import easeui.chat.huanxin.ui.EaChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    final Driver d;

    public ChatTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void sendMessage() throws Exception {
        // The chat is reached from the send-chat icon on 10002's homepage.
        d.prefs("userid=10001").open("com.ds.sm.activity.mine.MinePersonInfoActivity", "userid=10002").click("send_chat_iv");
        assertEquals(EaChatActivity.class, d.current().getClass());
        assertEquals("跑步达人", d.text("header_tv_title"));
        // Sending with an empty input is refused with a toast.
        d.click("send_tv");
        assertEquals(d.app.getString(R.string.enter_null), ShadowToast.getTextOfLatestToast());
        d.type("chat_et", "你好").click("send_tv");
        // Exactly one row is shown, which means the refused empty send added nothing.
        assertEquals(1, ((ListView) d.current().findViewById(R.id.msg_lv)).getAdapter().getCount());
        assertTrue(d.screen().contains("\"你好\""));
        // The input is cleared after a successful send.
        assertEquals("", d.text("chat_et"));
        // The message is also stored in the chat SDK's conversation, whose id is "ihuoli_"
        // followed by the peer's user id.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("ihuoli_10002").getAllMessages().size());
    }

    /** The club's members failing to load, the @ picker stops spinning. */
    @Test
    public void atPickerStopsSpinningWhenMembersFail() throws Exception {
        // Every request for the club's members fails.
        d.server.on("v5/club/clubUsers", r -> { throw new RuntimeException("down"); });
        // The picker is opened for club 1 by a caller who is not the club's admin.
        d.prefs("userid=10001").open("easeui.chat.huanxin.ui.PickAtUserActivity", "club_id=1,isClubAdmin=0");
        assertFalse(d.spinning());
    }
}
