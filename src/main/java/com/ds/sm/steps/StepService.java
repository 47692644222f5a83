package com.ds.sm.steps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ds.sm.R;
import com.ds.sm.entity.StepsTips;
import com.ds.sm.util.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps today's step count from the platform step counter (TYPE_STEP_COUNTER, steps since boot):
 * each reading adds its difference to the previous one (the whole reading after a reboot) to the
 * "step" of today's StepData row. Posts StepsTips when today's count passes 10,000 (MTabActivity
 * shows the tip once a day). Runs in the foreground so MTabActivity may start it on O and later.
 */
public class StepService extends Service implements SensorEventListener {
    private static final String DB_NAME = "com.ds.sm.stepsdb";
    private static final int GOAL = 10000;
    private SensorManager sensorManager;
    /** Last counter reading; kept outside SPUtils so logout (SPUtils.clear) does not lose it. */
    private SharedPreferences prefs;

    /** Shows the ongoing notification a started foreground service needs (channel on O+). */
    public static void foreground(Service service, int id) {
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            nm.createNotificationChannel(new NotificationChannel("service", service.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        int icon = service.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(service, "service")
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync)
                .setContentTitle(service.getString(R.string.app_name))
                .setOngoing(true)
                .build();
        service.startForeground(id, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        foreground(this, 1);
        prefs = getSharedPreferences("step_service", MODE_PRIVATE);
        DbUtils.createDb(this, DB_NAME);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            stopSelf();
        } else {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        int last = prefs.getInt("counter", -1);
        int delta = last < 0 ? 0 : counter >= last ? counter - last : counter;
        prefs.edit().putInt("counter", counter).apply();

        String today = DateUtils.TodayDate();
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{today});
        StepData data = list.isEmpty() ? new StepData() : list.get(0);
        int before = 0;
        try {
            before = Integer.parseInt(data.getStep());
        } catch (NumberFormatException e) {
            // no count yet today
        }
        int steps = before + delta;
        data.setStep(String.valueOf(steps));
        if (list.isEmpty()) {
            data.setToday(today);
            DbUtils.insert(data);
        } else if (delta > 0) {
            DbUtils.update(data);
        }
        if (before < GOAL && steps >= GOAL) {
            StepsTips tips = new StepsTips();
            tips.tag = String.valueOf(steps);
            EventBus.getDefault().post(tips);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
