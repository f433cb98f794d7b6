package com.norletia.im.http;

import com.norletia.im.http.rest.HttpRequest;
import com.norletia.im.http.rest.HttpRequestQueue;
import com.norletia.im.http.rest.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs requests with HttpURLConnection.
 */
public class HttpEngine {

    private static final int TIMEOUT = 20 * 1000;

    public static HttpRequestQueue newRequestQueue(int threads) {
        return new HttpRequestQueue(threads);
    }

    /**
     * Runs the request on this thread; the body is read as UTF-8 text, also for an error status.
     * A request that gets no answer gives code 0 and the exception.
     */
    public static HttpResponse<String> executeSync(HttpRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(request.getMethod().name());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (request.getMethod() == HttpMethod.POST) {
                conn.setDoOutput(true);
                if (request.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", request.getContentType());
                }
                OutputStream out = conn.getOutputStream();
                try {
                    if (request.getFileBody() != null) {
                        request.getFileBody().writeTo(out);
                    } else if (request.getBody() != null) {
                        out.write(request.getBody());
                    }
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
                body = buf.toString("UTF-8");
            }
            return new HttpResponse<>(code, body, null);
        } catch (IOException e) {
            if (request.getFileBody() != null) {
                request.getFileBody().notifyError(e);
            }
            return new HttpResponse<>(0, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
