/*
 * Passes each constructor straight to com.ralvonia.view.ClearEditText and adds no behaviour of its
 * own.
 */
package com.ralvonia.medicalinterrogation.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除按钮的输入框（问诊模块的搜索框）
 */
public class ClearEditText extends com.ralvonia.view.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
