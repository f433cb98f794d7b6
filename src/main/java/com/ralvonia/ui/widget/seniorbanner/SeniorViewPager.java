package com.ralvonia.ui.widget.seniorbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of a SeniorAdsLooper; tells the looper when a finger holds it, so the pages do not turn
 * by themselves meanwhile.
 */
public class SeniorViewPager extends ViewPager {
    private SeniorAdsLooper looper;

    public SeniorViewPager(Context context) {
        super(context);
    }

    public SeniorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setLooper(SeniorAdsLooper looper) {
        this.looper = looper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (looper != null) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                looper.stopLoop();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                looper.startLoop();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
