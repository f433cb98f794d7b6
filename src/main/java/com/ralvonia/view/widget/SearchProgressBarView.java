package com.ralvonia.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvonia.ui.window.ProgressBarView;

/**
 * Loading overlay of the search pages (same states as ProgressBarView).
 */
public class SearchProgressBarView extends ProgressBarView {

    public SearchProgressBarView(Context context) {
        super(context);
    }

    public SearchProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
