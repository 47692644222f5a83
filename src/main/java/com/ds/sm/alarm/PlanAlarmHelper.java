package com.ds.sm.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Cancels a reminder's alarms: the com.pretide.plan broadcasts MyReceiver set for each of its
 * days (request code: the plan id followed by the day, 1-7).
 */
public class PlanAlarmHelper {

    public static void cancelAlarm(Context context, Integer id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int day = 1; day <= 7; day++) {
            Intent intent = new Intent();
            intent.setAction("com.pretide.plan");
            am.cancel(PendingIntent.getBroadcast(context, Integer.valueOf(id + "" + day), intent, 0));
        }
    }
}
