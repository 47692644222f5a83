// Post detail: comment on a post and see it, like it, the empty-comment refusal, deleting one's own post, sharing
// a post with a photo to WeChat (the photo as its thumbnail).
package com.ds.sm.discover;

import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    final Driver d;

    public PostDetailTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * The extras describe post 1 by 10002 with no likes and no replies. The me argument picks the
     * viewer, and 10002 is the post's author.
     */
    Driver post(String me) throws Exception {
        return d.prefs("userid=" + me).open("com.ds.sm.activity.DetaileDynamicActivity",
                "friend_news_id=1,to_user_id=10002,is_praise=0,reply_num=0,TAG=newest");
    }

    @Test
    public void commentAndLike() throws Exception {
        post("10001").click("comment_RL").type("comment_txt", "加油").click("send_iv");
        assertEquals(1, d.server.all("replies", "friend_news_id", "1").size());
        // The comment header's count ends with "(1)".
        assertTrue(d.text("all_comment_no").endsWith("(1)"));
        assertEquals(1, ((ListView) d.current().findViewById(R.id.comment_LV)).getAdapter().getCount());
        assertTrue(d.screen().contains("\"加油\""));
        d.click("prise_RL");
        assertEquals("1", d.text("zan_NUM"));
        assertEquals(1, d.server.all("praises", "friend_news_id", "1").size());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        // A comment made only of spaces counts as empty, and nothing is sent to the server.
        post("10001").click("comment_RL").type("comment_txt", "  ").click("send_iv");
        assertEquals(d.app.getString(R.string.input_comment1), ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.server.all("replies", "friend_news_id", "1").size());
    }

    @Test
    public void ownPostIsDeleted() throws Exception {
        // Only the author is given this menu here; check_tv opens it and the delete entry removes
        // the post.
        post("10002").click("check_tv").clickText(d.app.getString(R.string.delete));
        assertNull(d.server.post("1"));
        assertEquals(d.app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // With no activity left after the deletion, the detail screen has finished and was the
        // only screen open.
        assertNull(d.current());
    }

    @Test
    public void photoPostReachesWeChat() throws Exception {
        JsonObject photo = new JsonObject();
        photo.addProperty("zheng_url", "http://api.example:81/upload/share_1_0.jpg");
        photo.addProperty("pic_height", "0");
        // The photo is added to post 1's image list on the server before the detail screen loads.
        d.server.post("1").getAsJsonArray("image_list").add(photo);
        post("10001").click("share_RL").click("weixin");
        // pending holds the intent that the app passed to the WeChat SDK. Its extras rebuild the
        // request.
        assertNotNull(d.wechat.pending);
        SendMessageToWX.Req r = new SendMessageToWX.Req(d.wechat.pending.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, r.scene);
        // The thumbnail bytes are non-empty because they come from the post's photo.
        assertTrue(r.message.thumbData.length > 0);
    }
}
