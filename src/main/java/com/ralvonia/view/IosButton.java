/*
 * Button with no behaviour of its own; the three constructors only pass their arguments to Button,
 * so any look comes from styles or layouts.
 */
package com.ralvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Flat rounded button.
 */
public class IosButton extends Button {

    public IosButton(Context context) {
        super(context);
    }

    public IosButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IosButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
