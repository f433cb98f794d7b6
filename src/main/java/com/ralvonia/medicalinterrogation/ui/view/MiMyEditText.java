/*
 * Passes its three constructors to AppCompatEditText and adds no behaviour, so it acts as a plain
 * AppCompat edit text.
 */
package com.ralvonia.medicalinterrogation.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 问诊模块的输入框
 */
public class MiMyEditText extends AppCompatEditText {

    public MiMyEditText(Context context) {
        super(context);
    }

    public MiMyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiMyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
