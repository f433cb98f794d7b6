/*
 * Works recursively. Negatives get 负 in front. Values of ten thousand or more split into a count
 * of 万 plus a remainder. Values below 10000 are read digit by digit with place units.
 */
package com.ralvonia.medicalinterrogation.utils;

/**
 * 阿拉伯数字转中文数字，如 1 → 一，12 → 十二，105 → 一百零五
 */
public class NumberToCHUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String numberToCH(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        if (number < 0) {
            return "负" + numberToCH(-number);
        }
        if (number >= 10000) {
            int high = number / 10000;
            int low = number % 10000;
            String result = numberToCH(high) + "万";
            if (low == 0) {
                return result;
            }
            // A remainder below 1000 needs a 零 after 万: 10005 becomes 一万 + 零 + 五, giving 一万零五.
            return result + (low < 1000 ? DIGITS[0] : "") + numberToCH(low);
        }
        StringBuilder sb = new StringBuilder();
        String text = String.valueOf(number);
        boolean pendingZero = false;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            int unit = text.length() - 1 - i;
            if (digit == 0) {
                // A zero only marks 零 as pending once a digit has been written. For 105, 一百 is
                // written, the 0 sets pending, then 五 gives 一百零五. The trailing zeros of 100 add
                // nothing.
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(DIGITS[0]);
                pendingZero = false;
            }
            // 10 到 19 读作 十、十一……，不读 一十
            if (!(digit == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[digit]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
