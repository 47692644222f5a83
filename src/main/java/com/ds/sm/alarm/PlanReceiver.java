/*
 * Turns a plan alarm broadcast into a notification with sound and lights. Tapping the notification
 * opens MTabActivity, and afterwards the plan id is passed to PlanAlarmHelper.cancelAlarm.
 */
package com.ds.sm.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.ds.sm.MTabActivity;
import com.ds.sm.R;

/** 练锻计划_闹钟_接收广播 */
public class PlanReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		// The id extra must parse as an int, or Integer.valueOf throws. It serves as both request
		// code and notification id, so a new reminder for the same plan replaces the one still
		// shown.
		String id = intent.getStringExtra("id");

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(
				R.drawable.icon_seven, // 应用的图标
				title, // 状态栏的显示的信息
				System.currentTimeMillis()); // 发生时间
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS; // 声音和灯光
		// Blue LED that stays on for 5000 ms per flash.
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;// 闪光时间，毫秒

		Intent i = new Intent(context, MTabActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context,Integer.valueOf(id), i, 0);

		// 设定通知的事件消息
		notification.setLatestEventInfo(context, context.getResources()
				.getString(R.string.app_name), title, pi);
		manager.notify(Integer.valueOf(id), notification);
		
		// 取消Alarm
		PlanAlarmHelper.cancelAlarm(context, Integer.valueOf(id));
	}

}
