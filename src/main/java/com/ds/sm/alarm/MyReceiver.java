/*
 * Reschedules plan reminders from the stored plans. For each plan and each weekday in its
 * repeat_day field, it finds the next date of that weekday at the plan's hour and minute. For a
 * plan whose status is 1 it sets a one-shot wake-up alarm broadcasting "com.pretide.plan" with the
 * plan's id and title. For any other status it cancels that alarm.
 */
package com.ds.sm.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ds.sm.entity.Plan;

import java.util.ArrayList;
import java.util.Calendar;

/** 练锻计划_闹钟_Receiver */
public class MyReceiver extends BroadcastReceiver {

	Context appContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.appContext = context;
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		//取出计划
		PlanLoader planLoader = new PlanLoader(context);
		ArrayList<Plan> arrayList = planLoader.loadPlans();
		
		Calendar cal1 = Calendar.getInstance(); // 当前日期
		
		// Calendar counts Sunday as 1, so this maps Monday..Sunday to 1..7, matching the plan's
		// day numbers.
		int week = cal1.get(Calendar.DAY_OF_WEEK) - 1; //当前日
		if(week == 0 ) week = 7;
		
		// 遍历计划
		for(int i = 0; i < arrayList.size(); i++){
			Plan p = arrayList.get(i);
			
			// 星期数
			String[] daySet = p.getRepeat_day().split("\\|");
			for(int j = 0; j < daySet.length; j++){
				Integer dayR = Integer.valueOf(daySet[j]);//计划星期
				 
					Calendar cal = Calendar.getInstance(); // 当前日期
					cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(p.getTime().split(":")[0]));// 铃声响起的时
					cal.set(Calendar.MINUTE, Integer.valueOf(p.getTime().split(":")[1]));// 铃声响起的分
					cal.set(Calendar.SECOND, 0);// 铃声响起的秒
					// Days ahead to the target weekday. Example: today Thursday (4) and plan day 2
					// give 7-4+2=5, next Tuesday. The same weekday gives 0, meaning today.
					int day = dayR - week;
					if(week > dayR){//小于扫描日期 延期
						day = 7 - week + dayR;
					}
					cal.add(Calendar.DAY_OF_MONTH, day);
					
					// 当前时间 - 计划开始时间
					long diff = System.currentTimeMillis() - cal.getTimeInMillis();
					
					Intent myIntent = new Intent();
					myIntent.setAction("com.pretide.plan");
					myIntent.putExtra("id", p.getId());
					myIntent.putExtra("title", p.getTitle());
					// The request code is the plan id with the day digit appended as text, so id
					// "12" and day 3 give 123. Each plan-day pair therefore keeps its own
					// PendingIntent.
					PendingIntent sender = PendingIntent.getBroadcast(context, 
							Integer.valueOf(p.getId() + dayR),
							myIntent, 0);
					
					if(p.getStatus() == 1){
						// Only times not yet passed are scheduled. If today's time is already
						// over, no alarm is set for that day.
						if(diff <= 0){
							am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
						}
					}else{// 暂停提醒
						am.cancel(sender);
					}
			}
			
			
		}
		
	}
	
}
