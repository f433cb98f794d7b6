/*
 * Lets the user drag a FrameLayout around the screen by changing its top and left margins, then on
 * release slides it horizontally to the nearer screen edge. onTouchEvent records the down point
 * and margins, moves the margins by each move's delta limited by clampLeft and clampTop, and on up
 * calls animateLeftTo. A touch whose margins stayed within the slop of where they started counts
 * as a click and goes to callOnClick. The parent must give this view MarginLayoutParams.
 */
package com.ralvonia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.ralvonia.api.utils.DensityUtil;

/**
 * 可拖动自动停靠FrameLayout
 */
public class DragFrameLayoutView extends FrameLayout {
    private int downRawX;
    private int downRawY;
    private boolean isClick = false;
    /**
     * Slop in pixels on each axis within which a touch still counts as a click.
     */
    private int clickSlopX = 3;//保持点击距离
    private int clickSlopY = 3;
    private MarginLayoutParams layoutParams;
    private int downTopMargin = 0;
    private int downLeftMargin = 0;
    private int screenWidth;
    private int screenHeight;

    public DragFrameLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public DragFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Screen size is read once here and bounds every clamp and snap afterwards.
        screenWidth = DensityUtil.screenWidth(context);
        screenHeight = DensityUtil.screenHeightWithoutStatusBar(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // The cast fails if the parent's layout params are not MarginLayoutParams.
        layoutParams = (MarginLayoutParams) getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                downTopMargin = layoutParams.topMargin;
                downLeftMargin = layoutParams.leftMargin;
                isClick = true;
                setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_MOVE:
                int xOffset = rawX - downRawX;
                int yOffset = rawY - downRawY;
                int newLeft = clampLeft(xOffset);
                int newTop = clampTop(yOffset);
                layoutParams.topMargin = newTop;
                layoutParams.leftMargin = newLeft;
                setLayoutParams(layoutParams);

                // Measured from the margins at ACTION_DOWN, so a drag that comes back within 3 px
                // of its start counts as a click again.
                if (Math.abs(newLeft - downLeftMargin) <= clickSlopX
                        && Math.abs(newTop - downTopMargin) <= clickSlopY) {
                    isClick = true;
                } else {
                    isClick = false;
                }
                // Resetting the reference point makes each offset a per-event delta added to the
                // current margins.
                downRawX = rawX;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                xOffset = rawX - downRawX;
                yOffset = rawY - downRawY;
                newLeft = clampLeft(xOffset);
                newTop = clampTop(yOffset);

                // Snaps by the midpoint of the free width: screen 1080 and width 200 give 440, so
                // left 300 slides to 0 and left 500 slides to 880.
                if (newLeft < (screenWidth - getWidth()) / 2) {
                    animateLeftTo(newLeft, 0);
                } else {
                    animateLeftTo(newLeft, screenWidth - getWidth());
                }

                if (isClick) {
                    callOnClick();
                    // After a click the event is reported as not consumed.
                    return false;
                }
                break;
        }
        return true;
    }

    private int clampLeft(int xOffset) {
        int newLeft = layoutParams.leftMargin + xOffset;
        // Limits left to 0 through screen width minus view width, e.g. with 1080 and 200, -20
        // becomes 0 and 950 becomes 880.
        newLeft = newLeft < 0 ? 0 : newLeft;
        newLeft = newLeft >= (screenWidth - getWidth()) ? (screenWidth - getWidth()) : newLeft;
        return newLeft;
    }

    private int clampTop(int yOffest) {
        int newTop = layoutParams.topMargin + yOffest;
        // Same limit vertically, using the screen height without the status bar.
        newTop = newTop < 0 ? 0 : newTop;
        newTop = newTop >= (screenHeight - getHeight()) ? (screenHeight - getHeight()) : newTop;
        return newTop;
    }

    private void animateLeftTo(int newLeft, int targetLeft) {
        // Animates leftMargin from the release position to the edge over 300 ms, applying the
        // margins on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(newLeft, targetLeft);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int left = (int) animation.getAnimatedValue();
                layoutParams.leftMargin = left;
                setLayoutParams(layoutParams);
            }
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();
    }
}
