/*
 * Computes a UTF-8 MD5 hex digest through MD5Util and upper-cases it, passing null through.
 */
package com.app.util;

import com.ralvonia.doctor.wxapi.MD5Util;

/**
 * 接口签名
 */
public class SignUtils {

    /**
     * 字符串的MD5（UTF-8编码，32位大写）
     */
    public static String String2MD5Code(String content) {
        String md5 = MD5Util.MD5Encode(content, "UTF-8");
        return md5 == null ? null : md5.toUpperCase();
    }
}
