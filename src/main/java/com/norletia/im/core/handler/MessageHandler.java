package com.norletia.im.core.handler;

import com.norletia.im.core.listener.ABCResultUploadCallback;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;

import java.util.List;

/**
 * What the connection does with the messages it sends and receives: store them, upload media.
 * Each on* method returns false when the message could not be handled (it is then neither shown
 * nor acknowledged).
 */
public abstract class MessageHandler {

    /**
     * True to drop every incoming packet (no handling at all).
     */
    public boolean interceptCommands() {
        return false;
    }

    public abstract boolean saveMessage(ABCMessage message);

    public abstract boolean onReceiveMessage(ABCMessage message, boolean firstSync);

    public abstract boolean onReceiveGroupNotification(ABCMessage message, boolean firstSync);

    public boolean onReceiveRoomMessage(ABCRoomMessage message) {
        return true;
    }

    public abstract boolean onMessageAck(ABCMessage message);

    public abstract void onSendFailed(ABCMessage message);

    public abstract void onSyncMessages(List<ABCMessage> messages);

    public abstract void uploadMedia(ABCMessage message, ABCResultUploadCallback callback);

    public abstract void clearCache();
}
