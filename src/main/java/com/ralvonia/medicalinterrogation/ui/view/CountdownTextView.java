/*
 * Counts down whole seconds on the main thread. start shows the current value and schedules tick,
 * which decrements, redraws and reposts itself every second until zero. The text is the format
 * string with the formatted time in its %s, and mode picks the time format. The listener hears
 * onRemainFiveMinutes when exactly 300 seconds remain after a decrement, and onFinish once at
 * zero. Detaching from the window removes pending ticks, as detach does.
 */
package com.ralvonia.medicalinterrogation.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字：init 设定文案模板（含一个 %s）、剩余秒数和时间格式，start 后每秒刷新；剩余 5 分钟时
 * 和结束时通知监听者。页面关闭或不再需要时调用 detach 停止。
 */
public class CountdownTextView extends TextView {

    /**
     * 时间格式：x天x小时x分
     */
    public static final int MODE_DAY = 1;
    /**
     * 时间格式：x分x秒（超过一小时带小时）
     */
    public static final int MODE_SECOND = 101;

    /**
     * Compared by equality after each decrement, so a countdown started at 300 seconds or less
     * never fires the five-minute callback.
     */
    private static final long FIVE_MINUTES = 5 * 60;

    /**
     * Bound to the main looper, so tick runs on the UI thread and can set the text.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String format;
    private long remainSeconds;
    private int mode = MODE_SECOND;
    private OnCountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            // Reaching zero, or starting at zero or below, clamps the value to 0, shows it, calls
            // onFinish and stops posting.
            if (remainSeconds <= 0) {
                remainSeconds = 0;
                showRemain();
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            showRemain();
            if (remainSeconds == FIVE_MINUTES && listener != null) {
                listener.onRemainFiveMinutes();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the values, and nothing is shown until start; any mode other than MODE_DAY uses
     * the seconds format.
     */
    public void init(String format, long remainSeconds, int mode) {
        this.format = format;
        this.remainSeconds = remainSeconds;
        this.mode = mode;
    }

    /**
     * delayMillis 后开始倒计时
     */
    public void start(long delayMillis) {
        // Removing pending ticks first keeps a repeated start from running two ticks at once.
        handler.removeCallbacks(tick);
        showRemain();
        // The first decrement comes one second after delayMillis, so the starting value stays on
        // screen for a full second.
        handler.postDelayed(tick, delayMillis + 1000);
    }

    public void detach() {
        handler.removeCallbacks(tick);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    private void showRemain() {
        // Without init, format is null and the text is left untouched.
        if (format != null) {
            String time = mode == MODE_DAY ? second2TimeDayCN(remainSeconds) : second2TimeSecondCN(remainSeconds);
            setText(String.format(format, time));
        }
    }

    /**
     * 秒数转为“x小时x分x秒”，不足一小时为“x分x秒”
     */
    public String second2TimeSecondCN(long seconds) {
        // For example, 3725 seconds gives 1 hour, 2 minutes, 5 seconds, and 125 gives 2 minutes, 5
        // seconds.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return hours > 0 ? hours + "小时" + minutes + "分" + secs + "秒" : minutes + "分" + secs + "秒";
    }

    /**
     * 秒数转为“x天x小时x分”，不足一天为“x小时x分”
     */
    public String second2TimeDayCN(long seconds) {
        // Seconds are dropped; for example, 90061 gives 1 day, 1 hour, 1 minute, and 3661 gives 1
        // hour, 1 minute.
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        return days > 0 ? days + "天" + hours + "小时" + minutes + "分" : hours + "小时" + minutes + "分";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    public interface OnCountDownListener {

        void onRemainFiveMinutes();

        void onFinish();
    }
}
