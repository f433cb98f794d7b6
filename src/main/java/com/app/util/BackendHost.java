package com.app.util;

import android.content.Context;
import android.net.Uri;

import com.jk.mall.net.Urls;
import com.ralvonia.bj.user.net.UserUrls;
import com.ralvonia.doctor.R;

/**
 * The one setting that points every backend host at this machine.
 * <p>
 * Its value is the origin (scheme, host and port) of the replacement server: the string resource
 * {@code backend_host}; the system property {@code backend.host}, when set, wins (tests and the
 * start command set it to the port their server took). {@link #apply(Context)} runs first thing
 * in MainApplication.onCreate: it reads the value and sets the holders that are meant to be set
 * at start (Urls, UserUrls). The other holders (RequestUrlsUtils, MIRequestUrl, chat Constants,
 * RequestUrlManager) and the hosts written inside methods read {@link #url(String)} or
 * {@link #rebase(String)}, so each keeps its own path and only the host changes.
 */
public class BackendHost {

    public static final String PROPERTY = "backend.host";

    private static String origin = System.getProperty(PROPERTY, "http://127.0.0.1:8080");

    /**
     * Reads the setting and applies it to the holders that are set at start.
     */
    public static void apply(Context context) {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.length() == 0) {
            value = context.getString(R.string.backend_host);
        }
        origin = value.endsWith("/") ? value.substring(0, value.length() - 1) : value;

        for (Urls url : Urls.values()) {
            url.setBaseUrl(rebase(url.getBaseUrl()));
        }
        UserUrls.HOST = rebase(UserUrls.HOST);
        UserUrls.THIRD_LOGIN_URL = rebase(UserUrls.THIRD_LOGIN_URL);
        UserUrls.UPLOAD_HOST = rebase(UserUrls.UPLOAD_HOST);
        UserUrls.BJ_HOST = rebase(UserUrls.BJ_HOST);
        UserUrls.H5_HOST = rebase(UserUrls.H5_HOST);
    }

    /**
     * The origin without a trailing '/', e.g. http://127.0.0.1:8080.
     */
    public static String origin() {
        return origin;
    }

    /**
     * origin + path; path is "" or starts with '/'.
     */
    public static String url(String path) {
        return origin + path;
    }

    /**
     * The same URL on this machine: the scheme, host and port are replaced by the origin, the path
     * and query are kept. For example http://askapi.example/app/x?a=1 becomes
     * http://127.0.0.1:8080/app/x?a=1. A host name alone (the socket clients') becomes this machine's
     * host name.
     */
    public static String rebase(String url) {
        int start = url.indexOf("://");
        if (start < 0) {
            return Uri.parse(origin).getHost();
        }
        int slash = url.indexOf('/', start + 3);
        return slash < 0 ? origin : origin + url.substring(slash);
    }
}
