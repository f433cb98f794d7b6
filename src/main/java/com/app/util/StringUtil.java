/*
 * Small string checks and formatters: emptiness, digits only, mobile-number shape, price
 * formatting, list swapping and red highlighting of prescription tips.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 字符串判断及格式化
 */
public class StringUtil {

    /**
     * null或长度为0为空
     */
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否全部由数字组成，如"12"为true，"1.5"、""为false
     */
    public static boolean strIsNum(String str) {
        // matches requires the whole string to fit, so "-1" and " 1" are both false.
        return !isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * 1开头、第二位为3-9的11位手机号
     */
    public static boolean isMobileNO(String mobile) {
        return !isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 商品价格保留两位小数，如"12.5"为"12.50"；无法解析时原样返回，空返回"0.00"
     */
    public static String dealProductPrice(String price) {
        if (isEmpty(price)) {
            return "0.00";
        }
        try {
            // Double parsing trims spaces and accepts exponents, so "1e2" gives "100.00"; the
            // decimal separator follows the default locale.
            return new DecimalFormat("0.00").format(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * 交换列表中两个位置的元素
     */
    public static <T> void listSwapItem(List<T> list, int from, int to) {
        // A null list or an out-of-range index is ignored without error.
        if (list == null || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return;
        }
        T temp = list.get(from);
        list.set(from, list.get(to));
        list.set(to, temp);
    }

    /**
     * 处方药提示："："之后的文字标红
     */
    public static CharSequence showRxTips(Context context, String tips) {
        SpannableString span = new SpannableString(tips);
        // indexOf gives -1 when there is no full-width colon, so start is 0 and the whole text
        // turns red; for "A：BC", start is 2 and only BC is red.
        int start = tips.indexOf("：") + 1;
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")), start, tips.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
