/*
 * Exposes the app's circle transform under this module's package and adds no behaviour of its own.
 */
package com.ralvonia.medicalinterrogation.utils;

import android.content.Context;

/**
 * Glide圆形图片变换（问诊模块），同 com.app.util.GlideCircleTransform
 */
public class GlideCircleTransform extends com.app.util.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
