/*
 * Thin subclass that only forwards the Context to GlideCircleTransform and adds no behavior.
 */
package com.ralvonia.core.glide;

import android.content.Context;

import com.app.util.GlideCircleTransform;

/**
 * Glide图片裁成圆形（取中间的正方形），不加描边
 */
public class CircleTransformation extends GlideCircleTransform {

    public CircleTransformation(Context context) {
        super(context);
    }
}
