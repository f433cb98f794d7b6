/*
 * Flips a view around the vertical axis through the given center over 800 ms, reporting each
 * frame's interpolated time to an optional listener before the matrix is built. The Camera is
 * created in initialize, which the framework calls before applyTransformation.
 */
package com.app.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴翻转180度的动画，进行中回调插值时间（0~1）
 */
public class RotateAnimation extends Animation {
    private static final long DURATION = 800;
    private final float centerX;
    private final float centerY;
    private final boolean forward;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    /**
     * @param forward true为顺时针翻转
     */
    public RotateAnimation(float centerX, float centerY, boolean forward) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.forward = forward;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        // For example, at 0.25 the angle is 45; at 0.75 it is 135, which is then turned to -45
        // below.
        float degrees = 180f * interpolatedTime;
        // Past half way the face is turned back by 180 so it is not drawn mirrored.
        if (interpolatedTime > 0.5f) {
            degrees -= 180f;
        }
        if (!forward) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        // save and restore leave the camera unrotated for the next frame.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the center to the origin first and back afterwards makes the rotation pivot on
        // (centerX, centerY) rather than on the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
