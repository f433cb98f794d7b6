package com.norletia.im.http.rest;

/**
 * Status and body of an answer; responseCode 0 when no answer came.
 */
public class HttpResponse<T> {

    private final int responseCode;
    private final T body;
    private final Exception exception;

    public HttpResponse(int responseCode, T body, Exception exception) {
        this.responseCode = responseCode;
        this.body = body;
        this.exception = exception;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public T getBody() {
        return body;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * An answer with a 2xx status came.
     */
    public boolean isSucceed() {
        return exception == null && responseCode >= 200 && responseCode < 300;
    }
}
