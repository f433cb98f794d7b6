package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;

/**
 * Changes of stored messages (deleted, updated).
 */
public interface ABCOnMessageNotifyListener {

    void onMessageDel(Long[] mids);

    void onMessageUpdate(ABCMessage message);
}
