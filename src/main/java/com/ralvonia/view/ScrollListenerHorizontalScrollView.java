/*
 * Reports scroll states by watching touch events and, after the finger lifts, polling the
 * horizontal offset on the supplied Handler every 50ms until two checks in a row see the same
 * value. A move cancels any pending check, and a lift or cancel starts a new one. Without a
 * Handler only TOUCH_SCROLL is reported.
 */
package com.ralvonia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports how it scrolls: TOUCH_SCROLL while a finger moves it, FLING while it
 * keeps moving after the finger lifts, IDLE once it stops. The checks run on the Handler given
 * with setHandler.
 */
public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {
    private static final int CHECK_DELAY = 50;
    private Handler mHandler;
    private ScrollViewListener scrollViewListener;
    /**
     * Last offset seen by the poll; Integer.MIN_VALUE means no check has run yet for this lift.
     */
    private int currentX = Integer.MIN_VALUE;
    private ScrollType scrollType = ScrollType.IDLE;

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType, int scrollX);
    }

    /**
     * An unchanged offset means scrolling has stopped, so it reports IDLE and ends the chain; a
     * changed one reports FLING and checks again after CHECK_DELAY.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Because currentX starts at Integer.MIN_VALUE, the first check after a lift always
            // reports FLING: lifting at x=300 with no movement gives FLING, then 50ms later
            // 300==300 gives IDLE.
            if (getScrollX() == currentX) {
                scrollType = ScrollType.IDLE;
                notifyListener();
                mHandler.removeCallbacks(this);
                return;
            }
            scrollType = ScrollType.FLING;
            notifyListener();
            currentX = getScrollX();
            mHandler.postDelayed(this, CHECK_DELAY);
        }
    };

    public ScrollListenerHorizontalScrollView(Context context) {
        super(context);
    }

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    private void notifyListener() {
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(scrollType, getScrollX());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Every move reports TOUCH_SCROLL and drops any pending check, so polling from an
                // earlier lift cannot report FLING or IDLE mid-drag.
                scrollType = ScrollType.TOUCH_SCROLL;
                notifyListener();
                if (mHandler != null) {
                    mHandler.removeCallbacks(scrollRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHandler != null) {
                    // Reset so the first check cannot match the current offset.
                    currentX = Integer.MIN_VALUE;
                    mHandler.post(scrollRunnable);
                }
                break;
        }
        // The base class still handles the event, so the scrolling itself is unchanged.
        return super.onTouchEvent(ev);
    }
}
