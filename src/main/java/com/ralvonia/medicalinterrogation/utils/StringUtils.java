/*
 * Formats prices, decimals and a client header string for display. Prices arrive as cent strings:
 * formatPrice and formatPriceNoPrefix divide by 100 and format with two decimals, falling back to
 * the raw text when parsing fails. buildPrice combines these into a SpannableString with separate
 * styles for the currency sign, the integer part, the decimals and the postage note.
 */
package com.ralvonia.medicalinterrogation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;

import java.text.DecimalFormat;

public class StringUtils {

    /**
     * Example: price "1250", postage "500", not free, in list view gives "¥12.50 (含¥5.00运费)", with
     * "¥", "12", ".50" and the postage note styled separately.
     */
    public static SpannableString buildPrice(Activity activity, String price, String postFree,
                                             boolean isFreePostage, boolean isListView) {
        String priceStr = formatPriceNoPrefix(price);
        String postFreePrice = formatPrice(postFree);
        String postage1 = isFreePostage ? " (已包邮)" : " (含" + postFreePrice + "运费)";
        // A formatted price of 9 or more characters, such as "123456.00", switches to the 12/18
        // styles. In list view it also moves the postage note to a second line with its spaces
        // removed.
        boolean isPriceLength5 = priceStr.length() >= 9;
        String priceB;
        if (isListView) {
            if (isPriceLength5) {
                priceB = "¥" + priceStr + "\n" + postage1.replace(" ", "");
            } else {
                priceB = "¥" + priceStr + postage1;
            }
        } else {
            priceB = "¥" + priceStr;
        }

        TextAppearanceSpan styleRedSmall = new TextAppearanceSpan(activity, R.style.style_red_small);
        TextAppearanceSpan styleRedBig = new TextAppearanceSpan(activity, R.style.style_red_big);
        TextAppearanceSpan styleGraySmall = new TextAppearanceSpan(activity, R.style.style_gray_small);
        TextAppearanceSpan styleRed12 = new TextAppearanceSpan(activity, R.style.style_red_12);
        TextAppearanceSpan styleRed18 = new TextAppearanceSpan(activity, R.style.style_red_18);

        SpannableString span2 = new SpannableString(priceB);
        if (isPriceLength5) {
            span2.setSpan(styleRed12, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Indices are shifted by one for the leading "¥". The integer part ends at
            // priceStr.length() - 2, where the point sits, and the last span reaches
            // priceStr.length() + 1 to cover the point and both decimals.
            span2.setSpan(styleRed18, 1, priceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span2.setSpan(new TextAppearanceSpan(activity, R.style.style_red_12), priceStr.length() - 2, priceStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span2.setSpan(styleRedSmall, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span2.setSpan(styleRedBig, 1, priceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span2.setSpan(new TextAppearanceSpan(activity, R.style.style_red_small), priceStr.length() - 2, priceStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isListView) {
            // Gray covers everything after the price, including the newline in the long-price
            // layout.
            span2.setSpan(styleGraySmall, priceStr.length() + 1, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return span2;
    }

    /**
     * 格式化价格
     */
    public static String formatPrice(String price) {
        try {
            // Input is in cents: "1999" becomes 19.99 and then "¥19.99". Any parse failure returns
            // the raw text behind "¥".
            double pricejb = Double.parseDouble(price) / 100;
            return "¥" + numberFormat(pricejb);
        } catch (Exception e) {
            return "¥" + price;
        }
    }

    public static String formatNullStr(String oldStr) {
        if (TextUtils.isEmpty(oldStr)) {
            return "";
        }
        return oldStr;
    }

    public static String formatPriceNoPrefix(String price) {
        try {
            double pricejb = Double.parseDouble(price) / 100;
            return numberFormat(pricejb);
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * Always two decimals with DecimalFormat's default half-even rounding, for example 0.125 gives
     * "0.12". Symbols follow the default locale.
     */
    public static String numberFormat(double number) {
        DecimalFormat dfs = new DecimalFormat("0.00");
        return dfs.format(number);
    }

    /**
     * Unlike formatPrice, there is no division by 100: "3.1" gives "3.10", and unparseable text
     * comes back unchanged.
     */
    public static String numberFormat(String number) {
        try {
            double pricejb = Double.parseDouble(number);
            DecimalFormat dfs = new DecimalFormat("0.00");
            return dfs.format(pricejb);
        } catch (Exception e) {
            return number;
        }
    }

    private static String getVersionName() throws PackageManager.NameNotFoundException {
        Context context = ContextManager.getContext();
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // 当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    public static String getHeader() {
        // Stays "" if the package lookup fails, so the header is still built with an empty
        // versionName.
        String versionName = "";
        try {
            versionName = getVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        // The result reads like
        // "versionName=1.0;appName=RalvoniaPatient;applicationCode=jkSugarBaby;source=1", with no
        // trailing ";".
        sb.append("versionName=" + versionName + ";")
                .append("appName=RalvoniaPatient;")
                .append("applicationCode=jkSugarBaby;")
                .append("source=1");
        return sb.toString();
    }

    /**
     * Removes carriage returns and line feeds without inserting spaces, so "a\r\nb" becomes "ab".
     * Null and "" are returned as given.
     */
    public static String replaceLineBreaks(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replace("\r", "").replace("\n", "");
    }

    /**
     * 数字保留两位小数
     */
    public static String doubleTwoDecimal(Double value) {
        // The # digits are optional, so this behaves like "0.00": at least one integer digit and
        // exactly two decimals, for example 3.0 gives "3.00".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        return decimalFormat.format(value);
    }
    /**
     * 一位小数
     */
    public static String doubleOneDecimal(Double value) {
        // One decimal with half-even rounding, for example 2.25 gives "2.2".
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        return decimalFormat.format(value);
    }


}
