/*
 * Runs as a sticky bound service that turns step-counter sensor events into daily totals and live
 * figures. onCreate raises the running flag, opens the DAO, computes the stride from the user's
 * height and registers for sensor events; onDestroy unregisters and lowers the flag. Each event
 * goes through onSensorChanged to onCounter, which stores the day's total through the DAO and
 * pushes the in-memory figures to the single callback a bound client sets through StepBinder and
 * registerCallback. Only the last raw counter value outlives the service; steps, pace and the rest
 * restart at zero whenever the service is created again.
 */
package com.ralvonia.stepCounter.counter.sensor.service;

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
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.ralvonia.doctor.R;
import com.ralvonia.stepCounter.Activity.UserMessage_system;
import com.ralvonia.stepCounter.counter.sensor.dao.SportInfoDAO;
import com.ralvonia.stepCounter.counter.sensor.data.SensorData;
import com.ralvonia.stepCounter.counter.sensor.utilities.CalculateUtil;
import com.ralvonia.stepCounter.counter.sensor.utilities.PedometerSettingUtil;

/**
 * 计步服务：接收计步传感器（TYPE_STEP_COUNTER，开机以来的累计步数）的事件，
 * 把两次事件之间走的步数记到事件发生那一天，存入 SportInfoDAO；
 * 通过 ICallback 把本次服务运行以来的步数、步频、距离、速度和卡路里告诉页面
 */
public class StepService extends Service implements SensorEventListener {

    /** 上次收到的传感器累计值，-1 表示还没收到过 */
    private static final String KEY_LAST_COUNTER = "step_counter_last";
    private static final String CHANNEL_ID = "step_counter";
    /**
     * Fixed, so each showNotification call replaces the previous notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 0x5354;

    /**
     * 计步服务的数据回调，由页面实现
     */
    public interface ICallback {
        void stepsChanged(int value);

        void paceChanged(int value);

        void distanceChanged(float value);

        void speedChanged(float value);

        void caloriesChanged(float value);
    }

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    private final IBinder binder = new StepBinder();
    private SharedPreferences settings;
    private SportInfoDAO dao;
    private SensorManager sensorManager;
    private ICallback callback;

    /** 步长（公里），按身高估算 */
    private float strideKm;
    /** 本次服务运行以来的步数 */
    private int steps;
    private int pace;
    private float distance;
    private float speed;
    private float calories;
    /**
     * Wall-clock time of the last event that added steps; 0 means none yet, so the first such
     * event sets no pace.
     */
    private long lastStepTime;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        new PedometerSettingUtil(settings).setServiceRunning(true);
        dao = new SportInfoDAO(this);
        // Comes before listener registration so strideKm is set before any event arrives; callback
        // is still null, so nothing is sent yet.
        reloadSettings();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills and recreates the service, the first event compares against the
        // stored counter, so steps taken meanwhile are still counted.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        new PedometerSettingUtil(settings).clearServiceRunning();
        super.onDestroy();
    }

    public void registerCallback(ICallback cb) {
        callback = cb;
    }

    /** 按当前设置（身高）重算步长，并把当前数值告诉页面 */
    public void reloadSettings() {
        // 步长约为身高的0.4倍
        strideKm = UserMessage_system.HEIGHT / 100f * 0.4f / 1000f;
        // With HEIGHT 170 this gives 1.7 × 0.4 / 1000 = 0.00068 km per step; distance and speed
        // sent here keep the old stride until the next step event recomputes them.
        notifyCallback();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            onCounter((long) event.values[0], System.currentTimeMillis());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 传感器给出的是开机以来的累计步数：新走的步数为与上次累计值之差；累计值变小说明重启过，
     * 重启后的累计值全是新走的；第一次收到时之前的步数不算。新走的步数记到今天
     */
    private void onCounter(long counter, long now) {
        long last = settings.getLong(KEY_LAST_COUNTER, -1);
        // Stored before anything else so the next event compares with this one, even when this one
        // adds no steps.
        settings.edit().putLong(KEY_LAST_COUNTER, counter).apply();
        long newSteps;
        // Example: stored 1200 and event 1250 give 50; stored 1250 and event 30 after a reboot
        // give 30; no stored value counts 0.
        if (last < 0) {
            newSteps = 0;
        } else if (counter < last) {
            newSteps = counter;
        } else {
            newSteps = counter - last;
        }
        if (newSteps == 0) {
            return;
        }
        String table = SensorData.getUsername();
        String today = CalculateUtil.GetNowTime();
        dao.saveSteps(table, today, dao.getSteps(table, today) + newSteps);

        steps += newSteps;
        if (lastStepTime > 0 && now > lastStepTime) {
            // 12 steps arriving 6000 ms after the last counted event give 12 × 60000 / 6000 = 120
            // steps per minute; equal times leave pace unchanged.
            pace = (int) (newSteps * 60000 / (now - lastStepTime));
        }
        lastStepTime = now;
        distance = steps * strideKm;
        // With 120 steps per minute and 0.00068 km per step, speed is 120 × 60 × 0.00068 ≈ 4.9
        // km/h; calories below are 0.03 per step, so 1000 steps give 30.
        speed = pace * 60 * strideKm;
        calories = steps * 0.03f;
        notifyCallback();
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.stepsChanged(steps);
            callback.paceChanged(pace);
            callback.distanceChanged(distance);
            callback.speedChanged(speed);
            callback.caloriesChanged(calories);
        }
    }

    /** 在通知栏显示今天的步数 */
    public void showNotification(int stepNum) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.step_counter_title), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.step_counter_title))
                .setContentText(getString(R.string.step_counter_today_steps, stepNum))
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
