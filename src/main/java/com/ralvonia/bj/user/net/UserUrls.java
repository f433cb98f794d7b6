/*
 * Holds the base URLs UserService reads when it first creates each service; the non-final fields
 * must be changed before that first use to take effect.
 */
package com.ralvonia.bj.user.net;

public class UserUrls {

    public static String HOST = "https://gateway.example";
    public static String THIRD_LOGIN_URL = "https://auth.example/";
    public static String UPLOAD_HOST = "https://uploader.example";
    public static String BJ_HOST = "https://api.example/";

    public static String H5_HOST = "https://h5.example";
    public static final String LOGIN_H5_SERVICE_PROTOCOL = "/PlatformServiceProtocol.html";
}
