/*
 * Drives a countdown label on a TextView. getInstance sets the idle text and returns a new timer,
 * which the caller starts with CountDownTimer.start(). Each one-second tick disables the view and
 * shows the seconds left, and onFinish enables it again.
 */
package cn.ralvonia.api.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示"剩余秒数+tickText"，结束后显示finishText并恢复可点
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView textView;
    private final String tickText;
    private final String finishText;

    private CountDownTimerUtils(TextView textView, int seconds, String tickText, String finishText) {
        // Seconds are widened to long before multiplying, so large values do not overflow int.
        super(seconds * 1000L, 1000L);
        this.textView = textView;
        this.tickText = tickText;
        this.finishText = finishText;
    }

    public static CountDownTimerUtils getInstance(TextView textView, int seconds, String normalText,
                                                  String tickText, String finishText) {
        if (textView != null) {
            textView.setText(normalText);
        }
        return new CountDownTimerUtils(textView, seconds, tickText, finishText);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            textView.setEnabled(false);
            // Adding 999 before dividing rounds up: 59001 ms left shows 60, while 59000 shows 59.
            textView.setText((millisUntilFinished + 999) / 1000 + tickText);
        }
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setEnabled(true);
            textView.setText(finishText);
        }
    }
}
