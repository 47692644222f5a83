/*
 * Handles callbacks from the Frontia push service, and only bind and message events do any work. A
 * bind that returns a non-empty user id saves it through Prefs. Each pushed message becomes a
 * status-bar notification with sound that opens MTabActivity when tapped. The tag, unbind and
 * notification-click callbacks are left empty.
 */
package com.ds.sm.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.d.Prefs;

import java.util.List;

public class MyPushReceiver extends FrontiaPushMessageReceiver {

	@Override
	public void onBind(Context context, int i, String appId, String userId, String channelId,
			String requestId) {
		// Skips the write when the bind gives no user id, so any value already stored is kept.
		if (userId != null && !userId.equals("")) {
			Prefs.putString(context, "", userId);
		}
	}

	@Override
	public void onDelTags(Context context, int i, List<String> list,
			List<String> list2, String s) {
	}

	@Override
	public void onListTags(Context context, int i, List<String> list, String s) {
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_seven;

		Intent notificationIntent = new Intent(
				context.getApplicationContext(), MTabActivity.class);
		// NEW_TASK is required because the activity is started from a receiver context, and
		// CLEAR_TOP reuses an existing MTabActivity by removing the activities above it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent
				.getActivity(context.getApplicationContext(), 0,
						notificationIntent, 0);
		notification.setLatestEventInfo(context, "健身助手", message, contentIntent);
		notification.tickerText = "健身助手";

		notification.defaults |= Notification.DEFAULT_SOUND;

		// The fixed id 1 makes each new message replace the previous notification instead of
		// stacking another.
		mNM.notify(1, notification);
		notification.flags = Notification.FLAG_NO_CLEAR;
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
	}

	@Override
	public void onSetTags(Context context, int i, List<String> list,
			List<String> list2, String s) {
	}

	@Override
	public void onUnbind(Context context, int i, String s) {
	}
}
