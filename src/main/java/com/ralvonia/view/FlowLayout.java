package com.ralvonia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out in lines, wrapping when a child no longer fits.
 */
public class FlowLayout extends com.ralvonia.ui.widget.taglayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
