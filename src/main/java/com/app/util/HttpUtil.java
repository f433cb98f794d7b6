/*
 * Performs a blocking GET and returns the response body as a UTF-8 string.
 */
package com.app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的HTTP请求，须在子线程调用
 */
public class HttpUtil {
    private static final int TIMEOUT = 10000;

    /**
     * GET请求url，返回响应内容（UTF-8）；请求失败返回空串
     */
    public static String geturl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("GET");
            // getInputStream throws for status codes of 400 and above. That lands in the catch, so
            // an HTTP error also returns "".
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                // Disconnecting in finally covers both the success path and the failure path.
                connection.disconnect();
            }
        }
    }
}
