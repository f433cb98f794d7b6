/*
 * Both methods hand their arguments unchanged to StringUtils, so any change to the price format
 * there shows here too.
 */
package com.ralvonia.medicalinterrogation.utils;

import android.app.Activity;
import android.text.SpannableString;

/**
 * 处方、药品价格的显示（价格以分为单位），与StringUtils的价格格式相同
 */
public class PriceUtils {

    /**
     * "1234" -> "¥12.34"
     */
    public static String formatPrice(String price) {
        return StringUtils.formatPrice(price);
    }

    /**
     * 总价与运费说明
     */
    public static SpannableString buildPrice(Activity activity, String price, String postFree,
                                             boolean isFreePostage, boolean isListView) {
        return StringUtils.buildPrice(activity, price, postFree, isFreePostage, isListView);
    }
}
