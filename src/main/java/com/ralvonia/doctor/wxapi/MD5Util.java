/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal. MD5Encode turns the
 * input into bytes in the chosen encoding and hashes them. bytesToHex then builds the text two
 * characters per byte through byteToHex.
 */
package com.ralvonia.doctor.wxapi;

import java.security.MessageDigest;

public class MD5Util {
    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    private static String bytesToHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buf.append(byteToHex(bytes[i]));
        }
        return buf.toString();
    }

    private static String byteToHex(byte b) {
        // Java bytes are signed, so adding 256 maps the range -128..-1 to 128..255; for example,
        // byte 0xAB arrives as -85 and becomes 171.
        int ret = b;
        if (ret < 0) {
            ret += 256;
        }
        // 171 / 16 = 10 and 171 % 16 = 11 pick "a" and "b", so each byte always yields exactly two
        // digits, leading zero included.
        int m = ret / 16;
        int n = ret % 16;
        return HEX_DIGITS[m] + HEX_DIGITS[n];
    }

    /**
     * MD5加密
     * @param input 输入字符串
     * @param charset 编码
     */
    public static String MD5Encode(String input, String charset) {
        String result = null;
        try {
            result = new String(input);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty charset falls back to the platform default encoding, so non-ASCII
            // input can hash differently across devices.
            if (charset == null || "".equals(charset))
                result = bytesToHex(md.digest(result.getBytes()));
            else
                result = bytesToHex(md.digest(result.getBytes(charset)));
        } catch (Exception exception) {
        }
        // If an exception is swallowed above, result is still the plain copy of the input rather
        // than a hash.
        return result;
    }
}
