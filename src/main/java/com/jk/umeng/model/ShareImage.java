/*
 * Holds one share image, either a drawable resource id or a URL, and turns it into a Bitmap on
 * request. When a URL was given, loadBitmap downloads it; otherwise it decodes the resource. IO
 * failures give null instead of an exception.
 */
package com.jk.umeng.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享用的图片：本地资源或网络图片地址
 */
public class ShareImage {

    private Context context;
    private int resId;
    private String imageUrl;

    public ShareImage(Context context, int resId) {
        // The application context is kept when there is one, so this object does not hold the
        // activity it was made with.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resId = resId;
    }

    public ShareImage(Context context, String imageUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 取图片，网络图片会下载，须在子线程调用；取不到时为null
     */
    public Bitmap loadBitmap() {
        if (imageUrl == null) {
            // resId 0 means no image and gives null.
            return resId != 0 ? BitmapFactory.decodeResource(context.getResources(), resId) : null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // 10 seconds each for connecting and for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                // The inner finally closes the stream before the outer one disconnects the
                // connection.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
