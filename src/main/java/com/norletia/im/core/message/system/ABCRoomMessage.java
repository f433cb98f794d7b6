package com.norletia.im.core.message.system;

/**
 * Message of a chat room, not stored.
 */
public class ABCRoomMessage {
    public String sender;
    public String receiver;
    public String content;
}
