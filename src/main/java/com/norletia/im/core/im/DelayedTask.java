package com.norletia.im.core.im;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A task run on the looper of the thread that created it, at a start time (uptime millis) and,
 * with an interval, again every interval. Once scheduled it stays armed until cancel(): a new
 * start time moves the next run.
 */
abstract class DelayedTask {

    private final Handler handler;
    private long startTime;
    private long interval;
    private boolean scheduled;

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            if (interval > 0) {
                startTime = SystemClock.uptimeMillis() + interval;
                handler.postAtTime(this, startTime);
            }
            onFire();
        }
    };

    DelayedTask() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    protected abstract void onFire();

    public void setStartTime(long startTime) {
        setStartTime(startTime, 0);
    }

    public void setStartTime(long startTime, long interval) {
        this.startTime = startTime;
        this.interval = interval;
        if (scheduled) {
            handler.removeCallbacks(runner);
            handler.postAtTime(runner, startTime);
        }
    }

    public void schedule() {
        scheduled = true;
        handler.removeCallbacks(runner);
        handler.postAtTime(runner, startTime);
    }

    public void cancel() {
        scheduled = false;
        handler.removeCallbacks(runner);
    }
}
