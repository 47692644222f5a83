/*
 * Relies on buildRepeatDays to fill reRaw and clear noRepeat, so both are reset before it runs.
 * The saving flag is set before the write.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.view.View;

import com.ds.sm.alarm.PlanLoader;
import com.ds.sm.entity.Plan;

/**
 * Saves the reminder (time from the wheels, the chosen weekdays, on/off) and has MyReceiver
 * (com.pretide.receiver) set or cancel its alarms; without a weekday nothing is saved.
 */
class SaveClickListener implements View.OnClickListener {
    private final TaskRemindActivity activity;

    SaveClickListener(TaskRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Once a save has begun, further taps return here without doing anything.
        if (activity.saving) {
            return;
        }
        activity.reRaw = "";
        activity.noRepeat = true;
        activity.buildRepeatDays();
        if (activity.noRepeat) {
            activity.uiHandler.sendEmptyMessage(1);
            return;
        }
        activity.saving = true;
        // wheel2 index 0–11 stands for hours 1–12, and wheel1 index 1 selects the later half of
        // the day. For example, index 6 with wheel1 at 1 gives 7, then 19; index 11 with wheel1 at
        // 0 gives 12, then 0.
        int hour = activity.wheel2.getCurrentItem() + 1;
        if (activity.wheel1.getCurrentItem() == 1 && hour < 12) {
            hour += 12;
        } else if (activity.wheel1.getCurrentItem() != 1 && hour == 12) {
            hour = 0;
        }
        activity.hourText = String.valueOf(hour);
        activity.minuteText = activity.items2.get(activity.wheel3.getCurrentItem());
        Plan plan = new Plan();
        plan.setId(activity.planId);
        plan.setTitle(activity.title);
        plan.setTime(activity.hourText + ":" + activity.minuteText);
        plan.setRepeat_day(activity.reRaw);
        // s has to hold an integer string, or parseInt throws.
        plan.setStatus(Integer.parseInt(activity.s));
        new PlanLoader(activity).savePlan(plan);
        // setPackage limits the broadcast to this app's own receivers.
        activity.sendBroadcast(new Intent("com.pretide.receiver").setPackage(activity.getPackageName()));
        activity.uiHandler.sendEmptyMessage(0);
    }
}
