/*
 * Scans HTML for img tags with a case-insensitive regex and hands each src value to a listener,
 * synchronously on the calling thread.
 */
package com.app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 取出说明书html中的图片地址
 */
public class ManualImgGetter {
    /**
     * Quotes are optional; the capture stops at a quote, whitespace or '>', so <IMG SRC=a.png
     * width=1> yields a.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);

    public interface SourceListener {
        void sourceCallBack(String imagePath);
    }

    /**
     * 按出现顺序把每个img的src回调给listener
     */
    public static void imgGetter(String html, SourceListener listener) {
        if (html == null || listener == null) {
            return;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            listener.sourceCallBack(matcher.group(1));
        }
    }
}
