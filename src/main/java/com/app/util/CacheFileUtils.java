/*
 * Keeps a private image cache in a chat_img folder under the app cache directory. Each file is
 * named by the MD5 hex of its key (a local path or a URL) plus .jpg, so the same key always maps
 * to the same file. saveImgToLocalCache fills the cache on a new background thread, either by
 * copying a local file or by downloading a URL, and reports the result through the listener.
 * getLocalImgCache reads the file back by the same key. Writes go to a .part file that is then
 * renamed into place, so no half-written file ever sits under the final name.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ralvonia.fragment.ChatFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 聊天图片的本地缓存：应用缓存目录下的chat_img，每张图片按原路径（本地路径或网络地址）取名。
 */
public class CacheFileUtils {

    private static final String TAG = "CacheFileUtils";
    private static final String CACHE_DIR = "chat_img";
    /** 聊天列表中图片的最大边长（像素） */
    private static final int CHAT_IMG_MAX_SIZE = 400;

    /**
     * 在后台把图片存入缓存。
     *
     * @param isLocal    true：复制本地图片localPath，完成后回调listener（保存后的缓存路径）；
     *                   false：下载remoteUrl，按localPath（为空时按remoteUrl）存入缓存
     * @param imageView  下载完成后显示图片的控件，可为null
     */
    public static void saveImgToLocalCache(final Context context, final boolean isLocal, final String localPath,
                                           final String remoteUrl,
                                           final ChatFragment.SaveImgToLocalCacheListener listener,
                                           final ImageView imageView) {
        // Without a context no cache path can be built, so this returns before the thread starts
        // and the listener is never called.
        if (context == null) {
            return;
        }
        // Each call starts its own thread, so the listener also runs off the main thread. This is
        // why the ImageView update below goes through post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target;
                boolean success = false;
                if (isLocal) {
                    target = cacheFile(context, localPath);
                    // The copy runs only when the source is a regular file. Otherwise success
                    // stays false and the listener receives the original localPath.
                    if (target != null && !TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
                        try {
                            copy(new FileInputStream(localPath), target);
                            success = true;
                        } catch (IOException e) {
                            Log.w(TAG, "save " + localPath, e);
                        }
                    }
                } else {
                    // A download is keyed by localPath when one is given, so a later
                    // getLocalImgCache(localPath) finds it. With no localPath, the URL itself is
                    // the key.
                    target = cacheFile(context, TextUtils.isEmpty(localPath) ? remoteUrl : localPath);
                    if (target != null && !TextUtils.isEmpty(remoteUrl)) {
                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                            connection.setConnectTimeout(10000);
                            connection.setReadTimeout(20000);
                            try {
                                // Any status other than 200 leaves success false and writes no
                                // file.
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    copy(connection.getInputStream(), target);
                                    success = true;
                                }
                            } finally {
                                // Disconnecting in finally releases the connection on success, on
                                // a non-200 status and on a copy failure alike.
                                connection.disconnect();
                            }
                        } catch (IOException e) {
                            Log.w(TAG, "download " + remoteUrl, e);
                        }
                    }
                    if (success && imageView != null) {
                        // The bitmap is decoded here at chat size, off the UI thread. Only the
                        // finished Bitmap is handed to the view's thread, because views must be
                        // touched on the UI thread.
                        final Bitmap bitmap = decode(target.getPath(), true);
                        if (bitmap != null) {
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }
                if (listener != null) {
                    // On success the listener gets the cache path. On failure it gets localPath,
                    // which for a download may be null or empty.
                    listener.reFreshMsgAndPostImg(success, success ? target.getPath() : localPath);
                }
            }
        }).start();
    }

    /**
     * 本地图片文件，isChat为true时缩小到聊天列表的大小；不存在时为null
     */
    public static Bitmap getLocalImg(Context context, String path, boolean isChat) {
        // An empty path or a missing file returns null before BitmapFactory is asked to read
        // anything.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return decode(path, isChat);
    }

    /**
     * 缓存中按path保存的图片；没有时为null
     */
    public static Bitmap getLocalImgCache(Context context, String path, boolean isChat) {
        // This uses the same key scheme as saveImgToLocalCache, so path must equal the localPath
        // (or the URL) used when the image was saved.
        File file = cacheFile(context, path);
        if (file == null || !file.isFile()) {
            return null;
        }
        return decode(file.getPath(), isChat);
    }

    /**
     * Returns null for a null context, an empty key, or a chat_img directory that cannot be
     * created. Callers treat null as "not cached".
     */
    private static File cacheFile(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, md5(key) + ".jpg");
    }

    private static Bitmap decode(String path, boolean isChat) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (isChat) {
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // The sample doubles while halving once more would still keep the long side at 400 or
            // above. Example, 3000x2000: 1500 >= 400 gives 2, 750 >= 400 gives 4, 375 < 400 stops,
            // so the image decodes at about 750x500. An unreadable file reports -1 sizes and keeps
            // the sample at 1.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= CHAT_IMG_MAX_SIZE) {
                sample *= 2;
            }
            // Fresh Options clear inJustDecodeBounds so the second decode returns real pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static void copy(InputStream in, File target) throws IOException {
        File part = new File(target.getPath() + ".part");
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Reads until end of stream, writing only the n bytes actually read each time.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // copy owns both streams and closes them even when a read or write fails. The output
            // is closed before the rename.
            out.close();
            in.close();
        }
        // A failed rename becomes an IOException, so the caller treats it as a failed save.
        if (!part.renameTo(target)) {
            throw new IOException("rename " + part);
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                // Masking with 0xff keeps a negative byte such as -1 as "ff", so every byte gives
                // exactly two lowercase hex digits and the name has 32.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the name falls back to String.hashCode digits, which
            // can be negative, e.g. "-123".
            return String.valueOf(text.hashCode());
        }
    }
}
