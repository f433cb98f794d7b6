package com.norletia.im.mo;

/**
 * A push notification held until the connection is authorised.
 */
public class ABCPushMessage {
    private String sender;
    private String content;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
