package com.norletia.im.core.message.system;

/**
 * Call signalling between two users.
 */
public class ABCVOIPControlMessage {
    public String sender;
    public String receiver;
    public String content;
}
