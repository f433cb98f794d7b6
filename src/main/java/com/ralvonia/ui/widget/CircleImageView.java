/*
 * Adds nothing to the circleimageview library view; its constructors pass straight through, so
 * layouts can use it under this package's name.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture drawn in a circle (head pictures).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
