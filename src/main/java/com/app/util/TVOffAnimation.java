/*
 * A half-second "TV switching off" animation around the view's centre: the view widens while its
 * height collapses to a thin line, then the line shrinks horizontally to nothing. initialize sets
 * the duration, the interpolator and the pivot, and fillAfter keeps the view collapsed once the
 * animation ends.
 */
package com.app.util;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TVOffAnimation extends Animation {

    private int pivotX;
    private int pivotY;

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(500);
        setFillAfter(true);
        pivotX = width / 2;
        pivotY = height / 2;
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();
        // Example: at t=0 the scale is 1 across and 1.01 down; just before t=0.8 it is 1.5 across
        // (1 + 0.625 × 0.8) and 0.01 down. From 0.8 on, 7.5 × (1 − t) starts at the same 1.5, so
        // the motion is continuous, and it reaches 0 at t=1.
        if (interpolatedTime < 0.8) {
            final float scale = 1.0f + 0.25f / 0.4f * interpolatedTime;
            final float rotateX = 1.0f - interpolatedTime / 0.8f + 0.01f;
            matrix.preScale(scale, rotateX, pivotX, pivotY);
        } else {
            final float scale = 7.5f * (1.0f - interpolatedTime);
            matrix.preScale(scale, 0.01f, pivotX, pivotY);
        }
    }
}
