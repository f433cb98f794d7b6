/*
 * Builds its own ViewPager with a dot row over its bottom edge. setData copies the list, makes one
 * dot per picture and gives the pager a fresh adapter whose count is effectively endless when
 * there are two or more pictures. Page positions are reduced modulo the list size to find the
 * picture and the dot. A Runnable on the main-thread Handler advances one page every delay
 * milliseconds; setData and attaching to a window start it, and detaching or cancelWheel stops it.
 */
package com.ralvonia.view.cycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralvonia.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of pictures that loops without end: one dot per picture, turning by itself every
 * setDelay milliseconds while setIsHasWheel(true), and reporting a tap with the picture's position.
 */
public class CycleView extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * A copy of the caller's list, so later changes to that list do not reach the pager.
     */
    private final List<CycleModel> datas = new ArrayList<>();
    private CycleViewListener listener;
    private boolean isHasWheel = true;
    /**
     * Pause between automatic page turns in milliseconds, read each time the wheel is posted.
     */
    private long delay = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable wheel = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself only while there are two or more pictures, so clearing the data ends
            // the chain.
            if (datas.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, delay);
            }
        }
    };

    public interface CycleViewListener {
        void onItemClick(int position);
    }

    public CycleView(Context context) {
        this(context, null);
    }

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Math.max(1, …) avoids a division by zero when the list is empty.
                selectDot(position % Math.max(1, datas.size()));
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6dp at density 2.75 gives 16.5+0.5, so 17px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Centres the dots at the bottom, bottomMarginDp above the edge.
     */
    public void setAlignParentCenter(int bottomMarginDp) {
        // The cast holds because the constructor added the dot row with FrameLayout params.
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = dp(bottomMarginDp);
        indicatorLayout.setLayoutParams(lp);
    }

    public void setIsHasWheel(boolean isHasWheel) {
        // Read only when setData or an attach schedules the wheel.
        this.isHasWheel = isHasWheel;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setData(List<CycleModel> list, Context context, CycleViewListener listener) {
        this.listener = listener;
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        // Dots are rebuilt to match the new list; each is 6dp square with 3dp on either side.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicatorLayout.addView(dot, lp);
        }
        // A single picture, or none, shows no dots.
        indicatorLayout.setVisibility(datas.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new CycleAdapter(context));
        // Starting far from zero leaves room to swipe backwards, and a multiple of the size keeps
        // picture 0 first: 3 pictures start at 3000, and 3000%3=0.
        int start = datas.size() > 1 ? datas.size() * 1000 : 0;
        viewPager.setCurrentItem(start, false);
        // Highlights the first dot to match the start page.
        selectDot(0);
        // Cancelling first keeps repeated setData calls from running two chains and turning pages
        // twice as often.
        cancelWheel();
        if (isHasWheel && datas.size() > 1) {
            handler.postDelayed(wheel, delay);
        }
    }

    public void cancelWheel() {
        handler.removeCallbacks(wheel);
    }

    private void selectDot(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackgroundResource(i == index
                    ? R.drawable.ui_dot_selected : R.drawable.ui_dot_normal);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the wheel on reattach, cancelling first so only one chain runs.
        cancelWheel();
        if (isHasWheel && datas.size() > 1) {
            handler.postDelayed(wheel, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops page turns while off screen, so no posts stay queued for a detached view.
        cancelWheel();
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {
        private final Context context;

        CycleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages for two or more pictures; one or zero gives a plain count,
            // so a single picture cannot be swiped and an empty list shows nothing.
            return datas.size() > 1 ? Integer.MAX_VALUE : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the pager position to a picture, e.g. position 3004 with 3 pictures is picture
            // 1.
            final int index = position % datas.size();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(datas.get(index).getImageUrl()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the index in the list, not the pager position.
                        listener.onItemClick(index);
                    }
                }
            });
            container.addView(imageView);
            // The view itself is the page key, which is why isViewFromObject compares identity.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages leaving the pager's range are removed, so only a few ImageViews exist despite
            // the huge count.
            container.removeView((View) object);
        }
    }
}
