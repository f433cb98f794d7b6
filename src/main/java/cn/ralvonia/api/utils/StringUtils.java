/*
 * Formats prices given in cents as yuan with two decimals, behind a prefix.
 */
package cn.ralvonia.api.utils;

import java.text.DecimalFormat;

/**
 * 价格等字符串格式化
 */
public class StringUtils {

    /**
     * 以分为单位的价格格式化为"¥元"，如"1234"为"¥12.34"
     */
    public static String formatPrice(String price) {
        return formatPrice("¥", price);
    }

    /**
     * 以分为单位的价格除以100保留两位小数并加前缀；无法解析时前缀加原值
     */
    public static String formatPrice(String prefix, String price) {
        try {
            // Any failure, including a null price, returns the prefix plus the raw text: "5" gives
            // ¥0.05, "abc" gives ¥abc, and null gives ¥null.
            double yuan = Double.parseDouble(price) / 100;
            return prefix + new DecimalFormat("0.00").format(yuan);
        } catch (Exception e) {
            return prefix + price;
        }
    }
}
