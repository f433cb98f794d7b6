/*
 * String and stream helpers: they drain an InputStream into a String or byte array, check for null
 * or empty text, reinterpret text between UTF-8 and ISO-8859-1 bytes, report a JSONArray's length,
 * and turn millisecond timestamps into Chinese "time ago" text through WeekUtil. isEmpty is the
 * shared guard that several of the other methods check before doing any work.
 */
package com.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;

/**
 * android上操作字符串的帮助类。
 */
public class StringUtils {
    /**
     * 将输入流转化成字符串
     */
    public static String inputStream2String(InputStream inputStream)
            throws IOException {
        // Reads up to 4096 bytes at a time and decodes the whole content with the platform default
        // charset. The caller keeps ownership of the stream and must close it.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] buffer = new byte[1024 * 4];
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toString();
    }

    /**
     * 将输入流转化成字节数组
     */
    public static byte[] InputStream2Bytes(InputStream inputStream)
            throws IOException {
        byte[] bytes = null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int data = 0;
        // Reads one byte per call, so long streams take a call per byte. The input stream is left
        // open for the caller to close.
        while ((data = inputStream.read()) != -1) {
            outStream.write(data);
        }
        bytes = outStream.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out.
        outStream.close();
        return bytes;
    }

    /**
     * 判断str是否为空
     */
    public static boolean isEmpty(CharSequence str) {
        // Whitespace counts as content: " " is not empty.
        return null == str || str.length() == 0;
    }

    /**
     * 将字符串的UTF-8字节按ISO8859-1重新解码
     */
    public static String switchUTF82ISO8859(String str) {
        // Null or empty input comes back unchanged. Example: "é" becomes the UTF-8 bytes C3 A9,
        // which decode as the two characters "Ã©".
        try {
            if (!isEmpty(str)) {
                return new String(str.getBytes("UTF-8"), "ISO8859-1");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 将字符串的ISO8859-1字节按UTF-8重新解码
     */
    public static String switchISO88592UTF8(String str) {
        try {
            if (!isEmpty(str)) {
                // This is the inverse of switchUTF82ISO8859, so "Ã©" turns back into "é".
                return new String(str.getBytes("ISO8859-1"), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 判断jsonArray是否拥有内容，为null时返回-1，否则返回长度
     */

    public static int isJSONArrayHashData(JSONArray jsonArray) {
        // An empty array returns 0, not -1, because its length falls through to the final return.
        int arrayLength = -1;
        if (null != jsonArray) {
            arrayLength = jsonArray.length();
            if (arrayLength > 0) {
                return arrayLength;
            }
        }
        return arrayLength;
    }

    public static String getDateFormat(String timeStr, boolean isWeChat) {
        StringBuilder sb = new StringBuilder();

        if (!isEmpty(timeStr)) {

            if (timeStr.contains("Date(")) {

                // Assumes "Date(" begins at index 1, as in "/Date(1500000000000)/", so the
                // characters from index 6 up to the last ")" are the milliseconds. Non-digit
                // content there makes Long.valueOf throw NumberFormatException.
                String timeStamp = timeStr.substring(6, timeStr.lastIndexOf(")"));
                if (!isEmpty(timeStamp)) {
                    if (!isWeChat) {
                        String time = WeekUtil.calculateTimeFroNow(Long.valueOf(timeStamp));
                        if (null != time && time.contains(":")) {

                            String[] strings = time.split(":");
                            // Walks the colon-separated parts from last to first, labelling index
                            // 3 as days, 2 as hours, 1 as minutes and 0 as seconds. Example:
                            // "5:4:3:2" gives "2天3时4分5秒之前". Parts past index 3 are dropped.
                            for (int length = strings.length - 1; length >= 0; length--) {
                                if (3 == length) {
                                    sb.append(strings[length]);
                                    sb.append("天");
                                }
                                if (2 == length) {
                                    sb.append(strings[length]);
                                    sb.append("时");
                                }
                                if (1 == length) {
                                    sb.append(strings[length]);
                                    sb.append("分");
                                }
                                if (0 == length) {
                                    sb.append(strings[length]);
                                    sb.append("秒之前");
                                }
                            }
                        } else {
                            // With no colon, the whole value is treated as a count of seconds.
                            sb.append(time);
                            sb.append("秒钟之前");
                        }
                    } else {
                        sb.append(WeekUtil.calculateTimeFroNowSimple(Long.valueOf(timeStamp)));
                    }
                }
            }
        }
        return sb.toString();
    }

    public static String getDateFormatNew(String timeStr, boolean isWeChat) {
        StringBuilder sb = new StringBuilder();

        if (!isEmpty(timeStr)) {

            if (!isWeChat) {
                // Same formatting as getDateFormat, but timeStr must already be the raw
                // millisecond digits, for example "1500000000000".
                String time = WeekUtil.calculateTimeFroNow(Long.valueOf(timeStr));
                if (null != time && time.contains(":")) {

                    String[] strings = time.split(":");
                    for (int length = strings.length - 1; length >= 0; length--) {
                        if (3 == length) {
                            sb.append(strings[length]);
                            sb.append("天");
                        }
                        if (2 == length) {
                            sb.append(strings[length]);
                            sb.append("时");
                        }
                        if (1 == length) {
                            sb.append(strings[length]);
                            sb.append("分");
                        }
                        if (0 == length) {
                            sb.append(strings[length]);
                            sb.append("秒之前");
                        }
                    }
                } else {
                    sb.append(time);
                    sb.append("秒钟之前");
                }
            } else {
                sb.append(WeekUtil.calculateTimeFroNowSimple(Long.valueOf(timeStr)));
            }
        }
        return sb.toString();
    }

    /**
     * 判断是否是数字
     */
    public static boolean isStrIsNum(String str) {
        // Only ASCII digits qualify, so "-1" and "1.5" return false, as do null and empty input.
        if (!isEmpty(str)) {
            // Matches one or more digits: "7" and "12" are true, "1a" is false.
            return str.matches("[0-9]+");
        } else {
            return false;
        }
    }

}
