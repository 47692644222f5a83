// The older generation's push receiver: a pushed message shows as the app's one notification, opening the tabs; one
// the push service delivers reaches it.
package com.ds.sm.legacy;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ds.sm.MTabActivity;
import com.ds.sm.driver.Driver;
import com.ds.sm.receiver.MyPushReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyPushTest {
    final Driver d;

    public LegacyPushTest() throws Exception { d = new Driver(); }

    @After
    public void stop() { d.stop(); }

    @Test
    public void messageNotified() throws Exception {
        new MyPushReceiver().onMessage(d.app, "今日打卡提醒", "");
        new MyPushReceiver().onMessage(d.app, "新的系统通知", "");
        NotificationManager nm = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(MTabActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** From the start: a message the push service delivers shows as the app's notification. */
    @Test
    public void pushDeliveredShowsTheNotification() throws Exception {
        d.open("com.ds.sm.activity.login.SplashActivity", "").click("bt_card_update").push("今日打卡提醒");
        NotificationManager nm = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("今日打卡提醒", String.valueOf(shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
