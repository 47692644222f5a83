// Daily card: the home tab's card opens today's card from the stand-in (title, text, signature); the camera asks
// for its permission, then a picture from the picker fills the card; sharing shows the card (picture and words) and hands it
// to WeChat; a refused permission opens no picker; without a card the screen stays blank.
package com.ds.sm.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomeDailySinupActivity;
import com.ds.sm.activity.homepage.HomeDailySinupShareActivity;
import com.ds.sm.driver.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * JUnit makes a new instance, and so a new Driver, for each test; only the first test asks for
 * native graphics.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCardTest {
    final Driver d;

    public DailyCardTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    /**
     * Sets login_gold to 0 in d.server's app settings, signs in as user 10001, opens the tab
     * screen and taps the daily card; the driver is returned for chaining.
     */
    Driver card() throws Exception {
        d.server.app.addProperty("login_gold", "0");
        return d.prefs("userid=10001").open(MTabActivity.class.getName(), "").click("daily_image_bg");
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // laid out and drawn as on the screen
    public void todaysCardAndShare() throws Exception {
        card();
        assertTrue(d.current() instanceof HomeDailySinupActivity);
        assertEquals("每日一签", d.text("title_tv"));
        assertEquals("运动是最好的投资", d.text("des_tv"));
        assertEquals("─  佚名", d.text("name_tv"));
        // The first tap only asks for the camera permission, which the toast confirms was granted;
        // the next tap opens the picker, where "所有图片" picks a picture.
        d.click("camera_iv");
        assertEquals(d.app.getString(R.string.request_permission_success_tips), ShadowToast.getTextOfLatestToast());
        d.click("camera_iv").clickText("所有图片");
        assertTrue(d.current() instanceof HomeDailySinupActivity);
        Drawable picture = ((ImageView) d.view("daily_image")).getDrawable();
        // Glide may show the picture through a TransitionDrawable fade, whose layer 1 is the
        // loaded picture.
        if (picture instanceof TransitionDrawable) picture = ((TransitionDrawable) picture).getDrawable(1);
        assertTrue(picture instanceof GlideBitmapDrawable);
        d.click("share_tv");
        assertTrue(d.current() instanceof HomeDailySinupShareActivity);
        // "1" is the id of the card d.server serves.
        assertEquals("1", d.current().getIntent().getStringExtra("share_id"));
        Bitmap shared = ((BitmapDrawable) ((ImageView) d.current().findViewById(R.id.image)).getDrawable()).getBitmap();
        assertTrue(shared.getHeight() > shared.getWidth());
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        // Samples every fourth pixel both ways; more than one colour means the shared card was
        // drawn rather than left one flat colour.
        for (int y = 0; y < shared.getHeight(); y += 4) for (int x = 0; x < shared.getWidth(); x += 4) colours.add(shared.getPixel(x, y));
        assertTrue(colours.size() > 1);
        d.click("wechat_friends");
        // The WeChat tap leaves a request pending on d.wechat, and nothing answers it.
        assertNotNull(d.wechat.pending);
    }

    @Test
    public void refusedCameraOpensNoPicker() throws Exception {
        // Setting deny before the tap makes the permission request refused.
        card().deny = true;
        d.click("camera_iv");
        assertEquals(d.app.getString(R.string.request_permission_deny_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof HomeDailySinupActivity);
        // Compares the exact class, so Glide's drawable from a picked picture would fail it; the
        // view keeps its plain BitmapDrawable.
        assertEquals(BitmapDrawable.class, ((ImageView) d.view("daily_image")).getDrawable().getClass());
    }

    @Test
    public void noCardLeavesItBlank() throws Exception {
        // With no card rows, the screen opens but fills no text.
        d.server.table("daily_cards").clear();
        card();
        assertTrue(d.current() instanceof HomeDailySinupActivity);
        assertEquals("", d.text("title_tv"));
    }
}
