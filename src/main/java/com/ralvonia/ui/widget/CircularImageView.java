/*
 * Same as CircleImageView in this package: a pass-through subclass of the circleimageview library
 * view with no code of its own.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture drawn in a circle (head pictures).
 */
public class CircularImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
