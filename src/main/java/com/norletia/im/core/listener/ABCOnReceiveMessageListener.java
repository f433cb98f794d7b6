package com.norletia.im.core.listener;

import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;

/**
 * Incoming messages; isSync is true while the messages missed offline are delivered.
 */
public interface ABCOnReceiveMessageListener {

    void onReceived(ABCMessage message, boolean isSync);

    void onReceivedRoomMsg(ABCRoomMessage message);

    void onSyncEnd();
}
