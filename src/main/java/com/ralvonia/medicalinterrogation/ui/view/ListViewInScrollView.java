/*
 * Passes both constructors to com.ralvonia.view.ListViewInScrollView and adds nothing of its own.
 */
package com.ralvonia.medicalinterrogation.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 问诊模块里的嵌在ScrollView中的ListView：与com.ralvonia.view.ListViewInScrollView相同（按全部内容测量高度）
 */
public class ListViewInScrollView extends com.ralvonia.view.ListViewInScrollView {

    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
