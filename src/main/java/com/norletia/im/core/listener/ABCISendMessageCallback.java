package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.util.ABCErrorCode;

/**
 * Steps of sending one message: stored locally (attached), acknowledged by the server (success)
 * or failed.
 */
public interface ABCISendMessageCallback {

    void onAttached(ABCMessage message);

    void onSuccess(ABCMessage message);

    void onError(ABCMessage message, ABCErrorCode errorCode);
}
