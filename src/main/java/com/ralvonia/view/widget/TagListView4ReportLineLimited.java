/*
 * Reuses TagListViewOrig's tag views but replaces its click handling and clips the view to three
 * rows. onMeasure shrinks the height to the rows that fit, and onLayout then hides the children on
 * later rows. Taps go to this class's own listener, so the listener set through the base class's
 * setter is never called from here.
 */
package com.ralvonia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Tags of a check report laid out in at most MAX_LINES lines (the tags that do not fit are hidden);
 * a tap reports the tag to OnTagClickListener without changing it.
 */
public class TagListView4ReportLineLimited extends TagListViewOrig {
    private static final int MAX_LINES = 3;
    private OnTagClickListener mOnTagClickListener;

    public TagListView4ReportLineLimited(Context context) {
        super(context);
    }

    public TagListView4ReportLineLimited(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<? extends Tag> lists) {
        // This replaces the tags rather than appending, since removeAllViews also clears mTags.
        // Tags are added as checkable only so that they get this view as their click listener.
        removeAllViews();
        for (Tag tag : lists) {
            addTag(tag, true);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            TagView tagView = (TagView) v;
            // the tag keeps its state: the toggle is undone
            tagView.setChecked(!tagView.isChecked());
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick(tagView, (Tag) v.getTag());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the height of the first MAX_LINES lines only
        int maxRight = getMeasuredWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int height = getPaddingTop() + getPaddingBottom();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child starts a new row only if the current row already holds something and the
            // child would pass the right edge. A child wider than the view still takes a row of
            // its own.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                // When the third row is full, the loop stops, so later children add no height.
                if (lines == MAX_LINES) {
                    break;
                }
                lines++;
                height += lineHeight;
                left = getPaddingLeft();
                lineHeight = 0;
            }
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Example: width 300, no padding, and seven children each 120 wide and 40 high. Each row
        // holds two, the seventh child hits the limit, and the height is 80 + 40 = 120. The result
        // is never taller than the base measure.
        setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), height + lineHeight));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // the tags below the MAX_LINES-th line are not shown
        int lines = 0;
        int lastTop = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A new row is counted whenever a child's top is below the last top seen, so this
            // relies on children being placed row by row in order.
            if (child.getTop() > lastTop) {
                lines++;
                lastTop = child.getTop();
            }
            // Every child's visibility is set on each layout, so a visibility set elsewhere is
            // overwritten. INVISIBLE children keep their place but fall outside the clipped
            // height.
            child.setVisibility(lines > MAX_LINES ? INVISIBLE : VISIBLE);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagView view, Tag tag);
    }
}
