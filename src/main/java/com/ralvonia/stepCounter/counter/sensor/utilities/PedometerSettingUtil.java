/*
 * Reads and writes one boolean flag in the given preferences; StepService sets it in onCreate and
 * clears it in onDestroy.
 */
package com.ralvonia.stepCounter.counter.sensor.utilities;

import android.content.SharedPreferences;

/**
 * 计步服务的运行标记，存于默认 SharedPreferences
 */
public class PedometerSettingUtil {

    private static final String KEY_SERVICE_RUNNING = "service_running";

    private final SharedPreferences settings;

    public PedometerSettingUtil(SharedPreferences settings) {
        this.settings = settings;
    }

    public boolean isServiceRunning() {
        // Returns false when the flag was never written.
        return settings.getBoolean(KEY_SERVICE_RUNNING, false);
    }

    public void setServiceRunning(boolean running) {
        settings.edit().putBoolean(KEY_SERVICE_RUNNING, running).apply();
    }

    public void clearServiceRunning() {
        setServiceRunning(false);
    }
}
