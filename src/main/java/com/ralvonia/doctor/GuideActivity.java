/*
 * Shows a swipeable series of four full-screen guide images with a row of dot indicators. onCreate
 * inflates one page per image, gives them to the pager, then builds one dot per page and
 * highlights the first. Each page change goes through onPageChanged, which keeps currentPage in
 * step, highlights the matching dot and hides the whole dot row on the last page. Every hardware
 * key is consumed, and analytics and bug reporting start and stop with resume and pause.
 */
package com.ralvonia.doctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.util.image.ImageLoader;
import com.bugtags.library.Bugtags;
import com.ralvonia.adapter.ViewPagerAdapter;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * The page count, and so the dot count, comes from the length of this array.
     */
    private static final int[] guideImages = {R.drawable.guide_1_new1,
            R.drawable.guide_2_new1, R.drawable.guide_3_new1,
            R.drawable.guide_4_new1};
    private ViewPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private ImageView[] indicators;
    /**
     * Index of the page on screen; it starts at 0, matching the dot that selectIndicator(0)
     * highlights.
     */
    private int currentPage;
    private ImageView[] indicatorViews;
    private int selectedIndicatorRes = R.drawable.guide_full_new;
    private int unselectedIndicatorRes = R.drawable.guide_empty_new1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide);
        // initPages must run first because it fills pageViews and looks up indicatorLayout, and
        // setupIndicators needs both.
        initPages();
        setupIndicators(pageViews.size(), this);
    }

    @SuppressLint("InflateParams")
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll);
        pageViews = new ArrayList<View>();
        View view = null;
        ImageView view2 = null;
        for (int i = 0; i < guideImages.length; i++) {
            // Each page inflates its own copy of the layout, since a single View cannot be
            // attached to more than one parent.
            view = inflater.inflate(R.layout.guide_five, null);
            view2 = (ImageView) view.findViewById(R.id.iv_guide);
            ImageLoader.getInstance().load(this, view2, ImageLoader.getDrawableSource(this, guideImages[i]));
            pageViews.add(view);
        }

        pagerAdapter = new ViewPagerAdapter(pageViews, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initIndicators() {
        indicators = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(true);
        }
        currentPage = 0;
        indicators[currentPage].setEnabled(false);
    }

    private void onPageChanged(int newPosition) {
        // Ignores positions outside 0..size-1 and repeats of the current page. With four pages,
        // reaching index 3 hides the dots, and going back to 2 shows them again with dot 2
        // highlighted.
        if (newPosition < 0 || newPosition > pageViews.size() - 1
                || currentPage == newPosition) {
            return;
        }
        if (newPosition == pageViews.size() - 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            selectIndicator(newPosition);
        }
        currentPage = newPosition;
    }

    public void onPageSelected(int position) {
        onPageChanged(position);
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    public void onPageScrollStateChanged(int arg0) {

    }

    public void toMainActivity() {
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes every key, including back, so the back key does not leave this
        // screen.
        return true;
    }

    protected void onResume() {
        super.onResume();
        // Analytics start after super.onResume and end before super.onPause, so each page start
        // has a matching end.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        Bugtags.onResume(this);
    }

    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        Bugtags.onPause(this);
        super.onPause();
    }

    /**
     * Rebuilds the dot row from scratch; with fewer than two pages the row is left empty and
     * indicatorViews is not created.
     */
    private void setupIndicators(final int count, Context context) {
        if (indicatorLayout == null || context == null) {
            return;
        }
        indicatorLayout.removeAllViews();
        if (count < 2) {
            return;
        }
        indicatorViews = new ImageView[count];
        for (int i = 0; i < indicatorViews.length; i++) {
            indicatorViews[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Left and right margins of 20 raw pixels, not dp, space the dots apart.
            params.setMargins(20, 0, 20, 0);
            indicatorViews[i].setLayoutParams(params);
            indicatorLayout.addView(indicatorViews[i]);
        }
        selectIndicator(0);
    }

    /**
     * Resets every dot to the unselected drawable, then marks one; a position past the end leaves
     * all of them unselected. The catch also covers indicatorViews being null when no dots were
     * created.
     */
    private void selectIndicator(final int position) {
        try {
            for (int i = 0; i < indicatorViews.length; i++) {
                indicatorViews[i].setBackgroundResource(unselectedIndicatorRes);
            }
            if (indicatorViews.length > position) {
                indicatorViews[position]
                        .setBackgroundResource(selectedIndicatorRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
