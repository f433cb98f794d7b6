/*
 * Lays its children out as full-height pages one under another and moves between them by scrolling
 * itself. onInterceptTouchEvent takes over a gesture only once it passes the touch slop at the
 * edge of the current page; onTouchEvent then drags the container at half the finger's speed and,
 * on release, snaps to a page through smoothToPage. The Scroller animation is driven by
 * computeScroll, and the listener hears up() or down() as soon as a snap changes the page, before
 * the animation ends.
 */
package com.ralvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as high as the container (the product information above, its
 * details below). Dragging up past the end of the first page moves to the second (down()); dragging
 * down at the top of the second page, while setIsNeedUpScoll(true), moves back (up()).
 */
public class ProductScrollViewContainer extends ViewGroup {
    /**
     * Holds the snap animation; smoothToPage starts it and computeScroll reads it on each frame.
     */
    private final Scroller scroller;
    /**
     * Minimum finger travel, in pixels, before a move counts as a drag rather than a tap.
     */
    private final int touchSlop;
    /**
     * Height of one page, set on each measure pass; page i starts at scroll offset i*viewHeight.
     */
    private int viewHeight;
    /**
     * Index of the page the container is on or snapping to; it changes only in smoothToPage.
     */
    private int currentPage = 0;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean isNeedUpScroll = true;
    private ProductScrollViewListener productScrollViewListener;

    public ProductScrollViewContainer(Context context) {
        this(context, null);
    }

    public ProductScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface ProductScrollViewListener {
        void up();

        void down();
    }

    public void setProductScrollViewListener(ProductScrollViewListener listener) {
        this.productScrollViewListener = listener;
    }

    public void setIsNeedUpScoll(boolean isNeedUpScroll) {
        this.isNeedUpScroll = isNeedUpScroll;
    }

    /**
     * Drops the listener so the page can be released.
     */
    public void clearObject() {
        productScrollViewListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        // Every child is measured at exactly the container's height with the given width spec,
        // which is what makes each one a full page.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are stacked top to bottom in order, so child i sits at i*viewHeight.
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    /**
     * Decides whether a drag may leave the current page: from page 0 only a finger moving up
     * (dy<0) while the page is already scrolled to its bottom; from any other page only a finger
     * moving down while up-scrolling is enabled and the page is at its top. Otherwise the page
     * keeps the gesture and scrolls its own content.
     */
    private boolean canLeaveCurrentPage(float dy) {
        View page = getChildAt(currentPage);
        if (page == null) {
            return false;
        }
        if (currentPage == 0) {
            return dy < 0 && !page.canScrollVertically(1);
        }
        return dy > 0 && isNeedUpScroll && !page.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both anchors start at the touch point; downY measures total travel for the slop
                // test, lastY tracks the increments that onTouchEvent consumes.
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: with a slop of 24px, a finger 30px above its start point on page 0
                // whose content cannot scroll further down is intercepted; at 20px it is not yet.
                if (Math.abs(dy) > touchSlop && canLeaveCurrentPage(dy)) {
                    dragging = true;
                    // Resetting lastY here keeps the distance already travelled through the slop
                    // from jumping the container when dragging starts.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        // Any other action leaves the gesture with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Positive dy means the finger moved up, so the content scrolls down.
                    float dy = lastY - ev.getY();
                    // Half the finger distance is applied, clamped between the first and last
                    // page, and lastY advances only by the distance actually consumed so an odd
                    // pixel carries over: lastY 500 and y 493 give dy 7, step 3, a scroll of 3 and
                    // lastY 494.
                    int step = (int) (dy / 2);
                    int target = Math.max(0, Math.min(viewHeight * (getChildCount() - 1), getScrollY() + step));
                    scrollTo(0, target);
                    lastY -= step * 2;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int offset = getScrollY() - currentPage * viewHeight;
                    // A release snaps to the other page only past an eighth of a page: with
                    // viewHeight 1600 the drag must exceed 200px, otherwise it springs back to
                    // currentPage.
                    if (currentPage == 0 && offset > viewHeight / 8) {
                        smoothToPage(1);
                    } else if (currentPage == 1 && offset < -viewHeight / 8) {
                        smoothToPage(0);
                    } else {
                        smoothToPage(currentPage);
                    }
                }
                dragging = false;
                // Consuming every event keeps the rest of the gesture coming to this view.
                return true;
        }
        return true;
    }

    private void smoothToPage(int page) {
        int previous = currentPage;
        currentPage = page;
        // Scrolls from the current offset to the page top over 300ms; invalidate triggers the
        // first computeScroll.
        scroller.startScroll(0, getScrollY(), 0, page * viewHeight - getScrollY(), 300);
        invalidate();
        // The listener is only called when the page actually changes, so a spring-back reports
        // nothing.
        if (productScrollViewListener != null && previous != page) {
            if (page == 1) {
                productScrollViewListener.down();
            } else {
                productScrollViewListener.up();
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's next position and asks for another frame until
        // computeScrollOffset reports the animation done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
