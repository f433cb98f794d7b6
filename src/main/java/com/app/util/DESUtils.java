/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding. Key and IV are taken as UTF-8
 * strings, and the ciphertext comes back as single-line Base64.
 */
package com.app.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密（DES/CBC/PKCS5Padding，结果Base64编码）
 */
public class DESUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param data 明文
     * @param key  密钥，取前8个字节
     * @param iv   8字节的初始向量
     * @return Base64编码的密文，加密失败返回null
     */
    public static String encrypt(String data, String key, String iv) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            // DESKeySpec uses the first 8 key bytes and throws when there are fewer, which ends in
            // null.
            SecretKey secretKey = factory.generateSecret(new DESKeySpec(key.getBytes(UTF_8)));
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The IV must be exactly 8 bytes. Any other length makes init throw, and the method
            // returns null.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(UTF_8)));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every exception returns null, including a NullPointerException from a null argument.
            return null;
        }
    }
}
