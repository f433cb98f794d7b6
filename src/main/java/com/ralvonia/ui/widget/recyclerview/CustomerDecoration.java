/*
 * Reserves a gap after each child in getItemOffsets and paints it in onDraw for the children
 * currently attached; the last item gets a line too.
 */
package com.ralvonia.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a RecyclerView: a line of the given size (px) and colour after each item.
 * orientation is the line's: HORIZONTAL draws it below each item (rows of a vertical list), VERTICAL
 * to the right of each item (columns).
 */
public class CustomerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mOrientation;
    private final int mDividerSize;

    public CustomerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 默认分割线：1px 浅灰色横线
     */
    public static CustomerDecoration getDefaultDecoration(Context context) {
        return new CustomerDecoration(context, LinearLayoutManager.HORIZONTAL, 1, 0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call clears outRect; the set below then fixes all four sides.
        super.getItemOffsets(outRect, view, parent, state);
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Only the bottom gets space: with dividerSize 1, each row sits 1 px above the next,
            // and onDraw paints that pixel.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            // Only the right side gets space, for a line between columns.
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // Covers only attached children, so off-screen items cost nothing.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Starts below the bottom margin, since offsets from getItemOffsets lie outside
                // the margins; with bottom 200, margin 4 and size 1 the line fills y 204 to 205.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerSize, mPaint);
            } else {
                // Same rule turned sideways: the line begins past the right margin.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + mDividerSize, child.getBottom(), mPaint);
            }
        }
    }
}
