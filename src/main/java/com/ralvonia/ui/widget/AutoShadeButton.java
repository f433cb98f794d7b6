/*
 * Signals press and disabled states by changing the whole button's alpha, so it works with any
 * background.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that shades itself while pressed, whatever its background.
 */
public class AutoShadeButton extends Button {

    public AutoShadeButton(Context context) {
        super(context);
    }

    public AutoShadeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoShadeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed wins: a pressed disabled button shows 0.7; otherwise disabled gives 0.5 and
        // enabled 1.
        setAlpha(isPressed() ? 0.7f : (isEnabled() ? 1f : 0.5f));
    }
}
