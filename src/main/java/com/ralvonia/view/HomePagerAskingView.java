package com.ralvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Block of the home page that holds the asking entries.
 */
public class HomePagerAskingView extends LinearLayout {

    public HomePagerAskingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HomePagerAskingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
