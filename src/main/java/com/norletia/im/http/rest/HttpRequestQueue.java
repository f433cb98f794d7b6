package com.norletia.im.http.rest;

import android.os.Handler;
import android.os.Looper;

import com.norletia.im.http.HttpEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued requests on its own threads and answers their listeners on the main thread.
 */
public class HttpRequestQueue {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpRequestQueue(int threads) {
        executor = Executors.newFixedThreadPool(Math.max(1, threads));
    }

    public void add(final int what, final HttpRequest request, final ResponseListener<String> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse<String> response = HttpEngine.executeSync(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                });
            }
        });
    }
}
