/*
 * Turns the base ScrollView's scroll callbacks into listener calls that also carry a vertical
 * direction worked out from the old and new offsets; with no listener set, scrolling goes on as
 * usual and nothing is reported.
 */
package com.ralvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to a ScrollViewListener. The last argument is the
 * direction: 1 scrolling down (towards the end), -1 up, 0 not moving.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first so the base view finishes its own scroll handling before the listener
        // hears of it.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Direction comes only from the vertical offsets: y=120 after oldy=100 gives 1, y=80
            // after 100 gives -1, and a purely horizontal change gives 0.
            int status = y > oldy ? 1 : (y < oldy ? -1 : 0);
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy, status);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy, int scrollStatus);
    }
}
