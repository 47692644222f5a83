// K2 life share: the pop-up's 'daily' path opens CheckinNewActivity (TAG 生活分享, the picked photos) -> text, a
// topic from CheckinTopicActivity, publish: the post with its photo shows in the user's posts; an empty share is refused.
package com.ds.sm.checkin;

import android.content.Intent;
import android.graphics.Bitmap;

import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.driver.Driver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeShareTest {
    final Driver d;

    public LifeShareTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    Driver share(String... pictures) throws Exception {
        Intent in = new Intent(d.app, CheckinNewActivity.class).putExtra("TAG", "生活分享");
        ArrayList<String> l = new ArrayList<>();
        for (String p : pictures) l.add(p);
        if (l.size() > 0) in.putStringArrayListExtra("pathList", l);
        return d.prefs("userid=10001").open(in);
    }

    @Test
    public void photoShareWithTopic() throws Exception {
        File pic = File.createTempFile("share", ".jpg");
        try (FileOutputStream o = new FileOutputStream(pic)) { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o); }
        share(pic.getPath()).type("share_txt", "周末爬山").click("topic_layout").clickText("健康饮食");
        assertEquals("#健康饮食#", d.text("topic_tv"));
        d.click("check_tv");
        SportCheckinTest.upload(d);
        assertNull(d.current());
        JsonObject p = d.server.post("2");
        assertEquals("36", p.get("sport_id").getAsString());
        assertEquals("周末爬山", new String(Base64.getDecoder().decode(p.get("content").getAsString()), "UTF-8"));
        assertEquals("健康饮食", p.get("tag_name").getAsString());
        assertEquals(1, p.getAsJsonArray("image_list").size());
        d.open("com.ds.sm.activity.mine.DeatailePersonDyamActivity", "to_user_id=10001");
        assertTrue(d.screen().contains("周末爬山"));
    }

    @Test
    public void emptyShareIsRefused() throws Exception {
        share().click("check_tv");
        assertEquals(d.app.getString(R.string.upload_picture_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d.app).getNextStartedService());
        assertEquals(1, d.server.table("posts").size());
    }
}
