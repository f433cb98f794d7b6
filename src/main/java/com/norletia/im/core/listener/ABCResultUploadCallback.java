/*
 * Media upload outcome; each method also hands back the result object, errors included.
 */
package com.norletia.im.core.listener;

import com.norletia.im.util.ABCErrorCode;

/**
 * Result of a media upload.
 */
public interface ABCResultUploadCallback<T> {

    void onSuccess(T result);

    void onError(ABCErrorCode errorCode, T result);

    void onProgress(int progress, T result);
}
