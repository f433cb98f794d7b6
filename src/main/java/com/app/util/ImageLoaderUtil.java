/*
 * Loads images into ImageViews with Picasso through one shared request builder. The default
 * resource serves as placeholder, as error image, and as the source itself when the URL is empty.
 * The rounded variant adds a Transformation that redraws the bitmap through a shader as a circle
 * or a rounded rectangle.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * 图片加载（Picasso）
 */
public class ImageLoaderUtil {

    /**
     * 加载网络图片，加载中和失败时显示defaultRes
     */
    public static void loadImageByPicasso(Context context, String url, ImageView imageView, int defaultRes) {
        request(context, url, defaultRes).into(imageView);
    }

    /**
     * 加载圆角图片
     *
     * @param isCircle 为true时裁成圆形，否则按radius（dp）做圆角
     */
    public static void loadImageByPicasso2Round(Context context, String url, ImageView imageView, boolean isCircle,
                                                float radius, int defaultRes) {
        // The transformation works in pixels, so the radius is converted from dp. For example, 8dp
        // at density 2 is 16px.
        float radiusPx = radius * context.getResources().getDisplayMetrics().density;
        request(context, url, defaultRes).transform(new RoundTransformation(isCircle, radiusPx)).into(imageView);
    }

    private static RequestCreator request(Context context, String url, int defaultRes) {
        // Picasso refuses an empty path, so an empty url shows the default image.
        RequestCreator creator = TextUtils.isEmpty(url) ? Picasso.with(context).load(defaultRes)
                : Picasso.with(context).load(url);
        // Showing defaultRes on both placeholder and error means the view never shows another app
        // image while loading or after a failure.
        return creator.placeholder(defaultRes).error(defaultRes);
    }

    private static class RoundTransformation implements Transformation {
        private final boolean isCircle;
        private final float radius;

        RoundTransformation(boolean isCircle, float radius) {
            this.isCircle = isCircle;
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            if (isCircle) {
                // The circle is centered with a radius of half the shorter side. A non-square
                // source keeps its full size, with the area outside the circle left transparent.
                float r = Math.min(width, height) / 2f;
                canvas.drawCircle(width / 2f, height / 2f, r, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            }
            // Picasso throws if a transformation returns a new bitmap without recycling the input,
            // so the source is recycled here.
            source.recycle();
            return output;
        }

        @Override
        public String key() {
            // Picasso caches transformed results by this key, so it includes both the mode and the
            // pixel radius.
            return "round(" + isCircle + "," + radius + ")";
        }
    }
}
