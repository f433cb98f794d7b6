/*
 * Holds one process-wide Volley request queue and an image loader built on it with an in-memory
 * bitmap cache. init must run before getRequestQueue or getImageLoader, which otherwise throw
 * IllegalStateException. cancelAll does nothing before init.
 */
package com.ralvonia.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app (and its image loader). init runs at start, before any request.
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    private RequestManager() {
    }

    public static void init(Context context) {
        if (mRequestQueue != null) {
            // Later calls keep the first queue and loader.
            return;
        }
        // The application context is used, so the queue does not keep the calling activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // 图片缓存: an eighth of the heap, counted in bytes
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Sizes are counted in bytes to match cacheSize. A 256 MB heap gives a 32 MB
                    // cache, which holds about four 1080x1920 ARGB_8888 bitmaps of about 8 MB
                    // each.
                    return bitmap.getByteCount();
                }
            };

            @Override
            public Bitmap getBitmap(String url) {
                // Keys are whatever string ImageLoader passes; a miss returns null and lets
                // ImageLoader fetch the image.
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestManager not initialized");
        }
        return mRequestQueue;
    }

    /**
     * @param tag the owner (an activity or fragment), so cancelAll(tag) can drop its requests
     */
    public static void addRequest(Request<?> request, Object tag) {
        // Untagged requests cannot be cancelled later through cancelAll.
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            throw new IllegalStateException("RequestManager not initialized");
        }
        return mImageLoader;
    }
}
