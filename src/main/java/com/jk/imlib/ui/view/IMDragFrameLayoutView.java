/*
 * Lets a floating frame be dragged inside its parent by rewriting the leftMargin and topMargin of
 * its RelativeLayout params. On release it snaps to the nearer left or right edge. A touch that
 * never moves past the touch slop on either axis counts as a click. Drag state is set on
 * ACTION_DOWN and read on the later events of the same gesture.
 */
package com.jk.imlib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 聊天页的浮动按钮：可在父布局内上下左右拖动（改 RelativeLayout 的边距），松手时贴到较近的左右边；
 * 没有拖动时按点击处理。
 */
public class IMDragFrameLayoutView extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private boolean dragging;

    public IMDragFrameLayoutView(Context context) {
        this(context, null);
    }

    public IMDragFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch away from the children, so the whole frame drags and clicks as one.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging works only under RelativeLayout params. Any other params get the normal
        // FrameLayout touch handling.
        if (!(getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return super.onTouchEvent(event);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates, so moving the view under the finger does not shift
                // the measured offsets.
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = params.leftMargin;
                startTop = params.topMargin;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Until either axis passes the slop, movement is ignored and the touch can still
                // become a click.
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                View parent = (View) getParent();
                // The new margin is the start margin plus the finger offset, kept between 0 and
                // the parent size minus the view size. For example, start 100, dx 50, parent 1080
                // and view 200 give 150, while dx 900 gives 880.
                params.leftMargin = clamp(startLeft + (int) dx, parent.getWidth() - getWidth());
                params.topMargin = clamp(startTop + (int) dy, parent.getHeight() - getHeight());
                setLayoutParams(params);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                } else {
                    int parentWidth = ((ViewGroup) getParent()).getWidth();
                    // Snaps by the view's centre. With parent 1080 and view 200, margin 400 has
                    // centre 500, which is below 540, so it goes to 0. Margin 450 has centre 550,
                    // so it goes to 880.
                    params.leftMargin = params.leftMargin + getWidth() / 2 < parentWidth / 2 ? 0 : parentWidth - getWidth();
                    setLayoutParams(params);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel makes neither a click nor a snap. The margins stay where the last move
                // left them.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static int clamp(int value, int max) {
        // A negative max, when the view is larger than the parent, counts as 0, so the margin is
        // then always 0.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
