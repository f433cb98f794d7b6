/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.InitListener), which no registry serves.
 */
package com.iflytek.cloud;

/**
 * Told when a recognizer has started up.
 */
public interface InitListener {
    void onInit(int code);
}
