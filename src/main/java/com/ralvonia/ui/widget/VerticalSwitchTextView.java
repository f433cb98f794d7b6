/*
 * Cycles through a copied list of texts on the main thread: setTextContent shows the first and
 * posts switchRunnable, which shows the next and reposts itself while there are two or more texts.
 * Attaching to a window restarts the timer and detaching stops it. showIndex reports each shown
 * index to the callback, and a tap reports currentIndex.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line text that shows the texts of setTextContent in turn (every SWITCH_INTERVAL ms), telling
 * the callback which one it shows and which one was tapped.
 */
public class VerticalSwitchTextView extends TextView {
    private static final long SWITCH_INTERVAL = 3000;
    private final List<String> contents = new ArrayList<>();
    private int currentIndex = 0;
    private VerticalSwitchTextViewCbInterface cbInterface;
    /**
     * Bound to the main looper so showIndex and its animation run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (contents.size() > 1) {
                // Wraps around: with three texts, index 2 is followed by 0.
                showIndex((currentIndex + 1) % contents.size());
                handler.postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public VerticalSwitchTextView(Context context) {
        this(context, null);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while nothing is shown, so currentIndex is never reported for an empty
                // list.
                if (cbInterface != null && !contents.isEmpty()) {
                    cbInterface.onItemClick(currentIndex);
                }
            }
        });
    }

    public void setCbInterface(VerticalSwitchTextViewCbInterface cbInterface) {
        this.cbInterface = cbInterface;
    }

    public void setTextContent(List<String> texts) {
        // Cancels the pending switch so the old timer cannot advance the new list.
        handler.removeCallbacks(switchRunnable);
        contents.clear();
        if (texts != null) {
            // Copies the texts, so later changes to the caller's list do not show here.
            contents.addAll(texts);
        }
        if (contents.isEmpty()) {
            setText("");
            return;
        }
        showIndex(0);
        if (contents.size() > 1) {
            handler.postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    private void showIndex(int index) {
        currentIndex = index;
        setText(contents.get(index));
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        startAnimation(fadeIn);
        // Also runs for index 0 in setTextContent; a callback set after that call misses the first
        // report.
        if (cbInterface != null) {
            cbInterface.showNext(index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(switchRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first means attaching twice cannot queue two switches.
        handler.removeCallbacks(switchRunnable);
        if (contents.size() > 1) {
            handler.postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    public interface VerticalSwitchTextViewCbInterface {
        void showNext(int position);

        void onItemClick(int position);
    }
}
