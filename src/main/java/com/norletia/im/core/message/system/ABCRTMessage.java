package com.norletia.im.core.message.system;

/**
 * Real-time message, not stored.
 */
public class ABCRTMessage {
    public String sender;
    public String receiver;
    public String content;
}
