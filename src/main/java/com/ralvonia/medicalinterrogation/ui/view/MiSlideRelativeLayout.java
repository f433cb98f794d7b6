/*
 * Keeps the open or closed state only in translationX, so instant and animated calls can be mixed
 * in any order. The animated calls start from whatever offset the view has at that moment, not
 * from a fixed end.
 */
package com.ralvonia.medicalinterrogation.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.ralvonia.api.utils.DensityUtil;

/**
 * 列表项内容：打开时整体右移，露出左侧的选择框；open/close立即到位，带Animation的做200ms的滑动
 */
public class MiSlideRelativeLayout extends RelativeLayout {
    private static final int SLIDE_DP = 40;
    private static final long DURATION = 200;

    public MiSlideRelativeLayout(Context context) {
        super(context);
    }

    public MiSlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Converts SLIDE_DP through DensityUtil on each call, so the distance follows the density of
     * the view's current context.
     */
    private float slideDistance() {
        return DensityUtil.dip2px(getContext(), SLIDE_DP);
    }

    public void open() {
        setTranslationX(slideDistance());
    }

    public void close() {
        setTranslationX(0);
    }

    public void openAnimation() {
        // Starting from getTranslationX() means a row that is already open animates over zero
        // distance instead of jumping back to 0 first.
        ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), slideDistance())
                .setDuration(DURATION).start();
    }

    public void closeAnimation() {
        ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), 0)
                .setDuration(DURATION).start();
    }
}
