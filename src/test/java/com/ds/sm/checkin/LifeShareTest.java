// Photo posts: a sport check-in with a picked photo and text is published and shows, with its photo and reward,
// in the Discover feed; the pop-up's 'daily' path (camera permission, then the picker) opens CheckinNewActivity (TAG
// 生活分享) -> text, a topic from CheckinTopicActivity, publish: the tabs say it is shared and the post shows in 最新; a
// second picture through the photo grid's add cell;
// an empty share is refused.
package com.ds.sm.checkin;

import android.content.Intent;

import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifeShareTest {
    final Driver d;

    public LifeShareTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    Driver discover() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        return d.prefs("userid=10001").open("com.ds.sm.MTabActivity", "").clickText("发现").clickText("我的关注").click("actions");
    }

    @Test
    public void photoCheckinShowsInTheFeed() throws Exception {
        discover().dialogButton("check_sport_iv").clickText("跳舞").clickText("3").clickText("0").click("up_pic_RL");
        assertEquals(d.app.getString(R.string.request_permission_success_tips), ShadowToast.getTextOfLatestToast());
        d.click("up_pic_RL").clickText("所有图片").type("share_txt", "周末跳舞").click("check_tv").idle(1000);
        assertEquals(1, d.server.post("57").getAsJsonArray("image_list").size());
        assertTrue(d.dialog() instanceof CheckSuccessDialog1);
        d.dialog().dismiss();
        String s = d.screen();
        assertTrue(s.contains("content_tv EmojiTextView \"周末跳舞\""));
        assertTrue(s.contains("one_image"));
    }

    @Test
    public void photoShareWithTopic() throws Exception {
        discover().dialogButton("check_daily_iv");
        assertEquals(d.app.getString(R.string.request_permission_success_tips), ShadowToast.getTextOfLatestToast());
        d.dialogButton("check_daily_iv").clickText("所有图片");
        assertTrue(d.current() instanceof CheckinNewActivity);
        d.type("share_txt", "周末爬山").click("topic_layout").clickText("健康饮食");
        assertEquals("#健康饮食#", d.text("topic_tv"));
        d.click("check_tv");
        assertEquals("com.ds.sm.MTabActivity", d.current().getClass().getName());
        JsonObject p = d.server.post("57");
        assertEquals("36", p.get("sport_id").getAsString());
        assertEquals("周末爬山", new String(Base64.getDecoder().decode(p.get("content").getAsString()), "UTF-8"));
        assertEquals("健康饮食", p.get("tag_name").getAsString());
        assertEquals(1, p.getAsJsonArray("image_list").size());
        d.idle(1500);
        assertEquals(d.app.getString(R.string.share_sussces), ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen().contains("content_tv EmojiTextView \"周末爬山\""));
    }

    /** From the tabs: a life share's first picture from the picker, a second taken by its camera from the grid's add cell; both are posted. */
    @Test
    public void lifeShareWithASecondPicture() throws Exception {
        discover().dialogButton("check_daily_iv").dialogButton("check_daily_iv").clickText("所有图片");
        d.click("item_grid_image[2]").clickText("拍摄照片").type("share_txt", "两张照片").click("check_tv");
        assertEquals(2, d.server.post("57").getAsJsonArray("image_list").size());
    }

    @Test
    public void emptyShareIsRefused() throws Exception {
        d.prefs("userid=10001").open(new Intent(d.app, CheckinNewActivity.class).putExtra("TAG", "生活分享")).click("check_tv");
        assertEquals(d.app.getString(R.string.upload_picture_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(d.startedServices.isEmpty());
        assertEquals(8, d.server.table("posts").size());
    }
}
