/*
 * Wraps each view from the adapter in a checkable TagView, tags the wrapper with its position and
 * adds it to the flow. mSelectedView holds the selected positions: each rebuild, from setAdapter
 * or the adapter's onChanged, clears it and refills it from the adapter's preset, and taps then
 * change it through doSelect. The adapter's onSelected and unSelected hooks run on each state
 * change so the tag view can restyle itself.
 */
package com.ralvonia.ui.widget.taglayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.ralvonia.ui.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * FlowLayout of selectable tags from a TagAdapter. A tap toggles the tag's selection (at most
 * maxSelectCount tags, -1 for no limit; with 1 a tap moves the selection) and then calls
 * OnTagClickListener with the tag's position.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    /**
     * Read from the max_select attribute; zero acts like -1 in doSelect, since its limit check
     * needs a value above 0.
     */
    private int mSelectedMax = -1;
    private Set<Integer> mSelectedView = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        mSelectedMax = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
        ta.recycle();
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Registering lets notifyDataChanged and setSelectedList on the adapter rebuild this
        // layout.
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // All old wrappers go; views, click handlers and checked states are made again from the
        // adapter.
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        HashSet<Integer> preCheckedList = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            final TagView tagViewContainer = new TagView(getContext());
            // The inner view takes the wrapper's pressed and checked states, so its selector
            // backgrounds follow the selection.
            tagView.setDuplicateParentStateEnabled(true);
            // The tag's own layout params move to the wrapper, which is the child FlowLayout
            // measures; without them, 5 dp margins on every side are used. The inner view then
            // fills the wrapper.
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                lp.setMargins(margin, margin, margin, margin);
                tagViewContainer.setLayoutParams(lp);
            }
            tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagViewContainer.addView(tagView);
            // The position in the tag is how findTagView finds the wrapper again, since tags left
            // out by a null view make child index and position differ.
            tagViewContainer.setTag(i);
            addView(tagViewContainer);

            // Preselected positions are checked directly, without the limit test doSelect applies.
            if (preCheckedList.contains(i)) {
                setChildChecked(i, tagViewContainer);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection changes first, so the listener sees the new state; its boolean
                    // result is not used here.
                    doSelect(tagViewContainer, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
        // The selection starts as the adapter's whole preset.
        mSelectedView.addAll(preCheckedList);
    }

    public void setMaxSelectCount(int count) {
        // Example: three selected and count 2: all three are unchecked and the set emptied, not
        // trimmed to two. A negative count never clears.
        if (mSelectedView.size() > count && count >= 0) {
            for (Integer pos : mSelectedView) {
                TagView view = findTagView(pos);
                if (view != null) {
                    setChildUnChecked(pos, view);
                }
            }
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    /**
     * The positions of the selected tags (a copy).
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    private void setChildChecked(int position, TagView view) {
        view.setChecked(true);
        mTagAdapter.onSelected(position, view.getTagView());
    }

    private void setChildUnChecked(int position, TagView view) {
        view.setChecked(false);
        mTagAdapter.unSelected(position, view.getTagView());
    }

    private TagView findTagView(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // getTag returns Object, so the position is boxed and compared with equals.
            if (child instanceof TagView && Integer.valueOf(position).equals(child.getTag())) {
                return (TagView) child;
            }
        }
        return null;
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            // With a limit of 1 and one tag selected, a tap on another tag moves the selection
            // instead of being refused.
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                // single choice: the tap moves the selection
                Iterator<Integer> iterator = mSelectedView.iterator();
                Integer preIndex = iterator.next();
                TagView pre = findTagView(preIndex);
                if (pre != null) {
                    setChildUnChecked(preIndex, pre);
                }
                setChildChecked(position, child);
                mSelectedView.remove(preIndex);
                mSelectedView.add(position);
            } else {
                // Limit reached: the tap changes nothing, though the click listener still runs
                // after doSelect returns.
                if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                    return;
                }
                setChildChecked(position, child);
                mSelectedView.add(position);
            }
        } else {
            setChildUnChecked(position, child);
            mSelectedView.remove(position);
        }
    }

    @Override
    public void onChanged() {
        // Clearing before the rebuild lets the adapter's preset replace the current selection, so
        // taps made since the last rebuild are dropped unless they are in the preset.
        mSelectedView.clear();
        changeAdapter();
    }
}
