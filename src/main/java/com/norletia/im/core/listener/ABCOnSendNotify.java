package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * Notified on the main thread when an outgoing message changes (status, upload progress).
 */
public interface ABCOnSendNotify {

    void onSendNotify(ABCMessage message);
}
