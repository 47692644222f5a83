/*
 * When it receives a broadcast, it schedules a wake-up alarm that fires at once and then every 24
 * hours, broadcasting action "com.pretide.receiver".
 */
package com.ds.sm.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
	public final int intervalMillis = 86400000; // 24 hours

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent();
		i.setAction("com.pretide.receiver");
		// Request code 0 and the same action give an equal PendingIntent each time, so scheduling
		// again replaces the earlier repeating alarm rather than adding another.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, 0);
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), intervalMillis, sender);
	}

}
