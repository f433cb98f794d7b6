package com.norletia.im.core.listener;

import com.norletia.im.util.ABCErrorCode;

/**
 * Result of an asynchronous SDK call, delivered on the main thread.
 */
public interface ABCResultCallback<T> {

    void onSuccess(T t);

    void onError(ABCErrorCode code);
}
