package com.jk.imlib.listener;

import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCOnMessageNotifyListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;

/**
 * Everything a chat screen hears from the IM client.
 */
public interface ABCChatListener extends ABCConnectionStatusListener, ABCOnReceiveMessageListener,
        ABCOnSendNotify, ABCOnMessageNotifyListener {
}
