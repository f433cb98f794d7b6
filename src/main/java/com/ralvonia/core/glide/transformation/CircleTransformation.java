/*
 * Same-named subclass in another package that forwards to the glide CircleTransformation
 * unchanged.
 */
package com.ralvonia.core.glide.transformation;

import android.content.Context;

/**
 * Glide圆形裁剪（Kotlin页面使用的包名）
 */
public class CircleTransformation extends com.ralvonia.core.glide.CircleTransformation {

    public CircleTransformation(Context context) {
        super(context);
    }
}
