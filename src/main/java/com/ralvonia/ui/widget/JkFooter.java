package com.ralvonia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * The app's load-more footer: the classic spinner and state line.
 */
public class JkFooter extends ClassicsFooter {

    public JkFooter(Context context) {
        this(context, null);
    }

    public JkFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
