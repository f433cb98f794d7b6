package com.norletia.im.http.rest;

import com.norletia.im.http.HttpEngine;

/**
 * The shared queue for one-off requests.
 */
public enum RequestExecutor {
    INSTANCE;

    private final HttpRequestQueue queue = HttpEngine.newRequestQueue(2);

    public void execute(int what, HttpRequest request, ResponseListener<String> listener) {
        queue.add(what, request, listener);
    }
}
