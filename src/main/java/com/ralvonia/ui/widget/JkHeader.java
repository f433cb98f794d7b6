package com.ralvonia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The app's pull-down header: the classic spinner and state line, in the app's text colour.
 */
public class JkHeader extends ClassicsHeader {

    public JkHeader(Context context) {
        this(context, null);
    }

    public JkHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setTextColor(0xFF999999);
    }
}
