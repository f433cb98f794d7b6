/*
 * Turns Tag objects into TagView toggles inside a FlowLayout, keeping mTags in the same order as
 * the views. addTag creates the views and records the tags, and removeAllViews clears both. A
 * click on a checkable tag goes through onClick, which writes the new state into the Tag. It then
 * goes through onTagClick, the hook that subclasses override, before the listener is called.
 */
package com.ralvonia.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in lines. With setTags(tags, true) a tap toggles the tag's checked state and then
 * calls OnTagClickListener with the tag.
 */
public class TagListViewOrig extends FlowLayout implements View.OnClickListener {
    /**
     * Kept parallel to the child views added by addTag and cleared together with them in
     * removeAllViews.
     */
    protected final List<Tag> mTags = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;

    public TagListViewOrig(Context context) {
        super(context);
    }

    public TagListViewOrig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagListViewOrig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Shows the tags (after the ones already shown); checkable makes a tap toggle the tag.
     */
    public void setTags(List<? extends Tag> lists, boolean checkable) {
        for (Tag tag : lists) {
            addTag(tag, checkable);
        }
    }

    protected void addTag(Tag tag, boolean checkable) {
        mTags.add(tag);
        TagView tagView = new TagView(getContext());
        tagView.setTextOn(tag.getTitle());
        // The on and off texts are both set to the title, so toggling changes only the checked
        // look, not the label.
        tagView.setTextOff(tag.getTitle());
        tagView.setText(tag.getTitle());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setChecked(tag.isChecked());
        tagView.setTag(tag);
        // A value of 0 or less keeps the TagView's default background.
        if (tag.getBackgroundResId() > 0) {
            tagView.setBackgroundResource(tag.getBackgroundResId());
        }
        if (checkable) {
            tagView.setOnClickListener(this);
        } else {
            // Tags that are not checkable get no listener and take no clicks, so they never toggle
            // or report.
            tagView.setClickable(false);
        }
        // 4 dp converted to pixels for the current screen, for example 8 px at density 2, applied
        // on all four sides.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(tagView, lp);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mTags.clear();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            TagView tagView = (TagView) v;
            Tag tag = (Tag) v.getTag();
            // The toggle has already happened by the time onClick runs, so this copies the new
            // state into the Tag.
            tag.setChecked(tagView.isChecked());
            onTagClick(tagView, tag);
        }
    }

    protected void onTagClick(TagView tagView, Tag tag) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tagView, tag);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tag, Tag tagInfo);
    }
}
