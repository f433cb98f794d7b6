package com.jk.imlib.listener;

import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCOnMessageNotifyListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.message.system.ABCMessage;

/**
 * Everything a chat screen hears from the IM client, and the way its input bar sends.
 */
public interface ABCChatListener extends ABCConnectionStatusListener, ABCOnReceiveMessageListener,
        ABCOnSendNotify, ABCOnMessageNotifyListener {

    /**
     * 发送输入栏生成的消息
     */
    void sendMessage(ABCMessage message);
}
