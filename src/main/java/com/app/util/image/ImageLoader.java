/*
 * A shared Glide wrapper. Every load goes through Glide.with(context), which ties the request to
 * that context. The String overloads all lead into the six-argument load, which adds a
 * placeholder, an error image and a circle crop only when they are given. The other helpers read
 * an image's pixel size through a callback and size an ImageView to full width by that ratio.
 */
package com.app.util.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.util.GlideCircleTransform;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {
    /**
     * Created on first use by getInstance; the class keeps no other state, so the one instance
     * only groups the methods.
     */
    private static ImageLoader instance;

    /**
     * 取得图片尺寸后的回调
     */
    public interface ImageLoaderCallBack {
        void getImgWidthHeight(int width, int height);
    }

    /**
     * synchronized so two threads asking at once cannot each create an instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 本地图片资源的地址，如"android.resource://包名/资源id"，可直接传给load
     */
    public static String getDrawableSource(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    public void load(Context context, ImageView imageView, String url) {
        // Passes null placeholder and error, so Glide's own defaults apply.
        load(context, imageView, url, null, null, false);
    }

    public void load(Context context, ImageView imageView, File file) {
        // With no context or view, the call does nothing instead of reaching Glide.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(file).into(imageView);
    }

    public void load(Context context, ImageView imageView, String url, Drawable placeholder) {
        // The one drawable serves both while loading and on failure.
        load(context, imageView, url, placeholder, placeholder, false);
    }

    public void load(Context context, ImageView imageView, String url, Drawable placeholder, Drawable error) {
        load(context, imageView, url, placeholder, error, false);
    }

    /**
     * @param placeholder 加载中显示的图片
     * @param error       加载失败（或地址为空）时显示的图片
     * @param isCircle    是否裁成圆形
     */
    public void load(Context context, ImageView imageView, String url, Drawable placeholder, Drawable error,
                     boolean isCircle) {
        if (context == null || imageView == null) {
            return;
        }
        // Each option below is added only when given, so a null drawable leaves that Glide option
        // unset.
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholder != null) {
            request = request.placeholder(placeholder);
        }
        if (error != null) {
            request = request.error(error);
        }
        if (isCircle) {
            request = request.bitmapTransform(new GlideCircleTransform(context));
        }
        request.into(imageView);
    }

    /**
     * 下载图片，回调图片的像素宽高
     */
    public void getImgWidthHeight(Context context, String url, final ImageLoaderCallBack callBack) {
        if (context == null) {
            return;
        }
        // asBitmap makes Glide decode to a Bitmap, so the callback gets its width and height in
        // pixels. Only onResourceReady is overridden, so a failed load never calls back.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callBack != null) {
                    callBack.getImgWidthHeight(resource.getWidth(), resource.getHeight());
                }
            }
        });
    }

    /**
     * 按图片宽高比把ImageView设成screenWidth宽，返回该ImageView
     */
    public ImageView resetImgWidthHeight(ImageView imageView, int width, int height, int screenWidth) {
        // width > 0 guards the division below. An 800×600 image with screenWidth 1080 gives a
        // height of 1080*600/800 = 810; integer division truncates any fraction.
        if (imageView != null && width > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params == null) {
                // A view not yet in a layout has no params, so new ones are made with the computed
                // size.
                params = new ViewGroup.LayoutParams(screenWidth, screenWidth * height / width);
            } else {
                params.width = screenWidth;
                params.height = screenWidth * height / width;
            }
            imageView.setLayoutParams(params);
        }
        return imageView;
    }
}
