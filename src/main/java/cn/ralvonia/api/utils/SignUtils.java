/*
 * Builds a request signature from a parameter map and a key. The non-empty parameters are sorted
 * and joined, the key is appended, and the MD5Util digest is upper-cased.
 */
package cn.ralvonia.api.utils;

import com.ralvonia.doctor.wxapi.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名工具类
 */
public class SignUtils {

    /**
     * 参数名按字典序排序，拼接非空参数"k=v&"（跳过sign和key），末尾拼上"key=签名密钥"，取MD5并转大写。
     * 例：{userName=a, b=} 与密钥 k 签名的是 "userName=a&key=k"。
     */
    public static String signValue(Map<String, ?> params, String key) {
        // TreeMap sorts by String.compareTo, so the order is case-sensitive with uppercase first:
        // "B" comes before "a". Null keys are skipped because TreeMap rejects them.
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            String k = entry.getKey();
            Object v = entry.getValue();
            if (v != null && !"".equals(String.valueOf(v)) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k).append("=").append(v).append("&");
            }
        }
        // Without a key the trailing '&' is dropped instead.
        if (key != null && !"".equals(key)) {
            sb.append("key=").append(key);
        } else if (sb.length() > 0) {
            // With no key the last '&' is removed, so {a=1, b=2} signs "a=1&b=2".
            sb.deleteCharAt(sb.length() - 1);
        }
        return MD5Util.MD5Encode(sb.toString(), "UTF-8").toUpperCase();
    }
}
