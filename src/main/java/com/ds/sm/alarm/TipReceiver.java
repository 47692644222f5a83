/*
 * Posts one of three fixed exercise tips, picked at random, as a notification with sound and
 * lights that opens MTabActivity when tapped.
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

import java.util.Random;

/** 小提示_闹钟_接收广播 */
public class TipReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Random r = new Random();
		int num = r.nextInt(3);// [0,3)
		String id = "";
		String tipMsg = "";
		if(num == 0){
			// Ids run from 1000000000 to 1000000002, within int range, so Integer.valueOf below
			// succeeds. Each tip has its own notification id, so the same tip replaces its earlier
			// copy while different tips appear side by side.
			id = "100000000" + num;
			tipMsg = "运动这种事，怎么可以三天打鱼、两天晒网？点击悦动星运动身体啦！";
		}else if(num == 1){
			id = "100000000" + num;
			tipMsg = "你，是不是又想偷懒了？悦动星温馨提示：记得要来打卡哦！";
		}else if(num == 2){
			id = "100000000" + num;
			tipMsg = "阿杰在这里等你很久了？今天也要坚持锻炼！";
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(
				R.drawable.icon_seven, // 应用的图标
				tipMsg, // 状态栏的显示的信息
				System.currentTimeMillis()); // 发生时间
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS; // 声音和灯光
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;// 闪光时间，毫秒

		Intent i = new Intent(context, MTabActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context,Integer.valueOf(id), i, 0);

		// 设定通知的事件消息
		notification.setLatestEventInfo(context, context.getResources()
				.getString(R.string.app_name), tipMsg, pi);
		manager.notify(Integer.valueOf(id), notification);
	}

}
