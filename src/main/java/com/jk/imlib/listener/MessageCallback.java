package com.jk.imlib.listener;

import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.message.system.ABCMessage;

/**
 * Send steps of the chat screen, including the moment the message is built.
 */
public interface MessageCallback extends ABCISendMessageCallback {

    void onReadyAttached(ABCMessage message);
}
