/*
 * Adds nothing to CircleImageView; the three constructors pass their arguments straight through,
 * so it draws and styles exactly as the library view does.
 */
package com.ralvonia.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Head picture drawn in a circle.
 */
public class HeadCircleImage extends CircleImageView {

    public HeadCircleImage(Context context) {
        super(context);
    }

    public HeadCircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadCircleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
