// The older training reminder, from a session's details: saved for two weekdays both are scheduled, one fires as a
// notification with the session's name while the other stays set, and switched off they are gone; a reminder without
// a weekday is not saved; saved from the reminder screen, it rings as a notification when the phone's clock reaches it.
// 12 in the morning (上午 12) is saved as midnight.
package com.ds.sm.legacy;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ds.sm.driver.Driver;
import com.ds.sm.view.WheelView2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyRemindTest {
    final Driver d;

    public LegacyRemindTest() throws Exception { d = new Driver(); d.prefs("userId=10001"); }

    @After
    public void stop() { d.stop(); }

    List<ShadowAlarmManager.ScheduledAlarm> planAlarms() {
        AlarmManager am = (AlarmManager) d.app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> l = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if ("com.pretide.plan".equals(shadowOf(a.operation).getSavedIntent().getAction())) l.add(a);
        return l;
    }

    @Test
    public void savedFiredOtherDayKeptSwitchedOff() throws Exception {
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) >= 58) Thread.sleep(1000);
        // today's and tomorrow's weekdays (Monday 1 .. Sunday 7), at 23:59, for the session's reminder from its details
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, tomorrow = today % 7 + 1;
        d.open("com.ds.sm.video.VideoDetailsActivity", "child_quest_id=701").click("header_tv_flag").click("s_" + today).click("s_" + tomorrow);
        ((WheelView2) d.view("wheel1")).setCurrentItem(1);
        ((WheelView2) d.view("wheel2")).setCurrentItem(10);
        ((WheelView2) d.view("wheel3")).setCurrentItem(59);
        d.click("tv_share");
        List<ShadowAlarmManager.ScheduledAlarm> alarms = planAlarms();
        alarms.sort((a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs()));
        assertEquals(2, alarms.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));
        alarms.get(0).operation.send();
        d.settle();
        NotificationManager nm = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(701);
        assertEquals("7分钟燃脂", n.tickerText.toString());
        // today's has rung; tomorrow's still will
        assertEquals(1, planAlarms().size());
        assertEquals(alarms.get(1).getTriggerAtMs(), planAlarms().get(0).getTriggerAtMs());
        // the daily run (com.pretide.receiver) sets them again; switched off and saved, they are cancelled
        d.app.sendBroadcast(new Intent("com.pretide.receiver"));
        d.settle();
        assertEquals(2, planAlarms().size());
        d.open("com.ds.sm.activity.TaskRemindActivity", "ptrainer_quest_id=701,title=7分钟燃脂").click("switcher").click("tv_share");
        assertTrue(planAlarms().isEmpty());
    }

    @Test
    public void noWeekdayNotSaved() throws Exception {
        d.open("com.ds.sm.activity.TaskRemindActivity", "ptrainer_quest_id=13,title=晨练提醒").click("tv_share");
        assertEquals("请选择重复日期", ShadowToast.getTextOfLatestToast());
        assertTrue(new com.ds.sm.alarm.PlanLoader(d.app).loadPlans().isEmpty());
    }

    @Test
    public void twelveAmSavedAsMidnight() throws Exception {
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        d.open("com.ds.sm.activity.TaskRemindActivity", "ptrainer_quest_id=14,title=晨练提醒").click("s_" + (tomorrow == 0 ? 7 : tomorrow))
                .pick("wheel1", "上午").pick("wheel2", "12").pick("wheel3", "30").click("tv_share");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(planAlarms().get(0).getTriggerAtMs());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    @Test
    public void savedReminderRings() throws Exception {
        // tomorrow's weekday (Monday 1 .. Sunday 7): a time already passed today is not set
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        d.open("com.ds.sm.activity.TaskRemindActivity", "ptrainer_quest_id=12,title=晨练提醒").click("s_" + (tomorrow == 0 ? 7 : tomorrow))
                .pick("wheel1", "上午").pick("wheel2", "07").pick("wheel3", "15").click("tv_share");
        NotificationManager nm = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        d.alarm();
        assertEquals("晨练提醒", shadowOf(nm).getNotification(12).tickerText.toString());
    }
}
