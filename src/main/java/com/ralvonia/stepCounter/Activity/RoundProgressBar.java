/*
 * Draws a light-gray ring, then a coloured arc over it for progress out of max, and can draw the
 * whole-number percentage in the centre. setProgress clamps its value to 0..max and redraws
 * through postInvalidate, so it can be called from another thread.
 */
package com.ralvonia.stepCounter.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按进度（0～max）画出进度弧，可在中间显示百分比
 */
public class RoundProgressBar extends View {

    /** 底环颜色 */
    public int roundColor = Color.LTGRAY;
    /** 进度弧颜色 */
    private int roundProgressColor = Color.parseColor("#1E9BFF");
    /** 是否在中间显示百分比 */
    public boolean textIsDisplayable = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float roundWidth = 10;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    /** 超过 max 时按 max 画 */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller side so the ring fits in a square at the top-left. The radius is inset
        // by half the stroke width so the stroke stays inside the view. Example: a 200x300 view
        // with width 10 gives center 100 and radius 95.
        float center = Math.min(getWidth(), getHeight()) / 2f;
        float radius = center - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(center, center, radius, paint);

        paint.setColor(roundProgressColor);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise; progress 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setTextSize(radius / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            // Integer division, so progress 33 of max 100 shows "33%". The baseline is lowered by
            // a sixth of the radius so the text sits near the middle.
            canvas.drawText(progress * 100 / max + "%", center, center + radius / 6, paint);
        }
    }
}
