package com.norletia.im.http.rest;

/**
 * A ResponseListener that ignores both answers; override what matters.
 */
public abstract class ResponseAdapter<T> implements ResponseListener<T> {

    @Override
    public void onSucceed(int what, HttpResponse<T> response) {
    }

    @Override
    public void onFailed(int what, HttpResponse<T> response) {
    }
}
