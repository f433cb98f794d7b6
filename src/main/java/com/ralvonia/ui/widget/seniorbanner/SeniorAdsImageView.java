/*
 * Draws an ImageView's content clipped to a rounded rectangle inside its padding; setRadius
 * converts the radius from dp to pixels and redraws.
 */
package com.ralvonia.ui.widget.seniorbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a banner page, with rounded corners (setRadius, in dp).
 */
public class SeniorAdsImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radiusPx;

    public SeniorAdsImageView(Context context) {
        super(context);
    }

    public SeniorAdsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radiusDp) {
        // Example: 8 dp on a screen of density 2 gives a 16 px radius.
        radiusPx = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less skips the clip and draws as a plain ImageView.
        if (radiusPx <= 0) {
            super.onDraw(canvas);
            return;
        }
        path.reset();
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        path.addRoundRect(rect, radiusPx, radiusPx, Path.Direction.CW);
        // save and restore keep the clip to this image's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
