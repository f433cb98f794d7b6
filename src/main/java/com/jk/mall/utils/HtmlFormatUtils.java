/*
 * Wraps a product description HTML fragment in a full page whose viewport and style make images
 * fit the screen width.
 */
package com.jk.mall.utils;

/**
 * 商品说明的html在WebView中按屏宽显示：图片宽度100%
 */
public class HtmlFormatUtils {

    public static String formatWidth100(String html) {
        // Null yields an empty string, not an empty wrapped page.
        if (html == null) {
            return "";
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{width:100% !important;height:auto !important;}</style></head><body>"
                + html + "</body></html>";
    }
}
