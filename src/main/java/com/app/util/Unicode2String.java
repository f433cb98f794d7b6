/*
 * Replaces backslash-u escapes that are followed by four hex digits with the matching UTF-16 char,
 * and copies everything else unchanged.
 */
package com.app.util;

/**
 * unicode转义还原
 */
public class Unicode2String {

    /**
     * 把"\\u5934\\u75db"这样的转义还原成字符，其余字符不变；null返回null
     */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                String hex = text.substring(i + 2, i + 6);
                try {
                    sb.append((char) Integer.parseInt(hex, 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as is
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
