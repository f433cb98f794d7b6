/*
 * Builds each of the two HTTP service interfaces at most once, on first use, and returns that same
 * instance afterwards. ImLibApi is bound to the doctor-ask base URL; ImServiceApi is bound to the
 * IM HTTP client's base URL as it stands at the first call, and a later change to it is not picked
 * up.
 */
package com.jk.imlib.net;

import com.jk.imlib.net.api.ImLibApi;
import com.jk.imlib.net.api.ImServiceApi;
import com.norletia.im.http.HttpApiClient;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.medicalinterrogation.MIRequestUrl;

/**
 * One lazily created service per API of the IM library.
 */
public class ApiClient {

    private static volatile ImLibApi imLibApi;
    private static volatile ImServiceApi imServiceApi;

    public static ImLibApi getImLibApi() {
        // Double-checked locking: the volatile field publishes the finished instance to other
        // threads, and the inner check stops two threads that both saw null from each creating
        // one.
        if (imLibApi == null) {
            synchronized (ApiClient.class) {
                if (imLibApi == null) {
                    imLibApi = DefaultApiGenerator.initService(MIRequestUrl.DOCTOR_ASK_URL, ImLibApi.class);
                }
            }
        }
        return imLibApi;
    }

    public static ImServiceApi getImServiceApi() {
        if (imServiceApi == null) {
            synchronized (ApiClient.class) {
                if (imServiceApi == null) {
                    imServiceApi = DefaultApiGenerator.initService(HttpApiClient.getInstance().baseUrl, ImServiceApi.class);
                }
            }
        }
        return imServiceApi;
    }
}
