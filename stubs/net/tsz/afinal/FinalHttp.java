/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal.FinalHttp), which no registry serves. Written
 * from the app's calls only: a POST on a background thread, answered on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sends form posts: url-encoded when there are only text fields, multipart/form-data when a file
 * is among them. The response body is handed to the callback as a String.
 */
public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MILLIS = 30000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    (params != null ? params : new AjaxParams()).writeTo(connection);
                    int code = connection.getResponseCode();
                    boolean ok = code >= 200 && code < 300;
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    final String body = in == null ? "" : readAll(in);
                    connection.disconnect();
                    if (ok) {
                        deliverSuccess(callBack, body);
                    } else {
                        deliverFailure(callBack, new IOException("HTTP " + code), body.length() > 0 ? body : "HTTP " + code);
                    }
                } catch (IOException | RuntimeException e) {
                    deliverFailure(callBack, e, e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliverSuccess(final AjaxCallBack<T> callBack, final String body) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess((T) body);
            }
        });
    }

    private <T> void deliverFailure(final AjaxCallBack<T> callBack, final Throwable t, final String message) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, message);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }
}
