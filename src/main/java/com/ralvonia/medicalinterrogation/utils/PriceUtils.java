package com.ralvonia.medicalinterrogation.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import java.text.DecimalFormat;

/**
 * 药品价格(元)的显示: "¥12.50"
 */
public class PriceUtils {

    public static final String RMB = "¥";

    public static String formatPrice(double price) {
        return RMB + new DecimalFormat("0.00").format(price);
    }

    /**
     * A price text that is not a number is shown as it is, after the sign.
     */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return RMB;
        }
        try {
            return formatPrice(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return RMB + price;
        }
    }

    /**
     * "¥" in a smaller size, the price, then the suffix (e.g. "/盒"); bold and struck through (an
     * old price) on request.
     */
    public static CharSequence buildPrice(Context context, double price, String suffix, boolean bold, boolean strikeThrough) {
        String text = formatPrice(price) + (suffix == null ? "" : suffix);
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(0.7f), 0, RMB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (strikeThrough) {
            span.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
