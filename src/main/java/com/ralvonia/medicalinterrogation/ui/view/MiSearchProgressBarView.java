/*
 * Adds empty-result handling to ProgressBarView: both showEmpty forms end in
 * loadEmptyWithoutRepeatBT, and the one-argument form supplies the default empty image from the
 * shared UI resources.
 */
package com.ralvonia.medicalinterrogation.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvonia.ui.R;
import com.ralvonia.ui.window.ProgressBarView;

/**
 * 搜索页的加载状态层：加载中、无网络（可重试）、无结果（不可重试）
 */
public class MiSearchProgressBarView extends ProgressBarView {

    public MiSearchProgressBarView(Context context) {
        super(context);
    }

    public MiSearchProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 无结果，显示默认的空图
     */
    public void showEmpty(String message) {
        showEmpty(message, R.drawable.ui_img_empty);
    }

    public void showEmpty(String message, int imageRes) {
        // Hands off to the base class's empty state that has no retry button; imageRes is the
        // drawable it shows.
        loadEmptyWithoutRepeatBT(message, imageRes);
    }
}
