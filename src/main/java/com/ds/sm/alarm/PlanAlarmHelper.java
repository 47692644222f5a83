package com.ds.sm.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Cancels the reminder's alarm that fired today: of the com.pretide.plan broadcasts MyReceiver set for each of its
 * days (request code: the plan id followed by the day, Monday 1 to Sunday 7), today's; its other days stay set.
 */
public class PlanAlarmHelper {

    public static void cancelAlarm(Context context, Integer id) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (day == 0) day = 7;
        Intent intent = new Intent();
        intent.setAction("com.pretide.plan");
        am.cancel(PendingIntent.getBroadcast(context, Integer.valueOf(id + "" + day), intent, 0));
    }
}
