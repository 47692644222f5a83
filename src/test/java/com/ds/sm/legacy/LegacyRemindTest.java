// The older training reminder: saved for a weekday it is scheduled, its alarm fires as a notification, and switched
// off its alarm is gone; a reminder without a weekday is not saved.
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
    public void savedFiredSwitchedOff() throws Exception {
        // tomorrow's weekday (Monday 1 .. Sunday 7), at 9:30
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        if (day == 0) day = 7;
        d.open("com.ds.sm.activity.TaskRemindActivity", "ptrainer_quest_id=12,title=晨练提醒").click("s_" + day);
        ((WheelView2) d.view("wheel1")).setCurrentItem(0);
        ((WheelView2) d.view("wheel2")).setCurrentItem(8);
        ((WheelView2) d.view("wheel3")).setCurrentItem(30);
        d.click("tv_share");
        List<ShadowAlarmManager.ScheduledAlarm> alarms = planAlarms();
        assertEquals(1, alarms.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        alarms.get(0).operation.send();
        d.settle();
        NotificationManager nm = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(12);
        assertEquals("晨练提醒", n.tickerText.toString());
        assertTrue(planAlarms().isEmpty());
        // the daily run (com.pretide.receiver) sets it again; switched off and saved, it is cancelled
        d.app.sendBroadcast(new Intent("com.pretide.receiver"));
        d.settle();
        assertEquals(1, planAlarms().size());
        d.open("com.ds.sm.activity.TaskRemindActivity", "ptrainer_quest_id=12,title=晨练提醒").click("switcher").click("tv_share");
        assertTrue(planAlarms().isEmpty());
    }

    @Test
    public void noWeekdayNotSaved() throws Exception {
        d.open("com.ds.sm.activity.TaskRemindActivity", "ptrainer_quest_id=13,title=晨练提醒").click("tv_share");
        assertEquals("请选择重复日期", ShadowToast.getTextOfLatestToast());
        assertTrue(new com.ds.sm.alarm.PlanLoader(d.app).loadPlans().isEmpty());
    }
}
