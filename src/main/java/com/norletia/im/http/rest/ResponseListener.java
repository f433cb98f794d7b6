package com.norletia.im.http.rest;

/**
 * Answer of a queued request; what is the number it was queued with.
 */
public interface ResponseListener<T> {

    void onSucceed(int what, HttpResponse<T> response);

    void onFailed(int what, HttpResponse<T> response);
}
