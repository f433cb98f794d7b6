/*
 * Shrinks images in two ways: compressImageFromFile subsamples by powers of two while decoding,
 * and compressBySize scales an in-memory bitmap exactly. save decodes at about 1280px and writes a
 * JPEG at quality 80 next to the source. It falls back to the original path whenever decoding or
 * writing fails.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageCompressUtil {
    /**
     * save压缩后的长边像素
     */
    private static final int SAVE_MAX_SIDE = 1280;

    /**
     * 按比例缩小到不超过maxWidth x maxHeight，原图较小时原样返回
     */
    public static Bitmap compressBySize(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        // Taking the smaller ratio keeps the aspect ratio within both bounds. For example,
        // 2000x1000 into 800x800 gives scale 0.4 and 800x400. The max(1, …) keeps very thin images
        // from reaching zero width or height.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * 以JPEG（质量80）写入文件，成功返回true
     */
    public static boolean compressBmpToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // If mkdirs fails, opening the stream throws and the method returns false.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // compress itself returns false when the bitmap cannot be written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 按采样率解码图片文件，使其不超过maxWidth x maxHeight左右
     */
    public static Bitmap compressImageFromFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Either side can trigger another halving. For example, 4000x3000 with 1280 bounds: 2000
        // >= 1280 gives 2, then 1000 and 750 are both below 1280, so it stops. The decoded
        // 2000x1500 can therefore exceed the bounds by up to nearly twice.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩图片并保存在原文件旁（文件名加"_compress"），返回新文件路径；无法解码时返回原路径
     */
    public static String save(String path) {
        Bitmap bitmap = compressImageFromFile(path, SAVE_MAX_SIDE, SAVE_MAX_SIDE);
        if (bitmap == null) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        // The extension is cut only when the last dot comes after the last slash. So /x/pic.png
        // becomes /x/pic_compress.jpg, while /a.b/photo becomes /a.b/photo_compress.jpg.
        String target = (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + "_compress.jpg";
        return compressBmpToFile(bitmap, new File(target)) ? target : path;
    }
}
