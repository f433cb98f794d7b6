/*
 * Keeps its own copy of the page list, stamps each entity with its list index, adds one dot per
 * page when there are two or more, and turns the pager from a main-thread Handler. The auto-turn
 * Runnable reposts itself after each step, so startLoop and stopLoop remove any pending post first
 * and at most one chain stays alive. toIndex maps pager positions to list indices and is shared by
 * the adapter, the dots and the jump back from the copies. Touches on the SeniorViewPager, and
 * attach and detach, pause and resume the loop.
 */
package com.ralvonia.ui.widget.seniorbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvonia.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that loops its pages: the pager holds the pages with a copy of the last one before the
 * first and a copy of the first after the last (pager positions 0 and n+1); landing on a copy jumps
 * to the page it copies once the scroll has ended (onPageScrollStateChanged). The pages turn by
 * themselves every LOOP_INTERVAL ms. The picture of each page is loaded by AdsLooperPicLoadListener,
 * a tap reports the page's entity to SeniorAdsItemClickListener.
 */
public class SeniorAdsLooper extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final long LOOP_INTERVAL = 4000;
    private SeniorViewPager viewPager;
    private LinearLayout indicatorLL;
    private final List<SeniorAdsEntity> datas = new ArrayList<>();
    private AdsLooperPicLoadListener picLoadListener;
    private SeniorAdsItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Advances one pager position and schedules itself again; with one page or none it stops
     * without reposting. Moving past the last real page lands on the copy at n+1, which
     * onPageScrollStateChanged then swaps for position 1.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public SeniorAdsLooper(Context context) {
        this(context, null);
    }

    public SeniorAdsLooper(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_senior_ads_looper, this, true);
        viewPager = findViewById(R.id.ui_banner_vp);
        indicatorLL = findViewById(R.id.ui_banner_indicator);
        viewPager.setLooper(this);
        viewPager.addOnPageChangeListener(this);
    }

    public interface AdsLooperPicLoadListener {
        void onPicLoad(Object adsEntity, SeniorAdsImageView imageView);
    }

    public interface SeniorAdsItemClickListener {
        void onItemClick(Object adsEntity, View view);
    }

    public void setAdsLooperPicLoadListener(AdsLooperPicLoadListener picLoadListener) {
        this.picLoadListener = picLoadListener;
    }

    public void setSeniorAdsItemClickListener(SeniorAdsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDatas(List<SeniorAdsEntity> list) {
        // Stopping first keeps the old chain from turning the pager while the list and adapter are
        // replaced.
        stopLoop();
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        for (int i = 0; i < datas.size(); i++) {
            // Indices follow list order, so each entity's getIndex equals the toIndex of the pager
            // positions that show it.
            datas.get(i).setIndex(i);
        }
        indicatorLL.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Dots are 6 dp squares with 3 dp on each side; a single page gets no dots because the
        // size test fails on the first pass.
        for (int i = 0; i < datas.size() && datas.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
            lp.leftMargin = lp.rightMargin = (int) (3 * density);
            indicatorLL.addView(dot, lp);
        }
        // A new adapter makes the pager rebuild every page from the new list.
        viewPager.setAdapter(new LoopAdapter());
        // Position 1 is the first real page when looping, since 0 holds the copy of the last; the
        // first dot is marked directly on the next line.
        viewPager.setCurrentItem(datas.size() > 1 ? 1 : 0, false);
        selectDot(0);
        startLoop();
    }

    void startLoop() {
        // Removing first means repeated calls, from attach, setDatas and touch release, never
        // leave two chains turning the pager twice as fast.
        handler.removeCallbacks(loop);
        if (datas.size() > 1) {
            handler.postDelayed(loop, LOOP_INTERVAL);
        }
    }

    void stopLoop() {
        handler.removeCallbacks(loop);
    }

    /**
     * Pager position -> page index.
     */
    private int toIndex(int position) {
        // Example with n = 3: pager positions 0, 1, 2, 3, 4 map to indices 2, 0, 1, 2, 0.
        int n = datas.size();
        // With zero or one page there are no copies, so every position maps to 0.
        if (n <= 1) {
            return 0;
        }
        if (position == 0) {
            return n - 1;
        }
        if (position == n + 1) {
            return 0;
        }
        return position - 1;
    }

    private void selectDot(int index) {
        for (int i = 0; i < indicatorLL.getChildCount(); i++) {
            indicatorLL.getChildAt(i).setBackgroundResource(i == index
                    ? R.drawable.ui_dot_selected : R.drawable.ui_dot_normal);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectDot(toIndex(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int n = datas.size();
        int position = viewPager.getCurrentItem();
        // The jump waits for the idle state so it does not cut a running scroll. Example with n =
        // 3: resting on 0 jumps to 3, resting on 4 jumps to 1, without animation, and since both
        // positions show the same entity the swap is not seen.
        if (state == ViewPager.SCROLL_STATE_IDLE && n > 1 && (position == 0 || position == n + 1)) {
            final int target = position == 0 ? n : 1;
            // after the scroll that landed on the copy has ended
            viewPager.setCurrentItem(target, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending post so the handler stops turning a pager that is no longer on
        // screen.
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The two copy positions exist only when looping; a single page is shown alone and
            // cannot be scrolled past.
            return datas.size() > 1 ? datas.size() + 2 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Copies at 0 and n+1 resolve to the entity they copy, so a tap on a copy reports that
            // page's entity.
            final SeniorAdsEntity entity = datas.get(toIndex(position));
            // A fresh image view per position, stretched to fill the page; the listener, if set,
            // loads the picture into it.
            SeniorAdsImageView imageView = new SeniorAdsImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (picLoadListener != null) {
                picLoadListener.onPicLoad(entity, imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entity, v);
                    }
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view instantiateItem returned, which isViewFromObject also relies
            // on.
            container.removeView((View) object);
        }
    }
}
