/*
 * Adds a second click listener to TagListViewOrig, called through the onTagClick hook after the
 * base class's listener.
 */
package com.ralvonia.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tags laid out in lines; a tap toggles the tag and reports it to OnTagCheckedChangedListener.
 */
public class TagListView3 extends TagListViewOrig {
    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;

    public TagListView3(Context context) {
        super(context);
    }

    public TagListView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        mOnTagCheckedChangedListener = listener;
    }

    @Override
    protected void onTagClick(TagView tagView, Tag tag) {
        // By this point the base onClick has copied the toggled state into tag, and the base
        // OnTagClickListener, if set, has already run. Only tags added as checkable get here.
        super.onTagClick(tagView, tag);
        if (mOnTagCheckedChangedListener != null) {
            mOnTagCheckedChangedListener.onTagCheckedChanged(tagView, tag);
        }
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }
}
