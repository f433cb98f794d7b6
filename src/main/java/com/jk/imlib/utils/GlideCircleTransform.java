package com.jk.imlib.utils;

import android.content.Context;

/**
 * Round avatars in the chat: the app's circle transformation.
 */
public class GlideCircleTransform extends com.app.util.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
