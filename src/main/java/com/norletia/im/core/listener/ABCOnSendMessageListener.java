package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * Hears each send status change of outgoing messages.
 */
public interface ABCOnSendMessageListener {

    void onSend(ABCMessage message);
}
